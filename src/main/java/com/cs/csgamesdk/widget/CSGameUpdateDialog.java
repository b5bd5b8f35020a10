/*
 * Shows an app-update prompt and, depending on the status code, either sends the user to the
 * download link or downloads the package inside the app and then starts its installer. Callers set
 * the status with setStatus and the link with setFileUrl before the dialog is first shown, because
 * the view setup in onCreate and the size lookup both read statueCode. UpdateCallback turns each
 * progress, failure or completion event into a message for mhandler. The handler moves the
 * progress bar, restores the prompt after a failure, or fires the install intent and finishes the
 * host activity. mContext is cast to Activity in several places, so the context passed in must be
 * one.
 */
package com.cs.csgamesdk.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.csgamesdk.util.DownCallback;
import com.cs.csgamesdk.util.DownUtils;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;

/**
 * 更新UI
 */
public class CSGameUpdateDialog extends Dialog {


    /**
     * Assigned only by the one-argument constructor, after the delegate call returns; it is cast
     * to Activity for the window manager, the download call and finish().
     */
    private Context mContext;
    private View dialogView;
    private Dialog mDialog;
    private String apkPath;
    private Button update;
    private TextView tv_update_size, cs_updata_title;
    private RelativeLayout cs_linearlayout_upgrade_show;
    /**
     * Total size in bytes as reported by the server. readFileSize writes it on a background
     * thread, mhandler reads it for the percentage, and the download call receives it.
     */
    private long fileLength;//文件长度

    private ImageView iv_close;
    private ProgressBar progress_bar;
    private TextView cs_tv_uprade_jindu;
    private RelativeLayout frameProbar;
    /**
     * Values for Message.what that are sent to mhandler.
     */
    private final int PROGRESS = 1000, LOADFAIL = 1001, FILE_SIZE = 1002, COMPLETE = 1003;
    /**
     * 0 means forced update: the close button is hidden and the update button opens the link
     * externally. Any other value shows the close button and downloads inside the app. Only 1
     * triggers the size lookup.
     */
    private int statueCode;
    private boolean isLoading = false;
    private UpdateCallback updateCallback = new UpdateCallback();

    /**
     * The theme is looked up by the style name renew_dialog before delegating.
     */
    public CSGameUpdateDialog(Context context) {
        this(context, ResourceUtil.getStyleId(context, "renew_dialog"));
        this.mContext = context;
    }

    public CSGameUpdateDialog(Context context, int themeRessId) {
        super(context, themeRessId);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * @param apkPath    设置下载点
     */
    public void setFileUrl(String apkPath) {
        this.apkPath = apkPath;
        // The size is read only for status 1, so setStatus has to come before this call; in forced
        // mode the link is just handed to a viewer and no size is needed.
        if (statueCode == 1) {
            readFileSize(apkPath);
        }
    }

    public void setStatus(int statueCode) {
        this.statueCode = statueCode;
    }

    /**
     * 初始化
     */
    private void initView() {
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window dialogWindow = getWindow();
        WindowManager wm = ((Activity) mContext).getWindowManager();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        wm.getDefaultDisplay();
        dialogWindow.setAttributes(lp);
        dialogView = LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayoutId(mContext, "cs_update_dialog"), null);
        setContentView(dialogView);
        /******************* 更新的按钮   **********************/
        update = (Button) findViewById(ResourceUtil.getId(mContext, "bt_update"));
        frameProbar = (RelativeLayout) findViewById(ResourceUtil.getId(mContext, "fm_update_probar"));
        frameProbar.setVisibility(View.GONE);
        cs_linearlayout_upgrade_show = (RelativeLayout) findViewById(ResourceUtil.getId(mContext, "cs_linearlayout_upgrade_show"));
        cs_linearlayout_upgrade_show.setVisibility(View.VISIBLE);
        // Back presses and outside touches don't close the dialog; iv_close, when it is visible,
        // is the only direct way out.
        setCancelable(false);
        progress_bar = (ProgressBar) findViewById(ResourceUtil.getId(mContext, "cs_progress_bar"));
        iv_close = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_close"));
        /******************* 中间的提示一行小字   **********************/
        cs_updata_title = (TextView) findViewById(ResourceUtil.getId(mContext, "cs_updata_title"));
        tv_update_size = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_update_size"));
        // The prompt text comes from the stored cs_upgrade_message preference and falls back to
        // the built-in sentence when that preference is absent.
        tv_update_size.setText((String) SharedPreferenceUtil.getPreference(mContext, "cs_upgrade_message", "发现新版本，立刻更新吧！"));
        cs_tv_uprade_jindu = (TextView) findViewById(ResourceUtil.getId(mContext, "cs_tv_uprade_jindu"));
        // statueCode is read here at creation time, so a later setStatus call doesn't change the
        // close button.
        if (statueCode == 0) {//强制更新,没有关闭X
            iv_close.setVisibility(View.GONE);
        } else {
            iv_close.setVisibility(View.VISIBLE);
        }
        measure();
        //绑定下载点击事件
        update.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (statueCode == 0) {
                    // Forced mode hands the link to whatever app handles ACTION_VIEW for it, and
                    // the dialog stays open.
                    Uri uri = Uri.parse(apkPath);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mContext.startActivity(intent);

                } else {
                    // This swaps the prompt for the progress panel and passes the size found by
                    // readFileSize, which is 0 if the lookup hasn't finished or never ran. The
                    // button is disabled until a LOADFAIL message enables it again.
                    cs_linearlayout_upgrade_show.setVisibility(View.GONE);
                    frameProbar.setVisibility(View.VISIBLE);
                    isLoading = true;
                    DownUtils.MultiThreadDownload((Activity) mContext, apkPath, fileLength, new UpdateCallback());
                    update.setEnabled(false);
                }
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * On Android 8.0 and later, when the app can't request package installs, this shows a
     * non-cancelable notice. One button opens this package's unknown-sources settings with request
     * code 20012 returned to the activity, and the other ends the process. On older versions, or
     * when installs are already allowed, it does nothing.
     */
    private void checkAppHasInstallPermission(final Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!context.getPackageManager().canRequestPackageInstalls()) {
                mDialog = new AlertDialog.Builder(context).setTitle("温馨提示").setCancelable(false)
                        .setMessage("亲爱的玩家，由于Android8.0和之后系统特性，安装更新应用需要您手动对app进行授予“未知来源权限”安装权限，请去设置中开启权限!")
                        .setPositiveButton("手动授权", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                                intent.setData(Uri.parse("package:" + context.getPackageName()));
                                ((Activity) context).startActivityForResult(intent, 20012);
                            }
                        }).setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                System.exit(0);
                                ((Activity) context).finish();
                                android.os.Process.killProcess(android.os.Process.myPid());

                            }
                        }).create();
                mDialog.show();
                Window window = mDialog.getWindow();
                window.setGravity(Gravity.CENTER);
                Display d = window.getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
                Point size = new Point();
                d.getSize(size);
                // These attributes are applied after show(), once the window exists; for example,
                // a screen 1080 pixels wide gives a dialog 540 pixels wide.
                p.width = size.x / 2; // 宽度设置为屏幕的0.5
                window.setAttributes(p); // 设置生效
                mDialog.setCanceledOnTouchOutside(false);
            }

        }
    }

    // 测量View的宽、高
    private void measure() {
        // Passing 0 with UNSPECIFIED lets the panel report its natural size, so its measured size
        // is known even while it is GONE.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        frameProbar.measure(w, h);
    }

    /**
     * 从服务器端读取要下载文件的大小
     *
     * @param urlPath
     */
    private void readFileSize(final String urlPath) {
        // The blocking HTTP connect runs off the main thread. On an IOException, fileLength keeps
        // its previous value and no message is sent.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                URLConnection urlConnection = null;
                try {
                    URL url = new URL(urlPath);
                    urlConnection = url.openConnection();
                    HttpURLConnection urlConnection1 = (HttpURLConnection) urlConnection;
                    urlConnection1.setRequestMethod("GET");
                    urlConnection1.setRequestProperty("Charset", "UTF-8");
                    urlConnection1.connect();

                    //根据响应获取文件大小
                    fileLength = urlConnection1.getContentLength();
                    System.out.println("file length---->" + fileLength);
                    Message msg = mhandler.obtainMessage();
                    msg.what = FILE_SIZE;
                    msg.obj = fileLength;
                    mhandler.sendMessage(msg);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.execute();
    }

    /**
     * 处理下载进度与下载完成后的安装
     */
    private Handler mhandler = new Handler() {

        public void handleMessage(Message msg) {
            if (msg.what == PROGRESS) {
                //当前收到的已经下载的数据是
                String sum = msg.obj.toString();
                // Both sizes are converted to MB and rounded to two decimals before dividing. For
                // example, 5,242,880 bytes downloaded becomes 5.0 and a total of 10,485,760
                // becomes 10.0. That gives oldWorks 50 and oldWork 0.5, which shows "50.0%" and
                // sets the bar to 50.
                double avgLoad = Long.valueOf(sum);
                float dow = (float) Math.round((avgLoad / 1024 / 1024) * 100);
                float dwon1 = (float) (dow / 100.0);

                //总的字节
                double allLength = fileLength;
                float all = (float) Math.round((allLength / 1024 / 1024) * 100);
                float olds = (float) (all / 100.0);
                float oldWorks = (float) (dwon1 / olds * 100);//占的百分比
                float oldWork = (float) (oldWorks / 100.0);//占的百分比
                //保留一位小数
                DecimalFormat format = new DecimalFormat("0.0");
                String p = format.format(oldWork * 100);
                cs_tv_uprade_jindu.setText("更新进度：" + p + "%");
                progress_bar.setProgress(Math.round(oldWork * 100));
            } else if (msg.what == LOADFAIL) {
                // The download stopped, so the prompt comes back, the button is enabled again and
                // the failure text from onFaile is shown.
                isLoading = false;
                Toast.makeText(mContext, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                frameProbar.setVisibility(View.GONE);
                cs_linearlayout_upgrade_show.setVisibility(View.VISIBLE);
                update.setEnabled(true);
            } else if (msg.what == COMPLETE) {

                Log.e("tag", "Build.VERSION:" + Build.VERSION.SDK_INT + "  apkfile:" + msg.obj.toString());
                // The stored updateSize value is reset to 0 once the package is complete.
                SharedPreferenceUtil.savePreference(mContext, "updateSize", Long.valueOf("0"));
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);

                File apkFile = new File(msg.obj.toString());
                //兼容7.0
                if (Build.VERSION.SDK_INT >= 24) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri apkUri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + "", apkFile);
                    intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                } else {
                    intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                }
                // The host activity is finished right after the installer is launched.
                mContext.startActivity(intent);
                ((Activity) mContext).finish();
            }
        }

    };

    //接收调用者传过来的更新状态
    class UpdateCallback implements DownCallback {

        @Override
        public void onSuccess(String sum) {
            // An "apk" substring marks the finished file path. Any other string is a byte count,
            // which the handler parses with Long.valueOf.
            if (sum.contains("apk")) {
                //下载完成
                Message mes = mhandler.obtainMessage();
                mes.what = COMPLETE;
                mes.obj = sum;
                mhandler.sendMessage(mes);
            } else {
                //更新进度
                Message mes = mhandler.obtainMessage();
                mes.what = PROGRESS;
                mes.obj = sum;
                mhandler.sendMessage(mes);
            }
        }

        @Override
        public void onFaile() {
            // This text ends up in the failure toast.
            Message mes = mhandler.obtainMessage();
            mes.what = LOADFAIL;
            mes.obj = "网络出错";
            mhandler.sendMessage(mes);
        }

    }
}

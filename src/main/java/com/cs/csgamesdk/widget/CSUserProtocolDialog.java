/*
 * Shows a blocking consent dialog for the user agreement and privacy policy, with a permission
 * summary below the consent text. showContent builds the consent paragraph with two tappable,
 * blue, non-underlined titles, each opening the Agreement activity with a different "type" extra.
 * Agreeing reports (200, true) to the callback, stores the consent flags and closes the dialog.
 * Denying asks for confirmation and then ends the process. The constructor turns off cancel and
 * outside touch, so the agree handler holds the only dismiss call in this class.
 */
package com.cs.csgamesdk.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Process;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

public class CSUserProtocolDialog extends BaseDialog {

    /**
     * Log tag used by every lifecycle log line in this dialog.
     */
    private static final String UPTAG = CSUserProtocolDialog.class.getSimpleName();

    private Button btn_guide_agree;
    private Button btn_guide_deny;
    private Context mContext;
    /**
     * Receives the consent result; setCallback can replace it after construction, and it is
     * null-checked before each use.
     */
    private CSCallback<Boolean> mCallback;
    private TextView tv_guide_content;
    private TextView mTvContent;
    private TextView mTvPermission;

    public void setCallback(CSCallback<Boolean> listener) {
        mCallback = listener;
    }

    public CSUserProtocolDialog(Context context, CSCallback<Boolean> callback) {
        super(context);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        Log.e(UPTAG, "---CSUserProtocolDialog--");
        mContext = context;
        mCallback = callback;
    }

    /**
     * Each bracketed title occurs once in content, so indexOf finds the intended range. The later
     * unbracketed mention of the privacy policy is not matched because the search strings include
     * the brackets.
     */
    private void showContent() {
        String user = "《用户协议》";
        String privacy = "《隐私政策》";
        String content = "在您使用我们服务前，请您务必审慎阅读、充分理解游戏用户" + user + "和" + privacy + "的各条款。同时，您应特别注意前述协议中免除或者限制我们责任的条款、对您权利进行限制的条款、约定争议解决方式和司法管辖的条款。为了提供完整的游戏体验，我们会向您申请必要的权限和信息，如您已详细阅读并同意游戏用户注册服务协议和隐私政策，请点击“同意”开始使用我们的服务。如您拒绝，将无法进入游戏。权限和信息包括：";

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(content);

        ClickableSpan clickUser = new ClickableSpan() {
            // Keeps the default link styling from super but removes the underline, so only the
            // blue foreground span marks the title.
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }

            // Opens the agreement page for the user agreement title.
            @Override
            public void onClick(View widget) {
                showNoticeDialog("yhxy");
            }
        };

        ClickableSpan clickPrivacy = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showNoticeDialog("ysxy");
            }
        };

        // Span ranges are start-inclusive and end-exclusive. Each bracketed title is six
        // characters long, so a title found at index i covers i to i + 6.
        stringBuilder.setSpan(clickUser, content.indexOf(user), getIndexInString(content, user), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(clickPrivacy, content.indexOf(privacy), getIndexInString(content, privacy), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Two separate span objects are needed because setting the same span instance again only
        // moves it, which would leave one title uncolored.
        ForegroundColorSpan spanUser = new ForegroundColorSpan(Color.BLUE);
        ForegroundColorSpan spanPrivacy = new ForegroundColorSpan(Color.BLUE);

        stringBuilder.setSpan(spanUser, content.indexOf(user), getIndexInString(content, user), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(spanPrivacy, content.indexOf(privacy), getIndexInString(content, privacy), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod passes taps on the text to the ClickableSpans; without it the titles
        // would not respond. The transparent highlight removes the colored box drawn behind a
        // pressed link.
        mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
        mTvContent.setHighlightColor(getContext().getResources().getColor(android.R.color.transparent));
        mTvContent.setText(stringBuilder);
    }

    @Override
    protected void findViewById() {
        Log.e(UPTAG, "---findViewById--");
        // Views are looked up by resource name. showContent must run after mTvContent is assigned
        // here, because it writes into that view.
        mTvContent = (TextView) findViewById("tv_guide_content");
        mTvPermission = (TextView) findViewById("tv_guide_permission");
        btn_guide_deny = (Button) findViewById("btn_guide_deny");
        btn_guide_agree = (Button) findViewById("btn_guide_agree");
        String permissionTips = "存储权限：实现账号、图片的缓存和使用，图片的保存和分享；\n" +
                "设备信息：读取设备唯一标识用于保护账号安全和福利发放；";
        showContent();
        mTvPermission.setText(permissionTips);
    }

    @Override
    protected void processLogic() {
        Log.e(UPTAG, "---processLogic--");
    }

    @Override
    protected void setListener() {
        Log.e(UPTAG, "---setListener--");
        // Deny does not close this dialog itself; it opens a confirmation on top. The negative
        // button of that confirmation has no listener, so choosing it only closes the confirmation
        // and leaves consent pending.
        btn_guide_deny.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getContext()).setTitle("温馨提示").setMessage("不授权同意《用户协议》和《隐私政策》将无法进行游戏！是否确认取消授权并退出游戏？").
                        setNegativeButton("我再看看", null).setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Process.killProcess(Process.myPid());
                        System.exit(0);
                        if (mCallback != null)
                            mCallback.onSuccess(404, false);
                    }
                }).show();
            }
        });

        btn_guide_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback is invoked before the two preference writes, so code running inside
                // it still sees the earlier has_agree_guide and protocol state values.
                if (mCallback != null)
                    mCallback.onSuccess(200, true);
                SharedPreferenceUtil.savePreference(getContext(), "has_agree_guide", true);
                SharedPreferenceUtil.storeProtocolState(getContext(), false);
                dismiss();
            }
        });
    }

    @Override
    protected void loadLayout() {
        Log.e(UPTAG, "---loadLayout--");
        setContentView("cs_dialog_user_guide");
    }

    /**
     * Overrides a base method but does nothing; the buttons use their own listeners set in
     * setListener.
     */
    @Override
    public void onClick(View v) {
        Log.e(UPTAG, "---onClick--");
    }

    /**
     * Starts the Agreement activity with the given value as the "type" extra. The user agreement
     * span passes "yhxy" and the privacy span passes "ysxy".
     */
    private void showNoticeDialog(String type) {
        Log.e(UPTAG, "---showNoticeDialog--");
        Intent intent = new Intent();
        intent.setClass(getContext(), Agreement.class);
        intent.putExtra("type", type);
        getContext().startActivity(intent);
    }

    /**
     * Returns the exclusive end index of the first occurrence of data. If data is absent, indexOf
     * gives -1 and the result is data.length() - 1.
     */
    private int getIndexInString(String content, String data) {
        return content.indexOf(data) + data.length();
    }
}

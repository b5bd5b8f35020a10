/*
 * Shows a two-column list of device, game and SDK details, such as system version, model,
 * resolution, carrier, network type and game identifiers, in a ListView. BaseDialog's onCreate
 * calls loadLayout, findViewById, processLogic and setListener in that order. So the label list is
 * filled in loadLayout and the value list in processLogic, both before the window is sized.
 * AccountAdapter pairs the two lists by position, so their entries must stay in the same order and
 * count.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cs.csgamesdk.http.utils.NetWorkUtil;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.DeviceManager;
import com.cs.csgamesdk.util.DevicesUtil;
import com.cs.csgamesdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class AccountMsgDialog extends BaseDialog{
    private Context mContext;
    private ListView lv_account_msg;
    /**
     * Value texts for the rows; index i here must describe the label at index i of keys.
     */
    private List<String> values = new ArrayList<>();
    private List<String> keys = new ArrayList<>();
    private AccountAdapter adapter;

    public AccountMsgDialog(Context context){
        // A 0.9 scale goes through BaseDialog's orientation-based sizing.
        super(context, 0.9f);
        mContext = context;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == ResourceUtil.getId(mContext, "img_floatmenu_back")){
            dismiss();
        }
    }

    @Override
    protected void findViewById() {
        lv_account_msg = (ListView) findViewById("lv_account_msg");
    }

    @Override
    protected void processLogic() {
        adapter = new AccountAdapter();
        if(values != null){
            lv_account_msg.setAdapter(adapter);
        }
        String deviceUUID = DeviceManager.getInstance().getImei(mContext);
        String phoneModel = Build.MODEL;
        String sysVersion = "Android "+Build.VERSION.RELEASE;
        String netType = NetWorkUtil.getNetworkType(mContext);
        String developServer = CSGameSDK.mGameParams.getDeveloperServer();
        String sdkVersion = "2.1.8";
        String appIcon = mContext.getPackageName();
        String appName = CSGameSDK.mGameParams.getGameId();
        String appShortName = CSGameSDK.mGameParams.getGame();
        String phoneScreen = DevicesUtil.getDisplay(mContext);
        String carrierType = DevicesUtil.getCarrierType(mContext);
        // versionName ends up as the decimal text of the numeric version code, e.g. a code of 15
        // gives "15".
        String versionName = "";
        int versionCode = DevicesUtil.getVersionCode(mContext);
        versionName = versionName+versionCode;
        // A null or empty carrier is shown as "unknown" instead of a blank cell.
        if(carrierType == null || carrierType.equals("")){
            carrierType = "unknown";
        }

        // This order matches the labels added in loadLayout: system, model, resolution, version,
        // carrier, SDK version, package name, server, device identifier, game id, network type,
        // alias.
        values.add(sysVersion);
        values.add(phoneModel);
        values.add(phoneScreen);
        values.add(versionName);
        values.add(carrierType);
        values.add(sdkVersion);
        values.add(appIcon);
        values.add(developServer);
        values.add(deviceUUID);
        values.add(appName);
        values.add(netType);
        values.add(appShortName);
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_account_msg");
        // Row labels. Each entry here must line up with the matching values.add in processLogic,
        // because the adapter reads both lists with the same position.
        keys.add("设备系统");
        keys.add("设备model");
        keys.add("设备分辨率");
        keys.add("游戏version");
        keys.add("运营商");
        keys.add("SDK版本");
        keys.add("游戏包名");
        keys.add("游戏server");
        keys.add("设备标识");
        keys.add("游戏Id");
        keys.add("网络类型");
        keys.add("游戏别名");
    }

    @Override
    protected void setListener() {

    }

    /**
     * The row count comes from values, while getView also reads keys at the same position, so keys
     * must hold at least as many entries as values.
     */
    class AccountAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return values.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call instead of reusing convertView. The layout's
            // username and login-time text views carry the label and the value.
            convertView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "cs_adapter_accountfind"), parent, false);
            TextView key = (TextView) convertView.findViewById(ResourceUtil.getId(mContext, "txt_accountfind_username"));
            TextView value = (TextView) convertView.findViewById(ResourceUtil.getId(mContext, "txt_accountfind_logintime"));
            key.setText(keys.get(position));
            value.setText(values.get(position));

            return convertView;
        }
    }
}

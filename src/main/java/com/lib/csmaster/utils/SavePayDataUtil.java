/*
 * Persists the arguments of a payment call into a private SharedPreferences file named after the
 * method, and rebuilds them as a MasterCpPayData. Each save rewrites the same keys, so only the
 * latest call per method name is kept. An empty method name shows a toast; save then writes
 * nothing and getPayData returns null. PayDialog reads the record stored under "doPayBySDK".
 */
package com.lib.csmaster.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;
import android.widget.Toast;

import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.utils.LogUtil;

public class SavePayDataUtil {

    /**
     * 保存支付数据到 SharedPreferences
     */
    public static void savePayDate(Context helper, String methodName, int count, CSMasterCpPayInfo cpInfo) {
        if (TextUtils.isEmpty(methodName)) {
            Toast.makeText(helper, "方法名不能为空", Toast.LENGTH_LONG).show();
            return;
        }

        // The file name is methodName itself, so getPayData must be given the same name to find
        // this record.
        SharedPreferences pre = helper.getSharedPreferences(methodName, Context.MODE_PRIVATE);
        Editor editor = pre.edit();
        editor.putString("method", methodName);
        // cpInfo and its getCpUserInfo() must be non-null, or these calls throw
        // NullPointerException.
        editor.putString("roleName", cpInfo.getCpUserInfo().getRoleName());
        editor.putString("roleId", cpInfo.getCpUserInfo().getRoleId());
        // count is the caller-supplied call count; the product quantity from cpInfo.getCount() is
        // stored separately as "productCount".
        editor.putInt("count", count);
        editor.putString("userName", cpInfo.getCpUserInfo().getUserName());
        editor.putString("gameLevel", cpInfo.getCpUserInfo().getGameLevel());
        editor.putString("vipLevel", cpInfo.getCpUserInfo().getVipLevel());
        editor.putString("balance", cpInfo.getCpUserInfo().getBalance());
        editor.putString("developerUrl", cpInfo.getDeveloperUrl());
        editor.putString("amount", cpInfo.getAmount());
        editor.putInt("ratio", cpInfo.getRatio());
        editor.putString("productName", cpInfo.getProductName());
        editor.putString("productId", cpInfo.getProductId());
        editor.putString("appName", cpInfo.getAppName());
        editor.putString("zoneId", cpInfo.getZoneId());
        editor.putString("zoneName", cpInfo.getZoneName());
        editor.putString("terminalId", cpInfo.getTerminalId());
        editor.putString("productNameNoCount", cpInfo.getProductNameNoCount());
        editor.putInt("productCount", cpInfo.getCount());
        editor.putString("extraData", cpInfo.getExtraData());
        // commit writes synchronously and returns whether the write succeeded.
        editor.commit();
        LogUtil.e("提交数据成功：" + editor.commit());
    }

    /**
     * 获取 SharedPreferences 中的数据
     */
    public static MasterCpPayData getPayData(Context helper, String methodName) {
        if (TextUtils.isEmpty(methodName)) {
            Toast.makeText(helper, "方法名不能为空", Toast.LENGTH_LONG).show();
            return null;
        }
        MasterCpPayData cpPayData = new MasterCpPayData();
        SharedPreferences pre = helper.getSharedPreferences(methodName, Context.MODE_PRIVATE);
        // Keys absent from the file return the defaults given here: null for strings and -1 for
        // ints. savePayDate writes no "tradeId", so that field is null for records it saved.
        cpPayData.setMethod(pre.getString("method", null));
        cpPayData.setVipLevel(pre.getString("vipLevel", null));
        cpPayData.setAmount(pre.getString("amount", null));
        cpPayData.setAppName(pre.getString("appName", null));
        cpPayData.setBalance(pre.getString("balance", null));
        cpPayData.setZoneName(pre.getString("zoneName", null));
        cpPayData.setZoneId(pre.getString("zoneId", null));
        cpPayData.setTradeId(pre.getString("tradeId", null));
        cpPayData.setUserName(pre.getString("userName", null));
        cpPayData.setTerminalId(pre.getString("terminalId", null));
        cpPayData.setRoleName(pre.getString("roleName", null));
        cpPayData.setRoleId(pre.getString("roleId", null));
        cpPayData.setRatio(pre.getInt("ratio", -1));
        cpPayData.setProductName(pre.getString("productName", null));
        cpPayData.setProductId(pre.getString("productId", null));
        cpPayData.setExtraData(pre.getString("extraData", null));
        cpPayData.setDeveloperUrl(pre.getString("developerUrl", null));
        cpPayData.setAppName(pre.getString("appName", null));
        cpPayData.setCount(pre.getInt("count", -1));
        cpPayData.setGameLevel(pre.getString("gameLevel", null));
        cpPayData.setProductNameNoCount(pre.getString("productNameNoCount", null));
        cpPayData.setProductCount(pre.getInt("productCount", -1));

        LogUtil.e("支付提取数据：" + cpPayData.toString());

        return cpPayData;
    }
}

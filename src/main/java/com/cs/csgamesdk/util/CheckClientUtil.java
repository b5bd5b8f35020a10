/*
 * Each check asks the package manager, through CommonUtil.isInstallApk, for one fixed client
 * package name and gives false when it is not found.
 */
package com.cs.csgamesdk.util;

import android.content.Context;

/**
 * Whether the QQ, WeChat or Weibo app is installed.
 */
public class CheckClientUtil {

    public static boolean isQQInstall(Context context) {
        return CommonUtil.isInstallApk(context, "com.tencent.mobileqq");
    }

    public static boolean isWxInstall(Context context) {
        return CommonUtil.isInstallApk(context, "com.tencent.mm");
    }

    public static boolean isWeiboInstall(Context context) {
        return CommonUtil.isInstallApk(context, "com.sina.weibo");
    }
}

/*
 * Decides whether the device looks like an emulator and, only if it does, asks the server whether
 * the current game blocks emulator login or registration, reporting the answer through
 * DetectCallback. The emulator verdict is computed once per process by running property, flavor
 * and file checks followed by VerifyDevice.verify. It is then saved under a shared-preference key,
 * and the static isChecked flag makes later calls in the same process read that saved value
 * instead of probing again. On a non-emulator the callback fires immediately with false; on an
 * emulator it fires from the HTTP response.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.http.response.EmulatorLimitResponse;
import com.cs.csgamesdk.http.utils.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSGameSDK;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class EmulatorDetector {

    /**
     * Preference key holding the saved verdict; isChecked only says whether this process has
     * already written it, so a new process starts with false and probes again.
     */
    private static final String EMULATOR_CHECKED = "emulator_checked";
    private static boolean isChecked=false;
    /**
     * Flag values handed to check: login makes the response handler read SIMULATOR_LOGIN_DISABLE,
     * register makes it read SIMULATOR_REG_DISABLE.
     */
    private static final int login = 0;
    private static final int register = 1;

    public interface DetectCallback {
        /**
         * Receives true when the requested operation is disabled for emulators and false
         * otherwise, including for every non-emulator device.
         */
        void hasLimited(boolean hasLimit);
    }

    public static void isRegisterLimited(final Context ctx, final DetectCallback l) {
        check(ctx, l, register);
    }

    public static void isLoginLimited(final Context ctx, final DetectCallback l) {
        check(ctx, l, login);
    }

    private static void check(final Context ctx, final DetectCallback l, final int flag) {
        // With a null context or callback the method returns without ever invoking the callback,
        // so callers waiting on it get no answer.
        if (ctx == null || l == null) {
            return;
        }
        if (!isEmulator(ctx)) {
            l.hasLimited(false);
            return;
        }
        Map<String,Object> params = new HashMap<>();
        // Needs CSGameSDK.mGameParams to be set before this runs, because the game id sent as gid
        // is read from it.
        params.put("gid",CSGameSDK.mGameParams.getGameId());
        CSGameSDKMasterAsyTask.newInstance().doGet(ctx, "https://api.gamesdk.example/api/get_game.php", params,
                "正在处理...", false, new CSMasterHttpCallBack() {
                    // A cancelled request leaves this empty, so the callback is never invoked on
                    // that path.
                    @Override
                    public void onCancel() {
                    }
                    @Override
                    public void onResponse(String response) {
                        EmulatorLimitResponse msg = JSON.parseObject(response, EmulatorLimitResponse.class);
                        // Only a value of exactly 1 counts as limited: with
                        // SIMULATOR_LOGIN_DISABLE 1 and flag login the callback gets true, while 0
                        // or 2 give false.
                        int loginLimit = msg.getData().getSIMULATOR_LOGIN_DISABLE();
                        int registerLimit = msg.getData().getSIMULATOR_REG_DISABLE();
                        if (flag == login) {
                            //是否限制登陆了
                            l.hasLimited(loginLimit == 1);
                        } else if (flag == register) {
                            //是否限制注册了
                            l.hasLimited(registerLimit == 1);
                        }
                    }
                });
    }
    /**
     * @return true：模拟器，false：非模拟器
     */
    private static boolean isEmulator(Context ctx) {
        // On repeat calls the saved preference is the answer, with false as the default when no
        // value has been stored.
        if (isChecked) {
            boolean value = (boolean) SharedPreferenceUtil.getPreference(ctx, EMULATOR_CHECKED, false);
            if (value){
                Log.e("DriverType","当前是模拟器");
            }else {
                Log.e("DriverType","当前不是模拟器");
            }
            return (boolean) SharedPreferenceUtil.getPreference(ctx, EMULATOR_CHECKED, false);
        } else {
            isChecked = true;
            // The checks short-circuit left to right, so VerifyDevice.verify runs only when the
            // three local checks all return false.
            boolean result = (checkPlatform() || checkFlavor() || checkFile() || VerifyDevice.verify(ctx));
            SharedPreferenceUtil.savePreference(ctx, EMULATOR_CHECKED, result);
            if (result){
                Log.e("DriverType","当前是模拟器");
            }else {
                Log.e("DriverType","当前不是模拟器");
            }
            return result;
        }
    }

    /* ro.hardware */
    private static boolean checkPlatform() {
        String hardware = getProperty("ro.hardware");
        if (hardware == null) {
            return false;
        }
        // known emulator hardware names
        switch (hardware.toLowerCase()) {
            case "android_x86":
            case "vbox86":
            case "intel":
            case "cancro":
            case "vbox":
            case "mumu":
            case "nox":
            case "ttvm":
            case "ttvm_x86":
                return true;
            default:
                break;
        }
        return false;
    }

    /* ro.build.flavor */
    private static boolean checkFlavor() {
        // Any ro.build.flavor value not listed below, including a missing one (null from
        // getProperty), counts as not an emulator.
        String hardware = getProperty("ro.build.flavor");
        if (hardware == null) {
            return false;
        }
        switch (hardware.toLowerCase()) {
            case "vbox":
            case "sdk_gphone":
            case "aosp-user":
            case "aosp_shamu-user":
                return true;
        }
        return false;
    }

    /**
     * 判断是否存在一些用于模拟器运行的文件
     * 这里主要先列举特定模拟器独有的文件
     * @return 是否是模拟器
     */
    private static boolean checkFile() {
        String[] filePath = {
                "/sys/module/vboxguest",
                "/sys/module/vboxsf",
                "/system/app/com.mumu.launcher/com.mumu.launcher.apk",
                "/system/bin/TianTian.ini",
                "/init.shamu.rc"
        };

        // The first path that exists decides the result; any path that is absent or unreadable is
        // treated as not found.
        for (String aFilePath : filePath) {
            File qemuFile = new File(aFilePath);
            if (qemuFile.exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the hidden android.os.SystemProperties.get(String) by reflection. Any reflection
     * failure, or an empty value, comes back as null, so callers need only a null check.
     */
    private static String getProperty(String propName) {
        String ret = null;
        try {
            Class<?> SystemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method getMethod = SystemPropertiesClass.getMethod("get", String.class);
            Object roSecureObj = getMethod.invoke(null, propName);
            if (roSecureObj != null) {
                ret = (String) roSecureObj;
            }
        } catch (Exception e) {
        }
        if (!TextUtils.isEmpty(ret)) {
            return ret;
        }
        return null;
    }


}

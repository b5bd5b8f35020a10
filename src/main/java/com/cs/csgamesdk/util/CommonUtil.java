/*
 * Static helpers without shared memory state. The only shared data is the account files under
 * Constant.SAVE_DIR on external storage. Every account change reads the whole JSON list through
 * getAllAccount, edits it in memory and rewrites the whole file through writeAccounts. Those
 * public steps are synchronized on the class, so two changes in one process do not interleave. The
 * check methods show a toast for the first failing field and return false, so callers only need
 * the boolean.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.sdk.CSGameSDK;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Messages, screen metrics, input checks, the saved-account store and app helpers.
 * Saved accounts are a JSON list per file name (Constant.LOGIN_FILE, LOGIN_HISTORY_FILE,
 * REGISTER_FILE) in the shared folder Constant.SAVE_DIR, oldest first.
 */
public class CommonUtil {

    /**
     * Used for both user names and passwords: 4 to 20 letters, digits or underscores. "ab_12"
     * passes; "ab" and "ab-12" fail.
     */
    private static final String NAME_RULE = "^[A-Za-z0-9_]{4,20}$";

    public static void showMessage(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same as showMessage, a short toast.
     */
    public static void showToast(Context context, String msg) {
        showMessage(context, msg);
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getWidthMetrics(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeightMetrics(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Reads the default display through the window manager, whereas getWidthMetrics reads the
     * resources' metrics.
     */
    public static int getScreenWidth(Context context) {
        return screenMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return screenMetrics(context).heightPixels;
    }

    private static DisplayMetrics screenMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /** Configuration.ORIENTATION_PORTRAIT (1) or ORIENTATION_LANDSCAPE (2). */
    public static int getScreenDirection(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    public static boolean isPhoneNumber(String phone) {
        // A "1" followed by exactly ten digits. "13812345678" passes; "23812345678" and
        // "1381234567" fail.
        return phone != null && phone.matches("^1\\d{10}$");
    }

    /** "13812345678" -> "138****5678". */
    public static String getNotCompletePhoneNumber(String phone) {
        // Short values are returned unchanged, since the first three and last four digits would
        // overlap. Seven digits give "123****4567".
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    public static boolean isPasswordCorrect(String password) {
        return password != null && password.matches(NAME_RULE);
    }

    public static boolean isUserNameCorrect(String userName) {
        return userName != null && userName.matches(NAME_RULE);
    }

    public static boolean checkFormat(Context context, String userName, String password) {
        // The user name is checked first, so only its message shows when both fields are wrong.
        if (!isUserNameCorrect(userName)) {
            showMessage(context, "用户名4-20位字母 数字 下划线");
            return false;
        }
        if (!isPasswordCorrect(password)) {
            showMessage(context, "密码4-20位字母 数字 下划线");
            return false;
        }
        return true;
    }

    public static boolean checkPasswordSameFormat(Context context, String password, String password2) {
        if (!isPasswordCorrect(password)) {
            showMessage(context, "密码4-20位字母 数字 下划线");
            return false;
        }
        // password is non-null once it passes the rule above, so equals cannot throw. A null
        // password2 counts as a mismatch.
        if (!password.equals(password2)) {
            showMessage(context, "两次输入的密码不一致");
            return false;
        }
        return true;
    }

    public static boolean checkModifyPassowrdFormat(Context context, String userName, String password,
                                                    String password2) {
        if (!isUserNameCorrect(userName)) {
            showMessage(context, "用户名4-20位字母 数字 下划线");
            return false;
        }
        return checkPasswordSameFormat(context, password, password2);
    }

    public static boolean checkAuthCode(Context context, String authCode) {
        // TextUtils.isDigitsOnly is true for an empty string, hence the isEmpty test first. Any
        // number of digits is accepted.
        if (TextUtils.isEmpty(authCode) || !TextUtils.isDigitsOnly(authCode)) {
            showMessage(context, "请输入正确的验证码");
            return false;
        }
        return true;
    }

    // ---- saved accounts ----

    public static void saveLoginAccount(Context context, String userName, String password, String file) {
        // The type marks how the account logged in: JQ_LOGIN here, QQ_LOGIN in the method below.
        saveAccount(newAccount(context, userName, password, Account.JQ_LOGIN), file);
    }

    public static void saveQQLoginAccount(Context context, String userName, String password, String file) {
        saveAccount(newAccount(context, userName, password, Account.QQ_LOGIN), file);
    }

    private static Account newAccount(Context context, String userName, String password, String type) {
        // gameId stays null when the SDK's game parameters are not set. getLastAccountFormGameid
        // then matches such accounts only while the current gameId is null too.
        String gameId = CSGameSDK.mGameParams == null ? null : CSGameSDK.mGameParams.getGameId();
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        // saveAppIcon may give null, so an account can carry no icon path.
        Account account = new Account(saveAppIcon(context), userName, password,
                DevicesUtil.getAppName(context), time, gameId);
        account.setType(type);
        return account;
    }

    /** Saves (or moves to the end, as the latest) the account with this user name. */
    public static synchronized void saveAccount(Account account, String file) {
        // Saving first drops every entry with the same user name and then appends. [a, b, c]
        // saving b gives [a, c, b], so the list stays oldest first.
        List<Account> accounts = getAllAccount(file);
        if (accounts == null) {
            accounts = new ArrayList<Account>();
        }
        removeUser(accounts, account.getUserName());
        accounts.add(account);
        writeAccounts(accounts, file);
    }

    public static synchronized void updateLoginAccount(String userName, String password, String file) {
        List<Account> accounts = getAllAccount(file);
        if (accounts == null) {
            return;
        }
        // Every entry with that user name gets the new password. The file is rewritten even when
        // none matched.
        for (Account account : accounts) {
            if (TextUtils.equals(userName, account.getUserName())) {
                account.setPassword(password);
            }
        }
        writeAccounts(accounts, file);
    }

    public static synchronized void deleteLoginAccount(String userName, String file) {
        List<Account> accounts = getAllAccount(file);
        // The file is written only when at least one entry was removed.
        if (accounts != null && removeUser(accounts, userName)) {
            writeAccounts(accounts, file);
        }
    }

    /** All saved accounts, oldest first; null when nothing is saved. */
    public static synchronized List<Account> getAllAccount(String file) {
        File f = accountFile(file);
        // Null both when the file is missing and when reading or parsing fails, so callers cannot
        // tell the two apart.
        if (f == null || !f.exists()) {
            return null;
        }
        try {
            FileInputStream in = new FileInputStream(f);
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) != -1) {
                    bos.write(buf, 0, len);
                }
                return JSON.parseArray(bos.toString("UTF-8"), Account.class);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /** The latest saved account of the current game (CSGameSDK.mGameParams), or null. */
    public static Account getLastAccountFormGameid(String file) {
        List<Account> accounts = getAllAccount(file);
        if (accounts == null) {
            return null;
        }
        String gameId = CSGameSDK.mGameParams == null ? null : CSGameSDK.mGameParams.getGameId();
        // Scanning from the end finds the most recently saved match first.
        for (int i = accounts.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(gameId, accounts.get(i).getGameid())) {
                return accounts.get(i);
            }
        }
        return null;
    }

    private static boolean removeUser(List<Account> accounts, String userName) {
        boolean removed = false;
        // Removing from the back keeps the indices of unvisited entries valid, and every duplicate
        // of the name is removed.
        for (int i = accounts.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(userName, accounts.get(i).getUserName())) {
                accounts.remove(i);
                removed = true;
            }
        }
        return removed;
    }

    private static void writeAccounts(List<Account> accounts, String file) {
        File f = accountFile(file);
        if (f == null) {
            return;
        }
        try {
            // Opening the stream truncates the file, and the whole list is written again. A
            // failure is only printed, so callers never learn of it.
            FileOutputStream out = new FileOutputStream(f);
            try {
                out.write(JSON.toJSONString(accounts).getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static File accountFile(String file) {
        // The shared folder is created on demand. Null means external storage could not provide
        // it.
        File dir = createDir(Constant.SAVE_DIR);
        return dir == null ? null : new File(dir, file);
    }

    /** Writes the app's icon once into the shared folder, so that other games list it; its path or null. */
    private static String saveAppIcon(Context context) {
        File dir = createDir(Constant.SAVE_DIR);
        if (dir == null) {
            return null;
        }
        // Named by package so that each game has one icon file. Because of the exists check it is
        // written once and never refreshed.
        File icon = new File(dir, context.getPackageName() + ".png");
        if (!icon.exists()) {
            try {
                Drawable d = context.getPackageManager().getApplicationIcon(context.getPackageName());
                // Drawables without an intrinsic size report -1, so both sides are clamped to at
                // least 1 pixel for createBitmap.
                int w = Math.max(1, d.getIntrinsicWidth()), h = Math.max(1, d.getIntrinsicHeight());
                Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                d.setBounds(0, 0, w, h);
                d.draw(new Canvas(bitmap));
                FileOutputStream out = new FileOutputStream(icon);
                try {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } finally {
                    out.close();
                }
            } catch (Exception e) {
                // Any failure to read, draw or write gives a null path instead of an exception.
                return null;
            }
        }
        return icon.getAbsolutePath();
    }

    /** The folder dirName on the external storage, created when missing; null when it cannot be. */
    public static File createDir(String dirName) {
        File dir = new File(Environment.getExternalStorageDirectory(), dirName);
        // mkdirs runs only when the folder is missing. It also fails when a plain file already
        // holds that name, which gives null.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }

    // ---- apps ----

    public static String getApkPackageName(Context context, String apkPath) {
        // Null when the archive cannot be parsed as a package.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        return info == null ? null : info.packageName;
    }

    public static boolean isInstallApk(Context context, String packageName) {
        // An empty name is false without querying the package manager.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which the catch turns into false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void launchIntentFromPackageName(Context context, String packageName) {
        // Null when the package has no launchable activity, in which case nothing starts.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // NEW_TASK lets a non-activity context start the activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File file = new File(path);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(context, context.getPackageName(), file);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static String getMobileIMIE(Context context) {
        // Delegates to DeviceManager, which gives "" when the IMEI is not available.
        return DeviceManager.getInstance().getImei(context);
    }
}

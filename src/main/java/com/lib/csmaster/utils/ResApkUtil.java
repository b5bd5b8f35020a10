/*
 * Provides static checks an app can run against its own package: decoding a bitmap from assets,
 * testing whether an asset name exists, whether an activity, provider or service is registered in
 * the manifest, and whether a named resource exists. Most lookup failures are caught and turned
 * into null or false rather than thrown to the caller.
 */
package com.lib.csmaster.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class ResApkUtil {
    public ResApkUtil(){}


    /**
     * Returns null when the asset cannot be opened, because the IOException is swallowed, or when
     * BitmapFactory cannot decode it.
     */
    public static Bitmap getBitmapFromAssets(Context context, String fileName) {
        Bitmap image = null;
        AssetManager am = context.getAssets();
        try {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
        }

        return image;
    }


    public static Boolean checkAssetsFileExist(Context context, String fileName) {
        // 获得Assets资源管理器
        AssetManager am = context.getAssets();
        //通过管理器的list方法获得Assets中的所有文件名（只有文件名），存入数组中，再通过循环和contains方法进行查找，找到返回true。

        try {
            // Only the top level of assets is listed, so files in subfolders are not seen. The
            // match is by substring: for example, "icon" matches both "icon.png" and
            // "app_icon.png".
            String[] array = am.list("");
            for (int i = 0; i < array.length; i++) {
                if (array[i].contains(fileName)) {
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    public static boolean checkManifestActivity(Context context,String classname){

        try{
            PackageManager pm= context.getPackageManager();
            // GET_ACTIVITIES is required for packageinfo.activities to be filled in with the
            // declared activities.
            PackageInfo packageinfo=pm.getPackageInfo(context.getPackageName(),PackageManager.GET_ACTIVITIES);
            ActivityInfo[] activityInfos=packageinfo.activities;
            boolean isReg=false;
            for(ActivityInfo ai : activityInfos){
                String name=ai.name;
                // Substring match on the fully qualified name, so a short name such as
                // "MainActivity" matches "com.example.MainActivity".
                if(name.contains(classname)){
                    isReg=true;
                    break;
                }
            }
            return isReg;
        }catch (PackageManager.NameNotFoundException e) {
            return  false;
        }
    }

    public static boolean checkManifestProvider(Context context,String classname){

        try {
            // The class must be loadable in this process; a ClassNotFoundException falls to the
            // generic catch and the method returns false.
            Class<?> aclass = Class.forName(classname);
            ComponentName componentName = new ComponentName(context, aclass);
            ProviderInfo providerInfo = context.getPackageManager()
                    .getProviderInfo(componentName, 0);
            String rclassname = providerInfo.name;
            // True only when the registered provider name equals classname exactly.
            return rclassname.equals(classname);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;

        }catch (Exception e1) {
            e1.printStackTrace();
        }
        return  false;
    }


    public static boolean checkManifestService(Context context,String classname){
        try {
            Class<?> aclass = Class.forName(classname);
            ComponentName componentName = new ComponentName(context, aclass);
            // An undeclared service throws NameNotFoundException and a missing class throws
            // ClassNotFoundException; the catch maps both to false.
            ServiceInfo info = context.getPackageManager().getServiceInfo(componentName, PackageManager.GET_META_DATA);
            if (info != null)
                return true;
            else
                return false;

        } catch (Exception e) {

            return false;
        }
    }
    /**
     * getIdentifier returns 0 when no resource matches, so for example type "drawable" with
     * resname "icon" yields true only if that drawable exists in this package.
     */
    public static boolean getResourcesId(Context context,String type,String resname){
        Resources resources= context.getResources();
        int resid=resources.getIdentifier(resname,type,context.getPackageName());
        if(resid!=0){
            return true;
        }
        return false;
    }

}

/*
 * Gets the device OAID from an MSA identifier library through reflection alone, so the code builds
 * and runs whether or not that library is packaged. init either calls JLibrary.InitEntry or, when
 * that class is absent, loads the msaoaidsec native library if it is present. getOaid returns the
 * cached OAID at once; otherwise realGetOAID tries three library API shapes in turn, labelled
 * 1.0.13, 2.0.0 and 1.0.25 in its logs. Each shape registers a dynamic Proxy listener that reports
 * the id. A later attempt runs only while OAID is still null, and the callback can be called more
 * than once, sometimes with null.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class OAIDReflexUtil {
    private static final String TAG = OAIDReflexUtil.class.getSimpleName();

    //assets 的证书文件名称
    private static String ASSET_FILE_NAME_CERT = ".cert.pem";
    /**
     * Process-wide cache set by any successful listener callback. Once it is non-null, getOaid
     * answers without touching the library.
     */
    public static String OAID = null;

    private static boolean isDebug = false;//是否开启LOG
    /**
     * Remembers a successful InitCert so the certificate is loaded only once per process; a
     * failure leaves it false, and the next attempt retries.
     */
    private static boolean initCert = false;//证书是否已初始化
    /**
     * Like initCert, this keeps setGlobalTimeout from being called again once it has returned
     * true.
     */
    private static boolean globalTimeout = false;

    //初始化
    public static void init(Context context) {
        try {
            Class<?> jLibraryclass = Class.forName("com.bun.miitmdid.core.JLibrary");
            Method initEntry = jLibraryclass.getMethod("InitEntry", Context.class);
            initEntry.invoke(null, context);
            Logger("======\u521d\u59cb\u5316 oaid 1.0.13======");
        }catch (ClassNotFoundException e){
            try{
                // The check matches by substring, so a packaged "libmsaoaidsec.so" counts.
                // System.loadLibrary fails with UnsatisfiedLinkError, an Error that these
                // Exception catches don't handle, so this check is what avoids that failure.
                boolean isExist = soFileExist(context,"msaoaidsec");
                if (isExist) {
                    Logger("------msaoaidsec.so exist");
                    System.loadLibrary("msaoaidsec");
                } else {
                    Logger("------msaoaidsec.so not exist");
                }
            }catch ( Exception e1){
                e1.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public interface OAIDCallBack {
        void valid(String oaid);
    }

    //获取oaid
    public static void getOaid(final Context context, final OAIDCallBack callBack) {
        if (OAID != null) {
            callBack.valid(OAID);
            return;
        }
        // The wrapper caches each reported value before passing it on; a null leaves the cache
        // empty, so the next call tries again.
        realGetOAID(context, new OAIDCallBack() {
            @Override
            public void valid(String oaid) {
                OAID = oaid;
                callBack.valid(OAID);
            }
        });
    }

    /**
     * Tries each API shape in order, and each step fails quietly into a caught exception if its
     * classes or methods are absent. Results come back only through callBack. A step that calls
     * back with null or fails does not stop the next step while OAID is still null.
     */
    private static void realGetOAID(final Context context, final OAIDCallBack callBack) {
        print("**\u4ee5\u4e0b\u9519\u8bef\u4fe1\u606f\u53ef\u5ffd\u7565**");
        try {
            //尝试1.0.13
            Class<?> idListener = Class.forName("com.bun.supplier.IIdentifierListener");
            Class<?> sdkHelper = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            Method method = sdkHelper.getMethod("InitSdk", Context.class, boolean.class, idListener);
            Object code = method.invoke(null, context, true,
                    Proxy.newProxyInstance(idListener.getClassLoader(), new Class[]{idListener},
                            new InvocationHandler() {
                                public final Object invoke(Object proxy, Method method, Object[] args) {
                                    // The proxy receives every interface call, including Object
                                    // methods such as toString, so everything except OnSupport
                                    // returns null. The name must match exactly: this shape uses
                                    // "OnSupport" and the 2.0.0 shape uses "onSupport".
                                    if (method == null || !"OnSupport".equals(method.getName()) || args == null) {
                                        return null;
                                    }
                                    try {
                                        // Index 1 because this listener's method is
                                        // OnSupport(boolean, IdSupplier), the same shape OaIdUtils
                                        // implements directly.
                                        Object supplier = args[1];
                                        if (supplier != null) {
                                            Class<?> supplier2 = Class.forName("com.bun.supplier.IdSupplier");
                                            Method invoke = supplier2.getMethod("isSupported");
                                            Boolean isSupport = (Boolean) invoke.invoke(supplier);
                                            // Unboxing a null Boolean throws; that, like any
                                            // reflection failure here, is caught below and
                                            // reported as a null OAID.
                                            if (isSupport) {
                                                //支持，获取id
                                                Method method3 = supplier2.getMethod("getOAID");
                                                String oaId = (String) method3.invoke(supplier);
                                                OAID = oaId;
                                                callBack.valid(OAID);
                                                Logger("" + "oaid 1.0.13: OnSupport get oaid success oaid " + oaId);
                                            } else {
                                                callBack.valid(null);
                                                Logger("oaid 1.0.13: OnSupport with nothing");
                                            }
                                        }

                                    } catch (Exception e) {
                                        callBack.valid(null);
                                        Logger("oaid 1.0.13: OnSupport Exception ", e);
                                    }
                                    return null;
                                }
                            }));
            // A non-Integer return throws ClassCastException, which the outer catch only logs,
            // even if the listener has already called back.
            int intCode = (int) code;
            Logger("oaid 1.0.13: InitSdk Code " + String.valueOf(intCode));
        } catch (Exception e) {
            Logger("oaid 1.0.13: get Exception ", e);
        }
        // OAID is set here only if the listener ran inside InitSdk; if the library reports later,
        // the next attempt starts anyway.
        if (OAID != null) {
            return;
        }

        try {
            //尝试2.0.0
            Class<?> certChecker = Class.forName("com.bun.miitmdid.core.CertChecker");
            Class<?> sdkHelper = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            Class<?> idListener = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");

            ASSET_FILE_NAME_CERT = context.getPackageName()+".cert.pem";
            //拿到certPem证书
            boolean certExists = assetsFileExist(context,ASSET_FILE_NAME_CERT);
            // A missing certificate is only logged, and InitCert still receives whatever
            // loadPemFromAssetFile returns.
            if (!certExists) {
                //无证书
                Logger( " oaid \u8bc1\u4e66\u4e0d\u5b58\u5728:" + ASSET_FILE_NAME_CERT);
            }

            if (!initCert) {
                Method InitCert = sdkHelper.getMethod("InitCert", Context.class, String.class);
                initCert = (boolean) InitCert.invoke(null, context, loadPemFromAssetFile(context,ASSET_FILE_NAME_CERT));
            }

            Logger("initCert:" + (initCert ? " cert init success(\u8bc1\u4e66\u521d\u59cb\u5316\u6210\u529f) " : " cert init failed(\u8bc1\u4e66\u521d\u59cb\u5316\u5931\u8d25)"));

            if (initCert) {

                if (!globalTimeout) {
                    Method setGlobalTimeout = sdkHelper.getMethod("setGlobalTimeout", long.class);
                    // The int 5000 is widened to the long parameter by reflective invocation.
                    globalTimeout = (Boolean) setGlobalTimeout.invoke(null, 5000);
                }

                Method InitSdk1 = sdkHelper.getMethod("InitSdk", Context.class, boolean.class, idListener);
                Object code1 = InitSdk1.invoke(null, context, true,
                        Proxy.newProxyInstance(idListener.getClassLoader(), new Class[]{idListener},
                                new InvocationHandler() {
                                    public final Object invoke(Object proxy, Method method, Object[] args) {
                                        if (method == null || !"onSupport".equals(method.getName()) || args == null) {
                                            return null;
                                        }
                                        try {
                                            // Index 0 because in this shape the supplier is the
                                            // first argument.
                                            Object supplier = args[0];
                                            if (supplier != null) {
                                                Class<?> supplier2 = Class.forName("com.bun.miitmdid.interfaces.IdSupplier");

                                                Method invoke = supplier2.getMethod("isSupported");
                                                Boolean isSupport = (Boolean) invoke.invoke(supplier);
                                                if (isSupport) {
                                                    //支持，获取id
                                                    Method method3 = supplier2.getMethod("getOAID");
                                                    String oaId = (String) method3.invoke(supplier);
                                                    callBack.valid(oaId);
                                                    OAID = oaId;
                                                    Logger("" + "oaid 2.0.0 get oaid success oaid \uff1a"+ oaId);
                                                } else {
                                                    callBack.valid(null);
                                                    Logger("oaid 2.0.0: OnSupport with nothing");
                                                }
                                            }
                                        } catch (Exception e) {
                                            callBack.valid(null);
                                            Logger("oaid 2.0.0: OnSupport Exception ", e);
                                        }
                                        return null;
                                    }
                                }));
                int intCode = (int) code1;
                Logger("oaid 2.0.0 InitSdk Code:" + String.valueOf(intCode));
            } else {
                Logger("oaid 2.0.0: cer init failed(\u8bc1\u4e66\u521d\u59cb\u5316\u5931\u8d25)");
                // A certificate failure reports null, then control falls through to the 1.0.25
                // attempt because OAID is still null.
                callBack.valid(null);
            }


        } catch (Exception e) {
            Logger("oaid 2.0.0: get Exception ", e);
        }
        if (OAID != null) {
            return;
        }

        try {
            //尝试1.0.25
            Class<?> mainMdidSdk = Class.forName("com.bun.miitmdid.core.MainMdidSdk");
            Class<?> sdkHelper1 = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            Class<?> idListener2 = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
            Method InitSdk2 = sdkHelper1.getMethod("InitSdk", Context.class, boolean.class, idListener2);
            Object code2 = InitSdk2.invoke(null, context, true,
                    Proxy.newProxyInstance(idListener2.getClassLoader(), new Class[]{idListener2},
                            new InvocationHandler() {
                                public final Object invoke(Object proxy, Method method, Object[] args) {
                                    if (method == null || !"OnSupport".equals(method.getName()) || args == null) {
                                        return null;
                                    }
                                    try {
                                        // Taking the last argument finds the supplier whether the
                                        // signature puts it first or second.
                                        Object supplier = args[args.length - 1];
                                        if (supplier != null) {
                                            Class<?> supplier2 = Class.forName("com.bun.miitmdid.interfaces.IdSupplier");

                                            Method invoke = supplier2.getMethod("isSupported");
                                            Boolean isSupport = (Boolean) invoke.invoke(supplier);
                                            if (isSupport) {
                                                //支持，获取id
                                                Method method3 = supplier2.getMethod("getOAID");
                                                String oaId = (String) method3.invoke(supplier);
                                                Logger("oaid 1.0.25 \uff1a "+ oaId);
                                                callBack.valid(oaId);
                                                OAID = oaId;
                                                Logger("oaid 1.0.25\uff1aget oaid success");
                                            } else {
                                                callBack.valid(null);
                                                Logger("oaid 1.0.25 \uff1aOnSupport with nothing");
                                            }
                                        }

                                    } catch (Exception e) {
                                        callBack.valid(null);
                                        Logger("oaid 1.0.25 \uff1aOnSupport Exception ", e);

                                    }
                                    return null;
                                }
                            }));
            int intCode = (int) code2;
            Logger("oaid 1.0.25: InitSdk Code :" + String.valueOf(intCode));
        } catch (Exception e) {
            Logger("oaid 1.0.25: get Exception ", e);
            // Unlike the first two steps, this last step reports null when setup fails, so the
            // caller always hears back from a failed chain.
            callBack.valid(null);
        }


        print("**\u4ee5\u4e0a\u9519\u8bef\u4fe1\u606f\u53ef\u5ffd\u7565**");
    }


    private static void commonOAIDFun(Context context, OAIDCallBack callBack) {

    }

    public static void Logger(String text, Throwable e) {
        // Log output appears only when isDebug is true; it starts false and nothing in this class
        // changes it.
        if (isDebug)
            Log.e("OAIDReflex", String.valueOf(text), e);
    }

    public static void Logger(String text) {
        if (isDebug)
            Log.e("OAIDReflex", String.valueOf(text));
    }

    public static void print(String text) {
        if (isDebug) {
            Log.d("", "=================================================================");
            Log.d("", "=======================" + text + "=======================");
            Log.d("", "=================================================================");
        }

    }

    /**
     * Lists only the top level of the assets folder and compares exact names after trimming the
     * requested one. A null listing or any exception returns false.
     */
    public static boolean assetsFileExist(Context context, String assetFileName) {
        try {
            String[] assets = context.getAssets().list("");
            if (assets == null) {
                return false;
            }
            for (String asset : assets) {
                if (asset.equals(assetFileName.trim())) {
                    return true;
                }
            }
            return false;
        } catch (Exception re) {
            return false;
        }
    }

    /**
     * Scans the app's native library directory for any file name containing soName. A missing
     * directory, a null listing or any exception returns false.
     */
    public static boolean soFileExist(Context context, String soName) {
        try {
            Logger("nativeLibraryDir:" + context.getApplicationInfo().nativeLibraryDir);
            File file = new File(context.getApplicationInfo().nativeLibraryDir);
            String[] soFileNames = file.list();
            if (soFileNames == null) {
                return false;
            }
            for (String soFileName : soFileNames) {
                if (soFileName.contains(soName.trim())) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Reads the asset line by line and adds '\n' after each line, so the text always ends with a
     * newline. On IOException it logs and falls through to the return after the catch.
     */
    static String loadPemFromAssetFile(Context context,String assetName) {
        try {
            InputStream in = context.getAssets().open(assetName);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String line;
            StringBuilder builder = new StringBuilder();
            while ((line = br.readLine()) != null) {
                builder.append(line);
                builder.append('\n');
            }
            return builder.toString();
        }catch (IOException e){
            Log.e(TAG, "loadPemFromAssetFile failed");
        }
        return "";
    }

}

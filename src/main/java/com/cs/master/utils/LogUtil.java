/*
 * Wraps android.util.Log with on/off switches and call-site tagging. Every public i, d, v, e
 * overload and each 4CP variant goes to one private method per level, which weighs a debug
 * argument against the static isProLogFlag and then prefixes the message with the caller found by
 * getFunctionName. setProLog and setCPLogDebug change these switches for all later calls.
 */
package com.cs.master.utils;

import android.util.Log;

public class LogUtil
{
    public static final String TAG = "libMaster";
    /**
     * When true, every overload logs; when false, only calls that pass debug true do.
     */
    private static boolean isProLogFlag = false;
    /**
     * Gates only the 4CP methods and defaults to true, so they log until setCPLogDebug(false) is
     * called.
     */
    private static boolean cpDebug = true;
  /*2 = Log.VERBOSE,
	3 = Log.DEBUG,
	4 = Log.INFO,
	5 = Log.WARN,
	6 = Log.ERROR*/
    private static final int logLevel = Log.VERBOSE;
    
    public class UserName {
    	public static final String DEFAULT = "default";
    	public static final String TONY = "Robin";
    }
    
    public static void setProLog(boolean isLog){
    	isProLogFlag = isLog;
    }
    
    public static void setCPLogDebug(boolean isLog){
    	cpDebug = isLog;
    }

    /**
     * One-argument overloads pass debug true and the libMaster tag, so they log however
     * isProLogFlag is set.
     */
    public static void i(String content)
    {
        logI(true, UserName.DEFAULT, TAG, content);
    }

    /**
     * Overloads taking a class name use it as the log tag and pass debug false, so they log only
     * after setProLog(true).
     */
    public static void i(String className, String content)
    {
        logI(false, UserName.DEFAULT,className, content);
    }
    
    public static void i(String userName, String className, String content)
    {
        logI(false, userName,className, content);
    }

    public static void d(String content)
    {
        logD(true, UserName.DEFAULT, TAG, content);
    }

    public static void d(String className, String content)
    {
        logD(false, UserName.DEFAULT, className, content);
    }
    
    public static void d(String userName, String className, String content)
    {
        logD(false, userName, className, content);
    }


    public static void v(String content)
    {
        logV(true, UserName.DEFAULT, TAG, content);
    }

    public static void v(String className, String content)
    {
        logV(false, UserName.DEFAULT, className, content);
    }
    
    public static void v(String userName, String className, String content)
    {
        logV(false, userName, className, content);
    }

    public static void e(String content)
    {
        logE(true, UserName.DEFAULT, TAG, content);
    }

    public static void e(String className, String content)
    {
        logE(false, UserName.DEFAULT, className, content);
    }
    
    public static void e(String userName, String className, String content)
    {
        logE(false, userName, className, content);
    }

    /**
     * The 4CP variants use the libMaster tag and default user name, gated by cpDebug instead of a
     * fixed value.
     */
    public static void i4CP(String content){
    	logI(cpDebug, UserName.DEFAULT, TAG, content);
    }

    public static void d4CP(String content){
    	logD(cpDebug, UserName.DEFAULT, TAG, content);
    }


    public static void v4CP(String content){
    	logV(cpDebug, UserName.DEFAULT, TAG, content);
    }

    public static void e4CP(String content){
    	logE(cpDebug, UserName.DEFAULT, TAG, content);
    }

    private static void logI(boolean debug, String userName,String className, String content)
    {

        // A message is written when either the global flag or the caller's debug argument is true.
        if ( ! (isProLogFlag || debug) ){
			return;
		}
    	
		String funName = getFunctionName(userName);
		// Falls back to the bare content when no caller frame is found.
		if (funName != null) {
			Log.i(className, funName + " - " +content);
		}
		else
		{
			Log.i(className, content.toString());
		}
    }

    private static void logD(boolean debug, String userName,String className, String content)
    {

        if ( ! (isProLogFlag || debug) ) return;
    	
		String funName = getFunctionName(userName);
		if (funName != null) {
			Log.d(className, funName + " - " + content);
		}
		else
		{
			Log.d(className, content.toString());
		}
    }


    private static void logV(boolean debug, String userName,String className, String content)
    {

        if ( ! (isProLogFlag || debug) ) return;
    	
		String funName = getFunctionName(userName);
		if (funName != null) {
			Log.v(className, funName + " - " + content);
		}
		else
		{
			Log.v(className, content.toString());
		}
    }

    private static void logE(boolean debug, String userName,String className, String content)
    {

        if ( ! (isProLogFlag || debug)) return;
    	
		String funName = getFunctionName(userName);
		if (funName != null) {
			Log.e(className, funName + " - " + content);
		}
		else
		{
			Log.e(className, content.toString());
		}
    }

    // first stack frame outside Thread and LogUtil, formatted as "@@user@@[ thread: file:line method ]"
    private static String getFunctionName(String userName) {
        // The trace begins with the getStackTrace frames themselves, so native frames and those of
        // Thread and LogUtil are skipped to reach the first caller outside this class.
        StackTraceElement[] sts = Thread.currentThread().getStackTrace();
                 
        if (sts == null) {
                return null;
        }
                 
        for (StackTraceElement st : sts) {
            if (st.isNativeMethod()) {
                continue;
           }
           if (st.getClassName().equals(Thread.class.getName())) {
                continue;
           }
           if (st.getClassName().equals(LogUtil.class.getName())) {
                continue;
           }
           return "@@"+userName+"@@[ " + Thread.currentThread().getName() + ": "
                + st.getFileName() + ":" + st.getLineNumber() + " "
                + st.getMethodName() + " ]";
        }
        return null;
    }
}

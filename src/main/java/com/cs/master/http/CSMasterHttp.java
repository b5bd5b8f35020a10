/*
 * Holds the SDK's server addresses as static strings built from BASE_URL, plus a debug flag that
 * selects between production and test targets for login verification and payment. The derived URLs
 * are concatenated once during static initialization, so a later change to BASE_URL does not alter
 * them. The getters return the production URL when isDebug is true and the matching test string
 * otherwise.
 */
package com.cs.master.http;

import java.util.HashMap;
import java.util.Map;

public class CSMasterHttp {

    /**
     * Defaults to true, so the getters return production URLs until setIsDebug(false) is called;
     * setting it to null makes the getters throw NullPointerException on unboxing.
     */
    public static Boolean isDebug = true;

    public static String BASE_URL = "https://api.sdk.example/";
    public static String TEST_URL = "http://test.sdk.example/";
    public static String NEW_URL = "";

    public static Map<String,String> urlMap = new HashMap<String, String>();

    public static String URL_UPDATE_GAME = BASE_URL + "api/sdk.php?";
    public static String FLOAT_URL = BASE_URL + "api/sdk.php?";

    public static String URL_ACTIVE_GAME = BASE_URL + "api/tj.php?";

    public static String URL_FLOAT = BASE_URL + "h5/nav.php?";

    public static final String URL_TEST_LOGIN = BASE_URL + "login.php?";

    public static String URL_ENTER_DATA = BASE_URL + "api/tj.php?";

    public static String URL_Report_Role=BASE_URL + "api.php?m=game&c=ReportRole&a=push";

    public static String URL_COMMIT_LOG = BASE_URL + "form/submit.php";

    /**
     * CSMasterLoginAsyTask compares request URLs against this with startsWith to decide whether to
     * save cookies, so its exact text matters.
     */
    public static String URL_LOGIN_VERIFY = BASE_URL + "api/combine_sdk/login.php?";

    public static String URL_LOGIN_VERIFY_NEW = BASE_URL + "api.php?m=channelBlend&c=index&a=login";

    public static final String URL_PAY = BASE_URL + "api/combine_sdk/pay.php?";

    public static final String URL_PAY_NEW = BASE_URL + "api.php?m=channelBlend&c=index&a=preOrder";

    public static String URL_SWITCH_PAY = BASE_URL + "api/sdk.php?";

    public static String URL_DEVICEID = BASE_URL + "api/get_unique_id.php?prefix=csgame_";

    public static String URL_OFFICIAL = BASE_URL + "pay.php?";

    public static String URL_YSDK_PAY = BASE_URL + "api/combine_sdk/ysdk/pay.php?";

    public static String URL_HUAWEI_PAY = "http://pay.sdk.example/api/combine_sdk/pay/callback/huawei4.php";

    public static String TRANSFER_DOMAIN_NAME = "https://gateway.sdk.example";
    /**
     * Relay gateway address; login tasks post here and carry the real API path in a request
     * header.
     */
    public static String URL_SWITCH = TRANSFER_DOMAIN_NAME + "/api/gateway/android/cgi";

    public static final String KEY_PERMISSION_URL = (BASE_URL + "api.php?m=Sdk&c=Customapi&a=getSdkCfg");

    /**
     * Test-mode targets, initialized as empty strings; both login-verify getters fall back to
     * URL_TEST_LOGIN_VERIFY and both pay getters to URL_TEST_PAY.
     */
    public static String URL_TEST_LOGIN_VERIFY = "";

    public static String URL_TEST_PAY = "";

    public static void setIsDebug(Boolean debug) {
        isDebug = debug;
    }

    public static Boolean getIsDebug() {
        return isDebug;
    }

    /**
     * Example: with isDebug true this returns URL_LOGIN_VERIFY; after setIsDebug(false) it returns
     * URL_TEST_LOGIN_VERIFY.
     */
    public static String getUrlLoginVerify(){
        if(isDebug){
            return URL_LOGIN_VERIFY;
        }else{
            return URL_TEST_LOGIN_VERIFY;
        }
    }


    public static String getUrlLoginVerifyNew(){
        if(isDebug){
            return URL_LOGIN_VERIFY_NEW;
        }else{
            return URL_TEST_LOGIN_VERIFY;
        }
    }

    public static String getUrlPay(){
        if(isDebug){
            return URL_PAY;
        }else{
            return URL_TEST_PAY;
        }
    }

    public static String getUrlPayNew(){
        if(isDebug){
            return URL_PAY_NEW;
        }else{
            return URL_TEST_PAY;
        }
    }


}

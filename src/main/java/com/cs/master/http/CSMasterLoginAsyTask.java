/*
 * Runs one HTTP request off the main thread with HttpURLConnection, making up to three attempts,
 * and delivers the body to a CSMasterHttpCallBack on the main thread. doPost and doGET store the
 * callback and header type and start execute; a third execute argument tells doInBackground to
 * send GET instead of POST. POST sends the parameter map as a JSON body and names the target API
 * in an Api-Name header. A status-200 body is read as UTF-8, and cookies from login-verify URLs
 * are saved to AppPreference. The callback gets at most one of onResponse or onCancel and is then
 * cleared.
 */
package com.cs.master.http;

import android.os.AsyncTask;
import android.util.Log;

import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.master.utils.AppPreference;
import com.cs.master.utils.CSAsyncTaskUtil;
import com.cs.master.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CSMasterLoginAsyTask extends AsyncTask<Object, Void, String> {
    private static final String TAG = "task";
    private static final String SERVLET_POST = "POST";
    private static final int BUFFER_SIZE = 8192;
    private static final int TIME_OUT = 15 * 1000;
    private static final int MAX_RETRY_TIME = 3;
    /**
     * Used for the Api-Name header; the POST branch calls equals on it, so a null here ends each
     * attempt in the generic catch.
     */
    private String requestHeaderType;
    private CSMasterHttpCallBack callBack;

    /**
     * Counts attempts in doInBackground; an AsyncTask instance executes only once, so each task
     * starts at zero.
     */
    private int retryCount;

    /**
     * Replacing a null paramMap with an empty map keeps prepareParam from dereferencing null; the
     * two execute arguments select the POST branch.
     */
    public void doPost(String url, Map<String, Object> paramMap, String type, CSMasterHttpCallBack callBack){
        requestHeaderType = type;
        this.callBack = callBack;
        execute(url, paramMap == null ? new HashMap<String, Object>() : paramMap);
    }

    public void doGET(String url, Map<String, Object> paramMap, String type, CSMasterHttpCallBack callBack){
        requestHeaderType = type;
        this.callBack = callBack;
        // The extra "GET" makes args.length 3, which selects the GET branch; its value is never
        // read.
        execute(url, paramMap == null ? new HashMap<String, Object>() : paramMap, "GET");
    }

    @Override
    protected String doInBackground(Object... args) {
        String result = null;
        int code = 0;
        // The loop stops on the first attempt that yields a body, after any attempt that got
        // status 200 even if reading then failed, or after three attempts. Example: two
        // IOExceptions then a readable 200 leave retryCount at 3 and return the body.
        while(result == null && code != HttpURLConnection.HTTP_OK && retryCount < MAX_RETRY_TIME){
            // Checked only at the start of each attempt, so a cancel arriving mid-attempt takes
            // effect when that attempt ends.
            if(isCancelled()) {
                return null;
            }
            try {

                // A fresh accept-all CookieManager is installed as the process-wide default on
                // every attempt, so this connection's cookies land in manager's store, which is
                // read after a 200.
                java.net.CookieManager manager = new java.net.CookieManager();
                manager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
                CookieHandler.setDefault(manager);


                // The connection uses the URL rewritten by CSAsyncTaskUtil.replaceUrl, while
                // cookie saving below matches the unrewritten args[0].
                String urlpath = CSAsyncTaskUtil.replaceUrl((String)args[0]);
                URL url = new URL(urlpath);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                setCookie(conn);

                conn.setConnectTimeout(TIME_OUT);
                conn.setReadTimeout(TIME_OUT);
                // 设置参数
                if(args.length <= 2) {
                    // 是否输入参数
                    conn.setDoOutput(true);
                    // This branch runs when args has at most two elements, i.e. for doPost.
                    conn.setUseCaches(false);
                    conn.setRequestMethod(SERVLET_POST);
                    conn.setInstanceFollowRedirects(true);
                    conn.setRequestProperty("Api-Name",requestHeaderType);
                    // Only the "/api/qq_group.php" path is marked GET in the Api-Method header;
                    // the body is still sent by POST either way.
                    if (requestHeaderType.equals("/api/qq_group.php")){
                        conn.setRequestProperty("Api-Method","GET");
                    }else {
                        conn.setRequestProperty("Api-Method","POST");
                    }
                    conn.setRequestProperty("Charset", "UTF-8");
                    conn.connect();

                    // args[1] is cast to HashMap; a Map of another class throws
                    // ClassCastException, which the generic catch turns into a failed attempt.
                    String param = prepareParam((HashMap<String, Object>)args[1]);
                    LogUtil.i("请求参数：" + param);

                    DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
                    // The JSON text is written as UTF-8; an empty map sends an empty body.
                    dos.write(param.getBytes("UTF-8"));
                    dos.flush();
                    dos.close();
                }else{
                    // The GET branch writes nothing from args[1]; only the URL itself is
                    // requested.
                    conn.setUseCaches(false);
                    conn.setRequestMethod("GET");
                    conn.setRequestProperty("Charset", "UTF-8");
                    conn.connect();
                }

                // Any status other than 200 is logged and the loop retries while attempts remain.
                code = conn.getResponseCode();
                if(code == HttpURLConnection.HTTP_OK){
                    CookieStore cookieJar =  manager.getCookieStore();
                    // Cookies are saved before the body is read, so they are stored even if
                    // reading then fails.
                    responseUpdateCookieHttpURL(cookieJar, (String)args[0]);

                    // 获取返回的数据
                    byte[] data = readStream(conn.getInputStream());
                    result = new String(data, "UTF-8");
                }else{
                    LogUtil.e("请求失败:" +code);
                }
            }catch (ProtocolException e) {
                Log.e("libMaster", "CSMasterAsyTask-ProtocolException");
                result = null;
            }catch (IOException e) {
                Log.e("libMaster", "CSMasterAsyTask-IOException:" + e.toString());
                // Only a plain IOException calls CSAsyncTaskUtil.updateHost() before the next
                // attempt; ProtocolException is caught first and skips it.
                CSAsyncTaskUtil.updateHost();
            } catch (Exception e) {
                result = null;
                Log.e("libMaster", "CSMasterAsyTask-Exception" + e.toString());
            }
            // Incremented after every attempt, successful or not.
            retryCount++;
        }
        return result;
    }

    @Override
    protected void onPostExecute(String str) {
        super.onPostExecute(str);
        // Nothing is delivered once the task is cancelled; clearing callBack afterwards keeps
        // onCancelled from firing a second callback.
        if(callBack != null && !isCancelled()){
            LogUtil.i("网络请求 Execute："+str);
            if(str != null){
                callBack.onResponse(str);
            }else{
                // A null result, from exhausted attempts or a failed read, is reported as
                // onCancel, the same call used for cancellation.
                callBack.onCancel();
            }
            callBack = null;
        }

    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if(callBack != null){
            Log.e("libMaster", "网络请求:onCancelled()");
            callBack.onCancel();
            callBack = null;
        }
    }

    /**
     * Serializes the map as one flat JSON object; an empty map gives "" rather than "{}". A value
     * that JSONObject.put rejects is logged and left out, and a null value leaves its key absent.
     */
    private static String prepareParam(Map<String, Object> paramMap)
    {
        JSONObject jsonObject = new JSONObject();
        if (paramMap.isEmpty())
        {
            return "";
        } else
        {
            for (String key : paramMap.keySet()) {
                Object value = paramMap.get(key);
                try {
                    jsonObject.put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return jsonObject.toString();
        }
    }


    // 从输入流中获取字节数组
    private static byte[] readStream(InputStream is) throws IOException
    {
        // Copies the stream in 1024-byte chunks until end of stream, then closes it, so the caller
        // need not.
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int len;
        while ((len = is.read(buffer)) != -1)
        {
            bos.write(buffer, 0, len);
        }
        byte[] data = bos.toByteArray();
        is.close();
        bos.close();
        return data;
    }

    public static CSMasterLoginAsyTask newInstance(){
        return new CSMasterLoginAsyTask();
    }

    /**
     * Empty, so no cookie is added to outgoing requests.
     */
    private void setCookie(HttpURLConnection httpURLConnection){
    }

    /**
     * Only for URLs starting with CSMasterHttp.URL_LOGIN_VERIFY are cookies joined as name=value
     * pairs each ending in ';' and saved under "login_verify"; e.g. cookies a=1 and b=2 give
     * "a=1;b=2;", and an empty cookie list saves "". Any other URL writes nothing.
     */
    private void responseUpdateCookieHttpURL(CookieStore cookieJar, String urlpath) {

        List<HttpCookie> list = cookieJar.getCookies();

        StringBuffer sb = null;
        if(urlpath.startsWith(CSMasterHttp.URL_LOGIN_VERIFY)){
            StringBuffer cookie = null;
            if (sb == null) {
                cookie = new StringBuffer();
            }
            for (HttpCookie c : list) {
                String key = c.getName();
                String val = c.getValue();
                cookie.append(key + "=" + val + ";");
            }
            sb = cookie;
        }
        if (sb != null){
            AppPreference.instance().putString("login_verify", sb.toString());
        }
    }

}

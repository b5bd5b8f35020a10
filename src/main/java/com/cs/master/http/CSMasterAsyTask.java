/*
 * Runs one HTTP request off the main thread and delivers the body to a CSMasterHttpCallBack on the
 * main thread. doPost or doGET stores the callback and calls execute. doInBackground then makes up
 * to three attempts, writing a form body for POST and, for the role report URL, adding stored
 * cookies and a CSRFAUTH header. Each reply's Set-Cookie headers go into one static CookieManager
 * shared by all instances. onPostExecute or onCancelled fires the callback once and clears it.
 */
package com.cs.master.http;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.master.utils.AppPreference;
import com.cs.master.utils.CSAsyncTaskUtil;
import com.cs.master.utils.LogUtil;
import com.cs.csgamesdk.util.MD5;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CSMasterAsyTask extends AsyncTask<Object, Void, String> {
	
	private static final String TAG = "task";  
	private static final String SERVLET_POST = "POST";
	private static final int TIME_OUT = 30 * 1000; //超时时间
	private static final int BUFFER_SIZE = 8 * 1024; // 8 KB
	private static final int MAX_RETRY_TIME = 3; //最大重试次数
	static final String COOKIES_HEADER = "Set-Cookie";  
	/**
	 * Static, so cookies from any request's reply are sent by later role report requests from any
	 * instance.
	 */
	static CookieManager msCookieManager = new CookieManager();  
	private CSMasterHttpCallBack callBack;
	/**
	 * Counts attempts for this instance only; because an AsyncTask runs once, it starts at zero
	 * for every request.
	 */
	private int retryCount=0;
	
    public  void doPost(String url ,
    		Map<String, Object> parameter   , CSMasterHttpCallBack callBack)  {
    	this.callBack = callBack;
        if(parameter == null) {
            parameter = new HashMap<String, Object>();
        }
		// Two execute arguments select the POST branch in doInBackground, which tests
		// params.length <= 2.
		execute(url,parameter);
	}
    public  void doGET(String url ,
    		Map<String, Object> parameter   , CSMasterHttpCallBack callBack)  {
    	this.callBack = callBack;
        if(parameter == null) {
            parameter = new HashMap<String, Object>();
        }
		// The third argument only raises the count to three to pick the GET branch; the parameter
		// map is not sent with a GET.
		execute(url,parameter,"GET");
	}
	@Override
	protected String doInBackground(Object... params) { //平台接口地址
		/** http返回state */
		int responseCode = 0;
		/** http返回数据 */
		String result = null;
        // A non-200 status or an exception leaves result null and retries, up to three attempts in
        // all. A 200 whose body then fails to read ends the loop with null.
        while(result == null && responseCode != HttpURLConnection.HTTP_OK && retryCount < MAX_RETRY_TIME) {
            if(this.isCancelled()) {
                return null;
            }
            
			try {
				//更新HOST地址
				String newurl= CSAsyncTaskUtil.replaceUrl((String)params[0]);
				URL url = new URL(newurl);
				HttpURLConnection urlConn = (HttpURLConnection) url.openConnection(); //打开连接
				urlConn.setConnectTimeout(TIME_OUT);
				urlConn.setReadTimeout(TIME_OUT);
				if(params.length<=2){//兼容不同的参数传递模式  post get
					urlConn.setDoOutput(true); //true 使用post方式
					urlConn.setUseCaches(false);
					urlConn.setRequestMethod(SERVLET_POST);
					urlConn.setInstanceFollowRedirects(true);
					urlConn.setRequestProperty("Charset", "UTF-8");
					// Cookies and the CSRFAUTH header are added only when the rebuilt URL equals
					// the role report URL exactly.
					if (CSMasterHttp.URL_Report_Role.equals(newurl)) {
						if (msCookieManager.getCookieStore().getCookies().size() > 0) {
							urlConn.setRequestProperty("Cookie",
									TextUtils.join(";",  msCookieManager.getCookieStore().getCookies()));
						}

						// params[1] must be a HashMap holding jwt_token; a missing key or another
						// Map class throws, and the generic catch turns that into a failed
						// attempt.
						String jwt_token = ((HashMap<String, Object>) params[1]).get("jwt_token").toString();
						urlConn.setRequestProperty("CSRFAUTH",
								MD5.getMD5(jwt_token + System.currentTimeMillis() + Math.random() * 100));
					}
					urlConn.connect(); //开始连接
					String paramStr = prepareParam((HashMap<String, Object>) params[1]); //提交参数
					LogUtil.i("请求参数：" + paramStr);
					DataOutputStream dos = new DataOutputStream(
							urlConn.getOutputStream());
					dos.write(paramStr.getBytes("UTF-8"));
					dos.flush();
					dos.close(); // flush and close
				}else{
					urlConn.setUseCaches(false);
					urlConn.setRequestMethod("GET");
					urlConn.setRequestProperty("Charset", "UTF-8");;

					urlConn.connect(); //开始连接

				}
				//获取cookie
				List<String> cookiesHeader = urlConn.getHeaderFields().get(COOKIES_HEADER);
		        if (cookiesHeader != null) {
		            for (String cookie : cookiesHeader) { 
		            	// Only the first cookie parsed from each header is kept, stored with a
		            	// null URI.
		            	msCookieManager.getCookieStore().add(null,  HttpCookie.parse(cookie).get(0));    //保存cookie
		            } 
		         }
				//获取返回数据
				responseCode = urlConn.getResponseCode();
				if (responseCode == HttpURLConnection.HTTP_OK) {
					byte[] data = readStream(urlConn.getInputStream());
					result = new String(data, "UTF-8");
				}else{
					LogUtil.e("请求失败:"+responseCode);
				}

			} catch (ProtocolException e) {
				Log.e("libMaster", "CSMasterAsyTask-ProtocolException");
				result = null;
			} catch (IOException e) {
				Log.e("libMaster", "CSMasterAsyTask-IOException:" + e.toString());
				CSAsyncTaskUtil.updateHost();
			} catch (Exception e) {
				result = null;
				Log.e("libMaster", "CSMasterAsyTask-Exception" + e.toString());
			}
			retryCount += 1;
        }
		return result;
	}
    @Override  
    protected void onPostExecute(String result) {  
        super.onPostExecute(result);
        // The isCancelled test guards against a late cancel, and clearing callBack keeps the
        // callback from firing twice.
        if(callBack != null && !isCancelled()) { //请求数据
        	LogUtil.i("Execute："+result);
            if(result != null) {
                callBack.onResponse(result);
            }else {
                callBack.onCancel();
            }
            callBack = null;
        }
    }

    /**
     * Runs instead of onPostExecute once the task is cancelled, reporting failure through
     * onCancel.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        if(callBack != null) {
            Log.e("libMaster", "网络请求:onCancelled()");
            callBack.onCancel();
            callBack = null;
        }
    }

    /**
     * 
     * @param paramMap 参数
     */
    private static String prepareParam(Map<String, Object> paramMap)
	{
		StringBuffer sb = new StringBuffer();
		if (paramMap.isEmpty()) {
			return "";
		}else {
			// Joins pairs as key=value with & and no URL encoding, in HashMap order; {a=1, b=x}
			// gives a=1&b=x or b=x&a=1, and a null value becomes the text null.
			for (String key : paramMap.keySet()) {
				Object value = paramMap.get(key);
				if (sb.length() < 1) {
					sb.append(key).append("=").append(value);
				} else {
					sb.append("&").append(key).append("=").append(value);
				}
			}
		}
		return sb.toString();
	}
	
	/**
	 * 从InputStream读取数据
	 * @param inputStream
	 * @return
	 * @throws IOException
	 *             如果底层的IO引起异常
	 */
	private static byte[] readStream(InputStream inputStream) throws IOException
	{
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		while ((len = inputStream.read(buffer)) != -1) {
			baos.write(buffer, 0, len);
		}
		byte[] data = baos.toByteArray();
		inputStream.close();
		baos.close();
		return data;
	}
	private void responseUpdateCookieHttpURL(CookieStore store,String urlpath) {
		List<HttpCookie> cookies = store.getCookies();
		StringBuffer lsCookies = null;
		// For URLs starting with the login verify URL, every stored cookie is saved as a
		// name=value; pair under login_verify; cookies a=1 and b=2 give a=1;b=2;.
		if (urlpath.startsWith(CSMasterHttp.URL_LOGIN_VERIFY)) {
			boolean lsExist = false;

			if (!lsExist) {
				lsCookies= new StringBuffer();
			}
			for (HttpCookie lsCookie:cookies) {
				String lsKey = lsCookie.getName();
				String lsValue = lsCookie.getValue();
				lsCookies.append(lsKey+"="+lsValue+";");
			}
		}
		if (lsCookies!=null) {
			AppPreference.instance().putString("login_verify", lsCookies.toString());
		}

	}
	/**
	 * An AsyncTask can execute only once, so each request needs a fresh instance.
	 */
	public static CSMasterAsyTask newInstance() {
		return new CSMasterAsyTask();
	}

	private void setCookie(HttpURLConnection urlConn) {
	}
}

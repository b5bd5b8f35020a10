/*
 * Wraps one shared AsyncHttpClient for plain GET and POST calls, and adds Context-aware variants
 * that check connectivity first and hand the response to a JAsyncHttpResponseHandler built from a
 * parser and a callback. The Class-based overloads wrap the class in a FastJsonParser. Every
 * Context overload funnels into getServerData, which picks GET or POST from the mode string.
 * Cookie stores and headers are set on that shared client, which every request method here uses.
 */
package com.cs.csgamesdk.http.work;

import android.content.Context;
import android.widget.Toast;

import com.cs.csgamesdk.http.httplibrary.AsyncHttpClient;
import com.cs.csgamesdk.http.httplibrary.AsyncHttpResponseHandler;
import com.cs.csgamesdk.http.httplibrary.JAsyncHttpResponseHandler;
import com.cs.csgamesdk.http.httplibrary.RequestParams;
import com.cs.csgamesdk.http.parserinterface.BaseParser;
import com.cs.csgamesdk.http.utils.NetWorkUtil;

import org.apache.http.client.CookieStore;

/**
 * 网络请求类
 */
public class JHttpClient {

	/**
	 * 永久缓存
	 */
	public static final Long NOT_EXPIRED = Long.MAX_VALUE;

	/**
	 * Mode strings compared by getServerData; any other value sends no request.
	 */
	public static final String POST = "post";
	public static final String GET = "get";

	/**
	 * Created once when the class loads and shared by all callers, so headers and cookies added
	 * through this class persist across requests.
	 */
	private static AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();

	public static void post(String url, RequestParams requestParams,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		mAsyncHttpClient.post(url, requestParams, asyncHttpResponseHandler);
	}

	public static void get(String url, RequestParams requestParams,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		mAsyncHttpClient.get(url, requestParams, asyncHttpResponseHandler);
	}

	public static void setCookieStore(CookieStore cookieStore) {
		mAsyncHttpClient.setCookieStore(cookieStore);
	}

	public static void addHeader(String header, String value) {
		mAsyncHttpClient.addHeader(header, value);
	}

	/**
	 * A missing parser throws before the network check. When the device is offline, a toast is
	 * shown and the method returns without invoking dataCallback at all.
	 */
	private static <T> void getServerData(Context context, String url,
			RequestParams requestParams, BaseParser<T> baseParser, String model, DataCallback<T> dataCallback) {

		if (baseParser == null) {
			throw new RuntimeException(
					"BaseParse equals to null ,Please send a data parser");
		}

        if (!NetWorkUtil.isConnected(context)) {
            Toast.makeText(context, "网络不可用", Toast.LENGTH_SHORT).show();
            return;
        }
		
		// A null mode, or one that is neither "get" nor "post", falls through both branches and
		// silently makes no request.
		if (model != null && model.equals(JHttpClient.GET)) {
	        get(url, requestParams, new JAsyncHttpResponseHandler(baseParser, dataCallback));
		} else if (model != null && model.equals(JHttpClient.POST)) {
		    post(url, requestParams, new JAsyncHttpResponseHandler(baseParser, dataCallback));
		}
	}
	

	public static <T> void post(Context context, String url,
			RequestParams requestParams, BaseParser<T> baseParser, DataCallback<T> dataCallback) {
	    getServerData(context, url, requestParams, baseParser, JHttpClient.POST, dataCallback);
	}
	
	/**
	 * 将服务器端返回的数据转换成一个javaBean对象
	 */
	public static <T> void get(Context context, String url,
			RequestParams requestParams, BaseParser<T> baseParser, DataCallback<T> dataCallback) {
	    getServerData(context, url, requestParams, baseParser, JHttpClient.GET, dataCallback);
	}
	
	/**
	 * Convenience overload: the class is wrapped in a new FastJsonParser for each call before
	 * taking the same POST path.
	 */
	public static <T> void post(Context context, String url,
			RequestParams requestParams, Class<T> t, DataCallback<T> dataCallback) {
	    getServerData(context, url, requestParams, new FastJsonParser<T>(t), JHttpClient.POST, dataCallback);
	}
	
	public static <T> void get(Context context, String url,
			RequestParams requestParams, Class<T> t, DataCallback<T> dataCallback) {
		getServerData(context, url, requestParams, new FastJsonParser<T>(t), JHttpClient.GET, dataCallback);
	}
	

    /**
     * 生成url格式
     */
    public static String getUrlWithQueryString(String url, RequestParams params) {
        // Delegates to the library's static helper, passing true as its first argument.
        return AsyncHttpClient.getUrlWithQueryString(true,url, params);
    }
}

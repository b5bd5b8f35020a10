package com.cs.master.utils;

import android.text.TextUtils;

import com.cs.master.http.CSMasterHttp;

/**
 * Host failover for the SDK's requests: the host chosen from cshostfile.json is kept in
 * CSMasterHttp.urlMap under NEW_URL and takes the place of BASE_URL in every request URL.
 */
public class CSAsyncTaskUtil {

    /**
     * Puts the current replacement host in place of BASE_URL; other URLs, or no replacement,
     * leave the URL as it is.
     */
    public static String replaceUrl(String url) {
        String host = CSMasterHttp.urlMap.get(CSMasterHttp.NEW_URL);
        // Only URLs that start with BASE_URL are rewritten: BASE_URL + "/login" becomes host +
        // "/login".
        if (TextUtils.isEmpty(host) || url == null || !url.startsWith(CSMasterHttp.BASE_URL)) {
            return url;
        }
        return host + url.substring(CSMasterHttp.BASE_URL.length());
    }

    /**
     * After a failed connection, moves on to the next host in cshostfile.json.
     */
    public static void updateHost() {
        String current = CSMasterHttp.urlMap.get(CSMasterHttp.NEW_URL);
        // With no replacement host yet, the search starts from BASE_URL.
        String next = HostFreeze.getHost(TextUtils.isEmpty(current) ? CSMasterHttp.BASE_URL : current);
        // When no next host is found, the current one stays.
        if (!TextUtils.isEmpty(next)) {
            CSMasterHttp.urlMap.put(CSMasterHttp.NEW_URL, next);
        }
    }
}

package com.cs.csgamesdk.http.utils;

import java.util.Map;

public class HttpUtil {

    /** The params as "k=v&k=v", values as given (not URL-encoded): the text that RsaTool encrypts. */
    public static String prepareParam(Map<String, Object> paramMap) {
        StringBuilder sb = new StringBuilder();
        // Pairs follow the map's iteration order. A null value is written as "null", and an empty
        // map gives "".
        for (Map.Entry<String, Object> e : paramMap.entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(e.getKey()).append("=").append(e.getValue());
        }
        return sb.toString();
    }
}

/*
 * Joins a parameter map into form-encoded text. Pairs follow the map's iteration order, so a
 * LinkedHashMap keeps insertion order.
 */
package com.cs.csgamesdk.util;

import java.net.URLEncoder;
import java.util.Map;

public class HttpUtils {

    /** "k=v&k=v" with each value URL-encoded in the given charset; "" when encoding fails. */
    public static String getRequestData(Map<String, String> params, String charset) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // The separator goes only between pairs, so {a=1, b=x y} gives "a=1&b=x+y".
                if (sb.length() > 0) {
                    sb.append("&");
                }
                // Keys are appended unencoded. A null value or an unknown charset throws, and the
                // catch returns "".
                sb.append(e.getKey()).append("=").append(URLEncoder.encode(e.getValue(), charset));
            }
        } catch (Exception e) {
            return "";
        }
        return sb.toString();
    }
}

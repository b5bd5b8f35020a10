/*
 * Fetches event metadata for an app over HTTP and reports each step as an analytics event through
 * AppLogHolder. fetchEventMeta looks up the app's access credentials in the shared companion map
 * and builds an Authorization header from them. It then hands the URL and headers to httpGet.
 * httpGet returns the response body parsed as a JSON object, or an empty object on any failure.
 * fetchEventMeta accepts the body only when its own code field is 200, and then returns its data
 * array.
 */
package com.bytedance.applog.devtools

import android.text.TextUtils
import android.util.Log
import org.json.JSONArray
import org.json.JSONObject
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.zip.GZIPInputStream
import kotlin.LazyThreadSafetyMode
import com.bytedance.applog.devtools.ResultCallback.HmacUtils

class EventMetaFetcher {
    companion object {
        /**
         * Credentials keyed by app ID; an app with no entry gets no request and an empty result.
         */
        val credentialsByAppId = mutableMapOf<String, AccessCredentials>()
        /**
         * Single shared fetcher, created on first access under a lock.
         */
        val instance: EventMetaFetcher by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { EventMetaFetcher() }
    }


    @Suppress("SameParameterValue")
    fun httpGet(path: String, headers: Map<String, String>?): JSONObject {
        val startTime = System.currentTimeMillis()
        var `in`: BufferedReader? = null
        try {
            val server = URL(path)
            val conn = server.openConnection() as HttpURLConnection
            conn.doOutput = false
            conn.requestMethod = "GET"
            if (headers != null && headers.isNotEmpty()) {
                for ((key, value1) in headers) {
                    // Headers with an empty key or value are skipped rather than sent.
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value1)) {
                        conn.addRequestProperty(key, value1)
                    }
                }
            }
            // Set after the caller's headers, so it replaces any Accept-Encoding they passed.
            conn.setRequestProperty("Accept-Encoding", "gzip")

            val responseCode = conn.responseCode
            if (responseCode == HttpURLConnection.HTTP_OK) {
                val inStream = conn.inputStream
                `in` = if ("gzip".equals(conn.contentEncoding, ignoreCase = true)) {
                    BufferedReader(InputStreamReader(GZIPInputStream(inStream)))
                } else {
                    BufferedReader(InputStreamReader(inStream))
                }
                val text = StringBuilder(inStream.available())
                var line = `in`.readLine()
                while (line != null) {
                    text.append(line).append("\n")
                    line = `in`.readLine()
                }
                val reqStatus = JSONObject()
                reqStatus.put("status", "success")
                reqStatus.put("code", responseCode)
                reqStatus.put("message", "Get http from url: $path success with ${text.length} chars")
                reqStatus.put("duration", System.currentTimeMillis() - startTime)
                AppLogHolder.instance?.onEventV3("http_get", reqStatus)
                // A body that fails to parse throws into the catch below, which sends a failed
                // http_get event after the success event already sent above.
                return JSONObject(text.toString())
            } else {
                val log = "post failed: $responseCode"
                Log.e("RestfulClient", log)

                val reqStatus = JSONObject()
                reqStatus.put("status", "failed")
                reqStatus.put("code", responseCode)
                reqStatus.put("message", "Get http from url: $path failed")
                reqStatus.put("duration", System.currentTimeMillis() - startTime)
                AppLogHolder.instance?.onEventV3("http_get", reqStatus)
                return JSONObject()
            }
        } catch (th: Throwable) {
            val log = "post error"
            Log.e("RestfulClient", log, th)

            val reqStatus = JSONObject()
            reqStatus.put("status", "failed")
            reqStatus.put("message", "Get http from url: $path error: ${th.message}")
            reqStatus.put("duration", System.currentTimeMillis() - startTime)
            AppLogHolder.instance?.onEventV3("http_get", reqStatus)
        } finally {
            // Closes the reader on every path; it is still null when the status was not 200 or the
            // connection failed.
            HmacUtils.closeQuietly(`in`)
        }
        return JSONObject()
    }

    fun fetchEventMeta(appId: String, invalidateCache: Boolean): JSONArray {
        val eventParams = JSONObject()
        eventParams.put("appId", appId)
        eventParams.put("invalidate_cache", invalidateCache)
        AppLogHolder.instance?.onEventV3("fetch_event_meta", eventParams)

        // Without credentials no request is made; the empty object below has no code field, so
        // optInt gives 0 and the result is an empty array.
        val res = if (credentialsByAppId.containsKey(appId)) {
            val credentials = credentialsByAppId[appId]
            val uri = "https://analytics.volcengineapi.com/applogdevtools/openapi/v1/app_log_meta?app_id=" + appId +
                    "" + invalidateCache + ""
            val params = mutableMapOf(
                "app_id" to appId,
                "" to invalidateCache.toString(),
                "" to "",
            )
            val headers = mutableMapOf<String, String>()
            credentials?.let {
                val accessKey = it.accessKey
                val secretKey = it.secretKey
                // Canonical request: method, path, query and body, one per line
                var canonicalRequest = ""
                // If the URL cannot be parsed, the error is only logged and canonicalRequest stays
                // empty, yet the signature is still computed over it.
                try {
                    val url = URL(uri)
                    val method = "HTTPMethod:" + "GET"
                    val canonicalUri = "CanonicalURI:" + url.path
                    val query = url.query
                    val canonicalQuery = StringBuilder("CanonicalQueryString:")
                    if (query != null) {
                        canonicalQuery.append(query)
                    }
                    canonicalRequest = method + "\n" + canonicalUri + "\n" + canonicalQuery.toString() + "\n" +
                            "CanonicalBody:" + ""
                } catch (e: Throwable) {
                    Log.e("VolcEngineAuthUtils", "canonicalRequest failed", e)
                }
                // Joins the access key, the current time in whole seconds and 86400 with slashes.
                val authPrefix = "" + accessKey + "/" + (System.currentTimeMillis() / 1000L).toInt() + "/86400"
                // hmacSha256 is first applied to the prefix and the secret key; that result and
                // the canonical request go into a second hmacSha256 call, whose output is appended
                // after the prefix.
                val authorization = authPrefix + "/" +
                        HmacUtils.hmacSha256(canonicalRequest, HmacUtils.hmacSha256(authPrefix, secretKey))
                headers["Authorization"] = authorization
            }
            headers["X-Bytefaas-Event-Type"] = "http"
            headers["X-Bytefaas-Function-Id"] = ""
            httpGet(
                uri,
                headers
            )
        } else {
            val noCredentialsParams = JSONObject()
            noCredentialsParams.put("appId", appId)
            AppLogHolder.instance?.onEventV3("volcengine_no_ak_sk", noCredentialsParams)
            JSONObject()
        }
        // Success is judged by the code field in the response body, not the HTTP status that
        // httpGet already checked.
        val code = res.optInt("code")
        return if (code == 200) {
            val eventMetaArray = res.optJSONArray("data")
            // A code-200 body without a data array still yields an empty array.
            eventMetaArray ?: JSONArray()
        } else {
            Log.e("RestfulClient", "post failed: $res")
            JSONArray()
        }
    }

}

/*
 * Declares a result and dismiss callback, plus a nested helper object for computing a hex
 * HMAC-SHA256 digest and for closing streams without throwing.
 */
package com.bytedance.applog.devtools

import android.util.Log
import java.io.Closeable
import java.io.IOException
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

interface ResultCallback {
    fun onResult(result: String)
    fun onDismiss()

    object HmacUtils {
        @JvmStatic
        fun hmacSha256(content: String, key: String): String {
            return try {
                val mac = Mac.getInstance("HmacSHA256")
                mac.init(SecretKeySpec(key.toByteArray(), "HmacSHA256"))
                val bytes = mac.doFinal(content.toByteArray())
                val sb = StringBuilder()
                for (i in bytes.indices) {
                    // Masking with 0xFF turns a negative byte such as -1 into 255, giving "ff"
                    // instead of "ffffffff".
                    val hex = Integer.toHexString(bytes[i].toInt() and 0xFF)
                    // Pads single-digit values, so byte 0x0A gives "a" and is appended as "0a".
                    if (hex.length == 1) {
                        sb.append('0')
                    }
                    sb.append(hex)
                }
                sb.toString().lowercase()
            } catch (t: Throwable) {
                Log.e("VolcEngineAuthUtils", "sha256Hmac failed", t)
                ""
            }
        }

        @JvmStatic
        fun closeQuietly(closeable: Closeable?) {
            if (closeable != null) {
                try {
                    closeable.close()
                } catch (e: IOException) {
                }
            }
        }
    }
}

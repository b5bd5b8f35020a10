/*
 * Groups stateless helpers for the devtools code: AES-CBC decryption, checking whether a class
 * exists, status bar height lookup, stack trace formatting, clipboard copy and recognising the
 * devtools app's own ID.
 */
package com.bytedance.applog.devtools

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import androidx.core.content.ContextCompat
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.json.JSONObject

object Crypto {
    fun decryptAes(encrypted: ByteArray, key: String, iv: String): ByteArray? {
        return try {
            val aes = Cipher.getInstance("AES/CBC/PKCS7PADDING")
            // Each character's code is cut to one byte, so AES needs a key of 16, 24 or 32
            // characters; any other length makes init throw and the method return null.
            val sk = SecretKeySpec(ByteArray(key.length) { key[it].code.toByte() }, "AES")
            val vi = IvParameterSpec(ByteArray(iv.length) { iv[it].code.toByte() })
            aes.init(Cipher.DECRYPT_MODE, sk, vi)
            aes.doFinal(encrypted)
        } catch (e: Throwable) {
            null
        }
    }

    fun isClassAvailable(clz: String): Boolean {
        return try {
            Class.forName(clz)
            true
        } catch (e: Throwable) {
            false
        }
    }

    fun getStatusBarHeight(c: Context): Int {
        // getIdentifier returns 0 when the resource is missing, and the method then reports a
        // height of 0.
        val id = c.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if(id > 0) c.resources.getDimensionPixelSize(id) else 0
    }

    fun getStackTraceString(ex: Throwable): String {
        return StringBuilder().apply {
            var err: Throwable? = ex
            // Walks the cause chain, appending each throwable's description followed by its
            // frames, each on its own tab-indented at line.
            while (err != null) {
                append(err.toString())
                err.stackTrace.forEach {
                    append("\n\tat $it")
                }
                err = err.cause
            }
        }.toString()
    }

    fun copyToClipboard(c: Context, data: String, toastText: String?) {
        val clipboardManager = ContextCompat.getSystemService(c, ClipboardManager::class.java)
        val clipData = ClipData.newPlainText("data", data)
        // A null clipboard service is skipped silently, and the toast below still shows if text is
        // given.
        clipboardManager?.setPrimaryClip(clipData)
        toastText?.let {
            Toast.makeText(c, it, Toast.LENGTH_SHORT).show()
        }
    }

    fun isDevToolsApp(cfg: JSONObject): Boolean {
        val appId = cfg.optString("appId")
        // Matches only when the config's appId equals getAppId exactly.
        return appId == getAppId()
    }

    fun getAppId() = "YOUR_DEVTOOLS_APP_ID"
    fun getAppIdFromJson(cfg: JSONObject) = cfg.optString("appId", "")

    val sensitiveKeys = listOf(
        "mc",
        "access",
        "openudid",
        "oaid",
        "cdid",
        "serial_number",
        "sim_serial_number",
        "udid",
        "udid_list",
        "carrier",
        "mcc_mnc",
        "google_aid"
    )
}

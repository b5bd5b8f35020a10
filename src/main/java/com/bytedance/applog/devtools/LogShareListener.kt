/*
 * Exports every log held by LogStore to a text file in the app's private storage and opens a
 * system chooser to share it. Each entry is written on its own line, with its throwable's stack
 * trace appended when the text lacks one. The file is exposed through FileProvider so the
 * receiving app can read it.
 */
package com.bytedance.applog.devtools

import android.content.Intent
import android.os.Build
import android.os.StrictMode
import android.view.View
import androidx.core.content.FileProvider
import com.bytedance.applog.devtools.ui.LogFragment
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.io.PrintWriter

internal class LogShareListener(private val fragment: LogFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val dir = File(
            fragment.context.filesDir,
            "applog_devtools"
        )
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val path = dir.path
        // The same file is overwritten on each share.
        val target = File(path, "log.txt")
        try {
            val fos = FileOutputStream(target)
            val printer = PrintWriter(fos)
            for (logInfo in LogStore.getInstance().originLogs) {
                var logText = logInfo.toString()
                val t = logInfo.throwable
                if (t != null && !logText.contains("stacktrace:")) {
                    logText += "\nstacktrace: " + Crypto.getStackTraceString(t)
                }
                printer.println(logText)
            }
            printer.close()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                val builder = StrictMode.VmPolicy.Builder()
                StrictMode.setVmPolicy(builder.build())
                builder.detectFileUriExposure()
            }
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // The authority is the package name, so the manifest must declare a FileProvider with
            // that authority. Otherwise getUriForFile throws and the catch below swallows the
            // error.
            val uri = FileProvider.getUriForFile(
                fragment.context,
                fragment.context.packageName,
                target
            )
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
            shareIntent.setType("*/*")
            fragment.context.startActivity(Intent.createChooser(shareIntent, "分享"))
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        // The share event is reported even when writing or sharing failed.
        val p = JSONObject()
        p.put("size", LogStore.getInstance().originLogs.size)
        AppLogHolder.instance?.onEventV3("devtools_share_log", p)
    }
}

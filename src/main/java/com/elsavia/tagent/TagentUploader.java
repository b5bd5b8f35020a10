/*
 * Builds a compressed, encrypted batch of text records and POSTs it to an HTTPS host, making up to
 * three attempts. buildPayload puts the same run of ParamKeys values before every
 * newline-separated entry, compresses the text and hands it to the PayloadCipher given at
 * construction. upload needs host set first. It builds a query string from a stored per-install id
 * and the clock, retries post, records a success through PayloadUtil and then notifies the
 * registered listeners. The id lookup and the retry loop run under the instance lock, so uploads
 * on one instance run one at a time.
 */
package com.elsavia.tagent;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.elsavia.tool.PreferenceHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public final class TagentUploader {

    /**
     * Supplies both the body encryption and the enc type named in the request URL, so the two
     * always come from the same object.
     */
    private PayloadCipher cipher;
    /**
     * Called in registration order after every upload that passes the null-buffer and empty-host
     * checks.
     */
    private List<UploadListener> listeners;
    volatile boolean running = false;

    String host;
    /**
     * May be null, in which case the install id part of qid is empty.
     */
    Context context;

    Encoder encoder;

    /**
     * Holds the status code, the response body or the exception class name from the latest post;
     * each attempt resets it to empty.
     */
    private String lastError;

    public TagentUploader(PayloadCipher cipher) {
        this.cipher = cipher;
        listeners = new ArrayList<UploadListener>();
    }

    public final void addListener(UploadListener listener) {
        listeners.add(listener);
    }

    /**
     * Each line of each input string becomes one record, so two strings holding three lines in
     * total give three records. Each record ends in a newline and starts with the same 23
     * ParamKeys values in fixed order, with no separator between them. An empty string still
     * yields one record holding only the prefix. The text uses the platform default charset before
     * compression and encryption.
     */
    final byte[] buildPayload(List<String> data) {
        StringBuilder sb = new StringBuilder();
        for (String s : data) {
            for (String entry : s.split("\\n")) {
                sb.append(ParamKeys.get("app_id"));
                sb.append(ParamKeys.get("app_name"));
                sb.append(ParamKeys.get("app_ch"));
                sb.append(ParamKeys.get("imei"));
                sb.append(ParamKeys.get("android_id"));
                sb.append(ParamKeys.get("ip_ua"));
                sb.append(ParamKeys.get("mac"));
                sb.append(ParamKeys.get("user_id"));
                sb.append(ParamKeys.get("prd_pkg"));
                sb.append(ParamKeys.get("prd_ver"));
                sb.append(ParamKeys.get("sdk_ver"));
                sb.append(ParamKeys.get("rom"));
                sb.append(ParamKeys.get("asdk"));
                sb.append(ParamKeys.get("ml"));
                sb.append(ParamKeys.get("bd"));
                sb.append(ParamKeys.get("fr"));
                sb.append(ParamKeys.get("utdid"));
                sb.append(ParamKeys.get("oaid"));
                sb.append(ParamKeys.get("tsdk"));
                sb.append(ParamKeys.get("cpu"));
                sb.append(ParamKeys.get("apn"));
                sb.append(ParamKeys.get("ap"));
                sb.append(ParamKeys.get("tmem"));
                sb.append(entry);
                sb.append("\n");
            }
        }
        if (DebugFlags.enabled) Log.d("TagentUploader", sb.toString());
        return cipher.encrypt(PayloadUtil.compress(sb.toString().getBytes()));
    }


    /**
     * Returns true only if one of up to three POSTs got HTTP 200 and a JSON body with status 0. A
     * null buffer or an empty host returns false at once and notifies no listener.
     */
    final boolean upload(byte[] buffer) {
        boolean received;

        if (buffer == null)
            return false;

        if (TextUtils.isEmpty(this.host))
            return false;

        synchronized (this) {

            String id;

            // Without a context no preferences are read and the id is empty.
            SharedPreferences prefs = this.context == null ? null : PreferenceHelper.getPreferences(this.context);
            if (prefs == null) {
                id = "";
            } else {
                id = prefs.getString("1fa3929f5014", "");
                // The first upload on an install generates a random UUID and stores it, so later
                // qids reuse the same suffix.
                if (TextUtils.isEmpty(id)) {
                    id = UUID.randomUUID().toString();
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("1fa3929f5014", id);
                    editor.apply();
                }
            }

            // qid is the millisecond clock reading followed directly by the install id.
            String qid = String.valueOf(System.currentTimeMillis()) + id;
            StringBuilder builder = new StringBuilder("https://" + host + "?");
            // rid comes from a second clock read taken modulo 10000, so it lies in 0 to 9999.
            builder.append("qid=").append(qid).append("&rid=").append(System.currentTimeMillis() % 10000);
            // checksum of the salted qid with its first three characters moved to the end
            String chk = qid + "AppChk#" + "huichuan";
            // For a qid of "1234abcd", the checksummed string is "4abcd", then the salt, then
            // "123"; the receiver can match it only with the same salt and rotation.
            builder.append("&chk=").append(PayloadUtil.checksum(chk.substring(3) + chk.substring(0, 3)));
            // zip=1 and enc describe how buildPayload transformed the body; enc is left out when
            // the cipher reports no type.
            builder.append("&zip=1");
            if (!TextUtils.isEmpty(cipher.getEncType())) {
                builder.append("&enc=").append(cipher.getEncType());
            }

            String url = builder.toString();

            if (DebugFlags.enabled) Log.d("TagentUploader", "request url:" + url);

            received = false;

            // Three attempts with no delay between them; the loop stops at the first success.
            for (int i = 3; i > 0; i--) {
                if (post(url, buffer)) {
                    received = true;
                    break;
                }
            }

        }

        // markUploaded runs outside the lock and only after a successful attempt.
        if (received)
            PayloadUtil.markUploaded(this.context);

        // Each non-null listener receives exactly one callback: onSuccess with the encrypted
        // buffer length, or onFailure.
        if (this.listeners != null && !this.listeners.isEmpty()) {
            for (UploadListener listener : this.listeners) {
                if (listener != null) {
                    if (received) {
                        listener.onSuccess(buffer.length);
                    } else {
                        listener.onFailure();
                    }
                }
            }
        }

        return received;
    }

    /**
     * Sends one POST and counts it as a success only for status 200 with a body that parses as
     * JSON whose integer status is 0. Any other code, status or thrown error sets lastError and
     * returns false.
     */
    private boolean post(String url, byte[] buffer) {
        lastError = "";

        OutputStream os = null;
        InputStream is = null;
        ByteArrayOutputStream ber = null;

        try {

            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();

            // These timeouts bound one attempt, so three failing attempts can spend up to about 75
            // seconds in timeouts.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(10000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The declared length is that of the encrypted bytes exactly as written.
            conn.setRequestProperty("Content-Length", String.valueOf(buffer.length));

            os = conn.getOutputStream();

            os.write(buffer);

            int code = conn.getResponseCode();

            if (code != 200) {
                if (DebugFlags.enabled) Log.e("TagentUploader", "error response: " + String.valueOf(code));
                this.lastError = String.valueOf(code);
                return false;
            }

            is = conn.getInputStream();

            byte[] read_buffer = new byte[1024];
            // available() only sizes the initial buffer; the loop reads in 1 KB chunks until the
            // end of the stream.
            ber = new ByteArrayOutputStream(is.available());
            int length = -1;
            while ((length = is.read(read_buffer)) != -1) {
                ber.write(read_buffer, 0, length);
            }

            // Decoded with the platform default charset before JSON parsing.
            String msg = new String(ber.toByteArray());

            if (DebugFlags.enabled) Log.i("TagentUploader", "response: " + String.valueOf(msg));

            JSONObject json = new JSONObject(msg);

            if (json.getInt("status") == 0)
                return true;

            this.lastError = msg;

            return false;

        } catch (Throwable e) {
            // For an exception whose toString is "java.net.SocketTimeoutException: timeout",
            // lastError keeps only the class name before the first colon.
            String[] para = e.toString().split(":");
            if (para != null && para.length > 0) {
                this.lastError = para[0];
            } else {
                this.lastError = e.toString();
            }
            e.printStackTrace();
        } finally {
            try {
                os.close();
                is.close();
                ber.close();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        return false;
    }

    public interface Encoder {
    }

    /**
     * Upload outcome callbacks; dataSize is the encrypted payload length in bytes.
     */
    public interface UploadListener {

        void onSuccess(int dataSize);

        void onFailure();

    }

}

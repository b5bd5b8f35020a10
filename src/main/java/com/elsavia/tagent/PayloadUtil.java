package com.elsavia.tagent;

import android.content.Context;

import com.elsavia.tool.PreferenceHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.GZIPOutputStream;

final class PayloadUtil {
    static final String KEY_LAST_UPLOAD = "tagent_last_upload";

    /** GZIP, as announced by the request's zip=1. */
    static byte[] compress(byte[] data) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Closing the stream in try-with-resources writes the GZIP trailer before bos is read.
        try (GZIPOutputStream gz = new GZIPOutputStream(bos)) {
            gz.write(data);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bos.toByteArray();
    }

    /** Lower-case hex MD5 of the UTF-8 text, 32 characters. */
    static String checksum(String text) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // %032x restores leading zeros BigInteger drops, and signum 1 keeps the value
            // positive, e.g. a digest starting 0x0f gives "0f…".
            return String.format("%032x", new BigInteger(1, md5));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Records the time of the last confirmed upload; without a context there is nowhere to keep it. */
    static void markUploaded(Context context) {
        if (context != null) {
            // apply writes in the background, so a crash right after may lose the mark.
            PreferenceHelper.getPreferences(context).edit()
                    .putLong(KEY_LAST_UPLOAD, System.currentTimeMillis()).apply();
        }
    }
}

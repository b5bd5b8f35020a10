package com.cs.csgamesdk.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts the login/register form text ("k=v&...") with the server's RSA public key:
 * RSA/ECB/PKCS1Padding over blocks of at most 245 bytes (2048-bit key), the cipher blocks
 * joined and given as Base64. The server holds the private half.
 */
public class RsaTool {

    /** X.509 public key, Base64 (a test key; the stand-in server holds its private half). */
    public static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA0MeIVZNEaKCD1Rp0Wba+fAATZiz4R7qz6DRkVcOIMo6P6Kpb5QxpWGfF5DvJkrjbOiounomqAFJwhS3hAf3BDxXWxd4gX7EJTrBA8AVFWFiQkXF3z/uGSM0rwmdYYE7A4iiZ2C44ExtrkPHXhPTLe6Sx6MsiqtdsZh5IZMPb5hv9DjVhhk5ppDSRYlknE65C1Z+FICJlCOIJaIjLGJ0gE0P6ReDPCL9jLG52/+r+73u2qRMw/l/6OY2WEfngr5lw+1U+aq0LGb8N6ZEeqpMEtms1No6cFs/Ff7pEbERhn77xiCC2i56ZgY6k3U5qx0F/DwXX82Tz5dDsbzbBoRwz+wIDAQAB";

    /**
     * PKCS#1 v1.5 padding takes 11 bytes, so a 256-byte (2048-bit) key carries at most 256 - 11 =
     * 245 bytes per block.
     */
    private static final int MAX_BLOCK = 245;

    /** The Base64 cipher text, or null when encryption fails. */
    public static String encrypt(String text) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] data = text.getBytes("UTF-8");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Each chunk is its own RSA block. For example, 600 bytes go as 245 + 245 + 110 and
            // give 3 × 256 = 768 cipher bytes, which the server splits back into 256-byte blocks.
            for (int i = 0; i < data.length; i += MAX_BLOCK) {
                out.write(cipher.doFinal(data, i, Math.min(MAX_BLOCK, data.length - i)));
            }
            // NO_WRAP keeps the Base64 on one line, with no line breaks.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            // Callers get null, not "", on any failure.
            return null;
        }
    }
}

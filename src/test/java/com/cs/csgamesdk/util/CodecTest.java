/*
 * Round-trip tests for three codecs: DecryptUtil's encryption through a lowercase hex text form,
 * ByteUtil's byte-to-hex conversion with its null result on bad input, and RsaTool's multi-block
 * encryption, read back with a private key from the stub server's key file.
 */
package com.cs.csgamesdk.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

/** The encodings the jobs rest on: sdk.properties values and the login/register data field. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CodecTest {

    @Test
    public void decryptUtil_undoesEncrypt_throughTheHexTextForm() {
        // Mixes ASCII, '=', an underscore and CJK characters, so the round trip covers multi-byte
        // characters as well as single-byte ones.
        String value = "wx1234567890abcdef=渠道_01";
        String stored = DecryptUtil.encrypt(value);
        assertTrue(stored.matches("[0-9a-f]+"));
        assertEquals(value, DecryptUtil.decrypt(stored));
    }

    @Test
    public void byteUtil_isInverse_andRefusesNonHex() {
        // Spans both ends of the signed byte range, so the hex must come from the unsigned value:
        // (byte) 0x80 is -128 yet prints as "80".
        byte[] bytes = {0, 1, (byte) 0x7f, (byte) 0x80, (byte) 0xff};
        assertEquals("00017f80ff", ByteUtil.ByteToString(bytes));
        assertArrayEquals(bytes, ByteUtil.StringToByte("00017f80ff"));
        // "0g" has a non-hex digit and "abc" an odd length; both give null rather than a partial
        // array.
        assertNull(ByteUtil.StringToByte("0g"));
        assertNull(ByteUtil.StringToByte("abc"));
        assertNull(DecryptUtil.decrypt(null));
    }

    @Test
    public void rsaTool_textLongerThanOneBlock_isReadByTheServersPrivateKey() throws Exception {
        StringBuilder form = new StringBuilder("do=login&username=player1&password=pw");
        // Grows the form past 600 characters so the output needs several 256-byte RSA blocks,
        // since one PKCS#1 block holds at most 245 plaintext bytes.
        while (form.length() < 600) {
            form.append("&device_model=模型").append(form.length());
        }
        String data = RsaTool.encrypt(form.toString());

        String key = "";
        for (String line : Files.readAllLines(Paths.get("stubs/server/rsa-private.txt"))) {
            if (!line.startsWith("#")) {
                key += line.trim();
            }
        }
        PrivateKey privateKey = KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        byte[] cipherText = Base64.decode(data, Base64.DEFAULT);
        assertEquals(0, cipherText.length % 256);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Decrypting block by block and joining the results only matches if RsaTool split the
        // form's UTF-8 bytes into consecutive chunks, in order.
        for (int i = 0; i < cipherText.length; i += 256) {
            out.write(cipher.doFinal(cipherText, i, 256));
        }
        assertEquals(form.toString(), out.toString("UTF-8"));
    }
}

/*
 * Encodes a string by compressing it into a one-entry zip and decodes it by reading that entry
 * back, with ByteUtil handling the text side. encrypt zips here and passes the bytes to
 * ByteUtil.ByteToString; decrypt gets bytes from ByteUtil.StringToByte and unzips them here.
 * byte2hex turns bytes into lowercase hex.
 */
package com.cs.csgamesdk.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class DecryptUtil {


    public static final String encrypt(String src) {
        byte[] bytearray = StringToByte(src);
        String ret = ByteUtil.ByteToString(bytearray);
        return ret;
    }

    public static final String decrypt(String dst) {
        byte[] bytearray = ByteUtil.StringToByte(dst);
        String ret = ByteToString(bytearray);
        return ret;
    }

    static final byte[] StringToByte(String src) {

        if (src == null) {
            return null;
        }
        ByteArrayOutputStream bos = null;
        ZipOutputStream zos = null;
        byte[] ret = null;
        try {
            bos = new ByteArrayOutputStream();
            zos = new ZipOutputStream(bos);
            ZipEntry entry = new ZipEntry("0");
            zos.putNextEntry(entry);
            // getBytes here and bos.toString when decoding both use the platform default charset,
            // so text survives the round trip only when both ends share it.
            zos.write(src.getBytes());
            zos.closeEntry();
            // The bytes are taken before zos.close, so they end after the entry and lack the zip's
            // central directory. Reading them back relies on ZipInputStream, which walks entries
            // in order.
            ret = bos.toByteArray();
        } catch (IOException e) {
            ret = null;
        } finally {
            try {
                if (zos != null) {
                    zos.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    static final String ByteToString(byte[] src) {

        if (src == null) {
            return null;
        }

        ByteArrayOutputStream bos = null;
        ByteArrayInputStream bis = null;
        ZipInputStream zis = null;
        String ret = null;
        try {
            bos = new ByteArrayOutputStream();
            bis = new ByteArrayInputStream(src);
            zis = new ZipInputStream(bis);
            // Only the first entry is read. Bytes holding no zip entry make read return -1 at
            // once, which gives an empty string rather than null.
            zis.getNextEntry();
            int size = 0;
            byte[] buf = new byte[1024];
            while ((size = zis.read(buf)) != -1) {
                bos.write(buf, 0, size);
            }
            ret = bos.toString();
        } catch (IOException e) {
            ret = null;
        } finally {
            try {
                if (zis != null) {
                    zis.close();
                }
                if (bis != null) {
                    bis.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
            }
        }
        return ret;
    }


    /**
     * 字节数组转十六进制字符串
     */
    public static String byte2hex(byte[] bytes) {
        StringBuilder sign = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF makes the byte unsigned, and one-digit values get a leading zero:
            // -1 gives "ff", and 10 gives "0a".
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() < 2) {
                sign.append(0);
            }
            sign.append(hex);
        }
        return sign.toString();
    }


}

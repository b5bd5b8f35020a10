/*
 * Copies byte streams into memory or into another stream in 1024-byte chunks, and reads single
 * text lines from a pushback stream. readStreamString builds on writeStream and asks it to close
 * both streams, while the other methods stand alone.
 */
package com.cs.csgamesdk.http.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;

/**
 * 说明：流处理
 */
public class StreamUtil {
	
	 /**
     * 将inStream流转换成ByteArray
     */
    public static byte[] readStreamByte(InputStream inStream) throws Exception {
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        // read returns -1 only at end of stream, and only the first len bytes of the buffer are
        // valid, so a 10-byte tail writes just 10 bytes. An empty input yields an empty array.
        while ((len = inStream.read(buffer)) != -1) {
            outSteam.write(buffer, 0, len);
        }
        outSteam.close();
        inStream.close();
        return outSteam.toByteArray();
    }

    /**
     * Read or write errors are printed, not rethrown, so a partial copy returns normally. The
     * output is flushed in every case, and both streams are closed only when closeStream is true.
     */
    public static void writeStream(InputStream inStream, OutputStream outStream, boolean closeStream) {
        try {
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                outStream.flush();
                if (closeStream) {
                    outStream.close();
                    inStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    public String readStreamString(InputStream inStream) {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        try {
            StreamUtil.writeStream(inStream, outStream, true);
            // Decodes with the platform default charset.
            return new String(outStream.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns one line without its terminator, accepting \n, \r or \r\n as the end.
     */
    public static String read(PushbackInputStream pis) throws Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int len = 0;
        while ((len = pis.read()) != -1) {
            if (len != '\r' && len != '\n') {
                baos.write(len);
            } else {
                if (len != '\r') {
                    break;
                }
                int j;
                // After a \r, one byte is peeked: if it is not \n it belongs to the next line and
                // is pushed back, so "a\rb" yields "a" and then "b", while "a\r\n" consumes both
                // bytes.
                if ((j = pis.read()) != '\n' && j != -1) {
                    pis.unread(j);
                }
                break;
            }
        }
        // Null means the stream was already at its end before any byte was read; a last line with
        // no terminator still returns its text.
        if (len == -1 && baos.size() == 0) {
            return null;
        }

        return new String(baos.toByteArray());
    }
}

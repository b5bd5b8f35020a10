/*
 * Encodes Jce fields into a heap ByteBuffer that grows whenever a write needs more room. Each
 * write method puts a head and then the value. Longs pick BYTE, SHORT, INT or LONG by range, and
 * byte and boolean values of zero write a head only. Strings take a one-byte or four-byte length,
 * maps write their size and then key/value pairs, and structs write themselves between begin and
 * end heads. write(Object) dispatches on the runtime type, which also lets map keys and values of
 * those types be written.
 */
package com.tencent.turingfd.sdk.ams.ad;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Jce encoder. Each field is a head (tag and type) and its value; integers take the fewest bytes
 * that hold them, and zero takes none. The written bytes are buffer.array() up to
 * buffer.position().
 */
public class JceOutputStream {
    /**
     * reserve replaces this buffer when it grows, so hold this field rather than an earlier
     * reference to the buffer.
     */
    public ByteBuffer buffer;

    public JceOutputStream(int capacity) {
        buffer = ByteBuffer.allocate(capacity);
    }

    private void reserve(int len) {
        if (buffer.remaining() < len) {
            // Grows to twice the old capacity plus the need, copying only the bytes already
            // written. For example, a full buffer of 16 that needs 2 more becomes 36.
            ByteBuffer bigger = ByteBuffer.allocate((buffer.capacity() + len) * 2);
            bigger.put(buffer.array(), 0, buffer.position());
            buffer = bigger;
        }
    }

    void writeHead(int type, int tag) {
        reserve(2);
        // Tags 0 to 14 share the head byte with the type. Larger tags write 0xF0|type and then the
        // tag as one byte, so tag 20 with INT gives F2 14, and tags above 255 do not fit.
        if (tag < 15) {
            buffer.put((byte) (tag << 4 | type));
        } else {
            buffer.put((byte) (0xF0 | type));
            buffer.put((byte) tag);
        }
    }

    public void write(byte v, int tag) {
        // A zero byte writes only a ZERO_TAG head, which the reader turns back into 0.
        if (v == 0) {
            writeHead(JceStruct.ZERO_TAG, tag);
        } else {
            writeHead(JceStruct.BYTE, tag);
            reserve(1);
            buffer.put(v);
        }
    }

    public void write(boolean v, int tag) {
        write((byte) (v ? 1 : 0), tag);
    }

    public void write(int v, int tag) {
        write((long) v, tag);
    }

    public void write(long v, int tag) {
        // The smallest type that fits the value is used. For example, 5 is written as BYTE, 200 as
        // SHORT and 100000 as INT.
        if (v >= Byte.MIN_VALUE && v <= Byte.MAX_VALUE) {
            write((byte) v, tag);
        } else if (v >= Short.MIN_VALUE && v <= Short.MAX_VALUE) {
            writeHead(JceStruct.SHORT, tag);
            reserve(2);
            buffer.putShort((short) v);
        } else if (v >= Integer.MIN_VALUE && v <= Integer.MAX_VALUE) {
            writeHead(JceStruct.INT, tag);
            reserve(4);
            buffer.putInt((int) v);
        } else {
            writeHead(JceStruct.LONG, tag);
            reserve(8);
            buffer.putLong(v);
        }
    }

    public void write(String s, int tag) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        // The limit counts UTF-8 bytes, not characters, so 100 three-byte characters (300 bytes)
        // take the STRING4 form.
        if (b.length > 255) {
            writeHead(JceStruct.STRING4, tag);
            reserve(4 + b.length);
            buffer.putInt(b.length);
        } else {
            writeHead(JceStruct.STRING1, tag);
            reserve(1 + b.length);
            buffer.put((byte) b.length);
        }
        buffer.put(b);
    }

    /** A null map is written as an empty one. Keys go under tag 0, values under tag 1. */
    public <K, V> void write(Map<K, V> m, int tag) {
        writeHead(JceStruct.MAP, tag);
        // The size is written under tag 0, where the reader's readInt(0) looks for it.
        write(m == null ? 0 : m.size(), 0);
        if (m != null) {
            for (Map.Entry<K, V> e : m.entrySet()) {
                write(e.getKey(), 0);
                write(e.getValue(), 1);
            }
        }
    }

    public void write(JceStruct s, int tag) {
        writeHead(JceStruct.STRUCT_BEGIN, tag);
        s.writeTo(this);
        // The end head always carries tag 0, whatever tag the struct itself was written under.
        writeHead(JceStruct.STRUCT_END, 0);
    }

    public void write(Object o, int tag) {
        if (o instanceof String) {
            write((String) o, tag);
        } else if (o instanceof Integer) {
            write(((Integer) o).intValue(), tag);
        } else if (o instanceof Long) {
            write(((Long) o).longValue(), tag);
        } else if (o instanceof Byte) {
            write(((Byte) o).byteValue(), tag);
        } else if (o instanceof Boolean) {
            write(((Boolean) o).booleanValue(), tag);
        } else if (o instanceof Map) {
            write((Map) o, tag);
        } else if (o instanceof JceStruct) {
            write((JceStruct) o, tag);
        } else {
            throw new IllegalArgumentException("jce cannot write " + o);
        }
    }
}

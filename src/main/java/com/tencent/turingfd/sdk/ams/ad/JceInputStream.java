/*
 * Decodes Jce bytes from one ByteBuffer, whose position is the cursor that every read moves
 * forward. Each typed read first calls find, which walks heads toward the wanted tag and skips any
 * smaller field, including nested maps, lists and structs. Once found, number or readString
 * decodes the value using the type left behind by the last head. A struct read builds a fresh
 * instance, lets its readFrom pull its own fields, and then skips to the struct's end mark.
 */
package com.tencent.turingfd.sdk.ams.ad;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Jce decoder. Fields are read in rising tag order; fields of other tags are skipped. A missing
 * required field throws, a missing optional one gives the default passed in.
 */
public class JceInputStream {
    private final ByteBuffer bs;
    /**
     * Set by the last readHead. number, readString and the type checks in read depend on them, so
     * they must be used right after find.
     */
    private int type;
    private int tag;

    public JceInputStream(byte[] data) {
        bs = ByteBuffer.wrap(data);
    }

    /** Reads the next head into type and tag; returns its length in bytes. */
    private int readHead(ByteBuffer b) {
        // The high nibble is the tag and the low nibble the type. For example, 0x12 gives INT
        // under tag 1, and 0xF6 0x14 gives STRING1 under tag 20 with a head length of 2.
        int h = b.get() & 0xFF;
        type = h & 0x0F;
        tag = h >> 4;
        if (tag == 15) {
            tag = b.get() & 0xFF;
            return 2;
        }
        return 1;
    }

    /**
     * Moves to the field of the given tag and consumes its head. Stops before a larger tag or a
     * struct end, and returns false there or at the end of the data.
     */
    private boolean skipToTag(int wanted) {
        try {
            while (bs.hasRemaining()) {
                // Reads the head from a duplicate, so a head that belongs to a later field is not
                // consumed. The real position only moves at the next step.
                int len = readHead(bs.duplicate());
                // Stopping at a larger tag relies on rising order. A field read after a larger tag
                // has already been reached is reported as missing.
                if (type == JceStruct.STRUCT_END || tag > wanted) {
                    return false;
                }
                bs.position(bs.position() + len);
                if (tag == wanted) {
                    return true;
                }
                skipField(type);
            }
        } catch (BufferUnderflowException e) {
            // Data that runs out partway through a head or value is reported as a state error, not
            // as a buffer underflow.
            throw new IllegalStateException("jce data ends early", e);
        }
        return false;
    }

    private void skipField(int t) {
        switch (t) {
            case JceStruct.BYTE: skip(1); break;
            case JceStruct.SHORT: skip(2); break;
            case JceStruct.INT: case JceStruct.FLOAT: skip(4); break;
            case JceStruct.LONG: case JceStruct.DOUBLE: skip(8); break;
            // The one-byte length is unsigned, 0 to 255.
            case JceStruct.STRING1: skip(bs.get() & 0xFF); break;
            case JceStruct.STRING4: skip(bs.getInt()); break;
            case JceStruct.MAP: case JceStruct.LIST: {
                // The count is a number under tag 0. A map holds a key and a value for each entry,
                // so a map of 3 skips 6 head-and-value items.
                int n = readInt(0);
                for (int i = 0; i < n * (t == JceStruct.MAP ? 2 : 1); i++) {
                    readHead(bs);
                    skipField(type);
                }
                break;
            }
            case JceStruct.SIMPLE_LIST:
                // A simple list holds a head, then a length, then that many raw bytes.
                readHead(bs);
                skip(readInt(0));
                break;
            case JceStruct.STRUCT_BEGIN:
                skipToStructEnd();
                break;
            case JceStruct.STRUCT_END: case JceStruct.ZERO_TAG: break;
            default: throw new IllegalStateException("jce type " + t);
        }
    }

    private void skip(int n) {
        bs.position(bs.position() + n);
    }

    /**
     * Consumes heads and values up to and including STRUCT_END. A nested STRUCT_BEGIN recurses
     * through skipField, so inner end marks are used up at their own level.
     */
    private void skipToStructEnd() {
        int t;
        do {
            readHead(bs);
            t = type;
            skipField(t);
        } while (t != JceStruct.STRUCT_END);
    }

    private boolean find(int tag, boolean required) {
        if (skipToTag(tag)) {
            return true;
        }
        if (required) {
            throw new IllegalStateException("jce tag " + tag + " not found");
        }
        return false;
    }

    private int readInt(int tag) {
        find(tag, true);
        return (int) number();
    }

    private long number() {
        switch (type) {
            case JceStruct.ZERO_TAG: return 0;
            // BYTE, SHORT and INT values are sign-extended to long, matching the signed ranges the
            // writer picks.
            case JceStruct.BYTE: return bs.get();
            case JceStruct.SHORT: return bs.getShort();
            case JceStruct.INT: return bs.getInt();
            case JceStruct.LONG: return bs.getLong();
            default: throw new IllegalStateException("jce type " + type + " is no number");
        }
    }

    public long read(long def, int tag, boolean required) {
        return find(tag, required) ? number() : def;
    }

    public int read(int def, int tag, boolean required) {
        return find(tag, required) ? (int) number() : def;
    }

    public boolean read(boolean def, int tag, boolean required) {
        return find(tag, required) ? number() != 0 : def;
    }

    public String readString(String def, int tag, boolean required) {
        if (!find(tag, required)) {
            return def;
        }
        int len;
        if (type == JceStruct.STRING1) {
            len = bs.get() & 0xFF;
        } else if (type == JceStruct.STRING4) {
            len = bs.getInt();
        } else {
            throw new IllegalStateException("jce type " + type + " is no string");
        }
        byte[] b = new byte[len];
        bs.get(b);
        return new String(b, StandardCharsets.UTF_8);
    }

    /**
     * Reads a value shaped like the prototype: a map (typed like its first entry), a struct (a new
     * instance of its class), a string or a number.
     */
    public Object read(Object proto, int tag, boolean required) {
        if (proto instanceof String) {
            return readString((String) proto, tag, required);
        } else if (proto instanceof Integer) {
            return read(((Integer) proto).intValue(), tag, required);
        } else if (proto instanceof Long) {
            return read(((Long) proto).longValue(), tag, required);
        } else if (proto instanceof Map) {
            if (!find(tag, required)) {
                return null;
            }
            if (type != JceStruct.MAP) {
                throw new IllegalStateException("jce type " + type + " is no map");
            }
            // The prototype map must hold at least one entry, because its first key and value
            // decide how each pair is read. An empty prototype makes iterator().next() throw.
            Map.Entry<?, ?> first = ((Map<?, ?>) proto).entrySet().iterator().next();
            Map<Object, Object> m = new HashMap<>();
            int n = readInt(0);
            for (int i = 0; i < n; i++) {
                // Each key is read under tag 0 and its value under tag 1, pair by pair.
                Object k = read(first.getKey(), 0, true);
                m.put(k, read(first.getValue(), 1, true));
            }
            return m;
        } else if (proto instanceof JceStruct) {
            if (!find(tag, required)) {
                return null;
            }
            if (type != JceStruct.STRUCT_BEGIN) {
                throw new IllegalStateException("jce type " + type + " is no struct");
            }
            JceStruct s;
            try {
                // The struct's class needs a no-argument constructor that reflection can call.
                s = (JceStruct) proto.getClass().getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            s.readFrom(this);
            // Skipping to the end lets a reader that knows fewer fields still leave the cursor
            // just past this struct.
            skipToStructEnd();
            return s;
        }
        throw new IllegalArgumentException("jce cannot read " + proto);
    }
}

package com.tencent.turingfd.sdk.ams.ad;

/**
 * A record of the Jce format: it writes its fields under their tags and reads them back.
 */
public abstract class JceStruct {
    // Head types of the Jce wire format; a head byte is (tag << 4) | type, tags from 15 up take a
    // second byte.
    static final int BYTE = 0;
    static final int SHORT = 1;
    static final int INT = 2;
    static final int LONG = 3;
    static final int FLOAT = 4;
    static final int DOUBLE = 5;
    static final int STRING1 = 6;
    static final int STRING4 = 7;
    static final int MAP = 8;
    static final int LIST = 9;
    static final int STRUCT_BEGIN = 10;
    static final int STRUCT_END = 11;
    /**
     * This head carries no value bytes, so any zero integer takes only its head.
     */
    static final int ZERO_TAG = 12;
    static final int SIMPLE_LIST = 13;

    /**
     * Called between the STRUCT_BEGIN and STRUCT_END heads when the struct is written as a field.
     */
    public abstract void writeTo(JceOutputStream out);

    public abstract void readFrom(JceInputStream in);
}

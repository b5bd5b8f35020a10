package com.cs.csgamesdk.http.work;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.http.parserinterface.BaseParser;

/**
 * Parses a JSON body into the given class with fastjson; for String.class the body is given as is.
 */
public class FastJsonParser<T> implements BaseParser<T> {

    private final Class<T> mClass;

    public FastJsonParser(Class<T> cls) {
        mClass = cls;
    }

    @Override
    public T parse(String body) {
        // Strings skip fastjson, so the raw body reaches the caller unchanged whether or not it is
        // JSON.
        if (mClass == String.class) {
            return mClass.cast(body);
        }
        return JSON.parseObject(body, mClass);
    }
}

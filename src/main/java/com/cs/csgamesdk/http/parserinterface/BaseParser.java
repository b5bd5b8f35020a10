package com.cs.csgamesdk.http.parserinterface;

/**
 * Turns a response body into the caller's type.
 */
public interface BaseParser<T> {

    /**
     * body is null when the response had no bytes. Throwing sends the raw body to the callback's
     * onFailure.
     */
    T parse(String body) throws Exception;
}

/*
 * Signals bad Base64 data as an IOException, so any handler that catches IOException catches it
 * too.
 */
package com.cs.csgamesdk.http.httplibrary;

import java.io.IOException;

public class Base64DataException extends IOException {

    public Base64DataException(String detailMessage) {
        super(detailMessage);
    }
}

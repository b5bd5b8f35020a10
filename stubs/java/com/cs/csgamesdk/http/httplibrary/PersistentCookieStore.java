/*
 * Thin hand-on to android-async-http's PersistentCookieStore (served as
 * com.loopj.android:android-async-http), under the package name the SDK uses. The served store
 * keeps the cookies in the app's preferences; this one shows them as org.apache.http cookies.
 */
package com.cs.csgamesdk.http.httplibrary;

import android.content.Context;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PersistentCookieStore implements CookieStore {

    final com.loopj.android.http.PersistentCookieStore store;

    public PersistentCookieStore(Context context) {
        store = new com.loopj.android.http.PersistentCookieStore(context);
    }

    @Override
    public void addCookie(Cookie c) {
        cz.msebera.android.httpclient.impl.cookie.BasicClientCookie out =
                new cz.msebera.android.httpclient.impl.cookie.BasicClientCookie(c.getName(), c.getValue());
        out.setDomain(c.getDomain());
        out.setPath(c.getPath());
        out.setExpiryDate(c.getExpiryDate());
        out.setVersion(c.getVersion());
        out.setSecure(c.isSecure());
        out.setComment(c.getComment());
        store.addCookie(out);
    }

    @Override
    public List<Cookie> getCookies() {
        // This stub returns new org.apache.http copies, so changing a returned cookie leaves the
        // stored one unchanged; loopj's own store hands back the stored cookie objects themselves.
        List<Cookie> out = new ArrayList<Cookie>();
        for (cz.msebera.android.httpclient.cookie.Cookie c : store.getCookies()) {
            BasicClientCookie b = new BasicClientCookie(c.getName(), c.getValue());
            b.setDomain(c.getDomain());
            b.setPath(c.getPath());
            b.setExpiryDate(c.getExpiryDate());
            b.setVersion(c.getVersion());
            b.setSecure(c.isSecure());
            b.setComment(c.getComment());
            out.add(b);
        }
        return out;
    }

    @Override
    public boolean clearExpired(Date date) {
        return store.clearExpired(date);
    }

    @Override
    public void clear() {
        store.clear();
    }
}

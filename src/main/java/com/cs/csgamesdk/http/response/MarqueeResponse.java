/*
 * Reply whose data field holds one Marquee object, read and written through accessors.
 */
package com.cs.csgamesdk.http.response;

import com.cs.csgamesdk.entity.Marquee;

public class MarqueeResponse extends Response {

    private Marquee data;

    public Marquee getData() {
        return data;
    }

    public void setData(Marquee data) {
        this.data = data;
    }
}

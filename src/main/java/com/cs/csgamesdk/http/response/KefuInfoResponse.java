/*
 * Reply whose data field holds one KefuInfoData, with a plain getter and setter.
 */
package com.cs.csgamesdk.http.response;

import com.cs.csgamesdk.entity.KefuInfoData;

public class KefuInfoResponse extends Response {

    private KefuInfoData data;

    public KefuInfoData getData() {
        return data;
    }

    public void setData(KefuInfoData data) {
        this.data = data;
    }
}

/*
 * Reply whose data field holds one KefuEntitiy, alongside the inherited status and message.
 */
package com.cs.csgamesdk.http.response;

import com.cs.csgamesdk.entity.KefuEntitiy;

public class VIPKefuResponse extends Response {

    private KefuEntitiy data;

    public KefuEntitiy getData() {
        return data;
    }

    public void setData(KefuEntitiy data) {
        this.data = data;
    }
}

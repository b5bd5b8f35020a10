/*
 * Reply whose data field holds one RedbagConfig, alongside the inherited status and message.
 */
package com.cs.csgamesdk.http.response;

import com.cs.csgamesdk.entity.RedbagConfig;

public class RedbagConfigResponse extends Response {

    private RedbagConfig data;

    public RedbagConfig getData() {
        return data;
    }

    public void setData(RedbagConfig data) {
        this.data = data;
    }
}

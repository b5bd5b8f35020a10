/*
 * Reply whose data field holds a GetGiftData, set and read through plain accessors.
 */
package com.cs.csgamesdk.http.response;

import com.cs.csgamesdk.entity.GetGiftData;

public class GetGiftResponse extends Response {

    private GetGiftData data;

    public GetGiftData getData() {
        return data;
    }

    public void setData(GetGiftData data) {
        this.data = data;
    }
}

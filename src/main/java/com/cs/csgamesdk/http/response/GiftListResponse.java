/*
 * Reply whose data is a list of Gift entries; it stays null until set.
 */
package com.cs.csgamesdk.http.response;

import java.util.List;
import com.cs.csgamesdk.entity.Gift;

public class GiftListResponse extends Response {

    private List<Gift> data;

    public List<Gift> getData() {
        return data;
    }

    public void setData(List<Gift> data) {
        this.data = data;
    }
}

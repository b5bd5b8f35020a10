/*
 * Reply whose data is a list of FloatMenu entries, stored as the setter receives it.
 */
package com.cs.csgamesdk.http.response;

import java.util.List;
import com.cs.csgamesdk.entity.FloatMenu;

public class MenuResponse extends Response {

    private List<FloatMenu> data;

    public List<FloatMenu> getData() {
        return data;
    }

    public void setData(List<FloatMenu> data) {
        this.data = data;
    }
}

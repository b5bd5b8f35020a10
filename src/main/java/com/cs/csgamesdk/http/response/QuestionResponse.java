/*
 * Reply whose data field holds a list of Question entries, alongside the status and msg that
 * Response provides.
 */
package com.cs.csgamesdk.http.response;

import java.util.List;
import com.cs.csgamesdk.entity.Question;

public class QuestionResponse extends Response {

    private List<Question> data;

    public List<Question> getData() {
        return data;
    }

    public void setData(List<Question> data) {
        this.data = data;
    }
}

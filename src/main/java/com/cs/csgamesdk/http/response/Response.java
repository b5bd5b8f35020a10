package com.cs.csgamesdk.http.response;

/**
 * Common reply: status and message (the success value differs per endpoint).
 */
public class Response {

    /**
     * Kept as text, so compare it with a string such as "1", not a number.
     */
    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

/*
 * Reply that holds a single pi string next to the inherited status and message.
 */
package com.cs.csgamesdk.http.response;

public class RealNameCheckResponse extends Response {

    private String pi;

    public String getPi() {
        return pi;
    }

    public void setPi(String pi) {
        this.pi = pi;
    }
}

/*
 * Reply carrying one username string in addition to the fields of Response.
 */
package com.cs.csgamesdk.http.response;

public class GetNewAccountResponse extends Response {

    private String username;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}

/*
 * Holds the fields of a login reply as parsed by fastjson, with a getter and setter for each. Only
 * sessionId is mapped through JSONField, to the key session_id; the other fields are named with
 * the same underscores the accessors use. Everything is a string except age, and toString prints a
 * subset of the fields.
 */
package com.cs.csgamesdk.http.response;

import com.alibaba.fastjson.annotation.JSONField;

public class LoginResponse {

    private String bind_cellphone;
    /**
     * A primitive int, so it reads 0 when the reply has no age value, which cannot be told apart
     * from an explicit 0.
     */
    private int age;
    private String id_card;
    private String jwt_token;

    /**
     * Without this annotation the key session_id would not match the camel-case field name.
     */
    @JSONField(name = "session_id")
    private String sessionId;
    private String username;
    private String status;
    private String msg;
    /**
     * Kept as text and never parsed into a number or date here.
     */
    private String timestamp;
    private String token;
    private String register_time;
    private String referer;

    public void setBind_cellphone(String bind_cellphone) {
        this.bind_cellphone = bind_cellphone;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public void setJwt_token(String jwt_token) {
        this.jwt_token = jwt_token;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getBind_cellphone() {
        return bind_cellphone;
    }

    public int getAge() {
        return age;
    }

    public String getJwt_token() {
        return jwt_token;
    }

    public String getId_card() {
        return id_card;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setRegister_time(String register_time) {
        this.register_time = register_time;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getUsername() {
        return username;
    }

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getToken() {
        return token;
    }

    public String getRegister_time() {
        return register_time;
    }

    public String getReferer() {
        return referer;
    }

    /**
     * Leaves out bind_cellphone, age, id_card and jwt_token, so logging this string does not print
     * those values.
     */
    @Override
    public String toString() {
        return "LoginResponse{" +
                "sessionId='" + sessionId + '\'' +
                ", username='" + username + '\'' +
                ", status='" + status + '\'' +
                ", msg='" + msg + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", token='" + token + '\'' +
                ", register_time='" + register_time + '\'' +
                ", referer='" + referer + '\'' +
                '}';
    }
}

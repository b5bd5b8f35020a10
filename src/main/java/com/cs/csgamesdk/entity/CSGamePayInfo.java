/*
 * Mutable holder for the details of one payment request: amount, description, user account, server
 * id and name, game and game id, extra information, and role id and name. Every field is a String
 * set through its setter and starts out null. No value is checked or converted here.
 */
package com.cs.csgamesdk.entity;

public class CSGamePayInfo {

    /**
     * Kept as a String, so this class enforces no unit or number format.
     */
    private String total_fee;//支付金额
    private String body;
    private String userName;//用户账号
    private String server;
    private String game;
    private String gameID;
    private String extra_info;
    private String server_name;
    private String roleId;
    private String roleName;
    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }
    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }
    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setGame(String game) {
        this.game = game;
    }

    public void setGameID(String gameID) {
        this.gameID = gameID;
    }

    public void setExtra_info(String extra_info) {
        this.extra_info = extra_info;
    }

    public String getBody() {
        return body;
    }

    public String getExtra_info() {
        return extra_info;
    }

    public String getGame() {
        return game;
    }

    public String getGameID() {
        return gameID;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServer() {
        return server;
    }

    public String getServer_name() {
        return server_name;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public String toString() {
        // server_name, roleId and roleName are left out of this text.
        return "CSGamePayInfo [total_fee=" + total_fee + ", body=" + body + ", userName=" + userName + ", server="
                + server + ", game=" + game + ", gameID=" + gameID + ", extra_info=" + extra_info + "]";
    }
}

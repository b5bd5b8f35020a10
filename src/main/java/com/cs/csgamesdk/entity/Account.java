/*
 * Plain holder for one saved login account: icon path, user name, password, game name, login time,
 * login type and game id, plus the two login-type constants it can carry. UserDB fills it from the
 * user table and writes it back there.
 */
package com.cs.csgamesdk.entity;

public class Account {

    public static final String JQ_LOGIN = "jq_login";
    public static final String QQ_LOGIN = "qq_login";
    /**
     * This six-argument constructor always sets type to JQ_LOGIN, while the two-argument and empty
     * constructors leave type null.
     */
    public Account(String iconPath, String userName, String password, String gameName,String loginTime,String gameid) {
        this.iconPath = iconPath;
        this.userName = userName;
        this.password = password;
        this.gameName = gameName;
        this.loginTime = loginTime;
        this.gameid = gameid;
        this.type = Account.JQ_LOGIN;

    }

    public Account() {
    }

    public Account(String userName,String password){
        this.userName = userName;
        this.password = password;

    }


    private String iconPath;//图像
    private String userName;//用户名
    private String password;//密码
    private String gameName;//游戏名
    private String loginTime;//登录时间
    private String type;//登录方式
    private String gameid;//当前游戏id

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGameid() {
        return gameid;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public String getPassword() {
        return password;
    }

    public String getType() {
        return type;
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public String toString() {
        // Lists every field except gameid, including the password.
        return "iconPath:"+iconPath+",userName:"+userName+",password:"+password+",gameName:"+gameName+",loginTime:" +
                ""+loginTime+",type:"+type;
    }
}

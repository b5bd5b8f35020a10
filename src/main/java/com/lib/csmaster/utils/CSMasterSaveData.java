/*
 * Holds role, zone, guild and user values as a mutable bean, with a getter and setter for each
 * field and no checks or other logic. Setters store whatever they are given. String and Long
 * fields stay null until set, and int and boolean fields stay 0 or false.
 */
package com.lib.csmaster.utils;

public class CSMasterSaveData {
    private String roleId;
    private String roleName;
    private String zoneId;
    private String zoneName;
    /**
     * Kept as a String, like gameLevel, so any text is accepted and nothing checks that it is
     * numeric.
     */
    private String vipLevel;
    private String profession;  // 角色职业
    private String method;
    private boolean debug;      // 是否调试模式

    /**
     * Its accessors are named isExecute and setExecute, following the field's own is-prefix.
     */
    private boolean isExecute;

    private int tag;            // 数据类型
    private int professionId;
    /**
     * A boxed Long, unlike the int fields, so it can be null, and unboxing it to a long would then
     * throw.
     */
    private Long roleCTime;
    /**
     * Guild and power values default to 0, which cannot be told apart from an explicit 0.
     */
    private int guildId;
    private int power;


    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getZoneName() {
        return zoneName;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isExecute() {
        return isExecute;
    }

    /**
     * The parameter name differs from the field, so no this prefix is needed.
     */
    public void setExecute(boolean execute) {
        isExecute = execute;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getProfessionId() {
        return professionId;
    }

    public void setProfessionId(int professionId) {
        this.professionId = professionId;
    }

    /**
     * Returns the boxed value, which is null until setRoleCTime is called.
     */
    public Long getRoleCTime() {
        return roleCTime;
    }

    public void setRoleCTime(Long roleCTime) {
        this.roleCTime = roleCTime;
    }

    public int getGuildId() {
        return guildId;
    }

    public void setGuildId(int guildId) {
        this.guildId = guildId;
    }


    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public int getGuildTitleId() {
        return guildTitleId;
    }

    public void setGuildTitleId(int guildTitleId) {
        this.guildTitleId = guildTitleId;
    }

    public String getGuildTitleName() {
        return guildTitleName;
    }

    public void setGuildTitleName(String guildTitleName) {
        this.guildTitleName = guildTitleName;
    }

    /**
     * Declared after their accessors; field order in Java does not affect them.
     */
    private int guildTitleId;
    private String guildTitleName;

    public String getGuildName() {
        return guildName;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    private String guildName;
    private String action;
    private String gender;
    private String gameLevel;
    private int count;
    private String friend;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGameLevel() {
        return gameLevel;
    }

    public void setGameLevel(String gameLevel) {
        this.gameLevel = gameLevel;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getFriend() {
        return friend;
    }

    public void setFriend(String friend) {
        this.friend = friend;
    }

    /**
     * False unless setScreen(true) has been called.
     */
    public boolean isScreen() {
        return screen;
    }

    public void setScreen(boolean screen) {
        this.screen = screen;
    }

    private boolean screen;

    /**
     * Null until setUserName is called.
     */
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    private String userName;

}

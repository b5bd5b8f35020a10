/*
 * Extends the role data with profession, gender, guild, power, a transition count and a list of
 * friends. A Builder subclass collects these values, and its overridden build() returns this
 * subtype. The constructor first lets the base constructor copy the inherited fields, then copies
 * its own. The added fields have getters but no setters, so only the inherited fields can change
 * after construction. The friend list is stored as the same ArrayList reference the caller passed
 * to setFriendsList, so later changes to that list show through getFriendsList.
 */
package com.cs.master.entity.user;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;

public class CSMasterPlatformSubUserInfo extends CSMasterCpUserInfo {
    private int professionId;
    private String profession;
    private String gender;
    private int guildId;
    private String guildName;
    private int guildTitleId;
    private String guildTitleName;
    private int power;
    private ArrayList<Map<String, Object>> friendsList;
    private int transitionNumber;


    /**
     * Calls super(build) first, so the base role fields come from the same Builder instance.
     */
    public CSMasterPlatformSubUserInfo(Builder build) {
        super(build);
        this.professionId = build.professionId;
        this.profession = build.profession;
        this.gender = build.gender;
        this.guildId = build.guildId;
        this.guildName = build.guildName;
        this.guildTitleId = build.guildTitleId;
        this.guildTitleName = build.guildTitleName;
        this.power = build.power;
        this.friendsList = build.friendsList;
        this.transitionNumber = build.transitionNumber;
    }


    /**
     * Returns a fixed placeholder string when the list is null or empty. Otherwise JSONArray wraps
     * each map as a JSON object, so one map with roleid "7" and intimacy 3 yields text such as
     * [{"roleid":"7","intimacy":3}].
     */
    public String buildQihoo360FriendList() {
        String friendList = "无";
        if(friendsList != null && friendsList.size()>0) {
            JSONArray jsonArray = new JSONArray(friendsList);
            friendList = jsonArray.toString();
        }
        return friendList;
    }

    /**
     * Inherited setters return the base Builder type, so chain the subclass setters first, as new
     * Builder().setGender("m").setRoleId("1").build(). The overridden build() still creates this
     * subtype at runtime even when the static type is the base Builder.
     */
    public static class Builder extends CSMasterCpUserInfo.Builder {

        private int professionId;
        private String profession;
        private String gender;
        private int guildId;
        private String guildName;
        private int guildTitleId;
        private String guildTitleName;
        private int power;
        private ArrayList<Map<String, Object>> friendsList;
        private int transitionNumber;

        public Builder setProfessionId(int professionId) {
            this.professionId = professionId;
            return this;
        }

        public Builder setProfession(String profession) {
            this.profession = profession;
            return this;
        }

        public Builder setGender(String gender) {
            this.gender = gender;
            return this;
        }

        public Builder setGuildId(int guildId) {
            this.guildId = guildId;
            return this;
        }

        public Builder setGuildName(String guildName) {
            this.guildName = guildName;
            return this;
        }

        public Builder setGuildTitleId(int guildTitleId) {
            this.guildTitleId = guildTitleId;
            return this;
        }

        public Builder setGuildTitleName(String guildTitleName) {
            this.guildTitleName = guildTitleName;
            return this;
        }

        public Builder setPower(int power) {
            this.power = power;
            return this;
        }

        public Builder setTransitionNumber(int transitionNumber) {
            this.transitionNumber = transitionNumber;
            return this;
        }

        public Builder setFriendsList(ArrayList<Map<String, Object>> friendsList) {
            this.friendsList = friendsList;
            return this;
        }

        /**
         * Narrows the return type, so callers holding this Builder get CSMasterPlatformSubUserInfo
         * without a cast.
         */
        @Override
        public CSMasterPlatformSubUserInfo build() {
            return new CSMasterPlatformSubUserInfo(this);
        }
    }

    public int getProfessionId() {
        return professionId;
    }

    public String getProfession() {
        return profession;
    }

    public String getGender() {
        return gender;
    }

    public int getGuildId() {
        return guildId;
    }

    public String getGuildName() {
        return guildName;
    }

    public int getGuildTitleId() {
        return guildTitleId;
    }

    public String getGuildTitleName() {
        return guildTitleName;
    }

    public int getPower() {
        return power;
    }

    public ArrayList<Map<String, Object>> getFriendsList() {
        return friendsList;
    }

    public int getTransitionNumber() {
        return transitionNumber;
    }

    @Override
    public String toString() {
        // Prints only the fields added by this subclass and does not include the base role fields
        // such as roleId.
        return "CSMasterPlatformSubUserInfo{" +
                "professionId=" + professionId +
                ", profession='" + profession + '\'' +
                ", gender='" + gender + '\'' +
                ", guildId=" + guildId +
                ", guildName='" + guildName + '\'' +
                ", guildTitleId=" + guildTitleId +
                ", guildTitleName='" + guildTitleName + '\'' +
                ", power=" + power +
                ", friendsList=" + friendsList +
                ", transitionNumber=" + transitionNumber +
                '}';
    }

    /**
     * Each friend-list map is serialized with whatever keys it holds; nothing in this class
     * requires these keys to be present.
     */
    public static final String KEY_INTIMACY = "intimacy";
    public static final String KEY_ROLE_ID = "roleid";
    public static final String KEY_NEXUS_ID = "nexusid";
    public static final String KEY_NEXUS_NAME = "nexusname";
}

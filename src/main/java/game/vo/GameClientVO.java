/*
 * Holds the player's session state: server id, user id and name, the SDK login result, and pay
 * info. getPayInfo creates the pay object on its first call and returns that same instance
 * afterwards.
 */
package game.vo;

import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;

public final class GameClientVO {
    private int serverId;
    private int userID;
    private String userName;
    /**
     * Stays null until a login result is set; the getter returns null rather than building a
     * default value.
     */
    private CSMasterGotUserInfo userInfo;
    private CSMasterPlatformSubUserInfo platSubUserInfo;


    private CSMasterCpPayInfo payInfo;

    public CSMasterCpPayInfo getPayInfo() {
        // Lazy creation, so callers never receive null from this getter.
        if (payInfo == null) {
            payInfo = new CSMasterCpPayInfo();
        }
        return payInfo;
    }

    public int getServerId() {
        return serverId;
    }

    public int getUserID() {
        return userID;
    }

    public CSMasterGotUserInfo getUserInfo() {
        return userInfo;
    }

    public String getUserName() {
        return userName;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public void setUserInfo(CSMasterGotUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}

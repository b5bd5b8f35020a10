/*
 * Builds the parameter map for a payment request routed through the relay server, using values
 * copied from the CP pay info at construction.
 */
package com.cs.master.entity.pay;

import android.content.Context;

import com.cs.master.utils.ConfigUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能：支付中转服基本实体类
 */
public class CSMasterPayWay implements Serializable {
    private static final long serialVersionUID = 1L;
    private String referer = "";
    private String gameId = "";
    private String userName = "";
    private String amount = "";
    private String money;

    private String gameServerId = "";
    private String extraData = "";
    private CSMasterCpPayInfo masterPayInfo;
    private Context context;
    private Map<String, Object> map;

    /**
     * The pay info and its CP user must be non-null. amount and money both take getAmount(), so
     * the amount and checksum keys carry the same value.
     */
    public CSMasterPayWay(Context context, String referer, CSMasterCpPayInfo masterPayInfo, Map<String, Object> map) {
        this.context = context;
        this.map = map;
        this.masterPayInfo = masterPayInfo;
        this.referer = referer;
        this.gameId = ConfigUtil.getAppgameAppId(context);
        this.userName = masterPayInfo.getCpUserInfo().getUserName();
        this.amount = masterPayInfo.getAmount();
        this.gameServerId = masterPayInfo.getZoneId();
        this.extraData = masterPayInfo.getExtraData();
        this.money = masterPayInfo.getAmount();
    }

    /**
     * Builds a new map on each call from the copied fields; calling setMasterPayInfo() afterwards
     * does not change its content.
     */
    public Map<String, Object> build() {
        Map<String, Object> map = new HashMap<>();
        map.put("cp", referer);                 //渠道
        map.put("game_id", gameId);
        map.put("username", userName);
        map.put("amount", amount);
        map.put("_server", gameServerId);
        map.put("extra_info", extraData);
        map.put("checksum", money);
        return map;
    }

    public void setMasterPayInfo(CSMasterCpPayInfo masterPayInfo) {
        this.masterPayInfo = masterPayInfo;
    }

    public CSMasterCpPayInfo getMasterPayInfo() {
        return masterPayInfo;
    }
}

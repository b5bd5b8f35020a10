/*
 * Holds ten KefuEntitiy references, one per field, with a plain getter and setter for each and no
 * other logic. Every field starts as null because there is no constructor, and stays null until
 * its setter is called, so callers reading any getter must handle null.
 */
package com.cs.csgamesdk.entity;

public class KefuInfoData {

    private KefuEntitiy accountCancellation;
    private KefuEntitiy agreement;
    private KefuEntitiy appealAddr;
    private KefuEntitiy hotLine;
    private KefuEntitiy kefuAddr;
    /**
     * The underscore is kept in the setter and getter names, so bean-style property matching sees
     * this one as privacy_agreement rather than in camel case like its neighbours.
     */
    private KefuEntitiy privacy_agreement;
    private KefuEntitiy protocolPop;

    private KefuEntitiy protocolSelect;
    private KefuEntitiy qqGroup;
    private KefuEntitiy wechatPublic;

    /**
     * Each setter stores the given reference as is, with no null check or copy, so a later change
     * to that KefuEntitiy object is seen through the getter.
     */
    public void setProtocolSelect(KefuEntitiy protocolSelect) {
        this.protocolSelect = protocolSelect;
    }

    public void setProtocolPop(KefuEntitiy protocolPop) {
        this.protocolPop = protocolPop;
    }

    public void setAccountCancellation(KefuEntitiy accountCancellation) {
        this.accountCancellation = accountCancellation;
    }

    public void setPrivacy_agreement(KefuEntitiy privacy_agreement) {
        this.privacy_agreement = privacy_agreement;
    }

    public void setAgreement(KefuEntitiy agreement) {
        this.agreement = agreement;
    }

    public void setHotLine(KefuEntitiy hotLine) {
        this.hotLine = hotLine;
    }

    public void setKefuAddr(KefuEntitiy kefuAddr) {
        this.kefuAddr = kefuAddr;
    }

    public void setAppealAddr(KefuEntitiy appealAddr) {
        this.appealAddr = appealAddr;
    }

    public void setQqGroup(KefuEntitiy qqGroup) {
        this.qqGroup = qqGroup;
    }

    public void setWechatPublic(KefuEntitiy wechatPublic) {
        this.wechatPublic = wechatPublic;
    }

    /**
     * Getters return the stored reference directly, or null for any field whose setter was never
     * called.
     */
    public KefuEntitiy getAccountCancellation() {
        return accountCancellation;
    }

    public KefuEntitiy getAgreement() {
        return agreement;
    }

    public KefuEntitiy getAppealAddr() {
        return appealAddr;
    }

    public KefuEntitiy getHotLine() {
        return hotLine;
    }

    public KefuEntitiy getKefuAddr() {
        return kefuAddr;
    }

    public KefuEntitiy getPrivacy_agreement() {
        return privacy_agreement;
    }

    public KefuEntitiy getProtocolPop() {
        return protocolPop;
    }

    public KefuEntitiy getProtocolSelect() {
        return protocolSelect;
    }

    public KefuEntitiy getQqGroup() {
        return qqGroup;
    }

    public KefuEntitiy getWechatPublic() {
        return wechatPublic;
    }
}

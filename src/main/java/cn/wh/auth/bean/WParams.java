/*
 * Holds the organisation, application, business serial, custom type and extras values for an
 * identity authentication call. Only bizSeq and extras have setters, and the constructors hand
 * their arguments to a native library method rather than assigning fields in Java.
 */
package cn.wh.auth.bean;

import com.fort.andJni.JniLib1716343241;

public class WParams {

    private String orgID;//机构号
    private String appID;
    private String bizSeq;//流水信息
    private int type;//自定义状态
    private String extras;

    public String getOrgID() {
        return orgID;
    }

    public String getAppID() {
        return appID;
    }

    public String getBizSeq() {
        return bizSeq;
    }

    public void setBizSeq(String bizSeq) {
        this.bizSeq = bizSeq;
    }

    public int getType() {
        return type;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public String getExtras() {
        return extras;
    }

    /**
     * Passes this object, its arguments and a fixed integer to JniLib1716343241.cV; no field is
     * written in the Java code shown, and the other constructors work the same way.
     */
    public WParams(String appID, String bizSeq, int type) {
        JniLib1716343241.cV(this, appID, bizSeq, type, 18);
    }

    public WParams(String orgID, String appID, String bizSeq, int type) {
        JniLib1716343241.cV(this, orgID, appID, bizSeq, type, 19);
    }

    public WParams(String orgID, String appID, String bizSeq, int type, String extras) {
        JniLib1716343241.cV(this, orgID, appID, bizSeq, type, extras, 20);
    }

    @Override
    public String toString() {
        // The text comes from a native call whose result is cast to String.
        return (String) JniLib1716343241.cL(this, 17);
    }
}

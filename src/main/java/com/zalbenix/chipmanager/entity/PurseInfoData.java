/*
 * Holds the purse, member card and applet values of a card as strings, and exports them as JSON.
 * getJson copies every field except statusWord under a key equal to its field name. toString
 * starts from getJson and strips four member card keys, so the text form omits them while getJson
 * still carries them. The class is Serializable and every field is a String, so instances work
 * with default Java serialization. Fields are set one at a time through the setters, and none is
 * validated or required.
 */
package com.zalbenix.chipmanager.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PurseInfoData implements Serializable {
    private String template;

    /**
     * 钱包数据总长度
     */
    private String totalLength;

    private String tag;

    private String unitLength;

    private String cardType;

    private String alg;

    private String vk;

    private String idCenter;

    private String idEp;

    private String idTr;

    private String diss;

    private String dexp;

    private String userCode;

    /**
     * 折扣率
     */
    private String disRate;

    /**
     * EP 余额上限
     */
    private String balMax;

    private String bra;

    private String deposit;

    private String anniversary;

    private String birthday;

    /**
     * 预留
     */
    private String rfuPurse;

    /**
     * memberCardType stays in the toString output even though the card number, expiration date,
     * cvc and code are removed.
     */
    private String memberCardType;

    private String memberCardNum;

    private String expirationDate;

    /**
     * getJson writes this value along with memberCardNum, expirationDate and code. toString
     * leaves all of them out of its output.
     */
    private String cvc;

    private String code;

    /**
     * 预留
     */
    private String rfuMember;

    private String cosType;

    /**
     * 主版本号
     */
    private String majorVersion;

    /**
     * 副版本号
     */
    private String minorVersion;

    /**
     * 预留
     */
    private String rfuApplet;

    private String payType;

    private String usimType;

    private String appletLifeCycle;

    /**
     * Neither getJson nor toString includes this field, so it can only be read through
     * getStatusWord.
     */
    private String statusWord;

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(String totalLength) {
        this.totalLength = totalLength;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getUnitLength() {
        return unitLength;
    }

    public void setUnitLength(String unitLength) {
        this.unitLength = unitLength;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getAlg() {
        return alg;
    }

    public void setAlg(String alg) {
        this.alg = alg;
    }

    public String getVk() {
        return vk;
    }

    public void setVk(String vk) {
        this.vk = vk;
    }

    public String getIdCenter() {
        return idCenter;
    }

    public void setIdCenter(String idCenter) {
        this.idCenter = idCenter;
    }

    public String getIdEp() {
        return idEp;
    }

    public void setIdEp(String idEp) {
        this.idEp = idEp;
    }

    public String getIdTr() {
        return idTr;
    }

    public void setIdTr(String idTr) {
        this.idTr = idTr;
    }

    public String getDiss() {
        return diss;
    }

    public void setDiss(String diss) {
        this.diss = diss;
    }

    public String getDexp() {
        return dexp;
    }

    public void setDexp(String dexp) {
        this.dexp = dexp;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getDisRate() {
        return disRate;
    }

    public void setDisRate(String disRate) {
        this.disRate = disRate;
    }

    public String getBalMax() {
        return balMax;
    }

    public void setBalMax(String balMax) {
        this.balMax = balMax;
    }

    public String getBra() {
        return bra;
    }

    public void setBra(String bra) {
        this.bra = bra;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public String getAnniversary() {
        return anniversary;
    }

    public void setAnniversary(String anniversary) {
        this.anniversary = anniversary;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * Accessor names keep the field's lower-case r after get or set (getrfuPurse, not
     * getRfuPurse). The same pattern holds for rfuMember and rfuApplet, so callers must use these
     * exact names.
     */
    public String getrfuPurse() {
        return rfuPurse;
    }

    public void setrfuPurse(String rfuPurse) {
        this.rfuPurse = rfuPurse;
    }

    public String getMemberCardType() {
        return memberCardType;
    }

    public void setMemberCardType(String memberCardType) {
        this.memberCardType = memberCardType;
    }

    public String getMemberCardNum() {
        return memberCardNum;
    }

    public void setMemberCardNum(String memberCardNum) {
        this.memberCardNum = memberCardNum;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getCvc() {
        return cvc;
    }

    public void setCvc(String cvc) {
        this.cvc = cvc;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getrfuMember() {
        return rfuMember;
    }

    public void setrfuMember(String rfuMember) {
        this.rfuMember = rfuMember;
    }

    public String getCosType() {
        return cosType;
    }

    public void setCosType(String cosType) {
        this.cosType = cosType;
    }

    public String getMajorVersion() {
        return majorVersion;
    }

    public void setMajorVersion(String majorVersion) {
        this.majorVersion = majorVersion;
    }

    public String getMinorVersion() {
        return minorVersion;
    }

    public void setMinorVersion(String minorVersion) {
        this.minorVersion = minorVersion;
    }

    public String getrfuApplet() {
        return rfuApplet;
    }

    public void setrfuApplet(String rfuApplet) {
        this.rfuApplet = rfuApplet;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getUsimType() {
        return usimType;
    }

    public void setUsimType(String usimType) {
        this.usimType = usimType;
    }

    public String getAppletLifeCycle() {
        return appletLifeCycle;
    }

    public void setAppletLifeCycle(String appletLifeCycle) {
        this.appletLifeCycle = appletLifeCycle;
    }

    public String getStatusWord() {
        return statusWord;
    }

    public void setStatusWord(String statusWord) {
        this.statusWord = statusWord;
    }

    /**
     * Starts from getJson, so statusWord and null fields are already absent. Calling remove on a
     * key that was never written, such as cvc when it is null, just returns null, so no check is
     * needed. getJson returns a new object each time, so these removals never change the instance
     * or a later getJson result.
     */
    @Override
    public String toString() {
        JSONObject json = getJson();
        json.remove("memberCardNum");
        json.remove("expirationDate");
        json.remove("cvc");
        json.remove("code");
        return json.toString();

    }

    /**
     * Creates a new JSONObject on each call and puts 33 of the 34 fields, all but statusWord, each
     * under its own field name. With org.json a null value leaves its key out, so a record with
     * only cardType and idEp set yields an object with just those two keys. Callers look keys up
     * by name, so the order of the puts does not matter. A JSONException stops the remaining puts,
     * and because the catch is empty, the partly filled object is returned.
     */
    public JSONObject getJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("template", template);
            json.put("totalLength", totalLength);
            json.put("tag", tag);
            json.put("unitLength", unitLength);
            json.put("cardType", cardType);
            json.put("alg", alg);
            json.put("vk", vk);
            json.put("idCenter", idCenter);
            json.put("idEp", idEp);
            json.put("idTr", idTr);
            json.put("diss", diss);
            json.put("dexp", dexp);
            json.put("userCode", userCode);
            json.put("disRate", disRate);
            json.put("balMax", balMax);
            json.put("bra", bra);
            json.put("deposit", deposit);
            json.put("anniversary", anniversary);
            json.put("birthday", birthday);
            json.put("rfuPurse", rfuPurse);
            json.put("memberCardType", memberCardType);
            json.put("memberCardNum", memberCardNum);
            json.put("expirationDate", expirationDate);
            json.put("cvc", cvc);
            json.put("code", code);
            json.put("rfuMember", rfuMember);
            json.put("cosType", cosType);
            json.put("minorVersion", minorVersion);
            json.put("majorVersion", majorVersion);
            json.put("rfuApplet", rfuApplet);
            json.put("payType", payType);
            json.put("usimType", usimType);
            json.put("appletLifeCycle", appletLifeCycle);
        } catch (JSONException e) {
        }
        return json;
    }
}

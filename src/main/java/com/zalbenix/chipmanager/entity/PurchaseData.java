/*
 * Holds the string values of one purchase record and turns them into a JSONObject or its text
 * form. Callers fill the fields through the setters. getJson then copies each field except
 * statusWord into a fresh object, under a key equal to the field name, and toString serializes
 * that object. No field is checked, so any string, including null, is stored and passed through
 * unchanged.
 */
package com.zalbenix.chipmanager.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseData {
    private String algEp;
    private String vkEp;
    private String balEp;
    private String idCenter;
    private String idEp;
    private String ntEp;
    private String sign1;
    private String idSam;
    private String ntSam;
    private String scSam;
    private String sign2;
    private String datetime;
    /**
     * 交易类型
     */
    private String type;
    private String transValue;
    /**
     * 停车费
     */
    String parkingValue;
    /**
     * 过路过桥费
     */
    String tollValue;
    private String sign3;
    /**
     * 返回码
     */
    private String statusWord;

    public String getAlgEp() {
        return algEp;
    }

    public void setAlgEp(String algEp) {
        this.algEp = algEp;
    }

    public String getVkEp() {
        return vkEp;
    }

    public void setVkEp(String vkEp) {
        this.vkEp = vkEp;
    }

    public String getBalEp() {
        return balEp;
    }

    public void setBalEp(String balEp) {
        this.balEp = balEp;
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

    public String getNtEp() {
        return ntEp;
    }

    public void setNtEp(String ntEp) {
        this.ntEp = ntEp;
    }

    public String getSign1() {
        return sign1;
    }

    public void setSign1(String sign1) {
        this.sign1 = sign1;
    }

    public String getIdSam() {
        return idSam;
    }

    public void setIdSam(String idSam) {
        this.idSam = idSam;
    }

    public String getNtSam() {
        return ntSam;
    }

    public void setNtSam(String ntSam) {
        this.ntSam = ntSam;
    }

    public String getScSam() {
        return scSam;
    }

    public void setScSam(String scSam) {
        this.scSam = scSam;
    }

    public String getSign2() {
        return sign2;
    }

    public void setSign2(String sign2) {
        this.sign2 = sign2;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSign3() {
        return sign3;
    }

    public void setSign3(String sign3) {
        this.sign3 = sign3;
    }

    public String getTransValue() {
        return transValue;
    }

    public void setTransValue(String transValue) {
        this.transValue = transValue;
    }

    public String getParkingValue() {
        return parkingValue;
    }

    public void setParkingValue(String parkingValue) {
        this.parkingValue = parkingValue;
    }

    public String getTollValue() {
        return tollValue;
    }

    public void setTollValue(String tollValue) {
        this.tollValue = tollValue;
    }

    public String getStatusWord() {
        return statusWord;
    }

    public void setStatusWord(String statusWord) {
        this.statusWord = statusWord;
    }

    /**
     * Builds a new object on every call, so edits to the returned JSONObject never reach these
     * fields. With org.json, putting a null value stores no key, so an unset field is missing from
     * the output rather than written as null. For example, with only idEp set to "01", the result
     * holds the single key idEp. If a put throws JSONException, the empty catch drops it and the
     * object built up to that point is returned.
     */
    public JSONObject getJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("algEp", algEp);
            json.put("vkEp", vkEp);
            json.put("balEp", balEp);
            json.put("idCenter", idCenter);
            json.put("idEp", idEp);
            json.put("ntEp", ntEp);
            json.put("sign1", sign1);
            json.put("idSam", idSam);
            json.put("ntSam", ntSam);
            json.put("scSam", scSam);
            json.put("sign2", sign2);
            json.put("datetime", datetime);
            json.put("type", type);
            json.put("sign3", sign3);
            json.put("transValue", transValue);
            json.put("parkingValue", parkingValue);
            // statusWord is not written, so the status code can only be read through
            // getStatusWord.
            json.put("tollValue", tollValue);
        } catch (JSONException e) {
        }
        return json;
    }

    @Override
    public String toString() {
        // Serializes the getJson result, so the text also leaves out statusWord and any null
        // field.
        return getJson().toString();
    }
}

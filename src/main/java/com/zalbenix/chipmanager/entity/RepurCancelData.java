/*
 * Holds the string values of a record that carries three old* fields (oldNtEp, oldIdSam, oldTrAmt)
 * next to its current fields, and exports them as JSON. Fields are filled through the setters.
 * getJson copies all of them except statusWord into a new JSONObject, and toString serializes that
 * object. Every key equals its field name except oldTrAmt, which is written as oldM.
 */
package com.zalbenix.chipmanager.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class RepurCancelData {
    private String algEp;
    private String vkEp;
    private String balEp;
    private String idCenter;
    private String idEp;
    private String ntEp;
    private String oldNtEp;
    private String oldIdSam;
    /**
     * Stored as oldTrAmt but reached only through getOldM and setOldM, and written to JSON under
     * oldM. The field name therefore appears nowhere outside this class.
     */
    private String oldTrAmt;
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

    public String getOldIdSam() {
        return oldIdSam;
    }

    public void setOldIdSam(String oldIdSam) {
        this.oldIdSam = oldIdSam;
    }

    public String getOldM() {
        return oldTrAmt;
    }

    public void setOldM(String oldTrAmt) {
        this.oldTrAmt = oldTrAmt;
    }

    public String getOldNtEp() {
        return oldNtEp;
    }

    public void setOldNtEp(String oldNtEp) {
        this.oldNtEp = oldNtEp;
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
     * Builds a new object on each call, so edits to the result do not reach the fields. With
     * org.json a null value writes no key: a record with only ntEp and oldNtEp set yields exactly
     * those two keys. If a JSONException occurs, the puts stop and the partly filled object is
     * returned.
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
            json.put("oldIdSam", oldIdSam);
            json.put("oldM", oldTrAmt);
            json.put("oldNtEp", oldNtEp);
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
            // statusWord follows tollValue in the field list but is not written, so it never
            // appears in getJson or toString output.
            json.put("tollValue", tollValue);
        } catch (JSONException e) {
        }
        return json;
    }

    @Override
    public String toString() {
        // Serializes getJson, so the text has the same keys, including oldM in place of oldTrAmt.
        return getJson().toString();
    }
}

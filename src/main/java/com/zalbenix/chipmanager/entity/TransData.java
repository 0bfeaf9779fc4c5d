/*
 * Holds one transaction record of twenty-one string fields and exports them as JSON; the fields
 * cover in/out, station, vehicle and several fare values. getJson copies every field except
 * statusWord under a key equal to its field name, and toString serializes that object. No field is
 * parsed or checked. Values such as amount and distance are stored and written exactly as the
 * string the setter received.
 */
package com.zalbenix.chipmanager.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class TransData {
    /**
     * 交易标记
     */
    private String tag;
    /**
     * 数据总长度
     */
    private String length;
    /**
     * inOut and accInOut, like transFare and accFare, are separate fields. Nothing derives the acc
     * values from the others, so each must be set on its own.
     */
    private String inOut;
    private String transCount;
    private String transId;
    private String station;
    private String vehicle;
    private String datetime;
    private String distance;
    private String amount;
    private String termId;
    private String multiPass;
    private String accInOut;
    private String accFare;
    /**
     * The three maxBaseFare fields are independent values. Nothing relates or orders them, and
     * each is written under its own key.
     */
    private String maxBaseFare1;
    private String maxBaseFare2;
    private String maxBaseFare3;
    private String transFare;
    private String penalFare;
    private String postPayFare;
    /**
     * This is the only field getJson leaves out, so it can only be read through getStatusWord.
     */
    private String statusWord;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getInOut() {
        return inOut;
    }

    public void setInOut(String inOut) {
        this.inOut = inOut;
    }

    public String getTransCount() {
        return transCount;
    }

    public void setTransCount(String transCount) {
        this.transCount = transCount;
    }

    public String getTransId() {
        return transId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public String getStation() {
        return station;
    }

    public void setStation(String station) {
        this.station = station;
    }

    public String getVehicle() {
        return vehicle;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTermId() {
        return termId;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public String getMultiPass() {
        return multiPass;
    }

    public void setMultiPass(String multiPass) {
        this.multiPass = multiPass;
    }

    public String getAccInOut() {
        return accInOut;
    }

    public void setAccInOut(String accInOut) {
        this.accInOut = accInOut;
    }

    public String getAccFare() {
        return accFare;
    }

    public void setAccFare(String accFare) {
        this.accFare = accFare;
    }

    public String getMaxBaseFare1() {
        return maxBaseFare1;
    }

    public void setMaxBaseFare1(String maxBaseFare1) {
        this.maxBaseFare1 = maxBaseFare1;
    }

    public String getMaxBaseFare2() {
        return maxBaseFare2;
    }

    public void setMaxBaseFare2(String maxBaseFare2) {
        this.maxBaseFare2 = maxBaseFare2;
    }

    public String getMaxBaseFare3() {
        return maxBaseFare3;
    }

    public void setMaxBaseFare3(String maxBaseFare3) {
        this.maxBaseFare3 = maxBaseFare3;
    }

    public String getTransFare() {
        return transFare;
    }

    public void setTransFare(String transFare) {
        this.transFare = transFare;
    }

    public String getPenalFare() {
        return penalFare;
    }

    public void setPenalFare(String penalFare) {
        this.penalFare = penalFare;
    }

    public String getPostPayFare() {
        return postPayFare;
    }

    public void setPostPayFare(String postPayFare) {
        this.postPayFare = postPayFare;
    }

    public String getStatusWord() {
        return statusWord;
    }

    public void setStatusWord(String statusWord) {
        this.statusWord = statusWord;
    }

    /**
     * Builds a fresh JSONObject on each call, so callers can change the result without changing
     * this record. With org.json, putting null stores no key. A record with only tag and amount
     * set produces exactly those two keys, and a record with nothing set produces {}. If a put
     * throws JSONException, the empty catch ends the copying and the keys written so far are
     * returned.
     */
    public JSONObject getJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("tag", tag);
            json.put("length", length);
            json.put("inOut", inOut);
            json.put("transCount", transCount);
            json.put("transId", transId);
            json.put("station", station);
            json.put("vehicle", vehicle);
            json.put("datetime", datetime);
            json.put("distance", distance);
            json.put("amount", amount);
            json.put("termId", termId);
            json.put("multiPass", multiPass);
            json.put("accInOut", accInOut);
            json.put("accFare", accFare);
            json.put("maxBaseFare1", maxBaseFare1);
            json.put("maxBaseFare2", maxBaseFare2);
            json.put("maxBaseFare3", maxBaseFare3);
            json.put("transFare", transFare);
            json.put("penalFare", penalFare);
            json.put("postPayFare", postPayFare);
        } catch (JSONException e) {
        }

        return json;
    }

    @Override
    public String toString() {
        // Recomputed from getJson on every call, so the text reflects the field values at call
        // time.
        return getJson().toString();
    }
}

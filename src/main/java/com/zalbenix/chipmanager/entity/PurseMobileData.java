/*
 * Holds one mobile purse transaction as strings and exports it as JSON under keys that differ from
 * most field names. tag is written as trfTrTypCd, ntEp as trSeq, balEpPre as ppmtpBam, balEpPost
 * as dpmtpBam, status as mobPdpmCd and datetime as trDtti. toString serializes that same object.
 */
package com.zalbenix.chipmanager.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class PurseMobileData {
    /**
     * 交易标记
     */
    private String tag;
    /**
     * 字节长度
     */
    private String length;
    /**
     * 电子钱包余额
     */
    private String balEp;
    private String ntEp;
    private String trAmt;
    /**
     * 扣款前余额
     */
    private String balEpPre;
    /**
     * 扣款后余额
     */
    private String balEpPost;
    /**
     * status and statusWord are separate fields: status goes to JSON as mobPdpmCd, while
     * statusWord is never written.
     */
    private String status;
    private String datetime;
    private String type;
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

    public String getBalEp() {
        return balEp;
    }

    public void setBalEp(String balEp) {
        this.balEp = balEp;
    }

    public String getNtEp() {
        return ntEp;
    }

    public void setNtEp(String ntEp) {
        this.ntEp = ntEp;
    }

    /**
     * getM and setM read and write trAmt, which is written to JSON under trAmt.
     */
    public String getM() {
        return trAmt;
    }

    public void setM(String trAmt) {
        this.trAmt = trAmt;
    }

    public String getBalEpPre() {
        return balEpPre;
    }

    public void setBalEpPre(String balEpPre) {
        this.balEpPre = balEpPre;
    }

    public String getBalEpPost() {
        return balEpPost;
    }

    public void setBalEpPost(String balEpPost) {
        this.balEpPost = balEpPost;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public String getStatusWord() {
        return statusWord;
    }

    public void setStatusWord(String statusWord) {
        this.statusWord = statusWord;
    }

    /**
     * Returns a new object on each call. With org.json a null field adds no key, so leaving
     * balEpPre unset leaves ppmtpBam out. A JSONException ends the copying early, and the partial
     * object is still returned.
     */
    public JSONObject getJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("trfTrTypCd", tag);
            json.put("length", length);
            json.put("balEp", balEp);
            json.put("trSeq", ntEp);
            json.put("trAmt", trAmt);
            json.put("ppmtpBam", balEpPre);
            json.put("dpmtpBam", balEpPost);
            json.put("mobPdpmCd", status);
            json.put("trDtti", datetime);
            json.put("type", type);
        } catch (JSONException e) {
        }
        return json;
    }

    @Override
    public String toString() {
        return getJson().toString();
    }
}

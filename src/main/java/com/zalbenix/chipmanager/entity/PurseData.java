/*
 * Holds one purse transaction record as strings and exports it as JSON. Several JSON keys differ
 * from the field names: tag becomes trfTrTypCd, ntEp becomes trSeq, idSam becomes samId and ntSam
 * becomes samSeq. Code reading the output must use those keys.
 */
package com.zalbenix.chipmanager.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class PurseData {

    /**
     * 交易标记
     */
    private String tag;
    /**
     * 长度
     */
    private String length;
    /**
     * 电子钱包余额
     */
    private String balEp;
    /**
     * 电子钱包交易序号
     */
    private String ntEp;
    private String trAmt;
    private String idSam;
    /**
     * SAM卡交易序号
     */
    private String ntSam;
    /**
     * 返回值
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
     * getM and setM read and write trAmt, which getJson writes under the key trAmt.
     */
    public String getM() {
        return trAmt;
    }

    public void setM(String trAmt) {
        this.trAmt = trAmt;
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

    public String getStatusWord() {
        return statusWord;
    }

    public void setStatusWord(String statusWord) {
        this.statusWord = statusWord;
    }

    /**
     * Builds a fresh object on each call, and with org.json a null field produces no key.
     * statusWord is written here under its own name, unlike in PurchaseData, PurseMobileData and
     * TransData. A JSONException stops the copying, and the partial object is returned.
     */
    public JSONObject getJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("trfTrTypCd", tag);
            json.put("length", length);
            json.put("balEp", balEp);
            json.put("trSeq", ntEp);
            json.put("trAmt", trAmt);
            json.put("samId", idSam);
            json.put("samSeq", ntSam);
            json.put("statusWord", statusWord);
        } catch (JSONException e) {
        }
        return json;
    }

    @Override
    public String toString() {
        return getJson().toString();
    }
}

/*
 * Holds the fields of a transaction-log command and its response as plain strings, set and read
 * through accessors. getJson copies every field except statusWord into a new JSONObject, under
 * keys equal to the field names, and toString returns that text; org.json drops keys whose value
 * is null.
 */
package com.zalbenix.chipmanager.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class LogData {

    private String trt;
    /**
     * Kept as text like every other field; getJson passes it through without parsing, so a reader
     * needing a number must convert it.
     */
    private String length;
    private String ntEp;

    // IDSAMCENTER (1)
    private String idCenter;

    // IDSAM (6)
    private String idSam;

    // PAR (2) 1: 이전거래로그 조회 옵션 8: 로그 삭제 명령 옵션

    private String par;

    //- 이전거래로그 조회 옵션 시 전문전송
    //PV_old (4)
    //PV_new (4)
    //일시 (7) BCD형태 : ‘YYYYMMDDHHMMSS’
    private String pvVold;
    private String pvNew;
    private String datetime;
    private String type;

    // 응답 메시지 상태 (2) 성공 : “9000”
    // 실패 : 오류값(TBD)

    private String statusWord;

    public String getTrt() {
        return trt;
    }

    public void setTrt(String trt) {
        this.trt = trt;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getNtEp() {
        return ntEp;
    }

    public void setNtEp(String ntEp) {
        this.ntEp = ntEp;
    }

    public String getIdCenter() {
        return idCenter;
    }

    public void setIdCenter(String idCenter) {
        this.idCenter = idCenter;
    }

    public String getIdSam() {
        return idSam;
    }

    public void setIdSam(String idSam) {
        this.idSam = idSam;
    }

    public String getPar() {
        return par;
    }

    /**
     * No check limits par to the 1 or 8 options noted at the field; any string, including null, is
     * stored.
     */
    public void setPar(String par) {
        this.par = par;
    }

    public String getPvVold() {
        return pvVold;
    }

    public void setPvVold(String pvVold) {
        this.pvVold = pvVold;
    }

    public String getPvNew() {
        return pvNew;
    }

    public void setPvNew(String pvNew) {
        this.pvNew = pvNew;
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
     * A fresh object per call; for an instance with only trt and par set, the result holds exactly
     * the keys trt and par.
     */
    public JSONObject getJson() {

        JSONObject json = new JSONObject();

        try {
            json.put("trt", this.trt);
            json.put("length", this.length);
            json.put("ntEp", this.ntEp);
            json.put("idCenter", this.idCenter);
            json.put("idSam", this.idSam);
            json.put("par", this.par);
            // The key is pvVold, spelled as the field and its accessors.
            json.put("pvVold", this.pvVold);
            json.put("pvNew", this.pvNew);
            json.put("datetime", this.datetime);
            json.put("type", this.type);
        } catch(JSONException e) {

        }

        return json;
    }

    @Override
    public String toString() {
        return getJson().toString();
    }
}

/*
 * Holds seventeen string fields and exports them as JSON. getJson writes fifteen of them under
 * their own field names. dateValue and statusWord are kept only on the object, and toString
 * serializes the getJson result.
 */
package com.zalbenix.chipmanager.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class TTCardUpdateData {
    private String algEp;
    private String vkEp;
    private String idCenter;
    private String idEp;
    private String balEp;
    private String ntEp;
    private String rEp;
    private String sign1;
    private String idSamCenter;
    private String idSam;
    private String paraId;
    private String ev;
    private String rSam;
    private String sign2;
    private String sign3;
    /**
     * This field has a getter and setter, but getJson does not write it, so dateValue never
     * appears in the JSON or toString output.
     */
    private String dateValue;
    /**
     * 交易返回值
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
     * Accessor names keep the field's lower-case first letter after get or set (getrEp and setrEp,
     * and likewise getrSam and setrSam). Callers must use these exact names.
     */
    public String getrEp() {
        return rEp;
    }

    public void setrEp(String rEp) {
        this.rEp = rEp;
    }

    public String getSign1() {
        return sign1;
    }

    public void setSign1(String sign1) {
        this.sign1 = sign1;
    }

    public String getIdSamCenter() {
        return idSamCenter;
    }

    public void setIdSamCenter(String idSamCenter) {
        this.idSamCenter = idSamCenter;
    }

    public String getIdSam() {
        return idSam;
    }

    public void setIdSam(String idSam) {
        this.idSam = idSam;
    }

    public String getParaId() {
        return paraId;
    }

    public void setParaId(String paraId) {
        this.paraId = paraId;
    }

    public String getEv() {
        return ev;
    }

    public void setEv(String ev) {
        this.ev = ev;
    }

    public String getrSam() {
        return rSam;
    }

    public void setrSam(String rSam) {
        this.rSam = rSam;
    }

    public String getSign2() {
        return sign2;
    }

    public void setSign2(String sign2) {
        this.sign2 = sign2;
    }

    public String getSign3() {
        return sign3;
    }

    public void setSign3(String sign3) {
        this.sign3 = sign3;
    }

    public String getDateValue() {
        return dateValue;
    }

    public void setDateValue(String dateValue) {
        this.dateValue = dateValue;
    }

    public String getStatusWord() {
        return statusWord;
    }

    public void setStatusWord(String statusWord) {
        this.statusWord = statusWord;
    }

    /**
     * Creates a new object on each call. org.json skips null values, so a record with only idEp
     * and idSam set produces just those two keys. A JSONException ends the puts early, and
     * whatever was written is returned.
     */
    public JSONObject getJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("algEp", algEp);
            json.put("vkEp", vkEp);
            json.put("idCenter", idCenter);
            json.put("idEp", idEp);
            json.put("balEp", balEp);
            json.put("ntEp", ntEp);
            json.put("rEp", rEp);
            json.put("sign1", sign1);
            json.put("idSamCenter", idSamCenter);
            json.put("idSam", idSam);
            json.put("paraId", paraId);
            json.put("ev", ev);
            json.put("rSam", rSam);
            json.put("sign2", sign2);
            json.put("sign3", sign3);
        } catch (JSONException e) {
        }
        return json;
    }

    @Override
    public String toString() {
        // Serializes getJson, so the text carries the same fifteen possible keys.
        return getJson().toString();
    }
}

/*
 * Carries the fields of a purse-cancel response as plain strings, filled one at a time through
 * setters and read back through getters or as JSON. getJson copies every field except statusWord
 * into a new JSONObject on each call, and toString returns that JSON text, so the status word
 * never appears in either. No field is checked, trimmed or converted; each value keeps whatever
 * encoding the caller passed in.
 */
package com.zalbenix.chipmanager.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelLoadData {
    // 차감 금액 산출 응답 전문(Calc_Purse_Cancel_Value)
    //algEP(3)
    //balEP() ・ OK카드일 경우: 3
    //・ 교통카드일 경우: 4
    //[전자페이 지갑 정보] : 아래 지갑별 정보 각각 발생
    //idCenter (1) 전자페이 지갑 해독에 사용한 Master Key의 소속 센타 ID
    //idEp ()
    //ntEp (5)
    //r(5) 전자페이 잔액증권 난수
    //oldIDSAM (3) 원 발행기/단말기 일련번호 (BCD code)
    //oldM (5)
    //oldNtEP (5)
    //sign (10) 위 항목 전자서명 (Hex string)
    //idLSAM (3) 충전기/단말기 일련번호 (BCD code)
    //ntLSAM (4) 충전기/단말기 거래번호 (BCD code)
    //sign (10) 위 항목 전자서명 (Hex string)
    //일시 (7) BCD형태 : ‘YYYYMMDDHHMMSS’

    private String algEp;
    private String balEp;
    private String idCenter;
    private String idEp;

    //차감 금액 갱신 전문(Update_Purse_CANCEL)
    private String ntEp;
    private String rEp;
    private String oldIdSam;
    private String oldM;
    private String oldNtEp;
    /**
     * Declared in the same order as the items listed above, so sign1 follows the old-purse items
     * and sign2 follows idLsam and ntLsam; type and sign3 have no entry in that list.
     */
    private String sign1;

    private String idLsam;
    private String ntLsam;
    private String sign2;
    private String datetime;
    private String type;
    private String sign3;

    // 응답 메시지 상태 (2) 성공 : “9000”
    // 실패 : 오류값(TBD)

    private String statusWord;

    public String getAlgEp() {
        return algEp;
    }

    /**
     * Like every setter here, stores the argument as given; null is accepted and simply removes
     * the key from the next getJson result.
     */
    public void setAlgEp(String algEp) {
        this.algEp = algEp;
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

    public String getrEp() {
        return rEp;
    }

    public void setrEp(String rEp) {
        this.rEp = rEp;
    }

    public String getOldIdSam() {
        return oldIdSam;
    }

    public void setOldIdSam(String oldIdSam) {
        this.oldIdSam = oldIdSam;
    }

    public String getOldM() {
        return oldM;
    }

    public void setOldM(String oldM) {
        this.oldM = oldM;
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

    public String getIdLsam() {
        return idLsam;
    }

    public void setIdLsam(String idLsam) {
        this.idLsam = idLsam;
    }

    public String getNtLsam() {
        return ntLsam;
    }

    public void setNtLsam(String ntLsam) {
        this.ntLsam = ntLsam;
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

    public String getStatusWord() {
        return statusWord;
    }

    public void setStatusWord(String statusWord) {
        this.statusWord = statusWord;
    }

    /**
     * Builds a fresh object each call, so later setter calls never change a JSON returned earlier.
     * org.json drops a key whose value is null, so a field never set is absent rather than null:
     * with only algEp and balEp set, the result holds exactly those two keys.
     */
    public JSONObject getJson() {

        JSONObject json = new JSONObject();

        // If a put throws, the catch ignores it and the object holding the keys added before that
        // point is still returned.
        try {
            json.put("algEp", this.algEp);
            json.put("balEp", this.balEp);
            json.put("idCenter", this.idCenter);
            json.put("idEp", this.idEp);
            json.put("ntEp", this.ntEp);
            json.put("rEp", this.rEp);
            json.put("oldIdSam", this.oldIdSam);
            json.put("oldM", this.oldM);
            json.put("oldNtEp", this.oldNtEp);
            json.put("sign1", this.sign1);
            json.put("idLsam", this.idLsam);
            json.put("ntLsam", this.ntLsam);
            json.put("sign2", this.sign2);
            json.put("datetime", this.datetime);
            json.put("type", this.type);
            json.put("sign3", this.sign3);
        } catch(JSONException e) {

        }

        return json;
    }

    @Override
    public String toString() {
        return getJson().toString();
    }
}

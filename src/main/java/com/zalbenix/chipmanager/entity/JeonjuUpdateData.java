/*
 * Gathers, as plain strings, the values of several steps: card information extraction, the purse
 * value calculation, the additional parameters block, the Update_Purse items and external
 * authentication. Callers fill it through setters step by step and read fields back through
 * getters; nothing here orders or checks those calls. getJson emits a chosen subset of 27 of the
 * 41 fields under its own key names, and toString returns that JSON text, so fields outside that
 * subset reach neither.
 */
package com.zalbenix.chipmanager.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class JeonjuUpdateData {
    // 카드 정보 추출 응답 전문(Extract_Info_EP)
    //crn (5)
    //purseInfo (20)
    //alg (3)

    private String crn;
    private String purseInfo;
    private String algEp;

    //차감 금액 산출 응답 전문(Calc_Purse_Value)
    //vk (4)
    //balEp (4)
    //idCenter (1) 전자페이 지갑 해독에 사용한 Master Key의 소속 센타 ID
    //idEp (5) 전자페이 지갑 해독 후 추출한 전자페이 ID
    //ntEp (5) 전자페이 거래번호
    //Trt(14)
    //r(5) 전자페이 잔액증권 난수
    //IDSAM (4) 발행기/단말기 일련번호 (BCD code)
    //M(5)
    //sign (10) 위 항목 전자서명 (Hex string)
    //일시 (7) BCD형태 : ‘YYYYMMDDHHMMSS’

    private String vkEp;
    private String balEp;
    private String idCenter;
    private String idEp;
    private String ntEp;
    private String rEp;
    private String sign1;

    // 전주 추가 파라미터
    private String trBfBam;
    /**
     * Emitted by getJson under the upper-case key IDSAMCENTER, matching getIDSAMCENTER rather than
     * the field name; idSam, par, rSam and s2 follow the same pattern as IDSAM, PAR, RSAM and S2.
     */
    private String idSamCenter;
    private String idSam;
    private String par;
    /**
     * Exposed only as getC and setC and written to JSON under the key C, so code outside this
     * class and JSON readers never see the name cValue.
     */
    private String cValue;
    private String rSam;
    private String s2;
    private String mobSttMeanCd;
    private String mchtNo;
    private String etrChnlMchtNo;
    private String chargMobTrNo;
    private String appendRecordSvcDv;
    private String pmt;
    private String pmtValue;
    private String prcDt;

    /**
     * Accessors are gethsmMobSeq and sethsmMobSeq with a lower-case h; getJson does not include
     * this field, nor resultYn, rtryPrc or trt declared after it.
     */
    private String hsmMobSeq;
    private String mac;
    private String resultYn;
    private String rtryPrc;
    private String trt;

    //Update_Purse
    private String pvOld;
    /**
     * pvOld and pvNew, reached through getPVold and getPVnew, stay out of the JSON, while ntSam,
     * ev, sign2, datetime, type and sign3 from the same Update_Purse group are written under their
     * own names.
     */
    private String pvNew;
    private String ntSam;
    private String ev;
    private String sign2;
    private String datetime;
    private String type;
    private String sign3;


    // 외부 인증 명령(Execute_Exter_Auth)
    //userCode (3)
    //macExterauth (8)

    private String userCode;
    /**
     * userCode and macExterauth are reachable only through their getters, including
     * getMAC_EXTERAUTH; getJson leaves both out, as it does statusWord.
     */
    private String macExterauth;

    // 응답 메시지 상태 (2) 성공 : “9000”
    // 실패 : 오류값(TBD)

    private String statusWord;

    /**
     * crn and purseInfo are only reachable through these accessors; the JSON output starts at
     * algEp.
     */
    public String getCrn() {
        return crn;
    }

    public void setCrn(String crn) {
        this.crn = crn;
    }

    public String getPurseInfo() {
        return purseInfo;
    }

    public void setPurseInfo(String purseInfo) {
        this.purseInfo = purseInfo;
    }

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

    /**
     * Unlike the other pairs, the setter precedes the getter here; trBfBam is stored as given and
     * never written to JSON.
     */
    public void setTrBfBam(String trBfBam) {
        this.trBfBam = trBfBam;
    }

    public String getTrBfBam() {
        return trBfBam;
    }

    public String getIDSAMCENTER() {
        return idSamCenter;
    }

    public void setIDSAMCENTER(String idSamCenter) {
        this.idSamCenter = idSamCenter;
    }

    public String getIDSAM() {
        return idSam;
    }

    public void setIDSAM(String idSam) {
        this.idSam = idSam;
    }

    public String getPAR() {
        return par;
    }

    public void setPAR(String par) {
        this.par = par;
    }

    public String getC() {
        return cValue;
    }

    public void setC(String cValue) {
        this.cValue = cValue;
    }

    public String getRSAM() {
        return rSam;
    }

    public void setRSAM(String rSam) {
        this.rSam = rSam;
    }

    public String getS2() {
        return s2;
    }

    public void setS2(String s2) {
        this.s2 = s2;
    }

    public String getMobSttMeanCd() {
        return mobSttMeanCd;
    }

    public void setMobSttMeanCd(String mobSttMeanCd) {
        this.mobSttMeanCd = mobSttMeanCd;
    }

    public String getMchtNo() {
        return mchtNo;
    }

    public void setMchtNo(String mchtNo) {
        this.mchtNo = mchtNo;
    }

    public String getEtrChnlMchtNo() {
        return etrChnlMchtNo;
    }

    public void setEtrChnlMchtNo(String etrChnlMchtNo) {
        this.etrChnlMchtNo = etrChnlMchtNo;
    }

    public String getAppendRecordSvcDv() {
        return appendRecordSvcDv;
    }

    public void setAppendRecordSvcDv(String appendRecordSvcDv) {
        this.appendRecordSvcDv = appendRecordSvcDv;
    }

    public String getChargMobTrNo() {
        return chargMobTrNo;
    }

    public void setChargMobTrNo(String chargMobTrNo) {
        this.chargMobTrNo = chargMobTrNo;
    }


    public String getPmt() {
        return pmt;
    }

    public void setPmt(String pmt) {
        this.pmt = pmt;
    }

    public String getPmtValue() {
        return pmtValue;
    }

    public void setPmtValue(String pmtValue) {
        this.pmtValue = pmtValue;
    }

    public String getPrcDt() {
        return prcDt;
    }

    public void setPrcDt(String prcDt) {
        this.prcDt = prcDt;
    }

    public String gethsmMobSeq() {
        return hsmMobSeq;
    }

    public void sethsmMobSeq(String hsmMobSeq) {
        this.hsmMobSeq = hsmMobSeq;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getResultYn() {
        return resultYn;
    }

    public void setResultYn(String resultYn) {
        this.resultYn = resultYn;
    }

    public String getRtryPrc() {
        return rtryPrc;
    }

    public void setRtryPrc(String rtryPrc) {
        this.rtryPrc = rtryPrc;
    }


    public String getTRT() {
        return trt;
    }

    public void setTRT(String trt) {
        this.trt = trt;
    }

    public String getPVold() {
        return pvOld;
    }

    public void setPVold(String pvOld) {
        this.pvOld = pvOld;
    }

    public String getPVnew() {
        return pvNew;
    }

    public void setPVnew(String pvNew) {
        this.pvNew = pvNew;
    }

    public String getNtSam() {
        return ntSam;
    }

    public void setNtSam(String ntSam) {
        this.ntSam = ntSam;
    }

    public String getEv() {
        return ev;
    }

    public void setEv(String ev) {
        this.ev = ev;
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

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getMAC_EXTERAUTH() {
        return macExterauth;
    }

    public void setMAC_EXTERAUTH(String macExterauth) {
        this.macExterauth = macExterauth;
    }

    public String getStatusWord() {
        return statusWord;
    }

    public void setStatusWord(String statusWord) {
        this.statusWord = statusWord;
    }

    /**
     * Builds a new object each call, so later setter calls never change an object returned
     * earlier. org.json drops any key whose value is null, so a partly filled instance yields only
     * the keys set so far: after setAlgEp and setMac alone, the result holds exactly algEp and
     * mac.
     */
    public JSONObject getJson() {

        JSONObject json = new JSONObject();

        // If a put throws, the catch ignores it and the keys added before that point are returned.
        try {
            json.put("algEp", this.algEp);
            json.put("vkEp", this.vkEp);
            json.put("balEp", this.balEp);
            json.put("idCenter", this.idCenter);
            json.put("idEp", this.idEp);
            json.put("ntEp", this.ntEp);
            json.put("rEp", this.rEp);
            json.put("sign1", this.sign1);
            json.put("IDSAMCENTER", this.idSamCenter);
            json.put("IDSAM", this.idSam);
            json.put("PAR", this.par);
            json.put("C", this.cValue);
            json.put("RSAM", this.rSam);
            json.put("S2", this.s2);
            json.put("mobSttMeanCd", this.mobSttMeanCd);
            json.put("mchtNo", this.mchtNo);
            json.put("etrChnlMchtNo", this.etrChnlMchtNo);
            // pmt, pmtValue and prcDt are written, but chargMobTrNo and appendRecordSvcDv,
            // declared among them, are not.
            json.put("pmt", this.pmt);
            json.put("pmtValue", this.pmtValue);
            json.put("prcDt", this.prcDt);
            json.put("mac", this.mac);
            json.put("ntSam", this.ntSam);
            json.put("ev", this.ev);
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
        // Each call serializes a fresh getJson result, so the text reflects the field values at
        // the moment of the call.
        return getJson().toString();
    }

}

package com.zalbenix.chipmanager.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the Calc_Purse_Unload_Value response as raw strings. It has the same fields as
 * CancelLoadData minus oldIdSam, oldM and oldNtEp.
 */
public class LoadUnloadData {
	
    //출금 금액 산출 응답 전문(Calc_Purse_Unload_Value)
    //algEP(3)
    //balEP() ・ OK카드일 경우: 3
    //・ 교통카드일 경우: 4
    //[전자페이 지갑 정보] : 아래 지갑별 정보 각각 발생
    //idCenter (1) 전자페이 지갑 해독에 사용한 Master Key의 소속 센타 ID
    //idEp ()
    //ntEp (5)
    //r(5) 전자페이 잔액증권 난수
    //IDSAM (3) 전자페이 잔액증권 생성시 사용된 발행기/단말기 일련번호 (BCD code)
    //sign (10) 위 항목 전자서명 (Hex string)
    //idLSAM (3) 충전기/단말기 일련번호 (BCD code)
    //ntLSAM (4) 충전기/단말기 거래번호 (BCD code)
    //sign (10) 위 항목 전자서명 (Hex string)
    //일시 (7) BCD형태 : ‘YYYYMMDDHHMMSS’
	
    private String algEp;
    /**
     * balEp is 3 or 4 long depending on card kind, per the comment above. Nothing here enforces
     * either width.
     */
    private String balEp;
    private String idCenter;
    private String idEp;
    private String ntEp;
    private String rEp;
    /**
     * sign1 covers the wallet fields listed before it, and sign2 covers idLsam/ntLsam. sign3 is
     * kept separately.
     */
    private String sign1;
    private String idLsam;
    private String ntLsam;
    private String sign2;
    private String datetime;
    private String type;
    private String sign3;

	private String statusWord;
	
	public String getAlgEp() {
		return algEp;
	}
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
	 * Writes the 13 fields other than statusWord, with keys equal to the field names. Null fields
	 * drop their keys, and a JSONException is swallowed, returning a partial object.
	 */
	public JSONObject getJson() {

		JSONObject json = new JSONObject();

		try {
			json.put("algEp", this.algEp);
			json.put("balEp", this.balEp);
			json.put("idCenter", this.idCenter);
			json.put("idEp", this.idEp);
			json.put("ntEp", this.ntEp);
			json.put("rEp", this.rEp);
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

	/**
	 * Same keys as getJson, with statusWord absent.
	 */
	@Override
	public String toString() {
		return getJson().toString();
	}
}

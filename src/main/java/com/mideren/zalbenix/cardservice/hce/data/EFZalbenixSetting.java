/*
 * Holds the card's setting values (CSN, UICC ID, status code, key strings, pay type, version and
 * two PIN values) in the INSTANCE singleton, each read and written through its own getter and
 * setter. clear resets them all to "". isAvailableCard depends on stsCd equalling "01", the same
 * code getEnableStsCd returns.
 */
package com.mideren.zalbenix.cardservice.hce.data;

import com.mideren.zalbenix.cardservice.util.BinaryUtil;

public enum EFZalbenixSetting {
	INSTANCE;

	/**
	 * csn, uiccId, keyUpdate, payType and version start as null, while the fields given "" start
	 * empty, until clear or a setter runs.
	 */
	private String csn;
	private String uiccId;
	private String stsCd 	= "";
	private String keyTrans = "";
	private String keyUpdate;
	private String payType;
	private String version;
	private String	efPin0	= "";
	private String	efPin1	= "";

	public void clear(){
		stsCd 		= "";
		csn			= "";
		uiccId 		= "";
		keyUpdate 	= "";
		payType 	= "";
		version 	= "";
		keyTrans 	= "";
		efPin0 = "";
		efPin1 = "";
	}

	public boolean isAvailableCard() {
		// Putting the literal first means a null stsCd gives false instead of throwing.
		return "01".equals(stsCd);
	}

	public String getStsCd(){
		return stsCd;
	}
	public void setStsCd(String stsCd) {
		this.stsCd = stsCd;
	}

	public byte[] readByte() {
		// Parses keyTrans, so the result follows the last setKeyTrans value.
		return BinaryUtil.parseHexString(keyTrans);
	}

	public String getCSN() {
		return csn;
	}
	public void setCSN(String csn) {
		this.csn = csn;
	}
	
	public String getPayType() {
		return payType;
	}
	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getUICCID() {
		return uiccId;
	}
	public void setUICCID(String uiccId) {
		this.uiccId = uiccId;
	}

	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}

	public String getKeyTrans() {
		return keyTrans;
	}
	public void setKeyTrans(String keyTrans) {
		this.keyTrans = keyTrans;
	}
	public String getKeyUpdate() {
		return keyUpdate;
	}
	public void setKeyUpdate(String keyUpdate) {
		this.keyUpdate = keyUpdate;
	}

	public String getEF_PIN0(){
		return this.efPin0;
	}
	public void setEF_PIN0(String efPin0){
		this.efPin0 = efPin0;
	}

	public String getEF_PIN1(){
		return this.efPin1;
	}
	public void setEF_PIN1(String efPin1){
		this.efPin1 = efPin1;
	}

	public String getDisableStsCd(){
		return "00";
	}

	public String getEnableStsCd(){
		return "01";
	}
}

/*
 * Carries, as plain strings, card identifiers, a put-key value and a returned MAC value for each
 * key kind, issue and update record values, life cycle and external authentication values, a step
 * marker and the status word. Callers set fields through accessors whose names, apart from idEp,
 * csn, crn, step and statusWord, are upper-case with underscores. getJson returns only the
 * identifiers and the MAC values, 15 keys in all, and toString gives that JSON text.
 */
package com.zalbenix.chipmanager.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class ManageData {

    // 응답 메시지 상태 (2) 성공 : “9000”
    // 실패 : 오류값(TBD)

    private String statusWord;

	/**
	 * Held only for getStep and setStep; neither getJson nor toString reports it, and nothing here
	 * limits its values.
	 */
	private String step;
	
    private String idEp;
    private String csn;

    private String crn;
    /**
     * Each putkey field is declared beside the rmac field with the same suffix; the putkey half is
     * never written to JSON, and the rmac half is whenever it is non-null.
     */
    private String putkeyPremaster;

    private String rmacPremaster;

    private String putkeyMaster;
    private String rmacMaster;

    private String putkeyTrans;
    private String rmacTrans;

    private String putkeyPurchase;
    private String rmacPurchase;

    private String putkeyLoad;
    private String rmacLoad;

    private String putkeyUpdate;
    private String rmacUpdate;

    private String putkeyAutoload;
    private String rmacAutoload;

    /**
     * issuePutkey with rmacIssueKey, issuePurse with rmacIssuePurse, issueMember with
     * rmacIssueMember and issueInfo with rmacIssueInfo are declared in the same pairs: only the
     * rmac side reaches getJson.
     */
    private String issuePutkey;
    private String rmacIssueKey;

    /**
     * updateRecordPurseInfo, updateBinaryMembers, updateBinaryInfo and endIssueKey have no MAC
     * partner and are left out of the JSON.
     */
    private String updateRecordPurseInfo;
    private String updateBinaryMembers;

    private String updateBinaryInfo;

    private String endIssueKey;

    private String issuePurse;
    private String rmacIssuePurse;

    private String issueMember;
    private String rmacIssueMember;

    private String issueInfo;
    private String rmacIssueInfo;

    /**
     * setLifeCycle is a field, not a setter; its accessors are getSET_LIFE_CYCLE and
     * setSET_LIFE_CYCLE, and it stays out of the JSON along with issueExterauth, while
     * macExterauth is written under MAC_EXTERAUTH.
     */
    private String setLifeCycle;
    private String issueExterauth;
    private String macExterauth;

    public String getIdEp() {
        return idEp;
    }

    public void setIdEp(String idEp) {
        this.idEp = idEp;
    }

    public String getCsn() {
        return csn;
    }

    public void setCsn(String csn) {
        this.csn = csn;
    }

    public String getCrn() {
        return crn;
    }

    public void setCrn(String crn) {
        this.crn = crn;
    }

    /**
     * With upper-case accessor names, JavaBeans introspection derives property names such as
     * PUTKEY_PREMASTER rather than putkeyPremaster.
     */
    public String getPUTKEY_PREMASTER() {
        return putkeyPremaster;
    }

    public void setPUTKEY_PREMASTER(String putkeyPremaster) {
        this.putkeyPremaster = putkeyPremaster;
    }

    public String getRMAC_PREMASTER() {
        return rmacPremaster;
    }

    public void setRMAC_PREMASTER(String rmacPremaster) {
        this.rmacPremaster = rmacPremaster;
    }

    public String getPUTKEY_MASTER() {
        return putkeyMaster;
    }

    public void setPUTKEY_MASTER(String putkeyMaster) {
        this.putkeyMaster = putkeyMaster;
    }

    public String getRMAC_MASTER() {
        return rmacMaster;
    }

    public void setRMAC_MASTER(String rmacMaster) {
        this.rmacMaster = rmacMaster;
    }

    public String getPUTKEY_TRANS() {
        return putkeyTrans;
    }

    public void setPUTKEY_TRANS(String putkeyTrans) {
        this.putkeyTrans = putkeyTrans;
    }

    public String getRMAC_TRANS() {
        return rmacTrans;
    }

    public void setRMAC_TRANS(String rmacTrans) {
        this.rmacTrans = rmacTrans;
    }

    public String getPUTKEY_PURCHASE() {
        return putkeyPurchase;
    }

    public void setPUTKEY_PURCHASE(String putkeyPurchase) {
        this.putkeyPurchase = putkeyPurchase;
    }

    public String getRMAC_PURCHASE() {
        return rmacPurchase;
    }

    public void setRMAC_PURCHASE(String rmacPurchase) {
        this.rmacPurchase = rmacPurchase;
    }

    public String getPUTKEY_LOAD() {
        return putkeyLoad;
    }

    public void setPUTKEY_LOAD(String putkeyLoad) {
        this.putkeyLoad = putkeyLoad;
    }

    public String getRMAC_LOAD() {
        return rmacLoad;
    }

    public void setRMAC_LOAD(String rmacLoad) {
        this.rmacLoad = rmacLoad;
    }

    public String getPUTKEY_UPDATE() {
        return putkeyUpdate;
    }

    public void setPUTKEY_UPDATE(String putkeyUpdate) {
        this.putkeyUpdate = putkeyUpdate;
    }

    public String getRMAC_UPDATE() {
        return rmacUpdate;
    }

    public void setRMAC_UPDATE(String rmacUpdate) {
        this.rmacUpdate = rmacUpdate;
    }

    public String getPUTKEY_AUTOLOAD() {
        return putkeyAutoload;
    }

    public void setPUTKEY_AUTOLOAD(String putkeyAutoload) {
        this.putkeyAutoload = putkeyAutoload;
    }

    public String getRMAC_AUTOLOAD() {
        return rmacAutoload;
    }

    public void setRMAC_AUTOLOAD(String rmacAutoload) {
        this.rmacAutoload = rmacAutoload;
    }

    public String getUPDATE_RECORD_PURSE_INFO() {
        return updateRecordPurseInfo;
    }

    public void setUPDATE_RECORD_PURSE_INFO(String updateRecordPurseInfo) {
        this.updateRecordPurseInfo = updateRecordPurseInfo;
    }

    public String getUPDATE_BINARY_MEMBERS() {
        return updateBinaryMembers;
    }

    public void setUPDATE_BINARY_MEMBERS(String updateBinaryMembers) {
        this.updateBinaryMembers = updateBinaryMembers;
    }

    public String getUPDATE_BINARY_INFO() {
        return updateBinaryInfo;
    }

    public void setUPDATE_BINARY_INFO(String updateBinaryInfo) {
        this.updateBinaryInfo = updateBinaryInfo;
    }

    public String getEND_ISSUE_KEY() {
        return endIssueKey;
    }

    public void setEND_ISSUE_KEY(String endIssueKey) {
        this.endIssueKey = endIssueKey;
    }

    /**
     * Accessor names use the upper-case form ISSUE_PUTKEY rather than the field name issuePutkey,
     * while the paired MAC uses RMAC_ISSUE_KEY.
     */
    public String getISSUE_PUTKEY() {
        return issuePutkey;
    }

    public void setISSUE_PUTKEY(String issuePutkey) {
        this.issuePutkey = issuePutkey;
    }

    public String getRMAC_ISSUE_KEY() {
        return rmacIssueKey;
    }

    public void setRMAC_ISSUE_KEY(String rmacIssueKey) {
        this.rmacIssueKey = rmacIssueKey;
    }

    public String getISSUE_PURSE() {
        return issuePurse;
    }

    public void setISSUE_PURSE(String issuePurse) {
        this.issuePurse = issuePurse;
    }

    public String getRMAC_ISSUE_PURSE() {
        return rmacIssuePurse;
    }

    public void setRMAC_ISSUE_PURSE(String rmacIssuePurse) {
        this.rmacIssuePurse = rmacIssuePurse;
    }

    public String getISSUE_MEMBER() {
        return issueMember;
    }

    public void setISSUE_MEMBER(String issueMember) {
        this.issueMember = issueMember;
    }

    public String getRMAC_ISSUE_MEMBER() {
        return rmacIssueMember;
    }

    public void setRMAC_ISSUE_MEMBER(String rmacIssueMember) {
        this.rmacIssueMember = rmacIssueMember;
    }

    public String getISSUE_INFO() {
        return issueInfo;
    }

    public void setISSUE_INFO(String issueInfo) {
        this.issueInfo = issueInfo;
    }

    public String getRMAC_ISSUE_INFO() {
        return rmacIssueInfo;
    }

    public void setRMAC_ISSUE_INFO(String rmacIssueInfo) {
        this.rmacIssueInfo = rmacIssueInfo;
    }

    public String getSET_LIFE_CYCLE() {
        return setLifeCycle;
    }

    public void setSET_LIFE_CYCLE(String setLifeCycle) {
        this.setLifeCycle = setLifeCycle;
    }

    public String getISSUE_EXTERAUTH() {
        return issueExterauth;
    }

    public void setISSUE_EXTERAUTH(String issueExterauth) {
        this.issueExterauth = issueExterauth;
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

    public String getStep() {
		return step;
	}

	public void setStep(String step) {
		this.step = step;
	}

	/**
	 * Builds a new object per call holding idEp, csn, crn, the 11 RMAC values and MAC_EXTERAUTH;
	 * org.json drops null values, so after only setCsn and setRMAC_MASTER the result has exactly
	 * csn and RMAC_MASTER.
	 */
	public JSONObject getJson() {

        JSONObject json = new JSONObject();

        // If a put throws, the catch ignores it and the keys added before that point are returned.
        try {
            json.put("idEp", this.idEp);
            json.put("csn", this.csn);
            json.put("crn", this.crn);
            // RMAC keys are spelled as the accessor suffixes, so RMAC_PREMASTER here matches
            // getRMAC_PREMASTER.
            json.put("RMAC_PREMASTER", this.rmacPremaster);
            json.put("RMAC_MASTER", this.rmacMaster);
            json.put("RMAC_TRANS", this.rmacTrans);
            json.put("RMAC_PURCHASE", this.rmacPurchase);
            json.put("RMAC_LOAD", this.rmacLoad);
            json.put("RMAC_UPDATE", this.rmacUpdate);
            json.put("RMAC_AUTOLOAD", this.rmacAutoload);
            json.put("RMAC_ISSUE_KEY", this.rmacIssueKey);
            json.put("RMAC_ISSUE_PURSE", this.rmacIssuePurse);
            json.put("RMAC_ISSUE_MEMBER", this.rmacIssueMember);
            json.put("RMAC_ISSUE_INFO", this.rmacIssueInfo);
            json.put("MAC_EXTERAUTH", this.macExterauth);
        } catch(JSONException e) {

        }

        return json;
    }

    @Override
    public String toString() {
        // Serializes a fresh getJson result, so the text never carries putkey, issue, update, step
        // or status values.
        return getJson().toString();
    }
    
}

/*
 * Holds the pay type and USIM information, plus the response status word, as plain strings.
 * getJson builds a new JSONObject with just payType and usimInfo, leaving statusWord out, and
 * toString returns that JSON text; a field left null is dropped from the object by org.json.
 */
package com.zalbenix.chipmanager.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoData {

    // 응답 메시지 상태 (2) 성공 : “9000”
    // 실패 : 오류값(TBD)
    private String statusWord;

    // 페이 타입 정보
    private String payType;

    // USIM 카드 정보
    private String usimInfo;

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getUsimInfo() {
        return usimInfo;
    }

    public void setUsimInfo(String usimInfo) {
        this.usimInfo = usimInfo;
    }

    public String getStatusWord() {
        return statusWord;
    }

    public void setStatusWord(String statusWord) {
        this.statusWord = statusWord;
    }

    public JSONObject getJson() {

        JSONObject json = new JSONObject();

        try {
            json.put("payType", this.payType);
            json.put("usimInfo", this.usimInfo);
        } catch(JSONException e) {

        }

        return json;
    }

    @Override
    public String toString() {
        return getJson().toString();
    }
}

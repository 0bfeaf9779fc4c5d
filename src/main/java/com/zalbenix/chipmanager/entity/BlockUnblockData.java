package com.zalbenix.chipmanager.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the crn from Extract_Info_EP and the MAC_BLOCK_UNBLOCK result from Execute_BLOCK_UNBLOCK
 * as unparsed strings.
 */
public class BlockUnblockData {

    // 카드 정보 추출 응답 전문(Extract_Info_EP)
    // crn (5) 카드 번호 //CSN은 불필요

    private String crn;

    // 차단/차단해지 실행 응답 전문(Execute_BLOCK_UNBLOCK)
    // MAC (8) 차단/차단해지 실행 메시지 결과 코드
	// 공백 : ‘00’ => Block_Unblock_Execute 명령어 수행 성공
	// ‘01’ => Block_Unblock_Execute 명령어 수행 실패

    private String macBlockUnblock;

    // 응답 메시지 상태 (2) 성공 : “9000”
    // 실패 : 오류값(TBD)

    private String statusWord;

    public String getCrn() {
        return crn;
    }

    public void setCrn(String crn) {
        this.crn = crn;
    }

    public String getMAC_BLOCK_UNBLOCK() {
        return macBlockUnblock;
    }

    public void setMAC_BLOCK_UNBLOCK(String macBlockUnblock) {
        this.macBlockUnblock = macBlockUnblock;
    }

    public String getStatusWord() {
        return statusWord;
    }

    public void setStatusWord(String statusWord) {
        this.statusWord = statusWord;
    }

    /**
     * Only crn and MAC_BLOCK_UNBLOCK are written and statusWord never is. A null field drops its
     * key, and a swallowed JSONException returns whatever was built so far.
     */
    public JSONObject getJson() {

        JSONObject json = new JSONObject();

        try {
            json.put("crn", this.crn);
            json.put("MAC_BLOCK_UNBLOCK", this.macBlockUnblock);
        } catch(JSONException e) {

        }

        return json;
    }

    @Override
    public String toString() {
        return getJson().toString();
    }
}

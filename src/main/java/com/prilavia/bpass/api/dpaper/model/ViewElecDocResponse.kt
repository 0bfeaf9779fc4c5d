package com.prilavia.bpass.api.dpaper.model

import com.google.gson.annotations.SerializedName

/**
 * SerializedName fixes the JSON keys, so properties can be renamed, but the keys must stay exactly
 * as spelled.
 */
data class ViewElecDocResponse(
    /* Response */
    // 뷰어 접속 URL
    /*
    * 접근수신자 개인전자문서함 주소 ecdwAdres 와 패키지ID docPackageId 가 입력된 경우,
    * 접근수신자 ecdwAdres의 공동수신문서 패키지 열람(viewUrl을 반환)
    */
    @SerializedName("viewUrl") var viewUrl: String,
    // 응답코드
    @SerializedName("rspnsCode") var rspnsCode: String,
    // 응답메시지
    @SerializedName("rspnsMssage") var rspnsMssage: String
)

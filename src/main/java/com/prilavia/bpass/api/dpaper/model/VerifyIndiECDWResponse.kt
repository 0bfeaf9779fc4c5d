/*
 * Response model that Gson fills from JSON keys matching each field name; ecdwAdres is the only
 * nullable field, and the other three are declared non-null.
 */
package com.prilavia.bpass.api.dpaper.model

import com.google.gson.annotations.SerializedName

data class VerifyIndiECDWResponse( // response
    // 개인전자문서함 주소
    @SerializedName("ecdwAdres") var ecdwAdres: String?,
    // 개인전자문서함 유형코드
    @SerializedName("ecdwTyCode") var ecdwTyCode: String,
    // 응답코드
    @SerializedName("rspnsCode") var rspnsCode: String,
    // 응답메시지
    @SerializedName("rspnsMssage") var rspnsMssage: String
)

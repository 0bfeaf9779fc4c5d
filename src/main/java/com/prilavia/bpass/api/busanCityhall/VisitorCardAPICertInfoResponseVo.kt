package com.prilavia.bpass.api.busanCityhall

import com.google.gson.annotations.SerializedName

/**
 * @class VisitorCardAPICertInfoResponseVo
 *
 * @brief 부산시청 Visitor Card API - 앱 발급정보 요청 응답
 */
data class VisitorCardAPICertInfoResponseVo(
    @SerializedName("data_hash")
    var data_hash: String,

    @SerializedName("state")
    var state: String,

    @SerializedName("type")
    var type: Int,

    @SerializedName("id")
    var id: String,

    @SerializedName("message")
    var message: String
)

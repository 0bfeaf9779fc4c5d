package com.prilavia.bpass.api.busanCityhall

import com.google.gson.annotations.SerializedName

/**
 * @class VisitorCardAPICertStatusResponseVo
 *
 * @brief 부산시청 Visitor Card API - 앱 발급 요청후 Status 상태 응답
 */
data class VisitorCardAPICertStatusResponseVo(
    @SerializedName("status")
    var status: String,

    @SerializedName("id")
    var id: String,

    @SerializedName("message")
    var message: String
)

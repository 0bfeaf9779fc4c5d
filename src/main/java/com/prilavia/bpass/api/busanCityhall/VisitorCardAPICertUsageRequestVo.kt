package com.prilavia.bpass.api.busanCityhall

import com.google.gson.annotations.SerializedName

/**
 * @class VisitorCardAPICertUsageRequestVo
 *
 * @brief 부산시청 Visitor Card API - 앱 발급 요청
 */
data class VisitorCardAPICertUsageRequestVo(
    @SerializedName("ext_data")
    var ext_data: String,

    @SerializedName("request_id")
    var request_id: String
)

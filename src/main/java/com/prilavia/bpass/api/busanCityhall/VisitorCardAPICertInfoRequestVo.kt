package com.prilavia.bpass.api.busanCityhall

import com.google.gson.annotations.SerializedName

/**
 * @class VisitorCardAPICertInfoRequestVo
 *
 * @brief 부산시청 Visitor Card API - 앱 발급정보 요청 조회
 */
data class VisitorCardAPICertInfoRequestVo(
    @SerializedName("visit_dept")
    var visit_dept: String,

    @SerializedName("visit_name")
    var visit_name: String
)

package com.prilavia.bpass.activity.gate

import com.google.gson.annotations.SerializedName

/// QR Type 데이터 VO
data class QrDataVo(
    @SerializedName("state")
    var state: String,

    @SerializedName("code")
    var code: String
)

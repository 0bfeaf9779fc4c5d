/*
 * Holds service-center contact data; Gson fills each property from the JSON key in its
 * @SerializedName.
 */
package com.prilavia.zalbenix.response

import com.google.gson.annotations.SerializedName

data class ServiceCenterInfo(
    @SerializedName("홈페이지")
    var homepage: String,
    @SerializedName("전화번호")
    var tel: String,
    @SerializedName("상담시간")
    var serviceTime: String

)

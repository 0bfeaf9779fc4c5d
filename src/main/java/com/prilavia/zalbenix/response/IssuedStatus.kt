/*
 * Gson-mapped model holding two strings read from the leaveReqDtti and leaveReqMchtNm JSON keys.
 */
package com.prilavia.zalbenix.response

import com.google.gson.annotations.SerializedName

data class IssuedStatus(
    @SerializedName("leaveReqDtti")
    var leaveReqDtti: String,
    @SerializedName("leaveReqMchtNm")
    var leaveReqMchtNm: String
)

package com.prilavia.zalbenix.response

/**
 * 차감 요청 결과
 */
data class Deduction(
    var indctReqStsCd: String,
    var indctTgtUsrPn: String,
    var stsUptDtti: String,
)

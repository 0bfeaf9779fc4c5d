package com.prilavia.bpass.api.dpaper.model

/**
 * Both fields are nullable, so either may be left unset.
 */
data class InquireIndiECDWQuery(  // 개인전자증명서 조회 API Query
    var ecdwAdres: String?,
    var ci: String?
)

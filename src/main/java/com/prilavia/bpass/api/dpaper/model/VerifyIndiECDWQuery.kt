/*
 * Request holder of ecdwAdres, ci and mobile, each a nullable string.
 */
package com.prilavia.bpass.api.dpaper.model

data class VerifyIndiECDWQuery(
    var ecdwAdres: String?,
    var ci: String?,
    var mobile: String?
)

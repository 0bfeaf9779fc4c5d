/*
 * Holds six nullable string parameters for a paged list query, with no serialization annotations.
 */
package com.prilavia.bpass.api.dpaper.model

data class InquireIndiECDWNotiListQuery(
    var ecdwAdres: String?,
    var ci: String?,
    var pgngNo: String?,
    var pgngSize: String?,
    var registBgnde: String?,
    var registEndde: String?
)

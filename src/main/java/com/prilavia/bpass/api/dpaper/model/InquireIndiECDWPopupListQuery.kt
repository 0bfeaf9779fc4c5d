/*
 * Holds nullable, mutable String parameters for a paged list inquiry that is bounded by
 * registration start and end values.
 */
package com.prilavia.bpass.api.dpaper.model

data class InquireIndiECDWPopupListQuery(
    var ecdwAdres: String?,
    var ci: String?,
    var notInqireOnlyAt: String?,// N 열람만인 문서는 제외하고 조회여부
    var pgngNo: String?,
    var pgngSize: String?,
    var registBgnde: String?,
    var registEndde: String?,
)

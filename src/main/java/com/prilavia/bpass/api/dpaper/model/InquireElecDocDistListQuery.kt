/*
 * Holds eighteen mutable string properties in one Kotlin data class, which generates equality,
 * hashing, toString and copy from them.
 */
package com.prilavia.bpass.api.dpaper.model

/**
 * dbxStatsCode is the only non-nullable property, so each construction must supply a string for
 * it, while every other field accepts null.
 */
data class InquireElecDocDistListQuery (
    var ecdwAdres: String?,
    var insttCode: String?,
    var dbxStatsCode: String,
    var docPackageId: String?,
    var pgngNo: String?,
    var pgngSize: String?,
    var issuBgnde: String?,
    var issuEndde: String?,
    var presentnBgnde: String?,
    var presentnEndde: String?,
    var presentnNm: String?,
    var birthDe: String?,
    var pinNo: String?,
    var presentnDe: String?,
    var allBelowReceptEcdwAt: String?,
    var sortColmn: String?,
    var dsndngAt: String?,
    var presentnAt: String?
)

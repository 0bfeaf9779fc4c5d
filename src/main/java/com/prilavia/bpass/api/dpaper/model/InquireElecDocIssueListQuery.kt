/*
 * Holds inquiry parameters: ecdwAdres and issuTyCode are required, while paging and date bounds
 * may be null.
 */
package com.prilavia.bpass.api.dpaper.model

data class InquireElecDocIssueListQuery(
    var ecdwAdres: String,
    var pgngNo: String?,
    var pgngSize: String?,
    var issuBgnde: String?,
    var issuEndde: String?,
    var issuTyCode: String
)

/*
 * Plain mutable holders: a page-level record of two strings wraps a list of nested entry records
 * built only from strings.
 */
package com.prilavia.zalbenix.response

data class LicenseList(
    var marketSeq: String,
    var pageNum : String,
    var zalbenixAgreeDataList: List<License>
) {
    /**
     * Every field is a non-null String, so callers must convert any numeric values themselves.
     */
    data class License(
        var rowNum: String,
        var menuSeq: String,
        var contentSeq: String,
        var contentVer: String,
        var chkYn: String,
        var contentTitle: String,
        var contentText: String,
        var cdSrtOdrno: String,
        var cdClsTypVl: String
    )
}

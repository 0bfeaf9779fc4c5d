/*
 * Holds search codes, a search word and an optional paging number and size.
 */
package com.prilavia.bpass.api.dpaper.model

data class SearchCorpECDWQuery(
    var searchSeCode: String,
    var adresSeCode: String,
    var srchwrd: String,
    var pgngNo: String?,
    var pgngSize: String?
)

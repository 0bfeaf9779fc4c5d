/*
 * Request holder with four fields for paging and a registBgnde to registEndde range, each a
 * nullable string.
 */
package com.prilavia.bpass.api.dpaper.model

data class UtilNoticeInquireQuery( // request
    var pgngNo:String?,
    var pgngSize:String?,
    var registBgnde:String?,
    var registEndde:String?
)

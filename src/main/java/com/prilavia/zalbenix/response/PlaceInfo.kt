/*
 * Pairs a place's subtitle with its contents text, both as mutable strings.
 */
package com.prilavia.zalbenix.response

data class PlaceInfo(
    var SubTitle:String,
    var Contents:String
)

/*
 * Holds one address search hit as a mutable name and address pair.
 */
package com.prilavia.bpass.api.dpaper.model

data class AddressSearchResultVo(
    var name: String,
    var address: String
)

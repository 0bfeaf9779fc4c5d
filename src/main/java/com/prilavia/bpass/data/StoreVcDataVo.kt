/*
 * Holds aa and name strings with vcList, a mutable list that callers can change in place.
 */
package com.prilavia.bpass.data

data class StoreVcDataVo(
    var aa: String,
    var name: String,
    var vcList: MutableList<String>
) {
}

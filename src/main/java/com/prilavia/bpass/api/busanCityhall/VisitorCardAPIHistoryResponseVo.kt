/*
 * Gson target for a history reply: a list of VisitorCardAPIHistoryDataVo entries beside id and
 * message strings.
 */
package com.prilavia.bpass.api.busanCityhall

import com.google.gson.annotations.SerializedName

data class VisitorCardAPIHistoryResponseVo(
    @SerializedName("list") var list: ArrayList<VisitorCardAPIHistoryDataVo>,
    @SerializedName("id") var id: String,
    @SerializedName("message") var message: String) {
}

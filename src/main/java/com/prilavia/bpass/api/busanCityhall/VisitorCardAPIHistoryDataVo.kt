/*
 * One element of the list in VisitorCardAPIHistoryResponseVo, with each property bound by Gson to
 * the JSON key named in its annotation.
 */
package com.prilavia.bpass.api.busanCityhall

import com.google.gson.annotations.SerializedName

/**
 * Gson can leave these non-null properties null when their keys are missing from the JSON.
 */
data class VisitorCardAPIHistoryDataVo(
    @SerializedName("created_at") var created_at: Long,
    @SerializedName("expired_at") var expired_at: Long,
    @SerializedName("finished_at") var finished_at: Long,
    @SerializedName("id") var id: String,
    @SerializedName("status") var status: String,
    @SerializedName("visit_dept") var visit_dept: String,
    @SerializedName("visit_dept_id") var visit_dept_id: String,
    @SerializedName("visit_name") var visit_name: String) {

}

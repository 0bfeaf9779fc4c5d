/*
 * Holds one visitor-card registration row, read from JSON by Gson through the serialized names.
 * `equals` and `hashCode` use the same five fields, so two rows that differ only in `create` count
 * as duplicates in sets and maps.
 */
package com.prilavia.bpass.activity.cityhall.model

import com.prilavia.bpass.activity.cityhall.CityhallVisitorHistoryActivity
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class VisitorCardRegisterHistoryVo(
        @SerializedName("type")
        var type : CityhallVisitorHistoryActivity.ListType,
        @SerializedName("create_at")
        var create : String?,
        @SerializedName("visite_dept")
        var visitDept : String?,
        @SerializedName("visit_dept_id")
        var visitDeptId : String?,
        @SerializedName("visite_name")
        var visiteName : String?,
        @SerializedName("date")
        var date: String?)
    : Serializable {

    // The creation time is not part of equality
    override fun equals(other: Any?): Boolean {
        var result = false
        if (other == null) {
            return false
        }
        if (other is VisitorCardRegisterHistoryVo) {
            // Nullable fields compare with `==`, so two nulls count as equal.
            if (type == other.type && date == other.date && visitDept == other.visitDept
                    && visiteName == other.visiteName
                    && visitDeptId == other.visitDeptId) {
                result = true
            }
        }
        return result
    }

    override fun hashCode(): Int {
        // A list's hash covers its elements in order and accepts nulls, which keeps this hash in
        // step with `equals`.
        return listOf(type, date, visitDept, visiteName, visitDeptId).hashCode()
    }
}

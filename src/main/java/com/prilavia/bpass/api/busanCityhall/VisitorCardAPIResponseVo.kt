/*
 * Gson target for a single visitor card reply, mapping snake_case JSON keys such as secret_key and
 * request_id onto same-named properties.
 */
package com.prilavia.bpass.api.busanCityhall

import com.google.gson.annotations.SerializedName

/**
 * Gson builds instances without calling this constructor, so a missing key leaves its property
 * null despite the non-null Kotlin type.
 */
data class VisitorCardAPIResponseVo(
    @SerializedName("created_at") var created_at: Long,
    @SerializedName("expired_at") var expired_at: Long,
    @SerializedName("name") var name: String,
    @SerializedName("status") var status: String,
    @SerializedName("secret_key") var secret_key: String,
    @SerializedName("visit_dept") var visit_dept: String,
    @SerializedName("visit_name") var visit_name: String,
    @SerializedName("request_id") var request_id: String,
    @SerializedName("result") var result: String,
    @SerializedName("id") var id: String,
    @SerializedName("message") var message: String) {

}

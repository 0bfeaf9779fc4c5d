/*
 * Gson-mapped request body shared by the user, vaccination and credential calls. Nullable fields
 * may be left null, while patnum, isOverseas and date always carry a value.
 */
package com.prilavia.bpass.api.coovAPI.model

import com.google.gson.annotations.SerializedName

data class CoovRequestVo(
    @SerializedName("ci")
    var ci : String?,
    @SerializedName("did")
    var did : Any?,
    @SerializedName("uid")
    var uid : String?,
    @SerializedName("patnum")
    var patnum : Int,
    @SerializedName("isOverseas")
    var isOverseas : Boolean,
    @SerializedName("brandCode")
    var brandCode : String?,
    @SerializedName("date")
    var date : Int
)

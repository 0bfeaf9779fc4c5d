/*
 * Holds one past verification entry that Gson reads from JSON, with snake_case keys for service
 * ids and verification time.
 */
package com.prilavia.bpass.api.authAPI.model

import com.google.gson.annotations.SerializedName

/**
 * name, iconpath and typeName have no annotation, so Gson matches them only by their exact
 * property names.
 */
data class AuthHistoryVo (


    @SerializedName("svc_id") var svcId: String,
    @SerializedName("svc_typ_id") var svcTypId: String,
    @SerializedName("verified_at") var verifiedAt: String,
    var name: String,
    var iconpath: String,
    var typeName : String
)

package com.prilavia.bpass.api.authAPI.model

import com.google.gson.annotations.SerializedName

/**
 * The data of an attestation list reply: when it was last updated and the attestations in the
 * order received.
 */
data class AttestationListDatasVo(
    @SerializedName("updated_at")
    var updataAt: String,
    @SerializedName("list")
    var list: ArrayList<AttestationVo>
)

package com.prilavia.bpass.api.authAPI.model

import com.google.gson.annotations.SerializedName

/**
 * Response envelope of GET api/v1/ref/attestations: the outcome in status, code and messages, and
 * the attestation list in data.
 */
data class AttestationListVo(
    @SerializedName("data") var data: AttestationListDatasVo,
    @SerializedName("status") var status: Int,
    @SerializedName("code") var code: Int,
    @SerializedName("message") var message: String,
    @SerializedName("developer_message") var developer_message: String
)

/*
 * Gson maps a JSON response into this data class, with proofs as a list of DistributionsVo and
 * totRow kept as a String.
 */
package com.prilavia.bpass.api.dpaper.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class InquireElecDocIssueListResponse(
    @SerializedName("proofs")
    var proofs: ArrayList<DistributionsVo>,
    @SerializedName("rspnsCode")
    var rspnsCode: String,
    @SerializedName("rspnsMssage")
    var rspnsMssage: String,
    @SerializedName("totRow")
    var totRow: String
)

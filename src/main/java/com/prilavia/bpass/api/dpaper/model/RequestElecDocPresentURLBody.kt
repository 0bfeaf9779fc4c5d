/*
 * Request body for Gson holding presentnEcdwAdres, a list of DocIdVo entries and a receptEcdwAdres
 * that may be null.
 */
package com.prilavia.bpass.api.dpaper.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class RequestElecDocPresentURLBody(
    @SerializedName("presentnEcdwAdres") var presentnEcdwAdres: String,
    @SerializedName("docIds") var docIds: ArrayList<DocIdVo>,
    @SerializedName("receptEcdwAdres") var receptEcdwAdres: String?
)

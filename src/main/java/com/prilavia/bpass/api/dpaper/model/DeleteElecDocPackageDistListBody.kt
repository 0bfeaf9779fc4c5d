/*
 * Adds a docPackageId to the DocIdVo list and ecdwAdres; all three fields are non-null.
 */
package com.prilavia.bpass.api.dpaper.model

import com.google.gson.annotations.SerializedName

data class DeleteElecDocPackageDistListBody(
    @SerializedName("docPackageId") var docPackageId : String,
    @SerializedName("docIds") var docIds: ArrayList<DocIdVo>,
    @SerializedName("ecdwAdres") var ecdwAdres: String
)

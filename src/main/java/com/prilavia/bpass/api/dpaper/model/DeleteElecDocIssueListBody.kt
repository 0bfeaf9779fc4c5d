/*
 * Sends a list of DocIdVo with one ecdwAdres; both are non-null, though docIds may be empty.
 */
package com.prilavia.bpass.api.dpaper.model

import com.google.gson.annotations.SerializedName

data class DeleteElecDocIssueListBody(
    @SerializedName("docIds") var docIds : ArrayList<DocIdVo>,
    @SerializedName("ecdwAdres") var ecdwAdres: String
)

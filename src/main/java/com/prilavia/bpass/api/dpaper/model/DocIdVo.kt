/*
 * Wraps one docId so each list entry serializes as an object keyed docId, not a bare string.
 */
package com.prilavia.bpass.api.dpaper.model

import com.google.gson.annotations.SerializedName

data class DocIdVo(
    @SerializedName("docId") var docId: String
)

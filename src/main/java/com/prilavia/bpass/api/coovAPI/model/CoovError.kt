package com.prilavia.bpass.api.coovAPI.model

import com.google.gson.annotations.SerializedName

/**
 * Gson-mapped error with a name and a message of any JSON shape.
 */
data class CoovError(
    @SerializedName("name")
    var name : String?,
    @SerializedName("message")
    var message : Any?
)

/*
 * Gson-mapped reply shared by every call in the service. The result field and error.message are
 * untyped, so callers must check their shape. Gson leaves success and isValid false when the reply
 * omits them.
 */
package com.prilavia.bpass.api.coovAPI.model

import com.google.gson.annotations.SerializedName

data class CoovResponseVo(
    @SerializedName("apiStatus")
    var apiStatus : String?,
    @SerializedName("result")
    var result : Any?,
    @SerializedName("messageCode")
    var messageCode : String?,
    @SerializedName("message")
    var message : String?,
    @SerializedName("success")
    var success : Boolean,
    @SerializedName("error")
    var error : CoovError?,
    @SerializedName("isValid")
    var isValid : Boolean
)

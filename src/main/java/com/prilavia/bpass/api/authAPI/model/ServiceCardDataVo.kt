/*
 * Card styling parsed by Gson: the "image" URL template is stored in visible, next to the start,
 * end and text color strings.
 */
package com.prilavia.bpass.api.authAPI.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ServiceCardDataVo (
    @SerializedName("image")
    var visible: String,
    @SerializedName("start_color")
    var start_color:String,
    @SerializedName("end_color")
    var end_color:String,
    @SerializedName("text_color")
    var text_color:String
): Serializable

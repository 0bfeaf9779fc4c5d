/*
 * Gson-mapped holder for one nullable "uri" string, also Java-Serializable.
 */
package com.prilavia.bpass.api.authAPI.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class WebDataVo(
        @SerializedName("uri")var uri : String?): Serializable

/*
 * Gson-mapped record pairing an aa string and its aa_vp string with a vcs string list,
 * Serializable for passing whole.
 */
package com.prilavia.bpass.api.authAPI.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ServiceInfoVcDataVo (
    @SerializedName("aa")
    var aa: String,

    @SerializedName("vcs")
    var vcs: ArrayList<String>,

    @SerializedName("aa_vp")
    var aa_vp: String

) : Serializable

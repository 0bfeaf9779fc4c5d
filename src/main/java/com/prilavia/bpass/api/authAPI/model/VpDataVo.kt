/*
 * Gson-mapped, Serializable name with an optional aa_vcs list of ServiceInfoVcDataVo entries.
 */
package com.prilavia.bpass.api.authAPI.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class VpDataVo(
    @SerializedName("name")
    var name: String,
    @SerializedName("aa_vcs")
    var aa_vcs: ArrayList<ServiceInfoVcDataVo>?


    ) : Serializable

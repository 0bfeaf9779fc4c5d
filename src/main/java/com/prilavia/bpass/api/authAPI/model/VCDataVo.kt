/*
 * Gson-mapped entry of vc, name and title strings, carried in VCDatasVo.list.
 */
package com.prilavia.bpass.api.authAPI.model

import com.google.gson.annotations.SerializedName

data class VCDataVo(
    @SerializedName("vc")
    var vc : String,
    @SerializedName("name")
    var name: String,
    @SerializedName("title")
    var title: String

){
    /**
     * Declared in the body, so data-class equals, hashCode, copy and toString ignore it; starts
     * null.
     */
    var formatter : Formatter? = null

}

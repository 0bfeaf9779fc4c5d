/*
 * Holds the welfare card registration and cancellation fields that Gson reads under the serialized
 * names, and exposes the registration code as a discount type.
 */
package com.prilavia.bpass.activity.zalbenix.response

import com.prilavia.zalbenix.response.UserInfoLookup
import com.google.gson.annotations.SerializedName

data class WelfareStatus(
    @SerializedName("wfcrdRegSts")
    val regStatus: String,
    @SerializedName("wfcrdRegDvCd")
    val regDvCd: String,
    @SerializedName("wfcrdRegProssDtti")
    val regDate: String,
    @SerializedName("wfcrdCnctrDvCd")
    val cnctrDvCd: String,
    @SerializedName("wfcrdCnctrProssDtti")
    val cnctrDate: String
) {
    /**
     * Recomputed from `regDvCd` on every read, so it follows later changes to that field.
     */
    val welfareDiscountType: UserInfoLookup.WelfareDiscountType?
        get() = UserInfoLookup.WelfareDiscountType.codeOf(this.regDvCd)
}

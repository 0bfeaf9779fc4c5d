package com.prilavia.bpass.activity.zalbenix.charge

import com.prilavia.bpass.activity.zalbenix.response.FeeInfo

/**
 * The host fetches fee info and controls the charge button.
 */
interface ChargeFeeInfoImpl {
    fun requestFeeInfo(fragment: ChargeBaseFragment, successHandler: (FeeInfo) -> Unit)
    fun changeChargeButtonEnable(enable: Boolean)
    fun changeChargeButtonVisibility(visibility: Int)
}

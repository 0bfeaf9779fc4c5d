/*
 * Runs the phone charge screen. The companion factory packs the fee info, a minimum charge and the
 * selectable charge units into the fragment's arguments, and onCreate reads them back and binds
 * the host activity as the ChargeFeeInfoImpl. onCreateView then inflates the layout, builds the
 * amount view from the units and enables the charge button. Each time view state is restored, the
 * fee info is requested again on a new thread, and its callback replaces feeInfo.
 */
package com.prilavia.bpass.activity.zalbenix.charge

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.prilavia.bpass.activity.zalbenix.response.ChargeUnit
import com.prilavia.bpass.activity.zalbenix.response.FeeInfo
import com.prilavia.bpass.databinding.FragmentChargePhoneBinding
import com.prilavia.bpass.databinding.LayoutChargeAmountBinding

const val PARAM_FEE_INFO = "store_code"
const val PARAM_MINIMUM_CHARGE = "minimum_charge"
const val PARAM_CHARGE_UNIT = "charge_unit"

class ChargePhoneFragment constructor() : ChargeBaseFragment() {

    private lateinit var binding: FragmentChargePhoneBinding
    private lateinit var chargeUnit: Array<ChargeUnit>

    override fun getChargeAmountView(): LayoutChargeAmountBinding = binding.chargeInputAmount

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            feeInfo = it.getSerializable(PARAM_FEE_INFO) as FeeInfo
            // When the argument is absent, the minimum charge falls back to 1000.
            minimumCharge = it.getInt(PARAM_MINIMUM_CHARGE, 1000)
            chargeUnit = it.getSerializable(PARAM_CHARGE_UNIT) as Array<ChargeUnit>
        }

        // The host activity must implement ChargeFeeInfoImpl, or this cast throws.
        feeInfoImpl = activity as ChargeFeeInfoImpl


    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentChargePhoneBinding.inflate(inflater, container, false)
        // binding has to be assigned before this call, because getChargeAmountView reads
        // binding.chargeInputAmount.
        setChargeAmountView(chargeUnit)
        feeInfoImpl.changeChargeButtonEnable(true)
        return binding.root
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // fee info is requested on a separate thread
        Thread(Runnable(this::requestFeeInfo)).start()

    }

    override fun requestFeeInfo() {
        feeInfoImpl.requestFeeInfo(this) {
            feeInfo = it
        }
    }

    companion object {
        @JvmStatic
        fun create(feeInfo: FeeInfo, minimumCharge: Int, chargeUnit: Array<ChargeUnit>) =
                ChargePhoneFragment().apply {
                    // onCreate reads these same three keys, so the values come back when the
                    // fragment is recreated from its arguments.
                    arguments = Bundle().apply {
                        putSerializable(PARAM_FEE_INFO, feeInfo)
                        putInt(PARAM_MINIMUM_CHARGE, minimumCharge)
                        putSerializable(PARAM_CHARGE_UNIT, chargeUnit)
                    }
                }
    }
}

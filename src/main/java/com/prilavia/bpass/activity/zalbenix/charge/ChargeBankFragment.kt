/*
 * Shows the bank-transfer charge screen. create() packs the fee info, minimum charge and charge
 * units into the arguments, and onCreate unpacks them, so the fragment should be built through
 * create(). onCreate also takes the host activity as ChargeFeeInfoImpl. onCreateView builds the
 * amount input and ties the agreement checkbox to the host's charge button. After view state is
 * restored, fresh fee info is requested and stored.
 */
package com.prilavia.bpass.activity.zalbenix.charge

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.prilavia.bpass.R
import com.prilavia.bpass.activity.zalbenix.ZalbeNixUsageWebActivity
import com.prilavia.bpass.activity.zalbenix.response.ChargeUnit
import com.prilavia.bpass.activity.zalbenix.response.FeeInfo
import com.prilavia.bpass.databinding.FragmentChargeBankBinding
import com.prilavia.bpass.databinding.LayoutChargeAmountBinding

class ChargeBankFragment : ChargeBaseFragment() {
    private lateinit var binding: FragmentChargeBankBinding
    private lateinit var chargeUnit : Array<ChargeUnit>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val arg = arguments
        arg?.apply {
            // The FeeInfo is stored under the key "store_code", which must match the key used in
            // create().
            val feeInfo = getSerializable("store_code") as FeeInfo
            this@ChargeBankFragment.feeInfo = feeInfo

            // If the key is absent, the minimum charge falls back to 1000.
            val minimumCharge = getInt("minimum_charge", 1000)
            this@ChargeBankFragment.minimumCharge = minimumCharge

            chargeUnit = getSerializable("charge_unit") as Array<ChargeUnit>
        }

        // The host activity must implement ChargeFeeInfoImpl, or this cast throws
        // ClassCastException.
        feeInfoImpl = activity as ChargeFeeInfoImpl
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentChargeBankBinding.inflate(inflater, container, false)

        setChargeAmountView(chargeUnit)

        binding.agree.setOnCheckedChangeListener { _, isChecked ->
            feeInfoImpl.changeChargeButtonEnable(isChecked)
        }
        // The charge button starts disabled and is enabled only once the user checks the agreement
        // box.
        feeInfoImpl.changeChargeButtonEnable(false)
        binding.agreeDetail.setOnClickListener {
            startActivity(
                ZalbeNixUsageWebActivity.create(
                    requireContext(),
                    getString(R.string.service_policy),
                    Uri.parse("https://static.service.example/services/zalbenix/privacy-consent.html"),
                    false
                )
            )
        }

        return binding.root
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // This runs after onCreateView, so the binding exists. Fee info is re-requested each time
        // the view is created.
        requestFeeInfo()
    }

    override fun getChargeAmountView(): LayoutChargeAmountBinding {
        return binding.chargeInputAmount
    }

    override fun requestFeeInfo() {
        // The callback replaces the feeInfo taken from the arguments with the freshly returned
        // one.
        feeInfoImpl.requestFeeInfo(this) {
            feeInfo = it
        }
    }

    companion object {
        @JvmStatic
        fun create(feeInfo: FeeInfo, minimumCharge: Int, chargeUnit: Array<ChargeUnit>): ChargeBankFragment {
            val fragment = ChargeBankFragment()
            val args =  Bundle()
            args.putSerializable("store_code", feeInfo)
            args.putInt("minimum_charge", minimumCharge)
            args.putSerializable("charge_unit", chargeUnit)
            fragment.arguments = args

            return fragment
        }
    }
}

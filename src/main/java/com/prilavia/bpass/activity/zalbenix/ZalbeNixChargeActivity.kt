/*
 * Runs a top-up screen with three payment tabs (card, bank, phone), each backed by a fragment that
 * holds its own fee info. After a server status check, a background thread loads fee info.
 * `requestFeeInfo` then clamps and rounds the amount the user typed, computes the fee and writes
 * both totals back into that fragment's fee info as strings. The `request*` and `set*2` methods
 * read those strings back, take the fee off the total to recover the base amount, and pass both to
 * `zalbeNixHce` together with a listener for the step's result. `chargeComplete` ends the flow by
 * closing the screen.
 */
package com.prilavia.bpass.activity.zalbenix

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.get
import com.prilavia.android.util.SoftKeyboardUtils
import com.prilavia.android.util.StringUtils
import com.prilavia.bpass.R
import com.prilavia.bpass.activity.zalbenix.base.ZalbeNixBaseActivity
import com.prilavia.bpass.activity.zalbenix.charge.ChargeBankFragment
import com.prilavia.bpass.activity.zalbenix.charge.ChargeBaseFragment
import com.prilavia.bpass.activity.zalbenix.charge.ChargeCardFragment
import com.prilavia.bpass.activity.zalbenix.charge.ChargeFeeInfoImpl
import com.prilavia.bpass.activity.zalbenix.charge.ChargePhoneFragment
import com.prilavia.bpass.activity.zalbenix.response.FeeInfo
import com.prilavia.bpass.databinding.ActivityZalbeNixChargeBinding
import com.prilavia.bpass.widget.ToastUtils
import com.prilavia.zalbenix.response.CardInfo
import com.mideren.zalbenix.cardservice.hce.common.ZalbeNixListener
import com.google.gson.Gson

class ZalbeNixChargeActivity : ZalbeNixBaseActivity(),
    ChargeFeeInfoImpl {

    lateinit var binding: ActivityZalbeNixChargeBinding

    /**
     * The three fragments must be assigned before any tab is clicked or the charge flow starts,
     * since `selectTab` and `getSelectedFragment` read them and an unassigned lateinit throws on
     * access.
     */
    internal lateinit var chargeCardFragment: ChargeCardFragment
    internal lateinit var chargeBankFragment: ChargeBankFragment
    internal lateinit var chargePhoneFragment: ChargePhoneFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityZalbeNixChargeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setActionBar(binding.toolbar, getString(R.string.bpass_traffic_context_menu2))


        // One listener serves all three tabs; `selectTab` tells them apart by comparing the
        // clicked view with each tab.
        val listener = View.OnClickListener { view -> this@ZalbeNixChargeActivity.selectTab(view) }
        binding.tabCard.setOnClickListener(listener)
        binding.tabBank.setOnClickListener(listener)
        binding.tabPhone.setOnClickListener(listener)

        // With the card tab preselected, `getSelectedFragment` returns the card fragment until
        // another tab is chosen.
        binding.tabCard.isSelected = true

        binding.charge.setOnClickListener(OnChargeClickListener(binding, this))
    }

    override fun onResume() {
        super.onResume()

        // The balance is fetched again on every resume, so it refreshes when the user comes back
        // to this screen; a nonzero response code leaves the previous balance text unchanged.
        zalbeNixHce.getCardInfo(object : ZalbeNixListener {
            override fun onResult(requestCode: Int, responseCode: Int, msg: String?) {
                if (responseCode == 0) {
                    val cardInfo = Gson().fromJson(msg, CardInfo::class.java)
                    binding.balance.text = StringUtils.moneyFormat(cardInfo.balance.toLong())
                }
            }
        })
    }

    override fun changeChargeButtonEnable(enable: Boolean) {
        binding.charge.isEnabled = enable
    }

    override fun changeChargeButtonVisibility(visibility: Int) {
        binding.charge.visibility = visibility

        // The 200 ms delay gives the layout time to apply the new visibility before the view
        // scrolls to the bottom of the fragment container.
        binding.scroll.postDelayed(
            {

                binding.run {
                    scroll.smoothScrollTo(0, fragment.bottom)
                }

            }, 200
        )
    }

    internal fun selectTab(view: View) {

        // Exactly one child of the tab row ends up selected when the clicked view is one of its
        // children; all others are cleared.
        for (i in 0 until binding.tab.childCount) {
            val tab = binding.tab[i]
            tab.isSelected = view == tab
        }

        if (view == binding.tabCard) {
            supportFragmentManager.beginTransaction().replace(R.id.fragment, chargeCardFragment).commit()
        } else if (view == binding.tabBank) {
            supportFragmentManager.beginTransaction().replace(R.id.fragment, chargeBankFragment).commit()
        } else if (view == binding.tabPhone) {
            supportFragmentManager.beginTransaction().replace(R.id.fragment, chargePhoneFragment).commit()
        }

        // The button falls back to its plain label only when the new tab has no fee info yet;
        // otherwise it keeps whatever text it had.
        if (getSelectedFragment().feeInfo == null)
            binding.charge.setText(R.string.bpass_traffic_charge_money)

        SoftKeyboardUtils.hideSoftKeyboard(this)
        currentFocus?.clearFocus()
    }

    /**
     * The checks run in order card, bank, then phone, and phone is the fallback when neither of
     * the first two is selected.
     */
    internal fun getSelectedFragment(): ChargeBaseFragment =
        when {
            binding.tabCard.isSelected -> chargeCardFragment
            binding.tabBank.isSelected -> chargeBankFragment
            else -> chargePhoneFragment
        }

    override fun requestFeeInfo(
        fragment: ChargeBaseFragment,
        successHandler: (FeeInfo) -> Unit
    ) {

        // The raw text only tells whether the field is empty; the numeric amount comes from the
        // fragment.
        var charge = fragment.getChargeAmountView().chargeAmount.text.toString()
        var chargeAmount = fragment.getChargeAmount()

        // Limits apply only to a non-empty field. For example, with a minimum of 10000, an input
        // of 5000 rewrites the field to the formatted 10000, shows a toast and continues with
        // 10000; any input above 90000 becomes 90000 in the same way.
        if (charge.isNotEmpty()) {
            if (chargeAmount < fragment.minimumCharge) {
                fragment.getChargeAmountView().chargeAmount.setText(StringUtils.moneyFormat(fragment.minimumCharge.toLong()))
                fragment.getChargeAmountView().chargeAmount.setSelection(fragment.getChargeAmountView().chargeAmount.text.length)
                ToastUtils.show(
                    this,
                    getString(R.string.bpass_traffic_charge_min, StringUtils.moneyFormat(fragment.minimumCharge.toLong()))
                )
                charge = fragment.minimumCharge.toString()
                chargeAmount = fragment.minimumCharge
            } else if (chargeAmount > 90000) {
                fragment.getChargeAmountView().chargeAmount.setText(StringUtils.moneyFormat(90000))
                fragment.getChargeAmountView().chargeAmount.setSelection(fragment.getChargeAmountView().chargeAmount.text.length)
                ToastUtils.show(
                    this,
                    getString(R.string.bpass_traffic_charge_max, StringUtils.moneyFormat(90000))
                )
                charge = 90000.toString()
                chargeAmount = 90000
            }
        }

        // Without fee info, clamping has already changed the field, but no fee is computed and
        // `successHandler` is never called.
        if (fragment.feeInfo == null)
            return

        // 1000원 단위로 반올림
        if (charge.isNotEmpty() && chargeAmount % 1000 > 0) {
            // `Math.round` rounds halves up: 12500 becomes 13000 and 12499 becomes 12000. Here the
            // field gets the plain number without money formatting.
            chargeAmount = (Math.round(chargeAmount / 1000.0) * 1000).toInt()
            fragment.getChargeAmountView().chargeAmount.setText(chargeAmount.toString())
        }

        // The card fragment picks its fee entry through `getInfo(!isSettle())` and leaves the
        // method silently if that entry is null; the other fragments read `prepaidFee` straight
        // from their fee info.
        val percentage =
            if (fragment is ChargeCardFragment) fragment.feeInfo?.getInfo(!fragment.isSettle())?.prepaidFee?.toInt() ?: return else fragment.feeInfo?.prepaidFee!!.toInt()
        // Integer division drops any fraction: 12000 at 3 gives a fee of 360 and a total of 12360.
        // The charge methods later recover 12360 − 360 = 12000 as the base amount.
        val fee = chargeAmount * percentage / 100
        val prepaidChargeAmount = chargeAmount + fee
        fragment.feeInfo!!.prepaidFeeAmount = fee.toString()
        fragment.feeInfo!!.prepaidChargeAmount = prepaidChargeAmount.toString()

        // View updates are posted to the main thread, so this method can be called from a
        // background thread.
        runOnUiThread {
            fragment.getChargeAmountView().chargeFee.text =
                getString(R.string.bpass_traffic_charge_fee, percentage.toFloat())
            if (charge.isNotEmpty()) {
                binding.charge.text = String.format(
                    "%s%s %s",
                    StringUtils.moneyFormat(prepaidChargeAmount.toLong()),
                    getString(R.string.won),
                    getString(R.string.bpass_traffic_charge_money)
                )
                fragment.getChargeAmountView().fee.text = String.format("(+%s)", StringUtils.moneyFormat(fee.toLong()))
            } else {
                binding.charge.setText(R.string.bpass_traffic_charge_money)
                fragment.getChargeAmountView().fee.text = ""
            }
        }

        successHandler(fragment.feeInfo!!)
    }

    /**
     * If the bank fragment has no fee info, nothing happens and no progress dialog is shown; the
     * same holds for the other charge methods.
     */
    internal fun requestChargeBank() {
        chargeBankFragment.feeInfo?.let {
            val fee = it.prepaidFeeAmount.toInt()
            val amount = it.prepaidChargeAmount.toInt() - fee

            showProgressDialog()
            zalbeNixHce.setChargeBankWithSettle1(amount, fee, it.storeCode, "00", ChargeBankListener(this))
        }
    }

    internal fun requestChargePhone() {
        chargePhoneFragment.feeInfo?.let {
            val fee = it.prepaidFeeAmount.toInt()
            val amount = it.prepaidChargeAmount.toInt() - fee

            showProgressDialog()
            zalbeNixHce.setChargeWithPayLetter1(amount, fee, it.storeCode, it.key, "00", PhoneSettleRequestListener(this))
        }
    }

    /**
     * Card settlement needs a second lookup through `getInfo`; if it returns null, no dialog is
     * shown and no request is sent.
     */
    internal fun requestChargeCardSettle() {
        chargeCardFragment.feeInfo?.let {
            val fee = it.prepaidFeeAmount.toInt()
            val amount = it.prepaidChargeAmount.toInt() - fee

            val feeInfo = it.getInfo(!chargeCardFragment.isSettle())
            feeInfo?.let { safeFeeInfo ->
                showProgressDialog()

                //신용은 storeCode, 체크/기프트는 checkStoreCode를 사용.
                val storeCode =
                    if (chargeCardFragment.isCredit())
                        safeFeeInfo.storeCode
                    else
                        safeFeeInfo.checkStoreCode

                // The credit flag is sent as "Y" or "N", and it also chooses between `storeCode`
                // and `checkStoreCode`.
                zalbeNixHce.setChargeCardWithSettle1(
                    amount,
                    fee,
                    storeCode,
                    safeFeeInfo.key,
                    "00",
                    if (chargeCardFragment.isCredit())
                        "Y"
                    else
                        "N",
                    CardSettleRequestListener(this)
                )
            }
        }
    }

    /**
     * The card PG path first asks for an RSA key; the listener receives the card info, amount,
     * fee, credit flag and fee info it needs for the next call.
     */
    internal fun requestChargeCardPg() {
        chargeCardFragment.feeInfo?.let {
            val fee = it.prepaidFeeAmount.toInt()
            val amount = it.prepaidChargeAmount.toInt() - fee
            val cardCompany = if (chargeCardFragment.isCredit()) "Y" else "N"
            val cardInfo = chargeCardFragment.getCardInfo()

            showProgressDialog()
            zalbeNixHce.getRsaKey(ChargeCardPgListener(this, cardInfo, amount, fee, cardCompany, it))
        }
    }

    /**
     * Takes a `result` string, derives the amount and fee again from the card fragment's fee info,
     * and sends them on for settlement.
     */
    internal fun setChargeCardWithSettle2(result: String) {
        chargeCardFragment.feeInfo?.let {
            val fee = it.prepaidFeeAmount.toInt()
            val amount = it.prepaidChargeAmount.toInt() - fee

            //신용은 storeCode, 체크/기프트는 checkStoreCode를 사용.
            val isCredit = chargeCardFragment.isCredit()
            // This `return` leaves `setChargeCardWithSettle2` itself, not just the `let` block, so
            // a missing card fee entry skips the progress dialog and the request.
            val cardFeeInfo = it.getInfo(!chargeCardFragment.isSettle()) ?: return

            showProgressDialog()
            zalbeNixHce.setChargeCardWithSettle2(
                result,
                amount,
                fee,
                "00",
                if (isCredit) cardFeeInfo.storeCode else cardFeeInfo.checkStoreCode,
                CardSettleResultListener(this)
            )
        }
    }

    /**
     * Mirrors the card's second step for bank transfer, taking `storeCode` directly from the bank
     * fee info.
     */
    internal fun setChargeBankWithSettle2(result: String) {
        chargeBankFragment.feeInfo?.let {
            val fee = it.prepaidFeeAmount.toInt()
            val amount = it.prepaidChargeAmount.toInt() - fee

            showProgressDialog()
            zalbeNixHce.setChargeBankWithSettle2(
                result,
                amount,
                fee,
                0,
                "00",
                it.storeCode,
                BankSettleResultListener(this)
            )
        }
    }

    /**
     * The listener also receives `result`, along with the amounts taken from the phone fragment's
     * fee info.
     */
    internal fun setChargeWithPayLetter2(result: String) {
        chargePhoneFragment.feeInfo?.let {
            val fee = it.prepaidFeeAmount.toInt()
            val amount = it.prepaidChargeAmount.toInt() - fee

            showProgressDialog()
            zalbeNixHce.setChargeWithPayLetter2(
                result,
                amount,
                fee,
                0,
                "00",
                it.storeCode,
                it.key,
                PayLetterSettleListener(this, result)
            )
        }
    }

    /**
     * The dialog cannot be dismissed without pressing OK, and pressing OK closes the activity.
     */
    internal fun chargeComplete() {
        AlertDialog.Builder(this)
            .setMessage(R.string.bpass_traffic_charge_complete)
            .setPositiveButton(R.string.ok) { _, _ -> finish() }
            .setCancelable(false)
            .show()
    }

    /**
     * Returning true makes the base class run the server status check, which reports back through
     * `successServerStatus`.
     */
    override fun needCheckServerStatus(): Boolean {
        return true
    }

    /**
     * Only a status of `start == true` shows the progress dialog and starts loading fee info on a
     * new thread; false does nothing.
     */
    override fun successServerStatus(start: Boolean) {
        start.takeIf { it }?.run {
            showProgressDialog()
            Thread(FeeInfoRequestRunnable(this@ZalbeNixChargeActivity)).start()
        }
    }

    /**
     * The launchers are registered in property initializers, which run during construction, as
     * `registerForActivityResult` requires registration before the activity reaches STARTED.
     */
    internal val cardResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        CardResultCallback(this)
    )

    internal val bankResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        BankResultCallback(this)
    )

    internal val phoneResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        PhoneResultCallback(this)
    )
}

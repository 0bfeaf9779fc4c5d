/*
 * Drives a shared amount-entry layout for charge screens. Four preset buttons add fixed sums to
 * the typed amount, the hint shows the allowed range, and focus and keyboard changes toggle the
 * fee line and the host's charge button. Subclasses supply the layout binding through
 * getChargeAmountView and the fee lookup through requestFeeInfo, which runs again after each
 * preset tap, keyboard close or loss of focus. setChargeAmountView must run before onStart,
 * because onStart uses the keyboard listener it creates, and feeInfoImpl must be assigned before
 * the amount field gains or loses focus. checkCharge tests the parsed amount against minimumCharge
 * and MAX_CHARGE.
 */
package com.prilavia.bpass.activity.zalbenix.charge

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import com.prilavia.android.util.SoftKeyboardUtils
import com.prilavia.android.util.StringUtils
import com.prilavia.bpass.R
import com.prilavia.bpass.activity.zalbenix.response.ChargeUnit
import com.prilavia.bpass.activity.zalbenix.response.FeeInfo
import com.prilavia.bpass.databinding.LayoutChargeAmountBinding
import com.prilavia.bpass.util.NumberTextWatcher
import com.prilavia.bpass.widget.ToastUtils
import java.text.DecimalFormat

abstract class ChargeBaseFragment : Fragment() {
    /**
     * Parses the entered text. Grouping is switched on in init, so grouping separators of the
     * default locale are accepted when reading the amount back.
     */
    private val numberFormat: DecimalFormat = DecimalFormat()
    private lateinit var softKeyboardVisibility: SoftKeyboardUtils.Visibility

    /**
     * Lower bound for the amount. It appears in the hint text, and checkCharge rejects any amount
     * below it.
     */
    var minimumCharge: Int = 1000
    /**
     * Fee data for the current selection. While it is null, setChargeAmountView leaves the fee
     * text unset.
     */
    var feeInfo: FeeInfo? = null
    /**
     * Host callbacks for the charge button. This is lateinit, so the focus listener set in onStart
     * throws if a subclass has not assigned it.
     */
    lateinit var feeInfoImpl: ChargeFeeInfoImpl

    init {
        numberFormat.isGroupingUsed = true
    }

    abstract fun requestFeeInfo()

    /**
     * chargeUnits needs at least four entries. Indexes 0 to 3 map to the four preset buttons, and
     * the fourth amount is also the upper figure shown in the hint; fewer entries throw an index
     * exception.
     */
    protected fun setChargeAmountView(chargeUnits: Array<ChargeUnit>) {
        val chargeAmountView = getChargeAmountView()

        chargeAmountView.chargeAmountFixed1.text = getString(chargeUnits[0].text)
        chargeAmountView.chargeAmountFixed2.text = getString(chargeUnits[1].text)
        chargeAmountView.chargeAmountFixed3.text = getString(chargeUnits[2].text)
        chargeAmountView.chargeAmountFixed4.text = getString(chargeUnits[3].text)

        // Each fixed-amount button adds its amount to the currently entered amount
        val chargeMoneyClickListener = View.OnClickListener { view ->
            val chargeAmount = getChargeAmount()
            // The clicked view picks the unit. For example, with 5000 entered and the second
            // button of chargeBase1000 tapped, the field becomes "15000". Any other view leaves
            // the field untouched.
            val amount = when (view) {
                chargeAmountView.chargeAmountFixed1 -> chargeUnits[0].amount
                chargeAmountView.chargeAmountFixed2 -> chargeUnits[1].amount
                chargeAmountView.chargeAmountFixed3 -> chargeUnits[2].amount
                chargeAmountView.chargeAmountFixed4 -> chargeUnits[3].amount
                else -> return@OnClickListener
            }
            // Setting the text fires the text watchers added below, so the hint is cleared. The
            // cursor is then moved to the end.
            chargeAmountView.chargeAmount.setText((chargeAmount + amount).toString())
            chargeAmountView.chargeAmount.setSelection(chargeAmountView.chargeAmount.text.length)

            requestFeeInfo()
        }

        chargeAmountView.chargeAmountFixed1.setOnClickListener(chargeMoneyClickListener)
        chargeAmountView.chargeAmountFixed2.setOnClickListener(chargeMoneyClickListener)
        chargeAmountView.chargeAmountFixed3.setOnClickListener(chargeMoneyClickListener)
        chargeAmountView.chargeAmountFixed4.setOnClickListener(chargeMoneyClickListener)

        chargeAmountView.chargeDesc.setText(R.string.bpass_traffic_charge_amount_desc)

        // The hint shows the range from minimumCharge to the fourth unit's amount, both
        // money-formatted. With the default minimum and chargeBase1000 this is 1000 to 90000.
        val chargeString = getString(R.string.bpass_traffic_charge_amount_hint, StringUtils.moneyFormat(minimumCharge), StringUtils.moneyFormat(chargeUnits[3].amount))
        chargeAmountView.chargeAmount.hint = chargeString

        if (feeInfo != null) {
            getChargeAmountView().chargeFee.text = getString(R.string.bpass_traffic_charge_fee, feeInfo?.prepaidFee?.toFloat())
        }

        // When the keyboard closes, focus moves from the amount field to the fee view, which fires
        // the focus listener set in onStart. requestFeeInfo is called whichever field had focus.
        softKeyboardVisibility = SoftKeyboardUtils.Visibility(object : SoftKeyboardUtils.OnSoftKeyboardVisibilityListener {
            override fun onVisibility(open: Boolean) {
                if (!open) {
                    if (chargeAmountView.chargeAmount.isFocused) {
                        chargeAmountView.chargeAmount.clearFocus()
                        chargeAmountView.chargeFee.requestFocus()
                    }
                    requestFeeInfo()
                }
            }
        })

        chargeAmountView.chargeAmount.addTextChangedListener(NumberTextWatcher(chargeAmountView.chargeAmount))

        // Keeps the hint so it can be restored whenever the field is emptied; a non-empty field
        // shows no hint.
        val hint = chargeString
        chargeAmountView.chargeAmount.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    if (s.isEmpty()) {
                        chargeAmountView.chargeAmount.hint = hint
                    } else {
                        chargeAmountView.chargeAmount.hint = ""
                    }

                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                }

            }
        )

        // Tapping anywhere in the frame focuses the field and asks for the keyboard. checkCharge
        // reuses this through performClick to send the user back to the amount.
        chargeAmountView.chargeFrame.setOnClickListener { _ ->
            chargeAmountView.chargeAmount.requestFocus()
            val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(chargeAmountView.chargeAmount, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    /**
     * The keyboard and focus listeners are attached here and removed in onStop, so they act only
     * while the fragment is started.
     */
    override fun onStart() {
        super.onStart()
        softKeyboardVisibility.listenSoftKeyboardVisibility(requireActivity())

        // When the field gains focus, the fee line and charge button are hidden and the cursor
        // goes to the end. When it loses focus, the frame is restored, fees are refreshed, and the
        // fee line and button are shown again.
        getChargeAmountView().chargeAmount.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                getChargeAmountView().fee.visibility = View.GONE
                getChargeAmountView().chargeFrame.background = AppCompatResources.getDrawable(requireContext(), R.drawable.edittext_focused)
                getChargeAmountView().chargeAmount.setSelection(getChargeAmountView().chargeAmount.text.toString().length)
                feeInfoImpl.changeChargeButtonVisibility(View.GONE)

            } else {
                getChargeAmountView().chargeFrame.background = AppCompatResources.getDrawable(requireContext(), R.drawable.edittext_normal)
                requestFeeInfo()
                getChargeAmountView().fee.visibility = View.VISIBLE
                feeInfoImpl.changeChargeButtonVisibility(View.VISIBLE)

            }
        }
    }

    override fun onStop() {
        softKeyboardVisibility.removeSoftKeyboardVisibilityListener(requireActivity())
        getChargeAmountView().chargeAmount.onFocusChangeListener = null
        super.onStop()
    }

    /**
     * The allowed range is inclusive: 500 or 95000 fails, while 1000 and 90000 pass with the
     * default minimum. On failure the field is refocused and a toast is shown.
     */
    open fun checkCharge(): Boolean {
        val chargeAmount = getChargeAmount()
        return if (chargeAmount < minimumCharge || chargeAmount > MAX_CHARGE) {
            getChargeAmountView().chargeFrame.performClick()
            ToastUtils.show(requireContext(), getString(R.string.bpass_traffic_charge_amount_check_desc))
            false
        } else {
            true
        }
    }

    /**
     * Text that does not start with a number, including empty text, makes parse throw and the
     * method returns 0. parse reads only the leading number, so "12abc" gives 12, and toInt drops
     * any fraction.
     */
    fun getChargeAmount(): Int {
        return try {
            numberFormat.parse(getChargeAmountView().chargeAmount.text.toString())?.toInt() ?: 0
        } catch (e: Exception) {
            0
        }
    }

    abstract fun getChargeAmountView(): LayoutChargeAmountBinding


    /**
     * Preset sets for setChargeAmountView. Each has four units, and the last one equals
     * MAX_CHARGE.
     */
    companion object {
        val chargeBase1000 = arrayOf(
            ChargeUnit(1000, R.string.bpass_traffic_charge_amount_1000),
            ChargeUnit(10000, R.string.bpass_traffic_charge_amount_10000),
            ChargeUnit(50000, R.string.bpass_traffic_charge_amount_50000),
            ChargeUnit(90000, R.string.bpass_traffic_charge_amount_90000)
        )

        val chargeBase10000 = arrayOf(
            ChargeUnit(10000, R.string.bpass_traffic_charge_amount_10000),
            ChargeUnit(30000, R.string.bpass_traffic_charge_amount_30000),
            ChargeUnit(50000, R.string.bpass_traffic_charge_amount_50000),
            ChargeUnit(90000, R.string.bpass_traffic_charge_amount_90000)
        )

        const val MAX_CHARGE = 90000
    }
}

/*
 * Card charge screen built on ChargeBaseFragment. The user picks a card company from the FeeInfo
 * list passed in the arguments and chooses simple or normal pay; for normal pay, they also type
 * the card number, expiry, CVC, password digits and birth date into masked fields that advance
 * focus automatically. Picking a card stores it as feeInfo, lets updateCardSelect enable or force
 * a pay type, and triggers requestFeeInfo, whose answer replaces feeInfo and relabels the pay
 * buttons with fee rates on the UI thread. checkCharge requires a selected card, checks field
 * lengths and date formats for normal pay, then applies the base amount check. getCardInfo gathers
 * the fields into a CardInfo that can be encrypted in place. The host activity must implement
 * ChargeFeeInfoImpl, since onCreate casts it.
 */
package com.prilavia.bpass.activity.zalbenix.charge

import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.prilavia.android.util.BitmapUtils
import com.prilavia.android.util.ViewUtils
import com.prilavia.bpass.R
import com.prilavia.bpass.activity.zalbenix.response.FeeInfo
import com.prilavia.bpass.activity.zalbenix.response.RSAInfo
import com.prilavia.bpass.databinding.DialogSelectCardBinding
import com.prilavia.bpass.databinding.FragmentChargeCardBinding
import com.prilavia.bpass.databinding.LayoutChargeAmountBinding
import com.prilavia.bpass.databinding.ListItemCardComBinding
import com.prilavia.bpass.widget.ToastUtils
import com.mideren.zalbenix.cardservice.util.RSAUtil
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

/**
 * Bundle key under which create stores the list and onCreate reads it back.
 */
private const val PARAM_FEE_INFO_LIST = "fee_info_list"

class ChargeCardFragment : ChargeBaseFragment() {

    companion object {
        /**
         * The list is copied into an ArrayList so it can be put into the Bundle as a Serializable,
         * and its elements are serialized with it.
         */
        fun create(feeInfoList: List<FeeInfo>): ChargeCardFragment {
            return ChargeCardFragment().also {
                it.arguments = Bundle().also {
                    it.putSerializable(
                        PARAM_FEE_INFO_LIST,
                        ArrayList(feeInfoList)
                    )
                }
            }
        }
    }

    private lateinit var binding: FragmentChargeCardBinding
    private lateinit var feeInfoList: List<FeeInfo>
    /**
     * Expiry is read as two-digit month then two-digit year, and birthDateFormat below expects
     * year, month and day in six digits. Both use the default locale.
     */
    private val cardValidPeriodDateFormat = SimpleDateFormat("MMyy", Locale.getDefault())
    private val birthDateFormat = SimpleDateFormat("yyMMdd", Locale.getDefault())

    /**
     * True only when the credit-card radio button is checked.
     */
    fun isCredit(): Boolean {
        return binding.cardType.checkedRadioButtonId == R.id.credit_card
    }

    /**
     * True when simple pay is checked. In that case checkCharge skips every card-field check.
     */
    fun isSettle(): Boolean {
        return binding.payType.checkedRadioButtonId == R.id.simple_pay
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The list is read only from the arguments, so the fragment is meant to be built with
        // create.
        feeInfoList = arguments?.getSerializable(PARAM_FEE_INFO_LIST) as List<FeeInfo>
        // Assigned here so it is ready before onCreateView calls changeChargeButtonEnable.
        feeInfoImpl = activity as ChargeFeeInfoImpl
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentChargeCardBinding.inflate(inflater, container, false)

        binding.creditCard.setOnClickListener {  }
        binding.checkCard.setOnClickListener { }
        binding.simplePay.setOnClickListener(checkedPayTypeListener)
        binding.normalPay.setOnClickListener(checkedPayTypeListener)

        binding.cardSelectCom.setOnClickListener {
            showSelectCard()
        }
        binding.cvcTitle.setOnClickListener {
            showCvcDialog()
        }

        // 10dp converted to pixels. Fields given this size switch to it while they hold text and
        // return to their original size when empty.
        val passwordTextSize = ViewUtils.dp2px(requireContext(), 10f)
        // Each call masks the field and follows the view's next-focus ids: focus moves down when
        // the given length is reached and up when the field is emptied.
        setNextFocus(binding.cardNo1, 4, null)
        setNextFocus(binding.cardNo2, 4, null)
        setNextFocus(binding.cardNo3, 4, null)
        setNextFocus(binding.cardNo4, 4, null)
        setNextFocus(binding.validPeriod, 4, passwordTextSize)
        setNextFocus(binding.cvc, 4, passwordTextSize)
        setNextFocus(binding.cardPassword, 2, passwordTextSize)
        setNextFocus(binding.personNoFirst, 6, passwordTextSize)

        // chargeBase1000 gives presets of 1000, 10000, 50000 and 90000.
        setChargeAmountView(chargeBase1000)
        feeInfoImpl.changeChargeButtonEnable(true)
        return binding.root
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Runs the pay-type listener once with no view, so card-info visibility matches the
        // restored radio state. updateCardSelect may then change the pay type again for a restored
        // feeInfo.
        checkedPayTypeListener.onClick(null)

        updateCardSelect()
        // requestFeeInfo starts on a separate thread. Its callback posts UI changes back through
        // runOnUiThread.
        Thread(Runnable {
            requestFeeInfo()
        }).start()

        binding.cardCom.requestFocus()
    }

    /**
     * Shows every character as '●' while keeping the real length, so the field displays one dot
     * per typed digit. subSequence keeps the masking for any slice.
     */
    private val passwordTransformation = object : PasswordTransformationMethod() {
        inner class PasswordCharSequence(private val source: CharSequence) : CharSequence {
            override val length: Int
                get() = source.length

            override fun get(index: Int): Char {
                return '●'
            }

            override fun subSequence(startIndex: Int, endIndex: Int): CharSequence {
                return PasswordCharSequence(source.subSequence(startIndex, endIndex))
            }
        }

        override fun getTransformation(source: CharSequence, view: View): CharSequence {
            return PasswordCharSequence(source)
        }
    }

    override fun getChargeAmountView(): LayoutChargeAmountBinding {
        return binding.chargeInputAmount
    }

    /**
     * Checks run in order and stop at the first problem, which shows a toast and returns false.
     * First, with no card selected, the picker opens. Then, for normal pay only, field lengths,
     * expiry and birth date are checked. Last comes the base class's inclusive amount range.
     */
    override fun checkCharge(): Boolean {
        if (feeInfo == null) {
            binding.cardSelectCom.performClick()
            ToastUtils.show(
                requireContext(),
                getString(R.string.bpass_traffic_charge_card_select_desc)
            )
            return false
        }
        if (!isSettle()) {
            // Short-circuiting stops at the first short field, which checkEditText has just
            // focused. The CVC needs only 3 characters here.
            if (!checkEditText(binding.cardNo1, 4)
                || !checkEditText(binding.cardNo2, 4)
                || !checkEditText(binding.cardNo3, 4)
                || !checkEditText(binding.cardNo4, 4)
                || !checkEditText(binding.validPeriod, 4)
                || !checkEditText(binding.cvc, 3)
                || !checkEditText(binding.cardPassword, 2)
                || !checkEditText(binding.personNoFirst, 6)
            ) {
                ToastUtils.show(requireContext(), getString(R.string.bapss_traffic_invalid_input))
                return false
            }

            // Round-trip check: the parsed value, formatted again, must match the typed text
            // exactly. Lenient parsing turns "1325" into the first month of the next year, which
            // formats as "0126" and is rejected. A null parse also ends in the catch.
            try {
                cardValidPeriodDateFormat.parse(binding.validPeriod.text.toString())?.let {
                    val date = cardValidPeriodDateFormat.format(it)
                    if (date != binding.validPeriod.text.toString()) {
                        throw Exception()
                    }
                } ?: kotlin.run {
                    throw Exception()
                }
            } catch (ignore: Exception) {
                binding.validPeriod.requestFocus()
                ToastUtils.show(requireContext(), R.string.bapss_traffic_invalid_input)
                return false
            }

            // Same round-trip check for the six-digit birth date. For example, day 31 in a 30-day
            // month rolls over and is rejected.
            try {
                birthDateFormat.parse(binding.personNoFirst.text.toString())?.let {
                    val date = birthDateFormat.format(it)
                    if (date != binding.personNoFirst.text.toString()) {
                        throw Exception()
                    }
                } ?: kotlin.run {
                    throw Exception()
                }
            } catch (ignore: Exception) {
                ToastUtils.show(requireContext(), R.string.bapss_traffic_invalid_input)
                binding.personNoFirst.requestFocus()
                return false
            }
        }
        return super.checkCharge()
    }

    /**
     * Checks only a minimum length, and focuses the short field so the user lands on it.
     */
    private fun checkEditText(editText: EditText, len: Int): Boolean {
        if (editText.text.length < len) {
            editText.requestFocus()
            return false
        }
        return true
    }

    /**
     * Hides the card-number form for simple pay and shows it otherwise. The view argument is
     * ignored, so the listener can be called with null.
     */
    private val checkedPayTypeListener = View.OnClickListener {
        binding.cardInfo.visibility =
            if (binding.simplePay.isChecked) View.GONE else View.VISIBLE
    }

    /**
     * The four number parts are joined with no separator. All values stay plain text until encrypt
     * is called.
     */
    fun getCardInfo(): CardInfo {
        return CardInfo(
            "${binding.cardNo1.text}${binding.cardNo2.text}${binding.cardNo3.text}${binding.cardNo4.text}",
            binding.validPeriod.text.toString(),
            binding.cardPassword.text.toString(),
            binding.personNoFirst.text.toString(),
            binding.cvc.text.toString()
        )
    }

    data class CardInfo(
        var number: String,
        var validPeriod: String,
        var password: String,
        var birth: String,
        var cvc: String
    ) {
        /**
         * Replaces each field in place with its encrypted form, using a public key built from
         * rsaInfo's modulus and exponent. Calling it twice encrypts the already encrypted values
         * again.
         */
        fun encrypt(rsaInfo: RSAInfo) {
            rsaInfo.let {
                val key = RSAUtil.getPublicKey(it.modulus, it.exponent)
                this.number = RSAUtil.encrypt(this.number, key)
                this.validPeriod = RSAUtil.encrypt(this.validPeriod, key)
                this.password = RSAUtil.encrypt(this.password, key)
                this.birth = RSAUtil.encrypt(this.birth, key)
                this.cvc = RSAUtil.encrypt(this.cvc, key)
            }
        }
    }

    private fun setNextFocus(
        editText: EditText,
        limit: Int,
        passwordTextSize: Float?
    ) {
        // The original size is read before any change, so it can be restored when the field
        // empties.
        val textSize = editText.textSize
        editText.transformationMethod = passwordTransformation

        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable) {
                val len = s.length
                if (len == limit) {
                    // If no view has the next or previous id, findViewById returns null and the ?.
                    // skips the focus move.
                    binding.root.findViewById<View>(editText.nextFocusDownId)?.requestFocus()
                } else if (s.isEmpty()) {
                    binding.root.findViewById<View>(editText.nextFocusUpId)?.requestFocus()
                }
                passwordTextSize?.let {
                    if (s.isEmpty()) {
                        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                    } else {
                        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, it)
                    }
                }

                // Every edit to any masked card field refreshes the fee info.
                requestFeeInfo()
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * Does nothing until a card is chosen. Without an addition store, an isNicePayment card allows
     * only normal pay and an isSettlePayment card only simple pay; the allowed button is clicked
     * so it becomes selected and the card form updates. With an addition store, both buttons stay
     * enabled and the current choice is kept.
     */
    private fun updateCardSelect() {
        val feeInfo = feeInfo ?: return
        Glide.with(binding.root)
            .load(feeInfo.image).into(binding.cardComImage)
        binding.cardComHint.visibility = View.GONE

        if (!feeInfo.hasAdditionStore()) {
            if (feeInfo.isNicePayment()) {
                binding.simplePay.isEnabled = false
                binding.normalPay.isEnabled = true
                binding.normalPay.performClick()
            } else if (feeInfo.isSettlePayment()) {
                binding.simplePay.isEnabled = true
                binding.normalPay.isEnabled = false
                binding.simplePay.performClick()
            }
        } else {
            binding.simplePay.isEnabled = true
            binding.normalPay.isEnabled = true
        }
    }

    /**
     * The host's FeeInfo becomes the current feeInfo. simplePayFee comes from getInfo(false) when
     * that is non-null, otherwise from the fee's own prepaidFee. Labels follow "%s (%.1f%%)", such
     * as "label (2.5%)". For isNicePayment, normal pay always shows its rate and simple pay shows
     * one only with an addition store; otherwise only simple pay shows a rate.
     */
    override fun requestFeeInfo() {
        feeInfoImpl.requestFeeInfo(this) { feeInfo ->
            this.feeInfo = feeInfo

            val isNicePayment = feeInfo.isNicePayment()
            val hasAdditionStore = feeInfo.hasAdditionStore()
            val simplePayFee = (feeInfo.getInfo(false) ?: feeInfo).prepaidFee.toFloat()

            // The values are computed before posting. If the fragment has no activity, activity?.
            // skips the label update.
            activity?.runOnUiThread {
                if (isNicePayment) {
                    binding.normalPay.text = String.format(
                        "%s (%.1f%%)",
                        getString(R.string.bpass_traffic_charge_card_pay_normal),
                        feeInfo.prepaidFee.toFloat()
                    )
                    if (hasAdditionStore) {
                        binding.simplePay.text = String.format(
                            "%s (%.1f%%)",
                            getString(R.string.bpass_traffic_charge_card_pay_simple),
                            simplePayFee
                        )
                    } else {
                        binding.simplePay.setText(R.string.bpass_traffic_charge_card_pay_simple)
                    }
                } else {
                    binding.normalPay.setText(R.string.bpass_traffic_charge_card_pay_normal)
                    binding.simplePay.text = String.format(
                        "%s (%.1f%%)",
                        getString(R.string.bpass_traffic_charge_card_pay_simple),
                        simplePayFee
                    )
                }
            }
        }
    }

    /**
     * Opens a bottom sheet with a two-column grid of the cards from the arguments. Choosing one
     * dismisses the sheet, stores the card as feeInfo, updates the pay buttons and refreshes fees.
     */
    private fun showSelectCard() {
        val dialog = BottomSheetDialog(requireContext())
        val dialogBinding = DialogSelectCardBinding.inflate(layoutInflater)
        dialog.setContentView(dialogBinding.root)

        val listener = object : CardAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, feeInfo: FeeInfo) {
                dialog.dismiss()
                this@ChargeCardFragment.feeInfo = feeInfo
                updateCardSelect()
                requestFeeInfo()
            }
        }

        dialogBinding.list.adapter = CardAdapter(feeInfoList, listener)
        dialogBinding.list.layoutManager = GridLayoutManager(requireContext(), 2)

        ViewUtils.dp2px(requireContext(), 6f).toInt().let {
            dialogBinding.list.addItemDecoration(ItemDecoration(it))
        }

        dialogBinding.close.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * An even position (left column) gets right padding and an odd one (right column) gets left
     * padding, and every item gets 2×space below. With 6dp this gives a 12dp gap between columns
     * and 12dp under each row.
     */
    class ItemDecoration(val space: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)

            // NO_POSITION is -1, and -1 % 2 is -1, so such a view gets the right-column offsets.
            if (parent.getChildAdapterPosition(view) % 2 == 0) {
                outRect.set(0, 0, space, space * 2)
            } else {
                outRect.set(space, 0, 0, space * 2)
            }
        }
    }

    /**
     * Shows the CVC guide layout with a close button. Its handler is empty, so the button only
     * dismisses the dialog.
     */
    private fun showCvcDialog() {
        AlertDialog.Builder(requireContext())
            .setView(R.layout.dialog_cvc_guide)
            .setPositiveButton(R.string.close) { _, _ ->}
            .show()
    }

    /**
     * Grid adapter over the FeeInfo list. Each item shows the image from feeInfo.image, and a tap
     * reports the position and item to the listener.
     */
    class CardAdapter(
        var list: List<FeeInfo>,
        var listener: OnItemClickListener
    ) : RecyclerView.Adapter<CardAdapter.ViewHolder>() {

        interface OnItemClickListener {
            fun onItemClick(position: Int, feeInfo: FeeInfo)
        }

        /**
         * binding.root itself is the ImageView target, so the item layout's root must be an
         * ImageView.
         */
        class ViewHolder(var binding: ListItemCardComBinding) :
            RecyclerView.ViewHolder(binding.root) {
            fun bind(feeInfo: FeeInfo) {
                Glide.with(binding.root)
                    .asBitmap()
                    .load(feeInfo.image)
                    .into(object : CustomViewTarget<ImageView, Bitmap>(binding.root) {
                        override fun onResourceCleared(placeholder: Drawable?) {}

                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            // Cropping runs off the main thread and the result is posted back to
                            // the view. A failed load leaves the image unchanged.
                            Thread(Runnable {
                                // 이미지의 좌우 투명 영역을 잘라냄
                                val newBitmap = BitmapUtils.cropBitmapTransparency(
                                    resource,
                                    BitmapUtils.CropOrient.CropHorizontal
                                )
                                binding.root.post {
                                    binding.root.setImageBitmap(newBitmap)
                                }
                            }).start()
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                        }
                    })
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding =
                ListItemCardComBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ViewHolder(binding)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(list[position])
            // Each bind sets a new listener, replacing the one a recycled view had before.
            holder.binding.root.setOnClickListener {
                listener.onItemClick(position, list[position])
            }
        }

        override fun getItemCount(): Int {
            return list.size
        }
    }
}

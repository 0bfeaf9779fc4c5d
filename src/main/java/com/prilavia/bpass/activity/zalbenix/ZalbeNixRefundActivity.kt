/*
 * Runs the refund screen. After the server status check it asks zalbeNixHce, from one background
 * thread, for an RSA key, the refund eligibility and the bank code list; each callback posts its
 * UI work with runOnUiThread. The Next button becomes enabled only once refund is allowed, a bank
 * is picked in a bottom sheet, the account number and name are long enough and the agreement box
 * is checked. Confirming encrypts the account number with the fetched key and sends the refund.
 * When ZalbeNixUnregisterActivity starts it for a result, it runs in withdraw mode and reports
 * back through setResult.
 */
package com.prilavia.bpass.activity.zalbenix

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prilavia.android.util.StringUtils
import com.prilavia.android.util.ViewUtils
import com.prilavia.bpass.R
import com.prilavia.bpass.activity.zalbenix.base.ZalbeNixBaseActivity
import com.prilavia.bpass.activity.zalbenix.charge.ChargeCardFragment
import com.prilavia.bpass.activity.zalbenix.response.RSAInfo
import com.prilavia.bpass.databinding.ActivityZalbeNixRefundBinding
import com.prilavia.bpass.databinding.DialogSelectBankBinding
import com.prilavia.bpass.databinding.ListItemBankComBinding
import com.prilavia.zalbenix.response.RefundCodes
import com.prilavia.zalbenix.response.RefundInfo
import com.mideren.zalbenix.cardservice.hce.common.ZalbeNixListener
import com.mideren.zalbenix.cardservice.util.RSAUtil
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson

/**
 * Result code returned in withdraw mode when the user cancels the zero-refund dialog. It is
 * distinct from RESULT_OK (-1) and RESULT_CANCELED (0), so the caller can tell the three apart.
 */
const val RESULT_WITHDRAW_CANCEL = 1281

class ZalbeNixRefundActivity : ZalbeNixBaseActivity() {
    /**
     * True only when the caller is ZalbeNixUnregisterActivity. It changes the Next label and the
     * zero-refund dialog.
     */
    private var forWithdraw: Boolean = false
    private var refundCodes: RefundCodes? = null
    /**
     * Set by checkRefund. Until it arrives, updateRefund sees null and keeps Next disabled.
     */
    private var refundInfo: RefundInfo? = null
    /**
     * Set by getRsaKey; setRefund requires it to be non-null.
     */
    private var rsaInfo: RSAInfo? = null
    /**
     * The BankAdapter reads this list directly. getRefundCode appends to it on the UI thread and
     * then notifies the adapter.
     */
    private var banks : MutableList<RefundCodes.Bank> = mutableListOf()
    /**
     * Holds the chosen bank. Its observer updates the hint text and re-evaluates Next.
     */
    private var bankData = MutableLiveData<RefundCodes.Bank>()
    /**
     * Set only once the bank sheet has been shown, so notifying it earlier does nothing because of
     * the ?. call.
     */
    private var bankAdapter: BankAdapter? = null
    private lateinit var binding: ActivityZalbeNixRefundBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityZalbeNixRefundBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setActionBar(binding.toolbar, getString(R.string.bpass_traffic_context_menu3))

        val callingActivity = callingActivity
        // callingActivity is non-null only when this screen was started for a result, so withdraw
        // mode needs ZalbeNixUnregisterActivity to have used startActivityForResult.
        forWithdraw = callingActivity?.className ==  ZalbeNixUnregisterActivity::class.java.name

        // The form starts hidden; checkRefund shows it only when a positive refund amount is
        // available.
        binding.inputForm.visibility = View.GONE
        binding.next.text = getString(if (forWithdraw ) R.string.next else R.string.bpass_traffic_context_menu3)

        val updater = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Every edit to the account number or name re-checks whether Next can be enabled.
            override fun afterTextChanged(s: Editable?) {
                updateRefund()
            }
        }

        binding.accountNumber.addTextChangedListener(updater)
        binding.name.addTextChangedListener(updater)

        binding.agree.setOnCheckedChangeListener { _, isChecked ->
            updateRefund()
        }

        binding.next.setOnClickListener {
            requestRefund()
        }

        binding.refundGuideLayout.setOnClickListener {
            startUsageWeb(binding.refundGuideLayout.text, "https://static.service.example/services/zalbenix/refund-guide.html")
        }

        binding.agreeDetailLayout.setOnClickListener {
            startUsageWeb(getString(R.string.service_policy), "https://static.service.example/services/zalbenix/privacy-refund.html", false)
        }

        binding.bankSelectCom.setOnClickListener {
            showSelectBank()
        }
        // The hint text must be set before updateRefund, because updateRefund compares the hint
        // against the placeholder string to tell whether a bank was picked.
        bankData.observe(this) { bank ->
            binding.bankComHint.text = bank.name
            updateRefund()
        }
    }

    /**
     * Enables Next only if every condition holds. These are: isAvailableRefund is "Y", the hint no
     * longer shows the placeholder, the account number has at least 9 characters, the name has at
     * least 2, and the box is checked. For example, an 8-digit account number keeps Next disabled
     * even when everything else is filled in.
     */
    fun updateRefund() {
        binding.next.isEnabled = refundInfo?.isAvailableRefund == "Y" && binding.bankComHint.text != getString(R.string.bpass_traffic_refund_bank_hint) && binding.accountNumber.text.length > 8 && binding.name.text.length >= 2 && binding.agree.isChecked
    }

    fun requestRefund() {
        AlertDialog.Builder(this, R.style.MyDialogTheme).setMessage(R.string.bpass_traffic_refund_confirm)
            .setPositiveButton(R.string.ok
            ) { _, _ ->
                Thread(Runnable {
                    // Runs on a new thread because setRefund does RSA work before its request.
                    // bankData.value!! relies on Next being enabled only after a bank was chosen.
                    setRefund(bankData.value!!, binding.accountNumber.text.toString(), binding.name.text.toString())
                }).start()
            }
            .setNegativeButton(R.string.cancel
            ) { _, _ ->
            }.show()
    }

    /**
     * Fetches refund eligibility and amounts, fills the amount fields, and then takes one of three
     * paths. If refund is unavailable, it hides the form and may close the screen. If the amount
     * is zero, it shows a notice. Otherwise it shows the input form.
     */
    private fun checkRefund() {
        runOnUiThread {
            showProgressDialog()
        }
        zalbeNixHce.isRefundable(object : ZalbeNixListener {
            override fun onResult(type: Int, code: Int, reason: String) {
                runOnUiThread {
                    stopProgressDialog()
                }
                if (code == 0) {
                    log("환불정보 성공 : $reason")

                    refundInfo = Gson().fromJson(reason, RefundInfo::class.java)
                    // The amount is converted to Int and raised to at least 0, so -500 becomes 0
                    // and takes the not-enough branch below.
                    val refund = refundInfo?.refundAmount?.toInt()?.coerceAtLeast(0)

                    runOnUiThread {
                        binding.availableRefund.text = StringUtils.moneyFormat(refundInfo?.availableRefundAmount!!.toLong())
                        binding.feeRefund.text = refundInfo?.refundFee
                        binding.realRefund.text = StringUtils.moneyFormat(refund!!)
                    }

                    // When refund is unavailable, the form stays hidden. The listed status codes
                    // each show the same non-cancelable dialog, whose OK finishes the screen. Any
                    // other status leaves the screen open with the form hidden.
                    if (refundInfo!!.isAvailableRefund == "N") {
                        runOnUiThread {
                            binding.inputForm.visibility = View.GONE
                        }

                        if (refundInfo!!.noRefundStatus == "03" || refundInfo!!.noRefundStatus == "10" ||
                            refundInfo!!.noRefundStatus == "08" || refundInfo!!.noRefundStatus == "11") {

                            runOnUiThread {
                                AlertDialog.Builder(this@ZalbeNixRefundActivity, R.style.MyDialogTheme)
                                    .setMessage(R.string.bpass_traffic_refund_already).setPositiveButton(R.string.ok
                                    ) { _, _ ->
                                        finish()
                                    }.setCancelable(false)
                                    .show()
                            }

                        } else if (refundInfo!!.noRefundStatus == "20") {

                            runOnUiThread {
                                AlertDialog.Builder(this@ZalbeNixRefundActivity, R.style.MyDialogTheme)
                                    .setMessage(R.string.bpass_traffic_refund_already).setPositiveButton(R.string.ok
                                    ) { _, _ ->
                                        finish()
                                    }.setCancelable(false)
                                    .show()
                            }

                        } else if (refundInfo!!.noRefundStatus == "21") {

                            runOnUiThread {
                                AlertDialog.Builder(this@ZalbeNixRefundActivity, R.style.MyDialogTheme)
                                    .setMessage(R.string.bpass_traffic_refund_already).setPositiveButton(R.string.ok
                                    ) { _, _ ->
                                        finish()
                                    }.setCancelable(false)
                                    .show()
                            }

                        }

                    } else if (refund == 0) {
                        runOnUiThread {
                            // In withdraw mode the user chooses the result: OK sends RESULT_OK and
                            // Cancel sends RESULT_WITHDRAW_CANCEL, and both finish the screen.
                            // Outside withdraw mode, a plain notice leaves the screen open.
                            if (forWithdraw) {
                                AlertDialog.Builder(this@ZalbeNixRefundActivity, R.style.MyDialogTheme)
                                    .setMessage(R.string.bpass_traffic_refund_amount_not_enough_withdraw).setPositiveButton(
                                        R.string.ok
                                    ) { _, _ ->
                                        setResult(Activity.RESULT_OK)
                                        finish()
                                    }
                                    .setNegativeButton(
                                        R.string.cancel
                                    ) { _, _ ->
                                        setResult(RESULT_WITHDRAW_CANCEL)
                                        finish()
                                    }.setCancelable(false)
                                    .show()
                            } else {
                                AlertDialog.Builder(this@ZalbeNixRefundActivity, R.style.MyDialogTheme)
                                    .setMessage(R.string.bpass_traffic_refund_amount_not_enough).setPositiveButton(R.string.ok
                                    ) { _, _ ->
                                    }.setCancelable(false)
                                    .show()
                            }
                            // Runs right after show() in the same UI task, so the form is already
                            // hidden while the dialog is up.
                            binding.inputForm.visibility = View.GONE
                        }
                    } else {
                        runOnUiThread {
                            binding.inputForm.visibility = View.VISIBLE
                        }
                    }
                } else {
                    // A failed eligibility request leaves nothing to do, so its dialog's OK
                    // finishes the screen.
                    log("환불정보 요청 실패 : $reason")
                    runOnUiThread {
                        AlertDialog.Builder(this@ZalbeNixRefundActivity, R.style.MyDialogTheme)
                            .setMessage(errorMessage(reason)).setPositiveButton(android.R.string.ok
                            ) { _, _ ->
                                finish()
                            }.setCancelable(false)
                            .show()
                    }
                }
            }
        })
    }

    /**
     * Loads the bank codes for the bank sheet. On failure, the error dialog's OK closes the
     * screen; unlike the other dialogs here, this one stays cancelable.
     */
    private fun getRefundCode() {
        runOnUiThread {
            showProgressDialog()
        }
        zalbeNixHce.getRefundCode(object : ZalbeNixListener {
            override fun onResult(type: Int, code: Int, reason: String) {
                runOnUiThread {
                    stopProgressDialog()
                }
                if (code == 0) {
                    log("환불 은행/사유 코드 요청 성공 : $reason")

                    refundCodes = Gson().fromJson(reason, RefundCodes::class.java)

                    refundCodes?.banks?.let {
                        runOnUiThread {
                            // banks is changed on the UI thread because the adapter reads it
                            // there. Each successful call appends, with no de-duplication.
                            banks.addAll(it)
                            bankAdapter?.notifyDataSetChanged()
                        }
                    }
                } else {
                    log("환불 은행/사유 코드 요청 실패 : $reason")
                    runOnUiThread {
                        AlertDialog.Builder(this@ZalbeNixRefundActivity, R.style.MyDialogTheme)
                            .setMessage(errorMessage(reason)).setPositiveButton(android.R.string.ok
                            ) { _, _ ->
                                finish()
                            }.show()
                    }
                }
            }
        })
    }

    /**
     * Called from requestRefund's worker thread. It builds a public key from the fetched modulus
     * and exponent and encrypts only the account number. It then sends the bank code, the
     * encrypted account, the plain name, a fixed "N", the key's pubNum and an empty string. On
     * success, OK sets RESULT_OK and finishes the screen. On failure, the dialog leaves the screen
     * open so the user can retry.
     */
    fun setRefund(bank: RefundCodes.Bank, account: String, name: String) {
        val rsaInfoLocal = rsaInfo!!

        log("modulus = " + rsaInfoLocal.modulus)
        log("exponent = " + rsaInfoLocal.exponent)
        log("bank = " + bank.name)

        val publicKey = RSAUtil.getPublicKey(rsaInfoLocal.modulus, rsaInfoLocal.exponent)
        log("publicKye = $publicKey")
        val encryptedAccount = RSAUtil.encrypt(account, publicKey)

        runOnUiThread {
            showProgressDialog()
        }
        zalbeNixHce.setRefund(bank.code, encryptedAccount, name, "N", rsaInfoLocal.pubNum, "", object : ZalbeNixListener {
            override fun onResult(type: Int, code: Int, reason: String) {
                runOnUiThread {
                    stopProgressDialog()
                }
                if (code == 0) {
                    log("환불 은행/사유 코드 요청 성공 : $reason")
                    runOnUiThread {
                        AlertDialog.Builder(this@ZalbeNixRefundActivity, R.style.MyDialogTheme)
                            .setMessage(R.string.bpass_traffic_refund_complete).setPositiveButton(R.string.ok
                            ) { _, _ ->
                                setResult(Activity.RESULT_OK)
                                finish()
                            }.setCancelable(false)
                            .show()
                    }
                } else {
                    log("환불 은행/사유 코드 요청 실패 : $reason")
                    runOnUiThread {
                        AlertDialog.Builder(this@ZalbeNixRefundActivity, R.style.MyDialogTheme)
                            .setMessage(errorMessage(reason)).setPositiveButton(R.string.ok
                            ) { _, _ ->
                            }.setCancelable(false)
                            .show()
                    }
                }
            }
        })
    }

    /**
     * Stores the key info that setRefund needs. Without it no account can be encrypted, so on
     * failure the dialog's OK closes the screen.
     */
    private fun getRsaKey() {
        runOnUiThread {
            showProgressDialog()
        }
        zalbeNixHce.getRsaKey(object : ZalbeNixListener {
            override fun onResult(type: Int, code: Int, reason: String) {
                runOnUiThread {
                    stopProgressDialog()
                }
                if (code == 0) {
                    log("rsa key  : $reason")
                    rsaInfo = Gson().fromJson(reason, RSAInfo::class.java)
                } else {
                    log("rsa key 정보 가져오기 실패 : " + errorMessage(reason))
                    runOnUiThread {
                        AlertDialog.Builder(this@ZalbeNixRefundActivity, R.style.MyDialogTheme)
                            .setMessage(errorMessage(reason)).setPositiveButton(android.R.string.ok
                            ) { _, _ ->
                                finish()
                            }.setCancelable(false)
                            .show()
                    }
                }
            }
        })
    }

    /**
     * Puts the pass_lock extra on this activity's own intent, then opens the page in
     * ZalbeNixUsageWebActivity. backClose is passed through and defaults to true.
     */
    private fun startUsageWeb(title: CharSequence, url: String, backClose: Boolean = true) {
        intent!!.putExtra("com.prilavia.android.util.AppLock.pass_lock", true)
        startActivity(ZalbeNixUsageWebActivity.create(this, title.toString(), Uri.parse(url), backClose))
    }

    override fun successServerStatus(start: Boolean) {
        if (start) {
            // The three requests start in this order on one new thread. Each one shows its own
            // progress dialog and posts its results to the UI thread.
            Thread(Runnable {
                getRsaKey()
                checkRefund()
                getRefundCode()
            }).start()
        }
    }

    /**
     * Builds a new sheet and a new BankAdapter over the shared banks list each time. The adapter
     * is kept in bankAdapter so getRefundCode can refresh an open sheet if the codes arrive late.
     */
    private fun showSelectBank() {
        val dlg = BottomSheetDialog(this)
        val binding = DialogSelectBankBinding.inflate(layoutInflater)
        dlg.setContentView(binding.root)
        binding.list.adapter = BankAdapter(banks, object : BankAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, bank: RefundCodes.Bank) {
                dlg.dismiss()
                // Setting the value on the UI thread makes the observer in onCreate run at once
                // while the activity is active.
                bankData.value = bank
            } }).also { bankAdapter = it }

        binding.list.layoutManager = GridLayoutManager(this, 2)
        // Two columns, with the ItemDecoration given 6dp converted to pixels.
        binding.list.addItemDecoration(ChargeCardFragment.ItemDecoration(ViewUtils.dp2px(this, 6.0f).toInt()))
        binding.close.setOnClickListener {
            dlg.dismiss()
        }
        dlg.show()
    }

    class BankAdapter(var list : List<RefundCodes.Bank>, var listener : OnItemClickListener) : RecyclerView.Adapter<BankAdapter.ViewHolder>() {

        interface OnItemClickListener {
            fun onItemClick(position: Int, bank: RefundCodes.Bank)
        }

        class ViewHolder(var binding : ListItemBankComBinding) : RecyclerView.ViewHolder(binding.root) {
            fun bind(bank: RefundCodes.Bank) {
                // Removes every occurrence of "은행" only from the displayed label; bankData and the
                // hint keep the full name.
                binding.bankName.text = bank.name.replace("은행", "")
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = ListItemBankComBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ViewHolder(binding)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(list[position])
            // A new listener is set on each bind and captures the position at bind time. The click
            // passes both that position and that bank.
            holder.binding.root.setOnClickListener {
                listener.onItemClick(position, list[position])
            }
        }

        override fun getItemCount(): Int {
            return list.size
        }
    }

    override fun needCheckServerStatus(): Boolean {
        return true
    }
}

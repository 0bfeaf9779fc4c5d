/*
 * Wallet main screen that reads the stored wallet address and the mobile identity claims on
 * creation, then asks the server through DPaperAPI whether a wallet exists and what state it is
 * in. Every server call follows one pattern: a fresh MutableLiveData is observed with this
 * activity as lifecycle owner and then handed to the API, and its observer treats a null value as
 * a network failure. The returned state code picks a dialog whose OK button may open the agreement
 * screen, update the wallet info, or enable the menu through initUi. Until initUi runs, none of
 * the menu buttons have listeners.
 */
package com.prilavia.bpass.activity.dpaper

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.prilavia.bpass.R
import com.prilavia.bpass.activity.base.BaseActivity
import com.prilavia.bpass.api.dpaper.DPaperAPI
import com.prilavia.bpass.api.dpaper.model.ChangeIndiECDWInfoBody
import com.prilavia.bpass.api.dpaper.model.DPaperResponseVo
import com.prilavia.bpass.api.dpaper.model.InquireIndiECDWNotiListResponse
import com.prilavia.bpass.api.dpaper.model.InquireIndiECDWPopupListQuery
import com.prilavia.bpass.api.dpaper.model.IssueElecDocResponse
import com.prilavia.bpass.api.dpaper.model.VerifyIndiECDWQuery
import com.prilavia.bpass.api.dpaper.model.VerifyIndiECDWResponse
import com.prilavia.bpass.data.service.ServiceDataSet
import com.prilavia.bpass.databinding.ActivityWalletMainBinding
import com.prilavia.bpass.util.KeepinPreference
import com.prilavia.bpass.util.PrintLog
import com.prilavia.bpass.util.Util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class WalletMainActivity : BaseActivity() {
    private lateinit var binding: ActivityWalletMainBinding
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * Wallet address from secure preferences; null when none is stored, which switches the popup
     * query to ci and leaves issueElecDoc unable to run.
     */
    internal var ecdwAdres: String? = null

    private lateinit var ci: String

    internal lateinit var mobile: String

    internal lateinit var api: DPaperAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityWalletMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // This progress dialog is stopped only inside getWalletInfo's observer, whatever the
        // response.
        showProgressDialog()

        sharedPreferences = KeepinPreference.getInstance(this).secureSharedPreferences
        ecdwAdres =  sharedPreferences.getString("ecdwAdres", null)
        // DPaperAPI.getInstance must return non-null here or onCreate fails with
        // NullPointerException.
        api = DPaperAPI.getInstance(this)!!

        // Both claims are cast with as String, so a missing or non-string claim throws and ends
        // onCreate.
        ci = ServiceDataSet.getInstance().getClaimOfVc("mobile", "CiCredential") as String
        mobile = ServiceDataSet.getInstance().getClaimOfVc("mobile", "MobileNumberCredential") as String

        // The ci and phone number values are written to the secure preferences on every creation,
        // overwriting earlier values.
        sharedPreferences.edit().putString("ci", ci).apply()
        sharedPreferences.edit().putString("phonenumber", mobile).apply()

        // Query the wallet state shortly after the screen is shown
        Handler(Looper.getMainLooper()).postDelayed({
            getWalletInfo()
        }, 300)

    }

    /**
     * Back never closes the screen directly; it asks for confirmation first.
     */
    override fun onBackPressed() {
        exitDialog()
    }
    /**
     * Wires the menu buttons. It is reached after a successful wallet check or update, so before
     * that tapping them does nothing. Calling it again just replaces the listeners.
     */
    internal fun initUi() {
        binding.closeBtn.setOnClickListener {
            exitDialog()
        }
        binding.button11.setOnClickListener {
            startActivity(Intent(this, WalletIsHowtoActivity::class.java))
        }
        binding.notice.setOnClickListener {
            startActivity(Intent(this, WalletNoticeActivity::class.java))
        }
        binding.desc.setOnClickListener {
            startActivity(Intent(this, WalletMyAddressActivity::class.java))
        }
        binding.elecCertiLayout.setOnClickListener {
            startActivity(Intent(this, WalletCertificateActivity::class.java))
        }
        binding.historyLayout.setOnClickListener {
            startActivity(Intent(this, WalletHistoryActivity::class.java))
        }
        // The test button issues an electronic document, which needs a stored wallet address.
        binding.test.setOnClickListener(IssueElecDocClickListener(this))
    }

    private fun exitDialog() {
        val builder = AlertDialog.Builder(this, R.style.MyDialogTheme)
        builder.setMessage(R.string.dpaper_finish)
        builder.setCancelable(false)
        // OK closes the whole activity, while cancel only closes the dialog.
        builder.setPositiveButton(R.string.ok) { dialog, _ ->
            dialog.dismiss()
            finish()
        }
        builder.setNegativeButton(R.string.cancel) { dialog, _ ->
            dialog.cancel()
        }
        builder.show()
    }

    /**
     * Maps a wallet state code to a message and an OK action. For example, code "6" shows the
     * already-registered message with a cancel button; OK runs changeWalletInfo, and cancel
     * finishes the activity. Codes "2" and "4" offer only OK, which opens the agreement screen and
     * closes this one.
     */
    private fun walletInfoDialog(type: String) {
        val builder = AlertDialog.Builder(this, R.style.MyDialogTheme)
        // 1 = no cancel button
        var isCancel = 0
        builder.setCancelable(false)
        when(type) {
            "2" -> {
                builder.setMessage(R.string.dpaper_delete_address)
                isCancel = 1
            }
            "3" -> {
                builder.setMessage(R.string.dpaper_agreement_already_address)
            }
            "4" -> {
                builder.setMessage(R.string.dpaper_change_agree)
                isCancel = 1
            }
            else -> {
                builder.setMessage(R.string.dpaper_agreement_already_address)
            }
        }
        builder.setPositiveButton(R.string.ok) { dialog, _ ->
            dialog.dismiss()
            when(type) {
                "2" -> {
                    startActivity(Intent(this, WalletAgreementActivity::class.java))
                    finish()
                }
                "3" -> {
                    // Code "3" starts both requests from here; only the update response produces a
                    // dialog.
                    getPopupNotication()
                    changeWalletInfo()
                }
                "4" -> {
                    startActivity(Intent(this, WalletAgreementActivity::class.java))
                    finish()
                }
                "6"->{
                    changeWalletInfo()
                }
                else -> {
                    initUi()
                }
            }
        }
        // Cancelling leaves the wallet screen entirely, not just the dialog.
        if (isCancel == 0) {
            builder.setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.cancel()
                finish()
            }
        }
        builder.show()
    }

    private fun getWalletInfo() {
        val ecdwInfo =
            MutableLiveData<VerifyIndiECDWResponse>()
        // Queries by the stored address, which may be null, and the mobile number; the second
        // field is left null.
        val param = VerifyIndiECDWQuery(ecdwAdres, null, mobile)
        ecdwInfo.observe(this, Observer<VerifyIndiECDWResponse>{ result ->
            stopProgressDialog()
            if (result != null) {
                PrintLog.e("code = " + result.rspnsCode)
                PrintLog.e("ecdwTyCode = " + result.ecdwTyCode)
                PrintLog.e("ecdwAdres = " + result.ecdwAdres)
                // "100" means success. Any other code shows the server message and leaves the
                // buttons unwired.
                if(result.rspnsCode == "100") {
                    when(result.ecdwTyCode) {
                        "2", "3", "5", "6" -> {
                            walletInfoDialog(result.ecdwTyCode)
                        }
                        else -> {
                            PrintLog.e("ecdwTyCode = " + result.ecdwTyCode)
                            initUi()
                        }
                    }
                } else {
                    walletCreateDialog(result.rspnsMssage)
                }
            } else {
                networkErrorDialog(this)
            }
        })
        api.verifyIndiECDWGet(param, ecdwInfo)
    }

    private fun getPopupNotication() {
        val popupNotication =
            MutableLiveData<InquireIndiECDWNotiListResponse>()
        // With no stored address, the notices are looked up by ci instead; all other query fields
        // are null.
        val param: InquireIndiECDWPopupListQuery = if (ecdwAdres.isNullOrEmpty()) {
            InquireIndiECDWPopupListQuery(null, ci, null, null, null, null, null)
        } else {
            InquireIndiECDWPopupListQuery(ecdwAdres, null, null, null, null, null, null)
        }
        popupNotication.observe(this, Observer<InquireIndiECDWNotiListResponse>{ result ->
            if (result != null) {
                PrintLog.e("code = " + result.rspnsCode)
                if (result.searchResults != null) {
                    for (res in result.searchResults!!) {
                        PrintLog.e("알림메세지 = " + res.ntcnMssage)
                        PrintLog.e("팝업 유형  = " + res.ntcnTyCode)
                        PrintLog.e("조회일시 = " + res.readDt)
                        PrintLog.e("등록일시 = " + res.registDt)
                    }
                }

            } else {
                networkErrorDialog(this)
            }
        })
        api.inquireIndiECDWPopupListGet(param, popupNotication)
    }

    private fun changeWalletInfo() {
            // The value from Util.getADID arrives through adid. Each value posted there builds and
            // sends a separate update request with its own observer.
            val adid = MutableLiveData<String>()
            Util.getADID(this, adid)
            adid.observe(this, Observer<String>{ result ->
                PrintLog.e("adid = " + result)
                // The adid result goes in the fifth position and getTime() in the second,
                // alongside ecdwAdres and mobile; the rest are fixed strings.
                val param = ChangeIndiECDWInfoBody(
                    "Y",
                    getTime(),
                    "",
                    ecdwAdres,
                    result,
                    "",
                    mobile,
                    "Y"
                )
                val changeECDWInfo = MutableLiveData<DPaperResponseVo>()
                changeECDWInfo.observe(this, Observer<DPaperResponseVo>{res ->
                    if (res != null) {
                        PrintLog.e("code = " + res.rspnsCode)
                        PrintLog.e("code = " + res.rspnsMssage)
                        // On "100" the success message appears and the buttons are wired, even if
                        // initUi already ran.
                        if (res.rspnsCode == "100") {
                            val message = getString(R.string.dpaper_agreement_already_address_finish)
                            walletCreateDialog(message)
                            initUi()
                        } else {
                            walletCreateDialog(res.rspnsMssage)
                        }
                    } else {
                        networkErrorDialog(this)
                    }
                })
                api.changeIndiECDWInfoPost(param, changeECDWInfo)
            })
    }

    /**
     * Each click adds a new LiveData and observer; a non-null response is only logged.
     */
    internal fun issueElecDoc() {
        val issueElecDoc =
            MutableLiveData<IssueElecDocResponse>()
        issueElecDoc.observe(this, Observer<IssueElecDocResponse>{ result ->
            if (result != null) {
                PrintLog.e("code = " + result.rspnsCode)
                PrintLog.e("code = " + result.docId)
            } else {
                networkErrorDialog(this)
            }
        })
        // ecdwAdres must be set, or the !! throws NullPointerException before any request is sent.
        api.issueElecDocPost(ecdwAdres!!, issueElecDoc)
    }

    /**
     * One-button message dialog that cannot be dismissed by tapping outside or pressing back; OK
     * only closes it.
     */
    internal fun walletCreateDialog(message: String) {
        val builder = AlertDialog.Builder(this, R.style.MyDialogTheme)
        builder.setCancelable(false)
        builder.setMessage(message)
        builder.setPositiveButton(R.string.ok) { dialog, _ ->
            dialog.dismiss()
        }
        builder.show()
    }

    /**
     * Returns eight digits, year then month then day, in the device's default time zone; it fills
     * the date field of the wallet update.
     */
    internal fun getTime(): String{
        // Formats the date only, with no time of day, using ASCII digits.
        val mFormat = SimpleDateFormat("yyyyMMdd", Locale.US)
        val mDate = Date()
        return mFormat.format(mDate)
    }
}

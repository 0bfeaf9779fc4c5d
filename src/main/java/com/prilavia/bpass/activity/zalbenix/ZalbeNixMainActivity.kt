package com.prilavia.bpass.activity.zalbenix

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.prilavia.android.util.StringUtils
import com.prilavia.bpass.R
import com.prilavia.bpass.activity.zalbenix.adapter.UseTrafficViewAdapter
import com.prilavia.bpass.activity.zalbenix.base.ZalbeNixBaseActivity
import com.prilavia.bpass.activity.zalbenix.response.WelfareStatus
import com.prilavia.bpass.databinding.ActivityZalbeNixMainBinding
import com.prilavia.bpass.databinding.DialogZalbenixMenuBinding
import com.prilavia.bpass.widget.ToastUtils
import com.prilavia.zalbenix.response.CardInfo
import com.prilavia.zalbenix.response.LicenseList
import com.prilavia.zalbenix.response.TrafficTransaction
import com.prilavia.zalbenix.response.UserInfoLookup
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Transit-card home: card number, balance, recent uses, the charge / refund / income-deduction
 * buttons and the menu (discount type, usage guide, inquiry, withdrawal).
 *
 * On start it walks the card checks in turn, each step in a listener of its own: issued status
 * ([IssuedStatusListener]) → user info ([UserInfoLookupListener]) → default HCE app
 * ([CheckHceListener]) → card info and recent uses ([CheckServerStatusAfterAction]). The card
 * service answers synchronously on the calling thread, so every step runs off the UI thread and the
 * listeners post their UI work.
 */
class ZalbeNixMainActivity : ZalbeNixBaseActivity() {

    companion object {
        private const val PARAM_TO_CHARGE = "to_charge"
        private const val PARAM_RECREATE_REASON = "recreate_reason"

        /** [recreate] reason: this app is not the default HCE app. */
        const val REASON_NOT_DEFAULT_HCE_APP = 1

        /** [recreate] reason: the card was registered on another phone and the local data was wiped. */
        const val REASON_HCE_DUPLICATION = 2

        /** Page, rows per page, start index and search option of the recent-use request. */
        private const val TRAFFIC_LIST_PAGE = "1"
        private const val TRAFFIC_LIST_ROWS = "10"
        private const val TRAFFIC_LIST_START = "0"
        private const val TRAFFIC_LIST_OPTION = "0"

        /**
         * Opens the card home; with [toCharge] the charge screen opens once the card checks are
         * done.
         */
        @JvmStatic
        fun create(context: Context, toCharge: Boolean): Intent {
            return Intent(context, ZalbeNixMainActivity::class.java).apply {
                putExtra(PARAM_TO_CHARGE, toCharge)
            }
        }

        /**
         * Restarts the card home on top of the task (screens above it are closed) to run the card
         * checks again, for [reason] [REASON_NOT_DEFAULT_HCE_APP] or [REASON_HCE_DUPLICATION].
         */
        @JvmStatic
        fun recreate(context: Context, reason: Int): Intent {
            return Intent(context, ZalbeNixMainActivity::class.java).apply {
                putExtra(PARAM_RECREATE_REASON, reason)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        }
    }

    private lateinit var binding: ActivityZalbeNixMainBinding
    private lateinit var adapter: UseTrafficViewAdapter

    /** The card's number, balance and ticket type, from getCardInfo. */
    var cardInfo: CardInfo? = null

    /** The card holder's account state, from getUserInfoLookup. */
    var userInfo: UserInfoLookup? = null

    /** True once the start checks have passed; later resumes then check the server again. */
    var endCardCheck: Boolean = false

    /** Result of the auth screen (auth type "1") asked for when new terms must be agreed. */
    val requestDataResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val data = result.data
            if (result.resultCode == Activity.RESULT_OK && data != null) {
                saveAuthData(this, data)
                Thread(::agreeLicenses).start()
            } else {
                finish()
            }
        }

    /** Result of the terms screen opened for the terms codes the issued-status check names. */
    val agreeLicenseResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), AgreeLicenseResultCallback(this)
    )

    /** Result of the auth screen asked for before a welfare discount is ended. */
    val requestDataForTerminateDiscountResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), TerminateDiscountResultCallback(this)
    )

    /** Result of the pending-withdrawal screen. */
    val cancelWithdrawResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), CancelWithdrawResultCallback(this)
    )

    /** Result of the default-HCE-app guide. */
    val defaultHceAppResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), DefaultHceAppResultCallback(this)
    )

    /** Result of the discount type screen. */
    val changeDiscountResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), ChangeDiscountResultCallback(this)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityZalbeNixMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        adapter = UseTrafficViewAdapter(this, ArrayList())
        binding.list.layoutManager = LinearLayoutManager(this)
        binding.list.adapter = adapter

        binding.closeBtn.setOnClickListener { finish() }
        binding.menuBtn.setOnClickListener { showMenu() }
        binding.chargeBtn.setOnClickListener {
            startActivity(Intent(this, ZalbeNixChargeActivity::class.java))
        }
        binding.refundBtn.setOnClickListener {
            startActivity(Intent(this, ZalbeNixRefundActivity::class.java))
        }
        binding.deduction.setOnClickListener {
            startActivity(Intent(this, ZalbeNixDeductionActivity::class.java))
        }
        binding.more.setOnClickListener {
            startActivity(Intent(this, ZalbeNixHistoryActivity::class.java))
        }

        startCardCheck()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
    }

    /**
     * After a duplicate registration the local card data is gone, so the member logs in again with
     * the stored "ci" first ([CheckZalbeNixRegListener] then checks the issued status). Otherwise
     * the checks start at the issued status; a missing default HCE app is found on the way.
     */
    private fun startCardCheck() {
        val reason = intent.getIntExtra(PARAM_RECREATE_REASON, 0)
        log("card check start, reason=$reason")
        if (reason == REASON_HCE_DUPLICATION) {
            Thread {
                showProgressDialog()
                zalbeNixHce.simpleUserInfoReg(authData(this, CLAIM_CI), CheckZalbeNixRegListener(this))
            }.start()
        } else {
            Thread(::checkIssuedStatus).start()
        }
    }

    override fun needCheckServerStatus(): Boolean {
        return endCardCheck
    }

    /**
     * Runs on resumes after the start checks, once the server status and the default HCE app are
     * fine: the balance and the recent uses are loaded again (e.g. after a charge).
     */
    override fun successServerStatus(start: Boolean) {
        Thread {
            getCardInfo()
            getHceTrafficUseList()
        }.start()
    }

    /** Asks the card service whether the card is issued; [IssuedStatusListener] takes the answer. */
    fun checkIssuedStatus() {
        showProgressDialog()
        zalbeNixHce.getIssuedStatus(IssuedStatusListener(this))
    }

    /** Loads the card holder's account state into [userInfo] ([UserInfoLookupListener]). */
    fun getUserInfoLookup() {
        showProgressDialog()
        zalbeNixHce.getUserInfoLookup(UserInfoLookupListener(this))
    }

    /** Checks that this app is the default HCE app and owns the card ([CheckHceListener]). */
    fun checkHCE() {
        showProgressDialog()
        zalbeNixHce.isHceDefaultApp(CheckHceListener(this))
    }

    /** Last start step: card info, recent uses and, if asked for, the charge screen. */
    fun checkServerStatusAfter() {
        CheckServerStatusAfterAction(this)()
    }

    /** Loads the card number and balance into [cardInfo] and shows them ([CardInfoListener]). */
    fun getCardInfo() {
        zalbeNixHce.getCardInfo(CardInfoListener(this))
    }

    /** Loads the recent transit uses into the list ([TrafficUseListListener]). */
    fun getHceTrafficUseList() {
        showProgressDialog()
        zalbeNixHce.getHceTrafficUseList(
            TRAFFIC_LIST_PAGE, TRAFFIC_LIST_ROWS, TRAFFIC_LIST_START, TRAFFIC_LIST_OPTION,
            TrafficUseListListener(this)
        )
    }

    /** Shows [cardInfo]: the card number in groups of four and the balance. */
    fun setCardUi() {
        val card = cardInfo ?: return
        binding.cardNumber.text = card.number.chunked(4).joinToString("-")
        binding.changeAmount.text = getString(
            R.string.bpass_traffic_main_won2,
            StringUtils.moneyFormat(card.getBalanceToLong())
        )
    }

    /** Shows [list] as the recent uses; an empty list shows the no-history text. */
    fun updateList(list: ArrayList<TrafficTransaction>) {
        adapter.setItem(list)
        binding.noHist.visibility = if (list.isEmpty()) View.VISIBLE else View.INVISIBLE
    }

    /** Ends the youth discount by moving the card to the general (adult) type ([ChangeAdultTypeListener]). */
    fun changeAdultType() {
        showProgressDialog()
        zalbeNixHce.requestSignupInZalbenix(
            UserInfoLookup.DiscountType.GENERAL.code, "", "", "Y", "",
            ChangeAdultTypeListener(this)
        )
    }

    /**
     * Ends the welfare discount with the auth result [data] (its "rrn2" completes the ID number
     * with the stored birth date) ([TerminateDiscountListener]).
     */
    fun terminateDiscount(data: Intent) {
        val rrn2 = data.getStringExtra(ZalbeNixChangeDiscountTypeActivity.CLAIM_RRN2) ?: ""
        val identification = authData(this, PREF_KEY_BIRTH)!!.substring(2) + rrn2
        val issuanceDt = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())

        showProgressDialog()
        zalbeNixHce.changeWelfareType(
            issuanceDt,
            authData(this, PREF_KEY_NAME), identification, "",
            UserInfoLookup.WelfareDiscountType.TERMINATE.code, "2600",
            "", "", "", "", "", "",
            "", "", "", "",
            TerminateDiscountListener(this)
        )
    }

    /** The menu dialog: discount type, usage guide, inquiry and withdrawal. */
    private fun showMenu() {
        val menuBinding = DialogZalbenixMenuBinding.inflate(layoutInflater)
        val dialog = AlertDialog.Builder(this, R.style.MyDialogTheme)
            .setView(menuBinding.root)
            .create()

        // The current discount type, e.g. "청소년".
        menuBinding.menuText.text =
            UserInfoLookup.DiscountType.codeOf(userInfo?.discountType)?.description ?: ""

        menuBinding.menu0.setOnClickListener {
            dialog.dismiss()
            changeDiscount()
        }
        menuBinding.menu1.setOnClickListener {
            dialog.dismiss()
            startActivity(Intent(this, ZalbeNixUsageListActivity::class.java))
        }
        menuBinding.menu2.setOnClickListener {
            dialog.dismiss()
            startActivity(Intent(this, ZalbeNixInquiryActivity::class.java))
        }
        menuBinding.menu3.setOnClickListener {
            dialog.dismiss()
            startActivity(Intent(this, ZalbeNixUnregisterActivity::class.java))
        }
        dialog.show()
    }

    /**
     * A youth card is offered the move to the general type; otherwise the welfare state decides
     * between ending the welfare discount and the discount type screen.
     */
    private fun changeDiscount() {
        val discountType = UserInfoLookup.DiscountType.codeOf(userInfo?.discountType)
        if (discountType == UserInfoLookup.DiscountType.TEENAGER ||
            discountType == UserInfoLookup.DiscountType.TEENAGER_GRADE
        ) {
            AlertDialog.Builder(this, R.style.MyDialogTheme)
                .setMessage(R.string.bpass_traffic_unissued_text)
                .setPositiveButton(R.string.ok, RegOrDeRegAdultTypeListener(this))
                .setNegativeButton(R.string.cancel, RegOrDeRegDiscountNoOpSecond)
                .show()
        } else {
            Thread(::checkWelfareStatus).start()
        }
    }

    /**
     * A registered welfare discount (any type but "ended") is offered for ending; without one the
     * discount type screen opens.
     */
    private fun checkWelfareStatus() {
        showProgressDialog()
        zalbeNixHce.getWelfareStatus { _: Int, code: Int, message: String? ->
            stopProgressDialog()
            if (code != 0) {
                log("복지 상태 조회 실패 : $message")
                runOnUiThread { ToastUtils.show(this, errorMessage(message!!)) }
                return@getWelfareStatus
            }
            val welfareType = Gson().fromJson(message, WelfareStatus::class.java)?.welfareDiscountType
            runOnUiThread {
                if (welfareType != null && welfareType != UserInfoLookup.WelfareDiscountType.TERMINATE) {
                    AlertDialog.Builder(this, R.style.MyDialogTheme)
                        .setMessage(R.string.bpass_traffic_unissued_text)
                        .setPositiveButton(R.string.ok, RegOrDeRegDiscountConfirmListener(this, welfareType))
                        .setNegativeButton(R.string.cancel, RegOrDeRegDiscountNoOpFirst)
                        .show()
                } else {
                    changeDiscountResultLauncher.launch(Intent(this, ZalbeNixChangeDiscountTypeActivity::class.java))
                }
            }
        }
    }

    /**
     * Agrees to every current transit-card term with the stored auth data, then checks the issued
     * status again; a failure is shown and closes the screen.
     */
    private fun agreeLicenses() {
        zalbeNixHce.getZalbenixTermsUrl { _: Int, code: Int, message: String? ->
            if (code != 0) {
                runOnUiThread { ToastUtils.show(this, errorMessage(message!!)); finish() }
                return@getZalbenixTermsUrl
            }
            val data: Map<String, String> =
                Gson().fromJson(message, object : TypeToken<Map<String, String>>() {}.type)
            val url = data["url"] ?: return@getZalbenixTermsUrl
            showProgressDialog()
            OkHttpClient().newCall(Request.Builder().get().url(url).build()).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    stopProgressDialog()
                    log("약관 조회 실패 : $e")
                    runOnUiThread { finish() }
                }

                override fun onResponse(call: Call, response: Response) {
                    stopProgressDialog()
                    val body = response.body
                    if (!response.isSuccessful || body == null) {
                        response.close()
                        runOnUiThread { finish() }
                        return
                    }
                    val licenses = Gson().fromJson(body.string(), LicenseList::class.java).zalbenixAgreeDataList
                    val codes = licenses.joinToString(",") { it.contentSeq }
                    val activity = this@ZalbeNixMainActivity
                    showProgressDialog()
                    zalbeNixHce.setPersonalProvision(
                        authData(activity, PREF_KEY_GENDER), authData(activity, PREF_KEY_NAME),
                        authData(activity, PREF_KEY_BIRTH), authData(activity, PREF_KEY_CI), codes
                    ) { _: Int, code1: Int, message1: String? ->
                        stopProgressDialog()
                        if (code1 == 0) {
                            checkIssuedStatus()
                        } else {
                            runOnUiThread { ToastUtils.show(activity, errorMessage(message1!!)); finish() }
                        }
                    }
                }
            })
        }
    }
}

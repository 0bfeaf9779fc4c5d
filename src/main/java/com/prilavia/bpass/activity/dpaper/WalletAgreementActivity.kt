/*
 * Runs the wallet sign-up agreement screen. After a short delay it loads the agreement terms from
 * DPaperAPI, then wires the checkboxes so the confirm button is enabled only when both items are
 * checked. Confirm launches WalletRequestAuthActivity. On RESULT_OK, getWalletInfo asks the server
 * about the wallet for this ci and mobile: type "2" issues a new wallet, and other types offer to
 * re-register an existing address. Every request delivers its result through a MutableLiveData
 * observed on this activity's lifecycle, where a null value means a network error and rspnsCode
 * "100" means success. The fields ci, mobile, ecdwAdres and agreementList are shared between these
 * callbacks, and every success path stores the resulting address in secure preferences under
 * "ecdwAdres".
 */
package com.prilavia.bpass.activity.dpaper

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.prilavia.bpass.R
import com.prilavia.bpass.activity.LicenseWebViewActivity
import com.prilavia.bpass.activity.base.BaseActivity
import com.prilavia.bpass.api.dpaper.DPaperAPI
import com.prilavia.bpass.api.dpaper.model.AgrmntsVo
import com.prilavia.bpass.api.dpaper.model.ChangeIndiECDWInfoBody
import com.prilavia.bpass.api.dpaper.model.DPaperResponseVo
import com.prilavia.bpass.api.dpaper.model.InquireIndiStipAgreeResponse
import com.prilavia.bpass.api.dpaper.model.IssueIndiECDWBody
import com.prilavia.bpass.api.dpaper.model.IssueIndiECDWResponseVo
import com.prilavia.bpass.api.dpaper.model.VerifyIndiECDWQuery
import com.prilavia.bpass.api.dpaper.model.VerifyIndiECDWResponse
import com.prilavia.bpass.data.service.ServiceDataSet
import com.prilavia.bpass.databinding.ActivityWalletAgreementBinding
import com.prilavia.bpass.util.KeepinPreference
import com.prilavia.bpass.util.OnSingleClickListener
import com.prilavia.bpass.util.PrintLog
import com.prilavia.bpass.util.Util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class WalletAgreementActivity : BaseActivity() {

    private lateinit var binding: ActivityWalletAgreementBinding

    private lateinit var sharedPreferences: SharedPreferences

    private lateinit var api: DPaperAPI

    /**
     * Replaced by the agreement response. The detail links in uiInit index entries 0 and 1, so the
     * list needs at least two entries by the time they are tapped.
     */
    private var agreementList : ArrayList<AgrmntsVo> = ArrayList()
    /**
     * Set in onCreate from credential claims; the String casts throw if a claim is missing or is
     * not a String.
     */
    private lateinit var ci : String
    private lateinit var mobile : String
    /**
     * Assigned only in getWalletInfo for type codes other than "2". The OK actions that read it,
     * type 1 and changeWalletInfo, are reached only after that assignment.
     */
    private lateinit var ecdwAdres : String

    companion object {
        /**
         * Holds the current instance; it is set in onCreate and cleared in onDestroy.
         */
        @JvmField
        var activity : Activity? = null
    }

    override fun onDestroy() {
        // The identity check keeps an older instance being destroyed from clearing a newer
        // instance that has already replaced the static reference.
        if (activity === this) activity = null
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWalletAgreementBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setActionBar(binding.toolbar, getString(R.string.service_policy), true)

        // Stays visible until the agreement observer calls stopProgressDialog.
        showProgressDialog()
        sharedPreferences = KeepinPreference.getInstance(this).secureSharedPreferences
        api = DPaperAPI.getInstance(this)!!
        activity = this

        ci = ServiceDataSet.getInstance().getClaimOfVc("mobile", "CiCredential") as String
        mobile = ServiceDataSet.getInstance().getClaimOfVc("mobile", "MobileNumberCredential") as String

        val handler = Handler(Looper.getMainLooper())
        // The listeners are attached only in uiInit, after the agreement response arrives, so the
        // checkboxes and confirm button do nothing until then.
        handler.postDelayed({
            getAgreementData()
        }, 800)
    }

    private fun uiInit() {
        binding.confirmBtn.setOnClickListener(object: OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                // Disabled so repeated taps cannot launch a second auth screen; it is re-enabled
                // only when auth returns something other than RESULT_OK.
                v.isEnabled = false
                startAuthActivity()
            }
        })

        // Toggles both items together. Setting checkAgree1 and checkAgree2 fires their change
        // listeners, which call setAgreeCheck and set the all box to the same state again, so the
        // end state is consistent.
        binding.agreeAllLayout.setOnClickListener {
            if (binding.checkAgreeAll.isChecked) {
                binding.checkAgreeAll.isChecked = false
                binding.agreeAllLayout.setBackgroundResource(R.drawable.button_round_rect_unselect)

                binding.checkAgree1.isChecked = false
                binding.checkAgree2.isChecked = false
            } else {
                binding.checkAgreeAll.isChecked = true
                binding.agreeAllLayout.setBackgroundResource(R.drawable.button_round_rect_select)

                binding.checkAgree1.isChecked = true
                binding.checkAgree2.isChecked = true
            }
        }

        binding.checkAgree1.setOnClickListener {
            binding.checkAgree1.isChecked = binding.checkAgree1.isChecked
        }
        binding.checkAgree2.setOnClickListener {
            binding.checkAgree2.isChecked = binding.checkAgree2.isChecked
        }

        // Any change to either item recomputes the all box. Example: checkAgree1 on and
        // checkAgree2 off gives checkAgreeAll false, which disables confirmBtn.
        binding.checkAgree1.setOnCheckedChangeListener { compoundButton, b ->
            setAgreeCheck()
        }
        binding.checkAgree2.setOnCheckedChangeListener { compoundButton, b ->
            setAgreeCheck()
        }
        // The confirm button's enabled state always follows the all box.
        binding.checkAgreeAll.setOnCheckedChangeListener { compoundButton, b ->
            binding.confirmBtn.isEnabled = b
        }
        binding.checkDesc1.setOnClickListener {
            // The agreement's agrmntCn value is passed as the "url" extra.
            startDetailActivity(agreementList[0].agrmntCn, R.string.service_policy)
        }
        binding.checkDesc2.setOnClickListener {
            startDetailActivity(agreementList[1].agrmntCn, R.string.service_policy)
        }
    }

    /**
     * The all box is checked exactly when both items are checked, and the row background is
     * switched to match in each case.
     */
    private fun setAgreeCheck() {
        if (binding.checkAgree1.isChecked && binding.checkAgree2.isChecked) {
            binding.checkAgreeAll.isChecked = true
            binding.agreeAllLayout.setBackgroundResource(R.drawable.button_round_rect_select)
            return
        }
        binding.checkAgreeAll.isChecked = false
        binding.agreeAllLayout.setBackgroundResource(R.drawable.button_round_rect_unselect)
    }

    private fun startDetailActivity(url: String, titleId : Int) {
        val intent = Intent(this, LicenseWebViewActivity::class.java)
        intent.putExtra("url", url)
        // Passes the string resource id as an Int, not the resolved text.
        intent.putExtra("title", titleId)
        intent.putExtra("agree", true)
        startActivity(intent)
    }

    private fun startAuthActivity() {
        val intent = Intent(this, WalletRequestAuthActivity::class.java)
        requestVerifyPin.launch(intent)
    }

    /**
     * Initialised as a property, so the launcher is registered during construction, before the
     * activity starts, as the Activity Result API requires. Any result code other than RESULT_OK,
     * including back navigation, takes the cancel branch.
     */
    private val requestVerifyPin =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            when (result.resultCode) {
                RESULT_OK -> {
                    PrintLog.e("auth OK")
                    // Closed later by getWalletInfo's observer, or by createWallet's observer on
                    // the "2" path.
                    showProgressDialog()
                    getWalletInfo()
                }
                else -> {              // Cancel
                    PrintLog.e("cancel")

                    binding.confirmBtn.isEnabled = true
                }
            }
        }

    private fun getAgreementData() {
        // The observer is registered before the request is made so it receives the posted result.
        // A non-"100" response shows the server message with type 0, whose OK button finishes the
        // activity.
        val data = MutableLiveData<InquireIndiStipAgreeResponse>()
        data.observe(this, Observer {
            stopProgressDialog()
            it?.let {
                PrintLog.e("code = ${it.rspnsCode}")
                if ( it.rspnsCode == "100"  ) {
                    agreementList = it.agrmnts
                    uiInit()
                }
                else walletCreateDialog(it.rspnsMssage, true, 0)
            } ?: kotlin.run {
                networkErrorDialog(this)
            }
        })
        api.inquireIndiStipAgreeGet(null, data)
    }

    private fun createWallet() {
        val birth = ServiceDataSet.getInstance().getClaimOfVc("mobile", "DateOfBirthCredential") as String
        val name = ServiceDataSet.getInstance().getClaimOfVc("mobile", "NameCredential") as String
        // The nationality and gender claims are compared with "1" and mapped to "Y"; every other
        // value becomes "N".
        val ntvfrnrSeCode = if ((ServiceDataSet.getInstance().getClaimOfVc("mobile", "NationalityCredential") as String) == "1") "Y" else "N"
        val sexdstnCode = if ((ServiceDataSet.getInstance().getClaimOfVc("mobile", "GenderCredential") as String) == "1") "Y" else "N"
        PrintLog.e("birth = $birth")
        PrintLog.e("ci = $ci")
        PrintLog.e("mobile = $mobile")
        PrintLog.e("ntvfrnrSeCode = $ntvfrnrSeCode")
        PrintLog.e("sexdstnCode = $sexdstnCode")
        PrintLog.e("getTime() = "+getTime())
        // The date argument comes from getTime as an eight-digit year, month and day string, and
        // the address argument is null.
        val body = IssueIndiECDWBody("Y", getTime(), birth, ci, null, mobile, name, ntvfrnrSeCode, sexdstnCode)

        val data = MutableLiveData<IssueIndiECDWResponseVo>()
        data.observe(this, Observer {
            stopProgressDialog()
            it?.let {
                PrintLog.e("code = ${it.rspnsCode}")
                if ( it.rspnsCode == "100"  ) {
                    // The new address is stored before the type 2 dialog opens WalletMainActivity.
                    sharedPreferences.edit().putString("ecdwAdres", it.ecdwAdres).apply()

                    val message = getString(R.string.dpaper_agreement_create_ok)
                    walletCreateDialog(message, true, 2)
                }
                else walletCreateDialog(it.rspnsMssage, false, 0)
            } ?: kotlin.run {
                networkErrorDialog(this)
            }
        })
        api.issueIndiECDWPost(body, data)
    }

    fun getTime() : String {
        // Locale.US fixes the digit format regardless of device locale, and the date uses the
        // device's default time zone.
        val simpleDateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)
        val date = Date()
        return simpleDateFormat.format(date)
    }

    /**
     * The type selects the OK action: 1 stores ecdwAdres and shows the finish dialog, 3, 5 and 6
     * call changeWalletInfo, 2 opens WalletMainActivity, and any other value only finishes.
     * setCancelable(false) forces the user to choose a button.
     */
    private fun walletCreateDialog(message: String, oneBtn: Boolean, type: Int) {
        val builder = AlertDialog.Builder(this, R.style.MyDialogTheme)
        builder.setCancelable(false)
        builder.setMessage(message)
        builder.setPositiveButton(R.string.ok) { di, _ ->
            di.dismiss()

            when(type) {
                // update ecdwAdres
                1 -> {
                    sharedPreferences.edit().putString("ecdwAdres", ecdwAdres).apply()
                    walletCreateDialogFinish()
                }
                3, 5, 6 -> {
                    changeWalletInfo()
                }
                // go to WalletMainActivity
                2 -> {
                    WalletIsNotActivity.activity?.let { it.finish() }
                    startActivity(Intent(this, WalletMainActivity::class.java))
                    finish()
                }
                else -> {
                    finish()
                }
            }
        }
        if (!oneBtn) {
            // Cancel finishes both this activity and WalletIsNotActivity without opening the
            // wallet main screen.
            builder.setNegativeButton(R.string.cancel) { di, _ ->
                di.cancel()
                WalletIsNotActivity.activity?.let { it.finish() }
                finish()
            }
        }
        builder.show()
    }

    /**
     * Last step after the address is stored: closes WalletIsNotActivity if it is still alive,
     * opens WalletMainActivity and finishes this activity.
     */
    internal fun walletCreateDialogFinish() {
        val builder = AlertDialog.Builder(this, R.style.MyDialogTheme)
        builder.setCancelable(false)
        val message = getString(R.string.dpaper_agreement_already_address_finish)
        builder.setMessage(message)

        builder.setPositiveButton(R.string.ok) { di, _ ->
            di.dismiss()
            WalletIsNotActivity.activity?.let { it.finish() }
            startActivity(Intent(this, WalletMainActivity::class.java))
            finish()
        }
        builder.show()
    }

    private fun getWalletInfo() {
        val data = MutableLiveData<VerifyIndiECDWResponse>()
        // ci is percent-encoded with Uri.encode before it is placed in the query.
        val query = VerifyIndiECDWQuery(null, Uri.encode(ci, "utf-8"), mobile)
        data.observe(this, Observer {
            it?.let {
                PrintLog.e("code = ${it.rspnsCode}")
                PrintLog.e("ecdwTyCode = ${it.ecdwTyCode}")
                PrintLog.e("ecdwAdres = ${it.ecdwAdres}")
                if ( it.rspnsCode == "100"  ) {
                    // For "2", the progress dialog stays up while createWallet runs. For every
                    // other code, the address is kept and the code string becomes the dialog type,
                    // so "3", "5" and "6" lead to changeWalletInfo on OK and other numeric codes
                    // finish the activity.
                    when (it.ecdwTyCode) {
                        // 계정 타입 2: 새 지갑 생성
                        "2" -> createWallet()
                        // 계정 타입 3 상태
                        "3" -> {
                            stopProgressDialog()

                            ecdwAdres = it.ecdwAdres.toString()

                            val message = getString(R.string.dpaper_agreement_already_address)
                            walletCreateDialog(message, false, it.ecdwTyCode.toInt())
                        }
                        else -> {
                            stopProgressDialog()

                            // 계정 타입 5, 6 및 기타 상태
                            ecdwAdres = it.ecdwAdres.toString()
                            PrintLog.e("ecdwTyCode = ${it.ecdwTyCode}")

                            val message = getString(R.string.dpaper_agreement_already_address)
                            walletCreateDialog(message, false, it.ecdwTyCode.toInt())
                        }
                    }
                }
                else {
                    // Two-button dialog on a non-"100" status; both buttons end this activity.
                    stopProgressDialog()
                    walletCreateDialog(it.rspnsMssage, false,0)
                }
            } ?: kotlin.run {
                networkErrorDialog(this)
            }
        })
        api.verifyIndiECDWGet(query, data)
    }

    private fun changeWalletInfo() {
        // The ADID is delivered asynchronously through adidData, and the change request is built
        // and sent only once a value arrives in that observer.
        val adidData = MutableLiveData<String>()
        Util.getADID(this, adidData)
        adidData.observe(this, Observer {
            PrintLog.e("adid = $it")
            // ecdwAdres here is the value getWalletInfo kept from the verify response.
            val body = ChangeIndiECDWInfoBody("Y", getTime(),"", ecdwAdres, it, "", mobile, "Y")

            val data = MutableLiveData<DPaperResponseVo>()
            data.observe(this, Observer {
                it?.let {
                    PrintLog.e("code = ${it.rspnsCode}")
                    PrintLog.e("code = ${it.rspnsMssage}")
                    // The address is stored only after the server confirms the change with "100";
                    // any other code shows the same network error dialog as a null response.
                    if ( it.rspnsCode == "100"  ) {
                        sharedPreferences.edit().putString("ecdwAdres", ecdwAdres).apply()
                        walletCreateDialogFinish()
                    } else networkErrorDialog(this)
                } ?: kotlin.run {
                    networkErrorDialog(this)
                }
            })
            api.changeIndiECDWInfoPost(body, data)
        })
    }
}

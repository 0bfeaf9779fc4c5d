/*
 * Lets the user pick a transit discount category, optionally verifies identity through an auth
 * screen, and then issues or changes that category through zalbeNixHce. The choice lives in
 * discountType and welfareType, which survive recreation through the saved-state bundle, while
 * userInfo holds the Intent returned by the auth screen. A click runs through onClickDiscountType,
 * which maps the choice to an AuthTypeVo from the bundled service_info.json, and then either
 * through the auth launcher or straight into performChangeDiscountType. That method validates age
 * and claims and then runs changeDiscountType or checkIssuedStatus on a new thread.
 * checkIssuedStatus re-enters itself after registration or terms agreement, until a lookup lets it
 * finish or change the type.
 */
package com.prilavia.bpass.activity.zalbenix

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.PersistableBundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import com.prilavia.android.util.StringUtils
import com.prilavia.bpass.R
import com.prilavia.bpass.activity.zalbenix.base.ZalbeNixBaseActivity
import com.prilavia.bpass.activity.zalbenix.response.ZalbeNixError
import com.prilavia.bpass.api.authAPI.model.AuthTypeVo
import com.prilavia.bpass.api.authAPI.model.ServiceInfoDataVo
import com.prilavia.bpass.databinding.ActivityZalbeNixChangeDiscountTypeBinding
import com.prilavia.bpass.util.PrintLog
import com.prilavia.bpass.widget.ToastUtils
import com.prilavia.zalbenix.response.LicenseList
import com.prilavia.zalbenix.response.UserInfoLookup
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class ZalbeNixChangeDiscountTypeActivity : ZalbeNixBaseActivity() {

    private lateinit var binding: ActivityZalbeNixChangeDiscountTypeBinding
    /**
     * Set in onCreate from the bundled asset, and it must be set before authType is called.
     */
    private lateinit var serviceInfo: ServiceInfoDataVo

    /**
     * Uses the default locale and parses birth dates, both the user's own from authData and the
     * children's from the auth result.
     */
    private val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())

    /**
     * Holds the result Intent of the auth screen, from which the CLAIM_CHILD_BIRTH and CLAIM_RRN2
     * extras are read. It is reset to null when an age-rejection dialog is dismissed, so a retry
     * has to go through auth again.
     */
    internal var userInfo: Intent? = null
    internal var discountType: UserInfoLookup.DiscountType? = null
    internal var welfareType: UserInfoLookup.WelfareDiscountType? = null
    /**
     * Stays true unless getCardInfo reports code 0, which turns on change mode. In change mode,
     * error dialogs add an extra line and dismiss through finishToBack instead of finish.
     */
    internal var isChangeDiscountType = true

    /**
     * Only a RESULT_OK from the auth screen continues the flow. Cancelling leaves userInfo
     * unchanged and does nothing.
     */
    private val requestDataResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                userInfo = it.data
                performChangeDiscountType()
            }
        }
    /**
     * After the agreement screen succeeds, the issued-status check is repeated on a new thread,
     * the same way performChangeDiscountType starts it.
     */
    internal val agreeLicenseResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                Thread(::checkIssuedStatus).start()
            }
        }

    /**
     * The base class is told to check server status only when the card is already issued.
     */
    override fun needCheckServerStatus(): Boolean {
        return zalbeNixHce.isIssuedStatus()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityZalbeNixChangeDiscountTypeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setActionBar(binding.toolbar, getString(R.string.bpass_traffic_discount_title))

        val assetManager = assets
        // The use block closes the asset reader even if Gson throws while parsing.
        serviceInfo = InputStreamReader(assetManager.open("zalbenix/service_info.json")).use {
            Gson().fromJson(it, ServiceInfoDataVo::class.java)
        }

        if (savedInstanceState != null) {
            // The keys are written only for non-null values, so a key that is absent hands the "0"
            // default to codeOf.
            discountType = UserInfoLookup.DiscountType.codeOf(savedInstanceState.getString(STATE_DISCOUNT_TYPE, "0"))
            welfareType = UserInfoLookup.WelfareDiscountType.codeOf(savedInstanceState.getString(STATE_WELFARE_TYPE, "0"))
        }

        // When code is 0 the screen switches to change mode: the texts change, the adult option is
        // removed and isChangeDiscountType becomes false. Otherwise only the second description is
        // hidden.
        zalbeNixHce.getCardInfo { kind: Int, code: Int, message: String? -> runOnUiThread {
            if (code == 0) {
                binding.title.text = getString(R.string.bpass_traffic_discount_desc2)
                setTitleText(R.string.bpass_traffic_discount_title2)

                binding.issued.setText(R.string.bpass_traffic_discount_change)
                // With the adult view removed, GENERAL can no longer be picked from the grid in
                // change mode.
                binding.grid.removeView(binding.adult)
                isChangeDiscountType = false
            } else {
                binding.desc2.visibility = View.GONE
            }
        } }

        binding.discount.setOnClickListener {
            val title = getString(R.string.bpass_traffic_discount_guide_title)
            val url = Uri.parse("https://static.service.example/services/zalbenix/discount-benefit.html")
            val intent = ZalbeNixUsageWebActivity.create(this, title, url, false)
            startActivity(intent)
        }
        binding.cancel.setOnClickListener { finish() }
        // Clearing welfareType makes onClickDiscountType map this choice to auth code "1" instead
        // of a welfare code.
        binding.adult.setOnClickListener {
            discountType = UserInfoLookup.DiscountType.GENERAL
            welfareType = null
            setDiscountType(binding.background1)
        }
        binding.teen.setOnClickListener {
            discountType = UserInfoLookup.DiscountType.TEENAGER
            welfareType = null
            setDiscountType(binding.background2)
        }
        // This handler and the senior one only show a not-supported dialog. They leave
        // discountType and welfareType unchanged.
        binding.mulChild.setOnClickListener {
            AlertDialog.Builder(this)
                .setMessage(R.string.bpass_traffic_not_support_type)
                .setPositiveButton(R.string.ok) { _, _ -> }
                .show()
        }
        binding.senior.setOnClickListener {
            AlertDialog.Builder(this)
                .setMessage(R.string.bpass_traffic_not_support_type)
                .setPositiveButton(R.string.ok) { _, _ -> }
                .show()
        }

        binding.issued.setOnClickListener { onClickDiscountType() }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This overload and the persistable one write the same two keys, so restoring in onCreate
        // works whichever one the platform calls.
        discountType?.let { outState.putString(STATE_DISCOUNT_TYPE, it.code) }
        welfareType?.let { outState.putString(STATE_WELFARE_TYPE, it.code) }
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        discountType?.let { outState.putString(STATE_DISCOUNT_TYPE, it.code) }
        welfareType?.let { outState.putString(STATE_WELFARE_TYPE, it.code) }
    }

    private fun onClickDiscountType() {
        // The mapping runs as follows: GENERAL with no welfare type gives "1", TEENAGER gives "2",
        // GENERAL with MUL_CHILD gives "3" and GENERAL with SENIOR gives "4". With nothing
        // selected, a toast is shown and the method returns.
        val authType: AuthTypeVo? = when (discountType) {
            UserInfoLookup.DiscountType.GENERAL -> when (welfareType) {
                UserInfoLookup.WelfareDiscountType.MUL_CHILD -> authType("3")
                UserInfoLookup.WelfareDiscountType.SENIOR -> authType("4")
                else -> authType("1")
            }
            UserInfoLookup.DiscountType.TEENAGER -> authType("2")
            else -> {
                ToastUtils.show(this, R.string.bpass_traffic_unselected_discount_type)
                return
            }
        }

        // If no auth_type entry carries the code, the result is null and the click does nothing.
        // An entry whose vp is null skips identity verification entirely.
        authType?.let {
            if (it.vp == null) {
                performChangeDiscountType()
            } else {
                val intent = ZalbeNixRequestAuthActivity.create(this, serviceInfo, it)
                requestDataResultLauncher.launch(intent)
            }
        }
    }

    private fun performChangeDiscountType() {
        // The validation runs on the calling thread, and only the network work moves to a new
        // thread.
        if (checkDiscountType()) {
            if (zalbeNixHce.isIssuedStatus()) {
                Thread(::changeDiscountType).start()
            } else {
                Thread(::checkIssuedStatus).start()
            }
        }
    }

    /**
     * Clears all four backgrounds first, so exactly one option appears selected.
     */
    private fun setDiscountType(view: View) {
        binding.background1.isSelected = false
        binding.background2.isSelected = false
        binding.background3.isSelected = false
        binding.background4.isSelected = false
        view.isSelected = true
    }

    private fun authType(code: String): AuthTypeVo? {
        // Returns the first entry whose code matches, or null if none does.
        return serviceInfo.auth_type.find { StringUtils.equals(it.code, code) }
    }

    /**
     * Runs on worker threads and calls itself again after successful registration or agreement, so
     * it can chain several SDK round trips.
     */
    internal fun checkIssuedStatus() {
        runOnUiThread(::showProgressDialog)
        zalbeNixHce.getIssuedStatus { kind: Int, code: Int, message: String ->
            runOnUiThread(::stopProgressDialog)
            when (code) {
                // On 4101 the code registers perso and, on success, repeats the whole status
                // check. On failure it shows the message and closes the screen.
                4101 -> {
                    runOnUiThread(::showProgressDialog)
                    zalbeNixHce.registerPerso { kind1: Int, code1: Int, message1: String? ->
                        runOnUiThread(::stopProgressDialog)
                        if (code1 == 0) checkIssuedStatus()
                        else runOnUiThread {
                            AlertDialog.Builder(this, R.style.MyDialogTheme)
                                .setMessage(message1)
                                .setPositiveButton(android.R.string.ok) { _, _ -> finish() }
                                .show()
                        }
                    }
                }

                // On 4102 the code looks up user info. A plain GENERAL choice then finishes with
                // RESULT_OK, and any other choice goes on to changeDiscountType on this same
                // callback thread.
                4102 -> {
                    runOnUiThread(::showProgressDialog)
                    zalbeNixHce.getUserInfoLookup { kind1: Int, code1: Int, message1: String? ->
                        runOnUiThread(::stopProgressDialog)
                        if (code1 == 0) {
                            if (discountType == UserInfoLookup.DiscountType.GENERAL
                                && welfareType == null) {
                                finishToBack()
                            } else {
                                changeDiscountType()
                            }
                        } else {
                            runOnUiThread {
                                androidx.appcompat.app.AlertDialog.Builder(this, R.style.MyDialogTheme)
                                    .setMessage(errorMessage(message1!!))
                                    .setPositiveButton(R.string.ok) { _, _ -> finishToBack() }
                                    .setCancelable(false)
                                    .show()
                            }
                        }
                    }
                }

                // Code 4107 is handled by doing nothing, so the progress dialog stays stopped and
                // the screen stays as it is.
                4107 -> {
                }

                // terms agreement is required
                -3 -> {
                    // The message is parsed as a JSON string map. A "Y" under the first key
                    // (case-insensitive) starts agreeLicenses. Otherwise the comma list under the
                    // second key opens the agreement screen, so "A,B" becomes ["A","B"]. If a key
                    // is missing, nothing happens.
                    val data: Map<String, String> = Gson().fromJson(message, object : TypeToken<Map<String, String>>() {}.type)
                    data["신규동의필요여부"]?.let {
                        if (it.equals("Y", true)) {
                            agreeLicenses()
                        } else {
                            data["약관코드"]?.let { code ->
                                val intent = ZalbeNixAgreementActivity.create(this, code.split(",").toTypedArray())
                                agreeLicenseResultLauncher.launch(intent)
                            }
                        }
                    }
                }

                else -> {
                    // Any other status code only shows a toast built from the message, and the
                    // screen stays open.
                    runOnUiThread { ToastUtils.show(this, errorMessage(message)) }
                }
            }
        }
    }

    /**
     * Returns true when the choice may proceed. It requires authData "birth" to be non-null,
     * because the !! throws otherwise.
     */
    private fun checkDiscountType(): Boolean {
        val date = dateFormat.parse(authData(this, "birth")!!)
        when (discountType) {
            // GENERAL with no welfare type falls through to the final return true, and so does any
            // welfare value not listed here.
            UserInfoLookup.DiscountType.GENERAL -> welfareType?.let {
                when (it) {
                    UserInfoLookup.WelfareDiscountType.MUL_CHILD -> {
                        val birth = userInfo?.getStringArrayListExtra(CLAIM_CHILD_BIRTH)
                        // MUL_CHILD needs at least one child birth date, and only the first one is
                        // parsed.
                        return if (!birth.isNullOrEmpty()) {
                            dateFormat.parse(birth[0]) != null
                        } else {
                            false
                        }
                    }
                    UserInfoLookup.WelfareDiscountType.SENIOR -> {
                        // The cutoff is today minus 65 years. A birth date after it means the user
                        // is under 65, which is rejected with a dialog. For example, someone whose
                        // 65th birthday is tomorrow is rejected.
                        val calendar = Calendar.getInstance()
                        calendar.add(Calendar.YEAR, -65)
                        if (date == null) return false
                        if (date.after(calendar.time)) {
                            runOnUiThread {
                                AlertDialog.Builder(this, R.style.MyDialogTheme)
                                    .setMessage(R.string.bpass_traffic_not_senior)
                                    .setPositiveButton(R.string.ok) { _, _ -> userInfo = null }
                                    .show()
                            }
                            return false
                        }
                        // A senior who passes the age test must still have an rrn2 claim from the
                        // auth result.
                        val rrn2: String? = userInfo?.getStringExtra(CLAIM_RRN2)
                        return !rrn2.isNullOrEmpty()
                    }
                    else -> Unit
                }
            }
            UserInfoLookup.DiscountType.TEENAGER -> {
                // The cutoff is today minus 19 years. A birth date strictly before it means the
                // user is over the limit and is rejected. A birth date exactly on the cutoff
                // passes.
                val calendar = Calendar.getInstance()
                calendar.add(Calendar.YEAR, -19)
                if (date == null) return false
                if (date.before(calendar.time)) {
                    runOnUiThread {
                        AlertDialog.Builder(this, R.style.MyDialogTheme)
                            .setMessage(R.string.bpass_traffic_not_teenage)
                            .setPositiveButton(R.string.ok) { _, _ -> userInfo = null }
                            .show()
                    }
                    return false
                }
            }
            else -> return false
        }
        return true
    }

    internal fun changeDiscountType() {
        // This is the plain signup path for GENERAL without a welfare type or for TEENAGER. The
        // welfare path below is taken only for GENERAL with a welfare type set.
        if (discountType == UserInfoLookup.DiscountType.GENERAL && welfareType == null ||
            discountType == UserInfoLookup.DiscountType.TEENAGER) {
            runOnUiThread(::showProgressDialog)
            // The birth date is sent only for TEENAGER. GENERAL sends an empty string.
            zalbeNixHce.requestSignupInZalbenix(discountType?.code, "", "", "Y",
                if (discountType == UserInfoLookup.DiscountType.TEENAGER) authData(this, "birth") else "") { kind: Int, code: Int, message: String? ->
                runOnUiThread(::stopProgressDialog)
                if (code == 0) {
                    finishToBack()
                } else {
                    // The error JSON is checked for one specific mode and code pair, which gets
                    // the change-limit message. In both dialogs, the initial mode closes without a
                    // result and change mode closes with RESULT_OK.
                    val error = Gson().fromJson(message, ZalbeNixError::class.java)
                    error?.let {
                        if ("SERVER" == it.mode && "CBMOO21006" == it.code) {
                            runOnUiThread {
                                AlertDialog.Builder(this)
                                    .setMessage(R.string.bpass_traffic_discount_change_limit)
                                    .setCancelable(false)
                                    .setPositiveButton(R.string.ok) { _, _ -> if (isChangeDiscountType) finish() else finishToBack() }
                                    .show()
                            }
                        } else runOnUiThread {
                            AlertDialog.Builder(this)
                                .setMessage(if (isChangeDiscountType) it.msg else (it.msg + "\n" + getString(R.string.bpass_traffic_discount_change_error)))
                                .setCancelable(false)
                                .setPositiveButton(R.string.ok) { _, _ -> if (isChangeDiscountType) finish() else finishToBack() }
                                .show()
                        }
                    }
                }
            }
        } else if (discountType == UserInfoLookup.DiscountType.GENERAL && welfareType != null) {
            // The issuance date is always formatted with Locale.US, so the digits do not depend on
            // the device locale.
            val issuanceDt = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
            // Without an rrn2 claim, no request is sent at all.
            userInfo?.getStringExtra(CLAIM_RRN2)?.let { rrn2 ->
                val rrn1 = authData(this, "birth")!!.substring(2)
                val identification = rrn1 + rrn2

                // MUL_CHILD sends the first child birth date and returns silently if there is
                // none. Other welfare types send an empty birth.
                val birth = if (welfareType == UserInfoLookup.WelfareDiscountType.MUL_CHILD) {
                    userInfo?.getStringArrayListExtra(CLAIM_CHILD_BIRTH)?.run {
                        if (isEmpty()) return else this[0]
                    } ?: return
                } else {
                    ""
                }

                runOnUiThread(::showProgressDialog)
                // Sends the welfare type code together with the fixed arguments exactly as
                // written.
                zalbeNixHce.changeWelfareType(issuanceDt,
                    authData(this, "name"), identification, birth,
                    welfareType!!.code, "2600",
                    "", "", "", "", "", "",
                    "", "", "", "") { kind: Int, code: Int, message: String? ->
                    runOnUiThread(::stopProgressDialog)
                    // Code 0 ends with RESULT_OK. Code 4108 shows a dialog that closes without a
                    // result. Any other code shows the msg from the error JSON.
                    if (code == 0) finishToBack()
                    else if (code == 4108) runOnUiThread {
                        AlertDialog.Builder(this)
                            .setCancelable(false)
                            .setMessage("일반권종으로 변경 후 재시도 하시기 바랍니다.")
                            .setPositiveButton(R.string.ok) { _, _ -> finish() }
                            .show()
                    }
                    else {
                        val error = Gson().fromJson(message, ZalbeNixError::class.java)
                        error?.let { runOnUiThread { ToastUtils.show(this, it.msg) } }
                    }
                }
            }
        }
    }

    /**
     * Fetches the terms URL from the SDK and downloads the license list with OkHttp. It joins
     * every contentSeq into one comma list, submits that with the user's personal data, and then
     * repeats the issued-status check.
     */
    internal fun agreeLicenses() {
        zalbeNixHce.getZalbenixTermsUrl { kind: Int, code: Int, message: String? ->
            if (code == 0) {
                val data: Map<String, String> = Gson().fromJson(message, object : TypeToken<Map<String, String>>() {}.type)
                data["url"]?.let {
                    runOnUiThread(::showProgressDialog)
                    OkHttpClient().newCall(Request.Builder().get().url(it).build())
                        .enqueue(object : Callback {
                            override fun onFailure(call: Call, e: IOException) {
                                stopProgressDialog()
                            }

                            override fun onResponse(call: Call, response: Response) {
                                stopProgressDialog()
                                // The body is read only when the response succeeded and has a
                                // body. Otherwise the response is just closed.
                                if (response.isSuccessful && response.body != null) {
                                    val responseBody = response.body!!.string()
                                    // Only the third component of LicenseList is used.
                                    val (_, _, list) = Gson().fromJson(responseBody, LicenseList::class.java)
                                    val agree = StringBuilder()
                                    list.forEach { license ->
                                        PrintLog.e("agree = " + license.contentTitle)
                                        agree.append(license.contentSeq).append(",")
                                    }
                                    // Removes the trailing comma, so sequences 10 and 11 give
                                    // "10,11".
                                    agree.deleteCharAt(agree.length - 1)

                                    runOnUiThread(::showProgressDialog)
                                    val activity = this@ZalbeNixChangeDiscountTypeActivity
                                    // 개인 고유식별 정보 제공.
                                    zalbeNixHce.setPersonalProvision(authData(activity, "gender"), authData(activity, "name"),
                                        authData(activity, "birth"), authData(activity, "ci"), agree.toString()) { kind1: Int, code1: Int, message1: String? ->
                                        runOnUiThread(::stopProgressDialog)
                                        // A successful provision runs checkIssuedStatus again,
                                        // directly on the SDK callback thread.
                                        if (code1 == 0) checkIssuedStatus()
                                        else runOnUiThread { ToastUtils.show(this@ZalbeNixChangeDiscountTypeActivity, message1) }
                                    }
                                } else {
                                    response.close()
                                }
                            }
                        })
                }
            }
        }
    }

    /**
     * Sets RESULT_OK and finishes on the UI thread, so it can be called from any SDK callback.
     * Paths that call finish() directly leave the result unset.
     */
    internal fun finishToBack() {
        runOnUiThread {
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun successServerStatus(start: Boolean) {
    }

    /**
     * STATE keys are used for the saved-state bundle, and CLAIM keys name the extras read from the
     * auth result Intent.
     */
    companion object {
        private const val STATE_DISCOUNT_TYPE = "discount_type"
        private const val STATE_WELFARE_TYPE = "welfare_type"
        const val CLAIM_CHILD_BIRTH = "childBirth"
        const val CLAIM_RRN2 = "rrn2"
    }
}

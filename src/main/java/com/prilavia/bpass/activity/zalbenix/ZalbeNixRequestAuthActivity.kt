/*
 * Shows a service's authentication request, listing the credentials and attributes it needs, and
 * on approval returns the requested attribute values to the caller. onCreate reads the service
 * info and auth type from the Intent, then updateData asks ServiceDataSet for the
 * needed-credential map, which setUI renders and checkVcData validates. If a credential is absent
 * or an attribute value is null, a dialog offers an issue flow, and that flow's return reruns
 * updateData. The OK button goes through a PIN check, and only its RESULT_OK builds the result
 * Intent from the stored JWTs.
 */
package com.prilavia.bpass.activity.zalbenix

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat

import com.prilavia.android.util.StringUtils
import com.prilavia.bpass.R
import com.prilavia.bpass.activity.base.BaseActivity
import com.prilavia.bpass.activity.pincode.VerifyPinActivity
import com.prilavia.bpass.api.authAPI.model.AttestationVo
import com.prilavia.bpass.api.authAPI.model.AuthTypeVo
import com.prilavia.bpass.api.authAPI.model.ServiceInfoDataVo
import com.prilavia.bpass.api.authAPI.model.VCDataVo
import com.prilavia.bpass.data.service.ServiceDataSet
import com.prilavia.bpass.databinding.ActivityRequestAuthBinding
import com.prilavia.bpass.util.OnSingleClickListener
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.gson.Gson
import com.metadium.vc.VerifiableCredential
import com.metadium.vc.VerifiableSignedJWT
import com.nimbusds.jwt.SignedJWT

import java.io.InputStreamReader
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import net.minidev.json.JSONArray

class ZalbeNixRequestAuthActivity : BaseActivity() {
    companion object {
        private const val PARAM_SERVICE_INFO = "service_info"
        const val PARAM_AUTH_TYPE = "auth_type"

        /**
         * Both values travel as Serializable extras; onCreate casts them back without null checks,
         * so callers must always supply both.
         */
        fun create(context: Context, serviceInfo: ServiceInfoDataVo, authType: AuthTypeVo): Intent {
            return Intent(context, ZalbeNixRequestAuthActivity::class.java).apply {
                putExtra(PARAM_SERVICE_INFO, serviceInfo)
                putExtra(PARAM_AUTH_TYPE, authType)
            }
        }

        /**
         * Reads the service info from the bundled asset and picks the auth type whose code
         * matches; if no entry matches, the !! throws a NullPointerException.
         */
        fun create(context: Context, code: String): Intent {
            val sample = InputStreamReader(context.assets.open("zalbenix/service_info.json"))
            val serviceInfo = sample.use { Gson().fromJson(it, ServiceInfoDataVo::class.java) }
            val authType = serviceInfo.auth_type.find {
                it.code == code
            }

            return create(context, serviceInfo, authType!!)
        }
    }

    private lateinit var binding: ActivityRequestAuthBinding
    /**
     * Keyed by attestation; each inner map goes from attribute to its stored JWT string, with null
     * marking an attribute that has no value. An empty inner map means the whole credential is
     * needed rather than particular attributes.
     */
    private lateinit var needVCs: Map<AttestationVo, Map<VCDataVo, String?>>

    private lateinit var serviceInfo: ServiceInfoDataVo
    private lateinit var authType: AuthTypeVo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityRequestAuthBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.also {
            setActionBarLargeTitle(it, getString(R.string.request_auth_title), false)
        }

        // A missing extra makes these casts throw, because both extras are cast to non-null types.
        serviceInfo = intent.getSerializableExtra(PARAM_SERVICE_INFO) as ServiceInfoDataVo
        authType = intent.getSerializableExtra(PARAM_AUTH_TYPE) as AuthTypeVo

        updateData()
    }

    /**
     * Also runs after an issue flow returns, so the map, the text and the button listeners are all
     * rebuilt each time.
     */
    private fun updateData() {
        val serviceDataSet = ServiceDataSet.getInstance()
        needVCs = serviceDataSet.getVCListNeedBySp(serviceInfo, authType)

        setUI()
        checkVcData()
    }

    /**
     * 모든 뷰를 데이터와 연결한다.
     */
    private fun setUI() {
        setTime()
        setAuthType()
        setAuthData()

        binding.organizationTv.text = serviceInfo.title

        binding.cancelBtn.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                onBackPressed()
            }
        })

        binding.okBtn.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                val intent = VerifyPinActivity.verifyTo(this@ZalbeNixRequestAuthActivity, getString(R.string.request_auth_pin_title))
                pinCodeAuthResultLauncher.launch(intent)
            }
        })
    }

    /**
     * The cancel button routes here too, so both report RESULT_CANCELED to the caller.
     */
    override fun onBackPressed() {
        setResult(RESULT_CANCELED)
        finish()
    }

    /**
     * The dialog cannot be dismissed without pressing OK, which finishes without calling
     * setResult, so the caller receives the default RESULT_CANCELED.
     */
    fun netWorkTimeoutDialogShow(text: String) {
        AlertDialog.Builder(this, R.style.MyDialogTheme).apply {
            setMessage(text)
            setPositiveButton(
                getString(R.string.ok),
                DialogInterface.OnClickListener { dialog, which ->
                    finish()
                }).apply {
                setCancelable(false)
                show()
            }
        }
    }

    private fun setTime() {
        // Month, day and hour are not zero-padded while minutes are, and the time shown is when
        // the screen was built.
        val dateFormat = SimpleDateFormat("yyyy. M. d. H:mm", Locale.getDefault())
        binding.timeTv.text = dateFormat.format(Date())
    }

    private fun setAuthType() {
        binding.purposeTv.text = authType.title
    }

    private fun setAuthData() {
        // With an empty map the text view is left as the layout set it.
        if(needVCs.isNotEmpty()) {
            val authData = SpannableStringBuilder()
            for ((item, vc) in needVCs) {
                // A whole-credential entry is shown in red only when no credential for that
                // attestation is stored; attribute entries are shown in red when their value is
                // null.
                if (vc.isEmpty()) {
                    val exist = ServiceDataSet.getInstance().existVcByAa(item)
                    if (exist) {
                        authData.append(item.title)
                    } else {
                        val color = ForegroundColorSpan(ResourcesCompat.getColor(resources, R.color.redTextColor, null))
                        authData.append(item.title, color, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }

                    authData.append(", ")
                } else {
                    for ((attr, value) in vc) {
                        if (value == null) {
                            val color = ForegroundColorSpan(ResourcesCompat.getColor(resources, R.color.redTextColor, null))
                            authData.append(attr.title, color, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        } else {
                            authData.append(attr.title)
                        }
                        authData.append(", ")
                    }
                }
            }

            // Every entry appends a trailing ", ", so the last two characters are cut; for example
            // "A, B, " becomes "A, B".
            if (authData.length >= 2) {
                authData.delete(authData.length - 2, authData.length)
            }
            binding.authData.text = authData
        }
    }

    private fun checkVcData() {
        for ((aa, attrs) in needVCs) {
            // An entry passes when every listed attribute has a value, or, for an empty attribute
            // map, when a credential for the attestation exists.
            val success = if (attrs.isNotEmpty()) {
                attrs.all { (_, value) -> value != null }
            } else {
                ServiceDataSet.getInstance().existVcByAa(aa)
            }

            if (!success) {
                val vc = aa
                // checkNeedVc may name a different attestation to issue; when it returns null the
                // failing one is used. The message then says the credential is needed if none is
                // stored, or must be reissued otherwise.
                val newAa = ServiceDataSet.getInstance().checkNeedVc(vc)

                val targetAa = newAa ?: aa
                val vcNeed = ServiceDataSet.getInstance().getVcByAa(targetAa) == null

                val message = getString(
                    if (vcNeed) R.string.bapss_traffic_need_vc
                    else R.string.bapss_traffic_need_reissue_vc,
                    authType.extra,
                    StringUtils.addJosaAfterWord(targetAa.card?.title, "을", "를"),
                    getString(if (authType.terminate) R.string.bpass_traffic_unissued_text else R.string.bpass_traffic_issued_text)
                )
                AlertDialog.Builder(this, R.style.MyDialogTheme).apply {
                    setCancelable(false)
                    setMessage(message)
                    setNegativeButton(R.string.cancel) { _, _ ->
                        setResult(RESULT_CANCELED)
                        finish()
                    }
                    // The issue flow's result reaches issuedVcResultLauncher, which re-checks
                    // everything.
                    setPositiveButton(R.string.ok) { _, _ ->
                        val intent = targetAa.createIssueIntent(this@ZalbeNixRequestAuthActivity)
                        issuedVcResultLauncher.launch(intent)
                    }
                    show()
                }
                // Only the first failing entry raises a dialog; later ones are checked again after
                // the issue flow returns.
                break
            }
        }
    }

    /**
     * Any result other than RESULT_OK leaves this screen open and unchanged.
     */
    private val pinCodeAuthResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) {
            val intent = Intent()
            for ((_, vcs) in needVCs) {
                for ((attr, vc) in vcs) {
                    // Each value is parsed as a signed JWT and cast to a VerifiableCredential; the
                    // attribute's name selects the field read from its credential subject.
                    val verifiable = VerifiableSignedJWT.toVerifiable(SignedJWT.parse(vc)) as VerifiableCredential
                    val data = verifiable.getCredentialSubject<Map<String, *>>()
                    // Only String and JSON array values are copied; a JSON array is converted to
                    // an ArrayList of strings so it can be put as a Serializable extra, and values
                    // of any other type are skipped.
                    when (val value = data[attr.name]) {
                        is String -> {
                            intent.putExtra(attr.name, value)
                        }

                        is JSONArray -> {
                            intent.putExtra(attr.name, ObjectMapper().convertValue(value, object : TypeReference<ArrayList<String>>() {}) as Serializable)
                        }
                    }
                }
            }
            setResult(it.resultCode, intent)
            finish()
        }
    }

    /**
     * Runs on every result, cancelled or not, so if the credential is still missing checkVcData
     * shows its dialog again.
     */
    private val issuedVcResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        updateData()
    }
}

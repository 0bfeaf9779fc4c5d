/*
 * Shows two consent checkboxes with a combined "agree all" toggle, and enables the confirm button
 * only while both are ticked. Confirm launches CoovRequestAuthActivity. A successful result starts
 * a round that first revokes any server-side credentials with a DELETE, then fetches new ones with
 * a POST. Fetched credentials are parsed into vcList, stored in CoovData, and the result screen
 * opens. The encrypted CI, the DID and the adid LiveData are prepared in onCreate and reused by
 * every request, while vcRetried limits failed fetches to one automatic extra round per
 * authentication.
 */
package com.prilavia.bpass.activity.coov

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.prilavia.bpass.R
import com.prilavia.bpass.activity.LicenseWebViewActivity
import com.prilavia.bpass.activity.base.BaseActivity
import com.prilavia.bpass.api.coovAPI.CoovAPI
import com.prilavia.bpass.api.coovAPI.model.CoovData
import com.prilavia.bpass.api.coovAPI.model.CoovRequestVo
import com.prilavia.bpass.api.coovAPI.model.CoovResponseVo
import com.prilavia.bpass.data.service.ServiceDataSet
import com.prilavia.bpass.databinding.ActivityCoovAgreementBinding
import com.prilavia.bpass.util.KeepinPreference
import com.prilavia.bpass.util.OnSingleClickListener
import com.prilavia.bpass.util.PrintLog
import com.prilavia.bpass.util.Util
import com.prilavia.metadium.core.crypto.KeyManager
import com.metadium.vc.VerifiableCredential
import com.metadium.vc.VerifiableSignedJWT
import com.nimbusds.jwt.SignedJWT

class CoovAgreementActivity : BaseActivity() {

    companion object {
        /**
         * JvmField exposes this as a plain static field to Java callers, with no companion getter.
         */
        @JvmField
        var activity: Activity? = null
    }

    /**
     * Resolved when the object is constructed, before onCreate runs; the cast requires a non-null
     * String, otherwise construction throws.
     */
    private val did = KeyManager.getInstance().getDid( this ) as String
    private val vcList = ArrayList<VerifiableCredential>()
    /**
     * Filled synchronously from preferences or through Util.getADID; getVC reads its current value
     * only when it builds the request.
     */
    private val adid = MutableLiveData<String>()
    private lateinit var binding: ActivityCoovAgreementBinding
    private lateinit var api: CoovAPI
    private lateinit var ci: String
    /**
     * Computed once in onCreate and sent in both the revoke and the fetch request.
     */
    private var encryptedCi: String? = null
    private lateinit var coovData: CoovData
    /**
     * Set by the first automatic retry and cleared on each successful authentication, so a retry
     * can happen at most once per authentication.
     */
    private var vcRetried = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCoovAgreementBinding.inflate( layoutInflater )
        setContentView( binding.root )
        setActionBar( binding.toolbar, getString(R.string.service_policy), true )

        // The not-null assertions throw if either singleton lookup returns null.
        api = CoovAPI.getInstance( this )!!
        coovData = CoovData.getInstance( this )!!
        // Holds the most recently created instance; it is cleared when that instance is destroyed.
        activity = this

        // The cast requires the mobile CiCredential claim to be a String.
        ci = ServiceDataSet.getInstance().getClaimOfVc("mobile", "CiCredential") as String
        encryptedCi = api.setEncCi(ci)
        val str = KeepinPreference.getInstance(this).getStringValue("adid", null)
        // An empty stored value counts as missing and triggers a fresh lookup.
        if (str.isNullOrEmpty()) {
            Util.getADID(this, adid)
        } else {
            adid.value = str
        }
        uiInit()
    }

    override fun onDestroy() {
        // The identity check keeps an older instance's destroy from clearing the reference held
        // for a newer one.
        if (activity === this) activity = null
        super.onDestroy()
    }

    private fun uiInit() {
        with(binding) {
            // The button stays disabled until authentication is cancelled or the automatic retry
            // is used up.
            confirmBtn.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View) {
                    // 버튼 중복클릭 방지
                    v.isEnabled = false
                    // 인증 이동
                    startAuthActivity()
                }
            })

            // 전체 동의
            agreeAllLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Setting each item fires setAgreeCheck, which recomputes the combined state.
                    // For example, when checking, agree1 turning true with agree2 still false
                    // briefly clears checkAgreeAll; agree2 turning true then sets it again, so the
                    // final state is consistent.
                    if (checkAgreeAll.isChecked) {
                        checkAgreeAll.isChecked = false
                        agreeAllLayout.setBackgroundResource(R.drawable.button_round_rect_unselect)
                        checkAgree1.isChecked = false
                        checkAgree2.isChecked = false
                    } else {
                        checkAgreeAll.isChecked = true
                        agreeAllLayout.setBackgroundResource(R.drawable.button_round_rect_select)
                        checkAgree1.isChecked = true
                        checkAgree2.isChecked = true
                    }
                }
            })

            checkAgree1.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // This only reassigns the current value; the visible toggle comes from the
                    // click itself, and the checked-change listener below keeps the combined state
                    // in sync.
                    checkAgree1.isChecked = checkAgree1.isChecked
                }
            })

            checkAgree2.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    checkAgree2.isChecked = checkAgree2.isChecked
                }
            })

            checkAgree1.setOnCheckedChangeListener ( object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    setAgreeCheck()
                }
            })

            checkAgree2.setOnCheckedChangeListener ( object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    setAgreeCheck()
                }
            })

            // Ties confirm to checkAgreeAll, so only consent to both items enables the flow.
            checkAgreeAll.setOnCheckedChangeListener ( object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    confirmBtn.isEnabled = isChecked
                }
            })

            checkDesc1.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Opens the policy page in the web view with the final flag false.
                    val intent = LicenseWebViewActivity.create(this@CoovAgreementActivity, R.string.service_policy, getString(R.string.bpass_coov_agree_kdca_url), false)
                    startActivity(intent)
                }
            })

            checkDesc2.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val intent = LicenseWebViewActivity.create(this@CoovAgreementActivity, R.string.service_policy, getString(R.string.bpass_coov_agree_person_url), false)
                    startActivity(intent)
                }
            })
        }
    }

    /**
     * Keeps checkAgreeAll and its background equal to the AND of both items.
     */
    private fun setAgreeCheck() {
        if(binding.checkAgree1.isChecked && binding.checkAgree2.isChecked) {
            binding.checkAgreeAll.isChecked = true
            binding.agreeAllLayout.setBackgroundResource(R.drawable.button_round_rect_select)
        } else {
            binding.checkAgreeAll.isChecked = false
            binding.agreeAllLayout.setBackgroundResource(R.drawable.button_round_rect_unselect)
        }
    }

    /**
     * Builds the web-view intent by hand, passing url, title resource and agree=true as extras.
     */
    private fun startDetailActivity(url: String, resId: Int) {
        val intent = Intent(this, LicenseWebViewActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("title", resId)
        intent.putExtra("agree", true)
        startActivity(intent)
    }


    //인증 화면으로 전환
    private fun startAuthActivity() {
        val intent = Intent(this, CoovRequestAuthActivity::class.java)
        intent.putExtra("new", true)
        // The outcome arrives in requestVerifyPin.
        requestVerifyPin.launch(intent)
    }

    //인증 결과에 따른 처리
    private val requestVerifyPin = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            PrintLog.e("auth OK")
            showProgressDialog()
            // Each successful authentication restores one automatic retry before the
            // revoke-then-fetch round starts.
            vcRetried = false
            resetVC()
        } else {
            PrintLog.e("cancel")
            // A cancelled authentication re-enables confirm, since the click handler disabled it.
            binding.confirmBtn.isEnabled = true
        }
    }

    //VC 가져오기_/vaccination/vc
    private fun getVC() {
        val jwCoov = api.makeJwt("POST", "/vaccination/vc")
        // The fetch request carries the encrypted CI, the DID and whatever adid value is current.
        val coovRequestVo = CoovRequestVo(encryptedCi, did, adid.value, 0, false, null, 0)

        val getVC = MutableLiveData<CoovResponseVo>()
        // Closes the dialog opened in requestVerifyPin just before the fetch is sent.
        stopProgressDialog()
        // A fresh LiveData per call ensures this observer sees only this request's response.
        getVC.observe((this as LifecycleOwner), Observer<CoovResponseVo?> { coovResponseVo ->
            if (coovResponseVo != null) {
                if (coovResponseVo.success == true) {
                    if (coovResponseVo.result != null ) {
                        // Only an ArrayList result is parsed and stored; any other non-null result
                        // still opens the result screen with Atype "3".
                        if (coovResponseVo.result is ArrayList<*>) {
                            PrintLog.e("result = ${(coovResponseVo.result as List<*>)[0]}")
                            setCredential(coovResponseVo.result as ArrayList<String>)
                            // Stored credentials are replaced, not appended to.
                            coovData.removeVCData()
                            coovData.addVCData(coovResponseVo.result as ArrayList<String>)
                        }

                        val intent = Intent(this@CoovAgreementActivity, CoovResultActivity::class.java)
                        intent.putExtra("Atype", "3")
                        intent.putExtra("new", true)
                        startActivity(intent)
                    }
                } else {
                    // On failure, the error must be present or this assertion throws.
                    val code = coovResponseVo.error!!.message

                    // Error codes map to result screens: duplicate gives Atype "2", no record or
                    // patnum gives Atype "1", and every other code goes through retryVC.
                    when (code) {
                        api.errorCodeDuplicate -> {
                            val intent = Intent(this@CoovAgreementActivity, CoovResultActivity::class.java)
                            intent.putExtra("Atype", "2")
                            startActivity(intent)
                        }
                        api.errorNoVaccinationRecord, api.errorPatnum -> {
                            val intent = Intent(this@CoovAgreementActivity, CoovResultActivity::class.java)
                            intent.putExtra("Atype", "1")
                            startActivity(intent)
                        }
                        // These codes, and any unlisted code, start one more revoke-and-fetch
                        // round. After that the confirm button is re-enabled for a manual retry.
                        api.errorUpToDate, api.errorNovc -> {
                            retryVC()
                        }
                        else -> {
                            retryVC()
                        }
                    }
                }
                // The server message is logged whether or not the call succeeded.
                if (coovResponseVo.message != null) {
                    PrintLog.e("message = ${coovResponseVo.message}")
                }
            }
        })
        api.getVC(jwCoov, coovRequestVo, getVC)
    }
    // Starts one more revoke-and-fetch round; after that, re-enables confirm for a manual retry.
    private fun retryVC() {
        // Example: first failure, vcRetried false, so it becomes true and resetVC runs; second
        // failure, vcRetried true, so only confirm is re-enabled.
        if (!vcRetried) { vcRetried = true; resetVC() } else binding.confirmBtn.isEnabled = true
    }

    private fun resetVC() {
        val jwCoov = api.makeJwt("DELETE", "/vaccination/vc")
        // Revocation identifies the user by encrypted CI alone, without DID or adid.
        val coovRequestVo = CoovRequestVo(encryptedCi, null, null, 0, false, null, 0)

        val getVC = MutableLiveData<CoovResponseVo>()
        getVC.observe((this as LifecycleOwner), Observer<CoovResponseVo?> { coovResponseVo ->
            if (coovResponseVo != null) {
                PrintLog.e("result = ${coovResponseVo.success}")
                // Any non-null response, successful or not, clears local VC data and proceeds to
                // the fetch.
                coovData.removeVCData()
                getVC()
            }
        })
        api.revokeVC(jwCoov, coovRequestVo, getVC)
    }
    /**
     * Each string is parsed as a signed JWT and converted to a credential; items that fail to
     * parse or cast are skipped. vcList is not cleared here, so repeated calls keep adding to it.
     */
    private fun setCredential(credential: ArrayList<String>) {
        for (item in credential) {
            try {
                vcList.add(VerifiableSignedJWT.toVerifiable(SignedJWT.parse(item)) as VerifiableCredential)
                PrintLog.e("id = ${vcList[0].id}")
            } catch (e: Exception) {

            }
        }
    }
}

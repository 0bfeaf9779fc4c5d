/*
 * Shows the result of a vaccination-credential registration flow and picks its layout from the
 * "Atype" intent extra. The "another" button starts a fixed chain: resetVC sends a DELETE to
 * revoke the credential, clears the local VC data, then getVC sends a POST for a new one. On
 * success the activity reopens itself as type "3" with "new" set. Both requests share encryptedCi,
 * which onCreate computes once, while the POST also carries did and adid. Every exit path also
 * finishes CoovNotActivity and CoovAgreementActivity through their static references.
 */
package com.prilavia.bpass.activity.coov

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import androidx.core.view.isVisible
import androidx.lifecycle.MutableLiveData
import com.prilavia.bpass.R
import com.prilavia.bpass.activity.base.BaseActivity
import com.prilavia.bpass.api.coovAPI.CoovAPI
import com.prilavia.bpass.api.coovAPI.model.CoovData
import com.prilavia.bpass.api.coovAPI.model.CoovRequestVo
import com.prilavia.bpass.api.coovAPI.model.CoovResponseVo
import com.prilavia.bpass.data.service.ServiceDataSet
import com.prilavia.bpass.databinding.ActivityCoovResultBinding
import com.prilavia.bpass.util.KeepinPreference
import com.prilavia.bpass.util.PrintLog
import com.prilavia.bpass.util.Util
import com.prilavia.metadium.core.crypto.KeyManager
import com.metadium.vc.VerifiableCredential
import com.metadium.vc.VerifiableSignedJWT
import com.nimbusds.jwt.SignedJWT

class CoovResultActivity : BaseActivity() {
    private lateinit var binding: ActivityCoovResultBinding
    /**
     * did is read when the activity object is constructed, before onCreate runs.
     */
    private val did: String = KeyManager.getInstance().getDid(this)
    private lateinit var api:CoovAPI
    private lateinit var coovData:CoovData
    private lateinit var ci: String
    private val vcList = arrayListOf<VerifiableCredential>()
    /**
     * The value comes from the stored preference or from Util.getADID, and getVC reads whatever
     * adid.value holds at call time.
     */
    private val adid = MutableLiveData<String>()
    private var type: String? = null
    /**
     * Selects between two string variants in uiInit, and is true only when getVC relaunches this
     * screen after a successful fetch.
     */
    private var new_:Boolean = false
    private var encryptedCi: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCoovResultBinding.inflate(layoutInflater)
        setContentView(binding.root)
        type = intent.getStringExtra("Atype")
        new_ = intent.getBooleanExtra("new", false)

        // "1" and "4" show the empty layout with a toolbar, "2" the duplicate layout and "3" the
        // ok layout, while any other value or a missing extra shows none of them.
        if (type != null) {
            when(type) {
                "1", "4" -> {
                    binding.toolbar.root.isVisible = true
                    binding.vcEmptyLayout.isVisible = true
                    setActionBar(binding.toolbar, null, true)
                    setActionBarEnableUnderLine(binding.toolbar)
                }
                "2" -> binding.vcDuplicateLayout.isVisible = true
                "3" -> binding.vcOkLayout.isVisible = true
            }
        }

        // A stored ADID is reused; when it is null or empty, Util.getADID is asked to fill the
        // LiveData instead.
        val tmp = KeepinPreference.getInstance(this).getStringValue("adid", null)
        if (tmp.isNullOrEmpty())
            Util.getADID(this@CoovResultActivity, adid)
        else
            adid.value = tmp

        // The !! operator throws if either getInstance returns null.
        api = CoovAPI.getInstance(this)!!
        coovData = CoovData.getInstance(this)!!
        // The "as String" cast throws if the claim is null or not a String.
        ci = ServiceDataSet.getInstance().getClaimOfVc("mobile", "CiCredential") as String
        encryptedCi = api.setEncCi(ci)
        uiInit()
    }
    private fun uiInit() {
        when(type) {
            "4" -> {
                binding.emptyDesc1.text = getString(if(new_) R.string.bpass_coov_refresh_list_desc1
                else R.string.bpass_coov_refresh_list_desc1_1)
                binding.emptyDesc2.isVisible = false
                binding.emptyDesc3.text = getString(if(new_) R.string.bpass_coov_refresh_list_desc2
                else R.string.bpass_coov_refresh_list_desc2_1)
            }
            "3" -> {
                val spString = getString(if(new_) R.string.bpass_coov_register_ok_desc1
                else R.string.bpass_coov_register_ok_desc1_1)
                val ss = SpannableStringBuilder(spString)
                // Bolds the first 20 characters of whichever ok string was chosen.
                ss.setSpan(StyleSpan(Typeface.BOLD), 0, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                binding.okDesc.text = ss
            }
        }

        // The ok button closes the earlier flow screens, then opens CoovMainActivity in place of
        // this one.
        binding.resultOk.setOnClickListener {
            CoovNotActivity.activity?.finish()
            CoovAgreementActivity.activity?.finish()

            val intent = Intent(this@CoovResultActivity, CoovMainActivity::class.java)
            startActivity(intent)
            finish()
        }

        binding.emptyOk.setOnClickListener {
            CoovNotActivity.activity?.finish()
            CoovAgreementActivity.activity?.finish()
            finish()
        }

        binding.anotherCancel.setOnClickListener {
            CoovNotActivity.activity?.finish()
            CoovAgreementActivity.activity?.finish()
            finish()
        }

        // Starts the revoke-then-fetch chain, and getVC stops this progress dialog.
        binding.anotherOk.setOnClickListener {
            showProgressDialog()
            resetVC()
        }
    }

    private fun getVC() {
        val jwt = api.makeJwt("POST", "/vaccination/vc")
        val vo = CoovRequestVo(encryptedCi, did, adid.value, 0, false, null, 0)
        val res = MutableLiveData<CoovResponseVo>()
        // The dialog is stopped while the request is still being set up, before any response
        // arrives.
        stopProgressDialog()
        res.observe(this) {
            if(it != null) {
                if(it.result != null) {
                    // A list result counts as success: the VC strings are stored, the flow screens
                    // closed, and a new instance of this activity opens with Atype "3" and
                    // new=true.
                    if(it.result is ArrayList<*>) {
                        PrintLog.e("result = " + (it.result as List<*>)[0])
                        coovData.addVCData(it.result as ArrayList<String>)

                        val intent = Intent(this@CoovResultActivity, CoovResultActivity::class.java)

                        CoovNotActivity.activity?.finish()
                        CoovAgreementActivity.activity?.finish()
                        intent.putExtra("Atype","3")
                        intent.putExtra("new", true)
                        startActivity(intent)
                        finish()
                    } else {
                        // Both branches clear the stored VC data and close the screen, and the !!
                        // operator throws if error is null.
                        if(it.error!!.message == api.errorCodeDuplicate) {
                            coovData.removeVCData()
                            finish()
                        } else {
                            coovData.removeVCData()
                            finish()
                        }
                    }
                }
                // The message is logged whether or not a result was present.
                if(it.message != null) {
                    PrintLog.e("message = " + it.message)
                }
            }
        }
        api.getVC(jwt, vo, res)
    }

    private fun setCredential(res: ArrayList<String>) {
        res.forEach {
            try {
                // Each string is parsed as a signed JWT and converted to a credential, and any
                // parse or conversion exception is swallowed so that entry is skipped.
                val vc = VerifiableSignedJWT.toVerifiable((SignedJWT.parse(it)))
                    ?: throw NullPointerException("null cannot be cast to non-null type com.metadium.vc.VerifiableCredential")
                vcList.add(vc as VerifiableCredential)
                PrintLog.e("id = " + vcList[0].id)
            } catch (e: Exception) {
            }
        }
    }

    private fun resetVC() {
        val jwt = api.makeJwt("DELETE", "/vaccination/vc")
        // The revoke request carries only the encrypted ci, with no did or adid.
        val vo = CoovRequestVo(encryptedCi, null, null, 0, false, null, 0)
        val res = MutableLiveData<CoovResponseVo>()
        // Any non-null response, whatever its success flag, clears the local VC data and moves on
        // to getVC.
        res.observe(this) {
            if(it != null) {
                PrintLog.e("result = " + it.success)
                coovData.removeVCData()
                getVC()
            }
        }
        api.revokeVC(jwt,vo,res)
    }

    override fun onBackPressed() {
        // Only types "1" and "4" close the flow on back; super is not called, so for other types
        // the back press does nothing.
        when(type) {
            "1","4" -> {
                CoovNotActivity.activity?.finish()
                CoovAgreementActivity.activity?.finish()
                finish()
            }
        }
    }
}

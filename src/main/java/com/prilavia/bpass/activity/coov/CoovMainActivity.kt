/*
 * Shows the user's stored vaccination credentials as swipeable cards, checks the first one with
 * the server, and lets the user fetch them again after an authentication screen. onCreate reads
 * the stored JWT strings from CoovData and parses each into a VerifiableCredential. It builds the
 * card list sorted by dose number and asks the server whether the first credential is still valid.
 * The refresh button launches CoovRequestAuthActivity through requestVerifyPin, and a RESULT_OK
 * leads to getVC, which stores the returned credentials and moves on to CoovResultActivity. Server
 * replies arrive through MutableLiveData objects observed with this activity as lifecycle owner,
 * so observers stop when the activity is destroyed.
 */
package com.prilavia.bpass.activity.coov

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.MutableLiveData
import androidx.viewpager2.widget.ViewPager2
import com.prilavia.android.util.ViewUtils
import com.prilavia.bpass.R
import com.prilavia.bpass.activity.base.BaseActivity
import com.prilavia.bpass.adapter.CoovCardInfoAdapter
import com.prilavia.bpass.api.coovAPI.CoovAPI
import com.prilavia.bpass.api.coovAPI.model.CoovData
import com.prilavia.bpass.api.coovAPI.model.CoovRequestVo
import com.prilavia.bpass.api.coovAPI.model.CoovResponseVo
import com.prilavia.bpass.data.CommonServicePreference
import com.prilavia.bpass.data.service.ServiceDataSet
import com.prilavia.bpass.databinding.ActivityCoovMainBinding
import com.prilavia.bpass.util.KeepinPreference
import com.prilavia.bpass.util.PrintLog
import com.prilavia.bpass.util.Util
import com.prilavia.metadium.core.crypto.KeyManager
import com.metadium.vc.VerifiableCredential
import com.nimbusds.jwt.SignedJWT
import kotlin.math.absoluteValue
import kotlin.math.max

class CoovMainActivity : BaseActivity() {
    /**************************************************
     * variable declaration area
     **************************************************/
    private lateinit var binding: ActivityCoovMainBinding
    private lateinit var adapter: CoovCardInfoAdapter
    private val did: String = KeyManager.getInstance().getDid(this)
    private lateinit var ci : String
    private var encryptedCi : String? = null
    private lateinit var api : CoovAPI
    /**
     * Filled in onCreate from the cached "adid" preference or by Util.getADID; getVC sends
     * whatever value it holds at that moment, which may still be null.
     */
    private val adid : MutableLiveData<String> = MutableLiveData()
    private var list : ArrayList<String>? = null
    private lateinit var coovData : CoovData
    /**
     * Shared with every adapter instance: it is filled and sorted once in onCreate, and onResume
     * builds a new adapter over this same list.
     */
    private val card = ArrayList<CoovInfoVos>()
    /**
     * Registered as a field initializer because the result API requires registration before the
     * activity is started; only RESULT_OK from the auth screen triggers a new credential request.
     */
    private val requestVerifyPin = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            PrintLog.e("auth OK")
            showProgressDialog()
            getVC()
        } else {
            PrintLog.e("cancel")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        /**************************************************
         * constructor area
         **************************************************/
        super.onCreate(savedInstanceState)
        binding = ActivityCoovMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The !! throws if no CoovAPI instance is returned, so every later api call may assume a
        // non-null value.
        api = CoovAPI.getInstance(this)!!


        /**************************************************
         * set event area
         **************************************************/
        binding.closeBtn.setOnClickListener {
            exitDialog()
        }

        binding.qrScan.setOnClickListener {
            val i = Intent(this@CoovMainActivity, CoovQRCodeScanActivity::class.java)
            startActivity(i)
        }



        /**************************************************
         * onCreate initialization area
         **************************************************/
        ci = ServiceDataSet.getInstance().getClaimOfVc("mobile", "CiCredential") as String
        // The encrypted value is kept for the credential request in getVC.
        encryptedCi = api.setEncCi(ci)

        coovData = CoovData.getInstance(this)!!
        list = coovData.getAllVCData()


        // Each stored entry must be a serialized signed JWT; SignedJWT.parse throws a
        // ParseException on malformed text, which aborts onCreate.
        list!!.forEach {
            val vc = VerifiableCredential(SignedJWT.parse(it))
            card.add(CoovInfoVos(vc.getCredentialSubject<Map<String, *>>()))
        }
        // Sorting runs before the adapter is created so that page order matches it, e.g. dose
        // numbers 1, 3, 2 become pages 3, 2, 1.
        sortDataCard()
        checkVerifyVc()
        adapter = CoovCardInfoAdapter(this, card)

        binding.cardviewpager.adapter = this.adapter


        binding.cardviewpager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // Keeping three pages on each side laid out lets the page transformer move neighbours that
        // would otherwise not be attached yet.
        binding.cardviewpager.offscreenPageLimit = 3
        binding.cardviewpager.clipToPadding = false
        binding.indicator.setViewPager(binding.cardviewpager)
        // The indicator observes adapter changes so its dots follow inserts and removals without
        // being rebound.
        adapter.registerAdapterDataObserver(binding.indicator.adapterDataObserver)


        val defADID = KeepinPreference.getInstance(this).getStringValue("adid", null)
        if (defADID.isNullOrEmpty()) {
            Util.getADID(this, adid)
        } else {
            adid.value = defADID
        }
        // shift neighbouring pages horizontally so that they peek in beside the current card
        binding.cardviewpager.setPageTransformer { page, position ->
            val offsetPx = ViewUtils.dp2px(this, 8f)
            val scale = position.absoluteValue
            // Because scale is never negative, 1 - scale is at most 1 and factor is always 1, so
            // the pageWidth term is zero; with marginStart 16px and position 1 the page shifts by
            // -32px, and the current page (position 0) does not move.
            val factor = max(1f, 1 - scale)
            val horizontalMargin = (page.layoutParams as ViewGroup.MarginLayoutParams).marginStart.toFloat()
            val pageWidth = (page.width - offsetPx * 2)

            page.translationX = -position * (pageWidth * (1 - factor) / 2 + horizontalMargin * 2)
        }

        // Jumps without animation to the saved card index so the screen opens on that card and not
        // on page 0.
        val index = CommonServicePreference(this).getBusanCitizenCardIndex()
        binding.cardviewpager.setCurrentItem(index, false)

        /**************************************************
         * set event area
         **************************************************/
        binding.refreshbtn.setOnClickListener {
            startAuthActivity()
        }

        binding.coovMore.setOnClickListener {
            startCoovMoreActivity()
        }
    }


    /**
     * Back goes through the same confirmation dialog as the close button instead of finishing at
     * once.
     */
    override fun onBackPressed() {
        exitDialog()
    }

    override fun onResume() {
        super.onResume()
        // The current page is read before the adapter is replaced, because setting a new adapter
        // resets the pager's position.
        val current = binding.cardviewpager.currentItem
        adapter = CoovCardInfoAdapter(this, card)
        binding.cardviewpager.adapter = this.adapter
        binding.cardviewpager.setCurrentItem(current, false)
        adapter.notifyDataSetChanged()
    }

    /**
     * Only the first stored credential is checked, and the request carries only its id; an invalid
     * reply deletes all stored credential data and shows a dialog whose OK closes the screen.
     */
    private fun checkVerifyVc() {
        val vc = VerifiableCredential(SignedJWT.parse(list?.get(0)))

        PrintLog.e("id = " + vc.id)
        val request = CoovRequestVo(null, vc.id, null, 0, false, null, 0)
        val response = MutableLiveData<CoovResponseVo>()

        response.observe(this) {
            if(!it!!.isValid) {
                coovData.removeVCData()
                coovDialog("1", getString(R.string.bpass_coov_revoke))
            }
        }

        // The JWT is built for the same method and path as the request it accompanies, so both
        // must change together.
        val jwt = api.makeJwt("POST", "/verify/did")
        api.verifyVC(jwt, request , response)
    }

    /**
     * Not cancelable by back or outside touch, so the user must choose: OK finishes the activity,
     * cancel leaves it open.
     */
    private fun exitDialog() {
        val builder = AlertDialog.Builder(this, R.style.MyDialogTheme)
        builder.setMessage(R.string.coov_finish)
        builder.setCancelable(false)
        builder.setPositiveButton(R.string.ok) { dialog, _ ->
            dialog.dismiss()
            finish()
        }
        builder.setNegativeButton(R.string.cancel) { dialog, _ ->
            dialog.cancel()
        }
        builder.show()
    }

    private fun sortDataCard() {
        // sortedByDescending is stable, so cards with equal doseNum keep their stored order; the
        // sorted result is a separate list, which makes clearing card below safe for the copy.
        val result = card.sortedByDescending { it.doseNum }
        val temp = ArrayList<CoovInfoVos>(result)
        card.clear()
        card.addAll(temp)
    }

    /**
     * Sends encryptedCi, did and adid. A successful list result is saved, CoovResultActivity opens
     * with Atype "3" and new false, and this activity finishes. A duplicate error code instead
     * deletes the stored data and closes through the dialog.
     */
    private fun getVC() {
        val jwt = api.makeJwt("POST", "/vaccination/vc")
        val response = MutableLiveData<CoovResponseVo>()
        val request = CoovRequestVo(encryptedCi, did, adid.value, 0, false, null, 0)
        stopProgressDialog()

        response.observe(this@CoovMainActivity) {
            // A null reply is ignored, leaving the screen unchanged.
            if(it == null) { return@observe }
            if(it.success) {
                if (it.result != null && it.result is ArrayList<*>) {
                    PrintLog.e("result = " + (it.result as List<*>)[0])
                    coovData.addVCData(it.result as ArrayList<String>)
                    val intent = Intent(this@CoovMainActivity, CoovResultActivity::class.java)
                    intent.putExtra("Atype", "3")
                    intent.putExtra("new", false)
                    startActivity(intent)
                    finish()
                }
            } else {
                val err = it.error
                // The !! assumes every unsuccessful reply carries an error object; without one
                // this observer throws.
                if(err!!.message ==api.errorCodeDuplicate) {
                    coovData.removeVCData()
                    coovDialog("1", getString(R.string.bpass_coov_revoke))
                }
            }
            if (it.message != null) {
                PrintLog.e("message = " + it.message)
            }
        }

        api.getVC(jwt, request, response)
    }

    private fun resetVC() {
        val jwt = api.makeJwt("DELETE", "/vaccination/vc")
        val request = CoovRequestVo(encryptedCi, null, null, 0, false, null, 0)
        val response = MutableLiveData<CoovResponseVo>()

        response.observe(this) { data: CoovResponseVo? ->
            if (data == null) {
                return@observe
            }
            if (data.result != null && data.result is String) {
                PrintLog.e("result = " + data.result)
                if (data.result == api.success) {
                    getVC()
                }
            }
            if (data.apiStatus != null) {
                PrintLog.e("apiStatus = " + data.apiStatus)
            }
            if (data.messageCode != null) {
                PrintLog.e("messageCode = " + data.messageCode)
            }
            if (data.message != null) {
                PrintLog.e("message = " + data.message)
            }

            coovData.removeVCData()
        }

        api.revokeVC(jwt, request, response)
    }


    /**
     * The result of this launch is handled by requestVerifyPin, not by onActivityResult.
     */
    private fun startAuthActivity() {
        val intent = Intent(this, CoovRequestAuthActivity::class.java)
        intent.putExtra("new", false)
        requestVerifyPin.launch(intent)
    }

    private fun startCoovMoreActivity() {
        val intent = Intent(this, CoovMoreActivity::class.java)
        startActivity(intent)
    }

    // type "1": OK closes the activity and no cancel button is shown
    private fun coovDialog(type: String, content: String) {
        val builder = AlertDialog.Builder(this@CoovMainActivity, R.style.MyDialogTheme)
        // setCancelable(false) is applied before this flag changes, so the dialog is never
        // cancelable; the flag only decides whether a cancel button is added.
        var cancelable = false
        builder.setCancelable(cancelable)
        builder.setMessage(content)
        if (type == "1") {
            cancelable = true
        } else {
            builder.setMessage(content)
        }
        builder.setPositiveButton(R.string.ok) { dialog, which ->
            dialog.dismiss()
            if (type == "1") {
                finish()
            }
        }
        // For types other than "1" both buttons are shown: OK only dismisses, while cancel
        // dismisses and finishes the activity.
        if (!cancelable) {
            builder.setNegativeButton(R.string.cancel) { dialog, which ->
                dialog.cancel()
                finish()
            }
        }
        builder.show()
    }
}

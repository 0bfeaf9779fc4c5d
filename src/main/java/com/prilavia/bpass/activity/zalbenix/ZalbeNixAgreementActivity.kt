/*
 * Shows a list of service terms for the user to accept and reports acceptance back to the caller.
 * Loading starts from onCreate or successServerStatus: getTerms asks zalbeNixHce for a terms URL,
 * fetches the license JSON over HTTP, and then, on the UI thread, builds one row per license
 * through addAgreeDetail and wires the buttons in uiInit. agreeLayoutList holds every built row
 * and is read by the check-state helpers and by agreeLicenses. Row clicks recompute the agree-all
 * box and the confirm button. Confirm either returns RESULT_OK at once or submits the license
 * sequences off the UI thread.
 */
package com.prilavia.bpass.activity.zalbenix

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.prilavia.bpass.R
import com.prilavia.bpass.activity.zalbenix.base.ZalbeNixBaseActivity
import com.prilavia.bpass.databinding.ActivityZalbeNixAgreementBinding
import com.prilavia.bpass.databinding.ZalbenixAgreementDescBinding
import com.prilavia.bpass.util.OnSingleClickListener
import com.prilavia.bpass.widget.ToastUtils
import com.prilavia.zalbenix.response.LicenseList
import com.mideren.zalbenix.cardservice.hce.common.ZalbeNixListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class ZalbeNixAgreementActivity : ZalbeNixBaseActivity() {
    private lateinit var binding: ActivityZalbeNixAgreementBinding
    /**
     * One entry per row built by addAgreeDetail, in the order the server listed them, and cleared
     * before each reload.
     */
    var agreeLayoutList = ArrayList<AgreeLayoutData>()
    /**
     * Empty means no filter: every license is shown and confirm finishes at once with RESULT_OK.
     */
    lateinit var requestLicenseCodes : List<String>

    companion object{
        private const val PARAM_LICENSE_CODES = "license_codes"

        // Without the extra, requestLicenseCodes becomes empty, so all licenses are listed.
        fun create(context : Context) : Intent {
            return Intent(context, ZalbeNixAgreementActivity::class.java)
        }

        fun create(context : Context, licenseCodes : Array<String>) : Intent {
            return Intent(context, ZalbeNixAgreementActivity::class.java).apply {
                putExtra(PARAM_LICENSE_CODES,licenseCodes)
            }
        }
    }

    /**
     * Pairs a row's views with the license it shows, so check state can be matched to chkYn and
     * contentSeq.
     */
    data class AgreeLayoutData(var binding : ZalbenixAgreementDescBinding, var licenseData : LicenseList.License)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityZalbeNixAgreementBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setActionBar(binding.toolbar, getString(R.string.service_policy), true)

        val licenseCodes = intent.getStringArrayExtra(PARAM_LICENSE_CODES)
        requestLicenseCodes = licenseCodes?.toList() ?: listOf()


        /**
         * The dialog is closed by getTerms' HTTP callbacks, so it stays up until the terms request
         * ends.
         */
        showProgressDialog()
        /**
         * When issued, loading is left to successServerStatus, which calls getTerms only when
         * start is true; otherwise loading begins here.
         */
        if (!zalbeNixHce.isIssuedStatus) {
            getTerms()
        }

    }

    override fun needCheckServerStatus(): Boolean {
        return zalbeNixHce.isIssuedStatus
    }

    override fun successServerStatus(start: Boolean) {
        if (start) {
            getTerms()
        }
    }


    internal fun uiInit(){
        binding.confirmBtn.setOnClickListener(object : OnSingleClickListener(){
            override fun onSingleClick(v: View) {
                // With no requested codes, nothing is submitted from here.
                if(requestLicenseCodes.isEmpty()) {
                    setResult(Activity.RESULT_OK)
                    finish()
                }else{
                    // agreeLicenses does its network work on the calling thread, so it is started
                    // on a new thread to keep it off the UI thread.
                    Thread{
                        agreeLicenses()
                    }.start()
                }
            }

        })

        // Toggles the agree-all box and sets every row to match. Setting isChecked in code does
        // not fire the rows' click listeners, so setAgreeCheck is not rerun; the confirm button
        // instead follows checkAgreeAll through the listener below.
        binding.agreeAllLayout.setOnClickListener(object: View.OnClickListener{
            override fun onClick(p0: View?) {
                if(binding.checkAgreeAll.isChecked){
                    binding.checkAgreeAll.isChecked = false
                    binding.agreeAllLayout.setBackgroundResource(R.drawable.button_round_rect_unselect)
                    agreeLayoutList.forEach {
                        it.binding.checkAgree.isChecked = false
                    }
                }else{
                    binding.checkAgreeAll.isChecked = true;
                    binding.agreeAllLayout.setBackgroundResource(R.drawable.button_round_rect_select)
                    agreeLayoutList.forEach {
                        it.binding.checkAgree.isChecked = true
                    }
                }

            }

        })


        // Fires only on a state change, including changes made by setAgreeAllCheck.
        binding.checkAgreeAll.setOnCheckedChangeListener { button, isChecked ->
            binding.confirmBtn.isEnabled = isChecked
        }

    }

    /**
     * Marks agree-all checked only when no row is unchecked: rows checked, checked, unchecked give
     * false, and no rows at all give true.
     */
    internal fun setAgreeAllCheck(){
        var existUnChecked = false
        agreeLayoutList.forEach {
            if(!it.binding.checkAgree.isChecked){
                existUnChecked = true
            }
        }

        binding.checkAgreeAll.isChecked = !existUnChecked
        if(!existUnChecked){
            binding.agreeAllLayout.setBackgroundResource(R.drawable.button_round_rect_select)

        }else{
            binding.agreeAllLayout.setBackgroundResource(R.drawable.button_round_rect_unselect)
        }

    }

    /**
     * Only rows whose chkYn is "Y" count, so optional rows never block confirm; with no mandatory
     * rows, confirm is enabled.
     */
    internal fun setAgreeCheck(){

        var existUnChecked = false
        val mandatoryAgree = agreeLayoutList.filter { (it.licenseData.chkYn == "Y") }

        mandatoryAgree.forEach {
            if(!it.binding.checkAgree.isChecked){
                existUnChecked = true
            }
        }
        binding.confirmBtn.isEnabled = !existUnChecked
    }

    private fun startDetailActivity(data : LicenseList.License){
        startActivity(ZalbeNixAgreementDetailActivity.create(this, data.contentText))
    }

    private fun getTerms(){
        zalbeNixHce.getZalbenixTermsUrl(object: ZalbeNixListener {
            override fun onResult(kind: Int, code: Int, msg: String?) {
                if (code == 0){
                    // The terms response is read as a flat string map, and only its url key is
                    // used.
                    val json = Gson().fromJson(msg, object : TypeToken<Map<String, String>>() {}.type) as Map<String, String>
                    json["url"]?.let { it ->
                        log("이용약관 url = $it")
                        OkHttpClient().newCall(Request.Builder()
                            .get().url(it).build())
                            .enqueue(object: Callback{
                                override fun onFailure(call: Call, e: IOException) {
                                    stopProgressDialog()
                                }

                                // Runs on an OkHttp worker thread, so view changes are posted with
                                // runOnUiThread.
                                override fun onResponse(call: Call, response: Response) {
                                    stopProgressDialog()
                                    val body = response.body
                                    if(response.isSuccessful && body != null){

                                        val jsonResponse = body.string()

                                        val zalbenixAgreeDataList = Gson().fromJson(jsonResponse, LicenseList::class.java).zalbenixAgreeDataList
                                        // Cleared before rebuilding so a repeated load does not
                                        // keep entries from an earlier response.
                                        agreeLayoutList.clear()
                                        runOnUiThread {
                                            zalbenixAgreeDataList.forEach{
                                                // A license is kept when no filter was given or when
                                                // its contentSeq is among the requested codes. For
                                                // example, codes ["2"] keep only the entry whose
                                                // contentSeq is "2".
                                                if(requestLicenseCodes.isEmpty()  || requestLicenseCodes.contains(it.contentSeq)) {
                                                    addAgreeDetail(it)
                                                }
                                            }
                                            // Listeners are set after the rows exist, since
                                            // agree-all iterates agreeLayoutList.
                                            uiInit()
                                        }
                                    } else {
                                        // Closes the response here; the success path consumes it
                                        // through body.string().
                                        response.close()
                                    }
                                }

                            })
                    }
                }
            }

        })
    }

    internal fun addAgreeDetail(license : LicenseList.License){
        val innerBinding = ZalbenixAgreementDescBinding.inflate(LayoutInflater.from(binding.root.context))
        // Each row fills the container width and wraps its height.
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT)

        innerBinding.root.apply {
            this.layoutParams = params
        }

        agreeLayoutList.add(AgreeLayoutData(innerBinding,license))
        binding.agreementLayout.addView(innerBinding.root)

        // The label is the title followed by the mandatory or optional marker, chosen by chkYn.
        innerBinding.checkDesc.text = "${license.contentTitle} ${getString(if(license.chkYn == "Y") R.string.bpass_traffic_agreement_mandatory else R.string.bpass_traffic_agreement_option)}"

        innerBinding.checkAgree.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                innerBinding.checkAgree.isChecked = innerBinding.checkAgree.isChecked
                // Order matters: setAgreeAllCheck may flip checkAgreeAll, whose listener sets
                // confirm from it, and setAgreeCheck then overrides that with the mandatory-only
                // rule.
                setAgreeAllCheck()
                setAgreeCheck()
            }

        })

        innerBinding.checkDesc.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // Tapping the label, not the box, opens the license's full text.
                startDetailActivity(license)
            }

        })
    }

    internal fun agreeLicenses(){
        val networkProcess = Runnable {

            // Joins the contentSeq of every built row, checked or not, with commas: seqs 1, 3, 5
            // give "1,3,5". At least one row must exist, since the trailing comma is removed by
            // index.
            var sb = StringBuilder()
            agreeLayoutList.forEach {
                sb.append(it.licenseData.contentSeq).append(",")
            }
            sb.deleteCharAt(sb.length -1 )

            // With no filter, the full provision call is made with the user's stored auth data;
            // with a filter, the selection call sends only the sequences.
            if(requestLicenseCodes.isEmpty()) {
                runOnUiThread { showProgressDialog() }
                zalbeNixHce.setPersonalProvision(
                    authData(this, "gender"),
                    authData(this, "name"),
                    authData(this, "birth"),
                    authData(this, "ci"),
                    sb.toString(),
                    object : ZalbeNixListener {
                        override fun onResult(kind: Int, code: Int, msg: String?) {

                            // The listener's thread is not assumed, so every UI step is posted to
                            // the main thread.
                            runOnUiThread {
                                stopProgressDialog()
                            }

                            // Success returns RESULT_OK to the caller; failure shows the message
                            // and keeps the screen open.
                            if (0 == code) {
                                runOnUiThread {
                                    setResult(Activity.RESULT_OK)
                                    finish()
                                }

                            } else {

                                runOnUiThread { ToastUtils.show(this@ZalbeNixAgreementActivity, msg) }
                            }

                        }

                    })
            }else{
                runOnUiThread { showProgressDialog() }
                zalbeNixHce.setPersonalProvisionSelection(
                    sb.toString(),
                    object : ZalbeNixListener {
                        override fun onResult(kind: Int, code: Int, msg: String?) {

                            runOnUiThread {
                                stopProgressDialog()
                            }

                            if (0 == code) {
                                runOnUiThread {
                                    setResult(Activity.RESULT_OK)
                                    finish()
                                }
                            } else {
                                runOnUiThread { ToastUtils.show(this@ZalbeNixAgreementActivity, msg) }
                            }

                        }

                    })
            }
        }

        // run() executes on the current thread; no new thread is started here.
        networkProcess.run()
    }

}

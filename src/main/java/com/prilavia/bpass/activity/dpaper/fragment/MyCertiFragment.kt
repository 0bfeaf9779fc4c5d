/*
 * Shows the user's issued documents in a selectable list and lets them view, delete or send them,
 * backed by a document API and a wallet address read from secure preferences. onCreateView sets up
 * an observer on listData and schedules getMyCertiData 300 ms later. That method's result fills
 * listData, which builds the header, buttons and adapter the first time and hands the list to the
 * adapter after that. The init flag decides between those two paths and also whether onResume
 * clears selections. Every API call reports through a fresh MutableLiveData whose observer handles
 * success codes, error messages and null responses.
 */
package com.prilavia.bpass.activity.dpaper.fragment

import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.prilavia.bpass.BPassApplication
import com.prilavia.bpass.R
import com.prilavia.bpass.activity.base.BaseActivity
import com.prilavia.bpass.activity.dpaper.EDocActivity
import com.prilavia.bpass.activity.dpaper.WalletCertificateActivity
import com.prilavia.bpass.activity.dpaper.WalletDPaperSendActivity
import com.prilavia.bpass.activity.dpaper.adapter.MyCertificationRecyclerViewAdapter
import com.prilavia.bpass.api.dpaper.DPaperAPI
import com.prilavia.bpass.api.dpaper.model.DPaperResponseVo
import com.prilavia.bpass.api.dpaper.model.DeleteElecDocIssueListBody
import com.prilavia.bpass.api.dpaper.model.DistributionsVo
import com.prilavia.bpass.api.dpaper.model.DocIdVo
import com.prilavia.bpass.api.dpaper.model.InquireElecDocIssueListQuery
import com.prilavia.bpass.api.dpaper.model.InquireElecDocIssueListResponse
import com.prilavia.bpass.api.dpaper.model.ViewElecDocQuery
import com.prilavia.bpass.api.dpaper.model.ViewElecDocResponse
import com.prilavia.bpass.databinding.FragmentMyCertiBinding
import com.prilavia.bpass.util.KeepinPreference
import com.prilavia.bpass.util.PrintLog
import com.prilavia.bpass.util.TimeConvert
import com.prilavia.bpass.util.Util

/**
 * The adapter receives this fragment, and the public methods sendEDocActivity, setBottomLayout,
 * deleteDPapers and walletCreateDialog can be called from outside it.
 */
class MyCertiFragment : Fragment() {
    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var ecdwAdres:String
    /**
     * Starts true. It is set to false only after a successful delete or before opening the send
     * screen. When false, later list updates go to adapter.setItem instead of rebuilding the
     * views, and onResume skips clearing selections.
     */
    private var init = true
    /**
     * Tracks the header toggle state. It starts false, and each tap on the fold button flips it.
     */
    private var fold = false
    lateinit var binding: FragmentMyCertiBinding
    lateinit var api: DPaperAPI
    /**
     * Filled from the response's totRow before listData is set, so the header count is ready when
     * the observer runs initTopLayout.
     */
    var totalItemCount = 0
    /**
     * Single source for the list UI. Setting its value triggers the observer registered in
     * onCreateView.
     */
    var listData = MutableLiveData<ArrayList<DistributionsVo>>()
    var adapter:MyCertificationRecyclerViewAdapter?=null

    companion object {
        /**
         * Attaches an empty argument bundle. No arguments are read by the shown code.
         */
        fun newInstance(): MyCertiFragment {
            val fragment = MyCertiFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * While init is still true, returning to this screen clears every checked flag, refreshes the
     * adapter and disables the bottom buttons.
     */
    override fun onResume() {
        PrintLog.e("onResume")
        if (init) {
            listData.value?.forEach {
                if (it.checkItem){
                    it.checkItem=false
                }
            }
            adapter?.notifyDataSetChanged()
            initBottomLayout()
        }
        super.onResume()
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentMyCertiBinding.inflate(inflater, container, false)
        api = DPaperAPI.getInstance(requireContext())!!
        sharedPreferences= KeepinPreference.getInstance(requireContext()).secureSharedPreferences
        ecdwAdres = sharedPreferences.getString("ecdwAdres",null).toString()
        // An empty or null list shows the empty view. Otherwise, while init is true, the header,
        // buttons and recycler view are built from scratch. Once init is false, only the adapter's
        // items are replaced.
        listData.observe(viewLifecycleOwner, Observer {
            if (it == null || it.isEmpty()) {
                binding.authHistoryLayout.visibility = View.GONE
                binding.empty.visibility = View.VISIBLE
            } else if (init) {
                binding.authHistoryLayout.visibility = View.VISIBLE
                binding.empty.visibility = View.GONE
                initTopLayout(totalItemCount)
                initBottomLayout()
                initRecyclerView()
            } else adapter?.setItem(it)

            it?.let { list ->
                PrintLog.e("it is null 2")
                if (init) {
                    if (list.isEmpty()) {
                        PrintLog.e("it is null 3")
                        binding.authHistoryLayout.visibility = View.GONE
                        binding.empty.visibility = View.VISIBLE
                    } else {
                        binding.authHistoryLayout.visibility = View.VISIBLE
                        binding.empty.visibility = View.GONE
                        initTopLayout(totalItemCount)
                        initBottomLayout()
                        initRecyclerView()
                    }
                } else adapter?.setItem(list)
            }
        })

        // The fetch is delayed 300 ms. The isAdded and view checks stop it from running once the
        // fragment has been detached or its view destroyed in the meantime.
        Handler(Looper.getMainLooper()).postDelayed({
            if (isAdded && view != null) getMyCertiData()
        },300)
        binding.registerBtn.setOnClickListener {
            val check = Util.getInstallPackage(requireContext(),"kr.go.minwon.m")
            PrintLog.e("check = $check")
            if (check){
                requireContext().apply {
                    val launchIntent = packageManager.getLaunchIntentForPackage("kr.go.minwon.m")
                    launchIntent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    this@MyCertiFragment.startActivity(launchIntent)
                }
            }else{
                val appPackageName="kr.go.minwon.m"
                val url = "market://details?id=${appPackageName}"
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(url)
                )

                startActivity(intent)
            }
        }
        return binding.root
    }

    /**
     * Builds the total-count header and wires the fold toggle.
     */
    private fun initTopLayout(size: Int) {
        val title = getString(R.string.dpaper_certi_total_count, size)
        val ssTitle = SpannableString(title)
        // The accent color covers characters from index 2 up to, but not including, the last
        // character. For a 10-character title, that is indices 2 through 8.
        ssTitle.setSpan(
            ForegroundColorSpan(
                ResourcesCompat.getColor(
                    requireContext().resources,
                    R.color.colorAccent,
                    null
                )
            ), 2, ssTitle.length - 1,
            0
        )

        binding.totalCout.text = ssTitle
        binding.totalCout.visibility = View.VISIBLE
        // Each tap flips fold, then swaps the label, text color and right-hand arrow. It calls
        // Util.setDivider twice with the spacing and color pair for the new state, then tells the
        // adapter via setFold.
        binding.fold.setOnClickListener {
            if (!fold) {
                fold = true
                binding.fold.apply {
                    text = getString(R.string.dpaper_certi_close)
                    setTextColor(
                        ResourcesCompat.getColor(
                            resources,
                            R.color.colorAccent,
                            null
                        )
                    )
                    setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.ic_arrow_close_s
                        ),
                        null
                    )
                }
                Util.setDivider(
                    requireContext(),
                    binding.certiList,
                    12F,
                    0F,
                    R.color.whiteTextColor
                )
                Util.setDivider(
                    requireContext(),
                    binding.certiList,
                    1F,
                    24F,
                    R.color.dpaper_divider_color
                )
            } else {
                fold = false
                binding.fold.apply {
                    text = getString(R.string.dpaper_certi_expand)
                    setTextColor(
                        ResourcesCompat.getColor(
                            resources,
                            R.color.colorPrimaryDark,
                            null
                        )
                    )
                    setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.ic_arrow_open_s
                        ),
                        null
                    )
                }

                Util.setDivider(
                    requireContext(),
                    binding.certiList,
                    1F,
                    24F,
                    R.color.whiteTextColor
                )
                Util.setDivider(
                    requireContext(),
                    binding.certiList,
                    12F,
                    0F,
                    R.color.lineColor
                )
            }
            adapter?.setFold()

        }
    }

    /**
     * Puts the bottom bar into its disabled state and installs the click handlers. It runs at
     * first build, on resume while init is true, and whenever no item is checked.
     */
    fun initBottomLayout() {
        binding.buttonDivider.visibility=View.VISIBLE
        binding.delete.apply {
            isEnabled=false
            setTextColor(ContextCompat.getColor(context,R.color.whiteTextColor))
            setOnClickListener {
                val popupMsg = getString(R.string.dpaper_delete)
                // Asks for confirmation with two buttons. Only the OK path reaches the click
                // callback.
                walletCreateDialog(popupMsg, true, object : DialogListener {
                    override fun click() {
                        PrintLog.e("ON click ")
                        val checkData = adapter?.checkDocId
                        // The buttons are reset before the delete request is sent. The checked ids
                        // were already read into checkData.
                        initBottomLayout()
                        if (!checkData!!.isEmpty()){
                            deleteDPapers(checkData)
                        }
                    }
                })

            }
        }
        // Only the send button swaps its background drawable between disabled and enabled. The
        // delete button changes only its enabled flag and text color.
        binding.send.apply {
            isEnabled=false
            setTextColor(ContextCompat.getColor(context,R.color.whiteTextColor))
            setBackgroundResource(R.drawable.button_rect_disable)
            setOnClickListener {
                val checkData = adapter?.checkData
                // The checked items are serialized to JSON with the application's Gson instance
                // and passed to the send screen as the "checkData" extra.
                val jsonData = BPassApplication.gson.toJson(checkData)
                if (checkData!!.isNotEmpty()){
                    // Sending proceeds only if no checked item is expired. The message differs for
                    // one checked item versus several.
                    if (checkExpireDate()){
                        sendDPapersActivity(jsonData)
                    }else{
                        if (checkData.size>1){
                            walletCreateDialog(getString(R.string.dpaper_expired_popup),false,null)
                        }else walletCreateDialog(getString(R.string.dpaper_expired_send),false,null)
                    }
                }
            }
        }
    }

    /**
     * Enables delete and send when the adapter holds at least one checked item. It hides the
     * button divider while they are enabled, and with zero checked items it falls back to
     * initBottomLayout.
     */
    fun setBottomLayout() {
        if (adapter?.checkData!!.size>0){
            binding.buttonDivider.visibility=View.GONE

            binding.delete.apply {
                isEnabled=true
                setTextColor(ContextCompat.getColor(context,R.color.colorPrimaryDark))
            }
            binding.send.apply {
                isEnabled=true
                setBackgroundResource(R.drawable.button_rect)
            }
        }else initBottomLayout()
    }

    /**
     * Requires listData to be non-null. It is only reached from the observer branch that has
     * already checked for a non-empty list.
     */
    private fun initRecyclerView() {
        adapter = MyCertificationRecyclerViewAdapter(requireContext(), listData.value!!, this)
        binding.certiList.adapter = adapter
        Util.setDivider(requireContext(), binding.certiList, 12F, 0F, R.color.lineColor)
    }

    /**
     * The host activity must be a WalletCertificateActivity, because the progress dialog calls
     * cast to it.
     */
    private fun getMyCertiData() {
        (requireActivity() as WalletCertificateActivity).showProgressDialog()
        val inquireElecDocIssueListResponse = MutableLiveData<InquireElecDocIssueListResponse>()
        val inquireElecDocIssueListQuery = InquireElecDocIssueListQuery(
            ecdwAdres,
            null,
            "100",
            null,
            null,
            "1"
        )

        // A null value is treated as a network failure and shows the shared network error dialog.
        inquireElecDocIssueListResponse.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                (requireActivity() as WalletCertificateActivity).stopProgressDialog()

                PrintLog.e("code = ${it.rspnsCode}")
                // Code "100" is the only code treated as success here. Any other code shows the
                // server message, and pressing OK finishes the host activity.
                if (it.rspnsCode == "100") {
                    if (it.proofs.isNullOrEmpty()){
                        binding.authHistoryLayout.visibility=View.GONE
                        binding.empty.visibility=View.VISIBLE
                    }else{
                        // totRow is parsed with toInt, so a non-numeric value would throw here.
                        totalItemCount = it.totRow.toInt()
                        listData.value = it.proofs
                    }
                } else {
                    walletCreateDialog(it.rspnsMssage, false, object : DialogListener {
                        override fun click() {
                            requireActivity().finish()
                        }
                    })
                }
            } else BaseActivity.networkErrorDialog(requireContext())
        })
        // The request is sent only if api has been assigned, which happens in onCreateView.
        if (this::api.isInitialized) {
            api.inquireElecDocIssueListGet(inquireElecDocIssueListQuery, inquireElecDocIssueListResponse)
        }
    }


    /**
     * Opens one document in EDocActivity by requesting its view URL. Expired documents show a
     * dialog instead and no request is made.
     */
    fun sendEDocActivity(docId: String) {
        PrintLog.e("doc Id = $docId")

        val viewElecDocResponse = MutableLiveData<ViewElecDocResponse>()
        val viewElecDocQuery = ViewElecDocQuery(
            ecdwAdres,
            docId,
            null,
            null,
            "Y",
            "N",
            "N"
        )
        // This observer is bound to the fragment's own lifecycle, not the view lifecycle used by
        // the other requests.
        viewElecDocResponse.observe(this, Observer {
            if (it != null) {
                PrintLog.e("code = ${it.rspnsCode}")
                PrintLog.e("문서 이름 = ${it.viewUrl}")

                val intent = Intent(requireContext(),EDocActivity::class.java).apply {
                    putExtra("url",it.viewUrl)
                }
                startActivity(intent)
            } else BaseActivity.networkErrorDialog(requireContext())
        })
        // If docId is not in the current list, checkExpireDate returns true, so the request still
        // goes out.
        if (checkExpireDate(docId)){
            if (this::api.isInitialized) {
                api.viewElecDocGet(viewElecDocQuery, viewElecDocResponse)
            }
        }else {
            walletCreateDialog(getString(R.string.dpaper_expired_view),false,null)
        }
    }

    /**
     * Sends the ids and the wallet address in one delete request.
     */
    fun deleteDPapers(docIdList:ArrayList<DocIdVo>){
        val response = MutableLiveData<DPaperResponseVo>()
        val body= DeleteElecDocIssueListBody(docIdList,ecdwAdres)
        response.observe(viewLifecycleOwner, Observer {
            if (it!=null){
                PrintLog.e("code = ${it.rspnsCode}")
                if (it.rspnsCode=="100"){
                    // On success, init turns false before refetching. The new list then only
                    // replaces the adapter's items rather than rebuilding the screen.
                    init = false
                    getMyCertiData()
                }else{
                    PrintLog.e("error")
                    walletCreateDialog(it.rspnsMssage,false,null)

                }
            }else{
                BaseActivity.networkErrorDialog(requireContext())
            }
        })
        if (this::api.isInitialized) {
            api.deleteElecDocIssueListPost(body,response)
        }
    }
    /**
     * Sets init to false first, so onResume will not clear the selections after returning from the
     * send screen.
     */
    private fun sendDPapersActivity(data:String){
        init=false
        val intent = Intent(requireContext(),WalletDPaperSendActivity::class.java).apply {
            putExtra("checkData",data)
        }
        startActivity(intent)
    }
    /**
     * Callback for the confirming button of walletCreateDialog.
     */
    interface DialogListener {
        fun click()
    }

    /**
     * The dialog cannot be cancelled, so a button press is the only way to close it. With two
     * buttons, OK dismisses and then calls the listener, while Cancel only dismisses. With one
     * button, the listener runs before the dismiss.
     */
    fun walletCreateDialog(message: String, twoBtn: Boolean, listener: DialogListener?) {
        val builder = AlertDialog.Builder(requireContext(), R.style.MyDialogTheme)
        builder.setCancelable(false)
        builder.setMessage(message)
        if (twoBtn) {
            builder.setPositiveButton(R.string.ok) { dialogInterface: DialogInterface, _: Int ->
                dialogInterface.dismiss()
                listener?.click()
            }
            builder.setNegativeButton(R.string.cancel) { dialogInterface: DialogInterface, _: Int ->
                dialogInterface.dismiss()
            }
        } else {
            builder.setPositiveButton(R.string.ok) { dialogInterface: DialogInterface, _: Int ->
                listener?.click()
                dialogInterface.dismiss()
            }
        }
        builder.show()
    }
    /**
     * Returns false as soon as any checked item yields a value below 1 from
     * TimeConvert.checkExpireDate. For example, with results 3 and 0 it returns false at the
     * second item. Having no checked items returns true.
     */
    private fun checkExpireDate():Boolean{
        adapter!!.checkData.forEach{
            val startDate =it.issuDt
            val endDate=it.presentnPosblDt
            // The comparison treats 0 or any negative result as expired.
            if (TimeConvert.checkExpireDate(startDate,endDate)<1){
                return false
            }
        }
        return true
    }
    /**
     * Checks only the item in listData whose docId matches, using the same below-1 rule. A null
     * list or no match returns true.
     */
    private fun checkExpireDate(docId: String): Boolean {
        listData.value?.forEach {
            if (it.docId == docId) {
                if (TimeConvert.checkExpireDate(it.issuDt, it.presentnPosblDt) < 1) {
                    return false
                }
            }
        }
        return true
    }
}

/*
 * Shows the paginated list of electronic documents received by the wallet address kept in secure
 * preferences, and lets the user open, return or delete checked documents. getReceiveListData
 * fetches 100 items per page into the flat listData; its observer either builds the RecyclerView
 * on first data or regroups the whole list by package through changeDataListType and hands it to
 * the adapter. Return and delete confirm through walletCreateDialog, then send one checked item
 * per request, each response moving on to the rest and finally reloading from page 1. The fields
 * currentPage, currentPosition, loading, init and read together steer paging, scroll restoring and
 * reloads on resume.
 */
package com.prilavia.bpass.activity.dpaper.fragment

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prilavia.bpass.BPassApplication
import com.prilavia.bpass.R
import com.prilavia.bpass.activity.base.BaseActivity
import com.prilavia.bpass.activity.dpaper.EDocActivity
import com.prilavia.bpass.activity.dpaper.adapter.ReceiveHistoryRecyclerViewAdapter
import com.prilavia.bpass.api.dpaper.DPaperAPI
import com.prilavia.bpass.api.dpaper.model.ChangeElecDocPackageDistInfoBody
import com.prilavia.bpass.api.dpaper.model.ChangeElecDocPackageDistInfoResponse
import com.prilavia.bpass.api.dpaper.model.DeleteElecDocPackageDistListBody
import com.prilavia.bpass.api.dpaper.model.DeleteElecDocPackageDistListResponse
import com.prilavia.bpass.api.dpaper.model.DistributionsVo
import com.prilavia.bpass.api.dpaper.model.DocIdVo
import com.prilavia.bpass.api.dpaper.model.InquireElecDocDistListQuery
import com.prilavia.bpass.api.dpaper.model.InquireElecDocDistListResponse
import com.prilavia.bpass.api.dpaper.model.ViewElecDocQuery
import com.prilavia.bpass.api.dpaper.model.ViewElecDocResponse
import com.prilavia.bpass.databinding.FragmentMyCertiBinding
import com.prilavia.bpass.util.KeepinPreference
import com.prilavia.bpass.util.PrintLog
import com.prilavia.bpass.util.TimeConvert
import com.prilavia.bpass.util.Util

class ReceiveHistoryFragment : Fragment() {
    private lateinit var binding : FragmentMyCertiBinding
    /**
     * Flipped by setFold each time the toggle button is tapped; the same call swaps the button's
     * text, colour, arrow and list dividers to match.
     */
    private var fold = false
    private lateinit var api : DPaperAPI
    private lateinit var ecdwAdres : String
    private lateinit var sharedPreferences : SharedPreferences
    /**
     * Stays true until the first scroll event; while true, the listData observer rebuilds the
     * RecyclerView and onResume clears check marks.
     */
    private var init = true
    /**
     * Total row count reported by the server (totRow), across all pages; paging stops once the
     * adapter's count reaches it.
     */
    private var totalItemCount = 0
    /**
     * Flat list accumulated over every page loaded so far; pages are appended in order and
     * regrouped as a whole each time.
     */
    private var listData = MutableLiveData<ArrayList<DistributionsVo>>()
    /**
     * 1-based number of the next page to request; raised by one after each non-empty page and
     * reset to 1 before any full reload.
     */
    private var currentPage = 1
    private var sortData = ArrayList<ArrayList<DistributionsVo>>()
    /**
     * Set to the adapter's item count on every scroll, so after a page is appended the observer
     * scrolls back to roughly where the old list ended; 0 after a reload.
     */
    private var currentPosition = 0
    /**
     * Set when a document with status "1" or "7" is opened, so onResume reloads the list once the
     * viewer returns.
     */
    private var read = false
    /**
     * True while a page request is in flight, so repeated scroll events at the bottom don't
     * request the same page twice.
     */
    private var loading = false

    /**
     * Null until the first non-empty list arrives; methods that use adapter!! rely on the list
     * being shown already.
     */
    internal var adapter : ReceiveHistoryRecyclerViewAdapter? = null
    companion object {
        @JvmStatic
        fun newInstance() =
                ReceiveHistoryFragment().apply {
                    arguments = Bundle().apply {

                    }
                }
    }
    override fun onResume() {
        PrintLog.e("onResume")
        // Check marks are cleared while init is still true; a document opened unread reloads the
        // list from page 1 either way, so its new state shows.
        if(init) {
            listData.value?.let { list ->
                list.forEach {
                    if (it.checkItem) {
                        it.checkItem = false
                    }
                }
            }
            adapter?.notifyDataSetChanged()
        }
        if(read){
            // Paging restarts here and the flat list is emptied, so the response replaces the list
            // instead of appending after the old pages.
            currentPage = 1
            currentPosition = 0
            listData.value!!.clear()
            getReceiveListData()
            initBottomLayout()
            read = false
        }
        super.onResume()
    }
    /**
     * The API, preferences and address must be set before getReceiveListData runs at the end, and
     * the observer is registered before the first fetch so the first page is caught.
     */
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = FragmentMyCertiBinding.inflate(inflater, container, false)
        api = DPaperAPI.getInstance(requireContext())!!
        sharedPreferences = KeepinPreference.getInstance(requireContext()).secureSharedPreferences
        ecdwAdres = sharedPreferences.getString("ecdwAdres", null).toString()
        initBottomLayout()
        // Bound to viewLifecycleOwner, so the observer is removed with this fragment's view.
        listData.observe(viewLifecycleOwner) {
            PrintLog.e("listData.observe")
            // First data, or no adapter yet, builds the list view from scratch; otherwise the
            // existing adapter just receives the regrouped data.
            if (init || binding.certiList.adapter == null) {
                if (it.size == 0) {
                    binding.authHistoryLayout.visibility = View.GONE
                    binding.empty.visibility = View.VISIBLE
                } else {
                    initTopLayout(totalItemCount)
                    binding.authHistoryLayout.visibility = View.VISIBLE
                    binding.empty.visibility = View.GONE
                    initRecyclerView()
                }
            } else {
                initTopLayout(totalItemCount)
                sortData.clear()
                PrintLog.e("sortData size= " + sortData.size)
                // The whole flat list is regrouped, so items of one package that straddle a page
                // boundary end up in one group.
                sortData = changeDataListType(listData.value!!)
                adapter?.setItem(sortData)
                binding.certiList.layoutManager!!.scrollToPosition(currentPosition)
                PrintLog.e("currentPosition")

            }
        }
        getReceiveListData()
        return binding.root
    }
    /**
     * Colours the text from character index 2 up to, but not including, the last character; for a
     * formatted string of 8 characters that is indexes 2 to 6. It also re-registers the fold click
     * listener on each call.
     */
    private fun initTopLayout(data : Int) {
        val string = SpannableString(getString(R.string.dpaper_certi_total_count, data))
        string.setSpan(
                ForegroundColorSpan(ResourcesCompat.getColor(resources, R.color.colorAccent, null)),
                2,
                string.length - 1,
                0
        )
        binding.totalCout.text = string
        binding.totalCout.visibility = View.VISIBLE
        binding.fold.setOnClickListener {
            setFold()
        }
    }
    /**
     * When switching, Util.setDivider is called first with the dimensions of the old state in
     * white and then with those of the new state: 12f/0f and 1f/24f trade places between the two
     * branches.
     */
    private fun setFold() {
        if (!fold) {
            fold = true
            binding.fold.text = getString(R.string.dpaper_certi_close)
            binding.fold.setTextColor(
                    ResourcesCompat.getColor(
                            binding.fold.resources,
                            R.color.colorAccent,
                            null
                    )
            )
            binding.fold.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_close_s),
                    null
            )
            Util.setDivider(requireContext(), binding.certiList, 12f, 0f, R.color.whiteTextColor)
            Util.setDivider(requireContext(), binding.certiList, 1f, 24f, R.color.dpaper_divider_color)

        } else {
            fold = false
            binding.fold.text = getString(R.string.dpaper_certi_expand)
            binding.fold.setTextColor(
                    ResourcesCompat.getColor(
                            binding.fold.resources,
                            R.color.colorPrimaryDark,
                            null
                    )
            )
            binding.fold.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_open_s),
                    null
            )
            Util.setDivider(requireContext(), binding.certiList, 1f, 24f, R.color.whiteTextColor)
            Util.setDivider(requireContext(), binding.certiList, 12f, 0f, R.color.lineColor)
        }
        // The adapter is told to switch too, so the rows follow the button state.
        adapter?.setFold()
    }
    /**
     * Puts both buttons back in their disabled look and re-registers their click listeners; called
     * at creation, after a batch of returns or deletes, and whenever no item is checked.
     */
    private fun initBottomLayout() {
        binding.buttonDivider.visibility = View.VISIBLE
        binding.delete.isEnabled = false
        binding.delete.setTextColor(
                ContextCompat.getColor(
                        binding.delete.context,
                        R.color.whiteTextColor
                )
        )
        binding.delete.setOnClickListener {
            PrintLog.e("click delete")
            val listener = object:MyCertiFragment.DialogListener{
                override fun click() {
                    PrintLog.e("ON click ")
                            // adapter!!.checkData itself is passed, and sendDeleteDoc removes
                            // items from that same list as it sends them.
                            sendDelete(adapter!!.checkData)
                }

            }
            // A confirm dialog appears only if no checked item has status "1"; otherwise the
            // message depends on whether more than one item is checked.
            if(checkDeleteEnable()) {
                walletCreateDialog(getString(R.string.dpaper_receive_delete), true,listener)
            }else {
                if(adapter!!.checkData.size > 1){
                    walletCreateDialog(getString(R.string.dpaper_delete_popup), false,null)
                }else {
                    walletCreateDialog(getString(R.string.dpaper_receive_delete_fail), false,null)
                }
            }
        }

        binding.send.isEnabled = false
        binding.send.setTextColor(
                ContextCompat.getColor(
                        binding.send.context,
                        R.color.whiteTextColor
                )
        )
        binding.send.setBackgroundResource(R.drawable.button_rect_disable)
        binding.send.text = getString(R.string.dpaper_send_return)
        binding.send.setOnClickListener {
            PrintLog.e("click send cancel")
            val listener = object:MyCertiFragment.DialogListener{
                override fun click() {
                    PrintLog.e("ON click ")
                    sendReturn(adapter!!.checkData)
                }

            }
            // 0 means all checked items may be returned; 3 to 6 are the blocking status code of an
            // item and 10 marks an expired item.
            val check = checkReturnEnable()
            if(check == 0) {
                walletCreateDialog(getString(R.string.dpaper_receive_refuse), true,listener)
            }else {
                if(adapter!!.checkData.size > 1){
                    walletCreateDialog(getString(R.string.dpaper_return_popup), false,null)
                }else {
                    // Codes 4 and 5 share one message; checkReturnEnable returns no code outside
                    // 0, 3, 4, 5, 6 and 10, so every non-zero case is covered.
                    when(check){
                        3 ->
                            walletCreateDialog(getString(R.string.dpaper_receive_already_return), false, null)
                        4 ->
                            walletCreateDialog(getString(R.string.dpaper_receive_cancel_fail), false, null)
                        5 ->
                            walletCreateDialog(getString(R.string.dpaper_receive_cancel_fail), false, null)
                        6 ->
                            walletCreateDialog(getString(R.string.dpaper_receive_download_complete_fail), false, null)
                        10 ->
                            walletCreateDialog(getString(R.string.dpaper_receive_expired_return), false, null)
                    }
                }
            }
        }
    }
    /**
     * Builds a new adapter over the grouped data and hands it this fragment, then attaches the
     * paging scroll listener.
     */
    private fun initRecyclerView() {
        sortData = ArrayList()
        sortData = changeDataListType(listData.value!!)
        adapter = ReceiveHistoryRecyclerViewAdapter(
                requireContext(),
               sortData,
               this
        )
        binding.certiList.adapter = adapter
        Util.setDivider(requireContext(), binding.certiList, 12f, 0f, R.color.lineColor)
        // Loads the next page once the last item is fully visible and more items remain on the server
        binding.certiList.clearOnScrollListeners()
        binding.certiList.addOnScrollListener(object :
                RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Any scroll ends the init phase, so later listData updates take the update path
                // of the observer instead of rebuilding.
                init = false
                val lastVisibleItemPosition =
                        (recyclerView.layoutManager as LinearLayoutManager)
                                .findLastCompletelyVisibleItemPosition()
                val itemTotalCount = recyclerView.adapter?.itemCount
                currentPosition = itemTotalCount!!
                // The end is reached when the last fully visible position is the final index; with
                // 20 items that is position 19, and 19 + 1 == 20.
                if (lastVisibleItemPosition + 1 == itemTotalCount) {
                    PrintLog.e(
                            "itemTotalCount = " + (recyclerView.adapter as ReceiveHistoryRecyclerViewAdapter).totalItemCount + " "
                    )
                    PrintLog.e("data Item count = $totalItemCount")
                    // A new page is requested only if none is loading and the adapter's
                    // totalItemCount is still below the server's total.
                    if (!loading && (recyclerView.adapter as ReceiveHistoryRecyclerViewAdapter).totalItemCount < totalItemCount) {

                        getReceiveListData()
                    }
                }
            }
        })
    }
    /**
     * Each call makes a fresh LiveData bound to the view lifecycle and requests page currentPage
     * with page size "100", sorted by "presentnDt".
     */
    private fun getReceiveListData(){
        val response = MutableLiveData<InquireElecDocDistListResponse>()
        loading = true
        PrintLog.e("current Page = $currentPage")
        val query = InquireElecDocDistListQuery(ecdwAdres,null,"0",null
                ,currentPage.toString(),
                "100",null,null,null,
                null,null,null,null,null,null,
                "presentnDt",null,"N")
        // loading is cleared on any response, including a null one, so paging can resume after a
        // network error.
        response.observe(viewLifecycleOwner){ data->
            loading = false
            if(data!=null){
                PrintLog.e("code = " +data.rspnsCode)
                // Responses with a code other than "100" change nothing on screen.
                if(data.rspnsCode == "100") {
                    if (data.distributions.isNullOrEmpty()) {
                        binding.authHistoryLayout.visibility = View.GONE
                        binding.empty.visibility = View.VISIBLE
                        binding.registerBtn.visibility = View.INVISIBLE
                        binding.textView9.setText(R.string.dpaper_other_empty)
                    } else {

                        if(data.distributions != null) {
                            PrintLog.e("distributions = " + BPassApplication.gson.toJson(data.distributions))

                            totalItemCount = data.totRow.toInt()
                            currentPage += 1
                            // The first page, or the first after a reload cleared the list,
                            // replaces the value; later pages are appended to the same list.
                            if (listData.value.isNullOrEmpty()) {
                                listData.value = data.distributions
                                PrintLog.e("list size1 = " + data.distributions!!.size)
                            } else {
                                listData.value!!.addAll(data.distributions!!)
                                // addAll alone doesn't notify observers, so the list is assigned
                                // back to itself to fire the observer.
                                listData.value = listData.value
                                PrintLog.e("list size2 = " + listData.value!!)
                                PrintLog.e("list size3 = " + listData.value!!.size)
                            }
                        }
                    }
                }
            }else {
                BaseActivity.networkErrorDialog(requireContext())
            }
        }

        // The request is sent only after the observer is attached, so the result is not missed.
        api.inquireElecDocDistListGet(query,response)
    }
    /**
     * checkViewEnable decides: 0 opens the document through viewElecDocGet, while 3, 4, 6 and 10
     * show a matching message instead.
     */
    fun sendEDocActivity(docId:String,packageId:String,senderAddress:String,dbxStatsCode:String){
        when(checkViewEnable(docId,packageId)){
            0 -> {
                // Opening a document with status "1" or "7" marks the list for reload in onResume,
                // so the row shows its changed state afterwards.
                if(dbxStatsCode == "1" || dbxStatsCode == "7"){
                    read = true
                    currentPage = 1
                }
                PrintLog.e("doc Id = " + docId)
                val certiResponse = MutableLiveData<ViewElecDocResponse>()
                val query = ViewElecDocQuery(senderAddress, docId, ecdwAdres, packageId, "Y", "N", "N")
                // Observed with the fragment itself rather than its view lifecycle; a "100" answer
                // opens EDocActivity with the returned viewUrl, other codes show the server
                // message.
                certiResponse.observe(this) { data ->
                    if (data != null) {
                        PrintLog.e("code = " + data.rspnsCode)
                        PrintLog.e("문서 이름 = " + data.viewUrl)
                        if (data.rspnsCode == "100") {
                            val eDocIntent =
                                Intent(requireContext(), EDocActivity::class.java)
                            eDocIntent.putExtra("url", data.viewUrl)
                            startActivity(eDocIntent)
                        }else{
                            walletCreateDialog(data.rspnsMssage,false,null)
                        }
                    }else{
                        BaseActivity.networkErrorDialog(requireContext())
                    }
                }
                api.viewElecDocGet(query, certiResponse)
            }
            3 -> {
                walletCreateDialog(getString(R.string.dpaper_receive_return_view),false,null)
            }
            4 -> {
                walletCreateDialog(getString(R.string.dpaper_receive_cancel_view),false,null)
            }
            6 -> {
                walletCreateDialog(getString(R.string.dpaper_receive_download_complete_view),false,null)
            }
            10 -> {
                walletCreateDialog(getString(R.string.dpaper_receive_expired_view),false,null)
            }

        }
    }
    /**
     * With at least one checked item both buttons are enabled; with none, initBottomLayout resets
     * them.
     */
    fun setBottomLayout() {
        if (adapter!!.checkData.size > 0) {
            binding.buttonDivider.visibility = View.GONE
            binding.delete.isEnabled = true
            binding.delete.setTextColor(
                    ContextCompat.getColor(
                            binding.delete.context,
                            R.color.colorPrimaryDark
                    )
            )
            binding.send.isEnabled = true
            binding.send.setBackgroundResource(R.drawable.button_rect)
        } else {
            initBottomLayout()
        }
    }
    /**
     * Only the first item is sent; sendReturnDoc removes it from the list and, on success, calls
     * back here with the rest, so three checked items cost three requests in list order.
     */
    internal fun sendReturn(data : ArrayList<DistributionsVo> ) {
        val docIdVos = ArrayList<DocIdVo>()
        docIdVos.add(DocIdVo(data[0].docId))
        sendReturnDoc(data[0].docPackageId, docIdVos, data[0].presentnEcdwAdres,data[0].receptEcdwAdres,data)
    }
    internal fun sendDelete(data : ArrayList<DistributionsVo>) {
        val docIdVos = ArrayList<DocIdVo>()
        docIdVos.add(DocIdVo(data[0].docId))
        sendDeleteDoc(data[0].docPackageId, docIdVos, data[0].receptEcdwAdres,data)
    }
    /**
     * Removing the first item before the request lets the success branch tell from data.size
     * whether items remain; a failure shows a dialog and stops, leaving the rest unsent.
     */
    private fun sendReturnDoc(packageId: String, docId: ArrayList<DocIdVo>, presentAddress : String, receivedAddress: String,data : ArrayList<DistributionsVo>) {
        data.removeAt(0)
        val changeResponse = MutableLiveData<ChangeElecDocPackageDistInfoResponse>()
        val changeData = ChangeElecDocPackageDistInfoBody("3", packageId, docId, presentAddress,receivedAddress,null)
        changeResponse.observe(viewLifecycleOwner) {
            if(it != null) {
                val code = it.rspnsCode
                PrintLog.e("code = " +code)
                // Success needs the top-level code "100" and then either no packages entry or a
                // first package whose own code is also "100".
                if (code == "100") {
                    if (it.packages.isNullOrEmpty()) {
                        // After the last item the list reloads from page 1 and the buttons reset;
                        // otherwise the next item is sent.
                        if(data.size == 0) {
                            currentPage = 1
                            currentPosition = 0
                            listData.value!!.clear()
                            getReceiveListData()
                            initBottomLayout()
                        }else {
                            sendReturn(data)
                        }
                    } else {
                        if (it.packages!![0].rspnsCode == "100") {
                            if(data.size == 0) {
                                currentPage = 1
                                currentPosition = 0
                                listData.value!!.clear()
                                getReceiveListData()
                                initBottomLayout()
                            }else {
                                sendReturn(data)
                            }
                        } else {
                            walletCreateDialog(it.packages!![0].rspnsMssage,false,null)
                        }
                    }
                } else {
                    walletCreateDialog(it.rspnsMssage, false, null)
                }
            }else {
                BaseActivity.networkErrorDialog(requireContext())
            }
        }
        api.changeElecDocPackageDistInfoPost(changeData, changeResponse)
    }
    /**
     * Deletes one document per request in the same way as sendReturnDoc; presentAddress here
     * receives the item's receptEcdwAdres from sendDelete.
     */
    private fun sendDeleteDoc(packageId: String, docId: ArrayList<DocIdVo>, presentAddress : String, data : ArrayList<DistributionsVo>){
        data.removeAt(0)
        val changeResponse = MutableLiveData<DeleteElecDocPackageDistListResponse>()
        val changeData = DeleteElecDocPackageDistListBody(packageId, docId, presentAddress)
        changeResponse.observe(viewLifecycleOwner) {
            if(it != null) {
                val code = it.rspnsCode
                PrintLog.e("code = " +code)
                // Success needs "100" at the top level and, if distributions come back, "100" in
                // the first of them; any other case shows a dialog and stops the batch.
                if (code == "100") {
                    if (it.distributions.isNullOrEmpty()) {
                        if(data.size == 0) {
                            // The flat list is emptied before the page is reset, so the reloaded
                            // first page replaces it rather than being appended.
                            listData.value!!.clear()
                            currentPage = 1
                            currentPosition = 0
                            getReceiveListData()
                            initBottomLayout()
                        }else {
                            sendDelete(data)
                        }
                    } else {
                        if (it.distributions!![0].rspnsCode == "100") {
                            if(data.size == 0) {
                                listData.value!!.clear()
                                currentPage = 1
                                currentPosition = 0
                                getReceiveListData()
                                initBottomLayout()
                            }else {
                                sendDelete(data)
                            }
                        } else {
                            walletCreateDialog(it.distributions!![0].rspnsMssage,false,null)
                        }
                    }
                } else {
                    walletCreateDialog(it.rspnsMssage,false,null)
                }
            }else {
                BaseActivity.networkErrorDialog(requireContext())
            }
        }
        api.deleteElecDocPackageDistListPost(changeData, changeResponse)
    }
    // Groups consecutive items that share the same package id
    private fun changeDataListType(orgListData : ArrayList<DistributionsVo>): ArrayList<ArrayList<DistributionsVo>> {
        val changeList =  ArrayList<ArrayList<DistributionsVo>>()
        var beforePackageId:String? = null
        for(vo in orgListData){
            if(beforePackageId.isNullOrEmpty() || beforePackageId != vo.docPackageId){
                beforePackageId = vo.docPackageId
                val list = arrayListOf(vo)
                changeList.add(list)
            }else{
                changeList.last().add(vo)
            }
        }
        return changeList
    }
    /**
     * The dialog cannot be dismissed by back or outside taps; with twoBtn the listener runs after
     * OK closes it, and Cancel only closes it, while without twoBtn the listener is ignored.
     */
    internal fun walletCreateDialog(msg: String,twoBtn:Boolean,listener: MyCertiFragment.DialogListener?) {
        val builder = AlertDialog.Builder(requireContext(), R.style.MyDialogTheme)
        builder.setCancelable(false)
        builder.setMessage(msg)
        if(twoBtn) {
            builder.setPositiveButton(R.string.ok) { dialog, _ ->
                dialog.dismiss()
                listener?.click()

            }
            builder.setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
        }else{
            builder.setPositiveButton(R.string.ok) { dialog, _ ->
                dialog.dismiss()
            }
        }
        builder.show()
    }
    /**
     * False as soon as any checked item has status "1"; an empty check list gives true.
     */
    internal fun checkDeleteEnable():Boolean {
        for(vo in adapter!!.checkData){
           if(vo.dbxStatsCode == "1")
               return false
        }
        return true
    }
    /**
     * The first checked item that fails decides the result; each item is tested for expiry before
     * status, so an unexpired status "2" item followed by an expired one gives 10.
     */
    internal fun checkReturnEnable ():Int {
        for(vo in adapter!!.checkData){
            if(TimeConvert.checkExpireDate(vo.issuDt,vo.presentnPosblDt) < 1){
                return 10
            } else if(vo.dbxStatsCode == "3" || vo.dbxStatsCode == "4" || vo.dbxStatsCode == "5" || vo.dbxStatsCode == "6"){
                // Only "3" to "6" reach this line, so toInt yields 3, 4, 5 or 6.
                return vo.dbxStatsCode.toInt()
            }
        }
        return 0
    }
    /**
     * Finds the item by both document and package id; here status is tested before expiry, the
     * reverse of checkReturnEnable.
     */
    private fun checkViewEnable(docId: String,packageId: String):Int {

         listData.value?.let { data ->
             for(vo in data) {
                 if (vo.docId == docId && vo.docPackageId == packageId) {
                     if(vo.dbxStatsCode == "3" || vo.dbxStatsCode == "4" || vo.dbxStatsCode == "5" || vo.dbxStatsCode == "6")
                        return vo.dbxStatsCode.toInt()
                     if(TimeConvert.checkExpireDate(vo.issuDt,vo.presentnPosblDt) < 1)
                        return 10

                 }
             }
         }

        // An item that isn't found, or a list not loaded yet, gives 0, which lets the document be
        // opened.
        return 0
    }
}

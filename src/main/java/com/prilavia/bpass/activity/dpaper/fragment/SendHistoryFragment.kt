/*
 * Shows the wallet's sent-document distribution history as a paged list grouped by package, and
 * lets the user cancel or delete checked entries. getSendListData requests a page, and
 * SendListObserver appends it to listData. The listData observer in onCreateView builds the
 * RecyclerView on first data; after that it regroups the list into sortData and hands it to the
 * adapter. Scrolling to the last item asks for the next page while loading is false and fewer
 * items are shown than totalItemCount. Cancel and delete send one request per checked item in
 * turn, then reset paging to page 1 and reload. walletCreateDialog is the dialog helper shared by
 * the listeners and observers in this package.
 */
package com.prilavia.bpass.activity.dpaper.fragment

import android.app.Dialog
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prilavia.bpass.R
import com.prilavia.bpass.activity.base.BaseActivity
import com.prilavia.bpass.activity.dpaper.EDocActivity
import com.prilavia.bpass.activity.dpaper.WalletHistoryActivity
import com.prilavia.bpass.activity.dpaper.adapter.SendHistoryRecyclerViewAdapter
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
import com.prilavia.bpass.databinding.DialogReturnResultBinding
import com.prilavia.bpass.databinding.FragmentMyCertiBinding
import com.prilavia.bpass.util.KeepinPreference
import com.prilavia.bpass.util.PrintLog
import com.prilavia.bpass.util.TimeConvert
import com.prilavia.bpass.util.Util

class SendHistoryFragment : Fragment() {
    /**
     * Total row count reported by the server as totRow, set by SendListObserver. The scroll
     * listener compares it with the adapter's count to decide whether another page exists.
     */
    var totalItemCount = 0
    /**
     * Page to request next. SendListObserver increments it after each page that has rows, and a
     * finished cancel or delete batch resets it to 1.
     */
    var currentPage = 1
    /**
     * Created in initRecyclerView. The many !! uses elsewhere need it to exist, so the cancel,
     * delete and bottom-layout paths must only run after the first page has built the list.
     */
    var adapter: SendHistoryRecyclerViewAdapter? = null
    lateinit var binding: FragmentMyCertiBinding
    private lateinit var api: DPaperAPI

    private lateinit var sharedPreferences: SharedPreferences
    /**
     * Wallet address read from secure preferences in onCreateView and passed to the list and
     * document-view queries.
     */
    private lateinit var ecdwAdres: String
    /**
     * Flat list of every loaded distribution across pages. Later pages are appended to the same
     * ArrayList, and sortData is rebuilt from it.
     */
    var listData = MutableLiveData<ArrayList<DistributionsVo>>()
    /**
     * Fold state. setFold flips it and picks the label, icon and dividers from its new value.
     */
    private var fold = false
    /**
     * True until the first scroll event. While it is true, onResume clears item checks, and a data
     * emission rebuilds the RecyclerView instead of updating it.
     */
    private var init = true
    /**
     * Set by the scroll listener to the adapter's item count and used as the scroll target after
     * the adapter gets regrouped data. Reset to 0 after a cancel or delete batch.
     */
    private var currentPosition = 0
    /**
     * listData regrouped by changeDataListType into runs of the same package. This nested list is
     * what the adapter receives.
     */
    private var sortData = ArrayList<ArrayList<DistributionsVo>>()
    /**
     * True while a list request is in flight, so the scroll listener does not start a second one.
     * SendListObserver clears it on every response, failures included.
     */
    internal var loading = false

    override fun onResume() {
        PrintLog.e("onResume")
        // Only before the user has scrolled; once init is false, checks survive a resume.
        if (init) {
            // Clears the check mark on every loaded item, then redraws the list.
            listData.value?.let { list ->
                list.forEach {
                    if (it.checkItem) {
                        it.checkItem = false
                    }
                }
            }
            adapter?.notifyDataSetChanged()
        }
        super.onResume()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMyCertiBinding.inflate(inflater, container, false)
        // The !! makes onCreateView throw if getInstance returns null.
        api = DPaperAPI.getInstance(requireContext())!!
        sharedPreferences = KeepinPreference.getInstance(requireContext()).secureSharedPreferences
        ecdwAdres = sharedPreferences.getString("ecdwAdres", null).toString()
        // Both action buttons start disabled until an item is checked.
        initBottomLayout()
        // The observer is tied to the view's lifecycle. Emissions with a null or empty list are
        // ignored, so clearing listData does not change the layout.
        listData.observe(viewLifecycleOwner, { orgList ->
            PrintLog.e("listData.observe")
            if (!orgList.isNullOrEmpty()) {
                // The first data, or a list with no adapter attached yet, builds the RecyclerView.
                // Later emissions, such as an appended page, only regroup the data and update the
                // existing adapter.
                if (init || binding.certiList.adapter == null) {
                    if (orgList.size == 0) {
                        binding.authHistoryLayout.visibility = View.GONE
                        binding.empty.visibility = View.VISIBLE
                    } else {
                        // SendListObserver sets totalItemCount before it assigns listData, so the
                        // header shows the server total rather than the loaded count.
                        initTopLayout(totalItemCount)
                        binding.authHistoryLayout.visibility = View.VISIBLE
                        binding.empty.visibility = View.GONE
                        initRecyclerView()
                    }
                } else {
                    initTopLayout(totalItemCount)
                    sortData.clear()
                    PrintLog.e("sortData size= ${sortData.size}")
                    // sortData is rebuilt from the whole listData, so the adapter receives every
                    // loaded page, not only the new one.
                    sortData = changeDataListType(listData.value!!)
                    adapter?.setItem(sortData)
                    // Keeps the view at currentPosition, the item count recorded at the last
                    // scroll event, once the adapter has the new data.
                    binding.certiList.layoutManager!!.scrollToPosition(currentPosition)
                    PrintLog.e("currentPosition")
                }
            }
        })


        // Requests page currentPage right away; the observer above handles the result once
        // listData is filled.
        getSendListData()


        return binding.root
    }

    /**
     * Shows the total-count header and wires the fold toggle. It runs each time data arrives,
     * which replaces the click listener rather than adding another.
     */
    private fun initTopLayout(itemCount: Int) {
        val str = getString(R.string.dpaper_certi_total_count, itemCount)
        val spannable =
            SpannableString(str)
        // Colors from index 2 up to, but not including, the last character. For example, a
        // 10-character string gets the accent color on indices 2 to 8. The offsets are fixed, so
        // they depend on how dpaper_certi_total_count is formatted.
        spannable.setSpan(
            ForegroundColorSpan(
                ResourcesCompat.getColor(
                    resources,
                    R.color.colorAccent,
                    null
                )
            ),
            2,
            spannable.length - 1,
            0
        )
        binding.totalCout.text = spannable
        binding.totalCout.visibility = View.VISIBLE

        binding.fold.setOnClickListener {
            setFold()
        }

    }

    /**
     * Toggles between folded and expanded. The label, text color, arrow icon and two divider
     * settings follow the new fold value, and then the adapter is told through setFold.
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
            Util.setDivider(
                requireContext(),
                binding.certiList,
                12f,
                0f,
                R.color.whiteTextColor
            )
            Util.setDivider(
                requireContext(),
                binding.certiList,
                1f,
                24f,
                R.color.dpaper_divider_color
            )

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
            Util.setDivider(
                requireContext(),
                binding.certiList,
                1f,
                24f,
                R.color.whiteTextColor
            )
            Util.setDivider(
                requireContext(),
                binding.certiList,
                12f,
                0f,
                R.color.lineColor
            )

        }

        // Reached after fold has flipped, in both directions.
        adapter?.setFold()

    }

    /**
     * Resets both action buttons to the disabled look and attaches their click listeners.
     * setBottomLayout also uses it when no item is checked, and each cancel or delete batch calls
     * it when it ends.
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
        binding.delete.setOnClickListener(DeleteClickListener(this))
        binding.send.isEnabled = false
        binding.send.setTextColor(
            ContextCompat.getColor(
                binding.send.context,
                R.color.whiteTextColor
            )
        )
        binding.send.setBackgroundResource(R.drawable.button_rect_disable)
        // The send button is the cancel action: it shows the cancel label and opens
        // CancelClickListener.
        binding.send.text = getString(R.string.dpaper_send_cancel)
        binding.send.setOnClickListener(CancelClickListener(this))
    }

    /**
     * Builds the adapter from the grouped listData and attaches paging. It needs listData.value to
     * be non-null.
     */
    private fun initRecyclerView() {
        sortData = ArrayList()
        sortData = changeDataListType(listData.value!!)
        adapter =
            SendHistoryRecyclerViewAdapter(
                requireContext(),
                sortData, this
            )
        binding.certiList.adapter = adapter
        Util.setDivider(
            requireContext(),
            binding.certiList,
            12f,
            0f,
            R.color.lineColor
        )
        // Clearing first keeps a rebuild from stacking a second paging listener on the same
        // RecyclerView.
        binding.certiList.clearOnScrollListeners()
        binding.certiList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Any scroll ends init, so later data arrivals update the adapter instead of
                // rebuilding it.
                init = false
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val lastVisible: Int = layoutManager.findLastCompletelyVisibleItemPosition()
                // True when the last fully visible position is the final item. For example, with
                // 20 items, position 19 must be fully visible.
                val endHasBeenReached = lastVisible + 1 == recyclerView.adapter?.itemCount
                // Stores the item count, not a position, as the scroll target used after the next
                // data update.
                currentPosition = recyclerView.adapter?.itemCount!!
                if (endHasBeenReached) {
                    PrintLog.e(
                        "itemTotalCount = ${(recyclerView.adapter as SendHistoryRecyclerViewAdapter).totalItemCount} "
                    )
                    PrintLog.e("data Item count = $totalItemCount")
                    // Fetches the next page only when no request is running and the adapter's
                    // count is below the server total.
                    if (!loading && (recyclerView.adapter as SendHistoryRecyclerViewAdapter).totalItemCount < totalItemCount) {
                        getSendListData()
                    }
                }
            }
        })
    }

    /**
     * Fetches page currentPage of the wallet's sent list into a fresh LiveData watched by
     * SendListObserver. That observer clears loading, advances the page and merges the result into
     * listData.
     */
    private fun getSendListData() {
        (requireActivity() as WalletHistoryActivity).showProgressDialog()
        val sendList = MutableLiveData<InquireElecDocDistListResponse>()
        // Set before the request so the scroll listener cannot fire a second fetch;
        // SendListObserver sets it back to false.
        loading = true
        PrintLog.e("current Page = $currentPage")
        // Only currentPage changes between calls; every other argument is fixed.
        val query = InquireElecDocDistListQuery(
            ecdwAdres,
            null,
            "0",
            null,
            currentPage.toString(),
            "100",
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            "presentnDt",
            null,
            "Y"
        )
        // Each call creates its own LiveData and observer tied to the view lifecycle, so a
        // response that arrives after the view is destroyed is not delivered.
        sendList.observe(
            viewLifecycleOwner,
            SendListObserver(this)
        )


        api.inquireElecDocDistListGet(query, sendList)
    }

    /**
     * Shows a non-cancelable dialog with the message parsed as HTML, 296 dp wide and wrapping its
     * height. Only its OK button, through DismissClickListener, closes it.
     */
    fun returnResultDialog(message: String) {
        val returnResult = Dialog(requireContext())
        val returnResultBinding = DialogReturnResultBinding.inflate(layoutInflater)
        returnResult.setContentView(returnResultBinding.root)
        returnResult.setCancelable(false)
        // The flag overload of Html.fromHtml exists only from API 24 (N), so older devices use the
        // one-argument form.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            returnResultBinding.result.text =
                Html.fromHtml(message)
        } else {
            returnResultBinding.result.text =
                Html.fromHtml(
                    message,
                    Html.FROM_HTML_MODE_LEGACY
                )
        }
        val lp = returnResult.window!!.attributes
        lp.width = Util.dpToPx(requireContext(), 296f)
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        returnResult.window!!.attributes = lp
        returnResultBinding.ok.setOnClickListener(
            DismissClickListener(returnResult)
        )
        returnResult.show()

    }

    /**
     * Opens a document. If checkViewEnable passes for this document and package, it requests the
     * view URL and starts EDocActivity with it under "url". Otherwise it shows a one-button
     * dialog.
     */
    fun sendEDocActivity(docId: String, packageId: String) {
        PrintLog.e("doc Id = $docId")
        if (checkViewEnable(docId,packageId)) {
            val viewData = MutableLiveData<ViewElecDocResponse>()
            val query = ViewElecDocQuery(ecdwAdres, docId, null, null, "Y", "N", "N")
            // Observed with the fragment itself as lifecycle owner rather than viewLifecycleOwner.
            // A null response shows the network error dialog instead.
            viewData.observe(this, {
                if (it != null) {
                    PrintLog.e("code = ${it.rspnsCode}")
                    PrintLog.e("문서 이름 = ${it.viewUrl}")
                    val intent = Intent(requireContext(), EDocActivity::class.java)
                    intent.putExtra("url", it.viewUrl)
                    startActivity(intent)
                } else {
                    BaseActivity.networkErrorDialog(requireContext())
                }
            })
            api.viewElecDocGet(query, viewData)
        } else {
            walletCreateDialog("view  disable",false,null)
        }
    }

    /**
     * Enables delete and cancel when the adapter has at least one checked item. With none checked,
     * it returns both buttons to the disabled state through initBottomLayout.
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
     * Cancels the first checked item. sendCancelDoc removes that item from data and, on success,
     * calls back here with the rest, so items go one request at a time. data must not be empty, or
     * data[0] throws.
     */
    internal fun sendCancel(data: ArrayList<DistributionsVo>) {
        val docIds = ArrayList<DocIdVo>()
        // One document per request: docIds holds only the first item's docId.
        docIds.add(DocIdVo(data[0].docId))
        sendCancelDoc(
            data[0].docPackageId,
            docIds,
            data[0].presentnEcdwAdres,
            data[0].receptEcdwAdres,
            data
        )
    }

    /**
     * Same one-at-a-time pattern as sendCancel, applied to deletion. data must not be empty.
     */
    internal fun sendDelete(data: ArrayList<DistributionsVo>) {
        val docIds = ArrayList<DocIdVo>()
        docIds.add(DocIdVo(data[0].docId))
        sendDeleteDoc(
            data[0].docPackageId,
            docIds,
            data[0].presentnEcdwAdres,
            data
        )
    }

    /**
     * Sends one cancel request for the package and document already taken from data[0]. data is
     * the adapter's checkData passed by the dialog listener, so removing its head here shrinks the
     * adapter's checked set. For example, with three checked items, three requests run in turn,
     * and the list reloads after the third succeeds.
     */
    private fun sendCancelDoc(
        packageId: String,
        docIds: ArrayList<DocIdVo>,
        presentnEcdwAdres: String,
        receptEcdwAdres: String,
        data: ArrayList<DistributionsVo>
    ) {

        // Removed before the request, so data.size afterwards counts the items still to send.
        data.removeAt(0)
        val cancelResponseData = MutableLiveData<ChangeElecDocPackageDistInfoResponse>()
        val cancelBody = ChangeElecDocPackageDistInfoBody(
            "4",
            packageId,
            docIds,
            presentnEcdwAdres,
            receptEcdwAdres,
            null
        )
        cancelResponseData.observe(
            viewLifecycleOwner,
            {
                if (it != null) {
                    val code = it.rspnsCode
                    PrintLog.e("code = $code")
                    // Goes on only when the overall code is "100" and, if a package result is
                    // present, its code is "100" too. Any other code shows the server message and
                    // stops, leaving the unsent items in data.
                    if (code == "100") {
                        val rspnsData = it.packages
                        if (!rspnsData.isNullOrEmpty()) {
                            val data1 = rspnsData[0]
                            if (data1.rspnsCode == "100") {
                                // Last item done: reset paging, empty the loaded list in place,
                                // reload from page 1 and disable the buttons.
                                if (data.size == 0) {
                                    currentPage = 1
                                    currentPosition = 0
                                    // clear() changes the list without setting a new value, so
                                    // observers are not notified. The reload then finds listData
                                    // empty and assigns the first page afresh.
                                    listData.value!!.clear()
                                    getSendListData()
                                    initBottomLayout()
                                } else
                                    sendCancel(data)
                            } else {
                                walletCreateDialog(data1.rspnsMssage, false, null)
                            }

                        } else {
                            // An empty packages list is handled the same as a success.
                            if (data.size == 0) {
                                currentPage = 1
                                currentPosition = 0
                                listData.value!!.clear()
                                getSendListData()
                                initBottomLayout()
                            } else
                                sendCancel(data)
                        }
                    } else {
                        walletCreateDialog(it.rspnsMssage, false, null)
                    }
                } else {
                    // A null response shows the network error dialog and ends the batch.
                    BaseActivity.networkErrorDialog(requireContext())
                }
            })

        api.changeElecDocPackageDistInfoPost(cancelBody, cancelResponseData)

    }

    /**
     * Deletion counterpart of sendCancelDoc. It removes the head of data and posts one delete
     * request. On success it continues with sendDelete, and once data is empty it reloads from
     * page 1.
     */
    private fun sendDeleteDoc(
        packageId: String,
        docIds: ArrayList<DocIdVo>,
        presentnEcdwAdres: String,
        data: ArrayList<DistributionsVo>
    ) {
        data.removeAt(0)
        val deleteResponseData = MutableLiveData<DeleteElecDocPackageDistListResponse>()
        val deleteBody = DeleteElecDocPackageDistListBody(
            packageId,
            docIds,
            presentnEcdwAdres
        )

        deleteResponseData.observe(
            viewLifecycleOwner,
            {
                if (it != null) {
                    val code = it.rspnsCode
                    PrintLog.e("code = $code")
                    if (code == "100") {
                        val deleteData = it.distributions
                        // As with cancel, an empty distributions list counts as success.
                        if (!deleteData.isNullOrEmpty()) {
                            val data1 = deleteData[0]
                            if (data1.rspnsCode == "100") {
                                if (data.size == 0) {
                                    listData.value!!.clear()
                                    currentPage = 1
                                    currentPosition = 0
                                    getSendListData()
                                    initBottomLayout()
                                } else
                                    sendDelete(data)
                            } else {
                                // A failed item result shows its message and stops, so the
                                // remaining items are not sent.
                                walletCreateDialog(data1.rspnsMssage, false, null)
                            }
                        } else {
                            if (data.size == 0) {
                                currentPage = 1
                                currentPosition = 0
                                listData.value!!.clear()
                                getSendListData()
                                initBottomLayout()
                            } else
                                sendDelete(data)
                        }
                    } else {
                        walletCreateDialog(it.rspnsMssage, false, null)
                    }

                } else {
                    BaseActivity.networkErrorDialog(requireContext())
                }
            })

        api.deleteElecDocPackageDistListPost(deleteBody, deleteResponseData)


    }


    /**
     * Groups consecutive items that share a docPackageId into one inner list, keeping their order;
     * only adjacent items merge. For example, packages A, A, B, A give [[A, A], [B], [A]]. Each
     * item with an empty or null docPackageId ends up in a group of its own, and empty input
     * returns an empty list.
     */
    private fun changeDataListType(orgListData: ArrayList<DistributionsVo>): ArrayList<ArrayList<DistributionsVo>> {

        val dataList = ArrayList<ArrayList<DistributionsVo>>()
        var packageId: String? = null
        for (data in orgListData) {

            if (packageId.isNullOrEmpty() || packageId != data.docPackageId) {
                packageId = data.docPackageId
                dataList.add(arrayListOf(data))
            } else dataList.last().add(data)
        }
        return dataList
    }


    /**
     * Shows a non-cancelable alert. With twoBtn, OK dismisses and runs listener, while Cancel only
     * dismisses. Without it there is a single OK, which also runs listener when it is not null.
     */
    internal fun walletCreateDialog(message: String?, twoBtn: Boolean, listener: MyCertiFragment.DialogListener?) {
        val build = AlertDialog.Builder(requireContext(), R.style.MyDialogTheme)
        build.setCancelable(false)
        build.setMessage(message)
        if (twoBtn) {
            build.setPositiveButton(R.string.ok, WalletDialogConfirmListener(listener))
            build.setNegativeButton(R.string.cancel, WalletDialogCancelListener)
        } else {
            build.setPositiveButton(R.string.ok, WalletDialogConfirmOnlyListener(listener))
        }

        build.show()
    }

    /**
     * Delete is refused if any checked item has dbxStatsCode "1". An empty checked list returns
     * true.
     */
    internal fun checkDeleteEnable(): Boolean {
        var enable = true
        for (data in adapter!!.checkData) {
            if (data.dbxStatsCode == "1") {
                enable = false
                break
            }
        }
        return enable
    }

    /**
     * Returns 0 when every checked item passes. Otherwise the first failing item sets the reason:
     * 10 when checkExpireDate gives less than 1, or its dbxStatsCode as a number when that code is
     * not "1". The date check runs first, so an item failing both yields 10. For example, in-date
     * items with codes "1" and "3" return 3.
     */
    internal fun checkCancelEnable(): Int {
        var reason = 0
        for (data in adapter!!.checkData) {
            if (TimeConvert.checkExpireDate(data.issuDt, data.presentnPosblDt) < 1) {
                reason = 10
                break
            }
            if (data.dbxStatsCode != "1") {
                // toInt throws NumberFormatException for a non-numeric code.
                reason = data.dbxStatsCode.toInt()
                break
            }

        }
        return reason
    }

    /**
     * False if any loaded item with this docId and packageId fails the checkExpireDate test. True
     * when no item matches or listData holds no value.
     */
    private fun checkViewEnable(docId: String, packageId: String):Boolean{
        var enable = true
        listData.value?.let { list->
            for(data in list) {
                if(data.docId==docId&&data.docPackageId==packageId) {
                    if (TimeConvert.checkExpireDate(data.issuDt, data.presentnPosblDt) < 1) {
                        enable = false
                        break
                    }
                }
            }
        }

        return enable
    }


    companion object {


        /**
         * Returns a fragment with an empty arguments bundle.
         */
        fun newInstance(): SendHistoryFragment {
            val fragment = SendHistoryFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }

    }


}

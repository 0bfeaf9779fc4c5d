/*
 * Loads notice entries from DPaperAPI page by page and shows them in a RecyclerView that grows as
 * the user scrolls. getNoticeData requests currentPage. A successful non-empty reply records the
 * total row count, advances the page and posts the entries to getListData. While init is true, the
 * getListData observer builds the list, or shows the empty view. After the first scroll, init is
 * false and later pages are appended to listData and handed to the adapter. The scroll listener
 * requests the next page when the last item is fully visible, no request is pending and fewer
 * items than totRow are loaded.
 */
package com.prilavia.bpass.activity.dpaper

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prilavia.bpass.R
import com.prilavia.bpass.activity.base.BaseActivity
import com.prilavia.bpass.activity.dpaper.adapter.NoticeRecyclerViewAdapter
import com.prilavia.bpass.api.dpaper.DPaperAPI
import com.prilavia.bpass.api.dpaper.model.DistributionsVo
import com.prilavia.bpass.api.dpaper.model.InquireElecDocDistListResponse
import com.prilavia.bpass.api.dpaper.model.UtilNoticeInquireQuery
import com.prilavia.bpass.databinding.ActivityWalletNoticeBinding
import com.prilavia.bpass.util.PrintLog
import com.prilavia.bpass.util.Util

class WalletNoticeActivity : BaseActivity() {

    private lateinit var binding: ActivityWalletNoticeBinding
    private lateinit var api: DPaperAPI

    /**
     * Receives each fetched page; its observer decides whether to build the list or extend it.
     */
    private var getListData = MutableLiveData<ArrayList<DistributionsVo>>()
    /**
     * Accumulates every loaded page in order; the adapter is created with and later given this
     * same list.
     */
    private var listData = arrayListOf<DistributionsVo>()
    private var adapter: NoticeRecyclerViewAdapter? = null
    /**
     * Page number sent in the next query, starting at 1 and incremented only after a successful
     * non-empty page.
     */
    private var currentPage : Int = 1
    private var init = true
    /**
     * Holds the item count seen when the bottom was reached, which is also the index of the first
     * row of the next page.
     */
    private var currentPosition : Int = 0
    private var totalItemCount : Int = 0
    /**
     * Blocks overlapping requests: set before each call and cleared as soon as its response
     * arrives.
     */
    private var isLoading = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWalletNoticeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val titleText = getString(R.string.dpaper_main_notice)
        setActionBar(binding.toolbar, titleText, true)

        api = DPaperAPI.getInstance(this)!!

        // The first page arrives while init is still true, so it goes through initRecyclerView;
        // later pages take the append branch.
        getListData.observe(this) {
            if (init) {
                if (it!!.size == 0) {
                    binding.noticeList.visibility = View.GONE
                    binding.empty.visibility = View.VISIBLE
                } else {
                    binding.noticeList.visibility = View.VISIBLE
                    binding.empty.visibility = View.GONE
                    initRecyclerView()
                }
            }
            else {
                listData.addAll(it!!)
                adapter?.setItem(listData)
                // With 10 rows loaded, currentPosition is 10, so the list scrolls to index 10, the
                // first row of the new page.
                binding.noticeList.layoutManager!!.scrollToPosition(currentPosition)
            }
        }
        getNoticeData()
    }

    // 리스트 생성
    private fun initRecyclerView() {
        // Seeds listData with the first page before the adapter is built on it.
        listData.addAll(getListData.value!!)
        adapter = NoticeRecyclerViewAdapter(this, listData)
        binding.noticeList.adapter = adapter

        Util.setDivider(this, binding.noticeList, 1.0f, 24.0f, R.color.lineColor)

        binding.noticeList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Any scroll, including the first, switches the observer to append mode for all
                // later pages.
                init = false
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                currentPosition = recyclerView.adapter!!.itemCount
                val itemTotalCount = currentPosition

                // With 10 items, a last fully visible index of 9 plus 1 equals 10, so the bottom
                // has been reached.
                if (lastVisibleItemPosition + 1 == itemTotalCount) {
                    PrintLog.e("itemTotalCount = ${recyclerView.adapter!!.itemCount} ")
                    PrintLog.e("data Item count = $totalItemCount")

                    // With 10 of 25 rows loaded a request is made; once the adapter holds 25,
                    // scrolling triggers no more calls.
                    if (!isLoading && recyclerView.adapter!!.itemCount < totalItemCount) {
                        getNoticeData()
                    }
                }
            }
        })
    }

    private fun getNoticeData() {
        isLoading = true
        showProgressDialog()
        // Each call uses its own response LiveData and observer, so the handling below applies to
        // this one request.
        val response: MutableLiveData<InquireElecDocDistListResponse> = MutableLiveData<InquireElecDocDistListResponse>()
        val query = UtilNoticeInquireQuery(currentPage.toString(), null, null, null)
        response.observe(this) {
            // The loading flag and progress dialog are cleared for every outcome, before success
            // or failure is checked.
            isLoading = false
            stopProgressDialog()
            if (it != null) {
                PrintLog.e("code = " + it.rspnsCode)

                // Only a code of "100" with a non-empty distributions list counts as a page. Any
                // other reply shows the server message and leaves currentPage unchanged, so a
                // later scroll retries the same page.
                if (it.rspnsCode == "100") {
                    if (it.distributions != null && it.distributions!!.isNotEmpty()) {
                        for (nodata in it.distributions!!) {
                            PrintLog.e("제목 = " + nodata.noticeNm)
                            PrintLog.e("이미지 이름 = " + nodata.imageInfo)
                        }
                        totalItemCount = it.totRow.toInt()
                        // Advancing before posting means the next scroll-triggered call asks for
                        // the following page.
                        currentPage++
                        getListData.value = it.distributions
                    } else
                        walletCreateDialog(it.rspnsMssage)
                } else
                    walletCreateDialog(it.rspnsMssage)
            } else
                networkErrorDialog(this)
        }
        api.utilNoticeInquireGet(query, response)
    }

    /**
     * Shows a non-cancelable dialog with the given message; its single button only dismisses it.
     */
    private fun walletCreateDialog(str: String?) {
        val builder = AlertDialog.Builder(this, R.style.MyDialogTheme)
        builder.setCancelable(false)
        builder.setMessage(str)
        builder.setPositiveButton(R.string.ok) { dialogInterface, _ ->
            dialogInterface.dismiss()
        }
        builder.show()
    }
}

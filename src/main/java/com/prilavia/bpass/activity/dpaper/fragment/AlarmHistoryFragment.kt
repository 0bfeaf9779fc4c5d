/*
 * Shows the notification history for the address kept in secure preferences, fetched through
 * DPaperAPI in pages of 100 rows. Each successful response is stored in or appended to the list
 * held by getListData. That LiveData's observer builds the RecyclerView on the first delivery, and
 * afterwards hands the grown list to the existing adapter. A scroll listener asks for the next
 * page when the last item is fully visible. isLoading, currentPage and totalItemCount are shared
 * between the request path and the scroll path.
 */
package com.prilavia.bpass.activity.dpaper.fragment

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prilavia.bpass.R
import com.prilavia.bpass.activity.base.BaseActivity
import com.prilavia.bpass.activity.dpaper.adapter.AlarmHistoryRecyclerViewAdapter
import com.prilavia.bpass.api.dpaper.DPaperAPI
import com.prilavia.bpass.api.dpaper.model.InquireIndiECDWNotiListQuery
import com.prilavia.bpass.api.dpaper.model.InquireIndiECDWNotiListResponse
import com.prilavia.bpass.api.dpaper.model.SearchResultVo
import com.prilavia.bpass.databinding.FragmentAlarmHistoryBinding
import com.prilavia.bpass.util.KeepinPreference
import com.prilavia.bpass.util.PrintLog
import com.prilavia.bpass.util.Util

class AlarmHistoryFragment: Fragment() {
    companion object {
        fun newInstance(): AlarmHistoryFragment {
            val args = Bundle()

            val fragment = AlarmHistoryFragment()
            fragment.arguments = args

            return fragment
        }
    }

    private lateinit var binding: FragmentAlarmHistoryBinding
    private lateinit var api: DPaperAPI
    private var adapter: AlarmHistoryRecyclerViewAdapter? = null
    private var isInit = true
    private var isLoading = false
    private var getListData : MutableLiveData<ArrayList<SearchResultVo>> = MutableLiveData()
    private var listData : ArrayList<SearchResultVo> = arrayListOf()
    private var currentPage = 1
    private var totalItemCount = 0
    private var currentPosition = 0
    private lateinit var ecdwAdres: String
    private lateinit var sharedPreferences: SharedPreferences

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentAlarmHistoryBinding.inflate(inflater, container, false)
        api = DPaperAPI.getInstance(requireContext())!!
        sharedPreferences = KeepinPreference.getInstance(requireContext()).secureSharedPreferences
        // A missing key gives null, and null.toString() is the text "null", so ecdwAdres is always
        // initialised before any query is built.
        ecdwAdres = sharedPreferences.getString("ecdwAdres", null).toString()

        getListData.observe(viewLifecycleOwner) {
            if (it.isNullOrEmpty().not()) {
                // isInit stays true until the first scroll event, so deliveries before that take
                // this branch and rebuild the list view.
                if(isInit || binding.alarmList.adapter == null) {
                    if (it.size == 0) {
                        binding.alarmHistoryLayout.visibility = View.GONE
                        binding.empty.visibility = View.VISIBLE
                    } else {
                        binding.alarmHistoryLayout.visibility = View.VISIBLE
                        binding.empty.visibility = View.GONE

                        initRecyclerView()
                    }
                } else {
                    PrintLog.e("list size = " + listData.size)
                    PrintLog.e("searchResult size = " + it.size)
                    adapter?.setItem(it)
                    // currentPosition holds the item count seen at the last scroll, so after an
                    // append the list lands on the first new row. For example, 100 rows are shown,
                    // scrolling to the bottom sets 100, the next page is appended, and the list
                    // scrolls to index 100.
                    binding.alarmList.layoutManager!!.scrollToPosition(currentPosition)
                }
            }
        }

        getAlarmHistoryListData()

        return binding.root
    }

    private fun initRecyclerView() {
        // listData refers to the same ArrayList that getListData holds, so later addAll calls in
        // getAlarmHistoryListData also grow listData.
        listData = getListData.value!!
        adapter = AlarmHistoryRecyclerViewAdapter(requireContext(), listData)
        binding.alarmList.adapter = adapter

        Util.setDivider(requireContext(), binding.alarmList, 1f, 24f, R.color.lineColor)

        binding.alarmList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                isInit = false
                val visibleItemCount = (recyclerView.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()
                currentPosition = recyclerView.adapter!!.itemCount
                // The last fully visible index plus one is compared with the adapter's item count.
                // With 100 items, index 99 gives 100, which matches, so the end of the list has
                // been reached.
                val itemTotalCount = visibleItemCount + 1

                // Load the next page once the last item is fully visible
                if (itemTotalCount == currentPosition) {
                    PrintLog.e("itemTotalCount = " + recyclerView.adapter!!.itemCount + " ")
                    PrintLog.e("data Item count = $totalItemCount")

                    // isLoading blocks a second request while one is pending. The count check
                    // stops paging once all totRow rows are present; with totRow 250, no call is
                    // made after 250 items are loaded.
                    if (!isLoading && recyclerView.adapter!!.itemCount < totalItemCount) {
                        getAlarmHistoryListData()
                    }
                }
            }
        })
    }

    private fun getAlarmHistoryListData() {
        // Each request gets its own LiveData, observed for the lifetime of the fragment's view,
        // which the API call fills with the response.
        val resultData = MutableLiveData<InquireIndiECDWNotiListResponse>()
        val query = InquireIndiECDWNotiListQuery(ecdwAdres, null, currentPage.toString(), "100", null, null)

        resultData.observe(viewLifecycleOwner) {
            isLoading = false
            if(it != null) {
                PrintLog.e("code = ${it.rspnsCode}")
                // Only rspnsCode "100" changes the list; any other code just clears isLoading.
                if (it.rspnsCode == "100") {
                    if (it.searchResults.isNullOrEmpty()) {
                        binding.alarmHistoryLayout.visibility = View.GONE
                        binding.empty.visibility = View.VISIBLE
                    } else {
                        totalItemCount = it.totRow.toInt()
                        // The page number advances only after a non-empty successful page, so a
                        // failed request is retried with the same page on the next trigger.
                        currentPage++
                        if (getListData.value.isNullOrEmpty()) {
                            getListData.value = it.searchResults
                            PrintLog.e("list size1 = " + it.searchResults!!.size)
                        } else {
                            val list = getListData.value
                            list!!.addAll(it.searchResults!!)
                            PrintLog.e("list size2 = " + list.size)
                            // The same list object is set again so that the getListData observer
                            // fires and pushes the appended rows to the adapter.
                            getListData.value = list!!
                        }
                    }
                }
            } else {
                BaseActivity.networkErrorDialog(requireContext())
            }
        }

        // Set before the call and cleared in the response observer, so scroll events in between
        // cannot start a duplicate request.
        isLoading = true
        api.inquireIndiECDWNotiListGet(query, resultData)
    }

    private fun walletCreateDialog(content: String) {
        // The dialog cannot be cancelled by back or an outside tap; its only OK button just
        // dismisses it.
        AlertDialog.Builder(requireContext(), R.style.MyDialogTheme).apply {
            setCancelable(false)
            setMessage(content)
            setPositiveButton(R.string.ok) { dialog, _ ->
                dialog.dismiss()
            }
            show()
        }
    }
}

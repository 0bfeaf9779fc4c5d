/*
 * Shows one month's transaction history in two tabs, fetching every page of it from the card
 * service on a background thread. onCreate wires the tab, month and filter controls and builds
 * date ranges for the current month and the three before it. Each tab or month change calls
 * requestList, which updates the header and starts getMonthlyAll. getMonthlyAll merges pages into
 * monthlyTransactionResponse under a lock until info.pages is reached, then calls updateList on
 * the UI thread. requestGeneration rises with each new first-page request, so replies from an
 * older chain are dropped; updateList splits the merged list by type code, filters it and totals
 * it.
 */
package com.prilavia.bpass.activity.zalbenix

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.prilavia.android.util.StringUtils
import com.prilavia.bpass.R
import com.prilavia.bpass.activity.zalbenix.adapter.UseMonthlyRecyclerViewAdapter
import com.prilavia.bpass.activity.zalbenix.base.ZalbeNixBaseActivity
import com.prilavia.bpass.databinding.ActivityZalbeNixHistoryBinding
import com.prilavia.bpass.widget.ToastUtils
import com.prilavia.zalbenix.response.MonthlyTransactionResponse
import com.mideren.zalbenix.cardservice.hce.common.ZalbeNixListener
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class ZalbeNixHistoryActivity : ZalbeNixBaseActivity() {
    /**
     * Locale.US keeps the digits sent to the API ASCII whatever the device locale is.
     */
    private val apiDateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)
    /**
     * requestList splits this output on the space and keeps the second token, the month with its
     * suffix.
     */
    private val showDateFormat = SimpleDateFormat("yyyy년 M월", Locale.getDefault())
    private val periodDataFormat = SimpleDateFormat("yyyy. M. d.", Locale.getDefault())

    private lateinit var binding: ActivityZalbeNixHistoryBinding
    /**
     * Index 0 is the current month and 1 to 3 go back one month each; each entry is [first day,
     * last day]. prepareDateFilter fills it, and it must run before any requestList.
     */
    private lateinit var searchDate: Array<Array<Date>>
    private lateinit var adapter: UseMonthlyRecyclerViewAdapter
    /**
     * The adapter receives these two lists by reference, and updateList clears and refills them in
     * place.
     */
    private var useList = arrayListOf<MonthlyTransactionResponse.Transaction>()
    private var chargeList = arrayListOf<MonthlyTransactionResponse.Transaction>()

    private lateinit var monthViewList: Array<View>

    /**
     * Holds the pages merged so far; null means nothing has loaded yet or a new request has just
     * started. Writes from the callback happen under synchronized(this).
     */
    internal var monthlyTransactionResponse: MonthlyTransactionResponse? = null

    /**
     * Read without the lock in the internal getMonthlyAll overload on the background thread, hence
     * volatile.
     */
    @Volatile
    private var requestGeneration = 0

    override fun successServerStatus(start: Boolean) {
        requestList()
    }

    override fun needCheckServerStatus(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityZalbeNixHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setActionBar(binding.toolbar, getString(R.string.bpass_traffic_main_all))

        binding.run {

            val selectTab = View.OnClickListener { selectTab(it) }
            tabUse.setOnClickListener(selectTab)
            tabCharge.setOnClickListener(selectTab)

            monthViewList =
                arrayOf(monthCurrent, monthBefore1, monthBefore2, monthBefore3)
            monthViewList.forEach {
                // setMonth must run before requestList, because getMonthIndex reads the selected
                // state to pick the range.
                it.setOnClickListener { _ ->
                    setMonth(it)
                    requestList()
                }
            }

            // The initial selection matches index 0 and the adapter's starting list, useList.
            tabUse.isSelected = true
            monthCurrent.isSelected = true

            filterContent.adapter = FilterAdapter(
                this@ZalbeNixHistoryActivity,
                listOf(
                    getString(R.string.bpass_traffic_history_use_filter_total),
                    getString(R.string.bpass_traffic_history_use_filter_traffic),
                    getString(R.string.bpass_traffic_history_use_filter_etc)
                )
            )

            filterContent.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parentView: AdapterView<*>,
                    selectedItemView: View,
                    position: Int,
                    id: Long
                ) {
                    // updateList returns early until a response exists; it also runs when
                    // selectTab resets the selection from code.
                    updateList()
                }

                override fun onNothingSelected(parentView: AdapterView<*>) {
                }
            }

            adapter = UseMonthlyRecyclerViewAdapter(this@ZalbeNixHistoryActivity, useList)
            list.adapter = adapter

            notice.setOnClickListener { notice.visibility = View.INVISIBLE }

            // Called last in onCreate, before any month click can reach requestList.
            prepareDateFilter()
        }
    }

    /**
     * Switches the adapter to the chosen tab's list, resets to the current month and the first
     * filter, then refetches. The filter is hidden on the charge tab because updateList ignores it
     * there.
     */
    private fun selectTab(view: View) {
        when (view.id) {
            R.id.tab_charge -> {
                binding.tabUse.isSelected = false
                binding.tabCharge.isSelected = true
                binding.filterContent.visibility = View.INVISIBLE
                adapter.setItem(chargeList)
            }
            R.id.tab_use -> {
                binding.tabUse.isSelected = true
                binding.tabCharge.isSelected = false
                binding.filterContent.visibility = View.VISIBLE
                adapter.setItem(useList)
            }
        }
        setMonth(binding.monthCurrent)
        binding.filterContent.setSelection(0)
        requestList()
    }

    //년과 월을 넣으면 시작日과 종료日을 반환 [0] : 삭작日 [1] : 종료日
    private fun getStartEndMonthDay(cal: Calendar): Array<Date> {
        // The day is set to 1 before getActualMaximum is read, and the calendar passed in is
        // mutated. The time of day is kept, so in a 30-day month the result is day 1 and day 30 at
        // the calendar's current time.
        cal.set(Calendar.DATE, 1)
        val firstDate = cal.time
        cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE))
        val lastDate = cal.time
        return arrayOf(firstDate, lastDate)
    }

    //현재에 기반한 달력 데이터를 생성
    private fun prepareDateFilter() {
        val calendar = Calendar.getInstance()
        val calMonth1 = calendar.clone() as Calendar
        // Each earlier month is cloned from the one after it. add(MONTH, -1) on day 31 clamps to
        // the last day of a shorter month, so the month is still right.
        calMonth1.add(Calendar.MONTH, -1)
        val calMonth2 = calMonth1.clone() as Calendar
        calMonth2.add(Calendar.MONTH, -1)
        val calMonth3 = calMonth2.clone() as Calendar
        calMonth3.add(Calendar.MONTH, -1)

        searchDate = arrayOf(
            getStartEndMonthDay(calendar),
            getStartEndMonthDay(calMonth1),
            getStartEndMonthDay(calMonth2),
            getStartEndMonthDay(calMonth3)
        )
    }

    /**
     * Falls back to 0, the current month, when no earlier month is selected.
     */
    private fun getMonthIndex(): Int {
        return when {
            binding.monthBefore1.isSelected -> 1
            binding.monthBefore2.isSelected -> 2
            binding.monthBefore3.isSelected -> 3
            else -> 0//current
        }
    }

    private fun setMonth(view: View) {
        monthViewList.forEach {
            it.isSelected = it == view
        }
    }

    private fun requestList() {
        val index = getMonthIndex()
        val startDate = apiDateFormat.format(searchDate[index][0])
        val endDate = apiDateFormat.format(searchDate[index][1])
        // The header goes through runOnUiThread so it works whichever thread calls requestList.
        runOnUiThread {
            val date = showDateFormat.format(searchDate[index][0])
            if (binding.tabUse.isSelected) {
                binding.month.text = date.split(" ")[1] + " " + getString(R.string.bpass_traffic_history_use_amount)
            } else {
                binding.month.text = date.split(" ")[1] + " " + getString(R.string.bpass_traffic_history_charge_amount)
            }

            binding.period.text = String.format(
                "%s ~ %s",
                periodDataFormat.format(searchDate[index][0]),
                if (index == 0) periodDataFormat.format(Calendar.getInstance().time) else periodDataFormat.format(searchDate[index][1])
            )
        }

        // No handle is kept; a superseded chain is discarded by the generation check instead.
        Thread {
            getMonthlyAll(startDate, endDate)
        }.start()
    }

    internal fun getMonthlyAll(
        startDate: String,
        endDate: String,
        page: Int = 1
    ) {
        // Page 1 ignores the generation passed here and takes a fresh one.
        getMonthlyAll(startDate, endDate, page, requestGeneration)
    }

    private fun getMonthlyAll(
        startDate: String,
        endDate: String,
        page: Int,
        chainGeneration: Int
    ) {
        // Page 1 resets the merged data and claims a new generation under the lock; later pages
        // keep their chain's value. If chain 4 is waiting on page 2 when a month tap starts chain
        // 5, page 2's reply is dropped.
        val generation = if (page == 1) {
            synchronized(this) {
                monthlyTransactionResponse = null
                ++requestGeneration
            }
        } else chainGeneration

        // Progress is shown for each page and stopped as soon as each reply arrives.
        runOnUiThread { showProgressDialog() }
        zalbeNixHce.getMonthlyUseList(
            100,
            startDate,
            endDate,
            page,
            true,
            object : ZalbeNixListener {
                override fun onResult(status: Int, resultCode: Int, resultDescription: String) {
                    val context: Context = this@ZalbeNixHistoryActivity
                    stopProgressDialog()
                    if (resultCode == 0) {
                        val temp =
                            Gson().fromJson(
                                resultDescription,
                                MonthlyTransactionResponse::class.java
                            )

                        // Uses the same lock as the reset. The return leaves onResult and releases
                        // the lock; otherwise the first page is stored whole, later pages update
                        // the page info and append their rows, and the total page count comes out.
                        val pages = synchronized(this@ZalbeNixHistoryActivity) {
                            // A fetch replaced by a newer request stops here.
                            if (generation != requestGeneration) return
                            if (monthlyTransactionResponse == null) {
                                //Init
                                monthlyTransactionResponse = temp
                            } else {
                                //SetInfo
                                monthlyTransactionResponse?.info?.currentPage =
                                    temp.info.currentPage
                                monthlyTransactionResponse?.info?.currentSize =
                                    temp.info.currentSize

                                //AddData
                                temp.list?.let {
                                    monthlyTransactionResponse?.list?.addAll(it)
                                }
                            }
                            monthlyTransactionResponse?.info?.pages?.toInt()!!
                        }

                        // With pages = 3, page 1 asks for 2, page 2 asks for 3, and page 3 fails 3
                        // >= 4 and shows the list. Each next page is requested from inside the
                        // previous callback.
                        if (pages >= page + 1) {
                            getMonthlyAll(startDate, endDate, page + 1, generation)
                        } else {
                            runOnUiThread { updateList() }
                        }
                    } else {
                        // On failure no further page is requested and updateList is not called, so
                        // the list keeps its previous contents.
                        runOnUiThread { ToastUtils.show(context, errorMessage(resultDescription)) }
                    }

                }
            })
    }

    //Pay Date Filter
    internal fun updateList() {
        // Touches views, so it must run on the UI thread.
        log("내역 업데이트")
        if (monthlyTransactionResponse == null) return
        var oculusList: ArrayList<MonthlyTransactionResponse.Transaction>
        if (binding.tabUse.isSelected) {
            val selectIndex = binding.filterContent.selectedItemPosition
            // Rebuilt each time from the full merged list. Types "03" and "07" go only to
            // chargeList, so each row lands on exactly one tab.
            useList.clear()
            if (monthlyTransactionResponse!!.list != null) {
                useList.addAll(monthlyTransactionResponse!!.list!!.filter {
                    it.type != "03" && it.type != "07"
                })
            }

            //use Filter List
            when (selectIndex) {
                1 -> {
                    oculusList =
                        ArrayList(useList.filter { it: MonthlyTransactionResponse.Transaction -> it.type == "00" || it.type == "01" })

                }
                2 -> {
                    oculusList =
                        ArrayList(useList.filter { it: MonthlyTransactionResponse.Transaction -> it.type != "00" && it.type != "01" })
                }
                else -> {
                    oculusList = useList
                }
            }

        } else {
            // chargeList is refilled in place, keeping the reference the adapter already holds.
            oculusList = chargeList
            oculusList.clear()
            if (monthlyTransactionResponse!!.list != null) {
                oculusList.addAll(monthlyTransactionResponse!!.list!!.filter {
                    it.type == "03" || it.type == "07"
                })
            }
        }

        adapter.setItem(oculusList)
        binding.list.scrollToPosition(0)

        if (oculusList.isNullOrEmpty()) {
            binding.list.visibility = View.INVISIBLE
            binding.noHist.visibility = View.VISIBLE
            binding.noHist.setText(if (binding.tabUse.isSelected) R.string.bpass_traffic_no_month_use_history else R.string.bpass_traffic_no_month_charge_history)

        } else {
            binding.list.visibility = View.VISIBLE
            binding.noHist.visibility = View.INVISIBLE
        }

        //amountTotal
        var total = 0
        // Type "07" rows are left out of the total; they exist only on the charge tab, so there
        // only "03" rows count. Amounts "1250" and "800" give 2050, and parseInt throws on a
        // non-numeric amount.
        oculusList.filter { it.type != "07" }.forEach { total += Integer.parseInt(it.amount) }
        binding.total.text = StringUtils.moneyFormat(total)
    }

    /**
     * The closed spinner uses the app layout, and the dropdown rows use the platform layout.
     */
    class FilterAdapter(context: Context, items: List<String>) :
        ArrayAdapter<String>(context, R.layout.spinner_item_zalbenix, items) {

        init {
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        }

    }

}

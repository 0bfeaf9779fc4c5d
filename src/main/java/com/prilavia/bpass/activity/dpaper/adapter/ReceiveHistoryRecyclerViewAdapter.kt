/*
 * Shows received distributions as rows, where each row is a group (an inner list) of
 * DistributionsVo entries. A group with more than one entry gets a foldable header with a count, a
 * group check box and a nested ReceiveHistorySubRecyclerViewAdapter list. A single entry gets
 * either that nested list or a compact title row with an expiry label, depending on the
 * adapter-wide fold flag; clicking the compact row opens the document through the fragment. State
 * is shared through the adapter's fold and eachFold flags and through the fold and checkItem
 * fields stored on the entries themselves. Clicks change those fields and call
 * notifyDataSetChanged and the fragment's setBottomLayout; checkData and totalItemCount read the
 * same entries back.
 */
package com.prilavia.bpass.activity.dpaper.adapter

import android.content.Context
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.prilavia.bpass.R
import com.prilavia.bpass.activity.dpaper.fragment.ReceiveHistoryFragment
import com.prilavia.bpass.api.dpaper.model.DistributionsVo
import com.prilavia.bpass.databinding.ListItemReceiveHistoryBinding
import com.prilavia.bpass.util.OnSingleClickListener
import com.prilavia.bpass.util.PrintLog
import com.prilavia.bpass.util.TimeConvert
import com.prilavia.bpass.util.Util

/**
 * Implements the sub adapter's OnItemClickListener and passes itself to each nested adapter, so
 * check changes inside a group come back through onCheckClickListener.
 */
class ReceiveHistoryRecyclerViewAdapter(
    private val mContext: Context,
    private var items: ArrayList<ArrayList<DistributionsVo>>,
    private val callFragment: ReceiveHistoryFragment
) : RecyclerView.Adapter<ReceiveHistoryRecyclerViewAdapter.ReceiveHistoryProviderViewHolder>(), ReceiveHistorySubRecyclerViewAdapter.OnItemClickListener {

    /**
     * Adapter-wide fold state, changed only by setFold; false, the initial value, means expanded.
     * For single-entry groups it alone chooses between the nested list and the compact title row.
     */
    private var fold: Boolean = false
    /**
     * False right after setFold, so the next bind copies the global fold into item[0].fold of
     * multi-entry groups; a header click sets it back to true so per-group folding wins.
     */
    private var  eachFold : Boolean = true

    class ReceiveHistoryProviderViewHolder(
        var binding: ListItemReceiveHistoryBinding,
        var mContext: Context,
        private var callFragment: ReceiveHistoryFragment
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Builds a new sub adapter on every bind, so the nested list always shows the group that
         * is being bound, with the outer adapter as its listener.
         */
        fun bind(data: ArrayList<DistributionsVo>, listener: ReceiveHistorySubRecyclerViewAdapter.OnItemClickListener) {
            binding.historyList.adapter = ReceiveHistorySubRecyclerViewAdapter(mContext, data, callFragment, listener)
            Util.setDivider(mContext, binding.historyList, 1f, 24f, R.color.dpaper_divider_color)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReceiveHistoryProviderViewHolder {
        val binding = ListItemReceiveHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ReceiveHistoryProviderViewHolder(binding, mContext, callFragment)
    }

    /**
     * Branches on group size: any size other than 1 takes the group-header path, and size 1 takes
     * the single-entry path.
     */
    override fun onBindViewHolder(holder: ReceiveHistoryProviderViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item, this)
        val binding = holder.binding
        if (item.size != 1) {
            if(!eachFold) {
                item[0].fold = fold
            }
            binding.title.text = item[0].docKndNm
            // The count is the number of entries besides the first, e.g. a group of 3 shows the
            // kind name with 2.
            binding.title.text = mContext.getString(
                R.string.dpaper_send_all_data,
                item[0].docKndNm,
                (item.size - 1)
            )
            binding.titleLayout.visibility = View.VISIBLE
            binding.expireDate.visibility = View.GONE
            // Stays true only if every entry's dbxStatsCode is "3" or "4". Codes "3","4" dim the
            // title with the 50 color; codes "3","1" keep the normal color.
            var status = true
            item.forEach { data ->
                if (data.dbxStatsCode != "3" && data.dbxStatsCode != "4") {
                    status = false
                }
            }
            if (status) {
                binding.title.setTextColor(
                    ResourcesCompat.getColor(
                        mContext.getResources(),
                        R.color.dpaper_list_textcolor_50, null
                    )
                )
            } else {
                binding.title.setTextColor(
                    ResourcesCompat.getColor(
                        mContext.getResources(),
                        R.color.dpaper_list_textcolor, null
                    )
                )
            }
            // Rewritten on every bind because holders are reused: group headers get a 40dp right
            // margin and the compact single row gets 21dp.
            val layoutParams = binding.title.layoutParams as RelativeLayout.LayoutParams
            layoutParams.setMargins(layoutParams.leftMargin, 0, Util.dpToPx(mContext, 40f), 0)
            binding.title.layoutParams = layoutParams
            // This first pass uses the global fold; the block further down overrides it with
            // item[0].fold, so the group's own flag decides the final state.
            if (!fold) {
                binding.more.setBackgroundResource(R.drawable.ic_package_arrow_up)
                binding.divider.visibility = View.VISIBLE
                binding.historyList.visibility = View.VISIBLE
            } else {
                binding.more.setBackgroundResource(R.drawable.ic_package_arrow_down)
                binding.divider.visibility = View.INVISIBLE
                binding.historyList.visibility = View.GONE
            }
            // Flips fold on every entry of this group and rebinds the whole list. The arrow set
            // here reflects the value before the toggle, and the rebind then sets it again from
            // the new item[0].fold. eachFold becomes true so the rebind does not copy the global
            // fold over the new value.
            binding.more.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View) {
                    PrintLog.e("!fold")
                    eachFold = true
                    if (item[0].fold) {
                        binding.more.setBackgroundResource(R.drawable.ic_package_arrow_up)
                    } else {
                        binding.more.setBackgroundResource(R.drawable.ic_package_arrow_down)
                    }
                    PrintLog.e("item[0] = " + item[0].fold)
                    items[position].forEach {
                        it.fold = !it.fold
                    }
                    this@ReceiveHistoryRecyclerViewAdapter.notifyDataSetChanged()
                }
            })
            // Same toggle as the arrow, so tapping the title also folds or unfolds the group.
            binding.title.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View) {
                    PrintLog.e("!fold")
                    eachFold = true
                    if (item[0].fold) {
                        binding.more.setBackgroundResource(R.drawable.ic_package_arrow_up)
                    } else {
                        binding.more.setBackgroundResource(R.drawable.ic_package_arrow_down)
                    }
                    PrintLog.e("item[0] = " + item[0].fold)
                    items[position].forEach {
                        it.fold = !it.fold
                    }
                    this@ReceiveHistoryRecyclerViewAdapter.notifyDataSetChanged()
                }
            })
            // Final say on arrow, divider and nested-list visibility for the group, taken from its
            // first entry.
            if (item[0].fold) {
                PrintLog.e("item fold")
                binding.more.setBackgroundResource(R.drawable.ic_package_arrow_down)
                binding.divider.visibility = View.INVISIBLE
                binding.historyList.visibility = View.GONE
            } else {
                PrintLog.e("item !fold")
                binding.more.setBackgroundResource(R.drawable.ic_package_arrow_up)
                binding.divider.visibility = View.VISIBLE
                binding.historyList.visibility = View.VISIBLE
            }
            // The group box shows checked only when every entry is checked; one unchecked entry
            // shows it unchecked.
            var check = true
            for (i in 0 until item.size) {
                if (!item[i].checkItem) {
                    check = false
                    break
                }
            }
            if (!check) {
                binding.checkImg.setBackgroundResource(R.drawable.ic_outline_16_uncheck)
            } else {
                binding.checkImg.setBackgroundResource(R.drawable.ic_outline_16_check)
            }
            // Recomputes all-checked at click time, since the nested list may have changed entries
            // since the bind. If all are checked, every entry is cleared; otherwise every entry is
            // checked, e.g. 2 of 3 checked makes all 3 checked. The nested adapter is refreshed so
            // its rows match, then the fragment updates its bottom layout.
            binding.checkLayout.setOnClickListener {
                check = true
                for (i in 0 until item.size) {
                    if (!item[i].checkItem) {
                        check = false
                        break
                    }
                }
                if (check) {
                    binding.checkImg.setBackgroundResource(R.drawable.ic_outline_16_uncheck)
                    for (i in 0 until items[position].size) {
                        items[position][i].checkItem = false
                    }
                } else {
                    binding.checkImg.setBackgroundResource(R.drawable.ic_outline_16_check)
                    for (i in 0 until items[position].size) {
                        items[position][i].checkItem = true
                    }
                }
                binding.historyList.adapter?.notifyDataSetChanged()
                callFragment.setBottomLayout()
            }
        } else {
            // Single entry with the global fold off: the header is hidden and the one entry is
            // shown only through the nested list.
            if (!fold) {
                binding.titleLayout.visibility = View.GONE
                binding.historyList.visibility = View.VISIBLE
            } else {
                binding.title.text = item[0].docKndNm
                binding.more.visibility = View.VISIBLE
                binding.more.setBackgroundResource(R.drawable.ic_more)
                binding.titleLayout.visibility = View.VISIBLE
                binding.divider.visibility = View.INVISIBLE
                binding.historyList.visibility = View.GONE
                binding.expireDate.visibility = View.VISIBLE
                val layoutParams2 = binding.title.layoutParams as RelativeLayout.LayoutParams
                layoutParams2.setMargins(layoutParams2.leftMargin, 0, Util.dpToPx(mContext, 21f), 0)
                binding.title.layoutParams = layoutParams2
                // A result below 1 shows the expired text in the unread color; otherwise the
                // number is formatted into dpaper_certi_expireDate.
                val expireDate = TimeConvert.checkExpireDate(
                    item[0].issuDt,
                    item[0].presentnPosblDt
                )
                if (expireDate < 1) {
                    binding.title.setTextColor(
                        ResourcesCompat.getColor(
                            mContext.getResources(),
                            R.color.secondaryTextColor_50,
                            null
                        )
                    )
                    binding.expireDate.text = mContext.getString(R.string.dpaper_certi_expired)
                    binding.expireDate.setTextColor(
                        ResourcesCompat.getColor(
                            mContext.getResources(),
                            R.color.dpaper_history_unread,
                            null
                        )
                    )
                } else {
                    val spannable = SpannableString(
                        mContext.getString(
                            R.string.dpaper_certi_expireDate,
                            expireDate.toString()
                        )
                    )
                    // Accent color covers the text from offset 4 up to, but not including, the
                    // last character, so it depends on the layout of the formatted string
                    // resource.
                    spannable.setSpan(
                        ForegroundColorSpan(
                            ResourcesCompat.getColor(
                                mContext.getResources(),
                                R.color.colorAccent,
                                null
                            )
                        ),
                        4, spannable.length - 1, 0
                    )
                    // Status codes other than "3" and "4" get normal colors and the accented text;
                    // "3" or "4" get the 50 colors and plain text without the span.
                    if (item[0].dbxStatsCode != "3" && item[0].dbxStatsCode != "4") {
                        binding.title.setTextColor(
                            ResourcesCompat.getColor(
                                mContext.getResources(),
                                R.color.dpaper_list_textcolor,
                                null
                            )
                        )
                        binding.expireDate.setTextColor(
                            ResourcesCompat.getColor(
                                mContext.getResources(),
                                R.color.secondaryTextColor,
                                null
                            )
                        )
                        binding.expireDate.setText(spannable)
                    } else {
                        binding.title.setTextColor(
                            ResourcesCompat.getColor(
                                mContext.getResources(),
                                R.color.dpaper_list_textcolor_50,
                                null
                            )
                        )
                        binding.expireDate.setTextColor(
                            ResourcesCompat.getColor(
                                mContext.getResources(),
                                R.color.secondaryTextColor_50,
                                null
                            )
                        )
                        binding.expireDate.text = mContext.getString(
                            R.string.dpaper_certi_expireDate,
                            expireDate.toString()
                        )
                    }
                }
            }
            // Toggles only the single entry and updates the image in place without a rebind, then
            // lets the fragment update its bottom layout.
            binding.checkLayout.setOnClickListener {
                if (items[position][0].checkItem) {
                    items[position][0].checkItem = false
                    binding.checkImg.setBackgroundResource(R.drawable.ic_outline_16_uncheck)
                } else {
                    items[position][0].checkItem = true
                    binding.checkImg.setBackgroundResource(R.drawable.ic_outline_16_check)
                }
                callFragment.setBottomLayout()
            }
            // Restores the check image from the entry on each bind, because the holder may still
            // show the state of another row.
            if (item[0].checkItem) {
                binding.checkImg.setBackgroundResource(R.drawable.ic_outline_16_check)
            } else {
                binding.checkImg.setBackgroundResource(R.drawable.ic_outline_16_uncheck)
            }
            // Arrow and title both open the document with the first entry's id, package id, sender
            // address and status code.
            binding.more.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View) {
                    sendDPaperView(
                        item[0].docId,
                        item[0].docPackageId,
                        item[0].presentnEcdwAdres,
                        item[0].dbxStatsCode
                    )
                }
            })
            binding.title.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View) {
                    sendDPaperView(
                        item[0].docId,
                        item[0].docPackageId,
                        item[0].presentnEcdwAdres,
                        item[0].dbxStatsCode
                    )
                }
            })
        }
    }

    /**
     * Counts groups, not entries; totalItemCount counts entries.
     */
    override fun getItemCount() = items.size


    /**
     * Callback from a nested adapter. The item is an index within the group, and the group is
     * found by matching its first entry's docPackageId. Only the first matching group is changed,
     * and the full rebind recomputes its group check box. setBottomLayout runs even when no group
     * matches.
     */
    override fun onCheckClickListener(item: Int, check: Boolean, docPackageId: String) {
        PrintLog.e("index = $item")
        PrintLog.e("check = $check")
        PrintLog.e("docPackageId = $docPackageId")
        for (i in 0 until items.size) {
            if (items[i][0].docPackageId == docPackageId) {
                items[i][item].checkItem = check
                this.notifyDataSetChanged()
                break
            }
        }
        callFragment.setBottomLayout()
    }


    /**
     * Forwards to the fragment, which handles opening the document screen.
     */
    private fun sendDPaperView(
        docId: String,
        packageId: String,
        senderAddress: String,
        dbxStatsCode: String
    ) {
        callFragment.sendEDocActivity(docId, packageId, senderAddress, dbxStatsCode)
    }

    /**
     * A null list is ignored and the current list kept. Otherwise the reference passed in is
     * stored and all rows are rebound.
     */
    fun setItem(items: ArrayList<ArrayList<DistributionsVo>>?) {
        if (items != null) {
            this.items = items
            this.notifyDataSetChanged()
        }
    }

    /**
     * Flips the global fold and writes it into every entry. Clearing eachFold makes the next bind
     * apply it to group headers as well.
     */
    fun setFold() {
        fold = !fold
        eachFold = false
        items.forEach { datasVo -> datasVo.forEach { it.fold = fold } }
        this.notifyDataSetChanged()
    }

    /**
     * Returns a new list of checked entries in group order. Both branches amount to taking every
     * checked entry of every group.
     */
    val checkData: ArrayList<DistributionsVo> get() {
        val checkList = ArrayList<DistributionsVo>()
        items.forEach {
            if (it.size == 1) {
                if (it[0].checkItem) {
                    checkList.add(it[0])
                }
            } else {
                it.forEach { data ->
                    if (data.checkItem) {
                        checkList.add(data)
                    }
                }
            }
        }
        PrintLog.e("checkList size = " + checkList.size)
        return checkList
    }

    /**
     * Sum of all group sizes: the size-1 branch adds 1, the same as iterating, and an empty group
     * adds 0. For groups of sizes 1, 3 and 2 it returns 6.
     */
    val totalItemCount: Int get() {
        var count = 0
        items.forEach {
            if (it.size == 1) {
                count++
            } else {
                it.forEach { data ->
                    count++
                }
            }
        }
        return count
    }

}

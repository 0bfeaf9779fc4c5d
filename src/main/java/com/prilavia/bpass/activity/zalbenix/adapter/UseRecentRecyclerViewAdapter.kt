/*
 * Binds recent transactions to list rows showing a description, a date, a time and an amount
 * inside a won string. The description comes from the TrtType lookup on the trt code and falls
 * back to the raw code. setItem swaps in a new list by reference and redraws all rows, and
 * onBindViewHolder and getItemCount read that same list.
 */
package com.prilavia.bpass.activity.zalbenix.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.prilavia.android.util.StringUtils
import com.prilavia.bpass.R
import com.prilavia.bpass.databinding.ListItemZalbenixUseRecentBinding
import com.prilavia.bpass.util.TimeConvert
import com.prilavia.zalbenix.response.HCEUseTransactionResponse
import com.prilavia.zalbenix.response.HCEUseTransactionResponse.UseTransaction
import java.text.SimpleDateFormat
import java.util.Locale

class UseRecentRecyclerViewAdapter(
    private val mContext: Context,
    private var items: ArrayList<UseTransaction>
) :
    RecyclerView.Adapter<UseRecentRecyclerViewAdapter.RecentUseViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentUseViewHolder {
        return RecentUseViewHolder(
            ListItemZalbenixUseRecentBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: RecentUseViewHolder, position: Int) {

        val item = items[position]
        holder.binding.run {
            // The raw trt code is shown whenever TrtOf returns null or the whole lookup yields
            // null.
            desc.text = HCEUseTransactionResponse.TrtType.TrtOf(item.trt)?.description ?: item.trt
            // Timestamps here use dashes and colons, yyyy-MM-dd HH:mm:ss, unlike the compact
            // yyyyMMddHHmmss form in the other two adapters. Input in another form will not match
            // this pattern.
            val inSdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            val outSdf = SimpleDateFormat("yyyy. M. d.", Locale.getDefault())
            val outSdfTime = SimpleDateFormat("H:mm", Locale.getDefault())
            date.text = TimeConvert.convertDateFormatTimeNoTimezone(item.trDtti, inSdf, outSdf)
            time.text = TimeConvert.convertDateFormatTimeNoTimezone(item.trDtti, inSdf, outSdfTime)

            // The formatted number is inserted into the bpass_traffic_main_won2 string resource
            // rather than shown bare.
            amount.text = mContext.getString(
                R.string.bpass_traffic_main_won2,
                StringUtils.moneyFormat(item.trAmt.toLong())
            )
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * A null list is ignored, so the rows already shown stay as they are.
     */
    fun setItem(items: java.util.ArrayList<UseTransaction>?) {
        if (items != null) {
            this.items = items
            notifyDataSetChanged()
        }
    }

    class RecentUseViewHolder(var binding: ListItemZalbenixUseRecentBinding) :
        RecyclerView.ViewHolder(binding.root)
}

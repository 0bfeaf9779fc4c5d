/*
 * Binds a list of search-result records to alarm history rows in a RecyclerView. Each row shows
 * the record's message text and its registration time reformatted for display, and is colored by
 * whether a read time is present. setItem swaps the backing list and redraws every row.
 */
package com.prilavia.bpass.activity.dpaper.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.prilavia.bpass.R
import com.prilavia.bpass.api.dpaper.model.SearchResultVo
import com.prilavia.bpass.databinding.ListItemWalletAlarmBinding
import com.prilavia.bpass.util.TimeConvert
import java.text.SimpleDateFormat
import java.util.Locale

class AlarmHistoryRecyclerViewAdapter(
    private val mContext: Context,
    private var items: ArrayList<SearchResultVo>
) :
    RecyclerView.Adapter<AlarmHistoryRecyclerViewAdapter.AlarmHistoryProviderViewHolder>() {

    class AlarmHistoryProviderViewHolder(var binding: ListItemWalletAlarmBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlarmHistoryProviderViewHolder {
        val binding = ListItemWalletAlarmBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )

        return AlarmHistoryProviderViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AlarmHistoryProviderViewHolder, position: Int) {
        val vo = items[position]
        holder.binding.apply {
            title.text = vo.ntcnMssage

            // Parses registDt as a compact 14-digit year-to-second stamp and prints it with
            // unpadded month, day and 24-hour hour; a fresh pair of formatters is built on every
            // bind.
            val basicFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
            val resultFormat = SimpleDateFormat("yyyy. M. d. H:mm", Locale.getDefault())
            registerTime.text = TimeConvert.convertDateFormatTimeNoTimezone(vo.registDt, basicFormat, resultFormat)

            // A null or empty readDt marks the record as unread and gets the primary colors; any
            // other value switches both texts to the alternate color pair.
            if (vo.readDt.isNullOrEmpty()) {
                holder.binding.title.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark))
                holder.binding.registerTime.setTextColor(ContextCompat.getColor(mContext, R.color.unSelectTextColor))
            } else {
                holder.binding.title.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark50))
                holder.binding.registerTime.setTextColor(ContextCompat.getColor(mContext, R.color.listItemColor2_50))
            }
        }
    }

    /**
     * A null list is ignored and the current rows stay; otherwise the given list object itself
     * becomes the backing list.
     */
    fun setItem(items: ArrayList<SearchResultVo>?) {
        items?.let {
            this.items = it
            notifyDataSetChanged()
        }
    }

    override fun getItemCount() = items.size
}

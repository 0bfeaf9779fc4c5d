/*
 * Shows wallet notices as rows with a title and a registration time, and opens a detail screen
 * when a row's title area is tapped. The list is replaced through setItem, and the tapped notice
 * reaches WalletNoticeDetailActivity as JSON in the intent rather than as an object.
 */
package com.prilavia.bpass.activity.dpaper.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.prilavia.bpass.BPassApplication
import com.prilavia.bpass.activity.dpaper.WalletNoticeDetailActivity
import com.prilavia.bpass.api.dpaper.model.DistributionsVo
import com.prilavia.bpass.databinding.ListItemWalletNoticeBinding
import com.prilavia.bpass.util.PrintLog
import com.prilavia.bpass.util.TimeConvert

import java.text.SimpleDateFormat
import java.util.Locale

class NoticeRecyclerViewAdapter (private val mContext: Context, private var items:ArrayList<DistributionsVo>) :
    RecyclerView.Adapter<NoticeRecyclerViewAdapter.NoticeProviderViewHolder>() {

    class NoticeProviderViewHolder(binding: ListItemWalletNoticeBinding): RecyclerView.ViewHolder(binding.root) {
        var binding: ListItemWalletNoticeBinding = binding
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NoticeProviderViewHolder {
        val binding: ListItemWalletNoticeBinding =
                ListItemWalletNoticeBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return NoticeProviderViewHolder(binding)
    }

    override fun onBindViewHolder(holder: NoticeProviderViewHolder, position: Int) {
        val item = items[position]

        holder.binding.let { binding ->
            binding.title.text = item.noticeNm

            // Both formatters are made on each bind; the input pattern expects 14 digits and the
            // output drops seconds and leading zeros on month, day and hour.
            val fromFormatter = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
            val localFormatter = SimpleDateFormat("yyyy. M. d. H:mm", Locale.getDefault())

            binding.registerTime.text = TimeConvert.convertDateFormatTimeNoTimezone(item.registDt, fromFormatter, localFormatter)

        }

        // Serializes the bound item with the application's Gson under the "noticeData" extra, so
        // the receiving screen gets the whole notice as one JSON string.
        holder.binding.titleLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                PrintLog.e("click notice")
                val intent : Intent = Intent(mContext, WalletNoticeDetailActivity::class.java)
                intent.putExtra("noticeData", BPassApplication.gson.toJson(item))
                mContext.startActivity(intent)
            }
        })

    }


    /**
     * Null leaves the current list in place; a non-null list is kept by reference and every row is
     * rebound.
     */
    fun setItem(items: ArrayList<DistributionsVo>?) {
        if (items != null) {
            this.items = items
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }
}

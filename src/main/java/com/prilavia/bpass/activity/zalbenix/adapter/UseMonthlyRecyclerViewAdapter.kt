/*
 * Binds monthly transactions to list rows, each with a description, an icon chosen by type code, a
 * date, a time and an amount. The list is held by reference and replaced whole through setItem,
 * which redraws every row, while onBindViewHolder reads it by position and getItemCount reports
 * its size. Each useDate arrives as a yyyyMMddHHmmss string and is formatted twice, once for the
 * date and once for the time.
 */
package com.prilavia.bpass.activity.zalbenix.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.prilavia.android.util.StringUtils
import com.prilavia.bpass.R
import com.prilavia.bpass.databinding.ListItemZalbenixUseTrafficBinding
import com.prilavia.bpass.util.TimeConvert
import com.prilavia.zalbenix.response.MonthlyTransactionResponse
import java.text.SimpleDateFormat
import java.util.Locale

class UseMonthlyRecyclerViewAdapter(
    private val mContext: Context,
    private var items: ArrayList<MonthlyTransactionResponse.Transaction>
) :
    RecyclerView.Adapter<UseMonthlyRecyclerViewAdapter.MonthlyUseViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MonthlyUseViewHolder {
        return MonthlyUseViewHolder(
            ListItemZalbenixUseTrafficBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: MonthlyUseViewHolder, position: Int) {

        val item = items[position]
        holder.binding.run {
            // 충전, 환불일 때만 충전유형, 환불이 표시 됨.
            desc.text =
                if (item.type == "03" || item.type == "07") {
                    when (item.type) {
                        "03" -> {//충전
                            // For a charge, the text after the last underscore of to1 is taken, so
                            // "A_B_신용X" gives "신용X" and then "신용카드". With no underscore the whole
                            // to1 is used. "신용" is tested first, so text holding both words maps
                            // to 신용카드.
                            item.to1.split("_")
                                .last()
                                .let { last ->
                                    when {
                                        last.contains("신용") -> "신용카드"
                                        last.contains("체크") -> "체크카드"
                                        else -> last
                                    }
                                }
                        }
                        "07" -> {//환불
                            mContext.getString(R.string.bpass_traffic_refund) // 환불
                        }
                        else -> ""
                    }
                } else {
                    item.to1
                }

            val inSdf = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
            val outSdf = SimpleDateFormat("yyyy. M. d.", Locale.getDefault())
            val outSdfTime = SimpleDateFormat("H:mm", Locale.getDefault())
            // Type codes not listed here set no image in this call.
            when (item.type) {
                "00" -> icon.setImageResource(R.drawable.subway_label)
                "01" -> icon.setImageResource(R.drawable.bus_label)
                "05", "06", "02" -> icon.setImageResource(R.drawable.shopping_label)
                "03" -> icon.setImageResource(R.drawable.charge_label)
                "04" -> icon.setImageResource(R.drawable.taxi_label)
                "07" -> icon.setImageResource(R.drawable.refund_label)
            }
            date.text = TimeConvert.convertDateFormatTimeNoTimezone(item.useDate, inSdf, outSdf)
            time.text = TimeConvert.convertDateFormatTimeNoTimezone(item.useDate, inSdf, outSdfTime)
            // The amount becomes a Long before formatting and is shown without the won string
            // resource that the recent list adds.
            amount.text = StringUtils.moneyFormat(item.amount.toLong())
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * A null list is ignored and the current rows stay. Otherwise the given list is kept by
     * reference, not copied, and all rows are redrawn.
     */
    fun setItem(items: ArrayList<MonthlyTransactionResponse.Transaction>?) {
        if (items != null) {
            this.items = items
            notifyDataSetChanged()
        }
    }

    class MonthlyUseViewHolder(var binding: ListItemZalbenixUseTrafficBinding) :
        RecyclerView.ViewHolder(binding.root)
}

/*
 * Binds traffic transactions to list rows and reuses the row layout of the monthly list. Each row
 * shows the station name as its description, a subway or bus icon picked from that name, and a
 * date, time and amount from the transaction. setItem replaces the held list by reference and
 * redraws all rows, while onBindViewHolder and getItemCount read it.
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
import com.prilavia.zalbenix.response.TrafficTransaction
import java.text.SimpleDateFormat
import java.util.Locale

class UseTrafficViewAdapter(
    private val mContext: Context,
    private var items: ArrayList<TrafficTransaction>
) : RecyclerView.Adapter<UseTrafficViewAdapter.TrafficUseViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrafficUseViewHolder {
        return TrafficUseViewHolder(
            ListItemZalbenixUseTrafficBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: TrafficUseViewHolder, position: Int) {

        val item = items[position]
        holder.binding.run {
            desc.text = item.sttnNm
            val inSdf = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
            val outSdf = SimpleDateFormat("yyyy. M. d.", Locale.getDefault())
            val outSdfTime = SimpleDateFormat("H:mm", Locale.getDefault())
            // The icon depends only on whether sttnNm contains 지하철. Any other name, including an
            // empty one, gets the bus icon.
            if (item.sttnNm.contains("지하철"))
                icon.setImageResource(R.drawable.subway_label)
            else icon.setImageResource(R.drawable.bus_label)
            // yyyyMMddHHmmss String ( 거래시간 )
            // 년월일시분초
            date.text = TimeConvert.convertDateFormatTimeNoTimezone(item.usTi, inSdf, outSdf)
            time.text = TimeConvert.convertDateFormatTimeNoTimezone(item.usTi, inSdf, outSdfTime)
            // usAmt becomes a Long and is formatted with no currency string, as in the monthly
            // list.
            amount.text = StringUtils.moneyFormat(item.usAmt.toLong())
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Null input is ignored and the rows stay unchanged. Otherwise the list is kept by reference,
     * not copied.
     */
    fun setItem(items: ArrayList<TrafficTransaction>?) {
        if (items != null) {
            this.items = items
            notifyDataSetChanged()
        }
    }

    class TrafficUseViewHolder(var binding: ListItemZalbenixUseTrafficBinding) :
        RecyclerView.ViewHolder(binding.root)
}

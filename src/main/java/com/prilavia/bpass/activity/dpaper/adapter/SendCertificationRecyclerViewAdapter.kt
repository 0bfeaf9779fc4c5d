/*
 * Lists sent certificates, showing each DistributionsVo's document kind, remaining validity and
 * issue date in a ListItemCertificationSendBinding row. The expiry check and date formatting
 * follow the received-history adapter: a TimeConvert.checkExpireDate result below 1 shows the
 * expired text in the unread colour. Any other result shows the count with part of it highlighted.
 * The adapter has no click handling or status-based styling.
 */
package com.prilavia.bpass.activity.dpaper.adapter

import android.content.Context
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.prilavia.bpass.R
import com.prilavia.bpass.api.dpaper.model.DistributionsVo
import com.prilavia.bpass.databinding.ListItemCertificationSendBinding
import com.prilavia.bpass.util.TimeConvert
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

class SendCertificationRecyclerViewAdapter(private val mContext: Context,
                                           private var items: ArrayList<DistributionsVo>)
    : RecyclerView.Adapter<SendCertificationRecyclerViewAdapter.SendCertiProviderViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SendCertiProviderViewHolder {
        val binding = ListItemCertificationSendBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SendCertiProviderViewHolder(binding = binding)
    }


    override fun onBindViewHolder(holder: SendCertiProviderViewHolder, position: Int) {

        // Item fields such as docKndNm, issuDt and presentnPosblDt are read through this receiver.
        items[position].apply {
            holder.binding.title.text = docKndNm


            holder.binding.apply {
                // issuDt and presentnPosblDt resolve to the DistributionsVo item, the outer receiver.
                val diff = TimeConvert.checkExpireDate(issuDt, presentnPosblDt)
                // Zero or a negative result counts as expired.
                if (diff < 1) {
                    //유효기간 만료
                    expireDate.text = mContext.getString(R.string.dpaper_certi_expired)
                    expireDate.setTextColor(ResourcesCompat.getColor(mContext.resources, R.color.dpaper_history_unread, null))
                } else {
                    //유효기간 남음
                    val string = SpannableString(mContext.getString(R.string.dpaper_certi_expireDate, diff.toString()))
                    // The span colours the characters from index 4 to just before the last one.
                    // The formatted string needs at least five characters.
                    string.setSpan(ForegroundColorSpan(ResourcesCompat.getColor(mContext.resources, R.color.colorAccent, null)),
                            4,
                            string.length - 1,
                            0)
                    expireDate.text = string
                }

                // issuDt is expected as "yyyyMMddHHmmss" and is shown in the "yyyy. M. d. H:mm"
                // form inside the issuer-date string.
                val preSdf = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
                val exSdf = SimpleDateFormat("yyyy. M. d. H:mm", Locale.getDefault())
                issuerDate.text = mContext.getString(R.string.dpaper_certi_issuer_date,
                        TimeConvert.convertDateFormatTimeNoTimezone(
                                issuDt, preSdf, exSdf))
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Holds the row binding so that onBindViewHolder can reach the title, expiry and issue-date
     * views.
     */
    class SendCertiProviderViewHolder(binding: ListItemCertificationSendBinding) :
        RecyclerView.ViewHolder(binding.root) {
        var binding: ListItemCertificationSendBinding = binding
    }
}

/*
 * Feeds a RecyclerView with a list of DistributionsVo documents, one row each, and keeps each
 * row's checked state in the item objects themselves. The hosting MyCertiFragment supplies the
 * list through setItem, flips the shared detail visibility with setFold, and reads back the
 * selection through checkDocId and checkData. Row taps call back into the fragment: check toggles
 * trigger setBottomLayout, and taps elsewhere on a row pass its docId to sendEDocActivity.
 */
package com.prilavia.bpass.activity.dpaper.adapter

import android.content.Context
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.prilavia.bpass.R
import com.prilavia.bpass.activity.dpaper.fragment.MyCertiFragment
import com.prilavia.bpass.api.dpaper.model.DistributionsVo
import com.prilavia.bpass.api.dpaper.model.DocIdVo
import com.prilavia.bpass.databinding.ListItemMyCertificationBinding
import com.prilavia.bpass.util.OnSingleClickListener
import com.prilavia.bpass.util.PrintLog
import com.prilavia.bpass.util.TimeConvert

import java.text.SimpleDateFormat
import java.util.Locale

class MyCertificationRecyclerViewAdapter (private val mContext: Context, private var items:ArrayList<DistributionsVo>, private val callFragment: MyCertiFragment) :
    RecyclerView.Adapter<MyCertificationRecyclerViewAdapter.MyCertiProviderViewHolder>() {

    /**
     * Holds the generated binding so onBindViewHolder reaches row views without lookups.
     */
    class MyCertiProviderViewHolder(binding: ListItemMyCertificationBinding): RecyclerView.ViewHolder(binding.root) {
        var binding: ListItemMyCertificationBinding = binding
    }

    private var fold = false // 해당 값이 true면 상세내용을 숨긴다.

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyCertiProviderViewHolder {
        val binding: ListItemMyCertificationBinding =
            ListItemMyCertificationBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MyCertiProviderViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MyCertiProviderViewHolder, position: Int) {
        val item = items[position]
        holder.binding.let { binding ->
            binding.title.text = item.docKndNm
            // The number computed from the issue and presentation dates drives both the label text
            // and the greyed or normal colours below.
            var expireDate = TimeConvert.checkExpireDate(item.issuDt, item.presentnPosblDt)
            // Any value below 1, such as 0 or a negative, takes the expired branch; every colour
            // is set in both branches because recycled holders keep the colours of their previous
            // row.
            if(expireDate < 1) {
                binding.expireDate.text = mContext.getString(R.string.dpaper_certi_expired)
                binding.expireDate.setTextColor(ResourcesCompat.getColor(mContext.resources, R.color.dpaper_history_unread, null))
                binding.title.setTextColor(ResourcesCompat.getColor(mContext.resources, R.color.dpaper_list_textcolor_50, null))
                binding.issuer.setTextColor(ResourcesCompat.getColor(mContext.resources, R.color.secondaryTextColor_50, null))
                binding.issuerDate.setTextColor(ResourcesCompat.getColor(mContext.resources, R.color.secondaryTextColor_50, null))
            } else {
                val sp = SpannableString(
                        mContext.getString(
                                R.string.dpaper_certi_expireDate,
                                expireDate.toString()
                        )
                )
                binding.expireDate.setTextColor(ResourcesCompat.getColor(mContext.resources, R.color.colorPrimaryDark, null))
                // Colours from index 4 up to, but not including, the last character; for a
                // 10-character string that is indices 4 through 8.
                sp.setSpan(ForegroundColorSpan(ResourcesCompat.getColor(mContext.resources, R.color.colorAccent, null)), 4, (sp.length-1), 0)
                binding.title.setTextColor(ResourcesCompat.getColor(mContext.resources, R.color.dpaper_list_textcolor, null))
                binding.expireDate.text = sp
                binding.issuer.setTextColor(ResourcesCompat.getColor(mContext.resources, R.color.secondaryTextColor, null))
                binding.issuerDate.setTextColor(ResourcesCompat.getColor(mContext.resources, R.color.secondaryTextColor, null))
            }

        }

        // One adapter-wide flag, so the detail block is shown or hidden for every row at once.
        if (!fold) {
            holder.binding.detailLayout.visibility = View.VISIBLE
            holder.binding.issuer.text = mContext.getString(R.string.dpaper_certi_issuer, item.issuInsttNm)

            // The input pattern expects 14 digits (year, month, day, hour, minute, second); the
            // output drops seconds and leading zeros on month, day and hour.
            val fromFormatter = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
            val localFormatter = SimpleDateFormat("yyyy. M. d. H:mm", Locale.getDefault())

            holder.binding.issuerDate.text =mContext.getString(R.string.dpaper_certi_issuer_date, TimeConvert.convertDateFormatTimeNoTimezone(item.issuDt, fromFormatter, localFormatter))
        } else {
            holder.binding.detailLayout.visibility = View.GONE
        }

        // Toggles the flag on the item at the position captured at bind time, swaps the icon
        // directly without rebinding, then lets the fragment update its bottom layout from the new
        // selection.
        holder.binding.checkLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (items[position].checkItem) {
                    items[position].checkItem = false
                    holder.binding.checkImg.setBackgroundResource(R.drawable.ic_outline_16_uncheck)
                } else {
                    items[position].checkItem = true
                    holder.binding.checkImg.setBackgroundResource(R.drawable.ic_outline_16_check)
                }
                callFragment.setBottomLayout()
            }
        })

        // Restores the icon from the stored flag on every bind, since a recycled holder would
        // otherwise show the previous row's check state.
        if (item.checkItem) {
            holder.binding.checkImg.setBackgroundResource(R.drawable.ic_outline_16_check)
        } else {
            holder.binding.checkImg.setBackgroundResource(R.drawable.ic_outline_16_uncheck)
        }

        // Detail block, expiry label, title and the whole row all open the same document, so a tap
        // anywhere but the check area ends in sendDPaperView.
        holder.binding.detailLayout.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                sendDPaperView(item.docId)
            }
        })

        holder.binding.expireDate.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                sendDPaperView(item.docId)
            }
        })

        holder.binding.title.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                sendDPaperView(item.docId)
            }
        })

        holder.binding.rowLayout.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                sendDPaperView(item.docId)
            }
        })
    }

    private fun sendDPaperView(docId: String) {
        callFragment.sendEDocActivity(docId)
    }

    /**
     * A null argument is ignored and the current list kept; otherwise the adapter holds the passed
     * list itself and rebinds all rows.
     */
    fun setItem(items: ArrayList<DistributionsVo>?) {
        if (items != null) {
            this.items = items
            notifyDataSetChanged()
        }
    }

    /**
     * Rebinds every row so each one reapplies the flipped flag.
     */
    fun setFold() {
        fold = !fold
        notifyDataSetChanged()
    }

    // 체크된 문서 ID를 모아놓는다.
    val checkDocId : ArrayList<DocIdVo> get() {
        // Built fresh on each read by scanning items in list order; empty when nothing is checked.
        var checkDocIdList = ArrayList<DocIdVo>()

        for(docVo in items) {
            if(docVo.checkItem) {
                checkDocIdList.add(DocIdVo(docVo.docId))
            }
        }

        PrintLog.e("chekList size = ${checkDocIdList.size}")

        return checkDocIdList
    }

    // 체크된 데이터
    val checkData: ArrayList<DistributionsVo> get() {
        // Returns the checked item objects themselves, in list order, so changes made to them show
        // up in this adapter's rows after the next bind.
        var checkList = ArrayList<DistributionsVo>()

        for(checkVO in items) {
            if(checkVO.checkItem) {
                checkList.add(checkVO)
            }
        }

        PrintLog.e("checkList size = ${checkList.size}")

        return checkList
    }

    override fun getItemCount(): Int {
        return items.size
    }


}

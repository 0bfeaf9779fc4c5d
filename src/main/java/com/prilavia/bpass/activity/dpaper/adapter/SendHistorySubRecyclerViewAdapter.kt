/*
 * Binds each DistributionsVo in the sent-document history list into a row showing its name, send
 * date, recipient, pin and a status label. onBindViewHolder first restores a recycled row's
 * default look, then applies the status code, then an expiry check that can override it, and
 * finally wires the click handlers. Checkbox taps flip checkItem on the shared items list and
 * report the position, the new state and docPackageId through OnItemClickListener. Taps on the
 * title, detail area, row or more button ask the owning SendHistoryFragment to open the document,
 * and a non-empty resnMessage shows a button that passes that message to the fragment.
 */
package com.prilavia.bpass.activity.dpaper.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.prilavia.bpass.R
import com.prilavia.bpass.activity.dpaper.fragment.SendHistoryFragment
import com.prilavia.bpass.api.dpaper.model.DistributionsVo
import com.prilavia.bpass.databinding.ListItemSendHistorySubBinding
import com.prilavia.bpass.util.OnSingleClickListener
import com.prilavia.bpass.util.TimeConvert

import java.text.SimpleDateFormat
import java.util.Locale

class SendHistorySubRecyclerViewAdapter(
    private val mContext: Context
    , private var items: ArrayList<DistributionsVo>
    , private val callFragment: SendHistoryFragment
    , val listener: OnItemClickListener
) : RecyclerView.Adapter<SendHistorySubRecyclerViewAdapter.SendHistorySubProviderViewHolder>() {

    /**
     * Reads each text view's colour list once, when the holder is created, so binding can restore
     * it after setTextGray or the unread colour was applied for an earlier item.
     */
    class SendHistorySubProviderViewHolder(var binding: ListItemSendHistorySubBinding) : RecyclerView.ViewHolder(binding.root) {
        val defaultReadColors = binding.read.textColors
        val defaultTitleColors = binding.title.textColors
        val defaultAssociationColors = binding.association.textColors
        val defaultSendDateColors = binding.sendDate.textColors
        val defaultPincodeColors = binding.pincode.textColors
    }

    /**
     * Holds the same object as listener and is what the checkbox handler calls.
     */
    private val onItemClickListener = listener

    interface OnItemClickListener {
        fun onCheckClickListener(item: Int, check: Boolean, docPackageId: String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SendHistorySubProviderViewHolder {
        val binding = ListItemSendHistorySubBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SendHistorySubProviderViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SendHistorySubProviderViewHolder, position: Int) {
        val item = items.get(position)
        val documentName = holder.binding.title
        documentName.text = item.docKndNm
        val detailLayout = holder.binding.detailLayout
        detailLayout.visibility = View.VISIBLE
        // Both patterns use the device locale and go to TimeConvert with the raw presentnDt value,
        // so a compact digit timestamp is shown with month, day and hour lacking leading zeros.
        val simpleDateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
        val simpleDateFormat2 = SimpleDateFormat("yyyy. M. d. H:mm", Locale.getDefault())
        val receiveDate = holder.binding.sendDate
        receiveDate.text =
            mContext.getString(
                R.string.dpaper_send_date,
                TimeConvert.convertDateFormatTimeNoTimezone(item.presentnDt, simpleDateFormat, simpleDateFormat2)
            )
        // When the recipient and presenter names match, the row shows the one-time text, otherwise
        // the association text with receptNm filled in.
        if (item.receptNm == item.presentnNm) {
            val association = holder.binding.association
            association.text = mContext.getString(R.string.dpaper_send_one_time)
        } else {
            val association = holder.binding.association
            association.text = mContext.getString(R.string.dpaper_send_association, item.receptNm)
        }
        val pinNo = holder.binding.pincode
        pinNo.text = mContext.getString(R.string.dpaper_send_pincode, item.pinNo)
        // Hidden and unhooked before every bind, because a recycled holder may still carry the
        // button state of an earlier item.
        holder.binding.returnResult.visibility = View.GONE
        holder.binding.returnResult.setOnClickListener(null)
        item.resnMessage?.let {
            if (it.isNotEmpty()) {
                holder.binding.returnResult.visibility = View.VISIBLE
                holder.binding.returnResult.setOnClickListener {
                    callFragment.returnResultDialog(item.resnMessage!!)
                }
            }
        }
        // Resets visibility and every colour to the defaults so that only the status and expiry
        // rules below decide the final look.
        holder.binding.readDot.visibility = View.VISIBLE
        holder.binding.read.visibility = View.VISIBLE
        holder.binding.read.setTextColor(holder.defaultReadColors)
        holder.binding.title.setTextColor(holder.defaultTitleColors)
        holder.binding.association.setTextColor(holder.defaultAssociationColors)
        holder.binding.sendDate.setTextColor(holder.defaultSendDateColors)
        holder.binding.pincode.setTextColor(holder.defaultPincodeColors)
        // Each matched code sets the label text. "1" and "7" also paint the label in the unread
        // colour, while "3" and "4" gray the whole row. Any other code hides both the dot and the
        // label.
        when (item.dbxStatsCode) {
            "2" -> {
                holder.binding.readDot.setBackgroundResource(R.drawable.dot_999999)
                holder.binding.read.text = mContext.getString(R.string.dpaper_send_read)
            }
            "1", "7" -> {
                holder.binding.read.text = mContext.getString(R.string.dpaper_send_unread)
                holder.binding.readDot.setBackgroundResource(R.drawable.dot_ff0000)
                holder.binding.read.setTextColor(
                    ResourcesCompat.getColor(
                        mContext.resources,
                        R.color.dpaper_history_unread, null
                    )
                )
            }
            "6" -> {
                holder.binding.read.text = mContext.getString(R.string.dpaper_receive_download_complete)
                holder.binding.readDot.setBackgroundResource(R.drawable.dot_999999)
            }
            "3" -> {
                holder.binding.read.text = mContext.getString(R.string.dpaper_send_return)
                setTextGray(holder.binding)
            }
            "4" -> {
                holder.binding.read.text = mContext.getString(R.string.dpaper_send_cancel)
                setTextGray(holder.binding)
            }
            else -> {
                holder.binding.readDot.visibility = View.INVISIBLE
                holder.binding.read.visibility = View.INVISIBLE
            }
        }
        // Runs after the status branch, so a result below 1 replaces whatever label it set and
        // grays the row. Visibility is not touched, so a label hidden by the else branch stays
        // hidden.
        val diffsecond = TimeConvert.checkExpireDate(item.issuDt, item.presentnPosblDt)
        if (diffsecond < 1) {
            holder.binding.read.text = mContext.getString(R.string.dpaper_send_expire)
            setTextGray(holder.binding)
        }

        // The handler reads items at the bound position rather than the captured item. It updates
        // both the model flag and the image before notifying the listener with the new value.
        holder.binding.checkLayout.setOnClickListener {

            if (items[position].checkItem) {
                items[position].checkItem = false
                holder.binding.checkImg.setBackgroundResource(R.drawable.ic_outline_16_uncheck)
            } else {
                items[position].checkItem = true
                holder.binding.checkImg.setBackgroundResource(R.drawable.ic_outline_16_check)
            }

            onItemClickListener.onCheckClickListener(position, items[position].checkItem, items[position].docPackageId)
        }

        // Sets the check image from the model on every bind, so a recycled row never keeps the
        // previous item's check state.
        if (item.checkItem) {
            holder.binding.checkImg.setBackgroundResource(R.drawable.ic_outline_16_check)
        } else {
            holder.binding.checkImg.setBackgroundResource(R.drawable.ic_outline_16_uncheck)
        }

        // All four of these handlers open the same document by passing docId and docPackageId to
        // the fragment.
        holder.binding.more.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                sendDPaperView(item.docId, item.docPackageId)
            }
        })

        holder.binding.detailLayout.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                sendDPaperView(item.docId, item.docPackageId)
            }
        })

        holder.binding.title.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                sendDPaperView(item.docId, item.docPackageId)
            }
        })
        holder.binding.rowLayout.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                sendDPaperView(item.docId, item.docPackageId)
            }
        })
    }

    private fun sendDPaperView(docId: String, packageId: String) {
        callFragment.sendEDocActivity(docId, packageId)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Dims the title, association, date and pin with the 50-suffixed colours and grays the dot.
     * The label's own colour is left unchanged.
     */
    private fun setTextGray(holder: ListItemSendHistorySubBinding) {
        holder.readDot.setBackgroundResource(R.drawable.dot_999999)
        holder.title.setTextColor(ResourcesCompat.getColor(mContext.resources, R.color.dpaper_list_textcolor_50, null))
        holder.association.setTextColor(ResourcesCompat.getColor(mContext.resources, R.color.secondaryTextColor_50, null))
        holder.sendDate.setTextColor(ResourcesCompat.getColor(mContext.resources, R.color.secondaryTextColor_50, null))
        holder.pincode.setTextColor(ResourcesCompat.getColor(mContext.resources, R.color.colorAccent_50, null))
    }
}

/*
 * Binds each received document-distribution record to one list row: title, received date, sender
 * line, PIN, remaining validity and read status, with each status coloured differently. The row is
 * built from a ListItemReceiveHistorySubBinding that the ViewHolder holds. Rows are recycled, so
 * the holder keeps the text colours the layout started with, and each bind puts them back before
 * applying the colours for the current status. The check box changes the item's checkItem flag and
 * reports the change to the OnItemClickListener. Taps anywhere else on the row go to
 * ReceiveHistoryFragment.sendEDocActivity through clickPaperView and sendDPaperView.
 */
package com.prilavia.bpass.activity.dpaper.adapter

import android.content.Context
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.prilavia.bpass.R
import com.prilavia.bpass.activity.dpaper.fragment.ReceiveHistoryFragment
import com.prilavia.bpass.api.dpaper.model.DistributionsVo
import com.prilavia.bpass.databinding.ListItemReceiveHistorySubBinding
import com.prilavia.bpass.util.OnSingleClickListener
import com.prilavia.bpass.util.TimeConvert
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

class ReceiveHistorySubRecyclerViewAdapter(
    private val mContext: Context,
    private var items: ArrayList<DistributionsVo>,
    private val callFragment: ReceiveHistoryFragment,
    val listener: OnItemClickListener
) : RecyclerView.Adapter<ReceiveHistorySubRecyclerViewAdapter.ReceiveHistorySubProviderViewHolder>() {

    /**
     * This copy of the constructor's listener is the only one the check-box click handler calls.
     */
    private val onItemClickListener : OnItemClickListener = listener


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReceiveHistorySubProviderViewHolder {
        val binding = ListItemReceiveHistorySubBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ReceiveHistorySubProviderViewHolder(binding = binding)
    }


    override fun onBindViewHolder(
        holder: ReceiveHistorySubProviderViewHolder,
        position: Int
    ) {
        // Every view below is set from this item alone, so nothing shown from the previously bound
        // item stays on a recycled row.
        val linkData = items[position]

        holder.binding.apply {
            title.text = linkData.docKndNm
            detailLayout.visibility = View.VISIBLE

            // presentnDt arrives as a compact fourteen-digit "yyyyMMddHHmmss" string and is
            // reformatted to the "yyyy. M. d. H:mm" pattern for display.
            val preSdf = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
            val exSdf = SimpleDateFormat("yyyy. M. d. H:mm", Locale.getDefault())
            receiveDate.text = mContext.getString(
                R.string.dpaper_receive_date,
                TimeConvert.convertDateFormatTimeNoTimezone(
                    linkData.presentnDt,
                    preSdf, exSdf
                )
            )

            // When the receiver and presenter names match, the row shows the one-time-send text
            // instead of naming the presenter as the association.
            if (linkData.receptNm == linkData.presentnNm) {
                association.text = mContext.getString(R.string.dpaper_send_one_time)
            } else {
                association.text = mContext.getString(R.string.dpaper_receive_association, linkData.presentnNm)
            }
            pincode.text = mContext.getString(R.string.dpaper_send_pincode, linkData.pinNo)

            // A result below 1 (zero or negative) counts as expired. Otherwise the number is shown
            // as the days or units left.
            val diff = TimeConvert.checkExpireDate(linkData.issuDt, linkData.presentnPosblDt)
            if (diff < 1) {
                //유효기간 만료
                expireDate.text = mContext.getString(R.string.dpaper_certi_expired)
                expireDate.setTextColor(
                    ResourcesCompat.getColor(
                        mContext.resources,
                        R.color.dpaper_history_unread,
                        null
                    )
                )
            } else {
                //유효기간 남음
                val string = SpannableString(
                    mContext.getString(
                        R.string.dpaper_certi_expireDate,
                        diff.toString()
                    )
                )
                // Only the characters from index 4 up to, but not including, the last character
                // get the accent colour. The string must therefore be at least five characters
                // long for this range to be valid.
                string.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            mContext, R.color.colorAccent
                        )
                    ), 4, string.length - 1, 0
                )

                // Returned ("3") and cancelled ("4") items show the plain, unhighlighted text in a
                // dimmed colour instead of the span.
                if (linkData.dbxStatsCode == "3" || linkData.dbxStatsCode == "4") {
                    expireDate.setTextColor(
                        ResourcesCompat.getColor(
                            mContext.resources,
                            R.color.secondaryTextColor_50,
                            null
                        )
                    )
                    expireDate.text = mContext.getString(
                        R.string.dpaper_certi_expireDate,
                        diff.toString()
                    )
                } else {
                    expireDate.setTextColor(
                        ResourcesCompat.getColor(
                            mContext.resources,
                            R.color.secondaryTextColor,
                            null
                        )
                    )
                    expireDate.text = string
                }
            }


            // The defaults are restored before the status switch. Without this, a recycled row
            // could keep the gray or unread colours, or hidden read views, from another item.
            readDot.visibility = View.VISIBLE
            read.visibility = View.VISIBLE
            read.setTextColor(holder.defaultReadColors)
            title.setTextColor(holder.defaultTitleColors)
            association.setTextColor(holder.defaultAssociationColors)
            receiveDate.setTextColor(holder.defaultReceiveDateColors)
            pincode.setTextColor(holder.defaultPincodeColors)
            // Codes "1"/"7" mean unread (red dot and red text), "2" means read (gray dot), and
            // "3", "4" and "6" are dimmed by setTextGray. Any other code hides the dot and the
            // read label.
            when (linkData.dbxStatsCode) {
                "1", "7" -> {
                    //Bpass 사용자 미열람
                    readDot.setBackgroundResource(R.drawable.dot_ff0000)
                    read.setTextColor(
                        ResourcesCompat.getColor(
                            mContext.resources,
                            R.color.dpaper_history_unread,
                            null
                        )
                    )
                    read.text = mContext.getString(R.string.dpaper_send_unread)
                }
                "2" -> {
                    //Bpass 사용자 열람
                    readDot.setBackgroundResource(R.drawable.dot_999999)
                    read.text = mContext.getString(R.string.dpaper_send_read)
                }
                "3" -> {
                    //반환
                    read.text = mContext.getString(R.string.dpaper_send_return)
                    setTextGray(this)
                }
                "4" -> {
                    read.text = mContext.getString(R.string.dpaper_send_cancel)
                    setTextGray(this)
                }
                "6" -> {
                    read.text = mContext.getString(R.string.dpaper_receive_download_complete)
                    setTextGray(this)
                }
                else -> {
                    title.setTextColor(
                        ResourcesCompat.getColor(
                            mContext.resources,
                            R.color.secondaryTextColor,
                            null
                        )
                    )
                    readDot.visibility = View.INVISIBLE
                    read.visibility = View.INVISIBLE
                }
            }
            // The toggle changes checkItem on the item at the position captured when the row was
            // bound, swaps the icon and then reports the new state with the item's docPackageId.
            checkLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if(items[position].checkItem){
                        items[position].checkItem = false
                        checkImg.setBackgroundResource(R.drawable.ic_outline_16_uncheck)
                    } else {
                        items[position].checkItem = true
                        checkImg.setBackgroundResource(R.drawable.ic_outline_16_check)
                    }
                    onItemClickListener.onCheckClickListener(position, items[position].checkItem,  items[position].docPackageId)
                }
            })
            // The icon is set from the stored flag on every bind, so a recycled row shows this
            // item's check state.
            if(linkData.checkItem){
                checkImg.setBackgroundResource(R.drawable.ic_outline_16_check)
            } else {
                checkImg.setBackgroundResource(R.drawable.ic_outline_16_uncheck)
            }
            // The more button, the expiry text, the detail area, the title and the whole row all
            // open the same document view.
            more.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View) {
                    clickPaperView(linkData)
                }
            })

            expireDate.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View) {
                    clickPaperView(linkData)
                }
            })
            detailLayout.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View) {
                    clickPaperView(linkData)
                }
            })
            title.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View) {
                    clickPaperView(linkData)
                }
            })
            rowLayout.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(v: View) {
                    clickPaperView(linkData)
                }
            })
        }
    }

    /**
     * Forwards the item's document id, package id, presentation address and status code, in that
     * order, to the fragment.
     */
    private fun clickPaperView(linkData: DistributionsVo) {
        sendDPaperView(
            linkData.docId,
            linkData.docPackageId,
            linkData.presentnEcdwAdres,
            linkData.dbxStatsCode
        )
    }

    private fun sendDPaperView(
        docId: String,
        docPkgId: String,
        ecAdres: String,
        dbxStatsCode: String
    ) {
        // The fragment decides what opening the document does. This adapter only passes the four
        // values through.
        callFragment.sendEDocActivity(
            docId, docPkgId, ecAdres, dbxStatsCode
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }



    /**
     * The default colour lists are read right after inflation in onCreateViewHolder, before any
     * bind changes them. That makes them the layout's original colours.
     */
    class ReceiveHistorySubProviderViewHolder(binding: ListItemReceiveHistorySubBinding) :
        RecyclerView.ViewHolder(binding.root) {
        var binding: ListItemReceiveHistorySubBinding = binding
        val defaultReadColors = binding.read.textColors
        val defaultTitleColors = binding.title.textColors
        val defaultAssociationColors = binding.association.textColors
        val defaultReceiveDateColors = binding.receiveDate.textColors
        val defaultPincodeColors = binding.pincode.textColors

    }

    /**
     * Used for the returned, cancelled and download-complete statuses. It sets the gray dot and
     * the "_50" colour variants on the read label, title, association, date and PIN.
     */
    private fun setTextGray(binding: ListItemReceiveHistorySubBinding){
        binding.readDot.setBackgroundResource(R.drawable.dot_999999)
        binding.read.setTextColor(
            ResourcesCompat.getColor(
                mContext.resources,
                R.color.secondaryTextColor_50,
                null
            )
        )
        binding.title.setTextColor(
            ResourcesCompat.getColor(
                mContext.resources,
                R.color.dpaper_list_textcolor_50,
                null
            )
        )
        binding.association.setTextColor(
            ResourcesCompat.getColor(
                mContext.resources,
                R.color.secondaryTextColor_50,
                null
            )
        )
        binding.receiveDate.setTextColor(
            ResourcesCompat.getColor(
                mContext.resources,
                R.color.secondaryTextColor_50,
                null
            )
        )
        binding.pincode.setTextColor(
            ResourcesCompat.getColor(
                mContext.resources,
                R.color.colorAccent_50,
                null
            )
        )
    }


    /**
     * The listener receives the adapter position, the new checked state and the item's
     * docPackageId each time the check box is tapped.
     */
    interface OnItemClickListener {
        fun onCheckClickListener(item: Int, check: Boolean, docPackageId: String)

    }
}

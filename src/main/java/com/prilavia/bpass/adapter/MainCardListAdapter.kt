/*
 * Binds service cards for a pager that looks endless: with more than one item the adapter reports
 * Int.MAX_VALUE positions, and onBindViewHolder folds each position back into the list with a
 * modulo. Each holder rebinds from scratch. It clears its last image load and info views, then
 * sets the counter, the background and the layout from ServiceDataSet. Tapping the info area opens
 * ServiceDetailActivity with all item ids and the tapped id.
 */
package com.prilavia.bpass.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.prilavia.android.util.StringUtils
import com.prilavia.bpass.R
import com.prilavia.bpass.activity.home.SelectCardActivity
import com.prilavia.bpass.activity.home.ServiceDetailActivity
import com.prilavia.bpass.data.CommonServicePreference
import com.prilavia.bpass.data.service.CommonItemBase
import com.prilavia.bpass.data.service.ServiceDataSet
import com.prilavia.bpass.databinding.ListMainItemCardDetailBinding

class MainCardListAdapter(private val mContext: Context, private var items: MutableList<out CommonItemBase>?) : RecyclerView.Adapter<MainCardListAdapter.CardViewHolder>() {
    /**
     * Last raw adapter position handed to onBindViewHolder, before the modulo, so with
     * Int.MAX_VALUE positions it can exceed the list size.
     */
    var realIndex = 0
        private set

    /**
     * Indexes the list directly, so position must be a real index from 0 until size, not an
     * adapter position.
     */
    fun getItem(position: Int) = items?.get(position)

    /**
     * Only replaces the list reference; this method sends no change notification.
     */
    fun setItems(items: MutableList<out CommonItemBase>, viewPager2: ViewPager2) {
        this.items = items
    }

    inner class CardViewHolder(private val card: ListMainItemCardDetailBinding) : RecyclerView.ViewHolder(card.root) {
        /**
         * Pending background load for this holder, kept so a rebind can clear it before a recycled
         * card shows a new item.
         */
        private var bgTarget: CustomTarget<Drawable?>? = null
        fun bind(item: CommonItemBase?, position: Int) {
            setCardInfo(item, false, position)
        }

        private fun setCardInfo(item: CommonItemBase?, dimming: Boolean, position: Int) {
            val context = card.root.context
            // Clearing the old target stops an earlier item's image from landing on this reused
            // card; Glide then calls onLoadCleared, which restores the default background.
            bgTarget?.let { Glide.with(context).clear(it) }
            bgTarget = null
            card.cardInfoLayout.removeAllViews()

            // 카드가 하나일 경우는 카드 수를 표시하지 않는다.
            card.cardCountLayout.visibility = if (itemCount == 1) View.INVISIBLE else View.VISIBLE
            // position is already the folded index, e.g. 5 items and adapter position 12 give 2,
            // shown as "3" and "/5".
            card.currentCount.text = (position + 1).toString()
            card.totalCount.text = "/" + items?.size.toString()

            // 시민카드일 경우 백그라운드 이미지를 따로 설정한다.
            if (StringUtils.equals(item?.id(), "BusanCitizenPresentation")) {
                val cpServicePref = CommonServicePreference(context)
                val selectedIndex = cpServicePref.busanCitizenCardIndex
                // The stored index picks an entry of SelectCardActivity.CARD_BG, so it must lie
                // within that array.
                card.card.setBackgroundResource(SelectCardActivity.CARD_BG[selectedIndex])
            } else {
                // The default background stays when there is no image, and until a load finishes.
                card.card.setBackgroundResource(R.drawable.default_card_bg)
                if (item?.cardImage() != null) {
                    bgTarget = Glide.with(context)
                        .load(item.cardImage())
                        .into(object : CustomTarget<Drawable?>() {
                            override fun onResourceReady(
                                resource: Drawable,
                                transition: Transition<in Drawable?>?
                            ) {
                                card.card.background = resource
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {
                                card.card.setBackgroundResource(R.drawable.default_card_bg)
                            }
                        })
                }
            }
            val cardLayout = ServiceDataSet.getCardLayout(item)
            if (cardLayout != null) {
                val layout = cardLayout.bind(context, item)
                // A null layout leaves the info area empty, since it was cleared at the start of
                // the bind.
                if (layout != null) {
                    card.cardInfoLayout.addView(layout)
                }
            }
            card.cardInfoLayout.setOnClickListener {
                mContext.startActivity(
                    ServiceDetailActivity.create(
                        mContext, ServiceDataSet.getInstance().getIdList(items), item?.id()
                    )
                )
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MainCardListAdapter.CardViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return CardViewHolder(ListMainItemCardDetailBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: MainCardListAdapter.CardViewHolder, position: Int) {
        realIndex = position
        // 무한 스크롤을 위해 실제 위치를 항목 수로 나눈 나머지로 변환한다.
        val count = position % items?.size!!
        holder.bind(items?.get(count), count)
    }

    override fun getItemCount(): Int {
        // More than one item reports Int.MAX_VALUE so the pager keeps scrolling; a single item is
        // not repeated, and an empty list shows nothing.
        return if (items!!.size > 1)
            Int.MAX_VALUE
        else if (items!!.size == 1)
            1
        else
            0
    }
}

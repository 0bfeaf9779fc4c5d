/*
 * Shows a list of document groups, one row per inner list of DistributionsVo, and acts on those
 * rows for SendHistoryFragment. A group with several entries gets a summary title, a fold arrow, a
 * group checkbox and a nested list. A group with one entry gets either a plain title row that
 * opens the document or just the nested list, depending on the adapter-wide fold field. Check and
 * fold state live on the DistributionsVo objects themselves, so this adapter, the nested
 * SendHistorySubRecyclerViewAdapter (which reports back through onCheckClickListener) and the
 * fragment's setBottomLayout all read the same flags. checkData and totalItemCount read those
 * flags back for the fragment.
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
import com.prilavia.bpass.databinding.ListItemSendHistoryBinding
import com.prilavia.bpass.util.OnSingleClickListener
import com.prilavia.bpass.util.PrintLog
import com.prilavia.bpass.util.TimeConvert
import com.prilavia.bpass.util.Util

class SendHistoryRecyclerViewAdapter(private var mContext:Context, private var items: ArrayList<ArrayList<DistributionsVo>>, private val callFragment: SendHistoryFragment): RecyclerView.Adapter<SendHistoryRecyclerViewAdapter.SendHistoryProviderViewHolder>(),SendHistorySubRecyclerViewAdapter.OnItemClickListener {

    /**
     * Adapter-wide fold state. Only setFold flips it, and it also picks the layout used by
     * single-entry groups.
     */
    private var fold = false
    /**
     * When true, each group's own fold flags decide. setFold sets it false, and a click on any
     * group's arrow or title sets it true again.
     */
    private var eachFold = true
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SendHistoryProviderViewHolder {
        return SendHistoryProviderViewHolder(ListItemSendHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false), mContext, callFragment)
    }

    override fun onBindViewHolder(holder: SendHistoryProviderViewHolder, position: Int) {
        val item = items[position]
        // A new nested adapter is attached on every bind, before the views are set, because
        // holders are reused across groups.
        holder.bind(item, this)
        holder.binding.apply {

            // 1장과 2장이상
            if(item.size != 1){
                title.text = item[0].docKndNm
                // The string receives the first entry's document kind name and the number of other
                // entries; a group of 3 passes 2.
                title.text = mContext.getString(R.string.dpaper_send_all_data, item[0].docKndNm, item.size - 1)
                // The title is greyed only when every entry has status code "3" or "4". One entry
                // with any other code keeps the normal color.
                var allGray = true
                item.forEach { sendDistributionsVo ->
                    if (sendDistributionsVo.dbxStatsCode != "3" && sendDistributionsVo.dbxStatsCode != "4") {
                        allGray = false
                    }
                }

                if (allGray) {
                    title.setTextColor(
                        ResourcesCompat.getColor(
                            mContext.resources,
                            R.color.dpaper_list_textcolor_50,
                            null
                        )
                    )
                } else {
                    title.setTextColor(
                        ResourcesCompat.getColor(
                            mContext.resources,
                            R.color.dpaper_list_textcolor,
                            null
                        )
                    )
                }

                titleLayout.visibility = View.VISIBLE

                // After setFold, eachFold is false, so the first entry's flag is kept equal to
                // fold. setFold has already written the same value to every entry.
                if(!eachFold){
                    item[0].fold = fold
                }
                // The item[0].fold block further down runs after this one and sets the same views,
                // so the group's own flag decides what is shown.
                if (fold) {
                    more.setBackgroundResource(R.drawable.ic_package_arrow_down)
                    divider.visibility = View.INVISIBLE
                    historyList.visibility = View.GONE
                } else {
                    more.setBackgroundResource(R.drawable.ic_package_arrow_up)
                    divider.visibility = View.VISIBLE
                    historyList.visibility = View.VISIBLE
                }

                more.setOnClickListener(object : OnSingleClickListener() {
                    override fun onSingleClick(v: View) {
                        PrintLog.e("!fold")
                        eachFold = true
                        // This arrow change is soon replaced, because notifyDataSetChanged rebinds
                        // the row. Example: entries with fold false become true, and the rebind
                        // shows the arrow-down, collapsed state.
                        if (item[0].fold) {
                            more.setBackgroundResource(R.drawable.ic_package_arrow_up)
                        } else {
                            more.setBackgroundResource(R.drawable.ic_package_arrow_down)
                        }
                        PrintLog.e("item[0] = ${item[0].fold}")
                        items[position].forEach { sendDistributionsVo ->
                            sendDistributionsVo.fold =  !sendDistributionsVo.fold
                        }
                        notifyDataSetChanged()
                    }

                })

                // A title click does exactly what the arrow click does.
                title.setOnClickListener(object : OnSingleClickListener() {
                    override fun onSingleClick(v: View) {
                        PrintLog.e("!fold")
                        eachFold = true
                        if (item[0].fold) {
                            more.setBackgroundResource(R.drawable.ic_package_arrow_up)
                        } else {
                            more.setBackgroundResource(R.drawable.ic_package_arrow_down)
                        }
                        PrintLog.e("item[0] = ${item[0].fold}")
                        items[position].forEach { sendDistributionsVo ->
                            sendDistributionsVo.fold =  !sendDistributionsVo.fold
                        }
                        notifyDataSetChanged()
                    }
                })

                if (item[0].fold) {
                    PrintLog.e("item fold")
                    more.setBackgroundResource(R.drawable.ic_package_arrow_down)
                    divider.visibility = View.INVISIBLE
                    historyList.visibility = View.GONE
                } else {
                    PrintLog.e("item !fold")
                    more.setBackgroundResource(R.drawable.ic_package_arrow_up)
                    divider.visibility = View.VISIBLE
                    historyList.visibility = View.VISIBLE
                }

                // ref stays true only if every entry in the group is checked, and it picks the
                // group checkbox image.
                var ref = true
                for (i in item.indices) {
                    if (!item[i].checkItem) {
                        ref = false
                        break
                    }
                }

                if (!ref) {
                    checkImg.setBackgroundResource(R.drawable.ic_outline_16_uncheck)
                } else {
                    checkImg.setBackgroundResource(R.drawable.ic_outline_16_check)
                }

                // ref is recomputed on click because the nested list may have changed the entries'
                // flags since bind. Example: with 2 of 3 checked, the click checks all 3; with 3
                // of 3, it unchecks all.
                checkLayout.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        ref = true
                        for (i in item.indices) {
                            if (!item[i].checkItem) {
                                ref = false
                                break
                            }
                        }

                        if (ref) {
                            checkImg.setBackgroundResource(R.drawable.ic_outline_16_uncheck)
                            for (i in items[position].indices) {
                                items[position][i].checkItem = false
                            }
                        } else {
                            checkImg.setBackgroundResource(R.drawable.ic_outline_16_check)
                            for (i in items[position].indices) {
                                items[position][i].checkItem = true
                            }
                        }

                        historyList.adapter?.notifyDataSetChanged()
                        callFragment.setBottomLayout()
                    }
                })
            }
            else {
               // A single-entry group uses the adapter-wide fold, not its entry's flag. When fold
               // is true it shows a title row with a more icon and hides the nested list;
               // otherwise it hides the title and shows the list.
               if(fold){
                    title.text = item[0].docKndNm
                    // A result below 1 from checkExpireDate takes priority and uses
                    // secondaryTextColor_50. Otherwise status codes "3" and "4" grey the title.
                    if(TimeConvert.checkExpireDate(item[0].issuDt,item[0].presentnPosblDt) < 1){
                        title.setTextColor(ResourcesCompat.getColor(mContext.resources,R.color.secondaryTextColor_50,null))
                    }else{
                        if(item[0].dbxStatsCode == "3" || item[0].dbxStatsCode == "4"){
                            title.setTextColor(ResourcesCompat.getColor(mContext.resources,R.color.dpaper_list_textcolor_50,null))
                        }else{
                            title.setTextColor(ResourcesCompat.getColor(mContext.resources,R.color.dpaper_list_textcolor,null))
                        }
                    }
                    more.visibility = View.VISIBLE
                    titleLayout.visibility = View.VISIBLE
                    divider.visibility = View.INVISIBLE
                    more.setBackgroundResource(R.drawable.ic_more)
                    historyList.visibility = View.GONE
                }else{
                   titleLayout.visibility = View.GONE
                   historyList.visibility = View.VISIBLE
               }

                checkLayout.setOnClickListener(object: View.OnClickListener{
                    override fun onClick(p0: View?) {
                        // Toggles the single entry's flag and updates its image right away without
                        // a rebind, then lets the fragment refresh its bottom layout.
                        if(items[position][0].checkItem){
                            items[position][0].checkItem = false
                            checkImg.setBackgroundResource(R.drawable.ic_outline_16_uncheck)
                        }else{
                            items[position][0].checkItem = true
                            checkImg.setBackgroundResource(R.drawable.ic_outline_16_check)
                        }
                        callFragment.setBottomLayout()
                    }
                })

                // The checkbox is reset from the flag on every bind because holders are reused.
                if(item[0].checkItem){
                    checkImg.setBackgroundResource(R.drawable.ic_outline_16_check)
                }else{
                    checkImg.setBackgroundResource(R.drawable.ic_outline_16_uncheck)
                }

                // The more icon and the title both hand the entry's docId and docPackageId to the
                // fragment to open the document.
                more.setOnClickListener(object: OnSingleClickListener(){
                    override fun onSingleClick(v: View) {
                        sendDPaperView(item[0].docId, item[0].docPackageId)
                    }
                })

                title.setOnClickListener(object: OnSingleClickListener(){
                    override fun onSingleClick(v: View) {
                        sendDPaperView(item[0].docId, item[0].docPackageId)
                    }
                })
            }
        }
    }

    class SendHistoryProviderViewHolder(var binding: ListItemSendHistoryBinding, var mContext:Context, private var callFragment: SendHistoryFragment) : RecyclerView.ViewHolder(binding.root) {

        fun bind(data: ArrayList<DistributionsVo>, listener: SendHistorySubRecyclerViewAdapter.OnItemClickListener) = with(binding) {
            val recyclerView = binding.historyList
            // This adapter is passed as the listener, so checks made in the nested list come back
            // through onCheckClickListener.
            recyclerView.adapter = SendHistorySubRecyclerViewAdapter(mContext, data, callFragment, listener)
            Util.setDivider(mContext, recyclerView, 1f, 24f, R.color.dpaper_divider_color)
        }
    }

    /**
     * item is an index inside a group, and the group is found by its first entry's docPackageId.
     * Example: item 2 in the group whose first entry has packageId P sets that group's third
     * entry. Only the first match is changed. With no match, only the bottom layout is refreshed.
     */
    override fun onCheckClickListener(item: Int, check: Boolean, docPackageId: String) {
        PrintLog.e("index = $item")
        PrintLog.e("check = $check")
        PrintLog.e("docPackageId = $docPackageId")
        for (i in 0 until items.size){
            if(items[i][0].docPackageId == docPackageId){
                items[i][item].checkItem = check
                notifyDataSetChanged()
                break
            }
        }

        callFragment.setBottomLayout()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    private fun sendDPaperView(docId: String, packageId: String){
        callFragment.sendEDocActivity(docId, packageId)
    }

    /**
     * A null list is ignored and the current items are kept.
     */
    fun setItem(items: ArrayList<ArrayList<DistributionsVo>>?) {
        if(items != null){
            this.items = items
            notifyDataSetChanged()
        }
    }

    /**
     * Flips the adapter-wide fold and writes it to every entry. Example: fold false becomes true,
     * so every multi-entry group collapses and every single-entry group shows its title row.
     */
    fun setFold(){
        fold = !fold
        eachFold = false
        items.forEach { sendDistributionsVos ->
            sendDistributionsVos.forEach { sendDistributionsVo ->
                sendDistributionsVo.fold = fold
            }
        }
        notifyDataSetChanged()
    }

    /**
     * A new list is built on each access, in group order and then entry order. A single-entry
     * group adds its one entry only if it is checked.
     */
    val checkData: ArrayList<DistributionsVo> get() {
        val checkList = ArrayList<DistributionsVo>()
        items.forEach { sendDistributionsVos ->
            if(sendDistributionsVos.size == 1){
                if(sendDistributionsVos[0].checkItem){
                    checkList.add(sendDistributionsVos[0])
                }
            }else{
                sendDistributionsVos.forEach { sendDistributionsVo ->
                    if(sendDistributionsVo.checkItem){
                        checkList.add(sendDistributionsVo)
                    }
                }
            }
        }
        PrintLog.e("checkList size = ${checkList.size}")
        return checkList
    }
    
    /**
     * Counts entries, not rows. Groups of sizes 1 and 3 give 4 here, while getItemCount gives 2.
     */
    val totalItemCount: Int get() {
        var cnt = 0
        items.forEach { sendDistributionsVos ->
            cnt += sendDistributionsVos.size
        }
        return cnt
    }
}

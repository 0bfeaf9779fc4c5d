/*
 * Shows place information grouped under headings in an expandable list. When successServerStatus
 * is called with start true, requestInfoPlace asks zalbeNixHce for a JSON map and reads its "url"
 * entry. It downloads that page with Jsoup on a background thread and parses the page body text as
 * JSON that maps group names to PlaceInfo lists. Back on the UI thread it keeps only two named
 * groups, hands them to PlaceInfoListAdapter and expands each of them.
 */
package com.prilavia.bpass.activity.zalbenix

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import com.prilavia.bpass.R
import com.prilavia.bpass.activity.zalbenix.base.ZalbeNixBaseActivity
import com.prilavia.bpass.databinding.ActivityZalbeNixPlaceInfoBinding
import com.prilavia.bpass.databinding.ListItemPlaceinfoChildBinding
import com.prilavia.bpass.databinding.ListItemPlaceinfoGroupBinding
import com.prilavia.bpass.util.PrintLog
import com.prilavia.zalbenix.response.PlaceInfo
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.jsoup.Jsoup

class ZalbeNixPlaceInfoActivity : ZalbeNixBaseActivity() {
    private lateinit var binding: ActivityZalbeNixPlaceInfoBinding

    override fun needCheckServerStatus(): Boolean {
        return true
    }

    override fun successServerStatus(start: Boolean) {
        // Nothing is requested when start is false, so the list stays without an adapter.
        if (start) {
            requestInfoPlace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityZalbeNixPlaceInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setActionBar(binding.toolbar, getString(R.string.bpass_traffic_usage_menu2))
        setBackButton(R.drawable.close_black)

        binding.list.apply {
            // Returning true marks each child click as handled, so tapping a child row has no
            // further effect.
            setOnChildClickListener { parent, v, groupPosition, childPosition, id -> true }
        }
    }

    private fun requestInfoPlace() {
        zalbeNixHce.getInfoPlace { type: Int, resultCode: Int, json: String ->
            if (resultCode == 0) {
                // Only the "url" entry is used. If it is absent, nothing is loaded and nothing is
                // logged.
                val hashMap: Map<String, String> = Gson().fromJson(json, object : TypeToken<Map<String, String>>(){}.type)
                hashMap["url"]?.let {
                    // Jsoup.connect(...).get() is blocking network I/O, so it runs on its own
                    // thread. Any exception, including a JSON parse failure, is only logged, and
                    // no adapter is set.
                    Thread {
                        try {
                            val doc = Jsoup.connect(it).get()
                            // text() returns the body's text without markup, so the page must
                            // carry the JSON as plain body text.
                            val message = doc.body().text()
                            PrintLog.e("message = $message")
                            val json: Map<String, List<PlaceInfo>> = Gson().fromJson(message, object : TypeToken<Map<String, List<PlaceInfo>>>() {}.type)
                            this.runOnUiThread {
                                // LinkedHashMap keeps the filtered groups in the order they come
                                // from the parsed map. The adapter relies on that order, because
                                // it turns group positions into map indices.
                                val map = LinkedHashMap<String, List<PlaceInfo>>()
                                for ((key, value) in json) {
                                    if (key == "대중교통" || key == "유통 가맹점") {
                                        map[key] = value
                                    }
                                }
                                binding.list.setAdapter(PlaceInfoListAdapter(map))
                                // Expands by index after setAdapter so the groups exist. With both
                                // keys present, indices 0 and 1 are expanded; with neither, the
                                // loop does nothing.
                                for (i in 0 until map.keys.size) {
                                    binding.list.expandGroup(i)
                                }
                            }
                        } catch (e: Exception) {
                            log("이용처 html parsing error : ${e.message}")
                        }
                    }.start()
                }
            }
        }
    }

    /**
     * A group position is the index of a key in the map's iteration order. The keys and the values
     * are both read by that same index, so the map must not change while the list shows it.
     */
    class PlaceInfoListAdapter(var list: Map<String, List<PlaceInfo>>) : BaseExpandableListAdapter() {
        override fun getGroupView(groupPosition: Int, isExpaned: Boolean, convertView: View?, parent: ViewGroup?): View {
            PrintLog.e("getGroupView ${isExpaned} ")
            val binding:ListItemPlaceinfoGroupBinding
            val rootLayout:View
            // Recycles rows: the binding is stored in the root view's tag when first inflated, and
            // read back when convertView is reused.
            if (convertView == null) {
                binding = ListItemPlaceinfoGroupBinding.inflate(LayoutInflater.from(parent?.context))
                rootLayout = binding.root
                rootLayout.tag = binding
            } else {
                binding = convertView!!.tag as ListItemPlaceinfoGroupBinding
                rootLayout = convertView
            }
            binding.name.text = getGroup(groupPosition)
            // A recycled row may still be bold, so the collapsed branch builds a NORMAL typeface
            // to undo it. The expanded branch adds BOLD and switches to the up arrow.
            if (isExpaned) {
                binding.expanded.setImageResource(R.drawable.ic_dropdown_up)
                binding.name.setTypeface(binding.name.typeface, Typeface.BOLD)
            } else {
                binding.expanded.setImageResource(R.drawable.ic_dropdown_down)
                binding.name.setTypeface(Typeface.create(binding.name.typeface, Typeface.NORMAL))
            }
            return rootLayout
        }

        override fun getGroup(groupPosition: Int): String {
            // elementAt walks the key set on every call, so lookup cost grows with the group
            // count; an out-of-range position throws.
            return list.keys.elementAt(groupPosition)
        }

        override fun getChild(groupPosition: Int, childPosition: Int): PlaceInfo {
            // Uses the value at the same index as the group key; get throws if childPosition is
            // past the end of that list.
            return list.values.elementAt(groupPosition).get(childPosition)
        }

        override fun getChildrenCount(groupPosition: Int): Int {
            return list.values.elementAt(groupPosition).size
        }

        override fun getChildView(
            groupPosition: Int,
            childPosition: Int,
            isLastChild: Boolean,
            convertView: View?,
            parent: ViewGroup?,
        ): View {
            val binding: ListItemPlaceinfoChildBinding
            val rootLayout: View
            if (convertView == null) {
                binding = ListItemPlaceinfoChildBinding.inflate(LayoutInflater.from(parent?.context))
                rootLayout = binding.root
                rootLayout.tag = binding
            } else {
                binding = convertView!!.tag as ListItemPlaceinfoChildBinding
                rootLayout = convertView
            }
            // SubTitle and Contents are shown as-is, with no null or empty handling here.
            val placeinfo = getChild(groupPosition, childPosition)
            binding.title.text = placeinfo.SubTitle
            binding.contents.text = placeinfo.Contents
            return rootLayout
        }

        /**
         * Ids are plain positions, so stableness holds only as long as the map's contents do not
         * change.
         */
        override fun getGroupId(groupPosition: Int): Long {
            return groupPosition.toLong()
        }

        /**
         * Child ids repeat across groups; the expandable list combines them with the group id.
         */
        override fun getChildId(groupPosition: Int, childPosition: Int): Long {
            return childPosition.toLong()
        }

        override fun getGroupCount(): Int {
            return list.size
        }

        override fun hasStableIds(): Boolean {
            return true
        }

        override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
            return true
        }
    }
}

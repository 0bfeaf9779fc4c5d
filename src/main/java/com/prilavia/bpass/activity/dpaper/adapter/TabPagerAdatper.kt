/*
 * Pages a fixed list of fragments: page i is listfragment[i], and fm must be non-null.
 */
package com.prilavia.bpass.activity.dpaper.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class TabPagerAdatper(fm: FragmentManager?, var listfragment: List<Fragment>) : FragmentPagerAdapter(fm!!) {
    override fun getItem(position: Int): Fragment {
        return listfragment[position]
    }

    override fun getCount(): Int {
        return listfragment.size
    }

    /**
     * Every title is generated from the index, for example "Tab 0".
     */
    override fun getPageTitle(position: Int): CharSequence {
        return "Tab $position"
    }

}

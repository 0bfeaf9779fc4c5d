/*
 * Shows the same tabbed layout as the certificate wallet screen, reusing
 * ActivityWalletCertificateBinding, but with SendHistoryFragment and AlarmHistoryFragment as its
 * pages. Tab taps move the ViewPager through onTabSelected, and swipes select the matching tab
 * through TabLayoutOnPageChangeListener, so the fragment list and the tabs must be added in the
 * same order. Unlike the certificate screen, it keeps no static reference to itself.
 */
package com.prilavia.bpass.activity.dpaper

import android.graphics.Typeface
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import com.prilavia.bpass.R
import com.prilavia.bpass.activity.base.BaseActivity
import com.prilavia.bpass.activity.dpaper.adapter.TabPagerAdatper
import com.prilavia.bpass.activity.dpaper.fragment.AlarmHistoryFragment
import com.prilavia.bpass.activity.dpaper.fragment.SendHistoryFragment
import com.prilavia.bpass.databinding.ActivityWalletCertificateBinding
import com.prilavia.bpass.util.PrintLog
import com.google.android.material.tabs.TabLayout
import java.util.ArrayList

class WalletHistoryActivity : BaseActivity() {
    private lateinit var binding: ActivityWalletCertificateBinding
    /**
     * Page order for TabPagerAdatper; index 0 must be the page for the first tab added, because
     * tab.position is passed straight to setCurrentItem.
     */
    private val listFragment: MutableList<Fragment> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWalletCertificateBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setActionBar(binding.toolbar, getString(R.string.dpaper_history), true)
        setTabLayout()
    }

    private fun setTabLayout() {
        listFragment.add(SendHistoryFragment.newInstance())
        listFragment.add(AlarmHistoryFragment.newInstance())
        // Selected on add while no listener is attached yet, so no tab callback runs at this
        // point.
        binding.authTabLayout.addTab(binding.authTabLayout.newTab().setText(getString(
            R.string.dpaper_send_history
        )), true)
        binding.authTabLayout.addTab(binding.authTabLayout.newTab().setText(getString(
            R.string.dpaper_all_history
        )), false)

        val adatper = TabPagerAdatper(supportFragmentManager, listFragment)
        val adapter: PagerAdapter = adatper
        binding.listviewpager.adapter = adapter
        binding.authTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                PrintLog.e("onTabSelected")
                // Null when the tab has no custom TextView, in which case only the page changes;
                // otherwise the text takes the selected color from tabTextColors, or its default
                // color.
                val textView = tab.customView as TextView?
                if (textView != null) {
                    binding.authTabLayout.tabTextColors?.let {
                        textView.setTextColor(it.getColorForState(intArrayOf(android.R.attr.state_selected), it.defaultColor))
                    }
                }
                binding.listviewpager.setCurrentItem(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                PrintLog.e("onTabUnselected")
                val textView = tab.customView as TextView?
                if (textView != null) {
                    binding.authTabLayout.tabTextColors?.let {
                        // An empty state set gives the list's unselected color.
                        textView.setTextColor(it.getColorForState(intArrayOf(), it.defaultColor))
                    }
                }
                textView?.setTypeface(null, Typeface.NORMAL)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                PrintLog.e("onTabReselected")
                val textView = tab.customView as TextView?
                if (textView != null) {
                    binding.authTabLayout.tabTextColors?.let {
                        textView.setTextColor(it.getColorForState(intArrayOf(android.R.attr.state_selected), it.defaultColor))
                    }
                }
                textView?.setTypeface(textView.typeface, Typeface.BOLD)
            }
        })

        binding.listviewpager.setAdapter(adapter)
        binding.listviewpager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(binding.authTabLayout))
        // Tab 0 is already selected, so this call reaches onTabReselected through the listener
        // added above, which bolds a custom tab view.
        var tab : TabLayout.Tab? = binding.authTabLayout.getTabAt(0)
        binding.authTabLayout.selectTab(tab)
        stopProgressDialog()
    }
}

/*
 * Shows a two-page screen where a TabLayout and a ViewPager drive each other. Tapping a tab moves
 * the pager through onTabSelected, and swiping the pager selects the matching tab through
 * TabLayoutOnPageChangeListener. The two fragments and the two tabs are added in the same order,
 * so tab index N always opens page N. The running instance is published in the companion's
 * activity field from onCreate until its own onDestroy.
 */
package com.prilavia.bpass.activity.dpaper

import android.app.Activity
import android.graphics.Typeface
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import com.prilavia.bpass.R
import com.prilavia.bpass.activity.base.BaseActivity
import com.prilavia.bpass.activity.dpaper.adapter.TabPagerAdatper
import com.prilavia.bpass.activity.dpaper.fragment.MyCertiFragment
import com.prilavia.bpass.activity.dpaper.fragment.ReceiveHistoryFragment
import com.prilavia.bpass.databinding.ActivityWalletCertificateBinding
import com.prilavia.bpass.util.PrintLog
import com.google.android.material.tabs.TabLayout
import java.util.ArrayList

class WalletCertificateActivity : BaseActivity() {

    private lateinit var binding: ActivityWalletCertificateBinding
    /**
     * Page list handed to TabPagerAdatper; its order must match the order the tabs are added in
     * setTabLayout, because the tab position is used directly as the page index.
     */
    private val listFragment: MutableList<Fragment> = ArrayList()

    companion object {
        // Set to the instance in onCreate and cleared in onDestroy; null when no instance is alive.
        @JvmField
        var activity : Activity? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWalletCertificateBinding.inflate(layoutInflater)
        activity = this
        setContentView(binding.root)
        setActionBar(binding.toolbar, getString(R.string.dpaper_elec_certi), true)
        setTabLayout()
    }

    override fun onDestroy() {
        // Clears the shared reference only if it still points at this instance, so destroying an
        // older instance does not wipe out a newer one that has since stored itself in onCreate.
        if (activity === this) {
            activity = null
        }
        super.onDestroy()
    }
    private fun setTabLayout() {
        listFragment.add(MyCertiFragment.newInstance())
        listFragment.add(ReceiveHistoryFragment.newInstance())
        // Passing true makes the first tab selected as it is added, before any listener is
        // attached, so no callback fires for it here.
        binding.authTabLayout.addTab(binding.authTabLayout.newTab().setText(getString(
            R.string.dpaper_my_certi
        )), true)
        binding.authTabLayout.addTab(binding.authTabLayout.newTab().setText(getString(
            R.string.dpaper_receive_certi
        )), false)

        val adatper = TabPagerAdatper(supportFragmentManager, listFragment)
        val adapter: PagerAdapter = adatper
        binding.listviewpager.adapter = adapter
        binding.authTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                PrintLog.e("onTabSelected")
                // A tab without a custom TextView yields null here and only gets the page change;
                // getColorForState with state_selected picks the list's selected color, falling
                // back to its default color.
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
                        // An empty state set resolves to the unselected color of the same list.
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
        // Tab 0 is already selected from addTab, so selecting it again now that the listener is
        // attached goes through onTabReselected, which bolds a custom tab view.
        var tab : TabLayout.Tab? = binding.authTabLayout.getTabAt(0)
        binding.authTabLayout.selectTab(tab)
        stopProgressDialog()
    }


}

/*
 * Runs a five-page swipeable intro whose bottom button and optional Skip menu item both end by
 * recording "intro_pass" in preferences and leaving. A ViewPager2 callback keeps pageCount, the
 * button label and the Skip item in step with the visible page, and the button's click handler
 * reads pageCount to decide whether to advance or leave. Service guide mode comes in through the
 * intent extra that create builds; it changes the last page's label and suppresses the options
 * menu.
 */
package com.prilavia.bpass.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.prilavia.bpass.R
import com.prilavia.bpass.activity.base.BaseActivity
import com.prilavia.bpass.activity.pincode.AppLockBase
import com.prilavia.bpass.databinding.ActivityIntroBinding
import com.prilavia.bpass.databinding.ListItemIntroBinding
import com.prilavia.bpass.util.KeepinPreference
import com.prilavia.bpass.util.PrintLog

class IntroActivity : BaseActivity(){
    lateinit var binding: ActivityIntroBinding
    /**
     * Set only when the options menu is inflated, so it stays null in service guide mode and the
     * page callback's safe calls then leave the Skip item alone.
     */
    var menu: Menu? = null

    var array = ArrayList<introViewVo>()
    /**
     * Index of the page reported by the last onPageScrolled call; the next button relies on it
     * rather than asking the pager.
     */
    var pageCount = 0

    var serviceGuideMode = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityIntroBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setActionBar(binding.toolbar, "", false)
        setActionBarDisableUnderLine(binding.toolbar)

        // Read before setUi so that the last page's label can depend on it.
        serviceGuideMode = intent.getBooleanExtra(PARAM_SERVICE_GUIDE_MODE, false)
        setUi()
    }

    private fun setUi(){

        binding.next.setOnClickListener {
            // Pages 0 to 3 advance by one, so page 2 goes to page 3; page 4, the last of the five
            // added below, marks the intro as passed and leaves.
            when(pageCount){
                0,1,2,3 -> binding.viewPager.setCurrentItem(pageCount + 1)
                4 -> {
                    KeepinPreference.getInstance(this@IntroActivity).setValue("intro_pass", true)
                    startSelectActivity()
                }
            }
        }

        array.add(introViewVo(R.string.guide_title1, R.string.guide_desc1, R.drawable.guide_img_01))
        array.add(introViewVo(R.string.guide_title2, R.string.guide_desc2, R.drawable.guide_img_02))
        array.add(introViewVo(R.string.guide_title3, R.string.guide_desc3, R.drawable.guide_img_03))
        array.add(introViewVo(R.string.guide_title4, R.string.guide_desc4, R.drawable.guide_img_04))
        array.add(introViewVo(R.string.guide_title5, R.string.guide_desc5, R.drawable.guide_img_05))

        val adapter = IntroAdapter(array)

        binding.viewPager.adapter = adapter
        // The indicator is tied to the pager and also registered as an observer on the adapter, so
        // it is told of data changes.
        binding.indicator.setViewPager(binding.viewPager)
        adapter.registerAdapterDataObserver(binding.indicator.adapterDataObserver)
        binding.viewPager.registerOnPageChangeCallback(object: ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                PrintLog.e("onPageScrolled : $position")

                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                // During a swipe, position is the first visible page, so pageCount follows the
                // page being scrolled from until the swipe settles.
                pageCount = position

                when(position){
                    0,1,2,3 -> {
                        binding.next.text = getString(R.string.backup_password_next)
                        menu?.findItem(R.id.skip)?.isVisible = true

                    }
                    4 -> {
                        // Only the last page's label depends on the mode: OK in service guide
                        // mode, the start text otherwise; Skip is hidden here because the button
                        // already leaves.
                        binding.next.text = when(serviceGuideMode) {
                            true -> getString(R.string.ok)
                            false -> getString(R.string.guide_start)
                        }

                        menu?.findItem(R.id.skip)?.isVisible = false
                    }
                    else -> {
                        binding.next.text = getString(R.string.backup_password_next)
                        menu?.findItem(R.id.skip)?.isVisible = true
                    }
                }
            }

            override fun onPageSelected(position: Int) {
                PrintLog.e("onPageSelected : $position")
                super.onPageSelected(position)
            }
        })
    }

    private fun startSelectActivity(){
        // Opens service selection only when no PIN code is set; in both cases this screen
        // finishes.
        if(!AppLockBase.isSetPincode(this))
            startActivity(Intent(this, SelectServiceActivity::class.java))

        finish()
    }

    /**
     * Binds each page's image from its introViewVo into a list_item_intro layout; the item count
     * is the size of the list passed in.
     */
    private class IntroAdapter(private val mItems: List<introViewVo>):
        RecyclerView.Adapter<IntroAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding: ListItemIntroBinding = ListItemIntroBinding.inflate(LayoutInflater.from(parent.context), parent, false);
            return ViewHolder(binding)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val vo = mItems[position]
            holder.binding.image.setImageResource(vo.imgResource)
        }

        override fun getItemCount() = mItems.size

        class ViewHolder(var binding: ListItemIntroBinding) : RecyclerView.ViewHolder(binding.root){
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // In service guide mode no menu is inflated, so there is no Skip item and menu stays null.
        if (!serviceGuideMode) {
            menuInflater.inflate(R.menu.intro, menu)
            this.menu = menu
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Skip stores the same "intro_pass" flag and leaves the same way as the button on the last
        // page.
        if (item.itemId == R.id.skip) {
            KeepinPreference.getInstance(this).setValue("intro_pass", true)
            startSelectActivity()
        }

        return super.onOptionsItemSelected(item)
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun create(context: Context, serviceGuideMode: Boolean = false): Intent {
            return Intent(context, IntroActivity::class.java).apply {
                putExtra(PARAM_SERVICE_GUIDE_MODE, serviceGuideMode)
            }
        }
    }
}

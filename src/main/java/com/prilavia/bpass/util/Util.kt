package com.prilavia.bpass.util

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.identifier.AdvertisingIdClient

/**
 * UI and device helpers of the dpaper and COOV screens.
 */
object Util {
    /** KeepinPreference key under which the advertising ID is kept once read. */
    private const val PREF_KEY_ADID = "adid"

    /**
     * Converts density-independent pixels to whole pixels, rounded.
     */
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int {
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    /**
     * Reads the device's advertising ID on a worker thread, stores it in KeepinPreference under
     * "adid" and posts it to the live data. When Google Play services cannot give one, null is
     * posted and nothing is stored.
     */
    @JvmStatic
    fun getADID(context: Context, adid: MutableLiveData<String>) {
        val appContext = context.applicationContext
        Thread {
            val id = try {
                AdvertisingIdClient.getAdvertisingIdInfo(appContext).id
            } catch (e: Exception) {
                PrintLog.e("getADID failed: $e")
                null
            }
            if (!id.isNullOrEmpty()) {
                KeepinPreference.getInstance(appContext).setValue(PREF_KEY_ADID, id)
            }
            adid.postValue(id)
        }.start()
    }

    /**
     * Returns true when the package is installed on the device.
     */
    @JvmStatic
    fun getInstallPackage(context: Context, packageName: String): Boolean {
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Replaces the list's item decorations with one divider drawn between items: heightDp thick,
     * inset by insetDp on the left and right, in the given colour.
     */
    @JvmStatic
    fun setDivider(context: Context, recyclerView: RecyclerView, heightDp: Float, insetDp: Float, @ColorRes color: Int) {
        while (recyclerView.itemDecorationCount > 0) {
            recyclerView.removeItemDecorationAt(0)
        }
        recyclerView.addItemDecoration(
            DividerDecoration(dpToPx(context, heightDp), dpToPx(context, insetDp), ContextCompat.getColor(context, color))
        )
    }

    /**
     * A line of the given height and colour below every item except the last.
     */
    private class DividerDecoration(private val height: Int, private val inset: Int, color: Int) : RecyclerView.ItemDecoration() {
        private val paint = Paint().apply { this.color = color }

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            val count = parent.adapter?.itemCount ?: 0
            if (position != RecyclerView.NO_POSITION && position < count - 1) {
                outRect.set(0, 0, 0, height)
            } else {
                outRect.setEmpty()
            }
        }

        override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            val count = parent.adapter?.itemCount ?: 0
            val left = parent.paddingLeft + inset
            val right = parent.width - parent.paddingRight - inset
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                val position = parent.getChildAdapterPosition(child)
                if (position == RecyclerView.NO_POSITION || position >= count - 1) continue
                val top = child.bottom + child.translationY.toInt()
                canvas.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), (top + height).toFloat(), paint)
            }
        }
    }
}

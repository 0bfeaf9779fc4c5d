/*
 * Shows one notice passed in the "noticeData" extra as JSON. It parses the extra into a
 * DistributionsVo with the application's Gson and fills the title, HTML body, registration time
 * and an optional image. The body is rendered with the Html.fromHtml variant that matches the SDK
 * level. The image comes as a Base64 string and is decoded to bytes before Glide loads it.
 */
package com.prilavia.bpass.activity.dpaper

import android.os.Build
import android.os.Bundle
import android.text.Html
import com.bumptech.glide.Glide
import com.prilavia.bpass.BPassApplication
import com.prilavia.bpass.R
import com.prilavia.bpass.activity.base.BaseActivity
import com.prilavia.bpass.api.dpaper.model.DistributionsVo
import com.prilavia.bpass.databinding.ActivityWalletNoticeDetailBinding
import com.prilavia.bpass.util.PrintLog
import com.prilavia.bpass.util.TimeConvert
import java.text.SimpleDateFormat
import java.util.Locale

class WalletNoticeDetailActivity : BaseActivity() {

    private lateinit var binding: ActivityWalletNoticeDetailBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWalletNoticeDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val titleText = getString(R.string.dpaper_notice_detail)
        setActionBar(binding.toolbar, titleText, true)
        val data = BPassApplication.gson.fromJson(intent.getStringExtra("noticeData"), DistributionsVo::class.java)
        binding.title.text = data.noticeNm
        // The two-argument Html.fromHtml exists only from API 24, so older devices use the
        // deprecated form; flag 0 is the legacy mode.
        binding.detail.text = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            @Suppress("DEPRECATION")
            Html.fromHtml(data.noticeDc)
        } else
            Html.fromHtml(data.noticeDc, 0)
        // registDt is read with the 14-digit pattern and shown with unpadded month, day and hour;
        // both formats use the device's default locale.
        val dateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
        val format = SimpleDateFormat("yyyy. M. d. H:mm", Locale.getDefault())
        binding.time.text = TimeConvert.convertDateFormatTimeNoTimezone(data.registDt,dateFormat, format)

        PrintLog.e("image = " + data.imageInfo)
        // The image loads only when imageInfo is non-null and non-empty; otherwise imageFile is
        // left as the layout sets it.
        if (data.imageInfo != null && data.imageInfo!!.isNotEmpty()) {
            val image: String = data.imageInfo!!
            val data64 : ByteArray?
            data64 = android.util.Base64.decode(image, android.util.Base64.DEFAULT)
            Glide.with(this)
                .load(data64)
                .into(binding.imageFile)
        }
    }
}

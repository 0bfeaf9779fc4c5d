package com.prilavia.bpass.activity.zalbenix

import android.content.DialogInterface

/**
 * 성인 구분 변경을 별도 스레드에서 수행하는 클릭 리스너
 */
@SuppressWarnings("WeakerAccess")
internal class RegOrDeRegAdultTypeListener(val activity: ZalbeNixMainActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // changeAdultType runs on a new thread, not in the click callback.
        Thread(RegOrDeRegAdultTypeRunnable(this)).start()
    }
}

package com.prilavia.bpass.activity.zalbenix

import android.content.DialogInterface

/**
 * 아무 동작도 하지 않는 다이얼로그 버튼 클릭 리스너
 */
@SuppressWarnings("WeakerAccess")
internal object RegOrDeRegDiscountNoOpFirst : DialogInterface.OnClickListener {
    /**
     * The dialog still dismisses itself on click; this adds no action.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        //no-op
    }
}

package com.prilavia.bpass.activity.zalbenix

import android.content.DialogInterface

/**
 * Exit 다이얼로그 취소 버튼 클릭 리스너
 */
@SuppressWarnings("WeakerAccess")
internal object ExitDialogCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Cancel, unlike dismiss, also fires the dialog's cancel listener if one is set.
        dialog.cancel()
    }
}

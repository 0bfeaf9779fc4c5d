package com.prilavia.bpass.activity.dpaper.fragment

import android.app.Dialog
import android.view.View

/*
Return Result Dialog 확인 버튼 리스너
 */
internal class DismissClickListener(private val dialog: Dialog) : View.OnClickListener {
    /**
     * Only closes the dialog; nothing else happens on OK.
     */
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}

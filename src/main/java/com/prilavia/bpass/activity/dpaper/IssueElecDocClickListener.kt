/*
 * Forwards a click on the bound view to the activity's electronic document issue request.
 */
package com.prilavia.bpass.activity.dpaper

import android.view.View

internal class IssueElecDocClickListener(private val activity: WalletMainActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        activity.issueElecDoc()
    }
}

/*
 * Handles each sent-list response from getSendListData. A "100" response with rows updates
 * totalItemCount and currentPage and merges the rows into listData, which drives the fragment's
 * own observer. A "100" response without rows switches to the empty view. Any other code shows the
 * server message with an OK that finishes the activity, and a null response shows the network
 * error dialog.
 */
package com.prilavia.bpass.activity.dpaper.fragment

import android.view.View
import androidx.lifecycle.Observer
import com.prilavia.bpass.BPassApplication
import com.prilavia.bpass.R
import com.prilavia.bpass.activity.base.BaseActivity
import com.prilavia.bpass.activity.dpaper.WalletHistoryActivity
import com.prilavia.bpass.api.dpaper.model.InquireElecDocDistListResponse
import com.prilavia.bpass.util.PrintLog

internal class SendListObserver(internal val fragment: SendHistoryFragment) :
    Observer<InquireElecDocDistListResponse> {
    override fun onChanged(orgData: InquireElecDocDistListResponse?) {
        // Cleared first, on every path, so paging can retry after an error.
        fragment.loading = false
        if (orgData != null) {
            (fragment.requireActivity() as WalletHistoryActivity).stopProgressDialog()
            PrintLog.e("code = ${orgData.rspnsCode}")
            if (orgData.rspnsCode == "100") {
                if (!orgData.distributions.isNullOrEmpty()) {
                    PrintLog.e("get data = ${BPassApplication.gson.toJson(orgData.distributions)}")
                    fragment.totalItemCount = orgData.totRow.toInt()
                    fragment.currentPage += 1
                    // The first page is assigned as is. Later pages are appended to the existing
                    // list and the same instance is reassigned, which still notifies observers.
                    if (fragment.listData.value.isNullOrEmpty()) {
                        fragment.listData.value = orgData.distributions
                        PrintLog.e("list size1 = ${orgData.distributions!!.size}")
                    } else {
                        val list = fragment.listData.value!!
                        list.addAll(orgData.distributions!!)
                        fragment.listData.value = list
                        PrintLog.e("list size2 = $list")
                        PrintLog.e("list size3 = ${fragment.listData.value!!.size}")
                    }
                } else {
                    fragment.binding.authHistoryLayout.visibility = View.GONE
                    fragment.binding.empty.visibility = View.VISIBLE
                    fragment.binding.registerBtn.visibility = View.INVISIBLE
                    fragment.binding.textView9.setText(R.string.dpaper_other_empty)
                }
            } else {
                fragment.walletCreateDialog(
                    orgData.rspnsMssage,
                    false,
                    SendListDialogListener(this)
                )
            }

        } else {
            BaseActivity.networkErrorDialog(fragment.requireContext())
        }
    }
}

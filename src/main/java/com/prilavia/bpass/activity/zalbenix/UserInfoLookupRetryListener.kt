/*
 * Logs the update reply and, only on code 0, repeats getUserInfoLookup; other codes are logged
 * with no retry and no dialog.
 */
package com.prilavia.bpass.activity.zalbenix

import com.mideren.zalbenix.cardservice.hce.common.ZalbeNixListener

internal class UserInfoLookupRetryListener(private val listener: UserInfoLookupListener) : ZalbeNixListener {
    override fun onResult(requestCode: Int, responseCode: Int, message: String) {
        listener.activity.log("requestCode=$requestCode responseCode=$responseCode message=$message")
        if (responseCode == 0) listener.activity.getUserInfoLookup()
    }
}

/*
 * Stops the progress dialog; UserInfoLookupListener posts it before handling any reply.
 */
package com.prilavia.bpass.activity.zalbenix

internal class UserInfoLookupStopProgress(private val listener: UserInfoLookupListener) : Runnable {
    override fun run() {
        listener.activity.stopProgressDialog()
    }
}

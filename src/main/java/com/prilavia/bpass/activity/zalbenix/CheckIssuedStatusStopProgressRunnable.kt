/*
 * Wraps the main activity's stopProgressDialog in a Runnable so the call can be passed wherever a
 * Runnable is accepted.
 */
package com.prilavia.bpass.activity.zalbenix

class CheckIssuedStatusStopProgressRunnable(
    private val activity: ZalbeNixMainActivity
) : Runnable {
    override fun run() {
        activity.stopProgressDialog()
    }
}

/*
 * Stops the progress dialog; TrafficUseListListener posts it first for every reply.
 */
package com.prilavia.bpass.activity.zalbenix

internal class TrafficUseListStopProgress(private val listener: TrafficUseListListener) : Runnable {
    override fun run() {
        listener.activity.stopProgressDialog()
    }
}

/*
 * Passes parsed transactions to updateList on the UI thread; a null list, as from a missing "list"
 * field, skips the update.
 */
package com.prilavia.bpass.activity.zalbenix

import com.prilavia.zalbenix.response.TrafficTransaction

internal class TrafficUseListUpdate(
    private val listener: TrafficUseListListener,
    private val trafficTransactionResponse: ArrayList<TrafficTransaction>?
) : Runnable {
    override fun run() {
        trafficTransactionResponse?.let { listener.activity.updateList(it) }
    }
}

/*
 * Calls getHceTrafficUseList on a background thread started by CheckServerStatusAfterAction.
 */
package com.prilavia.bpass.activity.zalbenix

internal class CheckServerStatusAfterRefresh(private val action: CheckServerStatusAfterAction) : Runnable {
    override fun run() {
        action.activity.getHceTrafficUseList()
    }
}

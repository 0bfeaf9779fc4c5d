/*
 * Starts ZalbeNixChargeActivity from the main activity; posted to the UI thread by
 * CheckServerStatusAfterAction.
 */
package com.prilavia.bpass.activity.zalbenix

import android.content.Intent

internal class CheckServerStatusAfterCharge(private val action: CheckServerStatusAfterAction) : Runnable {
    override fun run() {
        action.activity.startActivity(Intent(action.activity, ZalbeNixChargeActivity::class.java))
    }
}

/*
 * Ends the card check, requests card info, fetches traffic use on a new thread, and opens the
 * charge screen when to_charge is set, removing the flag so it fires once.
 */
package com.prilavia.bpass.activity.zalbenix

internal class CheckServerStatusAfterAction(val activity: ZalbeNixMainActivity) : () -> Unit {
    override fun invoke() {
        activity.apply {
            endCardCheck = true
            getCardInfo()
            Thread(CheckServerStatusAfterRefresh(this@CheckServerStatusAfterAction)).start()
            if (intent.getBooleanExtra("to_charge", false)) {
                intent.removeExtra("to_charge")
                runOnUiThread(CheckServerStatusAfterCharge(this@CheckServerStatusAfterAction))
            }
        }
    }
}

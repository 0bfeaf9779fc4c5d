/*
 * Runs the activity's setCardUi, posted to the UI thread by CardInfoListener.
 */
package com.prilavia.bpass.activity.zalbenix

internal class CardInfoRefreshRunnable(private val listener: CardInfoListener) : Runnable {
    override fun run() {
        listener.activity.setCardUi()
    }
}

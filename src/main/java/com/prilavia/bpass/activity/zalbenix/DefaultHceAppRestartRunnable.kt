/*
 * Runs checkServerStatusAfter on the new thread started when the default HCE app change returns
 * RESULT_OK.
 */
package com.prilavia.bpass.activity.zalbenix

internal class DefaultHceAppRestartRunnable(private val callback: DefaultHceAppResultCallback) : Runnable {
    override fun run() {
        callback.activity.checkServerStatusAfter()
    }
}

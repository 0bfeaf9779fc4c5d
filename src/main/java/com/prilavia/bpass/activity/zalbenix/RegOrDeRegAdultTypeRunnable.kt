/*
 * Calls changeAdultType off the UI thread, started by RegOrDeRegAdultTypeListener.
 */
package com.prilavia.bpass.activity.zalbenix

internal class RegOrDeRegAdultTypeRunnable(private val listener: RegOrDeRegAdultTypeListener) : Runnable {
    override fun run() {
        listener.activity.changeAdultType()
    }
}

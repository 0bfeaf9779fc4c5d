/*
 * Shows the traffic-use failure message as a short toast; posted only for nonzero response codes.
 */
package com.prilavia.bpass.activity.zalbenix

import android.widget.Toast

internal class TrafficUseListToast(private val listener: TrafficUseListListener, private val message: String) :
    Runnable {
    override fun run() {
        Toast.makeText(listener.activity, message, Toast.LENGTH_SHORT).show()
    }
}

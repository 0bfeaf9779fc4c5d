/*
 * Builds a Socket.IO client for one fixed server address, using websocket transport only, with
 * automatic reconnection on. Each get() call creates a fresh socket, because forceNew is set, and
 * stores it in the companion, replacing the one from the previous call.
 */
package com.prilavia.bpass.api.coovAPI.webSocket

import io.socket.client.IO
import io.socket.client.Socket

import java.net.URISyntaxException

class SocketApplication {
    companion object {
        private lateinit var socket: Socket

        fun get(): Socket {
            try {
                val opts = IO.Options()
                opts.forceNew = true
                opts.reconnection = true
                opts.transports = arrayOf("websocket")

                socket = IO.socket("https://wss.service.example", opts)


            } catch (e: URISyntaxException) {
                e.printStackTrace()
            }

            return socket
        }
    }
}

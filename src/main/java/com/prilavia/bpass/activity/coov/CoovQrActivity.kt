/*
 * Shows a QR code carrying a DID built from the Socket.IO connection id, and answers a verifier's
 * challenge on that socket with a signed verifiable presentation. onCreate loads the stored
 * credentials, routes java.util.logging output to Logcat, connects the shared socket and registers
 * its listeners. On connect, the socket id is drawn as a QR code and a 60-second countdown starts;
 * when it ends on a live socket, the socket is reconnected, which fires the connect listener again
 * and redraws the QR code. On "challenge", makeVp signs a presentation that is emitted back as
 * "response". onDestroy cancels the timer and disconnects.
 */
package com.prilavia.bpass.activity.coov

import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import com.prilavia.bpass.R
import com.prilavia.bpass.activity.base.BaseActivity
import com.prilavia.bpass.api.coovAPI.model.CoovChallResponseVo
import com.prilavia.bpass.api.coovAPI.model.CoovChallengeDataVo
import com.prilavia.bpass.api.coovAPI.model.CoovData
import com.prilavia.bpass.api.coovAPI.model.DataVp
import com.prilavia.bpass.api.coovAPI.webSocket.SocketApplication
import com.prilavia.bpass.databinding.ActivityCoovQrBinding
import com.prilavia.bpass.util.BarCodeUtils
import com.prilavia.bpass.util.PrintLog
import com.prilavia.metadium.core.crypto.KeyManager
import com.google.gson.Gson
import com.metadium.vc.VerifiablePresentation
import com.nimbusds.jose.crypto.ECDSASigner
import com.nimbusds.jwt.JWTClaimsSet
import io.socket.client.Manager
import io.socket.client.Socket
import io.socket.emitter.Emitter
import java.net.URI
import java.util.Calendar
import java.util.Date
import java.util.logging.Handler
import java.util.logging.Level
import java.util.logging.LogManager
import java.util.logging.LogRecord

class CoovQrActivity : BaseActivity() {

    private lateinit var binding: ActivityCoovQrBinding
    val gson = Gson()

    var coovChallenge: CoovChallengeDataVo? = null
    /**
     * Holder DID, read once when the activity object is constructed rather than in onCreate.
     */
    private val did = KeyManager.getInstance().getDid(this)
    val keymanager = KeyManager.getInstance()
    /**
     * Stored credentials loaded in onCreate; makeVp uses only the first entry, so an empty list
     * makes it throw.
     */
    private var list: ArrayList<String>? = null

    private var counterTimer: CountDownTimer? = null

    lateinit var mSocket: Socket

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityCoovQrBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setActionBarLargeTitle(binding.toolbar, getString(R.string.bpass_coov_qr_title), true)
        setActionBarEnableUnderLine(binding.toolbar)

        // Sends all java.util.logging records to Logcat and raises the socket.io client and
        // engine.io loggers to their most detailed levels so connection traffic becomes visible.
        AndroidLoggingHandler.reset(AndroidLoggingHandler());
        java.util.logging.Logger.getLogger(Socket::class.java.name).setLevel(Level.FINEST);
        java.util.logging.Logger.getLogger(io.socket.engineio.client.Socket::class.java.name).setLevel(Level.FINEST);
        java.util.logging.Logger.getLogger(Manager::class.java.name).setLevel(Level.FINEST);
        java.util.logging.Logger.getLogger(Manager::class.java.name).setLevel(Level.ALL);

        list = CoovData(this).getAllVCData()

        // The connection is started before the listeners below are attached.
        mSocket = SocketApplication.get()
        setSocket()

        mSocket.on("challenge", onChallenge)
        mSocket.on(Socket.EVENT_CONNECT, onConnect)
        mSocket.on(Socket.EVENT_DISCONNECT, onDisConnect)
        mSocket.on("result",onResult)

    }


    /**
     * Requires list and coovChallenge to be set, which onChallenge does before calling this.
     * Builds a presentation held by did, containing the first stored credential, and signs it with
     * the device key together with the challenge value. The returned compact JWT is only accepted
     * by the verifier DID named in the challenge, and only for 60 seconds.
     */
    fun makeVp() : String {

        val signer = KeyManager.getInstance().getECDSASigner(this)
        val vp = VerifiablePresentation()

        vp.holder = URI.create(did)

        vp.addVerifiableCredential(list!!.get(0))


        // Expiry window: a presentation made at time t is not valid before t and expires at t + 60
        // s.
        val currentDate = Calendar.getInstance()
        currentDate.add(Calendar.SECOND, 60)

        val issueDate = Date()

        val claimsBuilder = JWTClaimsSet.Builder()
            .notBeforeTime(issueDate)
            .expirationTime(currentDate.time)
            .audience(listOf(coovChallenge!!.data.verifierDid))
        val payload = claimsBuilder.build()

        val kid = signer.kid

        val signedJwt = vp.sign(
                kid,
                coovChallenge!!.data.challenge,
                signer as ECDSASigner,
                payload
        )
        return signedJwt.serialize()
    }







    override fun onBackPressed() {
        finish()
    }

    override fun onResume() {
        super.onResume()

    }

    /**
     * Stops the countdown so onFinish cannot reconnect after the screen is gone, then drops a live
     * connection.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (counterTimer != null) {
            counterTimer!!.cancel()
        }
        if (mSocket.connected()) {
            mSocket.disconnect()
            mSocket.close()
        }

    }

    override fun onPause() {
        super.onPause()
    }


    /**
     * Example: socket id "abc" yields "did:infra:abc".
     */
    fun getStandardDidString(websocketId: String): String {
        return "did:infra:$websocketId"
    }

    /**
     * Socket callbacks run off the main thread, so drawing is posted to the UI thread; a null id
     * leaves the current image unchanged.
     */
    private fun setQrImage(websocketId: String?) {
        runOnUiThread {
            if (websocketId != null) {
                BarCodeUtils.setQrCodeImage(binding.coovQrImage , websocketId)
            }
        }
    }


    /**
     * Tears down any live connection first so connect opens a fresh one.
     */
    fun setSocket() {
        if (mSocket.connected()) {
            mSocket.disconnect()
            mSocket.close()
        }
        // 실행할수 있는 상태
        mSocket.connect()
    }


    /**
     * Runs on the socket's thread; the QR code and timer are set up on the UI thread using the id
     * assigned to this connection.
     */
    var onConnect =
        Emitter.Listener { args ->
            runOnUiThread {
                CountDownTimer(getStandardDidString(mSocket.id()))
            }

        }

    var onDisConnect = Emitter.Listener { args -> Log.i("DisConnect", "args") }


    /**
     * Parses the first event argument, then replies with the challenge's "from" value and a DataVp
     * holding this socket's id and the signed presentation.
     */
    var onChallenge = Emitter.Listener { args ->
        coovChallenge = gson.fromJson(args[0].toString(), CoovChallengeDataVo::class.java)

        val coovChallResponseVo = CoovChallResponseVo(coovChallenge!!.data.from, DataVp(mSocket.id(),makeVp()))
        val json = gson.toJson(coovChallResponseVo)
        mSocket.emit("response", json)

    }


    var onResult = Emitter.Listener { args -> Log.i("onResult", "args") }


    /**
     * Draws the QR code for socketId and starts a 60-second timer that ticks every second.
     */
    fun CountDownTimer(socketId : String) {

        setQrImage(socketId)
        Log.i("socketCoov" , "qr did : " + socketId)
        var countDownCount = "60"
        counterTimer = object : CountDownTimer(60000,1000) {
            override fun onTick(millisUntilFinished: Long) {
                // The first tick (about 60,000 ms left) keeps "60"; at 58,990 ms left, 58 + 1
                // gives "59", so the label counts down through whole seconds.
                if (millisUntilFinished / 1000 < 60) {
                    countDownCount = (millisUntilFinished / 1000 + 1).toString()
                }
                binding.coovQrTimer.setText(countDownCount + "초")
            }

            // Reconnects only while the socket is still active and connected, producing a new id
            // and QR code through onConnect.
            override fun onFinish() {
                if (mSocket.isActive && mSocket.connected()) {
                    setSocket()
                }
            }

        }
        counterTimer?.start()
    }




    /**
     * A simple [Handler] that uses the native android logging methods.
     *
     */
    class AndroidLoggingHandler : Handler() {
        override fun flush() {
            // Not needed
        }

        override fun close() {
            // Not needed
        }

        /**
         * Drops records below this handler's level; otherwise writes the raw message and any stack
         * trace to Logcat.
         */
        override fun publish(record: LogRecord) {
            if (!super.isLoggable(record)) {
                return
            }
            // Keep only the last 30 characters of the logger name for easier output
            val name = if (record.loggerName.length > 30) record.loggerName.substring(record.loggerName.length - 30) else record.loggerName
            try {
                // This allows the proper filtering of log messages
                val level = getAndroidLevel(record.level)
                Log.println(level, name, record.message)
                if (record.thrown != null) {
                    Log.println(level, name, android.util.Log.getStackTraceString(record.thrown))
                }
            } catch (ex: RuntimeException) {
                Log.e("AndroidLoggingHandler", "Error logging message.", ex)
            }
        }

        companion object {
            /**
             * Replaces all [Handler]s of the root logger with the given handler.
             */
            fun reset(rootHandler: Handler) {
                // Removes every handler of the root logger, so output goes only to rootHandler
                // afterwards.
                LogManager.getLogManager().getLogger("").run {
                    for (handler in handlers) {
                        removeHandler(handler)
                    }
                }
                LogManager.getLogManager().getLogger("").addHandler(rootHandler)
            }

            /**
             * Converts the given [Level] to an integer which can be understood by the native android
             * logging system.
             *
             * @param level The log level to check.
             * @return The log level in native android form.
             */
            fun getAndroidLevel(level: Level): Int {
                // Maps SEVERE (1000) to ERROR, WARNING (900) to WARN, INFO (800) to INFO, and
                // everything lower, such as FINE (500), to DEBUG.
                val value = level.intValue()
                return if (value >= 1000) Log.ERROR
                else if (value >= 900) Log.WARN
                else if (value >= 800) Log.INFO
                else Log.DEBUG
            }
        }
    }


}

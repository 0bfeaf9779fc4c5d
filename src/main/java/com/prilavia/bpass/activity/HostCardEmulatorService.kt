/*
 * Makes the phone act as a contactless card over Android host card emulation for two applets, one
 * per AID, each backed by its own visitor-card API. The reader first sends SELECT, and the chosen
 * AID is stored in shared companion state. GET DATA then fetches a key from the matching API; the
 * reply is sent later through sendResponseApdu, while processCommandApdu returns null. PUT DATA
 * passes the rest of the command to the same API's history call and is acknowledged at once.
 * Between taps the service stays in the foreground, and WorkManager restarts it when it is
 * destroyed or its task is removed.
 */
package com.prilavia.bpass.activity

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.nfc.cardemulation.HostApduService
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.prilavia.bpass.R
import com.prilavia.bpass.api.busanCityhall.VisitorCardAPI
import com.prilavia.bpass.api.busanCityhall.VisitorCardAPIResponseVo
import com.prilavia.bpass.api.centap.CentapVisitorCardAPI
import com.prilavia.bpass.util.HexUtils
import com.prilavia.bpass.util.PrintLog
import java.util.concurrent.TimeUnit

/**
 * One instance handles both the APDU exchange and its own lifecycle; command state lives in the
 * companion, so it is shared by whatever instance is running in the process.
 */
class HostCardEmulatorService : HostApduService() {

    companion object {
        const val TAG = "NFC"

        /**
         * CLA 00, INS A4, P1 04, P2 00: the ISO 7816 SELECT-by-name header, eight hex characters
         * long.
         */
        private const val SELECT_APDU_HEADER = "00A40400"
        const val CITY_HALL_AID = "A00000009942" // 부산시
        /**
         * Both AIDs are 6 bytes (12 hex characters), exactly the span processCommandApdu cuts out
         * of a SELECT command.
         */
        const val CENTAP_AID = "A00000009943"

        const val DEFAULT_CLA = "00"
        const val SELECT_INS = "A4"
        /**
         * ISO 7816 status words, sent as the last two bytes of a response; 9000 is also appended
         * after the key in a GET DATA reply.
         */
        const val INS_NOT_SUPPORTED = "6D00"
        const val CLA_NOT_SUPPORTED = "6E00"
        const val STATUS_FAILED = "6F00"
        const val GET_DATA_FAILED = "6500"
        const val STATUS_SUCCESS = "9000"
        /**
         * Compared against the whole command string, so a GET DATA with any other P1, P2 or Le is
         * not treated as one.
         */
        const val GET_DATA = "00CA01000E"
        /**
         * Only a prefix; whatever follows these four header bytes is passed on as the card data.
         */
        const val PUT_DATA = "00DA0100"
        /**
         * Counted in hex characters, so 12 means 6 bytes.
         */
        const val MIN_APDU_LENGTH = 12
        /**
         * Set only by a SELECT for one of the two AIDs and reset in onDeactivated; while it is
         * null, GET DATA and PUT DATA do nothing for any API.
         */
        private var selectedAid: String? = null

        /**
         * Millisecond stamps for SELECT, GET DATA and key arrival; differences between them are
         * written to logStr.
         */
        var taggingStart: Long = 0
        var taggingGetData: Long = 0
        var taggingGetKey: Long = 0

        @JvmStatic
        fun startNfcService(context: Context) {
            Log.d(TAG, "doWork start service")
            // On O and later a service started this way must call startForeground soon after,
            // which onStartCommand does through showForegroundNotification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(Intent(context, HostCardEmulatorService::class.java))
            }
            else {
                context.startService(Intent(context, HostCardEmulatorService::class.java))
            }
        }

        @JvmStatic
        fun stopNfcService(context: Context) {
            // Delivered to the running instance as a command rather than through stopService, so
            // forceStop is set before onDestroy and no restart is scheduled.
            context.startService(Intent(context, HostCardEmulatorService::class.java).apply {
                action = "force_stop"
            })
        }

        /**
         * Per-tap trace built across processCommandApdu and the key callbacks, and emptied when
         * the reader disconnects.
         */
        var logStr: StringBuilder = StringBuilder()
    }

    /**
     * Read in onDestroy to tell a requested stop from one made by the system.
     */
    private var forceStop = false

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d(TAG, "onStartCommand flags=$flags startId=$startId")

        // Any other start, including a null intent from a sticky restart, (re)posts the foreground
        // notification.
        if (intent?.action == "force_stop") {
            forceStop = true
            stopSelf()
        } else {
            showForegroundNotification()
        }

        // Asks the system to recreate the service after it kills the process.
        return START_STICKY
    }

    override fun onDestroy() {
        Log.d(TAG, "onDestroy force=$forceStop")

        // For example, a system kill leaves forceStop false, so EmptyWorker starts the service
        // again about three seconds later.
        if (!forceStop) {
            // 강제 종료가 아니면 3초 후 서비스 재시작.
            WorkManager.getInstance(this).enqueue(
                OneTimeWorkRequestBuilder<EmptyWorker>()
                    .setInitialDelay(3, TimeUnit.SECONDS)
                    .build()
            )
        }

        super.onDestroy()
    }

    override fun onTaskRemoved(rootIntent: Intent?) {

        // Unlike onDestroy, this ignores forceStop and always schedules a restart.
        Log.d(TAG, "onTaskRemoved")

        // 3초 후 서비스 재시작.
        WorkManager.getInstance(this).enqueue(
            OneTimeWorkRequestBuilder<EmptyWorker>()
                .setInitialDelay(3, TimeUnit.SECONDS)
                .build()
        )

        super.onTaskRemoved(rootIntent)
    }

    // 서비스를 재시작하는 작업자
    class EmptyWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
        /**
         * Runs through startNfcService, so on O and later the restarted service goes through the
         * foreground path again.
         */
        override fun doWork(): Result {
            startNfcService(applicationContext)
            return Result.success()
        }
    }

    private fun showForegroundNotification() {
        var notificationSettings = Intent()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationSettings.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            notificationSettings.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
        } else {
            // Before O there is no Settings constant for this screen, so the raw action string and
            // the package and uid extras are used.
            notificationSettings.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            notificationSettings.putExtra("app_package", packageName)
            notificationSettings.putExtra("app_uid", applicationInfo.uid)
        }

        // Tapping the notification opens this app's notification settings.
        val pendingIntent = PendingIntent.getActivity(this, 0, notificationSettings, PendingIntent.FLAG_UPDATE_CURRENT)

        val builder = NotificationCompat.Builder(
            this,
            getString(R.string.notification_nfc_channel_id)
        )
            .setSmallIcon(R.drawable.ic_notification)
            .setColor(ContextCompat.getColor(this, R.color.colorAccent))
            .setContentTitle(getString(R.string.notify_background_service_title)) // Title text
            .setContentText(getString(R.string.notify_background_service_content)) // SubTitle
            .setShowWhen(false)
            .setNotificationSilent()
            .setContentIntent(pendingIntent)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                getString(R.string.notification_nfc_channel_id),
                getString(R.string.notification_nfc_channel_name),
                NotificationManager.IMPORTANCE_NONE
            )

            // The channel must exist before startForeground posts to it on O and later; it is
            // created on every start, and the fixed notification id 1 replaces the previous
            // notification each time.
            val mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            mNotificationManager.createNotificationChannel(channel)
        }

        // Build
        startForeground(1, builder.build())

    }

    // 카드 선택이 해지될 때 호출.
    override fun onDeactivated(reason: Int) {

        // Any reason, link loss or deselection alike, ends the session below.
        when(reason) {
            DEACTIVATION_LINK_LOSS -> PrintLog.e("카드 연결이 끊어졌습니다.")
            DEACTIVATION_DESELECTED -> PrintLog.e("다른 AID가 선택되어 해당 AID에 대한 연결이 끊어졌습니다.")
        }

        val completeTag = System.currentTimeMillis()
        logStr.append("\n 연결 종료 : ").append(completeTag - taggingStart).append("\n")

        // 초기화
        selectedAid = null

        // Together with clearing selectedAid, this makes each new tap start from a fresh SELECT
        // and an empty trace.
        logStr.clear()
        Log.d(TAG, "onDeactivated")
    }

    /**
     * The path for replies to commands that processCommandApdu answered with null.
     */
    fun sendAPDUCommandEx(data: ByteArray) {
        Log.d(TAG, "SEND : ${data.size} bytes")
        sendResponseApdu(data)
    }

    /**
     * Checks run in a fixed order: CLA, then exact GET DATA, then the PUT DATA prefix, then
     * minimum length, INS and SELECT. The two data commands come before the length check because
     * GET DATA is only 10 hex characters. A null command, and any case not matched below, gets
     * 6F00.
     */
    override fun processCommandApdu(cmdHexStr: ByteArray?, extra: Bundle?): ByteArray? {

        cmdHexStr?.apply {

            val cmd = HexUtils.toHex(cmdHexStr)
            Log.d(TAG, "RECV : ${cmd}")

            // Only class byte 00 is accepted; anything else gets 6E00.
            if (cmd.subSequence(0, DEFAULT_CLA.length) != DEFAULT_CLA) {
                return HexUtils.hexStringToByteArray(CLA_NOT_SUPPORTED)
            }

            if (cmd == GET_DATA) {
                logStr.append("GET DATA").append("\n")
                // When no AID is selected, neither branch runs and control falls through to the
                // final 6F00.
                if (selectedAid == CITY_HALL_AID) {

                    taggingGetData = System.currentTimeMillis()
                    sendCityHallKey()// 부산시
                    Log.d(TAG, "return")
                    // A null return leaves the reader waiting until a key callback calls
                    // sendAPDUCommandEx.
                    return null

                } else if (selectedAid == CENTAP_AID) {

                    taggingGetData = System.currentTimeMillis()
                    sendCentapKey()
                    Log.d(TAG, "return")
                    return null

                }

            } else if (cmd.startsWith(PUT_DATA)) {

                logStr.append("PUT DATA").append("\n")
                var startTag = System.currentTimeMillis()
                // For example, 00DA01000411223344 gives csn 0411223344; the Lc byte is kept in
                // what is sent.
                var csn = cmd.substring(8)
                // A bare header with no data is acknowledged without any record call.
                if(cmd.length > PUT_DATA.length) {
                    if (selectedAid == CITY_HALL_AID) {
                        PrintLog.i("Recording CityHall")
                        recordUsingCardToCityHall(csn) // 부산시
                    } else if (selectedAid == CENTAP_AID) {
                        PrintLog.i("Recording Centap")
                        recordUsingCardToCentap(csn)
                    }
                }

                var endTag = System.currentTimeMillis()
                // PutDataTime is measured from when the key arrived, and RecordingTime only covers
                // issuing the record call.
                logStr.append("PutDataTime : ").append(startTag - taggingGetKey).append("\n")
                logStr.append("RecordingTime : ").append(endTag - startTag).append("\n")
                Log.d(TAG, "SEND : ${STATUS_SUCCESS}")
                // 9000 is returned whatever the AID or record outcome is; the API result is only
                // logged.
                return HexUtils.hexStringToByteArray(STATUS_SUCCESS)

            } else if (cmd.length < MIN_APDU_LENGTH) {

                // Reached only by commands that are neither GET DATA nor PUT DATA and are shorter
                // than six bytes.
                Log.d(TAG, "SEND : $STATUS_FAILED")
                return HexUtils.hexStringToByteArray(STATUS_FAILED)

            } else if (cmd.subSequence(2, 4) != SELECT_INS) {

                // The INS byte sits at hex characters 2 to 4.
                Log.d(TAG, "SEND : $INS_NOT_SUPPORTED")
                return HexUtils.hexStringToByteArray(INS_NOT_SUPPORTED)

            } else if (cmd.startsWith(SELECT_APDU_HEADER) && cmd.length >= (SELECT_APDU_HEADER.length + 14)) {

                // The AID is read from hex characters 10 to 22, past the four header bytes and the
                // Lc byte; for example, 00A4040006A00000009942 yields A00000009942.
                logStr.append("SELECT AID : ").append(cmd.substring(10, 22)).append("\n")
                // A well-formed SELECT for any other AID falls through to 6F00 and leaves the
                // previous selectedAid as it was.
                if ((SELECT_APDU_HEADER.length + 14).let { cmd.substring(SELECT_APDU_HEADER.length + 2, it) } == CITY_HALL_AID) {

                    // 부산시
                    taggingStart = System.currentTimeMillis()
                    PrintLog.i("SELECT_APDU CITY_HALL_AID")
                    selectedAid = CITY_HALL_AID
                    Log.d(TAG, "SEND : ${STATUS_SUCCESS}")
                    return HexUtils.hexStringToByteArray(STATUS_SUCCESS)

                } else if ((SELECT_APDU_HEADER.length + 14).let { cmd.substring(SELECT_APDU_HEADER.length + 2, it) } == CENTAP_AID) {

                    taggingStart = System.currentTimeMillis()
                    PrintLog.i("SELECT_APDU CENTAP_AID")
                    selectedAid = CENTAP_AID
                    Log.d(TAG, "SEND : ${STATUS_SUCCESS}")
                    return HexUtils.hexStringToByteArray(STATUS_SUCCESS)

                }
            }
        }

        return HexUtils.hexStringToByteArray(STATUS_FAILED)
    }

    private fun sendCityHallKey() {
        // A fresh LiveData per call; the observer removes itself on the first value, so each GET
        // DATA produces exactly one reply.
        val ld = MutableLiveData<VisitorCardAPIResponseVo>()
        ld.observeForever(object : Observer<VisitorCardAPIResponseVo> {
            override fun onChanged(response: VisitorCardAPIResponseVo?) {
                ld.removeObserver(this)

                taggingGetKey = System.currentTimeMillis()
                logStr.append("GetDataTime : ").append(taggingGetData - taggingStart).append("\n")
                logStr.append("GetKeyTime : ").append(taggingGetKey - taggingGetData).append("\n")
                try {
                    if (response != null) {
                        // expired_at is in seconds and is scaled to milliseconds before comparing
                        // with now; 0 means no expiry, so only a nonzero past value rejects the
                        // key.
                        if (response.id == "-1" || response.status != "ACTIVE" || (response.expired_at != 0L && (response.expired_at*1000) <= System.currentTimeMillis())) {
                            sendAPDUCommandEx(HexUtils.hexStringToByteArray(GET_DATA_FAILED))
                            return
                        }

                        // The reply is secret_key's bytes in hex followed by 9000, for example key
                        // AB becoming 41429000.
                        val cardIdResponse = HexUtils.toHex(response.secret_key.toByteArray()) + STATUS_SUCCESS
                        logStr.append("CSN : ").append(cardIdResponse).append("\n")
                        sendAPDUCommandEx(HexUtils.hexStringToByteArray(cardIdResponse))
                    } else {
                        sendAPDUCommandEx(HexUtils.hexStringToByteArray(GET_DATA_FAILED))
                    }
                } catch (e: Exception) {
                    // Any failure while building or sending the reply still answers the waiting
                    // reader, with 6500.
                    sendAPDUCommandEx(HexUtils.hexStringToByteArray(GET_DATA_FAILED))
                }
            }
        })
        // The observer is registered before the request starts, so a value the API posts right
        // away is not missed.
        VisitorCardAPI.getInstance(this@HostCardEmulatorService).getCert(ld)
    }

    /**
     * Same flow and rejection rules as sendCityHallKey, but the key comes from the Centap API.
     */
    private fun sendCentapKey() {
        val ld = MutableLiveData<VisitorCardAPIResponseVo>()
        ld.observeForever(object : Observer<VisitorCardAPIResponseVo> {
            override fun onChanged(response: VisitorCardAPIResponseVo?) {
                ld.removeObserver(this)

                taggingGetKey = System.currentTimeMillis()
                logStr.append("GetDataTime : ").append(taggingGetData - taggingStart).append("\n")
                logStr.append("GetKeyTime : ").append(taggingGetKey - taggingGetData).append("\n")
                try {
                    if (response != null) {
                        if (response.id == "-1" || response.status != "ACTIVE" || (response.expired_at != 0L && (response.expired_at*1000) <= System.currentTimeMillis())) {
                            sendAPDUCommandEx(HexUtils.hexStringToByteArray(GET_DATA_FAILED))
                            return
                        }

                        val cardIdResponse = HexUtils.toHex(response.secret_key.toByteArray()) + STATUS_SUCCESS
                        logStr.append("CSN : ").append(cardIdResponse).append("\n")
                        sendAPDUCommandEx(HexUtils.hexStringToByteArray(cardIdResponse))
                    } else {
                        sendAPDUCommandEx(HexUtils.hexStringToByteArray(GET_DATA_FAILED))
                    }
                } catch (e: Exception) {
                    sendAPDUCommandEx(HexUtils.hexStringToByteArray(GET_DATA_FAILED))
                }
            }
        })
        CentapVisitorCardAPI.getInstance(this@HostCardEmulatorService).getCert(ld)
    }

    /**
     * Fire and forget: the response is only logged, and an exception from starting the call is
     * printed, not reported to the reader.
     */
    private fun recordUsingCardToCityHall(data: String) {
        try {
            val ld = MutableLiveData<VisitorCardAPIResponseVo>()
            ld.observeForever(object : Observer<VisitorCardAPIResponseVo> {
                override fun onChanged(response: VisitorCardAPIResponseVo?) {
                    ld.removeObserver(this)
                    if (response != null) {
                        PrintLog.e("result = $response" + ".result")
                    } else {
                        PrintLog.e("error : response error")
                    }
                }
            })
            VisitorCardAPI.getInstance(this@HostCardEmulatorService).registerHistory(data, ld)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Centap counterpart of recordUsingCardToCityHall, with the same one-shot observer and
     * logging.
     */
    private fun recordUsingCardToCentap(data: String) {
        try {
            val ld = MutableLiveData<VisitorCardAPIResponseVo>()
            ld.observeForever(object : Observer<VisitorCardAPIResponseVo> {
                override fun onChanged(response: VisitorCardAPIResponseVo?) {
                    ld.removeObserver(this)
                    if (response != null) {
                        PrintLog.e("result = $response" + ".result")
                    } else {
                        PrintLog.e("error :response error")
                    }
                }
            })
            CentapVisitorCardAPI.getInstance(this@HostCardEmulatorService).registerHistory(data, ld)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

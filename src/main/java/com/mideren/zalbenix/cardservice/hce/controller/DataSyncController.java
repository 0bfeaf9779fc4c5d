package com.mideren.zalbenix.cardservice.hce.controller;

import android.content.Context;

import com.mideren.zalbenix.cardservice.hce.CardService;
import com.mideren.zalbenix.cardservice.hce.IZalbenixApplication;
import com.mideren.zalbenix.cardservice.hce.ZalbenixHceManager;
import com.mideren.zalbenix.cardservice.hce.common.OnDataSyncListener;
import com.mideren.zalbenix.cardservice.hce.common.ZalbeNixListener;
import com.mideren.zalbenix.cardservice.hce.data.EFPurseInfo;
import com.mideren.zalbenix.cardservice.hce.db.SQLiteHandler;
import com.mideren.zalbenix.cardservice.util.DebugLog;
import com.mideren.zalbenix.cardservice.util.StringUtil;

/**
 * Sends the card's unsynced transactions to the server and takes back what the server holds
 * (session keys, purse records, trip records), through the application's ZalbenixHceManager.
 * Does nothing when the application does not implement IZalbenixApplication or no card is issued
 * on this device.
 */
public class DataSyncController {

    private static final String TAG = "DataSyncController";

    // ---------------------------------------------------------------------------------------------
    //   거래내역 서버 전송
    // ---------------------------------------------------------------------------------------------

    /**
     * Uploads the purse, trip, tollway and parking records of the used sessions (purse list sync,
     * gramId 00-0101) on the application's network executor. The server answers with new session
     * keys of the same type, so the key count follows SessionController: one for a load/unload
     * key ("02"), two for a purchase key ("01").
     *
     * @param context any context of the application
     * @param tag     session key type of the last transaction, "01" purchase or "02" load/unload;
     *                null or "" means "01"
     */
    public static void sendToServer(Context context, String tag) {
        final IZalbenixApplication application = getApplication(context);
        if (application == null) {
            return;
        }

        final String keyType = StringUtil.isEmpty(tag) ? "01" : tag;
        final String syncCnt = "02".equals(keyType) ? "1" : "2";

        application.getNetworkIO().execute(new Runnable() {
            @Override
            public void run() {
                ZalbenixHceManager zalbenixManager = application.getZalbenixManager();
                CardService.appendLogBuilder(String.format("\n sendPurseListSync(keyType(%s) syncCnt(%s))", keyType, syncCnt));
                zalbenixManager.sendPurseListSync(keyType, syncCnt, new ZalbeNixListener() {
                    @Override
                    public void onResult(int requestCode, int responseCode, String data) {
                        DebugLog.d(TAG, "sendToServer - requestCode : " + requestCode + ", responseCode : " + responseCode + ", data : " + data);
                    }
                });
            }
        });
    }

    // ---------------------------------------------------------------------------------------------
    //   태그리스 거래내역 동기화
    // ---------------------------------------------------------------------------------------------

    /**
     * Takes the purse records of a tagless (BLE) trip from the server. A tagless trip uses a
     * purchase session key on the server side and writes no local purse record, so the purchase
     * session keys are requested again (gramId 00-0102); the reply carries the refreshed key list
     * and the server's purse and trip records, which are stored locally. The listener is called
     * once afterwards, whether the request succeeded or not (and also when no card is issued).
     *
     * @param context  any context of the application
     * @param async    true to run on the application's network executor, false to run on the
     *                 calling thread
     * @param listener told when the sync is over; may be null
     */
    public static void syncPurseListTagless(Context context, boolean async, final OnDataSyncListener listener) {
        final IZalbenixApplication application = getApplication(context);
        if (application == null) {
            if (listener != null) {
                listener.onComplete();
            }
            return;
        }

        Runnable sync = new Runnable() {
            @Override
            public void run() {
                try {
                    ZalbenixHceManager zalbenixManager = application.getZalbenixManager();
                    zalbenixManager.requestSessionKey("01", "2", new ZalbeNixListener() {
                        @Override
                        public void onResult(int requestCode, int responseCode, String data) {
                            DebugLog.d(TAG, "syncPurseListTagless - requestCode : " + requestCode + ", responseCode : " + responseCode + ", data : " + data);
                        }
                    });
                } catch (Exception e) {
                    DebugLog.e(e);
                } finally {
                    if (listener != null) {
                        listener.onComplete();
                    }
                }
            }
        };

        if (async) {
            application.getNetworkIO().execute(sync);
        } else {
            sync.run();
        }
    }

    /**
     * @return the application as IZalbenixApplication, or null when it is not one or no card is
     * issued (no FCI stored)
     */
    private static IZalbenixApplication getApplication(Context context) {
        if (context == null || !(context.getApplicationContext() instanceof IZalbenixApplication)) {
            DebugLog.d(TAG, "application is not IZalbenixApplication");
            return null;
        }

        SQLiteHandler sqLiteHandler = SQLiteHandler.INSTANCE;
        sqLiteHandler.openSQLite(context);
        sqLiteHandler.getPurseInfo();
        if (!EFPurseInfo.INSTANCE.hasFCI()) {
            DebugLog.d(TAG, "card is not issued");
            return null;
        }

        return (IZalbenixApplication) context.getApplicationContext();
    }
}

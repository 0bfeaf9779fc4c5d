/*
 * Obtains a session key for a charge/refund (type "02") or a payment (type "01"), and checks
 * account status with the server. fetchSessionKey opens the shared SQLiteHandler and starts a
 * worker thread that calls the application's ZalbenixHceManager.requestSessionKey. It joins that
 * thread and then reads the key for the same type from EBSessionKey.INSTANCE; the listener itself
 * only logs. checkSession refreshes purse and session data from SQLite and, when EFPurseInfo holds
 * FCI, runs requestServerStatus on a worker thread and joins it. Both paths block their caller
 * until the worker's run() returns.
 */
package com.mideren.zalbenix.cardservice.hce.controller;

import android.content.Context;

import com.mideren.zalbenix.cardservice.hce.CardService;
import com.mideren.zalbenix.cardservice.hce.ZalbenixHceInterface;
import com.mideren.zalbenix.cardservice.hce.ZalbenixHceManager;
import com.mideren.zalbenix.cardservice.hce.IZalbenixApplication;
import com.mideren.zalbenix.cardservice.hce.common.ZalbeNixListener;
import com.mideren.zalbenix.cardservice.hce.data.DataSessionKey;
import com.mideren.zalbenix.cardservice.hce.data.EBSessionKey;
import com.mideren.zalbenix.cardservice.hce.data.EFPurseInfo;
import com.mideren.zalbenix.cardservice.hce.db.SQLiteHandler;
import com.mideren.zalbenix.cardservice.util.DebugLog;

public class SessionController {

    // ---------------------------------------------------------------------------------------------
    //   충전/환불 세션키 요청
    // ---------------------------------------------------------------------------------------------

    // [충전/환불] - 세션요청
    public static DataSessionKey getLoadUnloadSessionKey(Context context){

        // Logs the request to the CardService log buffer, then delegates with type "02"; it
        // returns null under the same conditions as fetchSessionKey.
        CardService.appendLogBuilder(" \n [충전 세션키 요청] SessionController.getLoadUnloadSessionKey(context, \"02\") ");
        return fetchSessionKey(context, "02");
    }

    // [결제] - 세션요청
    public static DataSessionKey getPurchaseSessionKey(Context context){

        // Same flow as the charge request, but with type "01" and no log line, so the worker sends
        // count "2".
        return fetchSessionKey(context, "01");
    }

    // 세션키 요청
    private static DataSessionKey fetchSessionKey(final Context context, final String keyType){

        // ----------------------------------------
        // 어플리케이션이 IZalbenixApplication을 구현했는지 여부 판단
        // ----------------------------------------
        if(!(context.getApplicationContext() instanceof IZalbenixApplication)){

            // Null is returned before any database or thread work, and the cast inside run()
            // relies on this check having passed.
            return null;
        }

        // Start of the elapsed time logged after join, so the figure includes opening the database
        // as well as the whole request.
        long startTime = System.currentTimeMillis();

        // ----------------------------------------
        // DB 로그 오픈
        // ----------------------------------------
        SQLiteHandler sqLiteHandler = SQLiteHandler.INSTANCE;
        // The shared handler is opened and its session data loaded before the request thread
        // starts.
        sqLiteHandler.openSQLite(context);
        sqLiteHandler.getSession();

        DataSessionKey data = null;
        try{

            Thread thread = new Thread(new Runnable(){
                @Override
                public void run() {

                    int sesKeyCnt = 0;
                    IZalbenixApplication application = (IZalbenixApplication) context.getApplicationContext();
                    ZalbenixHceManager zalbenixManager = application.getZalbenixManager();

                    // ----------------------------------------
                    // 세션키 요청
                    // ----------------------------------------
                    if("02".equals(keyType)){ // 충전/환불

                        // Charge/refund requests send count "1".
                        sesKeyCnt = 1;
                    }
                    else if("01".equals(keyType)){// 결제

                        // Payment requests send count "2".
                        sesKeyCnt = 2;
                    }
                    else {

                        // For any other type the count comes from the stored request count. An odd
                        // count such as 5 gives 5 % 2 = 1 and sends 2 - 1 = 1, while an even count
                        // such as 4 leaves sesKeyCnt at 0.
                        SQLiteHandler sqLiteHandler = SQLiteHandler.INSTANCE;
                        sqLiteHandler.openSQLite(context);
                        int sessionCnt = sqLiteHandler.getSessionRequestCount();
                        sessionCnt = sessionCnt % 2;

                        if (sessionCnt != 0) {
                            sesKeyCnt = (2 - sessionCnt);
                        }
                    }

                    // A zero count is sent as an empty string, any other count as its decimal
                    // digits, e.g. 2 becomes "2".
                    String s = (sesKeyCnt == 0 ? "" : String.valueOf(sesKeyCnt));

                    DebugLog.d("sesKeyCnt - " + " " + s);
                    // The sesKeyCnt label shows the string actually sent and requestSessionCount
                    // shows the int, so a zero count appears as empty and 0.
                    CardService.appendLogBuilder(String.format("\n requestSessionKey(keyType(%s) sesKeyCnt(%s) requestSessionCount(%d))", keyType, s, sesKeyCnt));

                    zalbenixManager.requestSessionKey(keyType, s, new ZalbeNixListener() {
                        @Override
                        public void onResult(int requestCode, int responseCode, String data) {

                            // Only logs the response; the key returned to the caller is read from
                            // EBSessionKey after join, not taken from this data.
                            CardService.appendLogBuilder(" \n [세션요청 데이터] responseCode(" + responseCode + ") data : " + data);
                        }

                    });
                } // run
            });

            thread.start();

            // Blocks the calling thread until run() returns, which happens once requestSessionKey
            // returns; an InterruptedException here is caught below and leaves data null.
            thread.join();

            long endTime = System.currentTimeMillis();
            CardService.appendLogBuilder(" \n [세션키 요청] 완료시간 : " + (endTime - startTime) +"msc");

            // The value returned is whatever the EBSessionKey singleton holds under keyType at
            // this point.
            data = EBSessionKey.INSTANCE.readForTag(keyType);
        }
        catch(Exception ex){
            // Any exception from starting, joining or reading is logged and the method returns
            // null.
            DebugLog.e(ex);
        }

        return data;
    }

    // ---------------------------------------------------------------------------------------------
    //   계정상태 확인
    // ---------------------------------------------------------------------------------------------
    public static void checkSession(IZalbenixApplication application){

        // Every exception in this method is logged and swallowed, so callers get no failure
        // signal.
        try{

            // ----------------------------------------
            // DB 로그 오픈
            // ----------------------------------------
            SQLiteHandler sqLiteHandler = SQLiteHandler.INSTANCE;
            sqLiteHandler.openSQLite(application.getApplicationContext());

            // ----------------------------------------
            // DB 저장된 데이터 갱신
            // ----------------------------------------
            sqLiteHandler.getPurseInfo();
            // The FCI check below runs only after both loads.
            sqLiteHandler.getSession();

            // 초기화 상태가 아닐 경우
            if(!EFPurseInfo.INSTANCE.hasFCI()){

                // No status request is sent and no thread is started in this case.
                return;
            }

            ZalbenixHceInterface zalbenixInterface = application.getZalbenixManager();
            application.getApplicationContext();
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {

                    // The timer starts inside run(), so the logged duration covers only
                    // requestServerStatus up to the callback.
                    long requestStatusStartTime = System.currentTimeMillis();
                    zalbenixInterface.requestServerStatus(new ZalbeNixListener() {
                        @Override
                        public void onResult(int requestCode, int responseCode, String data) {

                            DebugLog.d(String.format("CardService::onResult(requestCode : %d, responseCode : %d, responseMessage : %s)",//
                                    requestCode, responseCode, data));
                            DebugLog.d("SessionController.checkSession :: requestServerStatus " + (System.currentTimeMillis() - requestStatusStartTime) + " msc");
                        }
                    });
                }
            });
            thread.start();

            // Waits until requestServerStatus returns; the listener is not awaited separately.
            thread.join();
        }
        catch(Exception e){
            DebugLog.e(e);
        }
    }
}

/*
 * Emulates a contactless stored-value card over Android host card emulation. processCommandApdu
 * parses each command APDU, checks block flags and card settings, and dispatches on INS to handler
 * methods that return hex response strings. Handlers share state across the commands of one tap:
 * the session key and NTEP picked at SELECT or INITIALIZE, tradeAmount, randomNumber,
 * prevAmount/prevNtEp/idSam and the pending append-record fields. A terminal therefore has to send
 * SELECT, then INITIALIZE (optionally preceded by GET CHALLENGE), and then the purchase or load
 * command, whose sign2 is verified against that state. Value-changing commands write purse,
 * transit, parking and tollway rows through SQLiteHandler and mark the session used. onDeactivated
 * then schedules WorkManager jobs for syncing, and static helpers register and query the service's
 * AIDs with CardEmulation.
 */
package com.mideren.zalbenix.cardservice.hce;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.cardemulation.CardEmulation;
import android.nfc.cardemulation.HostApduService;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.mideren.zalbenix.cardservice.hce.common.ZalbeNixListener;
import com.mideren.zalbenix.cardservice.hce.common.CommandAPDU;
import com.mideren.zalbenix.cardservice.hce.common.Common;
import com.mideren.zalbenix.cardservice.hce.common.OnDataSyncListener;
import com.mideren.zalbenix.cardservice.hce.common.OnHceServiceListener;
import com.mideren.zalbenix.cardservice.hce.controller.DataSyncController;
import com.mideren.zalbenix.cardservice.hce.controller.SessionController;
import com.mideren.zalbenix.cardservice.hce.crypto.CryptoAuth;
import com.mideren.zalbenix.cardservice.hce.crypto.CryptoException;
import com.mideren.zalbenix.cardservice.hce.data.DataApduLog;
import com.mideren.zalbenix.cardservice.hce.data.DataPurse;
import com.mideren.zalbenix.cardservice.hce.data.DataSessionKey;
import com.mideren.zalbenix.cardservice.hce.data.DataTrans;
import com.mideren.zalbenix.cardservice.hce.data.MideRenStatus;
import com.mideren.zalbenix.cardservice.hce.data.EBSessionKey;
import com.mideren.zalbenix.cardservice.hce.data.EFZalbenixSetting;
import com.mideren.zalbenix.cardservice.hce.data.EFConfigInfo;
import com.mideren.zalbenix.cardservice.hce.data.EFMembersInfo;
import com.mideren.zalbenix.cardservice.hce.data.EFParking;
import com.mideren.zalbenix.cardservice.hce.data.EFPurse;
import com.mideren.zalbenix.cardservice.hce.data.EFPurseInfo;
import com.mideren.zalbenix.cardservice.hce.data.EFRfuCommon;
import com.mideren.zalbenix.cardservice.hce.data.EFTicketInfo;
import com.mideren.zalbenix.cardservice.hce.data.EFTollway;
import com.mideren.zalbenix.cardservice.hce.data.EFTrans;
import com.mideren.zalbenix.cardservice.hce.data.TLTransHce;
import com.mideren.zalbenix.cardservice.hce.data.apdu.ApduCancelLoad;
import com.mideren.zalbenix.cardservice.hce.data.apdu.ApduInitCancelLoad;
import com.mideren.zalbenix.cardservice.hce.data.apdu.ApduInitLoadUnload;
import com.mideren.zalbenix.cardservice.hce.data.apdu.ApduLoadUnload;
import com.mideren.zalbenix.cardservice.hce.db.SQLiteHandler;
import com.mideren.zalbenix.cardservice.hce.network.ZalbenixNetwork;
import com.mideren.zalbenix.cardservice.hce.work.CommonWork;
import com.mideren.zalbenix.cardservice.hce.work.ExpireDateChangeWork;
import com.mideren.zalbenix.cardservice.hce.work.SesseionSyncWork;
import com.mideren.zalbenix.cardservice.hce.work.TLNoPenaltyWork;
import com.mideren.zalbenix.cardservice.util.BinaryUtil;
import com.mideren.zalbenix.cardservice.util.ZalbenixUtil;
import com.mideren.zalbenix.cardservice.util.DateUtil;
import com.mideren.zalbenix.cardservice.util.DebugLog;
import com.mideren.zalbenix.cardservice.util.FileUtil;
import com.mideren.zalbenix.cardservice.util.HceUtility;
import com.mideren.zalbenix.cardservice.util.LocalPreference;
import com.mideren.zalbenix.cardservice.util.NumberUtil;
import com.mideren.zalbenix.cardservice.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class CardService extends HostApduService {
    /**
     * These four AIDs are registered by registerAidsForService. SELECT answers T_MONEY_AID and
     * RAIL_PLUS_AID with SW_FILE_NOT_6A82. It answers PUBLIC_AID (or the configured DF AID) with
     * the DF config, and ZALBENIX_AID with the purse info record.
     */
    public static final String PUBLIC_AID = "A0000004520001";
    public static final String ZALBENIX_AID = "D4100000140001";
    public static final String T_MONEY_AID = "D4100000030001";
    public static final String RAIL_PLUS_AID = "D410000029000001";

    private static final String logTag = CardService.class.getSimpleName() + "(HCE)";

    /**
     * showLog gates appendLogBuilder, writeAPDU gates logApduBytes/logApduText, and isLogSave
     * gates the per-day file write in appendTerminalLog. All three start false.
     */
    public static boolean showLog = false;
    public static boolean writeAPDU = false;
    public static boolean isLogSave = false;
    /**
     * While NOW_PROCESSING_BLE is true, processCommandApdu refuses every command with 9103 and
     * onDeactivated returns early. reqTransOutNoPenalty sets it, and its callback clears it only
     * on failure. NOW_PROCESSING_NFC is set on each command and cleared on deactivation.
     */
    public static boolean NOW_PROCESSING_BLE = false;
    public static boolean NOW_PROCESSING_NFC = false;

    /**
     * Per-tap transaction state shared by the handlers. tradeAmount is the hex amount from
     * INITIALIZE data. randomNumber is cleared at SELECT and set by GET CHALLENGE, a load session
     * or INITIALIZE_EP; its emptiness decides which key computeRMac uses. ntEp and session come
     * from the chosen session key. prevAmount/prevNtEp are copied after each INITIALIZE, and idSam
     * after each purchase or load, for a later repeat or cancel.
     */
    private static String tradeAmount = "";
    private static String randomNumber = "";
    private static String ntEp = "";
    private static String prevAmount = "";
    private static String prevNtEp = "";
    private static String idSam = "";
    private static String session = "";

    /**
     * Every inbound and outbound APDU is appended here by addApduLog, tagged with the NTEP current
     * at that moment. The list is only ever added to within this class.
     */
    private static List<DataApduLog> apduLogs = new ArrayList<>();

    /**
     * Money-moving commands set this to true and INITIALIZE resets it to false. When onDeactivated
     * sees it true, it stamps the last session and enqueues SesseionSyncWork.
     */
    public static boolean isSyncProcessing  = false;

    /**
     * readRecordCount is -1 until a READ RECORD of the trans, parking or tollway file follows
     * SELECT, and each such read increments it. INITIALIZE with P1=3 under an individual or
     * partner block refuses outright while it is still negative.
     */
    private static int readRecordCount = -1;
    /**
     * appendCount counts APPEND RECORD calls on SFI_TRANS. processPurchase sets pendingFlag to 1
     * so that a transit record appended after the purchase is stored at once, instead of being
     * held in pendingRecordData.
     */
    private static int appendCount = 0;
    private static int pendingFlag = 0;
    /**
     * Holds the first transit record appended before a purchase. READ RECORD serves it as record 1
     * until processPurchase writes it to the database and sets it to null.
     */
    private static String pendingRecordData;

    public static final String ACTION_FROM_SERVICE = "com.hce.cardservice.LOG";
    public static final String EXTRA_INTENT_DATA = "intent_data";
    public static final String EXTRA_RELOAD = "intent_reload";

    /**
     * Status words are kept as hex text because every response is built by string concatenation
     * and turned into bytes once, by BinaryUtil.parseHexString, at the end of processCommandApdu.
     */
    public static final String SW_FAIL_LC_6700 = "6700";
    public static final String SW_CARD_BLOCK_6984 = "6984";
    public static final String SW_FAIL_ORDER_9103 = "9103";
    public static final String SW_FAIL_STATUS_9120 = "9120";
    public static final String SW_LARGEAMOUNT_9101 = "9101";
    public static final String SW_RECORD_NOT_6A83 = "6A83";
    public static final String SW_APDU_OK_9000 = "9000";
    public static final String SW_UNKNOWN_CMD_9290 = "9290";
    public static final String SW_UNKNOWN_P12_6B00 = "6B00";
    public static final String SW_NOTDEF_CLA_6E00 = "6E00";
    public static final String SW_NOT_SUPPORT_6981 = "6981";
    public static final String SW_FILE_NOT_6A82 = "6A82";
    public static final String SW_UNKNOWN_INS_6D00 = "6D00";
    public static final String SW_FAIL_SIGN_910F = "910F";
    public static final String SW_FAIL_VERRIFY_6988 = "6988";
    public static final String SW_NOT_SUPPORT_6A81 = "6A81";
    public static final String SW_FAIL_P1P2_6A86 = "6A86";
    public static final String SW_PRE_NOTMATCH_9124 = "9124";
    public static final String SW_FAIL_UNLOAD_AMOUNT = "9401";

    /**
     * Set when a transit record is read or appended, and cleared at SELECT.
     */
    public static boolean isTrans = false;

    /**
     * INS bytes are matched against CommandAPDU.getINS() in the processCommandApdu switch.
     * INS_INITIALIZE and INS_INITIALIZE_CARD share a case, as do INS_READ_BALANCE and
     * INS_READ_BALANCE_NEW.
     */
    public static final int INS_SELECT = 0xA4;
    public static final int INS_INITIALIZE_CARD = 0x02;
    public static final int INS_INITIALIZE = 0x40;
    public static final int INS_PURCHASE_CARD = 0x04;
    public static final int INS_INITIALIZE_EP = 0x06;
    public static final int INS_ONLINE_LOAD = 0x08;
    public static final int INS_UPDATE_PARAMETER_CM = 0x16;
    public static final int INS_ONLINE_CANCEL_LOAD = 0x36;
    public static final int INS_CANCEL_LOAD = 0x38;
    public static final int INS_LOAD = 0x42;
    public static final int INS_UPDATE_PARAMETER = 0x52;
    public static final int INS_PURCHASE = 0x46;
    public static final int INS_CANCELPURCHASE = 0x50;
    public static final int INS_REPURCHASE = 0x48;
    public static final int INS_GET_CHALLENGE = 0x84;
    public static final int INS_GET_DATA = 0xCA;
    public static final int INS_APPEND_RECORD = 0xE2;

    public static final int INS_UNLOAD = 0x44;
    public static final int INS_READ_BINARY = 0xB0;
    public static final int INS_READ_RECORD = 0xB2;
    public static final int INS_READ_BALANCE = 0x4C;
    public static final int INS_READ_BALANCE_NEW = 0x5C;

    /**
     * Short file identifiers are decoded from the low five bits of P1 in READ BINARY and from the
     * high five bits of P2 in READ RECORD and APPEND RECORD.
     */
    public static final short SFI_CONFIG_INFO = 0x01;
    public static final short SFI_PURSE_INFO = 0x02;
    public static final short SFI_TRANS = 0x03;
    public static final short SFI_PURSE = 0x04;
    public static final short SFI_PARKING = 0x05;
    public static final short SFI_TOLLWAY = 0x06;
    public static final short SFI_MEMBERSHIP = 0x0B;
    public static final short SFI_RFU01 = 0x0d;
    public static final short SFI_RFU02 = 0x0e;
    public static final short SFI_RFU03 = 0x0f;
    public static final short SFI_RFU04 = 0x10;
    public static final short SFI_PURSE_MOBILE = 0x11;
    public static final short SFI_TRANS2 = 0x12;
    public static final short SFI_INFO = 0x13;
    public static final short SFI_LOG_UPDATE = 0x15;
    public static final short SFI_TRANS4 = 0x14;

    /**
     * SELECT resets this to 0 and each INITIALIZE that finds a session increments it. A second
     * INITIALIZE without a new SELECT is therefore refused with 9103.
     */
    private int initializeCount = 0;
    /**
     * Only ever holds INS_SELECT or INS_INITIALIZE; the INITIALIZE_CARD case stores INS_INITIALIZE
     * too. Purchase, repurchase, cancel-purchase and purchase-card refuse with 9103 unless the
     * last dispatch was INITIALIZE, and that value is set before INITIALIZE's own checks run.
     */
    private int lastIns = 0;

    /**
     * Debug text buffers that are only appended to. apduLogBuilder is passed whole to logMessage
     * on every logApduBytes/logApduText call.
     */
    private static StringBuilder logBuilder = new StringBuilder();
    private static StringBuilder apduLogBuilder = new StringBuilder();

    /**
     * ses1Key is derived in processInitializeEp on the Jeonju telecom path and is needed later by
     * processUpdateParameterCm to decrypt the new session base. Before that derivation it is
     * empty.
     */
    private String ses1Key = "";
    /**
     * Set to true when SELECT finds no ready session key and forwarded to CommonWork from
     * onDeactivated. Nothing in this class sets it back to false.
     */
    private boolean checkSession = false;

    /**
     * Set when SELECT starts a tagless no-penalty alighting request. onDeactivated, running while
     * the BLE flag is up, passes it on to notifyNoPenalty.
     */
    private static boolean taglessNoPenalty = false;

    public CardService() {
        logMessage(logTag, "CardService 생성자 호출됨");
    }

    /**
     * Collects the readable per-command trace that onDeactivated saves through insertTerminalLog.
     * Only onCreate replaces it, so it keeps growing across taps handled by the same service
     * instance.
     */
    private static StringBuilder terminalLog = new StringBuilder();

    @Override
    public void onCreate() {
        // Resets the append/pending bookkeeping so that a new service instance starts with no
        // buffered transit record and no READ RECORD count.
        super.onCreate();
        logMessage(logTag, "CardService onCreate 호출됨");

        ZalbenixNetwork.INSTANCE.init(getApplicationContext());

        appendCount = 0;
        pendingFlag = 0;
        pendingRecordData = "";
        readRecordCount = -1;
        terminalLog = new StringBuilder();

        appendLogBuilder("\nCardService :: initialize");

        // If the host application does not implement IZalbenixApplication, the database refresh is
        // skipped here. processCommandApdu still reloads it later, when MideRenStatus is empty.
        if (!(getApplication() instanceof IZalbenixApplication)) {
            return;
        }

        SQLiteHandler.INSTANCE.onUpdate(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logMessage(logTag, "Destroy Card service: ");
    }

    /**
     * Runs when the reader link drops. Unless a tagless BLE flow is in progress, it clears the
     * session, syncs the last session if a money command ran, saves the terminal trace, and
     * schedules CommonWork.
     */
    @Override
    public void onDeactivated(int reason) {
        DebugLog.d("onDeactivated - isSyncProcessing : " + isSyncProcessing);
        NOW_PROCESSING_NFC = false;

        // During a tagless BLE flow the session, the terminal log and CommonWork are left alone.
        // Only the pending no-penalty notice is delivered.
        if (NOW_PROCESSING_BLE) {
            if (taglessNoPenalty) {
                notifyNoPenalty();
            }
            return;
        }

        // Forgets the session key, so the next tap must obtain one again at SELECT or INITIALIZE
        // before any signature can be checked.
        session = null;

        // The flag is reset first, so a second deactivation cannot sync twice. Record 0 of EFPurse
        // is the newest purse row, and its NTEP finds the session that produced it.
        if (isSyncProcessing) {
            isSyncProcessing = false;
            SQLiteHandler handler = SQLiteHandler.INSTANCE;
            handler.openSQLite(this);

            DataPurse purse = EFPurse.INSTANCE.read(0);

            purse.getNtEpInt();
            String ntEpString = purse.getNtEpString();
            String tag = purse.getTagString();

            // A null result means no stored session matches the latest purse row. In that case
            // neither the listener nor SesseionSyncWork is triggered.
            DataSessionKey dataSession = EBSessionKey.INSTANCE.read(ntEpString);

            DebugLog.d("사용한 NTEP : " + ntEp);
            DebugLog.d("마지막 거래내역 NTEP : " + ntEpString);
            DebugLog.d("마지막 거래내역 NTEP 에 해당하는 세션 : " + dataSession);

            if (dataSession != null) {

                String sessionSyncYn = dataSession.getTag();

                // An empty tag means the session has not yet been labelled with the kind of
                // transaction it paid for, so the purse row's tag is written into it.
                if (StringUtil.isEmpty(sessionSyncYn)) {
                    logMessage(logTag, ntEpString + " 거래구분 코드는 " + tag);
                    handler.updateSession(ntEpString, tag);
                }

                notifyPurseChange(purse);

                WorkManager workManager = WorkManager.getInstance(getApplicationContext());

                OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(SesseionSyncWork.class);
                builder.setInputData(new Data.Builder().putString("tag", sessionSyncYn).build());
                builder.setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build());

                // REPLACE drops any still-queued session sync, so only the newest one runs, and
                // the CONNECTED constraint holds it back until a network is available.
                workManager.enqueueUniqueWork("zalbenixSessionSyncWork", ExistingWorkPolicy.REPLACE, builder.build());
            }
        }

        logMessage(logTag, "\n==== reason is [" + reason + "]. isSyncProcessing is [" + isSyncProcessing + "]");

        // ntEp is hex, and it is stored as an 8-digit decimal, so "0000001A" becomes 26 and then
        // "00000026".
        SQLiteHandler.INSTANCE.insertTerminalLog(this, String.format("%08d", NumberUtil.parseInt(ntEp, 16)), terminalLog.toString(), DateUtil.getNow());

        WorkManager workManager = WorkManager.getInstance(getApplicationContext());

        // Enqueued on every non-BLE deactivation with a 10-second delay. KEEP means taps during
        // that delay do not queue further CommonWork runs.
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(CommonWork.class);
        Data data = new Data.Builder()
                .putBoolean("checkSession", checkSession)
                .build();
        builder.setInputData(data);
        builder.setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build());
        builder.setInitialDelay(10, TimeUnit.SECONDS);
        workManager.enqueueUniqueWork("zalbenixCommonWork", ExistingWorkPolicy.KEEP, builder.build());
    }

    /**
     * Builds the message for the app's HCE listener from the transit record that shares the newest
     * purse row's NTEP. In/out code "00" gives the boarding text and "01" the alighting text, no
     * transit record gives the retail text, and any other code gives an empty message.
     */
    private void notifyPurseChange(DataPurse dataPurse) {
        DebugLog.d("onNotify");

        if (!(getApplication() instanceof IZalbenixApplication)) {
            return;
        }

        ZalbenixHceManager zalbenixManager = ((IZalbenixApplication) getApplication()).getZalbenixManager();
        if (zalbenixManager != null) {
            OnHceServiceListener hceServiceListener = zalbenixManager.getOnHceServiceListener();
            if (hceServiceListener != null) {
                String ntEpString = dataPurse.getNtEpString();
                DataTrans dataTrans = EFTrans.INSTANCE.read(ntEpString);

                String message;
                if (dataTrans == null) {
                    message = "유통";
                } else {
                    if (dataTrans.getInOutString().equals("00")) {
                        message = "승차";
                    } else if (dataTrans.getInOutString().equals("01")) {
                        message = "하차";
                    } else {
                        message = "";
                    }
                }
                hceServiceListener.onNotify(message, dataPurse.getBalEpInt(), dataPurse.getAmountInt());
            }
        }
    }

    /**
     * Tells the listener that a tagless no-penalty step happened, with zero amounts. The flag is
     * cleared only when a listener exists, so without one the notice is tried again on the next
     * deactivation.
     */
    private void notifyNoPenalty() {
        DebugLog.d("onNoPenalty");

        if (!(getApplication() instanceof IZalbenixApplication)) {
            return;
        }

        ZalbenixHceManager zalbenixManager = ((IZalbenixApplication) getApplication()).getZalbenixManager();
        if (zalbenixManager != null) {
            OnHceServiceListener hceServiceListener = zalbenixManager.getOnHceServiceListener();
            if (hceServiceListener != null) {
                taglessNoPenalty = false;
                hceServiceListener.onNotify("태그리스", 0, 0);
            }
        }
    }

    /**
     * Entry point for every APDU the reader sends. Android calls it on the main thread, and the
     * returned bytes are the full response, data followed by status word. Every exception is
     * turned into 9290.
     */
    @Override
    public byte[] processCommandApdu(byte[] inputData, Bundle bundle) {

        // Refuses the command without marking NFC as active, so onDeactivated still sees the BLE
        // flow as the owner of the state.
        if (NOW_PROCESSING_BLE) {
            logApduText(true, "Tagless 결제 처리중이어서 차단");
            return BinaryUtil.parseHexString(CardService.SW_FAIL_ORDER_9103);
        }

        NOW_PROCESSING_NFC = true;

        logApduBytes(true, inputData);

        logToTag("processCommandApdu() : " + StringUtil.dump(inputData, inputData.length));
        addApduLog(">>>> ", inputData);

        appendLogBuilder("[Receive Dump] [" + DateUtil.getNow("yyyy-MM-dd HH:mm:ss") + "]\n");
        appendLogBuilder(StringUtil.dump(inputData, inputData.length) + "\n");
        appendTerminalLog("[" + DateUtil.getNow("yyyy-MM-dd HH:mm:ss") + "]\n");
        appendTerminalLog("[APDU] [" + BinaryUtil.toHexString(inputData) + "]\n");

        // The database is opened for each command and closed after the switch. Handlers that
        // reopen it rely on openSQLite being callable again.
        SQLiteHandler handler = SQLiteHandler.INSTANCE;
        handler.openSQLite(this);

        String resp = null;

        try {
            // getNe is the expected response length (Le) and is used by the read commands. The
            // write handlers use getNc, the data length (Lc).
            CommandAPDU cApdu = new CommandAPDU(inputData);
            int cla = cApdu.getCLA();
            int ins = cApdu.getINS();
            int p1 = cApdu.getP1();
            int p2 = cApdu.getP2();
            int len = cApdu.getNe();

            appendLogBuilder("[ ==> Input  APDU ]  CLA [" + BinaryUtil.toHexString(inputData) + "]\n");
            // inputData[4] is read directly while this argument is built, so a command shorter
            // than five bytes throws here and is answered with 9290.
            appendLogBuilder("[ ==> Input  APDU ]  CLA [" + BinaryUtil.toHexString(inputData[0]) + "] INS [" + BinaryUtil.toHexString(inputData[1]) + "] P1 [" + BinaryUtil.toHexString(inputData[2]) + "] P2 [" + BinaryUtil.toHexString(inputData[3]) + "] NC [" + BinaryUtil.toHexString(inputData[4]) + "]\n");

            appendLogBuilder("\n>> 데이터 처리 시작 \n\n");

            // 카드 상태 정보가 비어 있으면 다시 읽어 온다.
            MideRenStatus mideRenStatus = MideRenStatus.INSTANCE;

            // A status object that has never been loaded, or has been cleared, is refilled from
            // the database before any block flag is read.
            if (mideRenStatus.isEmpty()) {
                handler.onUpdate(this);
            }

            appendLogBuilder("\n 권한 정보 출력 : " + mideRenStatus.toString() + " \n");

            // 사용 가능한 세션키 수
            int checkReadySessionCount = handler.checkReadySessionCount();

            switch (ins) {
                // SELECT is checked in this order: app-wide block, payment block (6A82), P2 must
                // be 0 (6A86), card availability (6984), a ready session (6984), the two foreign
                // AIDs (6A82), a pending tagless alighting (9103), and finally the AID match.
                case INS_SELECT: {

                    // Cleared before any check, so even a failed SELECT allows a fresh INITIALIZE
                    // afterwards.
                    initializeCount = 0;

                    // 앱 전체 기능 차단 상태 체크
                    if (Common.SKIP_BL || !mideRenStatus.isAppCtrBlock()) {

                        if (mideRenStatus.isPayTrBlock()) {
                            appendLogBuilder("\n 도난분실로 인한 지불거래 차단");
                            resp = SW_FILE_NOT_6A82;
                            break;
                        }

                        appendLogBuilder("INS_SELECT\n");
                        isTrans = false;

                        lastIns = INS_SELECT;

                        // Only P2 = 00 is accepted. P1 is not inspected.
                        if (p2 != 0x00) {
                            resp = SW_FAIL_P1P2_6A86;
                            break;
                        }

                        appendLogBuilder("\n 인터넷 상태 체크 : " + ZalbenixUtil.getWhatKindOfNetwork(this) + "\n");
                        appendLogBuilder("\n 세션키 갯수 체크 : " + checkReadySessionCount + "\n");

                        randomNumber = "";

                        EFZalbenixSetting efZalbenixSetting = EFZalbenixSetting.INSTANCE;

                        // An unavailable card also resets readRecordCount, so no history read
                        // survives into a later INITIALIZE.
                        if (!efZalbenixSetting.isAvailableCard()) {
                            appendLogBuilder("\n 카드상태가 지원하지 않는 상태입니다.\n");
                            resp = CardService.SW_CARD_BLOCK_6984;
                            readRecordCount = -1;
                            break;
                        }

                        // 세션 유효성 체크
                        if (checkReadySessionCount <= 0) {
                            // Marks that CommonWork should check sessions on deactivation. The
                            // toast can be shown directly because this callback runs on the main
                            // thread.
                            checkSession = true;
                            Toast.makeText(this, "사용가능한 세션이 없거나, 네트워크 연결 상태에서만 사용할수 있습니다.", Toast.LENGTH_SHORT).show();
                            resp = CardService.SW_CARD_BLOCK_6984;
                            readRecordCount = -1;
                            break;
                        }

                        // The AID arrives as the command data. BinaryUtil's hex output is compared
                        // case-sensitively against the literal AID constants below.
                        String selectAID = BinaryUtil.toHexString(cApdu.getData());
                        appendLogBuilder("\n from terminal : " + selectAID);

                        EFConfigInfo configinfo = EFConfigInfo.INSTANCE;

                        appendLogBuilder("\n getDFAid      : " + configinfo.getDFAid());
                        appendLogBuilder("\n getDFHeader   : " + configinfo.getDFHeader());
                        appendLogBuilder("\n getDFConfig   : " + configinfo.getDFConfig());
                        appendLogBuilder("\n getEFHeader   : " + configinfo.getEFHeader());
                        appendLogBuilder("\n getEFConfig   : " + configinfo.getEFConfig());

                        // 티머니, 레일플러스 AID 는 파일 없음으로 응답
                        if(selectAID.equals(T_MONEY_AID)){
                            // These two AIDs are registered for this service only so that they can
                            // be refused with 6A82.
                            resp = CardService.SW_FILE_NOT_6A82;
                            appendLogBuilder("\n 티머니 : " + resp);
                            break;
                        }

                        if(selectAID.equals(RAIL_PLUS_AID)){
                            resp = CardService.SW_FILE_NOT_6A82;
                            appendLogBuilder("\n 레일플러스 : " + resp);
                            break;
                        }

                        // The tagless check applies only when a tagless ride is marked in, no BLE
                        // flow is active, and no tagless transaction is in progress.
                        TLTransHce tlTransHceClient = TLTransHce.INSTANCE;
                        if (tlTransHceClient.getHceTlIn() && !NOW_PROCESSING_BLE && !tlTransHceClient.getHceTlTransProcessing()) {
                            DataPurse dataPurse = EFPurse.INSTANCE.read(0);

                            // A purse row whose data is only 4 hex characters, that is two bytes,
                            // is sent back as the whole response.
                            if (dataPurse.getData().length() == 4) {
                                resp = dataPurse.getData();
                                break;
                            }

                            String ntEpString = dataPurse.getNtEpString();
                            DataTrans dataTrans = EFTrans.INSTANCE.read(ntEpString);

                            // A missing transit record counts as an empty in/out code, so no
                            // alighting request is made.
                            String inOutString = dataTrans != null ? dataTrans.getInOutString() : "";

                            DebugLog.d("Tagless NoPenalty inOutString : " + inOutString);

                            // Only a last transit record of boarding ("00") starts the no-penalty
                            // alighting request. The database is closed first because the request
                            // then runs off this thread.
                            if ("00".equalsIgnoreCase(inOutString)) {  // 마지막 태그가 승차일 경우만 미하차 처리
                                handler.closeSQLite();

                                // Set before the request, so that onDeactivated, now seeing
                                // NOW_PROCESSING_BLE, can report the no-penalty notice.
                                taglessNoPenalty = true;
                                reqTransOutNoPenalty();

                                logApduText(true, "Tagless 미하차 처리중이어서 차단");
                                resp = CardService.SW_FAIL_ORDER_9103;
                                break;
                            }
                        }

                        // Only the configured DF AID is compared ignoring case. Any AID that
                        // reaches the end without a match is answered with 9290.
                        if (selectAID.equalsIgnoreCase(configinfo.getDFAid()) || selectAID.equalsIgnoreCase(PUBLIC_AID)) {
                            // 공통응용 디렉토리 파일 정보
                            appendLogBuilder("\n 전국호환 : ");
                            resp = configinfo.getDFConfig() + CardService.SW_APDU_OK_9000;
                        } else if (selectAID.equals(ZALBENIX_AID)) {
                            // 캐시비 직접 파일 정보
                            appendLogBuilder("\n 캐시비 : ");
                            resp = EFPurseInfo.INSTANCE.read() + CardService.SW_APDU_OK_9000;
                        } else {
                            resp = CardService.SW_UNKNOWN_CMD_9290;
                        }

                        // The stored config and purse-info strings may contain spaces, which would
                        // break the hex-to-bytes conversion at the end of this method.
                        resp = resp.replaceAll(" ", "");

                        appendLogBuilder(resp);

                        // Loads the current session early, so that READ RECORD and APPEND RECORD
                        // MACs checked before INITIALIZE already have a session and NTEP.
                        DataSessionKey dataSession = readCurrentSession();

                        if (dataSession != null) {
                            session = dataSession.getSession();
                            ntEp = dataSession.getNTep();
                        }

                        // A successful SELECT starts a new history-read count for the INITIALIZE
                        // block check.
                        readRecordCount = -1;

                    } else {
                        appendLogBuilder("\n 앱 전체기능 차단 되었음 ");
                        resp = SW_NOT_SUPPORT_6A81;
                    }

                    break;
                }
                // INITIALIZE checks, in order: one per SELECT, an error status stored in the purse
                // row, balance for purchase kinds, the block rule for P1=3, pay type for loads,
                // and then session selection and the processor call.
                case INS_INITIALIZE:
                case INS_INITIALIZE_CARD: {
                    appendLogBuilder("INS_INITIALIZE, INS_INITIALIZE_CARD\n");
                    appendTerminalLog("INS_INITIALIZE, INS_INITIALIZE_CARD\n");
                    // Reset so that a tap ending right after INITIALIZE, with no value-changing
                    // command, does not trigger a session sync.
                    isSyncProcessing = false;
                    lastIns = CardService.INS_INITIALIZE;

                    // initializeCount is only reset by SELECT, so a repeated INITIALIZE in the
                    // same selection answers 9103.
                    if (initializeCount != 0) {
                        resp = CardService.SW_FAIL_ORDER_9103;
                        appendLogBuilder("\n initializeCount != 0   : " + initializeCount);
                        break;
                    }

                    // The whole command data is taken as the hex amount, for example bytes 00 00
                    // 0C 80 give "00000C80", which is 3200. Empty data becomes "0" so that the
                    // base-16 parses below do not fail.
                    tradeAmount = BinaryUtil.toHexString(cApdu.getData());

                    if (tradeAmount.isEmpty()) {
                        tradeAmount = "0";
                    }

                    // Record 0 is the newest purse row, whose balance is compared with the
                    // requested amount.
                    DataPurse dataPurse = EFPurse.INSTANCE.read(0);

                    if (dataPurse.getData().length() == 4) {
                        resp = dataPurse.getData();
                        break;
                    }

                    String balEp = dataPurse.getBalEpString();
                    int intBalEp = 0;

                    // An empty stored balance is treated as 0, so any non-zero purchase amount
                    // then fails the balance check.
                    if (!balEp.isEmpty()) {
                        intBalEp = Integer.parseInt(balEp, 16);
                    }

                    appendLogBuilder("\n 거래금액 [" + tradeAmount + "][" + Integer.parseInt(tradeAmount, 16) + "]");
                    appendLogBuilder("\n 잔액     [" + balEp + "], [" + intBalEp + "]");

                    appendTerminalLog(" Mpda [" + tradeAmount + "][" + Integer.parseInt(tradeAmount, 16) + "]");
                    appendTerminalLog("\n Bal [" + balEp + "], [" + intBalEp + "]\n");

                    /* 잔액부족 체크 --------------------- */
                    if (p1 > 2 && p1 < 6 && intBalEp < Integer.parseInt(tradeAmount, 16)) {
                        // Reached only for P1 3, 4 or 5. Load-type P1 values 0 to 2 and P1 6 skip
                        // the balance test. For example, balance 0x3E8 (1000) and amount 0x4B0
                        // (1200) answer 9101.
                        appendLogBuilder("\n 요청금액이 잔액보다 많음  : " + NumberUtil.parseInt(tradeAmount, 16));
                        resp = CardService.SW_LARGEAMOUNT_9101;
                        break;
                    }

                    /* 개별차단 / 제휴사 차단 체크 =========================== */
                    if (p1 == 3) {
                        // The block rule applies only to P1 = 3, and only when the individual or
                        // partner (taxi) block flag is set.
                        appendLogBuilder("\n INS_INITIALIZE 지불 명령어 들어옴");
                        boolean isOtsDgTrBlock = mideRenStatus.isOtsDgTrBlock();
                        boolean isDisTxyBlock = mideRenStatus.isDisTxyBlock();

                        if (isOtsDgTrBlock || isDisTxyBlock) {
                            appendLogBuilder("\n 개별 또는 제휴사 지불차단 :: 개별차단(" + isOtsDgTrBlock + ") 제휴사유통(택시)차단(" + isDisTxyBlock + ")");

                            // Under a block, a purchase with no transaction, parking or tollway
                            // read since SELECT is refused at once.
                            if (readRecordCount < 0) {
                                resp = SW_NOT_SUPPORT_6A81;
                                appendLogBuilder("\n [유통차단체크] 차단됨 " + resp);
                                break;
                            }

                            appendLogBuilder("\n readRecordCount : " + readRecordCount);

                            // Amounts below 3800 pass through the block. For example 0x0ED8 is
                            // exactly 3800 and is refused, while 0x0ED7 continues to session
                            // selection.
                            int amount = NumberUtil.parseInt(tradeAmount, 16);
                            appendLogBuilder("\n 거래금액 : " + amount);

                            if (amount >= 3800) {
                                // 거래금액이 3800원 이상인 경우만
                                if (!StringUtil.isEmpty(ntEp) && !StringUtil.isEmpty(session)) {
                                    // 사용한 세션정보가 있는경우
                                    appendLogBuilder("\n 삭제할 NTEP : " + ntEp);

                                    // Removes the transaction, tollway and parking rows stored
                                    // under the NTEP in use, so the blocked purchase leaves none
                                    // behind. This happens only when both the NTEP and the session
                                    // are known.
                                    handler.deleteTrans(this, ntEp);
                                    handler.deleteTollway(this, ntEp);
                                    handler.deleteParking(this, ntEp);
                                } else {
                                    // 사용한 세션정보가 없는경우.
                                    appendLogBuilder("\n 삭제할 NTEP 가 존재하지 않음 : " + ntEp);
                                }

                                // Amounts of 3800 or more under a block are always refused with
                                // 6A81, whether or not rows were deleted.
                                resp = SW_NOT_SUPPORT_6A81;
                                appendLogBuilder("\n [택시차단체크] 차단됨 " + resp);
                                break;
                            }
                        }
                    }

                    /* ================================== */

                    DataSessionKey dataSession;
                    // Becomes true only for load-type INITIALIZE, so that the session's own random
                    // value replaces randomNumber.
                    boolean checkLoadUnloadSession = false;

                    // 충전, 충전 취소 관련 명령
                    if ((ins == INS_INITIALIZE && p1 < 3)) {
                        // 명령 구분에 따라 PayType 으로 거래 가능 여부를 체크한다.
                        String paytype = EFZalbenixSetting.INSTANCE.getPayType();
                        // Pay type gates loads. Load and cancel-load need "00", "11" or "13", and
                        // unload needs "00", "12" or "13". With P2 above 1 the gate is skipped.
                        appendLogBuilder("\n [Load, UnLoad, Online Load] PayType : " + paytype);

                        if (p1 <= 2 && p2 <= 1) {

                            appendLogBuilder("\n [Load, Unload, CancelLoad] 체크");

                            if (p1 == 0) {
                                appendLogBuilder("\n [Load] 체크");
                                if (!paytype.equals("00") && !paytype.equals("11") && !paytype.equals("13")) {
                                    appendLogBuilder("\n [Load] 차단됨 " + SW_FAIL_STATUS_9120);
                                    resp = SW_FAIL_STATUS_9120;
                                    break;
                                }
                            } else if (p1 == 1) {
                                appendLogBuilder("\n [unLoad] 체크");
                                if (!paytype.equals("00") && !paytype.equals("12") && !paytype.equals("13")) {
                                    appendLogBuilder("\n [unLoad] 차단됨 " + SW_FAIL_STATUS_9120);
                                    resp = SW_FAIL_STATUS_9120;
                                    break;
                                }
                            } else if (p1 == 2) {
                                appendLogBuilder("\n [cancelLoad] 체크");
                                if (!paytype.equals("00") && !paytype.equals("11") && !paytype.equals("13")) {
                                    appendLogBuilder("\n [cancel Load] 차단됨 " + SW_FAIL_STATUS_9120);
                                    resp = SW_FAIL_STATUS_9120;
                                    break;
                                }
                            }
                        }

                        // The local load/unload session is tried first. If it is missing,
                        // SessionController is asked for one, and if that also yields null the
                        // INITIALIZE answers 9103.
                        dataSession = handler.getLoadUnloadSession();
                        appendLogBuilder("\n [LoadUnloadSessionKey] 로컬에 있는 충전 세션 : " + dataSession);

                        if (dataSession == null) {
                            appendLogBuilder("\n [LoadUnloadSessionKey] 로컬 충전세션이 null : 서버에서 요청 ");
                            dataSession = SessionController.getLoadUnloadSessionKey(this);
                        }
                        appendLogBuilder("\n [LoadUnloadSessionKey] 서버에서 받은 세션 " + dataSession);
                        checkLoadUnloadSession = true;
                    } else {
                        // 지불관련 명령
                        dataSession = readCurrentSession();
                        // INITIALIZE_CARD always takes this branch whatever its P1, as does
                        // INITIALIZE with P1 of 3 or more.
                        appendLogBuilder("\n [지불세션] " + dataSession);
                    }

                    // Chosen session's key and NTEP become the shared state used by every sign and
                    // MAC computed later in this tap.
                    if (dataSession != null) {
                        session = dataSession.getSession();
                        ntEp = dataSession.getNTep();

                        if (checkLoadUnloadSession) {
                            // For loads the terminal's random challenge is replaced by the value
                            // stored with the session, which computeRMac and the load signatures
                            // then use.
                            randomNumber = dataSession.getCrdnoCrtRnnoVl();
                        }

                        appendLogBuilder("\n 사용할 세션키   : " + session);
                        appendLogBuilder("\n 사용할 일련번호 : " + ntEp);

                        // INITIALIZE_CARD and INITIALIZE build different responses, but both read
                        // the shared fields set just above.
                        if (ins == INS_INITIALIZE_CARD) {
                            resp = processInitializeCard(cApdu);
                        } else {
                            resp = processInitialize(cApdu);
                        }

                        // Runs after the processor whatever status it returned. The processors
                        // therefore see the previous INITIALIZE's amount and NTEP in
                        // prevAmount/prevNtEp; for example, a retry with amount 0x4B0 after an
                        // earlier 0x4B0 passes INITIALIZE_CARD's match.
                        prevAmount = tradeAmount;
                        prevNtEp = ntEp;
                        initializeCount++;
                    } else {
                        // No session means no key for sign1, so the command is refused with 9103
                        // and initializeCount is left unchanged.
                        resp = CardService.SW_FAIL_ORDER_9103;
                        appendLogBuilder("\n 꺼낸 세션 이 NULL : " + CardService.SW_FAIL_ORDER_9103);
                    }

                    break;
                }
                case INS_PURCHASE_CARD:
                    appendLogBuilder("INS_PURCHASE_CARD\n");
                    appendTerminalLog("INS_PURCHASE_CARD\n");
                    resp = processPurchaseCard(cApdu);
                    // Set after the handler whatever it returned, so even a rejected purchase
                    // makes onDeactivated look for a session to sync.
                    isSyncProcessing = true;                   // Sync 할 데이터가 있을경우만 Sync 처리
                    break;
                case INS_INITIALIZE_EP:
                    appendLogBuilder("INS_INITIALIZE_EP\n");
                    appendTerminalLog("INS_INITIALIZE_EP\n");
                    resp = processInitializeEp(cApdu);
                    break;
                case INS_ONLINE_LOAD:
                    appendLogBuilder("INS_ONLINE_LOAD\n");
                    appendTerminalLog("INS_ONLINE_LOAD\n");
                    isSyncProcessing = true;                   // Sync 할 데이터가 있을경우만 Sync 처리
                    resp = processOnlineLoad(cApdu);
                    break;
                case INS_UPDATE_PARAMETER_CM:
                    appendLogBuilder("INS_UPDATE_PARAMETER_CM\n");
                    appendTerminalLog("INS_UPDATE_PARAMETER_CM\n");
                    resp = processUpdateParameterCm(cApdu);
                    break;

                case INS_ONLINE_CANCEL_LOAD:
                    appendTerminalLog("INS_ONLINE_CANCEL_LOAD\n");

                    isSyncProcessing = true;                   // Sync 할 데이터가 있을경우만 Sync 처리
                    resp = processOnlineCancelLoad(cApdu);
                    appendLogBuilder("INS_ONLINE_CANCEL_LOAD\n");
                    break;

                case INS_CANCEL_LOAD:
                    appendLogBuilder("INS_CANCEL_LOAD\n");
                    appendTerminalLog("INS_CANCEL_LOAD\n");

                    isSyncProcessing = true;                   // Sync 할 데이터가 있을경우만 Sync 처리
                    resp = processCancelLoad(cApdu);
                    break;
                case INS_LOAD:
                    appendLogBuilder("INS_LOAD\n");
                    appendTerminalLog("INS_LOAD\n");

                    isSyncProcessing = true;                   // Sync 할 데이터가 있을경우만 Sync 처리
                    resp = processLoad(cApdu);          // 충전
                    break;
                case INS_UPDATE_PARAMETER:
                    appendLogBuilder("INS_UPDATE_PARAMETER\n");
                    appendTerminalLog("INS_UPDATE_PARAMETER\n");
                    resp = processUpdateParameter(cApdu);
                    break;

                // Unload is all-or-nothing. The balance recorded at INITIALIZE must equal the
                // current purse balance, and the requested M must equal that balance, or else 9401
                // is returned.
                case INS_UNLOAD: {
                    appendLogBuilder("INS_UNLOAD\n");
                    appendTerminalLog("INS_UNLOAD\n");

                    ApduInitLoadUnload apduUnLoad = ApduInitLoadUnload.INSTANCE;
                    String balEp = apduUnLoad.getBalEp();
                    String M = apduUnLoad.getM();
                    int intBalEp = NumberUtil.parseInt(balEp, 16);
                    DataPurse dataPurse = EFPurse.INSTANCE.read(0);
                    int intDpBalEp = dataPurse.getBalEpInt();

                    // Catches a balance change between INITIALIZE and UNLOAD; for example, 5000
                    // recorded against 4800 now is refused.
                    if (intBalEp != intDpBalEp) {
                        resp = SW_FAIL_UNLOAD_AMOUNT;
                        break;
                    }

                    int intM = NumberUtil.parseInt(M, 16);

                    // For example, balance 0x1388 (5000) with M 0x1388 continues, while M 0x03E8
                    // (1000) is refused.
                    if (intBalEp != intM) {
                        // 잔액과 출금금액이 같지 않음.
                        resp = SW_FAIL_UNLOAD_AMOUNT;
                        break;
                    }

                    isSyncProcessing = true;                   // Sync 할 데이터가 있을경우만 Sync 처리
                    resp = processUnLoad(cApdu);
                    break;
                }

                case INS_PURCHASE:
                    appendLogBuilder("INS_PURCHASE\n");
                    appendTerminalLog("INS_PURCHASE\n");
                    resp = processPurchase(cApdu);
                    appendLogBuilder("\nPURCHASE 응답 APDU : " + resp);
                    isSyncProcessing = true;                   // Sync 할 데이터가 있을경우만 Sync 처리
                    break;
                case INS_REPURCHASE: {
                    appendLogBuilder("INS_REPURCHASE\n");
                    appendTerminalLog("INS_REPURCHASE\n");
                    resp = processRepurchase(cApdu);

                    appendLogBuilder("\nREPURCHASE 응답 APDU : " + resp);
                }
                break;
                case INS_CANCELPURCHASE: {
                    appendLogBuilder("INS_CANCEL REPURCHASE\n");
                    appendTerminalLog("INS_CANCEL REPURCHASE\n");
                    resp = processCancelPurchase(cApdu);
                    appendLogBuilder("\nREPURCHASE 응답 APDU : " + resp);
                    isSyncProcessing = true;                   // Sync 할 데이터가 있을경우만 Sync 처리
                    break;
                }
                case INS_READ_BALANCE_NEW:
                case INS_READ_BALANCE: {
                    appendLogBuilder("INS_READ_BALANCE, INS_READ_BALANCE_NEW\n");
                    appendTerminalLog("INS_READ_BALANCE, INS_READ_BALANCE_NEW\n");
                    appendLogBuilder("\n====================== get balance ======================");

                    EFPurse dataTag = EFPurse.INSTANCE;

                    // An empty purse history answers a zero balance with 9000 before CLA, P1, P2
                    // or Le are checked.
                    if (dataTag.getCount() == 0) {
                        resp = "000000009000";
                    } else if (cla != 0x90) {
                        resp = CardService.SW_NOTDEF_CLA_6E00;
                    } else if (p1 < 0 || p1 > 3 || p2 != 0) {
                        resp = CardService.SW_FAIL_P1P2_6A86;
                    } else if ((p1 == 0 || p1 == 1 || p1 == 2) && len != 4) {
                        resp = "6C04";
                    } else if (p1 == 3 && len != 8) {
                        resp = "6C08";
                    } else {
                        DataPurse dataPurse = dataTag.read(0);
                        String balEpString = dataPurse.getBalEpString();
                        resp = balEpString + CardService.SW_APDU_OK_9000;
                    }

                    appendLogBuilder("\nREAD_BALANCE 응답 APDU : " + resp);
                    break;
                }

                // GET CHALLENGE needs CLA 00, P1 = P2 = 0 and Le 8. Its random value makes later
                // APPEND RECORD MACs prepend it and switch to the trans key.
                case INS_GET_CHALLENGE: {
                    appendLogBuilder("INS_GET_CHALLENGE\n");
                    appendTerminalLog("INS_GET_CHALLENGE\n");
                    if (cla != 0x00) {
                        resp = CardService.SW_NOTDEF_CLA_6E00;
                        break;
                    }

                    if (p1 != 0 || p2 != 0) {
                        resp = CardService.SW_FAIL_P1P2_6A86;
                        break;
                    }

                    if (len != 8) {
                        resp = "6C08";
                        break;
                    }

                    // Stored in the shared field because computeRMac and INITIALIZE's load
                    // response read it later in the same tap.
                    randomNumber = StringUtil.getRandomNumber();
                    resp = randomNumber + CardService.SW_APDU_OK_9000;
                    break;
                }

                case INS_GET_DATA: {
                    appendLogBuilder("INS_GET_DATA\n");
                    appendTerminalLog("INS_GET_DATA\n");
                    resp = processGetData(cApdu);
                    break;
                }

                case INS_READ_RECORD: {
                    appendLogBuilder("INS_READ_RECORD\n");
                    appendTerminalLog("INS_READ_RECORD\n");
                    resp = processReadRecord(cApdu);
                    break;
                }

                case INS_READ_BINARY: {
                    appendLogBuilder("INS_READ_BINARY\n");
                    appendTerminalLog("INS_READ_BINARY\n");
                    resp = processReadBinary(cApdu);
                    break;
                }

                case INS_APPEND_RECORD: {
                    appendLogBuilder("INS_APPEND_RECORD\n");
                    appendTerminalLog("INS_APPEND_RECORD\n");
                    resp = processAppendRecord(cApdu);
                    break;
                }

                // An unknown INS answers 6D00. State such as lastIns is left as it was.
                default: {
                    appendLogBuilder("default:\n");
                    appendLogBuilder("Receieved unknown command " + Integer.toHexString(ins) + "\n");
                    appendTerminalLog("Receieved unknown command " + Integer.toHexString(ins) + "\n");
                    resp = SW_UNKNOWN_INS_6D00;
                }
            } // switch


            // Runs only when the switch completes normally. The exception path below returns
            // without closing the database.
            handler.closeSQLite();

            // resp must be an even-length hex string at this point. The handlers build it as data
            // hex followed by a four-character status word.
            byte[] respBytes = BinaryUtil.parseHexString(resp);

            addApduLog("<<<< ", respBytes);
            logApduBytes(false, respBytes);

            appendTerminalLog("[RPDU] [" + resp + "]\n");
            appendLogBuilder("\nSend Data Dump\n");
            appendLogBuilder(StringUtil.dump(respBytes, respBytes.length) + "\n");

            return respBytes;
        } catch (Exception e) {
            e.printStackTrace();
            return BinaryUtil.parseHexString(CardService.SW_UNKNOWN_CMD_9290);
        }
    }

    /**
     * Checks CLA 0x90, P1 0 and P2 0 or 1, and returns an empty string when all three pass.
     */
    private String processUpdateParameter(CommandAPDU cApdu) {
        appendLogBuilder("\n====================== processUpdateParameter 함수 ======================");

        final short cls = (short) cApdu.getCLA();
        final short parmP1 = (short) cApdu.getP1();
        final short parmP2 = (short) cApdu.getP2();
        final int len = cApdu.getNe();

        if (cls != 0x90) {
            return SW_NOTDEF_CLA_6E00;
        }

        if (parmP1 != 0) {
            return SW_FAIL_P1P2_6A86;
        }

        if (parmP2 != 0 && parmP2 != 1) {
            return SW_FAIL_P1P2_6A86;
        }

        return "";
    }

    /**
     * READ BINARY with SFI addressing. The top three bits of P1 must be 100, the low five bits
     * give the SFI, and P2 is the byte offset. For example, P1 0x8B gives 10001011, so b100 is 4
     * and sfid is 0x0B, the membership file.
     */
    private String processReadBinary(CommandAPDU cApdu) {
        appendLogBuilder("\n====================== processReadBinary 함수 ======================");
        short cls = (short) cApdu.getCLA();
        short parmP1 = (short) cApdu.getP1();
        short iP2 = (short) cApdu.getP2();
        int len = cApdu.getNe();

        // Le 256 is folded to 0, so those SFIs that return len zero bytes treat it as a missing
        // length.
        if (len == 256) len = 0;

        // 비트 -> Offset
        String strIP1 = BinaryUtil.toBinaryString(BinaryUtil.parseBinary(parmP1));
        // Keeps characters 8 to 15 of the binary string, which is the low byte of P1.
        strIP1 = strIP1.substring(8, 16);   // 1 Byte 처리

        int b100 = BinaryUtil.parseBinaryString(strIP1, 0, 3);
        int sfid = BinaryUtil.parseBinaryString(strIP1, 3, 8);

        appendLogBuilder("\nRead Binary P1(Recordnum) [" + parmP1 + "] P1 [" + strIP1 + "] SFI [" + sfid + "] 길이 [" + len + "] b100 [" + b100 + "] offset [" + iP2 + "]");

        // Checked after decoding but before the switch. A non-zero CLA answers 6E00, and P1
        // without the 100 prefix answers 6A86.
        if (cls != 0x00) return SW_NOTDEF_CLA_6E00;
        if (b100 != 0x04) return SW_FAIL_P1P2_6A86;
        if (iP2 < 0) return SW_UNKNOWN_P12_6B00;

        String resp = null;

        // Purse, transaction, parking, tollway, mobile-purse and log files cannot be read in
        // binary mode (6981). 0x0A is rejected as a P1/P2 error, and unknown SFIs answer 6A82.
        switch (sfid) {
            case SFI_PURSE_INFO:              // 캐시비정보
            case SFI_TRANS:
            case SFI_PURSE:
            case SFI_PARKING:                 // 주차정보
            case SFI_TOLLWAY:                 // 톨게이트정보
            case SFI_PURSE_MOBILE:
            case SFI_LOG_UPDATE: {
                resp = SW_NOT_SUPPORT_6981;
                break;
            }

            case 0x0A:
                return SW_FAIL_P1P2_6A86;

            case SFI_MEMBERSHIP: {            // 멤버십
                EFMembersInfo dataTag = EFMembersInfo.INSTANCE;

                // The membership file has 34 addressable bytes. An offset beyond 34, or an offset
                // plus length beyond 34, answers 6A86.
                if (iP2 > 34) {
                    return SW_FAIL_P1P2_6A86;
                }

                // Only 17 bytes are actually served. Any read past byte 17 gets 6C with the
                // remaining length, so offset 0 with length 20 yields "6C11" (17).
                int p2Len = iP2 + len;

                if (p2Len > 34) {
                    return SW_FAIL_P1P2_6A86;
                }

                appendLogBuilder("\nRead MEMBERSHIP ");

                if (17 < p2Len) {
                    byte[] ba = BinaryUtil.parseBinary(17 - iP2);
                    resp = "6C" + BinaryUtil.toHexString(ba[3]);
                } else {
                    // An empty file is answered with len zero bytes. Stored data is returned
                    // whole, whatever the requested offset and length.
                    String data = dataTag.getData();

                    appendLogBuilder("\nRead MEMBERSHIP Data = " + data);

                    if (data.isEmpty() || data.equals(null)) {
                        resp = String.format("%0" + (len * 2) + "d", 0);
                    } else {
                        resp = data;
                    }

                    resp += CardService.SW_APDU_OK_9000;
                }

                appendLogBuilder("\nRead Membership len [" + len + "]");
                break;
            }

            case SFI_RFU03:
            case SFI_RFU04:
            // These files are answered with len zero bytes at offset 0. A length of 0, which
            // includes Le 256, answers 6700.
            case SFI_INFO: {           /* 정기권 정보 파일 정보 */
                if (iP2 != 0) {
                    return SW_FAIL_P1P2_6A86;
                }

                if (len != 0) {
                    resp = String.format("%0" + (len * 2) + "d", 0) + CardService.SW_APDU_OK_9000;
                } else {
                    resp = SW_FAIL_LC_6700;
                }

                break;
            }

            case SFI_RFU01:
            case SFI_RFU02: {
                EFRfuCommon dataTag = EFRfuCommon.INSTANCE;
                // The SFI is passed as a decimal string key, so SFI_RFU01 and SFI_RFU02 are read
                // as "13" and "14".
                String id = String.valueOf(sfid);
                String data = dataTag.read(id);

                resp = data + SW_APDU_OK_9000;
                break;
            }

            default: {
                resp = SW_FILE_NOT_6A82;
            }
        } // switch

        // Every branch here sets resp, so this fallback to 6A83 only guards the sequence against
        // later changes.
        if (resp == null) {
            resp = SW_RECORD_NOT_6A83;
        }

        appendLogBuilder("\nReadBinary Result : " + resp);
        appendLogBuilder("\n=================================================================");

        return resp;
    }

    /**
     * READ RECORD. P1 is the 1-based record number, the top five bits of P2 give the SFI, and the
     * low three bits must be 100. For example, P2 0x1C gives 00011100, so the SFI is 3 and p2id is
     * 4.
     */
    private String processReadRecord(CommandAPDU cApdu) {
        appendLogBuilder("\n====================== processReadRecord 함수 ======================");
        short cls = (short) cApdu.getCLA();
        short parmP1 = (short) cApdu.getP1();
        short parmP2 = (short) cApdu.getP2();
        // Zero-based record index. P1 = 0 gives -1 and is refused with 6A83 after the CLA and P2
        // checks.
        int iP1 = parmP1 - 1;
        int len = cApdu.getNe();

        // As in READ BINARY, characters 8 to 15 form the low byte, here of P2.
        String strIP2 = BinaryUtil.toBinaryString(BinaryUtil.parseBinary(parmP2));
        strIP2 = strIP2.substring(8, 16);   // 1 Byte 처리

        int sfid = BinaryUtil.parseBinaryString(strIP2, 0, 5);
        int p2id = BinaryUtil.parseBinaryString(strIP2, 5, 8);

        appendLogBuilder("\nRead Record P1 [" + parmP1 + "] P2 [" + strIP2 + "] SFI [" + sfid + "] 길이 [" + len + "]");

        if (cls != 0x00) return SW_NOTDEF_CLA_6E00;
        // p2id must be 4, the "record number in P1" mode. Any other mode answers 6A86.
        if (p2id != 4) return SW_FAIL_P1P2_6A86;
        if (iP1 < 0) return SW_RECORD_NOT_6A83;

        String resp = null;

        switch (sfid) {
            case SFI_TRANS: { // (1~20)
                // Counted and flagged before the range and length checks, so even a refused
                // transaction read lets a blocked purchase pass the readRecordCount test.
                readRecordCount++;
                isTrans = true;

                EFTrans efTrans = EFTrans.INSTANCE;

                // Twenty records at most. Le must be 52 bytes, and any other Le answers 6C34,
                // whose second byte is 0x34 = 52.
                if (parmP1 > 20) {
                    appendLogBuilder("\n iP1 > EFTrans.INSTANCE.maxRecord");
                    return SW_RECORD_NOT_6A83;
                }

                if (len != 52) {
                    appendLogBuilder("\n len != (DataTrans.RECORD_SIZE / 2)");
                    resp = "6C34";
                    break;
                }

                // A record past the stored count is served only when it is the extra slot created
                // by a pending appended record.
                if (parmP1 > efTrans.getCount()) {

                    // With a pending record, stored records shift down by one. For example, with 3
                    // stored, P1=1 returns the pending record, P1=2 returns read(0), and P1=4, one
                    // past the count, returns read(2).
                    if (parmP1 == efTrans.getCount() + 1 && appendCount == 1 && !StringUtil.isEmpty(pendingRecordData)) {
                        resp = (parmP1 == 1 ? pendingRecordData : efTrans.read(iP1 - 1).getData()) + SW_APDU_OK_9000;
                        appendLogBuilder("\n appendRecordData + SW_APDU_OK_9000 : " + pendingRecordData + SW_APDU_OK_9000);
                    } else {
                        appendLogBuilder("\n iP1 > EFTrans.INSTANCE.getCount()");
                        resp = SW_RECORD_NOT_6A83;
                    }

                    break;
                }

                String retData2;

                // The same shift applies inside the stored range, so P1=1 is the pending record
                // and P1=n is stored index n-2.
                if (appendCount == 1 && !StringUtil.isEmpty(pendingRecordData)) {
                    retData2 = parmP1 == 1 ? pendingRecordData : efTrans.read(iP1 - 1).getData();
                } else {
                    retData2 = efTrans.read(iP1).getData();
                }

                resp = retData2 + SW_APDU_OK_9000;

                appendLogBuilder("\n EFTrans.INSTANCE.read(index).getData() + SW_APDU_OK_9000");

                String retData = String.format("\n( %02d ) [ %s ]", iP1, resp);
                String allData = efTrans.readAllString();

                appendLogBuilder("\n[retData] " + retData);
                appendLogBuilder("\n[AllData] " + allData);

                break;
            }

            case SFI_PURSE: { // 구매이력 (1~20)
                EFPurse efPurse = EFPurse.INSTANCE;

                if (parmP1 > 20) {
                    return SW_RECORD_NOT_6A83;
                }

                appendLogBuilder("\n len = " + len);
                appendLogBuilder("\n iP1 = " + parmP1 + "  EFPurse.INSTANCE.getCount() = " + efPurse.getCount());

                // Pre-set to the wrong-length status (Le 26 = 0x1A) and replaced only when Le is
                // exactly 26.
                resp = "6C1A";

                if (len == 26) {
                    if (parmP1 > efPurse.getCount()) {
                        resp = SW_RECORD_NOT_6A83;
                    } else {
                        String retData = efPurse.read(iP1).getData();
                        resp = retData + SW_APDU_OK_9000;
                    }
                }

                appendLogBuilder("\nSFI_PURSE");
                break;
            }

            case SFI_PURSE_INFO: { // 캐시비정보 (1)
                // Purse info has only record 1, and a Le other than 51 (0x33) answers 6C33.
                if (parmP1 != 1) { // record 가 1임
                    return SW_RECORD_NOT_6A83;
                }

                EFPurseInfo efPurseInfo = EFPurseInfo.INSTANCE;

                if (len != 51) {
                    resp = "6C33";
                } else if (parmP1 > EFPurse.INSTANCE.getCount()) {
                    resp = SW_RECORD_NOT_6A83;
                } else {
                    String retData = efPurseInfo.read();
                    resp = retData + SW_APDU_OK_9000;
                }

                appendLogBuilder("\nSFI_PURSE_INFO");
                break;
            }

            case SFI_PARKING: { // 주차내역 (1~20)
                readRecordCount++;
                EFParking efParking = EFParking.INSTANCE;

                if (parmP1 > 20) {
                    return SW_RECORD_NOT_6A83;
                }

                // Parking records need Le 52 and tollway records need Le 20 (0x14). Both files
                // bump readRecordCount before any check, like the transaction file.
                resp = "6C34";

                if (len == 52) {
                    if (parmP1 > efParking.getCount()) {
                        resp = SW_RECORD_NOT_6A83;
                    } else {
                        String retData = efParking.read(iP1).getData();
                        resp = retData + SW_APDU_OK_9000;
                    }
                }

                appendLogBuilder("\nSFI_Parking");
                break;
            }

            case SFI_TOLLWAY: { // 톨게이트정보 (1~20)
                readRecordCount++;
                EFTollway efTollway = EFTollway.INSTANCE;

                if (parmP1 > 20) {
                    return SW_RECORD_NOT_6A83;
                }

                resp = "6C14";

                if (len == 20) {
                    if (parmP1 > efTollway.getCount()) {
                        resp = SW_RECORD_NOT_6A83;
                    } else {
                        String retData = efTollway.read(iP1).getData();
                        resp = retData + SW_APDU_OK_9000;
                    }
                }

                appendLogBuilder("\nSFI_TOLLWAY");
                break;
            }

            // Membership and the INFO file are binary-only here and answer 6981.
            case SFI_MEMBERSHIP:
                // 멤버십
            case SFI_INFO: {
                // 정기권 정보 파일 정보
                resp = SW_NOT_SUPPORT_6981;
                break;
            }

            case SFI_LOG_UPDATE: {
                // 전주시 정기권 정보 파일 정보
                if (Common.APP_TELECOM_HCE_JEONJU.equals(LocalPreference.getTelecom(this))) {
                    resp = EFTicketInfo.INSTANCE.getData() + SW_APDU_OK_9000;
                } else {
                    appendLogBuilder("\n전주시 정기권 정보 파일 정보 XXXXXX");
                    resp = "";
                }
                break;
            }

            // RFU files are binary-only and answer 6981 in record mode.
            case SFI_RFU01:
            case SFI_RFU02:
            case SFI_RFU03:
            case SFI_RFU04: {
                resp = SW_NOT_SUPPORT_6981;
                break;
            }

            default: {
                appendLogBuilder("\nSW_FILE_NOT_6A82");
                resp = SW_FILE_NOT_6A82;
                break;
            }
        }

        if (resp == null) {
            resp = SW_RECORD_NOT_6A83;
        }

        appendLogBuilder("\nReadRecord Result : " + resp);
        appendLogBuilder("\n=================================================================");

        return resp;
    }

    /**
     * GET DATA needs CLA 00 and P1 01. P2 0 to 4 selects the item, and any other P2 falls through
     * with 6A86.
     */
    private String processGetData(CommandAPDU cApdu) {
        appendLogBuilder("\n====================== processGetData 함수 ======================");
        short cls = (short) cApdu.getCLA();
        short iP1 = (short) cApdu.getP1();
        short iP2 = (short) cApdu.getP2();
        int len = cApdu.getNe();

        if (cls != 0x00) return SW_NOTDEF_CLA_6E00;
        if (iP1 != 1) return SW_FAIL_P1P2_6A86;

        String resp = SW_FAIL_P1P2_6A86;

        // Each item has a fixed Le: 8 for P2 0 and 1, 1 for P2 2 and 4, and 20 for P2 3. A
        // mismatch answers 6C plus the required length.
        if (iP2 == 0) {
            if (len != 8) {
                return "6C08";
            }
            resp = "4F303000000000009000";
        } else if (iP2 == 1) {
            if (len != 8) {
                return "6C08";
            }
            EFZalbenixSetting efZalbenixSetting = EFZalbenixSetting.INSTANCE;
            resp = efZalbenixSetting.getCSN() + SW_APDU_OK_9000;
        } else if (iP2 == 2) {
            if (len != 1) {
                return "6C01";
            }
            EFZalbenixSetting efZalbenixSetting = EFZalbenixSetting.INSTANCE;
            resp = efZalbenixSetting.getPayType() + SW_APDU_OK_9000;
        } else if (iP2 == 3) {
            if (len != 20) {
                return "6C14";
            }
            // P2 3 answers with twenty zero bytes.
            resp = String.format("%040d", 0) + SW_APDU_OK_9000;
        } else if (iP2 == 4) {
            if (len != 1) {
                return "6C01";
            }
            // The state byte is "07" when the card is available and "FF" otherwise, which mirrors
            // SELECT's availability check.
            resp = (EFZalbenixSetting.INSTANCE.isAvailableCard() ? "07" : "FF") + SW_APDU_OK_9000;
        }

        appendLogBuilder("\nProcessGetData Result : " + resp);
        appendLogBuilder("\n=================================================================");
        return resp;
    }

    /**
     * APPEND RECORD. The data ends with a 4-byte MAC that computeRMac checks. On a match the
     * record is stored or buffered, and the answer is the response MAC plus 9000; a mismatch
     * leaves the 6988 default.
     */
    private String processAppendRecord(CommandAPDU cApdu) {
        appendLogBuilder("\n====================== processAppendRecord 함수 ======================");
        int cls = cApdu.getCLA();
        int iP1 = cApdu.getP1();
        int iP2 = cApdu.getP2();
        // Uses Nc, the number of data bytes, because append carries data rather than expecting a
        // response.
        int len = cApdu.getNc();

        String strIP2 = BinaryUtil.toBinaryString(BinaryUtil.parseBinary((short) iP2));
        strIP2 = strIP2.substring(8, 16);   // 1 Byte 처리

        int sfid = BinaryUtil.parseBinaryString(strIP2, 0, 5);
        int p2id = BinaryUtil.parseBinaryString(strIP2, 5, 8);

        appendLogBuilder("\nAppend record P1(Recordnum) : " + iP1 + " \nP2 : " + strIP2 + "\nSFI : " + sfid + "\n\n");
        appendLogBuilder("\nAppend record 데이터 확인  NTEP : " + ntEp + " \nDATA : " + BinaryUtil.toHexString(cApdu.getData()) + "\n\n");

        // CLA must be 0x04, P1 must be 0, and the low three bits of P2 must be 000, so P2 0x18
        // addresses SFI 3.
        if (cls != 0x04) return SW_NOTDEF_CLA_6E00;
        if (p2id != 0x00) return SW_FAIL_P1P2_6A86;
        if (iP1 != 0x00) return SW_FAIL_P1P2_6A86;

        String resp = SW_FAIL_VERRIFY_6988;

        switch (sfid) {
            case SFI_TRANS: {
                isTrans = true;
                // Counted before the length check, so a malformed append still makes READ RECORD
                // and processPurchase treat a pending record as present.
                appendCount++;
                // 56 bytes are a 52-byte transaction record plus the 4-byte MAC. The hex string
                // drops its last 8 characters to keep the record.
                if (len != 56) {                    // 길이가 맞지 않음
                    return SW_FAIL_LC_6700;
                }

                String data = BinaryUtil.toHexString(cApdu.getData());
                String transData = data.substring(0, data.length() - 8);

                // Only the first transit record appended in a tap is buffered. Later ones do not
                // overwrite it.
                if (StringUtil.isEmpty(pendingRecordData)) {
                    pendingRecordData = transData;
                }

                String mac = data.substring(data.length() - 8);
                String rMac = computeRMac(cApdu, mac);

                appendLogBuilder("\n data        : " + data);
                appendLogBuilder("\n tranData    : " + transData);
                appendLogBuilder("\n mac         : " + mac);
                appendLogBuilder("\n macVeri     : " + rMac);

                if (!rMac.equals("false")) {

                    appendLogBuilder("\nMake R_MAC");

                    // pendingFlag = 1 means a purchase already ran in this tap, so the record is
                    // stored at once under the current NTEP and both counters are reset.
                    if (pendingFlag == 1) {
                        pendingFlag = 0;
                        appendCount = 0;

                        SQLiteHandler handler = SQLiteHandler.INSTANCE;
                        handler.openSQLite(this);
                        handler.insertTrans(ntEp, transData);
                        handler.getTrans();
                    }

                    appendLogBuilder("\n환승정보 : " + transData);
                    // mac 검증 성공 시 rmac으로 응답
                    resp = rMac + SW_APDU_OK_9000;
                }

                break;
            }

            case SFI_PURSE: {        // 구매이력
                // 30 bytes are a 26-byte purse record plus the MAC.
                if (len != 30) {                   // 길이가 맞지 않음
                    return SW_FAIL_LC_6700;
                }

                String data = BinaryUtil.toHexString(cApdu.getData());
                String purseData = data.substring(0, data.length() - 8);
                String mac = data.substring(data.length() - 8);
                String rMac = computeRMac(cApdu, mac);

                appendLogBuilder("\n data        : " + data);
                appendLogBuilder("\n purseData   : " + purseData);
                appendLogBuilder("\n mac         : " + mac);
                appendLogBuilder("\n macVeri     : " + rMac);

                if (!rMac.equals("false")) {
                    appendLogBuilder("\nMake R_MAC");

                    // The NTEP is read from the record itself, hex characters 12 to 19, which are
                    // bytes 6 to 9, rather than from the shared ntEp.
                    String ntep = data.substring(12, 20);
                    appendLogBuilder("\n ntep        : " + ntep);

                    SQLiteHandler handler = SQLiteHandler.INSTANCE;
                    handler.openSQLite(this);

                    // The row takes its tag and balance split from the newest stored purse record,
                    // and only the record body comes from the terminal.
                    String lat = String.valueOf(LocalPreference.getLatitude(this));
                    String lon = String.valueOf(LocalPreference.getLongitude(this));
                    EFPurse dataTag = EFPurse.INSTANCE;
                    DataPurse dataPurse = dataTag.read(0);

                    appendLogBuilder("\n data      = " + purseData);
                    appendLogBuilder("\n dataPurse = " + dataPurse.getData());

                    handler.insertPurse(this, dataPurse.getTagString(), purseData, ntep, lat, lon,
                            BinaryUtil.intToHexString(dataPurse.getBalEvtInt(), 8),
                            BinaryUtil.intToHexString(dataPurse.getBalPreInt(), 8),
                            BinaryUtil.intToHexString(dataPurse.getBalPostInt(), 8),
                            DateUtil.getNow("yyyyMMddHHmmss"));

                    handler.getPurse();
                    appendLogBuilder("\n거래내역정보 : " + purseData + "\nNTep :" + ntep);

                    // mac 검증 성공 시 rmac으로 응답
                    resp = rMac + SW_APDU_OK_9000;
                }

                break;
            }

            // These files accept no appends and answer 6981 before any length or MAC check.
            case SFI_RFU04:
            case SFI_RFU03:
            case SFI_RFU02:
            case SFI_RFU01:
            case SFI_TRANS2:
            case SFI_MEMBERSHIP: {
                resp = SW_NOT_SUPPORT_6981;
                break;
            }

            case SFI_PARKING: {
                // Parking appends are 56 bytes and tollway appends 24 bytes, each being the record
                // plus a 4-byte MAC. Both are stored under the shared ntEp.
                if (len != 56) {
                    return SW_FAIL_LC_6700;
                }

                String data = BinaryUtil.toHexString(cApdu.getData());
                String parkData = data.substring(0, data.length() - 8);
                String mac = data.substring(data.length() - 8, data.length());
                String rMac = computeRMac(cApdu, mac);

                appendLogBuilder("\n data        : " + data);
                appendLogBuilder("\n parkData    : " + parkData);
                appendLogBuilder("\n mac         : " + mac);
                appendLogBuilder("\n macVeri     : " + rMac);

                if (!rMac.equals("false")) {
                    appendLogBuilder("\nMake R_MAC");

                    SQLiteHandler handler = SQLiteHandler.INSTANCE;
                    handler.openSQLite(this);
                    handler.insertParking(ntEp, parkData);
                    handler.getParking();
                    appendLogBuilder("\n주차정보 : " + parkData);
                    // mac 검증 성공 시 rmac으로 응답
                    resp = rMac + SW_APDU_OK_9000;
                }
                break;
            }

            case SFI_TOLLWAY: {
                if (len != 24) {
                    return SW_FAIL_LC_6700;
                }

                String data = BinaryUtil.toHexString(cApdu.getData());
                String tollData = data.substring(0, data.length() - 8);
                String mac = data.substring(data.length() - 8, data.length());
                String rMac = computeRMac(cApdu, mac);

                appendLogBuilder("\n data        : " + data);
                appendLogBuilder("\n tollData    : " + tollData);
                appendLogBuilder("\n mac         : " + mac);
                appendLogBuilder("\n macVeri     : " + rMac);

                if (!rMac.equals("false")) {
                    appendLogBuilder("\nMake R_MAC");
                    SQLiteHandler handler = SQLiteHandler.INSTANCE;
                    handler.openSQLite(this);
                    handler.insertTollway(ntEp, tollData);
                    handler.getTollway();
                    appendLogBuilder("\n톨게이트정보 : " + tollData);
                    // mac 검증 성공 시 rmac으로 응답
                    resp = rMac + SW_APDU_OK_9000;
                }
                break;
            }

            default: {
                resp = SW_FILE_NOT_6A82;
            }
        }

        if (resp == null) {
            resp = SW_RECORD_NOT_6A83;
        }

        appendLogBuilder("\nAppendRecord Result : " + resp);
        appendLogBuilder("\n=================================================================");

        return resp;
    }


    /**
     * Checks a terminal MAC and builds the response MAC. The MAC input is the command header plus
     * the data without its trailing 4-byte MAC, prefixed by randomNumber when one is set. It
     * returns the literal "false" when the MACs differ, which callers test for.
     */
    private String computeRMac(CommandAPDU cApdu, String iMac) {
        String data = BinaryUtil.toHexString(cApdu.getData());
        String head = BinaryUtil.toHexString(cApdu.getHeader());
        // Drops the last 8 hex characters, that is the received MAC, from the data so that only
        // the covered bytes are signed.
        String keyData = head + data.substring(0, data.length() - 8);
        String dpKey;

        // With no challenge the session key signs. With a challenge, the random value is prepended
        // and the transaction key from settings signs instead.
        if (randomNumber.isEmpty()) {
            dpKey = session;
        } else {
            keyData = randomNumber + keyData;
            dpKey = getTransKey();
        }

        String myMac;

        try {
            // A signing failure leaves myMac empty, so the comparison below fails and the method
            // returns "false".
            myMac = CryptoAuth.makeMac(keyData, dpKey);
        } catch (CryptoException e) {
            e.printStackTrace();
            myMac = "";
        }

        appendLogBuilder("\ndpKey : " + dpKey + "\nReceive mac is " + iMac + "\nMake mac is " + myMac + "\nkeydat is " + keyData + ".");

        // Compared case-sensitively, so the MAC helper and the terminal must agree on hex letter
        // case.
        if (iMac.equals(myMac)) {
            appendLogBuilder("\nTrans apppend data is " + data + "\nmac is " + iMac + "\nkey data is " + keyData + "\n my mac is " + myMac);

            String macKey;
            // Starts as "false", so a throw while building the response MAC also reads as a failed
            // verification to the caller.
            String rMac = "false";

            // The response MAC covers only the command header, prefixed by the same random value
            // when present, and uses the same key that verified the request.
            if (randomNumber.isEmpty()) {
                macKey = BinaryUtil.toHexString(cApdu.getHeader());
            } else {
                macKey = randomNumber + BinaryUtil.toHexString(cApdu.getHeader());
            }

            try {
                rMac = CryptoAuth.makeMac(macKey, dpKey);
            } catch (CryptoException e) {
                e.printStackTrace();
            }

            appendLogBuilder("\nTrans apppend r-mac is " + macKey + ".");
            return rMac;
        } else {
            return "false";
        }
    }

    /**
     * Builds the INITIALIZE answer. P1 3 is a purchase, 4 a repeat, 5 a cancel, 0 a load, 1 an
     * unload, 2 a cancel-load, and 6 is refused. Each answer is made of purse and purse-info
     * fields, the NTEP and a session-keyed sign1.
     */
    private String processInitialize(CommandAPDU cApdu) {
        appendLogBuilder("\n====================== processInitialize 함수 ======================");
        int cls = cApdu.getCLA();
        int ins = cApdu.getINS();
        int iP1 = cApdu.getP1();
        int iP2 = cApdu.getP2();

        // Starts as 6A86, which is what remains when P1 is 3 but P2 lies outside 0 to 3.
        String resp = SW_FAIL_P1P2_6A86;

        if (cls != 0x90) {
            resp = SW_NOTDEF_CLA_6E00;
            return resp;
        }

        if (iP1 != 0x00 && iP1 != 0x01 && iP1 != 0x02 && iP1 != 0x03
                && iP1 != 0x04 && iP1 != 0x05 && iP1 != 0x06) {
            resp = SW_FAIL_P1P2_6A86;
            return resp;
        }

        if (iP2 != 0x00 && iP2 != 0x01 && iP2 != 0x02 && iP2 != 0x03) {
            resp = SW_FAIL_P1P2_6A86;
            return resp;
        }

        String sign1 = "";

        // Load-type P1 0 to 2 use computeLoadSign1. Every other P1 takes computeCancelSign1, whose
        // key data depends on P1.
        if (ins == CardService.INS_INITIALIZE && iP1 <= 2) {
            sign1 = computeLoadSign1(iP1);
        } else {
            sign1 = computeCancelSign1(iP1);
        }

        EFPurseInfo purseInfo = EFPurseInfo.INSTANCE;

        // Shared prefix for purchase, repeat and cancel: algorithm, key version, current balance,
        // centre id, purse id and NTEP.
        String part1 = purseInfo.getAlgString() +
                purseInfo.getVkString() +
                EFPurse.INSTANCE.read(0).getBalEpString() +
                purseInfo.getIdCenterString() +
                purseInfo.getIdEpString() +
                ntEp;

        appendLogBuilder("\n");
        appendLogBuilder("\n AlgId    : " + purseInfo.getAlgString());
        appendLogBuilder("\n Vk       : " + purseInfo.getVkString());
        appendLogBuilder("\n BalEp    : " + EFPurse.INSTANCE.read(0).getBalEpString());
        appendLogBuilder("\n IdCenter : " + purseInfo.getIdCenterString());
        appendLogBuilder("\n IdEp     : " + purseInfo.getIdEpString());
        appendLogBuilder("\n mNTep    : " + ntEp);

        // Purchase answers with the prefix and sign1 only.
        if (iP1 == 0x03) {
            if (iP2 == 0x00 || iP2 == 0x01 || iP2 == 0x02 || iP2 == 0x03) {
                resp = part1 + sign1 + SW_APDU_OK_9000;
                appendLogBuilder("\n sign1    : " + sign1);
            }
        } else if (iP1 == 0x04) {
            if (iP2 == 0x00) {
                // Repeat and cancel append idSam, prevAmount and prevNtEp. prevAmount and prevNtEp
                // are updated only after this method returns, so they still hold the previous
                // INITIALIZE's amount and NTEP.
                resp = part1 + idSam + prevAmount + prevNtEp + sign1 + SW_APDU_OK_9000;

                appendLogBuilder("\n mPreIDsam: " + idSam);
                appendLogBuilder("\n mPreMpda : " + prevAmount);
                appendLogBuilder("\n mPreNTep : " + prevNtEp);
                appendLogBuilder("\n sign1    : " + sign1);
            } else {
                resp = SW_FAIL_P1P2_6A86;
            }

            appendLogBuilder("\n재거래 pre mpda is " + prevAmount + "\npre ntep is " + prevNtEp + ".");
        } else if (iP1 == 0x05) {
            // Cancel accepts P2 0 to 3, while repeat accepts only P2 0.
            if (iP2 == 0x00 || iP2 == 0x01 || iP2 == 0x02 || iP2 == 0x03) {
                resp = part1 + idSam + prevAmount + prevNtEp + sign1 + SW_APDU_OK_9000;

                appendLogBuilder("\n mPreIDsam: " + idSam);
                appendLogBuilder("\n mPreMpda : " + prevAmount);
                appendLogBuilder("\n mPreNTep : " + prevNtEp);
                appendLogBuilder("\n sign1    : " + sign1);
            } else {
                resp = SW_FAIL_P1P2_6A86;
            }

            appendLogBuilder("\n취소 pre mpda is " + prevAmount + "\npre ntep is " + prevNtEp + ".");
        } else if (iP1 == 0x00 || iP1 == 0x01) {
            if (iP1 == 0x00) {
                // 충전 차단 상태 체크
                MideRenStatus mideRenStatus = MideRenStatus.INSTANCE;
                if (mideRenStatus.isLoadBlock()) {
                    resp = SW_NOT_SUPPORT_6A81;
                    return resp;
                }
            } else if (iP1 == 0x01) {
                // 출금 차단 상태 체크
                MideRenStatus mideRenStatus = MideRenStatus.INSTANCE;
                if (mideRenStatus.isUnloadBlock()) {
                    resp = SW_NOT_SUPPORT_6A81;
                    return resp;
                }
            }

            // A null newest purse record answers 6A83.
            EFPurse dataTag = EFPurse.INSTANCE;
            DataPurse dataPurse = dataTag.read(0);

            if (dataPurse == null) {
                resp = SW_RECORD_NOT_6A83;
                return resp;
            }

            appendLogBuilder("\n[ Load, Online Load, Unload 값은 공통값을 반환함 ]");
            appendLogBuilder("\n AlgId    : " + purseInfo.getAlgString());
            appendLogBuilder("\n BalEp    : " + dataPurse.getBalEpString());
            appendLogBuilder("\n IdCenter : " + purseInfo.getIdCenterString());
            appendLogBuilder("\n IdEp     : " + purseInfo.getIdEpString());
            appendLogBuilder("\n ntEp     : " + ntEp);
            appendLogBuilder("\n rEp      : " + randomNumber);
            appendLogBuilder("\n sign1    : " + sign1);

            // Cleared before filling so that no field from an earlier tap reaches the response or
            // the later signature checks.
            ApduInitLoadUnload apduInitLU = ApduInitLoadUnload.INSTANCE;
            apduInitLU.clear();
            apduInitLU.setAlgEP(purseInfo.getAlgString());
            apduInitLU.setBalEp(dataPurse.getBalEpString());
            apduInitLU.setIdCenter(purseInfo.getIdCenterString());
            apduInitLU.setIDEp(purseInfo.getIdEpString());
            apduInitLU.setNTEp(ntEp);
            apduInitLU.setREp(randomNumber);
            apduInitLU.setSign1(sign1);
            apduInitLU.setM(tradeAmount);

            resp = apduInitLU.getApdu() + SW_APDU_OK_9000;

        } else if (iP1 == 0x02) {
            // Cancel-load needs the newest purse record's amount to equal the requested amount.
            // For example, a last load of 0x2710 can only be cancelled with INITIALIZE data
            // 0x2710; anything else answers 9101.
            EFPurse dataTag = EFPurse.INSTANCE;
            DataPurse dataPurse = dataTag.read(0);

            if (dataPurse == null) {
                resp = SW_RECORD_NOT_6A83;
                return resp;
            }

            if (dataPurse.getAmountInt() != NumberUtil.parseInt(tradeAmount, 16)) {
                resp = SW_LARGEAMOUNT_9101;
                return resp;
            }

            appendLogBuilder("\n[ Calcen Load, Online Cancel Load 값은 공통값을 반환함 ]");
            appendLogBuilder("\n AlgId    : " + purseInfo.getAlgString());
            appendLogBuilder("\n BalEp    : " + dataPurse.getBalEpString());
            appendLogBuilder("\n IdCenter : " + purseInfo.getIdCenterString());
            appendLogBuilder("\n IdEp     : " + purseInfo.getIdEpString());
            appendLogBuilder("\n mNTep    : " + ntEp);
            appendLogBuilder("\n rEp      : " + randomNumber);
            appendLogBuilder("\n OldIdSam : " + dataPurse.getIdSamString());
            appendLogBuilder("\n OldM     : " + dataPurse.getAmountString());
            appendLogBuilder("\n OldNtEp  : " + dataPurse.getNtEpString());
            appendLogBuilder("\n sign1    : " + sign1);

            // The old IDsam, amount and NTEP come from the newest purse record, so only the most
            // recent load can be cancelled.
            ApduInitCancelLoad apduInitCancelLoad = ApduInitCancelLoad.INSTANCE;
            apduInitCancelLoad.clear();
            apduInitCancelLoad.setAlgId(purseInfo.getAlgString());
            apduInitCancelLoad.setBalEp(dataPurse.getBalEpString());
            apduInitCancelLoad.setIdCenter(purseInfo.getIdCenterString());
            apduInitCancelLoad.setIdEp(purseInfo.getIdEpString());
            apduInitCancelLoad.setNTep(ntEp);
            apduInitCancelLoad.setrEp(randomNumber);
            apduInitCancelLoad.setOldIdSam(dataPurse.getIdSamString());
            apduInitCancelLoad.setOldM(dataPurse.getAmountString());
            apduInitCancelLoad.setOldNtEp(dataPurse.getNtEpString());
            apduInitCancelLoad.setSign1(sign1);

            resp = apduInitCancelLoad.getApdu() + SW_APDU_OK_9000;
        } else {
            // Reached only for P1 = 6, which passes the range check above.
            resp = SW_NOT_SUPPORT_6A81;
        }

        appendLogBuilder("\n=================================================================");

        return resp;
    }

    /**
     * Stores one purse row with a timestamp and location, with the three balance buckets as
     * 8-digit hex. It then marks the session that owns this NTEP as used and not yet synced.
     */
    private void insertPurseRecord(String transData, String ntEp, String session, int balEvtValue, int balPreValue, int balPostValue, String gubun) {

        SQLiteHandler handler = SQLiteHandler.INSTANCE;
        handler.openSQLite(this);

        // A local timestamp with one-second resolution. Two rows written in the same second share
        // it.
        String strTranTime = DateUtil.getNow("yyyyMMddHHmmss");

        String lat = String.valueOf(LocalPreference.getLatitude(this));
        String lon = String.valueOf(LocalPreference.getLongitude(this));
        // Coordinates are cut to 9 characters when they have 10 or more. For example "37.5665351"
        // becomes "37.566535".
        if (lat.length() >= 10)
            lat = lat.substring(0, 9);
        if (lon.length() >= 10)
            lon = lon.substring(0, 9);

        handler.insertPurse(this, gubun, transData, ntEp, lat, lon, BinaryUtil.intToHexString(balEvtValue, 8),
                BinaryUtil.intToHexString(balPreValue, 8), BinaryUtil.intToHexString(balPostValue, 8), strTranTime);

        handler.getPurse();

        // 사용한 세션을 사용 완료, 미동기화 상태로 저장
        DataSessionKey dataSessionKey = handler.getSession().read(ntEp);
        // The session must already exist for this NTEP because read(ntEp) is used without a null
        // check. Marking it used makes it ineligible for the next transaction.
        dataSessionKey.setUseYN("Y");
        dataSessionKey.setSyncYn("N");
        handler.insertSession(dataSessionKey);

        handler.getSession();
    }

    /**
     * LOAD. Checks sign2 against the post-load balance, adds the amount to the prepaid or postpaid
     * bucket, and stores a tag-02 purse row. It answers with the new balance and a sign3 over that
     * balance plus NTsam.
     */
    private String processLoad(CommandAPDU cApdu) {
        appendLogBuilder("\n====================== processLoad 함수 ======================");
        int cls = cApdu.getCLA();
        int iP1 = cApdu.getP1();
        int iP2 = cApdu.getP2();
        int len = cApdu.getNc();

        String resp = SW_FAIL_P1P2_6A86;

        if (cls != 0x90) {
            return SW_NOTDEF_CLA_6E00;
        }

        if (iP1 != 0x00) {
            return SW_FAIL_P1P2_6A86;
        }

        if (iP2 != 0x00 && iP2 != 0x01) {
            return SW_FAIL_P1P2_6A86;
        }

        // The data length must be 16 or 24 bytes. P2 tells ApduLoadUnload which layout to parse.
        if (len != 0x10 && len != 0x18) {
            return SW_FAIL_LC_6700;
        }

        // The parse must come before verification, because the sign2 being checked is read out of
        // this singleton.
        ApduLoadUnload apduLoadUnload = ApduLoadUnload.INSTANCE;
        apduLoadUnload.init(cApdu.getData(), (short) iP2);

        // sign2 검증
        if (!verifyLoadSign22(cApdu, apduLoadUnload.getSign2())) {
            resp = SW_FAIL_SIGN_910F;
            appendLogBuilder("\n verifyLoadSign2(sign2) 검증실패 ");
            return resp;
        }

        EFPurse dataTag = EFPurse.INSTANCE;
        DataPurse dataPurse = dataTag.read(0);
        ApduInitLoadUnload apduInitLU = ApduInitLoadUnload.INSTANCE;

        // The balance and amount come from the INITIALIZE snapshot, not from the current purse
        // record.
        String balEp = apduInitLU.getBalEp();
        String tranM = apduInitLU.getM();
        appendLogBuilder("\n 현재 잔액 : " + balEp);

        // 거래금액
        appendLogBuilder("\n 충전할 금액 : " + tranM);

        int intBalEp = NumberUtil.parseInt(balEp, 16);
        int intTranM = NumberUtil.parseInt(tranM, 16);

        int dpCoupon = dataPurse.getBalEvtInt();
        int dpPrepay = dataPurse.getBalPreInt();
        int dpPostpay = dataPurse.getBalPostInt();

        // A pay type starting with "0" credits the prepaid bucket, and any other pay type credits
        // the postpaid one.
        String payType = EFZalbenixSetting.INSTANCE.getPayType();
        if (payType.startsWith("0")) {
            dpPrepay += intTranM;
        } else {
            dpPostpay += intTranM;
        }

        // 충전 후 예상 잔액
        int loadAfterBal = dpCoupon + dpPrepay + dpPostpay;

        appendLogBuilder("\n 충전후 예상 잔액 : " + loadAfterBal);

        // For example, coupon 0, prepay 2000, postpay 0 and M 0x2710 (10000) with pay type "00"
        // give a prepay of 12000, so loadAfterBal is 12000 and the hex is "00002EE0".
        String hexLoadAfterBal = BinaryUtil.intToHexString(loadAfterBal, 8);
        String hexIntTranM = BinaryUtil.intToHexString(intTranM, 8);
        String IDSAM = apduLoadUnload.getIdLSAM();
        String NTSAM = apduLoadUnload.getNtLSAM();

        // Purse record layout: tag 02, length 0x18 (24 bytes), new balance, NTEP, amount, IDsam
        // and NTsam.
        String dataPurse2 = "02" + "18" + hexLoadAfterBal + ntEp + hexIntTranM + IDSAM + NTSAM;
        appendLogBuilder(" \n dataPurse : " + dataPurse2);
        appendLogBuilder(" \n Tag       : " + "02");
        appendLogBuilder(" \n Length    : " + "18");
        appendLogBuilder(" \n BALep     : " + hexLoadAfterBal);
        appendLogBuilder(" \n NTep      : " + ntEp);
        appendLogBuilder(" \n M         : " + hexIntTranM);
        appendLogBuilder(" \n IDsam     : " + IDSAM);
        appendLogBuilder(" \n NTsam     : " + NTSAM);

        // Written before sign3 is computed, so the row and the session's used state are kept even
        // if signing later throws.
        insertPurseRecord(dataPurse2, ntEp, session, dpCoupon, dpPrepay, dpPostpay, "02");

        // sign3 covers the new balance followed by NTsam, and computeMacResponse appends the 9000
        // status.
        String keyBal = hexLoadAfterBal + apduLoadUnload.getNtLSAM();
        String mySign3 = computeMacResponse(keyBal);

        appendLogBuilder("\n Sign3 생성 KeyData : [" + keyBal + "]" + "  mySign3 : [" + mySign3 + "]");

        // Remembered so that a following cancel or repeat INITIALIZE can echo the SAM that did
        // this load.
        idSam = IDSAM;

        resp = "" + hexLoadAfterBal + mySign3;

        return resp;
    }


    /**
     * UNLOAD, always of the full balance. The checks in processCommandApdu already forced M to
     * equal the balance, so the row, sign2 and sign3 all use a post-unload balance of zero.
     */
    private String processUnLoad(CommandAPDU cApdu) {
        appendLogBuilder("\n====================== processUnLoad 함수 ======================");
        int cls = cApdu.getCLA();
        int iP1 = cApdu.getP1();
        int iP2 = cApdu.getP2();
        int len = cApdu.getNe();

        String resp = SW_FAIL_P1P2_6A86;

        if (cls != 0x90) {
            return SW_NOTDEF_CLA_6E00;
        }

        if (iP1 != 0x00) {
            return SW_FAIL_P1P2_6A86;
        }

        if (iP2 != 0x00 && iP2 != 0x01) {
            return SW_FAIL_P1P2_6A86;
        }

        // No Lc check is done here. The P2-selected layout decides how much of the data is read.
        ApduLoadUnload apduLoadUnload = ApduLoadUnload.INSTANCE;
        apduLoadUnload.init(cApdu.getData(), (short) iP2);

        // sign2 검증
        if (!verifyUnLoadSign22(cApdu, apduLoadUnload.getSign2())) {
            resp = SW_FAIL_SIGN_910F;
            appendLogBuilder("\n verifyLoadSign2(sign2) 검증실패 ");
            return resp;
        }

        ApduInitLoadUnload apduInitLU = ApduInitLoadUnload.INSTANCE;

        String balEp = apduInitLU.getBalEp();
        // The amount is written as 8 hex digits for the tag-03 row. The balance just logged equals
        // it because of the earlier full-unload rule.
        String M = BinaryUtil.intToHexString(apduInitLU.getM(), 8);

        int intBalEp = NumberUtil.parseInt(balEp, 16);

        appendLogBuilder("\n 현재 잔액 : " + balEp + " [" + intBalEp + "]");
        appendLogBuilder("\n 출금 금액 : " + balEp + " [" + intBalEp + "]");
        appendLogBuilder("\n 출금후 예상 잔액 : " + M);

        // 전액 출금이므로 출금 후 잔액은 0
        String hexLoadAfterBal = BinaryUtil.intToHexString(0, 8);
        // The new balance is fixed at zero.
        String IDSAM = apduLoadUnload.getIdLSAM();
        String NTSAM = apduLoadUnload.getNtLSAM();

        // Same layout as a load record but with tag 03. All three stored balance buckets are zero.
        String dataPurse = "03" + "18" + hexLoadAfterBal + ntEp + M + IDSAM + NTSAM;
        appendLogBuilder(" \n dataPurse : " + dataPurse);
        appendLogBuilder(" \n Tag       : " + "03");
        appendLogBuilder(" \n Length    : " + "18");
        appendLogBuilder(" \n BALep     : " + hexLoadAfterBal);
        appendLogBuilder(" \n NTep      : " + ntEp);
        appendLogBuilder(" \n M         : " + M);
        appendLogBuilder(" \n IDsam     : " + IDSAM);
        appendLogBuilder(" \n NTsam     : " + NTSAM);
        insertPurseRecord(dataPurse, ntEp, session, 0, 0, 0, "03");

        String keyBal = hexLoadAfterBal + apduLoadUnload.getNtLSAM();
        String mySign3 = computeMacResponse(keyBal);

        idSam = IDSAM;

        resp = "" + hexLoadAfterBal + mySign3;

        return resp;
    }

    /**
     * Online load differs from LOAD in that P1 chooses the bucket (0 for prepaid, 1 for postpaid)
     * and the data must be exactly 24 bytes with P2 0.
     */
    private String processOnlineLoad(CommandAPDU cApdu) {
        appendLogBuilder("\n====================== processOnlineLoad 함수 ======================");
        int cls = cApdu.getCLA();
        int iP1 = cApdu.getP1();
        int iP2 = cApdu.getP2();
        int len = cApdu.getNc();

        String resp = SW_FAIL_P1P2_6A86;

        if (cls != 0x90) {
            // CLA 오류
            return SW_NOTDEF_CLA_6E00;
        }

        if (iP1 != 0x00 && iP1 != 0x01) {
            return SW_FAIL_P1P2_6A86;
        }

        if (iP2 != 0x00) {
            return SW_FAIL_P1P2_6A86;
        }

        if (len != 0x18) {
            return SW_FAIL_LC_6700;
        }

        ApduLoadUnload apduLoadUnload = ApduLoadUnload.INSTANCE;
        apduLoadUnload.init(cApdu.getData(), (short) iP2);

        // sign2 검증
        if (!verifyLoadSign22(cApdu, apduLoadUnload.getSign2())) {
            resp = SW_FAIL_SIGN_910F;
            appendLogBuilder("\n verifyLoadSign2(sign2) 검증실패 ");
            return resp;
        }

        EFPurse dataTag = EFPurse.INSTANCE;
        DataPurse dataPurse = dataTag.read(0);
        ApduInitLoadUnload apduInitLU = ApduInitLoadUnload.INSTANCE;

        String balEp = apduInitLU.getBalEp();
        String tranM = apduInitLU.getM();
        appendLogBuilder("\n 현재 잔액 : " + balEp);

        // 거래금액
        appendLogBuilder("\n 충전할 금액 : " + tranM);

        int intBalEp = NumberUtil.parseInt(balEp, 16);
        int intTranM = NumberUtil.parseInt(tranM, 16);

        int dpCoupon = dataPurse.getBalEvtInt();
        int dpPrepay = dataPurse.getBalPreInt();
        int dpPostpay = dataPurse.getBalPostInt();

        // For example, P1=1 with postpay 3000 and M 0x07D0 (2000) raises postpay to 5000, leaving
        // the other buckets unchanged.
        if (iP1 == 0x00) {
            dpPrepay += intTranM;
        } else {
            dpPostpay += intTranM;
        }

        // 충전 후 예상 잔액
        int loadAfterBal = dpCoupon + dpPrepay + dpPostpay;

        appendLogBuilder("\n 충전후 예상 잔액 : " + loadAfterBal);

        String hexLoadAfterBal = BinaryUtil.intToHexString(loadAfterBal, 8);
        String hexIntTranM = BinaryUtil.intToHexString(intTranM, 8);
        String IDSAM = apduLoadUnload.getIdLSAM();
        String NTSAM = apduLoadUnload.getNtLSAM();

        // Stored with tag 02, just like a local load.
        String dataPurse2 = "02" + "18" + hexLoadAfterBal + ntEp + hexIntTranM + IDSAM + NTSAM;
        appendLogBuilder(" \n dataPurse : " + dataPurse2);
        appendLogBuilder(" \n Tag       : " + "02");
        appendLogBuilder(" \n Length    : " + "18");
        appendLogBuilder(" \n BALep     : " + hexLoadAfterBal);
        appendLogBuilder(" \n NTep      : " + ntEp);
        appendLogBuilder(" \n M         : " + hexIntTranM);
        appendLogBuilder(" \n IDsam     : " + IDSAM);
        appendLogBuilder(" \n NTsam     : " + NTSAM);

        insertPurseRecord(dataPurse2, ntEp, session, dpCoupon, dpPrepay, dpPostpay, "02");

        String keyBal = hexLoadAfterBal + apduLoadUnload.getNtLSAM();

        String mySign3 = computeMacResponse(keyBal);

        appendLogBuilder("\n Sign3 생성 KeyData : [" + keyBal + "]" + "  mySign3 : [" + mySign3 + "]");

        idSam = IDSAM;

        resp = "" + hexLoadAfterBal + mySign3;

        return resp;
    }

    /*
    충전 취소 # 0x38
     */
    private String processCancelLoad(CommandAPDU cApdu) {
        // CANCEL LOAD. Verifies sign2 against the balance minus the old load amount, checks that
        // this equals the buckets of the purse record before the load, restores those buckets in a
        // new row, and answers with that balance and sign3.
        appendLogBuilder("\n====================== processCancelLoad 함수 ======================");
        int cls = cApdu.getCLA();
        int iP1 = cApdu.getP1();
        int iP2 = cApdu.getP2();
        int len = cApdu.getNc();

        String resp = SW_FAIL_P1P2_6A86;

        if (cls != 0x90) {
            // CLA 오류
            return SW_NOTDEF_CLA_6E00;
        }

        if (iP1 != 0x00) {
            return SW_FAIL_P1P2_6A86;
        }


        if (iP2 != 0x00 && iP2 != 0x01) {
            return SW_FAIL_P1P2_6A86;
        }

        // Like LOAD, 16 or 24 bytes are accepted, and P2 selects the ApduCancelLoad layout.
        if (len != 0x10 && len != 0x18) {
            return SW_FAIL_LC_6700;
        }

        // sign2 검증
        ApduCancelLoad apduCancelLoad = ApduCancelLoad.INSTANCE;
        // Parsed before verification because sign2 is taken from this singleton.
        apduCancelLoad.init(cApdu.getData(), (short) iP2);

        String sign2 = apduCancelLoad.getSign2();

        if (!verifyCancelLoadSign22(cApdu, sign2)) {
            resp = SW_FAIL_SIGN_910F;
            appendLogBuilder("\n verifyCancelLoadSign2(sign2) 검증실패 sign2 : " + sign2);
            return resp;
        }

        EFPurse dataTag = EFPurse.INSTANCE;

        int oldBalEpCoupon = 0;
        int oldBalEpPrePay = 0;
        int oldBalEpPostPay = 0;

        DataPurse dataPurse = dataTag.read(0);

        appendLogBuilder("\n 현재 잔액(쿠폰) : " + dataPurse.getBalEvt() + " [" + dataPurse.getBalEvtInt() + "]");
        appendLogBuilder("\n 현재 잔액(선불) : " + dataPurse.getBalPre() + " [" + dataPurse.getBalPreInt() + "]");
        appendLogBuilder("\n 현재 잔액(후불) : " + dataPurse.getBalPost() + " [" + dataPurse.getBalPostInt() + "]");

        DataPurse dataPurse_1 = null;

        // Record 1 is the purse row before the newest one, whose buckets are what the cancel
        // restores. With only one record, all three stay 0.
        if (dataTag.getCount() > 1) {
            dataPurse_1 = dataTag.read(1);

            oldBalEpCoupon = dataPurse_1.getBalEvtInt();
            oldBalEpPrePay = dataPurse_1.getBalPreInt();
            oldBalEpPostPay = dataPurse_1.getBalPostInt();

            appendLogBuilder("\n 직전 잔액(쿠폰) : " + dataPurse_1.getBalEvt() + " [" + dataPurse_1.getBalEvtInt() + "]");
            appendLogBuilder("\n 직전 잔액(선불) : " + dataPurse_1.getBalPre() + " [" + dataPurse_1.getBalPreInt() + "]");
            appendLogBuilder("\n 직전 잔액(후불) : " + dataPurse_1.getBalPost() + " [" + dataPurse_1.getBalPostInt() + "]");
        }

        ApduInitCancelLoad apduInitCancelLoad = ApduInitCancelLoad.INSTANCE;
        String balEp = apduInitCancelLoad.getBalEp();
        String oldM = apduInitCancelLoad.getOldM();

        int intBalEp = NumberUtil.parseInt(balEp, 16);
        int intOldM = NumberUtil.parseInt(oldM, 16);

        // For example, 12000 at INITIALIZE minus an old M of 10000 expects 2000 after the cancel.
        int intTollAmount = intBalEp - intOldM;

        appendLogBuilder("\n 현재 잔액 : " + balEp + " [" + intBalEp + "]");
        appendLogBuilder("\n 취소 금액 : " + oldM + " [" + intOldM + "]");
        appendLogBuilder("\n 출금후 예상 잔액 : " + intTollAmount);

        // The expected balance must equal the earlier record's bucket total. For example, 2000
        // against 1500 + 500 + 0 passes, while a single stored record forces the expected balance
        // to be 0.
        int oldTollAmount = oldBalEpCoupon + oldBalEpPrePay + oldBalEpPostPay;

        // 취소 후 잔액이 직전 거래의 잔액과 다르면 금액 오류
        if (intTollAmount != oldTollAmount) {
            resp = SW_LARGEAMOUNT_9101;
            appendLogBuilder("\n 금액이상 : " + intTollAmount + " [" + SW_LARGEAMOUNT_9101 + "]");
            return resp;
        }

        // The row and the response both carry the restored earlier balance, not the INITIALIZE
        // balance minus M, although the check above made the two equal.
        String hexOldM = BinaryUtil.intToHexString(intOldM, 8);
        String hexBalEP = BinaryUtil.intToHexString(oldTollAmount, 8);
        String IDSAM = apduCancelLoad.getIdLSAM();
        String NTSAM = apduCancelLoad.getNtLSAM();

        String dataPurse1 = "04" + "18" + hexBalEP + ntEp + hexOldM + IDSAM + NTSAM;
        appendLogBuilder(" \n dataPurse : " + dataPurse1);
        appendLogBuilder(" \n Tag       : " + "04");
        appendLogBuilder(" \n Length    : " + "18");
        appendLogBuilder(" \n BALep     : " + hexBalEP);
        appendLogBuilder(" \n NTep      : " + ntEp);
        appendLogBuilder(" \n M         : " + hexOldM);
        appendLogBuilder(" \n IDsam     : " + IDSAM);
        appendLogBuilder(" \n NTsam     : " + NTSAM);

        // The record body carries tag 04, but the row's type argument is "40".
        insertPurseRecord(dataPurse1, ntEp, session, oldBalEpCoupon, oldBalEpPrePay, oldBalEpPostPay, "40");

        String keyBal = hexBalEP + NTSAM;
        String mySign3 = computeMacResponse(keyBal);

        idSam = IDSAM;

        resp = "" + hexBalEP + mySign3;

        return resp;
    }

    /*
    온라인 충전 취소
     */
    private String processOnlineCancelLoad(CommandAPDU cApdu) {
        appendLogBuilder("\n====================== processOnlineCancelLoad 함수 ======================");
        int cls = cApdu.getCLA();
        int iP1 = cApdu.getP1();
        int iP2 = cApdu.getP2();
        int len = cApdu.getNc();

        if (cls != 0x90) {
            // CLA 오류
            return SW_NOTDEF_CLA_6E00;
        }

        if (iP1 != 0x00) {
            return SW_FAIL_P1P2_6A86;
        }
        if (iP2 != 0x00) {
            return SW_FAIL_P1P2_6A86;
        }

        if (len != 0x18) {
            return SW_FAIL_LC_6700;
        }

        ApduCancelLoad apduCancelLoad = ApduCancelLoad.INSTANCE;
        apduCancelLoad.init(cApdu.getData(), (short) iP2);

        String sign2 = apduCancelLoad.getSign2();

        return "";
    }


    /**
     * PURCHASE. P1 chooses the record kind (0 none, 1 transit, 2 parking, 3 tollway). It verifies
     * sign2, stores the attached record, deducts the amount across coupon, prepaid and postpaid,
     * writes a tag-01 purse row, and answers with a sign3.
     */
    private String processPurchase(CommandAPDU cApdu) {
        appendLogBuilder("\n====================== processPurchase 함수 ======================");

        int cls = cApdu.getCLA();
        int iP1 = cApdu.getP1();
        int iP2 = cApdu.getP2();
        int len = cApdu.getNc();

        String resp = SW_FAIL_P1P2_6A86;

        if (cls != 0x90) {
            // CLA 오류
            return SW_NOTDEF_CLA_6E00;
        }

        if (iP1 != 0x00 && iP1 != 0x01 && iP1 != 0x02 && iP1 != 0x03) {
            return SW_FAIL_P1P2_6A86;
        }
        if (iP2 != 0x00 && iP2 != 0x01) {
            return SW_FAIL_P1P2_6A86;
        }

        // Lc per kind with P2 0 is 0x12, 0x44, 0x40 or 0x26. P2 1 adds 8 bytes to each (0x1A,
        // 0x4C, 0x48, 0x2E).
        if (iP1 == 0x00 && iP2 == 0x00 && len != 0x12) {
            return SW_FAIL_LC_6700;
        }

        if (iP1 == 0x01 && iP2 == 0x00 && len != 0x44) {
            return SW_FAIL_LC_6700;
        }

        if (iP1 == 0x02 && iP2 == 0x00 && len != 0x40) {
            return SW_FAIL_LC_6700;
        }

        if (iP1 == 0x03 && iP2 == 0x00 && len != 0x26) {
            return SW_FAIL_LC_6700;
        }

        if (iP1 == 0x00 && iP2 == 0x01 && len != 0x1a) {
            return SW_FAIL_LC_6700;
        }

        if (iP1 == 0x01 && iP2 == 0x01 && len != 0x4c) {
            return SW_FAIL_LC_6700;
        }

        if (iP1 == 0x02 && iP2 == 0x01 && len != 0x48) {
            return SW_FAIL_LC_6700;
        }
        if (iP1 == 0x03 && iP2 == 0x01 && len != 0x2e) {
            return SW_FAIL_LC_6700;
        }

        appendLogBuilder("\n이전 명령어 [" + lastIns + "]");

        // Refused with 9103 unless the last dispatch was INITIALIZE in this selection, because
        // sign2 depends on the tradeAmount and session it set.
        if (lastIns != CardService.INS_INITIALIZE) {
            return SW_FAIL_ORDER_9103;
        }

        // The first 8 data bytes (16 hex characters) are IDsam and the next 4 are NTsam. The
        // record body, when there is one, starts at hex character 24.
        String data = BinaryUtil.toHexString(cApdu.getData());
        String idSam = data.substring(0, 16);
        String ntSam = data.substring(16, 24);

        appendLogBuilder("\nPurchase46 거래금액 [" + tradeAmount + "] IDsam [" + idSam + "] NTsam [" + ntSam + "]");

        // sign2 sits right after each body: hex characters 128 to 135 for transit, 120 to 127 for
        // parking, 68 to 75 for tollway, and 28 to 35 when there is no body.
        String sign2;
        if (iP1 == 0x01) {
            sign2 = data.substring(128, 136);
        } else if (iP1 == 0x02) {
            sign2 = data.substring(120, 128);
        } else if (iP1 == 0x03) {
            sign2 = data.substring(68, 76);
        } else {
            sign2 = data.substring(28, 36);
        }

        // sign2 검증
        if (!verifySign2(cApdu, sign2)) {
            resp = SW_FAIL_SIGN_910F;
            return resp;
        }

        // A failure while storing the attached record is only printed. The purchase still goes on
        // to deduct and sign.
        SQLiteHandler handler = SQLiteHandler.INSTANCE;
        handler.openSQLite(this);
        try {

            if (iP1 == 0x01 && (iP2 == 0x00 || iP2 == 0x01)) {
                // A transit row is prefixed with "01" and the length "32", followed by the 50-byte
                // body.
                String transData = "01" + "32" + data.substring(24, 124);
                appendLogBuilder("\ntraffic add value is " + transData);
                handler.insertTrans(ntEp, transData);
                handler.getTrans();
            } else if (iP1 == 0x02 && (iP2 == 0x00 || iP2 == 0x01)) { // 출차
                // Parking rows put tradeAmount between the prefix and the 46-byte body.
                String transData = "01" + "32" + tradeAmount + data.substring(24, 116);
                appendLogBuilder("\nparking add value is " + transData);
                handler.insertParking(ntEp, transData);
                handler.getParking();
            } else if (iP1 == 0x03 && (iP2 == 0x00 || iP2 == 0x01)) {
                // Tollway rows store the 20-byte body without any prefix.
                String transData = data.substring(24, 64);
                appendLogBuilder("\ntollway add value is " + transData);
                handler.insertTollway(ntEp, transData);
                handler.getTollway();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        EFPurse dataTag = EFPurse.INSTANCE;
        DataPurse dataPurse = dataTag.read(0);

        // The deduction uses the INITIALIZE amount rather than any value from this command's data.
        int receiveAmount = Integer.parseInt(tradeAmount, 16);
        int balance = dataPurse.getBalEpInt();
        int balanceAfter = balance - receiveAmount;
        // A negative result answers 9101 without writing a purse row. Any transit, parking or toll
        // record has already been stored by then.
        if (balanceAfter < 0) {
            resp = SW_LARGEAMOUNT_9101;
            return resp;
        }

        int coupon = dataPurse.getBalEvtInt();
        int prepay = dataPurse.getBalPreInt();
        int postpay = dataPurse.getBalPostInt();

        appendTerminalLog(" bal [" + balance + "] balCoupon [" + coupon + "] balPrePay [" + prepay + "] balPostPay [" + postpay + "]\n");

        // 쿠폰 -> 선불 -> 후불 순으로 차감
        coupon = coupon - receiveAmount;
        // Worked case: coupon 500, prepay 1000, postpay 0 and amount 1250. The coupon becomes
        // -750, which spills into prepay (250), and the result is 0/250/0.
        if (coupon < 0) {
            prepay = coupon + prepay;
            coupon = 0;
        }
        if (prepay < 0) {
            postpay = prepay + postpay;
            prepay = 0;
        }
        // A postpay shortfall is floored at 0. The earlier balanceAfter check already prevents
        // most of those cases.
        if (postpay < 0) {
            postpay = 0;
        }

        // balanceAfter comes from the total balance, not from the bucket sums, so it is recorded
        // even when the buckets were floored.
        String transData = "01" + "18" + BinaryUtil.toHexString(BinaryUtil.parseBinary(balanceAfter)) + ntEp + tradeAmount + idSam + ntSam;

        // Tag 01 marks a purchase row. The session for ntEp is marked used and unsynced inside
        // this call.
        insertPurseRecord(transData, ntEp, session, coupon, prepay, postpay, "01");

        String lat = String.valueOf(LocalPreference.getLatitude(this));
        String lon = String.valueOf(LocalPreference.getLongitude(this));
        appendLogBuilder("\n거래내역 [" + transData + "] \n일련번호 [" + ntEp + "]  \n세션키 [" + session + "]  \n거래금액 [" + receiveAmount + "]  \n잔액 ["
                + balance + "]  \n최종잔액 [" + balanceAfter + "]  \n위경도" + lat + "," + lon);

        // sign3 covers IDsam, NTsam and the new balance in hex.
        String afterSign = computeMacResponse(idSam + ntSam + BinaryUtil.toHexString(BinaryUtil.parseBinary(balanceAfter)));

        CardService.idSam = idSam;
        // From here on, a transit APPEND RECORD in this tap is stored at once rather than
        // buffered.
        pendingFlag = 1;

        // 결제 전에 추가된 거래 기록이 남아 있으면 저장한다.
        if (appendCount == 1 && !StringUtil.isEmpty(pendingRecordData)) {
            // An append that came before the purchase is now written under this purchase's NTEP,
            // and the buffer is emptied.
            appendCount = 0;
            pendingFlag = 0;

            SQLiteHandler mHandler = SQLiteHandler.INSTANCE;
            mHandler.openSQLite(this);

            mHandler.insertTrans(ntEp, pendingRecordData);
            mHandler.getTrans();

            pendingRecordData = null;
        }

        appendLogBuilder("\n=================================================================");

        return afterSign;
    }

    /**
     * REPEAT PURCHASE. Accepts only P1 = P2 = 0 with 18 bytes, verifies sign2, and re-signs the
     * current balance without changing any stored data.
     */
    private String processRepurchase(CommandAPDU cApdu) {
        appendLogBuilder("\n====================== processRepurchase 함수 ======================");
        int cls = cApdu.getCLA();
        int iP1 = cApdu.getP1();
        int iP2 = cApdu.getP2();
        int len = cApdu.getNc();

        String resp = SW_FAIL_P1P2_6A86;

        if (cls != 0x90) {
            // CLA 오류
            return SW_NOTDEF_CLA_6E00;
        }

        if (iP1 != 0x00) {
            return SW_FAIL_P1P2_6A86;
        }

        if (iP2 != 0x00) {
            return SW_FAIL_P1P2_6A86;
        }

        if (len != 0x12) {
            return SW_FAIL_LC_6700;
        }

        // Shares the INITIALIZE ordering rule, since sign2 is built from tradeAmount and the
        // session.
        if (lastIns != CardService.INS_INITIALIZE) {
            return SW_FAIL_ORDER_9103;
        }

        String data = BinaryUtil.toHexString(cApdu.getData());
        String idSam = data.substring(0, 16);
        String ntSam = data.substring(16, 24);

        String sign2;
        if (iP1 == 0x01) {
            sign2 = data.substring(128, 136);
        } else if (iP1 == 0x02) {
            sign2 = data.substring(120, 128);
        } else if (iP1 == 0x03) {
            sign2 = data.substring(68, 76);
        } else {
            sign2 = data.substring(28, 36);
        }

        // sign2 검증
        if (!verifySign2(cApdu, sign2)) {
            resp = SW_FAIL_SIGN_910F;
            return resp;
        }

        int receiveAmount = Integer.parseInt(tradeAmount, 16);

        EFPurse dataTag = EFPurse.INSTANCE;
        DataPurse dataPurse = dataTag.read(0);

        // The balance is unchanged, so sign3 covers the current balance.
        int balance = Integer.parseInt(dataPurse.getBalEpString(), 16);

        appendLogBuilder("\nRePurchase48 거래금액 [" + receiveAmount + "] 잔액 [" + balance + "] 최종잔액 [" + balance + "]");

        String afterSign = computeMacResponse(idSam + ntSam + BinaryUtil.toHexString(BinaryUtil.parseBinary(balance)));
        CardService.idSam = idSam;

        appendLogBuilder("\n=================================================================");

        return afterSign;
    }

    /**
     * CANCEL PURCHASE. Uses the same Lc table and sign2 positions as PURCHASE, stores the attached
     * record, restores the buckets of the record before the newest, and writes a tag-04 row.
     */
    private String processCancelPurchase(CommandAPDU cApdu) {
        appendLogBuilder("\n====================== processCancelpurchase 함수 ======================");
        int cls = cApdu.getCLA();
        int iP1 = cApdu.getP1();
        int iP2 = cApdu.getP2();
        int len = cApdu.getNc();

        String resp = SW_FAIL_P1P2_6A86;

        if (cls != 0x90) {
            // CLA 오류
            return SW_NOTDEF_CLA_6E00;
        }

        if (iP1 != 0x00 && iP1 != 0x01 && iP1 != 0x02 && iP1 != 0x03) {
            return SW_FAIL_P1P2_6A86;
        }
        if (iP2 != 0x00 && iP2 != 0x01) {
            return SW_FAIL_P1P2_6A86;
        }

        if (iP1 == 0x00 && iP2 == 0x00 && len != 0x12) {
            return SW_FAIL_LC_6700;
        }

        if (iP1 == 0x01 && iP2 == 0x00 && len != 0x44) {
            return SW_FAIL_LC_6700;
        }

        if (iP1 == 0x02 && iP2 == 0x00 && len != 0x40) {
            return SW_FAIL_LC_6700;
        }

        if (iP1 == 0x03 && iP2 == 0x00 && len != 0x26) {
            return SW_FAIL_LC_6700;
        }

        if (iP1 == 0x00 && iP2 == 0x01 && len != 0x1a) {
            return SW_FAIL_LC_6700;
        }

        if (iP1 == 0x01 && iP2 == 0x01 && len != 0x4c) {
            return SW_FAIL_LC_6700;
        }

        if (iP1 == 0x02 && iP2 == 0x01 && len != 0x48) {
            return SW_FAIL_LC_6700;
        }
        if (iP1 == 0x03 && iP2 == 0x01 && len != 0x2e) {
            return SW_FAIL_LC_6700;
        }

        // Must follow INITIALIZE, because sign2 is built from tradeAmount and the session.
        if (lastIns != CardService.INS_INITIALIZE) {
            return SW_FAIL_ORDER_9103;
        }

        String data = BinaryUtil.toHexString(cApdu.getData());
        String idSam = data.substring(0, 16);
        String ntSam = data.substring(16, 24);

        String sign2;
        if (iP1 == 0x01) {
            sign2 = data.substring(128, 136);
        } else if (iP1 == 0x02) {
            sign2 = data.substring(120, 128);
        } else if (iP1 == 0x03) {
            sign2 = data.substring(68, 76);
        } else {
            sign2 = data.substring(28, 36);
        }

        // sign2 검증
        if (!verifySign2(cApdu, sign2)) {
            resp = SW_FAIL_SIGN_910F;
            return resp;
        }

        SQLiteHandler handler = SQLiteHandler.INSTANCE;
        handler.openSQLite(this);
        try {
            if (iP1 == 0x01 && (iP2 == 0x00 || iP2 == 0x01)) {
                String transData = "01" + "32" + data.substring(24, 124);
                appendLogBuilder("\ntraffic add value is " + transData);
                handler.insertTrans(ntEp, transData);
                handler.getTrans();
            } else if (iP1 == 0x02 && (iP2 == 0x00 || iP2 == 0x01)) { // 출차
                String transData = "01" + "32" + tradeAmount + data.substring(24, 116);
                appendLogBuilder("\nparking add value is " + transData);
                handler.insertParking(ntEp, transData);
                handler.getParking();
            } else if (iP1 == 0x03 && (iP2 == 0x00 || iP2 == 0x01)) {
                String transData = data.substring(24, 64);
                appendLogBuilder("\ntollway add value is " + transData);
                handler.insertTollway(ntEp, transData);
                handler.getTollway();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        EFPurse dataTag = EFPurse.INSTANCE;
        DataPurse dataPurse = dataTag.read(0);

        // The expected balance after the cancel is the current balance plus the cancelled amount.
        int receiveAmount = Integer.parseInt(tradeAmount, 16);
        int oldBalEp = Integer.parseInt(dataPurse.getBalEpString(), 16);
        int cancelBalEp = oldBalEp + receiveAmount;

        int oldBalEpCoupon = dataPurse.getBalEvtInt();
        int oldBalEpPrePay = dataPurse.getBalPreInt();
        int oldBalEpPostPay = dataPurse.getBalPostInt();

        appendLogBuilder("\n 직전거래 oldBalEpCoupon : " + oldBalEpCoupon);
        appendLogBuilder("\n 직전거래 oldBalEpPrePay : " + oldBalEpPrePay);
        appendLogBuilder("\n 직전거래 oldBalEpPostPay : " + oldBalEpPostPay);
        appendLogBuilder("\n 직전거래 취소예정금액 : " + cancelBalEp);

        DataPurse dataPurse_1 = null;

        // With two or more records, the restored balance comes from the earlier record's buckets.
        // For example, buckets totalling 5000, a current 3750 and an amount of 1250 pass the
        // check.
        if (dataTag.getCount() > 1) {
            dataPurse_1 = dataTag.read(1);

            oldBalEpCoupon = dataPurse_1.getBalEvtInt();
            oldBalEpPrePay = dataPurse_1.getBalPreInt();
            oldBalEpPostPay = dataPurse_1.getBalPostInt();

            cancelBalEp = oldBalEpCoupon + oldBalEpPrePay + oldBalEpPostPay;

            appendLogBuilder("\n 전전거래 oldBalEpCoupon : " + oldBalEpCoupon);
            appendLogBuilder("\n 전전거래 oldBalEpPrePay : " + oldBalEpPrePay);
            appendLogBuilder("\n 전전거래 oldBalEpPostPay : " + oldBalEpPostPay);
            appendLogBuilder("\n 전전거래 토탈금액 : " + cancelBalEp);
        }

        // With a single record the check always passes, and the current buckets are written
        // unchanged.
        if (cancelBalEp != oldBalEp + receiveAmount) {
            appendLogBuilder("\n 금액오류 : " + cancelBalEp + "  " + receiveAmount);
            resp = SW_LARGEAMOUNT_9101;
            return resp;
        }

        // Tag 04 record with the restored balance. The row's type argument is "40", as in
        // cancel-load.
        String transData = "04" + "18" + BinaryUtil.toHexString(BinaryUtil.parseBinary(cancelBalEp)) + ntEp + tradeAmount + idSam + ntSam;

        appendLogBuilder("\npurse data : " + transData + "\n길이 [" + transData.length() + "]");

        insertPurseRecord(transData, ntEp, session, oldBalEpCoupon, oldBalEpPrePay, oldBalEpPostPay, "40");

        appendLogBuilder("\nCancelPurchase 거래금액 [" + receiveAmount + "]"
                + " 잔액 [" + oldBalEp + "]"
                + " 최종잔액 [" + cancelBalEp + "]"
                + " 위경도" + String.valueOf(LocalPreference.getLatitude(this)) + "," + String.valueOf(LocalPreference.getLongitude(this)));

        String afterSign = computeMacResponse(idSam + ntSam + BinaryUtil.toHexString(BinaryUtil.parseBinary(cancelBalEp)));
        CardService.idSam = idSam;

        appendLogBuilder("\n=================================================================");

        return afterSign;
    }

    /**
     * Builds the INITIALIZE_CARD answer. P1 0 is a purchase, and P1 1 and 2 echo the previous
     * transaction. The data must be 4 bytes, the amount.
     */
    private String processInitializeCard(CommandAPDU cApdu) {
        appendLogBuilder("\n====================== processInitializeCard 함수 ======================");
        int cls = cApdu.getCLA();
        int iP1 = cApdu.getP1();
        int iP2 = cApdu.getP2();
        int len = cApdu.getNc();

        appendLogBuilder("\nlen is " + len);
        String resp = SW_FAIL_P1P2_6A86;

        if (cls != 0x90) {
            // CLA 오류
            return SW_NOTDEF_CLA_6E00;
        }

        if (iP1 != 0x00 && iP1 != 0x01 && iP1 != 0x02) {
            return SW_FAIL_P1P2_6A86;
        }

        if (iP2 != 0x00) {
            return SW_FAIL_P1P2_6A86;
        }

        if (len != 0x04) {
            return SW_FAIL_LC_6700;
        }

        // computeSign1Load takes the first 8 sign characters for P1 0 and an inner slice for P1 1
        // and 2.
        String sign1 = computeSign1Load(iP1);

        EFPurseInfo purseInfo = EFPurseInfo.INSTANCE;
        // Same field order as processInitialize's purchase prefix.
        String part1 = purseInfo.getAlgString()
                + purseInfo.getVkString()
                + EFPurse.INSTANCE.read(0).getBalEpString()
                + purseInfo.getIdCenterString()
                + purseInfo.getIdEpString()
                + ntEp;

        appendLogBuilder("\n");
        appendLogBuilder("\nAlgId    : " + purseInfo.getAlgString());
        appendLogBuilder("\nVk       : " + purseInfo.getVkString());
        appendLogBuilder("\nBalEp    : " + EFPurse.INSTANCE.read(0).getBalEpString());
        appendLogBuilder("\nIdCenter : " + purseInfo.getIdCenterString());
        appendLogBuilder("\nIdEp     : " + purseInfo.getIdEpString());
        appendLogBuilder("\nNtEp     : " + ntEp);

        if (iP1 == 0x00) {
            resp = part1 + sign1 + SW_APDU_OK_9000;

        } else if (iP1 == 0x01) {
            // prevAmount is still the previous INITIALIZE's amount at this point. A repeat or
            // cancel for a different amount answers 9124; for example a previous 0x4B0 followed by
            // a request for 0x500 is refused.
            if (!prevAmount.equals(tradeAmount)) {
                resp = SW_PRE_NOTMATCH_9124;
                return resp;
            }

            resp = part1 + idSam + prevAmount + prevNtEp + sign1 + SW_APDU_OK_9000;

            appendLogBuilder("\nmPreIDsam : " + idSam);
            appendLogBuilder("\nmPreMpda : " + prevAmount);
            appendLogBuilder("\nmPreNTep : " + prevNtEp);
            appendLogBuilder("\nsign1 : " + sign1);
        } else if (iP1 == 0x02) {
            if (!prevAmount.equals(tradeAmount)) {
                resp = SW_PRE_NOTMATCH_9124;
                return resp;
            }

            resp = part1 + idSam + prevAmount + prevNtEp + sign1 + SW_APDU_OK_9000;

            appendLogBuilder("\nmPreIDsam : " + idSam);
            appendLogBuilder("\nmPreMpda : " + prevAmount);
            appendLogBuilder("\nmPreNTep : " + prevNtEp);
            appendLogBuilder("\nsign1 : " + sign1);
        } else {
            resp = SW_UNKNOWN_P12_6B00;
        }

        appendLogBuilder("\n=================================================================");

        return resp;
    }

    // INS_PURCHASE_CARD : 교통, 주차, 톨게이트 처리
    private String processPurchaseCard(CommandAPDU cApdu) {
        // PURCHASE CARD. P2 chooses the record kind (0xE3 transit, 0xE5 parking, 0xC6 tollway,
        // 0x00 none). P1 0 deducts, P1 2 cancels by restoring earlier buckets, and P1 1 only
        // signs. The answer is a sign3 over the resulting balance.
        appendLogBuilder("\n====================== processPurchaseCard 함수 ======================");
        int cls = cApdu.getCLA();
        int iP1 = cApdu.getP1();
        int iP2 = cApdu.getP2();
        int len = cApdu.getNc();

        String resp = SW_FAIL_P1P2_6A86;

        if (cls != 0x90) {
            // CLA 오류
            return SW_NOTDEF_CLA_6E00;
        }

        if (iP1 != 0x00 && iP1 != 0x01 && iP1 != 0x02) {
            return SW_FAIL_P1P2_6A86;
        }

        if (iP2 != 0x00 && iP2 != 0xE3 && iP2 != 0xE5 && iP2 != 0xC6) {
            return SW_FAIL_P1P2_6A86;
        }

        // Lc is 0x12 with no record, 0x46 for transit or parking, and 0x26 for tollway.
        if (iP2 == 0x00 && len != 0x12) {
            return SW_FAIL_LC_6700;
        }

        if (iP2 == 0xE3 && len != 0x46) {
            return SW_FAIL_LC_6700;
        }

        if (iP2 == 0xE5 && len != 0x46) {
            return SW_FAIL_LC_6700;
        }

        if (iP2 == 0xC6 && len != 0x26) {
            return SW_FAIL_LC_6700;
        }

        // Shares the INITIALIZE ordering rule with the other purchase commands.
        if (lastIns != CardService.INS_INITIALIZE) {
            return SW_FAIL_ORDER_9103;
        }

        int mPreBalEp = 0;
        int newPrePay = 0;
        String data = BinaryUtil.toHexString(cApdu.getData());
        String idSam = data.substring(0, 16);
        String ntSam = data.substring(16, 24);

        // Unlike PURCHASE, sign2 is always at hex characters 28 to 35, and any record body follows
        // it from character 36.
        String sign2 = data.substring(28, 36);

        if (!computeCardSign2Check(cApdu, sign2)) {
            resp = SW_FAIL_SIGN_910F;
            return resp;
        }

        SQLiteHandler handler = SQLiteHandler.INSTANCE;
        handler.openSQLite(this);
        try {
            // Records are stored only for P1 0 and 2. P1 1 stores nothing.
            if (iP2 == 0xE3 && (iP1 == 0x00 || iP1 == 0x02)) {
                String transData = data.substring(36, 140);

                appendLogBuilder("\ntraffic add value is " + transData);
                handler.insertTrans(ntEp, transData);
                handler.getTrans();
            } else if (iP2 == 0xE5 && (iP1 == 0x00 || iP1 == 0x02)) { // 출차
                String transData = data.substring(36, 140);

                appendLogBuilder("\nparking add value is " + transData);
                handler.insertParking(ntEp, transData);
                handler.getParking();
            } else if (iP2 == 0xC6 && (iP1 == 0x00 || iP1 == 0x02)) {
                String transData = data.substring(36, 76);

                appendLogBuilder("\ntollway add value is " + transData);
                handler.insertTollway(ntEp, transData);
                handler.getTollway();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        EFPurse dataTag = EFPurse.INSTANCE;
        DataPurse dataPurse = dataTag.read(0);

        int receiveAmount = Integer.parseInt(tradeAmount, 16);

        int oldBalEp = dataPurse.getBalEpInt();

        // Default result for P1 1, which only signs the current balance minus the amount and
        // writes no purse row.
        mPreBalEp = oldBalEp - receiveAmount;

        int oldBalEpCoupon = dataPurse.getBalEvtInt();
        int oldBalEpPrePay = dataPurse.getBalPreInt();
        int oldBalEpPostPay = dataPurse.getBalPostInt();

        if (iP1 == 0x00 || iP1 == 0x02) {
            String gubun = "";

            if (iP1 == 0x00) {
                appendLogBuilder("\n 직전거래 oldBalEpCoupon : " + oldBalEpCoupon);
                appendLogBuilder("\n 직전거래 oldBalEpPrePay : " + oldBalEpPrePay);
                appendLogBuilder("\n 직전거래 oldBalEpPostPay : " + oldBalEpPostPay);
                appendLogBuilder("\n 직전거래 지불 예정금액 : " + mPreBalEp);

                // Deducts from the coupon first, and any shortfall moves on to prepaid.
                oldBalEpCoupon = oldBalEpCoupon - receiveAmount;

                if (oldBalEpCoupon < 0) {
                    oldBalEpPrePay += oldBalEpCoupon;
                    oldBalEpCoupon = 0;
                }

                // For example, prepay 1000, postpay 5000 and amount 1250 leave prepay at -250, so
                // postpay becomes 4750 and newPrePay stays 0.
                if (oldBalEpPrePay < 0) {
                    oldBalEpPostPay += oldBalEpPrePay;
                } else {
                    newPrePay = oldBalEpPrePay;
                }

                // Only a shortfall that also exhausts postpaid is refused with 9101. No purse row
                // is written then, but the attached record has already been stored.
                if (oldBalEpPostPay < 0) {
                    return SW_LARGEAMOUNT_9101;
                }

                // The new balance is the sum of the adjusted buckets, with prepay clamped to 0 by
                // newPrePay.
                mPreBalEp = oldBalEpCoupon + newPrePay + oldBalEpPostPay;

                gubun = "01";
            } else if (iP1 == 0x02) {
                // Cancel assumes old balance plus amount unless an earlier purse record exists, in
                // which case its bucket total wins.
                mPreBalEp = oldBalEp + receiveAmount;

                if (dataTag.getCount() > 1) {
                    DataPurse dataPurse_1 = dataTag.read(1);

                    oldBalEpCoupon = dataPurse_1.getBalEvtInt();
                    newPrePay = dataPurse_1.getBalPreInt();
                    oldBalEpPostPay = dataPurse_1.getBalPostInt();

                    mPreBalEp = oldBalEpCoupon + newPrePay + oldBalEpPostPay;

                    appendLogBuilder("\n 전전거래 oldBalEpCoupon : " + oldBalEpCoupon);
                    appendLogBuilder("\n 전전거래 oldBalEpPrePay : " + newPrePay);
                    appendLogBuilder("\n 전전거래 oldBalEpPostPay : " + oldBalEpPostPay);
                    appendLogBuilder("\n 전전거래 토탈금액 : " + mPreBalEp);
                } else {
                    newPrePay = oldBalEpPrePay;
                }

                gubun = "04";
            }

            // Tag "01" for the deduct case and "04" for the cancel case, followed by length 0x18,
            // balance, NTEP, amount, IDsam and NTsam.
            String transData = gubun + "18" + BinaryUtil.toHexString(BinaryUtil.parseBinary(mPreBalEp)) + ntEp + tradeAmount + idSam + ntSam;
            appendLogBuilder("\n purse data is " + transData + ". len [" + transData.length() + "]");

            insertPurseRecord(transData, ntEp, session, oldBalEpCoupon, newPrePay, oldBalEpPostPay, gubun);
        }

        appendLogBuilder("\nPurchase04 거래금액 [" + receiveAmount + "]" + " 잔액 [" + oldBalEp + "]" + " 최종잔액 [" + mPreBalEp + "]");

        // sign3 covers IDsam, NTsam and the resulting balance.
        String afterSign = computeMacResponse(idSam + ntSam + BinaryUtil.toHexString(BinaryUtil.parseBinary(mPreBalEp)));
        CardService.idSam = idSam;

        appendLogBuilder("\n=================================================================");

        return afterSign;
    }

    /**
     * Opens the database and returns the session the handler marks as current; this can be null
     * when none is ready.
     */
    private DataSessionKey readCurrentSession() {
        SQLiteHandler handler = SQLiteHandler.INSTANCE;
        handler.openSQLite(this);

        return handler.getSession().read();
    }


    /*
     MAC 계산에 사용하는 거래 키
     */
    private String getTransKey() {
        // Reloads settings from the database before reading keyTrans, so a key changed since the
        // last load is used.
        SQLiteHandler handler = SQLiteHandler.INSTANCE;
        handler.openSQLite(this);

        handler.getZalbenixSetting();

        EFZalbenixSetting zalbenixSetting = EFZalbenixSetting.INSTANCE;

        String keyTrans = zalbenixSetting.getKeyTrans();

        return keyTrans;
    }


    /**
     * sign1 for load-type INITIALIZE. P1 0 and 1 sign balance, centre id, purse id and amount
     * under the session key. P1 2 adds idSam and ntEp. A signing failure returns an empty sign1.
     */
    private String computeLoadSign1(int iP1) {
        String keyData;
        String sign = "";

        if (iP1 <= 1) {
            String balEpString = EFPurse.INSTANCE.read(0).getBalEpString();
            EFPurseInfo purseInfo = EFPurseInfo.INSTANCE;
            keyData = balEpString +
                    purseInfo.getIdCenterString() +
                    purseInfo.getIdEpString() +
                    tradeAmount;
        } else if (iP1 == 0x02) {
            // For cancel-load, idSam is the SAM from this tap's last load or purchase.
            String balEpString = EFPurse.INSTANCE.read(0).getBalEpString();
            EFPurseInfo purseInfo = EFPurseInfo.INSTANCE;
            keyData = balEpString +
                    purseInfo.getIdCenterString() +
                    purseInfo.getIdEpString() +
                    idSam +
                    tradeAmount +
                    ntEp;
        } else {
            // P1 values above 2 never reach here through processInitialize, but would be signed
            // over empty key data.
            keyData = "";
        }

        appendLogBuilder("\n    LoadSign1 key data is " + keyData);

        try {
            sign = CryptoAuth.getSign(keyData, session);
            appendLogBuilder("\n    LoadSign1 data is " + sign + ". P1 is " + iP1);

            // Keeps the eight hex characters just before the last eight. For example, a
            // 32-character signature gives characters 16 to 23.
            sign = sign.substring(sign.length() - 16, sign.length() - 8);
            appendLogBuilder("\n    LoadSign1.substring(length-16, length-8) data is " + sign + ". P1 is " + iP1);
        } catch (CryptoException e) {
            e.printStackTrace();
        }

        return sign;
    }

    /**
     * sign1 for non-load INITIALIZE. Repeat (4) and cancel (5) sign algorithm, key version,
     * balance, idSam, prevAmount and prevNtEp. Other P1 values sign only the first three.
     */
    private String computeCancelSign1(int iP1) {
        String keyData = "";
        String sign = "";

        if (iP1 == 0x04) {
            EFPurseInfo purseInfo = EFPurseInfo.INSTANCE;
            keyData = purseInfo.getAlgString() +
                    purseInfo.getVkString() +
                    EFPurse.INSTANCE.read(0).getBalEpString() +
                    idSam +
                    prevAmount +
                    prevNtEp;
        } else if (iP1 == 0x05) {
            EFPurseInfo purseInfo = EFPurseInfo.INSTANCE;
            keyData = purseInfo.getAlgString() +
                    purseInfo.getVkString() +
                    EFPurse.INSTANCE.read(0).getBalEpString() +
                    idSam +
                    prevAmount +
                    prevNtEp;
        } else {
            EFPurseInfo purseInfo = EFPurseInfo.INSTANCE;
            keyData = purseInfo.getAlgString() +

                    purseInfo.getVkString() +
                    EFPurse.INSTANCE.read(0).getBalEpString();

        }

        appendLogBuilder("\n    Sign1 key data is " + keyData);

        try {
            sign = CryptoAuth.getSign(keyData, session);
            appendLogBuilder("\n    Sign1 data is " + sign + ". P1 is " + iP1);

            // A purchase (P1 3) uses the first eight hex characters of the signature. Other P1
            // values use the eight just before the last eight.
            if (iP1 == 0x03) {
                sign = sign.substring(0, 8);
            } else {
                sign = sign.substring(sign.length() - 16, sign.length() - 8);
            }
        } catch (CryptoException e) {
            e.printStackTrace();
        }

        return sign;
    }

    /**
     * sign1 for INITIALIZE_CARD. The key data follows computeCancelSign1, but here P1 1 and 2 are
     * the echo cases and P1 0 uses the leading slice.
     */
    private String computeSign1Load(int iP1) {

        String keyData = "";
        String sign = "";

        if (iP1 == 0x01) {
            EFPurseInfo purseInfo = EFPurseInfo.INSTANCE;
            keyData = purseInfo.getAlgString() +
                    purseInfo.getVkString() +
                    EFPurse.INSTANCE.read(0).getBalEpString() +
                    idSam +
                    prevAmount +
                    prevNtEp;
        } else if (iP1 == 0x02) {
            EFPurseInfo purseInfo = EFPurseInfo.INSTANCE;
            keyData = purseInfo.getAlgString() +
                    purseInfo.getVkString() +
                    EFPurse.INSTANCE.read(0).getBalEpString() +
                    idSam +
                    prevAmount +
                    prevNtEp;
        } else {
            EFPurseInfo purseInfo = EFPurseInfo.INSTANCE;
            keyData = purseInfo.getAlgString() +

                    purseInfo.getVkString() +
                    EFPurse.INSTANCE.read(0).getBalEpString();

        }

        appendLogBuilder("\n    Sign1 key data is " + keyData);

        try {
            sign = CryptoAuth.getSign(keyData, session);
            appendLogBuilder("\n    Sign1 data is " + sign + ". P1 is " + iP1);

            if (iP1 == 0x00) {
                sign = sign.substring(0, 8);
            } else {
                sign = sign.substring(sign.length() - 16, sign.length() - 8);
            }
        } catch (CryptoException e) {
            e.printStackTrace();
        }

        return sign;
    }

    /**
     * Recomputes the terminal's sign2 for PURCHASE, REPEAT and CANCEL PURCHASE and compares
     * ignoring case. A crypto failure counts as a mismatch.
     */
    private boolean verifySign2(CommandAPDU cApdu, String sign2Terminal) {
        int iP1 = cApdu.getP1();
        String data = BinaryUtil.toHexString(cApdu.getData());
        String idSam = data.substring(0, 16);
        String ntSam = data.substring(16, 24);
        // The signed data is tradeAmount, IDsam, NTsam and, per P1, the record body that sits
        // right before sign2 in the command.
        String sign2Data = tradeAmount + idSam + ntSam;

        // Bodies are transit hex characters 24 to 123 (50 bytes), parking 24 to 115 (46 bytes) and
        // tollway 24 to 63 (20 bytes). P1 0 adds nothing.
        if (iP1 == 0x01) {
            sign2Data = sign2Data + data.substring(24, 124);
        } else if (iP1 == 0x02) {
            sign2Data = sign2Data + data.substring(24, 116);
        } else if (iP1 == 0x03) {
            sign2Data = sign2Data + data.substring(24, 64);
        }

        try {
            String sign2CardFull = CryptoAuth.getSign(sign2Data, session);
            // Takes the same inner eight-character slice that the sign1 helpers use.
            String sign2Card = sign2CardFull.substring(sign2CardFull.length() - 16, sign2CardFull.length() - 8);

            appendLogBuilder("[verifySing2] Terminal Sign2 [" + sign2Terminal + "] MySign2 [" + sign2Card + "]");

            if (!sign2Card.equalsIgnoreCase(sign2Terminal)) {
                return false;
            }
        } catch (CryptoException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }


    /**
     * sign2 check for LOAD and ONLINE LOAD. The expected post-load balance is the INITIALIZE
     * balance plus its amount, and the signed data is IDsam, NTsam, that balance and the amount.
     */
    private boolean verifyLoadSign22(CommandAPDU cApdu, String sign2) {
        int iP1 = cApdu.getP1();
        int iP2 = cApdu.getP2();
        String data = BinaryUtil.toHexString(cApdu.getData());
        String idSam = data.substring(0, 16);
        String ntSam = data.substring(16, 24);
        String tradeAmount; // 충전시 충전할 금액

        ApduInitLoadUnload apduInitLU = ApduInitLoadUnload.INSTANCE;

        String balEp = apduInitLU.getBalEp();
        tradeAmount = apduInitLU.getM();

        int intBalEp = NumberUtil.parseInt(balEp, 16);
        int intTranM = NumberUtil.parseInt(tradeAmount, 16);

        int nBALep;
        String afterAmount;     // 충전 후 예상 금액.
        // For example, 0x07D0 (2000) plus 0x2710 (10000) gives 12000, so the signed balance is the
        // hex of 12000.
        nBALep = intBalEp + intTranM;

        appendLogBuilder("\n [verifyLoadSign2] 충전후 예상 잔액 : " + nBALep);
        afterAmount = BinaryUtil.toHexString(BinaryUtil.parseBinary(nBALep));

        String sign2Data = idSam + ntSam + afterAmount + tradeAmount;

        appendLogBuilder("\n [verifyLoadSign2] ID SAM   : " + idSam);
        appendLogBuilder("\n [verifyLoadSign2] NTsam    : " + ntSam);
        appendLogBuilder("\n [verifyLoadSign2] AFT_AMT  : " + afterAmount);
        appendLogBuilder("\n [verifyLoadSign2] REQ_AMT  : " + tradeAmount);

        appendLogBuilder("\n [verifyLoadSign2] mSESep data is " + session);
        appendLogBuilder("\n [verifyLoadSign2] Sing2 data is " + sign2Data);

        try {
            String sign2CardFull = CryptoAuth.getSign(sign2Data, session);
            String sign2Card = sign2CardFull.substring(sign2CardFull.length() - 16, sign2CardFull.length() - 8);

            appendLogBuilder("\n [verifyLoadSign2] Terminal Sign2 [" + sign2 + "] MySign2 [" + sign2Card + "]");

            if (!sign2Card.equalsIgnoreCase(sign2)) {
                return false;
            }
        } catch (CryptoException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * sign2 check for CANCEL LOAD. The expected balance is the INITIALIZE balance minus the old
     * amount, as 8 hex digits, and the signed data is IDsam, NTsam, that balance and the old
     * amount.
     */
    private boolean verifyCancelLoadSign22(CommandAPDU cApdu, String sign2) {
        int iP1 = cApdu.getP1();
        int iP2 = cApdu.getP2();
        String data = BinaryUtil.toHexString(cApdu.getData());
        String idSam = data.substring(0, 16);
        String ntSam = data.substring(16, 24);

        ApduInitCancelLoad apduInitCancelLoad = ApduInitCancelLoad.INSTANCE;

        String balEp = apduInitCancelLoad.getBalEp();
        String oldM = apduInitCancelLoad.getOldM();

        int intBalEp = NumberUtil.parseInt(balEp, 16);
        int intOldM = NumberUtil.parseInt(oldM, 16);

        int intCanceOldM;
        String afterAmount;     // 취소 후 예상 금액.
        // For example, 12000 minus 10000 gives 2000, so "000007D0" is signed.
        intCanceOldM = intBalEp - intOldM;

        appendLogBuilder("\n [verifyCancelLoadSign2] 취소후 예상 잔액 : " + intCanceOldM);
        afterAmount = BinaryUtil.intToHexString(intCanceOldM, 8);

        String sign2Data = idSam + ntSam + afterAmount + oldM;

        appendLogBuilder("\n [verifyCancelLoadSign2] ID SAM   : " + idSam);
        appendLogBuilder("\n [verifyCancelLoadSign2] NTsam    : " + ntSam);
        appendLogBuilder("\n [verifyCancelLoadSign2] AFT_AMT  : " + afterAmount);
        appendLogBuilder("\n [verifyCancelLoadSign2] REQ_AMT  : " + oldM);

        appendLogBuilder("\n [verifyCancelLoadSign2] mSESep data is " + session);
        appendLogBuilder("\n [verifyCancelLoadSign2] Sing2 data is " + sign2Data);

        try {
            String sign2CardFull = CryptoAuth.getSign(sign2Data, session);
            String sign2Card = sign2CardFull.substring(sign2CardFull.length() - 16, sign2CardFull.length() - 8);

            appendLogBuilder("\n [verifyCancelLoadSign2] Terminal Sign2 [" + sign2 + "] MySign2 [" + sign2Card + "]");

            if (!sign2Card.equalsIgnoreCase(sign2)) {
                return false;
            }
        } catch (CryptoException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * sign2 check for UNLOAD. The signed data is IDsam, NTsam and a zero balance, which matches
     * the full-unload rule.
     */
    private boolean verifyUnLoadSign22(CommandAPDU cApdu, String sign2) {
        int iP1 = cApdu.getP1();
        int iP2 = cApdu.getP2();
        String data = BinaryUtil.toHexString(cApdu.getData());
        String idSam = data.substring(0, 16);
        String ntSam = data.substring(16, 24);

        ApduInitLoadUnload apduInitLU = ApduInitLoadUnload.INSTANCE;

        String balEp = apduInitLU.getBalEp();

        String BALep = BinaryUtil.intToHexString(0, 8);

        appendLogBuilder("\n [verifyUnLoadSign2] 출금후 예상 잔액 : " + BALep);
        String sign2Data = idSam + ntSam + BALep;

        appendLogBuilder("\n [verifyUnLoadSign2] ID SAM   : " + idSam);
        appendLogBuilder("\n [verifyUnLoadSign2] NTsam    : " + ntSam);
        appendLogBuilder("\n [verifyUnLoadSign2] AF_AMT   : " + BALep);
        appendLogBuilder("\n [verifyUnLoadSign2] REQ_AMT  : " + balEp);

        appendLogBuilder("\n [verifyUnLoadSign2] mSESep data is " + session);
        appendLogBuilder("\n [verifyUnLoadSign2] Sing2 data is " + sign2);

        try {
            String sign2CardFull = CryptoAuth.getSign(sign2Data, session);
            String sign2Card = sign2CardFull.substring(sign2CardFull.length() - 16, sign2CardFull.length() - 8);

            appendLogBuilder("\n [verifyUnLoadSign2] Terminal Sign2 [" + sign2 + "] MySign2 [" + sign2Card + "]");

            if (!sign2Card.equalsIgnoreCase(sign2)) {
                return false;
            }
        } catch (CryptoException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * sign2 check for PURCHASE CARD. The signed data is tradeAmount, IDsam, NTsam and the
     * P2-selected body: hex characters 36 to 139 for transit and parking, 36 to 75 for tollway,
     * and nothing for P2 0.
     */
    private boolean computeCardSign2Check(CommandAPDU cApdu, String sign2) {
        int iP1 = cApdu.getP1();
        int iP2 = cApdu.getP2();
        String data = BinaryUtil.toHexString(cApdu.getData());
        String idSam = data.substring(0, 16);
        String ntSam = data.substring(16, 24);
        String sign2Data = tradeAmount + idSam + ntSam;

        if (iP2 == 0xE3) {
            sign2Data = sign2Data + data.substring(36, 140);
        } else if (iP2 == 0xE5) {
            sign2Data = sign2Data + data.substring(36, 140);
        } else if (iP2 == 0xC6) {
            sign2Data = sign2Data + data.substring(36, 76);
        }

        appendLogBuilder("[verifyCardSing2] Sing2 data is " + sign2Data);

        try {
            String sign2CardFull = CryptoAuth.getSign(sign2Data, session);
            String sign2Card = sign2CardFull.substring(sign2CardFull.length() - 16, sign2CardFull.length() - 8);

            appendLogBuilder("[verifyCardSing2] Terminal Sign2 [" + sign2 + "] MySign2 [" + sign2Card + "]");

            if (!sign2Card.equalsIgnoreCase(sign2)) {
                return false;
            }
        } catch (CryptoException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Builds sign3 responses from the inner eight-character slice of a session-keyed signature
     * followed by 9000.
     */
    private String computeMacResponse(String keyData) {
        String sign = "";
        try {
            sign = CryptoAuth.getSign(keyData, session);
        } catch (CryptoException e) {
            e.printStackTrace();
        }

        // If signing threw, sign is empty and this substring throws, so processCommandApdu answers
        // 9290.
        return sign.substring(sign.length() - 16, sign.length() - 8) + SW_APDU_OK_9000;
    }


    /**
     * INITIALIZE EP, used before UPDATE PARAMETER CM. It needs CLA 0x90, P1 0x04 and P2 0x00, and
     * answers with the purse fields, NTEP, a random value and sign1.
     */
    private String processInitializeEp(CommandAPDU cApdu) {
        appendLogBuilder("\n====================== processInitializeEp 함수 ======================");

        int cls = cApdu.getCLA();

        int iP1 = cApdu.getP1();
        int iP2 = cApdu.getP2();

        String resp = SW_FAIL_P1P2_6A86;

        if (cls != 0x90) {
            // CLA 오류
            return SW_NOTDEF_CLA_6E00;
        }

        if (iP1 != 0x04) {
            return SW_FAIL_P1P2_6A86;
        }

        if (iP2 != 0x00) {
            return SW_FAIL_P1P2_6A86;
        }

        String sign1 = "";

        EFPurseInfo purseInfo = EFPurseInfo.INSTANCE;
        // The Jeonju telecom derives a fresh per-tap key. Every other telecom signs with the
        // stored session.
        String telecom = LocalPreference.getTelecom(this);
        if (Common.APP_TELECOM_HCE_JEONJU.equals(telecom)) {
            // A new challenge for this command only. It also becomes the shared randomNumber used
            // by later MACs.
            randomNumber = StringUtil.getRandomNumber();

            try {
                // 세션 키 생성
                EFZalbenixSetting efZalbenixSetting = EFZalbenixSetting.INSTANCE;
                // ses1Key signs NTEP plus random plus a fixed suffix under the update key, and
                // processUpdateParameterCm later uses it to decrypt.
                String keyData = ntEp + randomNumber + "80000000";
                String sign = CryptoAuth.getSign(keyData, efZalbenixSetting.getKeyUpdate());
                ses1Key = sign;
                appendLogBuilder("\nupdate_ses1Key - " + ses1Key + ", ses1Key - " + sign);
                keyData = purseInfo.getAlgString() +
                        purseInfo.getVkString() +
                        purseInfo.getIdCenterString() +
                        purseInfo.getIdEpString() +
                        EFPurse.INSTANCE.read(0).getBalEpString() + "80";
                appendLogBuilder("\nSign1 key data is - " + keyData);
                // sign1 is signed with the freshly derived ses1Key, and characters 16 to 23 are
                // kept.
                sign = CryptoAuth.getSign(keyData, sign);
                appendLogBuilder("\nSign1 data is - " + sign + ". P1 is - " + iP1);
                sign1 = sign.substring(16, 24);
            } catch (CryptoException e) {
                e.printStackTrace();
            }
        } else {
            // The field order puts the balance after the purse id, which differs from INITIALIZE's
            // prefix.
            String keyData = purseInfo.getAlgString() +
                    purseInfo.getVkString() +
                    purseInfo.getIdCenterString() +
                    purseInfo.getIdEpString() +
                    EFPurse.INSTANCE.read(0).getBalEpString();

            appendLogBuilder("\nSign1 key data is - " + keyData);

            try {
                sign1 = CryptoAuth.getSign(keyData, session);
                appendLogBuilder("\nSign1 data is - " + sign1 + ". P1 is - " + iP1);

                // The non-Jeonju path keeps the leading eight characters.
                sign1 = sign1.substring(0, 8);
            } catch (CryptoException e) {
                e.printStackTrace();
            }
        }

        // randomNumber is part of the answer. On the non-Jeonju path it is whatever GET CHALLENGE
        // left, or empty after SELECT.
        resp = purseInfo.getAlgString()
                + purseInfo.getVkString()
                + purseInfo.getIdCenterString()
                + purseInfo.getIdEpString()
                + EFPurse.INSTANCE.read(0).getBalEpString()
                + ntEp
                + randomNumber
                + sign1
                + SW_APDU_OK_9000;

        return resp;
    }

    /**
     * UPDATE PARAMETER CM. It needs CLA 0x90 and P1 = P2 = 0, splits the data into fixed fields,
     * decrypts the new session base with ses1Key, updates the expiry, and answers with the echoed
     * fields and the decrypted base.
     */
    private String processUpdateParameterCm(CommandAPDU cApdu) {
        appendLogBuilder("\n====================== processUpdateParameterCm 함수 ======================");

        short cls = (short) cApdu.getCLA();
        short parP1 = (short) cApdu.getP1();
        short parP2 = (short) cApdu.getP2();
        int len = cApdu.getNc();

        if (cls != 0x90) {
            // CLA 오류
            return SW_NOTDEF_CLA_6E00;
        }

        if (parP1 != 0) {
            return SW_FAIL_P1P2_6A86;
        }

        if (parP2 != 0) {
            return SW_FAIL_P1P2_6A86;
        }

        // The data must hold at least 31 bytes. A shorter command makes these substrings throw and
        // is answered with 9290.
        String data = BinaryUtil.toHexString(cApdu.getData());
        // Hex character ranges 0-1, 2-17, 18-21, 22-37, 38-53 and 54-61 are fields of 1, 8, 2, 8,
        // 8 and 4 bytes.
        String temVersion = data.substring(0, 2);
        String tmpNewIdCenter = data.substring(2, 18);
        String encTransMode = data.substring(18, 22);
        String newSesBasbd = data.substring(22, 38);
        String tmpSSAM = data.substring(38, 54);
        String tmpSTDexp = data.substring(54, 62);

        String newSesBase;
        try {
            // ses1Key is set only by INITIALIZE EP on the Jeonju path. A failed decryption leaves
            // an empty base, which makes the substring below throw.
            newSesBase = CryptoAuth.getDcrKey(newSesBasbd, ses1Key);
        } catch (CryptoException e) {
            e.printStackTrace();
            newSesBase = "";
        }

        EFPurseInfo purseInfo = EFPurseInfo.INSTANCE;
        // The response carries the expiry as it was before this update.
        String dataString = purseInfo.getSTDexpString();

        String resp = "01"
                + purseInfo.getIdCenterString()
                + purseInfo.getIdEpString()
                + ntEp
                + temVersion
                + tmpNewIdCenter
                + encTransMode
                + dataString
                + newSesBase
                + SW_APDU_OK_9000;

        // The first 8 hex characters of the decrypted base become the new expiry date.
        String newStdExp = newSesBase.substring(0, 8);
        String zoneCode = purseInfo.updateSTDexp(newStdExp);

        // A non-empty zone code from updateSTDexp means the stored purse info also needs the new
        // timestamp.
        if (!StringUtil.isEmpty(zoneCode)) {
            String now = DateUtil.getNow("yyyyMMddHHmmss");
            SQLiteHandler handler = SQLiteHandler.INSTANCE;
            handler.updatePurseInfo(zoneCode, now);
        }

        // KEEP with a 5-second delay means repeated updates within that window do not queue
        // further expiry jobs.
        enqueueExpireDateWork(this, newStdExp, Common.ZONE_CODE_VALUE_JEONJU);

        return resp;
    }

    /**
     * Replaces this service's dynamic AID list with the four constants in CATEGORY_OTHER. It
     * returns false without HCE support or below API 21.
     */
    public static boolean registerAidsForService(Context context) {

        if (!CardService.hasSupportHCE(context)) {
            return false;
        }

        CardEmulation cardEmu = CardEmulation.getInstance(NfcAdapter.getDefaultAdapter(context));

        List<String> aidList = new ArrayList<String>();
        aidList.add(PUBLIC_AID);
        aidList.add(ZALBENIX_AID);
        aidList.add(T_MONEY_AID);
        aidList.add(RAIL_PLUS_AID);

        boolean isSuccess = false;

        // CardEmulation.registerAidsForService exists only from API 21, so older devices always
        // get false here.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // Remove from app AID table
            CardService.removeAidsForService(context);

            // Earlier dynamic AIDs are removed first, so the registered set is exactly these four.
            isSuccess = cardEmu.registerAidsForService(
                    new ComponentName(context, CardService.class),
                    CardEmulation.CATEGORY_OTHER
                    , aidList
            );

            DebugLog.d("registerAidsForService is " + isSuccess);
        } else {
            DebugLog.d("registerAidsForService is fail, Not Support SDK");
        }

        return isSuccess;
    }

    /**
     * Removes the dynamic AID list in CATEGORY_OTHER. On API 21 and above it returns true even
     * when removal reports false.
     */
    public static boolean removeAidsForService(Context context) {

        if (!CardService.hasSupportHCE(context)) {
            return false;
        }

        CardEmulation cardEmu = CardEmulation.getInstance(NfcAdapter.getDefaultAdapter(context));

        cardEmu.isDefaultServiceForAid(new ComponentName(context, CardService.class), PUBLIC_AID);
        cardEmu.isDefaultServiceForAid(new ComponentName(context, CardService.class), ZALBENIX_AID);
        cardEmu.isDefaultServiceForAid(new ComponentName(context, CardService.class), T_MONEY_AID);
        cardEmu.isDefaultServiceForAid(new ComponentName(context, CardService.class), RAIL_PLUS_AID);

        boolean isSuccess = false;

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            boolean bReturn = cardEmu.removeAidsForService(
                    new ComponentName(context, CardService.class),
                    CardEmulation.CATEGORY_OTHER
            );

            isSuccess = true;

            DebugLog.d("removeAidsForService is " + bReturn);
        } else {
            DebugLog.d("removeAidsForService is fail, Not Support SDK");
        }
        return isSuccess;
    }

    /**
     * True when this service is the default for at least one of the four AIDs. Each query runs,
     * because of the non-short-circuit |=.
     */
    public static boolean isDefaultService(Context context) {

        if (!CardService.hasSupportHCE(context)) {
            return false;
        }

        CardEmulation cardEmu = CardEmulation.getInstance(NfcAdapter.getDefaultAdapter(context));

        boolean ret = cardEmu.isDefaultServiceForAid(new ComponentName(context, CardService.class), PUBLIC_AID);
        ret |= cardEmu.isDefaultServiceForAid(new ComponentName(context, CardService.class), ZALBENIX_AID);
        ret |= cardEmu.isDefaultServiceForAid(new ComponentName(context, CardService.class), T_MONEY_AID);
        ret |= cardEmu.isDefaultServiceForAid(new ComponentName(context, CardService.class), RAIL_PLUS_AID);

        return ret;
    }

    /**
     * Same question as isDefaultService, but without the HCE feature check. It also returns false
     * below API 21.
     */
    public static boolean checkHCE(Context context) {

        HceUtility.checkNotNull(context);

        ComponentName componentName = new ComponentName(context, CardService.class);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CardEmulation manager = CardEmulation.getInstance(NfcAdapter.getDefaultAdapter(context));
            //지정된 AID 중 하나에 대해 지정된 서비스가 기본 서비스인지 확인
            boolean bPublicAID = manager.isDefaultServiceForAid(componentName, PUBLIC_AID);
            boolean bZalbenixAID = manager.isDefaultServiceForAid(componentName, ZALBENIX_AID);
            boolean bTMoneyAID = manager.isDefaultServiceForAid(componentName, T_MONEY_AID);
            boolean bRailPlusAID = manager.isDefaultServiceForAid(componentName, RAIL_PLUS_AID);

            if (bPublicAID || bZalbenixAID || bTMoneyAID || bRailPlusAID) {
                logMessage(logTag, "This is default app");
                return true;
            } else {
                logMessage(logTag, "This is not default");
            }
        }
        return false;
    }


    /**
     * Hce 지원 여부 (Android KITKAT 기준)
     *
     * @param context {@link Context}
     * @return true 지원 false 미지원
     */
    public static boolean hasSupportHCE(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {   //KITKAT 미만
            DebugLog.d("KITKAT(19) 미만 지원불가 ");
            return false;
        }

        // HCE support needs API 19 and the host card emulation system feature. Both are required.
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION)) {
            DebugLog.d("KITKAT(19) 이상, HCE 지원하지 않음.");
            return false;
        }

        DebugLog.d("KITKAT(19) 이상, HCE 지원.");
        return true;
    }

    /**
     * Each entry is stamped with the NTEP current at the time of logging, which may be empty or
     * stale before SELECT.
     */
    private void addApduLog(String type, byte[] apduBuffer) {
        if (apduLogs != null && apduBuffer != null && apduBuffer.length > 0) {
            String data = BinaryUtil.toHexString(apduBuffer);
            DataApduLog dataApduLog = new DataApduLog(ntEp, type, data, DateUtil.getNow("yyyy-MM-dd HH:mm:ss"));

            apduLogs.add(dataApduLog);
        }
    }

    /**
     * apduLogBuilder is never cleared, so each call passes the whole history so far to logMessage.
     */
    private void logApduBytes(boolean isInbound, byte[] apdu) {
        if (writeAPDU) {
            String format = isInbound ? "[%s] From Terminal >>>>\n%s" : "[%s] To Terminal <<<<\n%s";
            String strDate = DateUtil.getNow("yyyy-MM-dd HH:mm:ss");
            String dump = StringUtil.dump(apdu, apdu.length);

            apduLogBuilder.append(String.format(Locale.getDefault(), format, strDate, dump));
            apduLogBuilder.append("\n\n");

            logMessage(logTag, apduLogBuilder.toString());
        }
    }

    private void logApduText(boolean isInbound, String message) {
        if (writeAPDU) {
            String format = isInbound ? "[%s] From Terminal >>>>\n%s" : "[%s] To Terminal <<<<\n%s";
            String strDate = DateUtil.getNow("yyyy-MM-dd HH:mm:ss");

            apduLogBuilder.append(String.format(Locale.getDefault(), format, strDate, message));
            apduLogBuilder.append("\n\n");

            logMessage(logTag, apduLogBuilder.toString());
        }
    }

    /**
     * Gated by showLog, which defaults to false. Static so that other classes can add to the same
     * buffer.
     */
    public static void appendLogBuilder(String message) {
        if (showLog) {
            if (null != logBuilder) {
                logBuilder.append(message);
            }

            logToTag(message);
        }
    }

    /**
     * Has no body, so every logMessage call produces no output.
     */
    private static void logMessage(String tag, String message) {
        // 로그 출력하지 않음
    }

    private static void logToTag(String message) {
        logMessage(logTag, message);
    }

    /**
     * Always goes to DebugLog and the in-memory terminal trace. The dated file write happens only
     * when isLogSave is true, and its failures are ignored.
     */
    public static void appendTerminalLog(String message) {
        DebugLog.d(message);

        if (isLogSave) {
            try {
                String date = DateUtil.getNow("yyyy년MM월dd일");
                FileUtil.saveLog(date, message);
            } catch (Exception e) {
            }
        }

        if (null != terminalLog) {
            terminalLog.append(message);
        }
    }

    /**
     * Schedules ExpireDateChangeWork with the new expiry and zone code once a network is
     * available, after a 5-second delay.
     */
    private void enqueueExpireDateWork(Context context, String date, String codeValue) {

        WorkManager workManager = WorkManager.getInstance(getApplicationContext());

        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(ExpireDateChangeWork.class);
        Data data = new Data.Builder()
                .putString("date", date)
                .putString("codeValue", codeValue)
                .build();
        builder.setInputData(data);
        builder.setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build());
        builder.setInitialDelay(5, TimeUnit.SECONDS);
        workManager.enqueueUniqueWork("zalbenixExpireWork", ExistingWorkPolicy.KEEP, builder.build());
    }


    /**
     * Sends a tagless alighting request with no penalty off the NFC thread. Its cast needs the
     * application context to implement IZalbenixApplication.
     */
    private void reqTransOutNoPenalty() {
        if (!(getApplicationContext() instanceof IZalbenixApplication)) {
            appendLogBuilder("reqTransOutNoPenalty return");
            return;
        }

        IZalbenixApplication application = (IZalbenixApplication) getApplicationContext();
        final ZalbenixHceInterface manager = application.getZalbenixManager();
        final String transCode = LocalPreference.getTaglessTransCode(getApplicationContext());
        final String transId = LocalPreference.getTaglessTransId(getApplicationContext());
        final String[] lateastNos = {LocalPreference.getTaglessTransLateastNo(getApplicationContext())};

        // A missing latest number is sent as "00".
        if ("".equals(lateastNos[0])) {
            lateastNos[0] = "00";
        }

        // Both flags go up before the request, so NFC commands arriving meanwhile are refused with
        // 9103.
        TLTransHce.INSTANCE.setHceTlTransProcessing(true);
        NOW_PROCESSING_BLE = true;

        // Runs on the application's network executor, because the request is a network call and
        // processCommandApdu runs on the main thread.
        application.getNetworkIO().execute(new Runnable() {
            @Override
            public void run() {

                manager.setTaglessInOutRegist(transCode, transId, "", "1", "99", lateastNos, new ZalbeNixListener() {
                    @Override
                    public void onResult(int requestCode, int responseCode, String responseMessage) {
                        try {
                            DebugLog.d("reqTransOutNoPenalty - requestCode :" + requestCode +
                                    ", responseCode:" + responseCode + ", responseMessage:" + responseMessage);

                            // On success the flags stay set here, and TLNoPenaltyWork is queued.
                            // On failure or any exception the flags are cleared and the tagless
                            // purse list is synced.
                            if (responseCode == 0) {
                                enqueueNoPenaltyWork();

                            } else {
                                TLTransHce.INSTANCE.setHceTlTransProcessing(false);
                                NOW_PROCESSING_BLE = false;

                                syncTaglessPurse();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                            TLTransHce.INSTANCE.setHceTlTransProcessing(false);
                            NOW_PROCESSING_BLE = false;

                            syncTaglessPurse();
                        }
                    }
                });
            }
        });
    }

    /**
     * 태그리스 거래내역을 동기화한 뒤 서버로 전송한다.
     */
    private void syncTaglessPurse() {
        // Syncs tagless purse rows and, once that completes, sends type "01" data to the server.
        DataSyncController.syncPurseListTagless(getApplicationContext(), true, new OnDataSyncListener() {
            @Override
            public void onComplete() {
                DataSyncController.sendToServer(getApplicationContext(), "01");
            }
        });
    }

    /**
     * Work Manager 사용하여 No Penalty 요청
     */
    private void enqueueNoPenaltyWork() {
        // A 4-second delay behind a network constraint. REPLACE means only the latest no-penalty
        // request stays queued.
        DebugLog.d("tlNoPenaltyWork()");

        WorkManager workManager = WorkManager.getInstance(getApplicationContext());
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(TLNoPenaltyWork.class);
        builder.setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build());
        builder.setInitialDelay(4, TimeUnit.SECONDS);
        workManager.enqueueUniqueWork("noPenaltyWork", ExistingWorkPolicy.REPLACE, builder.build());
    }

}

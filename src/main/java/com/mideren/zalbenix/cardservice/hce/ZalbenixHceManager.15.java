package com.mideren.zalbenix.cardservice.hce;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.zalbenix.chipmanager.ChipManager;
import com.mideren.zalbenix.cardservice.hce.common.ZalbeNixListener;
import com.mideren.zalbenix.cardservice.hce.common.Constant;
import com.mideren.zalbenix.cardservice.hce.data.EFPurseInfo;
import com.mideren.zalbenix.cardservice.hce.db.SQLiteHandler;
import com.mideren.zalbenix.cardservice.hce.network.ZalbenixHceTransactor;
import com.mideren.zalbenix.cardservice.util.Utility;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facade that runs card, charge and service requests through mTransactor and reports each outcome
 * to a ZalbeNixListener as (code, status, payload). Status is 0 on success and -1 on failure. Most
 * network failures are reported under code 1300 instead of the method's own code.
 */
public class ZalbenixHceManager {

    protected ZalbeNixListener mZalbenixListener;
    protected ZalbenixHceTransactor mTransactor;
    protected ChipManager mChipManager;
    protected Context mContext;
    private ZalbeNixListener mSpayListener;
    private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREAN);

    private BroadcastReceiver mSPayBR;

    /**
     * Rebuilds the terms string from "newStpl". Each comma-separated row must have at least four
     * colon-separated fields, or the row is rejected with an ArrayIndexOutOfBoundsException. Each
     * row keeps its first four fields and gets a fifth Y/N flag.
     */
    private String makeStlp(String disType, boolean isAccountEdit) throws ZalbenixException {
        // Checked once here; getUsStplYn reads getStpl() without its own check, so it may only be
        // called from after this point.
        if(mTransactor.getStpl() == null)
            throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_99043, Constant.ERROR_CBAPP_99043_MSG);

        StringBuffer result = new StringBuffer();
        ArrayList<String> disTypeList = new ArrayList<>();
        // disType is a comma list of row keys. For example, "1,3" marks rows whose first field is
        // "1" or "3".
        String[] disTypeRow = disType.split(",");
        for(String row : disTypeRow) {
            disTypeList.add(row);
        }
        String[] stplRow = null;
        String[] stplCol = mTransactor.getStpl().optString("newStpl").split(",");
        String[][] stpl = new String[stplCol.length][];
        for(int i = 0 ; i < stplCol.length ; i++){
            stpl[i] = stplCol[i].split(":");
        }
        for(int i = 0 ; i < stpl.length ; i++){
            stplRow = stpl[i];
            // A listed key always gets Y. An unlisted key gets N when editing an account,
            // otherwise the flag already stored for it in "usStplAgYnVl".
            if(disTypeList.contains(stplRow[0])){
                result.append(stplRow[0]);
                result.append(":");
                result.append(stplRow[1]);
                result.append(":");
                result.append(stplRow[2]);
                result.append(":");
                result.append(stplRow[3]);
                result.append(":");
                result.append("Y");
                result.append(",");
            } else {
                if(isAccountEdit) {
                    result.append(stplRow[0]);
                    result.append(":");
                    result.append(stplRow[1]);
                    result.append(":");
                    result.append(stplRow[2]);
                    result.append(":");
                    result.append(stplRow[3]);
                    result.append(":");
                    result.append("N");
                    result.append(",");
                } else {
                    result.append(stplRow[0]);
                    result.append(":");
                    result.append(stplRow[1]);
                    result.append(":");
                    result.append(stplRow[2]);
                    result.append(":");
                    result.append(stplRow[3]);
                    result.append(":");
                    result.append(getUsStplYn(stplRow[0]));
                    result.append(",");
                }
            }
        }
        // Every row appends a trailing comma, so the last character is always a comma and is
        // dropped here. split always yields at least one row, so the buffer is not empty when this
        // runs.
        int offset = result.length();
        result.delete(offset-1, offset);
        return result.toString();
    }

    /**
     * Looks up the stored flag for one key in "usStplAgYnVl". That row must have a fifth field
     * (index 4), or this throws. A key with no row yields "N".
     */
    private String getUsStplYn(String disType) {
        String[] usStplRow = null;
        String[] usStplCol = mTransactor.getStpl().optString("usStplAgYnVl").split(",");
        for(int i = 0 ; i < usStplCol.length ; i++ ){
            usStplRow = usStplCol[i].split(":");
            if(disType.equals(usStplRow[0])){
                return usStplRow[4];
            }
        }
        return "N";
    }

    /**
     * Unknown codes fall back to "0", the same result as "01". A null userCode throws
     * NullPointerException from the string switch.
     */
    public String convertUserCodeToDiscountType(String userCode) {
        switch (userCode) {
            case "01" :
                return "0";
            case "02" :
                return "4";
            case "03" :
                return "1";
            case "04" :
                return "2";
            default:
                return "0";
        }
    }

    /**
     * "03" and "04" share one name, though convertUserCodeToDiscountType maps them to different
     * types ("1" and "2"). Unknown codes fall back to the "01" name.
     */
    public static String convertUserCodeToName(String userCode) {
        switch (userCode) {
            case "01" :
                return "일반";
            case "02" :
                return "어린이";
            case "03" :
                return "청소년";
            case "04" :
                return "청소년";
            default:
                return "일반";
        }
    }

    /**
     * 카드로그전송
     */
    public void sendApduLog() {
        sendApduLog(mZalbenixListener);
    }

    /**
     * 카드로그전송
     */
    public void sendApduLog(ZalbeNixListener listener) {
        try {
            initPurseInfo();
            String cardAlias = EFPurseInfo.INSTANCE.getIdEpString();
            JSONArray tempLogArray = SQLiteHandler.INSTANCE.getTerminalLog();
            mTransactor.sendApduLog(cardAlias, tempLogArray);
            listener.onResult(7042, 0, "로그전송성공");
        } catch (NetworkException e) {
            listener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e) {
            listener.onResult(7042, -1, e.getJson());
        } catch (Exception e) {
            listener.onResult(7042, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_99009, Constant.ERROR_CBAPP_99009_MSG).getJson());
        }
    }

    /**
     * Spay 저장 여부 확인
     */
    public void checkSpayTransExist() {
        checkSpayTransExist(mZalbenixListener);
    }

    /**
     * Spay 저장 여부 확인
     */
    public void checkSpayTransExist(ZalbeNixListener listener) {
        // When the check cannot be done (app not installed, version unreadable, launch failure),
        // the listener still gets code 7043 with "N", so callers always receive an answer.
        try {
            // Kept in a field so the listener stays reachable after this method returns, when the
            // app's reply arrives through the broadcast receiver.
            mSpayListener = listener;
            // Throws NameNotFoundException when the package is absent; that lands in the catch
            // below and reports "N".
            PackageInfo info = mContext.getPackageManager().getPackageInfo("com.samsung.android.spay", 0);
            String installedVersion = info.versionName;
            // Strictly newer than 3.7.93 is required; exactly 3.7.93 reports "N".
            if(checkSpayVersion(installedVersion, "3.7.93")){
                IntentFilter intentFilter = new IntentFilter("com.samsung.android.spay.action.TRANSPORTCARD_EXIST");
                // Registered before the app is launched so a reply sent right after launch is not
                // missed.
                mContext.registerReceiver(mSPayBR, intentFilter);

                String url = "samsungpay://launch?action=transitexist&package="+mContext.getPackageName();

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Required when starting an activity from a non-Activity Context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);

            } else {
                mSpayListener.onResult(7043, 0, "N");
            }
        } catch (Exception e) {
            e.printStackTrace();
            mSpayListener.onResult(7043, 0, "N");
        }
    }

    /**
     * SPAY API 버전 체크
     */
    private boolean checkSpayVersion(String version1, String version2) {
        String[] sourceVersion = version1.split("\\.");
        String[] targetVersion = version2.split("\\.");

        for(int i = 0; i < 3; i++) {
            if(Integer.parseInt(sourceVersion[i]) > Integer.parseInt(targetVersion[i])) {
                return true;
            } else if(Integer.parseInt(sourceVersion[i]) < Integer.parseInt(targetVersion[i])) {
                return false;
            }
        }
        return false;
    }

    public void moveSpayApp() {
        String url = "samsungpay://launch?action=selectcard&type=transit";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed here too because mContext may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Unlike getSaveHomeServerData, this does not call initPurseInfo. The card alias is whatever
     * EFPurseInfo already holds.
     */
    public void setSaveHomeDataSetting(String[] userCodeZone, String[] ageList, String matH, String matT, String matB,
                                 String hceNo, String actNo, String curAge, String month, ZalbeNixListener listener) {
        try {
            String cardAlias = EFPurseInfo.INSTANCE.getIdEpString();
            // Timestamp is 14 digits, yyyyMMddHHmmss. The formatter is a shared SimpleDateFormat,
            // which keeps mutable state, so calls that format with it must not overlap.
            String curDate = mFormatter.format(new Date());
            mTransactor.setSaveHomeDataSetting(cardAlias, curDate, userCodeZone, ageList, matH, matT, matB,
                                               hceNo, actNo, curAge, month);
            listener.onResult(9100, 0, "안심귀가 서비스를 위한 데이터");
        } catch (NetworkException e) {
            listener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e) {
            listener.onResult(9100, -1, e.getJson());
        } catch (Exception e) {
            listener.onResult(9100, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_99009, Constant.ERROR_CBAPP_99009_MSG).getJson());
        }
    }

    public void setSaveHomeStatus(String data, ZalbeNixListener listener) {
        try {
            String cardAlias = EFPurseInfo.INSTANCE.getIdEpString();
            String curDate = mFormatter.format(new Date());
            mTransactor.setSaveHomeStatus(cardAlias, curDate, data);
            listener.onResult(9101, 0, "안심귀가 서비스 사용");
        } catch (NetworkException e) {
            listener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e) {
            listener.onResult(9101, -1, e.getJson());
        } catch (Exception e) {
            listener.onResult(9101, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_99009, Constant.ERROR_CBAPP_99009_MSG).getJson());
        }
    }

    public void saveHomeServicePush(ZalbeNixListener listener) {
        try {
            String cardAlias = EFPurseInfo.INSTANCE.getIdEpString();
            String curDate = mFormatter.format(new Date());
            mTransactor.saveHomeServicePush(cardAlias, curDate);
            listener.onResult(9102, 0, "안심귀가 서비스 SMS 발송 요청");
        } catch (NetworkException e) {
            listener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e) {
            listener.onResult(9102, -1, e.getJson());
        } catch (Exception e) {
            listener.onResult(9102, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_99009, Constant.ERROR_CBAPP_99009_MSG).getJson());
        }
    }

    public void getSaveHomeServerData(ZalbeNixListener listener) {
        try {
            initPurseInfo();
            String cardAlias = EFPurseInfo.INSTANCE.getIdEpString();
            String curDate = mFormatter.format(new Date());
            JSONObject saveHomeData = mTransactor.getSaveHomeServerData(cardAlias, curDate);
            listener.onResult(9103, 0, saveHomeData.toString());
        } catch (NetworkException e) {
            listener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e) {
            // This server response code gets its own status, -40006, so the caller can tell it
            // apart from other failures, which use -1.
            if("CBMAA10019".equals(e.getResponseCode())) {
                listener.onResult(9103, -40006, e.getJson());
            } else {
                listener.onResult(9103, -1, e.getJson());
            }
        } catch (Exception e) {
            listener.onResult(9103, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_99009, Constant.ERROR_CBAPP_99009_MSG).getJson());
        }

    }

    public void getBusLineData(String lineKey, String linePtwIdx, ZalbeNixListener listener) {
        try {
            JSONObject rt = mTransactor.getBusLineData(lineKey, linePtwIdx);
            listener.onResult(9104, 0, rt.toString());
        } catch (NetworkException e) {
            listener.onResult(9104, -1, e.getJson());
        } catch (ZalbenixException e) {
            listener.onResult(9104, -1, e.getJson());
        } catch (Exception e) {
            listener.onResult(9104, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_99009, Constant.ERROR_CBAPP_99009_MSG).getJson());
        }
    }

    /**
     * 카드정보조회(NFC)
     *
     */

    public void getCardInfoNFC() {
        getCardInfoNFC(mZalbenixListener);
    }

    public void getCardInfoNFC(ZalbeNixListener listener) {
        try {
            // No NetworkException branch. Any failure other than ZalbenixException is reported as
            // 98001 under 2001.
            JSONObject rt = mTransactor.getZalbenixCardData();
            listener.onResult(2001, 0, rt.toString());
        } catch (ZalbenixException e) {
            listener.onResult(2001, -1, e.getJson());
        } catch (Exception e) {
            listener.onResult(2001, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_98001, Constant.ERROR_CBAPP_98001_MSG).getJson());
        }
    }

    /**
     * NFC 카드 업데이트
     *
     */

    public void getCardInfoNFCtest(String msg) {
        getCardInfoNFCtest(msg, mZalbenixListener);

    }
    /**
     * NFC 카드 업데이트
     *
     */

    public void getCardInfoNFCtest(String msg, ZalbeNixListener listener) {
        try {
            // Runs DexpUpdate but reports under 2001, the code used by getCardInfoNFC, not 9407 as
            // setDexpUpdateNFC does.
            JSONObject rt = mTransactor.DexpUpdate(msg);
            listener.onResult(2001, 0, rt.toString());
        } catch (ZalbenixException e) {
            listener.onResult(2001, -1, e.getJson());
        } catch (Exception e) {
            listener.onResult(2001, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_98001, Constant.ERROR_CBAPP_98001_MSG).getJson());
        }
    }

    /**
     * Every listed key must be present, or getString throws JSONException. In that case only a
     * stack trace is printed and mZalbenixListener is never called. This entry point always sends
     * isAirTicket = true.
     */
    public void setChargePaymentSavingCardForPlaCar(String json, String pin) {

        try {
            JSONObject obj = new JSONObject(json);

            setChargePaymentSavingCardForPlaCar(
                    obj.getString("chargRqstAmt"),    // 충전금액
                    obj.getString("chargFeeAmt"),    // 충전수수료
                    obj.getString("frgGprtpCd"),
                    obj.getString("chargSttAmt"),
                    obj.getString("mileageBfAmt"),    // 충전전 마일리지 잔액
                    obj.getString("mileageAmt"),    // 충전마일리지
                    obj.getString("mileageAfAmt"),    // 충전후 마일리지 잔액
                    obj.getString("mobSttMeanCd"),    // 수단구분값
                    obj.getString("etrChnlMchtNo"),    // 채널구분값
                    obj.getString("mchtNo"),    // 가맹점구분값
                    obj.getString("mobChargTrKndCd"),    // 거래구분값
                    obj.getString("cdcoKeyVl"),    // 코드값
                    obj.getString("autoChargAmt"),    // 자동충전금액
                    obj.getString("autoChargStgupAmt"),    // 자동충전기준금액
                    obj.getString("crdKnd"),    // 충전카드종류
                    obj.getString("rgsno"),
                    obj.getString("sttCrdPswd"),    // 카드비밀번호
                    obj.getString("sttCrdVldPrid"),    // 카드유효기간
                    obj.getString("crdtCrdno"),    // 카드번호
                    obj.getString("cavvRsltVl"),    // authResultCode
                    obj.getString("xidVl"),    // transactionId_XID
                    obj.getString("cvc2Vl"),    // cvc2값
                    obj.getString("otcNo"),    // 일회용카드번호
                    obj.getString("comSeq"),    // 거래번호
                    obj.getString("kypdEncYn"),    // Key Pad Encryption
                    obj.getString("stcoNm"),    // 카드사명
                    obj.getString("brthMd"),
                    obj.getString("plstCrdYn"),    // 플라스틱카드 등록여부
                    pin,
                    true,
                    mZalbenixListener
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setChargePaymentSavingCardForPlaCar(
            String chargRqstAmt,    // 충전금액
            String chargFeeAmt,    // 충전수수료
            String frgGprtpCd,
            String chargSttAmt,
            String mileageBfAmt,    // 충전전 마일리지 잔액
            String mileageAmt,    // 충전마일리지
            String mileageAfAmt,    // 충전후 마일리지 잔액
            String mobSttMeanCd,    // 수단구분값
            String etrChnlMchtNo,    // 채널구분값
            String mchtNo,    // 가맹점구분값
            String mobChargTrKndCd,    // 거래구분값
            String cdcoKeyVl,    // 코드값
            String autoChargAmt,    // 자동충전금액
            String autoChargStgupAmt,    // 자동충전기준금액
            String crdKnd,    // 충전카드종류
            String rgsno,
            String sttCrdPswd,    // 카드비밀번호
            String sttCrdVldPrid,    // 카드유효기간
            String crdtCrdno,    // 카드번호
            String cavvRsltVl,    // authResultCode
            String xidVl,    // transactionId_XID
            String cvc2Vl,    // cvc2값
            String otcNo,    // 일회용카드번호
            String comSeq,    // 거래번호
            String kypdEncYn,    // Key Pad Encryption
            String stcoNm,    // 카드사명
            String brthMd,
            String plstCrdYn    // 플라스틱카드 등록여부
    ) {
        // This entry point sends an empty pin and isAirTicket = false.
        setChargePaymentSavingCardForPlaCar
                (
                        chargRqstAmt,
                        chargFeeAmt,
                        frgGprtpCd,
                        chargSttAmt,
                        mileageBfAmt,
                        mileageAmt,
                        mileageAfAmt,
                        mobSttMeanCd,
                        etrChnlMchtNo,
                        mchtNo,
                        mobChargTrKndCd,
                        cdcoKeyVl,
                        autoChargAmt,
                        autoChargStgupAmt,
                        crdKnd,
                        rgsno,
                        sttCrdPswd,
                        sttCrdVldPrid,
                        crdtCrdno,
                        cavvRsltVl,
                        xidVl,
                        cvc2Vl,
                        otcNo,
                        comSeq,
                        kypdEncYn,
                        stcoNm,
                        brthMd,
                        plstCrdYn,
                        "",
                        false,
                        mZalbenixListener
                )
        ;
    }

    public void setChargePaymentSavingCardForPlaCar(
            String chargRqstAmt,    // 충전금액
            String chargFeeAmt,    // 충전수수료
            String frgGprtpCd,
            String chargSttAmt,
            String mileageBfAmt,    // 충전전 마일리지 잔액
            String mileageAmt,    // 충전마일리지
            String mileageAfAmt,    // 충전후 마일리지 잔액
            String mobSttMeanCd,    // 수단구분값
            String etrChnlMchtNo,    // 채널구분값
            String mchtNo,    // 가맹점구분값
            String mobChargTrKndCd,    // 거래구분값
            String cdcoKeyVl,    // 코드값
            String autoChargAmt,    // 자동충전금액
            String autoChargStgupAmt,    // 자동충전기준금액
            String crdKnd,    // 충전카드종류
            String rgsno,
            String sttCrdPswd,    // 카드비밀번호
            String sttCrdVldPrid,    // 카드유효기간
            String crdtCrdno,    // 카드번호
            String cavvRsltVl,    // authResultCode
            String xidVl,    // transactionId_XID
            String cvc2Vl,    // cvc2값
            String otcNo,    // 일회용카드번호
            String comSeq,    // 거래번호
            String kypdEncYn,    // Key Pad Encryption
            String stcoNm,    // 카드사명
            String brthMd,
            String plstCrdYn,    // 플라스틱카드 등록여부
            String pin,
            Boolean isAirTicket,
            ZalbeNixListener listener
    ) {
        try {
            JSONObject rt = mTransactor.setChargePaymentSavingCardForPlaCar(
                    chargRqstAmt,    // 충전금액
                    chargFeeAmt,    // 충전수수료
                    frgGprtpCd,
                    chargSttAmt,
                    mileageBfAmt,    // 충전전 마일리지 잔액
                    mileageAmt,    // 충전마일리지
                    mileageAfAmt,    // 충전후 마일리지 잔액
                    mobSttMeanCd,    // 수단구분값
                    etrChnlMchtNo,    // 채널구분값
                    mchtNo,    // 가맹점구분값
                    mobChargTrKndCd,    // 거래구분값
                    cdcoKeyVl,    // 코드값
                    autoChargAmt,    // 자동충전금액
                    autoChargStgupAmt,    // 자동충전기준금액
                    crdKnd,    // 충전카드종류
                    rgsno,
                    sttCrdPswd,    // 카드비밀번호
                    sttCrdVldPrid,    // 카드유효기간
                    crdtCrdno,    // 카드번호
                    cavvRsltVl,    // authResultCode
                    xidVl,    // transactionId_XID
                    cvc2Vl,    // cvc2값
                    otcNo,    // 일회용카드번호
                    comSeq,    // 거래번호
                    kypdEncYn,    // Key Pad Encryption
                    stcoNm,    // 카드사명
                    brthMd,
                    plstCrdYn,    // 플라스틱카드 등록여부
                    pin,
                    isAirTicket
            );
            listener.onResult(8003, 0, rt.toString());
        } catch (NetworkException e) {
            e.printStackTrace();
            listener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e) {
            e.printStackTrace();
            listener.onResult(8003, -1, e.getJson());
        } catch (Exception e) {
            e.printStackTrace();
            // Unexpected failures during charge payment are reported with ERROR_CE_010210, not the
            // generic 99009.
            listener.onResult(8003, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CE_010210, Constant.ERROR_CE_010210_MSG).getJson());
        }
    }

    /**
     * Any failure while parsing, including a missing key or an "isSuccess" value that org.json
     * cannot read as a boolean, is swallowed here with no callback.
     */
    public void requestUpdateChargeStateForPlaCar(String json, String pin) {

        try {
            JSONObject obj = new JSONObject(json);

            requestUpdateChargeStateForPlaCar(
                    obj.getString("chargMobTrNo"),
                    obj.getString("mobTrStsCd"),
                    obj.getString("chargRqstAmt"),
                    obj.getString("chargFeeAmt"),
                    obj.getString("chargSttAmt"),
                    obj.getString("mileageBfAmt"),
                    obj.getString("mileageAmt"),
                    obj.getString("mileageAfAmt"),
                    obj.getString("mobSttMeanCd"),
                    obj.getString("ctfctTyp"),
                    obj.getString("ctfctNoEnc"),
                    obj.getString("ortrId"),
                    obj.getString("etrChnlMchtNo"),
                    obj.getString("frgGprtpCd"),
                    obj.getString("plstCrdYn"),
                    pin,
                    obj.getBoolean("isSuccess"),
                    mZalbenixListener
            );
        } catch (Exception e) {

        }
    }

    public void requestUpdateChargeStateForPlaCar(
            String chargMobTrNo,
            String mobTrStsCd,
            String chargRqstAmt,
            String chargFeeAmt,
            String chargSttAmt,
            String mileageBfAmt,
            String mileageAmt,
            String mileageAfAmt,
            String mobSttMeanCd,
            String ctfctTyp,
            String ctfctNoEnc,
            String ortrId,
            String etrChnlMchtNo,
            String frgGprtpCd,
            String plstCrdYn,
            String pin,
            boolean isSuccess, // true: 성공 / false : 실패
            ZalbeNixListener listener
    ) {
        try {
            JSONObject rt = mTransactor.requestUpdateChargeStateForPlaCar(
                    chargMobTrNo,
                    mobTrStsCd,
                    chargRqstAmt,
                    chargFeeAmt,
                    chargSttAmt,
                    mileageBfAmt,
                    mileageAmt,
                    mileageAfAmt,
                    mobSttMeanCd,
                    ctfctTyp,
                    ctfctNoEnc,
                    ortrId,
                    etrChnlMchtNo,
                    frgGprtpCd,
                    plstCrdYn,
                    pin,
                    isSuccess
            );
            listener.onResult(3054, 0, rt.toString());
        } catch (NetworkException e) {
            listener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e) {
            listener.onResult(3054, -1, e.getJson());
        } catch (Exception e) {
            // The exception detail from Utility.addExcetionLog is appended to the error type, so
            // the payload carries the cause.
            listener.onResult(
                    3054,
                    -1,
                    new ZalbenixException(
                            Constant.ERROR_API + Utility.addExcetionLog(e),
                            Constant.ERROR_CBAPP_01060,
                            Constant.ERROR_CBAPP_01060_MSG
                    ).getJson()
            );
        }
    }

    /**
     * A missing key is only logged; the listener gets no result.
     */
    public void setChargeCancelForPlaCar(String json) {

        try {
            JSONObject obj = new JSONObject(json);

            setChargeCancelForPlaCar(
                    obj.getString("chargSttAmt"),
                    obj.getString("mobSttMeanCd"),
                    obj.getString("mchtNo"),
                    mZalbenixListener
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setChargeCancelForPlaCar(
            String chargSttAmt,
            String mobSttMeanCd,
            String mchtNo,
            ZalbeNixListener listener
    ) {
        try {
            JSONObject rt = mTransactor.setChargeCancelForPlaCar(chargSttAmt, mobSttMeanCd, mchtNo);
            listener.onResult(9411, 0, rt.toString());
        } catch (NetworkException e) {
            listener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e) {
            listener.onResult(9411, -1, e.getJson());
        } catch (Exception e) {
            listener.onResult(
                    9411,
                    -1,
                    new ZalbenixException(
                            Constant.ERROR_API + Utility.addExcetionLog(e),
                            Constant.ERROR_CBAPP_01060,
                            Constant.ERROR_CBAPP_01060_MSG
                    ).getJson()
            );
        }
    }

    /**
     * NFC 카드버전 갱신(NFC)
     *
     */
    public void setDexpUpdateNFC(String msg) {
        setDexpUpdateNFC(msg, mZalbenixListener);
    }

    /**
     * NFC 카드버전 갱신(NFC)
     *
     */

    public void setDexpUpdateNFC(String msg, ZalbeNixListener listener) {
        try {
            JSONObject rt = mTransactor.DexpUpdate(msg);
            listener.onResult(9407, 0, rt.toString());
        } catch (ZalbenixException e) {
            listener.onResult(9407, -1, e.getJson());
        } catch (Exception e) {
            listener.onResult(9407, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_98001, Constant.ERROR_CBAPP_98001_MSG).getJson());
        }
    }
    /**
     * 티켓정보 갱신
     */
    public void setTicketInfoUpdateNFC() {
        setTicketInfoUpdateNFC(mZalbenixListener);
    }

    /**
     * 티켓정보 갱신
     */
    public void setTicketInfoUpdateNFC(ZalbeNixListener listener) {
        try {
            // No result payload; success is signalled by status 0 with an empty string.
            mTransactor.ticketInfoUpdate();
            listener.onResult(9409, 0, "");
        } catch (ZalbenixException e) {
            listener.onResult(9409, -1, e.getJson());
        } catch (Exception e) {
            listener.onResult(9409, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_98001, Constant.ERROR_CBAPP_98001_MSG).getJson());
        }
    }

    /**
     * Hce사용 적립목록(NFC)
     *
     */

    public void getHceUseListNFC() {
        getHceUseListNFC(mZalbenixListener);
    }

    public void getHceUseListNFC(ZalbeNixListener listener) {
        try {
            JSONObject rt = mTransactor.getPurseData();
            listener.onResult(7036, 0, rt.toString());
        } catch (NetworkException e) {
            listener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e) {
            listener.onResult(7036, -1, e.getJson());
        } catch (Exception e) {
            listener.onResult(7036, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_98002, Constant.ERROR_CBAPP_98002_MSG).getJson());
        }
    }

    public void chipClose() {
        // Releases the chip; later chip operations through mChipManager come after this call.
        mChipManager.release();
    }

    /**
     * Buckets an age by decade: below 20 gives 1, 20–29 gives 2, up to 70–79 gives 7. For example,
     * 35 gives 3. Negative values give 1. 80 and above give 9, not 8.
     */
    private int convertAge(int value) {
        if (value < 20) {
            return 1;
        } else if (value < 30) {
            return 2;
        } else if (value < 40) {
            return 3;
        } else if (value < 50) {
            return 4;
        } else if (value < 60) {
            return 5;
        } else if (value < 70) {
            return 6;
        } else if (value < 80) {
            return 7;
        } else {
            return 9;
        }
    }

}

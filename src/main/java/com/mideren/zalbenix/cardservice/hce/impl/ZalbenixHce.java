/*
 * Implements the card-service entry points on top of shared static settings. initialize stores the
 * partner key and pay method in Common, picks server addresses and a port by server type, and
 * records these choices in LocalPreference. It then sets up the network layer, the local database
 * and the transactor that the other methods rely on. Each status or registration method calls the
 * transactor, maps its return value or exception to a result code and status, and reports them to
 * a ZalbeNixListener: either the one stored by setOnZalbenixListener or one passed in.
 * setOnZalbenixListener and initialize must therefore run before any other call, and terminate
 * closes the database that initialize opened.
 */
package com.mideren.zalbenix.cardservice.hce.impl;

import android.content.Context;

import com.mideren.zalbenix.cardservice.hce.ZalbenixException;
import com.mideren.zalbenix.cardservice.hce.ZalbenixHceInterface;
import com.mideren.zalbenix.cardservice.hce.NetworkException;
import com.mideren.zalbenix.cardservice.hce.common.ZalbeNixListener;
import com.mideren.zalbenix.cardservice.hce.common.Common;
import com.mideren.zalbenix.cardservice.hce.common.Constant;
import com.mideren.zalbenix.cardservice.hce.data.EFPurseInfo;
import com.mideren.zalbenix.cardservice.hce.db.SQLiteHandler;
import com.mideren.zalbenix.cardservice.hce.network.ZalbenixHceTransactor;
import com.mideren.zalbenix.cardservice.hce.network.ZalbenixNetwork;
import com.mideren.zalbenix.cardservice.util.DebugLog;
import com.mideren.zalbenix.cardservice.util.LocalPreference;
import com.mideren.zalbenix.cardservice.util.StringUtil;
import com.mideren.zalbenix.cardservice.util.Utility;

import org.json.JSONObject;

/**
 * HCE 연동 인터페이스 구현 클래스
 */
public class ZalbenixHce extends ZalbenixHceInterface {
    /**
     * Passed as serverType to initialize. Only SERVER_TEST selects the development branch, and any
     * value other than SERVER_REAL in the other branch counts as staging: an unknown value such as
     * 5 gets port 60150 and server type "S".
     */
    public static final int SERVER_REAL = 0;
    public static final int SERVER_STAGING = 1;
    public static final int SERVER_TEST = 2;

    @Override
    public void initialize(Context context, String affiliatesKey, String payMethodCode, int serverType, boolean debug) {
        // Kept for later calls: the getIssuedStatus variants use it to reopen the database and
        // read LocalPreference.
        mContext = context;

        // flags
        DebugLog.LOG_VIEW = debug;

        Common.AFFILIATES_KEY = affiliatesKey;
        Common.PAY_METHOD_CODE = payMethodCode;

        Common.AFFILIATES_REASON_CODE = "00";

        // True for SERVER_REAL, SERVER_STAGING and any value except 2, so for example 0 leads to
        // port 50070 below.
        Common.CB_API_IS_REAL_SERVER = serverType != SERVER_TEST;

        // init network
        ZalbenixNetwork.INSTANCE.init(context);
        SQLiteHandler.INSTANCE.openSQLite(context);
        // Built after the network layer is initialised. Every status and registration method sends
        // its requests through this transactor.
        mTransactor = new ZalbenixHceTransactor(context);

        // 서버 타입에 따른 서버 주소 설정
        if (Common.CB_API_IS_REAL_SERVER) {
            Common.SERVER_IP = "https://hce.payment.example";
            Common.DEV_SERVER_WEB = "https://mob.payment.example";
            // Within the real-server branch, only 0 gets port 50070 and "R"; every other value
            // gets 60150 and "S".
            if(serverType == SERVER_REAL) {
                Common.SERVER_PORT = 50070;
                LocalPreference.setServerType(context, "R");
            } else {
                Common.SERVER_PORT = 60150;
                LocalPreference.setServerType(context, "S");
            }
        } else {
            Common.SERVER_IP = "https://dev-hce.payment.example";
            Common.SERVER_PORT = 443;
            Common.DEV_SERVER_WEB = "https://dev-mob.payment.example";
            LocalPreference.setServerType(context, "D");
        }
        // The comparisons are called on the literals, so a null affiliatesKey does not throw and
        // falls to "e". Only the two listed keys give "b".
        if(
                "1022191030".equals(affiliatesKey)||
                        "1022178592".equals(affiliatesKey))
        {
            LocalPreference.setTelecom(context, "b");
        }else{
            LocalPreference.setTelecom(context, "e");
        }
        LocalPreference.setLocalMchtNo(context, affiliatesKey);
        // Waits once for 200 ms when no device id is stored yet. It does not check again
        // afterwards, so the id can still be empty when initialize returns.
        if(StringUtil.isEmpty(LocalPreference.getDeviceUniqueId(mContext))) {
            try { Thread.sleep(200); } catch (InterruptedException ignore) { }
        }

        // The listener is called synchronously here, so set it with setOnZalbenixListener before
        // calling initialize.
        mZalbenixListener.onResult(1000, 0, "");
    }

    @Override
    public void terminate() {
        // Closes the database opened in initialize. The getIssuedStatus variants reopen it
        // themselves on their local-check path.
        SQLiteHandler.INSTANCE.closeSQLite();
    }

    @Override
    public void getIssuedStatus() {
        getIssuedStatus(mZalbenixListener);
    }

    @Override
    public void getIssuedStatus(ZalbeNixListener mZalbenixListener) {
        // Uses card type "2" and the literal "00" as pay method, not the payMethodCode given to
        // initialize.
        getIssuedStatus("2", Common.AFFILIATES_KEY, "00", mZalbenixListener);
    }

    @Override
    public void getIssuedStatusInapp() {
        getIssuedStatusInapp(mZalbenixListener);
    }

    @Override
    public void getIssuedStatusInapp(final ZalbeNixListener mZalbenixListener) {

        JSONObject jsonObject = null;
        try {

            // A network failure reports 1300 and any other failure 6002. Both return before the
            // status checks, so no 1100 callback follows them.
            jsonObject = mTransactor.isProvision(Common.AFFILIATES_KEY);
            // A successful call reports twice to the listener: first 6002 with status 0 and the
            // raw JSON, then a 1100 result from the block below.
            mZalbenixListener.onResult(6002, 0, jsonObject.toString());

        } catch (NetworkException e) {
            mZalbenixListener.onResult(1300, -1, e.getJson());
            return;
        } catch (ZalbenixException e) {
            mZalbenixListener.onResult(6002, -1, e.getJson());
            return;
        } catch (Exception e) {
            mZalbenixListener.onResult(6002, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e),
                    Constant.ERROR_CBAPP_04008, Constant.ERROR_CBAPP_04008_MSG).getJson());
            return;
        }

        try {
            // optInt yields 0 when the key is missing, which falls to the last branch and reports
            // -1 with error 00014.
            int status_provision = jsonObject.optInt("status_provision");
            if (status_provision == -4) { //약관동의
                //로컬 DB openSQLite
                SQLiteHandler.INSTANCE.openSQLite(mContext);
                // Both reads run before the checks below, which choose in priority order: 4101
                // when the issue status is "N", 4107 when there is no FCI, otherwise 4102.
                SQLiteHandler.INSTANCE.getPurseInfo();
                SQLiteHandler.INSTANCE.getTicketInfo();
                // The comparison ignores case, so a stored "n" also requests card issue.
                if (LocalPreference.getIsuStsYn(mContext).equalsIgnoreCase("N")) {
                    mZalbenixListener.onResult(1100, 4101, "카드 발급 요청");
                    return;
                }
                if (!EFPurseInfo.INSTANCE.hasFCI()) {
                    mZalbenixListener.onResult(1100, 4107, "전체동기화 요청");
                    return;
                }
                mZalbenixListener.onResult(1100, 4102, "유저 정보 요청");
            } else if (status_provision == -3) {  //약관 미동의
                mZalbenixListener.onResult(1100, -3, "약관 미 동의 상태");
            } else {
                mZalbenixListener.onResult(1100, -1, new ZalbenixException(Constant.ERROR_API,
                        Constant.ERROR_CBAPP_00014, Constant.ERROR_CBAPP_00014_MSG).getJson());
            }
        } catch (Exception e) {
            mZalbenixListener.onResult(1100, -1, new ZalbenixException(Constant.ERROR_TEL + Utility.addExcetionLog(e),
                    Constant.ERROR_CBAPP_00014, Constant.ERROR_CBAPP_00014_MSG).getJson());
        }
    }

    @Override
    public void getIssuedStatus(String cardTypeCode, String affiliatesKey, String payMethodCode) {
        getIssuedStatus(cardTypeCode, affiliatesKey, payMethodCode, mZalbenixListener);
    }

    @Override
    public void getIssuedStatus(String cardTypeCode, String affiliatesKey, String payMethodCode, final ZalbeNixListener mZalbenixListener) {
        try {

            // Both -4 and -6 go through the same local checks, so -6 is only reported once issue
            // status and FCI pass. For example, -6 with issue status "N" reports 4101, not -6.
            int provision_result = mTransactor.isProvision(cardTypeCode, affiliatesKey, payMethodCode);
            if (provision_result == -4 || provision_result == -6) {

                //로컬 DB openSQLite
                SQLiteHandler.INSTANCE.openSQLite(mContext);
                SQLiteHandler.INSTANCE.getPurseInfo();

                if (LocalPreference.getIsuStsYn(mContext).equalsIgnoreCase("N")) {
                    mZalbenixListener.onResult(1100, 4101, "카드 발급 요청이 필요합니다.");
                    return;
                }

                if (!EFPurseInfo.INSTANCE.hasFCI()) {
                    mZalbenixListener.onResult(1100, 4107, "전체동기화 요청이 필요합니다.");
                    return;

                }

                if (provision_result == -6) {
                    mZalbenixListener.onResult(1100, -6, mTransactor.getStpl().toString());
                    return;
                } else {
                    mZalbenixListener.onResult(1100, 4102, "사용자정보 요청 필요합니다.");
                    return;
                }

            } else if (provision_result == -3) {  //약관 미동의
                // For -3 the listener gets a JSON string holding the new-agreement flag and the
                // terms code taken from the transactor.
                JSONObject mJsonObject = new JSONObject();
                mJsonObject.put("신규동의필요여부", mTransactor.getNewAgreeYn());
                mJsonObject.put("약관코드", mTransactor.getStlpCd());
                mZalbenixListener.onResult(1100, -3, mJsonObject.toString());

            } else {
                // Any other code, for example 0 or -5, reports -1 with error 00014.
                mZalbenixListener.onResult(1100, -1, new ZalbenixException(Constant.ERROR_API,
                        Constant.ERROR_CBAPP_00014, Constant.ERROR_CBAPP_00014_MSG).getJson());
            }
        } catch (NetworkException e) {
            // Every method here reports network failures under 1300, whatever code it uses for its
            // normal result.
            mZalbenixListener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e) {
            mZalbenixListener.onResult(1100, -1, e.getJson());
        } catch (Exception e) {
            mZalbenixListener.onResult(1100, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e),
                    Constant.ERROR_CBAPP_04008, Constant.ERROR_CBAPP_04008_MSG).getJson());
        }
    }

    @Override
    public void registerPerso() {
        registerPerso(mZalbenixListener);
    }

    @Override
    public void registerPerso(final ZalbeNixListener mZalbenixListener) {
        try {
            // Status 0 reports success, -3 gets its own message, and any other value is sent as
            // bare text: -2 becomes "-2".
            int status = mTransactor.requestOTA("00");
            if (status == 0) {
                mZalbenixListener.onResult(1103, 0, "캐시비 카드 발급이 정상처리 되었습니다.");

            } else if (status == -3) {
                mZalbenixListener.onResult(1103, -1, "약관미동의 : " + status);
            } else {
                mZalbenixListener.onResult(1103, -1, "" + status);
            }

        } catch (NetworkException e) {
            mZalbenixListener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e) {
            mZalbenixListener.onResult(1103, -1, e.getJson());
        } catch (Exception e) {
            mZalbenixListener.onResult(1103, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e),
                    Constant.ERROR_CBAPP_00014, Constant.ERROR_CBAPP_00014_MSG).getJson());
        }
    }

    @Override
    public void setOnZalbenixListener(ZalbeNixListener listener) {
        // The listener stored here serves the overloads without a listener argument and the final
        // callback of initialize.
        mZalbenixListener = listener;
    }

}

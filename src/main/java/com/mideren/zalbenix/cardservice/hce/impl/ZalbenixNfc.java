/*
 * Wraps a transactor and chip manager behind the HCE interface and turns every outcome into a
 * listener callback of result code, status and message. initialize must run first: it fills the
 * static Common settings and local preferences, opens the SQLite handler, and builds the chip
 * manager and then the transactor, which later calls use through shared fields. Each status query
 * asks the transactor whether the card is provisioned. For status -4 it then reads local purse
 * data and preferences to choose the next step. Overloads without a listener forward to the one
 * stored by setOnZalbenixListener, and terminate closes the database.
 */
package com.mideren.zalbenix.cardservice.hce.impl;

import android.content.Context;

import com.zalbenix.chipmanager.ChipManager;
import com.mideren.zalbenix.cardservice.hce.ZalbenixException;
import com.mideren.zalbenix.cardservice.hce.ZalbenixHceInterface;
import com.mideren.zalbenix.cardservice.hce.NetworkException;
import com.mideren.zalbenix.cardservice.hce.common.ZalbeNixListener;
import com.mideren.zalbenix.cardservice.hce.common.Common;
import com.mideren.zalbenix.cardservice.hce.common.Constant;
import com.mideren.zalbenix.cardservice.hce.data.EFPurseInfo;
import com.mideren.zalbenix.cardservice.hce.db.SQLiteHandler;
import com.mideren.zalbenix.cardservice.hce.network.ZalbenixNetwork;
import com.mideren.zalbenix.cardservice.hce.network.ZalbenixNfcTransactor;
import com.mideren.zalbenix.cardservice.util.DebugLog;
import com.mideren.zalbenix.cardservice.util.LocalPreference;
import com.mideren.zalbenix.cardservice.util.StringUtil;
import com.mideren.zalbenix.cardservice.util.Utility;

import org.json.JSONObject;

/**
 * Card-service entry point that sets up global configuration, the chip manager and the transactor,
 * then reports every result through a ZalbeNixListener.
 */
public class ZalbenixNfc extends ZalbenixHceInterface {
    /**
     * Server modes for initialize. Only SERVER_TEST selects the dev hosts; every other value,
     * unknown ones included, counts as a real server.
     */
    public static final int SERVER_REAL = 0;
    public static final int SERVER_STAGING = 1;
    public static final int SERVER_TEST = 2;

    @Override
    public void initialize(Context context, String affiliateNumber, String affiliateName , int serverMode, boolean debuggable) {
        mContext = context;

        DebugLog.LOG_VIEW = debuggable;

        Common.AFFILIATES_KEY = affiliateNumber;
        Common.PAY_METHOD_CODE = affiliateName;
        Common.AFFILIATES_REASON_CODE = "00";

        Common.CB_API_IS_REAL_SERVER = serverMode != SERVER_TEST;

        ZalbenixNetwork.INSTANCE.init(mContext);

        SQLiteHandler.INSTANCE.openSQLite(mContext);

        // The chip manager has to exist before the transactor, which is given it. Both are also
        // handed this instance.
        mChipManager = new ChipManager(mContext, ZalbenixNfc.this, "D4100000140001", "");
        mTransactor = new ZalbenixNfcTransactor(mContext, mChipManager, ZalbenixNfc.this);

        // Example: SERVER_STAGING (1) is not SERVER_TEST, so it takes this branch and then the
        // else below, giving port 60150 and server type S.
        if (Common.CB_API_IS_REAL_SERVER) {
            Common.SERVER_IP = "https://hce.payment.example";
            Common.DEV_SERVER_WEB = "https://mob.payment.example";
            // any mode other than real or test uses the staging port
            if (serverMode == SERVER_REAL) {
                Common.SERVER_PORT = 50070;
                LocalPreference.setServerType(mContext, "R");
            } else {
                Common.SERVER_PORT = 60150;
                LocalPreference.setServerType(mContext, "S");
            }
        } else {
            Common.SERVER_IP = "https://dev-hce.payment.example";
            Common.SERVER_PORT = 443;
            Common.DEV_SERVER_WEB = "https://dev-mob.payment.example";
            LocalPreference.setServerType(mContext, "D");
        }

        LocalPreference.setTelecom(mContext, "b");
        LocalPreference.setLocalMchtNo(mContext, affiliateNumber);

        // When no device id is stored yet, this waits 200 ms once before reporting. The id is not
        // read again afterwards.
        if (StringUtil.isEmpty(LocalPreference.getDeviceUniqueId(mContext))) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
            }
        }

        // Success is reported unconditionally. Because of this, setOnZalbenixListener must be
        // called before initialize.
        mZalbenixListener.onResult(1000, 0, "");
    }

    @Override
    public void terminate() {
        // Closes the database that initialize opened. The status queries reopen it through the
        // same singleton.
        SQLiteHandler.INSTANCE.closeSQLite();
    }

    @Override
    public void getIssuedStatus() {
        getIssuedStatus(mZalbenixListener);
    }

    @Override
    public void getIssuedStatus(ZalbeNixListener listener) {
        // Uses defaults: holder type 2, the affiliate key saved by initialize, and 00 as the third
        // argument.
        getIssuedStatus("2", Common.AFFILIATES_KEY, "00", listener);
    }

    @Override
    public void getIssuedStatusInapp() {
        getIssuedStatusInapp(mZalbenixListener);
    }

    @Override
    public void getIssuedStatusInapp(ZalbeNixListener listener) {

        JSONObject jsonObject = null;
        /* 필수 변수세팅 */
        SQLiteHandler sqLite = null;
        // On success the listener is called twice: first with 6002 and the raw provisioning JSON,
        // then with 1100 and the decision below. Any failure in this block returns after a single
        // callback.
        try {
            jsonObject = mTransactor.isProvision(Common.AFFILIATES_KEY);
            listener.onResult(6002, 0, jsonObject.toString());
        } catch (NetworkException e) {
            listener.onResult(1300, -1, e.getJson());
            return;

        } catch (ZalbenixException e) {
            listener.onResult(6002, -1, e.getJson());
            return;
        } catch (Exception e) {
            listener.onResult(6002, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_04008, Constant.ERROR_CBAPP_04008_MSG).getJson());
            return;
        }

        try {
            // optInt yields 0 when status_provision is absent or not numeric, and 0 falls through
            // to the generic 00014 error.
            int status = jsonObject.optInt("status_provision");

            if (status == -4) {
                sqLite = SQLiteHandler.INSTANCE;
                sqLite.openSQLite(mContext);

                sqLite.getPurseInfo();
                // Only this in-app variant also loads ticket info, alongside the purse info that
                // the three-argument query reads.
                sqLite.getTicketInfo();

                // The issuance flag is tested before FCI presence. An unissued card (flag N, any
                // case) reports 4101 even without FCI. 4107 means the flag is not N but FCI is
                // missing, and 4102 means both are present.
                if (LocalPreference.getIsuStsYn(mContext).equalsIgnoreCase("N")) {
                    listener.onResult(1100, 4101, "카드 발급 요청");
                } else if (!EFPurseInfo.INSTANCE.hasFCI()) {
                    listener.onResult(1100, 4107, "전체동기화 요청");
                } else {
                    listener.onResult(1100, 4102, "유저 정보 요청");
                }
            } else if (status == -3) {

                listener.onResult(1100, -3, "약관 미 동의 상태");

            } else {
                listener.onResult(1100, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_00014, Constant.ERROR_CBAPP_00014_MSG).getJson());
            }

        } catch (Exception e) {
            // Any failure while reading the JSON or local data is reported under 1100 with
            // ERROR_CBAPP_00014.
            listener.onResult(1100, -1, new ZalbenixException(Constant.ERROR_TEL + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_00014, Constant.ERROR_CBAPP_00014_MSG).getJson());
        }

    }

    @Override
    public void getIssuedStatus(String holderType, String paymentCompany, String nfcName) {
        getIssuedStatus(holderType, paymentCompany, nfcName, mZalbenixListener);
    }

    @Override
    public void getIssuedStatus(String holderType, String paymentCompany, String nfcName, ZalbeNixListener listener) {
        /* 필수 변수세팅 */
        SQLiteHandler sqLite = null;
        try {
            // Here the transactor returns the status as an int, so unlike the in-app variant only
            // one callback is made.
            int status = mTransactor.isProvision(holderType, paymentCompany, nfcName);
            if (status == -4) {
                sqLite = SQLiteHandler.INSTANCE;
                sqLite.openSQLite(mContext);

                // getPurseInfo is called ahead of the hasFCI check below, and the database is
                // reopened first in case terminate closed it.
                sqLite.getPurseInfo();

                if (LocalPreference.getIsuStsYn(mContext).equalsIgnoreCase("N")) {
                    listener.onResult(1100, 4101, "카드 발급 요청이 필요합니다.");
                } else if (!EFPurseInfo.INSTANCE.hasFCI()) {
                    listener.onResult(1100, 4107, "전체동기화 요청이 필요합니다.");
                } else {
                    listener.onResult(1100, 4102, "사용자정보 요청 필요합니다.");
                }
            } else if (status == -3) {

                // For -3 the message is a JSON object with two fields read from the transactor
                // after isProvision, not plain text as in the in-app variant.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("신규동의필요여부", mTransactor.getNewAgreeYn());
                jsonObject.put("약관코드", mTransactor.getStlpCd());

                listener.onResult(1100, -3, jsonObject.toString());
            } else {
                listener.onResult(1100, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_00014, Constant.ERROR_CBAPP_00014_MSG).getJson());
            }
        } catch (NetworkException e) {
            // Network failures report code 1300 rather than 1100, the same split used by the
            // in-app query and registerPerso.
            listener.onResult(1300, -1, e.getJson());

        } catch (ZalbenixException e) {
            listener.onResult(1100, -1, e.getJson());
        }  catch (Exception e) {
            listener.onResult(1100, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_04008, Constant.ERROR_CBAPP_04008_MSG).getJson());
        }

    }

    @Override
    public void registerPerso() {
        registerPerso(mZalbenixListener);
    }

    @Override
    public void registerPerso(ZalbeNixListener listener) {
        try {
            // requestOTA's status is mapped as follows: 0 is success, -3 gives a terms message
            // with the status appended, and any other value is sent back as its decimal text, so
            // -7 becomes "-7".
            int status = mTransactor.requestOTA("00");

            if (status == 0) {
                listener.onResult(1103, 0, "샘플페이 카드 발급이 정상처리 되었습니다.");
            } else if (status == -3) {
                listener.onResult(1103, -1, "약관미동의 : " + status);
            } else {
                listener.onResult(1103, -1, "" + status);
            }

        } catch (NetworkException e) {
            listener.onResult(1300, -1, e.getJson());

        } catch (ZalbenixException e) {
            listener.onResult(1103, -1, e.getJson());
        } catch (Exception e) {
            // Unexpected exceptions are wrapped as ERROR_CBAPP_00014 with the exception log
            // appended to ERROR_API. The status queries use 04008 for the same case.
            listener.onResult(1103, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_00014, Constant.ERROR_CBAPP_00014_MSG).getJson());
        }

    }

    @Override
    public void setOnZalbenixListener(ZalbeNixListener zalbenixListener) {
        // Replaces the listener used by every overload without a listener argument. initialize
        // reports through it too, so it must be set beforehand.
        mZalbenixListener = zalbenixListener;
    }

}

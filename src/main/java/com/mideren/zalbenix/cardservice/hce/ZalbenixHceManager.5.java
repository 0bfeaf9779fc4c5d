package com.mideren.zalbenix.cardservice.hce;

import android.content.Context;

import com.mideren.zalbenix.cardservice.hce.common.ZalbeNixListener;
import com.mideren.zalbenix.cardservice.hce.common.Common;
import com.mideren.zalbenix.cardservice.hce.common.Constant;
import com.mideren.zalbenix.cardservice.hce.controller.SessionController;
import com.mideren.zalbenix.cardservice.hce.data.DataPurse;
import com.mideren.zalbenix.cardservice.hce.data.DataSessionKey;
import com.mideren.zalbenix.cardservice.hce.data.EBSessionKey;
import com.mideren.zalbenix.cardservice.hce.data.EFPurse;
import com.mideren.zalbenix.cardservice.hce.data.EFPurseInfo;
import com.mideren.zalbenix.cardservice.hce.db.SQLiteHandler;
import com.mideren.zalbenix.cardservice.hce.network.ZalbenixHceTransactor;
import com.mideren.zalbenix.cardservice.util.LocalPreference;
import com.mideren.zalbenix.cardservice.util.NumberUtil;
import com.mideren.zalbenix.cardservice.util.StringUtil;
import com.mideren.zalbenix.cardservice.util.Utility;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Entry point for the gift, refund, supplementary-registration and postpaid-release requests.
 * Every public method reports through ZalbeNixListener.onResult as (operation code, 0 on success or
 * -1 on failure, JSON or message). NetworkException is always reported under code 1300 whatever
 * the operation, so callers must handle 1300 apart from the per-operation codes.
 */
public class ZalbenixHceManager {

    protected Context mContext;
    protected ZalbenixHceTransactor mTransactor;
    protected ZalbeNixListener mZalbenixListener;


    /* 기프트 */
    public void requestGift(String cardMakerId, String cardNum, String inputContactNumber, String gbCode, ZalbeNixListener listener)
    {
        // Called before the try, so an exception while loading purse info reaches the caller
        // instead of the listener.
        initPurseInfo();
        try
        {
            EFPurseInfo pi = EFPurseInfo.INSTANCE;
            String deviceId = pi.getIdEpString();

            String phoneNumber = Utility.getPhoneNumber(mContext);

            // The device's own phone number is sent alongside the contact number the user typed.
            JSONObject rc = mTransactor.requestGift(deviceId, cardMakerId, cardNum, phoneNumber, inputContactNumber, gbCode);

            String reuslt = rc.toString();
            listener.onResult(4011, 0, reuslt);
        }
        catch (NetworkException ne)
        {
            // Network failures share code 1300 in every method, not the operation's own code.
            listener.onResult(1300, -1, ne.getJson());
        }
        catch (ZalbenixException ce)
        {
            listener.onResult(4011, -1, ce.getJson());
        }
        catch (Exception e)
        {
            // Any other exception is replaced by a fixed error, so its original message is not
            // passed on.
            listener.onResult(4011, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_02010, Constant.ERROR_CBAPP_02010_MSG).getJson());
        }
    }

    public void isRefundable()
    {

        isRefundable(mZalbenixListener);
    }

    public void isRefundable(ZalbeNixListener listener)
    {
        try
        {
            // [1] 환불 가능 금액 조회
            //
            JSONObject possibleObj = requestGiftRefundPossibleAmt();

            //
            // [2] 환불 가능 이력 조회
            //
            EFPurseInfo pi = EFPurseInfo.INSTANCE;
            String deviceId = pi.getIdEpString();

            String possibleAmount = possibleObj.optString("rpmPsbAmt");
            String importpossibleAmount = possibleObj.optString("rpmImpAmt");
            String refundable = possibleObj.optString("rpmPsbYn");
            String refundableStatusCode = "";
            String refundRequestDate = "";
            int refundRequestAmount = 0;

            // History is fetched only when the server says Y. A server N is returned as is, with
            // empty status code, empty date and amount 0.
            if("Y".equals(refundable))
            {
                JSONObject refundableHistoryObj = mTransactor.requestRefundableHistory(deviceId);
                int historyItemCount = refundableHistoryObj.optInt("rcdNo");
                if(historyItemCount > 0)
                {
                    JSONArray dataArray = refundableHistoryObj.optJSONArray("list");
                    // Stops at the first record whose status code is in the blocking list. That
                    // record's code, start date and requested amount are the ones reported.
                    for(int i = 0; dataArray != null && i < dataArray.length(); i++)
                    {
                        JSONObject historyItem = dataArray.optJSONObject(i);
                        // 이 상태코드가 있으면 환불 불가
                        switch(historyItem.optString("rpmStsCd"))
                        {
                            case "03":
                            case "08":
                            case "10":
                            case "11":
                            case "20":
                            case "21":
                                refundableStatusCode = historyItem.optString("rpmStsCd");
                                refundRequestDate = historyItem.optString("trStrtDt");
                                refundRequestAmount = historyItem.optInt("rpmRqstAmt");
                                refundable = "N";
                                break;
                            default:
                                break;
                        }

                        if("N".equals(refundable)) break;
                    }
                }
            }

            JSONObject resultObj = new JSONObject();

            resultObj.put("환불가능여부", refundable);
            resultObj.put("환불가능금액", possibleAmount);
            resultObj.put("환불불가능금액", importpossibleAmount);
            // The fee is fixed at 500 here and in setRefund. For rpmPsbAmt 3000 this reports 2500.
            // setRefund rejects amounts of 500 or less, but this query does not, so 300 is
            // reported as -200.
            resultObj.put("환불수수료", "500");
            resultObj.put("환불받을금액", String.valueOf(NumberUtil.parseInt(possibleAmount) - 500));
            resultObj.put("환불불가상태코드", refundableStatusCode);
            resultObj.put("환불신청일", refundRequestDate);
            resultObj.put("환불신청금액", refundRequestAmount);

            listener.onResult(2002, 0, resultObj.toString());
        }
        catch (NetworkException ne)
        {
            listener.onResult(1300, -1, ne.getJson());
        }
        catch (ZalbenixException ce)
        {
            listener.onResult(2002, -1, ce.getJson());
        }
        catch (Exception e)
        {
            listener.onResult(2002, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_00020, Constant.ERROR_CBAPP_00020_MSG).getJson());
        }
    }

    public void requestGiftPossibleAmt()
    {
        requestGiftPossibleAmt(mZalbenixListener);
    }

    private JSONObject requestGiftRefundPossibleAmt() throws NetworkException, ZalbenixException, Exception
    {
        // Purse info and purse records must be loaded first, because the card id, balance and
        // records below are read from them.
        initPurseInfoAndPurseData();

        EFPurseInfo pi = EFPurseInfo.INSTANCE;
        EFPurse pu = EFPurse.INSTANCE;

        String cardMakerId = pi.getIdEpString();
        // Record 0 supplies the current balance, which is sent as the amount limit.
        DataPurse epd = pu.read(0);

        List<DataPurse> recordList = pu.readAll(5);

        // The count sent is the size of the list actually returned by readAll(5), so it always
        // matches the entries in dealInfoListArray.
        int refundSessionCountInt = recordList.size();
        int refundAmountLimitInt = epd.getBalEpInt();

        JSONArray dealInfoListArray = new JSONArray();

        // Each record becomes one entry, with numeric fields sent as decimal strings, e.g. amount
        // 1000 becomes "1000".
        for(DataPurse record : recordList)
        {
            JSONObject indexObj = new JSONObject();

            indexObj.put("trfTrTypCd", record.getTagString());
            indexObj.put("trseq", String.valueOf(record.getNtEpInt()));
            indexObj.put("trAmt", String.valueOf(record.getAmountInt()));
            indexObj.put("samSeq", record.getNtSamString());
            indexObj.put("samId", record.getIdSamString());
            indexObj.put("mobPdpmCd", record.getMobPdpmCd());
            indexObj.put("ppmtpBam", String.valueOf(record.getBalPreInt()));
            indexObj.put("dpmtpBam", String.valueOf(record.getBalPostInt()));
            indexObj.put("trDtti", record.getWdate());


            dealInfoListArray.put(indexObj);
        }

        return mTransactor.requestGiftPossibleAmt(cardMakerId, refundSessionCountInt, refundAmountLimitInt, dealInfoListArray);

    }

    public void requestGiftPossibleAmt(ZalbeNixListener listener)
    {
        initPurseInfoAndPurseData();
        try
        {
            JSONObject rc = requestGiftRefundPossibleAmt();

            String reuslt = rc.toString();
            listener.onResult(5006, 0, reuslt);
        }
        catch (NetworkException ne)
        {
            listener.onResult(1300, -1, ne.getJson());
        }
        catch (ZalbenixException ce)
        {
            listener.onResult(5006, -1, ce.getJson());
        }
        catch (Exception e)
        {
            listener.onResult(5006, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_03009, Constant.ERROR_CBAPP_03009_MSG).getJson());
        }
    }

    public void requestGiftCancel(String requestCardMakerId, String requestCardSN)
    {
        requestGiftCancel(requestCardMakerId, requestCardSN, mZalbenixListener);
    }

    public void requestGiftCancel(String requestCardMakerId, String requestCardSN, ZalbeNixListener listener)
    {
        initPurseInfo();
        try
        {
            EFPurseInfo pi = EFPurseInfo.INSTANCE;
            String deviceId = pi.getIdEpString();

            JSONObject rc = mTransactor.requestGiftCancel(deviceId, requestCardMakerId, requestCardSN);

            // The server response is stored as purse data before session keys are tidied. A
            // failure in either step still reports -1, although the cancel request has already
            // been sent.
            SQLiteHandler sqliteHandler = SQLiteHandler.INSTANCE;
            sqliteHandler.insertPurseData(mContext, rc);

            optimizeSessionKey();


            String reuslt = rc.toString();
            listener.onResult(4010, 0, reuslt);
        }
        catch (NetworkException ne )
        {
            listener.onResult(1300, -1, ne.getJson());
        }
        catch (ZalbenixException ce)
        {
            listener.onResult(4010, -1, ce.getJson());
        }
        catch (Exception e)
        {
            listener.onResult(4010, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_02016, Constant.ERROR_CBAPP_02016_MSG).getJson());
        }
    }

    public void requestRejectGiftInZalbenix(String giftCardMakerId, String giftCardSN)
    {
        requestRejectGiftInZalbenix(giftCardMakerId, giftCardSN, mZalbenixListener);
    }

    public void requestRejectGiftInZalbenix(String giftCardMakerId, String giftCardSN, ZalbeNixListener listener)
    {
        initPurseInfo();
        try
        {
            EFPurseInfo pi = EFPurseInfo.INSTANCE;
            String deviceId = pi.getIdEpString();

            JSONObject rc = mTransactor.requestRejectGiftInZalbenix(deviceId, giftCardMakerId, giftCardSN);

            String reuslt = rc.toString();
            listener.onResult(4009, 0, reuslt);
        }
        catch (NetworkException ne)
        {
            listener.onResult(1300, -1, ne.getJson());
        }
        catch (ZalbenixException ce)
        {
            listener.onResult(4009, -1, ce.getJson());
        }
        catch (Exception e)
        {
            listener.onResult(4009, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_02016, Constant.ERROR_CBAPP_02016_MSG).getJson());
        }
    }

    public void setRegisterSupplementary(String cardMakerId, String cardNum, String remainAmount, String changeCbType, String accountNo, String accountBankNo, String accountHostName, String accountHostNumber, String accountBirthDay, String relation)
    {
        setRegisterSupplementary(cardMakerId, cardNum, remainAmount, changeCbType, accountNo, accountBankNo, accountHostName, accountHostNumber, accountBirthDay, relation, mZalbenixListener);
    }

    public void setRegisterSupplementary(String cardMakerId, String cardNum, String remainAmount, String changeCbType, String accountNo, String accountBankNo, String accountHostName, String accountHostNumber, String accountBirthDay, String relation, ZalbeNixListener listener)
    {
        initPurseInfoAndPurseData();
        try
        {
            EFPurseInfo pi = EFPurseInfo.INSTANCE;
            EFPurse pu = EFPurse.INSTANCE;

            String deviceId = pi.getIdEpString();

            //
            // 조건 체크 (잔액 비교)
            //
            if( !"05".equalsIgnoreCase(changeCbType))
            {
                int balInt = pu.read(0).getBalEpInt();

                if (!"04".equalsIgnoreCase(changeCbType) && NumberUtil.parseInt(remainAmount) != balInt)
                {
                    throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_98005, Constant.ERROR_CBAPP_98005_MSG);
                }
            }

            String resetAccountHostNumber;

            // Type 01 needs both card fields and always sends an empty host number.
            if("01".equalsIgnoreCase(changeCbType))
            {
                if(StringUtil.isEmpties(cardMakerId, cardNum))
                {
                    throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_0000000000, Constant.ERROR_CBAPP_0000000000_MSG);
                }

                resetAccountHostNumber = "";
            }
            else
            {
                resetAccountHostNumber = accountHostNumber;
            }

            if("02".equalsIgnoreCase(changeCbType))
            {

            }

            String paymentYn;

            // For type 03, resetAccountHostNumber still holds accountHostNumber, because the 01
            // branch cannot also apply. All four account fields are required, and paymentYn is Y
            // only for this type.
            if("03".equalsIgnoreCase(changeCbType))
            {
                if(StringUtil.isEmpties(accountNo, accountHostName, resetAccountHostNumber, accountBirthDay))
                {
                    throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_0000000001, Constant.ERROR_CBAPP_0000000001_MSG);
                }

                paymentYn = "Y";
            }
            else
            {
                paymentYn = "N";
            }

            // This block runs last, so for type 04 it overrides the earlier choices: the host
            // number is blanked and paymentYn is forced to N.
            if("04".equalsIgnoreCase(changeCbType))
            {
                if(StringUtil.isEmpties(accountNo, accountBankNo))
                {
                    throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_0000000001, Constant.ERROR_CBAPP_0000000001_MSG);
                }
                resetAccountHostNumber = "";
                paymentYn = "N";
            }

            JSONObject rc = mTransactor.setRegisterSupplementary(deviceId, cardMakerId, cardNum, remainAmount, changeCbType, accountNo, accountBankNo, accountHostName, resetAccountHostNumber, accountBirthDay, paymentYn);

            String reuslt = rc.toString();
            listener.onResult(5000, 0, reuslt);

        }
        catch (NetworkException ne)
        {
            listener.onResult(1300, -1, ne.getJson());
        }
        catch (ZalbenixException ce)
        {
            listener.onResult(5000, -1, ce.getJson());
        }
        catch (Exception e)
        {
            // The exception log text is appended to the error type here, unlike requestGift and
            // isRefundable.
            listener.onResult(5000, -1, new ZalbenixException(Constant.ERROR_API+ Utility.addExcetionLog(e), Constant.ERROR_CBAPP_02016, Constant.ERROR_CBAPP_02016_MSG).getJson());
        }
    }

    public void getConfirmSupplementary(String cardMakerId, String cardNum, String remainCbAmount)
    {
        getConfirmSupplementary(cardMakerId, cardNum, remainCbAmount, mZalbenixListener);
    }

    public void getConfirmSupplementary(String cardMakerId, String cardNum, String remainCbAmount, ZalbeNixListener listener)
    {
        initPurseInfoAndPurseData();
        try
        {
            EFPurseInfo pi = EFPurseInfo.INSTANCE;
            EFPurse pu = EFPurse.INSTANCE;

            String deviceId = pi.getIdEpString();
            // The current balance is sent with the caller's remaining amount, so the server sees
            // both values.
            String curCbAmount = String.valueOf(pu.read(0).getBalEpInt());

            JSONObject rc = mTransactor.getConfirmSupplementary(deviceId, cardMakerId, cardNum, remainCbAmount, curCbAmount);
            String result = rc.toString();

            listener.onResult(5002, 0, result);
        }
        catch (NetworkException ne)
        {
            listener.onResult(1300, -1, ne.getJson());
        }
        catch (ZalbenixException ce)
        {
            listener.onResult(5002, -1, ce.getJson());
        }
        catch (Exception e)
        {
            listener.onResult(5002, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_03004, Constant.ERROR_CBAPP_03004_MSG).getJson());

        }

    }

    public void requestPostpaidServiceReleaseStep1(String cardMakerId, String cardNum, String releaseType, String releaseReason, String requestDate, String requestInfo)
    {
        requestPostpaidServiceReleaseStep1(cardMakerId, cardNum, releaseType, releaseReason, requestDate, requestInfo, mZalbenixListener);
    }

    public void requestPostpaidServiceReleaseStep1(String cardMakerId, String cardNum, String releaseType, String releaseReason, String requestDate, String requestInfo, ZalbeNixListener listener)
    {
        initPurseInfoAndPurseDataSession();

        // 저장된 세션키가 없으면 결제 세션키를 새로 가져온다
        DataSessionKey sessionKey = EBSessionKey.INSTANCE.readForTag("01");
        if (sessionKey == null)
        {
            sessionKey = SessionController.getPurchaseSessionKey(mContext);
        }

        String deviceId = EFPurseInfo.INSTANCE.getIdEpString();
        // Both values are zero-padded to ten digits, e.g. 1500 becomes "0000001500".
        String balPostAmount = String.format("%010d", Integer.valueOf(EFPurse.INSTANCE.read(0).getBalPostInt()));
        String sessionSeqNo = String.format("%010d", Integer.valueOf(sessionKey.getNtEpInt()));

        try
        {
            JSONObject rc = mTransactor.requestPostpaidServiceReleaseStep1(deviceId, cardMakerId, cardNum, balPostAmount, releaseType, releaseReason, requestDate, sessionSeqNo, requestInfo);

            // The response is stored as purse data before the session key is marked. If that step
            // throws, the key is left unmarked.
            SQLiteHandler sqliteHandler = SQLiteHandler.INSTANCE;
            sqliteHandler.insertPurseData(mContext, rc);
            sqliteHandler.getPurse();

            // The key is flagged used and synced, then saved, only after the server has accepted
            // the release.
            sessionKey.setUseYN("Y");
            sessionKey.setSyncYn("Y");
            sqliteHandler.insertSession(sessionKey);

            optimizeSessionKey();

            listener.onResult(4004, 0, rc.toString());
        }
        catch (NetworkException ne)
        {
            listener.onResult(1300, -1, ne.getJson());
        }
        catch (ZalbenixException ce)
        {
            listener.onResult(4004, -1, ce.getJson());
        }
        catch (Exception e)
        {
            listener.onResult(4004, -1, new ZalbenixException(Constant.ERROR_API+ Utility.addExcetionLog(e), Constant.ERROR_CBAPP_02005, Constant.ERROR_CBAPP_02005_MSG).getJson());
        }
    }

    public void requestRefundableHistory()
    {
        requestRefundableHistory(mZalbenixListener);
    }

    public void requestRefundableHistory(ZalbeNixListener listener)
    {
        initPurseInfo();
        // Device id is read before the try, so a failure here is not reported through the
        // listener.
        String deviceId = EFPurseInfo.INSTANCE.getIdEpString();
        try
        {
            JSONObject rc = mTransactor.requestRefundableHistory(deviceId);

            listener.onResult(5003, 0, rc.toString());
        }
        catch (NetworkException ne)
        {
            listener.onResult(1300, -1, ne.getJson());
        }
        catch (ZalbenixException ce)
        {
            listener.onResult(5003, -1, ce.getJson());
        }
        catch (Exception e)
        {
            listener.onResult(5003, -1, new ZalbenixException(Constant.ERROR_API+ Utility.addExcetionLog(e), Constant.ERROR_CBAPP_03007, Constant.ERROR_CBAPP_03007_MSG).getJson());
        }
    }

    public void requestNonRefundableHistory()
    {
        requestNonRefundableHistory(mZalbenixListener);
    }

    public void requestNonRefundableHistory(ZalbeNixListener listener)
    {
        initPurseInfo();
        String deviceId = EFPurseInfo.INSTANCE.getIdEpString();
        try
        {
            JSONObject rc = mTransactor.requestNonRefundableHistory(deviceId);

            listener.onResult(5004, 0, rc.toString());
        }
        catch (NetworkException ne)
        {
            listener.onResult(1300, -1, ne.getJson());
        }
        catch (ZalbenixException ce)
        {
            listener.onResult(5004, -1, ce.getJson());
        }
        catch (Exception e)
        {
            listener.onResult(5004, -1, new ZalbenixException(Constant.ERROR_API+ Utility.addExcetionLog(e), Constant.ERROR_CBAPP_03008, Constant.ERROR_CBAPP_03008_MSG).getJson());
        }
    }

    public void setRefund(String bankNo, String accountNo, String accountHostName, String accountHostPhoneNo, String accountHostIdNo, String remitanceDt)
    {
        setRefund(bankNo, accountNo, accountHostName, accountHostPhoneNo, accountHostIdNo, remitanceDt, mZalbenixListener);
    }

    public void setRefund(String bankNo, String accountNo, String accountHostName, String accountHostPhoneNo, String accountHostIdNo, String remitanceDt, ZalbeNixListener listener)
    {
        initPurseInfoAndPurseData();
        EFPurse pu = EFPurse.INSTANCE;
        EFPurseInfo pi = EFPurseInfo.INSTANCE;

        // Balance record and card ids are read before the try, so failures here reach the caller.
        DataPurse epd = pu.read(0);

        String deviceId = pi.getIdEpString();
        String cardSeqNo = pi.getUserCodeString();

        try
        {
            // Pay type Y is rejected before any network call is made.
            if("Y".equals(LocalPreference.getPayType(mContext)) )
            {
                throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_03012, Constant.ERROR_CBAPP_03012_MSG);
            }

            JSONObject possibleResult = requestGiftRefundPossibleAmt();
            // getString throws if either field is missing, and parseInt throws on a non-numeric
            // amount. Both cases fall through to the generic 03005 error.
            String refundable = possibleResult.getString("rpmPsbYn");
            int possibleRefundAmoutInt = Integer.parseInt(possibleResult.getString("rpmPsbAmt"));

            // The checks run in this order: the server must say refundable, the amount must exceed
            // the 500 fee, and it must not exceed the local balance. The first failing check
            // decides the error.
            if(!"Y".equals(refundable))
            {
                throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_03013, Constant.ERROR_CBAPP_03013_MSG);
            }
            if(possibleRefundAmoutInt <= 500)
            {
                throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_03002, Constant.ERROR_CBAPP_03002_MSG);
            }
            if(possibleRefundAmoutInt > epd.getBalEpInt())
            {
                throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_98005, Constant.ERROR_CBAPP_98005_MSG);
            }

            // The full balance is sent as the payment amount, while the refund itself uses the
            // server's possible amount. With balance 10000 and possible amount 8000, the values
            // sent are 10000, 8000, fee 500 and receive amount 7500.
            String paymentAmount = String.valueOf(epd.getBalEpInt());			// 필수. 결제금액
            String paymentCommissionAmount = "0";								// 필수. 결제 수수료금액
            String refundFee = "500";
            String refundReceiveAmount = String.valueOf(possibleRefundAmoutInt - 500);

            String idBankString = bankNo;

            String idAccountString = accountNo;
            String inAccountNmHDString = accountHostName;
            String cdRnoHDString = accountHostIdNo;
            String noInquiryString = accountHostPhoneNo;

            JSONObject rc = mTransactor.requestRefundBalanceStep1(deviceId, paymentAmount, paymentCommissionAmount, cardSeqNo, idBankString, idAccountString, inAccountNmHDString, String.valueOf(possibleRefundAmoutInt), refundFee, refundReceiveAmount, Common.AFFILIATES_REASON_CODE, "", noInquiryString, cdRnoHDString, remitanceDt);

            SQLiteHandler mSqlHandler = SQLiteHandler.INSTANCE;
            // The response is stored as purse data before session keys are tidied. An exception
            // here reports -1 after the refund request was already sent.
            mSqlHandler.insertPurseData(mContext, rc);

            optimizeSessionKey();

            // Success returns a fixed message rather than the server's JSON.
            listener.onResult(5001, 0, "환불 접수 완료");

        }
        catch (NetworkException ne)
        {
            listener.onResult(1300, -1, ne.getJson());
        }
        catch (ZalbenixException ce)
        {
            listener.onResult(5001, -1, ce.getJson());
        }
        catch (Exception e)
        {
            listener.onResult(5001, -1, new ZalbenixException(Constant.ERROR_API+ Utility.addExcetionLog(e), Constant.ERROR_CBAPP_03005, Constant.ERROR_CBAPP_03005_MSG).getJson());

        }
    }

    /**
     * @param cardMakerId				카드사
     * @param cardNum					카드번호
     * @param cbAmt					결제할금액
     */
    public void setAutoFillCardRegister(String cardMakerId, String cardNum, String cbAmt)
    {
        // movePurse defaults to "0" in both overloads that omit it.
        setAutoFillCardRegister(cardMakerId, cardNum, cbAmt, "0", mZalbenixListener);
    }

    public void setAutoFillCardRegister(String cardMakerId, String cardNum, String cbAmt, String movePurse)
    {
        setAutoFillCardRegister(cardMakerId, cardNum, cbAmt, movePurse, mZalbenixListener);
    }

    public void setAutoFillCardRegister(String cardMakerId, String cardNum, String cbAmt, ZalbeNixListener listener)
    {
        setAutoFillCardRegister(cardMakerId, cardNum, cbAmt, "0", listener);
    }

}

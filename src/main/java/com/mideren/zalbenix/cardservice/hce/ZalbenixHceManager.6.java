package com.mideren.zalbenix.cardservice.hce;
import android.content.Context;
import android.text.TextUtils;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import com.mideren.zalbenix.cardservice.hce.common.ZalbeNixListener;
import com.mideren.zalbenix.cardservice.hce.common.Common;
import com.mideren.zalbenix.cardservice.hce.common.Constant;
import com.mideren.zalbenix.cardservice.hce.data.DataPurse;
import com.mideren.zalbenix.cardservice.hce.data.EFPurse;
import com.mideren.zalbenix.cardservice.hce.data.EFPurseInfo;
import com.mideren.zalbenix.cardservice.hce.db.SQLiteHandler;
import com.mideren.zalbenix.cardservice.hce.network.ZalbenixHceTransactor;
import com.mideren.zalbenix.cardservice.hce.work.AutoChargeWork;
import com.mideren.zalbenix.cardservice.util.LocalPreference;
import com.mideren.zalbenix.cardservice.util.NumberUtil;
import com.mideren.zalbenix.cardservice.util.RSAUtil;
import com.mideren.zalbenix.cardservice.util.Utility;
import java.security.PublicKey;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;

/**
 * Runs card-service requests through mTransactor and reports each outcome through
 * ZalbeNixListener.onResult(type, status, json). Status 0 means success and -1 means failure. A
 * NetworkException is always reported with type 1300, whatever the operation was.
 */
public class ZalbenixHceManager
{
    protected Context mContext;
    protected ZalbeNixListener mZalbenixListener;

    protected ZalbenixHceTransactor mTransactor;

    /**
     * Takes a signature token whose JSON payload follows the first "S=". For example, "...S={...}"
     * parses everything after "S=". If the marker is absent, or any of resp, xid, eci, cavv or
     * cardno is missing, the result is failure 3035 with ERROR_CBAPP_01028.
     */
    public void setAutoFillCardRegister(String sign, String userCardInfo, String fixRechValue, String wayId, ZalbeNixListener listener){
        ZalbenixException exception;

        String resp;
        String xid;
        String eci;
        String cavv;
        String cardno;
        JSONObject jsonObject;

        try{
            if(sign.indexOf("S=") > -1){
                int pos = sign.indexOf("S=");
                resp = sign.substring(pos + 2, sign.length());

                jsonObject = new JSONObject(resp);
                resp = jsonObject.getString("resp");
                xid = jsonObject.getString("xid");
                eci = jsonObject.getString("eci");
                cavv = jsonObject.getString("cavv");
                cardno = jsonObject.getString("cardno");
                if(jsonObject.has("cardnoId")){ //서명 토근에 cardnoId 가 없는 경우 cardno 로 간주
                    cardno = jsonObject.getString("cardnoId");
                }

                // Card number and ECI are RSA-encrypted with a key fetched per call. The pubNum
                // that comes with that key is sent along so the result can be matched to it.
                JSONObject rsaObject = mTransactor.getRsaKey("02", Common.AFFILIATES_KEY);
                String pubNum = rsaObject.getString("pubNum");

                PublicKey publicKey = RSAUtil.getPublicKey(rsaObject.getString("modulus"), rsaObject.getString("exponent"));

                String encCardno = RSAUtil.encrypt(cardno, publicKey);
                String encEci = RSAUtil.encrypt(eci, publicKey);
                String strTransRandom = Common.AFFILIATES_KEY;

                // Calls the full overload with a non-empty pubNum, so the CVV encryption step
                // there is skipped.
                setAutoFillCardRegister(encEci, "", encCardno, "", "", userCardInfo, fixRechValue
                        , "", pubNum, strTransRandom, "N", "", "", "Y", wayId, listener);
            } else {
                exception = new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_01028, Constant.ERROR_CBAPP_01028_MSG);
                listener.onResult(3035, -1, exception.getJson());
            }
        }catch (ZalbenixException e){
            listener.onResult(3035, -1, e.getJson());
        }catch (Exception e){
            e.printStackTrace();
            exception = new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_01028, Constant.ERROR_CBAPP_01028_MSG);
            listener.onResult(3035, -1, exception.getJson());
        }
    }

    /**
     * The overloads without wayId send "0". The overloads without a listener report to
     * mZalbenixListener.
     */
    public void setAutoFillCardRegister(String enCardNo, String certPassword, String enEci, String encCvv, String encUserId, String userCardInfo,
                                        String rechargeFixvalue, String isBttn, String pubNum, String strTransRandom, String payMode, String transPass,
                                        String isCheck, String isAgree){
        setAutoFillCardRegister(enCardNo, certPassword, enEci, encCvv, encUserId, userCardInfo,rechargeFixvalue, isBttn, pubNum, strTransRandom, payMode, transPass,
                isCheck, isAgree, "0", mZalbenixListener);
    }

    public void setAutoFillCardRegister(String enCardNo, String certPassword, String enEci, String encCvv, String encUserId, String userCardInfo,
                                        String rechargeFixvalue, String isBttn, String pubNum, String strTransRandom, String payMode, String transPass,
                                        String isCheck, String isAgree, String wayId){
        setAutoFillCardRegister(enCardNo, certPassword, enEci, encCvv, encUserId, userCardInfo,rechargeFixvalue, isBttn, pubNum, strTransRandom, payMode, transPass,
                isCheck, isAgree, wayId, mZalbenixListener);
    }

    public void setAutoFillCardRegister(String enCardNo, String certPassword, String enEci, String encCvv, String encUserId, String userCardInfo,
                                        String rechargeFixvalue, String isBttn, String pubNum, String strTransRandom, String payMode, String transPass,
                                        String isCheck, String isAgree, ZalbeNixListener listener){
        setAutoFillCardRegister(enCardNo, certPassword, enEci, encCvv, encUserId, userCardInfo, rechargeFixvalue, isBttn, pubNum, strTransRandom, payMode, transPass,
                isCheck, isAgree, "0", listener);
    }
    public void setAutoFillCardRegister(String enCardNo, String certPassword, String enEci, String encCvv, String encUserId, String userCardInfo,
                                        String rechargeFixvalue, String isBttn , String pubNum, String strTransRandom, String payMode, String transPass,
                                        String isCheck, String isAgree, String wayId, ZalbeNixListener listener){

        // Runs before the try, so anything thrown while loading the purse info reaches the caller
        // instead of the listener.
        initPurseInfo();
        String strCbNo = EFPurseInfo.INSTANCE.getIdEpString();
        try {
            JSONObject resultObject = null;
            // An empty pubNum with a CVV means the CVV arrived unencrypted. It is encrypted here
            // and the freshly fetched pubNum is used. When pubNum is given, encCvv is passed
            // through as is.
            if(TextUtils.isEmpty(pubNum) && !TextUtils.isEmpty(encCvv)){
                JSONObject rsaKeyJson = mTransactor.getRsaKey("02", Common.AFFILIATES_KEY);
                pubNum = rsaKeyJson.getString("pubNum");
                PublicKey publicKey = RSAUtil.getPublicKey(rsaKeyJson.getString("modulus"), rsaKeyJson.getString("exponent"));
                encCvv = RSAUtil.encrypt(encCvv, publicKey);
            }

            resultObject = mTransactor.setAutoFillCardRegister(strCbNo, enCardNo, certPassword, enEci, encCvv, encUserId,
                    Common.PAY_METHOD_CODE, userCardInfo, rechargeFixvalue, isBttn, pubNum, strTransRandom, payMode, transPass, isCheck, isAgree, wayId );

            String resultJson = resultObject.toString();
            listener.onResult(3035, 0, resultJson);
        } catch (NetworkException e){
            listener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e){
            listener.onResult(3035, -1, e.getJson());
        } catch (Exception e){
            ZalbenixException exception = new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_01028, Constant.ERROR_CBAPP_01028_MSG);
            listener.onResult(3035, -1, exception.getJson());
        }
    }

    public void getEasyPaymentCardRemove(String certPassword, String wayId,  String strTransRandom, String transPass){
        getEasyPaymentCardRemove(certPassword, wayId, strTransRandom, transPass, mZalbenixListener);
    }
    public void getEasyPaymentCardRemove(String certPassword, String wayId,  String strTransRandom, String transPass, ZalbeNixListener listener){
        initPurseInfoAndPurseData();
        String cbNo = EFPurseInfo.INSTANCE.getIdEpString();
        // The balance is zero-padded to ten digits, so 12345 becomes "0000012345".
        String balEp = String.format("%010d", EFPurse.INSTANCE.read(0).getBalEpInt());

        try{
            JSONObject resultObject = mTransactor.getEasyPaymentCardRemove(cbNo, certPassword, wayId, strTransRandom, transPass, balEp);
            String resultJson = resultObject.toString();
            listener.onResult(3060, 0, resultJson);
        } catch (NetworkException e){
            listener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e){
            listener.onResult(3060, -1, e.getJson());
        } catch (Exception e){
            ZalbenixException exception = new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_01062, Constant.ERROR_CBAPP_01062_MSG);
            listener.onResult(3060, -1, exception.getJson());
        }
    }

    public void setAutoChargeRelease(String strPayMode, String strCardType, String strStartDate, String strEndDate, String strCancelPassword){
        setAutoChargeRelease(strPayMode, strCardType, strStartDate, strEndDate, strCancelPassword, mZalbenixListener);
    }

    public void setAutoChargeRelease(String strPayMode, String strCardType, String strStartDate, String strEndDate, String strCancelPassword, ZalbeNixListener listener){
        initPurseInfo();
        String strCbNo = EFPurseInfo.INSTANCE.getIdEpString();

        try {
            JSONObject resultObject = mTransactor.setAutoChargeRelease(strCbNo, strPayMode, strCardType, strStartDate, strEndDate, strCancelPassword);
            String resultJson = resultObject.toString();
            listener.onResult(3000, 0, resultJson);
        } catch (NetworkException e){
            listener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e){
            listener.onResult(3000, -1, e.getJson());
        } catch (Exception e){
            // Only the catch-all case adds the exception detail to the error type, through
            // Utility.addExcetionLog.
            ZalbenixException exception = new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e),
                    Constant.ERROR_CBAPP_01001, Constant.ERROR_CBAPP_01001_MSG);
            listener.onResult(3000, -1, exception.getJson());
        }
    }

    public void setChargeByAutoManaulFill(String strAutoChargePayNo, String strOrgNo, String strAgtNo, String strAfcPayMode, String strEasyUserId, String strCertPassword, String strTransPass) {
        setChargeByAutoManaulFill(strAutoChargePayNo, strOrgNo, strAgtNo, strAfcPayMode, strEasyUserId, strCertPassword, strTransPass, mZalbenixListener);
    }

    public void setChargeByAutoManaulFill(String strAutoChargePayNo, String strOrgNo, String strAgtNo, String strAfcPayMode, String strEasyUserId, String strCertPassword, String strTransPass, ZalbeNixListener listener){
        // Pay modes "19" and "21" report as 3053. All other modes report as 3012, for both success
        // and failure.
        int resultType = 3012;
        if("19".equals(strAfcPayMode) || "21".equals(strAfcPayMode)){
            resultType = 3053;
        }

        // Reads the purse before the try. The balance is captured once and used for both the
        // checks and the request.
        initPurseInfoAndPurseData();
        String strCbNo = EFPurseInfo.INSTANCE.getIdEpString();
        int before_baleBalance = EFPurse.INSTANCE.read(0).getBalEpInt();
        String strPayTransRandom = Common.AFFILIATES_KEY;

        try {
            // A negative balance or a missing FCI both count as an unusable purse, and no request
            // is sent.
            if(before_baleBalance < 0){
                throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_98004, Constant.ERROR_CBAPP_98004_MSG);
            }
            EFPurseInfo purseInfo = EFPurseInfo.INSTANCE;
            if (!purseInfo.hasFCI()){
                throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_98004, Constant.ERROR_CBAPP_98004_MSG);
            }

            int afcMaxBaleMoney = Constant.AF_CHARGE_MAX_BALANCE;
            // A purse already at or above the auto-charge cap is refused, so the computed amount
            // is always at least 1.
            if(before_baleBalance >= afcMaxBaleMoney) { //최대금액 제한
                throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CE_10077, Constant.ERROR_CE_10077_MSG);
            }

            // Charges exactly the gap up to the cap. With a balance of 30000, the amount is the
            // cap minus 30000. The same value is sent as both the auto-fill amount and the charge
            // amount, with service charge "0".
            String strAutoFillAmount = String.valueOf(afcMaxBaleMoney - before_baleBalance);
            String strChargeAmount = strAutoFillAmount;
            String strServiceCh = "0";
            String strBalEp = String.valueOf(before_baleBalance);

            JSONObject resultObject = mTransactor.setChargeByAutoManaulFill(strCbNo, strAutoFillAmount, strServiceCh, strChargeAmount, strBalEp, strPayTransRandom,
                    strAutoChargePayNo, strOrgNo, strAgtNo, strAfcPayMode, strEasyUserId, strCertPassword, strTransPass);
            // The server's purse data is stored locally before the session key is optimized and
            // before success is reported.
            SQLiteHandler.INSTANCE.insertPurseData(mContext, resultObject);
            optimizeSessionKey();

            // Calendar.MONTH is zero-based, hence the +1. The stored day is device-local,
            // formatted as yyyyMMdd.
            Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH) + 1;
            int day = cal.get(Calendar.DAY_OF_MONTH);
            String strToday = String.format("%04d%02d%02d", year, month, day);
            LocalPreference.setAutoFillState(mContext, strToday);

            if("21".equals(strAfcPayMode)){ //네트워크 연결 시 15분 주기로 자동충전 작업을 실행하도록 등록
                WorkManager workManager = WorkManager.getInstance(mContext.getApplicationContext());
                // Fifteen minutes is the shortest period WorkManager allows. With the flex equal
                // to the interval, a run may fall anywhere in each period.
                PeriodicWorkRequest.Builder workRequestBuilder = new PeriodicWorkRequest.Builder(AutoChargeWork.class, 15, TimeUnit.MINUTES, 15, TimeUnit.MINUTES);
                Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
                workRequestBuilder.setConstraints(constraints);
                // KEEP leaves an already scheduled "autoChargeWork" untouched, so repeated charges
                // in mode "21" do not restart its timing.
                workManager.enqueueUniquePeriodicWork("autoChargeWork", ExistingPeriodicWorkPolicy.KEEP, workRequestBuilder.build());
            }

            // Success is reported only after the local write, the key step, the date save and any
            // scheduling have all completed. An exception in any of them is reported as failure
            // 01014.
            listener.onResult(resultType, 0, resultObject.toString());

        } catch (NetworkException e){
            listener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e){
            listener.onResult(resultType, -1, e.getJson());
        } catch (Exception e){
            ZalbenixException exception = new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_01014, Constant.ERROR_CBAPP_01014_MSG);
            listener.onResult(resultType, -1, exception.getJson());
        }
    }

    public void setChangeMainCard(String accountNum, String narrow, String facilityType, String password, String encEci, String encUserId){
        setChangeMainCard(accountNum, narrow, facilityType, password, encEci, encUserId,  mZalbenixListener);
    }
    public void setChangeMainCard(String accountNum, String narrow, String facilityType, String password, String encEci, String encUserId, ZalbeNixListener listener){
        initPurseInfoAndPurseData();
        String strCbNo = EFPurseInfo.INSTANCE.getIdEpString();
        // The balance is sent unpadded here, unlike the card-removal request.
        String strBalEp = String.valueOf(EFPurse.INSTANCE.read(0).getBalEpInt());

        try {
            JSONObject resultObject = mTransactor.setChangeMainCard(strCbNo, accountNum, narrow, facilityType, password, strBalEp, encEci, encUserId);
            String resultJson = resultObject.toString();
            listener.onResult(3061, 0, resultJson);
        } catch (NetworkException e){
            listener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e){
            listener.onResult(3061, -1, e.getJson());
        } catch (Exception e){
            ZalbenixException exception = new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_01063, Constant.ERROR_CBAPP_01063_MSG);
            listener.onResult(3061, -1, exception.getJson());
        }
    }

    public void setChargePaymentETCNiceVAN(String rechargeAmount, String settlePr, String marcorId, String appLauncher, String appCode, String appVersion,
                                    String serviceCode, String serviceName, String deviceNum, String agreementVal, String terminalId, String icVanCardNum,
                                    String icIssCode, String icVanBizName,String icServiceName, String icSalesForceCode, String icVanAuthCode,
                                    String icAptrvlNo, String icAprovePr) {
        setChargePaymentETCNiceVAN(rechargeAmount, settlePr, marcorId, appLauncher, appCode, appVersion,
                 serviceCode,  serviceName, deviceNum, agreementVal, terminalId, icVanCardNum,
                 icIssCode, icVanBizName, icServiceName, icSalesForceCode, icVanAuthCode,
                 icAptrvlNo, icAprovePr, mZalbenixListener);
    }

    public void setChargePaymentETCNiceVAN(String rechargeAmount, String settlePr, String marcorId, String appLauncher, String appCode, String appVersion,
                                    String serviceCode, String serviceName, String deviceNum, String agreementVal, String terminalId, String icVanCardNum,
                                    String icIssCode, String icVanBizName,String icServiceName, String icSalesForceCode, String icVanAuthCode,
                                    String icAptrvlNo, String icAprovePr, ZalbeNixListener listener){
        initPurseInfoAndPurseData();
        String strCbNo = EFPurseInfo.INSTANCE.getIdEpString();
        DataPurse dataPurse = EFPurse.INSTANCE.read(0);
        String befBalEp = String.valueOf(dataPurse.getBalEpInt());

        try {
            // Rejects the charge when the current balance or the resulting balance reaches 500000.
            // For example, 480000 plus 20000 is refused, while 480000 plus 19999 is sent.
            int afterBalEp = NumberUtil.parseInt(rechargeAmount) + dataPurse.getBalEpInt();
            if(dataPurse.getBalEpInt() >= 500000 || afterBalEp >= 500000) {
                throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_98006, Constant.ERROR_CBAPP_98006_MSG);
            }
            JSONObject resultObject = mTransactor.setChargePaymentETCNiceVAN(strCbNo, rechargeAmount, settlePr, marcorId, befBalEp, appLauncher, appCode,
                    appVersion, serviceCode, serviceName, deviceNum, agreementVal, terminalId, icVanCardNum,
                    icIssCode, icVanBizName, icServiceName, icSalesForceCode, icVanAuthCode, icAptrvlNo, icAprovePr);
            listener.onResult(3020, 0, resultObject.toString());
        } catch (NetworkException e){
            listener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e){
            listener.onResult(3020, -1, e.getJson());
        } catch (Exception e){
            ZalbenixException exception = new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_01032, Constant.ERROR_CBAPP_01032_MSG);
            listener.onResult(3020, -1, exception.getJson());
        }
    }

    public void setChargePaymentCreditCardPG(String accNumber, String bKey, String pgName, String appLauncher, String appCode, String appVersion,
                                  String serviceCode, String serviceName, String deviceType, String termId, String tradeNum, String trx,
                                  String amount, String orderNum, String payName, String signToken, String emvData){
        setChargePaymentCreditCardPG(accNumber, bKey, pgName, appLauncher, appCode, appVersion,
                serviceCode, serviceName, deviceType, termId, tradeNum, trx,
                amount, orderNum, payName, signToken, emvData, mZalbenixListener);
    }
}

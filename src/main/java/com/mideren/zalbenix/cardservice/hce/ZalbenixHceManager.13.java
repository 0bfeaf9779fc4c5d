package com.mideren.zalbenix.cardservice.hce;

import android.content.Context;
import android.os.Build;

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
import com.mideren.zalbenix.cardservice.util.RSAUtil;
import java.security.PublicKey;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;

/**
 * Each operation reports through ZalbeNixListener.onResult(code, status, json). Status is 0 on
 * success and -1 on failure. A NetworkException is always reported as code 1300; every other
 * failure uses the operation's own code.
 */
public class ZalbenixHceManager {
    protected Context mContext;
    protected ZalbeNixListener mZalbenixListener;
    protected ZalbenixHceTransactor mTransactor;

    /**
     * The purse ID is read before the try block, so exceptions from initPurseInfo reach the caller
     * rather than the listener.
     */
    public void setCardPaymentAutoChargeSet(int chargeAmount, int bonusAmount, int thresholdAmount, String cardNo, String cardExpiry, String cardPin, String cardAuthValue, String socialNo, String spareInfoYn, String infoUpdtYn, String autoXpceRegsYn, int xpceRegsRsnCd, String cardBillNo, String mercCd, String cardNm, ZalbeNixListener zalbeNixListener) {
        initPurseInfo();
        String idEpString = EFPurseInfo.INSTANCE.getIdEpString();
        try {
            JSONObject userInfo = new JSONObject(this.mTransactor.sendUserInfo(idEpString, Common.AFFILIATES_KEY, "Y", Build.MODEL));
            // An existing auto-charge registration is released before a new one is set
            if ("Y".equals(userInfo.getString("자동충전설정여부"))) {
                this.mTransactor.setAutoChargeRelease(idEpString, Common.AFFILIATES_KEY, Common.MOB_CHARG_TR_KND_CD.CHARGE_AUTO, userInfo.getString("자동충전가맹점번호"), userInfo.getString("자동충전카드사키값"), "Y");
            }
            // "Y" maps to "0" and any other value to "1". A null autoXpceRegsYn throws and is
            // reported through the generic catch.
            String autoXpceFlag = autoXpceRegsYn.equals("Y") ? "0" : "1";
            String chargeAmountStr = String.valueOf(chargeAmount);
            String bonusAmountStr = String.valueOf(bonusAmount);
            // Example: a charge of 10000 and a bonus of 500 send a total of "10500". The
            // auto-charge amount sent later is the charge alone, without the bonus.
            String totalAmountStr = String.valueOf(chargeAmount + bonusAmount);
            // This is the balance before the charge. The server result is stored only after the
            // call returns.
            String zalbenixBalance = getZalbenixBalance();
            String autoChargeAmountStr = String.valueOf(chargeAmount);
            String thresholdAmountStr = String.valueOf(thresholdAmount);
            String affiliatesKey = Common.AFFILIATES_KEY;
            String chargeKind = Common.MOB_CHARG_TR_KND_CD.CHARGE_AUTO_CHARGE_SET_TRY;
            JSONObject result;
            // 0 selects the partners API and 1 selects the PG API; any other value fails before
            // anything is sent. The two methods take their arguments in different orders, so check
            // positions when editing either call.
            if (xpceRegsRsnCd == 0) {
                result = this.mTransactor.setChargePaymentCreditCardPartners(idEpString, chargeAmountStr, bonusAmountStr, totalAmountStr, zalbenixBalance, Common.PAY_METHOD_CODE, affiliatesKey, spareInfoYn, chargeKind, mercCd, autoChargeAmountStr, thresholdAmountStr, autoXpceFlag, cardNo, cardExpiry, cardPin, cardAuthValue, "", "", socialNo, "", cardBillNo, infoUpdtYn, "", cardNm);
            } else if (xpceRegsRsnCd == 1) {
                result = this.mTransactor.setChargePaymentCreditCardPG(idEpString, chargeAmountStr, bonusAmountStr, totalAmountStr, zalbenixBalance, Common.PAY_METHOD_CODE, affiliatesKey, spareInfoYn, mercCd, chargeKind, autoChargeAmountStr, thresholdAmountStr, autoXpceFlag, cardNo, cardAuthValue, cardExpiry, cardPin, infoUpdtYn, "", cardBillNo, cardNm);
            } else {
                throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_01015, "결제 연동방식을 확인해 주세요.");
            }
            // The result is stored before the work is scheduled. A failure here means no periodic
            // work is queued and the listener gets an error.
            SQLiteHandler.INSTANCE.insertPurseData(this.mContext, result);
            optimizeSessionKey();
            // Schedule the periodic auto-charge work while a network is available
            WorkManager workManager = WorkManager.getInstance(this.mContext.getApplicationContext());
            // Fifteen minutes is the smallest period WorkManager allows. With a flex equal to the
            // period, a run may happen anywhere in each window.
            PeriodicWorkRequest.Builder builder = new PeriodicWorkRequest.Builder(AutoChargeWork.class, 15L, TimeUnit.MINUTES, 15L, TimeUnit.MINUTES);
            builder.setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build());
            // KEEP leaves any existing "autoChargeWork" schedule untouched, so registering again
            // does not reset its timing.
            workManager.enqueueUniquePeriodicWork("autoChargeWork", ExistingPeriodicWorkPolicy.KEEP, builder.build());
            zalbeNixListener.onResult(3070, 0, result.toString());
        } catch (NetworkException e) {
            zalbeNixListener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e) {
            zalbeNixListener.onResult(3070, -1, e.getJson());
        } catch (Exception e) {
            zalbeNixListener.onResult(3070, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_01015, Constant.ERROR_CBAPP_01015_MSG).getJson());
        }
    }

    /**
     * Uses the manager's default listener.
     */
    public void setAppCardPaymentAutoChargeSet(String vAResult, int chargeAmount, int bonusAmount, int thresholdAmount, String socialNo, String infoUpdtYn, String spareInfoYn, String mobPreateChk) {
        setAppCardPaymentAutoChargeSet(vAResult, chargeAmount, bonusAmount, thresholdAmount, socialNo, infoUpdtYn, spareInfoYn, mobPreateChk, mZalbenixListener);
    }

    public void setAppCardPaymentAutoChargeSet(String vAResult, int chargeAmount, int bonusAmount, int thresholdAmount, String socialNo, String infoUpdtYn, String spareInfoYn, String mobPreateChk, ZalbeNixListener zalbeNixListener) {
        initPurseInfo();
        String idEpString = EFPurseInfo.INSTANCE.getIdEpString();
        try {
            JSONObject userInfo = new JSONObject(this.mTransactor.sendUserInfo(idEpString, Common.AFFILIATES_KEY, "Y", Build.MODEL));
            // An existing auto-charge registration is released before a new one is set
            if ("Y".equals(userInfo.getString("자동충전설정여부"))) {
                this.mTransactor.setAutoChargeRelease(idEpString, Common.AFFILIATES_KEY, Common.MOB_CHARG_TR_KND_CD.CHARGE_AUTO, userInfo.getString("자동충전가맹점번호"), userInfo.getString("자동충전카드사키값"), "Y");
            }
            String xid;
            String eci;
            String cavv;
            String cardNo;
            // The authentication result carries its JSON payload after "S="
            if (vAResult.indexOf("S=") > -1) {
                JSONObject authResult = new JSONObject(vAResult.substring(vAResult.indexOf("S=") + 2, vAResult.length()));
                // The value is discarded, but getString still throws when "resp" is absent, so a
                // missing "resp" fails the call.
                authResult.getString("resp");
                xid = authResult.getString("xid");
                eci = authResult.getString("eci");
                cavv = authResult.getString("cavv");
                cardNo = authResult.getString("cardno");
                // "cardno" must always be present, but "cardnoId" replaces it when given.
                if (authResult.has("cardnoId")) {
                    cardNo = authResult.getString("cardnoId");
                }
            } else {
                throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_01015, Constant.ERROR_CBAPP_01015_MSG);
            }
            // The flag is taken from spareInfoYn here: "Y" gives "0", anything else "1".
            String autoXpceFlag = spareInfoYn.equals("Y") ? "0" : "1";
            String chargeAmountStr = String.valueOf(chargeAmount);
            String bonusAmountStr = String.valueOf(bonusAmount);
            String totalAmountStr = String.valueOf(chargeAmount + bonusAmount);
            String zalbenixBalance = getZalbenixBalance();
            String autoChargeAmountStr = String.valueOf(chargeAmount);
            String thresholdAmountStr = String.valueOf(thresholdAmount);
            String affiliatesKey = Common.AFFILIATES_KEY;
            String chargeKind = Common.MOB_CHARG_TR_KND_CD.CHARGE_AUTO_CHARGE_SET_TRY;
            // Stays empty unless mobPreateChk is "Y".
            String pubNum = "";
            // Card number and ECI are RSA-encrypted with the server key when requested
            if ("Y".equals(mobPreateChk)) {
                // Only cardNo and eci are encrypted; cavv and xid are sent as received.
                JSONObject rsaKey = this.mTransactor.getRsaKey("02", Common.AFFILIATES_KEY);
                pubNum = rsaKey.getString("pubNum");
                String modulus = rsaKey.getString("modulus");
                PublicKey publicKey = RSAUtil.getPublicKey(modulus, rsaKey.getString("exponent"));
                cardNo = RSAUtil.encrypt(cardNo, publicKey);
                eci = RSAUtil.encrypt(eci, publicKey);
            }
            JSONObject result = this.mTransactor.setChargePaymentCreditCardPartners(idEpString, chargeAmountStr, bonusAmountStr, totalAmountStr, zalbenixBalance, Common.PAY_METHOD_CODE, affiliatesKey, socialNo, chargeKind, infoUpdtYn, autoChargeAmountStr, thresholdAmountStr, autoXpceFlag, "", eci, "", cardNo, cavv, xid, "", "", pubNum, "N", "", mobPreateChk);
            SQLiteHandler.INSTANCE.insertPurseData(this.mContext, result);
            optimizeSessionKey();
            // Schedule the periodic auto-charge work while a network is available
            WorkManager workManager = WorkManager.getInstance(this.mContext.getApplicationContext());
            PeriodicWorkRequest.Builder builder = new PeriodicWorkRequest.Builder(AutoChargeWork.class, 15L, TimeUnit.MINUTES, 15L, TimeUnit.MINUTES);
            builder.setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build());
            workManager.enqueueUniquePeriodicWork("autoChargeWork", ExistingPeriodicWorkPolicy.KEEP, builder.build());
            zalbeNixListener.onResult(3070, 0, result.toString());
            return;
        } catch (NetworkException e) {
            zalbeNixListener.onResult(1300, -1, e.getJson());
            return;
        } catch (ZalbenixException e) {
            zalbeNixListener.onResult(3070, -1, e.getJson());
            return;
        } catch (Exception e) {
            // Unlike the card-number path, this appends the exception message in parentheses to
            // the generic text.
            zalbeNixListener.onResult(3070, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_01015, Constant.ERROR_CBAPP_01015_MSG + "(" + e.getMessage() + ")").getJson());
            return;
        }
    }

    /**
     * Uses the manager's default listener.
     */
    public void getPostPaidTotalAmount(String str) {
        getPostPaidTotalAmount(str, mZalbenixListener);
    }

    public void getPostPaidTotalAmount(String str, ZalbeNixListener zalbeNixListener) {
        initPurseInfo();
        String idEpString = EFPurseInfo.INSTANCE.getIdEpString();
        try {
            zalbeNixListener.onResult(8101, 0, mTransactor.getPostPaidTotalAmountInZalbeNix(idEpString, str).toString());
        } catch (NetworkException e) {
            zalbeNixListener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e) {
            zalbeNixListener.onResult(8101, -1, e.getJson());
        } catch (Exception e) {
            zalbeNixListener.onResult(8101, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_99031, Constant.ERROR_CBAPP_99031_MSG).getJson());
        }
    }

    /**
     * Uses the manager's default listener.
     */
    public void setChargeWithBanking(int chargeAmount, int bonusAmount, String mercdCd, String bnkCd, String dpstrNm, String vrtlAcnNo, String mercCd, String trgtAplCd, String retnMsgCtnt) {
        setChargeWithBanking(chargeAmount, bonusAmount, mercdCd, bnkCd, dpstrNm, vrtlAcnNo, mercCd, trgtAplCd, retnMsgCtnt, mZalbenixListener);
    }

    public void setChargeWithBanking(int chargeAmount, int bonusAmount, String mercdCd, String bnkCd, String dpstrNm, String vrtlAcnNo, String mercCd, String trgtAplCd, String retnMsgCtnt, ZalbeNixListener zalbeNixListener) {
        initPurseInfo();
        String idEpString = EFPurseInfo.INSTANCE.getIdEpString();
        try {
            String affiliatesKey = Common.AFFILIATES_KEY;
            // The balance passed here is read before the charge.
            JSONObject result = mTransactor.setChargePaymentWithBanking(idEpString, String.valueOf(chargeAmount), String.valueOf(bonusAmount), String.valueOf(chargeAmount + bonusAmount), getZalbenixBalance(), mercdCd, affiliatesKey, bnkCd, Common.MOB_CHARG_TR_KND_CD.CHARGE_STEP_BY_STEP, dpstrNm, vrtlAcnNo, mercCd, trgtAplCd, retnMsgCtnt);
            SQLiteHandler.INSTANCE.insertPurseData(mContext, result);
            optimizeSessionKey();
            // The reply holds only the balance read after the result is stored, under the key
            // "잔액", not the server result.
            JSONObject balanceJson = new JSONObject();
            balanceJson.put("잔액", getZalbenixBalance());
            zalbeNixListener.onResult(7040, 0, balanceJson.toString());
        } catch (NetworkException e) {
            zalbeNixListener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e) {
            zalbeNixListener.onResult(7040, -1, e.getJson());
        } catch (Exception e) {
            zalbeNixListener.onResult(7040, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_01076, Constant.ERROR_CBAPP_01076_MSG).getJson());
        }
    }

    /**
     * Uses the manager's default listener.
     */
    public void setChargeWithPoint(int chargeAmount, int bonusAmount, String cardNo, String cardPin, String socilNo, String rsdnRgstNo, String mercCd, String mercNm) {
        setChargeWithPoint(chargeAmount, bonusAmount, cardNo, cardPin, socilNo, rsdnRgstNo, mercCd, mercNm, mZalbenixListener);
    }

    public void setChargeWithPoint(int chargeAmount, int bonusAmount, String cardNo, String cardPin, String socilNo, String rsdnRgstNo, String mercCd, String mercNm, ZalbeNixListener zalbeNixListener) {
        // Purse data is loaded as well, because this method reads purse record 0 directly instead
        // of calling getZalbenixBalance.
        initPurseInfoAndPurseData();
        String idEpString = EFPurseInfo.INSTANCE.getIdEpString();
        // This sits outside the try block, so a failing read propagates to the caller instead of
        // reaching the listener.
        DataPurse dataPurse = EFPurse.INSTANCE.read(0);
        try {
            JSONObject result = mTransactor.setChargePaymentWithPoint(idEpString, String.valueOf(chargeAmount), String.valueOf(bonusAmount), String.valueOf(chargeAmount + bonusAmount), String.valueOf(dataPurse.getBalEpInt()), Common.PAY_METHOD_CODE, Common.AFFILIATES_KEY, cardNo, Common.MOB_CHARG_TR_KND_CD.CHARGE_STEP_BY_STEP, cardPin, socilNo, rsdnRgstNo, mercCd, mercNm);
            SQLiteHandler.INSTANCE.insertPurseData(mContext, result);
            optimizeSessionKey();
            JSONObject balanceJson = new JSONObject();
            balanceJson.put("잔액", getZalbenixBalance());
            zalbeNixListener.onResult(7041, 0, balanceJson.toString());
        } catch (NetworkException e) {
            zalbeNixListener.onResult(1300, -1, e.getJson());
        } catch (ZalbenixException e) {
            zalbeNixListener.onResult(7041, -1, e.getJson());
        } catch (Exception e) {
            zalbeNixListener.onResult(7041, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_01081, Constant.ERROR_CBAPP_01081_MSG).getJson());
        }
    }

    public void getSamsungCardPaymentUrl(int i) {
        getSamsungCardPaymentUrl(i, mZalbenixListener);
    }

    public void getSamsungCardPaymentUrl(int i, ZalbeNixListener zalbeNixListener) {
        try {
            JSONObject urlJson = new JSONObject();
            // No request is made; only the URL is returned. The amount is appended as the
            // cmprgRqstAmt query value.
            urlJson.put("url", Common.DEV_SERVER_WEB + ":60009/inetcharg/sscrd/RequestCB.do?cmprgGdsNm=zalbenix&cmprgRqstAmt=" + i);
            zalbeNixListener.onResult(1416, 0, urlJson.toString());
        } catch (Exception e) {
            zalbeNixListener.onResult(1416, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_00040, Constant.ERROR_CBAPP_00040_MSG).getJson());
        }
    }

    /**
     * Uses the manager's default listener.
     */
    public void getShinhanCardPaymentUrl(int i) {
        getShinhanCardPaymentUrl(i, mZalbenixListener);
    }

}

package com.mideren.zalbenix.cardservice.hce;

import android.content.Context;
import com.mideren.zalbenix.cardservice.hce.common.ZalbeNixListener;
import com.mideren.zalbenix.cardservice.hce.common.Common;
import com.mideren.zalbenix.cardservice.hce.common.Constant;
import com.mideren.zalbenix.cardservice.hce.controller.SessionController;
import com.mideren.zalbenix.cardservice.hce.data.DataPurse;
import com.mideren.zalbenix.cardservice.hce.data.DataSessionKey;
import com.mideren.zalbenix.cardservice.hce.data.EBSessionKey;
import com.mideren.zalbenix.cardservice.hce.data.EFMembersInfo;
import com.mideren.zalbenix.cardservice.hce.data.EFPurse;
import com.mideren.zalbenix.cardservice.hce.data.EFPurseInfo;
import com.mideren.zalbenix.cardservice.hce.db.SQLiteHandler;
import com.mideren.zalbenix.cardservice.hce.network.ZalbenixHceTransactor;
import com.mideren.zalbenix.cardservice.util.NumberUtil;
import com.mideren.zalbenix.cardservice.util.Utility;
import org.json.JSONObject;

/**
 * Runs server transactions for the HCE purse and reports every outcome through
 * ZalbeNixListener.onResult(code, status, json). Status is 0 on success and -1 on failure. A
 * NetworkException is always reported as code 1300, whatever the operation.
 */
public class ZalbenixHceManager {
	protected Context mContext;

	protected ZalbenixHceTransactor mTransactor;

	protected ZalbeNixListener mZalbenixListener;

	public void setChargePaymentCoupon(String purseChargRqstAmt, String mgrEvntNo, String evntTrPin, String evntTrKndCd, String mobTrNo, ZalbeNixListener listener) {
		JSONObject jobResult = null;
		initPurseInfoAndPurseData();

		DataPurse dp = EFPurse.INSTANCE.read(0);
		String idEpString = EFPurseInfo.INSTANCE.getIdEpString();
		// Zero-padded to ten digits, e.g. a balance of 1234 is sent as "0000001234".
		String balEp = String.format("%010d", dp.getBalEpInt());

		try {
			// A balance of 500000 or more is rejected with 98006 before any server call. Only the
			// current balance is checked here, not balance plus the requested amount.
			if ((dp.getBalEpInt()) >= 500000) {
				throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_98006, Constant.ERROR_CBAPP_98006_MSG);
			}
			String trKndCd = Common.MOB_CHARG_TR_KND_CD.CHARGE_COUPON;
			jobResult = mTransactor.setChargePaymentCoupon(idEpString, purseChargRqstAmt, mgrEvntNo, evntTrPin, trKndCd, balEp, evntTrKndCd, mobTrNo);
			SQLiteHandler.INSTANCE.insertPurseData(mContext, jobResult);
			optimizeSessionKey();
			// dp still holds the balance from before the charge, so the amount reported is the
			// fresh read minus it. For example, 12000 after and 2000 before gives "10000". This
			// must run after insertPurseData has stored the result.
			jobResult.put("chargRqstAmt", String.valueOf(EFPurse.INSTANCE.read(0).getBalEpInt() - dp.getBalEpInt()));
			listener.onResult(3025, 0, jobResult.toString());
		} catch (NetworkException e) {
			listener.onResult(1300, -1, e.getJson());
		} catch (ZalbenixException e) {
			listener.onResult(3025, -1, e.getJson());
		} catch (Exception e) {
			listener.onResult(3025, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_01037, Constant.ERROR_CBAPP_01037_MSG).getJson());
		}
	}

	public void getOCBPointInZalbenix(String custMngNo, String ocbCardNo, String caVfyVal, String stMngNo) {
		getOCBPointInZalbenix(custMngNo, ocbCardNo, caVfyVal, stMngNo, mZalbenixListener);
	}

	public void getOCBPointInZalbenix(String custMngNo, String ocbCardNo, String caVfyVal, String stMngNo, ZalbeNixListener listener) {
		initPurseInfo();
		String idEpString = EFPurseInfo.INSTANCE.getIdEpString();
		try {
			listener.onResult(3045, 0, mTransactor.getOCBPointInZalbenix(idEpString, custMngNo, ocbCardNo, caVfyVal, stMngNo).toString());
		} catch (NetworkException e) {
			listener.onResult(1300, -1, e.getJson());
		} catch (ZalbenixException e) {
			listener.onResult(3045, -1, e.getJson());
		} catch (Exception e) {
			listener.onResult(3045, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_01061, Constant.ERROR_CBAPP_01061_MSG).getJson());
		}
	}

	public void setChargePointPaymentOCBToCBInZalbenix(String rqstAmt, String ocbCardNo, String ocbPwd, String custMngNo, String stMngNo, String eventCode, String mobTrNo, String instMonCo, String mLImitAmt, String rCno, String nWDate, String tokenBarcode, String ocbPoint) {
		setChargePointPaymentOCBToCBInZalbenix(rqstAmt, ocbCardNo, ocbPwd, custMngNo, stMngNo, eventCode, mobTrNo, instMonCo, mLImitAmt, rCno, nWDate, tokenBarcode, ocbPoint, mZalbenixListener);
	}

	public void setChargePointPaymentOCBToCBInZalbenix(String rqstAmt, String ocbCardNo, String ocbPwd, String custMngNo, String stMngNo, String eventCode, String mobTrNo, String instMonCo, String mLImitAmt, String rCno, String nWDate, String tokenBarcode, String ocbPoint, ZalbeNixListener listener) {
		JSONObject jobResult = null;
		initPurseInfoAndPurseData();
		String idEpString = EFPurseInfo.INSTANCE.getIdEpString();

		DataPurse purse = EFPurse.INSTANCE.read(0);
		// Unlike the coupon charge, the balance is sent as plain decimal without padding.
		String balEpInt = String.valueOf(purse.getBalEpInt());

		try {
			// Parsing happens inside the try, so a malformed rqstAmt ends as a 3039 failure rather
			// than escaping to the caller.
			int posBalance = (NumberUtil.parseInt(rqstAmt) + purse.getBalEpInt());
			// Both the current balance and the balance after charging must stay below 500000. For
			// example, 480000 + 30000 = 510000 is rejected.
			if ((purse.getBalEpInt()) >= 500000 || posBalance >= 500000) {
				throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_98006, Constant.ERROR_CBAPP_98006_MSG);
			}
			jobResult = mTransactor.setChargePointPaymentOCBToCBInZalbenix(idEpString, rqstAmt, ocbCardNo, ocbPwd, balEpInt, custMngNo, stMngNo, eventCode, mobTrNo, instMonCo, mLImitAmt, rCno, nWDate, tokenBarcode, ocbPoint);
			SQLiteHandler.INSTANCE.insertPurseData(mContext, jobResult);
			optimizeSessionKey();
			listener.onResult(3039, 0, jobResult.toString());
		} catch (NetworkException e) {
			listener.onResult(1300, -1, e.getJson());
		} catch (ZalbenixException e) {
			listener.onResult(3039, -1, e.getJson());
		} catch (Exception e) {
			// This fallback does not append Utility.addExcetionLog(e), unlike the other
			// operations.
			listener.onResult(3039, -1, new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_01020, Constant.ERROR_CBAPP_01020_MSG).getJson());
		}
	}

	public void getLotteMembersPointInZalbenix() {
		getLotteMembersPointInZalbenix(mZalbenixListener);
	}

	public void getLotteMembersPointInZalbenix(ZalbeNixListener listener) {
		initPurseInfoAndMembersInfo();
		String idEpString = EFPurseInfo.INSTANCE.getIdEpString();
		String cardNo = EFMembersInfo.INSTANCE.getCardNumberString();
		try {
			listener.onResult(7007, 0, mTransactor.getLotteMembersPointInZalbenix(idEpString, cardNo).toString());
		} catch (NetworkException e) {
			listener.onResult(1300, -1, e.getJson());
		} catch (ZalbenixException e) {
			listener.onResult(7007, -1, e.getJson());
		} catch (Exception e) {
			listener.onResult(7007, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_99006, Constant.ERROR_CBAPP_99006_MSG).getJson());
		}
	}

	public void getRegisterLTMSInZalbenix() {
		getRegisterLTMSInZalbenix(mZalbenixListener);
	}

	public void getRegisterLTMSInZalbenix(ZalbeNixListener listener) {
		initPurseInfoAndMembersInfo();
		String idEpString = EFPurseInfo.INSTANCE.getIdEpString();
		String cardNo = EFMembersInfo.INSTANCE.getCardNumberString();
		// Takes the four characters at indexes 2 to 5. This runs outside the try, so a shorter
		// service code throws to the caller instead of reaching the listener.
		String svCode = EFMembersInfo.INSTANCE.getServiceCodeString().substring(2, 6);
		try {
			listener.onResult(7006, 0, mTransactor.getRegisterLTMSInZalbenix(idEpString, cardNo, svCode).toString());
		} catch (NetworkException e) {
			listener.onResult(1300, -1, e.getJson());
		} catch (ZalbenixException e) {
			listener.onResult(7006, -1, e.getJson());
		} catch (Exception e) {
			listener.onResult(7006, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_99008, Constant.ERROR_CBAPP_99008_MSG).getJson());
		}
	}


	/**
	 * Reports with the same result code 7006 and error 99008 as getRegisterLTMSInZalbenix, so a
	 * listener cannot tell the two apart by code.
	 */
	@Deprecated
	public void setRegisterLTMS() {
		setRegisterLTMS(mZalbenixListener);
	}

	public void setRegisterLTMS(ZalbeNixListener listener) {
		initPurseInfoAndMembersInfo();
		try {
			String idEpString = EFPurseInfo.INSTANCE.getIdEpString();
			String cardNo = EFMembersInfo.INSTANCE.getCardNumberString();
			// Here the substring is inside the try, so a short service code becomes a 7006
			// failure.
			String svCode = EFMembersInfo.INSTANCE.getServiceCodeString().substring(2, 6);
			String expiryDate = EFMembersInfo.INSTANCE.getExpiryDateString();
			listener.onResult(7006, 0, mTransactor.setRegisterLTMS(idEpString, cardNo, svCode, expiryDate).toString());
		} catch (NetworkException e) {
			listener.onResult(1300, -1, e.getJson());
		} catch (ZalbenixException e) {
			listener.onResult(7006, -1, e.getJson());
		} catch (Exception e) {
			listener.onResult(7006, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_99008, Constant.ERROR_CBAPP_99008_MSG).getJson());
		}
	}

	public void setLpointJoinInZalbenix(String custNm, String custJuminNo, String custGender, String custMobNo, String emailAddr, String csHomeZipcd, String csHomeBaseAddr, String csHomeDtlAddr, String jobTypeCd, String mrigYn, String ocCoYn, String inqrAgrYn, String thrdOfrAgrYn, String sllvAgrYn, String smsAgrYn) {
		setLpointJoinInZalbenix(custNm, custJuminNo, custGender, custMobNo, emailAddr, csHomeZipcd, csHomeBaseAddr, csHomeDtlAddr, jobTypeCd, mrigYn, ocCoYn, inqrAgrYn, thrdOfrAgrYn, sllvAgrYn, smsAgrYn, mZalbenixListener);
	}

	public void setLpointJoinInZalbenix(String custNm, String custJuminNo, String custGender, String custMobNo, String emailAddr, String csHomeZipcd, String csHomeBaseAddr, String csHomeDtlAddr, String jobTypeCd, String mrigYn, String ocCoYn, String inqrAgrYn, String thrdOfrAgrYn, String sllvAgrYn, String smsAgrYn, ZalbeNixListener listener) {
		initPurseInfoAndMembersInfo();
		try {

			String idEpString = EFPurseInfo.INSTANCE.getIdEpString();
			String idCenter = EFPurseInfo.INSTANCE.getIdCenterString();
			String cardNo = EFMembersInfo.INSTANCE.getCardNumberString();
			String svCd = EFMembersInfo.INSTANCE.getServiceCodeString().substring(2, 6);
			String expDt = EFMembersInfo.INSTANCE.getExpiryDateString();
			// Two positions are always sent as "Y", and the last two arguments are always empty
			// strings, whatever the caller passes.
			listener.onResult(7005, 0, mTransactor.setLpointJoinInZalbenix(idEpString, idCenter, custNm, custJuminNo, custGender, custMobNo, emailAddr, cardNo, svCd, expDt, csHomeZipcd, csHomeBaseAddr, csHomeDtlAddr, "Y", jobTypeCd, mrigYn, "Y", ocCoYn, inqrAgrYn, thrdOfrAgrYn, sllvAgrYn, smsAgrYn, "", "").toString());
		} catch (NetworkException e) {
			listener.onResult(1300, -1, e.getJson());
		} catch (ZalbenixException e) {
			listener.onResult(7005, -1, e.getJson());
		} catch (Exception e) {
			listener.onResult(7005, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_99007, Constant.ERROR_CBAPP_99007_MSG).getJson());
		}
	}

	public void setWebPayment(String mobStoreNo, String mobTrKndCd, String mobSetlAmt, String mobDist, String mobMemo, String mobCardNo, String mobCrtUsifno, String mobInstmIsYn, String mobCseq) {
		setWebPayment(mobStoreNo, mobTrKndCd, mobSetlAmt, mobDist, mobMemo, mobCardNo, mobCrtUsifno, mobInstmIsYn, mobCseq, mZalbenixListener);
	}

	public void setWebPayment(String mobStoreNo, String mobTrKndCd, String mobSetlAmt, String mobDist, String mobMemo, String mobCardNo, String mobCrtUsifno, String mobInstmIsYn, String mobCseq, ZalbeNixListener listener) {
		JSONObject jobResult = null;
		DataSessionKey sk = null;
		initPurseInfoAndPurseData();
		// Uses the stored session key with tag "01" when one exists. Otherwise it asks
		// SessionController for one. sk must be non-null before getNtEpInt below.
		sk = EBSessionKey.INSTANCE.readForTag("01");
		if (sk == null) {
			sk = SessionController.getPurchaseSessionKey(mContext);
		}

		DataPurse dp = EFPurse.INSTANCE.read(0);
		String idEpString = EFPurseInfo.INSTANCE.getIdEpString();

		String ntEpInt = String.format("%010d", sk.getNtEpInt());
		String userCodStr = EFPurseInfo.INSTANCE.getUserCodeString();
		String balanceAmt = String.valueOf(dp.getBalEpInt());
		// Remaining balance after payment, e.g. 20000 - 5000 gives "15000". Nothing here stops it
		// going negative. The parse runs outside the try, so bad input throws to the caller.
		String posbalanceAmt = String.valueOf((dp.getBalEpInt() - NumberUtil.parseInt(mobSetlAmt)));
		try {
			jobResult = mTransactor.getPaymentRegist(idEpString, mobStoreNo, mobTrKndCd, mobSetlAmt, mobDist, mobMemo, mobCardNo, balanceAmt, posbalanceAmt, ntEpInt, userCodStr, mobCrtUsifno, mobInstmIsYn, mobCseq);
			SQLiteHandler db = SQLiteHandler.INSTANCE;
			db.insertPurseData(mContext, jobResult);
			db.getPurse();
			// The key is marked used and synced only after the server accepted the payment. If the
			// request fails, the stored key keeps its previous flags.
			sk.setUseYN("Y");
			sk.setSyncYn("Y");
			db.insertSession(sk);
			optimizeSessionKey();
			listener.onResult(4006, 0, jobResult.toString());
		} catch (NetworkException e) {
			listener.onResult(1300, -1, e.getJson());
		} catch (ZalbenixException e) {
			listener.onResult(4006, -1, e.getJson());
		} catch (Exception e) {
			listener.onResult(4006, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_02007, Constant.ERROR_CBAPP_02007_MSG).getJson());
		}
	}


	public void setPointPaymentTranslate(String mobSetlAmt, String mobStoreNo, String mobTrKndCd, String mobSetlAmt_1, String mobDist, String mobMemo, String mobCardNo, String mobCrtUsifno, String mobInstmIsYn, String mobCseq) {
		setPointPaymentTranslate(mobSetlAmt, mobStoreNo, mobTrKndCd, mobSetlAmt_1, mobDist, mobMemo, mobCardNo, mobCrtUsifno, mobInstmIsYn, mobCseq, mZalbenixListener);
	}


	public void setPointPaymentTranslate(String mobSetlAmt, String mobStoreNo, String mobTrKndCd, String mobSetlAmt_1, String mobDist, String mobMemo, String mobCardNo, String mobCrtUsifno, String mobInstmIsYn, String mobCseq, ZalbeNixListener listener) {
		JSONObject jobResult = null;
		DataSessionKey sk = null;
		initPurseInfoAndPurseData();
		try {
			DataPurse dp = EFPurse.INSTANCE.read(0);
			String idEpString = EFPurseInfo.INSTANCE.getIdEpString();
			// A result of 500000 or more, counting either the current balance or the balance plus
			// mobSetlAmt, is rejected before a session key is fetched or any request is sent.
			if ((NumberUtil.parseInt(mobSetlAmt) + dp.getBalEpInt()) >= 500000 || dp.getBalEpInt() >= 500000) {
				throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_98006, Constant.ERROR_CBAPP_98006_MSG);
			}

			/*   결제를 위해서는 모바일페이 발행세션키가 필요. 재발행없이 바로 사용. 실패시 재발함. */
			sk = EBSessionKey.INSTANCE.readForTag("01");
			if (sk == null) {
				sk = SessionController.getPurchaseSessionKey(mContext);
			}

			String ntEpInt = String.format("%010d", sk.getNtEpInt());
			String userCodStr = EFPurseInfo.INSTANCE.getUserCodeString();
			String balanceAmt = String.valueOf(dp.getBalEpInt());
			// Note that this subtracts the parsed mobTrKndCd, not mobSetlAmt.
			String posBalanceAmt = String.valueOf((dp.getBalEpInt() - NumberUtil.parseInt(mobTrKndCd)));

			// The first of two server calls. It registers the payment, and its payMobTrNo links
			// the point request below to it.
			jobResult = mTransactor.getPaymentRegist(idEpString, mobSetlAmt, mobStoreNo, mobTrKndCd, mobSetlAmt_1, mobDist, mobMemo, balanceAmt, posBalanceAmt, ntEpInt, userCodStr, mobCrtUsifno, mobInstmIsYn, mobCseq);
			// Set to "31" only when mobMemo matches this exact value. Otherwise it is empty.
			String lpInPoint = ("1000104047".equals(mobMemo) ? "31" : "");
			String ltmsCardNo = "";


			SQLiteHandler db = SQLiteHandler.INSTANCE;
			db.insertPurseData(mContext, jobResult);
			db.getPurse();
			sk.setUseYN("Y");
			sk.setSyncYn("Y");
			db.insertSession(sk);
			// Purse data and the session key are already stored at this point. If
			// requestTranslatePoint then fails, the listener gets a 4015 failure even though the
			// payment state was saved.
			optimizeSessionKey();
			// optString yields "" when the field is absent, so the second request would carry an
			// empty transaction number.
			String mobTrNo = jobResult.optString("payMobTrNo");
			jobResult = mTransactor.requestTranslatePoint(idEpString, mobSetlAmt, mobStoreNo, mobTrKndCd, mobSetlAmt_1, mobDist, mobMemo, mobCardNo, "", "", lpInPoint, ltmsCardNo, "", mobTrNo);
			listener.onResult(4015, 0, jobResult.toString());
		} catch (NetworkException e) {
			listener.onResult(1300, -1, e.getJson());
		} catch (ZalbenixException e) {
			listener.onResult(4015, -1, e.getJson());
		} catch (Exception e) {
			listener.onResult(4015, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_02024, Constant.ERROR_CBAPP_02024_MSG).getJson());
		}
	}

	public void getLPointStipulation() {
		getLPointStipulation(mZalbenixListener);
	}

	public void getLPointStipulation(ZalbeNixListener listener) {
		initPurseInfo();
		String idEpString = EFPurseInfo.INSTANCE.getIdEpString();
		try {
			listener.onResult(7031, 0, mTransactor.getLPointStipulation(idEpString).toString());
		} catch (NetworkException e) {
			listener.onResult(1300, -1, e.getJson());
		} catch (ZalbenixException e) {
			listener.onResult(7031, -1, e.getJson());
		} catch (Exception e) {
			listener.onResult(7031, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_00034, Constant.ERROR_CBAPP_00034_MSG).getJson());
		}
	}

	public void getOcbCertPhoneNumber(String ocbCardNo, String caVfyVal, String caVfyGb, String caVfyTpCd) {
		getOcbCertPhoneNumber(ocbCardNo, caVfyVal, caVfyGb, caVfyTpCd, mZalbenixListener);
	}

	public void getOcbCertPhoneNumber(String ocbCardNo, String caVfyVal, String caVfyGb, String caVfyTpCd, ZalbeNixListener listener) {
		initPurseInfo();
		String idEpString = EFPurseInfo.INSTANCE.getIdEpString();
		try {
			listener.onResult(3056, 0, mTransactor.getOcbCertPhoneNumber(idEpString, ocbCardNo, caVfyVal, caVfyGb, caVfyTpCd).toString());
		} catch (NetworkException e) {
			listener.onResult(1300, -1, e.getJson());
		} catch (ZalbenixException e) {
			listener.onResult(3056, -1, e.getJson());
		} catch (Exception e) {
			// Shares error 01061 with getOCBPointInZalbenix.
			listener.onResult(3056, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_01061, Constant.ERROR_CBAPP_01061_MSG).getJson());
		}
	}

	public void getUserNameByOCBMember(String ocbCardNo) {
		getUserNameByOCBMember(ocbCardNo, mZalbenixListener);
	}

	public void getUserNameByOCBMember(String ocbCardNo, ZalbeNixListener listener) {
		initPurseInfo();
		String idEpString = EFPurseInfo.INSTANCE.getIdEpString();
		try {
			listener.onResult(4007, 0, mTransactor.getUserNameByOCBMember(idEpString, ocbCardNo).toString());
		} catch (NetworkException e) {
			listener.onResult(1300, -1, e.getJson());
		} catch (ZalbenixException e) {
			listener.onResult(4007, -1, e.getJson());
		} catch (Exception e) {
			listener.onResult(4007, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_02009, Constant.ERROR_CBAPP_02009_MSG).getJson());
		}
	}

	/**
	 * Like the other listener-less overloads, this one delegates with the listener held in
	 * mZalbenixListener.
	 */
	public void setPasswordChange(String efCusPinNo, String newCusPinNo, String confirmNXCPno, String userNo, String phNo) {
		setPasswordChange(efCusPinNo, newCusPinNo, confirmNXCPno, userNo, phNo, mZalbenixListener);
	}

}

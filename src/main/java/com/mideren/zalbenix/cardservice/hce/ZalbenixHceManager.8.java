package com.mideren.zalbenix.cardservice.hce;
import android.content.Context;
import android.text.TextUtils;
import com.mideren.zalbenix.cardservice.hce.common.ZalbeNixListener;
import com.mideren.zalbenix.cardservice.hce.common.Common;
import com.mideren.zalbenix.cardservice.hce.common.Constant;
import com.mideren.zalbenix.cardservice.hce.data.DataPurse;
import com.mideren.zalbenix.cardservice.hce.data.EFPurse;
import com.mideren.zalbenix.cardservice.hce.data.EFPurseInfo;
import com.mideren.zalbenix.cardservice.hce.db.SQLiteHandler;
import com.mideren.zalbenix.cardservice.hce.network.ZalbenixHceTransactor;
import com.mideren.zalbenix.cardservice.util.NumberUtil;
import com.mideren.zalbenix.cardservice.util.Utility;

import java.net.URLDecoder;
import org.json.JSONObject;

/**
 * HCE 캐쉬비 카드서비스를 이용하기 위해 필요한 환경설정 및 기능들을 제공하는 매니저 클래스
 */

public class ZalbenixHceManager{

	/**
	 * This is the default listener, used by the overloads that take no listener argument.
	 */
	protected ZalbeNixListener mZalbenixListener;
	protected Context mContext;
	protected ZalbenixHceTransactor mTransactor;

	/**
	 * 간편결제 충전 4차 등록
	 * @param resultUrl
	 * @param chargeAmount
	 * @param uskAmt
	 * @param installement
	 * @param payType
	 * @param payCode
	 * @param zalbeNixListener
	 */
	public void setChargeBankWithSettle2(String resultUrl, int chargeAmount, int uskAmt, int installement, String payType, String payCode, ZalbeNixListener zalbeNixListener) {
		try {
			String data = "";
			if (resultUrl.startsWith("settlebankpgsttrst://")) {
				data = resultUrl.substring(21, resultUrl.length());
			} else if (resultUrl.startsWith("settlebankauthrst://")) {
				data = resultUrl.substring(20, resultUrl.length());
			}

			if (TextUtils.isEmpty(data)) {
				throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_010212, "결제 데이터가 누락되었습니다.");
			}

			JSONObject json = new JSONObject(data);
			String errorMsg = "";
			String cmprgRspCd = json.getString("cmprgRspCd");
			// Only "0000000000" or "0" counts as success. The error message falls back from
			// cmprgRspMsg to rspMsg to an empty string, and is URL-decoded as UTF-8 before it is
			// reported.
			if (!cmprgRspCd.equals("0000000000") && !cmprgRspCd.equals("0")) {
				errorMsg = json.has("cmprgRspMsg") ? json.getString("cmprgRspMsg") : json.has("rspMsg") ? json.getString("rspMsg") : "";
				throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_010212, URLDecoder.decode(errorMsg, "UTF-8"));
			}

			String cmprgTrAprno = json.getString("cmprgTrAprno");
			String chargMobTrNo = json.getString("chargMobTrNo");
			// Pay type "03" marks the payment as a bank card. Every other type sends "N".
			String bankCardYn = "03".equals(payType) ? "Y" : "N";

			initPurseInfoAndPurseData();
			DataPurse dataPurse = EFPurse.INSTANCE.read(0);
			String mbrsHash = EFPurseInfo.INSTANCE.getIdEpString();
			// The balance is zero-padded to ten digits, so 12345 becomes "0000012345". The
			// PayLetter methods and card step one send it unpadded.
			String balBef = String.format("%010d", dataPurse.getBalEpInt());

			//캐쉬비 충전금액은 50만원으로 제한 (총 저장금액 한도제한)
			int realTotalAmt = chargeAmount + Integer.parseInt(String.valueOf(dataPurse.getBalEpInt()));
			int limitAmt = 500000;
			// Both the current balance and balance plus chargeAmount must stay below 500000.
			// Reaching the limit exactly is rejected: 450000 + 50000 = 500000 fails, while 450000
			// + 49999 passes. uskAmt is not counted toward the limit.
			if (Integer.parseInt(String.valueOf(dataPurse.getBalEpInt())) >= limitAmt || realTotalAmt >= limitAmt) {
				throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_98006, Constant.ERROR_CBAPP_98006_MSG);
			}

			String chargWithPgSttAmt = "";
			// The settlement amount adds uskAmt to the charge, so 10000 + 500 gives "10500".
			chargWithPgSttAmt = String.valueOf(chargeAmount + uskAmt);
			JSONObject dataJson = mTransactor.setChargeBankWithSettle2(mbrsHash, chargeAmount, uskAmt, chargWithPgSttAmt, balBef, Common.PAY_METHOD_CODE, payCode, payType, cmprgTrAprno, chargMobTrNo, cmprgRspCd, "0", bankCardYn, "N", String.valueOf(chargeAmount), String.valueOf(installement));
			// The server result is stored locally before the session key step and before success
			// is reported. A failure in either of these becomes a -1 result with this step's code.
			SQLiteHandler.INSTANCE.insertPurseData(mContext, dataJson);
			optimizeSessionKey();

			// Results go to the listener passed in. Success and handled errors use 3074, and any
			// network failure uses 1300.
			zalbeNixListener.onResult(3074, 0, dataJson.toString());
		} catch (NetworkException e) {
			zalbeNixListener.onResult(1300, -1, e.getJson());
		} catch (ZalbenixException e) {
			zalbeNixListener.onResult(3074, -1, e.getJson());
		} catch (Exception e) {
			e.printStackTrace();
			// Unexpected exceptions are reported as 010212, with the exception log appended to the
			// error API value.
			zalbeNixListener.onResult(3074, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_010212, Constant.ERROR_CBAPP_010212_MSG).getJson());
		}
	}

	/**
	 * 간편결제 충전 페이레터 1차 요청
	 * @param chargeAmount
	 * @param uskAmt
	 * @param payCode
	 * @param stcoKeyVl
	 * @param chargeSvcGbnCd
	 */
	public void setChargeWithPayLetter1(int chargeAmount, int uskAmt, String payCode, String stcoKeyVl, String chargeSvcGbnCd) {
		setChargeWithPayLetter1(chargeAmount, uskAmt, payCode, stcoKeyVl, chargeSvcGbnCd, mZalbenixListener);
	}

	/**
	 * 간편결제 충전 페이레터 1차 요청
	 * @param chargeAmount
	 * @param uskAmt
	 * @param payCode
	 * @param stcoKeyVl
	 * @param chargeSvcGbnCd
	 */
	public void setChargeWithPayLetter1(int chargeAmount, int uskAmt, String payCode, String stcoKeyVl, String chargeSvcGbnCd, ZalbeNixListener zalbeNixListener) {
		// The purse is read before the try block, so an exception here reaches the caller instead
		// of the listener.
		initPurseInfoAndPurseData();
		
		String mbrsHash = EFPurseInfo.INSTANCE.getIdEpString();
		DataPurse dataPurse = EFPurse.INSTANCE.read(0);
		String balBef = String.valueOf(dataPurse.getBalEpInt());

		try {
			//캐쉬비 충전금액은 50만원으로 제한 (총 저장금액 한도제한)
			int realTotalAmt = chargeAmount + Integer.parseInt(String.valueOf(dataPurse.getBalEpInt()));
			int limitAmt = 500000;
			if (Integer.parseInt(String.valueOf(dataPurse.getBalEpInt())) >= limitAmt || realTotalAmt >= limitAmt) {
				throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_98006, Constant.ERROR_CBAPP_98006_MSG);
			}
			String chargWithPgSttAmt = "";
			chargWithPgSttAmt = String.valueOf(chargeAmount + uskAmt);
			JSONObject json = mTransactor.setChargeWithPayLetter1(mbrsHash, String.valueOf(chargeAmount), String.valueOf(uskAmt), chargWithPgSttAmt, balBef, payCode, chargeSvcGbnCd, stcoKeyVl);

			// The response is returned with the page url and a query string built from its
			// cshbCrdno, mchtNo, chargMobTrNo and chargSttAmt fields. If any of these is absent,
			// getString throws and the result is the 010230 error.
			json.put("url", "https://mob.charge-service.example:60009/charg/payLetter.do");
			json.put("params", "cshbCrdno="+json.getString("cshbCrdno")+"&mchtNo="+json.getString("mchtNo")+"&chargMobTrNo="+json.getString("chargMobTrNo")+"&chargSttAmt="+json.getString("chargSttAmt") + "&stcoKeyVl="+stcoKeyVl + "&mobChargTrKndCd="+chargeSvcGbnCd);

			zalbeNixListener.onResult(3075, 0, json.toString());
		} catch (NetworkException e) {
			zalbeNixListener.onResult(1300, -1, e.getJson());
		} catch (ZalbenixException e) {
			zalbeNixListener.onResult(3075, -1, e.getJson());
		} catch (Exception e) {
			zalbeNixListener.onResult(3075, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_010230, Constant.ERROR_CBAPP_010230_MSG).getJson());
		}
	}

	/**
	 * 간편결제 충전 페이레터 2차 요청
	 * @param resultUrl
	 * @param chargeAmount
	 * @param uskAmt
	 * @param installement
	 * @param payCode
	 * @param stcoKeyVl
	 * @param chargeSvcGbnCd
	 */
	public void setChargeWithPayLetter2(String resultUrl, int chargeAmount, int uskAmt, int installement, String payCode, String stcoKeyVl, String chargeSvcGbnCd) {
		setChargeWithPayLetter2(resultUrl, chargeAmount, uskAmt, installement, payCode, stcoKeyVl, chargeSvcGbnCd, mZalbenixListener);
	}

	/**
	 * 간편결제 충전 페이레터 2차 요청
	 * @param resultUrl
	 * @param chargeAmount
	 * @param uskAmt
	 * @param installement
	 * @param payCode
	 * @param stcoKeyVl
	 * @param chargeSvcGbnCd
	 * @param zalbeNixListener
	 */
	public void setChargeWithPayLetter2(String resultUrl, int chargeAmount, int uskAmt, int installement, String payCode, String stcoKeyVl, String chargeSvcGbnCd, ZalbeNixListener zalbeNixListener) {
		try {
			String data = "";
			if (resultUrl.startsWith("payletterresult://")) {
				data = resultUrl.substring(18, resultUrl.length());
			}

			if (TextUtils.isEmpty(data)) {
				throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_010231, "결제 데이터가 누락되었습니다.");
			}

			JSONObject json = new JSONObject(data);
			String errorMsg = "";

			String resultCode = json.getString("rspCd");
			// Success is judged by the top-level rspCd. The cmprg fields read below are forwarded
			// to the server unchanged, and each must be present or getString throws into the
			// generic error.
			if (!resultCode.equals("0000000000") && !resultCode.equals("0")) {
				errorMsg = json.has("cmprgRspMsg") ? json.getString("cmprgRspMsg") : json.has("rspMsg") ? json.getString("rspMsg") : "";
				throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_010231, URLDecoder.decode(errorMsg, "UTF-8"));
			}

			String chargMobTrNo = json.getString("chargMobTrNo");
			String rspCd = json.getString("cmprgRspCd");
			String rspMsg = json.getString("cmprgRspMsg");
			String orderNumber = json.getString("cmprgOrdrNo");
			String cmprgTrAprno = json.getString("cmprgTrAprno");
			String autoSttCtfctKeyVl = json.getString("autoSttCtfctKeyVl");

			initPurseInfoAndPurseData();
			DataPurse dataPurse = EFPurse.INSTANCE.read(0);
			String mbrsHash = EFPurseInfo.INSTANCE.getIdEpString();
			String balBef = String.valueOf(dataPurse.getBalEpInt());

			//캐쉬비 충전금액은 50만원으로 제한 (총 저장금액 한도제한)
			int realTotalAmt = chargeAmount + Integer.parseInt(String.valueOf(dataPurse.getBalEpInt()));
			int limitAmt = 500000;
			// The limit is checked again against the purse read just now, after the payment result
			// has already been accepted.
			if (Integer.parseInt(String.valueOf(dataPurse.getBalEpInt())) >= limitAmt || realTotalAmt >= limitAmt) {
				throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_98006, Constant.ERROR_CBAPP_98006_MSG);
			}

			// Amounts are passed as ints here, and the settlement total is chargeAmount + uskAmt.
			JSONObject dataJson = mTransactor.setChargeWithPayLetter2(mbrsHash, chargMobTrNo, chargeAmount, uskAmt, chargeAmount + uskAmt, balBef, "", "", rspCd, rspMsg, orderNumber, cmprgTrAprno, autoSttCtfctKeyVl, stcoKeyVl, chargeSvcGbnCd, payCode, String.valueOf(chargeAmount), String.valueOf(installement), "N", Common.PAY_METHOD_CODE, Common.AFFILIATES_KEY, "0", "N", "");
			SQLiteHandler.INSTANCE.insertPurseData(mContext, dataJson);
			optimizeSessionKey();

			zalbeNixListener.onResult(3076, 0, dataJson.toString());
		} catch (NetworkException e) {
			zalbeNixListener.onResult(1300, -1, e.getJson());
		} catch (ZalbenixException e) {
			zalbeNixListener.onResult(3076, -1, e.getJson());
		} catch (Exception e) {
			e.printStackTrace();
			zalbeNixListener.onResult(3076, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_010231, Constant.ERROR_CBAPP_010231_MSG).getJson());
		}
	}

	/**
	 * 간편결제 충전 카드 4차 등록
	 * @param chargeAmount
	 * @param uskAmt
	 * @param payCode
	 * @param stcoKeyVl
	 * @param chargeSvcGbnCd
	 * @param autoSttYn
	 */
	public void setChargeCardWithSettle1(int chargeAmount, int uskAmt, String payCode, String stcoKeyVl, String chargeSvcGbnCd, String autoSttYn) {
		setChargeCardWithSettle1(chargeAmount, uskAmt, payCode, stcoKeyVl, chargeSvcGbnCd, autoSttYn, mZalbenixListener);
	}

		/**
		 * 간편결제 충전 카드 4차 등록
		 * @param chargeAmount
		 * @param uskAmt
		 * @param payCode
		 * @param stcoKeyVl
		 * @param chargeSvcGbnCd
		 */
	public void setChargeCardWithSettle1(int chargeAmount, int uskAmt, String payCode, String stcoKeyVl, String chargeSvcGbnCd, String autoSttYn, ZalbeNixListener zalbeNixListener) {
		// The purse is read outside the try block, so a failure here is thrown to the caller and
		// never reported to the listener.
		initPurseInfoAndPurseData();
		
		String mbrsHash = EFPurseInfo.INSTANCE.getIdEpString();
		DataPurse dataPurse = EFPurse.INSTANCE.read(0);
		String balBef = String.valueOf(dataPurse.getBalEpInt());

		try {
			//캐쉬비 충전금액은 50만원으로 제한 (총 저장금액 한도제한)
			int realTotalAmt = chargeAmount + Integer.parseInt(String.valueOf(dataPurse.getBalEpInt()));
			int limitAmt = 500000;
			if (Integer.parseInt(String.valueOf(dataPurse.getBalEpInt())) >= limitAmt || realTotalAmt >= limitAmt) {
				throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_98006, Constant.ERROR_CBAPP_98006_MSG);
			}

			String autoSttYnCd = "";
			// Only exactly "Y" maps to code "0". Every other value, including lowercase "y", maps
			// to "1".
			if(autoSttYn.equals("Y"))
				autoSttYnCd = "0";
			else
				autoSttYnCd = "1";

			String chargWithPgSttAmt = "";
			chargWithPgSttAmt = String.valueOf(chargeAmount + uskAmt);

			JSONObject json = mTransactor.setChargeCardWithSettle1(mbrsHash, String.valueOf(chargeAmount), String.valueOf(uskAmt), chargWithPgSttAmt, balBef, payCode, chargeSvcGbnCd, stcoKeyVl, autoSttYnCd);
			// The query string uses the response fields plus stcoKeyVl. A missing field makes
			// getString throw, which is reported as 010229.
			json.put("url", "https://mob.charge-service.example:60009/charg/settleBankPgPayReq.do");
			json.put("params", "cshbCrdno="+json.getString("cshbCrdno")+"&mchtNo="+json.getString("mchtNo")+"&chargMobTrNo="+json.getString("chargMobTrNo")+"&chargSttAmt="+json.getString("chargSttAmt") + "&stcoKeyVl="+stcoKeyVl);

			zalbeNixListener.onResult(3071, 0, json.toString());
		} catch (NetworkException e) {
			zalbeNixListener.onResult(1300, -1, e.getJson());
		} catch (ZalbenixException e) {
			zalbeNixListener.onResult(3071, -1, e.getJson());
		} catch (Exception e) {
			zalbeNixListener.onResult(3071, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_010229, Constant.ERROR_CBAPP_010229_MSG).getJson());
		}
	}

	/**
	 * 간편결제 충전 카드 4차 등록
	 * @param stcoKeyVl
	 */
	public void setChargeCardWithSettle2(String resultUrl, int chargeAmount, int uskAmt, String payCode, String stcoKeyVl) {
		setChargeCardWithSettle2(resultUrl, chargeAmount, uskAmt, payCode, stcoKeyVl, mZalbenixListener);
	}

		/**
		 * 간편결제 충전 카드 4차 등록
		 * @param stcoKeyVl
		 */
	public void setChargeCardWithSettle2(String resultUrl, int chargeAmount, int uskAmt, String payCode, String stcoKeyVl, ZalbeNixListener zalbeNixListener) {
		try {
			String data = "";
			if (resultUrl.startsWith("settlebankpgsttrst://")) {
				data = resultUrl.substring(21, resultUrl.length());
			} else if (resultUrl.startsWith("settlebankauthrst://")) {
				data = resultUrl.substring(20, resultUrl.length());
			}

			if (TextUtils.isEmpty(data)) {
				throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_010299, "결제 데이터가 누락되었습니다.");
			}

			JSONObject json = new JSONObject(data);
			String errorMsg = "";

			// This step gates on rspCd, while the bank settle step gates on cmprgRspCd.
			String resultCode = json.getString("rspCd");
			if (!resultCode.equals("0000000000") && !resultCode.equals("0")) {
				errorMsg = json.has("cmprgRspMsg") ? json.getString("cmprgRspMsg") : json.has("rspMsg") ? json.getString("rspMsg") : "";
				throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_010299, URLDecoder.decode(errorMsg, "UTF-8"));
			}

			String chargMobTrNo = json.getString("chargMobTrNo");

			initPurseInfoAndPurseData();
			DataPurse dataPurse = EFPurse.INSTANCE.read(0);
			String mbrsHash = EFPurseInfo.INSTANCE.getIdEpString();
			String balBef = String.format("%010d", dataPurse.getBalEpInt());

			//캐쉬비 충전금액은 50만원으로 제한 (총 저장금액 한도제한)
			int realTotalAmt = chargeAmount + Integer.parseInt(String.valueOf(dataPurse.getBalEpInt()));
			int limitAmt = 500000;
			if (Integer.parseInt(String.valueOf(dataPurse.getBalEpInt())) >= limitAmt || realTotalAmt >= limitAmt) {
				throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_98006, Constant.ERROR_CBAPP_98006_MSG);
			}

			String chargWithPgSttAmt = "";
			chargWithPgSttAmt = String.valueOf(chargeAmount + uskAmt);
			JSONObject dataJson = mTransactor.setChargeCardWithSettle2(mbrsHash, chargeAmount, uskAmt, chargWithPgSttAmt, balBef, Common.PAY_METHOD_CODE, stcoKeyVl, chargMobTrNo);
			SQLiteHandler.INSTANCE.insertPurseData(mContext, dataJson);
			optimizeSessionKey();

			zalbeNixListener.onResult(3072, 0, dataJson.toString());
		} catch (NetworkException e) {
			zalbeNixListener.onResult(1300, -1, e.getJson());
		} catch (ZalbenixException e) {
			zalbeNixListener.onResult(3072, -1, e.getJson());
		} catch (Exception e) {
			e.printStackTrace();
			zalbeNixListener.onResult(3072, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_010299, Constant.ERROR_CBAPP_010299_MSG).getJson());
		}
	}



	// SET CHARGE END

	/**
	 * SYNC CHARGE
	 */
	public void requestUpdateChargeState(String resultUrl, String cardNo, String chargeAmount, String mobileTrxId, String payType, String stcoKeyVl, String cardType, String expireDate, String authorCode, String errorCode, String errorMessage, String chargeMchtNo, String mobTrNo, String mobGbnCd) {
		requestUpdateChargeState(resultUrl, cardNo, chargeAmount, mobileTrxId, payType, stcoKeyVl, cardType, expireDate, authorCode, errorCode, errorMessage, chargeMchtNo, mobTrNo, mobGbnCd, mZalbenixListener);
	}

	/**
	 * SYNC CHARGE
	 */
	public void requestUpdateChargeState(String resultUrl, String cardNo, String chargeAmount, String mobileTrxId, String payType, String stcoKeyVl, String cardType, String expireDate, String authorCode, String errorCode, String errorMessage, String chargeMchtNo, String mobTrNo, String mobGbnCd, ZalbeNixListener zalbeNixListener) {
		// The purse is read outside the try block, so a failure here is thrown to the caller
		// rather than reported to the listener.
		initPurseInfoAndPurseData();

		DataPurse dataPurse = EFPurse.INSTANCE.read(0);
		String mbrsHash = EFPurseInfo.INSTANCE.getIdEpString();
		// The previous balance is zero-padded to ten digits, as in the settle step-two methods.
		String prveBalEpNum = String.format("%010d", dataPurse.getBalEpInt());

		try {
			//캐쉬비 충전금액은 50만원으로 제한 (총 저장금액 한도제한)
			int realTotalAmt = NumberUtil.parseInt(chargeAmount) + Integer.parseInt(String.valueOf(dataPurse.getBalEpInt()));
			int limitAmt = 500000;
			if (Integer.parseInt(String.valueOf(dataPurse.getBalEpInt())) >= limitAmt || realTotalAmt >= limitAmt) {
				throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_98006, Constant.ERROR_CBAPP_98006_MSG);
			}

			JSONObject dataJson = mTransactor.requestUpdateChargeState(mbrsHash, resultUrl, cardNo, chargeAmount, mobileTrxId, payType, stcoKeyVl, cardType, expireDate, prveBalEpNum, authorCode, errorCode, errorMessage, chargeMchtNo, mobTrNo, mobGbnCd);
			SQLiteHandler.INSTANCE.insertPurseData(mContext, dataJson);
			optimizeSessionKey();
			zalbeNixListener.onResult(3054, 0, dataJson.toString());
		} catch (NetworkException e) {
			zalbeNixListener.onResult(1300, -1, e.getJson());
		} catch (ZalbenixException e){
			zalbeNixListener.onResult(3054, -1, e.getJson());
		} catch (Exception e) {
			zalbeNixListener.onResult(3054, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e),Constant.ERROR_CBAPP_01060,Constant.ERROR_CBAPP_01060_MSG).getJson());
		}

	}
	// SYNC CHARGE END


	/**
	 * SETCHARGEPAYMENTCOUPON
	 */
	public void setChargePaymentCoupon(String resultUrl, String orderId, String transactionId, String couponCode, String logoImagePath) {
		setChargePaymentCoupon(resultUrl, orderId, transactionId, couponCode, logoImagePath, mZalbenixListener);
	}


}

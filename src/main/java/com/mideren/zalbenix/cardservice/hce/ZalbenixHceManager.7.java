package com.mideren.zalbenix.cardservice.hce;
import android.content.Context;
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
import org.json.JSONObject;

public class ZalbenixHceManager {
	protected ZalbeNixListener mZalbenixListener;
	protected Context mContext;
	protected ZalbenixHceTransactor mTransactor;

	public void setChargePaymentCreditCardPG(String tx_amount,
			String tx_card_num, String tx_card_pass, String tx_card_valid_num,
			String tx_card_valid_month, String tx_card_valid_year,
			String tx_card_name, String tx_user_email, String tx_soc_id,
			String tx_card_zip, String tx_card_addr, String tx_card_addr_detail,
			String tx_card_mobile_tel, String tx_auth_value,
			String tx_buyer_name, String tx_bank_code,
			String tx_cope_card_num, ZalbeNixListener listener) {
		initPurseInfoAndPurseData();

		String epId = EFPurseInfo.INSTANCE.getIdEpString();
		DataPurse epDto = EFPurse.INSTANCE.read(0);
		String balEp = String.format("%010d", epDto.getBalEpInt());

		try {
			int maxChargeAmount = NumberUtil.parseInt(tx_amount)
					+ epDto.getBalEpInt();

			if (epDto.getBalEpInt() >= 500000
					|| maxChargeAmount >= 500000) {

				throw new ZalbenixException(Constant.ERROR_API,
						Constant.ERROR_CBAPP_98006,
						Constant.ERROR_CBAPP_98006_MSG);
			}
			JSONObject ret = mTransactor.setChargePaymentCreditCardPG(epId,
					tx_amount, tx_card_num, tx_card_pass, balEp,
					tx_card_valid_num, tx_card_valid_month, tx_card_valid_year,
					tx_card_name, tx_user_email, tx_soc_id, tx_card_zip,
					tx_card_addr, tx_card_addr_detail, tx_card_mobile_tel,
					tx_auth_value, tx_buyer_name, tx_bank_code,
					tx_cope_card_num, "", "");
			SQLiteHandler.INSTANCE.insertPurseData(mContext,ret);
			optimizeSessionKey();
			listener.onResult(3019, 0, ret.toString());

		} catch (NetworkException e) {
			listener.onResult(1300, -1, e.getJson());
		} catch (ZalbenixException e) {
			listener.onResult(3019, -1, e.getJson());
		} catch (Exception e) {
			ZalbenixException e1 = new ZalbenixException(
					Constant.ERROR_API,
					Constant.ERROR_CBAPP_01031, Constant.ERROR_CBAPP_01031_MSG);
			listener.onResult(3019, -1, e1.getJson());
		}
	}

	public void setChargePaymentMobiliansETC(String tx_amount,
			String tx_phone_num, String tx_password, String tx_card_name,
			String tx_card_number, String tx_card_pw, String tx_certification) {
		ZalbeNixListener listener = this.mZalbenixListener;
		setChargePaymentMobiliansETC(tx_amount, tx_phone_num, tx_password,
				tx_card_name, tx_card_number, tx_card_pw, tx_certification,
				listener);
	}

	public void setChargePaymentMobiliansETC(String tx_amount,
			String tx_phone_num, String tx_password, String tx_card_name,
			String tx_card_number, String tx_card_pw, String tx_certification,
			ZalbeNixListener listener) {

		initPurseInfoAndPurseData();

		String epId = EFPurseInfo.INSTANCE.getIdEpString();
		DataPurse epDto = EFPurse.INSTANCE.read(0);
		String balEp = String.valueOf(epDto.getBalEpInt()); // [전자지갑]충전전_잔액

		try {
			int maxChargeBalance = NumberUtil.parseInt(tx_amount)
					+ epDto.getBalEpInt();
			if (epDto.getBalEpInt() >= 500000
					|| maxChargeBalance >= 500000) {
				throw new ZalbenixException(Constant.ERROR_API,
						Constant.ERROR_CBAPP_98006,
						Constant.ERROR_CBAPP_98006_MSG);
			}

			JSONObject ret = mTransactor.setChargePaymentMobiliansETC(epId,
					tx_amount, tx_phone_num, tx_password, balEp, tx_card_name,
					tx_card_number, tx_card_pw, tx_certification);
			SQLiteHandler.INSTANCE.insertPurseData(mContext,ret);
			optimizeSessionKey();
			listener.onResult(3004, 0, ret.toString());

		} catch (NetworkException e) {
			listener.onResult(1300, -1, e.getJson());
		} catch (ZalbenixException e) {
			listener.onResult(3004, -1, e.getJson());
		} catch (Exception e) {
			ZalbenixException e1 = new ZalbenixException(
					Constant.ERROR_API,
					Constant.ERROR_CBAPP_01008, Constant.ERROR_CBAPP_01008_MSG);
			listener.onResult(3004, -1, e1.getJson());
		}
	}

	public void setChargePointPaymentLpointToCB(String tx_amount,
			String tx_mch_id, String tx_tel_comm_cd, String tx_mbr_no,
			String tx_payco_mbr_no, String tx_tel_no, String tx_inqr_pw,
			String tx_otc_no, String tx_otc_site, String pin) {
		ZalbeNixListener listener = this.mZalbenixListener;
		setChargePointPaymentLpointToCB(tx_amount, tx_mch_id, tx_tel_comm_cd,
				tx_mbr_no, tx_payco_mbr_no, tx_tel_no, tx_inqr_pw, tx_otc_no,
				tx_otc_site, pin, listener);
	}

	public void setChargePointPaymentLpointToCB(String tx_amount,
			String tx_mch_id, String tx_tel_comm_cd, String tx_mbr_no,
			String tx_payco_mbr_no, String tx_tel_no, String tx_inqr_pw,
			String tx_otc_no, String tx_otc_site, String pin,
			ZalbeNixListener listener) {
		// 충전지갑 amount 체크를 위한 변수 세팅
		initPurseInfoAndPurseData();

		String epId = EFPurseInfo.INSTANCE.getIdEpString(); // [전자지갑]전자지갑ID
		DataPurse epDto = EFPurse.INSTANCE.read(0);
		String balEp = String.format("%010d", epDto.getBalEpInt()); // [전자지갑]충전잔액_잔액
		String chargeAmount = tx_amount;

		try {
			int maxChargeBalance = NumberUtil.parseInt(chargeAmount)
					+ epDto.getBalEpInt();

			if (epDto.getBalEpInt() >= 500000
					|| maxChargeBalance >= 500000) {

				throw new ZalbenixException(Constant.ERROR_API,
						Constant.ERROR_CBAPP_98006,
						Constant.ERROR_CBAPP_98006_MSG);
			}
			JSONObject ret = mTransactor.setChargePointPaymentLpointToCB(epId,
					tx_amount, tx_mch_id, tx_tel_comm_cd, balEp, tx_mbr_no,
					tx_payco_mbr_no, tx_tel_no, tx_inqr_pw, tx_otc_no,
					tx_otc_site, pin);
			SQLiteHandler.INSTANCE.insertPurseData(mContext,ret);
			optimizeSessionKey();
			listener.onResult(3023, 0, ret.toString());
		} catch (NetworkException e) {
			listener.onResult(1300, -1, e.getJson());
		} catch (ZalbenixException e) {
			listener.onResult(3023, -1, e.getJson());
		} catch (Exception e) {
			ZalbenixException e1 = new ZalbenixException(Constant.ERROR_API
					+ Utility.addExcetionLog(e), Constant.ERROR_CBAPP_01035,
					Constant.ERROR_CBAPP_01035_MSG);
			listener.onResult(3023, -1, e1.getJson());
		}
	}

	public void setChargePaymentBankTransfer(int tx_amount, int tx_fee,
			String tx_auth_value) {
		ZalbeNixListener listener = this.mZalbenixListener;
		setChargePaymentBankTransfer(tx_amount, tx_fee, tx_auth_value, listener);
	}

	public void setChargePaymentBankTransfer(int tx_amount, int tx_fee,
			String tx_auth_value, ZalbeNixListener listener) {

		initPurseInfoAndPurseData();

		String epId = EFPurseInfo.INSTANCE.getIdEpString(); // [전자지갑]전자지갑ID
		DataPurse epDto = EFPurse.INSTANCE.read(0);
		String balEp = String.valueOf(epDto.getBalEpInt()); // [전자지갑]충전전_잔액

		try {
			// 충전 후 잔액이 50만원 이상이 되는 경우 안내
			int nChargeAmount = tx_amount + epDto.getBalEpInt();
			if (epDto.getBalEpInt() >= 500000
					|| nChargeAmount >= 500000) {

				throw new ZalbenixException(Constant.ERROR_API,
						Constant.ERROR_CBAPP_98006,
						Constant.ERROR_CBAPP_98006_MSG);
			}

			String txAmount = String.valueOf(tx_amount);
			String txFee = String.valueOf(tx_fee);
			String txCharge = String.valueOf(tx_amount + tx_fee);
			String payMethodCode = Common.PAY_METHOD_CODE;
			String physicalType = "00";

			JSONObject ret = mTransactor.setChargePaymentBankTransfer(epId,
					txAmount, txFee, txCharge, balEp, payMethodCode,
					Common.AFFILIATES_KEY, tx_auth_value, physicalType);

			// 결제 요청 url을 추가한 데이터 리턴
			ret.put("url",
					"https://mob.chargeservice.example:60010/charge/bankpayRqst.do?tx_amount="
							+ txCharge + "&tx_user_key="
							+ ret.getString("chargMobTrNo"));

			listener.onResult(3021, 0, ret.toString());

		} catch (NetworkException e) {
			listener.onResult(1300, -1, e.getJson());
		} catch (ZalbenixException e) {
			listener.onResult(3021, -1, e.getJson());
		} catch (Exception e) {

			ZalbenixException e1 = new ZalbenixException(
					Constant.ERROR_API + Utility.addExcetionLog(e),
					Constant.ERROR_CBAPP_01033, Constant.ERROR_CBAPP_01033_MSG);
			listener.onResult(3021, -1, e1.getJson());
		}
	}

	public void requestUpdateChargeState(String rtnCode, String mobileTrNo,
			int txAmount, int fee) {
		ZalbeNixListener listener = this.mZalbenixListener;
		requestUpdateChargeState(rtnCode, mobileTrNo, txAmount, fee, listener);
	}

	public void requestUpdateChargeState(String rtnCode, String mobileTrNo,
			int txAmount, int fee, ZalbeNixListener listener) {

		try {

			String val = rtnCode.substring(16, rtnCode.length());

			JSONObject ret = new JSONObject(val);

			String chrgStatCd = "";
			String result = ret.getString("bankpay_code");
			if (result.equals("000")) {
				chrgStatCd = "100";
			} else {
				chrgStatCd = "101";
			}

			String hd_ep_type = ret.getString("hd_ep_type");
			String hd_pi = ret.getString("hd_pi");

			initPurseInfoAndPurseData();

			DataPurse epDto = EFPurse.INSTANCE.read(0);

			String epId = EFPurseInfo.INSTANCE.getIdEpString(); // [전자지갑]충전잔액_전자지갑ID

			String balEp = String.format("%010d", epDto.getBalEpInt()); // [전자지갑]충전잔액_잔액
			String p_rtnCode = "0";
			String trAmt = String.valueOf(txAmount);
			String csTrAmt = String.valueOf(fee);
			String amt = String.valueOf(txAmount + fee);
			String tModRfampvPrc = "0";
			String tModcRfampvPrc = "0";
			String payMethodCode = Common.PAY_METHOD_CODE;
			String otpNo = "";

			int maxChargeBalance = txAmount + epDto.getBalEpInt();

			if (epDto.getBalEpInt() >= 500000
					|| maxChargeBalance >= 500000) {

				throw new ZalbenixException(Constant.ERROR_API,
						Constant.ERROR_CBAPP_98006,
						Constant.ERROR_CBAPP_98006_MSG);
			}

			JSONObject result_json = mTransactor.requestUpdateChargeState(epId,
					mobileTrNo, chrgStatCd, trAmt, csTrAmt, amt, p_rtnCode,
					tModRfampvPrc, tModcRfampvPrc, balEp, payMethodCode,
					hd_ep_type, hd_pi, "", Common.AFFILIATES_KEY, otpNo);
			SQLiteHandler.INSTANCE.insertPurseData(mContext,result_json);
			optimizeSessionKey();
			listener.onResult(3054, 0, result_json.toString());

		} catch (NetworkException e) {
			listener.onResult(1300, -1, e.getJson());
		} catch (ZalbenixException e) {
			listener.onResult(3054, -1, e.getJson());
		} catch (Exception e) {
			e.printStackTrace();
			ZalbenixException e1 = new ZalbenixException(
					Constant.ERROR_API + Utility.addExcetionLog(e),
					Constant.ERROR_CBAPP_01060, Constant.ERROR_CBAPP_01060_MSG);
			listener.onResult(3054, -1, e1.getJson());
		}
	}

	public void setChargeBankWithSettle1(int txAmount, int fee,
			String bankCode, String mobChrgTdCd) {
		ZalbeNixListener listener = this.mZalbenixListener;
		setChargeBankWithSettle1(txAmount, fee, bankCode, mobChrgTdCd, listener);
	}

	public void setChargeBankWithSettle1(int txAmount, int fee,
			String bankCode, String mobChrgTdCd, ZalbeNixListener listener) {

		initPurseInfoAndPurseData();
		String epId = EFPurseInfo.INSTANCE.getIdEpString(); // 전자지갑ID

		DataPurse epDto = EFPurse.INSTANCE.read(0);
		String balEp = String.valueOf(epDto.getBalEpInt()); // 1. [전자지갑]충전전_잔액

		try {
			// 충전 후 잔액이 50만원 이상이 되는 경우 안내
			int nChargeAmount = epDto.getBalEpInt() + txAmount;
			if (epDto.getBalEpInt() >= 500000
					|| nChargeAmount >= 500000) {
				throw new ZalbenixException(Constant.ERROR_API,
						Constant.ERROR_CBAPP_98006,
						Constant.ERROR_CBAPP_98006_MSG);
			}

			String txAmtStr = String.valueOf(txAmount);
			String txFeeStr = String.valueOf(fee);
			String txChargeStr = String.valueOf(txAmount + fee);

			JSONObject ret = mTransactor
					.setChargeBankWithSettle1(epId, txAmtStr, txFeeStr,
							txChargeStr, balEp, bankCode, mobChrgTdCd);

			// 은행 결제 모듈 호출을 위해 데이터 가공
			ret.put("url",
					"https://mob.chargeservice.example:60009//charg/settleBankMyAccCtfct.do");
			ret.put("params", "cshbCrdno=" + ret.getString("cshbCrdno")
					+ "&mchtNo=" + ret.getString("mchtNo") + "&chargMobTrNo="
					+ ret.getString("chargMobTrNo") + "&chargSttAmt="
					+ ret.getString("chargSttAmt") + "&mobChargTrKndCd="
					+ mobChrgTdCd);

			listener.onResult(3073, 0, ret.toString());

		} catch (NetworkException e) {
			listener.onResult(1300, -1, e.getJson());
		} catch (ZalbenixException e) {
			listener.onResult(3073, -1, e.getJson());
		} catch (Exception e) {
			ZalbenixException e1 = new ZalbenixException(Constant.ERROR_API
					+ Utility.addExcetionLog(e), Constant.ERROR_CBAPP_010228,
					Constant.ERROR_CBAPP_010228_MSG);
			listener.onResult(3073, -1, e1.getJson());
		}
	}

	public void setChargeBankWithSettle2(String val, int txAmount, int fee,
			int validNumber, String cardPwd, String param) {
		ZalbeNixListener listener = this.mZalbenixListener;
		setChargeBankWithSettle2(val, txAmount, fee, validNumber, cardPwd,
				param, listener);
	}

}

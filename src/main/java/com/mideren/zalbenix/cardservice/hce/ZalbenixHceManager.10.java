package com.mideren.zalbenix.cardservice.hce;

import android.content.Context;
import com.mideren.zalbenix.cardservice.hce.common.ZalbeNixListener;
import com.mideren.zalbenix.cardservice.hce.common.Constant;
import com.mideren.zalbenix.cardservice.hce.data.DataPurse;
import com.mideren.zalbenix.cardservice.hce.data.EFPurse;
import com.mideren.zalbenix.cardservice.hce.data.EFPurseInfo;
import com.mideren.zalbenix.cardservice.hce.db.SQLiteHandler;
import com.mideren.zalbenix.cardservice.hce.network.ZalbenixHceTransactor;
import com.mideren.zalbenix.cardservice.util.HceUtility;
import com.mideren.zalbenix.cardservice.util.NumberUtil;
import com.mideren.zalbenix.cardservice.util.Utility;
import org.json.JSONObject;

public class ZalbenixHceManager {

	protected Context mContext;
	protected ZalbenixHceTransactor mTransactor;
	protected ZalbeNixListener mZalbenixListener;

	private final int MAX_BALANCE = 500000;

	/**
	 * 사용자가 설정한 카드 비밀번호를 변경/분실한다.
	 *
	 * @param oldPassword 이전 비밀번호
	 * @param newPassword 변경할 비밀번호
	 * @param checkPassword 변경될 비밀번호 확인
	 * @param passwordHint 비밀번호 힌트
	 * @param passwordAnswer 비밀번호 힌트 답
	 * @param callback 콜백함수
	 */
	public void setPasswordChange(String oldPassword, String newPassword, String checkPassword, String passwordHint, String passwordAnswer, ZalbeNixListener callback) {
		// 카드정보 초기화
		initPurseInfo();

		// 카드번호를 가져온다.
		String idEpString = EFPurseInfo.INSTANCE.getIdEpString();

		try {
			// 비밀번호 변경 API
			JSONObject responseJson = mTransactor.setPasswordChange(idEpString, oldPassword, newPassword, checkPassword, passwordHint, passwordAnswer);
			callback.onResult(3064, 0, responseJson.toString());
		} catch(NetworkException e) {
			callback.onResult(1300, -1, e.getJson());
		} catch(ZalbenixException e) {
			callback.onResult(3064, -1, e.getJson());
		} catch(Exception e) {
			callback.onResult(3064, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_01065, Constant.ERROR_CBAPP_01065_MSG).getJson());
		}
	}

	/**
	 * 충전을 요청한다.
	 *
	 * @param chargeAmount 충전금액
	 * @param cardNumber 카드번호(16자리)
	 * @param cardValidDate 유효기간(4자리)
	 * @param cardSecutityCode 카드 뒷면의 보안번호(3자리)
	 * @param cardPassword 카드비밀번호 앞2자리
	 * @param birthday 생년월일(6자리)
	 * @param phoneNumber 전화번호
	 * @param email 이메일
	 * @param cardOwner 카드소유자
	 * @param roadNameAddress 도로명주소
	 * @param addressDetails 상세주소
	 * @param chargePassword 충전비밀번호
	 */
	public void setChargeEasyPaymentCreditCard(String chargeAmount, String cardNumber, String cardValidDate, String cardSecutityCode, String cardPassword, String birthday, String phoneNumber, String email, String cardOwner, String roadNameAddress, String addressDetails, String chargePassword) {
		setChargeEasyPaymentCreditCard(chargeAmount, cardNumber, cardValidDate, cardSecutityCode, cardPassword, birthday, phoneNumber, email, cardOwner, roadNameAddress, addressDetails, chargePassword, mZalbenixListener);
	}

	/**
	 * 충전을 요청한다.
	 *
	 * @param chargeAmount 충전금액
	 * @param cardNumber 카드번호(16자리)
	 * @param cardValidDate 유효기간(4자리)
	 * @param cardSecutityCode 카드 뒷면의 보안번호(3자리)
	 * @param cardPassword 카드비밀번호 앞2자리
	 * @param birthday 생년월일(6자리)
	 * @param phoneNumber 전화번호
	 * @param email 이메일
	 * @param cardOwner 카드소유자
	 * @param roadNameAddress 도로명주소
	 * @param addressDetails 상세주소
	 * @param chargePassword 충전비밀번호
	 * @param callback 콜백함수
	 */
	public void setChargeEasyPaymentCreditCard(String chargeAmount, String cardNumber, String cardValidDate, String cardSecutityCode, String cardPassword, String birthday, String phoneNumber, String email, String cardOwner, String roadNameAddress, String addressDetails, String chargePassword, ZalbeNixListener callback) {
		// 카드정보 및 페이먼츠 정보 초기화
		initPurseInfoAndPurseData();
		
		String responseJsonStr = null;

		// 카드번호를 가져온다.
		String idEpString = EFPurseInfo.INSTANCE.getIdEpString();

		DataPurse dataPurse = EFPurse.INSTANCE.read(0);
		String balance = String.format("%010d", dataPurse.getBalEpInt());

		try {
			
			int totalBalance = NumberUtil.parseInt(chargeAmount) + dataPurse.getBalEpInt();
			if (dataPurse.getBalEpInt() < MAX_BALANCE && totalBalance < MAX_BALANCE) {
				// 카드 충전 API 호출
				// 1. 충전 서버와 통신
				JSONObject responseJson = mTransactor.setChargeEasyPaymentCreditCard(idEpString, chargeAmount, cardNumber, cardValidDate, balance, cardSecutityCode, cardPassword, birthday, phoneNumber, email, cardOwner, roadNameAddress, addressDetails, chargePassword);

				// 2. 페이먼츠 업데이트
				SQLiteHandler.INSTANCE.insertPurseData(mContext, responseJson);

				// 3. 세션키 최적화
				optimizeSessionKey();

				responseJsonStr = responseJson.toString();
				callback.onResult(3018, 0, responseJsonStr);
			} else {
				throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_98006, Constant.ERROR_CBAPP_98006_MSG);
			}
		} catch(NetworkException e) {
			callback.onResult(1300, -1, e.getJson());
		} catch(ZalbenixException e) {
			callback.onResult(3018, -1, e.getJson());
		} catch(Exception e) {
			callback.onResult(3018, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_01030, Constant.ERROR_CBAPP_01030_MSG).getJson());
		}
	}
	
	/**
	 * 프로모션 정보를 웹에 알리기 위해 SL필요 정보를 요청한다.
	 *
	 * @param orderNumber 주문번호
	 */
	public void getWebPaymentInfo(String orderNumber) {
		getWebPaymentInfo(orderNumber, mZalbenixListener);
	}
	
	/**
	 * 프로모션 정보를 웹에 알리기 위해 SL필요 정보를 요청한다.
	 *
	 * @param orderNumber 주문번호
	 * @param callback 콜백함수
	 */
	public void getWebPaymentInfo(String orderNumber, ZalbeNixListener callback) {
		// 카드정보 및 페이먼츠 정보 초기화
		initPurseInfoAndPurseData();

		DataPurse dataPurse = EFPurse.INSTANCE.read(0);

		try {
			String cardNumber = EFPurseInfo.INSTANCE.getIdEpString();
			String balance = String.valueOf(dataPurse.getBalEpInt());
			JSONObject responseJson = mTransactor.getWebPaymentInfo(cardNumber, orderNumber, balance);

			callback.onResult(4005, 0, responseJson.toString());
		} catch(NetworkException e) {
			callback.onResult(1300, -1, e.getJson());
		} catch(ZalbenixException e) {
			callback.onResult(4005, -1, e.getJson());
		} catch(Exception e) {
			callback.onResult(4005, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_02006, Constant.ERROR_CBAPP_02006_MSG).getJson());
		}
	}
	
	/**
	 * [지능형 버스] Push 수신을 위한 기기정보를 서버에 전송한다.
	 *
	 * @param deviceCode 기기코드(예, '01':Android, '02':IOS, '05':windows)
	 * @param pushKey Push Key
	 */
	public void setPushServiceRequest(String deviceCode, String pushKey) {
		setPushServiceRequest(deviceCode, pushKey, mZalbenixListener);
	}
	
	/**
	 * [지능형 버스] Push 수신을 위한 기기정보를 서버에 전송한다.
	 *
	 * @param deviceCode 기기코드(예, '01':Android, '02':IOS, '05':windows)
	 * @param pushKey Push Key
	 * @param callback 콜백함수
	 */
	public void setPushServiceRequest(String deviceCode, String pushKey, ZalbeNixListener callback) {
		// 카드정보 초기화
		initPurseInfo();

		try {
			String cardNumber = EFPurseInfo.INSTANCE.getIdEpString();
			JSONObject responseJson = mTransactor.setPushServiceRequest(cardNumber, deviceCode, pushKey);

			callback.onResult(7022, 0, responseJson.toString());
		} catch(NetworkException e) {
			callback.onResult(1300, -1, e.getJson());
		} catch(ZalbenixException e) {
			callback.onResult(7022, -1, e.getJson());
		} catch(Exception e) {
			callback.onResult(7022, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_99023, Constant.ERROR_CBAPP_99023_MSG).getJson());
		}
	}
	
	/**
	 * [롯데멤버스]사용자 아이디를 입력해 롯데멤버스 회원 정보를 조회한다.
	 *
	 * @param lotteMemberId 롯데멤버스 롯데멤버스 아이디(xxx@xxx.com)
	 * @param lotteMemberPasswd 롯데멤버스 비밀번호
	 */
	public void getLotteMembersLogin(String lotteMemberId, String lotteMemberPasswd) {
		getLotteMembersLogin(lotteMemberId, lotteMemberPasswd, mZalbenixListener);
	}
	
	/**
	 * [롯데멤버스]사용자 아이디를 입력해 롯데멤버스 회원 정보를 조회한다.
	 *
	 * @param lotteMemberId 롯데멤버스 롯데멤버스 아이디(xxx@xxx.com)
	 * @param lotteMemberPasswd 롯데멤버스 비밀번호
	 * @param callback 콜백함수
	 */
	public void getLotteMembersLogin(String lotteMemberId, String lotteMemberPasswd, ZalbeNixListener callback) {
		try {
			String md5Encrypt = HceUtility.md5(lotteMemberPasswd);
			String sha512Encrypt = HceUtility.sha512(lotteMemberPasswd);
			JSONObject responseJson = mTransactor.getLotteMembersLogin(lotteMemberId, md5Encrypt, sha512Encrypt);

			callback.onResult(6203, 0, responseJson.toString());
		} catch(NetworkException e) {
			callback.onResult(1300, -1, e.getJson());
		} catch(ZalbenixException e) {
			callback.onResult(6203, -1, e.getJson());
		} catch(Exception e) {
			callback.onResult(6203, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_04015, Constant.ERROR_CBAPP_04015_MSG).getJson());
		}
	}
	
	/**
	 * [롯데멤버스]롯데멤버스 아이디(xxx@xxx.com)를 조회한다.
	 *
	 * @param telecomCode 통신사코드(SK:1~, KT:2~, LG:3~)
	 * @param phoneNumber 전화번호
	 */
	public void getLotteMembersInfo(String telecomCode, String phoneNumber) {
		getLotteMembersInfo(telecomCode, phoneNumber, mZalbenixListener);
	}
	
	/**
	 * [롯데멤버스]롯데멤버스 아이디(xxx@xxx.com)를 조회한다.
	 *
	 * @param telecomCode 통신사코드(SK:1~, KT:2~, LG:3~)
	 * @param phoneNumber 전화번호
	 * @param callback 콜백함수
	 */
	public void getLotteMembersInfo(String telecomCode, String phoneNumber, ZalbeNixListener callback) {
		try {
			JSONObject responseJson = mTransactor.getLotteMembersInfo(telecomCode, phoneNumber);

			callback.onResult(6204, 0, responseJson.toString());
		} catch(NetworkException e) {
			callback.onResult(1300, -1, e.getJson());
		} catch(ZalbenixException e) {
			callback.onResult(6204, -1, e.getJson());
		} catch(Exception e) {
			callback.onResult(6204, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CBAPP_99001, Constant.ERROR_CBAPP_99001_MSG).getJson());
		}
	}
	
	/**
	 * [롯데멤버스]롯데멤버스 서버 상태를 조회한다.
	 */
	public void getLotteMembersServerStatus() {
		getLotteMembersServerStatus(mZalbenixListener);
	}
	
	/**
	 * [롯데멤버스]롯데멤버스 서버 상태를 조회한다.
	 *
	 * @param callback 콜백함수
	 */
	public void getLotteMembersServerStatus(ZalbeNixListener callback) {
		try {
			JSONObject responseJson = mTransactor.getLotteMembersServerStatus();

			callback.onResult(6205, 0, responseJson.toString());
		} catch(NetworkException e) {
			callback.onResult(1300, -1, e.getJson());
		} catch(ZalbenixException e) {
			callback.onResult(6205, -1, e.getJson());
		} catch(Exception e) {
			callback.onResult(6205, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CE_050462, Constant.ERROR_CE_050462_MSG).getJson());
		}
	}
	
	/**
	 * 가족카드의 정보를 조회한다.
	 */
	public void getFamilyCard() {
		getFamilyCard(mZalbenixListener);
	}
	
	/**
	 * 가족카드의 정보를 조회한다.
	 *
	 * @param callback 콜백함수
	 */
	public void getFamilyCard(ZalbeNixListener callback) {
		// 카드정보 초기화
		initPurseInfo();

		// 카드번호를 가져온다.
		String idEpString = EFPurseInfo.INSTANCE.getIdEpString();

		try {
			JSONObject responseJson = mTransactor.getFamilyCard(idEpString);

			callback.onResult(8500, 0, responseJson.toString());
		} catch(NetworkException e) {
			callback.onResult(1300, -1, e.getJson());
		} catch(ZalbenixException e) {
			callback.onResult(8500, -1, e.getJson());
		} catch(Exception e) {
			callback.onResult(8500, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CE_061000, Constant.ERROR_CE_061000_MSG).getJson());
		}
	}
	
	/**
	 * 가족카드를 신규생성 한다.
	 */
	public void setFamilyCardAddMaster() {
		setFamilyCardAddMaster(mZalbenixListener);
	}
	
	/**
	 * 가족카드를 신규생성 한다.
	 *
	 * @param callback 콜백함수
	 */
	public void setFamilyCardAddMaster(ZalbeNixListener callback) {
		// 카드정보 초기화
		initPurseInfo();

		// 카드번호를 가져온다.
		String idEpString = EFPurseInfo.INSTANCE.getIdEpString();

		try {
			JSONObject responseJson = mTransactor.setFamilyCardAddMaster(idEpString);

			callback.onResult(8501, 0, responseJson.toString());
		} catch(NetworkException e) {
			callback.onResult(1300, -1, e.getJson());
		} catch(ZalbenixException e) {
			callback.onResult(8501, -1, e.getJson());
		} catch(Exception e) {
			callback.onResult(8501, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CE_060100, Constant.ERROR_CE_060100_MSG).getJson());
		}
	}
	
	/**
	 * 가족카드 등록을 요청한다.
	 *
	 * @param masterMemberId 가족카드를 생성한 지정카드 매치넘버
	 * @param name 가족카드 등록 멤버 이름
	 * @param telecomCode 가족카드 등록 멤버 통신사코드
	 * @param phoneNumber 가족카드 등록 멤버 전화번호
	 * @param securityCode 가족카드 등록 멤버 SecurityCode
	 */
	public void setFamilyCardJoinFamily(String masterMemberId, String name, String telecomCode, String phoneNumber, String securityCode) {
		setFamilyCardJoinFamily(masterMemberId, name, telecomCode, phoneNumber, securityCode, mZalbenixListener);
	}
	
	/**
	 * 가족카드 등록을 요청한다.
	 *
	 * @param masterMemberId 가족카드를 생성한 지정카드 매치넘버
	 * @param name 가족카드 등록 멤버 이름
	 * @param telecomCode 가족카드 등록 멤버 통신사코드
	 * @param phoneNumber 가족카드 등록 멤버 전화번호
	 * @param securityCode 가족카드 등록 멤버 SecurityCode
	 * @param callback 콜백함수
	 */
	public void setFamilyCardJoinFamily(String masterMemberId, String name, String telecomCode, String phoneNumber, String securityCode, ZalbeNixListener callback) {
		try {
			JSONObject responseJson = mTransactor.setFamilyCardJoinFamily(masterMemberId, name, telecomCode, phoneNumber, securityCode);

			callback.onResult(8502, 0, responseJson.toString());
		} catch(NetworkException e) {
			callback.onResult(1300, -1, e.getJson());
		} catch(ZalbenixException e) {
			callback.onResult(8502, -1, e.getJson());
		} catch(Exception e) {
			callback.onResult(8502, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CE_060110, Constant.ERROR_CE_060110_MSG).getJson());
		}
	}
	
	/**
	 * 가족카드 등록을 요청한다.
	 *
	 * @param masterMemberId 가족카드를 생성한 지정카드 매치넘버
	 */
	public void setFamilyCardJoinFamilyFinal(String masterMemberId) {
		setFamilyCardJoinFamilyFinal(masterMemberId, mZalbenixListener);
	}
	
	/**
	 * 가족카드 등록을 요청한다.
	 *
	 * @param masterMemberId 가족카드를 생성한 지정카드 매치넘버
	 * @param callback 콜백함수
	 */
	public void setFamilyCardJoinFamilyFinal(String masterMemberId, ZalbeNixListener callback) {
		// 카드정보 초기화
		initPurseInfo();

		// 카드번호를 가져온다.
		String paymentsIdEpString = EFPurseInfo.INSTANCE.getIdEpString();

		try {
			JSONObject responseJson = mTransactor.setFamilyCardJoinFamilyFinal(paymentsIdEpString, masterMemberId);

			callback.onResult(8503, 0, responseJson.toString());
		} catch(NetworkException e) {
			callback.onResult(1300, -1, e.getJson());
		} catch(ZalbenixException e) {
			callback.onResult(8503, -1, e.getJson());
		} catch(Exception e) {
			callback.onResult(8503, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CE_060120, Constant.ERROR_CE_060120_MSG).getJson());
		}
	}
	
	/**
	 * 멤버카드 정보를 수정한다.
	 *
	 * @param memberMatchNumber 멤버카드 매치넘버
	 * @param name 멤버 이름
	 * @param telecomCode 멤버 통신사코드
	 * @param phoneNumber 멤버 전화번호
	 * @param securityCode 멤버 SecurityCode
	 * @param memberMemo 멤버 정보 메모
	 */
	public void setFamilyCardUpdateFamily(String memberMatchNumber, String name, String telecomCode, String phoneNumber, String securityCode, String memberMemo) {
		setFamilyCardUpdateFamily(memberMatchNumber, name, telecomCode, phoneNumber, securityCode, memberMemo, mZalbenixListener);
	}
	
	/**
	 * 멤버카드 정보를 수정한다.
	 *
	 * @param memberMatchNumber 멤버카드 매치넘버
	 * @param name 멤버 이름
	 * @param telecomCode 멤버 통신사코드
	 * @param phoneNumber 멤버 전화번호
	 * @param securityCode 멤버 SecurityCode
	 * @param memberMemo 멤버 정보 메모
	 * @param callback 콜백함수
	 */
	public void setFamilyCardUpdateFamily(String memberMatchNumber, String name, String telecomCode, String phoneNumber, String securityCode, String memberMemo, ZalbeNixListener callback) {
		// 카드정보 초기화
		initPurseInfo();

		try {
			JSONObject responseJson = mTransactor.setFamilyCardUpdateFamily(memberMatchNumber, name, telecomCode, phoneNumber, securityCode, memberMemo);

			callback.onResult(8504, 0, responseJson.toString());
		} catch(NetworkException e) {
			callback.onResult(1300, -1, e.getJson());
		} catch(ZalbenixException e) {
			callback.onResult(8504, -1, e.getJson());
		} catch(Exception e) {
			callback.onResult(8504, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CE_060200, Constant.ERROR_CE_060200_MSG).getJson());
		}
	}
	
	/**
	 * 멤버카드 탈퇴 또는 지정카드 해제한다.
	 *
	 * @param masterMemberId 지정카드 매치넘버
	 * @param memberMatchNumber 멤버카드 매치넘버
	 */
	public void setFamilyCardCancelFamily(String masterMemberId, String memberMatchNumber) {
		setFamilyCardCancelFamily(masterMemberId, memberMatchNumber, mZalbenixListener);
	}
	
	/**
	 * 멤버카드 탈퇴 또는 지정카드 해제한다.
	 *
	 * @param masterMemberId 지정카드 매치넘버
	 * @param memberMatchNumber 멤버카드 매치넘버
	 * @param callback 콜백함수
	 */
	public void setFamilyCardCancelFamily(String masterMemberId, String memberMatchNumber, ZalbeNixListener callback) {
		// 카드정보 초기화
		initPurseInfo();

		try {
			// 카드번호를 가져온다.
			String paymentIdEpString = EFPurseInfo.INSTANCE.getIdEpString();

			boolean isMaster = masterMemberId.equals(paymentIdEpString); // 삭제하고자 하는 카드가 지정카드인경우
			String master = "1";

			if(isMaster) {
				master = "0";
			}

			JSONObject responseJson = mTransactor.setFamilyCardCancelFamily(masterMemberId, memberMatchNumber, master);

			callback.onResult(8505, 0, responseJson.toString());
		} catch(NetworkException e) {
			callback.onResult(1300, -1, e.getJson());
		} catch(ZalbenixException e) {
			callback.onResult(8505, -1, e.getJson());
		} catch(Exception e) {
			callback.onResult(8505, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CE_060300, Constant.ERROR_CE_060300_MSG).getJson());
		}
	}
	
	/**
	 * 멤버카드에 대한 과금을 요청한다.
	 *
	 * @param chargeAmount 충전금액
	 * @param masterMemberId 지정카드 매치넘버
	 * @param memberMatchNumber 멤버카드 매치넘버
	 * @param memo 가맹정보명(품명)
	 */
	public void setFamilyCardChargePaymentFamily(String chargeAmount, String masterMemberId, String memberMatchNumber, String memo) {
		setFamilyCardChargePaymentFamily(chargeAmount, masterMemberId, memberMatchNumber, memo, mZalbenixListener);
	}
	
	/**
	 * 멤버카드에 대한 과금을 요청한다.
	 *
	 * @param chargeAmount 충전금액
	 * @param masterMemberId 지정카드 매치넘버
	 * @param memberMatchNumber 멤버카드 매치넘버
	 * @param memo 가맹정보명(품명)
	 * @param callback 콜백함수
	 */
	public void setFamilyCardChargePaymentFamily(String chargeAmount, String masterMemberId, String memberMatchNumber, String memo, ZalbeNixListener callback) {
		// 카드정보 및 페이먼츠 정보 초기화
		initPurseInfoAndPurseData();

		// 카드번호를 가져온다.
		String paymentsIdEpString = EFPurseInfo.INSTANCE.getIdEpString();

		try {
			DataPurse dataPurse = EFPurse.INSTANCE.read(0);
			int totalBalance = NumberUtil.parseInt(chargeAmount) + dataPurse.getBalEpInt();

			if (dataPurse.getBalEpInt() < MAX_BALANCE && totalBalance < MAX_BALANCE) {
				// 1. 가족카드 충전 서버와 통신
				JSONObject responseJson = mTransactor.setFamilyCardChargePaymentFamily(paymentsIdEpString, chargeAmount, masterMemberId, memberMatchNumber, memo);

				// 2. 페이먼츠 업데이트
				SQLiteHandler.INSTANCE.insertPurseData(mContext, responseJson);

				// 3. 세션키 최적화
				optimizeSessionKey();

				callback.onResult(8506, 0, responseJson.toString());
			} else {
				throw new ZalbenixException(Constant.ERROR_API, Constant.ERROR_CBAPP_98006, Constant.ERROR_CBAPP_98006_MSG);
			}
		} catch(NetworkException e) {
			callback.onResult(1300, -1, e.getJson());
		} catch(ZalbenixException e) {
			callback.onResult(8506, -1, e.getJson());
		} catch(Exception e) {
			callback.onResult(8506, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CE_060400, Constant.ERROR_CE_060400_MSG).getJson());
		}
	}
	
	/**
	 * 경로우대자 교통카드 유효기간 공유 등록 (1회)
	 *
	 * @param disabledRegistNo 장애 등록번호 및 기타
	 * @param disabledExprDate 장애 유효기간
	 * @param petitionerTelecomCode 신청자 통신사코드
	 * @param petitionerPhoneNum 신청자 휴대폰 번호
	 */
	public void setSavingCardExpireDate(String disabledRegistNo, String disabledExprDate, String petitionerTelecomCode, String petitionerPhoneNum) {
		setSavingCardExpireDate(disabledRegistNo, disabledExprDate, petitionerTelecomCode, petitionerPhoneNum, mZalbenixListener);
	}
	
	/**
	 * 경로우대자 교통카드 유효기간 공유 등록 (1회)
	 *
	 * @param disabledRegistNo 장애 등록번호
	 * @param disabledExprDate 장애 유효기간
	 * @param disabledRegistMemo 장애 등록번호 및 기타
	 * @param petitionerPhoneNum 신청자 휴대폰 번호
	 * @param callback 콜백함수
	 */
	public void setSavingCardExpireDate(String disabledRegistNo, String disabledExprDate, String disabledRegistMemo, String petitionerPhoneNum, ZalbeNixListener callback) {
		// 카드정보 초기화
		initPurseInfo();

		try {
			// 카드번호를 가져온다.
			String idEpString = EFPurseInfo.INSTANCE.getIdEpString();

			JSONObject responseJson = mTransactor.setSavingCardExpireDate(idEpString, disabledRegistNo, disabledExprDate, disabledRegistMemo, petitionerPhoneNum);

			callback.onResult(8000, 0, responseJson.toString());
		} catch(NetworkException e) {
			callback.onResult(1300, -1, e.getJson());
		} catch(ZalbenixException e) {
			callback.onResult(8000, -1, e.getJson());
		} catch(Exception e) {
			callback.onResult(8000, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CE_040260, Constant.ERROR_CE_040260_MSG).getJson());
		}
	}
	
	/**
	 * 경로우대자 교통카드 유효기간 조회
	 */
	public void getSavingCardExpireDate() {
		getSavingCardExpireDate(mZalbenixListener);
	}
	
	/**
	 * 경로우대자 교통카드 유효기간 조회
	 *
	 * @param callback 콜백함수
	 */
	public void getSavingCardExpireDate(ZalbeNixListener callback) {
		// 카드정보 초기화
		initPurseInfo();

		try {
			// 카드번호를 가져온다.
			String paymentsIdEpString = EFPurseInfo.INSTANCE.getIdEpString();

			JSONObject responseJson = mTransactor.getSavingCardExpireDate(paymentsIdEpString);

			responseJson.optString("resDstr");
			responseJson.optString("resDexp");

			callback.onResult(8001, 0, responseJson.toString());
		} catch(NetworkException e) {
			callback.onResult(1300, -1, e.getJson());
		} catch(ZalbenixException e) {
			callback.onResult(8001, -1, e.getJson());
		} catch(Exception e) {
			callback.onResult(8001, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CE_040270, Constant.ERROR_CE_040270_MSG).getJson());
		}
	}
	
	/**
	 * 경로우대자 교통카드 이용내역 통보 등록 (1회)
	 *
	 * @param deductionDate 차감 일시
	 * @param petitionerTelecomCode 차감 결과 코드
	 * @param petitionerTelecomName 차감 결과 코드 메시지
	 * @param petitionerPhoneNum 차감 사유
	 */
	public void setSavingCardDeductionResult(String deductionDate, String petitionerTelecomCode, String petitionerTelecomName, String petitionerPhoneNum) {
		setSavingCardDeductionResult(deductionDate, petitionerTelecomCode, petitionerTelecomName, petitionerPhoneNum, mZalbenixListener);
	}

	/**
	 * 경로우대자 교통카드 이용내역 통보 등록 (1회)
	 *
	 * @param deductionDate 차감 일시
	 * @param petitionerTelecomCode 차감 결과 코드
	 * @param petitionerTelecomName 차감 결과 코드 메시지
	 * @param petitionerPhoneNum 차감 사유
	 * @param callback 콜백함수
	 */
	public void setSavingCardDeductionResult(String deductionDate, String petitionerTelecomCode, String petitionerTelecomName, String petitionerPhoneNum, ZalbeNixListener callback) {
		// 카드정보 초기화
		initPurseInfo();

		// 카드번호를 가져온다.
		String idEpString = EFPurseInfo.INSTANCE.getIdEpString();

		try {
			JSONObject responseJson = mTransactor.setSavingCardDeductionResult(idEpString, deductionDate, petitionerTelecomCode, petitionerTelecomName, petitionerPhoneNum);

			callback.onResult(8002, 0, responseJson.toString());
		} catch(NetworkException e) {
			callback.onResult(1300, -1, e.getJson());
		} catch(ZalbenixException e) {
			callback.onResult(8002, -1, e.getJson());
		} catch(Exception e) {
			callback.onResult(8002, -1, new ZalbenixException(Constant.ERROR_API + Utility.addExcetionLog(e), Constant.ERROR_CE_040280, Constant.ERROR_CE_040280_MSG).getJson());
		}
	}

	/**
	 * 경로우대카드의 충전소를 조회한다.
	 *
	 * @param dongGovernCode 동 단위 행정코드
	 */
	public void getSavingCardLocationChargeInfoList(String dongGovernCode) {
		getSavingCardLocationChargeInfoList(dongGovernCode, mZalbenixListener);
	}

}

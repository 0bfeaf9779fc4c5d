/*
 * Holds, as static fields of one class, the error codes, user-facing Korean messages and short
 * protocol codes that the card service layer reports. Most entries come in pairs, a code field
 * holding a short identifier and a matching _MSG field holding the text, tied together only by
 * naming, so adding an error means adding both fields. The code values fall into families by their
 * text prefix: CBAPP_, CE_, API_, the bare TEL, SERVER and TAGLESS codes, the TC issuance codes,
 * and the two-letter AF, BB, CM and DD groups with detail codes. The class has no methods or
 * instance state; a few fields are final compile-time constants, while most are plain static
 * fields read at run time. Balance limits, work scope codes and codes for recovering unconfirmed
 * transactions close the class.
 */
package com.mideren.zalbenix.cardservice.hce.common;

/**
 * Every member is static, so callers read values as Constant.NAME without creating an instance,
 * and each field exists once per loaded class.
 */
public class Constant {

	/**
	 * Not final, so callers read the field at run time and an assignment anywhere is seen by all
	 * later readers; it holds 30000, well below the 500000 of MAX_BALANCE further down.
	 */
	public static int AF_CHARGE_MAX_BALANCE = 30000;
	/**
	 * A ten-character payment company code kept as a string, so its letters and leading zero
	 * survive and it compares with equals rather than as a number.
	 */
	public static String AF_PAYCOMPANY_CODE_LOTTECARD = "CB02100273";
	/**
	 * Two-digit method codes held as text; "02" keeps its leading zero, which a numeric form would
	 * drop, turning it into 2.
	 */
	public static String AF_PAYMETHOD_CHARGE = "02";
	public static String AF_PAYMETHOD_DEDUCT = "43";
	/**
	 * Has no initializer, so Java sets it to 0L when the class loads; being static and non-final,
	 * any store into it replaces the single value every reader sees.
	 */
	public static long CHIP_ACCEPT_OK;

	/**
	 * Its value "CE" is the prefix carried by most ERROR_CE_ code values below, while the
	 * ERROR_API_ codes that follow start with "ERROR_API_" instead.
	 */
	public static String ERROR_API = "CE";
	/**
	 * The ERROR_API_ pairs are final and initialized with literals, which makes them compile-time
	 * constants that javac copies into each class using them; editing one takes effect there only
	 * after those classes are recompiled. Each code value equals its own field name.
	 */
	public static final String ERROR_API_00000000 = "ERROR_API_00000000";
	public static final String ERROR_API_00000000_MSG = "Hce Default APP 확인 실패하였습니다.";
	public static final String ERROR_API_00000001 = "ERROR_API_00000001";
	public static final String ERROR_API_00000001_MSG = "Hce Default APP 설정 실패하였습니다.";
	public static final String ERROR_API_00000002 = "ERROR_API_00000002";
	public static final String ERROR_API_00000002_MSG = "회원 탈퇴 실패하였습니다.";

	// JSON ERROR
	public static String ERROR_GET_JSON_DATA = "CE_10020";
	/**
	 * Message for the CE_10020 code above; unlike the other pairs its name puts MSG before the
	 * subject rather than at the end, and its text equals ERROR_CBAPP_00030_MSG.
	 */
	public static String ERROR_MSG_GET_JSON_DATA = "데이터 확인 되지 않습니다.";

	/**
	 * CBAPP_ codes with ten digits form their own group; this first one tells the user to retry
	 * after identity verification, while the next four each name one input to recheck.
	 */
	public static String ERROR_CBAPP_0000000000 = "CBAPP_0000000000";
	public static String ERROR_CBAPP_0000000000_MSG = "필수값 누락 본인인증 후 다시 시도해주세요";

	public static String ERROR_CBAPP_0000000001 = "CBAPP_0000000001";
	public static String ERROR_CBAPP_0000000001_MSG = "필수값 누락 확인 후 다시 시도해주세요";

	public static String ERROR_CBAPP_0000000002 = "CBAPP_0000000002";
	/**
	 * Codes 0000000002 to 0000000004 point at the payment type, the payment amount and the mileage
	 * amount, so they read as input validation results rather than server failures.
	 */
	public static String ERROR_CBAPP_0000000002_MSG = "결제 구분값을 확인해주세요.";

	public static String ERROR_CBAPP_0000000003 = "CBAPP_0000000003";
	public static String ERROR_CBAPP_0000000003_MSG = "결제 금액을 확인해주세요.";

	public static String ERROR_CBAPP_0000000004 = "CBAPP_0000000004";
	public static String ERROR_CBAPP_0000000004_MSG = "결제 마일리지를 확인해주세요.";

	// 공통에러
	public static String ERROR_CBAPP_00001 = "CBAPP_00001";
	/**
	 * The text ends with a space, as does ERROR_CE_10022_MSG; an exact equals check against this
	 * message must include that space.
	 */
	public static String ERROR_CBAPP_00001_MSG = "알수 없는 오류 ";

	// HCE
	public static String ERROR_CBAPP_000010 = "CBAPP_000010";
	/**
	 * CBAPP_000010 has six digits and begins with the text of CBAPP_00001, so a startsWith test on
	 * "CBAPP_00001" also matches it; compare whole codes with equals.
	 */
	public static String ERROR_CBAPP_000010_MSG = "HCE 캐시비 카드번호 조회 실패하였습니다.";

	public static String ERROR_CBAPP_000020 = "CBAPP_000020";
	public static String ERROR_CBAPP_000020_MSG = "HCE 알뜰교통카드 대상자 조회 실패하였습니다.";

	/**
	 * The 0001xx codes cover card synchronization, transaction history synchronization and a
	 * session key request, and 000201 covers sending an error log.
	 */
	public static String ERROR_CBAPP_000100 = "CBAPP_000100";
	public static String ERROR_CBAPP_000100_MSG = "카드 동기화 처리가 실패하였습니다.";

	public static String ERROR_CBAPP_000101 = "CBAPP_000101";
	public static String ERROR_CBAPP_000101_MSG = "거래내역 동기화 처리가 실패하였습니다.";

	public static String ERROR_CBAPP_000102 = "CBAPP_000102";
	public static String ERROR_CBAPP_000102_MSG = "세션키 요청이 실패하였습니다.";

	public static String ERROR_CBAPP_000201 = "CBAPP_000201";
	public static String ERROR_CBAPP_000201_MSG = "오류로그 전달 실패하였습니다.";

	/**
	 * Many CBAPP_ entries have a CE_ twin with the same text, such as this one and ERROR_CE_10500;
	 * the two code strings differ, so logic keyed on one family does not match the other.
	 */
	public static String ERROR_CBAPP_00002 = "CBAPP_00002";
	public static String ERROR_CBAPP_00002_MSG = "Applet Version을 확인 할 수 없습니다.";

	public static String ERROR_CBAPP_00003 = "CBAPP_00003";
	/**
	 * Ownership release and registration failures; their CE_ twins are ERROR_CE_10029 and
	 * ERROR_CE_10030 with identical texts.
	 */
	public static String ERROR_CBAPP_00003_MSG = "오너십 해지 실패 하였습니다.";

	public static String ERROR_CBAPP_00004 = "CBAPP_00004";
	public static String ERROR_CBAPP_00004_MSG = "오너십 등록 실패 하였습니다.";

	public static String ERROR_CBAPP_00005 = "CBAPP_00005";
	/**
	 * Lookup failures for an RSA key, the place list in JSON and in TEXT form, terms, a card
	 * issuer URL and a BI address, each twinned by a CE_ code between 10038 and 10053.
	 */
	public static String ERROR_CBAPP_00005_MSG = "RsaKey 조회 실패 하였습니다.";

	public static String ERROR_CBAPP_00006 = "CBAPP_00006";
	public static String ERROR_CBAPP_00006_MSG = "사용처 조회 JSON 실패 하였습니다.";

	public static String ERROR_CBAPP_00007 = "CBAPP_00007";
	public static String ERROR_CBAPP_00007_MSG = "사용처 조회 TEXT 실패 하였습니다.";

	public static String ERROR_CBAPP_00008 = "CBAPP_00008";
	public static String ERROR_CBAPP_00008_MSG = "캐시비 약관 조회 실패 하였습니다.";

	public static String ERROR_CBAPP_00009 = "CBAPP_00009";
	public static String ERROR_CBAPP_00009_MSG = "롯데카드 URL 조회 실패 하였습니다.";

	public static String ERROR_CBAPP_00010 = "CBAPP_00010";
	public static String ERROR_CBAPP_00010_MSG = "캐시비 BI 주소 조회 실패 하였습니다.";

	public static String ERROR_CBAPP_00011 = "CBAPP_00011";
	/**
	 * Fee verification, bank code lookup and unsupported USIM check failures, with twins
	 * ERROR_CE_10065, 10067 and 10070.
	 */
	public static String ERROR_CBAPP_00011_MSG = "수수료 검증 시도 실패 하였습니다.";

	public static String ERROR_CBAPP_00012 = "CBAPP_00012";
	public static String ERROR_CBAPP_00012_MSG = "은행 코드 조회 실패 하였습니다.";

	public static String ERROR_CBAPP_00013 = "CBAPP_00013";
	public static String ERROR_CBAPP_00013_MSG = "미지원 유심 체크 실패 하였습니다.";

	public static String ERROR_CBAPP_00014 = "CBAPP_00014";
	/**
	 * Terms data not confirmed; the applet entry below repeats the same wording for applet data,
	 * and the two have CE_ twins 10071 and 10072.
	 */
	public static String ERROR_CBAPP_00014_MSG = "약관 데이터가 확인되지 않습니다.";
	//애플릿 체크
	public static String ERROR_CBAPP_00015 = "CBAPP_00015";
	public static String ERROR_CBAPP_00015_MSG = "애플릿 데이터가 확인되지 않습니다.";

	public static String ERROR_CBAPP_00016 = "CBAPP_00016";
	/**
	 * Recent history check failure; ERROR_CE_10076_MSG carries a shortened form of this text.
	 */
	public static String ERROR_CBAPP_00016_MSG = "최근 내역 데이터 확인 실패 하였습니다.";

	public static String ERROR_CBAPP_00017 = "CBAPP_00017";
	/**
	 * URL call failure, same text as ERROR_CE_10082_MSG.
	 */
	public static String ERROR_CBAPP_00017_MSG = "Okcashbag URL호출 실패";

	public static String ERROR_CBAPP_00018 = "CBAPP_00018";
	/**
	 * Asks the caller to initialize the library first, same text as ERROR_CE_10085_MSG.
	 */
	public static String ERROR_CBAPP_00018_MSG = "ZalbenixLib를 초기화 해주세요.";

	public static String ERROR_CBAPP_00019 = "CBAPP_00019";
	/**
	 * Issuance failure; ERROR_CE_10086_MSG carries a shortened form of the same text.
	 */
	public static String ERROR_CBAPP_00019_MSG = "발급 실패 하였습니다.";

	public static String ERROR_CBAPP_00020 = "CBAPP_00020";
	/**
	 * Refund availability check failure; ERROR_CE_10103_MSG has the shortened text.
	 */
	public static String ERROR_CBAPP_00020_MSG = "환불 가능 여부 확인 실패 하였습니다.";

	public static String ERROR_CBAPP_00021 = "CBAPP_00021";
	/**
	 * The message tells the user to contact the customer center after a limit restoration error,
	 * and ERROR_CE_10095_MSG holds the identical text, so an edit to one belongs in both.
	 */
	public static String ERROR_CBAPP_00021_MSG = "한도복원 중 오류가 발생 하였습니다. 고객센터로 연락주세요.(0000-0000)";

	public static String ERROR_CBAPP_00022 = "CBAPP_00022";
	public static String ERROR_CBAPP_00022_MSG = "활성화 실패 하였습니다.";

	public static String ERROR_CBAPP_00023 = "CBAPP_00023";
	/**
	 * Supported device URL lookup failure, twin ERROR_CE_10105.
	 */
	public static String ERROR_CBAPP_00023_MSG = "지원단말 URL 조회 실패 하였습니다.";

	public static String ERROR_CBAPP_00024 = "CBAPP_00024";
	/**
	 * The 00024 and 00025 messages refuse use without a network and on Wi-Fi and ask for the
	 * mobile network; ERROR_CBAPP_MOBILE_MSG states the same mobile-only rule.
	 */
	public static String ERROR_CBAPP_00024_MSG = "네트워크에 연결되어 있지 않습니다. 이동통신망 환경에서 다시 진행해 주세요.";

	public static String ERROR_CBAPP_00025 = "CBAPP_00025";
	public static String ERROR_CBAPP_00025_MSG = "현재 WI-FI로 설정되어 사용이 제한 되었습니다.";

	public static String ERROR_CBAPP_00026 = "CBAPP_00026";
	/**
	 * Network or server gave no response; ERROR_CE_10408_MSG holds the same sentence.
	 */
	public static String ERROR_CBAPP_00026_MSG = "네트워크 상태 확인 또는 캐시비 서버가 응답이 없습니다.";

	public static String ERROR_CBAPP_00027 = "CBAPP_00027";
	/**
	 * RSA encryption failure, permission check and info not created follow; ERROR_CE_10406 is the
	 * twin for the RSA case.
	 */
	public static String ERROR_CBAPP_00027_MSG = "RSA 암호화 실패";

	public static String ERROR_CBAPP_00028 = "CBAPP_00028";
	public static String ERROR_CBAPP_00028_MSG = "Permission 확인";

	public static String ERROR_CBAPP_00029 = "CBAPP_00029";
	public static String ERROR_CBAPP_00029_MSG = "캐시비 정보가 생성 되지 않습니다.";

	public static String ERROR_CBAPP_00030 = "CBAPP_00030";
	public static String ERROR_CBAPP_00030_MSG = "데이터 확인 되지 않습니다.";

	public static String ERROR_CBAPP_00031 = "CBAPP_00031";
	/**
	 * The text is English, unlike the Korean messages around it.
	 */
	public static String ERROR_CBAPP_00031_MSG = "deprecated API.";

	public static String ERROR_CBAPP_00032 = "CBAPP_00032";
	/**
	 * Unlike most messages this one ends with a question asking whether to retry after a network
	 * error.
	 */
	public static String ERROR_CBAPP_00032_MSG = "네트워크 오류로 인하여 실패하였습니다. 재시도 하시겠습니까?";

	public static String ERROR_CBAPP_00033 = "CBAPP_00033";
	/**
	 * Invalid input parameter; 00034 and 00035 cover a terms lookup failure and a USIM ID that
	 * could not be read.
	 */
	public static String ERROR_CBAPP_00033_MSG = "입력 매개변수가 잘못되었습니다.";

    public static String ERROR_CBAPP_00034 = "CBAPP_00034";
	public static String ERROR_CBAPP_00034_MSG ="LPoint 이용약관 조회 실패하였습니다." ;

	public static String ERROR_CBAPP_00035 = "CBAPP_00035";
	public static String ERROR_CBAPP_00035_MSG ="USIM ID를 얻어올 수 없습니다." ;

    /**
     * Message text only, with no paired code field; its text equals ERROR_CBAPP_98012_MSG and
     * ERROR_CBAPP_98013_MSG.
     */
    public static String ERROR_ZALBENIX_BALNANCE_NO_CHECK ="캐시비 잔액 차감정보가 확인되지 않습니다.";

	public static String ERROR_CBAPP_00039 = "CBAPP_00039";
	/**
	 * Two more card issuer URL lookup failures, in the same form as 00009.
	 */
	public static String ERROR_CBAPP_00039_MSG = "신한카드 URL 조회 실패 하였습니다.";

	public static String ERROR_CBAPP_00040 = "CBAPP_00040";
	public static String ERROR_CBAPP_00040_MSG = "삼성카드 URL 조회 실패 하였습니다.";

	// 자동충전
	public static String ERROR_CBAPP_01001 = "CBAPP_01001";
	/**
	 * Auto-charge cancellation failure, twin ERROR_CE_10028.
	 */
	public static String ERROR_CBAPP_01001_MSG = "자동 충전 해지 실패 하였습니다.";

	// 상점 수수료
	public static String ERROR_CBAPP_01002 = "CBAPP_01002";
	/**
	 * The three merchant fee entries pair with ERROR_CE_10031, 10032 and 10033, which hold the
	 * same texts.
	 */
	public static String ERROR_CBAPP_01002_MSG = "가맹점 수수료 조회 실패 하였습니다.";

	public static String ERROR_CBAPP_01003 = "CBAPP_01003";
	public static String ERROR_CBAPP_01003_MSG = "가맹점 수수료 전체 내용 조회 실패 하였습니다.";

	public static String ERROR_CBAPP_01004 = "CBAPP_01004";
	public static String ERROR_CBAPP_01004_MSG = "수수료 계산에 실패 하였습니다.";

	// 모빌리언스
	public static String ERROR_CBAPP_01005 = "CBAPP_01005";
	/**
	 * Charge and URL lookup failures for an external payment provider, twins ERROR_CE_10046 and
	 * 10047.
	 */
	public static String ERROR_CBAPP_01005_MSG = "모빌리언스 충전 하기 실패 하였습니다.";

	public static String ERROR_CBAPP_01006 = "CBAPP_01006";
	public static String ERROR_CBAPP_01006_MSG = "모빌리언스 URL조회 실패 하였습니다.";

	public static String ERROR_CBAPP_01007 = "CBAPP_01007";
	/**
	 * Card payment failure, same text as ERROR_CE_10050_MSG.
	 */
	public static String ERROR_CBAPP_01007_MSG = "카드 결제를 실패 하였습니다.";

	// 기타카드 URL
	public static String ERROR_CBAPP_01008 = "CBAPP_01008";
	/**
	 * Other-card URL creation and charge failures through the same provider, twins ERROR_CE_10051
	 * and 10052.
	 */
	public static String ERROR_CBAPP_01008_MSG = "모빌리언스 기타카드 Url 생성에 실패 하였습니다.";

	public static String ERROR_CBAPP_01009 = "CBAPP_01009";
	public static String ERROR_CBAPP_01009_MSG = "모빌리언스 기타카드 충전 실패 하였습니다.";

	public static String ERROR_CBAPP_01010 = "CBAPP_01010";
	public static String ERROR_CBAPP_01010_MSG = "BC카드 결제를 실패 하였습니다.";
	
	public static String ERROR_CBAPP_01011 = "CBAPP_01011";
	/**
	 * Prepaid/postpaid registration failure, twin ERROR_CE_10055.
	 */
	public static String ERROR_CBAPP_01011_MSG = "선 후불 등록 실패 하였습니다.";

	// 롯데카드 후불
	public static String ERROR_CBAPP_01012 = "CBAPP_01012";
	/**
	 * Postpaid card registration and limit restoration failures; ERROR_CE_10056 to 10058 repeat
	 * these three texts.
	 */
	public static String ERROR_CBAPP_01012_MSG = "후불 롯데카드 등록 실패 하였습니다.";

	public static String ERROR_CBAPP_01013 = "CBAPP_01013";
	public static String ERROR_CBAPP_01013_MSG = "후불 롯데카드 한도복원 실패 하였습니다.";

	public static String ERROR_CBAPP_01014 = "CBAPP_01014";
	public static String ERROR_CBAPP_01014_MSG = "카드 한도복원 실패 하였습니다.";

	public static String ERROR_CBAPP_01015 = "CBAPP_01015";
	/**
	 * Card payment and two auto-charge failures; ERROR_CE_10062 to 10064 repeat the texts exactly,
	 * double space included.
	 */
	public static String ERROR_CBAPP_01015_MSG = "카드  결제 실패 하였습니다.";

	public static String ERROR_CBAPP_01016 = "CBAPP_01016";
	public static String ERROR_CBAPP_01016_MSG = "카드  자동충전 실패 하였습니다.";
	
	public static String ERROR_CBAPP_01017 = "CBAPP_01017";
	public static String ERROR_CBAPP_01017_MSG = "카드  자동충전 충전 실패 하였습니다.";

	public static String ERROR_CBAPP_01018 = "CBAPP_01018";
	/**
	 * Balance anomaly failure; ERROR_CE_10078_MSG has the shortened text.
	 */
	public static String ERROR_CBAPP_01018_MSG = "잔액 이상 으로 실패 하였습니다.";

	public static String ERROR_CBAPP_01019 = "CBAPP_01019";
	/**
	 * Says the prepaid/postpaid input accepts only prepaid or postpaid, while ERROR_CE_10093_MSG
	 * for the same kind of input asks for Y or N.
	 */
	public static String ERROR_CBAPP_01019_MSG = "선후불 입력값이 잘못 되었습니다. 선불/후불만 입력 가능합니다.";

	public static String ERROR_CBAPP_01020 = "CBAPP_01020";
	/**
	 * Point charge failure; ERROR_CE_10094_MSG holds a shortened form.
	 */
	public static String ERROR_CBAPP_01020_MSG = "OCB포인트 충전 실패 하였습니다.";
	
	public static String ERROR_CBAPP_010202 = "CBAPP_010202";
	/**
	 * A six-digit code filed between 01020 and 01021; it begins with "CBAPP_01020", so only an
	 * equals comparison separates the two, and its text matches ERROR_CBAPP_01029_MSG apart from
	 * one space.
	 */
	public static String ERROR_CBAPP_010202_MSG = "신용카드 직가맹점 결제요청 실패하였습니다.";

	public static String ERROR_CBAPP_01021 = "CBAPP_01021";
	public static String ERROR_CBAPP_01021_MSG = "미확인 거래 리스트 조회 실패 하였습니다.";
	
	public static String ERROR_CBAPP_010212 = "CBAPP_010212";
	/**
	 * The six-digit codes 010212, 010228, 010229 and 010299 cover account and PG payment requests
	 * and charges through one provider, and each shares a prefix with a nearby five-digit code.
	 */
	public static String ERROR_CBAPP_010212_MSG = "세틀 계좌 결제 충전 실패 하였습니다.";
	
	public static String ERROR_CBAPP_01022 = "CBAPP_01022";
	/**
	 * Recovery charge for an unconfirmed transaction; it belongs with the unconfirmed transaction
	 * list at 01021 and the RECY_ codes at the end.
	 */
	public static String ERROR_CBAPP_01022_MSG = "미확인 거래 복구충전 진행 실패 하였습니다.";
	
	public static String ERROR_CBAPP_010229 = "CBAPP_010229";
	public static String ERROR_CBAPP_010229_MSG = "세틀 PG 결제 요청 실패 하였습니다.";
	
	public static String ERROR_CBAPP_010228 = "CBAPP_010228";
	public static String ERROR_CBAPP_010228_MSG = "세틀 계좌 결제 요청 실패 하였습니다.";

	public static String ERROR_CBAPP_01023 = "CBAPP_01023";
	public static String ERROR_CBAPP_01023_MSG = "SSG머니 충전 실패 하였습니다.";
	
	public static String ERROR_CBAPP_010231 = "CBAPP_010231";
	/**
	 * Charge and request failures for another payment provider, where 010230 is the request and
	 * 010231 the charge.
	 */
	public static String ERROR_CBAPP_010231_MSG = "페이레터 결제 충전 실패 하였습니다.";
	
	public static String ERROR_CBAPP_010230 = "CBAPP_010230";
	public static String ERROR_CBAPP_010230_MSG = "페이레터 결제 요청 실패 하였습니다.";
	
	public static String ERROR_CBAPP_01024 = "CBAPP_01024";
	/**
	 * Chargeable card partner list and its detail lookup.
	 */
	public static String ERROR_CBAPP_01024_MSG = "충전가능 카드 제휴사 리스트 조회 실패 하였습니다.";
	
	public static String ERROR_CBAPP_01025 = "CBAPP_01025";
	public static String ERROR_CBAPP_01025_MSG = "충전가능 카드 제휴사 리스트 상세조회 실패 하였습니다.";

	public static String ERROR_CBAPP_01026 = "CBAPP_01026";
	/**
	 * Previous payment info lookup and postpaid theft/loss status lookup.
	 */
	public static String ERROR_CBAPP_01026_MSG = "직전 결제정보 조회 실패 하였습니다.";

	public static String ERROR_CBAPP_01027 = "CBAPP_01027";
	public static String ERROR_CBAPP_01027_MSG = "후불 도난/분실 상태 조회 실패 하였습니다.";

	public static String ERROR_CBAPP_01028 = "CBAPP_01028";
	public static String ERROR_CBAPP_01028_MSG = "후불 카드 등록 실패 하였습니다.";
	
	public static String ERROR_CBAPP_010299 = "CBAPP_010299";
	public static String ERROR_CBAPP_010299_MSG = "세틀 PG 결제 충전 실패 하였습니다.";

	public static String ERROR_CBAPP_01029 = "CBAPP_01029";
	public static String ERROR_CBAPP_01029_MSG = "신용카드 직가맹점 결제요청 실패 하였습니다.";

	public static String ERROR_CBAPP_01030 = "CBAPP_01030";
	/**
	 * Payment requests by route: easy payment, PG, VAN, account transfer, phone bill and points,
	 * one code each from 01030 to 01035.
	 */
	public static String ERROR_CBAPP_01030_MSG = "신용카드 간편 결제요청 실패 하였습니다.";

	public static String ERROR_CBAPP_01031 = "CBAPP_01031";
	public static String ERROR_CBAPP_01031_MSG = "신용카드 나이스 PG 결제요청 실패 하였습니다.";

	public static String ERROR_CBAPP_01032 = "CBAPP_01032";
	public static String ERROR_CBAPP_01032_MSG = "나이스 VAN 결제요청 실패 하였습니다.";

	public static String ERROR_CBAPP_01033 = "CBAPP_01033";
	public static String ERROR_CBAPP_01033_MSG = "계좌이체 결제요청 실패 하였습니다.";
	
	public static String ERROR_CBAPP_01034 = "CBAPP_01034";
	public static String ERROR_CBAPP_01034_MSG = "휴대폰 폰빌 결제요청 실패 하였습니다.";
	
	public static String ERROR_CBAPP_01035 = "CBAPP_01035";
	public static String ERROR_CBAPP_01035_MSG = "L Point 결제요청 실패 하였습니다.";
	

	public static String ERROR_CBAPP_01036 = "CBAPP_01036";
	/**
	 * Balance transfer request failure; the 980xx codes further down cover its individual checks
	 * and step 2.
	 */
	public static String ERROR_CBAPP_01036_MSG = "잔액이전 요청 실패 하였습니다.";
	
	public static String ERROR_CBAPP_01037 = "CBAPP_01037";
	public static String ERROR_CBAPP_01037_MSG = "쿠폰충전 요청 실패 하였습니다.";
	
	public static String ERROR_CBAPP_01038 = "CBAPP_01038";
	/**
	 * Bank account withdrawal and in-app charge requests.
	 */
	public static String ERROR_CBAPP_01038_MSG = "국민은행 계좌 출금 요청 실패 하였습니다.";
	
	public static String ERROR_CBAPP_01039 = "CBAPP_01039";
	public static String ERROR_CBAPP_01039_MSG = "Inapp 충전 요청 실패 하였습니다.";
	
	public static String ERROR_CBAPP_010401 = "CBAPP_010401";
	/**
	 * Charge approval requests split by prepaid (010401) and postpaid (010402); completion
	 * requests follow at 01041 and 01043, and prepaid cancellation at 01044.
	 */
	public static String ERROR_CBAPP_010401_MSG = "선불 충전 승인 요청 실패 하였습니다.";

	public static String ERROR_CBAPP_010402 = "CBAPP_010402";
	public static String ERROR_CBAPP_010402_MSG = "후불 충전 승인 요청 실패 하였습니다.";
	
	public static String ERROR_CBAPP_01041 = "CBAPP_01041";
	public static String ERROR_CBAPP_01041_MSG = "선불 충전 승인 완료 요청 실패 하였습니다.";
	
	public static String ERROR_CBAPP_01043 = "CBAPP_01043";
	public static String ERROR_CBAPP_01043_MSG = "후불 충전 승인 완료 요청 실패 하였습니다.";
	
	public static String ERROR_CBAPP_01044 = "CBAPP_01044";
	public static String ERROR_CBAPP_01044_MSG = "선불 충전 결제 취소 요청 실패 하였습니다.";

	public static String ERROR_CBAPP_01045 = "CBAPP_01045";
	/**
	 * In-app charge approval and cancellation; ERROR_CE_10158 covers the in-app approval
	 * completion step.
	 */
	public static String ERROR_CBAPP_01045_MSG = "Inapp 충전 승인 요청 실패 하였습니다.";

	public static String ERROR_CBAPP_01046 = "CBAPP_01046";
	public static String ERROR_CBAPP_01046_MSG = "Inapp 충전 결제 취소 요청 실패 하였습니다.";
	
	public static String ERROR_CBAPP_01047 = "CBAPP_01047";
	/**
	 * Transaction status lookup failure.
	 */
	public static String ERROR_CBAPP_01047_MSG = "거래 상태 조회 요청 실패 하였습니다.";
	
	public static String ERROR_CBAPP_01048 = "CBAPP_01048";
	/**
	 * Return-charge request, completion and cancellation for a named operator, one code per step
	 * from 01048 to 01050.
	 */
	public static String ERROR_CBAPP_01048_MSG = "티모넷 반품충전 요청 실패 하였습니다.";
	
	public static String ERROR_CBAPP_01049 = "CBAPP_01049";
	public static String ERROR_CBAPP_01049_MSG = "티모넷 반품충전 완료 요청 실패 하였습니다.";
	
	public static String ERROR_CBAPP_01050 = "CBAPP_01050";
	public static String ERROR_CBAPP_01050_MSG = "티모넷 반품충전 취소 요청 실패 하였습니다.";
	
	public static String ERROR_CBAPP_01051 = "CBAPP_01051";
	public static String ERROR_CBAPP_01051_MSG = "L Point 간편충전 결제요청 실패 하였습니다.";
	
	public static String ERROR_CBAPP_01052 = "CBAPP_01052";
	public static String ERROR_CBAPP_01052_MSG = "모빌리언스 신용카드 결제요청 실패 하였습니다.";
	
	public static String ERROR_CBAPP_01053 = "CBAPP_01053";
	/**
	 * Incomplete charge detail, this month's bill and billing list lookups.
	 */
	public static String ERROR_CBAPP_01053_MSG = "충전 미완료 거래상세 조회 실패 하였습니다.";
	
	public static String ERROR_CBAPP_01054 = "CBAPP_01054";
	public static String ERROR_CBAPP_01054_MSG = "이달 청구금액 조회 실패 하였습니다.";
	
	public static String ERROR_CBAPP_01055 = "CBAPP_01055";
	public static String ERROR_CBAPP_01055_MSG = "청구내역 리스트 조회 실패 하였습니다.";
	
	public static String ERROR_CBAPP_01056 = "CBAPP_01056";
	/**
	 * In-app balance check after a transaction and in-app incomplete transaction request.
	 */
	public static String ERROR_CBAPP_01056_MSG = "Inapp 거래이후 잔액 확인 실패 하였습니다.";
	
	public static String ERROR_CBAPP_01057 = "CBAPP_01057";
	public static String ERROR_CBAPP_01057_MSG = "Inapp 미완료 거래 요청 실패 하였습니다.";
	
	public static String ERROR_CBAPP_01058 = "CBAPP_01058";
	public static String ERROR_CBAPP_01058_MSG = "충전 승인 완료 요청 실패 하였습니다.";
	
	public static String ERROR_CBAPP_01059 = "CBAPP_01059";
	public static String ERROR_CBAPP_01059_MSG = "간편 충전 해지 요청 실패 하였습니다.";

	public static String ERROR_CBAPP_01060 = "CBAPP_01060";
	/**
	 * Charge ledger status update failure.
	 */
	public static String ERROR_CBAPP_01060_MSG = "충전 원장 거래 상태 업데이트 실패 하였습니다.";
	
	public static String ERROR_CBAPP_01061 = "CBAPP_01061";
	public static String ERROR_CBAPP_01061_MSG = "OCB 휴대폰 번호 인증 요청 실패 하였습니다.";
	
	public static String ERROR_CBAPP_01062 = "CBAPP_01062";
	/**
	 * Easy payment management: card removal, main card change, card list and password change,
	 * 01062 to 01065.
	 */
	public static String ERROR_CBAPP_01062_MSG = "간편결제 등록 카드삭제 실패 하였습니다.";
	
	public static String ERROR_CBAPP_01063 = "CBAPP_01063";
	public static String ERROR_CBAPP_01063_MSG = "주 카드변경 실패 하였습니다.";
	
	public static String ERROR_CBAPP_01064 = "CBAPP_01064";
	public static String ERROR_CBAPP_01064_MSG = "카드목록 조회 실패 하였습니다.";
	
	public static String ERROR_CBAPP_01065 = "CBAPP_01065";
	public static String ERROR_CBAPP_01065_MSG = "간편결제 비밀번호 변경 실패 하였습니다.";
	
	public static String ERROR_CBAPP_01066 = "CBAPP_01066";
	/**
	 * Phone bill DB condition update and charge limit amount lookup failures.
	 */
	public static String ERROR_CBAPP_01066_MSG = "모빌리언스 폰빌 DB조건 업데이트 실패 하였습니다.";
	
	public static String ERROR_CBAPP_01067 = "CBAPP_01067";
	public static String ERROR_CBAPP_01067_MSG = "충전한도금액 조회 실패 하였습니다.";
	
	public static String ERROR_CBAPP_01068 = "CBAPP_01068";
	/**
	 * Unconfirmed transaction lookup and handling errors, related to the STATUS_ and RECY_ codes
	 * at the end of the class.
	 */
	public static String ERROR_CBAPP_01068_MSG = "미확인거래 조회 실패 하였습니다.";
	
	public static String ERROR_CBAPP_01069 = "CBAPP_01069";
	public static String ERROR_CBAPP_01069_MSG = "미확인내역 처리중 오류가 발생하였습니다.";

	// 카드사 연동 오류
	public static String ERROR_CBAPP_01070 = "CBAPP_01070";
	/**
	 * Tells the user the transaction will be cancelled automatically within five minutes; that
	 * period appears only in this text, and nothing in this class enforces it.
	 */
	public static String ERROR_CBAPP_01070_MSG = "카드사 와의 연동 오류가 발생하였습니다. 해당 건은 최대 5분이내 자동 취소처리됩니다.";

	public static String ERROR_CBAPP_01071 = "CBAPP_01071";
	/**
	 * NFC charge transaction processing error.
	 */
	public static String ERROR_CBAPP_01071_MSG = "NFC 충전거래 처리중 오류가 발생하였습니다.";
	
	public static String ERROR_CBAPP_01072 = "CBAPP_01072";
	/**
	 * Account withdrawal failures: 01072 names a specific bank service, 01076 is the generic form.
	 */
	public static String ERROR_CBAPP_01072_MSG = "ALL ONE BANK  계좌 출금 요청 실패 하였습니다.";
	
    public static String ERROR_CBAPP_01076 = "CBAPP_01076";
    public static String ERROR_CBAPP_01076_MSG = "계좌 출금 요청 실패 하였습니다.";
	
	public static String ERROR_CBAPP_01081 = "CBAPP_01081";
	/**
	 * Charge with points failed.
	 */
	public static String ERROR_CBAPP_01081_MSG= "포인트로 충전 실패 하였습니다.";
	
	// 선물
	public static String ERROR_CBAPP_02001 = "CBAPP_02001";
	/**
	 * Gift detail list, detail view, gift charge and gift sending failures, matched by
	 * ERROR_CE_10042 to 10045 with the same texts.
	 */
	public static String ERROR_CBAPP_02001_MSG = "선물 상세리스트 조회 실패 하였습니다.";

	public static String ERROR_CBAPP_02002 = "CBAPP_02002";
	public static String ERROR_CBAPP_02002_MSG = "선물 상세 보기 실패 하였습니다.";

	public static String ERROR_CBAPP_02003 = "CBAPP_02003";
	public static String ERROR_CBAPP_02003_MSG = "선물 충전 하기 실패 하였습니다.";

	public static String ERROR_CBAPP_02004 = "CBAPP_02004";
	public static String ERROR_CBAPP_02004_MSG = "선물하기 실패 하였습니다.";

	// 후불
	public static String ERROR_CBAPP_02005 = "CBAPP_02005";
	/**
	 * Postpaid cancellation, twin ERROR_CE_10069; the online (WEB) payment codes 02006 to 02008
	 * follow under the same heading.
	 */
	public static String ERROR_CBAPP_02005_MSG = "후불 사용 해지 실패 하였습니다.";

	public static String ERROR_CBAPP_02006 = "CBAPP_02006";
	public static String ERROR_CBAPP_02006_MSG = "온라인(WEB) 지불 결제정보 조회 요청 실패 하였습니다.";
	
	public static String ERROR_CBAPP_02007 = "CBAPP_02007";
	public static String ERROR_CBAPP_02007_MSG = "온라인(WEB) 지불 요청 실패 하였습니다.";
	
	public static String ERROR_CBAPP_02008 = "CBAPP_02008";
	public static String ERROR_CBAPP_02008_MSG = "온라인(WEB) 지불 취소 요청 실패 하였습니다.";
	
	public static String ERROR_CBAPP_02009 = "CBAPP_02009";
	/**
	 * Points member lookup failure.
	 */
	public static String ERROR_CBAPP_02009_MSG = "OCB 회원 조회 요청 실패 하였습니다.";
	
	public static String ERROR_CBAPP_02010 = "CBAPP_02010";
	/**
	 * Gift request, deletion and refusal failures; ERROR_CE_10114 to 10116 carry the same meaning
	 * with slightly different spacing.
	 */
	public static String ERROR_CBAPP_02010_MSG = "선물 요청 실패 하였습니다.";
	
	public static String ERROR_CBAPP_02011 = "CBAPP_02011";
	public static String ERROR_CBAPP_02011_MSG = "선물 요청 삭제 실패 하였습니다.";
	
	public static String ERROR_CBAPP_02012 = "CBAPP_02012";
	public static String ERROR_CBAPP_02012_MSG = "선물 거부 실패 하였습니다.";
	//Inapp 지불
	public static String ERROR_CBAPP_02013 = "CBAPP_02013";
	/**
	 * In-app payment and payment cancellation failures, with 02015 for an incomplete in-app
	 * balance transfer.
	 */
	public static String ERROR_CBAPP_02013_MSG ="Inapp 지불 요청 실패 하였습니다." ;
	public static String ERROR_CBAPP_02014 = "CBAPP_02014";
	public static String ERROR_CBAPP_02014_MSG ="Inapp 지불 취소 요청 실패 하였습니다." ;
	public static String ERROR_CBAPP_02015 = "CBAPP_02015";
	public static String ERROR_CBAPP_02015_MSG ="Inapp 잔액이전 미완료 거래 처리 요청 실패 하였습니다." ;
	
	public static String ERROR_CBAPP_02016 = "CBAPP_02016";
	/**
	 * USIM change identity registration; its confirmation counterpart is ERROR_CBAPP_03004.
	 */
	public static String ERROR_CBAPP_02016_MSG = "유심변경 - 본인인증등록 요청 실패 하였습니다.";
	
	public static String ERROR_CBAPP_02017 = "CBAPP_02017";
	/**
	 * Account validity check failure.
	 */
	public static String ERROR_CBAPP_02017_MSG = "계좌 조회 유효성 검증 요청 실패 하였습니다.";
	
	public static String ERROR_CBAPP_02018 = "CBAPP_02018";
	/**
	 * Charge, give and gift charge failures; the texts match ERROR_CE_10002_MSG,
	 * ERROR_CE_10007_MSG and ERROR_CE_10014_MSG.
	 */
	public static String ERROR_CBAPP_02018_MSG ="충전 실패하였습니다." ;
	
	public static String ERROR_CBAPP_02019 = "CBAPP_02019";
	public static String ERROR_CBAPP_02019_MSG ="캐시비 주기 실패하였습니다." ;

	public static String ERROR_CBAPP_02020 = "CBAPP_02020";
	public static String ERROR_CBAPP_02020_MSG ="선물 충전 실패 하였습니다." ;
	
	public static String ERROR_CBAPP_02021 = "CBAPP_02021";
	/**
	 * Immediate charge, point conversion and payment info registration failures.
	 */
	public static String ERROR_CBAPP_02021_MSG ="즉시 충전 요청 실패 하였습니다." ;

	public static String ERROR_CBAPP_02022 = "CBAPP_02022";
	public static String ERROR_CBAPP_02022_MSG ="포인트 전환 실패 하였습니다." ;
	
	public static String ERROR_CBAPP_02023 = "CBAPP_02023";
	public static String ERROR_CBAPP_02023_MSG ="지불정보 등록 실패 하였습니다." ;
	public static String ERROR_CBAPP_02024 = "CBAPP_02024";
	/**
	 * Point conversion request failure; ERROR_MSG_REQUEST_CHARGE_OCB holds a related conversion
	 * message under a numeric code.
	 */
	public static String ERROR_CBAPP_02024_MSG ="OCB 포인트변환 요청 실패 하였습니다." ;

	public static String ERROR_CBAPP_020310 = "CBAPP_020310";
	/**
	 * Gift cancellation uses a six-digit code placed after 02024.
	 */
	public static String ERROR_CBAPP_020310_MSG ="선물 취소 실패 하였습니다." ;

	// 캐시비 환불
	public static String ERROR_CBAPP_03001 = "CBAPP_03001";
	/**
	 * Refund failure, twin ERROR_CE_10068.
	 */
	public static String ERROR_CBAPP_03001_MSG = "캐시비 환불 실패 하였습니다.";

    public static String ERROR_CBAPP_03002 = "CBAPP_03002";
    /**
     * The text covers the equal case: a refund of 500 against a fee of 500 falls under it, as does
     * 400 against 500; ERROR_CE_10080_MSG holds the same sentence.
     */
    public static String ERROR_CBAPP_03002_MSG = "환불금액이 수수료 금액 보다 작거나 같습니다.";

    //InApp 환불 요청
    public static String ERROR_CBAPP_03003 = "CBAPP_03003";
    /**
     * In-app refund request failure.
     */
    public static String ERROR_CBAPP_03003_MSG ="Inapp 환불 요청 실패 하였습니다." ;
    
    //유심변경 - 본인인증 확인 요청
    public static String ERROR_CBAPP_03004 = "CBAPP_03004";
    /**
     * USIM change identity confirmation, paired with registration at ERROR_CBAPP_02016.
     */
    public static String ERROR_CBAPP_03004_MSG = "유심변경 - 본인인증 확인 요청 실패 하였습니다.";
    
	public static String ERROR_CBAPP_03005 = "CBAPP_03005";
	/**
	 * Refund request failure, then 03006 whose text reports the refund request as completed
	 * despite the ERROR_ name; ERROR_CE_10011 and 10012 carry the same pair.
	 */
	public static String ERROR_CBAPP_03005_MSG = "환불 요청 실패하였습니다.";
	
	public static String ERROR_CBAPP_03006 = "CBAPP_03006";
	public static String ERROR_CBAPP_03006_MSG = "환불 요청 완료되었습니다.";
	
	public static String ERROR_CBAPP_03007 = "CBAPP_03007";
	/**
	 * Refund progress, non-refundable items and refundable amount lookups.
	 */
	public static String ERROR_CBAPP_03007_MSG = "환불 진행 내역 조회 실패하였습니다.";
	
	public static String ERROR_CBAPP_03008 = "CBAPP_03008";
	public static String ERROR_CBAPP_03008_MSG = "환불 불가 내역 조회 실패하였습니다.";
	
	public static String ERROR_CBAPP_03009 = "CBAPP_03009";
	public static String ERROR_CBAPP_03009_MSG = "환불 가능 금액 조회 실패하였습니다.";
	
	public static String ERROR_CBAPP_03010 = "CBAPP_03010";
	/**
	 * Theft/loss password change and password email request failures.
	 */
	public static String ERROR_CBAPP_03010_MSG = "도난/분실 비밀번호 변경 실패하였습니다.";
	
	public static String ERROR_CBAPP_03011 = "CBAPP_03011";
	public static String ERROR_CBAPP_03011_MSG = "도난/분실 비밀번호 이메일 요청에 실패하였습니다.";
	
	public static String ERROR_CBAPP_03012 = "CBAPP_03012";
	/**
	 * Refund refused for the postpaid type, then refund refused because the state does not allow
	 * it.
	 */
	public static String ERROR_CBAPP_03012_MSG = "후불형에서 환불 불가 합니다.";
	
	public static String ERROR_CBAPP_03013 = "CBAPP_03013";
	public static String ERROR_CBAPP_03013_MSG = "환불 가능한 상태가 아닙니다.";
	
	public static String ERROR_CBAPP_04001 = "CBAPP_04001";
	/**
	 * Income deduction homepage URL lookup, twin ERROR_CE_10066.
	 */
	public static String ERROR_CBAPP_04001_MSG = "소득공제 홈페이지 URL 조회 실패 하였습니다.";
	
	public static String ERROR_CBAPP_04002 = "CBAPP_04002";
	/**
	 * Fare class change: 04002 fails at the possibility check and 04003 at the USIM update;
	 * ERROR_CE_10079 repeats the first.
	 */
	public static String ERROR_CBAPP_04002_MSG = "권종변경 실패(변경 가능 여부 확인) 하였습니다.";

	public static String ERROR_CBAPP_04003 = "CBAPP_04003";
	public static String ERROR_CBAPP_04003_MSG = "카드 권종변경 실패(Usim update fail) 하였습니다.";
	
	public static String ERROR_CBAPP_04004 = "CBAPP_04004";
	/**
	 * Discount type lookup, then income deduction status lookup and registration or cancellation.
	 */
	public static String ERROR_CBAPP_04004_MSG = "카드 할인 유형 조회 실패 하였습니다.";
	
	public static String ERROR_CBAPP_04005 = "CBAPP_04005";
	public static String ERROR_CBAPP_04005_MSG = "소득공제 등록상태 조회 실패 하였습니다.";
	
	public static String ERROR_CBAPP_04006 = "CBAPP_04006";
	public static String ERROR_CBAPP_04006_MSG = "소득공제 등록 / 해지 실패 하였습니다.";
	
	public static String ERROR_CBAPP_04007 = "CBAPP_04007";
	/**
	 * Theft/loss processing failure.
	 */
	public static String ERROR_CBAPP_04007_MSG = "도난 / 분실 처리 실패 하였습니다.";
	
	public static String ERROR_CBAPP_04008 = "CBAPP_04008";
	/**
	 * Terms agreement lookup and required and optional terms registration; 04025 later covers
	 * changing agreement status.
	 */
	public static String ERROR_CBAPP_04008_MSG = "약관 동의 조회 실패 하였습니다.";
	
	public static String ERROR_CBAPP_04009 = "CBAPP_04009";
	public static String ERROR_CBAPP_04009_MSG = "필수약관 동의 등록 실패 하였습니다.";
	
	public static String ERROR_CBAPP_04010 = "CBAPP_04010";
	public static String ERROR_CBAPP_04010_MSG = "선택약관 동의 등록 실패 하였습니다.";
	
	public static String ERROR_CBAPP_04011 = "CBAPP_04011";
	/**
	 * Member join check, join, withdrawal, info change, login and password change, 04011 to 04016.
	 */
	public static String ERROR_CBAPP_04011_MSG = "회원 가입여부 조회 실패 하였습니다.";
	
	public static String ERROR_CBAPP_04012 = "CBAPP_04012";
	public static String ERROR_CBAPP_04012_MSG = "회원 가입 실패 하였습니다.";
	
	public static String ERROR_CBAPP_04013 = "CBAPP_04013";
	public static String ERROR_CBAPP_04013_MSG = "회원 탈퇴 실패 하였습니다.";
	
	public static String ERROR_CBAPP_04014 = "CBAPP_04014";
	public static String ERROR_CBAPP_04014_MSG = "회원 정보 변경 실패 하였습니다.";
	
	public static String ERROR_CBAPP_04015 = "CBAPP_04015";
	public static String ERROR_CBAPP_04015_MSG = "회원 로그인 실패 하였습니다.";
	
	public static String ERROR_CBAPP_04016 = "CBAPP_04016";
	public static String ERROR_CBAPP_04016_MSG = "회원 비밀번호 변경 실패 하였습니다.";
	
	public static String ERROR_CBAPP_04017 = "CBAPP_04017";
	/**
	 * These two messages quote data item names, updateParameterData and samMac, and say the data
	 * is absent.
	 */
	public static String ERROR_CBAPP_04017_MSG = "updateParameterData 데이터가 없습니다.";
	
	public static String ERROR_CBAPP_04018 = "CBAPP_04018";
	public static String ERROR_CBAPP_04018_MSG = "samMac 데이터가 없습니다.";
	
	public static String ERROR_CBAPP_04019 = "CBAPP_04019";
	/**
	 * Refuses a fare class change to the same class.
	 */
	public static String ERROR_CBAPP_04019_MSG = "동일한 권종으로 변경이 불가 합니다.";
	
	public static String ERROR_CBAPP_04020 = "CBAPP_04020";
	/**
	 * Birth date must be exactly eight digits; 04021, 04022 and 04024 reject a date that does not
	 * qualify for youth, child or special discount.
	 */
	public static String ERROR_CBAPP_04020_MSG = "생년월일 8자리를 정확히 입력해주시기 바랍니다.";
	
	public static String ERROR_CBAPP_04021 = "CBAPP_04021";
	public static String ERROR_CBAPP_04021_MSG = "입력한 생년월일은 청소년 할인 대상이 아닙니다.";
	
	public static String ERROR_CBAPP_04022 = "CBAPP_04022";
	public static String ERROR_CBAPP_04022_MSG = "입력한 생년월일은 어린이 할인 대상이 아닙니다.";

	public static String ERROR_CBAPP_04023 = "CBAPP_04023";
	/**
	 * Not a fare class that allows the child/youth grade-based application; ERROR_CE_10036 covers
	 * a grade-based fare change failure.
	 */
	public static String ERROR_CBAPP_04023_MSG = "어린이/청소년 학년제 신청 권종이 아닙니다.";
	
	
	public static String ERROR_CBAPP_040231 = "CBAPP_040231";
	/**
	 * Welfare card discount type change and registration status lookup, six-digit codes filed
	 * under 04023.
	 */
	public static String ERROR_CBAPP_040231_MSG = "복지카드 할인유형 변경 실패 하였습니다.";
	
	public static String ERROR_CBAPP_040232 = "CBAPP_040232";
	public static String ERROR_CBAPP_040232_MSG = "복지카드 등록상태 조회 실패 하였습니다.";

	public static String ERROR_CBAPP_04024 = "CBAPP_04024";
	public static String ERROR_CBAPP_04024_MSG = "입력한 생년월일은 특별 할인 대상이 아닙니다.";
	
	public static String ERROR_CBAPP_04025 = "CBAPP_04025";
	public static String ERROR_CBAPP_04025_MSG = "약관 동의 상태 변경 실패 하였습니다.";

	public static String ERROR_CBAPP_10000 = "CBAPP_10000";
	/**
	 * CBAPP_10000 is a different string from ERROR_CE_10000's "API_10000" even though the digits
	 * match.
	 */
	public static String ERROR_CBAPP_10000_MSG ="채널오픈 실패 하였습니다." ;

    public static String ERROR_CBAPP_10026 = "CBAPP_10026";
	/**
	 * Same text as ERROR_CE_10026_MSG; the two codes differ only by family prefix.
	 */
	public static String ERROR_CBAPP_10026_MSG ="약관동의 실패 하였습니다." ;
	
	public static String ERROR_CBAPP_10111 = "CBAPP_10111";
	/**
	 * Deactivation failure.
	 */
	public static String ERROR_CBAPP_10111_MSG ="비활성화 실패 하였습니다." ;

	public static String ERROR_CBAPP_98001 = "CBAPP_98001";
	/**
	 * Card info and recent usage failures, same texts as ERROR_CE_10024 and 10025.
	 */
	public static String ERROR_CBAPP_98001_MSG = "카드 정보 확인 실패 하였습니다.";

	public static String ERROR_CBAPP_98002 = "CBAPP_98002";
	public static String ERROR_CBAPP_98002_MSG = "최근 사용내역 조회 실패 하였습니다.";


	public static String ERROR_CBAPP_98003 = "CBAPP_98003";
	/**
	 * Chip data could not be confirmed.
	 */
	public static String ERROR_CBAPP_98003_MSG = "Chip Data 정보를 확인할 수 없습니다.";

	public static String ERROR_CBAPP_98004 = "CBAPP_98004";
	/**
	 * Same text as ERROR_CBAPP_00029_MSG and ERROR_CE_10017_MSG.
	 */
	public static String ERROR_CBAPP_98004_MSG = "캐시비 정보가 생성 되지 않습니다.";

	public static String ERROR_CBAPP_98005 = "CBAPP_98005";
	/**
	 * The text contains a newline escape, so it spans two lines; ERROR_CE_10016_MSG holds the same
	 * two lines.
	 */
	public static String ERROR_CBAPP_98005_MSG = "잔액이 변경되었습니다.\n다시 시도해 주세요.";

    public static String ERROR_CBAPP_98006 = "CBAPP_98006";
    /**
     * States a 500,000 won ceiling (50만 is 50 × 10,000), the value of MAX_BALANCE; if that
     * constant changes, this text and ERROR_MSG_OVER_MAX_BALANCE no longer match it. For example
     * 480,000 plus a 30,000 charge gives 510,000, over the ceiling.
     */
    public static String ERROR_CBAPP_98006_MSG = "고객님 잔액이 최대한도 50만원을 초과합니다.\n캐시비 잔액과 충전 금액을 다시 확인 후 이용해 주세요.";

	public static String ERROR_CBAPP_98007 = "CBAPP_98007";
	/**
	 * Balance transfer checks: last card digits not entered, card info missing, digits not
	 * matching, balance unknown and nothing to transfer, 98007 to 98011.
	 */
	public static String ERROR_CBAPP_98007_MSG = "카드번호뒤자리를 입력하지 않았습니다.";

	public static String ERROR_CBAPP_98008 = "CBAPP_98008";
	public static String ERROR_CBAPP_98008_MSG = "캐시비카드 정보가 확인되지 않습니다.";

	public static String ERROR_CBAPP_98009 = "CBAPP_98009";
	public static String ERROR_CBAPP_98009_MSG = "입력하신 캐시비카드 뒤자리가 일치하지 않습니다.";

	public static String ERROR_CBAPP_98010 = "CBAPP_98010";
	public static String ERROR_CBAPP_98010_MSG = "캐시비 잔액이 확인되지 않습니다.";

	public static String ERROR_CBAPP_98011 = "CBAPP_98011";
	public static String ERROR_CBAPP_98011_MSG = "이전할 잔액이 없습니다.";

	public static String ERROR_CBAPP_98012 = "CBAPP_98012";
	/**
	 * 98012 and 98013 carry the same text, which ERROR_ZALBENIX_BALNANCE_NO_CHECK also holds.
	 */
	public static String ERROR_CBAPP_98012_MSG = "캐시비 잔액 차감정보가 확인되지 않습니다.";

    public static String ERROR_CBAPP_98013 = "CBAPP_98013";
    public static String ERROR_CBAPP_98013_MSG = "캐시비 잔액 차감정보가 확인되지 않습니다.";

    public static String ERROR_CBAPP_98014 = "CBAPP_98014";
	/**
	 * Chip manager connection and network failures.
	 */
	public static String ERROR_CBAPP_98014_MSG ="칩 매니저 연결 실패" ;

    public static String ERROR_CBAPP_98015 = "CBAPP_98015";
	public static String ERROR_CBAPP_98015_MSG ="네트워크 연결이 원활하지 않습니다." ;

    public static String ERROR_CBAPP_98016 = "CBAPP_98016";
	/**
	 * Balance transfer step 2 failure and general transfer failure.
	 */
	public static String ERROR_CBAPP_98016_MSG ="잔액이전 step2 실패 하였습니다." ;

    public static String ERROR_CBAPP_98017 = "CBAPP_98017";
	public static String ERROR_CBAPP_98017_MSG ="잔액이전 실패" ;

    public static String ERROR_CBAPP_98018 = "CBAPP_98018";
	/**
	 * Both say the info is not confirmed but differ in advice: 98018 asks for a phone restart,
	 * 98019 to wait and retry.
	 */
	public static String ERROR_CBAPP_98018_MSG ="캐시비 정보가 확인되지 않습니다. 휴대폰 재시작 후 다시 시도해 주세요" ;

    public static String ERROR_CBAPP_98019 = "CBAPP_98019";
	public static String ERROR_CBAPP_98019_MSG ="캐시비 정보가 확인되지 않습니다. 잠시 후 다시 시도해 주세요" ;

	// 메인화면 정보
	public static String ERROR_CBAPP_99001 ="CBAPP_99001";
	/**
	 * 99001 and 99009 hold the same text; 99004 and 990130 do too.
	 */
	public static String ERROR_CBAPP_99001_MSG ="사용자정보 조회 실패 하였습니다." ;

	public static String ERROR_CBAPP_99002 ="CBAPP_99002";
	/**
	 * Monthly usage lookup; 99031 holds nearly the same text with different spacing.
	 */
	public static String ERROR_CBAPP_99002_MSG ="월별 사용 내역 조회 실패 하였습니다." ;

	public static String ERROR_CBAPP_99003 ="CBAPP_99003";
    public static String ERROR_CBAPP_99003_MSG ="서비스센터 조회 실패 하였습니다." ;
	
	public static String ERROR_CBAPP_99004 = "CBAPP_99004";
	public static String ERROR_CBAPP_99004_MSG = "최근 교통 내역 데이터 확인 실패 하였습니다.";

	public static String ERROR_CBAPP_99005 = "CBAPP_99005";
	/**
	 * Notice URL call failure, same text as ERROR_CE_10088_MSG.
	 */
	public static String ERROR_CBAPP_99005_MSG = "안내 문구 URL호출 실패";

    public static String ERROR_CBAPP_99006 ="CBAPP_99006";
	/**
	 * Points lookup, join and registration status failures, matched by ERROR_CE_10090 to 10092.
	 */
	public static String ERROR_CBAPP_99006_MSG ="Lpoint 조회 실패 하였습니다." ;
	
    public static String ERROR_CBAPP_99007 ="CBAPP_99007";
	public static String ERROR_CBAPP_99007_MSG ="Lpoint 가입 실패 하였습니다." ;
	
    public static String ERROR_CBAPP_99008 ="CBAPP_99008";
	public static String ERROR_CBAPP_99008_MSG ="Lpoint 등록 상태 확인 실패 하였습니다." ;
	
	public static String ERROR_CBAPP_99009 = "CBAPP_99009";
	public static String ERROR_CBAPP_99009_MSG = "사용자정보 조회 실패 하였습니다.";

	public static String ERROR_CBAPP_99010 = "CBAPP_99010";
	/**
	 * Main screen timeline, charge method list, service menu and customer center menu lookups.
	 */
	public static String ERROR_CBAPP_99010_MSG = "메인화면 타임라인 조회 실패 하였습니다.";

	public static String ERROR_CBAPP_99011 = "CBAPP_99011";
	public static String ERROR_CBAPP_99011_MSG = "충전 수단 목록 조회 실패 하였습니다.";

	public static String ERROR_CBAPP_99012 = "CBAPP_99012";
	public static String ERROR_CBAPP_99012_MSG = "서비스 신청 / 변경 메뉴목록 조회 실패 하였습니다.";
	
	public static String ERROR_CBAPP_99013 = "CBAPP_99013";
	public static String ERROR_CBAPP_99013_MSG = "고객센터 메뉴목록 조회 실패 하였습니다.";
	
	public static String ERROR_CBAPP_990130 = "CBAPP_990130";
	/**
	 * Six-digit codes 990130 and 990132 begin with "CBAPP_99013", so a prefix test on 99013
	 * matches them too.
	 */
	public static String ERROR_CBAPP_990130_MSG = "최근 교통 내역 데이터 확인 실패 하였습니다.";

	public static String ERROR_CBAPP_990132 = "CBAPP_990132";
	public static String ERROR_CBAPP_990132_MSG = "HCE 사용 내역 조회 실패 하였습니다.";
	
	public static String ERROR_CBAPP_99014 = "CBAPP_99014";
	/**
	 * Stamp service join info, join, coupon issue, coupon info and user coupon box, 99014 to
	 * 99018.
	 */
	public static String ERROR_CBAPP_99014_MSG = "스탬프 서비스 가입정보 조회 실패 하였습니다.";

	public static String ERROR_CBAPP_99015 = "CBAPP_99015";
	public static String ERROR_CBAPP_99015_MSG = "스탬프 서비스 가입 실패 하였습니다.";

	public static String ERROR_CBAPP_99016 = "CBAPP_99016";
	public static String ERROR_CBAPP_99016_MSG = "스탬프 서비스 쿠폰발행 실패 하였습니다.";

	public static String ERROR_CBAPP_99017 = "CBAPP_99017";
	public static String ERROR_CBAPP_99017_MSG = "스탬프 서비스 쿠폰정보 조회 실패 하였습니다.";

	public static String ERROR_CBAPP_99018 = "CBAPP_99018";
	public static String ERROR_CBAPP_99018_MSG = "스탬프 서비스 사용자 쿠폰함 조회 실패 하였습니다.";
	
	public static String ERROR_CBAPP_99019 = "CBAPP_99019";
	/**
	 * Main event, lock screen, popup and widget lookups, then push registration.
	 */
	public static String ERROR_CBAPP_99019_MSG = "메인 이벤트 조회 실패 하였습니다.";
	
	public static String ERROR_CBAPP_99020 = "CBAPP_99020";
	public static String ERROR_CBAPP_99020_MSG = "잠금화면 정보 조회 실패 하였습니다.";
	
	public static String ERROR_CBAPP_99021 = "CBAPP_99021";
	public static String ERROR_CBAPP_99021_MSG = "메인화면 팝업 정보 조회 실패 하였습니다.";
	
	public static String ERROR_CBAPP_99022 = "CBAPP_99022";
	public static String ERROR_CBAPP_99022_MSG = "위젯 정보 조회 실패 하였습니다.";
	
	public static String ERROR_CBAPP_99023 = "CBAPP_99023";
	public static String ERROR_CBAPP_99023_MSG = "PUSH 서비스 등록 실패 하였습니다.";
	
	public static String ERROR_CBAPP_99024 = "CBAPP_99024";
	/**
	 * Recent transaction store, monthly billing, fee and this month's billing lookups.
	 */
	public static String ERROR_CBAPP_99024_MSG = "최근거래저장 조회 실패 하였습니다.";
	
	public static String ERROR_CBAPP_99025 = "CBAPP_99025";
	public static String ERROR_CBAPP_99025_MSG = "월간청구내역 조회 실패 하였습니다.";

	public static String ERROR_CBAPP_99026 = "CBAPP_99026";
	public static String ERROR_CBAPP_99026_MSG = "수수료 조회 실패 하였습니다.";

	public static String ERROR_CBAPP_99027 = "CBAPP_99027";
	public static String ERROR_CBAPP_99027_MSG = "청구내역 이번 달 조회 실패 하였습니다.";

    public static String ERROR_CBAPP_99028 = "CBAPP_99028";
    /**
     * Merchant number lookup for the user's entry channel.
     */
    public static String ERROR_CBAPP_99028_MSG = "사용자 진입채널 가맹점 번호조회 조회 실패 하였습니다.";

	public static String ERROR_CBAPP_99029 = "CBAPP_99029";
	/**
	 * Region code list and nearby merchant lookups.
	 */
	public static String ERROR_CBAPP_99029_MSG = "지역코드 리스트 조회 실패하였습니다.";

    public static String ERROR_CBAPP_99030 = "CBAPP_99030";
    public static String ERROR_CBAPP_99030_MSG = "내 주변 가맹점 조회 실패하였습니다.";

    public static String ERROR_CBAPP_99031 = "CBAPP_99031";
    public static String ERROR_CBAPP_99031_MSG = "월 사용내역 조회 실패 하였습니다.";
    
	public static String ERROR_CBAPP_99034 = "CBAPP_99034";
	/**
	 * Card number mismatch, then a prompt to retry after checking issue status.
	 */
	public static String ERROR_CBAPP_99034_MSG = "카드번호가 일치하지 않습니다.";
	
	public static String ERROR_CBAPP_99043 = "CBAPP_99043";
	public static String ERROR_CBAPP_99043_MSG = "발급상태 조회 후 다시 시도해주세요.";

	// 코드 정의

	//충전 가능 한도 금액
	public static final int MAX_BALANCE = 500000;
	/**
	 * A success code rather than an error; its value starts with SUC_ instead of a family prefix.
	 */
	public static String SUCCESS_CODE_ONLY_CREDITCARD_CHANGE ="SUC_ONLY_C";
	public static String ERROR_CODE_LIMIT_SIGN_UP ="CE_10019";
	/**
	 * Reports too many fare class change attempts.
	 */
	public static String ERROR_MSG_LIMIT_SIGN_UP ="권종변경 시도 회수 초과입니다.";

	//잔액 초과시
	public static String ERROR_CODE_OVER_MAX_BALANCE ="CE_10021";
	/**
	 * Same text as ERROR_CBAPP_98006_MSG; both quote the 500,000 ceiling that MAX_BALANCE holds,
	 * so all three change together.
	 */
	public static String ERROR_MSG_OVER_MAX_BALANCE ="고객님 잔액이 최대한도 50만원을 초과합니다.\n캐시비 잔액과 충전 금액을 다시 확인 후 이용해 주세요.";

	public static String ERROR_NOT_MATCH_DATA ="CE_10022";
	/**
	 * Requested data does not match.
	 */
	public static String ERROR_MSG_NOT_MATCH_DATA ="요청하신 데이터가 일치하지 않습니다.";


	/**
	 * Bare category codes without message fields; ERROR_TEL_10001 extends TEL with a number.
	 */
	public static String ERROR_TEL= "TEL";
	public static String ERROR_SERVER= "SERVER";
	public static String ERROR_TEL_10001 = "TEL_10001";
	public static String ERROR_TAGLESS= "TAGLESS";
	/**
	 * The field name says CE but the value starts with API_, like ERROR_CE_10000 to 10002 below;
	 * search by value text, not by name.
	 */
	public static String ERROR_CE_000001= "API_000001";
	public static String ERROR_CE_000001_MSG= "서버 상태 체크 실패하였습니다.";

	public static String ERROR_CE_000030 = "CE_000030";
	/**
	 * Mileage balance lookup for the transport card program; ERROR_CE_010220 covers a similar
	 * lookup.
	 */
	public static String ERROR_CE_000030_MSG = "알뜰교통카드 마일리지 잔액조회 실패하였습니다.";
	public static String ERROR_CE_000300 = "CE_000300";
	/**
	 * Boarding and alighting group: registration, stop bell, tagless number, stop wait time,
	 * status lookup and deletion, CE_000300 to CE_000308.
	 */
	public static String ERROR_CE_000300_MSG = "승하차정보 등록 실패하였습니다.";
	public static String ERROR_CE_000304 = "CE_000304";
	public static String ERROR_CE_000304_MSG = "하차벨정보 등록 실패하였습니다.";
	public static String ERROR_CE_000305 = "CE_000305";
	public static String ERROR_CE_000305_MSG = "태그리스 번호 등록 실패하였습니다.";
	public static String ERROR_CE_000306 = "CE_000306";
	public static String ERROR_CE_000306_MSG = "정류장 대기시간 등록 실패하였습니다.";
	public static String ERROR_CE_000307 = "CE_000307";
	public static String ERROR_CE_000307_MSG = "승하차 처리상태 조회 실패하였습니다.";
	public static String ERROR_CE_000308 = "CE_000308";
	public static String ERROR_CE_000308_MSG = "승하차정보 등록 삭제 실패하였습니다.";
	public static String ERROR_CE_000309 = "CE_000309";
	/**
	 * Insufficient balance, same text as ERROR_CE_10126_MSG.
	 */
	public static String ERROR_CE_000309_MSG = "잔액이 부족합니다.";
	public static String ERROR_CE_000400 = "CE_000400";
	/**
	 * Trip pass CI_NO request and charge request failures.
	 */
	public static String ERROR_CE_000400_MSG = "트립패스 CI_NO 요청 실패하였습니다.";
	public static String ERROR_CE_000401 = "CE_000401";
	public static String ERROR_CE_000401_MSG = "트립패스 가 충전 요청 실패하였습니다.";
	public static String ERROR_CE_000500 = "CE_000500";
	/**
	 * Commuter pass charge history, regional products, expiry change, member join and purchase
	 * check, CE_000500 to CE_000504.
	 */
	public static String ERROR_CE_000500_MSG = "정기권 충전 내역 조회 실패 하였습니다.";
	public static String ERROR_CE_000501 = "CE_000501";
	public static String ERROR_CE_000501_MSG = "정기권 지역별 상품 유형 조회 실패 하였습니다.";
	public static String ERROR_CE_000502 = "CE_000502";
	public static String ERROR_CE_000502_MSG = "정기권 만료일 변경 실패 하였습니다.";
	public static String ERROR_CE_000503 = "CE_000503";
	public static String ERROR_CE_000503_MSG = "정기권 회원 가입 실패 하였습니다.";
	public static String ERROR_CE_000504 = "CE_000504";
	public static String ERROR_CE_000504_MSG = "정기권 구매가능 여부 조회 실패 하였습니다.";
	public static String ERROR_CE_000505 = "CE_000505";
	/**
	 * Reports that a different card was tagged than the first one.
	 */
	public static String ERROR_CE_000505_MSG = "처음 태그한 카드와 다른 카드를 태그하셨습니다.";
	/**
	 * The value has six digits while the field name has five, and the next code keeps five digits
	 * in both; search by value text.
	 */
	public static String ERROR_CE_00506 = "CE_000506";
	public static String ERROR_CE_00506_MSG = "플라스틱카드 충전이 실패 하였습니다.";
	public static String ERROR_CE_00507 = "CE_00507";
	public static String ERROR_CE_00507_MSG = "플라스틱 카드 충전 결제요청이 실패하였습니다.";
	public static String ERROR_CE_010210 = "CE_010210";
	/**
	 * Transport card payment request failure; the CE_0402xx codes below cover start and expiry
	 * dates, forced deduction results and regional charge info.
	 */
	public static String ERROR_CE_010210_MSG = "알뜰교통카드 결제요청 실패하였습니다.";
	public static String ERROR_CE_010220 = "CE_010220";
	public static String ERROR_CE_010220_MSG = "교통안전공단 마일리지 잔액조회 실패하였습니다.";
	public static String ERROR_CE_040260 = "CE_040260";
	public static String ERROR_CE_040260_MSG = "알뜰교통카드 사용시작일/만기일 변경 실패하였습니다.";
	public static String ERROR_CE_040270 = "CE_040270";
	public static String ERROR_CE_040270_MSG = "알뜰교통카드 사용시작일/만기일 조회 실패하였습니다.";
	public static String ERROR_CE_040280 = "CE_040280";
	public static String ERROR_CE_040280_MSG = "알뜰교통카드 강제차감 결과 등록 실패하였습니다.";
	public static String ERROR_CE_040290 = "CE_040290";
	public static String ERROR_CE_040290_MSG = "알뜰교통카드 지역별 충전정보조회 실패하였습니다.";
	public static String ERROR_CE_040291 = "CE_040291";
	public static String ERROR_CE_040291_MSG = "알뜰교통카드 선택지역 정보 저장 실패하였습니다.";
	public static String ERROR_CE_040292 = "CE_040292";
	public static String ERROR_CE_040292_MSG = "알뜰교통카드 별 지역별 정보 조회 실패하였습니다.";
	public static String ERROR_CE_050462 = "CE_050462";
	/**
	 * Network or member server gave no response.
	 */
	public static String ERROR_CE_050462_MSG = "네트워크 상태 확인 또는 롯데멤버스 서버가 응답이 없습니다.";
	// 패밀리카드
	public static String ERROR_CE_060100 = "CE_060100";
	/**
	 * Family card: master registration, member registration request and progress, edit or delete,
	 * cancellation, charge request and lookup, CE_060100 to CE_061000.
	 */
	public static String ERROR_CE_060100_MSG = "패밀리카드 마스터 등록 실패하였습니다.";
	public static String ERROR_CE_060110 = "CE_060110";
	public static String ERROR_CE_060110_MSG = "패밀리카드 회원등록요청 실패하였습니다.";
	public static String ERROR_CE_060120 = "CE_060120";
	public static String ERROR_CE_060120_MSG = "패밀리카드 회원등록 진행 실패하였습니다.";
	public static String ERROR_CE_060200 = "CE_060200";
	public static String ERROR_CE_060200_MSG = "패밀리카드 수정/삭제 실패하였습니다.";
	public static String ERROR_CE_060300 = "CE_060300";
	public static String ERROR_CE_060300_MSG = "패밀리카드 해지 실패하였습니다.";
	public static String ERROR_CE_060400 = "CE_060400";
	public static String ERROR_CE_060400_MSG = "패밀리카드 충전 요청 실패하였습니다.";
	public static String ERROR_CE_061000 = "CE_061000";
	public static String ERROR_CE_061000_MSG = "패밀리카드 조회 실패하였습니다.";

	//OCB 연동 충전시
	public static String ERROR_CODE_REQUEST_CHARGE_OCB ="-301";
	/**
	 * The code is a negative number in text, "-301", unlike the prefixed codes; Integer.parseInt
	 * reads it as -301.
	 */
	public static String ERROR_MSG_REQUEST_CHARGE_OCB ="전환 요청에 실패하였습니다.";

/**
 * TC issuance group: codes and messages for an issuance error, issuance info registration, applet
 * info not confirmed and activation failure. These are final literals that javac copies into
 * callers at compile time.
 */
public static final String ERROR_TC= "TC";
public static final String ERROR_TC_SEM_1ST= "SEM_1ST";
public static final String ERROR_TC_SEM_1ST_MSG= "캐시비 발급 중 에러";
public static final String ERROR_TC_SEM_PERSO= "SEM_PERSO";
public static final String ERROR_TC_SEM_PERSO_MSG= "캐시비 발급 정보 등록 요청 실패";
public static final String ERROR_TC_SEM_LIFE= "SEM_LIFE";
public static final String ERROR_TC_SEM_LIFE_MSG= "애플릿 정보 확인 안됨";
public static final String ERROR_TC_SEM_ACTIVE= "SEM_ACTIVE";
public static final String ERROR_TC_SEM_ACTIVE_MSG= "캐시비 활성화 실패";

	/**
	 * AF group: ERR_AF names the group and F1, F2, F3 and INIT name cases, each with an operation
	 * message (_MSG) and a detail message (_DTL_MSG); F2, F3 and INIT also carry a detail code.
	 */
	public static final String ERR_AF = "AF";
	/**
	 * Holds "ERR_B1_BAL", the same value as ERR_BB_B1_DTL_CODE and SEND_ERROR_CODE_CHARGE_BALANCE.
	 */
	public static final String ERR_AF_DTL_CODE = "ERR_B1_BAL";
	public static final String ERR_AF_F1 = "F1";
	public static final String ERR_AF_F1_DTL_MSG = "금액이상증대";
	public static final String ERR_AF_F1_MSG = "칩 충전";
	public static final String ERR_AF_F2 = "F2";
	/**
	 * F2 and F3 share detail code and detail message and differ only in the operation: forced
	 * deduction on theft/loss versus deduction on switching to prepaid. Their detail code equals
	 * ERR_DD_D2_DTL_CODE and SEND_ERROR_CODE_GIFT_SEND_BALANCE.
	 */
	public static final String ERR_AF_F2_DTL_CODE = "ERR_D2_BAL";
	public static final String ERR_AF_F2_DTL_MSG = "금액이상";
	public static final String ERR_AF_F2_MSG = "칩 충전(지불), 도난분실시 강제차감";
	public static final String ERR_AF_F3 = "F3";
	public static final String ERR_AF_F3_DTL_CODE = "ERR_D2_BAL";
	public static final String ERR_AF_F3_DTL_MSG = "금액이상";
	public static final String ERR_AF_F3_MSG = "칩 충전(지불), 선불 변경시 차감";
	/**
	 * ERR_AF_INIT and ERR_BB_INIT are both "INIT" with the same detail code and messages, so the
	 * subcode alone does not tell the groups apart; the group code has to travel with it.
	 */
	public static final String ERR_AF_INIT = "INIT";
	public static final String ERR_AF_INIT_DTL_CODE = "ERR_INIT_LOAD";
	public static final String ERR_AF_INIT_DTL_MSG = "칩 정보 조회중 오류";
	public static final String ERR_AF_INIT_MSG = "칩 충전 초기화";

	/**
	 * BB group mirrors AF: B1 has the same detail code and messages as F1, and its subcode equals
	 * WORK_SCOPE_CHARGE.
	 */
	public static final String ERR_BB = "BB";
	public static final String ERR_BB_B1 = "B1";
	public static final String ERR_BB_B1_DTL_CODE = "ERR_B1_BAL";
	public static final String ERR_BB_B1_DTL_MSG = "금액이상증대";
	public static final String ERR_BB_B1_MSG = "칩 충전";
	public static final String ERR_BB_INIT = "INIT";
	public static final String ERR_BB_INIT_DTL_CODE = "ERR_INIT_LOAD";
	public static final String ERR_BB_INIT_DTL_MSG = "칩 정보 조회중 오류";
	public static final String ERR_BB_INIT_MSG = "칩 충전 초기화";

	public static final String ERR_CM = "CM";
	public static final String ERR_CM_RD_BAL = "RD_BAL";
	/**
	 * A format pattern rather than a fixed code: String.format(ERR_CM_RD_BAL_DTL_CODE, 1200) gives
	 * "1200", so the detail code becomes whatever number is passed in.
	 */
	public static final String ERR_CM_RD_BAL_DTL_CODE = "%d";
	public static final String ERR_CM_RD_BAL_DTL_MSG = "chip 잔액 이상";
	public static final String ERR_CM_RD_BAL_MSG = "잔액이상";

	/**
	 * DD group for gifts: D1 receiving and D2 sending, whose subcodes equal WORK_SCOPE_GIFT_TAKE
	 * and WORK_SCOPE_GIFT_SEND and whose detail codes equal the matching SEND_ERROR_CODE_ values.
	 */
	public static final String ERR_DD = "DD";
	public static final String ERR_DD_D1 = "D1";
	public static final String ERR_DD_D1_DTL_CODE = "ERR_D1_BAL";
	public static final String ERR_DD_D1_DTL_MSG = "금액이상증대";
	public static final String ERR_DD_D1_MSG = "선물받기";
	public static final String ERR_DD_D2 = "D2";
	public static final String ERR_DD_D2_DTL_CODE = "ERR_D2_BAL";
	public static final String ERR_DD_D2_DTL_MSG = "금액이상";
	public static final String ERR_DD_D2_MSG = "선물주기";

	/**
	 * Two-digit type codes kept as text; compare them with equals, not ==, since a string built at
	 * run time is a different object from the literal.
	 */
	public static String INS_TYPE_LOAD= "42";
	public static String INS_TYPE_PURCHASE= "46";
	public static String INS_TYPE_UNLOAD= "44";
	/**
	 * Despite the ERROR_ name this pair reports initialization success, and its value starts with
	 * API_ like the next two codes.
	 */
	public static String ERROR_CE_10000= "API_10000";
	public static String ERROR_CE_10000_MSG= "초기화 성공하였습니다.";
	public static String ERROR_CE_10001= "API_10001";
	/**
	 * From here failure and completion messages alternate: 10002/10003 for charging, 10004/10005
	 * for payment, 10007/10008 for giving; the value prefix switches from API_ to CE_ at 10003.
	 */
	public static String ERROR_CE_10002= "API_10002";
	public static String ERROR_CE_10002_MSG= "충전 실패하였습니다.";
	public static String ERROR_CE_10003= "CE_10003";
	public static String ERROR_CE_10003_MSG= "충전 완료되었습니다.";
	public static String ERROR_CE_10004= "CE_10004";
	public static String ERROR_CE_10004_MSG= "결제 실패하였습니다.";
	public static String ERROR_CE_10005= "CE_10005";
	public static String ERROR_CE_10005_MSG= "결제 완료되었습니다.";
	public static String ERROR_CE_10006= "CE_10006";
	/**
	 * Data verification failure; 10009 is the gift data form.
	 */
	public static String ERROR_CE_10006_MSG= "데이터 검증에 실패하였습니다.";
	public static String ERROR_CE_10007= "CE_10007";
	public static String ERROR_CE_10007_MSG= "캐시비 주기 실패하였습니다.";
	public static String ERROR_CE_10008= "CE_10008";
	public static String ERROR_CE_10008_MSG= "캐시비 주기 완료되었습니다.";
	public static String ERROR_CE_10009= "CE_10009";
	public static String ERROR_CE_10009_MSG= "선물 데이터 검증에 실패하였습니다.";
	public static String ERROR_CE_10010= "CE_10010";
	public static String ERROR_CE_10011= "CE_10011";
	/**
	 * Refund failure and completion, same texts as ERROR_CBAPP_03005 and 03006.
	 */
	public static String ERROR_CE_10011_MSG= "환불 요청 실패하였습니다.";
	public static String ERROR_CE_10012= "CE_10012";
	public static String ERROR_CE_10012_MSG= "환불 요청 완료되었습니다.";
	public static String ERROR_CE_10013= "CE_10013";
	public static String ERROR_CE_10014= "CE_10014";
	public static String ERROR_CE_10014_MSG= "선물 충전 실패 하였습니다.";
	public static String ERROR_CE_10015= "CE_10015";
	/**
	 * Charge completion again; ERROR_CE_10003_MSG holds the identical text, so the message alone
	 * does not reveal which code was used.
	 */
	public static String ERROR_CE_10015_MSG= "충전 완료되었습니다.";
	public static String ERROR_CE_10016= "CE_10016";
	/**
	 * Contains a newline escape and matches ERROR_CBAPP_98005_MSG.
	 */
	public static String ERROR_CE_10016_MSG= "잔액이 변경되었습니다.\n다시 시도해 주세요.";
	public static String ERROR_CE_10017= "CE_10017";
	public static String ERROR_CE_10017_MSG= "캐시비 정보가 생성 되지 않습니다.";


	public static String ERROR_CE_10022= "CE_10022"; //기본 알수없는 오류
	/**
	 * Ends with a space, like ERROR_CBAPP_00001_MSG, whose text it matches.
	 */
	public static String ERROR_CE_10022_MSG = "알수 없는 오류 "; //기본 알수없는 오류
	public static String ERROR_CBAPP_MOBILE = "CBAPP_MOBILE";
	/**
	 * Mobile-network-only message, the same rule that ERROR_CBAPP_00024 and 00025 state.
	 */
	public static String ERROR_CBAPP_MOBILE_MSG = "이동통신망 환경에서만 사용할 수 있습니다.";
	public static String ERROR_CBAPP_TEL = "CBAPP_TEL";


	public static String ERROR_CE_10024= "CE_10024"; //카드 정보확인 실패하였습니다.
	public static String ERROR_CE_10024_MSG= "카드 정보 확인 실패 하였습니다.";

	public static String ERROR_CE_10025= "CE_10025"; //최근 사용내역 조회 실패 하였습니다.
	public static String ERROR_CE_10025_MSG= "최근 사용내역 조회 실패 하였습니다.";

	public static String ERROR_CE_10026= "CE_10026";
	/**
	 * Terms agreement failure, text shared with ERROR_CBAPP_10026_MSG.
	 */
	public static String ERROR_CE_10026_MSG= "약관동의 실패 하였습니다.";


	public static String ERROR_CE_10027= "CE_10027";
	/**
	 * User info lookup failure; matches ERROR_CBAPP_99001_MSG.
	 */
	public static String ERROR_CE_10027_MSG= "사용자정보 조회 실패 하였습니다.";

	public static String ERROR_CE_10028= "CE_10028";
	/**
	 * Auto-charge cancellation, ownership and merchant fee entries from 10028 to 10033 repeat the
	 * CBAPP_ texts of 01001, 00003, 00004 and 01002 to 01004.
	 */
	public static String ERROR_CE_10028_MSG= "자동 충전 해지 실패 하였습니다.";

	public static String ERROR_CE_10029= "CE_10029";
	public static String ERROR_CE_10029_MSG= "오너십 해지 실패 하였습니다.";

	public static String ERROR_CE_10030= "CE_10030";
	public static String ERROR_CE_10030_MSG= "오너십 등록 실패 하였습니다.";

	public static String ERROR_CE_10031= "CE_10031";
	public static String ERROR_CE_10031_MSG= "가맹점 수수료 조회 실패 하였습니다.";

	public static String ERROR_CE_10032= "CE_10032";
	public static String ERROR_CE_10032_MSG= "가맹점 수수료 전체 내용 조회 실패 하였습니다.";

	public static String ERROR_CE_10033= "CE_10033";
	public static String ERROR_CE_10033_MSG= "수수료 계산에 실패 하였습니다.";

	public static String ERROR_CE_10034= "CE_10034";
	/**
	 * Monthly usage lookup, same text as ERROR_CBAPP_99002_MSG.
	 */
	public static String ERROR_CE_10034_MSG= "월별 사용 내역 조회 실패 하였습니다.";

	/**
	 * Fare class change failures split by basis: birth date (10035), grade (10036) and age 18 or
	 * over (10037).
	 */
	public static String ERROR_CE_10035= "CE_10035";
	public static String ERROR_CE_10035_MSG= "생년월일 카드 권종 변경 실패 하였습니다.";

	public static String ERROR_CE_10036= "CE_10036";
	public static String ERROR_CE_10036_MSG= "학년 카드 권종 변경 실패 하였습니다.";

	public static String ERROR_CE_10037= "CE_10037";
	public static String ERROR_CE_10037_MSG= "만18세이상 카드 권종변경 실패 하였습니다.";

	public static String ERROR_CE_10038= "CE_10038";
	public static String ERROR_CE_10038_MSG= "RsaKey 조회 실패 하였습니다.";

	/**
	 * Service center lookup, twin ERROR_CBAPP_99003.
	 */
	public static String ERROR_CE_10039= "CE_10039";
	public static String ERROR_CE_10039_MSG= "서비스센터 조회 실패 하였습니다.";

	public static String ERROR_CE_10040= "CE_10040";
	public static String ERROR_CE_10040_MSG= "사용처 조회 JSON 실패 하였습니다.";

	public static String ERROR_CE_10041= "CE_10041";
	public static String ERROR_CE_10041_MSG= "사용처 조회 TEXT 실패 하였습니다.";

	public static String ERROR_CE_10042= "CE_10042";
	/**
	 * Gift and provider entries 10042 to 10052 pair with CBAPP_ 02001 to 02004 and 01005 to 01009.
	 */
	public static String ERROR_CE_10042_MSG= "선물 상세리스트 조회 실패 하였습니다.";

	public static String ERROR_CE_10043= "CE_10043";
	public static String ERROR_CE_10043_MSG= "선물 상세 보기 실패 하였습니다.";

	public static String ERROR_CE_10044= "CE_10044";
	public static String ERROR_CE_10044_MSG= "선물 충전 하기 실패 하였습니다.";

	public static String ERROR_CE_10045= "CE_10045";
	public static String ERROR_CE_10045_MSG= "선물하기 실패 하였습니다.";

	public static String ERROR_CE_10046= "CE_10046";
	public static String ERROR_CE_10046_MSG= "모빌리언스 충전 하기 실패 하였습니다.";

	public static String ERROR_CE_10047= "CE_10047";
	public static String ERROR_CE_10047_MSG= "모빌리언스 URL조회 실패 하였습니다.";

	public static String ERROR_CE_10048= "CE_10048";
	public static String ERROR_CE_10048_MSG= "캐시비 약관 조회 실패 하였습니다.";

	public static String ERROR_CE_10049= "CE_10049";
	public static String ERROR_CE_10049_MSG= "롯데카드 URL 조회 실패 하였습니다.";

	public static String ERROR_CE_10050= "CE_10050";
	public static String ERROR_CE_10050_MSG= "카드 결제를 실패 하였습니다.";


	public static String ERROR_CE_10051= "CE_10051";
	public static String ERROR_CE_10051_MSG= "모빌리언스 기타카드 Url 생성에 실패 하였습니다.";

	public static String ERROR_CE_10052= "CE_10052";
	public static String ERROR_CE_10052_MSG= "모빌리언스 기타카드 충전 실패 하였습니다.";

	public static String ERROR_CE_10053= "CE_10053";
	public static String ERROR_CE_10053_MSG= "캐시비 BI 주소 조회 실패 하였습니다.";

	public static String ERROR_CE_10054= "CE_10054";
	public static String ERROR_CE_10054_MSG= "BC카드 결제를 실패 하였습니다.";

	public static String ERROR_CE_10055= "CE_10055";
	public static String ERROR_CE_10055_MSG= "선 후불 등록 실패 하였습니다.";

	// 롯데카드 후불
	public static String ERROR_CE_10056= "CE_10056";
	public static String ERROR_CE_10056_MSG= "후불 롯데카드 등록 실패 하였습니다.";

	public static String ERROR_CE_10057= "CE_10057";
	public static String ERROR_CE_10057_MSG= "후불 롯데카드 한도복원 실패 하였습니다.";

	public static String ERROR_CE_10058= "CE_10058";
	public static String ERROR_CE_10058_MSG= "카드 한도복원 실패 하였습니다.";

	public static String ERROR_CE_10059= "CE_10059";
	/**
	 * Card issuer payment, auto-charge setting and auto-charge failures; 10060 covers setting
	 * auto-charge, 10061 running it.
	 */
	public static String ERROR_CE_10059_MSG= "롯데카드  결제 실패 하였습니다.";

	public static String ERROR_CE_10060= "CE_10060";
	public static String ERROR_CE_10060_MSG= "롯데카드 자동충전 설정 실패 하였습니다.";

	public static String ERROR_CE_10061= "CE_10061";
	public static String ERROR_CE_10061_MSG= "롯데카드 자동충전 실패 하였습니다.";

	public static String ERROR_CE_10062= "CE_10062";
	public static String ERROR_CE_10062_MSG= "카드  결제 실패 하였습니다.";


	public static String ERROR_CE_10063= "CE_10063";
	public static String ERROR_CE_10063_MSG= "카드  자동충전 실패 하였습니다.";

	public static String ERROR_CE_10064= "CE_10064";
	public static String ERROR_CE_10064_MSG= "카드  자동충전 충전 실패 하였습니다.";

	public static String ERROR_CE_10065= "CE_10065";
	/**
	 * Fee verification and income deduction URL failures, twins of ERROR_CBAPP_00011 and 04001.
	 */
	public static String ERROR_CE_10065_MSG= "수수료 검증 시도 실패 하였습니다.";

	public static String ERROR_CE_10066= "CE_10066";
	public static String ERROR_CE_10066_MSG= "소득공제 홈페이지 URL 조회 실패 하였습니다.";

	public static String ERROR_CE_10067= "CE_10067";
	public static String ERROR_CE_10067_MSG= "은행 코드 조회 실패 하였습니다.";

	public static String ERROR_CE_10068= "CE_10068";
	public static String ERROR_CE_10068_MSG= "캐시비 환불 실패 하였습니다.";

	public static String ERROR_CE_10069= "CE_10069";
	public static String ERROR_CE_10069_MSG= "후불 사용 해지 실패 하였습니다.";

	public static String ERROR_CE_10070= "CE_10070";
	public static String ERROR_CE_10070_MSG= "미지원 유심 체크 실패 하였습니다.";

	public static String ERROR_CE_10071= "CE_10071";
	public static String ERROR_CE_10071_MSG= "약관 데이터가 확인되지 않습니다.";

	public static String ERROR_CE_10072= "CE_10072";
	public static String ERROR_CE_10072_MSG= "애플릿 데이터가 확인되지 않습니다.";

	public static String ERROR_CE_10073= "CE_10073";
	/**
	 * Failure to activate after the applet's first issuance.
	 */
	public static String ERROR_CE_10073_MSG= "애플릿 1차 발급 완료 활성화 실패 하였습니다.";

	public static String ERROR_CE_10074= "CE_10074";
	/**
	 * Properties info check failure.
	 */
	public static String ERROR_CE_10074_MSG= "PROPERTIES 정보 확인 실패 하였습니다.";


	public static String ERROR_CE_10075= "CE_10075";
	/**
	 * Recent transport history and recent history checks; 10075 pairs with ERROR_CBAPP_99004 and
	 * 10076 with 00016, in shortened wording.
	 */
	public static String ERROR_CE_10075_MSG= "최근 교통 내역 데이터 확인 실패";


	public static String ERROR_CE_10076= "CE_10076";
	public static String ERROR_CE_10076_MSG= "최근 내역 데이터 확인 실패";

	public static String ERROR_CE_10077= "CE_10077";
	/**
	 * Covers the equal case: a balance of 20,000 against a restore amount of 20,000 falls under
	 * this text, as does 25,000.
	 */
	public static String ERROR_CE_10077_MSG= "잔액이 후불 한도 복원 금액과 동일하거나 많습니다.";

	public static String ERROR_CE_10078= "CE_10078";
	public static String ERROR_CE_10078_MSG= "잔액 이상 으로 실패";

	public static String ERROR_CE_10079= "CE_10079";
	public static String ERROR_CE_10079_MSG= "권종변경 실패(변경 가능 여부 확인)";

	public static String ERROR_CE_10080= "CE_10080";
	public static String ERROR_CE_10080_MSG= "환불금액이 수수료 금액 보다 작거나 같습니다.";

	public static String ERROR_CE_10081= "CE_10081";
	/**
	 * Manual restoration failure for a card issuer.
	 */
	public static String ERROR_CE_10081_MSG= "롯데카드 수동복원 실패";

	public static String ERROR_CE_10082 = "CE_10082";
	public static String ERROR_CE_10082_MSG = "Okcashbag URL호출 실패";


	public static String ERROR_CE_10084 = "CE_10084";
	/**
	 * An English identifier used as message text, unlike the Korean sentences around it.
	 */
	public static String ERROR_CE_10084_MSG = "UsimCheckCallError";

	public static String ERROR_CE_10085 = "CE_10085";
	public static String ERROR_CE_10085_MSG = "ZalbenixLib를 초기화 해주세요.";


	public static String ERROR_CE_10086 = "CE_10086";
	public static String ERROR_CE_10086_MSG = "발급 실패";

	public static String ERROR_CE_10087 = "CE_10087";
	public static String ERROR_CE_10087_MSG = "분실신고 URL호출 실패";

	public static String ERROR_CE_10088 = "CE_10088";
	public static String ERROR_CE_10088_MSG = "안내 문구 URL호출 실패";

	public static String ERROR_CE_10089 ="CE_10089";
	/**
	 * Key lookup failure.
	 */
	public static String ERROR_CE_10089_MSG ="NfilterKey 조회 실패 하였습니다." ;

	public static String ERROR_CE_10090 ="CE_10090";
	public static String ERROR_CE_10090_MSG ="Lpoint 조회 실패 하였습니다." ;
	
	public static String ERROR_CE_10091 ="CE_10091";
	public static String ERROR_CE_10091_MSG ="Lpoint 가입 실패 하였습니다." ;
	
	public static String ERROR_CE_10092 ="CE_10092";
	public static String ERROR_CE_10092_MSG ="Lpoint 등록 상태 확인 실패 하였습니다." ;
	
	public static String ERROR_CE_10093 ="CE_10093";
	/**
	 * Asks for Y or N on the prepaid/postpaid argument, while ERROR_CBAPP_01019_MSG asks for the
	 * words prepaid or postpaid.
	 */
	public static String ERROR_CE_10093_MSG ="선 후불 Arg값이 잘못 되었습니다. Y.N확인 요망" ;

	public static String ERROR_CE_10094 ="CE_10094";
	public static String ERROR_CE_10094_MSG ="OCB포인트 충전 실패" ;

	public static String ERROR_CE_10095 ="CE_10095";
	public static String ERROR_CE_10095_MSG ="한도복원 중 오류가 발생 하였습니다. 고객센터로 연락주세요.(0000-0000)" ;
//복구충전
	public static String ERROR_CE_10096 = "CE_10096";
	/**
	 * Recovery charge list, detail and proceed failures, tied to the RECY_ codes at the end; 10123
	 * covers checking the recovery amount.
	 */
	public static String ERROR_CE_10096_MSG= "복구충전 리스트 조회 실패";

	public static String ERROR_CE_10097 ="CE_10097";
	public static String ERROR_CE_10097_MSG ="복구충전 상세보기 실패 하였습니다." ;

	public static String ERROR_CE_10098 = "CE_10098";
    public static String ERROR_CE_10098_MSG= "복구충전 진행 실패";

	public static String ERROR_CE_10099 ="CE_10099";
	/**
	 * Issuance initialization failure.
	 */
	public static String ERROR_CE_10099_MSG ="발급 초기화 실패 하였습니다." ;

	public static String ERROR_CE_10100 ="CE_10100";
	/**
	 * Payment service charge failure.
	 */
	public static String ERROR_CE_10100_MSG ="Npay결제 실패 하였습니다." ;

	public static String ERROR_CE_10101 = "CE_10101";
	/**
	 * Ends with a colon, unlike the full-sentence messages.
	 */
	public static String ERROR_CE_10101_MSG= "Usim Check E :";

	public static String ERROR_CE_10102 ="CE_10102";
	/**
	 * Bank app charge failure.
	 */
	public static String ERROR_CE_10102_MSG ="Liivebank 충전 실패 하였습니다." ;

	public static String ERROR_CE_10103 = "CE_10103";
	public static String ERROR_CE_10103_MSG= "환불 가능 여부 확인 실패";

	// 지원단말 URL 조회 실패
	public static String ERROR_CE_10105 = "CE_10105";
	public static String ERROR_CE_10105_MSG= "지원단말 URL 조회 실패";

	// SSG 충전 실패
	public static String ERROR_CE_10106 = "CE_10106";
	/**
	 * Charge failure through a named money service; CBAPP_01023 is the app family counterpart.
	 */
	public static String ERROR_CE_10106_MSG= "SSG 충전 실패";

	public static String ERROR_CE_10107 = "CE_10107";
	/**
	 * User info update and lookup failure.
	 */
	public static String ERROR_CE_10107_MSG= "사용자정보 업데이트 및 조회 실패 하였습니다.";

	// 본인인증 URL 조회 실패
	public static String ERROR_CE_10108 = "CE_10108";
	/**
	 * Identity verification URL lookup failure.
	 */
	public static String ERROR_CE_10108_MSG= "본인인증 URL 조회 실패";

	// 디바이스번호 불일치
	public static String ERROR_CE_10109 = "CE_10109";
	/**
	 * Reports that the device number differs from the number confirmed in identity verification.
	 */
	public static String ERROR_CE_10109_MSG= "디바이스 번호와 본인인증 번호가 다릅니다.";

	public static String ERROR_CE_10110 = "CE_10110";
	public static String ERROR_CE_10110_MSG= "ALL ONE BANK 충전 실패";


	public static String ERROR_CE_10112 = "CE_10112";
	/**
	 * Status and limit amount lookups.
	 */
	public static String ERROR_CE_10112_MSG= "상태 조회 실패";

	public static String ERROR_CE_10113 = "CE_10113";
	public static String ERROR_CE_10113_MSG= "한도 금액 조회 실패";

	public static String ERROR_CE_10114 = "CE_10114";
	public static String ERROR_CE_10114_MSG= "선물 요청 실패하였습니다.";

	public static String ERROR_CE_10115 = "CE_10115";
	public static String ERROR_CE_10115_MSG= "선물 요청 삭제 실패하였습니다.";

	public static String ERROR_CE_10116 = "CE_10116";
	public static String ERROR_CE_10116_MSG= "선물 거부 실패하였습니다.";
	
	public static String ERROR_CE_10117 = "CE_10117";
	/**
	 * Refund of an incomplete charge amount to an account failed.
	 */
	public static String ERROR_CE_10117_MSG= "충전 미완료 금액 계좌 환금 실패";
	
	public static String ERROR_CE_10118 = "CE_10118";
	public static String ERROR_CE_10118_MSG = "사용 금액 조회 실패";
	public static String ERROR_CE_10119 = "CE_10119";
	public static String ERROR_CE_10119_MSG = "초기화 실패"; 
	public static String ERROR_CE_10120 = "CE_10120";
	public static String ERROR_CE_10120_MSG = "접속 실패"; 
	public static String ERROR_CE_10121 = "CE_10121";
	/**
	 * 10121, 10122 and 10124 use upper-case English identifiers as their text; only 10124 ends
	 * with a period.
	 */
	public static String ERROR_CE_10121_MSG = "PEER_SERVICE_NOT_FOUND"; 
	public static String ERROR_CE_10122 = "CE_10122";
	public static String ERROR_CE_10122_MSG = "NO_PEERS_HAVE_BEEN_FOUND"; 
	public static String ERROR_CE_10123 = "CE_10123";
	public static String ERROR_CE_10123_MSG = "복구충전 금액 확인 실패 하였습니다."; 

	public static String ERROR_CE_10124 = "CE_10124";
	public static String ERROR_CE_10124_MSG = "CONNECTION_FAILURE_PEERAGENT_NO_RESPONSE.";

	public static String ERROR_CE_10125 = "CE_10125";
	/**
	 * A format pattern with one %s: String.format(ERROR_CE_10125_MSG, "X9") fills the brackets,
	 * giving the sentence with [X9] at the end.
	 */
	public static String ERROR_CE_10125_MSG = "정의되지 않은 메시지 코드입니다.[%s]";

	public static String ERROR_CE_10126 = "CE_10126";
	public static String ERROR_CE_10126_MSG = "잔액이 부족합니다.";
	
	public static String ERROR_CE_10158 = "CE_10158";
	public static String ERROR_CE_10158_MSG ="Inapp 충전 승인 완료 요청 실패 하였습니다.";
	
	public static String ERROR_CE_10161 = "CE_10161";
	/**
	 * Internet merchant charge payment and approval requests, matching the internet merchant work
	 * code C1 below.
	 */
	public static String ERROR_CE_10161_MSG ="인터넷 가맹점 충전 결제 요청 실패 하였습니다.";
	
	public static String ERROR_CE_10162 = "CE_10162";
	public static String ERROR_CE_10162_MSG ="인터넷 가맹점 충전 승인 요청 실패 하였습니다.";
	
	public static String ERROR_CE_10406 = "CE_10406";
	/**
	 * RSA, URL and no-response failures; 10406 and 10408 share their texts with ERROR_CBAPP_00027
	 * and 00026.
	 */
	public static String ERROR_CE_10406_MSG ="RSA 암호화 실패";
	
	public static String ERROR_CE_10407 = "CE_10407";
	public static String ERROR_CE_10407_MSG ="URL 호출 실패";
	
	public static String ERROR_CE_10408 = "CE_10408";
	public static String ERROR_CE_10408_MSG ="네트워크 상태 확인 또는 캐시비 서버가 응답이 없습니다.";

	public static String ERROR_CE_10500 = "CE_10500";
	public static String ERROR_CE_10500_MSG = "Applet Version을 확인 할 수 없습니다.";

	public static String ERROR_CE_10501 = "CE_10501";
	/**
	 * App version check, next to the applet version check at 10500.
	 */
	public static String ERROR_CE_10501_MSG = "App Version을 확인 할 수 없습니다.";

	/**
	 * The work codes reuse two-character values found elsewhere: B1, D1 and D2 match ERR_BB_B1,
	 * ERR_DD_D1 and ERR_DD_D2, and B1, C1 and K1 match the RECY_GUBUN_CD values, so a value alone
	 * does not say which list it came from.
	 */
	public static String WORK_SCOPE_CHARGE = "B1";			// 칩 충전
	public static String WORK_SCOPE_REFUND = "K1";			// 충전금액 환불
	public static String WORK_SCOPE_INTERNET_BILLING = "C1";// 인터넷 가맹점 결제
	public static String WORK_SCOPE_GIFT_TAKE = "D1";		// 선물 받기
	public static String WORK_SCOPE_GIFT_SEND = "D2";		// 선물 주기
	/**
	 * The balance detail codes embed the work code they refer to: ERR_B1_BAL for B1, ERR_D2_BAL
	 * for D2 and ERR_D1_BAL for D1.
	 */
	public static String SEND_ERROR_CODE_LODE = "ERR_LOAD";
	public static String SEND_ERROR_CODE_CHARGE_BALANCE = "ERR_B1_BAL";//카드잔액
	public static String SEND_ERROR_CODE_GIFT_SEND_BALANCE = "ERR_D2_BAL";//선물 주기
	public static String SEND_ERROR_CODE_GIFT_TAKE_BALANCE = "ERR_D1_BAL";//선물 받기
    /**
     * Same value as ERR_AF_INIT_DTL_CODE and ERR_BB_INIT_DTL_CODE.
     */
    public static String SEND_ERROR_CODE_INIT_LOAD = "ERR_INIT_LOAD";

	
	
	// 미확인 거래 복구충전 코드 정의
	public static String STATUS_COMPLETE_CHIP = "1";				// 칩: 완결
	/**
	 * The chip status codes are one character while the request codes below are two-digit text;
	 * "1" and "01" are different strings, so the two lists are not interchangeable.
	 */
	public static String STATUS_INCOMPLETE_CHIP = "2";				// 칩: 미완결
	/**
	 * Each RECY_GUBUN_CD value equals a work scope code: B1 equals WORK_SCOPE_CHARGE, C1 equals
	 * WORK_SCOPE_INTERNET_BILLING and K1 equals WORK_SCOPE_REFUND.
	 */
	public static String RECY_GUBUN_CD_UNIDENTIFIED_CHARGE = "B1";	// 미확인 거래 유형 : 미확인 충전
	public static String RECY_GUBUN_CD_UNIDENTIFIED_PAYMENT = "C1";	// 미확인 거래 유형 : 미확인 지불
	public static String RECY_GUBUN_CD_UNIDENTIFIED_REFUND = "K1";	// 미확인 거래 유형 : 미확인 환불
	/**
	 * Request codes kept as text so the leading zero stays; error entries such as
	 * ERROR_CBAPP_01022 and ERROR_CE_10098 have texts that mention this recovery charging.
	 */
	public static String RECY_REQ_CD_UNIDENTIFIED_RECY = "01";	// 복구 요청 코드 : 미확인 거래복구
	public static String RECY_REQ_CD_ACK = "02";	// 복구 요청 코드 : 미확인 거래복구 ack, 삭제
	public static String RECY_REQ_CD_COMPLETE = "03";	// 복구 요청 코드 : 미확인 거래복구 완료처리
	
}

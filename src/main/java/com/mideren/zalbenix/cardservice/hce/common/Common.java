package com.mideren.zalbenix.cardservice.hce.common;

/**
 * HCE 클라이언트 공통 사항을 정의합니다.
 */
public class Common {
    public static String SERVER_PORT_SEPERATE = ":";
    /**
     * Fields declared static final with a literal value are compile-time constants. The compiler
     * copies the value into every class that reads them, so changing one needs those classes
     * recompiled. The non-final static fields in this class are read at runtime, and any code can
     * reassign them because they are public.
     */
    public static final String CNCTR_QUE_DV_CD = "00";

    public static String APP_CLIENT = "01";                                //클라이언트 코드
    public static String APP_PLATFORM = "01";                             //플랫폼 코드
    public static String APP_MARKET  = "01";                               //마켓 코드
    public static String APP_SEPERATE = "0";
    public static String APP_HEADER_TYPE = "02";
    /**
     * The version carries a leading "v" and a zero-padded major part, so it is text to compare as
     * a string, not a number to parse.
     */
    public static String APP_ZALBENIX_HCE_VERSION = "v01.30";
    /**
     * This flag is a final boolean constant, so code guarded by it is settled at build time;
     * changing it has no effect until the readers are rebuilt.
     */
    public static final boolean APP_DETAIL_LOG = true;

    /*
        위젯 / 앱 브로드캐스트 액션
     */
    public static final String APP_CALL_MAIN = "android.appwidget.action.APPWIDGET_CALL_MAIN";
    public static final String APP_LOG_SEND = "android.appwidget.action.APP_LOG_SEND";
    public static final String APP_WIDGET_IN = "android.appwidget.action.APPWIDGET_IN";
    public static final String APP_WIDGET_OUT = "android.appwidget.action.APPWIDGET_OUT";
    public static final String APP_WIDGET_REFRESH = "android.appwidget.action.APPWIDGET_REFRESH";
    public static final String DEFAULT_APP_SETTING = "android.appwidget.action.DEFAULT_APP_SETTING";

    /**
     * The version-check mobile codes are a separate code set from the APP_TELECOM_* codes below,
     * and the same carrier has different values in each. For example, KT is "02" here but "06" in
     * APP_TELECOM_KT, so one set must not be used where the other is expected.
     */
    public static String APP_VER_MOB_CD_SKT = "01";                        //버전체크 서비스 SKT
    public static String APP_VER_MOB_CD_KT = "02";                        //버전체크 서비스 KT
    public static String APP_VER_MOB_CD_UPLUS = "03";                   //버전체크 서비스 U+
    public static String APP_VER_MOB_CD_SAMSUNG_WEAR = "04";          //버전체크 서비스 삼성 웨어러블
    public static String APP_VER_MOB_CD_LG_WEAR = "05";                //버전체크 서비스 LG 웨어러블
    public static String APP_VER_MOB_CD_IN_APP = "06";                  //버전체크 서비스 IN_APP (Tablet)
    public static String APP_VER_MOB_CD_TELECOM_ALL = "07";          //버전체크 서비스 All

    /**
     * Carrier codes are not sequential (01, 06, 14, 15, ...); look them up by name, never by
     * position or arithmetic.
     */
    public static String APP_TELECOM_SKT = "01";
    public static String APP_TELECOM_KT = "06";
    public static String APP_TELECOM_LW = "14";
    public static String APP_TELECOM_SW = "15";

    public static String APP_TELECOM_LG_W = "05";
    public static String APP_TELECOM_LGU = "09";
    public static String APP_TELECOM_CJ = "13";
    public static String APP_TELECOM_NTT = "10";
    public static String APP_TELECOM_KDDI = "11";
    public static String APP_TELECOM_SBM = "12";
    public static String APP_TELECOM = "-1";
    public static String APP_TELECOM_ALL = "07";
    /**
     * The HCE telecom codes are letters, not digits, so this code set cannot be treated as
     * numbers; Integer.parseInt("b") throws NumberFormatException. Compare them as strings.
     */
    public static String APP_TELECOM_HCE = "b";
    public static String APP_TELECOM_HCE_SAVING = "c";
    public static String APP_TELECOM_HCE_JEONJU = "d";





    /*
    제휴사 정보 공통 데이터
     */
    public static String AFFILIATES_KEY = "";
    public static String AFFILIATES_REASON_CODE = "";
    /**
     * The zone name and zone value below describe the same area; change them together.
     */
    public static String ZONE_CODE_NAVE_JEONJU = "전라북도 전주시";
    public static String ZONE_CODE_VALUE_JEONJU = "4511";

    /**
     * Port values must stay within 1–65535. DEV_PORT_WEB is fixed at build time, while SERVER_PORT
     * below can be changed at runtime.
     */
    public static final int DEV_PORT_WEB = 60010;
    public static int SERVER_PORT = 60001;
    public static String SERVER_SLASH = "/";

    /*
        결제 정보 데이터
     */
    public static String PAY_METHOD_CODE = "";
    /**
     * The three pay type constants are distinct ints 1 to 3; any other value matches none of them.
     */
    public static final int PAY_PARTNER = 1;
    public static final int PAY_PG_PAYMENT = 2;
    public static final int PAY_NICE_VAN = 3;


    /**
     * Payment means codes are two-digit strings, and every value in this class is distinct, so a
     * code read back maps to exactly one field. Compare with equals, not ==. The fields are
     * non-final and can be reassigned at runtime.
     */
    public static class MOB_STT_MEAN_CD {
        public static String BANK_TRANSFER = "01";      // 은행결제
        public static String CREDIT_CARD = "02";        // 신용카드
        public static String PHONEBILL = "03";          // 휴대폰결제
        public static String USIM_CHANGE = "05";        // USIM 변경환불(?)
        public static String INAPP = "06";              // 인앱결제
        public static String S_PAY = "08";              // S-Pay
        public static String L_PAY = "10";              // L-Pay 결제
        public static String N_PAY = "16";              // N-Pay 결제
        public static String SSG_PAY = "14";            // SSG Pay 결제
        public static String POINT_PURCHASE = "29";     // 포인트 구매결제
        public static String KB_API = "17";             // KB 결제
        public static String WB_API = "23";             // 우리은행 결제
        public static String LG_PAY = "27";             // LG Pay 결제
        public static String COUPON = "42";             // 쿠폰결제
        public static String POSTPAID_SERVIER_RELEASE = "43";   // 후불카드 서비스해지
        public static String OCB_POINT = "44";          // OCB 결제
        public static String CREDIT_CARD_HCE = "37";     // 신용카드 HCE 결제
        public static String POINT_TRANSFER = "32";      //포인트 이관
        public static String ZALBENIX_HCE = "52";        // 캐시비 HCE 결제
        public static String BALANCE_TRANSFER = "13";  //잔액 이관( 종전 >> HCE)
        public static String L_POINT = "45";           //L 포인트
        public static String HAPPY_MONEY = "46";       // 행복상품권
        public static String TRIP_PASS = "49";         //여행 정액권
        public static String NH_API = "21";
    }

    public static class MOB_CHARG_TR_KND_CD {
        public static String CHARGE_STEP_BY_STEP = "00";        // 단계별 충전
        public static String CHARGE_AUTO = "01";
        public static String CHARGE_AT_ONCE_AFTER_AUTO_CHARGE_SET = "02";   //자동 충전 설정 후 즉시 충전
        public static String CHARGE_AUTO_CHARGE_SET_TRY = "03";             //자동 충전 설정만 함
        public static String CHARGE_AUTO_CHARGE_PHONEBILL = "03";           //휴대전화 자동결제
        public static String CHARGE_STEP_BY_STEP_PLASTIC = "04";            //실물 카드 단계별 충전
        public static String CHARGE_COUPON = "07";                          //쿠폰 충전
        public static String CHARGE_BALANCE_TRANSFER = "13";                //잔액이관(HCE전용)
        public static String CHARGE_EASY_PAYMENT = "30";                    //간편결제(HCE전용)
    }

    /**
     * Merchant numbers are 10-character strings held as text; compare them as strings, not as
     * parsed numbers.
     */
    public static class MCHT_NUM
    {
        public static String KB_BANK = "1000103995";
        public static String WOORI_BANK = "1000104011";
        public static String SPAY = "1000104038";
        public static String LPAY = "1000103994";
        public static String NPAY = "1000104026";
        public static String SSG_PAY ="1000104019";
        public static String LG_PAY = "9999999991";
        public static String OCB = "1000104029";
        public static String HAPPY_MONEY = "1000104066";
        public static String SYRUP = "1000104109";
        public static String MOBILIANS = "1000104006";
        public static String QPHONE = "1022071794";
        public static String LOTTE_APPCARD = "1000104012";
        public static String KONAI = "1022093458";

        // zalbenix
        public static String MOB_ZALBENIX = "1000103935";
        public static String MOB_ZALBENIX_HCE = "1022158571";
        public static String MOB_MIRI_APP = "1022215444";
    }

    public static class CARD_MCHT_NUM
    {
        public static String CARD_SAMSUNG = "1022112103";
        public static String CARD_SAMSUNG_POST = "1022112105";
        public static String CARD_BC = "1000103990";
        public static String CARD_LOTTE = "1000103988";
        public static String CARD_LOTTE_POST = "1000103992";
        public static String CARD_HYUNDAI = "1022087341";
        public static String CARD_HANA = "1022087343";
        public static String CARD_SHINHAN = "1000103989";
        public static String CARD_LOTTE_CHECK_SAVING = "1022118059";
        public static String CARD_LOTTE_SAVING = "1022118026";
        public static String CARD_SHINHAN_CHECK = "1000104003";
        public static String CARD_KTFC_SAVING = "1000103986";
        public static String CARD_ETC = "1022052194";       // 기타 신용카드 가맹점번호
    }

    /*
        API 사업자 등록번호
     */
    public static final String PAY_COMPANY_CODE_ZALBENIX_TO_OKCASHBEE = "1000104047";   //마이캐시비 -> OK충전기 API 사업자 등록번호

    /*
        admin debug mode
     */

    public static boolean SKIP_BL = false;                  // true - BL 우회모드
    public static boolean CB_API_IS_REAL_SERVER = true;     // false - API Dev Server 사용
    /**
     * Same build-time rule as APP_DETAIL_LOG: these test switches are final, so turning one on
     * needs a rebuild. SKIP_BL and CB_API_IS_REAL_SERVER, by contrast, are non-final and can be
     * flipped at runtime.
     */
    public static final boolean EMPLOYEE_TEST = false;      // true - 직원 이름으로 테스트, default는 false
    public static final boolean SAMSUNGCARD_TEST = false;
    public static final boolean HANACARD_TEST = false;

    public static final String TEST_SERVER_WEB = "https://dev-mob.transitpay.example";             // 개발 서버 주소
    public static final String REAL_SERVER_WEB = "https://mob.transitpay.example";              // 리얼 서버 주소
    public static final String DEV_SERVER = "https://dev-hce.transitpay.example";
    public static final String REAL_SERVER = "https://hce.transitpay.example";

    /**
     * Starts as the real web server value and is non-final, so it can be pointed elsewhere at
     * runtime. Its initializer reads REAL_SERVER_WEB, a compile-time constant, so it is already
     * set when this field is initialized.
     */
    public static String SERVER_IP = REAL_SERVER_WEB;   // 실서버
    public static final String PHONENUM_TEST = "01012345678";       // 테스트 전화번호
    public static final String CARDNUM_TEST = "1040120157896141";   // 신용카드 - 테스트 카드번호

    public static final int TRANS_AMOUNT = 1250;            // 트랜잭션 금액, 테스트시 이용하는 값

    /**
     * Each authentication code goes with its endpoint: "2" with URL_AUTH_CREDIT_CHARGE and "1"
     * with URL_AUTH_CHANGE_NUMBER.
     */
    public static final String AUTH_CREDIT_CHARGE = "2";    //단말기 인증 코드 - 신용카드 충전 시 사용
    public static final String AUTH_CHANGE_NUMBER = "1";    //단말기 인증 코드 - 기기변경 시 사용

    /**
     * Both tax URLs end with "?", so whatever is appended must start with the first query
     * parameter; a second "?" would become part of that parameter's name. Keep the test and real
     * variants identical apart from the host.
     */
    public static final String URL_TAX_TEST = "https://dev-mob.transitpay.example:60009/indct/initialIndct.do?";       //테스트용 확인 URL
    public static final String URL_TAX_REAL = "https://mob.transitpay.example:60009/indct/initialIndct.do?";              //리얼용 확인 URL
    public static String URL_CHARGE_ETC_CREDIT = "https://203.0.113.10:8081/m2/charge/mobiliansCardSettlement.jsp";         //My캐시비용
    /**
     * The two authentication endpoints differ only in the path segment before webService (1300
     * here, 1200 in the next line), matching the two AUTH_* codes above.
     */
    public static final String URL_AUTH_CREDIT_CHARGE = "https://mv.transitpay.example/m2/app/7/1300/webService";  // 단말기 인증
    public static final String URL_AUTH_CHANGE_NUMBER = "https://mv.transitpay.example/m2/app/7/1200/webService";  // 단말기 인증

	/**
	 * Application identifiers written as hex text: 14 hex digits are 7 bytes, inside the 5 to 16
	 * byte range ISO 7816-4 allows. A replacement must keep an even number of hex digits so it
	 * converts to whole bytes.
	 */
	public static final String ZALBENIX_AID = "D4100000140001";
	public static final String TMONEY_AID = "D4100000030001";

    public static final String SK_USIM_MANAGER_PACKAGE_NAME = "com.skp.seio";          // SK USIM 호환용
    public static final int SK_USIM_MANAGER_VER = 1;          // SK USIM 버전
    public static String DEV_SERVER_WEB = "https://mob.transitpay.example";


    /**
     * The order here decides which BANKING_CODE entry each name uses, so reordering names without
     * reordering codes mismatches every shifted bank.
     */
    public final static String[] BANKING_NAME = { "국민은행", "신한은행",  "우리은행", "농협은행", "KEB하나은행",
                                                    "기업은행",  "한국스탠다드차타드은행", "BOA은행", "HSBC은행",
                                                    "경남은행", "광주은행", "대구은행", "도이치은행", "모간스탠리은행", "미쓰비시도쿄UFJ은행", "미즈호코퍼레이트은행", "부산은행",
                                                    "산림조합중앙회", "상호저축은행", "새마을금고중앙회", "수출입은행", "수협중앙회", "신협중앙회", "알비에스은행", "우체국", "전북은행", "제이피모간체이스은행", "제주은행",
                                                    "지역농ㆍ축협", "한국씨티은행", "산업은행", "케이뱅크", "카카오뱅크" };
    /**
     * Parallel to BANKING_NAME: the code at index i belongs to the bank name at index i, so both
     * arrays must stay 33 long and be edited at the same positions. The rows wrap differently in
     * the two arrays, so match entries by index, not by row. For example, "전북은행" is index 25 and
     * pairs with "037", and "카카오뱅크" is index 32 and pairs with "090".
     */
    public final static String[] BANKING_CODE = {  "004", "088", "020", "011", "081",
                                                    "003", "023", "060", "054",
                                                    "039", "034", "031", "055", "052", "059", "058", "032",
                                                    "064", "050", "045", "008", "007", "048", "056", "071", "037",
                                                    "057", "035", "012", "027", "002", "089", "090" };

    /**
     * Telegram ids follow the "inf-hce-GG-NNNN" form. The two-digit group mostly tracks the
     * field-name prefix, e.g. 01 for CHARGE_, 03 for REFUND_, 05 for ISSUE_MEMBER_, 06 for
     * FAMILY_CARD_ and 99 for ETC_.
     */
    public static final String REFUND_GRAM_ID_ABLE_AMOUNT = "inf-hce-03-0205";          // 한가지 카드에 대해, 환불가능 금액조회 ( 시작시 사용 )
    public static final String REFUND_GRAM_ID_REFUND_STEP1 = "inf-hce-03-0201";         // Refund 신청 단계
    public static final String REFUND_GRAM_ID_REFUNDABLE_HISTORY = "inf-hce-03-0203";   // 환불가능 내역조회 ( 폰 1개에 깔린 여러장의 카드별 환불내역 전부를 보인다 )

    public static final String REFUND_GRAM_ID_NON_REFUNDABLE_HISTORY = "inf-hce-03-0204";   // 환불불가 내역조회
    public static final String REFUND_GRAM_ID_USIM_CHANGE_AUTH_SELF_REG =  "inf-hce-03-0401";   // USIM 기기변경 후 인증서 재발급 STEP1
    public static final String REFUND_GRAM_ID_USIM_CHANGE_AUTH_SELF_CONFIRM =  "inf-hce-03-0402";   // USIM 기기변경 후 인증서 재발급 STEP2

    /**
     * 기기 변경 환불 관련 사항.
     */
    public static final String REFOUND_REASON[] = {
            "1. 통신사/USIM변경",
            "2. 충전상의 불편함",
            "3. 단말기 미인식",
            "4. 미인식 외 사용(교통/유통)상의 불편함",
            "5. 캐시비 현금화",
            "6. 청소년 할인 등록",
            "7. 타사 서비스 이용",
    };

    /**
     * Parallel to REFOUND_REASON: entry i is the code for reason i, and the number that opens each
     * label matches its code, e.g. "3. 단말기 미인식" goes with "03". Both arrays hold 7 entries. The
     * trailing comma is legal in a Java array initializer and adds no empty element.
     */
    public static final String REFOUND_REASON_CODE[] = {
            "01",

            "02",

            "03",

            "04",

            "05",

            "06",

            "07",
    };

    /**
     * 각 카드별 정보
     */
    public static final String MEMBER_GRAM_ID_SYNC_ALL = "inf-hce-00-0100";
    public static final String MEMBER_GRAM_ID_SYNC_PURSE_LIST = "inf-hce-00-0101";           // 지갑정보 리스트 조회 화면
    public static final String MEMBER_GRAM_ID_REQUEST_SESSION = "inf-hce-00-0102";            // 각 전자지갑에 대한 세션 요청
    public static final String MEMBER_GRAM_ID_FIND_HCE_ZALBENIX_NUMBER = "inf-hce-00-0010";   // HCE 캐시비 카드번호 조회
    public static final String MEMBER_GRAM_ID_SAVING_CARD_SUBJECT = "inf-hce-00-0020";      // 저축은행, 지역농협 가맹점 코드 / 카드 정보 리스트
    public static final String MEMBER_GRAM_ID_ERROR_LOG_REPORT = "inf-hce-00-0201";         // Error Report
    public static final String MEMBER_GRAM_ID_TERMINAL_LOG_REPORT = "inf-hce-00-0202";      // Terminal Operation log

    /**
     * HCE 필수 공통정보 gramId
     */
    public static final String COMMON_GRAM_ID_SERVER_STATUS = "inf-hce-00-0001";


    /**
     * 충전시 사용되는 전문
     */
    public static final String CHARGE_GRAM_ID_POSTPAID_CARD_REG = "inf-hce-01-0106";            // 후불카드 등록
    public static final String CHARGE_GRAM_ID_POSTPAID_LIMIT_RECOVERY = "inf-hce-01-0214";      // 후불카드 한도회복 요청
    public static final String CHARGE_GRAM_ID_AUTOFILL_CANCEL = "inf-hce-01-0107";              // 자동충전 해지 요청
    public static final String CHARGE_GRAM_ID_CARD_REMOVE = "inf-hce-01-0110";                  // 카드 삭제 요청
    public static final String CHARGE_GRAM_ID_PASSWORD_CHANGE = "inf-hce-01-0112";              // 비밀번호 변경
    public static final String CHARGE_GRAM_ID_EASY_PAYMENT_CARD_REG = "inf-hce-01-0109";        // 간편결제카드 등록 방식 API Request
    public static final String CHARGE_GRAM_ID_MOBILIANCE_PHONEBILL_DB_UPDATE = "inf-hce-01-0208";   //  모빌리언스 휴대폰 정산용 DB 업데이트
    public static final String CHARGE_GRAM_ID_UPDATE_CHARGE_STATE = "inf-hce-01-0221";          // 결제 - 카드 - 충전 - 거래상태 Update 요청
    public static final String CHARGE_GRAM_ID_OCB_CERT_PHONE_NUMBER = "inf-hce-01-0222";        // OCB 인증 전 폰번호 변경


    public static final String CHARGE_GRAM_ID_PAYMENT_CREDIT_CARD_EASY = "inf-hce-01-0201";        // 신용카드 / 체크카드 결제인증 요청(간단결제 & MOBILIANS) (BL)
    public static final String CHARGE_GRAM_ID_PAYMENT_CREDIT_CARD_PARTNERS = "inf-hce-01-0202";    // 신용카드 / 체크카드 결제요청(사업명 등록) ( BL )
    public static final String CHARGE_GRAM_ID_PAYMENT_CREDIT_CARD_PG = "inf-hce-01-0217";          // 신용카드 / 체크카드 결제요청(제이티넷) (BL)
    public static final String CHARGE_GRAM_ID_PAYMENT_NICE_VAN = "inf-hce-01-0203";                // 신용카드 / 체크카드 결제요청(NICE VAN) ( BL )
    public static final String CHARGE_GRAM_ID_PAYMENT_BANK_TRANSFER = "inf-hce-01-0204";           // 계좌이체 결제요청 ( BL )
    public static final String CHARGE_GRAM_ID_PAYMENT_PHONE_BILL = "inf-hce-01-0205";              // 휴대폰 결제 ( PG & SK-PAY & OK CACHA )
    public static final String CHARGE_GRAM_ID_PAYMENT_LPOINT_TO_ZALBENIX = "inf-hce-01-0206";       // L.POINT 결제요청 ( TO ZALBENIX - HCE ) ( BL )
    public static final String CHARGE_GRAM_ID_PAYMENT_OCB_TO_ZALBENIX = "inf-hce-01-0207";          // OCB 포인트 결제요청 ( TO ZALBENIX - HCE) ( BL )
    public static final String CHARGE_GRAM_ID_PAYMENT_MOBILIANS_ETC = "inf-hce-01-0218";           // 모빌리언스 기타 결제 ( PG & POINT )
    public static final String CHARGE_GRAM_ID_PAYMENT_COUPON = "inf-hce-01-0211";                  // 쿠폰번호 결제요청 ( BL )
    public static final String CHARGE_GRAM_ID_PAYMENT_API_BANK_TRANSFER = "inf-hce-01-0212";  // 계좌이체 - API 결제요청 ( BL )
    public static final String CHARGE_GRAM_ID_CHECK_OCB_POINT = "inf-hce-01-0216";                 // OCB Point check ( 결제 직전 Error Check용 - HCE )
    public static final String SAVING_CARD_GRAM_ID_REQUEST_PAYMENT = "inf-hce-01-0210";            // 카드 충전 요청 ( 저축카드 & 간편결제 )
    public static final String SAVING_CARD_GRAM_ID_SELECT_KOTSA_MILEAGE = "inf-hce-01-0220";       // 마일리지 금액 조회 - KOT-3
    public static final String SAVING_CARD_GRAM_ID_SELECT_HCE_KOTSA_MILEAGE = "inf-hce-00-0030";   // 마일리지 금액 조회 - KOT-5
    public static final String PAYMENT_GRAM_ID_POSTPAID_ZALBENIX_SERVICE_CANCEL_STEP1 = "inf-hce-01-0223"; // 후불카드 서비스해지 ( HCE - 전자지갑 ) STEP1


    public static final String CHARGE_JEONJU_PLASTIC_CHARGE_TICKETINFO_UPDATE = "inf-hce-04-0300";          // 전주시 / 실물카드 충전 후 티켓정보 업데이트 Request STEP1
    public static final String CHARGE_JEONJU_PLASTIC_CHARGE_TICKETINFO_UPDATE_2ND = "inf-hce-04-0301";      // 전주시 / 실물카드 충전 후 티켓정보 업데이트 Request STEP2
    public static final String CHARGE_JEONJU_PLASTIC_CHARGE_DEXP_UPDATE = "inf-hce-04-0240";               // 전주시 / 실물카드 충전 후 기명정보 및 유효일자 업데이트 Request STEP1
    public static final String CHARGE_JEONJU_PLASTIC_CHARGE_DEXP_UPDATE_2ND = "inf-hce-04-0250";           // 전주시 / 실물카드 충전 후 기명정보 및 유효일자 업데이트 Request STEP2
    public static final String CHARGE_JEONJU_PLASTIC_CARD_CHARGE_CANCLE = "inf-hce-01-0403";               // 전주시 / 실물카드 충전 취소

    public static final String TAGLESS_GRAM_ID_ADD_TAGLESS_INOUT_REGIST = "inf-hce-00-0300";        // 동내버스 알림 등록
    public static final String TAGLESS_GRAM_ID_ADD_TAGLESS_OUT_BELL_REGIST = "inf-hce-00-0304";    // 폰을 들고나가면 알려주는 기능
    public static final String TAGLESS_GRAM_ID_ADD_TAGLESS_NO_REGIST = "inf-hce-00-0305";          // Tagless 설정 완료.
    public static final String TAGLESS_GRAM_ID_ADD_WAITING_TIME_REGIST = "inf-hce-00-0310";         // 대기시간 알림 등록
    public static final String TAGLESS_GRAM_ID_ADD_TAGLESS_INOUT_REGIST_INFO = "inf-hce-00-0320";   // 동내버스 알림 조회 gid
    public static final String TAGLESS_GRAM_ID_ADD_TAGLESS_INOUT_REGIST_DELETE = "inf-hce-00-0340"; // 서버로 등록된 알림 삭제 요청
    public static final String TAGLESS_SAVEHOME_SERVICE_DATA = "inf-hce-00-0306";                   // 세이브홈 서비스관련 데이터
    public static final String TAGLESS_SAVEHOME_STATUS = "inf-hce-00-0307";                         // 세이브홈 사용등록/설정 등
    public static final String TAGLESS_SAVEHOME_SMS_PUSH = "inf-hce-00-0308";                       // 세이브홈 인증역 SMS 데이터
    public static final String TAGLESS_SAVEHOME_SERVER_DATA = "inf-hce-00-0309";                    // 세이브홈 서버 데이터
    public static final String TAGLESS_BUS_LINE_DATA = "inf-hce-00-0330";                           // 버스 정보 데이터

    public static final String SAVING_CARD_GRAM_ID_SEASON_TICKET_CHARGE_HISTORY = "inf-hce-00-0040";   // 정기권 기간타입별 예상 충전금액 및 내역 데이터
    public static final String SAVING_CARD_GRAM_ID_SEASON_TICKET_CHARGE_POSSIBLE = "inf-hce-00-0071";   // 정기권 충전 가능 여부
    public static final String SAVING_CARD_GRAM_ID_SEASON_TICKET_EXPIRY_DATE = "inf-hce-00-0060";       //정기권 만료일 데이터
    public static final String SAVING_CARD_GRAM_ID_SEASON_TICKET_PRODUCT_TYPE_LIST = "inf-hce-00-0050";  //정기권 금액별 만료일 데이터
    public static final String SAVING_CARD_GRAM_ID_SEASON_TICKET_USER_REG = "inf-hce-00-0070";              //정기권 사용자 등록

    
    public static final String PAYMENT_GRAM_ID_PAYMENT_REG = "inf-hce-02-0100";   //결제 STEP1
    public static final String PAYMENT_GRAM_ID_PAYMENT_CHECK_INFO = "inf-hce-02-0101";   //결제(ISO 전환용) STEP2
    public static final String PAYMENT_GRAM_ID_OCB_CHECK_IS_MEMBER = "inf-hce-02-0201";   //OCB 회원 체크
    public static final String PAYMENT_GRAM_ID_POINT_ZALBENIX_TO_OCB_LPOINT = "inf-hce-02-0202";   //캐시비 -> OCB / L.POINT 포인트 전환

	public static final String FAMILY_CARD_GRAM_ID_ADD_MASTER="inf-hce-06-0100"; 					//신규 패밀리 카드 생성
	public static final String FAMILY_CARD_GRAM_ID_JOIN_FAMILY="inf-hce-06-0110"; 					//패밀리 멤버 가입
	public static final String FAMILY_CARD_GRAM_ID_JOIN_FAMILY_FINAL="inf-hce-06-0120"; 			//패밀리 멤버 가입
	public static final String FAMILY_CARD_GRAM_ID_UPDATE_FAMILY="inf-hce-06-0200"; 					//패밀리 카드 조회, 업데이트
	public static final String FAMILY_CARD_GRAM_ID_CANCEL_FAMILY="inf-hce-06-0300"; 					//패밀리 카드 가입 해지
	public static final String FAMILY_CARD_GRAM_ID_CHARGE_PAYMENT_FAMILY="inf-hce-06-0400"; 		//패밀리 카드 충전
	public static final String FAMILY_CARD_GRAM_ID_GET_FAMILY_CARD="inf-hce-06-1000"; 				//패밀리 카드 조회

    public static final String ISSUE_MEMBER_GRAM_ID_TERMS_AGREE_CHECK = "inf-hce-05-0100";          //약관 동의 유무 확인
    public static final String ISSUE_MEMBER_GRAM_ID_TERMS_AGREE_ESSENTIAL_REG = "inf-hce-05-0110";  //필수 약관 동의 등록
    public static final String ISSUE_MEMBER_GRAM_ID_TERMS_AGREE_SELECTION_REG = "inf-hce-05-0111";  //선택 약관 동의 등록
    public static final String ISSUE_MEMBER_GRAM_ID_USER_IS_PREPAID_POSTPAID = "inf-hce-05-0140";   //선불후불 유저 가입 여부
    public static final String ISSUE_MEMBER_GRAM_ID_USER_REG = "inf-hce-05-0210";           //회원가입
    public static final String ISSUE_MEMBER_GRAM_ID_USER_LOGIN = "inf-hce-05-0220";         //로그인
    public static final String ISSUE_MEMBER_GRAM_ID_USER_INFO_UPDATE = "inf-hce-05-0230";   //사용자 정보 Update
    public static final String ISSUE_MEMBER_GRAM_ID_LOTTE_MEMBERS_GET_SERVER_STATUS = "inf-hce-05-0462";        //롯데멤버스 서버상태
    public static final String ISSUE_MEMBER_GRAM_ID_LOTTE_MEMBERS_GET_USER_INFO = "inf-hce-05-0461";            //롯데멤버스 유저정보
    public static final String ISSUE_MEMBER_GRAM_ID_LOTTE_MEMBERS_GET_LOGIN = "inf-hce-05-0460";                //롯데멤버스 간편로그인
    public static final String ISSUE_MEMBER_GRAM_ID_LOTTE_IS_MEMBERS_POINT = "inf-hce-05-0450";                 //롯데멤버스 포인트 회원 여부
    public static final String ISSUE_MEMBER_GRAM_ID_LOTTE_MEMBERS_REG = "inf-hce-05-0440";                      //롯데멤버스 회원가입
    public static final String ISSUE_MEMBER_GRAM_ID_LOTTE_MEMBERS_REG_REENTER = "inf-hce-05-0430";              //스위치카드 있음, 롯데멤버스 회원 아님
    public static final String ISSUE_MEMBER_GRAM_ID_LOTTE_MEMBERS_REGIST_STATUS = "inf-hce-05-0420";            //롯데멤버스 회원가입 상태
    public static final String ISSUE_MEMBER_GRAM_ID_USER_INFO_CHANGE = "inf-hce-05-0120";   //마이페이지 -> 개인정보 수정 에서 사용함. 기존 카드번호,카드타입등 정보가 다르면 충전이 차단되지 않도록 Merge함.
    public static final String ISSUE_MEMBER_GRAM_ID_DISCOUNT_TYPE_CHECK = "inf-hce-04-0230";   //할인 구분 정보
    public static final String ISSUE_MEMBER_GRAM_ID_DISCOUNT_CHANGE_YOUNG_YOUTH_STEP1 = "inf-hce-04-0210";   //청소년 <-> 일반 변경
    public static final String ISSUE_MEMBER_GRAM_ID_DISCOUNT_CHANGE_YOUNG_YOUTH_STEP2 = "inf-hce-04-0220";   //청소년 <-> 일반 변경
    public static final String ISSUE_MEMBER_GRAM_ID_ISSUE_CARD_NUMBER_STEP1 = "inf-hce-04-0110";        //인증 카드 신청
    public static final String ISSUE_MEMBER_GRAM_ID_UPDATE_TTCARD_STEP1 = "inf-hce-04-0240";            //기명 유효일자 수정
    public static final String ISSUE_MEMBER_GRAM_ID_UPDATE_TTCARD_STEP2 = "inf-hce-04-0250";            //기명 유효일자 수정
    public static final String ISSUE_MEMBER_GRAM_ID_LEAVE = "inf-hce-05-0900";                          //탈퇴
    public static final String ISSUE_MEMBER_GRAM_ID_CHANGE_CARD_WELFARE_TYPE = "inf-hce-04-0231";       //카드 복지 유형 변경
    public static final String ISSUE_MEMBER_GRAM_ID_GET_WELFARE_STATUS = "inf-hce-04-0232";             //복지 상태 조회
    public static final String ISSUE_MEMBER_GRAM_ID_DEDUCTION_REG_UNREG = "inf-hce-04-0310";            //소득공제 등록, 해지
    public static final String ISSUE_MEMBER_GRAM_ID_DEDUCTION_CHECK_IS_REG = "inf-hce-04-0320";         //소득공제 등록 유무 체크

    public static final String TRIP_PASS_GRAM_ID_GET_TRIP_PASS_CI_NO = "inf-hce-00-0400";               //트립패스 ticket no와CI No 매칭 정보 동기화



    public static final String SAVING_CARD_GRAM_ID_UPDATE_EXPIRE_DATE = "inf-hce-04-0260";       //만료일자 일괄변경 등록/취소
    public static final String SAVING_CARD_GRAM_ID_SELECT_EXPIRE_DATE = "inf-hce-04-0270";       //만료일자 일괄변경 상태 조회
    public static final String SAVING_CARD_GRAM_ID_DEDUCTION_RESULT_REG = "inf-hce-04-0280";        //소득공제 등록
    public static final String SAVING_CARD_GRAM_ID_LOCATION_CHARGE_INFO_LIST = "inf-hce-04-0290";   //저축카드 거점충전 정보 (리스트에 추가 용도)
    public static final String SAVING_CARD_GRAM_ID_ADD_LOCATION_CHARGE_INFO_LIST = "inf-hce-04-0291"; //저축카드 거점충전 정보 (지갑에 추가 용도)
    public static final String SAVING_CARD_GRAM_ID_CARD_LOCATION_INFO_LIST = "inf-hce-04-0292";   //저축카드 거점충전 정보 (리스트에 추가 용도)


    public static final String PAYMENT_GRAM_ID_GIFT_ZALBENIX_GIVE_STEP1 = "inf-hce-02-0301";       //캐시비 선물하기 step1
    public static final String PAYMENT_GRAM_ID_GIFT_ZALBENIX_REQUEST = "inf-hce-02-0303";          //캐시비 선물하기 요청 등록
    public static final String PAYMENT_GRAM_ID_GIFT_ZALBENIX_REQUEST_REMOVE = "inf-hce-02-0304";   //캐시비 선물하기 요청 해제
    public static final String PAYMENT_GRAM_ID_GIFT_ZALBENIX_DENIED = "inf-hce-02-0305";           //캐시비 선물하기 요청 거절
    public static final String PAYMENT_GRAM_ID_GIFT_ZALBENIX_LIST = "inf-hce-02-0306";             //캐시비 선물하기 CI NO 업데이트 STEP1
    public static final String PAYMENT_GRAM_ID_GIFT_ZALBENIX_CARD_NUMBER = "inf-hce-02-0311";          //캐시비 선물하기 CI NO 업데이트 STEP2
    public static final String PAYMENT_GRAM_ID_GIFT_ZALBENIX_TAKE_STEP1 = "inf-hce-02-0308";           //캐시비 선물받기 step1


    public static final String ETC_GRAM_ID_MAIN_SCREEN = "inf-hce-99-0101";     // 초기화면 따른 메인화면 데이터
    public static final String ETC_GRAM_ID_MAIN_TIME_LINE = "inf-hce-99-0102";  // 타임라인 데이터
    public static final String ETC_GRAM_ID_MAIN_NOTICE = "inf-hce-99-0104";     // 공지사항 데이터
    public static final String ETC_GRAM_ID_EVENT_MAIN = "inf-hce-99-0210";      // 이벤트 데이터
    public static final String ETC_GRAM_ID_RSA_ISSUE = "inf-hce-99-0400";        // RSA 인증서 발급 요청

    public static final String ETC_GRAM_ID_USAGE_TRAFFIC = "inf-hce-99-0130";   //이용내역 조회 (교통)
    public static final String CHARGE_GRAM_ID_DEMAND_PRICE_OF_MONTH2= "inf-hce-99-0135";   //이용내역 조회 (지갑/금액패턴)

    /**
     * This id and the next use the "inf-mb-" prefix instead of "inf-hce-", so a check for the
     * inf-hce- prefix does not match them.
     */
    public static final String CHARGE_GRAM_ID_DEMAND_PRICE_OF_MONTH= "inf-mb-01-0601";   //이용내역 조회 (조정금액)
    public static final String CHARGE_GRAM_ID_DEMAND_LIST= "inf-mb-01-0602";   //이용내역 조회 (조정금액)

    public static final String ETC_GRAM_ID_USAGE_MONTHLY = "inf-hce-99-0131";       //이용내역 조회 (간편결제)
    public static final String ETC_GRAM_ID_USAGE_HCE = "inf-hce-99-0132";   //이용내역 조회 (HCE)
    public static final String ETC_GRAM_ID_USAGE_TRAFFIC_HCE = "inf-hce-99-0133";   //이용내역 조회 (교통 - 폰)
    public static final String ETC_GRAM_ID_API_USAGE_MONTHLY = "inf-hce-99-0137";   //이용내역 조회 (월별)

    public static final String CHARGE_GRAM_ID_REQUEST_LIMIT_AMOUNT= "inf-hce-01-0605";   //온비드 충전 관련 잔액한도조회


    public static final String ETC_GRAM_ID_SET_OWNERSHIP = "inf-hce-99-0601";       //소유권/권한 사용자 등록
    public static final String CHARGE_GRAM_ID_INCOMPLETE_TRADE_DETAIL = "inf-hce-01-0414";
    public static final String CHARGE_GRAM_ID_MAIN_CARD_CHANGE = "inf-hce-01-0111";
    public static final String CHARGE_GRAM_ID_SETTLE_PG_CHARGE = "inf-hce-01-0299";
    public static final String CHARGE_GRAM_ID_SETTLE_CHARGE_REG = "inf-hce-01-0228";

    public static final String CHARGE_GRAM_ID_PAYLETTER_CHARGE = "inf-hce-01-0231";
    public static final String CHARGE_GRAM_ID_PAYLETTER_CHARGE_REG = "inf-hce-01-0230";
    public static final String CHARGE_GRAM_ID_SETTLE_PG_CHARGE_REG = "inf-hce-01-0229";

    public static final String CHARGE_GRAM_ID_TRADE_STATUS = "inf-hce-01-0413";         //거래 상태 조회

    public static final String CHARGE_GRAM_ID_REQUEST_EASY_PAYMENT_CARD_LIST= "inf-hce-01-0607";   //간편결제 등록카드 조회

    public static final String CHARGE_GRAM_ID_PREVIOUS_PAYMENT_INFO= "inf-hce-01-0103";   //이전 결제 정보 조회

    public static final String ETC_GRAM_ID_CHARGE_PAYMENT_METHOD_LIST = "inf-hce-99-0140";

    public static final String ETC_GRAM_ID_PUSH_SERVICE_REG = "inf-hce-99-0240";        // 푸시 서비스 등록

	public static final String ETC_GRAM_ID_GET_LPOINT_STIPULATION_LIST = "inf-hce-99-0700";

	public static final String ETC_GRAM_ID_GET_FEE_INFO = "inf-hce-99-0300";        // 정산 수수료 정보

    public static final String ETC_GRAM_ID_TRIP_PASS_FAKE_CHARGE = "inf-hce-00-0401";
}

/*
 * Models a paged transaction-history response: a page count plus transaction records whose fields,
 * amounts and coordinates included, are all strings. Nested enums map raw string codes to named
 * constants, each with a codeOf lookup that returns null when nothing matches.
 */
package com.prilavia.zalbenix.response

data class UseTransactions (
    var tPageCnt :Int,
    var purseInfoUseList : List<Transaction>
) {
    data class Transaction(
        var ntEp : String,          //단말번호
        var trYn: String,           //단말처리여부
        var trDvCd: String,         //거래구분코드
        var trt: String,            //거래
        var pdpmCd: String,         //분류코드
        var trDtti: String,         //거래 일시
        var trAmt: String,          //거래 금액
        var balEvt: String,         //변동 잔액
        var balPre: String,         //거래 전 잔액
        var balPost: String,        //거래 후 잔액
        var gpsLogi: String,        //장소경도
        var gpsLati: String         //장소위도
    )

    /**
     * Request-side filter codes, where "00" covers every kind; "04" means gift here but charge
     * cancel in TransactionCode, so pick the enum that matches the field.
     */
    enum class TransactionRequestCode(var code: String, var description: String) {
        TOTAL("00", "전체"),
        PAYMENT("01", "지불"),
        CHARGE("02", "충전"),
        REFUND("03", "환불"),
        GIFT("04", "선물");

        companion object {
            /**
             * Scans values in declaration order by exact string equality with no trimming or
             * padding, so "1" or " 01" returns null.
             */
            fun codeOf(code: String): TransactionRequestCode? {
                for (item in values()) if (code == item.code) return item

                return null
            }
        }
    }

    enum class TransactionCode(var code: String, var description: String) {
        PAYMENT("01", "지불"),
        CHARGE("02", "충전"),
        REFUND("03", "환불"),
        CHARGE_CANCEL("04", "충전취소"),
        PREVIOUS_TRANSACTION_CANCEL("40", "직전거래취소");

        companion object {
            fun codeOf(code: String): TransactionCode? {
                for (item in values()) if (code == item.code) return item

                return null
            }
        }
    }

    enum class TransactionSmallCode(var code: String, var description: String) {
        PAYMENT("01", "지불"),
        CHARGE("02", "충전"),
        REFUND("03", "환불"),
        GIFT("04", "선물"),
        MANUAL_LIMIT_RESTORE("19", "수동 한도 복원"),
        AUTO_LIMIT_RESTORE("20", "자동 한도 복원"),
        /**
         * Its code is the single character "8", so codeOf("08") returns null.
         */
        POSTPAID_TERMINATE("8", "후불형 해지");

        companion object {
            fun codeOf(code: String): TransactionSmallCode? {
                for (item in values()) if (code == item.code) return item

                return null
            }
        }
    }
}

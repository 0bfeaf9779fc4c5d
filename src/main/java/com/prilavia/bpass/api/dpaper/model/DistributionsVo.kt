package com.prilavia.bpass.api.dpaper.model

import com.google.gson.annotations.SerializedName

/**
 * 교부 문서 정보
 */
data class DistributionsVo(

        /** 생년월일 */
        @SerializedName("birthDe")
        var birthDe: String,

        /** 문서보관함상태코드 */
        @SerializedName("dbxStatsCode")
        var dbxStatsCode: String,

        /** 교부일시 */
        @SerializedName("distbDt")
        var distbDt: String,

        /** 문서수 */
        @SerializedName("docCnt")
        var docCnt: String,

        /** 문서용량 */
        @SerializedName("docCpcty")
        var docCpcty: String,

        /** 문서ID */
        @SerializedName("docId")
        var docId: String,

        /** 문서종류코드 */
        @SerializedName("docKndCode")
        var docKndCode: String,

        /** 문서종류명 */
        @SerializedName("docKndNm")
        var docKndNm: String,

        /** 문서패키지ID */
        @SerializedName("docPackageId")
        var docPackageId: String,

        /** 발급일시 */
        @SerializedName("issuDt")
        var issuDt: String,

        /** 발급번호 */
        @SerializedName("issuNo")
        var issuNo: String,

        /** 발행기관명 */
        @SerializedName("issuInsttNm")
        var issuInsttNm: String,

        /** 신청ID */
        @SerializedName("applId")
        var applId: String,

        @SerializedName("applsId")
        var applsId: String,

        /** 사유메시지 */
        @SerializedName("resnMessage")
        var resnMessage: String?,

        /** 제시가능일시 */
        @SerializedName("presentnPosblDt")
        var presentnPosblDt: String,

        /** 폐기문서여부 */
        @SerializedName("disuseDocAt")
        var disuseDocAt: String,

        /** 유효일시 */
        @SerializedName("vaildDt")
        var vaildDt: String,

        /** 발급유형코드 */
        @SerializedName("issuTyCode")
        var issuTyCode: String,

        /** PIN번호 */
        @SerializedName("pinNo")
        var pinNo: String,

        /** 제시일시 */
        @SerializedName("presentnDt")
        var presentnDt: String,

        /** 제시자_이메일주소 */
        @SerializedName("presentnEcdwAdres")
        var presentnEcdwAdres: String,

        /** 제시자_전화번호 */
        @SerializedName("presentnMoblphon")
        var presentnMoblphon: String,

        /** 제시자_성명 */
        @SerializedName("presentnNm")
        var presentnNm: String,

        /** 수신자_이메일주소 */
        @SerializedName("receptEcdwAdres")
        var receptEcdwAdres: String,

        /** 수신자_성명 */
        @SerializedName("receptNm")
        var receptNm: String,

        /** 응답코드 */
        @SerializedName("rspnsCode")
        var rspnsCode: String,

        /** 응답메시지 */
        @SerializedName("rspnsMssage")
        var rspnsMssage: String,

        /** 통지내용 */
        @SerializedName("noticeDc")
        var noticeDc: String,

        /** 통지명 */
        @SerializedName("noticeNm")
        var noticeNm: String,

        /** 문서이미지정보 */
        @SerializedName("imageInfo")
        var imageInfo: String,

        /** 등록일시 */
        @SerializedName("registDt")
        var registDt: String,

        var checkItem: Boolean,

        var fold: Boolean)

package com.prilavia.bpass.api.dpaper.model

/**
 * The Y/N flags are plain Strings, so nothing here checks that they hold Y or N.
 */
data class ViewElecDocQuery(
    /* Request */
    // 현재수신자 개인전자문서함 주소
    var presentnEcdwAdres: String,
    // 전자문서 ID
    var docId: String,
    // 접근수신자 개인전자문서함 주소           *수신등록된 문서를 열람하려면 필수
    var receptEcdwAdres: String?,
    // 패키지 ID                              *패키지 수신문서를 열람하려면 필수
    var docPackageId: String?,
    // 빠른 설치버튼 유무 (Y/N)
    var setupBttonAt: String,
    // 닫기 버튼 유무 (Y/N)
    var closeBttonAt: String,
    // 뷰어 직접 실행여부
    // 진입 유형 (Y/N)       MobileWeb 진입인 경우 N
    var exeViewerAt: String
)

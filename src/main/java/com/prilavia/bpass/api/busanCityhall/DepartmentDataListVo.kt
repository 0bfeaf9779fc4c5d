package com.prilavia.bpass.api.busanCityhall

import com.google.gson.annotations.SerializedName

/**
 * @class DepartmentDataListVo
 *
 * @brief 부서 데이터 리스트 조회 API 응답 데이터 Vo
 */
data class DepartmentDataListVo(
    @SerializedName("list")
    var list: List<DepartmentDataVo>,

    @SerializedName("status")
    var status: String
)

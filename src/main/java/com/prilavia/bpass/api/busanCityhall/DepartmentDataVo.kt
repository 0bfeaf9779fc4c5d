package com.prilavia.bpass.api.busanCityhall

import com.google.gson.annotations.SerializedName

/**
 * @class DepartmentDataVo
 *
 * @brief 부서 데이터 리스트 조회 API 응답 - DepartmentData 데이터 Vo
 */
data class DepartmentDataVo(
    @SerializedName("grp_id")
    var grp_id: String,

    @SerializedName("grp_name")
    var grp_name: String,

    @SerializedName("idx")
    var idx: String
)

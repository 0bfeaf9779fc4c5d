/*
 * Holds a visit card record whose seven-argument constructor stamps issuance_date with the current
 * time when the status arrives as ACTIVE.
 */
package com.prilavia.bpass.data

import com.prilavia.android.util.StringUtils

data class BusanVisitCardDataVo (
    var created_at : Long = 0,
    var expired_at : Long = 0,
    var name : String?,
    var secret_key : String?,
    var status : String?,
    var visit_dept : String?,
    var visit_name : String?,
    var issuance_date : Long = 0,
) {

    /**
     * Forwards 0L as issuance_date, so the check below always sees zero and stamps the clock on
     * each ACTIVE record made this way, while other statuses keep 0.
     */
    constructor(created_at : Long,
                expired_at: Long,
                name: String?,
                secret_key: String?,
                status : String?,
                visit_dept: String?,
                visit_name: String?) : this(created_at, expired_at, name, secret_key, status, visit_dept,visit_name, 0L){
        if(StringUtils.equals(status, "ACTIVE") && issuance_date == 0.toLong()){ //issuance_date가 없는 상태에서 서버로부터 상태값이 Active로 내려오면 로컬에서 issuance_date 세팅
            issuance_date = System.currentTimeMillis()
        }
    }

    // issuance_date is set locally, so it is left out of equality and hashing
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null other gives a null class here, so null and objects of any other class both
        // compare unequal.
        if (javaClass != other?.javaClass) return false

        other as BusanVisitCardDataVo

        if (created_at != other.created_at) return false
        if (expired_at != other.expired_at) return false
        if (name != other.name) return false
        if (secret_key != other.secret_key) return false
        if (status != other.status) return false
        if (visit_dept != other.visit_dept) return false
        if (visit_name != other.visit_name) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the seven compared fields with the usual multiply-by-31 pattern and counts a null
        // string as 0, so equal objects give equal hashes.
        var result = created_at.hashCode()
        result = 31 * result + expired_at.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (secret_key?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (visit_dept?.hashCode() ?: 0)
        result = 31 * result + (visit_name?.hashCode() ?: 0)
        return result
    }

}

/*
 * Gson-mapped card record that keeps balance and ticket type as strings and converts them on
 * request.
 */
package com.prilavia.zalbenix.response

import com.google.gson.annotations.SerializedName

/**
 * 카드정보
 */
data class CardInfo(
    @SerializedName("카드번호") var number: String,
    @SerializedName("카드잔액") var balance: String,
    @SerializedName("권종") var type: String,
) {
    /**
     * toLong throws NumberFormatException if the balance is not a plain integer.
     */
    fun getBalanceToLong(): Long {
        return balance.toLong()
    }

    fun getDiscountType(): UserInfoLookup.DiscountType? {
        return UserInfoLookup.DiscountType.codeOf(type)
    }
}

/*
 * Lists the host card emulation apps that the code knows of. Each entry holds the package names
 * that identify the app, the name shown to the user, an optional flag, and drawable ids for its
 * normal and disabled icons. The companion splits the entries by that flag: optionals() returns
 * those with it set and nonOptionals() returns the rest. Both keep declaration order, so together
 * they cover every entry exactly once.
 */
package com.prilavia.bpass.activity.zalbenix.response

import com.prilavia.bpass.R

// HCE 를 사용하는 앱 목록
enum class HceUsedApp(
    var packageList: List<String>,
    // 사용자가 보게 될 이름
    var appName: String,
    // Optional 앱 여부
    var optional: Boolean,
    var icon: Int,
    var disableIcon: Int
) {
    SIHNHAN_PAYPAN(
        listOf("com.shcard.smartpay"),
        "신한페이판",
        true,
        R.drawable.zalbenix_frugal_general_appicon_shfan_nor,
        R.drawable.zalbenix_frugal_general_appicon_shfan_disable
    ),

    NH_COK(
        listOf("nh.smart.nhcok"),
        "NH콕뱅크",
        true,
        R.drawable.zalbenix_frugal_general_appicon_nhcook_nor,
        R.drawable.zalbenix_frugal_general_appicon_nhcook_disable
    ),

    /**
     * Unlike the other entries, this one lists three packages, so packageList is not always a
     * single name.
     */
    T_MONEY(
        listOf("com.skt.skaf.a000as00tm", "com.kt.mtmoney", "com.lgt.tmoney"),
        "티머니",
        true,
        R.drawable.zalbenix_frugal_general_appicon_tmoney_nor,
        R.drawable.zalbenix_frugal_general_appicon_tmoney_disable
    ),
    ZALBENIX(
        listOf("com.mideren.zalbenix3"),
        "캐시비",
        true,
        R.drawable.zalbenix_frugal_general_appicon_zalbenix_nor,
        R.drawable.zalbenix_frugal_general_appicon_zalbenix_disable
    ),
    SAMSUNG_PAY(
        listOf("com.samsung.android.spay"),
        "삼성페이",
        true,
        R.drawable.zalbenix_frugal_general_appicon_spay_nor,
        R.drawable.zalbenix_frugal_general_appicon_spay_disable
    ),
    SAMSUNG_APP_CARD(
        listOf("kr.co.samsungcard.mpocket"),
        "삼성앱카드",
        true,
        R.drawable.zalbenix_frugal_general_appicon_sapp_nor,
        R.drawable.zalbenix_frugal_general_appicon_sapp_disable
    ),
    LOTTE_APP_CARD(
        listOf("com.lcacApp"),
        "롯데앱카드",
        true,
        R.drawable.zalbenix_frugal_general_appicon_lapp_nor,
        R.drawable.zalbenix_frugal_general_appicon_lapp_disable
    ),
    ALL_ONE_BANK(
        listOf("nh.smart.allonebank"),
        "올원뱅크",
        true,
        R.drawable.zalbenix_frugal_general_appicon_allone_nor,
        R.drawable.zalbenix_frugal_general_appicon_allone_disable
    ),
    /**
     * From here to the end, entries set optional to false, so they appear in nonOptionals() and
     * never in optionals().
     */
    RAILPLUS(
        listOf("com.mic.set.hce.railpluscardserviceandroid"),
        "레일플러스",
        false,
        R.drawable.zalbenix_frugal_general_appicon_railplus_nor,
        R.drawable.zalbenix_frugal_general_appicon_railplus_disable
    ),
    BBIK(
        listOf("com.telcuon.bbik"),
        "BBIK",
        false,
        R.drawable.zalbenix_frugal_general_appicon_bbik_nor,
        R.drawable.zalbenix_frugal_general_appicon_bbik_disable
    ),
    T_MONEY_PAY(
        listOf("com.tmoney.tmpay"),
        "티머니페이",
        false,
        R.drawable.zalbenix_frugal_general_appicon_tmoneypay_nor,
        R.drawable.zalbenix_frugal_general_appicon_tmoneypay_disable
    ),
    DGB_ONE_PASS(
        listOf("com.dgbupay.mobile"),
        "DGB원패스",
        false,
        R.drawable.zalbenix_frugal_general_appicon_onepass_nor,
        R.drawable.zalbenix_frugal_general_appicon_onepass_disable
    );

    companion object {
        /**
         * values() builds a new array on each call, so every call filters afresh and returns a new
         * list, eight of the twelve entries here.
         */
        fun optionals() = values().filter {
            val flag = it.optional
            flag
        }

        /**
         * Keeps exactly the entries that optionals() drops, four of the twelve.
         */
        fun nonOptionals() = values().filter {
            val flag = it.optional
            !flag
        }
    }

}

package com.prilavia.bpass.activity.zalbenix.charge

/**
 * Argument key for the fee info list passed to this fragment.
 */
private const val PARAM_FEE_INFO_LIST = "fee_info_list"

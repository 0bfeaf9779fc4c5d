package com.prilavia.bpass.activity.zalbenix

/**
 * Custom result code for a cancelled withdrawal, apart from RESULT_OK and RESULT_CANCELED.
 */
const val RESULT_WITHDRAW_CANCEL = 1281

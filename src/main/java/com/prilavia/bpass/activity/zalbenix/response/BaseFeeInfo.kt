package com.prilavia.bpass.activity.zalbenix.response

import java.io.Serializable

/**
 * Serializable so that subclasses can be put into a Bundle.
 */
abstract class BaseFeeInfo : Serializable {
    abstract var storeCode: String
    abstract var storeName: String
    abstract var checkStoreCode: String
    abstract var prepaidFeeType: String
    abstract var prepaidFee: String
    abstract var key: String
}

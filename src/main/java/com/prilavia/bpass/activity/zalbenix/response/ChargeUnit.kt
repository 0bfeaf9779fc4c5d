/*
 * Pairs a charge amount with an integer text value. It is Serializable so that arrays of it fit in
 * a Bundle.
 */
package com.prilavia.bpass.activity.zalbenix.response

import java.io.Serializable

data class ChargeUnit(val amount: Int, val text: Int) : Serializable

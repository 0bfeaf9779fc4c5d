/*
 * Gson type token TrafficUseListListener uses to parse the "list" array into TrafficTransaction
 * objects.
 */
package com.prilavia.bpass.activity.zalbenix

import com.prilavia.zalbenix.response.TrafficTransaction
import com.google.gson.reflect.TypeToken

class TrafficTransactionListType : TypeToken<ArrayList<TrafficTransaction?>?>()

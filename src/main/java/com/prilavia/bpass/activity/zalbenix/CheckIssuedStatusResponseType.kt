/*
 * Gson type token that parses a JSON object into a mutable String-to-String map.
 */
package com.prilavia.bpass.activity.zalbenix

import com.google.gson.reflect.TypeToken

class CheckIssuedStatusResponseType : TypeToken<MutableMap<String, String>?>()

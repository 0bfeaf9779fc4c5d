/*
 * Keeps a process-wide list of credential strings as one JSON array under the "coov" key in
 * KeepinPreference's secure shared preferences. getInstance lazily creates the single shared
 * instance. addVCData reads the stored list, appends to it and writes it back. getAllVCData parses
 * the stored list, and removeVCData deletes the key.
 */
package com.prilavia.bpass.api.coovAPI.model

import android.content.Context
import android.content.SharedPreferences

import com.prilavia.bpass.BPassApplication
import com.prilavia.bpass.util.KeepinPreference
import com.prilavia.bpass.util.PrintLog

import com.google.gson.reflect.TypeToken

class CoovData(context: Context) {

    private val keyName = "coov"
    private var ctx : Context = context
    private var sharedPreferences: SharedPreferences = KeepinPreference.getInstance(context).secureSharedPreferences

    /**
     * The application context of the first context passed is kept for the process; later calls ignore their context.
     */
    companion object {
        private var instance: CoovData? = null
        @JvmStatic
        fun getInstance(context: Context): CoovData {
            if (instance == null) instance = CoovData(context.applicationContext)
            return instance!!
        }
    }

    fun addVCData(vcs : ArrayList<String>) {
        // Read-modify-write: new strings go after existing ones, and duplicates are kept.
        var dataList = getAllVCData()
        if (dataList == null) dataList = ArrayList()
        dataList.addAll(vcs)
        val jsonData = BPassApplication.gson.toJson(dataList)
        PrintLog.e("add vc = $jsonData")
        // The issued event is raised before the updated list is written.
        BPassApplication.coovApiIssuedEvent()
        sharedPreferences.edit().putString(keyName, jsonData).apply()
    }

    fun getAllVCData() : ArrayList<String>? {
        // A missing entry becomes the string "null", which parses to null
        val strData = sharedPreferences.getString(keyName, null).toString()
        // The text "null" is not empty, so this log line runs even when nothing is stored.
        if (strData.isNotEmpty()) {
            PrintLog.e("VC = $strData")
        }
        // The TypeToken tells Gson to build a list of strings, and the return type relies on
        // Gson's default List implementation being ArrayList.
        return BPassApplication.gson.fromJson(strData, object: TypeToken<List<String>>(){}.type)
    }

    fun removeVCData() {
        sharedPreferences.edit().remove(keyName).apply()
    }
}

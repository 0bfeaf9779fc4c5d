/*
 * Process-wide wrapper around the app's MyKeepin SharedPreferences file plus a separately stored
 * secure file. The typed setValue overloads write through one shared Editor and commit each change
 * synchronously. Getters read the plain file with a caller-supplied default, and string maps
 * round-trip as Gson JSON. The secure preferences are handed out as a SharedPreferences for
 * callers to use directly, and clear empties both files.
 */
package com.prilavia.bpass.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.prilavia.android.util.secure.SecureSharedPreferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class KeepinPreference {
    public static final String INTRO_PASS = "intro_pass";
    public static final String PERMISSION_PASS = "permission_pass";
    public static final String SERVICE_READY_PASS = "service_ready_pass";

    public static final String CONFIG_INFO = "config_info";
    public static final String NEW_NOTICE = "new_notice";
    public static final String NEW_FAQ = "new_faq";
    public static final String NEW_TERMS = "new_terms";
    public static String TOKEN_SET = "token_set";
    public static final String EVENT_JSON = "event_json";
    public static final String EVENT_NOT_SHOW = "event_not_show";

    public static final String REQUESTED_AUTH = "requested_auth";
    public static final String SHOWN_BACKUP_DIALOG ="shown_backup_dialog";

    private Context mContext;
    private SharedPreferences mPref;
    private SharedPreferences mSecurePref;
    /**
     * One Editor is created with the instance and reused by every setter and by removeKey.
     */
    private SharedPreferences.Editor mEditor;
    private static KeepinPreference instance;
    private static final String PREF_NAME = "MyKeepin";
    private static final String SECURE_PREF_NAME = PREF_NAME + "_secure";

    private KeepinPreference(Context ctx) {
        this.mContext = ctx;
        // Mode 0 is MODE_PRIVATE.
        this.mPref = mContext.getSharedPreferences(PREF_NAME, 0);
        this.mEditor = this.mPref.edit();
    }

    public SharedPreferences getSecureSharedPreferences() {
        // Created on first use, wrapping its own file, MyKeepin_secure, which is separate from
        // mPref.
        if (mSecurePref == null)
            mSecurePref = new SecureSharedPreferences(mContext, mContext.getSharedPreferences(SECURE_PREF_NAME, 0));
        return mSecurePref;
    }

    /**
     * The first context passed is kept for the life of the process; later callers' contexts are
     * ignored.
     */
    public static KeepinPreference getInstance(Context ctx) {
        System.out.println("create instance");
        if(instance == null) {
            instance = new KeepinPreference(ctx);
        }
        return instance;
    }

    public void setValue(String flag, String value) {
        this.mEditor.putString(flag, value);
        this.mEditor.commit();
    }

    public void setValue(String flag, int value) {
        this.mEditor.putInt(flag, value);
        this.mEditor.commit();
    }

    /**
     * Doubles are stored as strings, e.g. 1.5 as "1.5", so they must be read with getStringValue
     * and parsed.
     */
    public void setValue(String flag, double value) {
        this.setValue(flag, Double.toString(value));
    }

    public void setValue(String flag, long value) {
        this.mEditor.putLong(flag, value);
        this.mEditor.commit();
    }

    public void setValue(String flag, boolean value) {
        this.mEditor.putBoolean(flag, value);
        this.mEditor.commit();
    }

    /**
     * A map such as {a=b} is stored as the JSON string {"a":"b"} and read back with getMapValue.
     */
    public void setValue(String key, Map<String, String> map) {
        Gson gson = new Gson();
        String json = gson.toJson(map);
        this.mEditor.putString(key, json);
        this.mEditor.commit();
    }

    public void setValue(String flag, Set<String> stringSet) {
        this.mEditor.putStringSet(flag,stringSet);
        this.mEditor.commit();
    }

    public String getStringValue(String flag, String defValue) {
        return this.mPref.getString(flag, defValue);
    }
    public Set<String> getStringSetValue(String flag, Set<String> defValue) {
        return this.mPref.getStringSet(flag, defValue);
    }

    public int getIntValue(String flag, int defValue) {
        return this.mPref.getInt(flag, defValue);
    }

    public long getLongValue(String flag, long defValue) {
        return this.mPref.getLong(flag, defValue);
    }

    public boolean getBooleanValue(String flag, boolean defValue) {
        return this.mPref.getBoolean(flag, defValue);
    }

    /**
     * defValue is JSON text used when the key is missing. Gson returns null for a null string, so
     * a missing key with a null default yields null rather than an empty map.
     */
    public Map<String, String> getMapValue(String key, String defValue) {
        Gson gson = new Gson();
        String json = mPref.getString(key, defValue);
        Type type = new TypeToken<HashMap<String, String>>(){}.getType();
        HashMap<String,String> map = gson.fromJson(json, type);
        return map;
    }

    public void removeKey(String key) {
        if(mEditor != null) {
            mEditor.remove(key);
            mEditor.commit();
        }
    }

    public void clear() {
        // Unlike the setters, clear uses apply, so both files are emptied asynchronously.
        getSecureSharedPreferences().edit().clear().apply();
        mPref.edit().clear().apply();
    }
}

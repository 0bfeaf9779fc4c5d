/*
 * Keeps one string set per service id in a private preferences file wrapped by
 * SecureSharedPreferences, behind a lazily created singleton. Adding or removing a service's set
 * also reloads the list in ServiceDataSet and registers or unregisters the VCExpireAlarm for that
 * id. This keeps stored data, the in-memory list and the alarms in step. The wrapper is built on
 * the first call from whatever Context is passed then, and it is reused after that.
 */
package com.prilavia.bpass.activity.verification;

import android.content.Context;
import android.content.SharedPreferences;

import com.prilavia.android.util.StringUtils;
import com.prilavia.android.util.secure.SecureSharedPreferences;
import com.prilavia.bpass.alarm.VCExpireAlarm;
import com.prilavia.bpass.data.CommonServicePreference;
import com.prilavia.bpass.data.service.ServiceDataSet;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StoreVcData {

    private static final String PREF_NAME = "bpass.vcData";

    private static StoreVcData instance;

    /**
     * Created on first use by getSecureSharedPreferences and kept for the life of the singleton.
     */
    private SharedPreferences secureSharedPreferences;

    public static synchronized StoreVcData getInstance() {
        if (instance == null) {
            instance = new StoreVcData();
        }
        return instance;
    }

    private SharedPreferences getSecureSharedPreferences(Context con) {
        if (secureSharedPreferences == null) {
            secureSharedPreferences = new SecureSharedPreferences(con, con.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE));
        }
        return secureSharedPreferences;
    }

    private StoreVcData() {
    }

    public void addVCData(Context con, String serviceId, List<String> vCDataArrayList) {
        // The HashSet drops duplicates and list order, and any earlier set stored under serviceId
        // is replaced. commit() writes synchronously, so the stored set is in place before the
        // reload, history and alarm steps run.
        getSecureSharedPreferences(con).edit().putStringSet(serviceId, new HashSet<>(vCDataArrayList)).commit();
        ServiceDataSet.getInstance().loadVcList();
        new CommonServicePreference(con).addVcHistory(serviceId);
        VCExpireAlarm.register(con, serviceId);
    }

    public Map<String, Set<String>> getAllVCDatas(Context con) {
        SharedPreferences sharedPreferences = getSecureSharedPreferences(con);
        // getAll() is cast unchecked to string sets. The loop re-reads each key through
        // getStringSet, and put on an existing key only replaces its value, so iterating keySet
        // stays valid.
        Map<String, Set<String>> map = (Map<String, Set<String>>) sharedPreferences.getAll();
        for (String serviceId : map.keySet()) {
            Set<String> vcDatas = sharedPreferences.getStringSet(serviceId, null);
            map.put(serviceId, vcDatas);
        }
        return map;
    }

    public Set<String> getVCData(Context con, String serviceId) {
        SharedPreferences sharedPreferences = getSecureSharedPreferences(con);
        // Null when nothing is stored for this id.
        Set<String> vcData = sharedPreferences.getStringSet(serviceId, null);
        return vcData;
    }

    public void removeVCData(Context con, String serviceId) {
        getSecureSharedPreferences(con).edit().remove(serviceId).commit();
        // Only this one id also resets the stored card index to 0.
        if (StringUtils.equals(serviceId, "BusanCitizenPresentation")) {
            new CommonServicePreference(con).setBusanCitizenCardIndex(0);
        }
        new CommonServicePreference(con).removeServiceListOrder(serviceId);
        ServiceDataSet.getInstance().loadVcList();
        VCExpireAlarm.unregister(con, serviceId);
    }

    public void clear(Context con) {
        // Alarms are unregistered for every stored key first, because the keys are no longer
        // listed once clear() has committed.
        for (String key : getSecureSharedPreferences(con).getAll().keySet()) {
            VCExpireAlarm.unregister(con, key);
        }
        getSecureSharedPreferences(con).edit().clear().commit();
        ServiceDataSet.getInstance().loadVcList();
    }
}

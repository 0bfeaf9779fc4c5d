/*
 * Stores per-user service settings in the private "service_pref" preferences file: a favourites
 * list and a representative card as strings, VC history, retry and failed-issue sets as string
 * sets, per-category service order lists and a combined order map as Gson JSON, and an int index.
 * Most add and remove methods read the whole current value, change a copy and write it back with
 * apply(). A listener registered in the constructor makes the ServiceDataSet singleton reload VC
 * history or favourites whenever either key changes, whichever method wrote it.
 */
package com.prilavia.bpass.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.prilavia.android.util.StringUtils;
import com.prilavia.bpass.BPassApplication;
import com.prilavia.bpass.data.service.CommonItemBase;
import com.prilavia.bpass.data.service.ServiceDataSet;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class CommonServicePreference {
    private static final String PRE_NAME = "service_pref";
    private static final String FAVORITES = "favorites_json";
    private static final String VC_HISTORY = "vc_history";
    private static final String FAILED_ISSUE_VC_LIST = "failed_issue_vc_list";
    private static final String VC_HISTORY_RETRY = "vc_history_retry";
    private static final String ORDER_PREFIX = "order_";
    private static final String REPRESENTATIVE_CARD = "representative_card";
    private static final String BUSAN_CITIZEN_CARD_INDEX = "busan_citizen_card_index";

    private SharedPreferences sp;

    public CommonServicePreference(Context ctx) {
        sp = ctx.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);

        // Only the VC_HISTORY and FAVORITES keys trigger a reload; changes to retry history,
        // failed issues, order lists or the card do not notify ServiceDataSet.
        sp.registerOnSharedPreferenceChangeListener((sharedPreferences, key) -> {
            if (StringUtils.equals(key, VC_HISTORY)) {
                ServiceDataSet.getInstance().loadVcHistory();
            } else if (StringUtils.equals(key, FAVORITES)) {
                ServiceDataSet.getInstance().loadFavorites();
            }
        });
    }

    public List<String> getFavorites() {
        // A missing key yields a fresh mutable list, and the add and remove methods below change
        // that list in place before writing it back.
        String favoriteListJson = sp.getString(FAVORITES, null);
        if (favoriteListJson != null) {
            return BPassApplication.gson.fromJson(favoriteListJson, new TypeToken<List<String>>() {}.getType());
        } else {
            return new ArrayList<>();
        }
    }

    public void addFavorite(String favService) {
        List<String> favoriteList = getFavorites();
        // Inserts at index 0 so the newest favourite comes first, e.g. [b, c] plus a gives [a, b,
        // c]; an entry already present is not removed first, so it can appear twice.
        favoriteList.add(0, favService);

        sp.edit()
            .putString(FAVORITES, BPassApplication.gson.toJson(favoriteList))
            .apply();
    }

    public void addFavoriteLast(String favService) {
        List<String> favoriteList = getFavorites();
        favoriteList.add(favService);

        sp.edit()
            .putString(FAVORITES, BPassApplication.gson.toJson(favoriteList))
            .apply();
    }

    public void removeFavorite(String favService) {
        List<String> favoriteList = getFavorites();
        // List.remove(Object) drops only the first match; an absent id leaves the list unchanged,
        // but it is still written back.
        favoriteList.remove(favService);

        sp.edit()
            .putString(FAVORITES, BPassApplication.gson.toJson(favoriteList))
            .apply();
    }

    /**
     * synchronized on this instance so the get and add or remove steps on VC history and retry
     * history cannot interleave through one object.
     */
    public synchronized Set<String> getVcHistory() {
        Set<String> historyList = sp.getStringSet(VC_HISTORY, new HashSet<>());
        // The set returned by getStringSet must not be modified, so a copy is returned that
        // callers and the add and remove methods can change freely.
        return new HashSet<>(historyList);
    }

    public synchronized void addVcHistory(String service) {
        Set<String> historyList = getVcHistory();
        historyList.add(service);

        // When the stored set changes, the constructor's listener reloads VC history in
        // ServiceDataSet.
        sp.edit()
            .putStringSet(VC_HISTORY, historyList)
            .apply();
    }

    public synchronized Set<String> getRetryVcHistory() {
        Set<String> historyList = sp.getStringSet(VC_HISTORY_RETRY, new HashSet<>());
        return new HashSet<>(historyList);
    }

    /**
     * Same copy, add and write pattern as addVcHistory, but on a separate key that the reload
     * listener ignores.
     */
    public synchronized void addRetryVcHistory(String service) {
        Set<String> historyList = getRetryVcHistory();
        historyList.add(service);

        sp.edit()
            .putStringSet(VC_HISTORY_RETRY, historyList)
            .apply();
    }

    public synchronized void removeRetryVcHistory(String service) {
        Set<String> historyList = getRetryVcHistory();
        historyList.remove(service);

        sp.edit()
            .putStringSet(VC_HISTORY_RETRY, historyList)
            .apply();
    }

    public String getRepresentativeCard() {
        return sp.getString(REPRESENTATIVE_CARD, null);
    }

    public void setRepresentativeCard(String service) {
        sp.edit()
            .putString(REPRESENTATIVE_CARD, service)
            .apply();
    }

    public void removeRepresentativeCard() {
        sp.edit()
            .remove(REPRESENTATIVE_CARD)
            .apply();
    }

    public void setServiceListOrder(List<List<CommonItemBase>> orderList, int category) {

        // Flattens each group to its item ids, keeping group and item order, e.g. [[A, B], [C]] is
        // stored as [["idA","idB"],["idC"]] under "order_" plus the category.
        List<List<String>> serviceIdList = new ArrayList<>();
        for (List<CommonItemBase> order : orderList) {
            List<String> group = new ArrayList<>();
            serviceIdList.add(group);

            for (CommonItemBase item : order) {
                group.add(item.id());
            }
        }

        sp.edit()
            .putString(ORDER_PREFIX + category, BPassApplication.gson.toJson(serviceIdList))
            .apply();
    }

    public void removeServiceListOrder(int category) {
        sp.edit()
            .remove(ORDER_PREFIX + category)
            .apply();
    }

    public List<List<String>> getServiceListOrderList(int category) {
        String orderListJson = sp.getString(ORDER_PREFIX + category, null);
        if (orderListJson != null) {
            try {
                return BPassApplication.gson.fromJson(orderListJson, new TypeToken<List<List<String>>>() {}.getType());
            } catch (Exception e) {}
        }
        // Returned for a missing key or unparseable JSON; this list is immutable, so callers must
        // copy it before adding to it.
        return Collections.emptyList();
    }

    public void removeServiceListOrder(String serviceId) {
        // Touches categories 1 to 3 only; the combined map stored under category 0 is left as it
        // is.
        removeServiceListOrder(1, serviceId);
        removeServiceListOrder(2, serviceId);
        removeServiceListOrder(3, serviceId);
    }

    public void removeServiceListOrder(int category, String serviceId) {
        // Strips the id from every group and keeps groups that become empty, e.g. [[a, x], [x]]
        // minus x gives [[a], []]; when nothing was stored, the empty list is serialized and the
        // key becomes "[]".
        List<List<String>> orderList = getServiceListOrderList(category);
        for (List<String> serviceIdList : orderList) {
            serviceIdList.remove(serviceId);
        }

        sp.edit()
            .putString(ORDER_PREFIX + category, BPassApplication.gson.toJson(orderList))
            .apply();
    }

    public void setTotalServiceListOrder(LinkedHashMap<Integer, List<String>> map) {
        // Stored under "order_0"; Gson writes the Integer keys as JSON strings, e.g. {1: [a]}
        // becomes {"1":["a"]}, and the typed read in getTotalServiceListOrder turns them back into
        // Integers.
        sp.edit()
            .putString(ORDER_PREFIX + 0, BPassApplication.gson.toJson(map))
            .apply();
    }

    public LinkedHashMap<Integer, List<String>> getTotalServiceListOrder() {
        String orderListJson = sp.getString(ORDER_PREFIX + 0, null);
        if (orderListJson != null) {
            try {
                return BPassApplication.gson.fromJson(orderListJson, new TypeToken<LinkedHashMap<Integer, List<String>>>() {}.getType());
            } catch (Exception e) {}
        }
        // Unlike getServiceListOrderList, a missing or unparseable value gives null, so callers
        // must check for it.
        return null;
    }

    private Set<String> getFailedIssueVC() {
        return new HashSet<>(sp.getStringSet(FAILED_ISSUE_VC_LIST, new HashSet<>()));
    }

    public void addFailedIssueVC(String service) {
        Set<String> failedIssueVC = this.getFailedIssueVC();
        failedIssueVC.add(service);

        sp.edit()
            .putStringSet(FAILED_ISSUE_VC_LIST, failedIssueVC)
            .apply();
    }

    public boolean containsFailedIssueVC(String service) {
        return getFailedIssueVC().contains(service);
    }

    public void removeFailedIssueVC(String service) {
        Set<String> failedIssueVC = this.getFailedIssueVC();
        failedIssueVC.remove(service);

        sp.edit()
            .putStringSet(FAILED_ISSUE_VC_LIST, failedIssueVC)
            .apply();
    }

    public void setBusanCitizenCardIndex(int index) {
        sp.edit()
            .putInt(BUSAN_CITIZEN_CARD_INDEX, index)
            .apply();
    }

    public int getBusanCitizenCardIndex() {
        // Defaults to 0 when no index has been stored.
        return sp.getInt(BUSAN_CITIZEN_CARD_INDEX, 0);
    }

    public void clear() {
        // Removes every key in this file, favourites, histories, order lists and the card index
        // alike.
        sp.edit().clear().apply();
    }
}

/*
 * Keeps one shared, in-memory view of the registry's service providers and attestations, the
 * credential type info, and the user's stored verifiable credentials, built once by getInstance
 * from the registry, the credential store and preferences. Screens query it for lists (home,
 * favorites, issued, before-issued, grouped); each list is filtered by visibility and then
 * reordered by an id order saved in preferences. An item's status comes from the credentials held
 * for it, from saved visitor-card JSON for the two internal services, or from the issue history.
 * The static update methods merge fresh visitor-card data into preferences and return a message id
 * plus an NFC flag, and updateHaveBeenIssuedVC refreshes the issue history through asynchronous
 * server checks. clear drops the cached instance so the next getInstance rebuilds everything.
 */
package com.prilavia.bpass.data.service;

import android.content.Context;
import android.nfc.NfcAdapter;

import com.prilavia.android.util.StringUtils;
import com.prilavia.bpass.BPassApplication;
import com.prilavia.bpass.R;
import com.prilavia.bpass.activity.HostCardEmulatorService;
import com.prilavia.bpass.activity.centap.CentapRequestActivity;
import com.prilavia.bpass.activity.cityhall.CityhallRequestActivity;
import com.prilavia.bpass.activity.verification.AuthEmailActivity;
import com.prilavia.bpass.activity.verification.AuthMobileActivity;
import com.prilavia.bpass.activity.verification.StoreVcData;
import com.prilavia.bpass.adapter.CredentialStatus;
import com.prilavia.bpass.api.authAPI.model.AttestationVo;
import com.prilavia.bpass.api.authAPI.model.AuthTypeVo;
import com.prilavia.bpass.api.authAPI.model.GroupInfo;
import com.prilavia.bpass.api.authAPI.model.GroupInfoService;
import com.prilavia.bpass.api.authAPI.model.RequestDataVo;
import com.prilavia.bpass.api.authAPI.model.ServiceInfoDataVo;
import com.prilavia.bpass.api.authAPI.model.ServiceInfoVcDataVo;
import com.prilavia.bpass.api.authAPI.model.VCDataVo;
import com.prilavia.bpass.api.authAPI.model.VpDataVo;
import com.prilavia.bpass.api.busanCityhall.VisitorCardAPI;
import com.prilavia.bpass.api.centap.CentapVisitorCardAPI;
import com.prilavia.bpass.api.credential.CredentialController;
import com.prilavia.bpass.data.BusanVisitCardDataVo;
import com.prilavia.bpass.data.CommonServicePreference;
import com.prilavia.bpass.data.RegistryManager;
import com.prilavia.bpass.util.KeepinPreference;
import com.prilavia.bpass.view.AADefaultCardInfoLayout;
import com.prilavia.bpass.view.BusanFamilyCardInfoLayout;
import com.prilavia.bpass.view.BusanLibraryCardInfoLayout;
import com.prilavia.bpass.view.CardInfoLayoutInflater;
import com.prilavia.bpass.view.HaeUnDaeCardInfoLayout;
import com.metadium.vc.VerifiableCredential;
import com.metadium.vc.VerifiableSignedJWT;
import com.nimbusds.jwt.SignedJWT;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServiceDataSet {
    /**
     * The constructor leaves every map null; only getInstance fills them, so an instance made
     * directly with new fails on the first lookup.
     */
    public ServiceDataSet() {
    }

    /**
     * Attestation ids compared against CommonItemBase.id(); three of them key the custom card
     * layouts registered in the static block below.
     */
    public static final String AA_HAEUNDAE_CITIZEN = "HaeundaeCitizenPresentation";
    public static final String AA_BUSAN_CITIZEN = "BusanCitizenPresentation";
    public static final String AA_TP = "BusanTPEmployeePresentation";
    public static final String AA_BUSAN_FAMILY_LOVE = "BusanFamilyLovePresentation";
    public static final String AA_BUSAN_LIBRARY = "BusanLibraryPresentation";

    /**
     * Registry service providers keyed by service id; after getInstance this is never null, at
     * worst empty.
     */
    private Map<String, ServiceInfoDataVo> spList;
    /**
     * Registry attestations keyed by attestation id; lookups here run after spList in every method
     * that accepts either kind of id.
     */
    private Map<String, AttestationVo> aaList;
    /**
     * Attestation id to (credential type to raw signed JWT string), rebuilt by loadVcList; an
     * attestation key counts as issued even when its inner map is empty.
     */
    private Map<String, Map<String, String>> vcList;
    /**
     * Credential type name to its display info; getName() of each value is the claim key inside a
     * credential subject, and setVcFormatter attaches display formatters to these values.
     */
    private Map<String, VCDataVo> vcInfoList;
    /**
     * Ids with an earlier issue on record, read from preferences; getStatus uses it to tell
     * BEFORE_ISSUED from NOT_ISSUED, and getHomeList walks it to add attestations.
     */
    private Set<String> vcHistory;
    /**
     * Favorite ids in the order preferences returned them; getFavoriteList resolves them and may
     * reorder the result.
     */
    private List<String> favorites;

    /**
     * Lazily created by getInstance and reset to null by clear; every later getInstance call
     * returns this same object until then.
     */
    private static ServiceDataSet instance = null;
    /**
     * Attestation id to its card layout; any Attestator or InteralService id missing here falls
     * back to defaultCardInfoLayout.
     */
    private static Map<String, CardInfoLayoutInflater> cardInfoLayoutInflaterMap = new HashMap<>();

    static {
        cardInfoLayoutInflaterMap.put(AA_BUSAN_FAMILY_LOVE, new BusanFamilyCardInfoLayout());
        cardInfoLayoutInflaterMap.put(AA_HAEUNDAE_CITIZEN, new HaeUnDaeCardInfoLayout());
        cardInfoLayoutInflaterMap.put(AA_BUSAN_LIBRARY, new BusanLibraryCardInfoLayout());
    }

    /**
     * Only Attestator and InteralService items have a card layout; any other type gets null. For
     * example, an item whose id is AA_BUSAN_LIBRARY gets the library layout, while another
     * attestation id gets the shared default.
     */
    public static CardInfoLayoutInflater getCardLayout(CommonItemBase item) {
        if (item.type() == CommonItemBase.Type.Attestator || item.type() == CommonItemBase.Type.InteralService) {
            CardInfoLayoutInflater inflater = cardInfoLayoutInflaterMap.get(item.id());
            return inflater != null ? inflater : defaultCardInfoLayout;
        }
        return null;
    }

    /**
     * Declared after getCardLayout, but class initialization assigns it before any static method
     * runs, so getCardLayout never sees it null.
     */
    public static AADefaultCardInfoLayout defaultCardInfoLayout = new AADefaultCardInfoLayout();

    /**
     * Synchronized so that two first callers cannot build two instances; this is the same class
     * lock the static visitor-card update methods hold. Registry results may be null and are
     * swapped for empty maps, so the getters below can call get without a null check.
     */
    public static synchronized ServiceDataSet getInstance() {
        if (instance == null) {
            instance = new ServiceDataSet();

            // All three registry reads use the application context, so the cache does not hold on
            // to any activity.
            instance.spList = RegistryManager.getServiceProviders(BPassApplication.getInstance().getApplicationContext());
            instance.aaList = RegistryManager.getAttestations(BPassApplication.getInstance().getApplicationContext());
            instance.vcInfoList = RegistryManager.getVCNameList(BPassApplication.getInstance().getApplicationContext());

            // Runs on whatever the registry returned; when the credential type list came back null
            // the method skips it, and the empty map that replaces it gets no formatters.
            instance.setVcFormatter();
            
            if (instance.spList == null) {
                instance.spList = new HashMap<>();
            }

            if (instance.aaList == null) {
                instance.aaList = new HashMap<>();
            }

            if (instance.vcInfoList == null) {
                instance.vcInfoList = new HashMap<>();
            }

            // instance is already assigned by now, which loadFavorites and loadVcHistory need
            // because they write through the static field.
            instance.loadVcList();
            instance.loadFavorites();
            instance.loadVcHistory();
        }

        return instance;
    }

    /**
     * Only drops the reference; the next getInstance re-reads the registry, credentials and
     * preferences, while callers still holding the old object keep its old data.
     */
    public static void clear() {
        instance = null;
    }


    /**
     * Rebuilds vcList from the credential store. Each JWT is parsed, the generic
     * "VerifiableCredential" type is removed, and the first remaining type becomes its key. For
     * example, types [VerifiableCredential, NameCredential] store the JWT under "NameCredential",
     * while a credential whose only type is VerifiableCredential is dropped.
     */
    public void loadVcList() {
        Map<String, Set<String>> savedList = StoreVcData.getInstance().getAllVCDatas(BPassApplication.getInstance().getApplicationContext());
        vcList = new HashMap<>();

        for (Map.Entry<String, Set<String>> entry : savedList.entrySet()) {
            // A null set leaves the attestation out of vcList entirely, so getStatus will not
            // report it as ISSUED.
            if (entry.getValue() == null) {
                continue;
            }

            Map<String, String> aa = new HashMap<>();
            // The inner map is registered before any parsing, so an empty set or one whose JWTs
            // all fail to parse still leaves an empty entry that getStatus treats as ISSUED.
            vcList.put(entry.getKey(), aa);

            for (String vc : entry.getValue()) {
                try {
                    VerifiableCredential verifiableCredential = (VerifiableCredential) VerifiableSignedJWT.toVerifiable(SignedJWT.parse(vc));
                    // The removal works on a copy, so the credential's own type list is left as it
                    // was.
                    List<String> types = new ArrayList<>(verifiableCredential.getTypes());
                    types.remove("VerifiableCredential");
                    if (types.size() > 0) {
                        // Two credentials with the same first type share one key, and the one
                        // iterated last from the set replaces the other.
                        aa.put(types.get(0), vc);
                    }
                } catch (Exception e) {
                    // unparsable credentials are skipped
                }
            }
        }
    }

    /**
     * Writes into the shared instance's field rather than any other object, so it belongs after
     * getInstance has assigned instance.
     */
    public void loadVcHistory() {
        CommonServicePreference preference = new CommonServicePreference(BPassApplication.getInstance().getApplicationContext());
        instance.vcHistory = preference.getVcHistory();
    }

    /**
     * Like loadVcHistory, this stores into the shared instance, which must already be assigned.
     */
    public void loadFavorites() {
        CommonServicePreference preference = new CommonServicePreference(BPassApplication.getInstance().getApplicationContext());
        instance.favorites = preference.getFavorites();
    }

    /**
     * Appends every SpecialService id to the saved favorites in map iteration order. It only
     * writes preferences; the favorites field is not reassigned here, so getFavoriteList reflects
     * the change only after loadFavorites runs.
     */
    public void setDefaultFavorites() {
        CommonServicePreference preference = new CommonServicePreference(BPassApplication.getInstance().getApplicationContext());
        if (spList != null) {
            for (Map.Entry<String, ServiceInfoDataVo> entry : spList.entrySet()) {
                if (entry.getValue().type() == CommonItemBase.Type.SpecialService) {
                    preference.addFavoriteLast(entry.getKey());
                }
            }
        } else {
            // no service list loaded, fall back to fixed ids
            preference.addFavoriteLast("5933e64b-cb34-11ea-9e0f-020c6496fbdc");
            preference.addFavoriteLast("0d754160-cb35-11ea-9e0f-020c6496fbdc");
            preference.addFavoriteLast("99d9371c-77df-11ea-972f-0a0f3ad235f2");
            preference.addFavoriteLast("6a0b67fc-cb45-11ea-9e0f-020c6496fbdc");
        }
    }

    /**
     * Attaches display formatters by credential type name. Names containing "birth" (any case)
     * turn yyyyMMdd into "yyyy. M. d.", so "19900305" becomes "1990. 3. 5."; input that fails to
     * parse comes back unchanged. Names containing "mobilenumber" insert dashes into 10- or
     * 11-digit numbers starting with 01: "01012345678" becomes "010-1234-5678" and "0101234567"
     * becomes "010-123-4567"; anything else is returned as is.
     */
    private void setVcFormatter() {
        if (vcInfoList != null) {
            for (Map.Entry<String, VCDataVo> entry : vcInfoList.entrySet()) {
                if (entry.getKey().toLowerCase().contains("birth")) {
                    entry.getValue().setFormatter(e -> {
                        // Fresh SimpleDateFormat objects on each call, because that class keeps
                        // mutable parse state and shared instances are not thread-safe.
                        SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                        SimpleDateFormat format2 = new SimpleDateFormat("yyyy. M. d.", Locale.getDefault());
                        try {
                            Date date = format1.parse(e);
                            e = format2.format(Objects.requireNonNull(date));
                        } catch (Exception ignored) {
                        }
                        return e;
                    });
                } else if (entry.getKey().toLowerCase().contains("mobilenumber")) {
                    entry.getValue().setFormatter(e -> {
                        if (e.matches("(^01[0-9])([0-9]{3,4})([0-9]{4})$")) {
                            e = e.replaceFirst("(^01[0-9])([0-9]{3,4})([0-9]{4})$", "$1-$2-$3");
                        }
                        return e;
                    });
                }

                // This is a separate check, not part of the else-if chain, and it matches the
                // exact name. The value "3" maps to the type 3 string, "2" to the type 2 string,
                // and any other value to the type 1 string.
                if (entry.getKey().equals("PreferentialTreatmentCredential")) {
                    entry.getValue().setFormatter(e -> {
                        if (StringUtils.equals(e, "3")) {
                            e = BPassApplication.getInstance().getString(R.string.haeundae_type_3);
                        } else if (StringUtils.equals(e, "2")) {
                            e = BPassApplication.getInstance().getString(R.string.haeundae_type_2);
                        } else {
                            e = BPassApplication.getInstance().getString(R.string.haeundae_type_1);
                        }
                        return e;
                    });
                }
            }
        }
    }

    /**
     * Returns null for an unknown id; the other single-id getters below behave the same.
     */
    public ServiceInfoDataVo getSp(String id) {
        return spList.get(id);
    }

    public AttestationVo getAa(String id) {
        return aaList.get(id);
    }

    public Map<String, String> getVC(String id) {
        return vcList.get(id);
    }

    // AA ID list return(Data list of AttestatorName)
    public Set<String> getAllIssuedAA() {
        // The key set is a live view of the current vcList, including attestations whose inner map
        // is empty; after loadVcList replaces the map, a set fetched earlier still reflects the
        // old one.
        return vcList.keySet();
    }

    /**
     * Keyed by credential type name, the same names used as inner keys of vcList.
     */
    public VCDataVo getVcInfo(String id) {
        return vcInfoList.get(id);
    }

    /**
     * Order follows HashMap iteration, so callers get no stable order from this list.
     */
    private List<ServiceInfoDataVo> getSpecialServiceList() {
        List<ServiceInfoDataVo> ret = new ArrayList<>();
        if (spList != null) {
            for (ServiceInfoDataVo vo : spList.values()) {
                if (vo.type() == CommonItemBase.Type.SpecialService) {
                    ret.add(vo);
                }
            }
        }

        return ret;
    }

    /**
     * The saved id is looked up among service providers first and then among attestations. The
     * result is null when nothing is saved or the id is no longer in the registry, and visibility
     * is not checked.
     */
    public CommonItemBase getRepresentativeCard() {
        CommonServicePreference preference = new CommonServicePreference(BPassApplication.getInstance().getApplicationContext());
        CommonItemBase ret = null;

        String id = preference.getRepresentativeCard();

        if (id != null) {
            ret = spList.get(id);
            if (ret == null) {
                ret = aaList.get(id);
            }
        }

        return ret;
    }

    /**
     * Collects visible InteralService providers and visible attestations other than the e-mail and
     * mobile ones. Slot 0 of the saved order lists holds an ordering at index 1, and the list is
     * sorted by each id's position in it. Collections.sort is stable and missing ids get -1, so
     * with saved order [b, a] the items a, b, c come out c, b, a.
     */
    public List<CommonItemBase> getRepresentableList() {
        List<CommonItemBase> list = new ArrayList<>();
        for (CommonItemBase item : spList.values()) {
            if (item.type() != CommonItemBase.Type.InteralService || item.invisible()) {
                continue;
            }
            list.add(item);
        }

        for (CommonItemBase item : aaList.values()) {
            // internal e-mail/mobile attestations are not representable
            if (StringUtils.equals(item.id(), AuthEmailActivity.EMAIL) ||
                    StringUtils.equals(item.id(), AuthMobileActivity.MOBILE) ||
                    item.invisible()) {
                continue;
            }
            list.add(item);
        }

        CommonServicePreference preference = new CommonServicePreference(BPassApplication.getInstance().getApplicationContext());
        List<List<String>> order = preference.getServiceListOrderList(0);
        if (order.size() > 1) {
            List<String> savedOrder = order.get(1);
            if (savedOrder.size() > 0) {
                Collections.sort(list, (o1, o2) -> savedOrder.indexOf(o1.id()) - savedOrder.indexOf(o2.id()));
            }
        }
        // This is the exact complement of the condition above: with no usable saved order, higher
        // priority comes first, so priority 5 sorts before priority 2.
        if (order.size() <= 1 || order.get(1).size() == 0) {
            Collections.sort(list, (o1, o2) -> (o2.priority() - o1.priority()));
        }

        return list;
    }

    /**
     * Special services come first, then attestations from the issue history in the history set's
     * iteration order. Visibility is not checked here, and history ids not found in aaList are
     * left out.
     */
    public List<CommonItemBase> getHomeList() {
        List<CommonItemBase> list = new ArrayList<>();
        if (spList != null) {
            List<ServiceInfoDataVo> splist = getSpecialServiceList();
            list.addAll(splist);
        }

        if (vcHistory != null && aaList != null) {
            for (String aaId : vcHistory) {
                // internal e-mail/mobile attestations are not shown
                if (aaId.equals(AuthEmailActivity.EMAIL) || aaId.equals(AuthMobileActivity.MOBILE)) {
                    continue;
                }
                AttestationVo vo = aaList.get(aaId);
                if (vo != null) {
                    list.add(vo);
                }
            }
        }

        return list;
    }

    /**
     * Builds one list per registry group, in group order. Without group info it returns an
     * immutable empty list, while the inner lists of a normal result are mutable ArrayLists.
     */
    public List<List<CommonItemBase>> getTotalServiceList() {
        List<GroupInfo> groupList = RegistryManager.getGroupInfo(BPassApplication.getInstance().getApplicationContext());
        if (groupList == null) {
            return Collections.emptyList();
        }

        CommonServicePreference preference = new CommonServicePreference(BPassApplication.getInstance().getApplicationContext());
        LinkedHashMap<Integer, List<String>> totalServiceListOrder = preference.getTotalServiceListOrder();

        // With no saved group order, the old per-tab order is converted and saved, so the
        // conversion runs only once. An empty map is saved even when there was no old order.
        if (totalServiceListOrder == null) {
            // migrate the old per-tab order into the group order
            totalServiceListOrder = new LinkedHashMap();
            List<List<String>> order = preference.getServiceListOrderList(0);
            if (order.size() > 0) {
                // Old tab index to group id: tab 0 goes to group 2, tab 1 to group 1, tab 2 to
                // group 3 and tab 3 to group 4. Tabs beyond 3 are ignored.
                for (int i = 0; i < 4; i++) {
                    List<String> serviceList = null;
                    if (order.size() > i) {
                        serviceList = order.get(i);
                    }

                    if (serviceList != null) {
                        if (i == 0) {
                            totalServiceListOrder.put(2, serviceList);
                        } else if (i == 1) {
                            totalServiceListOrder.put(1, serviceList);
                        } else {
                            totalServiceListOrder.put(i + 1, serviceList);
                        }
                    }
                }
            }
            preference.setTotalServiceListOrder(totalServiceListOrder);
        }

        List<List<CommonItemBase>> totalServiceList = new ArrayList();
        for (GroupInfo groupInfo : groupList) {
            List<CommonItemBase> serList = new ArrayList();
            totalServiceList.add(serList);
            // Entries typed "AA" resolve against attestations and "SP" against providers; entries
            // of any other type, unknown ids and invisible items are skipped.
            for (GroupInfoService service : groupInfo.getServices()) {

                if (StringUtils.equals(service.getType(), "AA")) {
                    AttestationVo aa = aaList.get(service.getId());
                    if (aa != null) {
                        if(!aa.invisible())
                            serList.add(aa);
                    }
                } else if (StringUtils.equals(service.getType(), "SP")) {
                    ServiceInfoDataVo sp = spList.get(service.getId());
                    if (sp != null) {
                        if(!sp.invisible())
                            serList.add(sp);
                    }
                }
            }

            // The group's saved order is looked up by group id. Ids absent from it get -1 and,
            // because the sort is stable, stay ahead in their registry order; without a saved
            // order the registry order is kept.
            List<String> savedOrderList = totalServiceListOrder.get(groupInfo.getId());
            if (savedOrderList != null) {
                Collections.sort(serList, (o1, o2) -> savedOrderList.indexOf(o1.id()) - savedOrderList.indexOf(o2.id()));
            }
        }

        return totalServiceList;
    }

    /**
     * Each favorite id resolves to a provider first and then an attestation; unknown or invisible
     * ones are dropped, and a repeated id yields a repeated item. The first list of order slot 1
     * reorders the result, with ids it lacks moved to the front; there is no priority fallback.
     */
    public List<CommonItemBase> getFavoriteList() {
        List<CommonItemBase> list = new ArrayList<>();
        for (String favoriteId : favorites) {
            CommonItemBase sp = spList.get(favoriteId);
            if (sp == null) {
                sp = aaList.get(favoriteId);
            }

            if (sp != null && !sp.invisible()) {
                list.add(sp);
            }
        }
        CommonServicePreference preference = new CommonServicePreference(BPassApplication.getInstance().getApplicationContext());
        List<List<String>> order = preference.getServiceListOrderList(1);
        if (order.size() > 0) {
            List<String> savedOrder = order.get(0);
            Collections.sort(list, (o1, o2) -> savedOrder.indexOf(o1.id()) - savedOrder.indexOf(o2.id()));
        }
        return list;
    }

    /**
     * Visible items of both kinds whose status is ISSUED. They are sorted newest issuance first,
     * then stably re-sorted by the first list of order slot 2. Items absent from that saved order
     * all get -1, so they stay ahead and keep their newest-first order among themselves.
     */
    public List<CommonItemBase> getIssuedList() {
        List<CommonItemBase> list = new ArrayList<>();
        for (CommonItemBase sp : spList.values()) {
            if (getStatus(sp) == CredentialStatus.ISSUED && !sp.invisible()) {
                list.add(sp);
            }
        }
        for (CommonItemBase aa : aaList.values()) {
            if (getStatus(aa) == CredentialStatus.ISSUED && !aa.invisible()) {
                list.add(aa);
            }
        }
        // The arguments are swapped to give descending order. Items with no known date get 0 and
        // sink to the end of this pass.
        Collections.sort(list, (o1, o2) -> Long.compare(getIssuanceDateOfVc(o2), getIssuanceDateOfVc(o1)));
        CommonServicePreference preference = new CommonServicePreference(BPassApplication.getInstance().getApplicationContext());
        List<List<String>> order = preference.getServiceListOrderList(2);
        if (order.size() > 0) {
            List<String> savedOrder = order.get(0);
            Collections.sort(list, (o1, o2) -> savedOrder.indexOf(o1.id()) - savedOrder.indexOf(o2.id()));
        }
        return list;
    }

    /**
     * The same items and order as getIssuedList, minus the mobile and e-mail attestations.
     */
    public List<CommonItemBase> getIssuedListExcludeInternalAA() {
        List<CommonItemBase> list = new ArrayList<>();

        List<CommonItemBase> issuedList = getIssuedList();
        for (CommonItemBase item : issuedList) {
            if (StringUtils.equals(item.id(), AuthMobileActivity.MOBILE) || StringUtils.equals(item.id(), AuthEmailActivity.EMAIL)) {
                continue;
            }
            list.add(item);
        }

        return list;
    }

    /**
     * One for each visitor card whose saved data has status ACTIVE, plus one for each attestation
     * key in vcList. For example, both cards active and credentials from three attestations give
     * 5. Unlike getStatus, the saved request id is not consulted, and attestation keys with empty
     * inner maps are counted too.
     */
    public int getIssuedCount() {
        int ret = 0;
        boolean hasBusanCityhall = false;
        String value = KeepinPreference.getInstance(BPassApplication.getInstance()
                .getApplicationContext()).getStringValue(CityhallRequestActivity.BusanVisitCardData,
                null);
        if (value != null) {
            BusanVisitCardDataVo data = BPassApplication.gson.fromJson(value, BusanVisitCardDataVo.class);
            if (StringUtils.equals(data.getStatus(), "ACTIVE")) {
                hasBusanCityhall = true;
            }
        }
        if (hasBusanCityhall) {
            ret++;
        }

        boolean hasCentap = false;
        value = KeepinPreference.getInstance(BPassApplication.getInstance().getApplicationContext())
                .getStringValue(CentapRequestActivity.CentapVisitCardData,
                        null);
        if (value != null) {
            BusanVisitCardDataVo data = BPassApplication.gson.fromJson(value, BusanVisitCardDataVo.class);
            if (StringUtils.equals(data.getStatus(), "ACTIVE")) {
                hasCentap = true;
            }
        }
        if (hasCentap) {
            ret++;
        }

        // This counts attestation keys, not individual credentials, so three credentials from one
        // attestation add 1.
        ret += vcList.size();

        return ret;
    }

    /**
     * Every attestation counts, including invisible, e-mail and mobile ones; among providers only
     * InteralService ones count.
     */
    public int getTotalCount() {
        int ret = 0;
        ret += aaList.size();

        for (ServiceInfoDataVo vo : spList.values()) {
            if (vo.type() == CommonItemBase.Type.InteralService) {
                ret++;
            }
        }

        return ret;
    }

    /**
     * Visible items whose status is BEFORE_ISSUED, ordered by the first list of order slot 3 when
     * one is saved and otherwise left in map order.
     */
    public List<CommonItemBase> getBeforeIssuedList() {
        List<CommonItemBase> list = new ArrayList<>();
        for (CommonItemBase sp : spList.values()) {
            if (getStatus(sp) == CredentialStatus.BEFORE_ISSUED && !sp.invisible()) {
                list.add(sp);
            }
        }
        for (CommonItemBase aa : aaList.values()) {
            if (getStatus(aa) == CredentialStatus.BEFORE_ISSUED && !aa.invisible()) {
                list.add(aa);
            }
        }

        CommonServicePreference preference = new CommonServicePreference(BPassApplication.getInstance().getApplicationContext());
        List<List<String>> order = preference.getServiceListOrderList(3);
        if (order.size() > 0) {
            List<String> savedOrder = order.get(0);
            Collections.sort(list, (o1, o2) -> savedOrder.indexOf(o1.id()) - savedOrder.indexOf(o2.id()));
        }
        return list;
    }

    /**
     * Returns an issuance time in epoch milliseconds, or 0 when none is known. For an attestation
     * it uses the first credential that parses, and because getVcByAa builds a HashSet, which
     * credential that is depends on set iteration when several are held.
     */
    private long getIssuanceDateOfVc(CommonItemBase item) {
        if (item.type() == CommonItemBase.Type.Attestator) {
            List<VerifiableCredential> list = getVcByAa(item);
            if (list != null && list.size() > 0) {
                return list.get(0).getIssunaceDate().getTime();
            }
        } else if (item.type() == CommonItemBase.Type.InteralService) {
            KeepinPreference preference = KeepinPreference.getInstance(BPassApplication.getInstance().getApplicationContext());

            if (StringUtils.equals(item.id(), CityhallRequestActivity.BusanServiceId)) {
                String value = preference.getStringValue(CityhallRequestActivity.BusanVisitCardData, null);
                if (value != null) {
                    BusanVisitCardDataVo vc = BPassApplication.gson.fromJson(value, BusanVisitCardDataVo.class);
                    if (vc != null) {
                        // A positive saved issuance_date is used as is; otherwise created_at is
                        // scaled from seconds, so created_at 1234 gives 1234000. The long literal
                        // keeps the product in long arithmetic.
                        return vc.getIssuance_date() > 0 ? vc.getIssuance_date() : vc.getCreated_at() * 1000L;
                    }
                }
            } else if (StringUtils.equals(item.id(), CentapRequestActivity.CentapServiceId)) {
                String value = preference.getStringValue(CentapRequestActivity.CentapVisitCardData, null);
                if (value != null) {
                    BusanVisitCardDataVo vc = BPassApplication.gson.fromJson(value, BusanVisitCardDataVo.class);
                    if (vc != null) {
                        return vc.getIssuance_date() > 0 ? vc.getIssuance_date() : vc.getCreated_at() * 1000L;
                    }
                }
            }
        }

        return 0L;
    }

    /**
     * For an attestation, any vcList key means ISSUED, and otherwise the history decides between
     * BEFORE_ISSUED and NOT_ISSUED. For the two visitor-card services, both a saved request id and
     * parsed data are required: ACTIVE means ISSUED, OPEN means WAIT_ISSUED, and any other status
     * falls through to NONE. Without both, the history decides. Other types and other internal ids
     * give NONE.
     */
    public CredentialStatus getStatus(CommonItemBase item) {
        if (item.type() == CommonItemBase.Type.Attestator) {
            if (vcList.containsKey(item.id())) {
                return CredentialStatus.ISSUED;
            } else {
                if (vcHistory.contains(item.id())) {
                    return CredentialStatus.BEFORE_ISSUED;
                } else {
                    return CredentialStatus.NOT_ISSUED;
                }
            }
        } else if (item.type() == CommonItemBase.Type.InteralService) {
            if (StringUtils.equals(item.id(), CityhallRequestActivity.BusanServiceId)) {
                KeepinPreference pref = KeepinPreference.getInstance(BPassApplication.getInstance().getApplicationContext());
                String requestId = pref.getStringValue(CityhallRequestActivity.BusanVisitCardRequestId, null);

                String value = pref.getStringValue(CityhallRequestActivity.BusanVisitCardData, null);
                // Gson returns null for a null JSON string, so a missing saved value reaches the
                // null check below instead of throwing.
                BusanVisitCardDataVo vc = BPassApplication.gson.fromJson(value, BusanVisitCardDataVo.class);
                if (requestId != null && vc != null) {
                    if (StringUtils.equals(vc.getStatus(), "ACTIVE")) {
                        return CredentialStatus.ISSUED;
                    } else if (StringUtils.equals(vc.getStatus(), "OPEN")) {
                        return CredentialStatus.WAIT_ISSUED;
                    }
                } else {
                    if (vcHistory.contains(item.id())) {
                        return CredentialStatus.BEFORE_ISSUED;
                    } else {
                        return CredentialStatus.NOT_ISSUED;
                    }
                }
            } else if (StringUtils.equals(item.id(), CentapRequestActivity.CentapServiceId)) {
                KeepinPreference pref = KeepinPreference.getInstance(BPassApplication.getInstance().getApplicationContext());
                String requestId = pref.getStringValue(CentapRequestActivity.CentapVisitCardRequestId, null);

                String value = pref.getStringValue(CentapRequestActivity.CentapVisitCardData, null);
                BusanVisitCardDataVo vc = BPassApplication.gson.fromJson(value, BusanVisitCardDataVo.class);
                if (requestId != null && vc != null) {
                    if (StringUtils.equals(vc.getStatus(), "ACTIVE")) {
                        return CredentialStatus.ISSUED;
                    } else if (StringUtils.equals(vc.getStatus(), "OPEN")) {
                        return CredentialStatus.WAIT_ISSUED;
                    }
                } else {
                    if (vcHistory.contains(item.id())) {
                        return CredentialStatus.BEFORE_ISSUED;
                    } else {
                        return CredentialStatus.NOT_ISSUED;
                    }
                }
            }
        }

        return CredentialStatus.NONE;
    }

    /**
     * Returns null for a null item, for any non-attestation, and for an attestation with no vcList
     * entry. An entry whose JWTs are all unparsable, or that is empty, yields an empty list
     * instead.
     */
    public List<VerifiableCredential> getVcByAa(CommonItemBase item) {
        if (item == null) {
            return null;
        } else if (item.type() == CommonItemBase.Type.Attestator) {
            Map<String, String> vcMap = vcList.get(item.id());
            if (vcMap != null) {
                // Copying the values into a set removes identical JWT strings held under different
                // types, so each is parsed once.
                Set<String> set = new HashSet<>(vcMap.values());
                return getVerifiableCredentialList(set);
            } else {
                return null;
            }
        } else if (item.type() == CommonItemBase.Type.InteralService) {
            return null;
        } else {
            return null;
        }
    }

    /**
     * True only when at least one stored credential for the attestation parses.
     */
    public boolean existVcByAa(CommonItemBase item) {
        List<VerifiableCredential> list = getVcByAa(item);
        return list != null && list.size() > 0;
    }

    /**
     * The result follows the iteration order of the given set, and JWTs that fail to parse are
     * left out without any error reaching the caller.
     */
    public List<VerifiableCredential> getVerifiableCredentialList(Set<String> vcListInSameAA) {
        List<VerifiableCredential> vcs = new ArrayList<>();
        for (String vc : vcListInSameAA) {
            try {
                VerifiableCredential verifiableCredential = (VerifiableCredential) VerifiableSignedJWT.toVerifiable(SignedJWT.parse(vc));
                vcs.add(verifiableCredential);
            } catch (Exception e) {
                // unparsable credentials are skipped
            }
        }
        return vcs;
    }

    /**
     * Keeps the input order. Providers take precedence over attestations for the same id, unknown
     * ids are skipped, and duplicates are kept.
     */
    public List<CommonItemBase> getListWithIdList(List<String> list) {
        List<CommonItemBase> ret = new ArrayList<>();

        for (String id : list) {
            if (spList.containsKey(id)) {
                ret.add(spList.get(id));
            } else if (aaList.containsKey(id)) {
                ret.add(aaList.get(id));
            }
        }

        return ret;
    }

    /**
     * Maps items to their ids in the same order, keeping duplicates, without consulting any map.
     */
    public List<String> getIdList(List<CommonItemBase> list) {
        List<String> ret = new ArrayList<>();

        for (CommonItemBase item : list) {
            ret.add(item.id());
        }

        return ret;
    }

    /**
     * For each visible type name in list order, every held credential of the attestation that
     * carries that type contributes the claim named by the type's getName(). It is keyed by the
     * type info, so a later matching credential replaces the value but keeps the first position.
     * Types without info are skipped, a missing claim maps to null, and the result is null when
     * the attestation has no vcList entry.
     */
    public Map<VCDataVo, Object> getVisibleClaims(AttestationVo aa, List<String> visibleList) {
        List<VerifiableCredential> list = getVcByAa(aa);
        if (list == null) return null;

        Map<VCDataVo, Object> ret = new LinkedHashMap<>();

        for (String visible : visibleList) {
            for (VerifiableCredential vc : list) {
                if (vc.getTypes().contains(visible)) {

                    // The credential subject is read as a map from claim name to value.
                    Map<String, Object> claims = (Map<String, Object>) vc.getCredentialSubject();
                    VCDataVo info = vcInfoList.get(visible);
                    if (info != null) {
                        ret.put(info, claims.get(info.getName()));
                    }
                }
            }
        }

        return ret;
    }

    /**
     * Returns the raw JWT, or null when either the attestation or the type under it is not held.
     */
    public String getVcByNameAndTypeOfAA(String nameOfAA, String typeOfName) {
        Map<String, String> map = vcList.get(nameOfAA);

        if (map == null) {
            return null;
        } else {
            return map.get(typeOfName);
        }
    }

    // VCs of each AA required by the given SP auth type
    public Map<AttestationVo, Map<VCDataVo, String>> getVCListNeedBySp(ServiceInfoDataVo sp, AuthTypeVo authType) throws IllegalStateException {
        Map<AttestationVo, Map<VCDataVo, String>> ret = new LinkedHashMap<>();

        if (authType.getVp() == null) return ret;

        List<VpDataVo> vps = sp.getVps();
        for (VpDataVo vp : vps) {
            if (StringUtils.equals(authType.getVp(), vp.getName())) {
                if (vp.getAa_vcs() != null) {
                    for (ServiceInfoVcDataVo aavc : vp.getAa_vcs()) {
                        AttestationVo attestation = aaList.get(aavc.getAa_vp());
                        if (attestation == null) {
                            throw new IllegalStateException("Not found Attestator. " + aavc.getAa_vp());
                        }

                        Map<VCDataVo, String> map = new LinkedHashMap<>();
                        if (aavc.getVcs() != null) {
                            for (String vc : aavc.getVcs()) {
                                VCDataVo info = vcInfoList.get(vc);
                                if (info == null) {
                                    throw new IllegalStateException("Not found Credential type. " + vc);
                                }
                                String find = getVcByNameAndTypeOfAA(aavc.getAa_vp(), vc);

                                map.put(info, find);
                            }
                        }

                        // Keyed by the attestation object, so a second matching vp listing the
                        // same attestation replaces the earlier map.
                        ret.put(attestation, map);
                    }
                }
            }
        }
        return ret;
    }

    // stored VCs that the AA request needs
    public List<String> getVCListNeedByAa(AttestationVo aa) {
        List<String> ret = new ArrayList<>();

        RequestDataVo vo = aa.getRequest();
        if (vo != null) {
            if (vo.getVp() != null) {
                if (vo.getVp().getAa_vcs() != null) {
                    for (ServiceInfoVcDataVo svdv : vo.getVp().getAa_vcs()) {
                        for (String needVc : svdv.getVcs()) {
                            String find = getVcByNameAndTypeOfAA(svdv.getAa_vp(), needVc);
                            if (find != null) {
                                ret.add(find);
                            }
                        }
                    }
                }
            }
        }

        return ret;
    }

    /**
     * Returns null when the attestation defines no card; otherwise it uses the card's visible type
     * list.
     */
    public Map<VCDataVo, Object> getVisibleClaims(AttestationVo aa) {
        if (aa.getCard() == null) return null;

        return getVisibleClaims(aa, aa.getCard().getVisible());
    }

    /**
     * The claim argument is a credential type name. It selects both the type info and the stored
     * JWT, and the returned value is the subject entry under the info's getName(). The result is
     * null when the type is unknown, not held, or its JWT fails to parse.
     */
    public Object getClaimOfVc(String aa, String claim) {
        VCDataVo vcDataVo = vcInfoList.get(claim);

        if (vcDataVo == null) return null;

        String jwt = getVcByNameAndTypeOfAA(aa, claim);

        if (jwt == null) {
            return null;
        }

        List<VerifiableCredential> list = getVerifiableCredentialList(Collections.singleton(jwt));
        if (list.size() > 0) {
            VerifiableCredential verifiableCredential = list.get(0);
            Map<String, Object> cs = (Map<String, Object>) verifiableCredential.getCredentialSubject();
            return cs.get(vcDataVo.getName());
        }
        return null;
    }

    /**
     * Finds the attestation the user must obtain first before vo can be requested. The first
     * required attestation with no vcList entry is checked for its own unmet requirements, and the
     * deepest one found is returned. For example, if vo needs A and A needs B, with neither held,
     * the result is B. A null result means every requirement is held or none exists.
     */
    public AttestationVo checkNeedVc(AttestationVo vo) {
        RequestDataVo request = vo.getRequest();
        if (request == null) {
            return null;
        }

        VpDataVo vp = request.getVp();
        if (vp == null) {
            return null;
        }

        List<ServiceInfoVcDataVo> needVc = vp.getAa_vcs();
        if (needVc == null) {
            return null;
        }

        for (ServiceInfoVcDataVo data : needVc) {
            Map<String, String> find = vcList.get(data.getAa_vp());
            if (find == null) {
                AttestationVo aa = aaList.get(data.getAa_vp());
                if (aa != null) {
                    AttestationVo subChecked = checkNeedVc(aa);
                    return subChecked != null ? subChecked : aa;
                } else {
                    // A required attestation id missing from the registry is reported with its id
                    // rather than skipped.
                    throw new NullPointerException("AA(" + data.getAa_vp() + ") is null");
                }
            }
        }

        return null;
    }

    /**
     * Merges a fresh city hall visitor card into preferences and picks a user message. It returns
     * null for an empty status or unchanged data, {-1, 0} when no request id or earlier data was
     * saved, and otherwise {message string id or -1, 1 when the device has NFC but it is off}.
     * Being static and synchronized, it shares the class lock with getInstance and the Centap
     * variant.
     */
    public synchronized static int[] updateVisitCardData(Context context, BusanVisitCardDataVo data) {
        if (StringUtils.empty(data.getStatus())) {
            return null;
        }

        int messageId = -1;
        String savedRequestId = KeepinPreference.getInstance(context).getStringValue(CityhallRequestActivity.BusanVisitCardRequestId, null);
        String savedVisitData = KeepinPreference.getInstance(context).getStringValue(CityhallRequestActivity.BusanVisitCardData, null);
        BusanVisitCardDataVo savedData = BPassApplication.gson.fromJson(savedVisitData, BusanVisitCardDataVo.class);
        // A saved issuance date is copied onto the new data before both the write and the equality
        // check, so an update lacking that date keeps the local one.
        if (savedData != null && savedData.getIssuance_date() > 0) {
            data.setIssuance_date(savedData.getIssuance_date());
        }
        // The new data is written before any comparison, so even the branches that later remove
        // the key have stored it first, and a first-time save with no request id still persists
        // it.
        KeepinPreference.getInstance(context).setValue(CityhallRequestActivity.BusanVisitCardData, BPassApplication.gson.toJson(data));

        if (savedRequestId != null && savedData != null) {
            if (savedData.equals(data)) {
                // unchanged, only make sure the NFC service runs for an active card
                if (StringUtils.equals(data.getStatus(), "ACTIVE")) {
                    HostCardEmulatorService.startNfcService(context);
                }
                return null;
            } else {
                // true when NFC is present but switched off
                boolean isDenied = false;

                if (StringUtils.equals(data.getStatus(), "ACTIVE")) {
                    boolean isChanged = false; // true if expiry, visit_name or visit_dept changed

                    // isChanged only chooses between the approve message variants; for a card that
                    // was already ACTIVE, only an expiry change produces a message.
                    if (savedData.getExpired_at() != data.getExpired_at() ||
                            !StringUtils.equals(savedData.getVisit_name(), data.getVisit_name()) ||
                            !StringUtils.equals(savedData.getVisit_dept(), data.getVisit_dept())
                    ) {
                        isChanged = true;
                    }

                    // Going from OPEN to ACTIVE records the service in the issue history. For
                    // example, saved OPEN with one expiry and new ACTIVE with another, on a device
                    // with NFC enabled, returns {visiting_approve_modified, 0}.
                    if (StringUtils.equals(savedData.getStatus(), "OPEN")) {
                        new CommonServicePreference(context).addVcHistory(CityhallRequestActivity.BusanServiceId);

                        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(context);
                        if (adapter != null) {
                            messageId = isChanged ? R.string.visiting_approve_modified : R.string.visiting_approve;
                            isDenied = !adapter.isEnabled();
                        } else {
                            // A device with no NFC adapter gets the not-supported message
                            // variants, and isDenied stays false.
                            messageId = isChanged ? R.string.visiting_approve_not_support_nfc_modified : R.string.visiting_approve_not_support_nfc;
                        }
                    } else if (StringUtils.equals(savedData.getStatus(), "ACTIVE")) {
                        // A name or department change alone on an already ACTIVE card leaves
                        // messageId at -1.
                        if (savedData.getExpired_at() != data.getExpired_at()) {
                            messageId = R.string.visiting_expiry_modified;
                        }
                    }
                    // The NFC service is started for every changed ACTIVE card, whatever the
                    // previous status was.
                    HostCardEmulatorService.startNfcService(context);
                } else {
                    // Revocation and expiry both end an ACTIVE card, so they clear the saved data,
                    // request id and list order and also stop the NFC service. The two denial
                    // branches start from OPEN, where the card was never active, so they only
                    // clear the data.
                    if (StringUtils.equals(data.getStatus(), "ADMIN_REVOKE") && StringUtils.equals(savedData.getStatus(), "ACTIVE")) {
                        KeepinPreference.getInstance(context).removeKey(CityhallRequestActivity.BusanVisitCardData);
                        KeepinPreference.getInstance(context).removeKey(CityhallRequestActivity.BusanVisitCardRequestId);
                        new CommonServicePreference(context).removeServiceListOrder(CityhallRequestActivity.BusanServiceId);

                        messageId = R.string.visiting_revoked;

                        HostCardEmulatorService.stopNfcService(context);
                    } else if (StringUtils.equals(data.getStatus(), "ADMIN_DENIED") && StringUtils.equals(savedData.getStatus(), "OPEN")) {
                        KeepinPreference.getInstance(context).removeKey(CityhallRequestActivity.BusanVisitCardData);
                        KeepinPreference.getInstance(context).removeKey(CityhallRequestActivity.BusanVisitCardRequestId);
                        new CommonServicePreference(context).removeServiceListOrder(CityhallRequestActivity.BusanServiceId);
                        messageId = R.string.visiting_denied_admin;
                    } else if (StringUtils.equals(data.getStatus(), "AUTO_DENIED") && StringUtils.equals(savedData.getStatus(), "OPEN")) {
                        KeepinPreference.getInstance(context).removeKey(CityhallRequestActivity.BusanVisitCardData);
                        KeepinPreference.getInstance(context).removeKey(CityhallRequestActivity.BusanVisitCardRequestId);
                        new CommonServicePreference(context).removeServiceListOrder(CityhallRequestActivity.BusanServiceId);
                        messageId = R.string.visiting_denied_timeout;
                    } else if (StringUtils.equals(data.getStatus(), "EXPIRED") && StringUtils.equals(savedData.getStatus(), "ACTIVE")) {
                        KeepinPreference.getInstance(context).removeKey(CityhallRequestActivity.BusanVisitCardData);
                        KeepinPreference.getInstance(context).removeKey(CityhallRequestActivity.BusanVisitCardRequestId);
                        new CommonServicePreference(context).removeServiceListOrder(CityhallRequestActivity.BusanServiceId);
                        messageId = R.string.visiting_expired;

                        HostCardEmulatorService.stopNfcService(context);
                    }
                }
                // Any status pairing not matched above keeps the already written data and returns
                // messageId -1.
                return new int[]{messageId, isDenied ? 1 : 0};
            }
        } else {
            return new int[]{-1, 0};
        }
    }

    /**
     * Same flow as updateVisitCardData, but with the Centap preference keys, service id and
     * _centap message strings, and the same return contract.
     */
    public synchronized static int[] updateCentapVisitCardData(Context context, BusanVisitCardDataVo data) {
        if (StringUtils.empty(data.getStatus())) {
            return null;
        }

        int messageId = -1;
        String savedRequestId = KeepinPreference.getInstance(context).getStringValue(CentapRequestActivity.CentapVisitCardRequestId, null);
        String savedVisitData = KeepinPreference.getInstance(context).getStringValue(CentapRequestActivity.CentapVisitCardData, null);
        BusanVisitCardDataVo savedData = BPassApplication.gson.fromJson(savedVisitData, BusanVisitCardDataVo.class);
        // The saved issuance date is carried over here too, before the write and the comparison.
        if (savedData != null && savedData.getIssuance_date() > 0) {
            data.setIssuance_date(savedData.getIssuance_date());
        }
        KeepinPreference.getInstance(context).setValue(CentapRequestActivity.CentapVisitCardData, BPassApplication.gson.toJson(data));

        if (savedRequestId != null && savedData != null) {
            if (savedData.equals(data)) {
                // unchanged, only make sure the NFC service runs for an active card
                if (StringUtils.equals(data.getStatus(), "ACTIVE")) {
                    HostCardEmulatorService.startNfcService(context);
                }
                return null;
            } else {
                // true when NFC is present but switched off
                boolean isDenied = false;

                if (StringUtils.equals(data.getStatus(), "ACTIVE")) {
                    boolean isChanged = false; // true if expiry, visit_name or visit_dept changed

                    if (savedData.getExpired_at() != data.getExpired_at() ||
                            !StringUtils.equals(savedData.getVisit_name(), data.getVisit_name()) ||
                            !StringUtils.equals(savedData.getVisit_dept(), data.getVisit_dept())
                    ) {
                        isChanged = true;
                    }

                    // OPEN to ACTIVE adds the Centap service id to the issue history and picks the
                    // Centap approve message for the NFC case.
                    if (StringUtils.equals(savedData.getStatus(), "OPEN")) {
                        new CommonServicePreference(context).addVcHistory(CentapRequestActivity.CentapServiceId);

                        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(context);
                        if (adapter != null) {
                            messageId = isChanged ? R.string.visiting_approve_modified_centap : R.string.visiting_approve_centap;
                            isDenied = !adapter.isEnabled();
                        } else {
                            messageId = isChanged ? R.string.visiting_approve_not_support_nfc_modified_centap : R.string.visiting_approve_not_support_nfc_centap;
                        }
                    } else if (StringUtils.equals(savedData.getStatus(), "ACTIVE")) {
                        if (savedData.getExpired_at() != data.getExpired_at()) {
                            messageId = R.string.visiting_expiry_modified_centap;
                        }
                    }
                    HostCardEmulatorService.startNfcService(context);
                } else {
                    // The terminal transitions mirror the city hall ones: revoke and expiry from
                    // ACTIVE also stop NFC, while denial from OPEN only clears the stored keys.
                    if (StringUtils.equals(data.getStatus(), "ADMIN_REVOKE") && StringUtils.equals(savedData.getStatus(), "ACTIVE")) {
                        KeepinPreference.getInstance(context).removeKey(CentapRequestActivity.CentapVisitCardData);
                        KeepinPreference.getInstance(context).removeKey(CentapRequestActivity.CentapVisitCardRequestId);
                        new CommonServicePreference(context).removeServiceListOrder(CentapRequestActivity.CentapServiceId);

                        messageId = R.string.visiting_revoked_centap;

                        HostCardEmulatorService.stopNfcService(context);
                    } else if (StringUtils.equals(data.getStatus(), "ADMIN_DENIED") && StringUtils.equals(savedData.getStatus(), "OPEN")) {
                        KeepinPreference.getInstance(context).removeKey(CentapRequestActivity.CentapVisitCardData);
                        KeepinPreference.getInstance(context).removeKey(CentapRequestActivity.CentapVisitCardRequestId);
                        new CommonServicePreference(context).removeServiceListOrder(CentapRequestActivity.CentapServiceId);
                        messageId = R.string.visiting_denied_admin_centap;
                    } else if (StringUtils.equals(data.getStatus(), "AUTO_DENIED") && StringUtils.equals(savedData.getStatus(), "OPEN")) {
                        KeepinPreference.getInstance(context).removeKey(CentapRequestActivity.CentapVisitCardData);
                        KeepinPreference.getInstance(context).removeKey(CentapRequestActivity.CentapVisitCardRequestId);
                        new CommonServicePreference(context).removeServiceListOrder(CentapRequestActivity.CentapServiceId);
                        messageId = R.string.visiting_denied_timeout_centap;
                    } else if (StringUtils.equals(data.getStatus(), "EXPIRED") && StringUtils.equals(savedData.getStatus(), "ACTIVE")) {
                        KeepinPreference.getInstance(context).removeKey(CentapRequestActivity.CentapVisitCardData);
                        KeepinPreference.getInstance(context).removeKey(CentapRequestActivity.CentapVisitCardRequestId);
                        new CommonServicePreference(context).removeServiceListOrder(CentapRequestActivity.CentapServiceId);
                        messageId = R.string.visiting_expired_centap;

                        HostCardEmulatorService.stopNfcService(context);
                    }
                }
                // The second element is 1 only when an OPEN card became ACTIVE on a device whose
                // NFC adapter exists but is disabled.
                return new int[]{messageId, isDenied ? 1 : 0};
            }
        } else {
            return new int[]{-1, 0};
        }
    }

    /**
     * Asks the servers whether each item was issued before. With force, every attestation and both
     * visitor cards are checked; otherwise only ids in the retry history are. A 200 adds the id to
     * the issue history and clears its retry, a 404 only clears the retry, and anything else
     * re-adds it for the next non-forced run. Results arrive in callbacks after this method
     * returns. The vcHistory field is not reassigned here, so getStatus keeps the old history
     * until loadVcHistory runs again.
     */
    public void updateHaveBeenIssuedVC(boolean force) {
        CommonServicePreference preference = new CommonServicePreference(BPassApplication.getInstance());
        List<AttestationVo> check = new ArrayList<>();

        if (force) {
            check.addAll(aaList.values());
        } else {
            // Retry ids that are not attestations, such as the visitor-card service ids, are
            // skipped here and handled by the two blocks below.
            for (String id : preference.getRetryVcHistory()) {
                if (aaList.containsKey(id)) {
                    check.add(aaList.get(id));
                }
            }
        }

        for (AttestationVo vo : check) {
            // Every status other than 200 and 404 puts the attestation back in the retry history.
            CredentialController.isHaveBeenIssuedVC(vo, (status, cardDataVo) -> {
                if (status == 200) {
                    preference.addVcHistory(vo.id());
                    preference.removeRetryVcHistory(vo.id());
                } else if (status == 404) {
                    preference.removeRetryVcHistory(vo.id());
                } else {
                    preference.addRetryVcHistory(vo.id());
                }
            });
        }

        // Busan city hall visitor card
        if (force || preference.getRetryVcHistory().contains(CityhallRequestActivity.BusanServiceId)) {
            // The retry history is read again at this point, while the attestation callbacks
            // started above may still be pending.
            VisitorCardAPI visitorCardAPI = VisitorCardAPI.getInstance(BPassApplication.getInstance());
            visitorCardAPI.haveBeenIssuedVc(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if (response.code() == 200) {
                        preference.addVcHistory(CityhallRequestActivity.BusanServiceId);
                        preference.removeRetryVcHistory(CityhallRequestActivity.BusanServiceId);
                    } else if (response.code() == 404) {
                        preference.removeRetryVcHistory(CityhallRequestActivity.BusanServiceId);
                    } else {
                        preference.addRetryVcHistory(CityhallRequestActivity.BusanServiceId);
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    // A network failure is treated like an unexpected status and queues the card
                    // for retry.
                    preference.addRetryVcHistory(CityhallRequestActivity.BusanServiceId);
                }
            });
        }

        // Centap visitor card
        if (force || preference.getRetryVcHistory().contains(CentapRequestActivity.CentapServiceId)) {
            // Same check and outcomes as the city hall block, against the Centap service id.
            CentapVisitorCardAPI visitorCardAPI = CentapVisitorCardAPI.getInstance(BPassApplication.getInstance());
            visitorCardAPI.haveBeenIssuedVc(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if (response.code() == 200) {
                        preference.addVcHistory(CentapRequestActivity.CentapServiceId);
                        preference.removeRetryVcHistory(CentapRequestActivity.CentapServiceId);
                    } else if (response.code() == 404) {
                        preference.removeRetryVcHistory(CentapRequestActivity.CentapServiceId);
                    } else {
                        preference.addRetryVcHistory(CentapRequestActivity.CentapServiceId);
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    // A network failure queues the Centap card for the next retry run.
                    preference.addRetryVcHistory(CentapRequestActivity.CentapServiceId);
                }
            });
        }
    }
}

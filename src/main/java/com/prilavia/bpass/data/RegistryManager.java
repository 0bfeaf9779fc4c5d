/*
 * Downloads four sets of metadata in parallel, namely service info, attestations, VC data and
 * group info, and caches each one as Gson JSON in the private "meta_registry" preferences file.
 * loadInfoData enqueues all four Retrofit calls. Each successful callback builds a map or list
 * from the response body and hands it to a private setter. Errors are reported through
 * BPassApplication.networkErrorEvent, logged, and on most paths shown as a toast. When a listener
 * is given, a shared counter that starts at 4 is decremented once per call, whether it succeeds or
 * fails, and onLoad fires when the counter reaches zero. The public getters read the cached JSON
 * back, and a separate string set tracks new item ids.
 */
package com.prilavia.bpass.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.prilavia.bpass.BPassApplication;
import com.prilavia.bpass.api.authAPI.AuthAPI;
import com.prilavia.bpass.api.authAPI.model.AttestationListVo;
import com.prilavia.bpass.api.authAPI.model.AttestationVo;
import com.prilavia.bpass.api.authAPI.model.GroupInfo;
import com.prilavia.bpass.api.authAPI.model.GroupInfoResponse;
import com.prilavia.bpass.api.authAPI.model.ServiceInfoDataVo;
import com.prilavia.bpass.api.authAPI.model.ServiceInfoListVo;
import com.prilavia.bpass.api.authAPI.model.VCDataListVo;
import com.prilavia.bpass.api.authAPI.model.VCDataVo;
import com.prilavia.bpass.util.PrintLog;
import com.prilavia.bpass.widget.ToastUtils;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistryManager {

    /**
     * Called once the last of the four requests in loadInfoData has finished, whatever each one's
     * outcome was.
     */
    public interface OnLoadListener {
        void onLoad();
    }

    private static final String PREF_META_REGISTRY = "meta_registry";

    private static final String KEY_SERVICE_INFO = "service_info";
    private static final String KEY_ATTESTATION_INFO = "attestation_info";
    private static final String KEY_VC_LIST_INFO = "vc_list_info";
    private static final String KEY_GROUP_INFO = "group_info";
    private static final String KEY_NEW_ITEM = "new_item";

    /**
     * Jackson mapper configured so that integer JSON values deserialize as BigInteger.
     */
    private static ObjectMapper objectMapper = new ObjectMapper();
    static {
        objectMapper.enable(DeserializationFeature.USE_BIG_INTEGER_FOR_INTS);
    }

    /**
     * Each getter and setter reopens the same file by name, so the class holds no instance state.
     */
    private static SharedPreferences getSharedPreferences(Context ctx) {
        return ctx.getSharedPreferences(PREF_META_REGISTRY, Context.MODE_PRIVATE);
    }

    public static void loadInfoData(Context ctx) {
        // Sends the four requests with no completion callback; with a null listener the counter is
        // never decremented.
        loadInfoData(ctx, null);
    }

    public static void loadInfoData(Context ctx, OnLoadListener onLoadListener) {

        // lock guards the countdown; count is a one-element array so the anonymous callbacks,
        // which may only capture effectively final locals, can still change its value.
        Object lock = new Object();
        // Starts at 4, one per request, and each callback decrements it once, e.g. three responses
        // and one onFailure bring it to 0 and trigger onLoad.
        int[] count = {4};

        //start metadata 4개 병렬 업데이트
        AuthAPI.getInstance().authAPIInfo.requestServiceInfoDatas(new HashMap<>(), BPassApplication.lang).enqueue(new Callback<ServiceInfoListVo>() {
            @Override
            public void onResponse(Call<ServiceInfoListVo> call, Response<ServiceInfoListVo> response) {
                // Only HTTP 200 updates the cache; any other code leaves the previously cached
                // service info unchanged.
                if (response.code() == 200) {
                    PrintLog.e("getServiceInfos response.code()");
                    ServiceInfoListVo serviceInfo = response.body();

                    if (serviceInfo != null) {
                        ArrayList<ServiceInfoDataVo> list = serviceInfo.getData().getList();

                        // LinkedHashMap keyed by id keeps the server's order; a repeated id keeps
                        // its first position but takes the later value, e.g. [a1, b, a2] gives {a:
                        // a2, b}.
                        Map<String, ServiceInfoDataVo> map = new LinkedHashMap<>();
                        for (ServiceInfoDataVo vo : list) {
                            map.put(vo.id(), vo);
                        }

                        // Replaces the whole cached map, so services missing from this response
                        // also disappear from getServiceProviders.
                        setServiceProviders(ctx, map);
                    }
                } else {

                    PrintLog.e("getServiceInfos response.code()" + response.code());

                    // A non-200 response with no error body is neither reported nor toasted; it
                    // only counts down below.
                    if (response.errorBody() != null) {
                        try {
                            // The error body can be read only once, so its text is kept and reused
                            // for the report, the log, the parse and the toast.
                            String errorMessage = response.errorBody().string();

                            BPassApplication.networkErrorEvent("requestServiceInfoDatas", errorMessage, response.code());

                            PrintLog.e("getServiceInfos errorMessage" + errorMessage);

                            // Parsed only to log the server's error fields; if parsing throws or
                            // gives null, the exception is caught below, the toast is skipped, and
                            // the report has already been sent.
                            ServiceInfoListVo errorItem = BPassApplication.gson.fromJson(errorMessage, ServiceInfoListVo.class);
                            PrintLog.e("developer message : " + errorItem.getDeveloper_message());
                            PrintLog.e("code : " + errorItem.getCode());
                            PrintLog.e("status : " + errorItem.getStatus());
                            PrintLog.e("message : " + errorItem.getMessage());

                            ToastUtils.custom(Toast.makeText(ctx, errorMessage, Toast.LENGTH_SHORT)).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Runs after both the success and error paths, so each onResponse counts down
                // exactly once, and only when a listener was given.
                if (onLoadListener != null) {
                    synchronized (lock) {
                        count[0]--;
                    }
                    if (count[0] == 0) {
                        onLoadListener.onLoad();
                    }
                }
            }

            @Override
            public void onFailure(Call<ServiceInfoListVo> call, Throwable t) {
                // Transport failures are reported with code -1 and show no toast, then still count
                // down so onLoad can fire.
                PrintLog.e("onFailure" + t.getMessage());
                BPassApplication.networkErrorEvent("requestServiceInfoDatas", t.getMessage(), -1);

                if (onLoadListener != null) {
                    synchronized (lock) {
                        count[0]--;
                    }
                    if (count[0] == 0) {
                        onLoadListener.onLoad();
                    }
                }
            }
        });

        // Attestations are cached the same way as service info, in a map keyed by id in server
        // order.
        AuthAPI.getInstance().authAPIInfo.requestAttestationData(new HashMap<>(), BPassApplication.lang).enqueue(new Callback<AttestationListVo>() {
            @Override
            public void onResponse(Call<AttestationListVo> call, Response<AttestationListVo> response) {
                if (response.code() == 200) {
                    PrintLog.e("getAttestationList : response.code()");
                    AttestationListVo serviceInfo = response.body();

                    if (serviceInfo != null) {

                        ArrayList<AttestationVo> list = serviceInfo.getData().getList();

                        Map<String, AttestationVo> map = new LinkedHashMap<>();
                        for (AttestationVo vo : list) {
                            map.put(vo.id(), vo);
                        }

                        setAttestations(ctx, map);
                    }
                } else {

                    PrintLog.e("getAttestationList response.code()" + response.code());

                    if (response.errorBody() != null) {
                        // Only a 500 body is read, parsed and toasted; any other error code is
                        // reported with a null message and its body is left unread.
                        if (response.code() == 500) {
                            try {
                                String errorMessage = response.errorBody().string();

                                BPassApplication.networkErrorEvent("requestAttestationData", errorMessage, response.code());

                                PrintLog.e("getAttestationList errorMessage" + errorMessage);

                                AttestationListVo errorItem = BPassApplication.gson.fromJson(errorMessage, AttestationListVo.class);
                                PrintLog.e("developer message : " + errorItem.getDeveloper_message());
                                PrintLog.e("code : " + errorItem.getCode());
                                PrintLog.e("status : " + errorItem.getStatus());
                                PrintLog.e("message : " + errorItem.getMessage());

                                ToastUtils.custom(Toast.makeText(ctx, errorMessage, Toast.LENGTH_SHORT)).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            BPassApplication.networkErrorEvent("requestAttestationData", null, response.code());
                        }
                    }
                }

                if (onLoadListener != null) {
                    synchronized (lock) {
                        count[0]--;
                    }
                    if (count[0] == 0) {
                        onLoadListener.onLoad();
                    }
                }
            }

            @Override
            public void onFailure(Call<AttestationListVo> call, Throwable t) {
                PrintLog.e("onFailure" + t.getMessage());
                BPassApplication.networkErrorEvent("requestAttestationData", t.getMessage(), -1);

                if (onLoadListener != null) {
                    synchronized (lock) {
                        count[0]--;
                    }
                    if (count[0] == 0) {
                        onLoadListener.onLoad();
                    }
                }
            }
        });

        AuthAPI.getInstance().authAPIInfo.requestVCData(new HashMap<>(), BPassApplication.lang).enqueue(new Callback<VCDataListVo>() {
            @Override
            public void onResponse(Call<VCDataListVo> call, Response<VCDataListVo> response) {
                if (response.code() == 200) {
                    PrintLog.e("response.code() : 200");
                    VCDataListVo vcList = response.body();
                    if (vcList != null) {
                        ArrayList<VCDataVo> list = vcList.getData().getList();

                        // Plain HashMap keyed by getVc(), so server order is not kept, and for a
                        // repeated key the last entry wins.
                        Map<String, VCDataVo> map = new HashMap<>();
                        for (VCDataVo vo : list) {
                            map.put(vo.getVc(), vo);
                        }

                        setVCNameList(ctx, map);
                    }
                } else if (response.errorBody() != null) {
                    try {
                        String errorMessage = response.errorBody().string();

                        BPassApplication.networkErrorEvent("requestVCData", errorMessage, response.code());

                        // Error bodies from this call are parsed as ServiceInfoListVo, only to log
                        // the common error fields.
                        ServiceInfoListVo errorItem = BPassApplication.gson.fromJson(errorMessage, ServiceInfoListVo.class);
                        PrintLog.e("developer message : " + errorItem.getDeveloper_message());
                        PrintLog.e("code : " + errorItem.getCode());
                        PrintLog.e("status : " + errorItem.getStatus());
                        PrintLog.e("message : " + errorItem.getMessage());

                        ToastUtils.custom(Toast.makeText(ctx, errorMessage, Toast.LENGTH_SHORT)).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (onLoadListener != null) {
                    synchronized (lock) {
                        count[0]--;
                    }
                    if (count[0] == 0) {
                        onLoadListener.onLoad();
                    }
                }
            }

            @Override
            public void onFailure(Call<VCDataListVo> call, Throwable t) {
                BPassApplication.networkErrorEvent("requestVCData", t.getMessage(), -1);

                if (onLoadListener != null) {
                    synchronized (lock) {
                        count[0]--;
                    }
                    if (count[0] == 0) {
                        onLoadListener.onLoad();
                    }
                }
            }
        });

        // Group info has no id key, so the list is cached as received, in server order.
        AuthAPI.getInstance().authAPIInfo.groupInfo(BPassApplication.lang).enqueue(new Callback<GroupInfoResponse>() {
            @Override
            public void onResponse(Call<GroupInfoResponse> call, Response<GroupInfoResponse> response) {

                if (response.code() == 200) {

                    GroupInfoResponse result = response.body();

                    // Both the body and its data are checked for null; a 200 without data leaves
                    // the previously cached groups in place.
                    if (result != null && result.getData() != null) {
                        ArrayList<GroupInfo> list = result.getData().getList();
                        setGroupInfo(ctx, list);
                    }

                } else if (response.errorBody() != null) {
                    try {
                        String errorMessage = response.errorBody().string();

                        BPassApplication.networkErrorEvent("groupInfo", errorMessage, response.code());

                        ServiceInfoListVo errorItem = BPassApplication.gson.fromJson(errorMessage, ServiceInfoListVo.class);
                        PrintLog.e("developer message : " + errorItem.getDeveloper_message());
                        PrintLog.e("code : " + errorItem.getCode());
                        PrintLog.e("status : " + errorItem.getStatus());
                        PrintLog.e("message : " + errorItem.getMessage());

                        ToastUtils.custom(Toast.makeText(ctx, errorMessage, Toast.LENGTH_SHORT)).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (onLoadListener != null) {
                    synchronized (lock) {
                        count[0]--;
                    }
                    if (count[0] == 0) {
                        onLoadListener.onLoad();
                    }
                }
            }

            @Override
            public void onFailure(Call<GroupInfoResponse> call, Throwable t) {
                BPassApplication.networkErrorEvent("groupInfo", t.getMessage(), -1);

                if (onLoadListener != null) {
                    synchronized (lock) {
                        count[0]--;
                    }
                    if (count[0] == 0) {
                        onLoadListener.onLoad();
                    }
                }
            }
        });
    }


    /**
     * A serialization or write error is dropped without logging, leaving the previously cached
     * value.
     */
    private static void setServiceProviders(Context ctx, Map<String, ServiceInfoDataVo> rpList) {
        try {
            String str = BPassApplication.gson.toJson(rpList);

            SharedPreferences sp = getSharedPreferences(ctx);
            sp.edit().putString(KEY_SERVICE_INFO, str).apply();
        } catch (Exception ignore) {
        }
    }

    public static Map<String, ServiceInfoDataVo> getServiceProviders(Context ctx) {
        try {
            SharedPreferences sp = getSharedPreferences(ctx);
            String str = sp.getString(KEY_SERVICE_INFO, null);

            if (str != null) {
                // Logs the full cached JSON on every read.
                PrintLog.e("stsr = " + str);
                // Returns null when nothing was cached or the JSON cannot be parsed, so callers
                // must check for null.
                return BPassApplication.gson.fromJson(str, new TypeToken<Map<String, ServiceInfoDataVo>>(){}.getType());
            }
        } catch (Exception e) {
            PrintLog.e(e.getMessage());
        }
        return null;
    }

    private static void setAttestations(Context ctx, Map<String, AttestationVo> attestationList) {
        try {
            String str = BPassApplication.gson.toJson(attestationList);

            SharedPreferences sp = getSharedPreferences(ctx);
            sp.edit().putString(KEY_ATTESTATION_INFO, str).apply();
        } catch (Exception ignore) {
        }
    }

    /**
     * Same null-on-missing-or-bad-JSON contract as getServiceProviders, but parse errors are not
     * logged.
     */
    public static Map<String, AttestationVo> getAttestations(Context ctx) {
        try {
            SharedPreferences sp = getSharedPreferences(ctx);
            String str = sp.getString(KEY_ATTESTATION_INFO, null);

            if (str != null) {
                return BPassApplication.gson.fromJson(str, new TypeToken<Map<String, AttestationVo>>(){}.getType());
            }
        } catch (Exception ignore) {
        }
        return null;
    }

    private static void setVCNameList(Context ctx, Map<String, VCDataVo> vcInfo) {
        try {
            String str = BPassApplication.gson.toJson(vcInfo);

            SharedPreferences sp = getSharedPreferences(ctx);
            sp.edit().putString(KEY_VC_LIST_INFO, str).apply();
        } catch (Exception e) {
            // Unlike the service and attestation setters, a failure here is passed to
            // PrintLog.crash.
            PrintLog.crash(e);
        }
    }

    public static Map<String, VCDataVo> getVCNameList(Context ctx) {
        try {
            SharedPreferences sp = getSharedPreferences(ctx);
            String json = sp.getString(KEY_VC_LIST_INFO, null);
            if (json != null) {
                return BPassApplication.gson.fromJson(json, new TypeToken<Map<String, VCDataVo>>() {
                }.getType());
            }
        } catch (Exception e) {
            PrintLog.e("error = " + e.getMessage());
        }
        return null;
    }

    private static void setGroupInfo(Context ctx, List<GroupInfo> groupInfos) {
        try {
            String str = BPassApplication.gson.toJson(groupInfos);

            SharedPreferences sp = getSharedPreferences(ctx);
            sp.edit().putString(KEY_GROUP_INFO, str).apply();
        } catch (Exception e) {
            PrintLog.crash(e);
        }
    }

    /**
     * Returns null when absent or unparseable; getGroupNames reads the same key but returns an
     * empty list in those cases.
     */
    public static List<GroupInfo> getGroupInfo(Context ctx) {
        try {
            SharedPreferences sp = getSharedPreferences(ctx);
            String json = sp.getString(KEY_GROUP_INFO, null);
            if (json != null) {
                return BPassApplication.gson.fromJson(json, new TypeToken<List<GroupInfo>>() {
                }.getType());
            }
        } catch (Exception e) {
            PrintLog.e("error = " + e.getMessage());
        }
        return null;
    }

    /**
     * Maps each cached group to its title in stored order, e.g. groups titled X and Y give ["X",
     * "Y"]; a missing key or parse error yields an immutable empty list.
     */
    public static List<String> getGroupNames(Context ctx) {
        try {
            SharedPreferences sp = getSharedPreferences(ctx);
            String json = sp.getString(KEY_GROUP_INFO, null);
            if (json != null) {
                List<GroupInfo> list = BPassApplication.gson.fromJson(json, new TypeToken<List<GroupInfo>>() {
                }.getType());

                List<String> groupNames = new ArrayList<>();
                for (GroupInfo group : list) {
                    groupNames.add(group.getTitle());
                }

                return groupNames;
            }
        } catch (Exception e) {
            PrintLog.e("error = " + e.getMessage());
        }
        return Collections.emptyList();
    }

    public static void addNewItem(Context ctx, String serviceId) {
        SharedPreferences sp = getSharedPreferences(ctx);

        // The set from getStringSet must not be changed, so it is copied before adding; adding an
        // id that is already present leaves the set as it was.
        Set<String> stringSet = sp.getStringSet(KEY_NEW_ITEM, new HashSet<>());
        stringSet = new HashSet<>(stringSet);
        stringSet.add(serviceId);

        sp.edit().putStringSet(KEY_NEW_ITEM, stringSet).apply();
    }

    public static Set<String> getNewItems(Context ctx) {
        SharedPreferences sp = getSharedPreferences(ctx);

        Set<String> stringSet = sp.getStringSet(KEY_NEW_ITEM, new HashSet<>());
        // Returns a copy so callers may modify it without affecting the stored set.
        return new HashSet<>(stringSet);
    }

    public static void removeNewItem(Context ctx, String serviceId) {
        SharedPreferences sp = getSharedPreferences(ctx);

        Set<String> stringSet = sp.getStringSet(KEY_NEW_ITEM, new HashSet<>());
        stringSet = new HashSet<>(stringSet);
        // Removing an id that is not there still rewrites the same set.
        stringSet.remove(serviceId);

        sp.edit().putStringSet(KEY_NEW_ITEM, stringSet).apply();
    }
}

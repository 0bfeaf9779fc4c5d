/*
 * Decides where the app goes at launch. A rooted device gets a blocking notice that closes the
 * app; otherwise PermissionActivity runs once, then checkNetworkAndStart requires a connection,
 * requestSyncAuthInfoData reloads the registry and updates the set of items flagged as new, and
 * versionCheck fetches remote config before start routes to intro, service selection, PIN
 * verification or startMainActivity. Each stage starts the next from a callback or dialog button,
 * so the order is always network, registry sync, config, routing. Results from the launched
 * permission and PIN registration screens come back through onActivityResult, which resumes the
 * same chain.
 */
package com.prilavia.bpass.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.MutableLiveData;

import com.prilavia.android.util.NetworkUtils;
import com.prilavia.bpass.BPassApplication;
import com.prilavia.bpass.R;
import com.prilavia.bpass.activity.base.BaseActivity;
import com.prilavia.bpass.activity.pincode.AppLockBase;
import com.prilavia.bpass.activity.pincode.RegisterPinActivity;
import com.prilavia.bpass.activity.pincode.VerifyPinActivity;
import com.prilavia.bpass.activity.verification.AuthMobileActivity;
import com.prilavia.bpass.activity.verification.StoreVcData;
import com.prilavia.bpass.api.authAPI.AuthAPI;
import com.prilavia.bpass.api.authAPI.model.AttestationVo;
import com.prilavia.bpass.api.authAPI.model.ConfigDataVo;
import com.prilavia.bpass.api.authAPI.model.ConfigResponseVo;
import com.prilavia.bpass.api.authAPI.model.DataVo;
import com.prilavia.bpass.api.authAPI.model.GroupInfo;
import com.prilavia.bpass.api.authAPI.model.GroupInfoService;
import com.prilavia.bpass.api.authAPI.model.ServiceInfoDataVo;
import com.prilavia.bpass.api.pushAPI.PushAPI;
import com.prilavia.bpass.api.pushAPI.PushAPIResponseVo;
import com.prilavia.bpass.data.RegistryManager;
import com.prilavia.bpass.data.service.CommonItemBase;
import com.prilavia.bpass.data.service.ServiceDataSet;
import com.prilavia.bpass.fcm.FCMService;
import com.prilavia.bpass.util.KeepinPreference;
import com.prilavia.bpass.util.PrintLog;
import com.prilavia.metadium.core.crypto.KeyManager;
import com.scottyab.rootbeer.RootBeer;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pl.droidsonroids.gif.AnimationListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The AnimationListener callback below only writes a log entry; no routing depends on it.
 */
public class SplashActivity extends BaseActivity implements AnimationListener {

    public static final int REQUEST_CODE_REGISTER_PIN_CODE = 257;
    public static final int REQUEST_CODE_PERMISSION_ACTIVITY = 512;
    private static final int REQUEST_CODE_VERIFY_PIN_APP_LOCK = 16;

    /**
     * Shared AuthAPI instance; versionCheck uses its authAPIInfo service to fetch the remote
     * config.
     */
    private AuthAPI authApi = AuthAPI.getInstance();

    /**
     * Set in onCreate before any network step, so checkFCMToken can read it later; versionCheck
     * uses a local variable of the same name instead.
     */
    private KeepinPreference pre;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        pre = KeepinPreference.getInstance(this);
        ServiceDataSet.clear();

        // RootBeer
        RootBeer rootBeer = new RootBeer(getApplicationContext());
        // The root check skips BusyBox detection. The dialog cannot be cancelled, so OK is the
        // only way out, and its dismissal calls finishAffinity, closing this activity and those
        // below it in the task before the launch chain starts.
        if (rootBeer.isRootedWithoutBusyBoxCheck()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
            builder.setMessage(getString(R.string.rooting_notice));
            builder.setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss());
            builder.setOnDismissListener(dialogInterface -> {
                dialogInterface.dismiss();
                finishAffinity();
            });
            builder.setCancelable(false);
            builder.show();
        } else {
            // When permission_pass is false, PermissionActivity runs first and onActivityResult
            // continues with checkNetworkAndStart whatever result it returns.
            if (KeepinPreference.getInstance(this).getBooleanValue("permission_pass", false)) {
                checkNetworkAndStart();
            } else {
                startActivityForResult(PermissionActivity.create(this), REQUEST_CODE_PERMISSION_ACTIVITY);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // This result finishes the splash whether or not the PIN passed; only RESULT_OK continues
        // to the main flow, and the return skips the super call.
        if (requestCode == REQUEST_CODE_VERIFY_PIN_APP_LOCK) {
            if (resultCode == RESULT_OK) {
                startMainActivity();
            }
            finish();
            return;
        } else if (requestCode == REQUEST_CODE_REGISTER_PIN_CODE) {
            // RESULT_OK reruns startMainActivity's checks; RESULT_CANCELED closes the splash; any
            // other result code leaves it open.
            if (resultCode == RESULT_OK) {
                startMainActivity();
                finish();
            } else if (resultCode == RESULT_CANCELED) {
                finish();
            }
        } else if (requestCode == REQUEST_CODE_PERMISSION_ACTIVITY) {
            // Runs regardless of resultCode, so a denied or cancelled permission screen still
            // continues the launch.
            checkNetworkAndStart();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Without a connection the dialog's OK calls this method again, letting the user retry until a
     * network is present; cancelling the dialog finishes the activity.
     */
    private void checkNetworkAndStart() {
        if (NetworkUtils.isConnectedNetwork(this)) {
            requestSyncAuthInfoData(() -> versionCheck());
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
            builder.setTitle(R.string.error_network_title);
            builder.setMessage(R.string.error_network_description);
            builder.setPositiveButton(R.string.ok, (dialog, which) -> checkNetworkAndStart());
            builder.setOnCancelListener((dialog) -> finish());
            builder.show();
        }
    }

    /**
     * Snapshots the registry before loadInfoData replaces it, so old and new data can be compared
     * inside the callback. completion runs only when all four registry reads succeed; otherwise a
     * dialog offers a retry with the same completion.
     */
    private void requestSyncAuthInfoData(Runnable completion) {
        List<GroupInfo> oldInfo = RegistryManager.getGroupInfo(this);
        Map<String, AttestationVo> oldAttestations = RegistryManager.getAttestations(this);
        Map<String, ServiceInfoDataVo> oldServiceProviders = RegistryManager.getServiceProviders(this);
        // Old attestations and service providers are merged into one map keyed by id; if both hold
        // the same id, the service provider wins because it is put last.
        Map<String, CommonItemBase> oldItems = new HashMap<>();
        if (oldAttestations != null) oldItems.putAll(oldAttestations);
        if (oldServiceProviders != null) oldItems.putAll(oldServiceProviders);

        RegistryManager.loadInfoData(this, () -> {
            List<GroupInfo> groupInfoList = RegistryManager.getGroupInfo(this);
            Map<String, AttestationVo> attestations = RegistryManager.getAttestations(this);
            Map<String, ServiceInfoDataVo> serviceProviders = RegistryManager.getServiceProviders(this);

            // A null from any of the four reads counts as a failed sync, including the VC name
            // list.
            if (serviceProviders == null || attestations == null || groupInfoList == null || RegistryManager.getVCNameList(this) == null) {
                // The callback can arrive after the activity has closed; the dialog is then
                // skipped and the chain simply stops.
                if (!isDestroyed() && !isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
                    builder.setTitle(R.string.error_network_title);
                    builder.setMessage(R.string.error_network_description);
                    builder.setPositiveButton(R.string.ok, (dialog, which) -> requestSyncAuthInfoData(completion));
                    builder.setOnCancelListener((dialog) -> finish());
                    builder.show();
                }
            } else {
                // skipped on first launch, when there is no previously stored data
                if (oldInfo != null && oldAttestations != null && oldServiceProviders != null) {
                    List<String> oldItemIds = new ArrayList<>();
                    Map<String, GroupInfoService> serviceMap = new HashMap<>();

                    // oldItemIds collects every service id listed in the previous groups, while
                    // serviceMap holds the current grouped services keyed by id, with duplicate
                    // ids collapsing to the last one seen.
                    for (GroupInfo group : oldInfo) {
                        for (GroupInfoService service : group.getServices()) {
                            oldItemIds.add(service.getId());
                        }
                    }
                    for (GroupInfo group : groupInfoList) {
                        for (GroupInfoService service : group.getServices()) {
                            serviceMap.put(service.getId(), service);
                        }
                    }

                    Map<String, CommonItemBase> newItems = new HashMap<>();
                    newItems.putAll(attestations);
                    newItems.putAll(serviceProviders);

                    // remove missing, invisible and no longer grouped items in new item list
                    Set<String> newItemIds = RegistryManager.getNewItems(this);
                    // A stored new-item id is dropped when its item is absent from both current
                    // maps, is marked invisible, or no longer appears in any group. Ids are
                    // collected first and removed afterwards, so removal does not happen while
                    // iterating newItemIds.
                    List<String> removeIds = new ArrayList<>();
                    for (String id : newItemIds) {
                        CommonItemBase item = newItems.get(id);
                        if (item == null || item.invisible() || !serviceMap.containsKey(id)) {
                            removeIds.add(id);
                        }
                    }
                    for (String id : removeIds) {
                        RegistryManager.removeNewItem(this, id);
                    }

                    // add the updated item to new item
                    Set<Map.Entry<String, GroupInfoService>> serviceMapEntrySet = serviceMap.entrySet();
                    for (Map.Entry<String, GroupInfoService> entry : serviceMapEntrySet) {
                        CommonItemBase newItemBase = newItems.get(entry.getKey());
                        CommonItemBase oldItemBase = oldItems.get(entry.getKey());
                        // An id is marked new when its current item exists and is visible and it
                        // was either missing from the old groups, had no old item, or was
                        // invisible before. Example: an id present in both group lists whose old
                        // item was invisible and whose new one is visible gets marked; one visible
                        // in both is left unchanged.
                        if (newItemBase != null && !newItemBase.invisible() && (!oldItemIds.contains(entry.getKey()) || oldItemBase == null || oldItemBase.invisible())) {
                            RegistryManager.addNewItem(this, entry.getKey());
                        }
                    }
                }
                // Reached only after a successful sync; from checkNetworkAndStart this runs
                // versionCheck.
                completion.run();
            }
        });
    }

    /**
     * Mobile verification comes first; only a user with stored mobile data goes on to the PIN
     * check.
     */
    private void startMainActivity() {
        StoreVcData storeData = StoreVcData.getInstance();
        // With no stored mobile VC, mobile authentication starts in non-change mode and is told
        // whether a PIN already exists.
        if (storeData.getVCData(this, AuthMobileActivity.MOBILE) == null) {
            // no mobile verification stored yet
            boolean isChangeMode = false;
            Intent intent = AuthMobileActivity.create(this, isChangeMode, AppLockBase.isSetPincode(this));
            startActivity(intent);
            finish();
        } else {
            if (AppLockBase.isSetPincode(this)) {
                Intent intent = new Intent(this, MainActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the task instead of
                // stacking a second one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            } else {
                // The splash stays open here; onActivityResult finishes it after registration
                // returns.
                startActivityForResult(RegisterPinActivity.createRegister(this), REQUEST_CODE_REGISTER_PIN_CODE);
            }
        }
    }

    private void startIntroActivity() {
        Intent intent = IntroActivity.create(this);
        startActivity(intent);
        finish();
    }

    private void startSelectServiceActivity() {
        Intent intent = new Intent(this, SelectServiceActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Guards against running after the activity closed, since this is reached from network
     * callbacks and dialog buttons.
     */
    private void start() {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        KeyManager keyManager = KeyManager.getInstance();

        // Routing order: intro not yet passed, then no DID leads to service selection, then app
        // lock, then the normal main flow.
        if (!KeepinPreference.getInstance(this).getBooleanValue("intro_pass", false)) {
            startIntroActivity();
        } else if (keyManager.getDid(SplashActivity.this) == null) {
            startSelectServiceActivity();
        } else {

            // Posted to the main looper, so the token check runs after start returns rather than
            // in the middle of routing.
            new Handler(Looper.getMainLooper()).post(() -> checkFCMToken());

            // 다음 과정에 앱락 여부 확인
            if (AppLockBase.isAppLock(this)) {
                // service_ready_pass decides where PIN verification leads: MainActivity once it is
                // set, ServiceReadyActivity before.
                if (KeepinPreference.getInstance(this).getBooleanValue("service_ready_pass", false)) {
                    startActivity(VerifyPinActivity.verifyTo(this, MainActivity.class, null, null, VerifyPinActivity.FinishAction.EXIT));
                } else {
                    startActivity(VerifyPinActivity.verifyTo(this, ServiceReadyActivity.class, null, null, VerifyPinActivity.FinishAction.EXIT));
                }
                finish();
            } else {
                startMainActivity();
            }
        }
    }

    @Override
    public void onAnimationCompleted(int loopNumber) {

        PrintLog.e("onAnimationCompleted");

    }

    /**
     * Registers a push token only when none is stored and push is enabled. The result arrives
     * through the LiveData observer, where a null value means the request failed and a network
     * error dialog is shown.
     */
    private void checkFCMToken() {
        String token = pre.getStringValue(KeepinPreference.TOKEN_SET, null);
        boolean isSetPush = pre.getBooleanValue(PushAPI.SET_PUSH, false);

        if (token == null) {
            PrintLog.e("token yet");
            if (isSetPush) {
                PrintLog.e("push is set");
                MutableLiveData<PushAPIResponseVo> res = new MutableLiveData<>();
                res.observe(SplashActivity.this, resVo -> {

                    if (resVo != null) {
                        PrintLog.e("code = " + resVo.getCode());
                    } else {
                        networkErrorDialog(SplashActivity.this);
                    }
                });
                PushAPI.getInstance(this).registerToken(res);

                // normal 기본 구독
                FCMService.subscribeNormalNotice();
                FCMService.subscribeAdNotice();
            }
        }
    }

    private void versionCheck() {
        // Every outcome other than a successful config reporting a newer version leads to start(),
        // so a config failure never blocks the launch.
        authApi.authAPIInfo.getConfig().enqueue(new Callback<ConfigResponseVo>() {
            @Override
            public void onResponse(Call<ConfigResponseVo> call, Response<ConfigResponseVo> response) {

                stopProgressDialog();

                if (response.code() == HttpURLConnection.HTTP_OK && response.body() != null) {
                    // 정상처리
                    if (response.body().getStatus() == 200) {

                        // config info
                        ConfigDataVo result = response.body().getData();

                        // save config info
                        KeepinPreference pre = KeepinPreference.getInstance(SplashActivity.this);
                        ConfigDataVo beforeConfigVo = null;
                        try {
                            // A missing or unparsable stored config leaves beforeConfigVo null,
                            // which skips the new-content flags, so nothing is flagged on a first
                            // launch.
                            beforeConfigVo = BPassApplication.gson.fromJson(pre.getStringValue("config_info", null), ConfigDataVo.class);
                        } catch (Exception e) {
                        }

                        // base new check
                        if (beforeConfigVo != null) {

                            // faq
                            if (beforeConfigVo.getDate().getFaq() < result.getDate().getFaq()) {
                                // A flag is raised only when the server date is larger than the
                                // stored one; equal dates leave it as it is.
                                pre.setValue("new_faq", true);
                            }

                            // notice
                            if (beforeConfigVo.getDate().getNotice() < result.getDate().getNotice()) {
                                pre.setValue("new_notice", true);
                            }

                            // terms
                            if (beforeConfigVo.getDate().getTerms() < result.getDate().getTerms()) {
                                pre.setValue("new_terms", true);
                            }
                        }

                        // Saved after the comparison, so the next launch compares against this
                        // response.
                        pre.setValue("config_info", BPassApplication.gson.toJson(result));

                        DataVo aosVersion = result.getVersion().getAos();
                        long version = aosVersion.getCurrentVersion();
                        long minVersion = aosVersion.getMinVersion();

                        // The app version is a fixed string; getVersionToInt turns "1.5.0" into
                        // 1*10000 + 5*100 + 0 = 10500, which is compared directly with the
                        // server's currentVersion and minVersion.
                        long myVersionInt = getVersionToInt("1.5.0");

                        PrintLog.e("version current= " + version);
                        PrintLog.e("version min= " + minVersion);
                        PrintLog.e("app current= " + myVersionInt);

                        // Example: with the app at 10500, a current version of 10500 starts
                        // normally; current 10600 with min 10500 shows the optional dialog, and
                        // min 10600 shows the forced one.
                        if (myVersionInt >= version) {
                            start();
                        } else {

                            boolean isUpdate = myVersionInt < minVersion;

                            updateDialog(isUpdate);
                        }
                    } else {
                        start();
                    }
                } else {
                    start();
                }
            }

            @Override
            public void onFailure(Call<ConfigResponseVo> call, Throwable t) {
                PrintLog.e("onFailure" + t.getMessage());
                stopProgressDialog();
                start();
            }
        });
    }

    /**
     * Non-numeric sections add nothing because their exception is swallowed. A fourth section
     * contributes zero, since 100 to a negative power is below one and the cast truncates it.
     * Example: "2.3" gives 20300.
     */
    public static long getVersionToInt(String version) {
        String[] sections = version.split("\\.");

        long verToInt = 0;

        // each section takes two decimal digits: major * 10000 + minor * 100 + patch
        for (int index = 0; index < sections.length; index++) {
            try {
                verToInt += Long.parseLong(sections[index]) * (long) Math.pow(100, 2 - index);
            } catch (Exception e) {
            }
        }
        return verToInt;
    }

    private void updateDialog(boolean isUpdate) {
        // Skipped once the activity is finishing, which also ends the re-show loop below.
        if (isFinishing()) return;

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this, R.style.MyDialogTheme);
        builder.setCancelable(false);
        if (isUpdate) {
            builder.setMessage(R.string.update_popup_force);
            // Forced update: the dialog cannot be cancelled and has no other button, and OK shows
            // the same dialog again after opening the store, so the app cannot go past it.
            builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                // 스토어링크연결
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                startActivity(intent);
                updateDialog(isUpdate);
            });
        } else {
            builder.setMessage(R.string.update_popup);
            // Optional update: cancel continues the launch through start().
            builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
                dialog.dismiss();
                start();
            });
            // OK opens the store and shows the optional dialog again, so returning to the app
            // still offers the cancel path.
            builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                startActivity(intent);
                updateDialog(isUpdate);
            });
        }
        builder.show();
    }
}

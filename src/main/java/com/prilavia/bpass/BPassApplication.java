package com.prilavia.bpass;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.facebook.stetho.Stetho;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.mideren.zalbenix.cardservice.hce.IZalbenixApplication;
import com.mideren.zalbenix.cardservice.hce.ZalbenixHceInterface;
import com.mideren.zalbenix.cardservice.hce.common.Common;
import com.mideren.zalbenix.cardservice.hce.impl.ZalbenixHce;
import com.mideren.zalbenix.cardservice.hce.impl.ZalbenixNfc;
import com.prilavia.android.util.AppLock;
import com.prilavia.bpass.activity.SplashActivity;
import com.prilavia.bpass.activity.pincode.AppLockBase;
import com.prilavia.bpass.activity.pincode.VerifyPinActivity;
import com.prilavia.bpass.util.PrintLog;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The application: shared Gson and UI language, Firebase, WorkManager, the transit-card library's
 * managers (as its IZalbenixApplication) and the PIN app lock (as AppLock's LockableChecker).
 */
public class BPassApplication extends Application implements IZalbenixApplication, AppLock.LockableChecker {
    /** Merchant number of this app at the transit-card server. */
    private static final String ZALBENIX_AFFILIATES_KEY = "1022191030";
    /** Payment means code of this app at the transit-card server (in-app). */
    private static final String ZALBENIX_PAY_METHOD_CODE = Common.MOB_STT_MEAN_CD.INAPP;

    /** Shared Gson for everything stored in preferences and read from servers. */
    public static Gson gson = new Gson();
    /** UI language code ("ko", "en", …) sent to the registry as ?lang=. */
    public static String lang;

    private static BPassApplication instance;
    private static FirebaseAnalytics firebaseAnalytics;

    private final ExecutorService networkIO = Executors.newFixedThreadPool(3);
    private ZalbenixHceInterface zalbenixHCE;
    private ZalbenixHceInterface nfcManager;

    /**
     * Returns the running application, set in onCreate.
     */
    public static BPassApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        lang = Locale.getDefault().getLanguage();

        // Library manifests are not merged, so their start-up providers do not run: Firebase and
        // WorkManager are started here.
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this, new FirebaseOptions.Builder()
                    .setApplicationId(getString(R.string.google_app_id))
                    .setApiKey(getString(R.string.google_api_key))
                    .setGcmSenderId(getString(R.string.gcm_defaultSenderId))
                    .setProjectId(getString(R.string.project_id))
                    .build());
        }
        WorkManager.initialize(this, new Configuration.Builder().build());

        Stetho.initializeWithDefaults(this);

        initialize();

        Bundle lockBundle = new Bundle();
        lockBundle.putSerializable(VerifyPinActivity.INTENT_KEY_FINISH_ACTION, VerifyPinActivity.FinishAction.EXIT);
        AppLock appLock = new AppLock(this, VerifyPinActivity.class, lockBundle);
        // The splash screen sends a locked app to the PIN screen itself.
        appLock.addIgnoreActivity(SplashActivity.class);
    }

    /**
     * Creates the transit-card HCE manager and initialises it against the card server.
     */
    @Override
    public void initialize() {
        zalbenixHCE = new ZalbenixHce();
        zalbenixHCE.setOnZalbenixListener((requestType, resultCode, message) ->
                PrintLog.i("zalbenix " + requestType + "/" + resultCode + " " + message));
        zalbenixHCE.initialize(this, ZALBENIX_AFFILIATES_KEY, ZALBENIX_PAY_METHOD_CODE, ZalbenixHce.SERVER_REAL, false);
    }

    /**
     * Returns the NFC-reader manager (physical cards), created and initialised on first use.
     */
    @Override
    public synchronized ZalbenixHceInterface getNFCManager() {
        if (nfcManager == null) {
            nfcManager = new ZalbenixNfc();
            nfcManager.setOnZalbenixListener((requestType, resultCode, message) ->
                    PrintLog.i("zalbenix nfc " + requestType + "/" + resultCode + " " + message));
            nfcManager.initialize(this, ZALBENIX_AFFILIATES_KEY, ZALBENIX_PAY_METHOD_CODE, ZalbenixNfc.SERVER_REAL, false);
        }
        return nfcManager;
    }

    /**
     * Returns the transit-card HCE manager used by the app and the library's workers.
     */
    @Override
    public ZalbenixHceInterface getZalbenixManager() {
        return zalbenixHCE;
    }

    /**
     * Returns the transit-card HCE manager (the same as {@link #getZalbenixManager()}).
     */
    public ZalbenixHceInterface getZalbenixHCE() {
        return zalbenixHCE;
    }

    /**
     * Executor for the card library's network work.
     */
    @Override
    public Executor getNetworkIO() {
        return networkIO;
    }

    /**
     * AppLock asks on each return to the foreground: lock when the PIN lock is on, except on the
     * PIN screens themselves.
     */
    @Override
    public boolean check(Activity activity) {
        return !(activity instanceof AppLockBase) && AppLockBase.isAppLock(activity);
    }

    /**
     * Returns the Firebase Analytics instance of the application.
     */
    public static synchronized FirebaseAnalytics getFireBaseAnalytics() {
        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(instance);
        }
        return firebaseAnalytics;
    }

    /**
     * Reports a failed server call: logged, and sent to Analytics as "network_error" with the
     * call name, the HTTP code (-1 when no response arrived) and the message (may be null).
     */
    public static void networkErrorEvent(String api, String message, int httpCode) {
        PrintLog.e("network error " + api + " (" + httpCode + "): " + message);
        Bundle data = new Bundle();
        data.putString("api", api);
        data.putInt("code", httpCode);
        data.putString("message", message);
        getFireBaseAnalytics().logEvent("network_error", data);
    }

    /**
     * Sends the Analytics event "coov_vc_issued" when COOV credentials were issued.
     */
    public static void coovApiIssuedEvent() {
        getFireBaseAnalytics().logEvent("coov_vc_issued", new Bundle());
    }
}

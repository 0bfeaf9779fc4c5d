package com.mideren.zalbenix.cardservice;

import android.app.Application;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.mideren.zalbenix.cardservice.hce.IZalbenixApplication;
import com.mideren.zalbenix.cardservice.hce.ZalbenixHceInterface;
import com.mideren.zalbenix.cardservice.hce.common.Common;
import com.mideren.zalbenix.cardservice.hce.impl.ZalbenixHce;
import com.mideren.zalbenix.cardservice.hce.impl.ZalbenixNfc;

import java.lang.reflect.Field;
import java.util.concurrent.Executor;

/**
 * The application the card library's tests run in: it joins the library the way the app's
 * BPassApplication does (IZalbenixApplication; ZalbenixHce initialised with the app's merchant
 * number and in-app pay method against the real server type; WorkManager started by the
 * application), with one difference for tests: network work and WorkManager run on the calling
 * thread, so each job has finished when its call returns.
 */
public class CardTestApplication extends Application implements IZalbenixApplication {
    /** Merchant number of the app at the card server (as in BPassApplication). */
    public static final String AFFILIATES_KEY = "1022191030";

    private final Executor direct = Runnable::run;
    private ZalbenixHceInterface zalbenixHCE;
    private ZalbenixHceInterface nfcManager;

    @Override
    public void onCreate() {
        super.onCreate();
        startWorkManager();
        initialize();
    }

    /**
     * Starts WorkManager for this application. WorkManager keeps its instance in static fields,
     * which outlive one Robolectric test's application, so they are cleared first.
     */
    private void startWorkManager() {
        try {
            for (String name : new String[]{"sDelegatedInstance", "sDefaultInstance"}) {
                Field field = Class.forName("androidx.work.impl.WorkManagerImpl").getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        WorkManager.initialize(this, new Configuration.Builder().setExecutor(direct).setTaskExecutor(direct).build());
    }

    @Override
    public void initialize() {
        zalbenixHCE = new ZalbenixHce();
        zalbenixHCE.setOnZalbenixListener((requestType, resultCode, message) -> { });
        zalbenixHCE.initialize(this, AFFILIATES_KEY, Common.MOB_STT_MEAN_CD.INAPP, ZalbenixHce.SERVER_REAL, false);
    }

    @Override
    public synchronized ZalbenixHceInterface getNFCManager() {
        if (nfcManager == null) {
            nfcManager = new ZalbenixNfc();
            nfcManager.setOnZalbenixListener((requestType, resultCode, message) -> { });
            nfcManager.initialize(this, AFFILIATES_KEY, Common.MOB_STT_MEAN_CD.INAPP, ZalbenixNfc.SERVER_REAL, false);
        }
        return nfcManager;
    }

    @Override
    public ZalbenixHceInterface getZalbenixManager() {
        return zalbenixHCE;
    }

    @Override
    public Executor getNetworkIO() {
        return direct;
    }
}

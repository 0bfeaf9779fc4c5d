package com.mideren.zalbenix.cardservice;

import static org.robolectric.Shadows.shadowOf;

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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The application the card library's tests run in: it joins the library the way the app's
 * BPassApplication does (IZalbenixApplication; ZalbenixHce initialised with the app's merchant
 * number and in-app pay method against the real server type; WorkManager started by the
 * application), with one difference for tests: network work and the workers run on the calling
 * thread, so each job has finished when its call returns, and settle() waits until WorkManager
 * has run what was enqueued.
 */
public class CardTestApplication extends Application implements IZalbenixApplication {
    /** Merchant number of the app at the card server (as in BPassApplication). */
    public static final String AFFILIATES_KEY = "1022191030";

    private final Executor direct = Runnable::run;
    /** WorkManager's own work (its database) runs here, off the main thread as Room requires. */
    private final ExecutorService workManagerTasks = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "work-manager-tasks");
        thread.setDaemon(true);
        return thread;
    });
    private ZalbenixHceInterface zalbenixHCE;
    private ZalbenixHceInterface nfcManager;

    static {
        initServerTls();
    }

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
        WorkManager.initialize(this, new Configuration.Builder().setExecutor(direct).setTaskExecutor(workManagerTasks).build());
    }

    /**
     * Initialises the JDK's TLS classes, which the stand-ins' HTTPS server uses, with Robolectric's
     * Conscrypt provider set aside meanwhile (initialised under Conscrypt, every later handshake of
     * the stand-ins fails). The app's test environment plugin does the same; this covers a run of
     * the card tests without it. Once per JVM; later calls find the class initialised.
     */
    private static void initServerTls() {
        java.security.Provider conscrypt = java.security.Security.getProvider("Conscrypt");
        int position = java.util.Arrays.asList(java.security.Security.getProviders()).indexOf(conscrypt) + 1;
        if (conscrypt != null) {
            java.security.Security.removeProvider("Conscrypt");
        }
        try {
            Class.forName("sun.security.ssl.SSLSessionImpl", true, null);
        } catch (Throwable e) {
            System.out.println("JDK TLS classes: " + e);
        } finally {
            if (conscrypt != null) {
                java.security.Security.insertProviderAt(conscrypt, position);
            }
        }
    }

    @Override
    public void initialize() {
        zalbenixHCE = new ZalbenixHce();
        zalbenixHCE.setOnZalbenixListener((requestType, resultCode, message) -> { });
        zalbenixHCE.initialize(this, AFFILIATES_KEY, Common.MOB_STT_MEAN_CD.INAPP, ZalbenixHce.SERVER_REAL, false);
    }

    /**
     * Runs WorkManager's queued tasks and the main looper in turn until both are idle, so that
     * enqueued work has run (workers start on the main looper).
     */
    public void settle() {
        for (int round = 0; round < 20; round++) {
            try {
                workManagerTasks.submit(() -> { }).get(10, TimeUnit.SECONDS);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            shadowOf(getMainLooper()).idle();
        }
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

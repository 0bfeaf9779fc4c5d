package com.prilavia.bpass;

import com.google.firebase.FirebaseApp;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

/**
 * Each Robolectric test starts its application as in a new process (a Robolectric plugin, listed
 * in META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin): the libraries
 * BPassApplication.onCreate initialises keep their instance in static fields that outlive one
 * test's application, and a second initialisation throws. Before each application starts, the
 * Firebase apps, the WorkManager instance, KeyStoreUtils' software-key context and cache and the
 * app's KeyManager, KeepinPreference and StoreVcData instances are forgotten (and, once, the
 * JDK's TLS is readied for the stand-ins' server side).
 */
public class FreshProcess implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        initServerTls();
        FirebaseApp.clearInstancesForTest();
        try {
            Class<?> workManager = Class.forName("androidx.work.impl.WorkManagerImpl");
            ReflectionHelpers.setStaticField(workManager, "sDelegatedInstance", null);
            ReflectionHelpers.setStaticField(workManager, "sDefaultInstance", null);
            // KeyStoreUtils' software keys (no AndroidKeyStore here) are files of the
            // application: the previous test's application and its cached keys are forgotten.
            Class<?> softwareKeys = Class.forName("com.prilavia.android.util.secure.KeyStoreUtils$SoftwareKeys");
            ReflectionHelpers.setStaticField(softwareKeys, "appContext", null);
            ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(softwareKeys, "cache")).clear();
            // The app's own singletons hold the previous application's data.
            for (String singleton : new String[]{"com.prilavia.metadium.core.crypto.KeyManager",
                    "com.prilavia.bpass.util.KeepinPreference", "com.prilavia.bpass.activity.verification.StoreVcData"}) {
                ReflectionHelpers.setStaticField(Class.forName(singleton), "instance", null);
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Initialises the JDK's TLS tables (sun.security.ssl), which the stand-ins' server side uses,
     * with Robolectric's Conscrypt provider set aside meanwhile: initialised under Conscrypt they
     * fail (it knows no binary-field EC curves) and every later handshake of the stand-ins breaks.
     * Once per JVM; later calls find the class initialised.
     */
    private static synchronized void initServerTls() {
        java.security.Provider conscrypt = java.security.Security.getProvider("Conscrypt");
        int position = java.util.Arrays.asList(java.security.Security.getProviders()).indexOf(conscrypt) + 1;
        if (conscrypt != null) {
            java.security.Security.removeProvider("Conscrypt");
        }
        try {
            Class.forName("sun.security.ssl.SSLSessionImpl", true, null);
        } catch (Throwable e) {
            System.out.println("!! JDK TLS tables: " + e);
        } finally {
            if (conscrypt != null) {
                java.security.Security.insertProviderAt(conscrypt, position);
            }
        }
    }
}

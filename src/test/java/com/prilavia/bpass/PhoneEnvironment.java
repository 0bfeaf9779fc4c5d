package com.prilavia.bpass;

import android.os.Build;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

/**
 * The phone that every Robolectric test and the start run (AppStart) present, set up before each
 * test's application starts (a Robolectric plugin, listed in
 * META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin):
 * - a release build: Build.TAGS "release-keys" (Robolectric's own is "robolectric"; RootBeer counts
 *   "test-keys" as rooted). The other half of a non-rooted phone is the forked JVM's PATH without
 *   su/which/getprop/mount (pom, surefire environmentVariables); see AppStart.
 * - the VM name a phone reports, "Dalvik": libraries pick their platform from java.vm.name, so
 *   Retrofit delivers callbacks on the main looper (not on OkHttp's threads, where the app's dialogs
 *   and toasts fail) and OkHttp takes its Android platform, as on a phone.
 */
public class PhoneEnvironment implements TestEnvironmentLifecyclePlugin {

    /** Sets the build tags and the VM name before the test's application is created. */
    @Override
    public void onSetupApplicationState() {
        ReflectionHelpers.setStaticField(Build.class, "TAGS", "release-keys");
        System.setProperty("java.vm.name", "Dalvik");
    }
}

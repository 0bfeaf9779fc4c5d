/*
 * Shows a lock activity when the app comes to the foreground. As lifecycle callbacks it counts
 * started minus stopped activities. A start that brings the count to 1 launches the lock activity
 * with the stored extras, unless the activity is ignored, is the lock activity, is rejected by the
 * checker, or a one-shot pass was left by an earlier stop.
 */
package com.prilavia.android.util;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashSet;

public class AppLock implements Application.ActivityLifecycleCallbacks {
    public interface LockableChecker {
        boolean check(Activity activity);
    }

    public static final String APP_LOCK_PASS_REQUEST = "com.prilavia.android.util.AppLock.pass_lock";

    /**
     * A new activity starts before the previous one stops, so moving within the app keeps this at
     * 2 or more. It reaches 1 only from 0, at launch or on return from background.
     */
    private int running = 0;
    private HashSet<Class<? extends Activity>> ignoredActivities = new HashSet<>();

    private Class<? extends Activity> lockActivityClass;
    private Bundle lockActivityBundle;

    private boolean passLock = false;

    private LockableChecker lockableChecker;

    public AppLock(Application application, Class<? extends Activity> lockActivity, Bundle bundle) {
        application.registerActivityLifecycleCallbacks(this);

        setLockActivity(lockActivity, bundle);

        // The application itself must implement LockableChecker, otherwise construction fails with
        // a RuntimeException.
        if(application instanceof LockableChecker == false) {
            throw new RuntimeException("Application not implement LockableChecker");
        } else {
            this.lockableChecker = (LockableChecker)application;
        }
    }

    public void setLockableChecker(LockableChecker _lockableChecker) {
        lockableChecker = _lockableChecker;
    }

    private void setLockActivity(Class<? extends Activity> lockActivity, Bundle bundle) {
        lockActivityClass = lockActivity;
        lockActivityBundle = bundle;
    }

    public void addIgnoreActivity(Class<? extends Activity> activityClass) {
        ignoredActivities.add(activityClass);
    }
    public void addIgnoreActivity(Activity activity) {
        addIgnoreActivity(activity.getClass());
    }

    public void removeIgnoreActivity(Class<? extends Activity> activityClass) {
        ignoredActivities.remove(activityClass);
    }
    public void removeIgnoreActivity(Activity activity) {
        removeIgnoreActivity(activity.getClass());
    }

    private boolean isIgnoreActivity(Activity activity) {
        return isIgnoreActivity(activity.getClass());
    }
    private boolean isIgnoreActivity(Class<? extends Activity> activityClass) {
        return ignoredActivities.contains(activityClass);
    }

    private boolean shouldLock(Activity activity) {
        if(lockableChecker != null && !lockableChecker.check(activity))
            return false;

        // Compares class identity, so only the exact lock class is exempt. With a null checker
        // only this test applies.
        return (activity.getClass() != lockActivityClass);
    }

    @Override public void onActivityStarted(Activity activity) {
        ++running;

        // Ignored activities are counted but return before the pass is cleared, so a pending pass
        // survives their start.
        if(isIgnoreActivity(activity))
            return;

        if(running == 1 && !passLock && shouldLock(activity)) {
            Intent intent = new Intent(activity, lockActivityClass);
            intent.putExtras(lockActivityBundle);
            activity.startActivity(intent);
        }

        passLock = false;
    }

    @Override public void onActivityStopped(Activity activity) {
        --running;

        // OR keeps a pass set by an earlier stop. Example: rotation stops the activity (running 0)
        // and restarts it (running 1), and the configuration-change flag prevents a lock.
        passLock |= activity.getIntent().getBooleanExtra(APP_LOCK_PASS_REQUEST, false) || activity.isChangingConfigurations();
        // Removing the extra makes the request one-shot for this activity's intent.
        activity.getIntent().removeExtra(APP_LOCK_PASS_REQUEST);
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
    @Override public void onActivityResumed(Activity activity) {}
    @Override public void onActivityPaused(Activity activity) {}
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
    @Override public void onActivityDestroyed(Activity activity) {}
}

/*
 * Stand-in for com.google.firebase.dynamiclinks.FirebaseDynamicLinks of Firebase Dynamic Links
 * (firebase-dynamic-links, which the package registry does not serve). It resolves links locally
 * instead of through the Firebase service: a long dynamic link carries its deep link in the "link"
 * query parameter (https://<domain>/?link=<deep link>&...), and any other URI is its own deep link.
 * Only the members the app calls are provided.
 */
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Entry point that turns a dynamic link into its deep link.
 */
public class FirebaseDynamicLinks {
    private static FirebaseDynamicLinks instance;

    /**
     * Returns the process-wide instance.
     */
    public static synchronized FirebaseDynamicLinks getInstance() {
        if (instance == null) {
            instance = new FirebaseDynamicLinks();
        }
        return instance;
    }

    /**
     * Resolves the link in the intent's data. The task's result is null when the intent carries no
     * data.
     */
    public Task<PendingDynamicLinkData> getDynamicLink(@Nullable Intent intent) {
        return getDynamicLink(intent == null ? null : intent.getData());
    }

    /**
     * Resolves a dynamic link. The task is already complete; its result is null for a null link.
     */
    public Task<PendingDynamicLinkData> getDynamicLink(@Nullable Uri dynamicLink) {
        if (dynamicLink == null) {
            return Tasks.forResult(null);
        }
        String link = dynamicLink.isHierarchical() ? dynamicLink.getQueryParameter("link") : null;
        return Tasks.forResult(new PendingDynamicLinkData(link != null ? Uri.parse(link) : dynamicLink));
    }
}

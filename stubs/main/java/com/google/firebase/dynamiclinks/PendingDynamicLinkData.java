/*
 * Stand-in for com.google.firebase.dynamiclinks.PendingDynamicLinkData of Firebase Dynamic Links
 * (firebase-dynamic-links, which the package registry does not serve). Only the member the app
 * calls, getLink(), is provided.
 */
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import androidx.annotation.Nullable;

/**
 * The data of a resolved dynamic link: the deep link it carries.
 */
public class PendingDynamicLinkData {
    private final Uri link;

    /**
     * Wraps the deep link a dynamic link resolved to.
     */
    public PendingDynamicLinkData(@Nullable Uri link) {
        this.link = link;
    }

    /**
     * Returns the deep link, or null when there is none.
     */
    @Nullable
    public Uri getLink() {
        return link;
    }
}

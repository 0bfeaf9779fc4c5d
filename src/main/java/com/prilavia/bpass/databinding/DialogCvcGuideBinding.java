/*
 * Holds only the root LinearLayout of dialog_cvc_guide, with no child views bound. bind therefore
 * does no ID search.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class DialogCvcGuideBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private DialogCvcGuideBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCvcGuideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCvcGuideBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false returns the layout root itself, and attaching is left to the check below, which
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_cvc_guide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCvcGuideBinding bind(@NonNull View rootView) {
        // With no child IDs to search, the only check is on rootView itself. The message gives the
        // parameter name instead of a resource name.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // ClassCastException if the root is not a LinearLayout.
        return new DialogCvcGuideBinding((LinearLayout) rootView);
    }
}

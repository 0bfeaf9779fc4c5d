/*
 * Exposes a RelativeLayout, an AppCompatCheckBox and a TextView of zalbenix_agreement_desc under a
 * LinearLayout root. The inflate overloads build the tree and pass its root to bind, which can
 * also take a tree the caller already has. bind checks agreeDescLayout, then checkAgree, then
 * checkDesc. It returns a holder with all three set or throws a NullPointerException naming the
 * first that is absent.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

/**
 * Holds the views of R.layout.zalbenix_agreement_desc, so callers can reach them after one lookup
 * instead of repeated findViewById calls.
 */
public final class ZalbenixAgreementDescBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RelativeLayout agreeDescLayout;

    @NonNull
    public final AppCompatCheckBox checkAgree;

    @NonNull
    public final TextView checkDesc;

    private ZalbenixAgreementDescBinding(@NonNull LinearLayout rootView,
            @NonNull RelativeLayout agreeDescLayout, @NonNull AppCompatCheckBox checkAgree,
            @NonNull TextView checkDesc) {
        this.rootView = rootView;
        this.agreeDescLayout = agreeDescLayout;
        this.checkAgree = checkAgree;
        this.checkDesc = checkDesc;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ZalbenixAgreementDescBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent, so the root is returned unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ZalbenixAgreementDescBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false makes the inflater return the layout root rather than parent, which bind relies
        // on. parent, if given, contributes layout params only.
        View root = inflater.inflate(R.layout.zalbenix_agreement_desc, parent, false);
        // Needs a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ZalbenixAgreementDescBinding bind(@NonNull View rootView) {
        // id holds the ID under search so that a break can report it. Lookups stop at the first
        // miss, so a layout lacking both checkAgree and checkDesc reports checkAgree.
        int id;
        missingId: {
            id = R.id.agreeDescLayout;
            RelativeLayout agreeDescLayout = rootView.findViewById(id);
            if (agreeDescLayout == null) {
                break missingId;
            }

            id = R.id.checkAgree;
            // The variable's type drives the cast, so a view with this ID that is not an
            // AppCompatCheckBox throws ClassCastException here.
            AppCompatCheckBox checkAgree = rootView.findViewById(id);
            if (checkAgree == null) {
                break missingId;
            }

            id = R.id.checkDesc;
            TextView checkDesc = rootView.findViewById(id);
            if (checkDesc == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new ZalbenixAgreementDescBinding((LinearLayout) rootView, agreeDescLayout,
                    checkAgree, checkDesc);
        }
        // getResourceName gives the package:id/name form of the failing ID for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

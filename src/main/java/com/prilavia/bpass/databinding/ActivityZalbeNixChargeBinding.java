/*
 * Gives typed access to one screen's children: a balance text, a charge button, a fragment
 * container, a scroll view, three tab texts inside a tab row, and the toolbar. Either inflate
 * overload leads into bind, which resolves each child by id in a fixed order and passes them to
 * the private constructor. The first child that cannot be found stops bind with a
 * NullPointerException that names its id.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class ActivityZalbeNixChargeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView balance;

    @NonNull
    public final Button charge;

    @NonNull
    public final FrameLayout fragment;

    @NonNull
    public final ScrollView scroll;

    @NonNull
    public final LinearLayout tab;

    @NonNull
    public final TextView tabBank;

    @NonNull
    public final TextView tabCard;

    @NonNull
    public final TextView tabPhone;

    /**
     * Stores the toolbar's own binding, built in bind from the raw view, so its children are
     * reached through this object.
     */
    @NonNull
    public final LayoutAppbarBinding toolbar;

    /**
     * Private; bind is the only caller, and it passes only lookups that have already been checked
     * for null.
     */
    private ActivityZalbeNixChargeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView balance,
            @NonNull Button charge, @NonNull FrameLayout fragment, @NonNull ScrollView scroll,
            @NonNull LinearLayout tab, @NonNull TextView tabBank, @NonNull TextView tabCard, @NonNull TextView tabPhone,
            @NonNull LayoutAppbarBinding toolbar) {
        this.rootView = rootView;
        this.balance = balance;
        this.charge = charge;
        this.fragment = fragment;
        this.scroll = scroll;
        this.tab = tab;
        this.tabBank = tabBank;
        this.tabCard = tabCard;
        this.tabPhone = tabPhone;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityZalbeNixChargeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityZalbeNixChargeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated with attachment off so that this root, not the parent, comes back; attaching,
        // if requested, happens in the next step and needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_cash_bee_charge, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityZalbeNixChargeBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each lookup sets id first, so a break out of this block leaves the failing id for the
        // error path; with tab_card missing, the message names tab_card even if tab_phone is
        // missing too.
        missingId: {
            id = R.id.balance;
            TextView balance = rootView.findViewById(id);
            if (balance == null) {
                break missingId;
            }

            id = R.id.charge;
            Button charge = rootView.findViewById(id);
            if (charge == null) {
                break missingId;
            }

            id = R.id.fragment;
            FrameLayout fragment = rootView.findViewById(id);
            if (fragment == null) {
                break missingId;
            }

            id = R.id.scroll;
            ScrollView scroll = rootView.findViewById(id);
            if (scroll == null) {
                break missingId;
            }

            id = R.id.tab;
            LinearLayout tab = rootView.findViewById(id);
            if (tab == null) {
                break missingId;
            }

            id = R.id.tab_bank;
            TextView tabBank = rootView.findViewById(id);
            if (tabBank == null) {
                break missingId;
            }

            id = R.id.tab_card;
            TextView tabCard = rootView.findViewById(id);
            if (tabCard == null) {
                break missingId;
            }

            id = R.id.tab_phone;
            TextView tabPhone = rootView.findViewById(id);
            if (tabPhone == null) {
                break missingId;
            }

            // The toolbar is resolved last and wrapped in its own binding before the instance is
            // built.
            id = R.id.toolbar;
            View toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }
            LayoutAppbarBinding binding_toolbar = LayoutAppbarBinding.bind(toolbar);

            // Requires the root given to bind to be a ConstraintLayout; any other type fails with
            // ClassCastException.
            return new ActivityZalbeNixChargeBinding((ConstraintLayout) rootView, balance, charge, fragment, scroll, tab,
                    tabBank, tabCard, tabPhone, binding_toolbar);
        }
        // Only reached after a break, so id is the first child that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

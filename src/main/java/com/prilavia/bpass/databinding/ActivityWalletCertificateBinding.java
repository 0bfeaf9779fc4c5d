/*
 * Holds typed references to the tab strip, divider line, ViewPager, tab container and nested app
 * bar of the activity_wallet_certificate layout. Either inflate overload inflates the layout and
 * passes its root to bind. bind looks up the five required views in order and builds the binding
 * through the private constructor. A missing view stops construction with an exception that names
 * it.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.prilavia.bpass.R;
import com.google.android.material.tabs.TabLayout;

public final class ActivityWalletCertificateBinding implements ViewBinding {
    @NonNull
    public final TabLayout authTabLayout;
    @NonNull
    public final View line;
    @NonNull
    public final ViewPager listviewpager;
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * The ConstraintLayout found under ID tab_layout, not the TabLayout widget; that widget is
     * authTabLayout, under auth_tab_layout.
     */
    @NonNull
    public final ConstraintLayout tabLayout;
    @NonNull
    public final LayoutAppbarBinding toolbar;

    private ActivityWalletCertificateBinding(@NonNull ConstraintLayout rootView, @NonNull TabLayout authTabLayout,
            @NonNull View line, @NonNull ViewPager listviewpager, @NonNull ConstraintLayout tabLayout,
            @NonNull LayoutAppbarBinding toolbar) {
        this.rootView = rootView;
        this.authTabLayout = authTabLayout;
        this.line = line;
        this.listviewpager = listviewpager;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityWalletCertificateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWalletCertificateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false and adding the view afterwards returns the layout's
        // own ConstraintLayout root in both cases. A true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_wallet_certificate, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWalletCertificateBinding bind(@NonNull View rootView) {
        // i tracks the ID being sought, so the exception names the first view found missing. The
        // lookup order is auth_tab_layout, line, listviewpager, tab_layout, toolbar.
        int i = R.id.auth_tab_layout;
        TabLayout authTabLayout = (TabLayout) rootView.findViewById(R.id.auth_tab_layout);
        if (authTabLayout != null) {
            i = R.id.line;
            // line is looked up as a plain View with no cast, so any view type under this ID is
            // accepted.
            View line = rootView.findViewById(R.id.line);
            if (line != null) {
                i = R.id.listviewpager;
                ViewPager listviewpager = (ViewPager) rootView.findViewById(R.id.listviewpager);
                if (listviewpager != null) {
                    i = R.id.tab_layout;
                    ConstraintLayout tabLayout = (ConstraintLayout) rootView.findViewById(R.id.tab_layout);
                    if (tabLayout != null) {
                        i = R.id.toolbar;
                        View toolbar = rootView.findViewById(R.id.toolbar);
                        if (toolbar != null) {
                            // rootView is cast to ConstraintLayout, so binding a tree with another
                            // root type throws ClassCastException. The toolbar view is wrapped by
                            // LayoutAppbarBinding.bind before construction.
                            return new ActivityWalletCertificateBinding((ConstraintLayout) rootView, authTabLayout, line,
                                    listviewpager, tabLayout, LayoutAppbarBinding.bind(toolbar));
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}

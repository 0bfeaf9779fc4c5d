/*
 * Holds typed references to the views of the activity_wallet_agreement layout: the three agreement
 * check boxes, their description texts, the confirm button, the progress overlay and the nested
 * app bar. Callers reach them without repeated lookups. Either inflate overload inflates the
 * layout and hands the root to bind. bind finds each required view by ID, in a fixed order, and
 * passes them all to the private constructor. A caller may also call bind directly on a view tree
 * that is already inflated. Every reference is final and set once, so a binding stays tied to the
 * one tree it was built from.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

/**
 * Instances come only from bind, because the constructor is private. Each one describes a single
 * inflated tree whose root is a RelativeLayout.
 */
public final class ActivityWalletAgreementBinding implements ViewBinding {
    @NonNull
    public final LinearLayout agreeAllLayout;
    @NonNull
    public final RelativeLayout agreeDesc1Layout;
    @NonNull
    public final RelativeLayout agreeDesc2Layout;
    @NonNull
    public final AppCompatCheckBox checkAgree1;
    @NonNull
    public final AppCompatCheckBox checkAgree2;
    @NonNull
    public final AppCompatCheckBox checkAgreeAll;
    @NonNull
    public final TextView checkDesc1;
    /**
     * Looked up under the ID checkDesc1_1. The field name drops the underscore, so search for that
     * ID, not the field name, when editing the layout.
     */
    @NonNull
    public final TextView checkDesc11;
    @NonNull
    public final TextView checkDesc2;
    @NonNull
    public final Button confirmBtn;
    @NonNull
    public final TextView desc;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RelativeLayout progresslayout;
    /**
     * Kept private and exposed only through getRoot, which returns it typed as RelativeLayout
     * rather than as a plain View.
     */
    @NonNull
    private final RelativeLayout rootView;
    /**
     * A nested binding for the app bar rather than a plain view. bind builds it by passing the
     * view found under the toolbar ID to LayoutAppbarBinding.bind.
     */
    @NonNull
    public final LayoutAppbarBinding toolbar;

    /**
     * Stores views that bind has already checked for null. It does no checks of its own, so bind
     * is the only path that guarantees the NonNull annotations hold.
     */
    private ActivityWalletAgreementBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout agreeAllLayout,
            @NonNull RelativeLayout agreeDesc1Layout, @NonNull RelativeLayout agreeDesc2Layout,
            @NonNull AppCompatCheckBox checkAgree1, @NonNull AppCompatCheckBox checkAgree2,
            @NonNull AppCompatCheckBox checkAgreeAll, @NonNull TextView checkDesc1, @NonNull TextView checkDesc11,
            @NonNull TextView checkDesc2, @NonNull Button confirmBtn, @NonNull TextView desc,
            @NonNull ProgressBar progressBar, @NonNull RelativeLayout progresslayout,
            @NonNull LayoutAppbarBinding toolbar) {
        this.rootView = rootView;
        this.agreeAllLayout = agreeAllLayout;
        this.agreeDesc1Layout = agreeDesc1Layout;
        this.agreeDesc2Layout = agreeDesc2Layout;
        this.checkAgree1 = checkAgree1;
        this.checkAgree2 = checkAgree2;
        this.checkAgreeAll = checkAgreeAll;
        this.checkDesc1 = checkDesc1;
        this.checkDesc11 = checkDesc11;
        this.checkDesc2 = checkDesc2;
        this.confirmBtn = confirmBtn;
        this.desc = desc;
        this.progressBar = progressBar;
        this.progresslayout = progresslayout;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityWalletAgreementBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so the caller must place getRoot() into a
        // view tree itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWalletAgreementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false keeps the parent only as the source of layout params. The explicit addView
        // below does the attaching, so the inflated root returned here is always the layout's own
        // root, never the parent. If attachToParent is true, parent must not be null, or addView
        // throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_wallet_agreement, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attachment, so its lookups see the same tree the caller will
        // display.
        return bind(root);
    }

    @NonNull
    public static ActivityWalletAgreementBinding bind(@NonNull View rootView) {
        // i always holds the ID about to be looked up. When a lookup yields null, the exception at
        // the end can name exactly that ID, and the first missing view in this order is the one
        // reported.
        int i = R.id.agreeAllLayout;
        // findViewById searches rootView and its descendants. The cast throws ClassCastException
        // if the layout holds a different view type under this ID.
        LinearLayout agreeAllLayout = (LinearLayout) rootView.findViewById(R.id.agreeAllLayout);
        if (agreeAllLayout != null) {
            i = R.id.agreeDesc1Layout;
            RelativeLayout agreeDesc1Layout = (RelativeLayout) rootView.findViewById(R.id.agreeDesc1Layout);
            if (agreeDesc1Layout != null) {
                i = R.id.agreeDesc2Layout;
                RelativeLayout agreeDesc2Layout = (RelativeLayout) rootView.findViewById(R.id.agreeDesc2Layout);
                if (agreeDesc2Layout != null) {
                    i = R.id.checkAgree1;
                    AppCompatCheckBox checkAgree1 = (AppCompatCheckBox) rootView.findViewById(R.id.checkAgree1);
                    if (checkAgree1 != null) {
                        i = R.id.checkAgree2;
                        AppCompatCheckBox checkAgree2 = (AppCompatCheckBox) rootView.findViewById(R.id.checkAgree2);
                        if (checkAgree2 != null) {
                            i = R.id.checkAgreeAll;
                            AppCompatCheckBox checkAgreeAll = (AppCompatCheckBox) rootView.findViewById(R.id.checkAgreeAll);
                            if (checkAgreeAll != null) {
                                i = R.id.checkDesc1;
                                TextView checkDesc1 = (TextView) rootView.findViewById(R.id.checkDesc1);
                                if (checkDesc1 != null) {
                                    i = R.id.checkDesc1_1;
                                    TextView checkDesc11 = (TextView) rootView.findViewById(R.id.checkDesc1_1);
                                    if (checkDesc11 != null) {
                                        i = R.id.checkDesc2;
                                        TextView checkDesc2 = (TextView) rootView.findViewById(R.id.checkDesc2);
                                        if (checkDesc2 != null) {
                                            i = R.id.confirmBtn;
                                            Button confirmBtn = (Button) rootView.findViewById(R.id.confirmBtn);
                                            if (confirmBtn != null) {
                                                i = R.id.desc;
                                                TextView desc = (TextView) rootView.findViewById(R.id.desc);
                                                if (desc != null) {
                                                    i = R.id.progressBar;
                                                    ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
                                                    if (progressBar != null) {
                                                        i = R.id.progresslayout;
                                                        RelativeLayout progresslayout = (RelativeLayout) rootView.findViewById(R.id.progresslayout);
                                                        if (progresslayout != null) {
                                                            i = R.id.toolbar;
                                                            // Fetched as a plain View and handed to
                                                            // LayoutAppbarBinding.bind. This method checks only
                                                            // that the toolbar itself exists.
                                                            View toolbar = rootView.findViewById(R.id.toolbar);
                                                            if (toolbar != null) {
                                                                LayoutAppbarBinding bind = LayoutAppbarBinding.bind(toolbar);
                                                                // Casting rootView to RelativeLayout assumes the
                                                                // layout root has that type. Another root type fails
                                                                // here with ClassCastException, even after every
                                                                // lookup has succeeded.
                                                                return new ActivityWalletAgreementBinding((RelativeLayout) rootView, agreeAllLayout, agreeDesc1Layout,
                                                                        agreeDesc2Layout, checkAgree1, checkAgree2, checkAgreeAll, checkDesc1, checkDesc11,
                                                                        checkDesc2, confirmBtn, desc, progressBar, progresslayout, bind);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. For example, if checkDesc2 is absent while
        // the eight views before it exist, i equals R.id.checkDesc2, and the message ends with the
        // full name getResourceName gives for that ID.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}

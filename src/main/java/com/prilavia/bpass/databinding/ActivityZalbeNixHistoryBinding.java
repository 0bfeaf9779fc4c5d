/*
 * Provides typed fields for a screen made of a tab row, a month filter with current and three
 * earlier month labels, a spinner filter, a RecyclerView list, summary texts and the toolbar. Both
 * inflate overloads end in bind, which resolves each child by id in a fixed order and hands the
 * results to the private constructor. The first id that cannot be found ends bind with a
 * NullPointerException carrying that id's resource name, so no instance with a missing field is
 * ever returned. The root must be a ConstraintLayout.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class ActivityZalbeNixHistoryBinding implements ViewBinding {
    /**
     * Returned by getRoot; private so the root is reached only through the ViewBinding interface.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView divider;

    /**
     * Named from the id filter_content; ids written in snake case become camel-case fields, while
     * ids such as filterLayout keep their spelling.
     */
    @NonNull
    public final Spinner filterContent;

    @NonNull
    public final RelativeLayout filterLayout;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final TextView month;

    /**
     * monthBefore1 to monthBefore3 come from the ids month_before_1 to month_before_3, so
     * month_before_2 becomes monthBefore2.
     */
    @NonNull
    public final TextView monthBefore1;

    @NonNull
    public final TextView monthBefore2;

    @NonNull
    public final TextView monthBefore3;

    @NonNull
    public final TextView monthCurrent;

    @NonNull
    public final ConstraintLayout monthFilterLayout;

    @NonNull
    public final TextView noHist;

    @NonNull
    public final TextView notice;

    @NonNull
    public final TextView period;

    @NonNull
    public final LinearLayout tab;

    @NonNull
    public final TextView tabCharge;

    @NonNull
    public final RelativeLayout tabUnderbar;

    @NonNull
    public final TextView tabUse;

    /**
     * Holds the toolbar's own binding rather than the raw view, built in bind before the last
     * lookup.
     */
    @NonNull
    public final LayoutAppbarBinding toolbar;

    @NonNull
    public final TextView total;

    /**
     * Private, so bind is the only path to an instance, and every argument it passes has already
     * passed a null check.
     */
    private ActivityZalbeNixHistoryBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView divider,
            @NonNull Spinner filterContent, @NonNull RelativeLayout filterLayout, @NonNull RecyclerView list,
            @NonNull TextView month, @NonNull TextView monthBefore1, @NonNull TextView monthBefore2,
            @NonNull TextView monthBefore3, @NonNull TextView monthCurrent,
            @NonNull ConstraintLayout monthFilterLayout, @NonNull TextView noHist, @NonNull TextView notice,
            @NonNull TextView period, @NonNull LinearLayout tab, @NonNull TextView tabCharge,
            @NonNull RelativeLayout tabUnderbar, @NonNull TextView tabUse, @NonNull LayoutAppbarBinding toolbar,
            @NonNull TextView total) {
        this.rootView = rootView;
        this.divider = divider;
        this.filterContent = filterContent;
        this.filterLayout = filterLayout;
        this.list = list;
        this.month = month;
        this.monthBefore1 = monthBefore1;
        this.monthBefore2 = monthBefore2;
        this.monthBefore3 = monthBefore3;
        this.monthCurrent = monthCurrent;
        this.monthFilterLayout = monthFilterLayout;
        this.noHist = noHist;
        this.notice = notice;
        this.period = period;
        this.tab = tab;
        this.tabCharge = tabCharge;
        this.tabUnderbar = tabUnderbar;
        this.tabUse = tabUse;
        this.toolbar = toolbar;
        this.total = total;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityZalbeNixHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing parent lets the inflater build layout params from it even though attachment is
     * handled separately below; when attachToParent is true, parent must be non-null.
     */
    @NonNull
    public static ActivityZalbeNixHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attachment is kept off here so that the inflated root, not the parent, is returned and
        // then bound.
        View root = inflater.inflate(R.layout.activity_cash_bee_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityZalbeNixHistoryBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // A single labeled block collects every failed lookup: each break leaves id on the child
        // that was missing, and a full run returns from inside the block without reaching the
        // throw.
        missingId: {
            id = R.id.divider;
            ImageView divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            // Lookup order fixes which id is reported; if both filter_content and no_hist were
            // absent, only filter_content would appear in the message.
            id = R.id.filter_content;
            Spinner filterContent = rootView.findViewById(id);
            if (filterContent == null) {
                break missingId;
            }

            id = R.id.filterLayout;
            RelativeLayout filterLayout = rootView.findViewById(id);
            if (filterLayout == null) {
                break missingId;
            }

            id = R.id.list;
            RecyclerView list = rootView.findViewById(id);
            if (list == null) {
                break missingId;
            }

            id = R.id.month;
            TextView month = rootView.findViewById(id);
            if (month == null) {
                break missingId;
            }

            id = R.id.month_before_1;
            TextView monthBefore1 = rootView.findViewById(id);
            if (monthBefore1 == null) {
                break missingId;
            }

            id = R.id.month_before_2;
            TextView monthBefore2 = rootView.findViewById(id);
            if (monthBefore2 == null) {
                break missingId;
            }

            id = R.id.month_before_3;
            TextView monthBefore3 = rootView.findViewById(id);
            if (monthBefore3 == null) {
                break missingId;
            }

            id = R.id.month_current;
            TextView monthCurrent = rootView.findViewById(id);
            if (monthCurrent == null) {
                break missingId;
            }

            id = R.id.monthFilterLayout;
            ConstraintLayout monthFilterLayout = rootView.findViewById(id);
            if (monthFilterLayout == null) {
                break missingId;
            }

            id = R.id.no_hist;
            TextView noHist = rootView.findViewById(id);
            if (noHist == null) {
                break missingId;
            }

            id = R.id.notice;
            TextView notice = rootView.findViewById(id);
            if (notice == null) {
                break missingId;
            }

            id = R.id.period;
            TextView period = rootView.findViewById(id);
            if (period == null) {
                break missingId;
            }

            id = R.id.tab;
            LinearLayout tab = rootView.findViewById(id);
            if (tab == null) {
                break missingId;
            }

            id = R.id.tab_charge;
            TextView tabCharge = rootView.findViewById(id);
            if (tabCharge == null) {
                break missingId;
            }

            id = R.id.tabUnderbar;
            RelativeLayout tabUnderbar = rootView.findViewById(id);
            if (tabUnderbar == null) {
                break missingId;
            }

            id = R.id.tab_use;
            TextView tabUse = rootView.findViewById(id);
            if (tabUse == null) {
                break missingId;
            }

            // Found as a plain View and then bound through LayoutAppbarBinding, so the toolbar's
            // own children are resolved before total is checked.
            id = R.id.toolbar;
            View toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }
            LayoutAppbarBinding binding_toolbar = LayoutAppbarBinding.bind(toolbar);

            // The last lookup; a missing total is reported only when every earlier child and the
            // toolbar binding have resolved.
            id = R.id.total;
            TextView total = rootView.findViewById(id);
            if (total == null) {
                break missingId;
            }

            // The argument order must match the constructor's parameter order; since several
            // neighbouring parameters are TextViews, a swap here would still compile but wire the
            // wrong views to the fields.
            return new ActivityZalbeNixHistoryBinding((ConstraintLayout) rootView, divider, filterContent, filterLayout,
                    list, month, monthBefore1, monthBefore2, monthBefore3, monthCurrent, monthFilterLayout, noHist,
                    notice, period, tab, tabCharge, tabUnderbar, tabUse, binding_toolbar, total);
        }
        // Reached only by a break, so id is the first missing child; for month_current, the
        // message is the prefix followed by that id's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

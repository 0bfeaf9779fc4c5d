/*
 * Wraps an already inflated view tree so that callers get direct, typed fields for each child the
 * screen needs, instead of repeated findViewById calls. Control runs from either inflate overload
 * into bind, which resolves every required child by id and hands them all to the private
 * constructor. A failed lookup stops bind at that id and raises a NullPointerException naming the
 * id, so a caller gets either every field filled or no object at all. The toolbar child is wrapped
 * in its own LayoutAppbarBinding rather than kept as a raw view. The root of the tree must be a
 * ConstraintLayout, because bind casts it to one.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

import pl.looksoft.shadowlib.ShadowLayout;

public final class ActivityZalbeNixChangeDiscountTypeBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, so callers reach the top of the tree through
     * the ViewBinding interface.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * adult, mulChild, senior and teen are all ConstraintLayout children, each resolved from its
     * own id in bind; mulChild comes from the id mul_child, with the underscore dropped and the
     * next letter capitalised.
     */
    @NonNull
    public final ConstraintLayout adult;

    /**
     * The four background images are separate lookups, so any one of them being absent from the
     * layout stops bind, even when the other three are present.
     */
    @NonNull
    public final ImageView background1;

    @NonNull
    public final ImageView background2;

    @NonNull
    public final ImageView background3;

    @NonNull
    public final ImageView background4;

    @NonNull
    public final LinearLayout bottomBtn;

    @NonNull
    public final Button cancel;

    @NonNull
    public final LinearLayout desc1;

    @NonNull
    public final LinearLayout desc2;

    @NonNull
    public final Button discount;

    @NonNull
    public final GridLayout grid;

    @NonNull
    public final Button issued;

    @NonNull
    public final ConstraintLayout mulChild;

    @NonNull
    public final ConstraintLayout senior;

    @NonNull
    public final ConstraintLayout teen;

    /**
     * Each TextView field name drops the underscore from its id, so the id textView1_1 becomes
     * textView11 and textView4_4 becomes textView44; a maintainer adding ids must keep this
     * mapping in mind when searching for the field.
     */
    @NonNull
    public final TextView textView11;

    @NonNull
    public final TextView textView12;

    @NonNull
    public final TextView textView21;

    @NonNull
    public final TextView textView22;

    @NonNull
    public final TextView textView31;

    @NonNull
    public final TextView textView32;

    @NonNull
    public final TextView textView33;

    @NonNull
    public final TextView textView34;

    @NonNull
    public final TextView textView41;

    @NonNull
    public final TextView textView42;

    @NonNull
    public final TextView textView43;

    @NonNull
    public final TextView textView44;

    @NonNull
    public final TextView title;

    /**
     * Holds the nested binding built from the toolbar view, not the view itself, so the toolbar's
     * own children are reached through this object.
     */
    @NonNull
    public final LayoutAppbarBinding toolbar;

    @NonNull
    public final ShadowLayout viewDiscount;

    private ActivityZalbeNixChangeDiscountTypeBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout adult, @NonNull ImageView background1, @NonNull ImageView background2,
            @NonNull ImageView background3, @NonNull ImageView background4, @NonNull LinearLayout bottomBtn,
            @NonNull Button cancel, @NonNull LinearLayout desc1, @NonNull LinearLayout desc2, @NonNull Button discount,
            @NonNull GridLayout grid, @NonNull Button issued, @NonNull ConstraintLayout mulChild,
            @NonNull ConstraintLayout senior, @NonNull ConstraintLayout teen, @NonNull TextView textView11,
            @NonNull TextView textView12, @NonNull TextView textView21, @NonNull TextView textView22,
            @NonNull TextView textView31, @NonNull TextView textView32, @NonNull TextView textView33,
            @NonNull TextView textView34, @NonNull TextView textView41, @NonNull TextView textView42,
            @NonNull TextView textView43, @NonNull TextView textView44, @NonNull TextView title,
            @NonNull LayoutAppbarBinding toolbar, @NonNull ShadowLayout viewDiscount) {
        this.rootView = rootView;
        this.adult = adult;
        this.background1 = background1;
        this.background2 = background2;
        this.background3 = background3;
        this.background4 = background4;
        this.bottomBtn = bottomBtn;
        this.cancel = cancel;
        this.desc1 = desc1;
        this.desc2 = desc2;
        this.discount = discount;
        this.grid = grid;
        this.issued = issued;
        this.mulChild = mulChild;
        this.senior = senior;
        this.teen = teen;
        this.textView11 = textView11;
        this.textView12 = textView12;
        this.textView21 = textView21;
        this.textView22 = textView22;
        this.textView31 = textView31;
        this.textView32 = textView32;
        this.textView33 = textView33;
        this.textView34 = textView34;
        this.textView41 = textView41;
        this.textView42 = textView42;
        this.textView43 = textView43;
        this.textView44 = textView44;
        this.title = title;
        this.toolbar = toolbar;
        this.viewDiscount = viewDiscount;
    }

    /**
     * Returns the same root instance on every call; this is the view an activity would pass to
     * setContentView.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment, so the returned root has no layout params from
     * any container.
     */
    @NonNull
    public static ActivityZalbeNixChangeDiscountTypeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityZalbeNixChangeDiscountTypeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here keeps the inflated root as the return value, because LayoutInflater
        // returns the parent instead when it attaches; the parent is still passed so that layout
        // params can be built from it.
        View root = inflater.inflate(R.layout.activity_cash_bee_change_discount_type, parent, false);
        // When attachToParent is true, parent must be non-null, since parent.addView is called on
        // it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityZalbeNixChangeDiscountTypeBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // The labeled block lets every failed lookup jump to one shared error path with a single
        // break, while a full run ends in the return inside the block and never reaches the throw.
        missingId: {
            // id is set before each lookup so that, after a break, it still holds the id that
            // failed; this is what the error message after the block reports.
            id = R.id.adult;
            ConstraintLayout adult = rootView.findViewById(id);
            if (adult == null) {
                break missingId;
            }

            // Lookups run in a fixed order, and the first missing view ends the method; if both
            // background2 and desc1 were absent, only background2 would be named.
            id = R.id.background1;
            ImageView background1 = rootView.findViewById(id);
            if (background1 == null) {
                break missingId;
            }

            id = R.id.background2;
            ImageView background2 = rootView.findViewById(id);
            if (background2 == null) {
                break missingId;
            }

            id = R.id.background3;
            ImageView background3 = rootView.findViewById(id);
            if (background3 == null) {
                break missingId;
            }

            id = R.id.background4;
            ImageView background4 = rootView.findViewById(id);
            if (background4 == null) {
                break missingId;
            }

            id = R.id.bottomBtn;
            LinearLayout bottomBtn = rootView.findViewById(id);
            if (bottomBtn == null) {
                break missingId;
            }

            id = R.id.cancel;
            Button cancel = rootView.findViewById(id);
            if (cancel == null) {
                break missingId;
            }

            id = R.id.desc1;
            LinearLayout desc1 = rootView.findViewById(id);
            if (desc1 == null) {
                break missingId;
            }

            id = R.id.desc2;
            LinearLayout desc2 = rootView.findViewById(id);
            if (desc2 == null) {
                break missingId;
            }

            id = R.id.discount;
            Button discount = rootView.findViewById(id);
            if (discount == null) {
                break missingId;
            }

            id = R.id.grid;
            GridLayout grid = rootView.findViewById(id);
            if (grid == null) {
                break missingId;
            }

            id = R.id.issued;
            Button issued = rootView.findViewById(id);
            if (issued == null) {
                break missingId;
            }

            id = R.id.mul_child;
            ConstraintLayout mulChild = rootView.findViewById(id);
            if (mulChild == null) {
                break missingId;
            }

            id = R.id.senior;
            ConstraintLayout senior = rootView.findViewById(id);
            if (senior == null) {
                break missingId;
            }

            id = R.id.teen;
            ConstraintLayout teen = rootView.findViewById(id);
            if (teen == null) {
                break missingId;
            }

            id = R.id.textView1_1;
            TextView textView11 = rootView.findViewById(id);
            if (textView11 == null) {
                break missingId;
            }

            id = R.id.textView1_2;
            TextView textView12 = rootView.findViewById(id);
            if (textView12 == null) {
                break missingId;
            }

            id = R.id.textView2_1;
            TextView textView21 = rootView.findViewById(id);
            if (textView21 == null) {
                break missingId;
            }

            id = R.id.textView2_2;
            TextView textView22 = rootView.findViewById(id);
            if (textView22 == null) {
                break missingId;
            }

            id = R.id.textView3_1;
            TextView textView31 = rootView.findViewById(id);
            if (textView31 == null) {
                break missingId;
            }

            id = R.id.textView3_2;
            TextView textView32 = rootView.findViewById(id);
            if (textView32 == null) {
                break missingId;
            }

            id = R.id.textView3_3;
            TextView textView33 = rootView.findViewById(id);
            if (textView33 == null) {
                break missingId;
            }

            id = R.id.textView3_4;
            TextView textView34 = rootView.findViewById(id);
            if (textView34 == null) {
                break missingId;
            }

            id = R.id.textView4_1;
            TextView textView41 = rootView.findViewById(id);
            if (textView41 == null) {
                break missingId;
            }

            id = R.id.textView4_2;
            TextView textView42 = rootView.findViewById(id);
            if (textView42 == null) {
                break missingId;
            }

            id = R.id.textView4_3;
            TextView textView43 = rootView.findViewById(id);
            if (textView43 == null) {
                break missingId;
            }

            id = R.id.textView4_4;
            TextView textView44 = rootView.findViewById(id);
            if (textView44 == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            // The toolbar is fetched as a plain View because its type is decided by the included
            // layout, not by this class.
            id = R.id.toolbar;
            View toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }
            // The raw toolbar view is replaced by its own binding before the remaining lookups
            // run, so the constructor receives binding_toolbar rather than the view.
            LayoutAppbarBinding binding_toolbar = LayoutAppbarBinding.bind(toolbar);

            // Checked after the toolbar, so the toolbar's nested bind runs before this lookup; a
            // missing view_discount is reported only once everything before it has resolved.
            id = R.id.view_discount;
            ShadowLayout viewDiscount = rootView.findViewById(id);
            if (viewDiscount == null) {
                break missingId;
            }

            // The cast requires the root passed to bind to be a ConstraintLayout; any other root
            // type raises ClassCastException here, after every child lookup has already succeeded.
            return new ActivityZalbeNixChangeDiscountTypeBinding((ConstraintLayout) rootView, adult, background1,
                    background2, background3, background4, bottomBtn, cancel, desc1, desc2, discount, grid, issued,
                    mulChild, senior, teen, textView11, textView12, textView21, textView22, textView31, textView32,
                    textView33, textView34, textView41, textView42, textView43, textView44, title, binding_toolbar,
                    viewDiscount);
        }
        // Reached only through a break, so id holds the failed lookup; getResourceName turns it
        // into a full resource name for the message. The String variable reuses the label's name,
        // which Java allows because labels live in a separate namespace.
        String missingId = rootView.getResources().getResourceName(id);
        // For a missing teen view, the message is this prefix followed by the full resource name
        // of the id teen.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

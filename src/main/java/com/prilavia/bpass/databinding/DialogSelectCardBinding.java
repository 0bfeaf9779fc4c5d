/*
 * Binds the dialog_select_card layout: close, desc and title TextViews and a RecyclerView list
 * inside a RelativeLayout root. Either inflate overload builds the tree and calls bind, and bind
 * can also wrap a tree the caller already has. Lookups run in the order close, desc, list, title.
 * The holder is returned only when every lookup succeeds, and otherwise a NullPointerException
 * names the missing resource.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class DialogSelectCardBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView close;

    @NonNull
    public final TextView desc;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final TextView title;

    private DialogSelectCardBinding(@NonNull RelativeLayout rootView, @NonNull TextView close,
            @NonNull TextView desc, @NonNull RecyclerView list, @NonNull TextView title) {
        this.rootView = rootView;
        this.close = close;
        this.desc = desc;
        this.list = list;
        this.title = title;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSelectCardBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent, leaving the caller to place the returned root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSelectCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the inflater hands back the layout root rather than parent, so
        // bind searches the inflated layout.
        View root = inflater.inflate(R.layout.dialog_select_card, parent, false);
        // parent is dereferenced here, so it must not be null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSelectCardBinding bind(@NonNull View rootView) {
        // The labeled block acts as an early exit. The first null lookup breaks out with id naming
        // that view. For example, a layout with no desc reports desc and never checks list or
        // title.
        int id;
        missingId: {
            id = R.id.close;
            TextView close = rootView.findViewById(id);
            if (close == null) {
                break missingId;
            }

            id = R.id.desc;
            TextView desc = rootView.findViewById(id);
            if (desc == null) {
                break missingId;
            }

            id = R.id.list;
            RecyclerView list = rootView.findViewById(id);
            if (list == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a RelativeLayout.
            return new DialogSelectCardBinding((RelativeLayout) rootView, close, desc, list, title);
        }
        // getResourceName converts the failing ID so the exception names the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

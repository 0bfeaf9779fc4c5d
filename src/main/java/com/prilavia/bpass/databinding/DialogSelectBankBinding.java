/*
 * Binds the dialog_select_bank layout: close, desc and title TextViews and a RecyclerView list,
 * under a RelativeLayout root. The inflate overloads create the tree and hand its root to bind,
 * which callers may also call with an existing tree. bind looks up the four IDs in order and
 * constructs the holder only if all are found. Otherwise it throws a NullPointerException naming
 * the first missing ID.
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

public final class DialogSelectBankBinding implements ViewBinding {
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

    private DialogSelectBankBinding(@NonNull RelativeLayout rootView, @NonNull TextView close,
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
    public static DialogSelectBankBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as passing a null parent with attachToParent false. Nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSelectBankBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false returns the layout root, which bind needs, instead of parent. Attaching is done
        // separately below and needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_select_bank, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSelectBankBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup. A break leaves the failing ID in it for the error
        // message after the block.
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

            // DialogSelectCardBinding uses these same ID names. findViewById only searches under
            // this root, so the two layouts do not interfere.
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

            // ClassCastException if the root is not a RelativeLayout.
            return new DialogSelectBankBinding((RelativeLayout) rootView, close, desc, list, title);
        }
        // The message carries the resource name, in package:id/name form, of the view that was not
        // found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the dialog_carrier layout: a ListView of carriers, a LinearLayout used as the close area,
 * and a TextView, all under a ConstraintLayout root. inflate builds the tree and passes its root
 * to bind, and callers with an existing tree may call bind directly. bind returns a holder only
 * when all three views are found. Otherwise it throws a NullPointerException carrying the resource
 * name of the first missing one.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class DialogCarrierBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ListView carrierList;

    @NonNull
    public final LinearLayout closeLayout;

    @NonNull
    public final TextView textView3;

    private DialogCarrierBinding(@NonNull ConstraintLayout rootView, @NonNull ListView carrierList,
            @NonNull LinearLayout closeLayout, @NonNull TextView textView3) {
        this.rootView = rootView;
        this.carrierList = carrierList;
        this.closeLayout = closeLayout;
        this.textView3 = textView3;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCarrierBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so the caller adds the root to a
        // container itself if needed.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCarrierBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets parent only for layout params. Passing false makes it return the
        // layout root, which bind expects.
        View root = inflater.inflate(R.layout.dialog_carrier, parent, false);
        // parent must be non-null when this is true, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCarrierBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // IDs are checked in the order carrier_list, closeLayout, textView3. id always holds
            // the one being looked up, so a break reports exactly that ID.
            id = R.id.carrier_list;
            ListView carrierList = rootView.findViewById(id);
            if (carrierList == null) {
                break missingId;
            }

            id = R.id.closeLayout;
            LinearLayout closeLayout = rootView.findViewById(id);
            if (closeLayout == null) {
                break missingId;
            }

            id = R.id.textView3;
            TextView textView3 = rootView.findViewById(id);
            if (textView3 == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ConstraintLayout.
            return new DialogCarrierBinding((ConstraintLayout) rootView, carrierList, closeLayout,
                    textView3);
        }
        // The numeric id is converted to its resource name so the exception names the missing
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

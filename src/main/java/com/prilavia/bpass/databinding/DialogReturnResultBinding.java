/*
 * Binds the dialog_return_result layout: two TextViews, ok and result, under a LinearLayout root.
 * Both inflate overloads pass the new root to bind. bind either returns a holder with both views
 * set or throws a NullPointerException naming the first ID it could not find.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class DialogReturnResultBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView ok;

    @NonNull
    public final TextView result;

    private DialogReturnResultBinding(@NonNull LinearLayout rootView, @NonNull TextView ok,
            @NonNull TextView result) {
        this.rootView = rootView;
        this.ok = ok;
        this.result = result;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogReturnResultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogReturnResultBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater returns the layout root because attachToRoot is false. parent, when given,
        // supplies only layout params until addView below.
        View root = inflater.inflate(R.layout.dialog_return_result, parent, false);
        // Requires a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogReturnResultBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // ok is checked before result, so a layout missing both reports ok.
            id = R.id.ok;
            TextView ok = rootView.findViewById(id);
            if (ok == null) {
                break missingId;
            }

            id = R.id.result;
            TextView result = rootView.findViewById(id);
            if (result == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new DialogReturnResultBinding((LinearLayout) rootView, ok, result);
        }
        // The failing ID is turned into its resource name so the message identifies the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds a spinner row whose layout is a single TextView, so the binding holds only its root and
 * has no child fields. inflate produces the view, and bind checks it for null and casts it without
 * any id lookup.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class SpinnerItemZalbenixBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private SpinnerItemZalbenixBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static SpinnerItemZalbenixBinding inflate(@NonNull LayoutInflater inflater) {
        // Creates the row detached, with no parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SpinnerItemZalbenixBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Any parent only supplies layout params during inflation; attaching is done in the next
        // step.
        View root = inflater.inflate(R.layout.spinner_item_zalbenix, parent, false);
        // A null parent with attachToParent true makes addView throw.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SpinnerItemZalbenixBinding bind(@NonNull View rootView) {
        // No id is looked up here, so the only failure reported by message is a null root.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast throws ClassCastException when the root is not a TextView.
        return new SpinnerItemZalbenixBinding((TextView) rootView);
    }
}

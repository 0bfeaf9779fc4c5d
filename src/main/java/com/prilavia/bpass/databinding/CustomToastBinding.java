/*
 * Wraps the custom_toast layout so its message TextView is reached through a field rather than by
 * repeated lookups. Both inflate overloads end in bind, and bind can also take an existing view.
 * bind either returns a holder with every view present or throws a NullPointerException naming the
 * missing ID.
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

public final class CustomToastBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView textMessage;

    @NonNull
    public final LinearLayout toastLayoutRoot;

    private CustomToastBinding(@NonNull LinearLayout rootView, @NonNull TextView textMessage,
            @NonNull LinearLayout toastLayoutRoot) {
        this.rootView = rootView;
        this.textMessage = textMessage;
        this.toastLayoutRoot = toastLayoutRoot;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomToastBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomToastBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is passed as false so the call returns the layout's own root, which bind
        // needs. With true it would return parent. parent still supplies layout params, and the
        // view is attached separately below when asked.
        View root = inflater.inflate(R.layout.custom_toast, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomToastBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.textMessage;
            TextView textMessage = rootView.findViewById(id);
            if (textMessage == null) {
                break missingId;
            }

            // This is only a cast of rootView, so toastLayoutRoot and rootView refer to the same
            // LinearLayout. The cast throws ClassCastException if the root is some other view
            // type.
            LinearLayout toastLayoutRoot = (LinearLayout) rootView;

            return new CustomToastBinding((LinearLayout) rootView, textMessage, toastLayoutRoot);
        }
        // id still holds R.id.textMessage here, the only ID searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

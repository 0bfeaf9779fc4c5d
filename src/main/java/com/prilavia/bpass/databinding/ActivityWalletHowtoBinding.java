/*
 * Binds the activity_wallet_howto layout, whose only required view is the app bar under the
 * toolbar ID. The inflate overloads inflate the layout and pass its root to bind. bind wraps that
 * toolbar in a LayoutAppbarBinding and returns it with the LinearLayout root.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class ActivityWalletHowtoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LayoutAppbarBinding toolbar;

    private ActivityWalletHowtoBinding(@NonNull LinearLayout rootView, @NonNull LayoutAppbarBinding toolbar) {
        this.rootView = rootView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityWalletHowtoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWalletHowtoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so the returned root is the layout's own; attaching with a null
        // parent throws at addView.
        View root = inflater.inflate(R.layout.activity_wallet_howto, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWalletHowtoBinding bind(@NonNull View rootView) {
        // With only one view to find, no tracking variable is needed. A null result goes straight
        // to the exception, and a root that is not a LinearLayout fails at the cast.
        View toolbar = rootView.findViewById(R.id.toolbar);
        if (toolbar != null) {
            return new ActivityWalletHowtoBinding((LinearLayout) rootView, LayoutAppbarBinding.bind(toolbar));
        }
        // The message names R.id.toolbar directly, since that is the only ID this bind checks.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.toolbar)));
    }
}

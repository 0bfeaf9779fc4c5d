/*
 * Binds a wallet alarm list row whose root is a LinearLayout and exposes its registerTime, title
 * and titleLayout views. Either inflate overload produces the view and hands it to bind. bind
 * checks the three ids in the order registerTime, title, title_layout and builds the binding only
 * when every one of them resolves.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class ListItemWalletAlarmBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView registerTime;

    @NonNull
    public final TextView title;

    @NonNull
    public final RelativeLayout titleLayout;

    private ListItemWalletAlarmBinding(@NonNull LinearLayout rootView,
            @NonNull TextView registerTime, @NonNull TextView title,
            @NonNull RelativeLayout titleLayout) {
        this.rootView = rootView;
        this.registerTime = registerTime;
        this.title = title;
        this.titleLayout = titleLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemWalletAlarmBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument overload with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemWalletAlarmBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params during inflation but is not attached to here, so the
        // root is added at most once, in the next step.
        View root = inflater.inflate(R.layout.list_item_wallet_alarm, parent, false);
        // Requires a non-null parent whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemWalletAlarmBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up so a missing view can be named in the exception.
        int id;
        // id is overwritten before each lookup, so when a break jumps past the return, it holds
        // the first id whose view was absent. For example, a layout lacking both title and
        // title_layout reports title.
        missingId: {
            id = R.id.registerTime;
            TextView registerTime = rootView.findViewById(id);
            if (registerTime == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = R.id.title_layout;
            RelativeLayout titleLayout = rootView.findViewById(id);
            if (titleLayout == null) {
                break missingId;
            }

            // The root must be a LinearLayout; any other type fails here with ClassCastException,
            // not with the missing-view message.
            return new ListItemWalletAlarmBinding((LinearLayout) rootView, registerTime, title,
                    titleLayout);
        }
        // Reached only after a break. Converts the numeric id into its resource name for the
        // exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

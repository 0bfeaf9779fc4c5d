/*
 * Wraps one inflated visitor-history list row and exposes its date, dept, itemLayout and name
 * views as final fields, with a ConstraintLayout as the row's root. Both inflate overloads end in
 * bind. bind looks up each child by id in a fixed order and either builds the binding or throws an
 * exception naming the first id it could not find. The constructor is private, so a binding can
 * only come from bind, and every field is non-null once a binding exists.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class ListItemVisitorHistoryBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView date;

    @NonNull
    public final TextView dept;

    @NonNull
    public final LinearLayout itemLayout;

    @NonNull
    public final TextView name;

    private ListItemVisitorHistoryBinding(@NonNull ConstraintLayout rootView,
                                          @NonNull TextView date, @NonNull TextView dept,
                                          @NonNull LinearLayout itemLayout, @NonNull TextView name) {
        this.rootView = rootView;
        this.date = date;
        this.dept = dept;
        this.itemLayout = itemLayout;
        this.name = name;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemVisitorHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the row's root gets no layout params
        // from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemVisitorHistoryBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent,
                                                        boolean attachToParent) {
        // Passing parent here with attach set to false lets the inflater build layout params from
        // the parent, while the attaching is left to the next step.
        View root = inflater.inflate(R.layout.list_item_visitor_history, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemVisitorHistoryBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up so a missing view can be named in the exception.
        int id;
        // A failed lookup breaks out of this block while id still holds the id that failed, so the
        // code after the block names exactly that view. If both date and name are missing, only
        // date is reported, because it is checked first.
        missingId: {
            id = R.id.date;
            TextView date = rootView.findViewById(id);
            if (date == null) {
                break missingId;
            }

            id = R.id.dept;
            TextView dept = rootView.findViewById(id);
            if (dept == null) {
                break missingId;
            }

            id = R.id.itemLayout;
            LinearLayout itemLayout = rootView.findViewById(id);
            if (itemLayout == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = rootView.findViewById(id);
            if (name == null) {
                break missingId;
            }

            // The cast throws ClassCastException when the root is not a ConstraintLayout, even if
            // all four children were found.
            return new ListItemVisitorHistoryBinding((ConstraintLayout) rootView, date, dept,
                    itemLayout, name);
        }
        // This line is reached only through a break, so id is the lookup that returned null, and
        // it is turned into a readable resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

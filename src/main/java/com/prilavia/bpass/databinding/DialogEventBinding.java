/*
 * Binds the dialog_event layout, which has cancel and ok buttons, a CheckedTextView, next and prev
 * image views, and a ViewPager2, all under a LinearLayout root. The inflate overloads create the
 * tree and pass its root to bind. bind searches the six IDs in a fixed order and builds the holder
 * only when every one is found. A missing view ends in a NullPointerException that names its
 * resource, so a returned holder never has a null field.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.prilavia.bpass.R;

public final class DialogEventBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button cancel;

    @NonNull
    public final CheckedTextView doNotView7;

    @NonNull
    public final ImageView next;

    @NonNull
    public final Button ok;

    @NonNull
    public final ImageView prev;

    @NonNull
    public final ViewPager2 viewpager;

    private DialogEventBinding(@NonNull LinearLayout rootView, @NonNull Button cancel,
            @NonNull CheckedTextView doNotView7, @NonNull ImageView next, @NonNull Button ok,
            @NonNull ImageView prev, @NonNull ViewPager2 viewpager) {
        this.rootView = rootView;
        this.cancel = cancel;
        this.doNotView7 = doNotView7;
        this.next = next;
        this.ok = ok;
        this.prev = prev;
        this.viewpager = viewpager;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogEventBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching. The caller owns placing the returned root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogEventBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here returns the layout root rather than parent, which is what bind
        // searches. When attachToParent is true, parent must be non-null for the addView below.
        View root = inflater.inflate(R.layout.dialog_event, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogEventBinding bind(@NonNull View rootView) {
        // id tracks the ID currently searched. The block exits by break on the first view not
        // found, leaving id set to it. For example, if prev and viewpager are both absent, prev is
        // reported, because it is checked first.
        int id;
        missingId: {
            id = R.id.cancel;
            Button cancel = rootView.findViewById(id);
            if (cancel == null) {
                break missingId;
            }

            id = R.id.do_not_view_7;
            CheckedTextView doNotView7 = rootView.findViewById(id);
            if (doNotView7 == null) {
                break missingId;
            }

            id = R.id.next;
            ImageView next = rootView.findViewById(id);
            if (next == null) {
                break missingId;
            }

            id = R.id.ok;
            Button ok = rootView.findViewById(id);
            if (ok == null) {
                break missingId;
            }

            id = R.id.prev;
            ImageView prev = rootView.findViewById(id);
            if (prev == null) {
                break missingId;
            }

            id = R.id.viewpager;
            // findViewById infers the result type from the assignment, so a view with this ID that
            // is not a ViewPager2 throws ClassCastException here rather than failing the null
            // check.
            ViewPager2 viewpager = rootView.findViewById(id);
            if (viewpager == null) {
                break missingId;
            }

            // Every lookup succeeded. The cast throws ClassCastException if the root is not a
            // LinearLayout.
            return new DialogEventBinding((LinearLayout) rootView, cancel, doNotView7, next, ok,
                    prev, viewpager);
        }
        // getResourceName gives the full package:id/name form of the failing ID for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

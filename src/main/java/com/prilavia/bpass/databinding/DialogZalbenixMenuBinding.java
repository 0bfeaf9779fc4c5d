/*
 * Lets callers reach the dialog_zalbenix_menu views through fields under a ConstraintLayout root.
 * inflate creates the tree and passes its root to bind, or callers give bind an existing tree.
 * bind searches the five IDs in the order menu0, menu1, menu2, menu3, menu_text. It constructs the
 * holder only after all are found. A missing view ends the search with a NullPointerException
 * naming that ID.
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

/**
 * Holds the four menu rows menu0 to menu3 and the menu_text view of R.layout.dialog_zalbenix_menu.
 * Each field is non-null once bind returns.
 */
public final class DialogZalbenixMenuBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout menu0;

    @NonNull
    public final LinearLayout menu1;

    @NonNull
    public final LinearLayout menu2;

    @NonNull
    public final LinearLayout menu3;

    @NonNull
    public final TextView menuText;

    private DialogZalbenixMenuBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout menu0, @NonNull LinearLayout menu1,
            @NonNull LinearLayout menu2, @NonNull LinearLayout menu3,
            @NonNull TextView menuText) {
        this.rootView = rootView;
        this.menu0 = menu0;
        this.menu1 = menu1;
        this.menu2 = menu2;
        this.menu3 = menu3;
        this.menuText = menuText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogZalbenixMenuBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching. The caller is responsible for adding the root to a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogZalbenixMenuBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the return value the layout root, not parent. parent is used only for layout
        // params unless attachToParent asks for the addView below.
        View root = inflater.inflate(R.layout.dialog_zalbenix_menu, parent, false);
        // Requires a non-null parent, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogZalbenixMenuBinding bind(@NonNull View rootView) {
        int id;
        // id carries the ID being searched out of the block. On a break, only the first missing
        // view is reported. For example, if menu2 and menu_text are both absent, the message names
        // menu2.
        missingId: {
            id = R.id.menu0;
            LinearLayout menu0 = rootView.findViewById(id);
            if (menu0 == null) {
                break missingId;
            }

            id = R.id.menu1;
            LinearLayout menu1 = rootView.findViewById(id);
            if (menu1 == null) {
                break missingId;
            }

            id = R.id.menu2;
            LinearLayout menu2 = rootView.findViewById(id);
            if (menu2 == null) {
                break missingId;
            }

            id = R.id.menu3;
            LinearLayout menu3 = rootView.findViewById(id);
            if (menu3 == null) {
                break missingId;
            }

            id = R.id.menu_text;
            // The result type is inferred from the variable, so a menu_text view that is not a
            // TextView throws ClassCastException instead of being reported as missing.
            TextView menuText = rootView.findViewById(id);
            if (menuText == null) {
                break missingId;
            }

            // All five views exist. The cast throws ClassCastException if the root is not a
            // ConstraintLayout.
            return new DialogZalbenixMenuBinding((ConstraintLayout) rootView, menu0, menu1, menu2,
                    menu3, menuText);
        }
        // The numeric ID is resolved to its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

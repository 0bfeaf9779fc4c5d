/*
 * Binds a wallet notice list row with a LinearLayout root and exposes four child views: the more
 * image, registerTime, title and titleLayout. Inflation goes through either inflate overload into
 * bind, which resolves the children by id in declaration order. bind returns a binding only if all
 * four are present and otherwise throws a NullPointerException that names the first absent id. The
 * fields are final and set once in the private constructor.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class ListItemWalletNoticeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView more;

    @NonNull
    public final TextView registerTime;

    @NonNull
    public final TextView title;

    @NonNull
    public final RelativeLayout titleLayout;

    private ListItemWalletNoticeBinding(@NonNull LinearLayout rootView, @NonNull ImageView more,
            @NonNull TextView registerTime, @NonNull TextView title,
            @NonNull RelativeLayout titleLayout) {
        this.rootView = rootView;
        this.more = more;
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
    public static ListItemWalletNoticeBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attachToParent false, so the row is created detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemWalletNoticeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root the parent's layout params,
        // and adding it to the parent is done separately below.
        View root = inflater.inflate(R.layout.list_item_wallet_notice, parent, false);
        // parent may be null only when attachToParent is false; otherwise addView dereferences
        // null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemWalletNoticeBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up so a missing view can be named in the exception.
        int id;
        // Breaking out of this labeled block skips the constructor call and falls through to the
        // throw, with id left at the lookup that failed. Because more is checked first, a layout
        // missing every child reports only more.
        missingId: {
            id = R.id.more;
            ImageView more = rootView.findViewById(id);
            if (more == null) {
                break missingId;
            }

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

            // The root cast assumes a LinearLayout; a different root type ends in
            // ClassCastException after all lookups succeed.
            return new ListItemWalletNoticeBinding((LinearLayout) rootView, more, registerTime,
                    title, titleLayout);
        }
        // Only a break gets here, so id names the missing view in the thrown message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

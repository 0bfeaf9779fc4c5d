/*
 * Binds a main-list card row whose root is a ShadowLayout and exposes the card, its count and info
 * containers, the current and total count texts, and the expired overlay. Inflation flows into
 * bind, which looks up six children by id in a set order. The cardShadow field is not looked up;
 * it is the root itself, so the same ShadowLayout appears both as the private root and as a public
 * field. A binding is built only when all six lookups succeed; otherwise a NullPointerException
 * names the first missing id.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

import pl.looksoft.shadowlib.ShadowLayout;

public final class ListMainItemCardDetailBinding implements ViewBinding {
    @NonNull
    private final ShadowLayout rootView;

    @NonNull
    public final RelativeLayout card;

    @NonNull
    public final RelativeLayout cardCountLayout;

    @NonNull
    public final FrameLayout cardInfoLayout;

    @NonNull
    public final ShadowLayout cardShadow;

    @NonNull
    public final TextView currentCount;

    @NonNull
    public final FrameLayout expired;

    @NonNull
    public final TextView totalCount;

    private ListMainItemCardDetailBinding(@NonNull ShadowLayout rootView,
            @NonNull RelativeLayout card, @NonNull RelativeLayout cardCountLayout,
            @NonNull FrameLayout cardInfoLayout, @NonNull ShadowLayout cardShadow,
            @NonNull TextView currentCount, @NonNull FrameLayout expired,
            @NonNull TextView totalCount) {
        this.rootView = rootView;
        this.card = card;
        this.cardCountLayout = cardCountLayout;
        this.cardInfoLayout = cardInfoLayout;
        this.cardShadow = cardShadow;
        this.currentCount = currentCount;
        this.expired = expired;
        this.totalCount = totalCount;
    }

    @Override
    @NonNull
    public ShadowLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListMainItemCardDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent to supply layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListMainItemCardDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used for layout params only; attachment happens in the following step, if
        // requested.
        View root = inflater.inflate(R.layout.list_main_item_card_detail, parent, false);
        // A null parent with attachToParent true makes addView throw a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListMainItemCardDetailBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up so a missing view can be named in the exception.
        int id;
        // id always holds the most recent lookup, so a break leaves it at the failed one for the
        // message after the block. With card, card_count_layout and card_info_layout all present
        // but current_count missing, the exception names current_count.
        missingId: {
            id = R.id.card;
            RelativeLayout card = rootView.findViewById(id);
            if (card == null) {
                break missingId;
            }

            id = R.id.card_count_layout;
            RelativeLayout cardCountLayout = rootView.findViewById(id);
            if (cardCountLayout == null) {
                break missingId;
            }

            id = R.id.card_info_layout;
            FrameLayout cardInfoLayout = rootView.findViewById(id);
            if (cardInfoLayout == null) {
                break missingId;
            }

            // The root doubles as cardShadow, so no id is checked for it. This cast runs before
            // current_count, expired and total_count are looked up, so a root that is not a
            // ShadowLayout fails here with ClassCastException before those three are checked.
            ShadowLayout cardShadow = (ShadowLayout) rootView;

            id = R.id.current_count;
            TextView currentCount = rootView.findViewById(id);
            if (currentCount == null) {
                break missingId;
            }

            id = R.id.expired;
            FrameLayout expired = rootView.findViewById(id);
            if (expired == null) {
                break missingId;
            }

            id = R.id.total_count;
            TextView totalCount = rootView.findViewById(id);
            if (totalCount == null) {
                break missingId;
            }

            // The root is cast to ShadowLayout again for the private root field, and the same
            // object goes in as cardShadow.
            return new ListMainItemCardDetailBinding((ShadowLayout) rootView, card, cardCountLayout,
                    cardInfoLayout, cardShadow, currentCount, expired, totalCount);
        }
        // Reached only via a break, with id set to the lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

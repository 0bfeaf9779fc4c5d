/*
 * Finds the close text, fingerprint image, two description texts and title of the dialog_alert_bio
 * layout once and keeps them in final public fields under a ConstraintLayout root. Callers either
 * inflate the layout or pass an existing tree to bind. Both inflate overloads hand the new root to
 * bind. bind looks up the IDs in a fixed order, and the constructor is reached only after all five
 * are found, so any holder it returns has every view set.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class DialogAlertBioBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView close;

    @NonNull
    public final ImageView fingerprint;

    @NonNull
    public final TextView fingerprintDesc1;

    @NonNull
    public final TextView fingerprintDesc2;

    @NonNull
    public final TextView title;

    private DialogAlertBioBinding(@NonNull ConstraintLayout rootView, @NonNull TextView close,
            @NonNull ImageView fingerprint, @NonNull TextView fingerprintDesc1,
            @NonNull TextView fingerprintDesc2, @NonNull TextView title) {
        this.rootView = rootView;
        this.close = close;
        this.fingerprint = fingerprint;
        this.fingerprintDesc1 = fingerprintDesc1;
        this.fingerprintDesc2 = fingerprintDesc2;
        this.title = title;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAlertBioBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing no parent means the root's layout params from the XML have no parent to be
        // resolved against, and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAlertBioBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the returned view the layout root rather than parent, so bind searches the
        // right tree. Attaching happens below only when attachToParent is true, and then parent
        // must not be null.
        View root = inflater.inflate(R.layout.dialog_alert_bio, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAlertBioBinding bind(@NonNull View rootView) {
        // id is set before each lookup so that the code after the labeled block can name the ID
        // that failed. Each break jumps there on the first miss. For example, if both
        // fingerprint_desc1 and title are absent, only fingerprint_desc1 is reported, because the
        // search stops there.
        int id;
        missingId: {
            id = R.id.close;
            TextView close = rootView.findViewById(id);
            if (close == null) {
                break missingId;
            }

            id = R.id.fingerprint;
            ImageView fingerprint = rootView.findViewById(id);
            if (fingerprint == null) {
                break missingId;
            }

            id = R.id.fingerprint_desc1;
            TextView fingerprintDesc1 = rootView.findViewById(id);
            if (fingerprintDesc1 == null) {
                break missingId;
            }

            id = R.id.fingerprint_desc2;
            TextView fingerprintDesc2 = rootView.findViewById(id);
            if (fingerprintDesc2 == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            // All five lookups succeeded. The cast throws ClassCastException if the root view is
            // not a ConstraintLayout.
            return new DialogAlertBioBinding((ConstraintLayout) rootView, close, fingerprint,
                    fingerprintDesc1, fingerprintDesc2, title);
        }
        // getResourceName turns the numeric ID into its full name in package:type/entry form,
        // which is appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Wraps a screen whose only named child is a WebView, giving it a typed field beside the
 * ConstraintLayout root. The inflate overloads lead into bind, which looks up that one view and
 * fails with a NullPointerException naming its id if it is absent.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class ActivityZalbeNixDeductionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final WebView webview;

    private ActivityZalbeNixDeductionBinding(@NonNull ConstraintLayout rootView, @NonNull WebView webview) {
        this.rootView = rootView;
        this.webview = webview;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityZalbeNixDeductionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityZalbeNixDeductionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_cash_bee_deduction, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityZalbeNixDeductionBinding bind(@NonNull View rootView) {
        // With a single required view there is no chain of lookups, so the failure is thrown here
        // directly instead of through a labeled block.
        int id = R.id.webview;
        WebView webview = rootView.findViewById(id);
        if (webview == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root must be a ConstraintLayout for this cast to succeed, and the webview must
        // already be known to be non-null.
        return new ActivityZalbeNixDeductionBinding((ConstraintLayout) rootView, webview);
    }
}

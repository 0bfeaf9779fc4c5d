/*
 * Gives typed access to a ConstraintLayout screen holding an embedded app bar and a WebView. The
 * inflate overloads create the tree and pass its root to bind. bind resolves both children and
 * returns the holder, or throws a NullPointerException naming the id it could not find.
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

public final class ActivityZalbeNixUsageWebBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutAppbarBinding toolbar;

  @NonNull
  public final WebView webView;

  private ActivityZalbeNixUsageWebBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutAppbarBinding toolbar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityZalbeNixUsageWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZalbeNixUsageWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource name differs in spelling from the class name. The ids toolbar and
    // web_view must both exist in it.
    View root = inflater.inflate(R.layout.activity_cash_bee_usage_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityZalbeNixUsageWebBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource id of that view.
    int id;
    missingId: {
      // Unlike the other bindings here, the toolbar is looked up first and bound at once, so
      // LayoutAppbarBinding.bind runs even when the web view turns out to be missing.
      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      LayoutAppbarBinding binding_toolbar = LayoutAppbarBinding.bind(toolbar);

      // The field is named webView while the id is web_view.
      id = R.id.web_view;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // The constructor takes the app bar binding before the WebView, matching the order of the
      // fields.
      return new ActivityZalbeNixUsageWebBinding((ConstraintLayout) rootView, binding_toolbar,
          webView);
    }
    // Reached only through a break, with id set to whichever of the two lookups failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

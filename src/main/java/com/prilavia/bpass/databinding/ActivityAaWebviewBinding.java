/*
 * Holds typed references to the views of the activity_aa_webview layout: a WebView, and the
 * toolbar wrapped in its own LayoutAppbarBinding, under a ConstraintLayout root. Callers either
 * use inflate, which inflates the layout and passes it to bind, or call bind on a root they
 * already have. Either way, bind resolves both IDs before it builds the binding.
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

public final class ActivityAaWebviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutAppbarBinding toolbar;

  @NonNull
  public final WebView webView;

  private ActivityAaWebviewBinding(@NonNull ConstraintLayout rootView,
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
  public static ActivityAaWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAaWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is requested, so the inflater returns
    // the layout's own root rather than the parent, and bind receives that root.
    View root = inflater.inflate(R.layout.activity_aa_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAaWebviewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      LayoutAppbarBinding binding_toolbar = LayoutAppbarBinding.bind(toolbar);

      id = R.id.webView;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // The cast requires the root element to be a ConstraintLayout; a root of any other type
      // fails here with ClassCastException even if both child views were found.
      return new ActivityAaWebviewBinding((ConstraintLayout) rootView, binding_toolbar, webView);
    }
    // id still holds the last ID assigned before the break, which is the view that could not be
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to a LinearLayout screen that holds only the included app bar and a WebView.
 * The inflate overloads build the tree and hand its root to bind. bind resolves both views and
 * returns an immutable holder, or throws with the missing ID's resource name.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class ActivityZalbeNixAgreementDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutAppbarBinding toolbar;

  /**
   * Comes from R.id.web_view; the underscore ID is exposed under the field name webView.
   */
  @NonNull
  public final WebView webView;

  private ActivityZalbeNixAgreementDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutAppbarBinding toolbar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityZalbeNixAgreementDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZalbeNixAgreementDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent only for layout params; addView then attaches it when asked, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_cash_bee_agreement_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityZalbeNixAgreementDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Unlike the other bindings, the toolbar is looked up and wrapped before the remaining view.
    // Its nested bind therefore runs before web_view is checked, and a missing toolbar is reported
    // even when the WebView is also absent.
    missingId: {
      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      LayoutAppbarBinding binding_toolbar = LayoutAppbarBinding.bind(toolbar);

      id = R.id.web_view;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the cast requires a LinearLayout root.
      return new ActivityZalbeNixAgreementDetailBinding((LinearLayout) rootView, binding_toolbar,
          webView);
    }
    // Resolves the ID left in id to its readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the activity_verify_pin_code layout: a LinearLayout root, a
 * FrameLayout with ID container, and a nested LayoutAppbarBinding for the toolbar. Both inflate
 * overloads end in bind, which needs both views and throws naming the first absent one, checking
 * container before toolbar.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class ActivityVerifyPinCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout container;

  /**
   * Stores the binding built from the view with ID toolbar, not the view itself.
   */
  @NonNull
  public final LayoutAppbarBinding toolbar;

  private ActivityVerifyPinCodeBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout container, @NonNull LayoutAppbarBinding toolbar) {
    this.rootView = rootView;
    this.container = container;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVerifyPinCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerifyPinCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to the next step so inflate returns the layout root that bind expects,
    // not the parent.
    View root = inflater.inflate(R.layout.activity_verify_pin_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerifyPinCodeBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = rootView.findViewById(R.id.container);
      if (container == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }
      LayoutAppbarBinding binding_toolbar = LayoutAppbarBinding.bind(toolbar);

      return new ActivityVerifyPinCodeBinding((LinearLayout) rootView, container,
          binding_toolbar);
    }
    // Only a break reaches here: id is R.id.container if the container lookup failed, and
    // R.id.toolbar otherwise.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

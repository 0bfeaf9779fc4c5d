package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

/**
 * Holds the views of activity_auth_finish. Only the toolbar include is bound, so it is the only
 * view that can be reported missing.
 */
public final class ActivityAuthFinishBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutAppbarBinding toolbar;

  private ActivityAuthFinishBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutAppbarBinding toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuthFinishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that bind() receives this layout's own root.
    View root = inflater.inflate(R.layout.activity_auth_finish, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthFinishBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // The include's root is wrapped in the appbar binding.
      LayoutAppbarBinding binding_toolbar = LayoutAppbarBinding.bind(toolbar);

      // This cast assumes the layout's root element is a LinearLayout.
      return new ActivityAuthFinishBinding((LinearLayout) rootView, binding_toolbar);
    }
    // id is always R.id.toolbar here, the only lookup in this binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_coov_more layout: two LinearLayouts and an included app bar. bind checks
 * more1, then more2, then toolbar, and throws a NullPointerException naming the first id it cannot
 * find. Instances are built only by bind, which both inflate overloads call after building the
 * view tree.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class ActivityCoovMoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout more1;

  @NonNull
  public final LinearLayout more2;

  @NonNull
  public final LayoutAppbarBinding toolbar;

  private ActivityCoovMoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout more1, @NonNull LinearLayout more2,
      @NonNull LayoutAppbarBinding toolbar) {
    this.rootView = rootView;
    this.more1 = more1;
    this.more2 = more2;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCoovMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCoovMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching means the returned view is always the layout's own root. The
    // explicit addView then attaches it, and that call needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_coov_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCoovMoreBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.more1;
      LinearLayout more1 = rootView.findViewById(id);
      if (more1 == null) {
        break missingId;
      }

      id = R.id.more2;
      LinearLayout more2 = rootView.findViewById(id);
      if (more2 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar view is handed to LayoutAppbarBinding.bind, and the field keeps the returned
      // binding rather than the view.
      LayoutAppbarBinding binding_toolbar = LayoutAppbarBinding.bind(toolbar);

      // The root is cast to ConstraintLayout, so a layout with another root type fails here with a
      // ClassCastException.
      return new ActivityCoovMoreBinding((ConstraintLayout) rootView, more1, more2,
          binding_toolbar);
    }
    // The message names the last id that was tried, so at most one missing view is reported per
    // call.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

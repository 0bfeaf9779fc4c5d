/*
 * Binds a department spinner row: a LinearLayout root holding one TextView, spinnerItem. Both
 * inflate overloads end in bind, which fails with the id's resource name if spinnerItem is absent
 * and otherwise wraps the two views.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class SpinnerItemDepartmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView spinnerItem;

  private SpinnerItemDepartmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView spinnerItem) {
    this.rootView = rootView;
    this.spinnerItem = spinnerItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerItemDepartmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the row is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerItemDepartmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes layout params here; attaching is done below.
    View root = inflater.inflate(R.layout.spinner_item_department, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerItemDepartmentBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // With a single lookup, a break here always means spinnerItem was not found, and the throw
    // after the block reports it.
    missingId: {
      id = R.id.spinnerItem;
      TextView spinnerItem = rootView.findViewById(id);
      if (spinnerItem == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails with ClassCastException.
      return new SpinnerItemDepartmentBinding((LinearLayout) rootView, spinnerItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the expanded image and the name text of a list_item_placeinfo_group row,
 * whose root is a ConstraintLayout. Both inflate methods end in bind, which checks the two ids in
 * order and builds the binding only when both are found.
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

public final class ListItemPlaceinfoGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView expanded;

  @NonNull
  public final TextView name;

  private ListItemPlaceinfoGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView expanded, @NonNull TextView name) {
    this.rootView = rootView;
    this.expanded = expanded;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root instance on every call.
    return rootView;
  }

  @NonNull
  public static ListItemPlaceinfoGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemPlaceinfoGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, supplies layout parameters only; the view is attached by addView
    // afterwards when requested.
    View root = inflater.inflate(R.layout.list_item_placeinfo_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemPlaceinfoGroupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Checked first, so if both views are missing the error names expanded.
      id = R.id.expanded;
      ImageView expanded = rootView.findViewById(id);
      if (expanded == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      return new ListItemPlaceinfoGroupBinding((ConstraintLayout) rootView, expanded, name);
    }
    // Reached only through break, with id holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

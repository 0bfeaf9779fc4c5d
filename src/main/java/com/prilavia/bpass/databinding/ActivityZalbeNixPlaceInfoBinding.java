/*
 * Binds a layout with an ExpandableListView and a toolbar to typed fields. inflate creates the
 * tree, and bind resolves both ids under its root, list first and toolbar second. The list is kept
 * as a view, while the toolbar is wrapped in its own LayoutAppbarBinding. If either id is missing,
 * bind throws a NullPointerException naming the first one not found.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class ActivityZalbeNixPlaceInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ExpandableListView list;

  @NonNull
  public final LayoutAppbarBinding toolbar;

  private ActivityZalbeNixPlaceInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ExpandableListView list, @NonNull LayoutAppbarBinding toolbar) {
    this.rootView = rootView;
    this.list = list;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityZalbeNixPlaceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZalbeNixPlaceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here without attaching gives the root the parent's layout parameters;
    // attachment, if asked for, happens through addView below.
    View root = inflater.inflate(R.layout.activity_cash_bee_place_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityZalbeNixPlaceInfoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.list;
      ExpandableListView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Typed as View because it is handed to LayoutAppbarBinding.bind instead of being stored;
      // when list is missing, this line is never reached.
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      LayoutAppbarBinding binding_toolbar = LayoutAppbarBinding.bind(toolbar);

      return new ActivityZalbeNixPlaceInfoBinding((ConstraintLayout) rootView, list,
          binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

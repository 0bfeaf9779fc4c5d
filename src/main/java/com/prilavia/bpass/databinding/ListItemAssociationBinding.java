/*
 * Binds a list row whose ConstraintLayout root holds a TextView named association. The root is
 * exposed twice, through getRoot and through the row field, so callers can treat the row itself as
 * a view. bind checks only the association lookup.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

/**
 * A view binding for the layout file `{@value com.prilavia.bpass.R.layout.list_item_association}`.
 */
public final class ListItemAssociationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView association;

  /**
   * Same object as rootView: bind assigns the root to it rather than looking it up by id.
   */
  @NonNull
  public final ConstraintLayout row;

  private ListItemAssociationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView association, @NonNull ConstraintLayout row) {
    this.rootView = rootView;
    this.association = association;
    this.row = row;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAssociationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the row root; the attach step below needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_association, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAssociationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.association;
      TextView association = rootView.findViewById(id);
      if (association == null) {
        break missingId;
      }

      // No findViewById here, so row cannot be missing; the cast fails instead if the root is not
      // a ConstraintLayout.
      ConstraintLayout row = (ConstraintLayout) rootView;

      return new ListItemAssociationBinding((ConstraintLayout) rootView, association, row);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

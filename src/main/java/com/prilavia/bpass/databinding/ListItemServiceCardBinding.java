/*
 * Binds the list_item_service_card layout, whose ConstraintLayout root holds five child views
 * looked up by id: a FrameLayout, an ImageButton, two TextViews and an ImageView. inflate produces
 * the tree and delegates to bind. bind either returns a binding with all five set or throws for
 * the first one missing, in the order card, favorite, name, new_item, status.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class ListItemServiceCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a FrameLayout, unlike the ImageView under the same id in ListItemServiceBinding.
   * findViewById is generic, so a mismatched type in the layout shows up as a ClassCastException
   * on assignment in bind.
   */
  @NonNull
  public final FrameLayout card;

  @NonNull
  public final ImageButton favorite;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView newItem;

  @NonNull
  public final TextView status;

  private ListItemServiceCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout card, @NonNull ImageButton favorite, @NonNull TextView name,
      @NonNull ImageView newItem, @NonNull TextView status) {
    this.rootView = rootView;
    this.card = card;
    this.favorite = favorite;
    this.name = name;
    this.newItem = newItem;
    this.status = status;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemServiceCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemServiceCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached; attachToParent only triggers the addView below, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.list_item_service_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemServiceCardBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.card;
      FrameLayout card = rootView.findViewById(id);
      if (card == null) {
        break missingId;
      }

      id = R.id.favorite;
      ImageButton favorite = rootView.findViewById(id);
      if (favorite == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.new_item;
      ImageView newItem = rootView.findViewById(id);
      if (newItem == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = rootView.findViewById(id);
      if (status == null) {
        break missingId;
      }

      // The cast to ConstraintLayout matches getRoot's return type; a layout with another root
      // class fails here.
      return new ListItemServiceCardBinding((ConstraintLayout) rootView, card, favorite, name,
          newItem, status);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

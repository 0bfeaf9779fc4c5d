/*
 * Holds the views of the list_item_service_detail layout, a RelativeLayout root with three
 * TextViews and three ImageViews. Callers get an instance through inflate, or by passing an
 * already inflated view to bind. Either way, bind checks six ids in turn and constructs the
 * binding only after all are found; otherwise it throws, naming the first absent one.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class ListItemServiceDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView card;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView history;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView newItem;

  @NonNull
  public final ImageView reorder;

  private ListItemServiceDetailBinding(@NonNull RelativeLayout rootView, @NonNull ImageView card,
      @NonNull TextView desc, @NonNull TextView history, @NonNull TextView name,
      @NonNull ImageView newItem, @NonNull ImageView reorder) {
    this.rootView = rootView;
    this.card = card;
    this.desc = desc;
    this.history = history;
    this.name = name;
    this.newItem = newItem;
    this.reorder = reorder;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemServiceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate with a null parent and no attach, so the root's own layout params from
    // the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemServiceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_service_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemServiceDetailBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Lookup order decides which id is reported: with both history and reorder absent, the break
    // happens at history, so only history is named.
    missingId: {
      id = R.id.card;
      ImageView card = rootView.findViewById(id);
      if (card == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = rootView.findViewById(id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.history;
      TextView history = rootView.findViewById(id);
      if (history == null) {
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

      id = R.id.reorder;
      ImageView reorder = rootView.findViewById(id);
      if (reorder == null) {
        break missingId;
      }

      // desc, history and name are all TextViews, and card, newItem and reorder are all
      // ImageViews. Argument order against the constructor is the only thing keeping each view on
      // its own field.
      return new ListItemServiceDetailBinding((RelativeLayout) rootView, card, desc, history, name,
          newItem, reorder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

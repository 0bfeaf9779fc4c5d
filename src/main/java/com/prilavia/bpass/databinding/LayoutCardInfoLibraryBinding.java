/*
 * Binds the library card layout: a ConstraintLayout root holding a barcode image and two text
 * views. inflate creates the tree without attaching it, optionally adds it to the parent, and
 * delegates to bind. bind finds the three views by id in order and returns the holder, or throws
 * naming the first one it cannot find.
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

public final class LayoutCardInfoLibraryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView barcode;

  @NonNull
  public final TextView cardNo;

  @NonNull
  public final TextView name;

  private LayoutCardInfoLibraryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView barcode, @NonNull TextView cardNo, @NonNull TextView name) {
    this.rootView = rootView;
    this.barcode = barcode;
    this.cardNo = cardNo;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCardInfoLibraryBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent, which also means the root is never attached and the
    // caller must add getRoot() somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCardInfoLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_card_info_library, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCardInfoLibraryBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookup order is barcode, card_no, name; findViewById searches the whole subtree, including
      // the root itself.
      id = R.id.barcode;
      ImageView barcode = rootView.findViewById(id);
      if (barcode == null) {
        break missingId;
      }

      id = R.id.card_no;
      TextView cardNo = rootView.findViewById(id);
      if (cardNo == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      return new LayoutCardInfoLibraryBinding((ConstraintLayout) rootView, barcode, cardNo, name);
    }
    // Example: if barcode and card_no resolve but name does not, id equals R.id.name here and the
    // exception names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

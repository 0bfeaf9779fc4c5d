/*
 * Holds the inflated card-info layout's root ConstraintLayout together with its text view and
 * image view. The inflate overloads build the view tree and hand its root to bind. bind resolves
 * each view by id and either returns the holder or throws, naming the first required view that is
 * absent.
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

public final class LayoutCardInfoHaeundaeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cardInfo;

  @NonNull
  public final ImageView type;

  private LayoutCardInfoHaeundaeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cardInfo, @NonNull ImageView type) {
    this.rootView = rootView;
    this.cardInfo = cardInfo;
    this.type = type;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCardInfoHaeundaeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not read into LayoutParams, so a container
    // that adds getRoot() later applies its own defaults.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCardInfoHaeundaeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_card_info_haeundae, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCardInfoHaeundaeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // card_info is checked before type, so when both views are missing only card_info appears in
      // the error.
      id = R.id.card_info;
      TextView cardInfo = rootView.findViewById(id);
      if (cardInfo == null) {
        break missingId;
      }

      id = R.id.type;
      ImageView type = rootView.findViewById(id);
      if (type == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a ConstraintLayout; a missing
      // id never reaches this point.
      return new LayoutCardInfoHaeundaeBinding((ConstraintLayout) rootView, cardInfo, type);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the inflated card-info layout, whose root is a ConstraintLayout, and holds typed
 * references to its two text views. Both inflate overloads inflate without attaching, add the root
 * to the parent only when asked, and then pass it to bind. bind looks up each required view by id
 * in a fixed order and either builds the holder or throws with the name of the first id it could
 * not find.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class LayoutCardInfoFamilyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bind assigns the found view straight to this type, so the layout must use an AppCompatTextView
   * or a subclass at card_info, not a plain TextView.
   */
  @NonNull
  public final AppCompatTextView cardInfo;

  @NonNull
  public final TextView dateInfo;

  private LayoutCardInfoFamilyBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView cardInfo, @NonNull TextView dateInfo) {
    this.rootView = rootView;
    this.cardInfo = cardInfo;
    this.dateInfo = dateInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCardInfoFamilyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCardInfoFamilyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With parent given and attachToRoot false, the inflater builds the root's LayoutParams from
    // the parent but returns the root itself rather than the parent, so bind always receives the
    // layout's own root.
    View root = inflater.inflate(R.layout.layout_card_info_family, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCardInfoFamilyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.card_info;
      AppCompatTextView cardInfo = rootView.findViewById(id);
      if (cardInfo == null) {
        break missingId;
      }

      id = R.id.date_info;
      TextView dateInfo = rootView.findViewById(id);
      if (dateInfo == null) {
        break missingId;
      }

      return new LayoutCardInfoFamilyBinding((ConstraintLayout) rootView, cardInfo, dateInfo);
    }
    // Example: if card_info is found and date_info is not, id still holds R.id.date_info here, so
    // the message ends with its name in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

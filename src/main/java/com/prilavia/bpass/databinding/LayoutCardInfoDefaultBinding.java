/*
 * Wraps the layout R.layout.layout_card_info_default, a ConstraintLayout root with one
 * AppCompatTextView. inflate builds it, bind finds the text view by id, and the private
 * constructor stores both; callers use the public field and getRoot. An absent card_info makes
 * bind throw NullPointerException naming it.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class LayoutCardInfoDefaultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView cardInfo;

  private LayoutCardInfoDefaultBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView cardInfo) {
    this.rootView = rootView;
    this.cardInfo = cardInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCardInfoDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCardInfoDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, gives the root its LayoutParams; attachToRoot stays false so bind
    // receives the ConstraintLayout itself.
    View root = inflater.inflate(R.layout.layout_card_info_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCardInfoDefaultBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.card_info;
      AppCompatTextView cardInfo = rootView.findViewById(id);
      if (cardInfo == null) {
        break missingId;
      }

      // Needs the layout root to be a ConstraintLayout and card_info an AppCompatTextView, else
      // ClassCastException.
      return new LayoutCardInfoDefaultBinding((ConstraintLayout) rootView, cardInfo);
    }
    // With a single lookup in the block, id here is always card_info.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

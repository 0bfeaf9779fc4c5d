/*
 * Binds the coov card container: a ConstraintLayout root with front and back FrameLayouts plus two
 * included sub-layouts, each wrapped in its own binding class. bind resolves the frames first,
 * then finds each included root by id and binds it with that layout's bind, so the nested holders
 * are ready when this holder is returned. A missing frame or included root produces the named-id
 * exception here, while the back binding's bind throws its own exception for views missing inside
 * it.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class LayoutCoovCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout coovCardBack;

  @NonNull
  public final FrameLayout coovCardFront;

  /**
   * Nested holders give typed access to the included layouts' views through this binding, for
   * example layoutCoovCardBack.flipButton.
   */
  @NonNull
  public final LayoutCoovCardBackBinding layoutCoovCardBack;

  @NonNull
  public final LayoutCoovCardFrontBinding layoutCoovCardFront;

  private LayoutCoovCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout coovCardBack, @NonNull FrameLayout coovCardFront,
      @NonNull LayoutCoovCardBackBinding layoutCoovCardBack,
      @NonNull LayoutCoovCardFrontBinding layoutCoovCardFront) {
    this.rootView = rootView;
    this.coovCardBack = coovCardBack;
    this.coovCardFront = coovCardFront;
    this.layoutCoovCardBack = layoutCoovCardBack;
    this.layoutCoovCardFront = layoutCoovCardFront;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCoovCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCoovCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root, which bind needs in order
    // to find the included layouts inside it.
    View root = inflater.inflate(R.layout.layout_coov_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCoovCardBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.coov_card_back;
      FrameLayout coovCardBack = rootView.findViewById(id);
      if (coovCardBack == null) {
        break missingId;
      }

      id = R.id.coov_card_front;
      FrameLayout coovCardFront = rootView.findViewById(id);
      if (coovCardFront == null) {
        break missingId;
      }

      id = R.id.layout_coov_card_back;
      // Looked up as a plain View because only the nested binding needs its concrete type, and it
      // checks that itself.
      View layoutCoovCardBack = rootView.findViewById(id);
      if (layoutCoovCardBack == null) {
        break missingId;
      }
      // Runs before the front is looked up, so a missing view inside the back layout throws from
      // the nested bind before the front is checked at all.
      LayoutCoovCardBackBinding binding_layoutCoovCardBack = LayoutCoovCardBackBinding.bind(layoutCoovCardBack);

      id = R.id.layout_coov_card_front;
      View layoutCoovCardFront = rootView.findViewById(id);
      if (layoutCoovCardFront == null) {
        break missingId;
      }
      // Binding happens only after the null check, so the nested bind never receives null.
      LayoutCoovCardFrontBinding binding_layoutCoovCardFront = LayoutCoovCardFrontBinding.bind(layoutCoovCardFront);

      // Both nested holders are fully built at this point, so the returned binding carries no
      // unresolved references.
      return new LayoutCoovCardBinding((ConstraintLayout) rootView, coovCardBack, coovCardFront,
          binding_layoutCoovCardBack, binding_layoutCoovCardFront);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

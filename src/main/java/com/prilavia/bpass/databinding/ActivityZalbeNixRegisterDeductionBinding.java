/*
 * Binds a layout with two buttons to typed fields. inflate builds the tree, and bind finds cancel
 * and then ok under the root, throwing a NullPointerException that names whichever is missing
 * first. No click handling is attached here; callers add it through the public fields.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class ActivityZalbeNixRegisterDeductionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final Button ok;

  private ActivityZalbeNixRegisterDeductionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cancel, @NonNull Button ok) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.ok = ok;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityZalbeNixRegisterDeductionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZalbeNixRegisterDeductionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent without attaching, so layout parameters come from the parent while
    // addView below does any attaching; a true attachToParent with a null parent throws there.
    View root = inflater.inflate(R.layout.activity_cash_bee_register_deduction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityZalbeNixRegisterDeductionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cancel;
      Button cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.ok;
      Button ok = rootView.findViewById(id);
      if (ok == null) {
        break missingId;
      }

      // Only reached when both buttons were found; if the root is not a ConstraintLayout, the cast
      // throws ClassCastException.
      return new ActivityZalbeNixRegisterDeductionBinding((ConstraintLayout) rootView, cancel, ok);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // If only ok is absent, cancel passes, id holds R.id.ok, and the message names the ok
    // resource.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

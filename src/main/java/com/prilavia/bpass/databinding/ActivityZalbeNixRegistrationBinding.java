/*
 * Binds a layout with an ImageButton, a Button and two LinearLayouts to typed fields. inflate
 * produces the tree, and bind resolves close, closeLayout, register and registerLayout in that
 * order, throwing NullPointerException for the first id it cannot find. The fields are fixed once
 * the private constructor stores them.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class ActivityZalbeNixRegistrationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * An ImageButton, not a Button like register; a view of another class under R.id.close makes the
   * lookup throw ClassCastException.
   */
  @NonNull
  public final ImageButton close;

  @NonNull
  public final LinearLayout closeLayout;

  @NonNull
  public final Button register;

  @NonNull
  public final LinearLayout registerLayout;

  private ActivityZalbeNixRegistrationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton close, @NonNull LinearLayout closeLayout, @NonNull Button register,
      @NonNull LinearLayout registerLayout) {
    this.rootView = rootView;
    this.close = close;
    this.closeLayout = closeLayout;
    this.register = register;
    this.registerLayout = registerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityZalbeNixRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZalbeNixRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded; the false keeps the inflater from attaching, so the addView
    // below is the only attach.
    View root = inflater.inflate(R.layout.activity_cash_bee_registration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityZalbeNixRegistrationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.close;
      ImageButton close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.closeLayout;
      LinearLayout closeLayout = rootView.findViewById(id);
      if (closeLayout == null) {
        break missingId;
      }

      id = R.id.register;
      Button register = rootView.findViewById(id);
      if (register == null) {
        break missingId;
      }

      id = R.id.registerLayout;
      LinearLayout registerLayout = rootView.findViewById(id);
      if (registerLayout == null) {
        break missingId;
      }

      return new ActivityZalbeNixRegistrationBinding((ConstraintLayout) rootView, close, closeLayout,
          register, registerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, with close and closeLayout present but register absent, id is R.id.register and
    // the exception message ends in id/register.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to a ConstraintLayout screen with a cancel button, a date text view and the
 * included app bar. The inflate overloads build the tree and pass its root to bind. bind resolves
 * each view by ID, wraps the toolbar in its own binding, and returns an immutable holder or throws
 * naming the first missing ID.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class ActivityZalbeNixCancelWithdrawBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancel;

  /**
   * Holds the TextView found under R.id.date, fixed when the binding is built.
   */
  @NonNull
  public final TextView date;

  @NonNull
  public final LayoutAppbarBinding toolbar;

  private ActivityZalbeNixCancelWithdrawBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cancel, @NonNull TextView date, @NonNull LayoutAppbarBinding toolbar) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.date = date;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityZalbeNixCancelWithdrawBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZalbeNixCancelWithdrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent without attaching, so the returned root is the layout's own
    // root; attachToParent true then calls addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_cash_bee_cancel_withdraw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityZalbeNixCancelWithdrawBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups go cancel, date, toolbar. If cancel is present but date is missing, the block exits
    // with id equal to R.id.date, and the toolbar is never searched.
    missingId: {
      id = R.id.cancel;
      Button cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      LayoutAppbarBinding binding_toolbar = LayoutAppbarBinding.bind(toolbar);

      // Reached only when all three views were found. The ConstraintLayout cast fails with
      // ClassCastException if the layout root is another type.
      return new ActivityZalbeNixCancelWithdrawBinding((ConstraintLayout) rootView, cancel, date,
          binding_toolbar);
    }
    // Maps the ID of the failed lookup to its package:type/entry name and throws
    // NullPointerException, so no partial binding is ever returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

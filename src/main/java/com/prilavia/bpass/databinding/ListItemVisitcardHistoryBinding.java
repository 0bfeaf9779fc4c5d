/*
 * Gives typed access to six TextViews in the list_item_visitcard_history layout, whose root is a
 * ConstraintLayout. bind finds them in the order expire, expireTv, register, registerTv, status,
 * statusTv, and builds the binding only if none is null.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class ListItemVisitcardHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each name pair (expire and expireTv, register and registerTv, status and statusTv) maps to two
   * distinct ids; this class does nothing to relate the two.
   */
  @NonNull
  public final TextView expire;

  @NonNull
  public final TextView expireTv;

  @NonNull
  public final TextView register;

  @NonNull
  public final TextView registerTv;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView statusTv;

  private ListItemVisitcardHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView expire, @NonNull TextView expireTv, @NonNull TextView register,
      @NonNull TextView registerTv, @NonNull TextView status, @NonNull TextView statusTv) {
    this.rootView = rootView;
    this.expire = expire;
    this.expireTv = expireTv;
    this.register = register;
    this.registerTv = registerTv;
    this.status = status;
    this.statusTv = statusTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemVisitcardHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach; the result is detached, and the caller adds getRoot
    // wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemVisitcardHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent is used for layout params only; attachment, if asked for, happens through
    // addView after inflation.
    View root = inflater.inflate(R.layout.list_item_visitcard_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemVisitcardHistoryBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Worked case: expire and expireTv exist but register does not. id was set to R.id.register
    // just before that lookup, so the break leaves it there and the thrown message names register.
    missingId: {
      id = R.id.expire;
      TextView expire = rootView.findViewById(id);
      if (expire == null) {
        break missingId;
      }

      id = R.id.expireTv;
      TextView expireTv = rootView.findViewById(id);
      if (expireTv == null) {
        break missingId;
      }

      id = R.id.register;
      TextView register = rootView.findViewById(id);
      if (register == null) {
        break missingId;
      }

      id = R.id.registerTv;
      TextView registerTv = rootView.findViewById(id);
      if (registerTv == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = rootView.findViewById(id);
      if (status == null) {
        break missingId;
      }

      id = R.id.statusTv;
      TextView statusTv = rootView.findViewById(id);
      if (statusTv == null) {
        break missingId;
      }

      // The cast must match getRoot's ConstraintLayout type; another root class throws
      // ClassCastException here.
      return new ListItemVisitcardHistoryBinding((ConstraintLayout) rootView, expire, expireTv,
          register, registerTv, status, statusTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

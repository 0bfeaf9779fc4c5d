/*
 * Binds the activity_select_service layout to typed references for its register and restore
 * buttons and its ConstraintLayout root. inflate creates the views and delegates to bind. bind
 * checks both IDs in turn and either builds an instance through the private constructor or throws,
 * naming the view that is absent.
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

public final class ActivitySelectServiceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button registerBtn;

  @NonNull
  public final Button restoreBtn;

  private ActivitySelectServiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button registerBtn, @NonNull Button restoreBtn) {
    this.rootView = rootView;
    this.registerBtn = registerBtn;
    this.restoreBtn = restoreBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater has nothing to build layout params from, so the root's
    // layout_ attributes from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_select_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectServiceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.registerBtn;
      Button registerBtn = rootView.findViewById(id);
      if (registerBtn == null) {
        break missingId;
      }

      id = R.id.restoreBtn;
      Button restoreBtn = rootView.findViewById(id);
      if (restoreBtn == null) {
        break missingId;
      }

      return new ActivitySelectServiceBinding((ConstraintLayout) rootView, registerBtn, restoreBtn);
    }
    // This point is reached only through a break, so id is whichever of registerBtn and restoreBtn
    // was not found first. Its resource name, in package:type/entry form, goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the password restore screen, rooted in a RelativeLayout, to typed references for a
 * password EditText, description and error texts, an ok button, a ProgressBar, a ConstraintLayout
 * named progresslayout, textView50 and the toolbar. inflate builds the tree from
 * R.layout.activity_restore_password and passes it to bind. bind finds all eight children in order
 * and throws a NullPointerException naming the first missing id instead of returning a partly
 * filled holder. The toolbar is held as a nested LayoutAppbarBinding.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class ActivityRestorePasswordBinding implements ViewBinding {
  /**
   * Private and returned by getRoot as a RelativeLayout, the same type bind casts the root to.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final Button ok;

  @NonNull
  public final EditText password;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Held apart from progressBar; bind looks each up by its own id without checking how they are
   * nested.
   */
  @NonNull
  public final ConstraintLayout progresslayout;

  @NonNull
  public final TextView textView50;

  @NonNull
  public final LayoutAppbarBinding toolbar;

  private ActivityRestorePasswordBinding(@NonNull RelativeLayout rootView, @NonNull TextView desc,
      @NonNull TextView errorMessage, @NonNull Button ok, @NonNull EditText password,
      @NonNull ProgressBar progressBar, @NonNull ConstraintLayout progresslayout,
      @NonNull TextView textView50, @NonNull LayoutAppbarBinding toolbar) {
    this.rootView = rootView;
    this.desc = desc;
    this.errorMessage = errorMessage;
    this.ok = ok;
    this.password = password;
    this.progressBar = progressBar;
    this.progresslayout = progresslayout;
    this.textView50 = textView50;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRestorePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRestorePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns this layout's root. Attaching to the parent is
    // done explicitly below and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_restore_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRestorePasswordBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run desc, errorMessage, ok, password, progressBar, progresslayout, textView50,
    // toolbar. The first null jumps past the return with id still set to that view's id.
    missingId: {
      id = R.id.desc;
      TextView desc = rootView.findViewById(id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.errorMessage;
      TextView errorMessage = rootView.findViewById(id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.ok;
      Button ok = rootView.findViewById(id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = rootView.findViewById(id);
      if (password == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progresslayout;
      ConstraintLayout progresslayout = rootView.findViewById(id);
      if (progresslayout == null) {
        break missingId;
      }

      id = R.id.textView50;
      TextView textView50 = rootView.findViewById(id);
      if (textView50 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      LayoutAppbarBinding binding_toolbar = LayoutAppbarBinding.bind(toolbar);

      // Throws ClassCastException if the root is not a RelativeLayout; otherwise every argument
      // has already been checked as non-null.
      return new ActivityRestorePasswordBinding((RelativeLayout) rootView, desc, errorMessage, ok,
          password, progressBar, progresslayout, textView50, binding_toolbar);
    }
    // For example, if only textView50 is absent, id holds R.id.textView50 and the message ends
    // with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

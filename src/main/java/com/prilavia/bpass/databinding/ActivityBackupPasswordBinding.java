/*
 * Gives typed access to the views of the activity_backup_password layout, so callers do not have
 * to look each view up by ID. Both inflate overloads build the view tree and pass its root to
 * bind. bind finds each required child, wraps the included toolbar in its own binding, and stores
 * everything once in final fields. Code that already holds an inflated tree can call bind
 * directly. If a required view is absent, no binding is created and an exception names that view's
 * ID.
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

public final class ActivityBackupPasswordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final Button next;

  @NonNull
  public final EditText password;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ConstraintLayout progresslayout;

  @NonNull
  public final TextView textView50;

  /**
   * Holds a binding of the included app bar layout, not the raw view found under R.id.toolbar.
   */
  @NonNull
  public final LayoutAppbarBinding toolbar;

  private ActivityBackupPasswordBinding(@NonNull RelativeLayout rootView, @NonNull TextView desc,
      @NonNull TextView errorMessage, @NonNull Button next, @NonNull EditText password,
      @NonNull ProgressBar progressBar, @NonNull ConstraintLayout progresslayout,
      @NonNull TextView textView50, @NonNull LayoutAppbarBinding toolbar) {
    this.rootView = rootView;
    this.desc = desc;
    this.errorMessage = errorMessage;
    this.next = next;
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
  public static ActivityBackupPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the tree is inflated on its own and the caller decides
    // where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBackupPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater create layout params that suit the
    // parent while adding nothing. The returned root is therefore the layout's own root, not the
    // parent. With attachToParent true the parent must be non-null, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_backup_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBackupPasswordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its ID in id before searching, so when a break leaves this labeled block,
    // id names the first view not found. Lookups run in field order: if desc, errorMessage and
    // next exist but password does not, id holds R.id.password at exit.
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

      id = R.id.next;
      Button next = rootView.findViewById(id);
      if (next == null) {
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
      // The toolbar is an included layout, so its root view is wrapped in its own binding before
      // the outer binding is built.
      LayoutAppbarBinding binding_toolbar = LayoutAppbarBinding.bind(toolbar);

      return new ActivityBackupPasswordBinding((RelativeLayout) rootView, desc, errorMessage, next,
          password, progressBar, progresslayout, textView50, binding_toolbar);
    }
    // Runs only after a break. getResourceName turns the numeric ID into its package:type/entry
    // name, giving a message such as "Missing required view with ID: <package>:id/password".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

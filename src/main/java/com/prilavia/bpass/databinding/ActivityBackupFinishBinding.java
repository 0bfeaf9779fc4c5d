/*
 * Binds the activity_backup_finish layout, holding a Button and the toolbar as a nested
 * LayoutAppbarBinding under a LinearLayout root. inflate creates the view tree and bind resolves
 * the two IDs, so a caller holding the binding can use either field without a null check.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class ActivityBackupFinishBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button ok;

  @NonNull
  public final LayoutAppbarBinding toolbar;

  private ActivityBackupFinishBinding(@NonNull LinearLayout rootView, @NonNull Button ok,
      @NonNull LayoutAppbarBinding toolbar) {
    this.rootView = rootView;
    this.ok = ok;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBackupFinishBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the view is left detached and its root layout_ attributes
    // get no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBackupFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_backup_finish, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this throws
      // NullPointerException before bind is reached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBackupFinishBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.ok;
      // The Button is checked first, so a layout lacking both views reports the button's ID rather
      // than the toolbar's.
      Button ok = rootView.findViewById(id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      LayoutAppbarBinding binding_toolbar = LayoutAppbarBinding.bind(toolbar);

      // The cast requires the root to be a LinearLayout, or it throws ClassCastException even
      // though both views were found.
      return new ActivityBackupFinishBinding((LinearLayout) rootView, ok, binding_toolbar);
    }
    // Reached only through a break; id is either the button's or the toolbar's ID, whichever
    // lookup returned null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

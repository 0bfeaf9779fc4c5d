/*
 * Gives typed access to the views of the activity_backup_select layout. The layout has a
 * LinearLayout root holding two RelativeLayout groups, each with its own pair of text views, plus
 * the included app bar. The inflate overloads build the tree and pass its root to bind. bind
 * resolves every view by ID, wraps the toolbar in its own binding, and either returns one
 * immutable holder or throws with the name of the missing ID.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class ActivityBackupSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout emailBackup;

  @NonNull
  public final TextView emailDesc;

  @NonNull
  public final TextView emailselect;

  @NonNull
  public final RelativeLayout mobileBackup;

  @NonNull
  public final TextView mobileDesc;

  @NonNull
  public final TextView mobileselect;

  @NonNull
  public final LayoutAppbarBinding toolbar;

  private ActivityBackupSelectBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout emailBackup, @NonNull TextView emailDesc,
      @NonNull TextView emailselect, @NonNull RelativeLayout mobileBackup,
      @NonNull TextView mobileDesc, @NonNull TextView mobileselect,
      @NonNull LayoutAppbarBinding toolbar) {
    this.rootView = rootView;
    this.emailBackup = emailBackup;
    this.emailDesc = emailDesc;
    this.emailselect = emailselect;
    this.mobileBackup = mobileBackup;
    this.mobileDesc = mobileDesc;
    this.mobileselect = mobileselect;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout that bind was given, typed concretely so callers need no cast.
    return rootView;
  }

  @NonNull
  public static ActivityBackupSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBackupSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params; attaching is done separately by addView when
    // attachToParent is true, and then the parent must not be null.
    View root = inflater.inflate(R.layout.activity_backup_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBackupSelectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Lookups run in the order email_backup, emailDesc, emailselect, mobile_backup, mobileDesc,
      // mobileselect, toolbar. When several views are missing, the exception names only the first
      // one in this order.
      id = R.id.email_backup;
      RelativeLayout emailBackup = rootView.findViewById(id);
      if (emailBackup == null) {
        break missingId;
      }

      id = R.id.emailDesc;
      TextView emailDesc = rootView.findViewById(id);
      if (emailDesc == null) {
        break missingId;
      }

      id = R.id.emailselect;
      TextView emailselect = rootView.findViewById(id);
      if (emailselect == null) {
        break missingId;
      }

      id = R.id.mobile_backup;
      RelativeLayout mobileBackup = rootView.findViewById(id);
      if (mobileBackup == null) {
        break missingId;
      }

      id = R.id.mobileDesc;
      TextView mobileDesc = rootView.findViewById(id);
      if (mobileDesc == null) {
        break missingId;
      }

      id = R.id.mobileselect;
      TextView mobileselect = rootView.findViewById(id);
      if (mobileselect == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // Wraps the included app bar root, so its child views are reached through this nested
      // binding rather than through fields of this class.
      LayoutAppbarBinding binding_toolbar = LayoutAppbarBinding.bind(toolbar);

      // The cast requires the layout's top element to be a LinearLayout; any other root type
      // throws ClassCastException here.
      return new ActivityBackupSelectBinding((LinearLayout) rootView, emailBackup, emailDesc,
          emailselect, mobileBackup, mobileDesc, mobileselect, binding_toolbar);
    }
    // Reached only when a lookup breaks out of the block. id still holds that lookup's ID, which
    // is resolved to a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

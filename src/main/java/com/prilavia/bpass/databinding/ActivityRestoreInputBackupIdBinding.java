/*
 * Binds the backup ID input screen to a holder with an EditText for the ID, two text views, an ok
 * button, and the toolbar wrapped in a LayoutAppbarBinding. inflate builds the tree from
 * R.layout.activity_restore_input_backup_id and passes it to bind. bind resolves the five children
 * in order and either returns a filled holder or throws a NullPointerException naming the first
 * missing id.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class ActivityRestoreInputBackupIdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Exposed as an EditText, so callers read and change the entered text directly through this
   * reference.
   */
  @NonNull
  public final EditText backupId;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final Button okBtn;

  @NonNull
  public final LayoutAppbarBinding toolbar;

  private ActivityRestoreInputBackupIdBinding(@NonNull LinearLayout rootView,
      @NonNull EditText backupId, @NonNull TextView desc, @NonNull TextView errorMessage,
      @NonNull Button okBtn, @NonNull LayoutAppbarBinding toolbar) {
    this.rootView = rootView;
    this.backupId = backupId;
    this.desc = desc;
    this.errorMessage = errorMessage;
    this.okBtn = okBtn;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRestoreInputBackupIdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRestoreInputBackupIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, and the parent only shapes
    // its layout parameters. Attaching is then done below with addView, which requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_restore_input_backup_id, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRestoreInputBackupIdBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The id backup_id is held in the field backupId.
      id = R.id.backup_id;
      EditText backupId = rootView.findViewById(id);
      if (backupId == null) {
        break missingId;
      }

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

      id = R.id.okBtn;
      Button okBtn = rootView.findViewById(id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      LayoutAppbarBinding binding_toolbar = LayoutAppbarBinding.bind(toolbar);

      // The root cast assumes a LinearLayout at the top of the layout.
      return new ActivityRestoreInputBackupIdBinding((LinearLayout) rootView, backupId, desc,
          errorMessage, okBtn, binding_toolbar);
    }
    // This is reached only by a break, so id names the view whose lookup returned null; for
    // example, R.id.errorMessage if desc was found but errorMessage was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

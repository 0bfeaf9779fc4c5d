/*
 * Binds a backup history list item: a LinearLayout root with two TextViews, backupId and
 * backupTime. bind looks them up in that order and either returns the finished binding or throws
 * naming the first missing id.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

/**
 * A view binding for the layout file `{@value com.prilavia.bpass.R.layout.list_item_backup_history}`.
 */
public final class ListItemBackupHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView backupId;

  @NonNull
  public final TextView backupTime;

  private ListItemBackupHistoryBinding(@NonNull LinearLayout rootView, @NonNull TextView backupId,
      @NonNull TextView backupTime) {
    this.rootView = rootView;
    this.backupId = backupId;
    this.backupTime = backupTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemBackupHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemBackupHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the LinearLayout root; attaching, when requested, is done
    // afterward and needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_backup_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemBackupHistoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.backup_id;
      TextView backupId = rootView.findViewById(id);
      if (backupId == null) {
        break missingId;
      }

      // The two ids use different naming styles, backup_id and backupTime, and each must match the
      // layout exactly or its lookup returns null.
      id = R.id.backupTime;
      TextView backupTime = rootView.findViewById(id);
      if (backupTime == null) {
        break missingId;
      }

      // The cast to LinearLayout matches getRoot; any other root class makes this throw
      // ClassCastException.
      return new ListItemBackupHistoryBinding((LinearLayout) rootView, backupId, backupTime);
    }
    // getResourceName gives the full name, so a missing backupTime yields a message with that id's
    // name instead of its integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

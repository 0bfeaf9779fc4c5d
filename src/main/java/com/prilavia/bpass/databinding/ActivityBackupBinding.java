/*
 * Binds the activity_backup layout under a LinearLayout root: a Button, a ListView, and the
 * toolbar as a nested LayoutAppbarBinding. Both inflate overloads end in bind, which looks up the
 * three IDs in turn. It returns the binding only if all three are found, and otherwise throws with
 * the name of the first absent one.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class ActivityBackupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button backup;

  @NonNull
  public final ListView list;

  @NonNull
  public final LayoutAppbarBinding toolbar;

  private ActivityBackupBinding(@NonNull LinearLayout rootView, @NonNull Button backup,
      @NonNull ListView list, @NonNull LayoutAppbarBinding toolbar) {
    this.rootView = rootView;
    this.backup = backup;
    this.list = list;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBackupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the inflated layout root, not the parent, is returned and
    // passed to bind; attaching, if requested, happens on the next line.
    View root = inflater.inflate(R.layout.activity_backup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBackupBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.backup;
      Button backup = rootView.findViewById(id);
      if (backup == null) {
        break missingId;
      }

      id = R.id.list;
      // If a view with this ID exists but is not a ListView, the assignment throws
      // ClassCastException rather than taking the null-check path.
      ListView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      LayoutAppbarBinding binding_toolbar = LayoutAppbarBinding.bind(toolbar);

      // The cast requires the root passed to bind to be a LinearLayout; any other root type fails
      // here even when all three views are present.
      return new ActivityBackupBinding((LinearLayout) rootView, backup, list, binding_toolbar);
    }
    // id holds the ID of the lookup that returned null, because each step assigns it before
    // searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the push list screen layout: bind finds a ListView, the toolbar and an unread TextView by
 * id and stores them, wrapping the toolbar in a LayoutAppbarBinding. inflate creates the view tree
 * from R.layout.activity_pushlist before binding it. A missing id ends in a NullPointerException
 * rather than a partly filled holder.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class ActivityPushlistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView list;

  @NonNull
  public final LayoutAppbarBinding toolbar;

  @NonNull
  public final TextView unread;

  private ActivityPushlistBinding(@NonNull LinearLayout rootView, @NonNull ListView list,
      @NonNull LayoutAppbarBinding toolbar, @NonNull TextView unread) {
    this.rootView = rootView;
    this.list = list;
    this.toolbar = toolbar;
    this.unread = unread;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPushlistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPushlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_pushlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPushlistBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run list, toolbar, unread. If list and unread are both absent, only list is named in
    // the error.
    missingId: {
      id = R.id.list;
      ListView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is wrapped before unread is looked up, so if unread is missing this nested
      // binding is built and then dropped when the exception is thrown.
      LayoutAppbarBinding binding_toolbar = LayoutAppbarBinding.bind(toolbar);

      id = R.id.unread;
      TextView unread = rootView.findViewById(id);
      if (unread == null) {
        break missingId;
      }

      // The argument order here differs from the lookup order: the toolbar binding comes before
      // unread, matching the constructor.
      return new ActivityPushlistBinding((LinearLayout) rootView, list, binding_toolbar, unread);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the two required views of the activity_cityhall_visitor_history layout: a
 * list and an included app bar. Inflation always goes through bind. bind checks historyList first
 * and then toolbar, and throws a NullPointerException naming whichever id it fails to find first.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class ActivityCityhallVisitorHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView historyList;

  @NonNull
  public final LayoutAppbarBinding toolbar;

  private ActivityCityhallVisitorHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull ListView historyList, @NonNull LayoutAppbarBinding toolbar) {
    this.rootView = rootView;
    this.historyList = historyList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCityhallVisitorHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCityhallVisitorHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attach set to false and added afterwards. Because of this, the
    // returned root is always the inflated layout itself and never the parent, so bind receives
    // the view it expects.
    View root = inflater.inflate(R.layout.activity_cityhall_visitor_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCityhallVisitorHistoryBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.historyList;
      ListView historyList = rootView.findViewById(id);
      if (historyList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar id is found as a plain View and passed to LayoutAppbarBinding.bind. The field
      // stores the object that call returns.
      LayoutAppbarBinding binding_toolbar = LayoutAppbarBinding.bind(toolbar);

      // The root is cast to LinearLayout, so a layout whose root is of another type ends in a
      // ClassCastException here.
      return new ActivityCityhallVisitorHistoryBinding((LinearLayout) rootView, historyList,
          binding_toolbar);
    }
    // The message carries the resource name of the id reached last, which is historyList or
    // toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

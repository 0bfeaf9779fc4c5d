/*
 * Holds typed references to the views of the activity_cityhall_visit_card_history layout, so
 * callers can reach them without their own lookups. Either inflate overload builds the view tree
 * and hands its root to bind. bind finds each required view by id in a fixed order and stops with
 * a NullPointerException naming the first one that is absent. Every field is final and is set once
 * in the private constructor, which only bind calls.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class ActivityCityhallVisitCardHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView dropdown;

  @NonNull
  public final RelativeLayout filterLayout;

  @NonNull
  public final ListView historyList;

  /**
   * The lookup in bind uses the constant R.id.ragnge exactly as written, so renaming this field
   * leaves the lookup unchanged, while renaming the id in the layout breaks it.
   */
  @NonNull
  public final TextView ragnge;

  @NonNull
  public final TextView sort;

  @NonNull
  public final TextView status;

  /**
   * Stores the object returned by LayoutAppbarBinding.bind for the view found under R.id.toolbar,
   * not that view itself.
   */
  @NonNull
  public final LayoutAppbarBinding toolbar;

  private ActivityCityhallVisitCardHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView dropdown, @NonNull RelativeLayout filterLayout,
      @NonNull ListView historyList, @NonNull TextView ragnge, @NonNull TextView sort,
      @NonNull TextView status, @NonNull LayoutAppbarBinding toolbar) {
    this.rootView = rootView;
    this.dropdown = dropdown;
    this.filterLayout = filterLayout;
    this.historyList = historyList;
    this.ragnge = ragnge;
    this.sort = sort;
    this.status = status;
    this.toolbar = toolbar;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers get the concrete root without
   * a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCityhallVisitCardHistoryBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent the inflater has nothing to build the root's layout parameters from, so
    // the root's own layout_ attributes take effect only once it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCityhallVisitCardHistoryBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout parameters. Attaching
    // is left to the explicit addView below, which needs a non-null parent whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.activity_cityhall_visit_card_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCityhallVisitCardHistoryBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // with its id, which is reported in the exception below.
    int id;
    // The order of the lookups decides which id gets reported. If both historyList and status are
    // missing, control breaks out at historyList, and the message names only that id.
    missingId: {
      id = R.id.dropdown;
      ImageView dropdown = rootView.findViewById(id);
      if (dropdown == null) {
        break missingId;
      }

      id = R.id.filterLayout;
      RelativeLayout filterLayout = rootView.findViewById(id);
      if (filterLayout == null) {
        break missingId;
      }

      id = R.id.historyList;
      ListView historyList = rootView.findViewById(id);
      if (historyList == null) {
        break missingId;
      }

      id = R.id.ragnge;
      TextView ragnge = rootView.findViewById(id);
      if (ragnge == null) {
        break missingId;
      }

      id = R.id.sort;
      TextView sort = rootView.findViewById(id);
      if (sort == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = rootView.findViewById(id);
      if (status == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      LayoutAppbarBinding binding_toolbar = LayoutAppbarBinding.bind(toolbar);

      // The cast assumes the layout's root is a LinearLayout. Any other root type fails here with
      // a ClassCastException, not through the missing-view path.
      return new ActivityCityhallVisitCardHistoryBinding((LinearLayout) rootView, dropdown,
          filterLayout, historyList, ragnge, sort, status, binding_toolbar);
    }
    // getResourceName turns the numeric id into its full name, of the form package:id/entry, so
    // the exception message shows a readable id instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

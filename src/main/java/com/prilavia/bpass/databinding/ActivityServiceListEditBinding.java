/*
 * Holds the views of the activity_service_list_edit layout under a RelativeLayout root: a
 * RecyclerView list, a bottom LinearLayout, cancel and ok buttons, and the included toolbar.
 * inflate produces the view tree and passes its root to bind. bind looks up the five IDs in order
 * and constructs the binding only when all are present; otherwise it throws with the missing ID's
 * resource name. The fields are final, so one instance stays tied to one inflated tree.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class ActivityServiceListEditBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottom;

  @NonNull
  public final Button cancel;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final Button ok;

  @NonNull
  public final LayoutAppbarBinding toolbar;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument for null.
   */
  private ActivityServiceListEditBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottom, @NonNull Button cancel, @NonNull RecyclerView list,
      @NonNull Button ok, @NonNull LayoutAppbarBinding toolbar) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.cancel = cancel;
    this.list = list;
    this.ok = ok;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityServiceListEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServiceListEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_service_list_edit, parent, false);
    // When attachToParent is true, parent must be non-null, or this addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityServiceListEditBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.bottom;
      LinearLayout bottom = rootView.findViewById(id);
      if (bottom == null) {
        break missingId;
      }

      // The lookup order is bottom, cancel, list, ok, toolbar. If cancel and ok are both absent,
      // the message names cancel.
      id = R.id.cancel;
      Button cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.ok;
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

      // The cast requires the layout's top element to be a RelativeLayout. A tree with another
      // root type passes every lookup and then fails here with ClassCastException.
      return new ActivityServiceListEditBinding((RelativeLayout) rootView, bottom, cancel, list, ok,
          binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

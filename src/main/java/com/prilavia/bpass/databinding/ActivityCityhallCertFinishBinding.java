/*
 * Gives typed access to a LinearLayout screen holding a TextView and an embedded app bar, whose
 * own views are wrapped by a nested LayoutAppbarBinding. The inflate overloads build the tree and
 * hand it to bind. bind looks up each view in a fixed order, stops at the first one missing and
 * throws, so a returned binding always has every field set.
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

public final class ActivityCityhallCertFinishBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView desc1;

  @NonNull
  public final LayoutAppbarBinding toolbar;

  private ActivityCityhallCertFinishBinding(@NonNull LinearLayout rootView,
      @NonNull TextView desc1, @NonNull LayoutAppbarBinding toolbar) {
    this.rootView = rootView;
    this.desc1 = desc1;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCityhallCertFinishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCityhallCertFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_cityhall_cert_finish_, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCityhallCertFinishBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource id of that view.
    int id;
    // A break leaves this block, skips the constructor and reaches the throw below with whichever
    // id was assigned last. For example, if desc1 is found but toolbar is not, the message names
    // the toolbar id.
    missingId: {
      id = R.id.desc1;
      TextView desc1 = rootView.findViewById(id);
      if (desc1 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is found as a plain View and then wrapped by LayoutAppbarBinding.bind, so the
      // app bar's children are reached through the nested binding and not through fields of this
      // class.
      LayoutAppbarBinding binding_toolbar = LayoutAppbarBinding.bind(toolbar);

      return new ActivityCityhallCertFinishBinding((LinearLayout) rootView, desc1,
          binding_toolbar);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message shows a
    // readable id name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

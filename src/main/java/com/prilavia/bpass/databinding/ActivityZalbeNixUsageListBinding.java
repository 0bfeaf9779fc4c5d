/*
 * Gives typed access to a ConstraintLayout screen with seven TextViews, one of them standing alone
 * and six in a numbered series, plus an embedded app bar. The inflate overloads build the tree and
 * pass its root to bind. bind looks up each child in declaration order, wraps the app bar in
 * LayoutAppbarBinding, and either returns a fully populated binding or throws at the first missing
 * id.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class ActivityZalbeNixUsageListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView desc;

  /**
   * menu1 through menu6 share the type TextView and differ only by id, so code that treats them
   * alike can iterate over the six fields in order.
   */
  @NonNull
  public final TextView menu1;

  @NonNull
  public final TextView menu2;

  @NonNull
  public final TextView menu3;

  @NonNull
  public final TextView menu4;

  @NonNull
  public final TextView menu5;

  @NonNull
  public final TextView menu6;

  @NonNull
  public final LayoutAppbarBinding toolbar;

  /**
   * Seven TextView parameters sit next to each other, so a call that swaps two still compiles.
   * bind passes them in the same order they are declared.
   */
  private ActivityZalbeNixUsageListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView desc, @NonNull TextView menu1, @NonNull TextView menu2,
      @NonNull TextView menu3, @NonNull TextView menu4, @NonNull TextView menu5,
      @NonNull TextView menu6, @NonNull LayoutAppbarBinding toolbar) {
    this.rootView = rootView;
    this.desc = desc;
    this.menu1 = menu1;
    this.menu2 = menu2;
    this.menu3 = menu3;
    this.menu4 = menu4;
    this.menu5 = menu5;
    this.menu6 = menu6;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityZalbeNixUsageListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZalbeNixUsageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource name is spelled differently from the class name, so the resource must be
    // found by this constant, not by the class name.
    View root = inflater.inflate(R.layout.activity_cash_bee_usage_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityZalbeNixUsageListBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource id of that view.
    int id;
    // Each lookup assigns id before searching, so a break carries that id to the throw below. For
    // example, if menu1 through menu3 exist but menu4 does not, the message names menu4's id.
    missingId: {
      id = R.id.desc;
      TextView desc = rootView.findViewById(id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.menu1;
      TextView menu1 = rootView.findViewById(id);
      if (menu1 == null) {
        break missingId;
      }

      id = R.id.menu2;
      TextView menu2 = rootView.findViewById(id);
      if (menu2 == null) {
        break missingId;
      }

      id = R.id.menu3;
      TextView menu3 = rootView.findViewById(id);
      if (menu3 == null) {
        break missingId;
      }

      id = R.id.menu4;
      TextView menu4 = rootView.findViewById(id);
      if (menu4 == null) {
        break missingId;
      }

      id = R.id.menu5;
      TextView menu5 = rootView.findViewById(id);
      if (menu5 == null) {
        break missingId;
      }

      id = R.id.menu6;
      TextView menu6 = rootView.findViewById(id);
      if (menu6 == null) {
        break missingId;
      }

      // The toolbar is looked up after the six menu views, so its nested binding is created only
      // when all of them are present.
      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      LayoutAppbarBinding binding_toolbar = LayoutAppbarBinding.bind(toolbar);

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ActivityZalbeNixUsageListBinding((ConstraintLayout) rootView, desc, menu1, menu2,
          menu3, menu4, menu5, menu6, binding_toolbar);
    }
    // getResourceName gives the full package:type/name string of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

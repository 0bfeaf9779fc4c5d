/*
 * Gives typed access to a ConstraintLayout screen with two RecyclerViews, a NestedScrollView, a
 * Button, two TextViews, two ImageViews and an embedded app bar. The inflate overloads create the
 * view tree and pass its root to bind. bind finds the nine children in a fixed order, wraps the
 * app bar in LayoutAppbarBinding, and either returns a fully populated binding or throws naming
 * the first id it could not find.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class ActivityZalbeNixSettingHceDefaultAppBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView dot1;

  @NonNull
  public final ImageView dot2;

  @NonNull
  public final TextView list1;

  @NonNull
  public final TextView list2;

  /**
   * The two RecyclerView fields are separate lists in the same layout, and each needs its own
   * adapter and layout manager set by the caller.
   */
  @NonNull
  public final RecyclerView mandatoryApps;

  @NonNull
  public final RecyclerView optionApps;

  /**
   * The field is an androidx NestedScrollView, so the view carrying R.id.scrollView in this layout
   * must be that type. Another binding in this package uses the same id for a framework
   * ScrollView.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final Button setup;

  @NonNull
  public final LayoutAppbarBinding toolbar;

  private ActivityZalbeNixSettingHceDefaultAppBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView dot1, @NonNull ImageView dot2, @NonNull TextView list1,
      @NonNull TextView list2, @NonNull RecyclerView mandatoryApps,
      @NonNull RecyclerView optionApps, @NonNull NestedScrollView scrollView,
      @NonNull Button setup, @NonNull LayoutAppbarBinding toolbar) {
    this.rootView = rootView;
    this.dot1 = dot1;
    this.dot2 = dot2;
    this.list1 = list1;
    this.list2 = list2;
    this.mandatoryApps = mandatoryApps;
    this.optionApps = optionApps;
    this.scrollView = scrollView;
    this.setup = setup;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityZalbeNixSettingHceDefaultAppBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZalbeNixSettingHceDefaultAppBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The class name and the layout resource it inflates are spelled differently, so a search for
    // one name will not find the other. The ids looked up in bind must exist in this resource.
    View root = inflater.inflate(R.layout.activity_cash_bee_setting_hce_default_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityZalbeNixSettingHceDefaultAppBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource id of that view.
    int id;
    // The lookups run in the order the fields are declared. When several views are missing, only
    // the first one in this order is reported.
    missingId: {
      id = R.id.dot1;
      ImageView dot1 = rootView.findViewById(id);
      if (dot1 == null) {
        break missingId;
      }

      id = R.id.dot2;
      ImageView dot2 = rootView.findViewById(id);
      if (dot2 == null) {
        break missingId;
      }

      id = R.id.list1;
      TextView list1 = rootView.findViewById(id);
      if (list1 == null) {
        break missingId;
      }

      id = R.id.list2;
      TextView list2 = rootView.findViewById(id);
      if (list2 == null) {
        break missingId;
      }

      // The id mandatory_apps maps to the field mandatoryApps, and option_apps to optionApps
      // further down.
      id = R.id.mandatory_apps;
      RecyclerView mandatoryApps = rootView.findViewById(id);
      if (mandatoryApps == null) {
        break missingId;
      }

      id = R.id.option_apps;
      RecyclerView optionApps = rootView.findViewById(id);
      if (optionApps == null) {
        break missingId;
      }

      // A view whose type differs from NestedScrollView under this id makes the assignment throw
      // ClassCastException instead of reaching the null check.
      id = R.id.scrollView;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.setup;
      Button setup = rootView.findViewById(id);
      if (setup == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar comes last, so its nested binding is built only after every other view here is
      // confirmed present.
      LayoutAppbarBinding binding_toolbar = LayoutAppbarBinding.bind(toolbar);

      // The cast requires the layout root to be a ConstraintLayout, and the arguments must match
      // the constructor's parameter order.
      return new ActivityZalbeNixSettingHceDefaultAppBinding((ConstraintLayout) rootView, dot1, dot2,
          list1, list2, mandatoryApps, optionApps, scrollView, setup, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

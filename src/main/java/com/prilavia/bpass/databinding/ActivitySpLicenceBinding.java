/*
 * Holds typed references to the views of the activity_sp_licence layout, so callers do not repeat
 * lookups. A caller either inflates the layout through one of the two inflate overloads or passes
 * an already inflated tree to bind. Both paths end in bind, which looks up every required view,
 * turns the toolbar view into a LayoutAppbarBinding and calls the private constructor. If any
 * required view is absent, bind throws instead of returning a partial object, so every public
 * field of a returned instance is non-null.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class ActivitySpLicenceBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as RelativeLayout rather
   * than plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout agreeDesc1Layout;

  @NonNull
  public final AppCompatCheckBox checkAgree1;

  @NonNull
  public final AppCompatCheckBox checkAgreeAll;

  @NonNull
  public final TextView checkDesc1;

  @NonNull
  public final Button confirmBtn;

  @NonNull
  public final TextView desc;

  /**
   * Holds the nested binding built from the view with ID toolbar, not that view itself.
   */
  @NonNull
  public final LayoutAppbarBinding toolbar;

  private ActivitySpLicenceBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout agreeDesc1Layout, @NonNull AppCompatCheckBox checkAgree1,
      @NonNull AppCompatCheckBox checkAgreeAll, @NonNull TextView checkDesc1,
      @NonNull Button confirmBtn, @NonNull TextView desc, @NonNull LayoutAppbarBinding toolbar) {
    this.rootView = rootView;
    this.agreeDesc1Layout = agreeDesc1Layout;
    this.checkAgree1 = checkAgree1;
    this.checkAgreeAll = checkAgreeAll;
    this.checkDesc1 = checkDesc1;
    this.confirmBtn = confirmBtn;
    this.desc = desc;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySpLicenceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySpLicenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attachToParent is true: the parent still supplies layout parameters,
    // and attaching happens below so that inflate returns the layout's own root, which bind needs,
    // rather than the parent.
    View root = inflater.inflate(R.layout.activity_sp_licence, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySpLicenceBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      id = R.id.agreeDesc1Layout;
      RelativeLayout agreeDesc1Layout = rootView.findViewById(R.id.agreeDesc1Layout);
      if (agreeDesc1Layout == null) {
        break missingId;
      }

      id = R.id.checkAgree1;
      AppCompatCheckBox checkAgree1 = rootView.findViewById(R.id.checkAgree1);
      if (checkAgree1 == null) {
        break missingId;
      }

      id = R.id.checkAgreeAll;
      AppCompatCheckBox checkAgreeAll = rootView.findViewById(R.id.checkAgreeAll);
      if (checkAgreeAll == null) {
        break missingId;
      }

      id = R.id.checkDesc1;
      TextView checkDesc1 = rootView.findViewById(R.id.checkDesc1);
      if (checkDesc1 == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      Button confirmBtn = rootView.findViewById(R.id.confirmBtn);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = rootView.findViewById(R.id.desc);
      if (desc == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View because it only has to be non-null here; the typed access comes
      // from the binding built on the next line.
      View toolbar = rootView.findViewById(R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }
      LayoutAppbarBinding binding_toolbar = LayoutAppbarBinding.bind(toolbar);

      // The cast assumes the layout's top element is a RelativeLayout; calling bind on a root of
      // another type throws ClassCastException here, after every lookup has succeeded.
      return new ActivitySpLicenceBinding((RelativeLayout) rootView, agreeDesc1Layout, checkAgree1,
          checkAgreeAll, checkDesc1, confirmBtn, desc, binding_toolbar);
    }
    // Reached only through a break, so id still holds the ID of the first view that was not found;
    // if checkDesc1 is missing, for example, the message names checkDesc1 and no later view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

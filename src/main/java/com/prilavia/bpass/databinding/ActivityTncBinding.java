/*
 * Holds typed references to thirteen views of the activity_tnc layout, whose root is a
 * RelativeLayout, with the toolbar view wrapped in a nested LayoutAppbarBinding. Both inflate
 * overloads end in bind, which looks up the views in field order and builds the toolbar binding.
 * It calls the private constructor only when every view was found and otherwise throws naming the
 * first missing ID, so a returned instance never has a null field.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class ActivityTncBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as a LinearLayout, unlike the RelativeLayout containers beside it. If the layout
   * element's type changes, the lookup in bind fails with ClassCastException when findViewById's
   * result is assigned to this declared type.
   */
  @NonNull
  public final LinearLayout agreeAllLayout;

  @NonNull
  public final RelativeLayout agreeDesc1Layout;

  @NonNull
  public final RelativeLayout agreeDesc2Layout;

  @NonNull
  public final AppCompatCheckBox checkAgree1;

  @NonNull
  public final AppCompatCheckBox checkAgree2;

  @NonNull
  public final AppCompatCheckBox checkAgreeAll;

  @NonNull
  public final TextView checkDesc1;

  @NonNull
  public final TextView checkDesc2;

  @NonNull
  public final Button confirmBtn;

  @NonNull
  public final TextView desc;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout progresslayout;

  /**
   * Holds the binding built from the view with ID toolbar, not that view itself.
   */
  @NonNull
  public final LayoutAppbarBinding toolbar;

  private ActivityTncBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout agreeAllLayout, @NonNull RelativeLayout agreeDesc1Layout,
      @NonNull RelativeLayout agreeDesc2Layout, @NonNull AppCompatCheckBox checkAgree1,
      @NonNull AppCompatCheckBox checkAgree2, @NonNull AppCompatCheckBox checkAgreeAll,
      @NonNull TextView checkDesc1, @NonNull TextView checkDesc2, @NonNull Button confirmBtn,
      @NonNull TextView desc, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout progresslayout, @NonNull LayoutAppbarBinding toolbar) {
    this.rootView = rootView;
    this.agreeAllLayout = agreeAllLayout;
    this.agreeDesc1Layout = agreeDesc1Layout;
    this.agreeDesc2Layout = agreeDesc2Layout;
    this.checkAgree1 = checkAgree1;
    this.checkAgree2 = checkAgree2;
    this.checkAgreeAll = checkAgreeAll;
    this.checkDesc1 = checkDesc1;
    this.checkDesc2 = checkDesc2;
    this.confirmBtn = confirmBtn;
    this.desc = desc;
    this.progressBar = progressBar;
    this.progresslayout = progresslayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTncBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout parameters and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attachToParent is true, so the parent only supplies layout
    // parameters; attaching happens next, and inflate still returns the layout root that bind
    // expects.
    View root = inflater.inflate(R.layout.activity_tnc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTncBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      id = R.id.agreeAllLayout;
      LinearLayout agreeAllLayout = rootView.findViewById(R.id.agreeAllLayout);
      if (agreeAllLayout == null) {
        break missingId;
      }

      id = R.id.agreeDesc1Layout;
      RelativeLayout agreeDesc1Layout = rootView.findViewById(R.id.agreeDesc1Layout);
      if (agreeDesc1Layout == null) {
        break missingId;
      }

      id = R.id.agreeDesc2Layout;
      RelativeLayout agreeDesc2Layout = rootView.findViewById(R.id.agreeDesc2Layout);
      if (agreeDesc2Layout == null) {
        break missingId;
      }

      id = R.id.checkAgree1;
      AppCompatCheckBox checkAgree1 = rootView.findViewById(R.id.checkAgree1);
      if (checkAgree1 == null) {
        break missingId;
      }

      id = R.id.checkAgree2;
      AppCompatCheckBox checkAgree2 = rootView.findViewById(R.id.checkAgree2);
      if (checkAgree2 == null) {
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

      id = R.id.checkDesc2;
      TextView checkDesc2 = rootView.findViewById(R.id.checkDesc2);
      if (checkDesc2 == null) {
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

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(R.id.progressBar);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progresslayout;
      RelativeLayout progresslayout = rootView.findViewById(R.id.progresslayout);
      if (progresslayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Found as a plain View, since it only needs to be non-null before LayoutAppbarBinding.bind
      // turns it into the nested binding stored in the toolbar field.
      View toolbar = rootView.findViewById(R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }
      LayoutAppbarBinding binding_toolbar = LayoutAppbarBinding.bind(toolbar);

      // The cast requires a RelativeLayout root; any other root type throws ClassCastException
      // here, after all thirteen lookups have passed.
      return new ActivityTncBinding((RelativeLayout) rootView, agreeAllLayout, agreeDesc1Layout,
          agreeDesc2Layout, checkAgree1, checkAgree2, checkAgreeAll, checkDesc1, checkDesc2,
          confirmBtn, desc, progressBar, progresslayout, binding_toolbar);
    }
    // Reached only through a break, with id set to the failed lookup. If agreeDesc2Layout and
    // progressBar are both missing, agreeDesc2Layout is named, because it is checked earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

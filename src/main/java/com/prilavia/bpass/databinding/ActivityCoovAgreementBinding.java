/*
 * Maps the activity_coov_agreement layout to typed fields: three check boxes, four text views, a
 * confirm button, a progress bar with its own container, and the included app bar. bind looks up
 * all fourteen required views in a fixed order and throws a NullPointerException naming the first
 * absent id, so a layout that matches only in part never yields a binding. Instances come only
 * from bind, which both inflate overloads call after building the view tree, and every field is
 * final.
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

public final class ActivityCoovAgreementBinding implements ViewBinding {
  /**
   * The root of the inflated tree. bind casts the view it receives to RelativeLayout before
   * storing it here.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout agreeAllLayout;

  @NonNull
  public final RelativeLayout agreeDesc1Layout;

  @NonNull
  public final RelativeLayout agreeDesc2Layout;

  /**
   * findViewById is generic, so the cast to AppCompatCheckBox happens at each assignment in bind.
   * A view of another class under these ids throws a ClassCastException there rather than
   * producing a null.
   */
  @NonNull
  public final AppCompatCheckBox checkAgree1;

  @NonNull
  public final AppCompatCheckBox checkAgree2;

  @NonNull
  public final AppCompatCheckBox checkAgreeAll;

  @NonNull
  public final TextView checkDesc1;

  /**
   * Bound to R.id.checkDesc1_1. The underscore in the id is dropped in the field name, so search
   * the layout for checkDesc1_1, not checkDesc11.
   */
  @NonNull
  public final TextView checkDesc11;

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

  @NonNull
  public final LayoutAppbarBinding toolbar;

  private ActivityCoovAgreementBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout agreeAllLayout, @NonNull RelativeLayout agreeDesc1Layout,
      @NonNull RelativeLayout agreeDesc2Layout, @NonNull AppCompatCheckBox checkAgree1,
      @NonNull AppCompatCheckBox checkAgree2, @NonNull AppCompatCheckBox checkAgreeAll,
      @NonNull TextView checkDesc1, @NonNull TextView checkDesc11, @NonNull TextView checkDesc2,
      @NonNull Button confirmBtn, @NonNull TextView desc, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout progresslayout, @NonNull LayoutAppbarBinding toolbar) {
    this.rootView = rootView;
    this.agreeAllLayout = agreeAllLayout;
    this.agreeDesc1Layout = agreeDesc1Layout;
    this.agreeDesc2Layout = agreeDesc2Layout;
    this.checkAgree1 = checkAgree1;
    this.checkAgree2 = checkAgree2;
    this.checkAgreeAll = checkAgreeAll;
    this.checkDesc1 = checkDesc1;
    this.checkDesc11 = checkDesc11;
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
  public static ActivityCoovAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCoovAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout parameters. Attaching
    // is done by the addView below, and passing true there with a null parent fails at that call.
    View root = inflater.inflate(R.layout.activity_coov_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCoovAgreementBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // with its id, which is reported in the exception below.
    int id;
    // The checks run in the same order as the constructor parameters. For example, if checkAgree2
    // and confirmBtn are both missing, control breaks out at checkAgree2, and the message names
    // only that id.
    missingId: {
      id = R.id.agreeAllLayout;
      LinearLayout agreeAllLayout = rootView.findViewById(id);
      if (agreeAllLayout == null) {
        break missingId;
      }

      id = R.id.agreeDesc1Layout;
      RelativeLayout agreeDesc1Layout = rootView.findViewById(id);
      if (agreeDesc1Layout == null) {
        break missingId;
      }

      id = R.id.agreeDesc2Layout;
      RelativeLayout agreeDesc2Layout = rootView.findViewById(id);
      if (agreeDesc2Layout == null) {
        break missingId;
      }

      id = R.id.checkAgree1;
      AppCompatCheckBox checkAgree1 = rootView.findViewById(id);
      if (checkAgree1 == null) {
        break missingId;
      }

      id = R.id.checkAgree2;
      AppCompatCheckBox checkAgree2 = rootView.findViewById(id);
      if (checkAgree2 == null) {
        break missingId;
      }

      id = R.id.checkAgreeAll;
      AppCompatCheckBox checkAgreeAll = rootView.findViewById(id);
      if (checkAgreeAll == null) {
        break missingId;
      }

      id = R.id.checkDesc1;
      TextView checkDesc1 = rootView.findViewById(id);
      if (checkDesc1 == null) {
        break missingId;
      }

      // The only id here whose field name differs from the id: checkDesc1_1 maps to checkDesc11.
      id = R.id.checkDesc1_1;
      TextView checkDesc11 = rootView.findViewById(id);
      if (checkDesc11 == null) {
        break missingId;
      }

      id = R.id.checkDesc2;
      TextView checkDesc2 = rootView.findViewById(id);
      if (checkDesc2 == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      Button confirmBtn = rootView.findViewById(id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = rootView.findViewById(id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progresslayout;
      RelativeLayout progresslayout = rootView.findViewById(id);
      if (progresslayout == null) {
        break missingId;
      }

      // The include is looked up as a plain View, because only the nested binding's bind knows its
      // internal structure.
      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // The field receives the object returned by this call, not the raw toolbar view.
      LayoutAppbarBinding binding_toolbar = LayoutAppbarBinding.bind(toolbar);

      // The cast assumes the layout root is a RelativeLayout. Another root type fails here with a
      // ClassCastException, after all fourteen lookups have succeeded.
      return new ActivityCoovAgreementBinding((RelativeLayout) rootView, agreeAllLayout,
          agreeDesc1Layout, agreeDesc2Layout, checkAgree1, checkAgree2, checkAgreeAll, checkDesc1,
          checkDesc11, checkDesc2, confirmBtn, desc, progressBar, progresslayout, binding_toolbar);
    }
    // getResourceName gives the id's full package:id/entry name, so the message says which view is
    // missing instead of showing an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

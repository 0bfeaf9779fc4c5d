/*
 * Binds the activity_coov_main layout: a ViewPager2 of cards with a CircleIndicator3, close, more
 * and scan controls, a refresh button, and title views inside constraint layouts. bind checks
 * twelve required views in a fixed order and throws a NullPointerException naming the first absent
 * id. The layout has no included sub-layout, so every field is a direct view reference. Only bind
 * creates instances, and both inflate overloads call it after building the tree.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.prilavia.bpass.R;

import me.relex.circleindicator.CircleIndicator3;

public final class ActivityCoovMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bind stores the pager exactly as inflated and sets no adapter on it.
   */
  @NonNull
  public final ViewPager2 cardviewpager;

  @NonNull
  public final ImageButton closeBtn;

  @NonNull
  public final ImageView coovMore;

  /**
   * Looked up on its own, apart from cardviewpager. Nothing in bind connects the indicator to the
   * pager.
   */
  @NonNull
  public final CircleIndicator3 indicator;

  /**
   * Found under R.id.main_constrain. findViewById also checks the view it is called on, so if the
   * root carries this id, this field holds the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout mainConstrain;

  @NonNull
  public final LinearLayout mainTop;

  @NonNull
  public final TextView myCoovAuth;

  @NonNull
  public final ImageView qrScan;

  @NonNull
  public final Button refreshbtn;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView titleImg;

  @NonNull
  public final ConstraintLayout titleLayout;

  private ActivityCoovMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager2 cardviewpager, @NonNull ImageButton closeBtn,
      @NonNull ImageView coovMore, @NonNull CircleIndicator3 indicator,
      @NonNull ConstraintLayout mainConstrain, @NonNull LinearLayout mainTop,
      @NonNull TextView myCoovAuth, @NonNull ImageView qrScan, @NonNull Button refreshbtn,
      @NonNull TextView title, @NonNull ImageView titleImg, @NonNull ConstraintLayout titleLayout) {
    this.rootView = rootView;
    this.cardviewpager = cardviewpager;
    this.closeBtn = closeBtn;
    this.coovMore = coovMore;
    this.indicator = indicator;
    this.mainConstrain = mainConstrain;
    this.mainTop = mainTop;
    this.myCoovAuth = myCoovAuth;
    this.qrScan = qrScan;
    this.refreshbtn = refreshbtn;
    this.title = title;
    this.titleImg = titleImg;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCoovMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCoovMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters. When attachToParent is true, the root is
    // added by addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_coov_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCoovMainBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // with its id, which is reported in the exception below.
    int id;
    // The lookups follow the constructor's parameter order. For example, if coovMore and title are
    // both missing, control breaks out at coovMore, and the message names only that id.
    missingId: {
      id = R.id.cardviewpager;
      ViewPager2 cardviewpager = rootView.findViewById(id);
      if (cardviewpager == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      ImageButton closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.coovMore;
      ImageView coovMore = rootView.findViewById(id);
      if (coovMore == null) {
        break missingId;
      }

      id = R.id.indicator;
      CircleIndicator3 indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      // Ids main_constrain and title_layout use underscores, while their fields use camel case.
      // The R.id constant, not the field name, selects the view.
      id = R.id.main_constrain;
      ConstraintLayout mainConstrain = rootView.findViewById(id);
      if (mainConstrain == null) {
        break missingId;
      }

      id = R.id.mainTop;
      LinearLayout mainTop = rootView.findViewById(id);
      if (mainTop == null) {
        break missingId;
      }

      id = R.id.myCoovAuth;
      TextView myCoovAuth = rootView.findViewById(id);
      if (myCoovAuth == null) {
        break missingId;
      }

      id = R.id.qrScan;
      ImageView qrScan = rootView.findViewById(id);
      if (qrScan == null) {
        break missingId;
      }

      id = R.id.refreshbtn;
      Button refreshbtn = rootView.findViewById(id);
      if (refreshbtn == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleImg;
      ImageView titleImg = rootView.findViewById(id);
      if (titleImg == null) {
        break missingId;
      }

      id = R.id.title_layout;
      ConstraintLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root. Another root type throws a ClassCastException
      // here, after all twelve lookups.
      return new ActivityCoovMainBinding((ConstraintLayout) rootView, cardviewpager, closeBtn,
          coovMore, indicator, mainConstrain, mainTop, myCoovAuth, qrScan, refreshbtn, title,
          titleImg, titleLayout);
    }
    // getResourceName gives the missing id's full package:id/entry name, so the exception
    // identifies the view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the activity_select_card layout. inflate builds the view
 * tree and hands its root to bind, which finds the cancel and ok buttons, the circle indicator,
 * the ViewPager2 and the included toolbar by ID, then passes them to the private constructor.
 * Every field is final and non-null once an instance exists, so callers read the fields directly
 * instead of searching the tree again. If a view is missing, bind throws instead of returning a
 * partial object.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.prilavia.bpass.R;

import me.relex.circleindicator.CircleIndicator3;

public final class ActivitySelectCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final CircleIndicator3 indicator;

  @NonNull
  public final Button ok;

  @NonNull
  public final LayoutAppbarBinding toolbar;

  @NonNull
  public final ViewPager2 viewpager;

  private ActivitySelectCardBinding(@NonNull LinearLayout rootView, @NonNull Button cancel,
      @NonNull CircleIndicator3 indicator, @NonNull Button ok, @NonNull LayoutAppbarBinding toolbar,
      @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.indicator = indicator;
    this.ok = ok;
    this.toolbar = toolbar;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so a non-null parent only supplies layout params
    // for the root. Attaching is done by hand below, and that throws NullPointerException if
    // attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.activity_select_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id before it searches, so when a view is absent the break leaves id holding
    // that view's ID. The checks run in a fixed order, so if both cancel and ok are absent, the
    // error names cancel.
    missingId: {
      id = R.id.cancel;
      Button cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.indicator;
      CircleIndicator3 indicator = rootView.findViewById(id);
      if (indicator == null) {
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
      // The toolbar is an included layout, so its view is wrapped in its own binding instead of
      // being stored as a plain View.
      LayoutAppbarBinding binding_toolbar = LayoutAppbarBinding.bind(toolbar);

      id = R.id.viewpager;
      ViewPager2 viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout.
      return new ActivitySelectCardBinding((LinearLayout) rootView, cancel, indicator, ok,
          binding_toolbar, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

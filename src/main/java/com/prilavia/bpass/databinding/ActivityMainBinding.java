/*
 * Gives typed handles to the 24 views of the activity_main layout. These are a title
 * ConstraintLayout with a text and image, a classic ViewPager, a bottom tab row of four TextViews
 * each paired with an ImageView, notification and QR-scan ImageButtons, and a coach-mark ImageView
 * inside its own ConstraintLayout. inflate builds the tree and bind resolves every id in a fixed
 * order before the private constructor runs. An instance therefore exists only when all 24 views
 * were found; otherwise a NullPointerException names the first missing one.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.prilavia.bpass.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * The same object passed to bind, cast to RelativeLayout, and exposed through getRoot with that
   * narrower type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView alarmNew;

  /**
   * The tab and tabNew views below are looked up from the whole root, not from this container, so
   * binding succeeds wherever they sit in the tree.
   */
  @NonNull
  public final LinearLayout bottomtab;

  @NonNull
  public final ImageView coachMark;

  @NonNull
  public final ConstraintLayout coachMarkLayout;

  @NonNull
  public final ImageView event;

  @NonNull
  public final Button finishBtn;

  @NonNull
  public final RelativeLayout home;

  @NonNull
  public final View line;

  @NonNull
  public final RelativeLayout more;

  @NonNull
  public final ImageButton notification;

  @NonNull
  public final ImageButton qrScan;

  @NonNull
  public final RelativeLayout service;

  /**
   * tab1 to tab4 are TextViews, each matched by a tabNew ImageView; the pairing exists only in the
   * names, since the binding links no view to another.
   */
  @NonNull
  public final TextView tab1;

  @NonNull
  public final ImageView tab1New;

  @NonNull
  public final TextView tab2;

  @NonNull
  public final ImageView tab2New;

  @NonNull
  public final TextView tab3;

  @NonNull
  public final ImageView tab3New;

  @NonNull
  public final TextView tab4;

  @NonNull
  public final ImageView tab4New;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView titleImg;

  @NonNull
  public final ConstraintLayout titleLayout;

  /**
   * An androidx.viewpager ViewPager, not the ViewPager2 used in ActivityIntroBinding, so adapters
   * written for one cannot be set on the other.
   */
  @NonNull
  public final ViewPager viewpager;

  /**
   * Private, so bind is the only way an instance is created and every view argument has already
   * passed its null check.
   */
  private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull ImageView alarmNew,
      @NonNull LinearLayout bottomtab, @NonNull ImageView coachMark,
      @NonNull ConstraintLayout coachMarkLayout, @NonNull ImageView event,
      @NonNull Button finishBtn, @NonNull RelativeLayout home, @NonNull View line,
      @NonNull RelativeLayout more, @NonNull ImageButton notification, @NonNull ImageButton qrScan,
      @NonNull RelativeLayout service, @NonNull TextView tab1, @NonNull ImageView tab1New,
      @NonNull TextView tab2, @NonNull ImageView tab2New, @NonNull TextView tab3,
      @NonNull ImageView tab3New, @NonNull TextView tab4, @NonNull ImageView tab4New,
      @NonNull TextView title, @NonNull ImageView titleImg, @NonNull ConstraintLayout titleLayout,
      @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.alarmNew = alarmNew;
    this.bottomtab = bottomtab;
    this.coachMark = coachMark;
    this.coachMarkLayout = coachMarkLayout;
    this.event = event;
    this.finishBtn = finishBtn;
    this.home = home;
    this.line = line;
    this.more = more;
    this.notification = notification;
    this.qrScan = qrScan;
    this.service = service;
    this.tab1 = tab1;
    this.tab1New = tab1New;
    this.tab2 = tab2;
    this.tab2New = tab2New;
    this.tab3 = tab3;
    this.tab3New = tab3New;
    this.tab4 = tab4;
    this.tab4New = tab4New;
    this.title = title;
    this.titleImg = titleImg;
    this.titleLayout = titleLayout;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflate(inflater, null, false): the root is neither attached nor given layout
    // params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the addView below is the only attach path. This keeps the return
    // value the inflated root, which LayoutInflater would replace with the parent if asked to
    // attach.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Twenty-four lookups, each breaking out of this labelled block on null; falling through to
    // the return means every one succeeded.
    missingId: {
      // Ids are snake_case while fields are camelCase, so alarm_new maps to alarmNew and
      // title_layout to titleLayout. titleImg keeps the same form in both.
      id = R.id.alarm_new;
      ImageView alarmNew = rootView.findViewById(id);
      if (alarmNew == null) {
        break missingId;
      }

      id = R.id.bottomtab;
      LinearLayout bottomtab = rootView.findViewById(id);
      if (bottomtab == null) {
        break missingId;
      }

      id = R.id.coach_mark;
      ImageView coachMark = rootView.findViewById(id);
      if (coachMark == null) {
        break missingId;
      }

      id = R.id.coach_mark_layout;
      ConstraintLayout coachMarkLayout = rootView.findViewById(id);
      if (coachMarkLayout == null) {
        break missingId;
      }

      id = R.id.event;
      ImageView event = rootView.findViewById(id);
      if (event == null) {
        break missingId;
      }

      id = R.id.finish_btn;
      Button finishBtn = rootView.findViewById(id);
      if (finishBtn == null) {
        break missingId;
      }

      id = R.id.home;
      RelativeLayout home = rootView.findViewById(id);
      if (home == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.more;
      RelativeLayout more = rootView.findViewById(id);
      if (more == null) {
        break missingId;
      }

      id = R.id.notification;
      ImageButton notification = rootView.findViewById(id);
      if (notification == null) {
        break missingId;
      }

      id = R.id.qr_scan;
      ImageButton qrScan = rootView.findViewById(id);
      if (qrScan == null) {
        break missingId;
      }

      id = R.id.service;
      RelativeLayout service = rootView.findViewById(id);
      if (service == null) {
        break missingId;
      }

      id = R.id.tab1;
      TextView tab1 = rootView.findViewById(id);
      if (tab1 == null) {
        break missingId;
      }

      id = R.id.tab1_new;
      ImageView tab1New = rootView.findViewById(id);
      if (tab1New == null) {
        break missingId;
      }

      id = R.id.tab2;
      TextView tab2 = rootView.findViewById(id);
      if (tab2 == null) {
        break missingId;
      }

      id = R.id.tab2_new;
      ImageView tab2New = rootView.findViewById(id);
      if (tab2New == null) {
        break missingId;
      }

      id = R.id.tab3;
      TextView tab3 = rootView.findViewById(id);
      if (tab3 == null) {
        break missingId;
      }

      id = R.id.tab3_new;
      ImageView tab3New = rootView.findViewById(id);
      if (tab3New == null) {
        break missingId;
      }

      id = R.id.tab4;
      TextView tab4 = rootView.findViewById(id);
      if (tab4 == null) {
        break missingId;
      }

      id = R.id.tab4_new;
      ImageView tab4New = rootView.findViewById(id);
      if (tab4New == null) {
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

      id = R.id.viewpager;
      ViewPager viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      // Argument order must follow the constructor's parameter list exactly. For example, tab1 and
      // tab2 are both TextView, so swapping them still compiles but binds each field to the other
      // view.
      return new ActivityMainBinding((RelativeLayout) rootView, alarmNew, bottomtab, coachMark,
          coachMarkLayout, event, finishBtn, home, line, more, notification, qrScan, service, tab1,
          tab1New, tab2, tab2New, tab3, tab3New, tab4, tab4New, title, titleImg, titleLayout,
          viewpager);
    }
    // Reached only through a break, when id holds the first missing view's id. For example, if
    // coach_mark is absent, getResourceName yields its package:id/coach_mark name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the layout R.layout.layout_appbar, whose root is a Material AppBarLayout. inflate builds
 * it; bind finds the Toolbar, a plain View, the title text view and the back ImageButton by id;
 * and the private constructor stores them. Callers read them through public final fields and get
 * the AppBarLayout from getRoot. An absent id makes bind throw NullPointerException naming it.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;
import com.google.android.material.appbar.AppBarLayout;

public final class LayoutAppbarBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final Toolbar appbar;

  @NonNull
  public final View appbarBottomLine;

  @NonNull
  public final AppCompatTextView appbarTitle;

  @NonNull
  public final ImageButton back;

  private LayoutAppbarBinding(@NonNull AppBarLayout rootView, @NonNull Toolbar appbar,
      @NonNull View appbarBottomLine, @NonNull AppCompatTextView appbarTitle,
      @NonNull ImageButton back) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.appbarBottomLine = appbarBottomLine;
    this.appbarTitle = appbarTitle;
    this.back = back;
  }

  /**
   * Returns an AppBarLayout rather than a generic View, so callers can use its methods without a
   * cast.
   */
  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAppbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAppbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the AppBarLayout itself, which bind needs; addView
    // attaches it afterwards when requested.
    View root = inflater.inflate(R.layout.layout_appbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAppbarBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // Ids are checked in alphabetical order, appbar first and back last, which decides the id
      // reported when several are absent.
      id = R.id.appbar;
      Toolbar appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.appbar_bottom_line;
      View appbarBottomLine = rootView.findViewById(id);
      if (appbarBottomLine == null) {
        break missingId;
      }

      id = R.id.appbar_title;
      // The view under appbar_title must be an AppCompatTextView or a subclass, or the implicit
      // cast throws ClassCastException.
      AppCompatTextView appbarTitle = rootView.findViewById(id);
      if (appbarTitle == null) {
        break missingId;
      }

      id = R.id.back;
      ImageButton back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      // The cast requires the layout's root to be an AppBarLayout.
      return new LayoutAppbarBinding((AppBarLayout) rootView, appbar, appbarBottomLine, appbarTitle,
          back);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

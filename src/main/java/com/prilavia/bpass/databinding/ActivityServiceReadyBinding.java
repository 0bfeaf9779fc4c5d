/*
 * Binds the activity_service_ready layout: two Space views, three TextViews and the okBtn button
 * under a LinearLayout root. inflate creates the tree, and bind resolves the six IDs one after
 * another, returning a binding only if all of them exist. There is no included toolbar or nested
 * binding here, so bind depends only on the root view and its resources.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class ActivityServiceReadyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Space bottomSpace;

  /**
   * This field is declared and looked up as a TextView, so the element with this ID must be a
   * TextView or a subclass. Otherwise the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final TextView constraintLayout;

  @NonNull
  public final Button okBtn;

  @NonNull
  public final TextView text5;

  @NonNull
  public final TextView title;

  @NonNull
  public final Space topSpace;

  /**
   * The parameter order matches the field order and the lookup order in bind. Three arguments are
   * TextViews and two are Spaces, so swapping two of the same type would still compile.
   */
  private ActivityServiceReadyBinding(@NonNull LinearLayout rootView,
      @NonNull Space bottomSpace, @NonNull TextView constraintLayout, @NonNull Button okBtn,
      @NonNull TextView text5, @NonNull TextView title, @NonNull Space topSpace) {
    this.rootView = rootView;
    this.bottomSpace = bottomSpace;
    this.constraintLayout = constraintLayout;
    this.okBtn = okBtn;
    this.text5 = text5;
    this.title = title;
    this.topSpace = topSpace;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityServiceReadyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServiceReadyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_service_ready, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityServiceReadyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The IDs are checked in the order bottom_space, constraintLayout, okBtn, text5, title,
      // top_space. If both okBtn and title are absent, the message names okBtn.
      id = R.id.bottom_space;
      Space bottomSpace = rootView.findViewById(id);
      if (bottomSpace == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      TextView constraintLayout = rootView.findViewById(id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.okBtn;
      Button okBtn = rootView.findViewById(id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.text5;
      TextView text5 = rootView.findViewById(id);
      if (text5 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top_space;
      Space topSpace = rootView.findViewById(id);
      if (topSpace == null) {
        break missingId;
      }

      return new ActivityServiceReadyBinding((LinearLayout) rootView, bottomSpace, constraintLayout,
          okBtn, text5, title, topSpace);
    }
    // getResourceName returns the package:type/entry form, so the message ends with the failing
    // view's id entry, such as id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_coov_is_not layout: a bar container, a button with its container, a close
 * image, a plain line view and a text container. bind resolves the six required views in a fixed
 * order and throws a NullPointerException naming the first absent id. This layout has no included
 * sub-layout, so every field is a direct view reference. Instances come only from bind, which both
 * inflate overloads call after building the tree.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class ActivityCoovIsNotBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout barLayout;

  @NonNull
  public final Button button;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final ImageView closeBtn;

  /**
   * Typed as plain View, so any view class under R.id.line1 passes. bind checks only that a view
   * is there.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final LinearLayout textlayout;

  private ActivityCoovIsNotBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout barLayout, @NonNull Button button,
      @NonNull LinearLayout buttonLayout, @NonNull ImageView closeBtn, @NonNull View line1,
      @NonNull LinearLayout textlayout) {
    // All fields are final and assigned once here, so a binding keeps pointing at the views it was
    // built from.
    this.rootView = rootView;
    this.barLayout = barLayout;
    this.button = button;
    this.buttonLayout = buttonLayout;
    this.closeBtn = closeBtn;
    this.line1 = line1;
    this.textlayout = textlayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCoovIsNotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCoovIsNotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters. Attachment happens in the addView call that
    // follows, and that call needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_coov_is_not, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCoovIsNotBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // with its id, which is reported in the exception below.
    int id;
    missingId: {
      // Ids such as bar_layout and button_layout use underscores, while the fields use camel case.
      // The lookup goes by the R.id constant, so renaming a field does not change which view is
      // found.
      id = R.id.bar_layout;
      LinearLayout barLayout = rootView.findViewById(id);
      if (barLayout == null) {
        break missingId;
      }

      id = R.id.button;
      Button button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.button_layout;
      LinearLayout buttonLayout = rootView.findViewById(id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      ImageView closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.textlayout;
      LinearLayout textlayout = rootView.findViewById(id);
      if (textlayout == null) {
        break missingId;
      }

      // The cast assumes the root is a RelativeLayout. Another root type throws a
      // ClassCastException here, even though every lookup succeeded.
      return new ActivityCoovIsNotBinding((RelativeLayout) rootView, barLayout, button,
          buttonLayout, closeBtn, line1, textlayout);
    }
    // getResourceName converts the id reached last into its package:id/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the activity_wallet_is_not layout, whose root is a
 * RelativeLayout. Both inflate overloads build the view tree and pass it to bind. bind looks up
 * six required views by ID and gives them to the private constructor. bind can also be called on a
 * tree that is already inflated. Every reference is final, so a binding stays tied to one tree and
 * must be rebuilt if the tree changes.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class ActivityWalletIsNotBinding implements ViewBinding {
  /**
   * The view passed to bind, stored as the layout's root type; getRoot returns it so callers can
   * place the whole tree on screen.
   */
  private final RelativeLayout rootView;

  public final LinearLayout barLayout;

  public final Button button;

  public final LinearLayout buttonLayout;

  public final ImageView closeBtn;

  public final View line1;

  public final LinearLayout textlayout;

  private ActivityWalletIsNotBinding(RelativeLayout rootView, LinearLayout barLayout, Button button,
      LinearLayout buttonLayout, ImageView closeBtn, View line1, LinearLayout textlayout) {
    this.rootView = rootView;
    this.barLayout = barLayout;
    this.button = button;
    this.buttonLayout = buttonLayout;
    this.closeBtn = closeBtn;
    this.line1 = line1;
    this.textlayout = textlayout;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ActivityWalletIsNotBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityWalletIsNotBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Always inflates with attachToParent false, so the result is the layout root and not the
    // parent; a non-null parent only supplies layout params. When attachToParent is true, parent
    // must not be null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_wallet_is_not, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityWalletIsNotBinding bind(View rootView) {
    // Leaves the block with the ID of the first view that is not found.
    int id;
    // Lookups run in this order. For example, if bar_layout is found but button is not, id still
    // holds R.id.button at the break, and the exception names that ID.
    missingId: {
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

      // Throws ClassCastException if the layout root is not a RelativeLayout; this is not reported
      // as a missing view.
      return new ActivityWalletIsNotBinding((RelativeLayout) rootView, barLayout, button,
          buttonLayout, closeBtn, line1, textlayout);
    }
    // getResourceName turns the int ID into its package:type/entry name, so the message shows a
    // readable ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the activity_wallet_notice_detail layout, whose root is a
 * ConstraintLayout. The included toolbar is kept as a nested LayoutAppbarBinding. Both inflate
 * overloads build the tree and pass it to bind. bind checks four views and the toolbar in order,
 * then returns a complete binding or throws, naming the first absent ID.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class ActivityWalletNoticeDetailBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout; getRoot returns this same object.
   */
  private final ConstraintLayout rootView;

  public final TextView detail;

  public final ImageView imageFile;

  public final TextView time;

  public final TextView title;

  /**
   * A nested binding for the included toolbar, built from the toolbar view found in bind.
   */
  public final LayoutAppbarBinding toolbar;

  private ActivityWalletNoticeDetailBinding(ConstraintLayout rootView, TextView detail,
      ImageView imageFile, TextView time, TextView title, LayoutAppbarBinding toolbar) {
    this.rootView = rootView;
    this.detail = detail;
    this.imageFile = imageFile;
    this.time = time;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityWalletNoticeDetailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityWalletNoticeDetailBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here; adding to parent is done manually below, so parent must
    // be non-null when the flag is true.
    View root = inflater.inflate(R.layout.activity_wallet_notice_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityWalletNoticeDetailBinding bind(View rootView) {
    // Leaves the block with the ID of the first view that is not found.
    int id;
    // For example, if detail is found but imageFile is not, id holds R.id.imageFile at the break,
    // and time, title and toolbar are never looked up.
    missingId: {
      id = R.id.detail;
      TextView detail = rootView.findViewById(id);
      if (detail == null) {
        break missingId;
      }

      id = R.id.imageFile;
      ImageView imageFile = rootView.findViewById(id);
      if (imageFile == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Only checked for presence as a plain View; the nested binding resolves its children.
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // Any exception thrown inside this call is not caught here and bypasses the missing-ID
      // message.
      LayoutAppbarBinding binding_toolbar = LayoutAppbarBinding.bind(toolbar);

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ActivityWalletNoticeDetailBinding((ConstraintLayout) rootView, detail, imageFile,
          time, title, binding_toolbar);
    }
    // getResourceName gives the package:type/entry name of the ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

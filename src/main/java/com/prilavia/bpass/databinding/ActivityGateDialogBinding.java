/*
 * Gives typed access to the nine views of the activity_gate_dialog layout, among them a QR
 * ImageView inside its own ConstraintLayout and the text views around it. Both inflate overloads
 * route through bind, which fetches each view by id in a fixed order. Only after every lookup
 * succeeds does bind call the private constructor, so a built object has every view field set. A
 * layout lacking any of the ids yields a NullPointerException naming the first absent one.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class ActivityGateDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView close;

  @NonNull
  public final TextView countTime;

  @NonNull
  public final TextView desc1;

  @NonNull
  public final View divider;

  @NonNull
  public final RelativeLayout mainView;

  @NonNull
  public final ImageView qrCode;

  @NonNull
  public final ConstraintLayout qrCodeLayout;

  @NonNull
  public final TextView refreshText;

  @NonNull
  public final TextView title;

  private ActivityGateDialogBinding(@NonNull RelativeLayout rootView, @NonNull TextView close,
      @NonNull TextView countTime, @NonNull TextView desc1, @NonNull View divider,
      @NonNull RelativeLayout mainView, @NonNull ImageView qrCode,
      @NonNull ConstraintLayout qrCodeLayout, @NonNull TextView refreshText,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.close = close;
    this.countTime = countTime;
    this.desc1 = desc1;
    this.divider = divider;
    this.mainView = mainView;
    this.qrCode = qrCode;
    this.qrCodeLayout = qrCodeLayout;
    this.refreshText = refreshText;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is neither attached nor given layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; it only decides whether addView runs,
    // which keeps the return value the bound root in both cases.
    View root = inflater.inflate(R.layout.activity_gate_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGateDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Any failed lookup breaks out of this labelled block with id still holding that view's id,
    // and reaching the return means all nine were found. Example: if qrCode is absent, id equals
    // R.id.qrCode at the break, and the message names that resource.
    missingId: {
      id = R.id.close;
      TextView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.countTime;
      TextView countTime = rootView.findViewById(id);
      if (countTime == null) {
        break missingId;
      }

      id = R.id.desc1;
      TextView desc1 = rootView.findViewById(id);
      if (desc1 == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.mainView;
      RelativeLayout mainView = rootView.findViewById(id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.qrCode;
      ImageView qrCode = rootView.findViewById(id);
      if (qrCode == null) {
        break missingId;
      }

      id = R.id.qrCodeLayout;
      ConstraintLayout qrCodeLayout = rootView.findViewById(id);
      if (qrCodeLayout == null) {
        break missingId;
      }

      id = R.id.refreshText;
      TextView refreshText = rootView.findViewById(id);
      if (refreshText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; a different root type throws
      // ClassCastException even though every lookup succeeded.
      return new ActivityGateDialogBinding((RelativeLayout) rootView, close, countTime, desc1,
          divider, mainView, qrCode, qrCodeLayout, refreshText, title);
    }
    // getResourceName returns the full package:type/entry name of the id, so the message shows the
    // layout entry instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

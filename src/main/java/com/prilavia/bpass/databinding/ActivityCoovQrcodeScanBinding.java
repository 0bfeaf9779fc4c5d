/*
 * Gives typed access to the views of the activity_coov_qrcode_scan layout, including a
 * DecoratedBarcodeView from the ZXing Android embedded library, an image button, image views, text
 * views, a RelativeLayout and two inner ConstraintLayout containers. inflate builds the layout and
 * passes its root to bind. bind resolves all nineteen ids under that root in a fixed order and
 * creates the binding only if each lookup succeeds. There is no nested binding and no optional
 * view here, so every public field is non-null once an instance exists.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public final class ActivityCoovQrcodeScanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView afterShot;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final ImageView bottom1;

  @NonNull
  public final ImageView bottom2;

  @NonNull
  public final TextView centreTitle;

  @NonNull
  public final TextView counturyTitle;

  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final TextView manufacturer;

  @NonNull
  public final TextView number;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView top1;

  @NonNull
  public final ImageView top2;

  @NonNull
  public final TextView verifyId;

  @NonNull
  public final ConstraintLayout verifyLayout;

  @NonNull
  public final ConstraintLayout viewer;

  /**
   * Typed as the library's scanner view so its own methods can be called without a cast.
   */
  @NonNull
  public final DecoratedBarcodeView zxingBarcodeScanner;

  /**
   * Private so instances come only from bind, after each view has been checked for null.
   */
  private ActivityCoovQrcodeScanBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView afterShot, @NonNull ImageButton back, @NonNull ImageView bottom1,
      @NonNull ImageView bottom2, @NonNull TextView centreTitle, @NonNull TextView counturyTitle,
      @NonNull TextView date, @NonNull ImageView imageView6, @NonNull TextView manufacturer,
      @NonNull TextView number, @NonNull RelativeLayout relativeLayout, @NonNull TextView text1,
      @NonNull TextView title, @NonNull ImageView top1, @NonNull ImageView top2,
      @NonNull TextView verifyId, @NonNull ConstraintLayout verifyLayout,
      @NonNull ConstraintLayout viewer, @NonNull DecoratedBarcodeView zxingBarcodeScanner) {
    this.rootView = rootView;
    this.afterShot = afterShot;
    this.back = back;
    this.bottom1 = bottom1;
    this.bottom2 = bottom2;
    this.centreTitle = centreTitle;
    this.counturyTitle = counturyTitle;
    this.date = date;
    this.imageView6 = imageView6;
    this.manufacturer = manufacturer;
    this.number = number;
    this.relativeLayout = relativeLayout;
    this.text1 = text1;
    this.title = title;
    this.top1 = top1;
    this.top2 = top2;
    this.verifyId = verifyId;
    this.verifyLayout = verifyLayout;
    this.viewer = viewer;
    this.zxingBarcodeScanner = zxingBarcodeScanner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the outermost ConstraintLayout; verifyLayout and viewer are inner containers found
    // by id, not the root.
    return rootView;
  }

  @NonNull
  public static ActivityCoovQrcodeScanBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's layout_ attributes unresolved; prefer the three-argument
    // form when a container is available.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCoovQrcodeScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the call returns the inflated root rather than parent;
    // attaching happens separately below.
    View root = inflater.inflate(R.layout.activity_coov_qrcode_scan, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCoovQrcodeScanBinding bind(@NonNull View rootView) {
    // The first required view that is missing breaks out of the block and its id is reported.
    int id;
    // Each id is stored in id before its lookup, so after a break id names exactly the view that
    // failed, not the last one found.
    missingId: {
      id = R.id.afterShot;
      // findViewById searches rootView and all its descendants and returns the first match, so if
      // an id appears twice in the layout only the first view found is bound.
      TextView afterShot = rootView.findViewById(id);
      if (afterShot == null) {
        break missingId;
      }

      id = R.id.back;
      ImageButton back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottom1;
      ImageView bottom1 = rootView.findViewById(id);
      if (bottom1 == null) {
        break missingId;
      }

      id = R.id.bottom2;
      ImageView bottom2 = rootView.findViewById(id);
      if (bottom2 == null) {
        break missingId;
      }

      id = R.id.centre_title;
      TextView centreTitle = rootView.findViewById(id);
      if (centreTitle == null) {
        break missingId;
      }

      id = R.id.countury_title;
      TextView counturyTitle = rootView.findViewById(id);
      if (counturyTitle == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView imageView6 = rootView.findViewById(id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.manufacturer;
      TextView manufacturer = rootView.findViewById(id);
      if (manufacturer == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = rootView.findViewById(id);
      if (number == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = rootView.findViewById(id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top1;
      ImageView top1 = rootView.findViewById(id);
      if (top1 == null) {
        break missingId;
      }

      id = R.id.top2;
      ImageView top2 = rootView.findViewById(id);
      if (top2 == null) {
        break missingId;
      }

      id = R.id.verifyId;
      TextView verifyId = rootView.findViewById(id);
      if (verifyId == null) {
        break missingId;
      }

      id = R.id.verifyLayout;
      ConstraintLayout verifyLayout = rootView.findViewById(id);
      if (verifyLayout == null) {
        break missingId;
      }

      id = R.id.viewer;
      ConstraintLayout viewer = rootView.findViewById(id);
      if (viewer == null) {
        break missingId;
      }

      // The result is cast to DecoratedBarcodeView on assignment, so a different view type
      // carrying this id fails with ClassCastException here rather than with the missing-view
      // message.
      id = R.id.zxing_barcode_scanner;
      DecoratedBarcodeView zxingBarcodeScanner = rootView.findViewById(id);
      if (zxingBarcodeScanner == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout; the cast throws otherwise, even when all
      // nineteen views were found.
      return new ActivityCoovQrcodeScanBinding((ConstraintLayout) rootView, afterShot, back,
          bottom1, bottom2, centreTitle, counturyTitle, date, imageView6, manufacturer, number,
          relativeLayout, text1, title, top1, top2, verifyId, verifyLayout, viewer,
          zxingBarcodeScanner);
    }
    // Only reached through a break; the resource name of the failing id makes the exception
    // message identify which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the QR code scan screen layout, whose root is a ConstraintLayout, to typed references for
 * its back button, text views, inner layouts and a DecoratedBarcodeView from the
 * com.journeyapps.barcodescanner package. inflate builds the tree from
 * R.layout.activity_qrcode_scan and passes it to bind. bind looks up all seven children in order
 * and either returns a complete holder or throws a NullPointerException naming the first missing
 * id. No nested binding is used here, so every field is a plain view.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public final class ActivityQrcodeScanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final TextView countTimer;

  @NonNull
  public final TextView qrDesc;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout viewer;

  /**
   * The lookup result is assigned straight to this type, so a view of another class under that id
   * fails with ClassCastException during bind.
   */
  @NonNull
  public final DecoratedBarcodeView zxingBarcodeScanner;

  private ActivityQrcodeScanBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton back,
      @NonNull TextView countTimer, @NonNull TextView qrDesc,
      @NonNull RelativeLayout relativeLayout, @NonNull TextView title,
      @NonNull ConstraintLayout viewer, @NonNull DecoratedBarcodeView zxingBarcodeScanner) {
    this.rootView = rootView;
    this.back = back;
    this.countTimer = countTimer;
    this.qrDesc = qrDesc;
    this.relativeLayout = relativeLayout;
    this.title = title;
    this.viewer = viewer;
    this.zxingBarcodeScanner = zxingBarcodeScanner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQrcodeScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQrcodeScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets attachToRoot false so it returns this layout's root. When attaching is
    // requested, it is done by addView on the given parent, which must then be non-null.
    View root = inflater.inflate(R.layout.activity_qrcode_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQrcodeScanBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.back;
      ImageButton back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.countTimer;
      TextView countTimer = rootView.findViewById(id);
      if (countTimer == null) {
        break missingId;
      }

      id = R.id.qrDesc;
      TextView qrDesc = rootView.findViewById(id);
      if (qrDesc == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = rootView.findViewById(id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.viewer;
      ConstraintLayout viewer = rootView.findViewById(id);
      if (viewer == null) {
        break missingId;
      }

      // The id zxing_barcode_scanner backs the field zxingBarcodeScanner.
      id = R.id.zxing_barcode_scanner;
      DecoratedBarcodeView zxingBarcodeScanner = rootView.findViewById(id);
      if (zxingBarcodeScanner == null) {
        break missingId;
      }

      // The cast needs the inflated root to be a ConstraintLayout, which is also the type getRoot
      // returns.
      return new ActivityQrcodeScanBinding((ConstraintLayout) rootView, back, countTimer, qrDesc,
          relativeLayout, title, viewer, zxingBarcodeScanner);
    }
    // id is the last id assigned before the break, so if the title view is missing the message
    // carries R.id.title's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

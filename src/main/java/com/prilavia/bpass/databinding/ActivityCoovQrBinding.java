/*
 * Holds typed references to the views of the activity_coov_qr layout: seven check boxes, a QR
 * image, a timer text, a title, a plain view2, an optional submit_info container and the binding
 * of an included app bar. Callers either inflate the layout through inflate, which always ends in
 * bind, or pass an already inflated root straight to bind. bind looks up each view by id under
 * that root and throws a NullPointerException naming the first required id it cannot find. Only
 * after every required lookup succeeds does it build the instance, so each final field is set once
 * and never changes.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class ActivityCoovQrBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbBrand;

  @NonNull
  public final CheckBox cbCentre;

  @NonNull
  public final CheckBox cbCountury;

  @NonNull
  public final CheckBox cbDate;

  @NonNull
  public final CheckBox cbLot;

  @NonNull
  public final CheckBox cbNumber;

  @NonNull
  public final CheckBox cbVacc;

  @NonNull
  public final ImageView coovQrImage;

  @NonNull
  public final TextView coovQrTimer;

  /**
   * The only field that may be null: bind stores whatever findViewById returns for submit_info
   * without a check, so any code using it must test for null first.
   */
  @Nullable
  public final LinearLayout submitInfo;

  @NonNull
  public final TextView submitTitle;

  /**
   * Holds the binding of the included app bar layout rather than the raw toolbar view, so that
   * layout's children are reached through this object.
   */
  @NonNull
  public final LayoutAppbarBinding toolbar;

  @NonNull
  public final View view2;

  private ActivityCoovQrBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox cbBrand,
      @NonNull CheckBox cbCentre, @NonNull CheckBox cbCountury, @NonNull CheckBox cbDate,
      @NonNull CheckBox cbLot, @NonNull CheckBox cbNumber, @NonNull CheckBox cbVacc,
      @NonNull ImageView coovQrImage, @NonNull TextView coovQrTimer,
      @Nullable LinearLayout submitInfo, @NonNull TextView submitTitle,
      @NonNull LayoutAppbarBinding toolbar, @NonNull View view2) {
    this.rootView = rootView;
    this.cbBrand = cbBrand;
    this.cbCentre = cbCentre;
    this.cbCountury = cbCountury;
    this.cbDate = cbDate;
    this.cbLot = cbLot;
    this.cbNumber = cbNumber;
    this.cbVacc = cbVacc;
    this.coovQrImage = coovQrImage;
    this.coovQrTimer = coovQrTimer;
    this.submitInfo = submitInfo;
    this.submitTitle = submitTitle;
    this.toolbar = toolbar;
    this.view2 = view2;
  }

  /**
   * Returns the same view that was passed to bind, narrowed from the interface's View type to
   * ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCoovQrBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root's layout_ attributes are not resolved against any
    // container; use the three-argument form when the eventual parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCoovQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when attaching, because LayoutInflater returns the parent
    // instead of the new root when attach is true, and bind needs the layout's own root; parent
    // still supplies the layout params.
    View root = inflater.inflate(R.layout.activity_coov_qr, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCoovQrBinding bind(@NonNull View rootView) {
    // The first required view that is missing breaks out of the block and its id is reported.
    int id;
    missingId: {
      id = R.id.cb_brand;
      CheckBox cbBrand = rootView.findViewById(id);
      if (cbBrand == null) {
        break missingId;
      }

      id = R.id.cb_centre;
      CheckBox cbCentre = rootView.findViewById(id);
      if (cbCentre == null) {
        break missingId;
      }

      id = R.id.cb_countury;
      CheckBox cbCountury = rootView.findViewById(id);
      if (cbCountury == null) {
        break missingId;
      }

      id = R.id.cb_date;
      CheckBox cbDate = rootView.findViewById(id);
      if (cbDate == null) {
        break missingId;
      }

      id = R.id.cb_lot;
      CheckBox cbLot = rootView.findViewById(id);
      if (cbLot == null) {
        break missingId;
      }

      id = R.id.cb_number;
      CheckBox cbNumber = rootView.findViewById(id);
      if (cbNumber == null) {
        break missingId;
      }

      id = R.id.cb_vacc;
      CheckBox cbVacc = rootView.findViewById(id);
      if (cbVacc == null) {
        break missingId;
      }

      id = R.id.coovQrImage;
      ImageView coovQrImage = rootView.findViewById(id);
      if (coovQrImage == null) {
        break missingId;
      }

      id = R.id.coovQrTimer;
      TextView coovQrTimer = rootView.findViewById(id);
      if (coovQrTimer == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants.
      LinearLayout submitInfo = rootView.findViewById(R.id.submit_info);

      id = R.id.submit_title;
      TextView submitTitle = rootView.findViewById(id);
      if (submitTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View because it is the root of an included layout; it is wrapped only
      // after the null check, so LayoutAppbarBinding.bind is never handed null.
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      LayoutAppbarBinding binding_toolbar = LayoutAppbarBinding.bind(toolbar);

      id = R.id.view2;
      View view2 = rootView.findViewById(id);
      if (view2 == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a ConstraintLayout; any other root type
      // throws ClassCastException even after every view was found.
      return new ActivityCoovQrBinding((ConstraintLayout) rootView, cbBrand, cbCentre, cbCountury,
          cbDate, cbLot, cbNumber, cbVacc, coovQrImage, coovQrTimer, submitInfo, submitTitle,
          binding_toolbar, view2);
    }
    // Reached only by a break, when id still holds the id whose lookup returned null;
    // getResourceName turns it into the package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

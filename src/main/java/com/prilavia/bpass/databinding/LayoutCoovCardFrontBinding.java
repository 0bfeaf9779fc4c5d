/*
 * Holds typed references to the views on the front of a card layout, so callers reach them without
 * repeated id lookups. A binding comes from inflate, which builds the view tree and then calls
 * bind, or from bind directly on a view that is already inflated. bind looks up each required view
 * by id in a fixed order and builds the object only when all fourteen are found. The first missing
 * one stops it with an exception naming its id.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

/**
 * A view binding for the layout file `{@value com.prilavia.bpass.R.layout.layout_coov_card_front}`.
 */
public final class LayoutCoovCardFrontBinding implements ViewBinding {
  /**
   * The view that bind received, cast to ConstraintLayout; getRoot hands it out so the caller can
   * place or show the whole card.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView coov14dayslater;

  @NonNull
  public final TextView coovBrand;

  @NonNull
  public final ImageView coovComplete;

  @NonNull
  public final TextView coovDate;

  @NonNull
  public final TextView coovDateTitle;

  @NonNull
  public final ImageView coovImage;

  @NonNull
  public final ConstraintLayout coovLayout;

  @NonNull
  public final TextView coovManufacturerTitle;

  @NonNull
  public final TextView coovNumber;

  @NonNull
  public final TextView coovNumberTitle;

  @NonNull
  public final ImageView coovQrView;

  @NonNull
  public final TextView covid19;

  @NonNull
  public final ImageView flipButton;

  @NonNull
  public final ImageView imageView2;

  /**
   * Private, so only bind calls it, and only after every lookup returned a view, so no field is
   * ever null.
   */
  private LayoutCoovCardFrontBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView coov14dayslater, @NonNull TextView coovBrand,
      @NonNull ImageView coovComplete, @NonNull TextView coovDate, @NonNull TextView coovDateTitle,
      @NonNull ImageView coovImage, @NonNull ConstraintLayout coovLayout,
      @NonNull TextView coovManufacturerTitle, @NonNull TextView coovNumber,
      @NonNull TextView coovNumberTitle, @NonNull ImageView coovQrView, @NonNull TextView covid19,
      @NonNull ImageView flipButton, @NonNull ImageView imageView2) {
    this.rootView = rootView;
    this.coov14dayslater = coov14dayslater;
    this.coovBrand = coovBrand;
    this.coovComplete = coovComplete;
    this.coovDate = coovDate;
    this.coovDateTitle = coovDateTitle;
    this.coovImage = coovImage;
    this.coovLayout = coovLayout;
    this.coovManufacturerTitle = coovManufacturerTitle;
    this.coovNumber = coovNumber;
    this.coovNumberTitle = coovNumberTitle;
    this.coovQrView = coovQrView;
    this.covid19 = covid19;
    this.flipButton = flipButton;
    this.imageView2 = imageView2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching; with a null parent the layout_ attributes on the
   * layout's root element get no LayoutParams until the view is added somewhere.
   */
  @NonNull
  public static LayoutCoovCardFrontBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCoovCardFrontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so inflate returns the layout's own root rather than parent, while a
    // non-null parent still lets the inflater build matching LayoutParams.
    View root = inflater.inflate(R.layout.layout_coov_card_front, parent, false);
    // Attaching is done here by hand, which needs a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required view with findViewById, which searches rootView and its descendants,
   * and returns a binding only if every one is present.
   */
  @NonNull
  public static LayoutCoovCardFrontBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, it still holds the id of the view
      // that was not found.
      id = R.id.coov_14dayslater;
      TextView coov14dayslater = rootView.findViewById(id);
      if (coov14dayslater == null) {
        break missingId;
      }

      id = R.id.coov_brand;
      TextView coovBrand = rootView.findViewById(id);
      if (coovBrand == null) {
        break missingId;
      }

      id = R.id.coov_complete;
      ImageView coovComplete = rootView.findViewById(id);
      if (coovComplete == null) {
        break missingId;
      }

      id = R.id.coov_date;
      TextView coovDate = rootView.findViewById(id);
      if (coovDate == null) {
        break missingId;
      }

      id = R.id.coov_date_title;
      TextView coovDateTitle = rootView.findViewById(id);
      if (coovDateTitle == null) {
        break missingId;
      }

      // This lookup is checked like the others, so a missing view goes to the shared error path.
      id = R.id.coovImage;
      View view_coovImage = rootView.findViewById(id);
      // Casting a null reference yields null, so the check below still catches a missing view; a
      // view of another class throws ClassCastException here instead.
      ImageView coovImage = (ImageView) view_coovImage;
      if (coovImage == null) {
        break missingId;
      }

      id = R.id.coov_layout;
      ConstraintLayout coovLayout = rootView.findViewById(id);
      if (coovLayout == null) {
        break missingId;
      }

      id = R.id.coov_manufacturer_title;
      TextView coovManufacturerTitle = rootView.findViewById(id);
      if (coovManufacturerTitle == null) {
        break missingId;
      }

      id = R.id.coov_number;
      TextView coovNumber = rootView.findViewById(id);
      if (coovNumber == null) {
        break missingId;
      }

      id = R.id.coov_number_title;
      TextView coovNumberTitle = rootView.findViewById(id);
      if (coovNumberTitle == null) {
        break missingId;
      }

      id = R.id.coov_qr_view;
      ImageView coovQrView = rootView.findViewById(id);
      if (coovQrView == null) {
        break missingId;
      }

      id = R.id.covid19;
      TextView covid19 = rootView.findViewById(id);
      if (covid19 == null) {
        break missingId;
      }

      id = R.id.flipButton;
      ImageView flipButton = rootView.findViewById(id);
      if (flipButton == null) {
        break missingId;
      }

      // This view is also checked, so the binding is built only if it exists.
      id = R.id.imageView2;
      ImageView imageView2 = rootView.findViewById(id);
      if (imageView2 == null) {
        break missingId;
      }

      // Reached only when no lookup broke out; the cast throws ClassCastException if rootView is
      // not a ConstraintLayout.
      return new LayoutCoovCardFrontBinding((ConstraintLayout) rootView, coov14dayslater, coovBrand,
          coovComplete, coovDate, coovDateTitle, coovImage, coovLayout, coovManufacturerTitle,
          coovNumber, coovNumberTitle, coovQrView, covid19, flipButton, imageView2);
    }
    // Turns the failing id into its full resource name, so a missing flipButton, for example,
    // yields a message ending in its id name rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

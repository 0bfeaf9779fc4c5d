/*
 * Binds the back face of the coov card: a ConstraintLayout root holding a flip button, vaccination
 * detail text views with their titles, two LinearLayouts, and two images. inflate builds the tree
 * and passes its root to bind. bind resolves the views by id in a fixed order and throws, naming
 * the id, for the first required view that is absent. Two image views are looked up without that
 * check, so the holder can be built while they are missing; the matching fields are then null and
 * any caller must test them before use.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class LayoutCoovCardBackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView covid19;

  @NonNull
  public final ImageView flipButton;

  /**
   * One of two nullable fields: bind stores whatever findViewById returns for imageView4,
   * including null.
   */
  @Nullable
  public final ImageView imageView4;

  @Nullable
  public final ImageView imageView5;

  @NonNull
  public final TextView vaccCentre;

  @NonNull
  public final TextView vaccCentreTitle;

  @NonNull
  public final TextView vaccCountury;

  @NonNull
  public final TextView vaccCounturyTitle;

  @NonNull
  public final TextView vaccDate;

  @NonNull
  public final TextView vaccDateTitle;

  @NonNull
  public final TextView vaccInfo;

  @NonNull
  public final LinearLayout vaccInfoLayout;

  @NonNull
  public final TextView vaccLot;

  @NonNull
  public final TextView vaccLotTitle;

  @NonNull
  public final LinearLayout vccInfoDescLayout;

  /**
   * The constructor accepts null only for imageView4 and imageView5; every other argument has
   * already passed a null check in bind.
   */
  private LayoutCoovCardBackBinding(@NonNull ConstraintLayout rootView, @NonNull TextView covid19,
      @NonNull ImageView flipButton, @Nullable ImageView imageView4, @Nullable ImageView imageView5,
      @NonNull TextView vaccCentre, @NonNull TextView vaccCentreTitle,
      @NonNull TextView vaccCountury, @NonNull TextView vaccCounturyTitle,
      @NonNull TextView vaccDate, @NonNull TextView vaccDateTitle, @NonNull TextView vaccInfo,
      @NonNull LinearLayout vaccInfoLayout, @NonNull TextView vaccLot,
      @NonNull TextView vaccLotTitle, @NonNull LinearLayout vccInfoDescLayout) {
    this.rootView = rootView;
    this.covid19 = covid19;
    this.flipButton = flipButton;
    this.imageView4 = imageView4;
    this.imageView5 = imageView5;
    this.vaccCentre = vaccCentre;
    this.vaccCentreTitle = vaccCentreTitle;
    this.vaccCountury = vaccCountury;
    this.vaccCounturyTitle = vaccCounturyTitle;
    this.vaccDate = vaccDate;
    this.vaccDateTitle = vaccDateTitle;
    this.vaccInfo = vaccInfo;
    this.vaccInfoLayout = vaccInfoLayout;
    this.vaccLot = vaccLot;
    this.vaccLotTitle = vaccLotTitle;
    this.vccInfoDescLayout = vccInfoDescLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCoovCardBackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCoovCardBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is this layout's root; attaching is
    // done separately below when asked.
    View root = inflater.inflate(R.layout.layout_coov_card_back, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCoovCardBackBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.covid19;
      TextView covid19 = rootView.findViewById(id);
      if (covid19 == null) {
        break missingId;
      }

      // covid19 and flip_button are checked before the optional images, so a missing flip button
      // is reported even if later views are fine.
      id = R.id.flip_button;
      ImageView flipButton = rootView.findViewById(id);
      if (flipButton == null) {
        break missingId;
      }

      // Optional views, may be null.
      ImageView imageView4 = rootView.findViewById(R.id.imageView4);

      ImageView imageView5 = rootView.findViewById(R.id.imageView5);

      // Required checks resume here and run through vcc_info_desc_layout, each assigning id first
      // so a break reports the right name.
      id = R.id.vacc_centre;
      TextView vaccCentre = rootView.findViewById(id);
      if (vaccCentre == null) {
        break missingId;
      }

      // The resource id vacc_centre__title has a double underscore and is bound to the field
      // vaccCentreTitle.
      id = R.id.vacc_centre__title;
      TextView vaccCentreTitle = rootView.findViewById(id);
      if (vaccCentreTitle == null) {
        break missingId;
      }

      id = R.id.vacc_countury;
      TextView vaccCountury = rootView.findViewById(id);
      if (vaccCountury == null) {
        break missingId;
      }

      id = R.id.vacc_countury_title;
      TextView vaccCounturyTitle = rootView.findViewById(id);
      if (vaccCounturyTitle == null) {
        break missingId;
      }

      id = R.id.vacc_date;
      TextView vaccDate = rootView.findViewById(id);
      if (vaccDate == null) {
        break missingId;
      }

      id = R.id.vacc_date_title;
      TextView vaccDateTitle = rootView.findViewById(id);
      if (vaccDateTitle == null) {
        break missingId;
      }

      id = R.id.vacc_info;
      TextView vaccInfo = rootView.findViewById(id);
      if (vaccInfo == null) {
        break missingId;
      }

      id = R.id.vacc_info_layout;
      LinearLayout vaccInfoLayout = rootView.findViewById(id);
      if (vaccInfoLayout == null) {
        break missingId;
      }

      id = R.id.vacc_lot;
      TextView vaccLot = rootView.findViewById(id);
      if (vaccLot == null) {
        break missingId;
      }

      id = R.id.vacc_lot_title;
      TextView vaccLotTitle = rootView.findViewById(id);
      if (vaccLotTitle == null) {
        break missingId;
      }

      // Last required lookup; once it passes, all thirteen required views are known to exist.
      id = R.id.vcc_info_desc_layout;
      LinearLayout vccInfoDescLayout = rootView.findViewById(id);
      if (vccInfoDescLayout == null) {
        break missingId;
      }

      // imageView4 and imageView5 are passed even when null, which is how their fields can end up
      // empty.
      return new LayoutCoovCardBackBinding((ConstraintLayout) rootView, covid19, flipButton,
          imageView4, imageView5, vaccCentre, vaccCentreTitle, vaccCountury, vaccCounturyTitle,
          vaccDate, vaccDateTitle, vaccInfo, vaccInfoLayout, vaccLot, vaccLotTitle,
          vccInfoDescLayout);
    }
    // Example: if vacc_date is missing, id equals R.id.vacc_date, the message names it, and
    // vacc_date_title and all later views are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

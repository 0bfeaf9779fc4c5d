/*
 * Holds typed references to the views of one list_item_my_certification row, so callers can reach
 * them without repeated lookups. Callers either inflate the layout through one of the inflate
 * methods, which end in bind, or pass an already inflated view to bind. bind looks up each
 * required child by id, fails on the first one it cannot find, and hands the found views to the
 * private constructor. Every field is final, so a binding keeps the view tree it was built from.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class ListItemMyCertificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView checkImg;

  @NonNull
  public final RelativeLayout checkLayout;

  @NonNull
  public final LinearLayout detailLayout;

  @NonNull
  public final TextView expireDate;

  @NonNull
  public final TextView issuer;

  @NonNull
  public final TextView issuerDate;

  @NonNull
  public final ImageView more;

  /**
   * Same object as rootView; bind takes it from the root itself rather than looking it up by id.
   */
  @NonNull
  public final LinearLayout rowLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout titleLayout;

  private ListItemMyCertificationBinding(@NonNull LinearLayout rootView, @NonNull ImageView checkImg,
      @NonNull RelativeLayout checkLayout, @NonNull LinearLayout detailLayout,
      @NonNull TextView expireDate, @NonNull TextView issuer, @NonNull TextView issuerDate,
      @NonNull ImageView more, @NonNull LinearLayout rowLayout, @NonNull TextView title,
      @NonNull RelativeLayout titleLayout) {
    this.rootView = rootView;
    this.checkImg = checkImg;
    this.checkLayout = checkLayout;
    this.detailLayout = detailLayout;
    this.expireDate = expireDate;
    this.issuer = issuer;
    this.issuerDate = issuerDate;
    this.more = more;
    this.rowLayout = rowLayout;
    this.title = title;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the outer LinearLayout, the view a caller attaches to a container when it inflated
    // without attaching.
    return rootView;
  }

  @NonNull
  public static ListItemMyCertificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes have nothing to resolve against and
    // the row stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemMyCertificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and attaches afterwards with addView, so the parent is
    // used only for layout parameters; when attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.list_item_my_certification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMyCertificationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in a fixed order, so when several views are missing the exception names the
    // earliest; if both issuer and more are absent, id still holds R.id.issuer at the break.
    missingId: {
      id = R.id.checkImg;
      ImageView checkImg = rootView.findViewById(id);
      if (checkImg == null) {
        break missingId;
      }

      id = R.id.checkLayout;
      RelativeLayout checkLayout = rootView.findViewById(id);
      if (checkLayout == null) {
        break missingId;
      }

      id = R.id.detailLayout;
      LinearLayout detailLayout = rootView.findViewById(id);
      if (detailLayout == null) {
        break missingId;
      }

      id = R.id.expireDate;
      TextView expireDate = rootView.findViewById(id);
      if (expireDate == null) {
        break missingId;
      }

      id = R.id.issuer;
      TextView issuer = rootView.findViewById(id);
      if (issuer == null) {
        break missingId;
      }

      id = R.id.issuerDate;
      TextView issuerDate = rootView.findViewById(id);
      if (issuerDate == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = rootView.findViewById(id);
      if (more == null) {
        break missingId;
      }

      // Not looked up: the root must itself be a LinearLayout or this cast throws
      // ClassCastException, and id is left unchanged here.
      LinearLayout rowLayout = (LinearLayout) rootView;

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_layout;
      RelativeLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      return new ListItemMyCertificationBinding((LinearLayout) rootView, checkImg, checkLayout,
          detailLayout, expireDate, issuer, issuerDate, more, rowLayout, title, titleLayout);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

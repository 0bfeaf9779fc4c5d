/*
 * Exposes thirteen public view fields plus the LinearLayout root of a
 * list_item_receive_history_sub row, covering title, check, detail, date, pincode, association and
 * read-state views. Callers obtain it from inflate, which creates the view tree and delegates to
 * bind, or from bind on an existing view. bind resolves twelve children by id in a fixed order and
 * takes rowLayout from the root itself. It throws NullPointerException naming the first id it
 * cannot find, so a returned binding has every field non-null.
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

public final class ListItemReceiveHistorySubBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView association;

  @NonNull
  public final ImageView checkImg;

  @NonNull
  public final LinearLayout checkLayout;

  @NonNull
  public final LinearLayout detailLayout;

  @NonNull
  public final TextView expireDate;

  @NonNull
  public final ImageView more;

  @NonNull
  public final TextView pincode;

  @NonNull
  public final TextView read;

  @NonNull
  public final ImageView readDot;

  @NonNull
  public final TextView receiveDate;

  /**
   * Refers to the same object as rootView; it is not found by id.
   */
  @NonNull
  public final LinearLayout rowLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout titleLayout;

  private ListItemReceiveHistorySubBinding(@NonNull LinearLayout rootView,
      @NonNull TextView association, @NonNull ImageView checkImg,
      @NonNull LinearLayout checkLayout, @NonNull LinearLayout detailLayout,
      @NonNull TextView expireDate, @NonNull ImageView more, @NonNull TextView pincode,
      @NonNull TextView read, @NonNull ImageView readDot, @NonNull TextView receiveDate,
      @NonNull LinearLayout rowLayout, @NonNull TextView title,
      @NonNull RelativeLayout titleLayout) {
    this.rootView = rootView;
    this.association = association;
    this.checkImg = checkImg;
    this.checkLayout = checkLayout;
    this.detailLayout = detailLayout;
    this.expireDate = expireDate;
    this.more = more;
    this.pincode = pincode;
    this.read = read;
    this.readDot = readDot;
    this.receiveDate = receiveDate;
    this.rowLayout = rowLayout;
    this.title = title;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the outer LinearLayout, the same object as rowLayout.
    return rootView;
  }

  @NonNull
  public static ListItemReceiveHistorySubBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the row is detached and its root layout attributes are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemReceiveHistorySubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false and attachment is done by addView, which requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_receive_history_sub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemReceiveHistorySubBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The order of these checks decides which id the exception reports; if both pincode and
      // title are missing, the message names pincode because its check runs first.
      id = R.id.association;
      TextView association = rootView.findViewById(id);
      if (association == null) {
        break missingId;
      }

      id = R.id.checkImg;
      ImageView checkImg = rootView.findViewById(id);
      if (checkImg == null) {
        break missingId;
      }

      id = R.id.checkLayout;
      LinearLayout checkLayout = rootView.findViewById(id);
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

      id = R.id.more;
      ImageView more = rootView.findViewById(id);
      if (more == null) {
        break missingId;
      }

      id = R.id.pincode;
      TextView pincode = rootView.findViewById(id);
      if (pincode == null) {
        break missingId;
      }

      id = R.id.read;
      TextView read = rootView.findViewById(id);
      if (read == null) {
        break missingId;
      }

      id = R.id.readDot;
      ImageView readDot = rootView.findViewById(id);
      if (readDot == null) {
        break missingId;
      }

      id = R.id.receiveDate;
      TextView receiveDate = rootView.findViewById(id);
      if (receiveDate == null) {
        break missingId;
      }

      // No lookup and no update to id: a root that is not a LinearLayout throws ClassCastException
      // here, not the missing-view exception.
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

      // rootView and rowLayout are passed as the same instance.
      return new ListItemReceiveHistorySubBinding((LinearLayout) rootView, association, checkImg,
          checkLayout, detailLayout, expireDate, more, pincode, read, readDot, receiveDate,
          rowLayout, title, titleLayout);
    }
    // getResourceName maps id back to its resource name, and would itself throw
    // Resources.NotFoundException if the id were unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

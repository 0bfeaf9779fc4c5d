/*
 * Wraps an inflated list_item_send_history_sub layout and exposes its views as typed final fields.
 * inflate creates the view tree and passes it to bind, which resolves twelve child ids in a fixed
 * order, after which the constructor stores them. A lookup that returns null ends the labeled
 * block and becomes an exception naming that id. rowLayout is not looked up at all: it is the root
 * view itself, so rowLayout and getRoot return the same LinearLayout.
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

public final class ListItemSendHistorySubBinding implements ViewBinding {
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
  public final ImageView more;

  @NonNull
  public final TextView pincode;

  @NonNull
  public final TextView read;

  @NonNull
  public final ImageView readDot;

  @NonNull
  public final TextView returnResult;

  /**
   * The same object as rootView; bind takes it from the root rather than finding it by id.
   */
  @NonNull
  public final LinearLayout rowLayout;

  @NonNull
  public final TextView sendDate;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout titleLayout;

  private ListItemSendHistorySubBinding(@NonNull LinearLayout rootView,
      @NonNull TextView association, @NonNull ImageView checkImg, @NonNull LinearLayout checkLayout,
      @NonNull LinearLayout detailLayout, @NonNull ImageView more, @NonNull TextView pincode,
      @NonNull TextView read, @NonNull ImageView readDot, @NonNull TextView returnResult,
      @NonNull LinearLayout rowLayout, @NonNull TextView sendDate, @NonNull TextView title,
      @NonNull RelativeLayout titleLayout) {
    this.rootView = rootView;
    this.association = association;
    this.checkImg = checkImg;
    this.checkLayout = checkLayout;
    this.detailLayout = detailLayout;
    this.more = more;
    this.pincode = pincode;
    this.read = read;
    this.readDot = readDot;
    this.returnResult = returnResult;
    this.rowLayout = rowLayout;
    this.sendDate = sendDate;
    this.title = title;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSendHistorySubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSendHistorySubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params at inflation. Adding to it happens afterwards, and only
    // when attachToParent is true, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.list_item_send_history_sub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSendHistorySubBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id is set before each lookup, so after a break it still holds the id that failed. For
    // example, if pincode is found but read is not, the block exits with id equal to R.id.read,
    // and the message names read even if later views are also absent.
    missingId: {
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

      id = R.id.returnResult;
      TextView returnResult = rootView.findViewById(id);
      if (returnResult == null) {
        break missingId;
      }

      // The root itself serves as rowLayout, so no null check is needed. The cast throws
      // ClassCastException if the layout's root is not a LinearLayout.
      LinearLayout rowLayout = (LinearLayout) rootView;

      id = R.id.sendDate;
      TextView sendDate = rootView.findViewById(id);
      if (sendDate == null) {
        break missingId;
      }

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

      // Arguments must follow the constructor's parameter order. Several fields share a type
      // (TextView, LinearLayout), so swapped arguments would still compile and store the wrong
      // views.
      return new ListItemSendHistorySubBinding((LinearLayout) rootView, association, checkImg,
          checkLayout, detailLayout, more, pincode, read, readDot, returnResult, rowLayout,
          sendDate, title, titleLayout);
    }
    // getResourceName returns a string of the form package:id/entry, and throws
    // Resources.NotFoundException if the id is not in the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds the views of a list_item_receive_history row: a LinearLayout root with a title area, a
 * check area, an expiry date, a divider and a nested RecyclerView named historyList. inflate
 * creates the row and passes it to bind, which looks up each of the eight children by id and
 * throws on the first one missing. Every field except the root comes from an id lookup; no field
 * is the root itself.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class ListItemReceiveHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView checkImg;

  @NonNull
  public final LinearLayout checkLayout;

  /**
   * Declared as plain View, so bind accepts any view type under the divider id.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView expireDate;

  /**
   * The nested list; this binding only finds it and sets no adapter or layout manager.
   */
  @NonNull
  public final RecyclerView historyList;

  @NonNull
  public final ImageView more;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout titleLayout;

  private ListItemReceiveHistoryBinding(@NonNull LinearLayout rootView, @NonNull ImageView checkImg,
      @NonNull LinearLayout checkLayout, @NonNull View divider, @NonNull TextView expireDate,
      @NonNull RecyclerView historyList, @NonNull ImageView more, @NonNull TextView title,
      @NonNull RelativeLayout titleLayout) {
    this.rootView = rootView;
    this.checkImg = checkImg;
    this.checkLayout = checkLayout;
    this.divider = divider;
    this.expireDate = expireDate;
    this.historyList = historyList;
    this.more = more;
    this.title = title;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemReceiveHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the row detached, with no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemReceiveHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never lets the inflater attach; addView below does it when asked, so parent must be non-null
    // in that case.
    View root = inflater.inflate(R.layout.list_item_receive_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemReceiveHistoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.checkImg;
      ImageView checkImg = rootView.findViewById(id);
      if (checkImg == null) {
        break missingId;
      }

      // findViewById infers its return type from the assignment, so this relies on the layout
      // giving checkLayout a LinearLayout; a different widget type surfaces as ClassCastException,
      // not as a missing view.
      id = R.id.checkLayout;
      LinearLayout checkLayout = rootView.findViewById(id);
      if (checkLayout == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.expireDate;
      TextView expireDate = rootView.findViewById(id);
      if (expireDate == null) {
        break missingId;
      }

      id = R.id.history_list;
      RecyclerView historyList = rootView.findViewById(id);
      if (historyList == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = rootView.findViewById(id);
      if (more == null) {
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

      // The root is cast to LinearLayout; any other root type fails here, after all eight lookups
      // have succeeded.
      return new ListItemReceiveHistoryBinding((LinearLayout) rootView, checkImg, checkLayout,
          divider, expireDate, historyList, more, title, titleLayout);
    }
    // Reached only by break, with id naming the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

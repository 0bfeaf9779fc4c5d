/*
 * Wraps the layout R.layout.fragment_service. inflate builds the view tree and passes its root to
 * bind, which finds nine child views by id and hands them, with the root, to the private
 * constructor. Callers reach the four buttons, the two text views, the two image buttons and the
 * RecyclerView through public final fields, and the root through getRoot. An absent id makes bind
 * throw NullPointerException naming it.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class FragmentServiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button beforeIssued;

  @NonNull
  public final ImageButton changeListType;

  @NonNull
  public final TextView count;

  @NonNull
  public final ImageButton edit;

  @NonNull
  public final TextView empty;

  @NonNull
  public final Button fav;

  @NonNull
  public final Button issued;

  /**
   * Only the reference is held; nothing in this class sets an adapter, so the list shows no items
   * until a caller attaches one.
   */
  @NonNull
  public final RecyclerView serviceList;

  @NonNull
  public final Button total;

  private FragmentServiceBinding(@NonNull LinearLayout rootView, @NonNull Button beforeIssued,
      @NonNull ImageButton changeListType, @NonNull TextView count, @NonNull ImageButton edit,
      @NonNull TextView empty, @NonNull Button fav, @NonNull Button issued,
      @NonNull RecyclerView serviceList, @NonNull Button total) {
    this.rootView = rootView;
    this.beforeIssued = beforeIssued;
    this.changeListType = changeListType;
    this.count = count;
    this.edit = edit;
    this.empty = empty;
    this.fav = fav;
    this.issued = issued;
    this.serviceList = serviceList;
    this.total = total;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's own root rather than the parent;
    // when asked, addView attaches it just after.
    View root = inflater.inflate(R.layout.fragment_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServiceBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // Ids are checked in alphabetical order, before_issued first and total last, which decides
      // the id reported when more than one is absent.
      id = R.id.before_issued;
      Button beforeIssued = rootView.findViewById(id);
      if (beforeIssued == null) {
        break missingId;
      }

      id = R.id.change_list_type;
      ImageButton changeListType = rootView.findViewById(id);
      if (changeListType == null) {
        break missingId;
      }

      id = R.id.count;
      TextView count = rootView.findViewById(id);
      if (count == null) {
        break missingId;
      }

      id = R.id.edit;
      ImageButton edit = rootView.findViewById(id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.empty;
      TextView empty = rootView.findViewById(id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.fav;
      Button fav = rootView.findViewById(id);
      if (fav == null) {
        break missingId;
      }

      id = R.id.issued;
      Button issued = rootView.findViewById(id);
      if (issued == null) {
        break missingId;
      }

      id = R.id.service_list;
      RecyclerView serviceList = rootView.findViewById(id);
      if (serviceList == null) {
        break missingId;
      }

      id = R.id.total;
      Button total = rootView.findViewById(id);
      if (total == null) {
        break missingId;
      }

      // The cast requires rootView to be a LinearLayout; any other root type throws
      // ClassCastException here after all nine lookups pass.
      return new FragmentServiceBinding((LinearLayout) rootView, beforeIssued, changeListType,
          count, edit, empty, fav, issued, serviceList, total);
    }
    // getResourceName gives the full resource name of the failed id, so the message names the view
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

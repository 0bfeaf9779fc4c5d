/*
 * Builds a typed holder for the dialog_serch_filter layout, giving direct final-field access to
 * its 20 id-bearing views. inflate expands the layout and hands the resulting root to bind. bind
 * looks each view up by id beneath that root, stops at the first absent one and throws, or else
 * passes all of them to the private constructor. Callers may skip inflate and call bind on a root
 * they already have, provided it is a ConstraintLayout holding every required id. Nothing here can
 * be reassigned once built, so one instance stays tied to one inflated view tree.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class DialogSerchFilterBinding implements ViewBinding {
  /**
   * The root is kept private and exposed through getRoot, while the child views are public fields
   * that callers read directly.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout closeLayout;

  @NonNull
  public final TextView fromDate;

  @NonNull
  public final LinearLayout fromLayout;

  @NonNull
  public final TextView ok;

  @NonNull
  public final TextView range;

  /**
   * The four rangeBtn buttons, like the sortBtn and statusBtn groups, are held as separate fields,
   * and this class attaches no listeners or selection logic to any of them.
   */
  @NonNull
  public final Button rangeBtn1;

  @NonNull
  public final Button rangeBtn2;

  @NonNull
  public final Button rangeBtn3;

  @NonNull
  public final Button rangeBtn4;

  @NonNull
  public final TextView sort;

  @NonNull
  public final Button sortBtn1;

  @NonNull
  public final Button sortBtn2;

  @NonNull
  public final TextView status;

  @NonNull
  public final Button statusBtn1;

  @NonNull
  public final Button statusBtn2;

  @NonNull
  public final Button statusBtn3;

  @NonNull
  public final Button statusBtn4;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView toDate;

  @NonNull
  public final LinearLayout tolayout;

  /**
   * Only bind calls this constructor, and only after every lookup has succeeded, so each field is
   * non-null for the life of the object.
   */
  private DialogSerchFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout closeLayout, @NonNull TextView fromDate,
      @NonNull LinearLayout fromLayout, @NonNull TextView ok, @NonNull TextView range,
      @NonNull Button rangeBtn1, @NonNull Button rangeBtn2, @NonNull Button rangeBtn3,
      @NonNull Button rangeBtn4, @NonNull TextView sort, @NonNull Button sortBtn1,
      @NonNull Button sortBtn2, @NonNull TextView status, @NonNull Button statusBtn1,
      @NonNull Button statusBtn2, @NonNull Button statusBtn3, @NonNull Button statusBtn4,
      @NonNull TextView textView3, @NonNull TextView toDate, @NonNull LinearLayout tolayout) {
    this.rootView = rootView;
    this.closeLayout = closeLayout;
    this.fromDate = fromDate;
    this.fromLayout = fromLayout;
    this.ok = ok;
    this.range = range;
    this.rangeBtn1 = rangeBtn1;
    this.rangeBtn2 = rangeBtn2;
    this.rangeBtn3 = rangeBtn3;
    this.rangeBtn4 = rangeBtn4;
    this.sort = sort;
    this.sortBtn1 = sortBtn1;
    this.sortBtn2 = sortBtn2;
    this.status = status;
    this.statusBtn1 = statusBtn1;
    this.statusBtn2 = statusBtn2;
    this.statusBtn3 = statusBtn3;
    this.statusBtn4 = statusBtn4;
    this.textView3 = textView3;
    this.toDate = toDate;
    this.tolayout = tolayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSerchFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no parent to build layout params against,
    // and the view is left detached for the caller to add somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSerchFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params built from its XML attributes, but
    // attaching is done separately. With attachToRoot false, inflate returns the layout's own root
    // rather than the parent, which is what bind needs. When attachToParent is true the parent
    // must be non-null, since addView is called on it directly.
    View root = inflater.inflate(R.layout.dialog_serch_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSerchFilterBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which is reported below.
    int id;
    // Lookups run in a fixed order and the first missing id wins. If both sort and toDate were
    // absent, sort is reported, since it is checked tenth and toDate nineteenth.
    missingId: {
      id = R.id.closeLayout;
      LinearLayout closeLayout = rootView.findViewById(id);
      if (closeLayout == null) {
        break missingId;
      }

      id = R.id.fromDate;
      TextView fromDate = rootView.findViewById(id);
      if (fromDate == null) {
        break missingId;
      }

      id = R.id.fromLayout;
      LinearLayout fromLayout = rootView.findViewById(id);
      if (fromLayout == null) {
        break missingId;
      }

      id = R.id.ok;
      TextView ok = rootView.findViewById(id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.range;
      TextView range = rootView.findViewById(id);
      if (range == null) {
        break missingId;
      }

      id = R.id.rangeBtn1;
      Button rangeBtn1 = rootView.findViewById(id);
      if (rangeBtn1 == null) {
        break missingId;
      }

      id = R.id.rangeBtn2;
      Button rangeBtn2 = rootView.findViewById(id);
      if (rangeBtn2 == null) {
        break missingId;
      }

      id = R.id.rangeBtn3;
      Button rangeBtn3 = rootView.findViewById(id);
      if (rangeBtn3 == null) {
        break missingId;
      }

      id = R.id.rangeBtn4;
      Button rangeBtn4 = rootView.findViewById(id);
      if (rangeBtn4 == null) {
        break missingId;
      }

      id = R.id.sort;
      TextView sort = rootView.findViewById(id);
      if (sort == null) {
        break missingId;
      }

      id = R.id.sortBtn1;
      Button sortBtn1 = rootView.findViewById(id);
      if (sortBtn1 == null) {
        break missingId;
      }

      id = R.id.sortBtn2;
      Button sortBtn2 = rootView.findViewById(id);
      if (sortBtn2 == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = rootView.findViewById(id);
      if (status == null) {
        break missingId;
      }

      id = R.id.statusBtn1;
      Button statusBtn1 = rootView.findViewById(id);
      if (statusBtn1 == null) {
        break missingId;
      }

      id = R.id.statusBtn2;
      Button statusBtn2 = rootView.findViewById(id);
      if (statusBtn2 == null) {
        break missingId;
      }

      id = R.id.statusBtn3;
      Button statusBtn3 = rootView.findViewById(id);
      if (statusBtn3 == null) {
        break missingId;
      }

      id = R.id.statusBtn4;
      Button statusBtn4 = rootView.findViewById(id);
      if (statusBtn4 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.toDate;
      TextView toDate = rootView.findViewById(id);
      if (toDate == null) {
        break missingId;
      }

      id = R.id.tolayout;
      LinearLayout tolayout = rootView.findViewById(id);
      if (tolayout == null) {
        break missingId;
      }

      // The cast assumes the passed root is a ConstraintLayout; any other type fails here with
      // ClassCastException, after all the id checks have already passed.
      return new DialogSerchFilterBinding((ConstraintLayout) rootView, closeLayout, fromDate,
          fromLayout, ok, range, rangeBtn1, rangeBtn2, rangeBtn3, rangeBtn4, sort, sortBtn1,
          sortBtn2, status, statusBtn1, statusBtn2, statusBtn3, statusBtn4, textView3, toDate,
          tolayout);
    }
    // getResourceName returns the "package:type/entry" form, so a missing tolayout reads "Missing
    // required view with ID: com.prilavia.bpass:id/tolayout".
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null, so the @NonNull result of bind
    // always holds a complete binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the activity_wallet_notice layout, whose root is a
 * ConstraintLayout. The included toolbar is wrapped in its own LayoutAppbarBinding instead of
 * being exposed as a view. Both inflate overloads build the tree and pass it to bind. bind checks
 * five views and the toolbar in order, then builds the nested binding and the outer one. bind
 * throws on the first ID it cannot find.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class ActivityWalletNoticeBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout; getRoot returns this same object.
   */
  private final ConstraintLayout rootView;

  public final NestedScrollView empty;

  public final ConstraintLayout emptyLayout;

  public final ImageView imageView3;

  public final TextView noticeEmpty;

  public final RecyclerView noticeList;

  /**
   * A nested binding for the included toolbar, not a View. Its members come from
   * LayoutAppbarBinding.bind.
   */
  public final LayoutAppbarBinding toolbar;

  private ActivityWalletNoticeBinding(ConstraintLayout rootView, NestedScrollView empty,
      ConstraintLayout emptyLayout, ImageView imageView3, TextView noticeEmpty,
      RecyclerView noticeList, LayoutAppbarBinding toolbar) {
    this.rootView = rootView;
    this.empty = empty;
    this.emptyLayout = emptyLayout;
    this.imageView3 = imageView3;
    this.noticeEmpty = noticeEmpty;
    this.noticeList = noticeList;
    this.toolbar = toolbar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityWalletNoticeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityWalletNoticeBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Always inflates with attachToParent false, then calls addView only on request. A true flag
    // with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_wallet_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityWalletNoticeBinding bind(View rootView) {
    // Leaves the block with the ID of the first view that is not found.
    int id;
    // Lookups run in this order. For example, if empty and emptyLayout exist but imageView3 does
    // not, id is R.id.imageView3 at the break, and the exception names it.
    missingId: {
      id = R.id.empty;
      NestedScrollView empty = rootView.findViewById(id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.emptyLayout;
      ConstraintLayout emptyLayout = rootView.findViewById(id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = rootView.findViewById(id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.notice_empty;
      TextView noticeEmpty = rootView.findViewById(id);
      if (noticeEmpty == null) {
        break missingId;
      }

      id = R.id.notice_list;
      // The resource name notice_list becomes the field noticeList, and notice_empty becomes
      // noticeEmpty.
      RecyclerView noticeList = rootView.findViewById(id);
      if (noticeList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as plain View because only its presence is checked here; the typed children are
      // resolved by LayoutAppbarBinding.bind below.
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after the toolbar view is found. Any exception thrown inside it is not caught
      // here and does not go through the missing-ID message.
      LayoutAppbarBinding binding_toolbar = LayoutAppbarBinding.bind(toolbar);

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ActivityWalletNoticeBinding((ConstraintLayout) rootView, empty, emptyLayout,
          imageView3, noticeEmpty, noticeList, binding_toolbar);
    }
    // Turns the int ID into its package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

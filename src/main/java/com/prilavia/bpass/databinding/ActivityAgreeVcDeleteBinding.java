/*
 * Binds the activity_agree_vc_delete layout to typed fields under a LinearLayout root: a
 * CheckedTextView, the toolbar as a nested LayoutAppbarBinding, a LinearLayout container named
 * vcList, and a Button. inflate always inflates the layout detached, attaches it only on request,
 * and then calls bind. bind checks the four IDs in the order of the fields, so the first absent
 * one is the one reported. Every field is set once in the private constructor and is final.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class ActivityAgreeVcDeleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckedTextView checkAgreeAll;

  @NonNull
  public final LayoutAppbarBinding toolbar;

  @NonNull
  public final LinearLayout vcList;

  @NonNull
  public final Button withdraw;

  private ActivityAgreeVcDeleteBinding(@NonNull LinearLayout rootView,
      @NonNull CheckedTextView checkAgreeAll, @NonNull LayoutAppbarBinding toolbar,
      @NonNull LinearLayout vcList, @NonNull Button withdraw) {
    this.rootView = rootView;
    this.checkAgreeAll = checkAgreeAll;
    this.toolbar = toolbar;
    this.vcList = vcList;
    this.withdraw = withdraw;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAgreeVcDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAgreeVcDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_agree_vc_delete, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws
      // NullPointerException; the one-argument inflate avoids this by passing null together with
      // false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAgreeVcDeleteBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.checkAgreeAll;
      CheckedTextView checkAgreeAll = rootView.findViewById(id);
      if (checkAgreeAll == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is looked up as a plain View and wrapped, so callers reach its children
      // through the nested binding rather than through fields of this class.
      LayoutAppbarBinding binding_toolbar = LayoutAppbarBinding.bind(toolbar);

      id = R.id.vc_list;
      LinearLayout vcList = rootView.findViewById(id);
      if (vcList == null) {
        break missingId;
      }

      id = R.id.withdraw;
      Button withdraw = rootView.findViewById(id);
      if (withdraw == null) {
        break missingId;
      }

      return new ActivityAgreeVcDeleteBinding((LinearLayout) rootView, checkAgreeAll,
          binding_toolbar, vcList, withdraw);
    }
    // getResourceName turns the failing numeric ID into a readable resource name, so the message
    // names the view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

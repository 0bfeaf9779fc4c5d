/*
 * Binds the auth request screen, whose root is a RelativeLayout, to typed references for its text
 * views, the bottom LinearLayout, the cancel and ok buttons, and the toolbar. inflate builds the
 * tree from R.layout.activity_request_auth and passes it to bind. bind finds the eight children in
 * the order they are declared and stops at the first missing one with a NullPointerException
 * carrying that id's resource name. The toolbar is wrapped in a LayoutAppbarBinding, so its
 * contents are reached through that binding.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class ActivityRequestAuthBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout, which is what getRoot returns and what bind casts the root to.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView authData;

  /**
   * bottom is looked up by its own id, separately from the two buttons; bind does not check
   * whether they sit inside it.
   */
  @NonNull
  public final LinearLayout bottom;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final Button okBtn;

  @NonNull
  public final TextView organizationTv;

  @NonNull
  public final TextView purposeTv;

  @NonNull
  public final TextView timeTv;

  @NonNull
  public final LayoutAppbarBinding toolbar;

  private ActivityRequestAuthBinding(@NonNull RelativeLayout rootView, @NonNull TextView authData,
      @NonNull LinearLayout bottom, @NonNull Button cancelBtn, @NonNull Button okBtn,
      @NonNull TextView organizationTv, @NonNull TextView purposeTv, @NonNull TextView timeTv,
      @NonNull LayoutAppbarBinding toolbar) {
    this.rootView = rootView;
    this.authData = authData;
    this.bottom = bottom;
    this.cancelBtn = cancelBtn;
    this.okBtn = okBtn;
    this.organizationTv = organizationTv;
    this.purposeTv = purposeTv;
    this.timeTv = timeTv;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRequestAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRequestAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the root rather than the parent because attachToRoot is false. When attachToParent
    // is true, the explicit addView needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_request_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRequestAuthBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Eight lookups feed this block, and a null from any of them leaves id on that lookup. For
    // example, id is R.id.purposeTv when only that view is missing.
    missingId: {
      id = R.id.authData;
      TextView authData = rootView.findViewById(id);
      if (authData == null) {
        break missingId;
      }

      id = R.id.bottom;
      LinearLayout bottom = rootView.findViewById(id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      Button cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.okBtn;
      Button okBtn = rootView.findViewById(id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.organizationTv;
      TextView organizationTv = rootView.findViewById(id);
      if (organizationTv == null) {
        break missingId;
      }

      id = R.id.purposeTv;
      TextView purposeTv = rootView.findViewById(id);
      if (purposeTv == null) {
        break missingId;
      }

      id = R.id.timeTv;
      TextView timeTv = rootView.findViewById(id);
      if (timeTv == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      LayoutAppbarBinding binding_toolbar = LayoutAppbarBinding.bind(toolbar);

      // Throws ClassCastException here if the layout's root is not a RelativeLayout.
      return new ActivityRequestAuthBinding((RelativeLayout) rootView, authData, bottom, cancelBtn,
          okBtn, organizationTv, purposeTv, timeTv, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

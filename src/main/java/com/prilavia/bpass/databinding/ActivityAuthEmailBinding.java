/*
 * Gives typed access to the activity_auth_email layout under a LinearLayout root: two EditText
 * inputs, three TextViews, two Buttons, and the toolbar as a nested LayoutAppbarBinding. inflate
 * inflates the layout detached, optionally adds it to the parent, and then hands it to bind. bind
 * resolves each view by ID in alphabetical order of field name. It either returns a fully
 * populated binding or throws at the first absent view.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class ActivityAuthEmailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText authCode;

  @NonNull
  public final TextView countTimer;

  @NonNull
  public final TextView desc;

  @NonNull
  public final EditText emailTv;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final Button requestAuthcodeBtn;

  @NonNull
  public final LayoutAppbarBinding toolbar;

  @NonNull
  public final Button verifyBtn;

  /**
   * Only bind calls this private constructor, and only after every lookup has passed its null
   * check, so no field of a constructed instance is null.
   */
  private ActivityAuthEmailBinding(@NonNull LinearLayout rootView, @NonNull EditText authCode,
      @NonNull TextView countTimer, @NonNull TextView desc, @NonNull EditText emailTv,
      @NonNull TextView errorMessage, @NonNull Button requestAuthcodeBtn,
      @NonNull LayoutAppbarBinding toolbar, @NonNull Button verifyBtn) {
    this.rootView = rootView;
    this.authCode = authCode;
    this.countTimer = countTimer;
    this.desc = desc;
    this.emailTv = emailTv;
    this.errorMessage = errorMessage;
    this.requestAuthcodeBtn = requestAuthcodeBtn;
    this.toolbar = toolbar;
    this.verifyBtn = verifyBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same view that bind received, already narrowed to LinearLayout by the cast
    // there.
    return rootView;
  }

  @NonNull
  public static ActivityAuthEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no parent to build layout params from, so the root's
    // layout_ attributes are not applied until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_auth_email, parent, false);
    if (attachToParent) {
      // Adding the view after a detached inflate gives the same tree as inflating with attach set
      // to true, but it keeps the inflated layout root as the view passed to bind.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthEmailBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.authCode;
      EditText authCode = rootView.findViewById(id);
      if (authCode == null) {
        break missingId;
      }

      id = R.id.countTimer;
      TextView countTimer = rootView.findViewById(id);
      if (countTimer == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = rootView.findViewById(id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.emailTv;
      EditText emailTv = rootView.findViewById(id);
      if (emailTv == null) {
        break missingId;
      }

      id = R.id.errorMessage;
      TextView errorMessage = rootView.findViewById(id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.requestAuthcodeBtn;
      Button requestAuthcodeBtn = rootView.findViewById(id);
      if (requestAuthcodeBtn == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is found as a plain View and wrapped, so its children are reached through
      // binding_toolbar rather than through fields here.
      LayoutAppbarBinding binding_toolbar = LayoutAppbarBinding.bind(toolbar);

      id = R.id.verifyBtn;
      Button verifyBtn = rootView.findViewById(id);
      if (verifyBtn == null) {
        break missingId;
      }

      return new ActivityAuthEmailBinding((LinearLayout) rootView, authCode, countTimer, desc,
          emailTv, errorMessage, requestAuthcodeBtn, binding_toolbar, verifyBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view raises NullPointerException carrying the resource name, so the failure
    // surfaces when binding happens rather than later, when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

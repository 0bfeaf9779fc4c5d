/*
 * Maps the activity_auth_mobile layout onto 26 public typed fields under a LinearLayout root. The
 * fields are five EditText inputs, four numbered sets of RelativeLayout, AppCompatCheckBox and
 * TextView, an extra checkbox with a LinearLayout, three more TextViews, two Buttons, a
 * ScrollView, and the toolbar as a nested LayoutAppbarBinding. inflate builds the tree detached,
 * optionally attaches it, and then calls bind. bind resolves every ID in alphabetical order of
 * field name and constructs the binding only after all lookups succeed.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class ActivityAuthMobileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout agreeAllLayout;

  @NonNull
  public final RelativeLayout agreeDesc1Layout;

  @NonNull
  public final RelativeLayout agreeDesc2Layout;

  @NonNull
  public final RelativeLayout agreeDesc3Layout;

  @NonNull
  public final RelativeLayout agreeDesc4Layout;

  @NonNull
  public final EditText authCode;

  @NonNull
  public final EditText birthTv;

  @NonNull
  public final TextView carrierId;

  @NonNull
  public final AppCompatCheckBox checkAgree1;

  @NonNull
  public final AppCompatCheckBox checkAgree2;

  @NonNull
  public final AppCompatCheckBox checkAgree3;

  @NonNull
  public final AppCompatCheckBox checkAgree4;

  @NonNull
  public final AppCompatCheckBox checkAgreeAll;

  @NonNull
  public final TextView checkDesc1;

  @NonNull
  public final TextView checkDesc2;

  @NonNull
  public final TextView checkDesc3;

  @NonNull
  public final TextView checkDesc4;

  @NonNull
  public final TextView countTimer;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final EditText idNumberTv;

  @NonNull
  public final EditText mobileNumberTv;

  @NonNull
  public final EditText nameTv;

  @NonNull
  public final Button requestAuthcodeBtn;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LayoutAppbarBinding toolbar;

  @NonNull
  public final Button verifyBtn;

  /**
   * Parameters follow the field order and must match the argument order in bind. Many share a type
   * (five EditText, seven TextView, five AppCompatCheckBox), so swapping two arguments there would
   * still compile but would wire the wrong view to a field.
   */
  private ActivityAuthMobileBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout agreeAllLayout, @NonNull RelativeLayout agreeDesc1Layout,
      @NonNull RelativeLayout agreeDesc2Layout, @NonNull RelativeLayout agreeDesc3Layout,
      @NonNull RelativeLayout agreeDesc4Layout, @NonNull EditText authCode,
      @NonNull EditText birthTv, @NonNull TextView carrierId,
      @NonNull AppCompatCheckBox checkAgree1, @NonNull AppCompatCheckBox checkAgree2,
      @NonNull AppCompatCheckBox checkAgree3, @NonNull AppCompatCheckBox checkAgree4,
      @NonNull AppCompatCheckBox checkAgreeAll, @NonNull TextView checkDesc1,
      @NonNull TextView checkDesc2, @NonNull TextView checkDesc3, @NonNull TextView checkDesc4,
      @NonNull TextView countTimer, @NonNull TextView errorMessage, @NonNull EditText idNumberTv,
      @NonNull EditText mobileNumberTv, @NonNull EditText nameTv,
      @NonNull Button requestAuthcodeBtn, @NonNull ScrollView scrollView,
      @NonNull LayoutAppbarBinding toolbar, @NonNull Button verifyBtn) {
    this.rootView = rootView;
    this.agreeAllLayout = agreeAllLayout;
    this.agreeDesc1Layout = agreeDesc1Layout;
    this.agreeDesc2Layout = agreeDesc2Layout;
    this.agreeDesc3Layout = agreeDesc3Layout;
    this.agreeDesc4Layout = agreeDesc4Layout;
    this.authCode = authCode;
    this.birthTv = birthTv;
    this.carrierId = carrierId;
    this.checkAgree1 = checkAgree1;
    this.checkAgree2 = checkAgree2;
    this.checkAgree3 = checkAgree3;
    this.checkAgree4 = checkAgree4;
    this.checkAgreeAll = checkAgreeAll;
    this.checkDesc1 = checkDesc1;
    this.checkDesc2 = checkDesc2;
    this.checkDesc3 = checkDesc3;
    this.checkDesc4 = checkDesc4;
    this.countTimer = countTimer;
    this.errorMessage = errorMessage;
    this.idNumberTv = idNumberTv;
    this.mobileNumberTv = mobileNumberTv;
    this.nameTv = nameTv;
    this.requestAuthcodeBtn = requestAuthcodeBtn;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.verifyBtn = verifyBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root given to bind, already narrowed to LinearLayout by the cast there.
    return rootView;
  }

  @NonNull
  public static ActivityAuthMobileBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes have no parent to produce layout params
    // until the view is later added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the inflated layout root rather
    // than the parent, and bind always receives that root.
    View root = inflater.inflate(R.layout.activity_auth_mobile, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this line throws
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthMobileBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // Each step assigns id before calling findViewById, so whichever check breaks out leaves id
      // naming exactly the view that failed.
      id = R.id.agreeAllLayout;
      LinearLayout agreeAllLayout = rootView.findViewById(id);
      if (agreeAllLayout == null) {
        break missingId;
      }

      // The four numbered RelativeLayouts are checked in sequence; if agreeDesc3Layout were
      // absent, for example, the exception would name it, and no checkbox or text lookup would
      // run.
      id = R.id.agreeDesc1Layout;
      RelativeLayout agreeDesc1Layout = rootView.findViewById(id);
      if (agreeDesc1Layout == null) {
        break missingId;
      }

      id = R.id.agreeDesc2Layout;
      RelativeLayout agreeDesc2Layout = rootView.findViewById(id);
      if (agreeDesc2Layout == null) {
        break missingId;
      }

      id = R.id.agreeDesc3Layout;
      RelativeLayout agreeDesc3Layout = rootView.findViewById(id);
      if (agreeDesc3Layout == null) {
        break missingId;
      }

      id = R.id.agreeDesc4Layout;
      RelativeLayout agreeDesc4Layout = rootView.findViewById(id);
      if (agreeDesc4Layout == null) {
        break missingId;
      }

      id = R.id.authCode;
      EditText authCode = rootView.findViewById(id);
      if (authCode == null) {
        break missingId;
      }

      id = R.id.birthTv;
      EditText birthTv = rootView.findViewById(id);
      if (birthTv == null) {
        break missingId;
      }

      id = R.id.carrierId;
      TextView carrierId = rootView.findViewById(id);
      if (carrierId == null) {
        break missingId;
      }

      // findViewById's return type is inferred from the declared local type, so a view that has
      // this ID but a different class passes the null check and fails with ClassCastException
      // instead.
      id = R.id.checkAgree1;
      AppCompatCheckBox checkAgree1 = rootView.findViewById(id);
      if (checkAgree1 == null) {
        break missingId;
      }

      id = R.id.checkAgree2;
      AppCompatCheckBox checkAgree2 = rootView.findViewById(id);
      if (checkAgree2 == null) {
        break missingId;
      }

      id = R.id.checkAgree3;
      AppCompatCheckBox checkAgree3 = rootView.findViewById(id);
      if (checkAgree3 == null) {
        break missingId;
      }

      id = R.id.checkAgree4;
      AppCompatCheckBox checkAgree4 = rootView.findViewById(id);
      if (checkAgree4 == null) {
        break missingId;
      }

      // checkAgreeAll sorts after checkAgree4 because a digit orders before an uppercase letter,
      // which is why it is looked up fifth among the checkboxes.
      id = R.id.checkAgreeAll;
      AppCompatCheckBox checkAgreeAll = rootView.findViewById(id);
      if (checkAgreeAll == null) {
        break missingId;
      }

      id = R.id.checkDesc1;
      TextView checkDesc1 = rootView.findViewById(id);
      if (checkDesc1 == null) {
        break missingId;
      }

      id = R.id.checkDesc2;
      TextView checkDesc2 = rootView.findViewById(id);
      if (checkDesc2 == null) {
        break missingId;
      }

      id = R.id.checkDesc3;
      TextView checkDesc3 = rootView.findViewById(id);
      if (checkDesc3 == null) {
        break missingId;
      }

      id = R.id.checkDesc4;
      TextView checkDesc4 = rootView.findViewById(id);
      if (checkDesc4 == null) {
        break missingId;
      }

      id = R.id.countTimer;
      TextView countTimer = rootView.findViewById(id);
      if (countTimer == null) {
        break missingId;
      }

      id = R.id.errorMessage;
      TextView errorMessage = rootView.findViewById(id);
      if (errorMessage == null) {
        break missingId;
      }

      // The EditText lookups are spread through the alphabetical order rather than grouped, so a
      // missing input can be reported after several other views have already been found.
      id = R.id.idNumberTv;
      EditText idNumberTv = rootView.findViewById(id);
      if (idNumberTv == null) {
        break missingId;
      }

      id = R.id.mobileNumberTv;
      EditText mobileNumberTv = rootView.findViewById(id);
      if (mobileNumberTv == null) {
        break missingId;
      }

      id = R.id.nameTv;
      EditText nameTv = rootView.findViewById(id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.requestAuthcodeBtn;
      Button requestAuthcodeBtn = rootView.findViewById(id);
      if (requestAuthcodeBtn == null) {
        break missingId;
      }

      // The ScrollView is required like every other view here; a layout variant without it makes
      // bind throw even if all the input views exist.
      id = R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is found as a plain View and wrapped, so its children are reached through
      // binding_toolbar rather than through fields of this class.
      LayoutAppbarBinding binding_toolbar = LayoutAppbarBinding.bind(toolbar);

      id = R.id.verifyBtn;
      Button verifyBtn = rootView.findViewById(id);
      if (verifyBtn == null) {
        break missingId;
      }

      // By this point all lookups have passed; the cast then requires the root handed to bind to
      // be a LinearLayout, or it throws ClassCastException.
      return new ActivityAuthMobileBinding((LinearLayout) rootView, agreeAllLayout,
          agreeDesc1Layout, agreeDesc2Layout, agreeDesc3Layout, agreeDesc4Layout, authCode,
          birthTv, carrierId, checkAgree1, checkAgree2, checkAgree3, checkAgree4, checkAgreeAll,
          checkDesc1, checkDesc2, checkDesc3, checkDesc4, countTimer, errorMessage, idNumberTv,
          mobileNumberTv, nameTv, requestAuthcodeBtn, scrollView, binding_toolbar, verifyBtn);
    }
    // Reached only through a break, with id holding the failing view's ID; getResourceName turns
    // it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

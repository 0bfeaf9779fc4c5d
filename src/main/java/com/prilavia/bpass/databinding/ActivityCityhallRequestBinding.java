/*
 * Gives typed access to a LinearLayout form screen: a Spinner, two EditText inputs with a TextView
 * for errors beside each, four notice TextViews, three ImageViews, a Button, another TextView and
 * an embedded app bar. The inflate overloads create the tree and delegate to bind. bind resolves
 * the fourteen child views one by one in declaration order and passes them to the private
 * constructor. If any lookup fails, it throws a NullPointerException that names the first missing
 * id, so a caller never gets a binding with a null field.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class ActivityCityhallRequestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView departmentErrorTv;

  /**
   * The Spinner and the two EditText fields are exposed as the framework types, so callers attach
   * adapters and read input directly on these references.
   */
  @NonNull
  public final Spinner departmentSpinner;

  @NonNull
  public final EditText departmentTv;

  @NonNull
  public final ImageView dot1;

  @NonNull
  public final ImageView dot2;

  @NonNull
  public final ImageView dot3;

  @NonNull
  public final TextView managerErrorTv;

  @NonNull
  public final EditText managerTv;

  @NonNull
  public final TextView noticeDesc1;

  @NonNull
  public final TextView noticeDesc2;

  @NonNull
  public final TextView noticeDesc3;

  @NonNull
  public final TextView noticeTitle;

  /**
   * The Button is the only clickable control this binding exposes besides what the app bar binding
   * holds.
   */
  @NonNull
  public final Button requestVisitingBtn;

  @NonNull
  public final TextView toVisit;

  @NonNull
  public final LayoutAppbarBinding toolbar;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument for null. The fields are final, so each reference stays fixed for the life of the
   * binding.
   */
  private ActivityCityhallRequestBinding(@NonNull LinearLayout rootView,
      @NonNull TextView departmentErrorTv, @NonNull Spinner departmentSpinner,
      @NonNull EditText departmentTv, @NonNull ImageView dot1, @NonNull ImageView dot2,
      @NonNull ImageView dot3, @NonNull TextView managerErrorTv, @NonNull EditText managerTv,
      @NonNull TextView noticeDesc1, @NonNull TextView noticeDesc2, @NonNull TextView noticeDesc3,
      @NonNull TextView noticeTitle, @NonNull Button requestVisitingBtn, @NonNull TextView toVisit,
      @NonNull LayoutAppbarBinding toolbar) {
    this.rootView = rootView;
    this.departmentErrorTv = departmentErrorTv;
    this.departmentSpinner = departmentSpinner;
    this.departmentTv = departmentTv;
    this.dot1 = dot1;
    this.dot2 = dot2;
    this.dot3 = dot3;
    this.managerErrorTv = managerErrorTv;
    this.managerTv = managerTv;
    this.noticeDesc1 = noticeDesc1;
    this.noticeDesc2 = noticeDesc2;
    this.noticeDesc3 = noticeDesc3;
    this.noticeTitle = noticeTitle;
    this.requestVisitingBtn = requestVisitingBtn;
    this.toVisit = toVisit;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCityhallRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCityhallRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching so the returned View is the layout root itself.
    // This matters because bind casts that root to LinearLayout.
    View root = inflater.inflate(R.layout.activity_cityhall_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCityhallRequestBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource id of that view.
    int id;
    // Each lookup below follows the same pattern: assign id, search rootView and its descendants,
    // and break out on null. Because id is reassigned before each search, the throw after the
    // block always reports the id that failed.
    missingId: {
      id = R.id.departmentErrorTv;
      TextView departmentErrorTv = rootView.findViewById(id);
      if (departmentErrorTv == null) {
        break missingId;
      }

      id = R.id.departmentSpinner;
      // findViewById infers its return type from the variable, so if the view with this id in the
      // layout is not a Spinner, the assignment throws ClassCastException instead of breaking out.
      Spinner departmentSpinner = rootView.findViewById(id);
      if (departmentSpinner == null) {
        break missingId;
      }

      id = R.id.departmentTv;
      EditText departmentTv = rootView.findViewById(id);
      if (departmentTv == null) {
        break missingId;
      }

      id = R.id.dot1;
      ImageView dot1 = rootView.findViewById(id);
      if (dot1 == null) {
        break missingId;
      }

      id = R.id.dot2;
      ImageView dot2 = rootView.findViewById(id);
      if (dot2 == null) {
        break missingId;
      }

      id = R.id.dot3;
      ImageView dot3 = rootView.findViewById(id);
      if (dot3 == null) {
        break missingId;
      }

      id = R.id.managerErrorTv;
      TextView managerErrorTv = rootView.findViewById(id);
      if (managerErrorTv == null) {
        break missingId;
      }

      id = R.id.managerTv;
      EditText managerTv = rootView.findViewById(id);
      if (managerTv == null) {
        break missingId;
      }

      // The resource id is notice_desc1 while the field is noticeDesc1. Renaming the id in the
      // layout changes the R.id constant and this line with it.
      id = R.id.notice_desc1;
      TextView noticeDesc1 = rootView.findViewById(id);
      if (noticeDesc1 == null) {
        break missingId;
      }

      id = R.id.notice_desc2;
      TextView noticeDesc2 = rootView.findViewById(id);
      if (noticeDesc2 == null) {
        break missingId;
      }

      id = R.id.notice_desc3;
      TextView noticeDesc3 = rootView.findViewById(id);
      if (noticeDesc3 == null) {
        break missingId;
      }

      id = R.id.noticeTitle;
      TextView noticeTitle = rootView.findViewById(id);
      if (noticeTitle == null) {
        break missingId;
      }

      id = R.id.requestVisitingBtn;
      Button requestVisitingBtn = rootView.findViewById(id);
      if (requestVisitingBtn == null) {
        break missingId;
      }

      // Here as well the id to_visit differs in spelling from the field toVisit.
      id = R.id.to_visit;
      TextView toVisit = rootView.findViewById(id);
      if (toVisit == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // The app bar is bound only after every other view has been found, so a missing earlier view
      // is reported before LayoutAppbarBinding.bind ever runs.
      LayoutAppbarBinding binding_toolbar = LayoutAppbarBinding.bind(toolbar);

      // The arguments must follow the constructor's parameter order. Several neighbours share a
      // type, such as the three ImageViews and the notice TextViews, so swapping two of them would
      // still compile.
      return new ActivityCityhallRequestBinding((LinearLayout) rootView, departmentErrorTv,
          departmentSpinner, departmentTv, dot1, dot2, dot3, managerErrorTv, managerTv,
          noticeDesc1, noticeDesc2, noticeDesc3, noticeTitle, requestVisitingBtn, toVisit,
          binding_toolbar);
    }
    // Reached only through a break, when id holds the id of the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_internal_sp_license layout: two AppCompat check boxes, two text views, a
 * confirm button, and a toolbar wrapped in its own LayoutAppbarBinding. Both inflate overloads end
 * in bind, which checks each id under the given root. Only a fully resolved tree reaches the
 * private constructor; otherwise bind throws a NullPointerException naming the first id it could
 * not find.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class ActivityInternalSpLicenseBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatCheckBox checkAgree1;

  @NonNull
  public final AppCompatCheckBox checkAgreeAll;

  @NonNull
  public final TextView checkDesc1;

  @NonNull
  public final Button confirmBtn;

  @NonNull
  public final TextView desc;

  @NonNull
  public final LayoutAppbarBinding toolbar;

  private ActivityInternalSpLicenseBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatCheckBox checkAgree1, @NonNull AppCompatCheckBox checkAgreeAll,
      @NonNull TextView checkDesc1, @NonNull Button confirmBtn, @NonNull TextView desc,
      @NonNull LayoutAppbarBinding toolbar) {
    this.rootView = rootView;
    this.checkAgree1 = checkAgree1;
    this.checkAgreeAll = checkAgreeAll;
    this.checkDesc1 = checkDesc1;
    this.confirmBtn = confirmBtn;
    this.desc = desc;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInternalSpLicenseBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root stays detached and takes no layout
    // params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInternalSpLicenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_internal_sp_license, parent, false);
    // Attachment happens here rather than inside LayoutInflater.inflate, so the method still
    // returns the inflated root. When attaching, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInternalSpLicenseBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Lookups run in the order written, and only the first missing id is reported. For example, a
    // layout lacking both confirmBtn and desc produces a message about confirmBtn alone.
    missingId: {
      id = R.id.checkAgree1;
      AppCompatCheckBox checkAgree1 = rootView.findViewById(id);
      if (checkAgree1 == null) {
        break missingId;
      }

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

      id = R.id.confirmBtn;
      Button confirmBtn = rootView.findViewById(id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = rootView.findViewById(id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The toolbar is fetched as a plain View because LayoutAppbarBinding.bind receives it as
      // that binding's root. Any exception thrown there leaves this method directly, not through
      // the missing-id message below.
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      LayoutAppbarBinding binding_toolbar = LayoutAppbarBinding.bind(toolbar);

      // The cast assumes the layout's root element is a RelativeLayout; otherwise a
      // ClassCastException is thrown after all six lookups pass.
      return new ActivityInternalSpLicenseBinding((RelativeLayout) rootView, checkAgree1,
          checkAgreeAll, checkDesc1, confirmBtn, desc, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

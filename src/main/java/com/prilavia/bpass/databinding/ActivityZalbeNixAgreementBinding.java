/*
 * Gives typed access to the views of the agreement screen that this binding inflates. The root is
 * a RelativeLayout holding an agree-all row with a checkbox, an agreement container, a confirm
 * button, a description, a progress overlay and the included app bar. The inflate overloads create
 * the tree and pass its root to bind. bind resolves all eight child views in a fixed order and
 * either builds one immutable holder or throws with the ID of the first view it could not find.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class ActivityZalbeNixAgreementBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout agreeAllLayout;

  @NonNull
  public final LinearLayoutCompat agreementLayout;

  /**
   * Typed as the AppCompat checkbox, so the view declared under R.id.checkAgreeAll must be that
   * class or a subclass, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final AppCompatCheckBox checkAgreeAll;

  @NonNull
  public final Button confirmBtn;

  @NonNull
  public final TextView desc;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Typed as RelativeLayout here, while the password backup screen binds an element with the same
   * ID as a ConstraintLayout. Each binding's field type follows its own layout.
   */
  @NonNull
  public final RelativeLayout progresslayout;

  @NonNull
  public final LayoutAppbarBinding toolbar;

  private ActivityZalbeNixAgreementBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout agreeAllLayout, @NonNull LinearLayoutCompat agreementLayout,
      @NonNull AppCompatCheckBox checkAgreeAll, @NonNull Button confirmBtn, @NonNull TextView desc,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout progresslayout,
      @NonNull LayoutAppbarBinding toolbar) {
    this.rootView = rootView;
    this.agreeAllLayout = agreeAllLayout;
    this.agreementLayout = agreementLayout;
    this.checkAgreeAll = checkAgreeAll;
    this.confirmBtn = confirmBtn;
    this.desc = desc;
    this.progressBar = progressBar;
    this.progresslayout = progresslayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout root that was cast in bind.
    return rootView;
  }

  @NonNull
  public static ActivityZalbeNixAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZalbeNixAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; adding to it happens afterwards when attachToParent
    // is true, and in that case a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_cash_bee_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityZalbeNixAgreementBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookup order decides which missing view is reported. With agreeAllLayout and agreementLayout
    // present but checkAgreeAll absent, the block exits with id equal to R.id.checkAgreeAll, and
    // later views are not searched.
    missingId: {
      id = R.id.agreeAllLayout;
      LinearLayout agreeAllLayout = rootView.findViewById(id);
      if (agreeAllLayout == null) {
        break missingId;
      }

      id = R.id.agreementLayout;
      LinearLayoutCompat agreementLayout = rootView.findViewById(id);
      if (agreementLayout == null) {
        break missingId;
      }

      id = R.id.checkAgreeAll;
      AppCompatCheckBox checkAgreeAll = rootView.findViewById(id);
      if (checkAgreeAll == null) {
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

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progresslayout;
      RelativeLayout progresslayout = rootView.findViewById(id);
      if (progresslayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // The view under R.id.toolbar is the root of an included layout, so it is wrapped in its own
      // binding before the holder is built.
      LayoutAppbarBinding binding_toolbar = LayoutAppbarBinding.bind(toolbar);

      // Reached only after every lookup returns non-null. The cast requires the layout's top
      // element to be a RelativeLayout.
      return new ActivityZalbeNixAgreementBinding((RelativeLayout) rootView, agreeAllLayout,
          agreementLayout, checkAgreeAll, confirmBtn, desc, progressBar, progresslayout,
          binding_toolbar);
    }
    // id still holds the failed lookup's ID. getResourceName maps it to a name such as
    // "<package>:id/checkAgreeAll" for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

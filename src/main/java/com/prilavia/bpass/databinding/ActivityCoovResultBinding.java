/*
 * Binds the activity_coov_result layout, whose root is a RelativeLayout, to typed fields: buttons,
 * image views, text views, three RelativeLayout containers and the binding of an included app bar.
 * An instance is created either by inflate, which inflates and then calls bind, or by bind on a
 * root that is already inflated. bind checks each id in turn and throws a NullPointerException
 * carrying the resource name of the first one absent. All seventeen public fields are required, so
 * none is null once an instance exists.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class ActivityCoovResultBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, typed as RelativeLayout to match the cast performed
   * in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button anotherCancel;

  @NonNull
  public final TextView anotherDesc1;

  @NonNull
  public final ImageView anotherImage;

  @NonNull
  public final Button anotherOk;

  @NonNull
  public final ImageView checkOk;

  @NonNull
  public final TextView emptyDesc1;

  @NonNull
  public final TextView emptyDesc2;

  @NonNull
  public final TextView emptyDesc3;

  @NonNull
  public final TextView emptyDesc4;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final Button emptyOk;

  @NonNull
  public final TextView okDesc;

  @NonNull
  public final Button resultOk;

  /**
   * Stores the included app bar's binding, built from the toolbar view, rather than the view
   * itself.
   */
  @NonNull
  public final LayoutAppbarBinding toolbar;

  @NonNull
  public final RelativeLayout vcDuplicateLayout;

  @NonNull
  public final RelativeLayout vcEmptyLayout;

  @NonNull
  public final RelativeLayout vcOkLayout;

  /**
   * Private so the only path to an instance runs through bind's null checks.
   */
  private ActivityCoovResultBinding(@NonNull RelativeLayout rootView, @NonNull Button anotherCancel,
      @NonNull TextView anotherDesc1, @NonNull ImageView anotherImage, @NonNull Button anotherOk,
      @NonNull ImageView checkOk, @NonNull TextView emptyDesc1, @NonNull TextView emptyDesc2,
      @NonNull TextView emptyDesc3, @NonNull TextView emptyDesc4, @NonNull ImageView emptyImage,
      @NonNull Button emptyOk, @NonNull TextView okDesc, @NonNull Button resultOk,
      @NonNull LayoutAppbarBinding toolbar, @NonNull RelativeLayout vcDuplicateLayout,
      @NonNull RelativeLayout vcEmptyLayout, @NonNull RelativeLayout vcOkLayout) {
    this.rootView = rootView;
    this.anotherCancel = anotherCancel;
    this.anotherDesc1 = anotherDesc1;
    this.anotherImage = anotherImage;
    this.anotherOk = anotherOk;
    this.checkOk = checkOk;
    this.emptyDesc1 = emptyDesc1;
    this.emptyDesc2 = emptyDesc2;
    this.emptyDesc3 = emptyDesc3;
    this.emptyDesc4 = emptyDesc4;
    this.emptyImage = emptyImage;
    this.emptyOk = emptyOk;
    this.okDesc = okDesc;
    this.resultOk = resultOk;
    this.toolbar = toolbar;
    this.vcDuplicateLayout = vcDuplicateLayout;
    this.vcEmptyLayout = vcEmptyLayout;
    this.vcOkLayout = vcOkLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCoovResultBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes are ignored; use the three-argument
    // overload to have them applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCoovResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes attach false so the returned view is the layout's root, which bind expects; with
    // attach true LayoutInflater would return parent instead.
    View root = inflater.inflate(R.layout.activity_coov_result, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCoovResultBinding bind(@NonNull View rootView) {
    // The first required view that is missing breaks out of the block and its id is reported.
    int id;
    missingId: {
      id = R.id.anotherCancel;
      // The lookup covers rootView and its whole subtree, returning the first view with the id, so
      // ids must be unique within the layout for the right view to be bound.
      Button anotherCancel = rootView.findViewById(id);
      if (anotherCancel == null) {
        break missingId;
      }

      id = R.id.anotherDesc1;
      TextView anotherDesc1 = rootView.findViewById(id);
      if (anotherDesc1 == null) {
        break missingId;
      }

      id = R.id.anotherImage;
      ImageView anotherImage = rootView.findViewById(id);
      if (anotherImage == null) {
        break missingId;
      }

      id = R.id.anotherOk;
      Button anotherOk = rootView.findViewById(id);
      if (anotherOk == null) {
        break missingId;
      }

      id = R.id.checkOk;
      ImageView checkOk = rootView.findViewById(id);
      if (checkOk == null) {
        break missingId;
      }

      id = R.id.emptyDesc1;
      TextView emptyDesc1 = rootView.findViewById(id);
      if (emptyDesc1 == null) {
        break missingId;
      }

      id = R.id.emptyDesc2;
      TextView emptyDesc2 = rootView.findViewById(id);
      if (emptyDesc2 == null) {
        break missingId;
      }

      id = R.id.emptyDesc3;
      TextView emptyDesc3 = rootView.findViewById(id);
      if (emptyDesc3 == null) {
        break missingId;
      }

      id = R.id.emptyDesc4;
      TextView emptyDesc4 = rootView.findViewById(id);
      if (emptyDesc4 == null) {
        break missingId;
      }

      id = R.id.emptyImage;
      ImageView emptyImage = rootView.findViewById(id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.emptyOk;
      Button emptyOk = rootView.findViewById(id);
      if (emptyOk == null) {
        break missingId;
      }

      id = R.id.okDesc;
      TextView okDesc = rootView.findViewById(id);
      if (okDesc == null) {
        break missingId;
      }

      id = R.id.resultOk;
      Button resultOk = rootView.findViewById(id);
      if (resultOk == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The included layout's root is found as a plain View; its typed children come from the
      // nested binding built next.
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // Called only after the null check, so the nested bind always receives a real view.
      LayoutAppbarBinding binding_toolbar = LayoutAppbarBinding.bind(toolbar);

      id = R.id.vcDuplicateLayout;
      RelativeLayout vcDuplicateLayout = rootView.findViewById(id);
      if (vcDuplicateLayout == null) {
        break missingId;
      }

      id = R.id.vcEmptyLayout;
      RelativeLayout vcEmptyLayout = rootView.findViewById(id);
      if (vcEmptyLayout == null) {
        break missingId;
      }

      id = R.id.vcOkLayout;
      RelativeLayout vcOkLayout = rootView.findViewById(id);
      if (vcOkLayout == null) {
        break missingId;
      }

      // The cast requires rootView to be a RelativeLayout; another root type throws
      // ClassCastException here.
      return new ActivityCoovResultBinding((RelativeLayout) rootView, anotherCancel, anotherDesc1,
          anotherImage, anotherOk, checkOk, emptyDesc1, emptyDesc2, emptyDesc3, emptyDesc4,
          emptyImage, emptyOk, okDesc, resultOk, binding_toolbar, vcDuplicateLayout, vcEmptyLayout,
          vcOkLayout);
    }
    // id holds the value set just before the failing lookup; getResourceName converts it to a
    // readable package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

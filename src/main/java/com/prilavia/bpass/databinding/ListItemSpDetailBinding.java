/*
 * Binds the list_item_sp_detail layout, a RelativeLayout root with direct views and four nested
 * bindings. bind finds each view by id. For card, guide_desc, usage_desc and what_desc, it finds
 * the container view and hands it to the nested binding's own bind, so those fields hold
 * ViewCardDetailBinding and ViewDotDescBinding objects rather than views. The whole object graph
 * is built in one pass, and a missing id here ends it with an exception.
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

public final class ListItemSpDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button button;

  /**
   * Holds the result of ViewCardDetailBinding.bind on the view found under R.id.card, not the view
   * itself.
   */
  @NonNull
  public final ViewCardDetailBinding card;

  @NonNull
  public final TextView guide;

  /**
   * guideDesc, usageDesc and whatDesc share the ViewDotDescBinding type, and each is built from a
   * different container id.
   */
  @NonNull
  public final ViewDotDescBinding guideDesc;

  @NonNull
  public final TextView inquiry;

  /**
   * Unlike the other desc fields, inquiryDesc is a plain LinearLayout with no nested binding.
   */
  @NonNull
  public final LinearLayout inquiryDesc;

  @NonNull
  public final ViewDotDescBinding usageDesc;

  @NonNull
  public final ViewDotDescBinding whatDesc;

  @NonNull
  public final TextView whatTitle;

  private ListItemSpDetailBinding(@NonNull RelativeLayout rootView, @NonNull Button button,
      @NonNull ViewCardDetailBinding card, @NonNull TextView guide,
      @NonNull ViewDotDescBinding guideDesc, @NonNull TextView inquiry,
      @NonNull LinearLayout inquiryDesc, @NonNull ViewDotDescBinding usageDesc,
      @NonNull ViewDotDescBinding whatDesc, @NonNull TextView whatTitle) {
    this.rootView = rootView;
    this.button = button;
    this.card = card;
    this.guide = guide;
    this.guideDesc = guideDesc;
    this.inquiry = inquiry;
    this.inquiryDesc = inquiryDesc;
    this.usageDesc = usageDesc;
    this.whatDesc = whatDesc;
    this.whatTitle = whatTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSpDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSpDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the addView below requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_sp_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSpDetailBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.button;
      Button button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.card;
      // Looked up as a plain View because only the nested bind uses it. The null check comes
      // first, so the nested bind never receives null.
      View card = rootView.findViewById(id);
      if (card == null) {
        break missingId;
      }
      // An exception thrown by the nested bind passes straight out. This method builds its own
      // missing-id message only for breaks out of the labeled block.
      ViewCardDetailBinding binding_card = ViewCardDetailBinding.bind(card);

      id = R.id.guide;
      TextView guide = rootView.findViewById(id);
      if (guide == null) {
        break missingId;
      }

      id = R.id.guide_desc;
      View guideDesc = rootView.findViewById(id);
      if (guideDesc == null) {
        break missingId;
      }
      ViewDotDescBinding binding_guideDesc = ViewDotDescBinding.bind(guideDesc);

      id = R.id.inquiry;
      TextView inquiry = rootView.findViewById(id);
      if (inquiry == null) {
        break missingId;
      }

      id = R.id.inquiry_desc;
      LinearLayout inquiryDesc = rootView.findViewById(id);
      if (inquiryDesc == null) {
        break missingId;
      }

      id = R.id.usage_desc;
      View usageDesc = rootView.findViewById(id);
      if (usageDesc == null) {
        break missingId;
      }
      ViewDotDescBinding binding_usageDesc = ViewDotDescBinding.bind(usageDesc);

      id = R.id.what_desc;
      View whatDesc = rootView.findViewById(id);
      if (whatDesc == null) {
        break missingId;
      }
      ViewDotDescBinding binding_whatDesc = ViewDotDescBinding.bind(whatDesc);

      id = R.id.what_title;
      TextView whatTitle = rootView.findViewById(id);
      if (whatTitle == null) {
        break missingId;
      }

      // Nested bindings are passed in place of the raw views, in the constructor's parameter
      // order.
      return new ListItemSpDetailBinding((RelativeLayout) rootView, button, binding_card, guide,
          binding_guideDesc, inquiry, inquiryDesc, binding_usageDesc, binding_whatDesc, whatTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

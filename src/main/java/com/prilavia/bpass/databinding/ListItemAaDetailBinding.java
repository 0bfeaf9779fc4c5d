/*
 * Binds a list item layout with a RelativeLayout root, exposing nineteen plain views and three
 * nested bindings: card as a ViewCardDetailBinding, and usageDesc and whatDesc as
 * ViewDotDescBinding. bind looks up every id in field order. For each of the three included
 * sections it first finds the container view and then hands it to that section's own bind. An
 * absent id in this layout stops the process with an exception naming it, and the binding is built
 * only after all twenty-two lookups succeed.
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

/**
 * A view binding for the layout file `{@value com.prilavia.bpass.R.layout.list_item_aa_detail}`.
 */
public final class ListItemAaDetailBinding implements ViewBinding {
  /**
   * The RelativeLayout that bind received; getRoot returns it, and the RelativeLayout cast in bind
   * fails for any other root type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottom;

  @NonNull
  public final Button button;

  /**
   * A nested binding rather than a view; it is built by ViewCardDetailBinding.bind from the view
   * found under R.id.card.
   */
  @NonNull
  public final ViewCardDetailBinding card;

  @NonNull
  public final Button delete;

  @NonNull
  public final TextView expiredAt;

  @NonNull
  public final TextView expiredAtTitle;

  @NonNull
  public final TextView inquiry;

  @NonNull
  public final LinearLayout inquiryDesc;

  @NonNull
  public final TextView issuedDate;

  @NonNull
  public final TextView issuedDateTitle;

  @NonNull
  public final TextView issuerName;

  @NonNull
  public final TextView issuerNameTitle;

  @NonNull
  public final LinearLayout reissued;

  @NonNull
  public final TextView reissuedDesc;

  @NonNull
  public final TextView reissuedTitle;

  /**
   * Same nested binding type as whatDesc, but a separate instance built over a different container
   * view, usage_desc instead of what_desc.
   */
  @NonNull
  public final ViewDotDescBinding usageDesc;

  @NonNull
  public final LinearLayout vcClaims;

  @NonNull
  public final LinearLayout vcClaimsList;

  @NonNull
  public final TextView vcClaimsTitle;

  @NonNull
  public final LinearLayout what;

  @NonNull
  public final ViewDotDescBinding whatDesc;

  @NonNull
  public final TextView whatTitle;

  /**
   * Private; bind calls it only once every plain view and nested binding has been obtained, so no
   * argument is null.
   */
  private ListItemAaDetailBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout bottom,
      @NonNull Button button, @NonNull ViewCardDetailBinding card, @NonNull Button delete,
      @NonNull TextView expiredAt, @NonNull TextView expiredAtTitle, @NonNull TextView inquiry,
      @NonNull LinearLayout inquiryDesc, @NonNull TextView issuedDate,
      @NonNull TextView issuedDateTitle, @NonNull TextView issuerName,
      @NonNull TextView issuerNameTitle, @NonNull LinearLayout reissued,
      @NonNull TextView reissuedDesc, @NonNull TextView reissuedTitle,
      @NonNull ViewDotDescBinding usageDesc, @NonNull LinearLayout vcClaims,
      @NonNull LinearLayout vcClaimsList, @NonNull TextView vcClaimsTitle,
      @NonNull LinearLayout what, @NonNull ViewDotDescBinding whatDesc,
      @NonNull TextView whatTitle) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.button = button;
    this.card = card;
    this.delete = delete;
    this.expiredAt = expiredAt;
    this.expiredAtTitle = expiredAtTitle;
    this.inquiry = inquiry;
    this.inquiryDesc = inquiryDesc;
    this.issuedDate = issuedDate;
    this.issuedDateTitle = issuedDateTitle;
    this.issuerName = issuerName;
    this.issuerNameTitle = issuerNameTitle;
    this.reissued = reissued;
    this.reissuedDesc = reissuedDesc;
    this.reissuedTitle = reissuedTitle;
    this.usageDesc = usageDesc;
    this.vcClaims = vcClaims;
    this.vcClaimsList = vcClaimsList;
    this.vcClaimsTitle = vcClaimsTitle;
    this.what = what;
    this.whatDesc = whatDesc;
    this.whatTitle = whatTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Single-argument form: no parent, so the root's layout_ attributes produce no LayoutParams
   * until the view is added somewhere.
   */
  @NonNull
  public static ListItemAaDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAaDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the RelativeLayout root even when parent is set.
    View root = inflater.inflate(R.layout.list_item_aa_detail, parent, false);
    // The manual addView needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs twenty-two id checks in field order and returns only if all succeed; the first failure
   * leaves id set to that view's id and breaks out to the shared throw.
   */
  @NonNull
  public static ListItemAaDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.bottom;
      LinearLayout bottom = rootView.findViewById(id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.button;
      Button button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.card;
      // Fetched as a plain View because the card section is bound separately; only its presence is
      // checked here.
      View view_card = rootView.findViewById(id);
      if (view_card == null) {
        break missingId;
      }
      // Hands the section to ViewCardDetailBinding.bind; any exception that call throws passes
      // straight out of this method instead of reaching the shared throw below.
      ViewCardDetailBinding binding_card = ViewCardDetailBinding.bind(view_card);

      id = R.id.delete;
      Button delete = rootView.findViewById(id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.expired_at;
      TextView expiredAt = rootView.findViewById(id);
      if (expiredAt == null) {
        break missingId;
      }

      id = R.id.expired_at_title;
      TextView expiredAtTitle = rootView.findViewById(id);
      if (expiredAtTitle == null) {
        break missingId;
      }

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

      id = R.id.issued_date;
      TextView issuedDate = rootView.findViewById(id);
      if (issuedDate == null) {
        break missingId;
      }

      id = R.id.issued_date_title;
      TextView issuedDateTitle = rootView.findViewById(id);
      if (issuedDateTitle == null) {
        break missingId;
      }

      id = R.id.issuer_name;
      TextView issuerName = rootView.findViewById(id);
      if (issuerName == null) {
        break missingId;
      }

      id = R.id.issuer_name_title;
      TextView issuerNameTitle = rootView.findViewById(id);
      if (issuerNameTitle == null) {
        break missingId;
      }

      id = R.id.reissued;
      LinearLayout reissued = rootView.findViewById(id);
      if (reissued == null) {
        break missingId;
      }

      id = R.id.reissued_desc;
      TextView reissuedDesc = rootView.findViewById(id);
      if (reissuedDesc == null) {
        break missingId;
      }

      id = R.id.reissued_title;
      TextView reissuedTitle = rootView.findViewById(id);
      if (reissuedTitle == null) {
        break missingId;
      }

      id = R.id.usage_desc;
      View view_usageDesc = rootView.findViewById(id);
      if (view_usageDesc == null) {
        break missingId;
      }
      // Each of usage_desc and what_desc gets its own ViewDotDescBinding, built from its own
      // container view.
      ViewDotDescBinding binding_usageDesc = ViewDotDescBinding.bind(view_usageDesc);

      id = R.id.vc_claims;
      LinearLayout vcClaims = rootView.findViewById(id);
      if (vcClaims == null) {
        break missingId;
      }

      id = R.id.vc_claims_list;
      LinearLayout vcClaimsList = rootView.findViewById(id);
      if (vcClaimsList == null) {
        break missingId;
      }

      id = R.id.vc_claims_title;
      TextView vcClaimsTitle = rootView.findViewById(id);
      if (vcClaimsTitle == null) {
        break missingId;
      }

      id = R.id.what;
      LinearLayout what = rootView.findViewById(id);
      if (what == null) {
        break missingId;
      }

      id = R.id.what_desc;
      View view_whatDesc = rootView.findViewById(id);
      if (view_whatDesc == null) {
        break missingId;
      }
      ViewDotDescBinding binding_whatDesc = ViewDotDescBinding.bind(view_whatDesc);

      id = R.id.what_title;
      TextView whatTitle = rootView.findViewById(id);
      if (whatTitle == null) {
        break missingId;
      }

      // The cast to RelativeLayout matches the getRoot type, and the nested bindings go in where
      // their container views were checked.
      return new ListItemAaDetailBinding((RelativeLayout) rootView, bottom, button, binding_card,
          delete, expiredAt, expiredAtTitle, inquiry, inquiryDesc, issuedDate, issuedDateTitle,
          issuerName, issuerNameTitle, reissued, reissuedDesc, reissuedTitle, binding_usageDesc,
          vcClaims, vcClaimsList, vcClaimsTitle, what, binding_whatDesc, whatTitle);
    }
    // Example: if only vc_claims_list is missing, every earlier lookup passes, id holds
    // R.id.vc_claims_list, and the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

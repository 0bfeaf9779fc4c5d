/*
 * Binds a layout with two EditText inputs, a checkbox, several TextViews and containers, an image,
 * a button and a toolbar to typed fields. inflate creates the tree, and bind walks the required
 * ids in a fixed order, stopping with a NullPointerException that names the first absent one. The
 * binding is built only when every lookup succeeds. The toolbar is wrapped through
 * LayoutAppbarBinding.bind, and the rest are held as found. The class holds references only: text
 * values, the checkbox state and click handling are left to whoever uses the fields.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class ActivityZalbeNixRefundBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText accountNumber;

  /**
   * An AppCompatCheckBox, so the view under R.id.agree must be that class or a subclass, or the
   * lookup throws ClassCastException.
   */
  @NonNull
  public final AppCompatCheckBox agree;

  /**
   * Held as a TextView, as is refundGuideLayout, so changing either to a container in the layout
   * also needs its type changed here and in bind.
   */
  @NonNull
  public final TextView agreeDetailLayout;

  @NonNull
  public final TextView availableRefund;

  @NonNull
  public final TextView bankComHint;

  @NonNull
  public final ConstraintLayout bankSelectCom;

  @NonNull
  public final LinearLayout cardDesc;

  @NonNull
  public final ImageView disclosure;

  @NonNull
  public final TextView feeRefund;

  @NonNull
  public final LinearLayout inputForm;

  @NonNull
  public final EditText name;

  @NonNull
  public final Button next;

  @NonNull
  public final TextView realRefund;

  @NonNull
  public final TextView refundGuideLayout;

  @NonNull
  public final LayoutAppbarBinding toolbar;

  private ActivityZalbeNixRefundBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText accountNumber, @NonNull AppCompatCheckBox agree,
      @NonNull TextView agreeDetailLayout, @NonNull TextView availableRefund,
      @NonNull TextView bankComHint, @NonNull ConstraintLayout bankSelectCom,
      @NonNull LinearLayout cardDesc, @NonNull ImageView disclosure, @NonNull TextView feeRefund,
      @NonNull LinearLayout inputForm, @NonNull EditText name, @NonNull Button next,
      @NonNull TextView realRefund, @NonNull TextView refundGuideLayout,
      @NonNull LayoutAppbarBinding toolbar) {
    this.rootView = rootView;
    this.accountNumber = accountNumber;
    this.agree = agree;
    this.agreeDetailLayout = agreeDetailLayout;
    this.availableRefund = availableRefund;
    this.bankComHint = bankComHint;
    this.bankSelectCom = bankSelectCom;
    this.cardDesc = cardDesc;
    this.disclosure = disclosure;
    this.feeRefund = feeRefund;
    this.inputForm = inputForm;
    this.name = name;
    this.next = next;
    this.realRefund = realRefund;
    this.refundGuideLayout = refundGuideLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityZalbeNixRefundBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZalbeNixRefundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here is fixed; attachToParent only controls the addView call, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_cash_bee_refund, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityZalbeNixRefundBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run in this order, so when several views are missing, only the first in this list is
    // reported; for example, missing next and toolbar reports next.
    missingId: {
      // Ids here mix spellings: account_number, available_refund, bank_com_hint, bank_select_com,
      // card_desc, fee_refund, input_form, real_refund and refund_guide_layout use underscores
      // while their fields use camel case, and agreeDetailLayout keeps camel case in both.
      id = R.id.account_number;
      EditText accountNumber = rootView.findViewById(id);
      if (accountNumber == null) {
        break missingId;
      }

      id = R.id.agree;
      AppCompatCheckBox agree = rootView.findViewById(id);
      if (agree == null) {
        break missingId;
      }

      id = R.id.agreeDetailLayout;
      TextView agreeDetailLayout = rootView.findViewById(id);
      if (agreeDetailLayout == null) {
        break missingId;
      }

      id = R.id.available_refund;
      TextView availableRefund = rootView.findViewById(id);
      if (availableRefund == null) {
        break missingId;
      }

      id = R.id.bank_com_hint;
      TextView bankComHint = rootView.findViewById(id);
      if (bankComHint == null) {
        break missingId;
      }

      id = R.id.bank_select_com;
      ConstraintLayout bankSelectCom = rootView.findViewById(id);
      if (bankSelectCom == null) {
        break missingId;
      }

      id = R.id.card_desc;
      LinearLayout cardDesc = rootView.findViewById(id);
      if (cardDesc == null) {
        break missingId;
      }

      id = R.id.disclosure;
      ImageView disclosure = rootView.findViewById(id);
      if (disclosure == null) {
        break missingId;
      }

      id = R.id.fee_refund;
      TextView feeRefund = rootView.findViewById(id);
      if (feeRefund == null) {
        break missingId;
      }

      id = R.id.input_form;
      LinearLayout inputForm = rootView.findViewById(id);
      if (inputForm == null) {
        break missingId;
      }

      id = R.id.name;
      EditText name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.next;
      Button next = rootView.findViewById(id);
      if (next == null) {
        break missingId;
      }

      id = R.id.real_refund;
      TextView realRefund = rootView.findViewById(id);
      if (realRefund == null) {
        break missingId;
      }

      id = R.id.refund_guide_layout;
      TextView refundGuideLayout = rootView.findViewById(id);
      if (refundGuideLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up last, so a missing toolbar is reported only once every other view has been
      // found.
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      LayoutAppbarBinding binding_toolbar = LayoutAppbarBinding.bind(toolbar);

      // The constructor stores the nested binding, not the raw toolbar view.
      return new ActivityZalbeNixRefundBinding((ConstraintLayout) rootView, accountNumber, agree,
          agreeDetailLayout, availableRefund, bankComHint, bankSelectCom, cardDesc, disclosure,
          feeRefund, inputForm, name, next, realRefund, refundGuideLayout, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

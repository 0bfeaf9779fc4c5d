/*
 * Holds the views of the charge-amount layout: an input field, four fixed-amount buttons with
 * their LinearLayout, two LinearLayouts in total, and several text views for title, description
 * and fee. Callers get it from one of the inflate overloads or from bind on a view they already
 * inflated. bind fetches all eleven views by id, each one required, so it either returns a fully
 * populated holder or throws. The holder keeps only references; it reads no values and attaches no
 * listeners, so all wiring of input and buttons is left to the caller.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class LayoutChargeAmountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as EditText, so the view at charge_amount must be an EditText or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final EditText chargeAmount;

  @NonNull
  public final LinearLayout chargeAmountFixed;

  /**
   * The four fixed-amount buttons are separate fields rather than a collection, so each must be
   * present under its own numbered id.
   */
  @NonNull
  public final Button chargeAmountFixed1;

  @NonNull
  public final Button chargeAmountFixed2;

  @NonNull
  public final Button chargeAmountFixed3;

  @NonNull
  public final Button chargeAmountFixed4;

  @NonNull
  public final TextView chargeDesc;

  @NonNull
  public final TextView chargeFee;

  @NonNull
  public final LinearLayout chargeFrame;

  @NonNull
  public final TextView chargeTitle;

  @NonNull
  public final TextView fee;

  private LayoutChargeAmountBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText chargeAmount, @NonNull LinearLayout chargeAmountFixed,
      @NonNull Button chargeAmountFixed1, @NonNull Button chargeAmountFixed2,
      @NonNull Button chargeAmountFixed3, @NonNull Button chargeAmountFixed4,
      @NonNull TextView chargeDesc, @NonNull TextView chargeFee, @NonNull LinearLayout chargeFrame,
      @NonNull TextView chargeTitle, @NonNull TextView fee) {
    this.rootView = rootView;
    this.chargeAmount = chargeAmount;
    this.chargeAmountFixed = chargeAmountFixed;
    this.chargeAmountFixed1 = chargeAmountFixed1;
    this.chargeAmountFixed2 = chargeAmountFixed2;
    this.chargeAmountFixed3 = chargeAmountFixed3;
    this.chargeAmountFixed4 = chargeAmountFixed4;
    this.chargeDesc = chargeDesc;
    this.chargeFee = chargeFee;
    this.chargeFrame = chargeFrame;
    this.chargeTitle = chargeTitle;
    this.fee = fee;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChargeAmountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChargeAmountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root; addView below
    // attaches it only when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_charge_amount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChargeAmountBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The eleven lookups run in this order and stop at the first miss, so the later ids are
      // never checked once one fails.
      id = R.id.charge_amount;
      EditText chargeAmount = rootView.findViewById(id);
      if (chargeAmount == null) {
        break missingId;
      }

      id = R.id.charge_amount_fixed;
      LinearLayout chargeAmountFixed = rootView.findViewById(id);
      if (chargeAmountFixed == null) {
        break missingId;
      }

      // Example: if charge_amount_fixed_1 resolves but charge_amount_fixed_2 does not, id holds
      // R.id.charge_amount_fixed_2 at the break, and fixed_3, fixed_4 and everything after are
      // left unexamined.
      id = R.id.charge_amount_fixed_1;
      Button chargeAmountFixed1 = rootView.findViewById(id);
      if (chargeAmountFixed1 == null) {
        break missingId;
      }

      id = R.id.charge_amount_fixed_2;
      Button chargeAmountFixed2 = rootView.findViewById(id);
      if (chargeAmountFixed2 == null) {
        break missingId;
      }

      id = R.id.charge_amount_fixed_3;
      Button chargeAmountFixed3 = rootView.findViewById(id);
      if (chargeAmountFixed3 == null) {
        break missingId;
      }

      id = R.id.charge_amount_fixed_4;
      Button chargeAmountFixed4 = rootView.findViewById(id);
      if (chargeAmountFixed4 == null) {
        break missingId;
      }

      id = R.id.charge_desc;
      TextView chargeDesc = rootView.findViewById(id);
      if (chargeDesc == null) {
        break missingId;
      }

      id = R.id.charge_fee;
      TextView chargeFee = rootView.findViewById(id);
      if (chargeFee == null) {
        break missingId;
      }

      id = R.id.charge_frame;
      LinearLayout chargeFrame = rootView.findViewById(id);
      if (chargeFrame == null) {
        break missingId;
      }

      id = R.id.charge_title;
      TextView chargeTitle = rootView.findViewById(id);
      if (chargeTitle == null) {
        break missingId;
      }

      // fee is the last required lookup; reaching the return means every one of the eleven views
      // was found.
      id = R.id.fee;
      TextView fee = rootView.findViewById(id);
      if (fee == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; swapping two views of the same type,
      // such as chargeDesc and chargeFee, would still compile but bind the wrong views.
      return new LayoutChargeAmountBinding((ConstraintLayout) rootView, chargeAmount,
          chargeAmountFixed, chargeAmountFixed1, chargeAmountFixed2, chargeAmountFixed3,
          chargeAmountFixed4, chargeDesc, chargeFee, chargeFrame, chargeTitle, fee);
    }
    // Reached only through a break, so id always holds the id of a lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds the fragment_charge_bank layout's agreement checkbox, its detail text and a nested binding
 * for the included charge-amount section. bind finds the three ids under the supplied root and
 * turns the included view into a LayoutChargeAmountBinding. Only then does it construct this
 * object, so callers reach the included section's views through chargeInputAmount.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class FragmentChargeBankBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatCheckBox agree;

  @NonNull
  public final TextView agreeDetail;

  /**
   * A nested binding rather than a View, so the included layout's own fields are reached through
   * it.
   */
  @NonNull
  public final LayoutChargeAmountBinding chargeInputAmount;

  private FragmentChargeBankBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatCheckBox agree, @NonNull TextView agreeDetail,
      @NonNull LayoutChargeAmountBinding chargeInputAmount) {
    this.rootView = rootView;
    this.agree = agree;
    this.agreeDetail = agreeDetail;
    this.chargeInputAmount = chargeInputAmount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChargeBankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChargeBankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_charge_bank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChargeBankBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.agree;
      AppCompatCheckBox agree = rootView.findViewById(id);
      if (agree == null) {
        break missingId;
      }

      id = R.id.agreeDetail;
      TextView agreeDetail = rootView.findViewById(id);
      if (agreeDetail == null) {
        break missingId;
      }

      id = R.id.charge_input_amount;
      // The include is first fetched as a plain View because only its presence is checked here;
      // typing it is left to LayoutChargeAmountBinding.bind.
      View chargeInputAmount = rootView.findViewById(id);
      if (chargeInputAmount == null) {
        break missingId;
      }
      LayoutChargeAmountBinding binding_chargeInputAmount = LayoutChargeAmountBinding.bind(chargeInputAmount);

      // The cast fails with ClassCastException if the given root is not a LinearLayout.
      return new FragmentChargeBankBinding((LinearLayout) rootView, agree, agreeDetail,
          binding_chargeInputAmount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

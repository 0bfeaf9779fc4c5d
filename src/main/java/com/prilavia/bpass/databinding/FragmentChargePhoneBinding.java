/*
 * Wraps the fragment_charge_phone layout, whose only tracked view is the included charge-amount
 * section. bind finds it by id, wraps it in a LayoutChargeAmountBinding, and builds the holder
 * around a FrameLayout root.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class FragmentChargePhoneBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LayoutChargeAmountBinding chargeInputAmount;

  private FragmentChargePhoneBinding(@NonNull FrameLayout rootView,
      @NonNull LayoutChargeAmountBinding chargeInputAmount) {
    this.rootView = rootView;
    this.chargeInputAmount = chargeInputAmount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChargePhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes get no layout params, and the returned root
    // stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChargePhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_charge_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChargePhoneBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.charge_input_amount;
      View chargeInputAmount = rootView.findViewById(id);
      if (chargeInputAmount == null) {
        break missingId;
      }
      LayoutChargeAmountBinding binding_chargeInputAmount = LayoutChargeAmountBinding.bind(chargeInputAmount);

      // rootView must be a FrameLayout, or the cast throws ClassCastException.
      return new FragmentChargePhoneBinding((FrameLayout) rootView, binding_chargeInputAmount);
    }
    // The only id looked up here is charge_input_amount, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

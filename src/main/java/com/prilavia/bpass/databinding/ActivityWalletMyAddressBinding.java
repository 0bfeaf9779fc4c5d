/*
 * Holds typed references to the seven required views of the activity_wallet_my_address layout,
 * whose root is a LinearLayout. Both inflate overloads build the view tree and pass it to bind.
 * bind checks each view by ID in a fixed order and either returns a complete binding or throws,
 * naming the first absent ID. All references are final and are fixed when bind succeeds.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class ActivityWalletMyAddressBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout; getRoot returns this same object.
   */
  private final LinearLayout rootView;

  public final ImageView back;

  public final Button copyaddress;

  public final ImageView qrCode;

  public final RelativeLayout qrLayout;

  public final ImageView share;

  public final LinearLayout shareLayout;

  public final TextView walletAddress;

  private ActivityWalletMyAddressBinding(LinearLayout rootView, ImageView back, Button copyaddress,
      ImageView qrCode, RelativeLayout qrLayout, ImageView share, LinearLayout shareLayout,
      TextView walletAddress) {
    this.rootView = rootView;
    this.back = back;
    this.copyaddress = copyaddress;
    this.qrCode = qrCode;
    this.qrLayout = qrLayout;
    this.share = share;
    this.shareLayout = shareLayout;
    this.walletAddress = walletAddress;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityWalletMyAddressBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityWalletMyAddressBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Always inflates with attachToParent false and then adds the view manually if requested. A
    // true flag requires a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_wallet_my_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityWalletMyAddressBinding bind(View rootView) {
    // Leaves the block with the ID of the first view that is not found.
    int id;
    // The order below decides which ID is reported. For example, if back and copyaddress are found
    // but qrCode is not, id holds R.id.qrCode at the break, and later views are not looked up.
    missingId: {
      id = R.id.back;
      ImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.copyaddress;
      Button copyaddress = rootView.findViewById(id);
      if (copyaddress == null) {
        break missingId;
      }

      id = R.id.qrCode;
      ImageView qrCode = rootView.findViewById(id);
      if (qrCode == null) {
        break missingId;
      }

      id = R.id.qrLayout;
      RelativeLayout qrLayout = rootView.findViewById(id);
      if (qrLayout == null) {
        break missingId;
      }

      id = R.id.share;
      ImageView share = rootView.findViewById(id);
      if (share == null) {
        break missingId;
      }

      id = R.id.shareLayout;
      LinearLayout shareLayout = rootView.findViewById(id);
      if (shareLayout == null) {
        break missingId;
      }

      // The resource name wallet_address becomes the field walletAddress.
      id = R.id.wallet_address;
      TextView walletAddress = rootView.findViewById(id);
      if (walletAddress == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new ActivityWalletMyAddressBinding((LinearLayout) rootView, back, copyaddress, qrCode,
          qrLayout, share, shareLayout, walletAddress);
    }
    // getResourceName gives the package:type/entry form of the absent ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

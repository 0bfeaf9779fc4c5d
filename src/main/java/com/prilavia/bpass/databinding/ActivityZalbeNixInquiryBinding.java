/*
 * Binds the views of one screen layout to typed fields: inflate builds the view tree from the
 * layout resource and hands its root to bind, which looks up each required child by id and stores
 * it, or throws naming the first id it cannot find. The toolbar child is not kept as a view but is
 * passed to LayoutAppbarBinding.bind, and the resulting nested binding is stored instead.
 * Instances exist only through these static factories, and every field is final.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class ActivityZalbeNixInquiryBinding implements ViewBinding {
  /**
   * Root of the inflated tree and the value getRoot returns; bind casts whatever view it receives
   * to this type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button call;

  @NonNull
  public final TextView callNumber;

  @NonNull
  public final ImageView ic;

  @NonNull
  public final Button sendLog;

  @NonNull
  public final TextView time;

  @NonNull
  public final LayoutAppbarBinding toolbar;

  private ActivityZalbeNixInquiryBinding(@NonNull ConstraintLayout rootView, @NonNull Button call,
      @NonNull TextView callNumber, @NonNull ImageView ic, @NonNull Button sendLog,
      @NonNull TextView time, @NonNull LayoutAppbarBinding toolbar) {
    this.rootView = rootView;
    this.call = call;
    this.callNumber = callNumber;
    this.ic = ic;
    this.sendLog = sendLog;
    this.time = time;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityZalbeNixInquiryBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the layout's own root layout parameters are not applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZalbeNixInquiryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the parent supply layout parameters;
    // attaching happens separately below, which throws NullPointerException when attachToParent is
    // true and parent is null.
    View root = inflater.inflate(R.layout.activity_cash_bee_inquiry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityZalbeNixInquiryBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.call;
      Button call = rootView.findViewById(id);
      if (call == null) {
        break missingId;
      }

      id = R.id.call_number;
      TextView callNumber = rootView.findViewById(id);
      if (callNumber == null) {
        break missingId;
      }

      id = R.id.ic;
      ImageView ic = rootView.findViewById(id);
      if (ic == null) {
        break missingId;
      }

      id = R.id.send_log;
      Button sendLog = rootView.findViewById(id);
      if (sendLog == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Typed as a plain View because only the nested binding built from it is kept.
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      LayoutAppbarBinding binding_toolbar = LayoutAppbarBinding.bind(toolbar);

      return new ActivityZalbeNixInquiryBinding((ConstraintLayout) rootView, call, callNumber, ic,
          sendLog, time, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout lacking call_number passes the call check, breaks with id set to
    // R.id.call_number, and the message ends in a name of the form package:id/call_number.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the activity_withdraw layout, whose root is a
 * LinearLayout. The included toolbar is wrapped as a nested LayoutAppbarBinding. Both inflate
 * overloads build the tree and hand it to bind. bind checks each required view in order and
 * throws, naming the first absent ID. Otherwise it returns a binding whose final fields stay fixed
 * to that tree.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class ActivityWithdrawBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout; getRoot returns this same object.
   */
  private final LinearLayout rootView;

  /**
   * AppCompatCheckedTextView comes from androidx appcompat; the lookup below casts to it, so a
   * view of another class under R.id.check throws ClassCastException.
   */
  public final AppCompatCheckedTextView check;

  public final LayoutAppbarBinding toolbar;

  public final Button withdraw;

  public final TextView withdrawDesc22;

  public final TextView withdrawDesc23;

  private ActivityWithdrawBinding(LinearLayout rootView, AppCompatCheckedTextView check,
      LayoutAppbarBinding toolbar, Button withdraw, TextView withdrawDesc22,
      TextView withdrawDesc23) {
    this.rootView = rootView;
    this.check = check;
    this.toolbar = toolbar;
    this.withdraw = withdraw;
    this.withdrawDesc22 = withdrawDesc22;
    this.withdrawDesc23 = withdrawDesc23;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityWithdrawBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityWithdrawBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Always inflates with attachToParent false and adds to parent only on request. A true flag
    // with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_withdraw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityWithdrawBinding bind(View rootView) {
    // Leaves the block with the ID of the first view that is not found.
    int id;
    // Lookups follow this order. For example, if check and toolbar exist but withdraw does not, id
    // is R.id.withdraw at the break, and the exception names it.
    missingId: {
      id = R.id.check;
      AppCompatCheckedTextView check = rootView.findViewById(id);
      if (check == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // Built before withdraw and the two text views are checked. If one of those is absent, this
      // nested binding is dropped when bind throws, and anything it throws itself is not caught
      // here.
      LayoutAppbarBinding binding_toolbar = LayoutAppbarBinding.bind(toolbar);

      id = R.id.withdraw;
      Button withdraw = rootView.findViewById(id);
      if (withdraw == null) {
        break missingId;
      }

      // The resource names withdraw_desc2_2 and withdraw_desc2_3 become the fields withdrawDesc22
      // and withdrawDesc23.
      id = R.id.withdraw_desc2_2;
      TextView withdrawDesc22 = rootView.findViewById(id);
      if (withdrawDesc22 == null) {
        break missingId;
      }

      id = R.id.withdraw_desc2_3;
      TextView withdrawDesc23 = rootView.findViewById(id);
      if (withdrawDesc23 == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The cast throws ClassCastException if the root is
      // not a LinearLayout.
      return new ActivityWithdrawBinding((LinearLayout) rootView, check, binding_toolbar, withdraw,
          withdrawDesc22, withdrawDesc23);
    }
    // Turns the int ID into its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

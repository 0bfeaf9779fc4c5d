/*
 * Gives typed access to the activity_bio_setting layout: a ConstraintLayout root with a register
 * button, a nextTime text view, textView6 and the included app bar. The inflate overloads build
 * the tree and pass its root to bind. bind finds each view by ID and returns a holder whose fields
 * never change, or throws naming the first missing ID.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class ActivityBioSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView nextTime;

  @NonNull
  public final Button register;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final LayoutAppbarBinding toolbar;

  private ActivityBioSettingBinding(@NonNull ConstraintLayout rootView, @NonNull TextView nextTime,
      @NonNull Button register, @NonNull TextView textView6, @NonNull LayoutAppbarBinding toolbar) {
    this.rootView = rootView;
    this.nextTime = nextTime;
    this.register = register;
    this.textView6 = textView6;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBioSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBioSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent without attaching, so layout params match the parent;
    // attachToParent true with a null parent throws NullPointerException in addView.
    View root = inflater.inflate(R.layout.activity_bio_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBioSettingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Assigning id before every lookup means a break leaves id on the failing view. If register is
    // absent, for example, id holds R.id.register and the exception names it.
    missingId: {
      id = R.id.nextTime;
      TextView nextTime = rootView.findViewById(id);
      if (nextTime == null) {
        break missingId;
      }

      id = R.id.register;
      Button register = rootView.findViewById(id);
      if (register == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = rootView.findViewById(id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      LayoutAppbarBinding binding_toolbar = LayoutAppbarBinding.bind(toolbar);

      // Reached only when all four lookups succeed. The toolbar is passed as its nested binding,
      // not as the View found under R.id.toolbar.
      return new ActivityBioSettingBinding((ConstraintLayout) rootView, nextTime, register,
          textView6, binding_toolbar);
    }
    // Converts the failing ID to its package:type/entry resource name for the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a small view with a LinearLayout root and two TextViews, desc and extraTitle. Both inflate
 * overloads lead to bind. bind looks up desc and then extra_title, and builds the binding only if
 * both exist; otherwise it throws with the missing id's name.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class ViewDotDescBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView extraTitle;

  private ViewDotDescBinding(@NonNull LinearLayout rootView, @NonNull TextView desc,
      @NonNull TextView extraTitle) {
    this.rootView = rootView;
    this.desc = desc;
    this.extraTitle = extraTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDotDescBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the view detached, without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDotDescBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here, and adding the view to it happens below if
    // requested.
    View root = inflater.inflate(R.layout.view_dot_desc, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDotDescBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // A break leaves id at the failed lookup; with both views missing, desc is reported because it
    // is checked first.
    missingId: {
      id = R.id.desc;
      TextView desc = rootView.findViewById(id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.extra_title;
      TextView extraTitle = rootView.findViewById(id);
      if (extraTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ViewDotDescBinding((LinearLayout) rootView, desc, extraTitle);
    }
    // Only a break reaches here, so id identifies the absent view for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

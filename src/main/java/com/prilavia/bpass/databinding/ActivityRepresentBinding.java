/*
 * Binds the represent screen layout to a holder with cancel and ok buttons, a RecyclerView named
 * list, and the toolbar wrapped in a LayoutAppbarBinding. inflate builds the tree from
 * R.layout.activity_represent and calls bind. bind resolves the four children in order and throws
 * a NullPointerException naming the first id it cannot find. Because the constructor is private
 * and called only after every check, no instance ever has an unset field.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class ActivityRepresentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancel;

  /**
   * This is a RecyclerView, so its rows come from whatever adapter a caller sets; the binding only
   * supplies the reference.
   */
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final Button ok;

  @NonNull
  public final LayoutAppbarBinding toolbar;

  private ActivityRepresentBinding(@NonNull LinearLayout rootView, @NonNull Button cancel,
      @NonNull RecyclerView list, @NonNull Button ok, @NonNull LayoutAppbarBinding toolbar) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.list = list;
    this.ok = ok;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRepresentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRepresentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument makes the inflater return the layout's root instead of the parent.
    // addView below attaches it only when attachToParent is true, and then parent must be
    // non-null.
    View root = inflater.inflate(R.layout.activity_represent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRepresentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cancel;
      Button cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.ok;
      Button ok = rootView.findViewById(id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      LayoutAppbarBinding binding_toolbar = LayoutAppbarBinding.bind(toolbar);

      // This requires a LinearLayout root. The toolbar argument is the nested binding, not the raw
      // view found above.
      return new ActivityRepresentBinding((LinearLayout) rootView, cancel, list, ok,
          binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

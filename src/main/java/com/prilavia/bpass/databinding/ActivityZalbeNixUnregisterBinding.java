/*
 * Gives typed access to a ConstraintLayout screen with an AppCompatCheckBox, a Button, a framework
 * ScrollView and an embedded app bar. The inflate overloads build the tree and pass it to bind.
 * bind finds the four children in order and returns the populated binding, or throws a
 * NullPointerException naming the first id that was absent.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class ActivityZalbeNixUnregisterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * An androidx AppCompatCheckBox, not the framework CheckBox. The layout must declare the view as
   * this type or a subclass.
   */
  @NonNull
  public final AppCompatCheckBox agree;

  @NonNull
  public final Button next;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LayoutAppbarBinding toolbar;

  private ActivityZalbeNixUnregisterBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox agree, @NonNull Button next, @NonNull ScrollView scrollView,
      @NonNull LayoutAppbarBinding toolbar) {
    this.rootView = rootView;
    this.agree = agree;
    this.next = next;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityZalbeNixUnregisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZalbeNixUnregisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource name differs in spelling from the class name, so the two must be kept
    // paired by hand when either is renamed.
    View root = inflater.inflate(R.layout.activity_cash_bee_unregister, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityZalbeNixUnregisterBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource id of that view.
    int id;
    missingId: {
      id = R.id.agree;
      AppCompatCheckBox agree = rootView.findViewById(id);
      if (agree == null) {
        break missingId;
      }

      id = R.id.next;
      Button next = rootView.findViewById(id);
      if (next == null) {
        break missingId;
      }

      id = R.id.scrollView;
      // This layout's R.id.scrollView is expected to be a framework ScrollView. A NestedScrollView
      // under the same id would fail the implicit cast, because it does not extend ScrollView.
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // Only the toolbar is bound to a nested binding class; the other three children are stored
      // as plain views.
      LayoutAppbarBinding binding_toolbar = LayoutAppbarBinding.bind(toolbar);

      // The constructor receives the nested app bar binding, not the raw toolbar View.
      return new ActivityZalbeNixUnregisterBinding((ConstraintLayout) rootView, agree, next,
          scrollView, binding_toolbar);
    }
    // Any lookup that returns null jumps here, with id still holding the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

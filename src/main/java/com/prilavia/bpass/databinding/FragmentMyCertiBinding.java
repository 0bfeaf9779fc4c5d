/*
 * Binds the certificate-list layout, R.layout.fragment_my_certi, to typed view references. The
 * inflate methods create the view tree and pass its root to bind. bind looks up fifteen ids in a
 * fixed order, returns a binding when all are present, and otherwise throws naming the first
 * missing id. The class holds references only and changes no view state.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

/**
 * Every instance is built by bind through the private constructor, so each public field refers to
 * a non-null view from one tree.
 */
public final class FragmentMyCertiBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout authHistoryLayout;

  @NonNull
  public final LinearLayout bottomBtn;

  /**
   * buttonDivider and divider are plain Views, so any widget class under those ids passes bind.
   */
  @NonNull
  public final View buttonDivider;

  @NonNull
  public final RecyclerView certiList;

  @NonNull
  public final Button delete;

  @NonNull
  public final View divider;

  @NonNull
  public final NestedScrollView empty;

  @NonNull
  public final ConstraintLayout emptyLayout;

  @NonNull
  public final TextView fold;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final Button registerBtn;

  @NonNull
  public final Button send;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final RelativeLayout topLayout;

  @NonNull
  public final TextView totalCout;

  /**
   * Positional parameters with repeated types (three Buttons, several TextViews) compile even when
   * reordered, so the order here must match the call in bind.
   */
  private FragmentMyCertiBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout authHistoryLayout, @NonNull LinearLayout bottomBtn,
      @NonNull View buttonDivider, @NonNull RecyclerView certiList, @NonNull Button delete,
      @NonNull View divider, @NonNull NestedScrollView empty,
      @NonNull ConstraintLayout emptyLayout, @NonNull TextView fold, @NonNull ImageView imageView3,
      @NonNull Button registerBtn, @NonNull Button send, @NonNull TextView textView9,
      @NonNull RelativeLayout topLayout, @NonNull TextView totalCout) {
    this.rootView = rootView;
    this.authHistoryLayout = authHistoryLayout;
    this.bottomBtn = bottomBtn;
    this.buttonDivider = buttonDivider;
    this.certiList = certiList;
    this.delete = delete;
    this.divider = divider;
    this.empty = empty;
    this.emptyLayout = emptyLayout;
    this.fold = fold;
    this.imageView3 = imageView3;
    this.registerBtn = registerBtn;
    this.send = send;
    this.textView9 = textView9;
    this.topLayout = topLayout;
    this.totalCout = totalCout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyCertiBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, leaving the root detached with no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyCertiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params; attaching happens below and requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_my_certi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyCertiBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    // Each break leaves the block with id holding the failing lookup's id; the return is reached
    // only if none fails.
    missingId: {
      id = R.id.auth_history_layout;
      RelativeLayout authHistoryLayout = rootView.findViewById(id);
      if (authHistoryLayout == null) {
        break missingId;
      }

      id = R.id.bottomBtn;
      LinearLayout bottomBtn = rootView.findViewById(id);
      if (bottomBtn == null) {
        break missingId;
      }

      id = R.id.buttonDivider;
      View buttonDivider = rootView.findViewById(id);
      if (buttonDivider == null) {
        break missingId;
      }

      id = R.id.certi_list;
      RecyclerView certiList = rootView.findViewById(id);
      if (certiList == null) {
        break missingId;
      }

      id = R.id.delete;
      Button delete = rootView.findViewById(id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.empty;
      NestedScrollView empty = rootView.findViewById(id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.emptyLayout;
      ConstraintLayout emptyLayout = rootView.findViewById(id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.fold;
      TextView fold = rootView.findViewById(id);
      if (fold == null) {
        break missingId;
      }

      // A view under this id with a class other than ImageView makes the implicit cast throw
      // ClassCastException instead of being reported as missing.
      id = R.id.imageView3;
      ImageView imageView3 = rootView.findViewById(id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.registerBtn;
      Button registerBtn = rootView.findViewById(id);
      if (registerBtn == null) {
        break missingId;
      }

      id = R.id.send;
      Button send = rootView.findViewById(id);
      if (send == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = rootView.findViewById(id);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.topLayout;
      RelativeLayout topLayout = rootView.findViewById(id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.totalCout;
      TextView totalCout = rootView.findViewById(id);
      if (totalCout == null) {
        break missingId;
      }

      // All fifteen lookups succeeded here; the cast fails with ClassCastException if the root is
      // not a RelativeLayout.
      return new FragmentMyCertiBinding((RelativeLayout) rootView, authHistoryLayout, bottomBtn,
          buttonDivider, certiList, delete, divider, empty, emptyLayout, fold, imageView3,
          registerBtn, send, textView9, topLayout, totalCout);
    }
    // For example, if send is absent but every earlier id is found, the message ends with id/send
    // in the package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the activity_service_detail layout, exposing the prev and next image buttons, a Space, the
 * ViewPager2 and the included toolbar as final fields of a LinearLayout-rooted binding. Callers
 * create it with inflate, which builds the views and calls bind, or they call bind directly on a
 * tree already inflated from this layout. bind searches for each ID in a fixed order and stops at
 * the first one not found, so no instance ever holds a null view.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.prilavia.bpass.R;

public final class ActivityServiceDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton next;

  @NonNull
  public final ImageButton prev;

  /**
   * The Space is required like every other view, so removing it from the layout makes bind throw
   * even though it draws nothing.
   */
  @NonNull
  public final Space space;

  @NonNull
  public final LayoutAppbarBinding toolbar;

  @NonNull
  public final ViewPager2 viewpager;

  private ActivityServiceDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageButton next,
      @NonNull ImageButton prev, @NonNull Space space, @NonNull LayoutAppbarBinding toolbar,
      @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.next = next;
    this.prev = prev;
    this.space = space;
    this.toolbar = toolbar;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityServiceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServiceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached so that a given parent can still supply the root's layout
    // params. It is added to the parent only when attachToParent asks for it.
    View root = inflater.inflate(R.layout.activity_service_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityServiceDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.next;
      ImageButton next = rootView.findViewById(id);
      if (next == null) {
        break missingId;
      }

      id = R.id.prev;
      ImageButton prev = rootView.findViewById(id);
      if (prev == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = rootView.findViewById(id);
      if (space == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // The included toolbar is bound before the ViewPager2 lookup, so its binding is built even
      // when that later lookup fails and the call throws.
      LayoutAppbarBinding binding_toolbar = LayoutAppbarBinding.bind(toolbar);

      id = R.id.viewpager;
      ViewPager2 viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      return new ActivityServiceDetailBinding((LinearLayout) rootView, next, prev, space,
          binding_toolbar, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a card detail view with a ConstraintLayout root and exposes six children: the card
 * background, a ShadowLayout, the default-card label, a dim overlay, a favorite button and an info
 * container. inflate creates the view and passes it to bind. bind finds the six children by id in
 * declaration order and constructs the binding only when every one is present. Unlike the list
 * card row, the ShadowLayout here is a child found by id, not the root.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

import pl.looksoft.shadowlib.ShadowLayout;

public final class ViewCardDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout cardBackground;

  @NonNull
  public final ShadowLayout cardShadow;

  @NonNull
  public final TextView defaultCard;

  @NonNull
  public final FrameLayout dim;

  @NonNull
  public final ImageButton favorite;

  @NonNull
  public final FrameLayout infoLayout;

  private ViewCardDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout cardBackground, @NonNull ShadowLayout cardShadow,
      @NonNull TextView defaultCard, @NonNull FrameLayout dim, @NonNull ImageButton favorite,
      @NonNull FrameLayout infoLayout) {
    this.rootView = rootView;
    this.cardBackground = cardBackground;
    this.cardShadow = cardShadow;
    this.defaultCard = defaultCard;
    this.dim = dim;
    this.favorite = favorite;
    this.infoLayout = infoLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCardDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the view detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCardDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives the root that parent's layout params;
    // attachment is handled separately.
    View root = inflater.inflate(R.layout.view_card_detail, parent, false);
    // When attachToParent is true, a null parent leads to a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCardDetailBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Each break leaves id at the lookup that just failed, and control jumps past the return to
    // the throw. For example, if dim and favorite are both missing, dim is reported, because it
    // comes first.
    missingId: {
      id = R.id.card_background;
      RelativeLayout cardBackground = rootView.findViewById(id);
      if (cardBackground == null) {
        break missingId;
      }

      id = R.id.card_shadow;
      // card_shadow is required to be a descendant of the root; it is found by id like the other
      // views.
      ShadowLayout cardShadow = rootView.findViewById(id);
      if (cardShadow == null) {
        break missingId;
      }

      id = R.id.default_card;
      TextView defaultCard = rootView.findViewById(id);
      if (defaultCard == null) {
        break missingId;
      }

      id = R.id.dim;
      FrameLayout dim = rootView.findViewById(id);
      if (dim == null) {
        break missingId;
      }

      id = R.id.favorite;
      ImageButton favorite = rootView.findViewById(id);
      if (favorite == null) {
        break missingId;
      }

      id = R.id.info_layout;
      FrameLayout infoLayout = rootView.findViewById(id);
      if (infoLayout == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so any other root type ends in ClassCastException
      // after the lookups pass.
      return new ViewCardDetailBinding((ConstraintLayout) rootView, cardBackground, cardShadow,
          defaultCard, dim, favorite, infoLayout);
    }
    // Reached only through a break, so the message names the first child that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

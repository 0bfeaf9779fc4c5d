/*
 * Binds a layout of six required views to typed fields under a ConstraintLayout root: a close
 * TextView, two LinearLayouts, two more TextViews and a plain View named sep. inflate creates the
 * tree without attaching it during inflation and passes it to bind. bind checks the ids in field
 * order and stops at the first one that is absent.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

/**
 * A view binding for the layout file `{@value com.prilavia.bpass.R.layout.layout_inquire}`.
 */
public final class LayoutInquireBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView close;

  @NonNull
  public final LinearLayout kakaoLink;

  @NonNull
  public final TextView kakaoTime;

  @NonNull
  public final TextView kakoText;

  @NonNull
  public final LinearLayout lineLink;

  /**
   * Typed as a plain View, so any view class with this id is accepted and no cast can fail for it.
   */
  @NonNull
  public final View sep;

  private LayoutInquireBinding(@NonNull ConstraintLayout rootView, @NonNull TextView close,
      @NonNull LinearLayout kakaoLink, @NonNull TextView kakaoTime, @NonNull TextView kakoText,
      @NonNull LinearLayout lineLink, @NonNull View sep) {
    this.rootView = rootView;
    this.close = close;
    this.kakaoLink = kakaoLink;
    this.kakaoTime = kakaoTime;
    this.kakoText = kakoText;
    this.lineLink = lineLink;
    this.sep = sep;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInquireBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInquireBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root even when parent is given, while parent still
    // supplies LayoutParams.
    View root = inflater.inflate(R.layout.layout_inquire, parent, false);
    // The manual addView needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInquireBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block gives every failed lookup one shared exit; control leaves it only through
    // break, since the end of the block returns.
    missingId: {
      id = R.id.close;
      TextView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.kakao_link;
      LinearLayout kakaoLink = rootView.findViewById(id);
      if (kakaoLink == null) {
        break missingId;
      }

      id = R.id.kakao_time;
      TextView kakaoTime = rootView.findViewById(id);
      if (kakaoTime == null) {
        break missingId;
      }

      id = R.id.kako_text;
      TextView kakoText = rootView.findViewById(id);
      if (kakoText == null) {
        break missingId;
      }

      id = R.id.line_link;
      LinearLayout lineLink = rootView.findViewById(id);
      if (lineLink == null) {
        break missingId;
      }

      id = R.id.sep;
      View sep = rootView.findViewById(id);
      if (sep == null) {
        break missingId;
      }

      return new LayoutInquireBinding((ConstraintLayout) rootView, close, kakaoLink, kakaoTime,
          kakoText, lineLink, sep);
    }
    // Only the first missing id in lookup order is reported: if both kakao_link and sep are
    // absent, the message names kakao_link.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

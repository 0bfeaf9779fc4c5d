/*
 * Wraps the list_item_certification_send row. inflate builds the LinearLayout tree, adds it to the
 * parent when asked, and passes it to bind. bind looks up the expireDate, issuerDate and title
 * TextViews in that order and returns a binding only when all three are found. The first one
 * missing is named in a NullPointerException.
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

/**
 * A view binding for the layout file `{@value com.prilavia.bpass.R.layout.list_item_certification_send}`.
 */
public final class ListItemCertificationSendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView expireDate;

  @NonNull
  public final TextView issuerDate;

  @NonNull
  public final TextView title;

  /**
   * Private, so bind is the one place that checks each view before an instance exists.
   */
  private ListItemCertificationSendBinding(@NonNull LinearLayout rootView,
      @NonNull TextView expireDate, @NonNull TextView issuerDate, @NonNull TextView title) {
    this.rootView = rootView;
    this.expireDate = expireDate;
    this.issuerDate = issuerDate;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCertificationSendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCertificationSendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the row's own root, not the parent.
    View root = inflater.inflate(R.layout.list_item_certification_send, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCertificationSendBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup, so after a break it holds the first view not found;
    // with title absent, for example, it is R.id.title.
    missingId: {
      id = R.id.expireDate;
      TextView expireDate = rootView.findViewById(id);
      if (expireDate == null) {
        break missingId;
      }

      id = R.id.issuerDate;
      TextView issuerDate = rootView.findViewById(id);
      if (issuerDate == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout.
      return new ListItemCertificationSendBinding((LinearLayout) rootView, expireDate, issuerDate,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

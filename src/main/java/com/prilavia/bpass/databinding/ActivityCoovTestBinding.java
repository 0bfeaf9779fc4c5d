/*
 * Binds the activity_coov_test layout, rooted in a LinearLayout, to twelve buttons, two EditText
 * fields and three TextView fields. inflate creates the view tree and hands its root to bind. bind
 * resolves each id in a set order and builds the binding only when every one is found, otherwise
 * throwing a NullPointerException with the missing id's resource name. date and patnum are typed
 * as EditText, so their editable text can be read back, while dataDesc, log and user are plain
 * TextView fields.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class ActivityCoovTestBinding implements ViewBinding {
  /**
   * Private; reached through getRoot, whose LinearLayout return type matches the cast made in
   * bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button VEN0013;

  @NonNull
  public final Button VEN0014;

  @NonNull
  public final Button VEN0015;

  @NonNull
  public final Button VEN0016;

  @NonNull
  public final Button button1;

  @NonNull
  public final Button button2;

  @NonNull
  public final Button button3;

  @NonNull
  public final Button button4;

  @NonNull
  public final Button button5;

  /**
   * Button fields jump from button5 to button7: no button6 is looked up, so a view with that id in
   * the layout stays unbound.
   */
  @NonNull
  public final Button button7;

  @NonNull
  public final Button button8;

  @NonNull
  public final TextView dataDesc;

  @NonNull
  public final EditText date;

  @NonNull
  public final TextView log;

  @NonNull
  public final EditText patnum;

  @NonNull
  public final TextView user;

  @NonNull
  public final Button verifyBtn;

  /**
   * Private so callers cannot build an instance with null views; bind is the only caller.
   */
  private ActivityCoovTestBinding(@NonNull LinearLayout rootView, @NonNull Button VEN0013,
      @NonNull Button VEN0014, @NonNull Button VEN0015, @NonNull Button VEN0016,
      @NonNull Button button1, @NonNull Button button2, @NonNull Button button3,
      @NonNull Button button4, @NonNull Button button5, @NonNull Button button7,
      @NonNull Button button8, @NonNull TextView dataDesc, @NonNull EditText date,
      @NonNull TextView log, @NonNull EditText patnum, @NonNull TextView user,
      @NonNull Button verifyBtn) {
    this.rootView = rootView;
    this.VEN0013 = VEN0013;
    this.VEN0014 = VEN0014;
    this.VEN0015 = VEN0015;
    this.VEN0016 = VEN0016;
    this.button1 = button1;
    this.button2 = button2;
    this.button3 = button3;
    this.button4 = button4;
    this.button5 = button5;
    this.button7 = button7;
    this.button8 = button8;
    this.dataDesc = dataDesc;
    this.date = date;
    this.log = log;
    this.patnum = patnum;
    this.user = user;
    this.verifyBtn = verifyBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCoovTestBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root's layout_ attributes are not applied; use the three-argument form
    // when a container exists.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCoovTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so this returns the inflated root, which bind needs, instead of parent.
    View root = inflater.inflate(R.layout.activity_coov_test, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCoovTestBinding bind(@NonNull View rootView) {
    // The first required view that is missing breaks out of the block and its id is reported.
    int id;
    // Assigning id before each lookup lets the code after the block report the exact view that was
    // missing.
    missingId: {
      id = R.id.VEN0013;
      Button VEN0013 = rootView.findViewById(id);
      if (VEN0013 == null) {
        break missingId;
      }

      id = R.id.VEN0014;
      Button VEN0014 = rootView.findViewById(id);
      if (VEN0014 == null) {
        break missingId;
      }

      id = R.id.VEN0015;
      Button VEN0015 = rootView.findViewById(id);
      if (VEN0015 == null) {
        break missingId;
      }

      id = R.id.VEN0016;
      Button VEN0016 = rootView.findViewById(id);
      if (VEN0016 == null) {
        break missingId;
      }

      id = R.id.button1;
      Button button1 = rootView.findViewById(id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button2;
      Button button2 = rootView.findViewById(id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.button3;
      Button button3 = rootView.findViewById(id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.button4;
      Button button4 = rootView.findViewById(id);
      if (button4 == null) {
        break missingId;
      }

      id = R.id.button5;
      Button button5 = rootView.findViewById(id);
      if (button5 == null) {
        break missingId;
      }

      id = R.id.button7;
      Button button7 = rootView.findViewById(id);
      if (button7 == null) {
        break missingId;
      }

      id = R.id.button8;
      Button button8 = rootView.findViewById(id);
      if (button8 == null) {
        break missingId;
      }

      id = R.id.dataDesc;
      TextView dataDesc = rootView.findViewById(id);
      if (dataDesc == null) {
        break missingId;
      }

      id = R.id.date;
      // The found view must be an EditText or a subclass; a plain TextView with this id would fail
      // the cast on assignment with ClassCastException.
      EditText date = rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = R.id.log;
      TextView log = rootView.findViewById(id);
      if (log == null) {
        break missingId;
      }

      id = R.id.patnum;
      EditText patnum = rootView.findViewById(id);
      if (patnum == null) {
        break missingId;
      }

      id = R.id.user;
      TextView user = rootView.findViewById(id);
      if (user == null) {
        break missingId;
      }

      id = R.id.verifyBtn;
      Button verifyBtn = rootView.findViewById(id);
      if (verifyBtn == null) {
        break missingId;
      }

      // rootView must be a LinearLayout; the cast throws otherwise, even after all seventeen
      // lookups succeeded.
      return new ActivityCoovTestBinding((LinearLayout) rootView, VEN0013, VEN0014, VEN0015,
          VEN0016, button1, button2, button3, button4, button5, button7, button8, dataDesc, date,
          log, patnum, user, verifyBtn);
    }
    // The exception is a plain NullPointerException rather than a dedicated type, so callers
    // catching it cannot tell it apart from other null errors except by its message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

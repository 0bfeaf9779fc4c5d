/*
 * Holds typed references to the twenty-five buttons, button1 through button25, of the
 * activity_test layout, whose root is a LinearLayout. Fields, constructor parameters and lookups
 * all follow the string order of the names (button1, button10 to button19, button2, button20 to
 * button25, then button3 to button9), not numeric order. Both inflate overloads end in bind, which
 * looks up every button, stops at the first missing one and throws with its resource name, and
 * otherwise passes all of them to the private constructor. A returned instance therefore never
 * holds a null button.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class ActivityTestBinding implements ViewBinding {
  /**
   * Kept private; callers reach it through getRoot, which returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each button field is assigned once in the constructor and is non-null in any instance that
   * bind returns.
   */
  @NonNull
  public final Button button1;

  @NonNull
  public final Button button10;

  @NonNull
  public final Button button11;

  @NonNull
  public final Button button12;

  @NonNull
  public final Button button13;

  @NonNull
  public final Button button14;

  @NonNull
  public final Button button15;

  @NonNull
  public final Button button16;

  @NonNull
  public final Button button17;

  @NonNull
  public final Button button18;

  @NonNull
  public final Button button19;

  @NonNull
  public final Button button2;

  @NonNull
  public final Button button20;

  @NonNull
  public final Button button21;

  @NonNull
  public final Button button22;

  @NonNull
  public final Button button23;

  @NonNull
  public final Button button24;

  @NonNull
  public final Button button25;

  @NonNull
  public final Button button3;

  @NonNull
  public final Button button4;

  @NonNull
  public final Button button5;

  @NonNull
  public final Button button6;

  @NonNull
  public final Button button7;

  @NonNull
  public final Button button8;

  @NonNull
  public final Button button9;

  /**
   * Parameters follow the string order of the names, so button2 comes after button19. A positional
   * call must keep this order, because every parameter has the same type and a swapped argument
   * would still compile.
   */
  private ActivityTestBinding(@NonNull LinearLayout rootView, @NonNull Button button1,
      @NonNull Button button10, @NonNull Button button11, @NonNull Button button12,
      @NonNull Button button13, @NonNull Button button14, @NonNull Button button15,
      @NonNull Button button16, @NonNull Button button17, @NonNull Button button18,
      @NonNull Button button19, @NonNull Button button2, @NonNull Button button20,
      @NonNull Button button21, @NonNull Button button22, @NonNull Button button23,
      @NonNull Button button24, @NonNull Button button25, @NonNull Button button3,
      @NonNull Button button4, @NonNull Button button5, @NonNull Button button6,
      @NonNull Button button7, @NonNull Button button8, @NonNull Button button9) {
    this.rootView = rootView;
    this.button1 = button1;
    this.button10 = button10;
    this.button11 = button11;
    this.button12 = button12;
    this.button13 = button13;
    this.button14 = button14;
    this.button15 = button15;
    this.button16 = button16;
    this.button17 = button17;
    this.button18 = button18;
    this.button19 = button19;
    this.button2 = button2;
    this.button20 = button20;
    this.button21 = button21;
    this.button22 = button22;
    this.button23 = button23;
    this.button24 = button24;
    this.button25 = button25;
    this.button3 = button3;
    this.button4 = button4;
    this.button5 = button5;
    this.button6 = button6;
    this.button7 = button7;
    this.button8 = button8;
    this.button9 = button9;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the inflated root carries no layout parameters
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters here; attaching is left to the next
    // step so inflate returns the layout root that bind needs, rather than the parent.
    View root = inflater.inflate(R.layout.activity_test, parent, false);
    if (attachToParent) {
      // Adds the root as the parent's last child. This runs before bind, so a missing button
      // throws only after the view is already attached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      id = R.id.button1;
      // findViewById searches rootView itself and all its descendants, so a button can sit at any
      // depth of the layout.
      Button button1 = rootView.findViewById(R.id.button1);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button10;
      Button button10 = rootView.findViewById(R.id.button10);
      if (button10 == null) {
        break missingId;
      }

      id = R.id.button11;
      Button button11 = rootView.findViewById(R.id.button11);
      if (button11 == null) {
        break missingId;
      }

      id = R.id.button12;
      Button button12 = rootView.findViewById(R.id.button12);
      if (button12 == null) {
        break missingId;
      }

      id = R.id.button13;
      Button button13 = rootView.findViewById(R.id.button13);
      if (button13 == null) {
        break missingId;
      }

      id = R.id.button14;
      Button button14 = rootView.findViewById(R.id.button14);
      if (button14 == null) {
        break missingId;
      }

      id = R.id.button15;
      Button button15 = rootView.findViewById(R.id.button15);
      if (button15 == null) {
        break missingId;
      }

      id = R.id.button16;
      Button button16 = rootView.findViewById(R.id.button16);
      if (button16 == null) {
        break missingId;
      }

      id = R.id.button17;
      Button button17 = rootView.findViewById(R.id.button17);
      if (button17 == null) {
        break missingId;
      }

      id = R.id.button18;
      Button button18 = rootView.findViewById(R.id.button18);
      if (button18 == null) {
        break missingId;
      }

      id = R.id.button19;
      Button button19 = rootView.findViewById(R.id.button19);
      if (button19 == null) {
        break missingId;
      }

      // Checked after button19, not after button1: if both button2 and button15 are absent, the
      // exception names button15, because that lookup comes first.
      id = R.id.button2;
      Button button2 = rootView.findViewById(R.id.button2);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.button20;
      Button button20 = rootView.findViewById(R.id.button20);
      if (button20 == null) {
        break missingId;
      }

      id = R.id.button21;
      Button button21 = rootView.findViewById(R.id.button21);
      if (button21 == null) {
        break missingId;
      }

      id = R.id.button22;
      Button button22 = rootView.findViewById(R.id.button22);
      if (button22 == null) {
        break missingId;
      }

      id = R.id.button23;
      Button button23 = rootView.findViewById(R.id.button23);
      if (button23 == null) {
        break missingId;
      }

      id = R.id.button24;
      Button button24 = rootView.findViewById(R.id.button24);
      if (button24 == null) {
        break missingId;
      }

      id = R.id.button25;
      Button button25 = rootView.findViewById(R.id.button25);
      if (button25 == null) {
        break missingId;
      }

      id = R.id.button3;
      Button button3 = rootView.findViewById(R.id.button3);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.button4;
      Button button4 = rootView.findViewById(R.id.button4);
      if (button4 == null) {
        break missingId;
      }

      id = R.id.button5;
      Button button5 = rootView.findViewById(R.id.button5);
      if (button5 == null) {
        break missingId;
      }

      id = R.id.button6;
      Button button6 = rootView.findViewById(R.id.button6);
      if (button6 == null) {
        break missingId;
      }

      id = R.id.button7;
      Button button7 = rootView.findViewById(R.id.button7);
      if (button7 == null) {
        break missingId;
      }

      id = R.id.button8;
      Button button8 = rootView.findViewById(R.id.button8);
      if (button8 == null) {
        break missingId;
      }

      id = R.id.button9;
      Button button9 = rootView.findViewById(R.id.button9);
      if (button9 == null) {
        break missingId;
      }

      // Arguments follow the constructor's string order. The cast to LinearLayout throws
      // ClassCastException if the given root is some other view type.
      return new ActivityTestBinding((LinearLayout) rootView, button1, button10, button11, button12,
          button13, button14, button15, button16, button17, button18, button19, button2, button20,
          button21, button22, button23, button24, button25, button3, button4, button5, button6,
          button7, button8, button9);
    }
    // Reached only through a break, so id holds the last ID assigned before the failed lookup. For
    // a missing button7 that is R.id.button7, which getResourceName turns into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

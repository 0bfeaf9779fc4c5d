/*
 * Wraps the layout R.layout.fragment_pin_code. inflate builds its view tree and passes the root to
 * bind, which finds 23 child views by id and hands them, with the root, to the private
 * constructor. Callers then read the views through public final fields and get the root from
 * getRoot. The object keeps only these references and no other state. If any id is absent, bind
 * throws NullPointerException naming it and no binding is made.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class FragmentPinCodeBinding implements ViewBinding {
  /**
   * The layout's outermost view, reachable only through getRoot; bind requires it to be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView codeError;

  @NonNull
  public final TextView key1;

  @NonNull
  public final TextView key10;

  @NonNull
  public final TextView key11;

  /**
   * Unlike key1 to key11, key12 is a RelativeLayout, so TextView methods such as setText cannot be
   * called on it directly.
   */
  @NonNull
  public final RelativeLayout key12;

  @NonNull
  public final TextView key2;

  @NonNull
  public final TextView key3;

  @NonNull
  public final TextView key4;

  @NonNull
  public final TextView key5;

  @NonNull
  public final TextView key6;

  @NonNull
  public final TextView key7;

  @NonNull
  public final TextView key8;

  @NonNull
  public final TextView key9;

  /**
   * pw1 to pw6 are six separate ImageView fields rather than an array, so code that walks them by
   * position must list them itself.
   */
  @NonNull
  public final ImageView pw1;

  @NonNull
  public final ImageView pw2;

  @NonNull
  public final ImageView pw3;

  @NonNull
  public final ImageView pw4;

  @NonNull
  public final ImageView pw5;

  @NonNull
  public final ImageView pw6;

  @NonNull
  public final ConstraintLayout pwLayout;

  @NonNull
  public final RelativeLayout relativeLayout2;

  /**
   * text is the only EditText in this binding, and so the only view here that takes typed input.
   */
  @NonNull
  public final EditText text;

  @NonNull
  public final TextView textView4;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private FragmentPinCodeBinding(@NonNull LinearLayout rootView, @NonNull TextView codeError,
      @NonNull TextView key1, @NonNull TextView key10, @NonNull TextView key11,
      @NonNull RelativeLayout key12, @NonNull TextView key2, @NonNull TextView key3,
      @NonNull TextView key4, @NonNull TextView key5, @NonNull TextView key6, @NonNull TextView key7,
      @NonNull TextView key8, @NonNull TextView key9, @NonNull ImageView pw1, @NonNull ImageView pw2,
      @NonNull ImageView pw3, @NonNull ImageView pw4, @NonNull ImageView pw5,
      @NonNull ImageView pw6, @NonNull ConstraintLayout pwLayout,
      @NonNull RelativeLayout relativeLayout2, @NonNull EditText text, @NonNull TextView textView4) {
    this.rootView = rootView;
    this.codeError = codeError;
    this.key1 = key1;
    this.key10 = key10;
    this.key11 = key11;
    this.key12 = key12;
    this.key2 = key2;
    this.key3 = key3;
    this.key4 = key4;
    this.key5 = key5;
    this.key6 = key6;
    this.key7 = key7;
    this.key8 = key8;
    this.key9 = key9;
    this.pw1 = pw1;
    this.pw2 = pw2;
    this.pw3 = pw3;
    this.pw4 = pw4;
    this.pw5 = pw5;
    this.pw6 = pw6;
    this.pwLayout = pwLayout;
    this.relativeLayout2 = relativeLayout2;
    this.text = text;
    this.textView4 = textView4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same view that was passed to bind, the one a host adds to its hierarchy or
    // returns from onCreateView.
    return rootView;
  }

  @NonNull
  public static FragmentPinCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout root's layout_ attributes have no parent LayoutParams to be built
    // from, so whoever adds the view must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPinCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets LayoutParams of the parent's type. attachToRoot
    // stays false because inflate would then return the parent, while bind needs the layout's own
    // root.
    View root = inflater.inflate(R.layout.fragment_pin_code, parent, false);
    // attachToParent true requires a non-null parent, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPinCodeBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // Lookups run in lexical order of the id names, so key10, key11 and key12 come before key2.
      // If key2 and key10 were both absent, the exception would name key10.
      id = R.id.codeError;
      // findViewById searches rootView and its descendants. The assignment casts implicitly, so a
      // view with this id but another type throws ClassCastException here instead of breaking out.
      TextView codeError = rootView.findViewById(id);
      if (codeError == null) {
        break missingId;
      }

      id = R.id.key1;
      TextView key1 = rootView.findViewById(id);
      if (key1 == null) {
        break missingId;
      }

      id = R.id.key10;
      TextView key10 = rootView.findViewById(id);
      if (key10 == null) {
        break missingId;
      }

      id = R.id.key11;
      TextView key11 = rootView.findViewById(id);
      if (key11 == null) {
        break missingId;
      }

      id = R.id.key12;
      RelativeLayout key12 = rootView.findViewById(id);
      if (key12 == null) {
        break missingId;
      }

      id = R.id.key2;
      TextView key2 = rootView.findViewById(id);
      if (key2 == null) {
        break missingId;
      }

      id = R.id.key3;
      TextView key3 = rootView.findViewById(id);
      if (key3 == null) {
        break missingId;
      }

      id = R.id.key4;
      TextView key4 = rootView.findViewById(id);
      if (key4 == null) {
        break missingId;
      }

      id = R.id.key5;
      TextView key5 = rootView.findViewById(id);
      if (key5 == null) {
        break missingId;
      }

      id = R.id.key6;
      TextView key6 = rootView.findViewById(id);
      if (key6 == null) {
        break missingId;
      }

      id = R.id.key7;
      TextView key7 = rootView.findViewById(id);
      if (key7 == null) {
        break missingId;
      }

      id = R.id.key8;
      TextView key8 = rootView.findViewById(id);
      if (key8 == null) {
        break missingId;
      }

      id = R.id.key9;
      TextView key9 = rootView.findViewById(id);
      if (key9 == null) {
        break missingId;
      }

      id = R.id.pw1;
      ImageView pw1 = rootView.findViewById(id);
      if (pw1 == null) {
        break missingId;
      }

      id = R.id.pw2;
      ImageView pw2 = rootView.findViewById(id);
      if (pw2 == null) {
        break missingId;
      }

      id = R.id.pw3;
      ImageView pw3 = rootView.findViewById(id);
      if (pw3 == null) {
        break missingId;
      }

      id = R.id.pw4;
      ImageView pw4 = rootView.findViewById(id);
      if (pw4 == null) {
        break missingId;
      }

      id = R.id.pw5;
      ImageView pw5 = rootView.findViewById(id);
      if (pw5 == null) {
        break missingId;
      }

      id = R.id.pw6;
      ImageView pw6 = rootView.findViewById(id);
      if (pw6 == null) {
        break missingId;
      }

      id = R.id.pwLayout;
      ConstraintLayout pwLayout = rootView.findViewById(id);
      if (pwLayout == null) {
        break missingId;
      }

      id = R.id.relativeLayout2;
      RelativeLayout relativeLayout2 = rootView.findViewById(id);
      if (relativeLayout2 == null) {
        break missingId;
      }

      id = R.id.text;
      EditText text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = rootView.findViewById(id);
      if (textView4 == null) {
        break missingId;
      }

      // Reached only when all 23 lookups found a view; the cast needs rootView itself to be a
      // LinearLayout, else ClassCastException.
      return new FragmentPinCodeBinding((LinearLayout) rootView, codeError, key1, key10, key11,
          key12, key2, key3, key4, key5, key6, key7, key8, key9, pw1, pw2, pw3, pw4, pw5, pw6,
          pwLayout, relativeLayout2, text, textView4);
    }
    // id still holds the value set just before the failed lookup; getResourceName turns it into a
    // full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

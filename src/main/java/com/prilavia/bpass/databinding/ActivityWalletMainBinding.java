/*
 * Holds typed references to the 27 required views of the activity_wallet_main layout, whose root
 * is a RelativeLayout. Both inflate overloads build the tree and pass it to bind. bind then looks
 * up each view in a fixed order, stops at the first one that is absent, and otherwise passes all
 * 27 to the private constructor. Callers reach individual views through the public final fields
 * and reach the whole tree through getRoot. A binding cannot be re-pointed at another tree.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

import pl.looksoft.shadowlib.ShadowLayout;

public final class ActivityWalletMainBinding implements ViewBinding {
  /**
   * The view given to bind, cast to RelativeLayout there; getRoot hands back this same object.
   */
  private final RelativeLayout rootView;

  /**
   * ShadowLayout comes from the pl.looksoft.shadowlib library. Five fields share this type:
   * button1, button2, button3, shadowsLayoyt1 and shadowsLayoyt2.
   */
  public final ShadowLayout button1;

  public final RelativeLayout button11;

  public final ShadowLayout button2;

  public final ShadowLayout button3;

  public final ImageButton closeBtn;

  public final RelativeLayout desc;

  public final ImageView disclosure;

  public final ImageView disclosure2;

  public final ImageView disclosure3;

  public final ConstraintLayout elecCertiLayout;

  /**
   * Typed as plain View, so the lookup succeeds whatever view class the layout uses for guideLine.
   */
  public final View guideLine;

  public final ConstraintLayout historyLayout;

  public final ImageButton imageButton;

  public final ConstraintLayout mainLayout;

  public final RelativeLayout notice;

  public final ShadowLayout shadowsLayoyt1;

  public final ShadowLayout shadowsLayoyt2;

  public final RelativeLayout test;

  public final TextView textView;

  public final TextView textView2;

  public final TextView textView5;

  public final TextView textView6;

  public final TextView textView7;

  public final TextView textView8;

  public final TextView title;

  public final ImageView titleImg;

  public final ConstraintLayout titleLayout;

  /**
   * Arguments are positional, and many share a type: seven TextViews, five ShadowLayouts, and four
   * each of RelativeLayout, ImageView and ConstraintLayout. A swapped pair still compiles but
   * wires fields to the wrong views, so keep this order matched with the call at the end of bind.
   */
  private ActivityWalletMainBinding(RelativeLayout rootView, ShadowLayout button1,
      RelativeLayout button11, ShadowLayout button2, ShadowLayout button3, ImageButton closeBtn,
      RelativeLayout desc, ImageView disclosure, ImageView disclosure2, ImageView disclosure3,
      ConstraintLayout elecCertiLayout, View guideLine, ConstraintLayout historyLayout,
      ImageButton imageButton, ConstraintLayout mainLayout, RelativeLayout notice,
      ShadowLayout shadowsLayoyt1, ShadowLayout shadowsLayoyt2, RelativeLayout test,
      TextView textView, TextView textView2, TextView textView5, TextView textView6,
      TextView textView7, TextView textView8, TextView title, ImageView titleImg,
      ConstraintLayout titleLayout) {
    this.rootView = rootView;
    this.button1 = button1;
    this.button11 = button11;
    this.button2 = button2;
    this.button3 = button3;
    this.closeBtn = closeBtn;
    this.desc = desc;
    this.disclosure = disclosure;
    this.disclosure2 = disclosure2;
    this.disclosure3 = disclosure3;
    this.elecCertiLayout = elecCertiLayout;
    this.guideLine = guideLine;
    this.historyLayout = historyLayout;
    this.imageButton = imageButton;
    this.mainLayout = mainLayout;
    this.notice = notice;
    this.shadowsLayoyt1 = shadowsLayoyt1;
    this.shadowsLayoyt2 = shadowsLayoyt2;
    this.test = test;
    this.textView = textView;
    this.textView2 = textView2;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.title = title;
    this.titleImg = titleImg;
    this.titleLayout = titleLayout;
  }

  @Override
  public RelativeLayout getRoot() {
    // Returns the exact view that bind received, not a copy or a parent.
    return rootView;
  }

  public static ActivityWalletMainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityWalletMainBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Always inflates with attachToParent false, then calls addView only if asked. A true flag
    // with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_wallet_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityWalletMainBinding bind(View rootView) {
    // Leaves the block with the ID of the first view that is not found.
    int id;
    // Lookups follow the order below, and the first null wins. For example, if button1 through
    // closeBtn are found but desc is absent, id equals R.id.desc at the break. Views listed after
    // desc are never looked up, and the exception names desc.
    missingId: {
      id = R.id.button1;
      // findViewById is generic, so the result is cast to ShadowLayout at this assignment. If a
      // view of another class carries this ID, a ClassCastException is thrown here; it is not
      // treated as a missing view.
      ShadowLayout button1 = rootView.findViewById(id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button11;
      RelativeLayout button11 = rootView.findViewById(id);
      if (button11 == null) {
        break missingId;
      }

      id = R.id.button2;
      ShadowLayout button2 = rootView.findViewById(id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.button3;
      ShadowLayout button3 = rootView.findViewById(id);
      if (button3 == null) {
        break missingId;
      }

      // Bound as ImageButton here, while the activity_wallet_is_not binding treats R.id.closeBtn
      // as an ImageView. Each lookup searches only its own root's subtree, so the two do not
      // clash.
      id = R.id.closeBtn;
      ImageButton closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.desc;
      RelativeLayout desc = rootView.findViewById(id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.disclosure;
      ImageView disclosure = rootView.findViewById(id);
      if (disclosure == null) {
        break missingId;
      }

      id = R.id.disclosure2;
      ImageView disclosure2 = rootView.findViewById(id);
      if (disclosure2 == null) {
        break missingId;
      }

      id = R.id.disclosure3;
      ImageView disclosure3 = rootView.findViewById(id);
      if (disclosure3 == null) {
        break missingId;
      }

      id = R.id.elecCertiLayout;
      ConstraintLayout elecCertiLayout = rootView.findViewById(id);
      if (elecCertiLayout == null) {
        break missingId;
      }

      id = R.id.guideLine;
      View guideLine = rootView.findViewById(id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.historyLayout;
      ConstraintLayout historyLayout = rootView.findViewById(id);
      if (historyLayout == null) {
        break missingId;
      }

      id = R.id.imageButton;
      ImageButton imageButton = rootView.findViewById(id);
      if (imageButton == null) {
        break missingId;
      }

      // The resource name main_layout becomes the field mainLayout, as do shadows_layoyt1,
      // shadows_layoyt2 and title_layout. Trace a field back to the layout through the R.id
      // constant, not through the field name.
      id = R.id.main_layout;
      ConstraintLayout mainLayout = rootView.findViewById(id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.notice;
      RelativeLayout notice = rootView.findViewById(id);
      if (notice == null) {
        break missingId;
      }

      id = R.id.shadows_layoyt1;
      ShadowLayout shadowsLayoyt1 = rootView.findViewById(id);
      if (shadowsLayoyt1 == null) {
        break missingId;
      }

      id = R.id.shadows_layoyt2;
      ShadowLayout shadowsLayoyt2 = rootView.findViewById(id);
      if (shadowsLayoyt2 == null) {
        break missingId;
      }

      id = R.id.test;
      RelativeLayout test = rootView.findViewById(id);
      if (test == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = rootView.findViewById(id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = rootView.findViewById(id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = rootView.findViewById(id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = rootView.findViewById(id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleImg;
      ImageView titleImg = rootView.findViewById(id);
      if (titleImg == null) {
        break missingId;
      }

      id = R.id.title_layout;
      ConstraintLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      // Reached only when all 27 lookups returned non-null. The cast throws ClassCastException if
      // the layout root is not a RelativeLayout.
      return new ActivityWalletMainBinding((RelativeLayout) rootView, button1, button11, button2,
          button3, closeBtn, desc, disclosure, disclosure2, disclosure3, elecCertiLayout,
          guideLine, historyLayout, imageButton, mainLayout, notice, shadowsLayoyt1,
          shadowsLayoyt2, test, textView, textView2, textView5, textView6, textView7, textView8,
          title, titleImg, titleLayout);
    }
    // Turns the int ID into its package:type/entry name, so the exception message shows which
    // layout entry is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a layout holding buttons, text views, images, a RecyclerView and several nested containers
 * to typed fields. inflate builds the tree and passes its root to bind, which searches the tree
 * once per required id in a fixed order and keeps each view it finds. The first id with no match
 * aborts the whole bind with a NullPointerException naming that id. No nested binding is held
 * here; every field is a view found directly by id under the root. Fields are final and set only
 * by the private constructor, so a binding always refers to the tree it was bound from.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class ActivityZalbeNixMainBinding implements ViewBinding {
  /**
   * The view passed to bind, which must be a ConstraintLayout because bind casts it before
   * construction; cardLayout, monthLayout and titleLayout are further ConstraintLayouts looked up
   * by their own ids.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final ConstraintLayout cardLayout;

  @NonNull
  public final TextView cardNumber;

  @NonNull
  public final TextView changeAmount;

  @NonNull
  public final Button chargeBtn;

  @NonNull
  public final ImageButton closeBtn;

  @NonNull
  public final Button deduction;

  @NonNull
  public final ImageView historyDivide;

  @NonNull
  public final ImageFilterView imageFilterView;

  /**
   * This class sets neither an adapter nor a layout manager on the RecyclerView; the owner of the
   * binding must supply both before it shows any items.
   */
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LinearLayout mainTop;

  @NonNull
  public final ImageButton menuBtn;

  @NonNull
  public final ConstraintLayout monthLayout;

  @NonNull
  public final LinearLayout more;

  /**
   * Field name and id differ in spelling here: this field is bound from R.id.no_hist, and
   * titleLayout from R.id.title_layout, while every other field shares its id's spelling.
   */
  @NonNull
  public final TextView noHist;

  @NonNull
  public final Button refundBtn;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final ImageView ticketType;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView titleImg;

  @NonNull
  public final ConstraintLayout titleLayout;

  /**
   * Private, so bind is the only path that produces an instance, and each argument has passed its
   * null check first.
   */
  private ActivityZalbeNixMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout buttonLayout, @NonNull ConstraintLayout cardLayout,
      @NonNull TextView cardNumber, @NonNull TextView changeAmount, @NonNull Button chargeBtn,
      @NonNull ImageButton closeBtn, @NonNull Button deduction, @NonNull ImageView historyDivide,
      @NonNull ImageFilterView imageFilterView, @NonNull RecyclerView list,
      @NonNull LinearLayout mainTop, @NonNull ImageButton menuBtn,
      @NonNull ConstraintLayout monthLayout, @NonNull LinearLayout more, @NonNull TextView noHist,
      @NonNull Button refundBtn, @NonNull TextView textView11, @NonNull ImageView ticketType,
      @NonNull TextView title, @NonNull ImageView titleImg,
      @NonNull ConstraintLayout titleLayout) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.cardLayout = cardLayout;
    this.cardNumber = cardNumber;
    this.changeAmount = changeAmount;
    this.chargeBtn = chargeBtn;
    this.closeBtn = closeBtn;
    this.deduction = deduction;
    this.historyDivide = historyDivide;
    this.imageFilterView = imageFilterView;
    this.list = list;
    this.mainTop = mainTop;
    this.menuBtn = menuBtn;
    this.monthLayout = monthLayout;
    this.more = more;
    this.noHist = noHist;
    this.refundBtn = refundBtn;
    this.textView11 = textView11;
    this.ticketType = ticketType;
    this.title = title;
    this.titleImg = titleImg;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityZalbeNixMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent: the root gets no layout parameters from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZalbeNixMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout parameters here; the explicit addView below
    // performs the attach, and a true attachToParent with a null parent fails there with
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_cash_bee_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityZalbeNixMainBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each lookup assigns id before searching, so on break id still holds the one that failed. For
    // example, if both chargeBtn and title are absent, the break happens at chargeBtn and the
    // later lookups never run.
    missingId: {
      id = R.id.buttonLayout;
      LinearLayout buttonLayout = rootView.findViewById(id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.cardLayout;
      ConstraintLayout cardLayout = rootView.findViewById(id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.cardNumber;
      TextView cardNumber = rootView.findViewById(id);
      if (cardNumber == null) {
        break missingId;
      }

      id = R.id.changeAmount;
      TextView changeAmount = rootView.findViewById(id);
      if (changeAmount == null) {
        break missingId;
      }

      id = R.id.chargeBtn;
      Button chargeBtn = rootView.findViewById(id);
      if (chargeBtn == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      ImageButton closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.deduction;
      Button deduction = rootView.findViewById(id);
      if (deduction == null) {
        break missingId;
      }

      id = R.id.historyDivide;
      ImageView historyDivide = rootView.findViewById(id);
      if (historyDivide == null) {
        break missingId;
      }

      id = R.id.imageFilterView;
      // findViewById casts its result to the declared type, so a view under this id that is not an
      // ImageFilterView throws ClassCastException rather than reaching the null check.
      ImageFilterView imageFilterView = rootView.findViewById(id);
      if (imageFilterView == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.mainTop;
      LinearLayout mainTop = rootView.findViewById(id);
      if (mainTop == null) {
        break missingId;
      }

      id = R.id.menuBtn;
      ImageButton menuBtn = rootView.findViewById(id);
      if (menuBtn == null) {
        break missingId;
      }

      id = R.id.monthLayout;
      ConstraintLayout monthLayout = rootView.findViewById(id);
      if (monthLayout == null) {
        break missingId;
      }

      id = R.id.more;
      LinearLayout more = rootView.findViewById(id);
      if (more == null) {
        break missingId;
      }

      id = R.id.no_hist;
      TextView noHist = rootView.findViewById(id);
      if (noHist == null) {
        break missingId;
      }

      id = R.id.refundBtn;
      Button refundBtn = rootView.findViewById(id);
      if (refundBtn == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = rootView.findViewById(id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.ticketType;
      ImageView ticketType = rootView.findViewById(id);
      if (ticketType == null) {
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

      // Reaching this line means all lookups succeeded; the cast throws ClassCastException if the
      // root is some other view type.
      return new ActivityZalbeNixMainBinding((ConstraintLayout) rootView, buttonLayout, cardLayout,
          cardNumber, changeAmount, chargeBtn, closeBtn, deduction, historyDivide, imageFilterView,
          list, mainTop, menuBtn, monthLayout, more, noHist, refundBtn, textView11, ticketType,
          title, titleImg, titleLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name from getResourceName, of the form
    // package:id/name, for example ending in id/no_hist when that view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

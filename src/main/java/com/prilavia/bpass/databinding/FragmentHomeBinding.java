/*
 * Binds the home-screen layout to typed view references. The inflate methods turn
 * R.layout.fragment_home into a view tree and hand its root to bind. bind finds each required
 * child by id, stops at the first one that is missing, and either returns a binding that holds
 * every view or throws an exception naming that id. The binding only keeps references; it sets no
 * text, listeners or adapters, so all state on these views comes from the code that uses it.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.prilavia.bpass.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Instances come only from bind, because the constructor is private, so every public field points
 * at a view from the same inflated tree and none of them is null.
 */
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed through getRoot; bind casts the root
   * view to LinearLayout, so the layout's top-level element has to be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final FrameLayout balance;

  @NonNull
  public final TextView balanceConfirm;

  @NonNull
  public final CoordinatorLayout bottomFragment;

  @NonNull
  public final ConstraintLayout cardShadow;

  @NonNull
  public final RelativeLayout zalbenix;

  @NonNull
  public final TextView zalbenixBalance;

  @NonNull
  public final ConstraintLayout zalbenixBalanceLayout;

  @NonNull
  public final ImageView zalbenixIc;

  @NonNull
  public final TextView zalbenixRegister;

  @NonNull
  public final TextView zalbenixTitle;

  @NonNull
  public final RelativeLayout chargeBtn;

  @NonNull
  public final RelativeLayout coov;

  @NonNull
  public final TextView coovDesc;

  @NonNull
  public final ImageView coovDisclosure;

  @NonNull
  public final ImageView coovIc;

  @NonNull
  public final TextView coovTitle;

  @NonNull
  public final ImageView digitalVoucherIc;

  @NonNull
  public final RelativeLayout dpaper;

  @NonNull
  public final TextView dpaperDesc;

  @NonNull
  public final ImageView dpaperDisclosure;

  @NonNull
  public final ImageView dpaperIc;

  @NonNull
  public final TextView dpaperTitle;

  @NonNull
  public final TextView editOrder;

  /**
   * A NestedScrollView under the id empty; whether it is shown or hidden is decided by the caller,
   * since this class never touches visibility.
   */
  @NonNull
  public final NestedScrollView empty;

  @NonNull
  public final ConstraintLayout hiddneOff;

  @NonNull
  public final ConstraintLayout hiddneOn;

  @NonNull
  public final TextView hiddneText;

  @NonNull
  public final TextView hiddneText2;

  @NonNull
  public final RelativeLayout hideCard;

  @NonNull
  public final TextView offText;

  @NonNull
  public final TextView onText;

  /**
   * Only the reference is stored; the RecyclerView has no adapter or layout manager until the
   * using code sets them.
   */
  @NonNull
  public final RecyclerView serviceList;

  /**
   * Typed as a plain View, so the id split may belong to any widget class in the layout without
   * failing the cast in bind.
   */
  @NonNull
  public final View split;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView totalCardCount;

  /**
   * Same rule as serviceList: the ViewPager2 gets its adapter from outside this class.
   */
  @NonNull
  public final ViewPager2 viewpager;

  @NonNull
  public final RelativeLayout voucher;

  @NonNull
  public final TextView voucherBalance;

  @NonNull
  public final LinearLayout voucherBalanceLayout;

  @NonNull
  public final TextView voucherTitle;

  /**
   * Arguments are positional, and many share a type (TextView, RelativeLayout, ImageView), so
   * swapping two same-typed arguments here or in bind still compiles but wires the fields to the
   * wrong views.
   */
  private FragmentHomeBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull FrameLayout balance, @NonNull TextView balanceConfirm,
      @NonNull CoordinatorLayout bottomFragment, @NonNull ConstraintLayout cardShadow,
      @NonNull RelativeLayout zalbenix, @NonNull TextView zalbenixBalance,
      @NonNull ConstraintLayout zalbenixBalanceLayout, @NonNull ImageView zalbenixIc,
      @NonNull TextView zalbenixRegister, @NonNull TextView zalbenixTitle,
      @NonNull RelativeLayout chargeBtn, @NonNull RelativeLayout coov, @NonNull TextView coovDesc,
      @NonNull ImageView coovDisclosure, @NonNull ImageView coovIc, @NonNull TextView coovTitle,
      @NonNull ImageView digitalVoucherIc, @NonNull RelativeLayout dpaper,
      @NonNull TextView dpaperDesc, @NonNull ImageView dpaperDisclosure, @NonNull ImageView dpaperIc,
      @NonNull TextView dpaperTitle, @NonNull TextView editOrder, @NonNull NestedScrollView empty,
      @NonNull ConstraintLayout hiddneOff, @NonNull ConstraintLayout hiddneOn,
      @NonNull TextView hiddneText, @NonNull TextView hiddneText2,
      @NonNull RelativeLayout hideCard, @NonNull TextView offText, @NonNull TextView onText,
      @NonNull RecyclerView serviceList, @NonNull View split, @NonNull TextView text,
      @NonNull TextView totalCardCount, @NonNull ViewPager2 viewpager,
      @NonNull RelativeLayout voucher, @NonNull TextView voucherBalance,
      @NonNull LinearLayout voucherBalanceLayout, @NonNull TextView voucherTitle) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.balance = balance;
    this.balanceConfirm = balanceConfirm;
    this.bottomFragment = bottomFragment;
    this.cardShadow = cardShadow;
    this.zalbenix = zalbenix;
    this.zalbenixBalance = zalbenixBalance;
    this.zalbenixBalanceLayout = zalbenixBalanceLayout;
    this.zalbenixIc = zalbenixIc;
    this.zalbenixRegister = zalbenixRegister;
    this.zalbenixTitle = zalbenixTitle;
    this.chargeBtn = chargeBtn;
    this.coov = coov;
    this.coovDesc = coovDesc;
    this.coovDisclosure = coovDisclosure;
    this.coovIc = coovIc;
    this.coovTitle = coovTitle;
    this.digitalVoucherIc = digitalVoucherIc;
    this.dpaper = dpaper;
    this.dpaperDesc = dpaperDesc;
    this.dpaperDisclosure = dpaperDisclosure;
    this.dpaperIc = dpaperIc;
    this.dpaperTitle = dpaperTitle;
    this.editOrder = editOrder;
    this.empty = empty;
    this.hiddneOff = hiddneOff;
    this.hiddneOn = hiddneOn;
    this.hiddneText = hiddneText;
    this.hiddneText2 = hiddneText2;
    this.hideCard = hideCard;
    this.offText = offText;
    this.onText = onText;
    this.serviceList = serviceList;
    this.split = split;
    this.text = text;
    this.totalCardCount = totalCardCount;
    this.viewpager = viewpager;
    this.voucher = voucher;
    this.voucherBalance = voucherBalance;
    this.voucherBalanceLayout = voucherBalanceLayout;
    this.voucherTitle = voucherTitle;
  }

  /**
   * Returns the same LinearLayout that bind received, which a fragment typically returns as its
   * content view.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and stays
   * detached.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params that match it, but attaching is
    // always left to the next step, which keeps the returned root the layout's own root rather
    // than the parent.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflation path goes through bind, so a layout missing a required id fails here instead
    // of leaving null fields.
    return bind(root);
  }

  /**
   * Works on any view tree whose root holds all the ids below, not only one created by inflate,
   * such as a view already inflated elsewhere.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    // A labeled block stands in for a run of nested ifs: each failed lookup breaks out, skipping
    // the return and falling through to the throw with id still set to the failing view.
    missingId: {
      // id is assigned before each lookup so that, after a break, it names exactly the view that
      // was not found.
      id = R.id.appBarLayout;
      // findViewById searches the root and its descendants; if the view under this id has a
      // different class than AppBarLayout, the implicit cast throws ClassCastException here rather
      // than the NullPointerException below.
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.balance;
      FrameLayout balance = rootView.findViewById(id);
      if (balance == null) {
        break missingId;
      }

      id = R.id.balance_confirm;
      TextView balanceConfirm = rootView.findViewById(id);
      if (balanceConfirm == null) {
        break missingId;
      }

      // The lookup order only decides which id is reported when several are missing; for example,
      // with both bottomFragment and card_shadow absent, only bottomFragment is named.
      id = R.id.bottomFragment;
      CoordinatorLayout bottomFragment = rootView.findViewById(id);
      if (bottomFragment == null) {
        break missingId;
      }

      id = R.id.card_shadow;
      ConstraintLayout cardShadow = rootView.findViewById(id);
      if (cardShadow == null) {
        break missingId;
      }

      id = R.id.zalbenix;
      RelativeLayout zalbenix = rootView.findViewById(id);
      if (zalbenix == null) {
        break missingId;
      }

      id = R.id.zalbenix_balance;
      TextView zalbenixBalance = rootView.findViewById(id);
      if (zalbenixBalance == null) {
        break missingId;
      }

      id = R.id.zalbenix_balance_layout;
      ConstraintLayout zalbenixBalanceLayout = rootView.findViewById(id);
      if (zalbenixBalanceLayout == null) {
        break missingId;
      }

      id = R.id.zalbenix_ic;
      ImageView zalbenixIc = rootView.findViewById(id);
      if (zalbenixIc == null) {
        break missingId;
      }

      id = R.id.zalbenix_register;
      TextView zalbenixRegister = rootView.findViewById(id);
      if (zalbenixRegister == null) {
        break missingId;
      }

      id = R.id.zalbenix_title;
      TextView zalbenixTitle = rootView.findViewById(id);
      if (zalbenixTitle == null) {
        break missingId;
      }

      id = R.id.chargeBtn;
      RelativeLayout chargeBtn = rootView.findViewById(id);
      if (chargeBtn == null) {
        break missingId;
      }

      id = R.id.coov;
      RelativeLayout coov = rootView.findViewById(id);
      if (coov == null) {
        break missingId;
      }

      id = R.id.coov_desc;
      TextView coovDesc = rootView.findViewById(id);
      if (coovDesc == null) {
        break missingId;
      }

      id = R.id.coov_disclosure;
      ImageView coovDisclosure = rootView.findViewById(id);
      if (coovDisclosure == null) {
        break missingId;
      }

      id = R.id.coov_ic;
      ImageView coovIc = rootView.findViewById(id);
      if (coovIc == null) {
        break missingId;
      }

      id = R.id.coov_title;
      TextView coovTitle = rootView.findViewById(id);
      if (coovTitle == null) {
        break missingId;
      }

      id = R.id.digital_voucher_ic;
      ImageView digitalVoucherIc = rootView.findViewById(id);
      if (digitalVoucherIc == null) {
        break missingId;
      }

      id = R.id.dpaper;
      RelativeLayout dpaper = rootView.findViewById(id);
      if (dpaper == null) {
        break missingId;
      }

      id = R.id.dpaper_desc;
      TextView dpaperDesc = rootView.findViewById(id);
      if (dpaperDesc == null) {
        break missingId;
      }

      id = R.id.dpaper_disclosure;
      ImageView dpaperDisclosure = rootView.findViewById(id);
      if (dpaperDisclosure == null) {
        break missingId;
      }

      id = R.id.dpaper_ic;
      ImageView dpaperIc = rootView.findViewById(id);
      if (dpaperIc == null) {
        break missingId;
      }

      id = R.id.dpaper_title;
      TextView dpaperTitle = rootView.findViewById(id);
      if (dpaperTitle == null) {
        break missingId;
      }

      id = R.id.editOrder;
      TextView editOrder = rootView.findViewById(id);
      if (editOrder == null) {
        break missingId;
      }

      // The id empty is looked up like any other view, so that view has to exist in the layout
      // even when the screen has content.
      id = R.id.empty;
      NestedScrollView empty = rootView.findViewById(id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.hiddneOff;
      ConstraintLayout hiddneOff = rootView.findViewById(id);
      if (hiddneOff == null) {
        break missingId;
      }

      id = R.id.hiddneOn;
      ConstraintLayout hiddneOn = rootView.findViewById(id);
      if (hiddneOn == null) {
        break missingId;
      }

      id = R.id.hiddneText;
      TextView hiddneText = rootView.findViewById(id);
      if (hiddneText == null) {
        break missingId;
      }

      id = R.id.hiddneText2;
      TextView hiddneText2 = rootView.findViewById(id);
      if (hiddneText2 == null) {
        break missingId;
      }

      id = R.id.hideCard;
      RelativeLayout hideCard = rootView.findViewById(id);
      if (hideCard == null) {
        break missingId;
      }

      id = R.id.offText;
      TextView offText = rootView.findViewById(id);
      if (offText == null) {
        break missingId;
      }

      id = R.id.onText;
      TextView onText = rootView.findViewById(id);
      if (onText == null) {
        break missingId;
      }

      id = R.id.service_list;
      RecyclerView serviceList = rootView.findViewById(id);
      if (serviceList == null) {
        break missingId;
      }

      id = R.id.split;
      View split = rootView.findViewById(id);
      if (split == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      id = R.id.totalCardCount;
      TextView totalCardCount = rootView.findViewById(id);
      if (totalCardCount == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      id = R.id.voucher;
      RelativeLayout voucher = rootView.findViewById(id);
      if (voucher == null) {
        break missingId;
      }

      id = R.id.voucher_balance;
      TextView voucherBalance = rootView.findViewById(id);
      if (voucherBalance == null) {
        break missingId;
      }

      id = R.id.voucher_balance_layout;
      LinearLayout voucherBalanceLayout = rootView.findViewById(id);
      if (voucherBalanceLayout == null) {
        break missingId;
      }

      id = R.id.voucher_title;
      TextView voucherTitle = rootView.findViewById(id);
      if (voucherTitle == null) {
        break missingId;
      }

      // Reached only when all 41 lookups succeeded; the cast requires the root to be a
      // LinearLayout and throws ClassCastException otherwise.
      return new FragmentHomeBinding((LinearLayout) rootView, appBarLayout, balance,
          balanceConfirm, bottomFragment, cardShadow, zalbenix, zalbenixBalance,
          zalbenixBalanceLayout, zalbenixIc, zalbenixRegister, zalbenixTitle, chargeBtn, coov, coovDesc,
          coovDisclosure, coovIc, coovTitle, digitalVoucherIc, dpaper, dpaperDesc, dpaperDisclosure,
          dpaperIc, dpaperTitle, editOrder, empty, hiddneOff, hiddneOn, hiddneText, hiddneText2,
          hideCard, offText, onText, serviceList, split, text, totalCardCount, viewpager, voucher,
          voucherBalance, voucherBalanceLayout, voucherTitle);
    }
    // getResourceName gives the full resource name of the failing id, in the form
    // package:id/entry, so a missing balance_confirm shows up as something like "Missing required
    // view with ID: <package>:id/balance_confirm".
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than null returned, so callers never receive a
    // partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

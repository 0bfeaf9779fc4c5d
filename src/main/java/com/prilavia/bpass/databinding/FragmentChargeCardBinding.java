/*
 * Holds the 28 id-bearing views of the fragment_charge_card layout, including the card number
 * fields, two radio groups with their buttons, and a nested binding for the included charge-amount
 * section. inflate expands the layout and hands its root to bind. bind looks up each id in a fixed
 * order under that root and converts the included view to a LayoutChargeAmountBinding midway. It
 * constructs the object only when nothing is missing; a missing id ends the lookup and raises a
 * NullPointerException naming that id. Callers read and write the views directly through the final
 * fields, and this class adds no listeners or input handling.
 */
package com.prilavia.bpass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.prilavia.bpass.R;

public final class FragmentChargeCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cardCom;

  @NonNull
  public final TextView cardComHint;

  @NonNull
  public final ImageView cardComImage;

  @NonNull
  public final LinearLayout cardDesc;

  @NonNull
  public final LinearLayout cardInfo;

  @NonNull
  public final TextView cardInfoTitle;

  /**
   * cardNo is the container layout, while cardNo1 to cardNo4 are four separate EditText fields.
   * This class neither joins their text nor moves focus between them.
   */
  @NonNull
  public final LinearLayout cardNo;

  @NonNull
  public final EditText cardNo1;

  @NonNull
  public final EditText cardNo2;

  @NonNull
  public final EditText cardNo3;

  @NonNull
  public final EditText cardNo4;

  @NonNull
  public final EditText cardPassword;

  @NonNull
  public final ConstraintLayout cardSelectCom;

  @NonNull
  public final TextView cardTitle;

  /**
   * cardType and payType are RadioGroups whose RadioButtons are also held as separate fields, so
   * callers can either query the group or check a button directly.
   */
  @NonNull
  public final RadioGroup cardType;

  @NonNull
  public final TextView cardTypeTitle;

  /**
   * A nested binding for the included layout, reached as chargeInputAmount plus its own field
   * rather than through findViewById on this root.
   */
  @NonNull
  public final LayoutChargeAmountBinding chargeInputAmount;

  @NonNull
  public final RadioButton checkCard;

  @NonNull
  public final RadioButton creditCard;

  @NonNull
  public final EditText cvc;

  /**
   * Typed as AppCompatTextView. findViewById's generic result is cast on assignment, so a view of
   * another class under cvc_title would throw ClassCastException in bind.
   */
  @NonNull
  public final AppCompatTextView cvcTitle;

  @NonNull
  public final ImageView disclosure;

  /**
   * line is held as a plain View, so only View methods, such as visibility, are available on it
   * without a cast.
   */
  @NonNull
  public final View line;

  @NonNull
  public final RadioButton normalPay;

  @NonNull
  public final RadioGroup payType;

  @NonNull
  public final EditText personNoFirst;

  @NonNull
  public final RadioButton simplePay;

  @NonNull
  public final EditText validPeriod;

  /**
   * Only bind calls this constructor, passing 28 views plus the root, all checked non-null first.
   */
  private FragmentChargeCardBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cardCom,
      @NonNull TextView cardComHint, @NonNull ImageView cardComImage, @NonNull LinearLayout cardDesc,
      @NonNull LinearLayout cardInfo, @NonNull TextView cardInfoTitle, @NonNull LinearLayout cardNo,
      @NonNull EditText cardNo1, @NonNull EditText cardNo2, @NonNull EditText cardNo3,
      @NonNull EditText cardNo4, @NonNull EditText cardPassword,
      @NonNull ConstraintLayout cardSelectCom, @NonNull TextView cardTitle,
      @NonNull RadioGroup cardType, @NonNull TextView cardTypeTitle,
      @NonNull LayoutChargeAmountBinding chargeInputAmount, @NonNull RadioButton checkCard,
      @NonNull RadioButton creditCard, @NonNull EditText cvc, @NonNull AppCompatTextView cvcTitle,
      @NonNull ImageView disclosure, @NonNull View line, @NonNull RadioButton normalPay,
      @NonNull RadioGroup payType, @NonNull EditText personNoFirst, @NonNull RadioButton simplePay,
      @NonNull EditText validPeriod) {
    this.rootView = rootView;
    this.cardCom = cardCom;
    this.cardComHint = cardComHint;
    this.cardComImage = cardComImage;
    this.cardDesc = cardDesc;
    this.cardInfo = cardInfo;
    this.cardInfoTitle = cardInfoTitle;
    this.cardNo = cardNo;
    this.cardNo1 = cardNo1;
    this.cardNo2 = cardNo2;
    this.cardNo3 = cardNo3;
    this.cardNo4 = cardNo4;
    this.cardPassword = cardPassword;
    this.cardSelectCom = cardSelectCom;
    this.cardTitle = cardTitle;
    this.cardType = cardType;
    this.cardTypeTitle = cardTypeTitle;
    this.chargeInputAmount = chargeInputAmount;
    this.checkCard = checkCard;
    this.creditCard = creditCard;
    this.cvc = cvc;
    this.cvcTitle = cvcTitle;
    this.disclosure = disclosure;
    this.line = line;
    this.normalPay = normalPay;
    this.payType = payType;
    this.personNoFirst = personNoFirst;
    this.simplePay = simplePay;
    this.validPeriod = validPeriod;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChargeCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChargeCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root for bind, and attachToParent
    // true needs a non-null parent because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_charge_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChargeCardBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which is reported below.
    int id;
    // Lookup order decides the error. If card_no_2 and cvc were both absent, card_no_2 would be
    // reported, because it is checked ninth and cvc twentieth.
    missingId: {
      id = R.id.card_com;
      TextView cardCom = rootView.findViewById(id);
      if (cardCom == null) {
        break missingId;
      }

      id = R.id.card_com_hint;
      TextView cardComHint = rootView.findViewById(id);
      if (cardComHint == null) {
        break missingId;
      }

      id = R.id.card_com_image;
      ImageView cardComImage = rootView.findViewById(id);
      if (cardComImage == null) {
        break missingId;
      }

      id = R.id.card_desc;
      LinearLayout cardDesc = rootView.findViewById(id);
      if (cardDesc == null) {
        break missingId;
      }

      id = R.id.card_info;
      LinearLayout cardInfo = rootView.findViewById(id);
      if (cardInfo == null) {
        break missingId;
      }

      id = R.id.card_info_title;
      TextView cardInfoTitle = rootView.findViewById(id);
      if (cardInfoTitle == null) {
        break missingId;
      }

      id = R.id.card_no;
      LinearLayout cardNo = rootView.findViewById(id);
      if (cardNo == null) {
        break missingId;
      }

      id = R.id.card_no_1;
      EditText cardNo1 = rootView.findViewById(id);
      if (cardNo1 == null) {
        break missingId;
      }

      id = R.id.card_no_2;
      EditText cardNo2 = rootView.findViewById(id);
      if (cardNo2 == null) {
        break missingId;
      }

      id = R.id.card_no_3;
      EditText cardNo3 = rootView.findViewById(id);
      if (cardNo3 == null) {
        break missingId;
      }

      id = R.id.card_no_4;
      EditText cardNo4 = rootView.findViewById(id);
      if (cardNo4 == null) {
        break missingId;
      }

      id = R.id.card_password;
      EditText cardPassword = rootView.findViewById(id);
      if (cardPassword == null) {
        break missingId;
      }

      id = R.id.card_select_com;
      ConstraintLayout cardSelectCom = rootView.findViewById(id);
      if (cardSelectCom == null) {
        break missingId;
      }

      id = R.id.card_title;
      TextView cardTitle = rootView.findViewById(id);
      if (cardTitle == null) {
        break missingId;
      }

      id = R.id.card_type;
      RadioGroup cardType = rootView.findViewById(id);
      if (cardType == null) {
        break missingId;
      }

      id = R.id.card_type_title;
      TextView cardTypeTitle = rootView.findViewById(id);
      if (cardTypeTitle == null) {
        break missingId;
      }

      id = R.id.charge_input_amount;
      View chargeInputAmount = rootView.findViewById(id);
      if (chargeInputAmount == null) {
        break missingId;
      }
      // The nested bind runs before check_card and the remaining ids are looked up, so whatever it
      // does with a faulty include happens before those later ids are checked.
      LayoutChargeAmountBinding binding_chargeInputAmount = LayoutChargeAmountBinding.bind(chargeInputAmount);

      id = R.id.check_card;
      RadioButton checkCard = rootView.findViewById(id);
      if (checkCard == null) {
        break missingId;
      }

      id = R.id.credit_card;
      RadioButton creditCard = rootView.findViewById(id);
      if (creditCard == null) {
        break missingId;
      }

      id = R.id.cvc;
      EditText cvc = rootView.findViewById(id);
      if (cvc == null) {
        break missingId;
      }

      id = R.id.cvc_title;
      AppCompatTextView cvcTitle = rootView.findViewById(id);
      if (cvcTitle == null) {
        break missingId;
      }

      id = R.id.disclosure;
      ImageView disclosure = rootView.findViewById(id);
      if (disclosure == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.normal_pay;
      RadioButton normalPay = rootView.findViewById(id);
      if (normalPay == null) {
        break missingId;
      }

      id = R.id.pay_type;
      RadioGroup payType = rootView.findViewById(id);
      if (payType == null) {
        break missingId;
      }

      id = R.id.person_no_first;
      EditText personNoFirst = rootView.findViewById(id);
      if (personNoFirst == null) {
        break missingId;
      }

      id = R.id.simple_pay;
      RadioButton simplePay = rootView.findViewById(id);
      if (simplePay == null) {
        break missingId;
      }

      id = R.id.valid_period;
      EditText validPeriod = rootView.findViewById(id);
      if (validPeriod == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter list exactly. Many arguments
      // share a type, such as the four card-number EditTexts, so a swap would compile and quietly
      // put views in the wrong fields.
      return new FragmentChargeCardBinding((ConstraintLayout) rootView, cardCom, cardComHint,
          cardComImage, cardDesc, cardInfo, cardInfoTitle, cardNo, cardNo1, cardNo2, cardNo3,
          cardNo4, cardPassword, cardSelectCom, cardTitle, cardType, cardTypeTitle,
          binding_chargeInputAmount, checkCard, creditCard, cvc, cvcTitle, disclosure, line,
          normalPay, payType, personNoFirst, simplePay, validPeriod);
    }
    // A missing valid_period, for example, reads "Missing required view with ID:
    // com.prilavia.bpass:id/valid_period".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException so that a returned binding is always fully populated.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

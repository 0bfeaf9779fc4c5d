package com.prilavia.bpass.activity.verification;

import android.content.Context;
import android.util.Patterns;

import com.prilavia.android.util.StringUtils;
import com.prilavia.bpass.R;
import com.prilavia.bpass.activity.base.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Input checks and conversions shared by the verification forms. The "ID digit" is the first digit
 * of the back half of the resident number: it gives the century of birth, the gender and the
 * nationality (1/2 Korean 1900s, 3/4 Korean 2000s, 5/6 foreign 1900s, 7/8 foreign 2000s, 9/0 Korean
 * 1800s; odd male, even female). Gender codes are "1" male and "0" female, nationality codes "1"
 * Korean and "2" foreign. Carriers are R.array.carriers, whose 1-based position is the telecom code.
 */
public abstract class VerifyDataEditBaseActivity extends BaseActivity {
    private static final Pattern PHONE_NUMBER = Pattern.compile("^01[016789]-?\\d{3,4}-?\\d{4}$");

    /**
     * True for a well-formed e-mail address.
     */
    public boolean isEmail(String email) {
        return StringUtils.isNotEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * True for a mobile number such as 01012345678 or 010-1234-5678.
     */
    public boolean isPhoneNumber(String number) {
        return StringUtils.isNotEmpty(number) && PHONE_NUMBER.matcher(number).matches();
    }

    /**
     * True when birth is an existing date written yyyyMMdd.
     */
    public boolean isBirth(String birth) {
        if (birth == null || !birth.matches("\\d{8}")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setLenient(false);
        try {
            format.parse(birth);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * Century prefix of the birth year for an ID digit ("19", "20" or "18"); "" when the digit is
     * not one.
     */
    public String getBirthYear(String idDigit) {
        if (idDigit == null || !idDigit.matches("\\d")) {
            return "";
        }
        switch (idDigit.charAt(0)) {
            case '1': case '2': case '5': case '6':
                return "19";
            case '3': case '4': case '7': case '8':
                return "20";
            default:
                return "18";
        }
    }

    /**
     * Gender code of an ID digit: "1" for odd, "0" for even; null when it is not a digit.
     */
    public String getGender(String idDigit) {
        if (idDigit == null || !idDigit.matches("\\d")) {
            return null;
        }
        return (idDigit.charAt(0) - '0') % 2 == 1 ? "1" : "0";
    }

    /**
     * ID digit for a birth date (yyyyMMdd), nationality code and gender code, the inverse of
     * getBirthYear, getGender and the nationality rule.
     */
    public String getIDLast(String dateOfBirth, String nationality, String gender) {
        boolean male = StringUtils.equals(gender, "1");
        boolean foreign = StringUtils.equals(nationality, "2");
        String century = dateOfBirth == null || dateOfBirth.length() < 2 ? "19" : dateOfBirth.substring(0, 2);
        if (StringUtils.equals(century, "18")) {
            return male ? "9" : "0";
        }
        int first = StringUtils.equals(century, "20") ? 3 : 1;
        if (foreign) {
            first += 4;
        }
        return String.valueOf(male ? first : first + 1);
    }

    /**
     * Carrier names in list order.
     */
    public String[] getCarriers(Context context) {
        return context.getResources().getStringArray(R.array.carriers);
    }

    /**
     * Carrier name at a 0-based index; "" when the index is out of range.
     */
    public String getCarrier(Context context, int index) {
        String[] carriers = getCarriers(context);
        return index >= 0 && index < carriers.length ? carriers[index] : "";
    }

    /**
     * Telecom code (1-based position, as text) of a carrier name; null for an unknown name.
     */
    public String changeCarrierData(Context context, String carrier) {
        int index = Arrays.asList(getCarriers(context)).indexOf(carrier);
        return index < 0 ? null : String.valueOf(index + 1);
    }
}

/*
 * Keeps the app-lock state in one encrypted preference file, together with the keystore entries
 * tied to it. The stored pin value is read through getPinCode, which also rewrites a legacy
 * 6-character value into its hash on first read. isSetPincode, isAppLock, verifyPinCode and
 * enableBioMetric all go through it. Biometric unlock counts as on exactly when a
 * keystore-encrypted copy of the pin value is stored, so saving or migrating the pin re-encrypts
 * that copy. Invalid-attempt counts and timestamps drive a growing lockout, and sign/verify pair a
 * one-time random nonce with a keystore signature.
 */
package com.prilavia.bpass.activity.pincode;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.prilavia.android.util.Bytes;
import com.prilavia.android.util.StringUtils;
import com.prilavia.android.util.secure.KeyStoreUtils;
import com.prilavia.android.util.secure.SecureSharedPreferences;
import com.prilavia.bpass.R;
import com.prilavia.bpass.activity.base.BaseActivity;
import com.prilavia.metadium.core.crypto.KeyManager;

import java.security.SecureRandom;

import org.web3j.crypto.Hash;
import org.web3j.utils.Numeric;

public abstract class AppLockBase extends BaseActivity {


    /**
     * All keys below live in this one preference file, which reset clears together.
     */
    protected static final String PREF_NAME = "app_lock";
    protected static final String PREF_KEY_PIN_CODE = "pin_code";
    protected final static String PREF_KEY_PIN_CODE_INVALID_COUNT = "invalid_count";
    protected final static String PREF_KEY_PIN_CODE_INVALID_TIMESTAMP = "invalid_timestamp";
    protected static final String PREF_KEY_BIOMETRIC_ENCRYPT_PIN_CODE = "encrypt_pin_code";
    protected static final String PREF_KEY_NONCE_TO_SIGN = "nonce_to_sign";
    private static final String PREF_KEY_APP_LOCK_ENABLE = "lock_enable";
    private static final String PREF_KEY_VERIFY_ERROR_COUNT = "error_count";

    /**
     * Alias of the RSA keystore key that encrypts the pin value; the fingerprint screens build
     * their decrypt cipher from the same alias.
     */
    public static final String KEYSTORE_ALIAS_BIO_ENCRYPT = "pin_code_encrypt";
    protected static final String KEYSTORE_ALIAS_SIGN = "pin_code_sign";
    public static final String SIGNATURE = "signature";

    /**
     * Wrapper cached per activity instance for the instance methods; the static methods build a
     * fresh wrapper from a Context on each call.
     */
    private SharedPreferences preferences;

    private SharedPreferences getPreference() {
        if (preferences == null) {
            preferences = getPreference(this);
        }
        return preferences;
    }

    private static SharedPreferences getPreference(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return new SecureSharedPreferences(context, preferences);
    }

    /**
     * @apiNote 핀코드 정보를 사이퍼 텍스트 기능을 수행한 후 preference에 저장한다.
     */
    protected void savePinCode(String pinCode) {
        getPreference().edit().putString(PREF_KEY_PIN_CODE, pinCode).apply();
        // If biometric unlock was on, the old ciphertext is replaced so that it encrypts the newly
        // saved value.
        if(isEnableBioMetric(this)){
            enableBioMetric(this);
        }
    }

    private static String getPinCode(Context context) {
        String pinCode = getPreference(context).getString(PREF_KEY_PIN_CODE, null);
        if (pinCode == null) {
            return null;
        }
        // A 6-character value is a legacy plain pin code: migrate it to its hash
        if(pinCode.length() == 6){
            // The hash mixes the pin bytes with the address bytes from KeyManager, so the same pin
            // gives different stored values for different addresses.
            byte[] input = Numeric.hexStringToByteArray(KeyManager.getInstance().getAddress(context));
            // Numeric.toHexString yields a 0x-prefixed hex string far longer than 6 characters, so
            // this branch runs at most once per stored value.
            pinCode = Numeric.toHexString(Hash.sha3(Bytes.concat(pinCode.getBytes(), input)));
            // The hash is written before the calls below because enableBioMetric and isAppLock
            // call getPinCode again; finding the hash there keeps them from migrating a second
            // time.
            getPreference(context).edit().putString(PREF_KEY_PIN_CODE, pinCode).apply();
            if(isEnableBioMetric(context)){
                enableBioMetric(context);
            }
            if (isAppLock(context)) {
                setAppLock(context, true);
            }
        }
        return pinCode;
    }

    /**
     * @param pinCode 사용자가 입력한 핀코드입니다.
     * @apiNote 입력받은 핀코드와 일치하는지 검증한다.
     */
    protected boolean verifyPinCode(final String pinCode) {
        try {
            // A match needs pinCode in the stored form, which after migration is the hash; any
            // exception while reading or migrating counts as a mismatch.
            return StringUtils.equals(getPinCode(this), pinCode);
        } catch (Exception e) {
            return false;
        }
    }

    protected static void changeOldPinCode(Context context) {
        // Runs getPinCode only for its migration side effect and discards the value.
        getPinCode(context);
    }

    protected void increaseInvalidPinCodeCount() {
        SharedPreferences preferences = getPreference();
        // Read-modify-write of the count, plus a stamp of the time of this latest failure.
        preferences.edit()
                .putInt(PREF_KEY_PIN_CODE_INVALID_COUNT, preferences.getInt(PREF_KEY_PIN_CODE_INVALID_COUNT, 0) + 1)
                .putLong(PREF_KEY_PIN_CODE_INVALID_TIMESTAMP, System.currentTimeMillis())
                .apply();
    }

    protected void clearInvalidPinCodeCount() {
        getPreference().edit()
                .remove(PREF_KEY_PIN_CODE_INVALID_COUNT)
                .remove(PREF_KEY_PIN_CODE_INVALID_TIMESTAMP)
                .apply();
    }

    protected int getInvalidPinCodeCount() {
        return getPreference(this).getInt(PREF_KEY_PIN_CODE_INVALID_COUNT, 0);
    }

    protected long getInvalidPinCodeTimestamp() {
        return getPreference(this).getLong(PREF_KEY_PIN_CODE_INVALID_TIMESTAMP, 0);
    }

    protected int unlockPinCodeDuringMinute() {
        // The table is indexed from the fifth invalid attempt on: count 5 gives index 0 and
        // returns 1, count 7 gives index 2 and returns 10, and any count of 12 or more is capped
        // at index 7 and returns 1440. Counts below 5 give a negative index and return 0.
        final int[] duringMillis = new int[]{1, 5, 10, 60, 180, 360, 720, 1440};
        int index = Math.min(getInvalidPinCodeCount() - 5, 7);

        if (index >= 0) {
            return duringMillis[index];
        } else {
            return 0;
        }
    }

    protected String millisToDuringString(long millis) {
        // Integer division truncates: 9,000,000 ms is 150 minutes, so hour is 2 and the hour
        // string is used; 30,000 ms truncates to 0 minutes and is shown as 1 by the max below.
        long minutes = millis / 1000 / 60;
        long hour = minutes / 60;
        if (hour > 0) {
            return hour + " " + getString(R.string.hour);
        } else {
            return Math.max(1, minutes) + " " + getString(R.string.minute);
        }

    }

    public static void enableBioMetric(Context context) {
        try {
            // Encrypts the current stored pin value (the hash after migration) with the RSA key
            // under KEYSTORE_ALIAS_BIO_ENCRYPT and stores it as Base64. Any exception, including
            // no pin being set, leaves the stored ciphertext as it was.
            byte[] cipherText = KeyStoreUtils.encryptRsaEcbPkcs1Padding(KeyStoreUtils.createKeyStoreEntryRsaEcbPkcs1Padding(context, KEYSTORE_ALIAS_BIO_ENCRYPT, true), getPinCode(context).getBytes());
            getPreference(context).edit().putString(PREF_KEY_BIOMETRIC_ENCRYPT_PIN_CODE, Base64.encodeToString(cipherText, Base64.NO_WRAP)).apply();
        } catch (Exception ignore) {

        }
    }

    protected byte[] getBioMetricCipherText(){
        // Expects ciphertext written by enableBioMetric; isEnableBioMetric tells whether one is
        // stored.
        String cipherText = getPreference().getString(PREF_KEY_BIOMETRIC_ENCRYPT_PIN_CODE, null);
        return Base64.decode(cipherText, Base64.NO_WRAP);
    }

    public static void disableBioMetric(Context context) {
        getPreference(context).edit().remove(PREF_KEY_BIOMETRIC_ENCRYPT_PIN_CODE).apply();
    }

    public static boolean isEnableBioMetric(Context context) {
        // There is no separate biometric flag: the presence of the ciphertext is the flag, and
        // disableBioMetric turns it off by removing it.
        return getPreference(context).getString(PREF_KEY_BIOMETRIC_ENCRYPT_PIN_CODE, null) != null;
    }
    public static void setAppLock(Context context, boolean enable){
        getPreference(context).edit().putBoolean(PREF_KEY_APP_LOCK_ENABLE, enable).apply();
    }
    public static boolean isAppLock(Context context){
        // The lock counts as on only when the flag is set and a pin exists, so a missing pin reads
        // as unlocked even with the flag stored.
        return getPreference(context).getBoolean(PREF_KEY_APP_LOCK_ENABLE, false)&&isSetPincode(context);
    }

    public static void reset(Context context){
        // Removes every key in this file, including counts, nonce and ciphertext; keystore entries
        // are not touched here.
        getPreference(context).edit().clear().apply();
    }

    public static boolean isSetPincode(Context context){
        return getPinCode(context) != null;
    }

    protected int getErrorCount() {
        // This counter is separate from the invalid pin count and is stored under its own key.
        return getPreference().getInt(PREF_KEY_VERIFY_ERROR_COUNT, 0);
    }

    protected void setErrorCount(int count) {
        getPreference().edit().putInt(PREF_KEY_VERIFY_ERROR_COUNT, count).apply();
    }

    protected static String sign(Context context){
        try {
            // 64 random bytes are signed with the keystore key and kept in preferences for verify.
            // The signature is returned as Base64, or null on any failure.
            byte[] nonce = new byte[64];
            SecureRandom sr = new SecureRandom();
            sr.nextBytes(nonce);

            KeyStoreUtils.createKeyStoreEntrySHA256WithRSA(context, KEYSTORE_ALIAS_SIGN, false);
            byte[] signature = KeyStoreUtils.signatureSHA256WithRSA(KEYSTORE_ALIAS_SIGN, nonce);
            getPreference(context).edit().putString(PREF_KEY_NONCE_TO_SIGN, Base64.encodeToString(nonce, Base64.NO_WRAP)).apply();
            return Base64.encodeToString(signature, Base64.NO_WRAP);
        }catch (Exception ignore){

        }
        return null;
    }

    protected static boolean verify(Context context, String signature){
        boolean result = false;
        SharedPreferences preferences = getPreference(context);
        String nonceBase64 = preferences.getString(PREF_KEY_NONCE_TO_SIGN, null);
        // The nonce is removed before checking, so each one verifies at most once; a second
        // verify, or one without a prior sign, returns false.
        preferences.edit().remove(PREF_KEY_NONCE_TO_SIGN).apply();
        if(nonceBase64 == null){
            return false;
        }

        try {
            // Any decode or keystore exception leaves result false.
            if (KeyStoreUtils.verifySHA256WithRSA(KEYSTORE_ALIAS_SIGN, Base64.decode(signature, Base64.NO_WRAP), Base64.decode(nonceBase64, Base64.NO_WRAP))){
                result = true;
            }
        }catch (Exception ignore){

        }
        return result;
    }
}

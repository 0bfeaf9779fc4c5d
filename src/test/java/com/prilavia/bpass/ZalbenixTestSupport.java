package com.prilavia.bpass;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.nfc.NfcAdapter;
import android.nfc.cardemulation.CardEmulation;
import android.telephony.TelephonyManager;

import androidx.test.core.app.ApplicationProvider;

import com.mideren.zalbenix.cardservice.hce.CardService;
import com.mideren.zalbenix.cardservice.hce.ZalbenixHceInterface;
import com.mideren.zalbenix.cardservice.hce.common.ZalbeNixListener;
import com.mideren.zalbenix.cardservice.hce.db.SQLiteHandler;
import com.mideren.zalbenix.cardservice.hce.network.ZalbenixNetwork;
import com.prilavia.stubs.StandInControl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCardEmulation;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.Random;
import java.util.function.Consumer;

/**
 * The transit-card screens' phone: a number of its own per test (a new member at the card server
 * stand-in), NFC with host card emulation, a validated network, the card library's store emptied;
 * a signed-up user of the app (DID, mobile VCs with birth date and CI, PIN) and a card issued the
 * way the app's registration steps issue it.
 */
public final class ZalbenixTestSupport {

    public static final String SERVER = "com.prilavia.stubs.CardServerStandIn";
    public static final String PIN = MainScreenSupport.PIN;

    /** The CI of the signed-up user's mobile VC (MainScreenSupport.signedUpUser). */
    public static final String CI = "ci-0001";

    private ZalbenixTestSupport() {
    }

    /** A card-emulation device that reports the default service for each AID as for the payment category. */
    @Implements(CardEmulation.class)
    public static class PaymentDefaultCardEmulation extends ShadowCardEmulation {
        @Implementation
        protected boolean isDefaultServiceForAid(ComponentName service, String aid) {
            return isDefaultServiceForCategory(service, CardEmulation.CATEGORY_PAYMENT);
        }
    }

    /** Sets this app's card service as the phone's default payment (HCE) app, or not. */
    public static void setDefaultHceApp(boolean isDefault) {
        Context context = ApplicationProvider.getApplicationContext();
        ShadowCardEmulation.setDefaultServiceForCategory(isDefault ? new ComponentName(context, CardService.class)
                : new ComponentName("com.other.pay", "com.other.pay.Hce"), CardEmulation.CATEGORY_PAYMENT);
    }

    /**
     * A fresh phone with a number of its own: signed-up app user, NFC on, this app the default
     * HCE app, an empty card store. Returns the phone number.
     */
    public static String freshPhone() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        MainScreenSupport.freshPhone();
        MainScreenSupport.signedUpUser(context);
        issueMobile("19900102");
        String phone = String.format("010%08d", new Random().nextInt(100_000_000));
        cardPhone(context, phone);
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION, true);
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(context);
        shadowOf(adapter).setEnabled(true);
        setDefaultHceApp(true);
        ZalbenixNetwork.INSTANCE.init(context);
        return phone;
    }

    /**
     * The phone the card library sees: an empty card store (the library keeps its database handle
     * and card caches in process-wide singletons, which outlive one test's application), this
     * number and an IMEI made from it, the phone-state permissions, and a validated network, which
     * the library's network-bound work waits for.
     */
    public static void cardPhone(Context context, String phone) {
        SQLiteHandler.INSTANCE.closeSQLite();
        SQLiteHandler.INSTANCE.clearAll(context);
        shadowOf((Application) context).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_PHONE_NUMBERS);
        TelephonyManager telephony = context.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setLine1Number(phone);
        shadowOf(telephony).setImei("35" + phone + "01");
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    /** The user's mobile VCs again (name, birth date, gender, mobile number, CI), with this birth date. */
    public static void issueMobile(String birth) throws Exception {
        MainScreenSupport.issue(ApplicationProvider.getApplicationContext(), "mobile", "NameCredential", "Hong Gildong",
                "DateOfBirthCredential", birth, "GenderCredential", "M", "MobileNumberCredential", "01012345678",
                "CiCredential", CI);
    }

    public static ZalbenixHceInterface hce() {
        return BPassApplication.getInstance().getZalbenixHCE();
    }

    /** Runs a library call (it answers on the calling thread) and returns {code, message}. */
    public static Object[] call(Consumer<ZalbeNixListener> job) {
        Object[] result = new Object[2];
        job.accept((type, code, message) -> {
            result[0] = code;
            result[1] = message;
        });
        return result;
    }

    /**
     * A card issued as the app's screens issue it (terms agreed with the auth data, user
     * registered, card personalised, ownership registered); the auth data stored as the auth
     * screen's result is. Returns the card number.
     */
    public static String issueCard(String phone) {
        return issueCard(phone, "19900102");
    }

    /** A card issued for a holder born on {@code birth} (yyyyMMdd). */
    public static String issueCard(String phone, String birth) {
        ZalbenixHceInterface hce = hce();
        call(hce::getIssuedStatus);
        assertEquals(0, call(l -> hce.setPersonalProvision("M", "Hong Gildong", birth, CI, "11,12", l))[0]);
        assertEquals(0, call(l -> hce.simpleUserInfoReg(CI, l))[0]);
        Object[] issued = call(hce::registerPerso);
        assertEquals(String.valueOf(issued[1]), 0, issued[0]);
        assertEquals(0, call(hce::setRegistrationOwnerShip)[0]);
        android.content.Intent auth = new android.content.Intent().putExtra("name", "Hong Gildong")
                .putExtra("dateOfBirth", birth).putExtra("gender", "M").putExtra("ci", CI);
        com.prilavia.bpass.activity.zalbenix.base.ZalbeNixBaseActivity.Companion.saveAuthData(
                ApplicationProvider.getApplicationContext(), auth);
        return (String) server("cardOf", phone);
    }

    /**
     * Tops the card up by bank transfer through the library as the charge screen does (step 1,
     * the payment page paid, step 2), for tests whose job starts with a balance.
     */
    public static void topUp(int amount) throws Exception {
        ZalbenixHceInterface hce = hce();
        server("setPaid", true);
        Object[] step1 = call(l -> hce.setChargeBankWithSettle1(amount, 0, "1022100001", "00", l));
        assertEquals(String.valueOf(step1[1]), 0, step1[0]);
        org.json.JSONObject page = new org.json.JSONObject((String) step1[1]);
        String result = postPaymentPage(page.getString("url"), page.getString("params"));
        Object[] step2 = call(l -> hce.setChargeBankWithSettle2(result, amount, 0, 0, "00", "1022100001", l));
        assertEquals(String.valueOf(step2[1]), 0, step2[0]);
    }

    /** Posts the params to the payment page as the charge web view does; returns the URL it redirects to. */
    public static String postPaymentPage(String url, String params) throws Exception {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (java.io.OutputStream out = connection.getOutputStream()) {
            out.write(params.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        assertEquals(302, connection.getResponseCode());
        return connection.getHeaderField("Location");
    }

    public static Object server(String method, Object... args) {
        return StandInControl.call(SERVER, method, args);
    }

    /** The card's balance at the card server stand-in. */
    public static int serverBalance(String cardNo) {
        return (Integer) server("balance", cardNo);
    }
}

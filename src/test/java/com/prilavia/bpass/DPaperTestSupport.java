package com.prilavia.bpass;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.crypto.ECDSASigner;
import com.nimbusds.jose.crypto.bc.BouncyCastleProviderSingleton;
import com.nimbusds.jose.jwk.Curve;
import com.nimbusds.jose.jwk.ECKey;
import com.nimbusds.jose.jwk.gen.ECKeyGenerator;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.SignedJWT;
import com.prilavia.android.util.secure.SecureSharedPreferences;
import com.prilavia.bpass.activity.dpaper.WalletAgreementActivity;
import com.prilavia.bpass.activity.dpaper.WalletCertificateActivity;
import com.prilavia.bpass.activity.dpaper.WalletIsNotActivity;
import com.prilavia.bpass.activity.verification.StoreVcData;
import com.prilavia.bpass.api.dpaper.DPaperAPI;
import com.prilavia.bpass.data.RegistryManager;
import com.prilavia.bpass.data.service.ServiceDataSet;
import com.prilavia.bpass.util.KeepinPreference;
import com.prilavia.metadium.core.crypto.KeyManager;
import com.prilavia.stubs.StandInControl;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.web3j.crypto.Hash;
import org.web3j.crypto.MnemonicUtils;
import org.web3j.utils.Numeric;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * Helpers of the document wallet tests: a phone that holds a DID, the mobile VCs and a PIN (stored
 * the way the app stores them), a wallet on the DPaperStandIn, and a bounded main-looper loop for
 * replies that arrive on OkHttp threads.
 */
final class DPaperTestSupport {

    static final String DPAPER = "com.prilavia.stubs.DPaperStandIn";
    static final String PIN = "246810";
    static final String NAME = "Kim Minji";
    static final String CI = "k8Xw3+Qv/9zT1uFh0pLmN2sYbR5cE7gJ4aVdW6oKiH8=";
    static final String MOBILE = "01012345678";
    private static final long MAX_MS = 20_000;

    private DPaperTestSupport() {
    }

    static Context context() {
        return ApplicationProvider.getApplicationContext();
    }

    /**
     * A fresh phone: the app's singletons forgotten (they outlive a test in Robolectric's class
     * loader), the stand-in reset and the registry synced from the auth stand-in as at launch.
     */
    static void freshPhone() throws Exception {
        AppStart.presentDevice("release-keys");
        for (Class<?> type : new Class<?>[]{KeyManager.class, StoreVcData.class, KeepinPreference.class, DPaperAPI.class}) {
            ReflectionHelpers.setStaticField(type, "instance", null);
        }
        ServiceDataSet.clear();
        WalletIsNotActivity.activity = null;
        WalletAgreementActivity.activity = null;
        WalletCertificateActivity.activity = null;
        StandInControl.call("com.prilavia.stubs.AuthStandIn", "reset");
        StandInControl.call(DPAPER, "reset");
        boolean[] loaded = {false};
        RegistryManager.loadInfoData(context(), () -> loaded[0] = true);
        waitFor("registry sync", () -> loaded[0] && RegistryManager.getVCNameList(context()) != null);
    }

    /**
     * A phone after sign-up and mobile verification: a DID with its management key, the mobile
     * attestation's VCs (one JWT per claim, as the verification server returns them) and the PIN.
     */
    static void verifiedPerson(String name, String ci, String mobile, int vcDaysLeft) throws Exception {
        Context context = context();
        SecureRandom random = new SecureRandom();
        byte[] entropy = new byte[16];
        random.nextBytes(entropy);
        String mnemonic = MnemonicUtils.generateMnemonic(entropy);
        byte[] ein = new byte[32];
        random.nextBytes(ein);
        String did = "did:meta:" + Numeric.toHexStringNoPrefixZeroPadded(Numeric.toBigInt(ein), 64);
        assertTrue(KeyManager.getInstance().setIdentity(context, did, mnemonic));

        Map<String, String> claims = new LinkedHashMap<>();
        claims.put("NameCredential", name);
        claims.put("DateOfBirthCredential", "19920315");
        claims.put("GenderCredential", "2");
        claims.put("NationalityCredential", "1");
        claims.put("CiCredential", ci);
        claims.put("MobileNumberCredential", mobile);
        claims.put("TelecomCredential", "SKT");
        ECKey issuer = new ECKeyGenerator(Curve.SECP256K1).provider(BouncyCastleProviderSingleton.getInstance())
                .keyID("did:meta:0000000000000000000000000000000000000000000000000000000000000001#MetaManagementKey").generate();
        ECDSASigner signer = new ECDSASigner(issuer);
        signer.getJCAContext().setProvider(BouncyCastleProviderSingleton.getInstance());
        Map<String, String> claimNames = new LinkedHashMap<>();
        for (Map.Entry<String, com.prilavia.bpass.api.authAPI.model.VCDataVo> entry : RegistryManager.getVCNameList(context).entrySet()) {
            claimNames.put(entry.getKey(), entry.getValue().getName());
        }
        List<String> vcs = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Map.Entry<String, String> claim : claims.entrySet()) {
            Map<String, Object> subject = new LinkedHashMap<>();
            subject.put("id", did);
            subject.put(claimNames.get(claim.getKey()), claim.getValue());
            Map<String, Object> vc = new LinkedHashMap<>();
            vc.put("@context", Arrays.asList("https://www.w3.org/2018/credentials/v1"));
            vc.put("type", Arrays.asList("VerifiableCredential", claim.getKey()));
            vc.put("credentialSubject", subject);
            JWTClaimsSet set = new JWTClaimsSet.Builder().issuer(issuer.getKeyID().split("#")[0]).subject(did)
                    .jwtID("urn:uuid:" + UUID.randomUUID()).notBeforeTime(new Date(now / 1000 * 1000))
                    .expirationTime(new Date(now / 1000 * 1000 + vcDaysLeft * 86_400_000L)).claim("vc", vc).build();
            SignedJWT jwt = new SignedJWT(new JWSHeader.Builder(JWSAlgorithm.ES256K).keyID(issuer.getKeyID()).build(), set);
            jwt.sign(signer);
            vcs.add(jwt.serialize());
        }
        StoreVcData.getInstance().addVCData(context, "mobile", vcs);

        // RegisterPinActivity keeps Keccak-256 of the six PIN bytes and the management key's address.
        byte[] input = new byte[6 + 20];
        System.arraycopy(PIN.getBytes(StandardCharsets.UTF_8), 0, input, 0, 6);
        System.arraycopy(Numeric.hexStringToByteArray(KeyManager.getInstance().getAddress(context)), 0, input, 6, 20);
        SharedPreferences lock = new SecureSharedPreferences(context, context.getSharedPreferences("app_lock", Context.MODE_PRIVATE));
        lock.edit().putString("pin_code", Numeric.toHexString(Hash.sha3(input))).commit();
        assertNotNull(ServiceDataSet.getInstance().getClaimOfVc("mobile", "CiCredential"));
    }

    /** The standard person with a wallet on the stand-in registered on this phone, its address stored as the app stores it. */
    static String personWithWallet() throws Exception {
        freshPhone();
        verifiedPerson(NAME, CI, MOBILE, 365);
        String address = (String) StandInControl.call(DPAPER, "addWallet", NAME, CI, MOBILE, deviceId());
        useWallet(address);
        return address;
    }

    /** Stores the wallet address the app reads (secure preferences, "ecdwAdres"). */
    static void useWallet(String address) {
        KeepinPreference.getInstance(context()).getSecureSharedPreferences().edit().putString("ecdwAdres", address).commit();
    }

    static String storedWallet() {
        return KeepinPreference.getInstance(context()).getSecureSharedPreferences().getString("ecdwAdres", null);
    }

    /** The phone's id as DPaperAPI sends it in the deviceId header. */
    static String deviceId() {
        String id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    static String seedDocument(String address, String kind, String issuer, int validDays) {
        return (String) StandInControl.call(DPAPER, "seedDocument", address, kind, issuer, validDays);
    }

    // ---- screens ----

    static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        assertNotNull("no activity started", intent);
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next activity the given one started, checked to be of that class. */
    static Intent next(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started, expected " + expected.getSimpleName(), intent);
        org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Runs the main looper (its clock following real time) until the condition holds; fails after 20 s. */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long start = System.currentTimeMillis();
        while (System.currentTimeMillis() - start < MAX_MS) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** The showing alert dialog (AppCompat or platform) that was shown last, or null. */
    static Dialog alert() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            if (dialog.isShowing() && (dialog instanceof androidx.appcompat.app.AlertDialog || dialog instanceof android.app.AlertDialog)) {
                return dialog;
            }
        }
        return null;
    }

    /** Waits for an alert and returns its message. */
    static String alertMessage() throws InterruptedException {
        waitFor("an alert", () -> alert() != null);
        TextView message = alert().findViewById(android.R.id.message);
        return message.getText().toString();
    }

    /** Presses a button of the showing alert and runs what it posts. */
    static void press(int which) {
        Dialog dialog = alert();
        assertNotNull("no alert showing", dialog);
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            IdentitySupport.click(((androidx.appcompat.app.AlertDialog) dialog).getButton(which));
        } else {
            IdentitySupport.click(((android.app.AlertDialog) dialog).getButton(which));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Types the PIN on the PIN screen's shuffled keypad. */
    static void typePin(Activity pinScreen, String pin) {
        int[] keys = {R.id.key1, R.id.key2, R.id.key3, R.id.key4, R.id.key5, R.id.key6, R.id.key7, R.id.key8, R.id.key9, R.id.key11};
        for (char digit : pin.toCharArray()) {
            for (int id : keys) {
                TextView key = pinScreen.findViewById(id);
                if (key.getText().toString().equals(String.valueOf(digit))) {
                    IdentitySupport.click(key);
                    break;
                }
            }
        }
    }

    /** Views with the given id under the root, in layout order, shown or not. */
    static List<View> all(View root, int id) {
        List<View> found = new ArrayList<>();
        collect(root, id, found);
        return found;
    }

    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), id, found);
        }
    }

    /** The visible texts of the tree under the root. */
    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        visibleTexts(root, texts);
        return texts;
    }

    private static void visibleTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            visibleTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** The shown view with that text under the root, or null. */
    static TextView shownText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = shownText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The row (the ancestor with that id) holding the shown text. */
    static View rowOf(View root, String text, int rowId) {
        View view = shownText(root, text);
        assertNotNull("no row shows " + text, view);
        while (view.getId() != rowId) {
            view = (View) view.getParent();
        }
        return view;
    }

    static View decor(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Reads a stand-in JSON answer as a list of maps (Gson in this class loader). */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Object json) {
        return new com.google.gson.Gson().fromJson((String) json, List.class);
    }
}

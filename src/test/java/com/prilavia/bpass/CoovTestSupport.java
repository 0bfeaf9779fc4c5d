package com.prilavia.bpass;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.prilavia.android.util.secure.SecureSharedPreferences;
import com.prilavia.bpass.activity.verification.StoreVcData;
import com.prilavia.bpass.data.RegistryManager;
import com.prilavia.bpass.data.service.ServiceDataSet;
import com.prilavia.bpass.api.coovAPI.model.CoovData;
import com.prilavia.bpass.util.KeepinPreference;
import com.prilavia.metadium.core.contract.IdentityRegistry;
import com.prilavia.metadium.core.crypto.ECKeyUtils;
import com.prilavia.metadium.core.crypto.KeyManager;
import com.prilavia.metadium.core.protocol.MetaDelegator;
import com.prilavia.metadium.core.util.Web3jUtils;
import com.prilavia.metadium.core.wapper.NotSignTransactionManager;
import com.prilavia.metadium.core.wapper.ZeroContractGasProvider;
import com.prilavia.android.util.Bytes;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.nimbusds.jose.JOSEObjectType;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.crypto.ECDSASigner;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.SignedJWT;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.web3j.crypto.Bip32ECKeyPair;
import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.Hash;
import org.web3j.crypto.Keys;
import org.web3j.crypto.MnemonicUtils;
import org.web3j.protocol.core.methods.response.TransactionReceipt;
import org.web3j.utils.Numeric;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * Shared steps of the COOV, gate and voucher tests: a signed-up user as the app stores one (DID on
 * the blockchain stand-in with its mnemonic in KeyManager, the mobile verification VCs in
 * StoreVcData, the PIN hash in the app-lock preferences), the registry synced, and helpers that
 * run the main looper while network answers arrive and enter the PIN on the PIN screen.
 */
public final class CoovTestSupport {

    public static final String PIN = "123456";

    private CoovTestSupport() {
    }

    /** Sets up a signed-up user whose mobile VC carries this CI; returns the DID. */
    public static String seedUser(String ci) throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // The app's singletons keep the Context (and preferences) of the test that made them.
        for (Class<?> type : Arrays.asList(KeepinPreference.class, KeyManager.class, StoreVcData.class, CoovData.class)) {
            ReflectionHelpers.setStaticField(type, "instance", null);
        }
        ServiceDataSet.clear();
        syncRegistry(context);
        String did = createDid(context);
        storeMobileVc(context, did, ci);
        storePin(context, PIN);
        ServiceDataSet.clear();
        return did;
    }

    /** Syncs the registry from the auth stand-in, as the splash screen does. */
    public static void syncRegistry(Context context) {
        boolean[] done = {false};
        RegistryManager.loadInfoData(context, () -> done[0] = true);
        runUntil(() -> done[0], 20_000);
    }

    /**
     * Creates an identity on the chain stand-in for a new management key (as TncActivity does:
     * delegated create, EIN from the IdentityCreated event, public key added) and stores it.
     */
    static String createDid(Context context) throws Exception {
        byte[] entropy = new byte[16];
        new SecureRandom().nextBytes(entropy);
        String mnemonic = MnemonicUtils.generateMnemonic(entropy);
        byte[] seed = MnemonicUtils.generateSeed(mnemonic, null);
        Bip32ECKeyPair key = Bip32ECKeyPair.deriveKeyPair(Bip32ECKeyPair.generateKeyPair(seed), KeyManager.BIP44_META_PATH);
        MetaDelegator delegator = new MetaDelegator();
        String tx = delegator.createIdentityDelegated(key);
        TransactionReceipt receipt = Web3jUtils.ethGetTransactionReceipt(delegator.getWeb3j(), tx);
        IdentityRegistry registry = IdentityRegistry.load(delegator.getAllServiceAddress().identityRegistry, delegator.getWeb3j(),
                new NotSignTransactionManager(delegator.getWeb3j()), new ZeroContractGasProvider());
        String did = delegator.einToDid(registry.getIdentityCreatedEvents(receipt).get(0).ein);
        if (!KeyManager.getInstance().setIdentity(context, did, mnemonic)) {
            throw new IllegalStateException("identity not stored: " + did);
        }
        Web3jUtils.ethGetTransactionReceipt(delegator.getWeb3j(), delegator.addPublicKeyDelegated(context));
        return did;
    }

    /** Stores the mobile verification VCs (name and CI) of the DID, signed by a test issuer. */
    static void storeMobileVc(Context context, String did, String ci) throws Exception {
        ECKeyPair issuer = Keys.createEcKeyPair();
        List<String> vcs = new ArrayList<>();
        vcs.add(vc(issuer, did, "NameCredential", "name", "Hong Gildong"));
        vcs.add(vc(issuer, did, "CiCredential", "ci", ci));
        StoreVcData.getInstance().addVCData(context, "mobile", vcs);
    }

    private static String vc(ECKeyPair issuer, String did, String type, String claim, String value) throws Exception {
        JSONObject subject = new JSONObject();
        subject.put(claim, value);
        JSONObject credential = new JSONObject();
        JSONArray context = new JSONArray();
        context.add("https://www.w3.org/2018/credentials/v1");
        credential.put("@context", context);
        JSONArray types = new JSONArray();
        types.addAll(Arrays.asList("VerifiableCredential", type));
        credential.put("type", types);
        credential.put("credentialSubject", subject);
        long now = System.currentTimeMillis();
        String issuerDid = "did:meta:testnet:00000000000000000000000000000000000000000000000000000000000000aa";
        JWTClaimsSet claims = new JWTClaimsSet.Builder().issuer(issuerDid).subject(did)
                .jwtID("https://verify.service.example/vc/" + UUID.randomUUID())
                .notBeforeTime(new Date(now)).expirationTime(new Date(now + 365L * 86_400_000L)).claim("vc", credential).build();
        SignedJWT jwt = new SignedJWT(new JWSHeader.Builder(JWSAlgorithm.ES256K).type(JOSEObjectType.JWT)
                .keyID(issuerDid + "#MetaManagementKey#" + Keys.getAddress(issuer)).build(), claims);
        ECDSASigner signer = new ECDSASigner(ECKeyUtils.toECPrivateKey(issuer.getPrivateKey(), "secp256k1"));
        signer.getJCAContext().setProvider(new BouncyCastleProvider());
        jwt.sign(signer);
        return jwt.serialize();
    }

    /** Stores the PIN as the PIN screens do: Keccak-256 of its 6 bytes and the DID key's address. */
    static void storePin(Context context, String pin) {
        byte[] input = Bytes.concat(pin.getBytes(), Numeric.hexStringToByteArray(KeyManager.getInstance().getAddress(context)));
        new SecureSharedPreferences(context, context.getSharedPreferences("app_lock", Context.MODE_PRIVATE)).edit()
                .putString("pin_code", Numeric.toHexString(Hash.sha3(input))).commit();
    }

    /** The text of a QR image that the app generated, read as a clean (pure) barcode. */
    public static String decodeQr(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), Map.of(DecodeHintType.PURE_BARCODE, true)).getText();
    }

    /** Runs the main looper (its clock following real time) until the condition holds; fails after timeoutMs. */
    public static void runUntil(BooleanSupplier condition, long timeoutMs) {
        try {
            if (!VerifySupport.waitFor(condition, timeoutMs)) {
                throw new AssertionError("timed out after " + timeoutMs + " ms");
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next activity the given one starts and returns its intent. */
    public static Intent nextStarted(Activity activity, long timeoutMs) {
        Intent[] next = {null};
        runUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, timeoutMs);
        return next[0];
    }

    /** Builds (to resumed) the activity an intent names. */
    public static <T extends Activity> T build(Class<T> type, Intent intent) {
        assertNotNull("no activity started", intent);
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getName() + " but was " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Types the PIN on the (shuffled) keypad of a PIN screen and waits until it has finished. */
    public static void enterPin(Activity pinScreen, String pin) {
        for (char digit : pin.toCharArray()) {
            View key = keyOf(pinScreen.getWindow().getDecorView(), String.valueOf(digit));
            assertNotNull("no key " + digit, key);
            IdentitySupport.click(key);
        }
        runUntil(pinScreen::isFinishing, 10_000);
    }

    /** Hands the result a finished activity set back to the activity that started it for result. */
    public static void returnResult(Activity caller, Intent started, Activity finished) {
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View keyOf(View view, String text) {
        if (view instanceof TextView && view.isClickable() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = keyOf(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

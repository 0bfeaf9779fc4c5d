package com.prilavia.bpass;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.integration.android.IntentIntegrator;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.metadium.vc.VerifiableSignedJWT;
import com.nimbusds.jose.JOSEObjectType;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jwt.JWTClaimsSet;
import com.prilavia.android.util.Bytes;
import com.prilavia.android.util.secure.SecureSharedPreferences;
import com.prilavia.bpass.activity.MainActivity;
import com.prilavia.bpass.activity.verification.StoreVcData;
import com.prilavia.bpass.api.pushAPI.PushAPI;
import com.prilavia.bpass.data.RegistryManager;
import com.prilavia.bpass.data.service.ServiceDataSet;
import com.prilavia.bpass.util.KeepinPreference;
import com.prilavia.metadium.core.contract.IdentityRegistry;
import com.prilavia.metadium.core.crypto.DidECDSASigner;
import com.prilavia.metadium.core.crypto.ECKeyUtils;
import com.prilavia.metadium.core.crypto.KeyManager;
import com.prilavia.metadium.core.protocol.MetaDelegator;
import com.prilavia.metadium.core.protocol.Web3jBuilder;
import com.prilavia.metadium.core.util.Web3jUtils;
import com.prilavia.metadium.core.wapper.NotSignTransactionManager;
import com.prilavia.metadium.core.wapper.ZeroContractGasProvider;
import com.prilavia.stubs.StandInControl;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.robolectric.util.ReflectionHelpers;
import org.web3j.crypto.Bip32ECKeyPair;
import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.Hash;
import org.web3j.crypto.MnemonicUtils;
import org.web3j.protocol.core.methods.response.TransactionReceipt;
import org.web3j.protocol.Web3j;
import org.web3j.utils.Numeric;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * Puts the phone in the state a signed-up user leaves it in, the way the app stores it: the
 * registry synced from the auth stand-in (RegistryManager), a DID created on the blockchain
 * stand-in with its key (MetaDelegator, KeyManager), credentials (StoreVcData), the default
 * favourites (ServiceDataSet), a PIN (the "app_lock" preferences, hashed as PinCodeFragment does)
 * and the coach marks seen. Also the stand-in devices of the main screen's jobs: the QR camera and
 * the Firebase token.
 */
final class MainScreenSupport {

    static final String PIN = "123456";
    static final String LIBRARY = "BusanLibraryPresentation";
    static final String BUSAN_CITIZEN = "BusanCitizenPresentation";
    static final String HAEUNDAE = "HaeundaeCitizenPresentation";

    private MainScreenSupport() {
    }

    /**
     * Drops the app's process-wide singletons, which keep the Context (and so the preferences) of
     * the test that made them, and resets the stand-ins.
     */
    static void freshPhone() {
        AppStart.presentDevice("release-keys");
        ReflectionHelpers.setStaticField(KeepinPreference.class, "instance", null);
        ReflectionHelpers.setStaticField(KeyManager.class, "instance", null);
        ReflectionHelpers.setStaticField(StoreVcData.class, "instance", null);
        ReflectionHelpers.setStaticField(PushAPI.class, "instance", null);
        ServiceDataSet.clear();
        StandInControl.call("com.prilavia.stubs.AuthStandIn", "reset");
        StandInControl.call("com.prilavia.stubs.PushStandIn", "reset");
        StandInControl.call("com.prilavia.stubs.StaticStandIn", "reset");
    }

    /**
     * A signed-up user: registry, DID, mobile VCs, default favourites, PIN, backup prompt and coach
     * marks done. Returns the DID.
     */
    static String signedUpUser(Context context) throws Exception {
        syncRegistry(context);
        String did = createDid(context);
        issue(context, "mobile", "NameCredential", "Hong Gildong", "DateOfBirthCredential", "19900102",
                "MobileNumberCredential", "01012345678", "CiCredential", "ci-0001");
        ServiceDataSet.getInstance().setDefaultFavorites();
        setPin(context, PIN);
        KeepinPreference.getInstance(context).setValue(KeepinPreference.SHOWN_BACKUP_DIALOG, true);
        SharedPreferences secure = KeepinPreference.getInstance(context).getSecureSharedPreferences();
        secure.edit().putBoolean(MainActivity.COACHMARK_TAB1, true).putBoolean(MainActivity.COACHMARK_TAB2, true)
                .putBoolean(MainActivity.COACHMARK_TAB3, true).commit();
        idle();
        return did;
    }

    /** Syncs the four registry lists from the auth stand-in, as the splash does. */
    static void syncRegistry(Context context) throws InterruptedException {
        boolean[] done = {false};
        RegistryManager.loadInfoData(context, () -> done[0] = true);
        idleUntil(() -> done[0]);
        ServiceDataSet.clear();
    }

    /**
     * Creates an identity on the blockchain stand-in through the delegator (as TncActivity does),
     * stores the DID and mnemonic with KeyManager and registers the public key. Returns the DID.
     */
    static String createDid(Context context) throws Exception {
        byte[] entropy = new byte[16];
        new SecureRandom().nextBytes(entropy);
        String mnemonic = MnemonicUtils.generateMnemonic(entropy);
        Bip32ECKeyPair master = Bip32ECKeyPair.generateKeyPair(MnemonicUtils.generateSeed(mnemonic, null));
        ECKeyPair key = Bip32ECKeyPair.deriveKeyPair(master, KeyManager.BIP44_META_PATH);

        MetaDelegator delegator = new MetaDelegator();
        Web3j web3j = Web3jBuilder.build();
        IdentityRegistry registry = IdentityRegistry.load(delegator.getAllServiceAddress().identityRegistry,
                delegator.getWeb3j(), new NotSignTransactionManager(delegator.getWeb3j()), new ZeroContractGasProvider());
        TransactionReceipt created = Web3jUtils.ethGetTransactionReceipt(web3j, delegator.createIdentityDelegated(key));
        BigInteger ein = registry.getIdentityCreatedEvents(created).get(0).ein;
        String did = delegator.einToDid(ein);
        if (!KeyManager.getInstance().setIdentity(context, did, mnemonic)) {
            throw new IllegalStateException("identity not stored: " + did);
        }
        TransactionReceipt key2 = Web3jUtils.ethGetTransactionReceipt(web3j, delegator.addPublicKeyDelegated(context));
        if (!"0x1".equals(key2.getStatus())) {
            throw new IllegalStateException("public key not added");
        }
        return did;
    }

    /**
     * Stores VCs of attestation {@code aa} for the user's DID, one per claim (pairs of credential
     * type and value), each a JWT signed by the issuer's own secp256k1 key. Their ids are urn:uuid
     * names, which the status check cannot fetch, so they stay valid on the phone.
     */
    static void issue(Context context, String aa, String... typeValuePairs) throws Exception {
        ECKeyPair issuerKey = ECKeyUtils.generateSecp256k1ECKeyPair();
        DidECDSASigner signer = new DidECDSASigner(ECKeyUtils.toECPrivateKey(issuerKey.getPrivateKey(), "secp256k1"));
        signer.getJCAContext().setProvider(new BouncyCastleProvider());
        String issuer = "did:meta:" + Numeric.toHexStringNoPrefixZeroPadded(BigInteger.valueOf(aa.hashCode() & 0xffff), 64);
        List<String> vcs = new ArrayList<>();
        for (int i = 0; i < typeValuePairs.length; i += 2) {
            String type = typeValuePairs[i];
            JSONObject subject = new JSONObject();
            subject.put(RegistryManager.getVCNameList(context).get(type).getName(), typeValuePairs[i + 1]);
            JSONArray types = new JSONArray();
            types.add("VerifiableCredential");
            types.add(type);
            JSONObject vc = new JSONObject();
            JSONArray contexts = new JSONArray();
            contexts.add("https://www.w3.org/2018/credentials/v1");
            vc.put("@context", contexts);
            vc.put("type", types);
            vc.put("credentialSubject", subject);
            JWTClaimsSet claims = new JWTClaimsSet.Builder()
                    .jwtID("urn:uuid:" + UUID.randomUUID())
                    .issuer(issuer)
                    .subject(KeyManager.getInstance().getDid(context))
                    .notBeforeTime(new Date())
                    .expirationTime(new Date(System.currentTimeMillis() + 365L * 24 * 3600 * 1000))
                    .claim("vc", vc)
                    .build();
            VerifiableSignedJWT jwt = new VerifiableSignedJWT(new JWSHeader.Builder(JWSAlgorithm.ES256K)
                    .type(JOSEObjectType.JWT).keyID(issuer + "#MetaManagementKey#issuer").build(), claims);
            jwt.sign(signer);
            vcs.add(jwt.serialize());
        }
        StoreVcData.getInstance().addVCData(context, aa, vcs);
        idle();
    }

    /** Stores the PIN as RegisterPinActivity does: keccak256 of its six bytes and the DID key's address. */
    static void setPin(Context context, String pin) {
        byte[] input = Bytes.concat(pin.getBytes(), Numeric.hexStringToByteArray(KeyManager.getInstance().getAddress(context)));
        new SecureSharedPreferences(context, context.getSharedPreferences("app_lock", Context.MODE_PRIVATE)).edit()
                .putString("pin_code", Numeric.toHexString(Hash.sha3(input))).commit();
    }

    /**
     * The QR camera, a plain stand-in device: it "decodes" {@code contents} and hands the capture
     * result back to the activity that started the scan, in the result intent zxing's
     * CaptureManager returns and IntentIntegrator parses.
     */
    static void scan(Activity scanning, Intent scanIntent, String contents) {
        Result decoded = new Result(contents, contents.getBytes(), null, BarcodeFormat.QR_CODE);
        Intent result = CaptureManager.resultIntent(new BarcodeResult(decoded, null), null);
        shadowOf(scanning).receiveResult(scanIntent, Activity.RESULT_OK, result);
        idle();
    }

    /** The request code IntentIntegrator starts the scan with. */
    static int scanRequestCode() {
        return IntentIntegrator.REQUEST_CODE;
    }

    /**
     * Registers the push token Firebase hands the app (Firebase's token service is not on this
     * machine) through PushAPI's own upload, as registerToken does once Firebase answers.
     */
    static void deliverFirebaseToken(Context context, String token) throws InterruptedException {
        androidx.lifecycle.MutableLiveData<com.prilavia.bpass.api.pushAPI.PushAPIResponseVo> result = new androidx.lifecycle.MutableLiveData<>();
        ReflectionHelpers.callInstanceMethod(PushAPI.getInstance(context), "sendTokenData",
                ReflectionHelpers.ClassParameter.from(Context.class, context),
                ReflectionHelpers.ClassParameter.from(String.class, token),
                ReflectionHelpers.ClassParameter.from(androidx.lifecycle.MutableLiveData.class, result));
        idleUntil(() -> result.getValue() != null);
    }

    /** Runs the main looper until nothing is due. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (its clock following real time) until the condition holds; fails after 20 s. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        if (!VerifySupport.waitFor(condition)) {
            throw new AssertionError("timed out waiting");
        }
        idle();
    }

    /** Runs the main looper for about {@code ms} of real time, for answers that change nothing visible. */
    static void idleFor(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Visible texts of the activity (and a shown dialog), as the start run prints them. */
    static List<String> texts(Activity activity) {
        return AppStart.screenTexts(activity);
    }

    /** The claims of the stored VCs of {@code aa}, for checks. */
    static Map<String, String> vc(String aa) {
        return ServiceDataSet.getInstance().getVC(aa);
    }
}

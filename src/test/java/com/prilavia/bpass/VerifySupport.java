package com.prilavia.bpass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.prilavia.bpass.activity.pincode.RegisterPinActivity;
import com.prilavia.bpass.activity.verification.StoreVcData;
import com.prilavia.bpass.data.RegistryManager;
import com.prilavia.bpass.data.service.ServiceDataSet;
import com.prilavia.bpass.util.KeepinPreference;
import com.prilavia.metadium.core.contract.IdentityRegistry;
import com.prilavia.metadium.core.crypto.KeyManager;
import com.prilavia.metadium.core.protocol.MetaDelegator;
import com.prilavia.metadium.core.protocol.Web3jBuilder;
import com.prilavia.metadium.core.util.Web3jUtils;
import com.prilavia.metadium.core.wapper.NotSignTransactionManager;
import com.prilavia.metadium.core.wapper.ZeroContractGasProvider;
import com.prilavia.stubs.StandInControl;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.web3j.crypto.Bip32ECKeyPair;
import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.MnemonicUtils;
import org.web3j.protocol.core.methods.response.TransactionReceipt;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Helpers of the verification, PIN and app-lock tests: a fresh install, a DID, waiting, PIN entry. */
final class VerifySupport {

    static final String VERIFY = "com.prilavia.stubs.VerificationStandIn";
    private static final long MAX_WAIT_MS = 20_000;

    private VerifySupport() {
    }

    /**
     * A freshly installed app on a non-rooted device: the app's singletons that keep the previous
     * test's preferences are dropped, and the verification stand-in forgets earlier requests.
     */
    static void freshInstall() {
        AppStart.presentDevice("release-keys");
        ReflectionHelpers.setStaticField(KeyManager.class, "instance", null);
        ReflectionHelpers.setStaticField(StoreVcData.class, "instance", null);
        ReflectionHelpers.setStaticField(KeepinPreference.class, "instance", null);
        ServiceDataSet.clear();
        StandInControl.call(VERIFY, "reset");
    }

    /** Syncs the registry (services, attestations, VC names) from the auth stand-in, as the splash screen does. */
    static void syncRegistry(Context context) throws InterruptedException {
        boolean[] loaded = {false};
        RegistryManager.loadInfoData(context, () -> loaded[0] = true);
        assertTrue("registry not loaded", waitFor(() -> loaded[0]));
        ServiceDataSet.clear();
    }

    /**
     * Creates a DID the way TncActivity does: a new mnemonic, an identity created through the
     * delegator on the blockchain stand-in, the DID and mnemonic kept by KeyManager, then the
     * management key's public key added on chain. Returns the DID.
     */
    static String createDid(Context context) throws Exception {
        byte[] entropy = new byte[16];
        new SecureRandom().nextBytes(entropy);
        String mnemonic = MnemonicUtils.generateMnemonic(entropy);
        byte[] seed = MnemonicUtils.generateSeed(mnemonic, null);
        ECKeyPair key = Bip32ECKeyPair.deriveKeyPair(Bip32ECKeyPair.generateKeyPair(seed), KeyManager.BIP44_META_PATH);

        MetaDelegator delegator = new MetaDelegator();
        IdentityRegistry registry = IdentityRegistry.load(delegator.getAllServiceAddress().identityRegistry,
                delegator.getWeb3j(), new NotSignTransactionManager(delegator.getWeb3j()), new ZeroContractGasProvider());
        TransactionReceipt created = Web3jUtils.ethGetTransactionReceipt(Web3jBuilder.build(), delegator.createIdentityDelegated(key));
        assertEquals("0x1", created.getStatus());
        BigInteger ein = registry.getIdentityCreatedEvents(created).get(0).ein;
        String did = delegator.einToDid(ein);
        assertTrue(KeyManager.getInstance().setIdentity(context, did, mnemonic));
        TransactionReceipt keyAdded = Web3jUtils.ethGetTransactionReceipt(Web3jBuilder.build(), delegator.addPublicKeyDelegated(context));
        assertEquals("0x1", keyAdded.getStatus());
        return did;
    }

    /** Seeds KeyManager with a DID and a fixed mnemonic (enough for PIN hashing; nothing on chain). */
    static void seedDid(Context context) {
        String mnemonic = MnemonicUtils.generateMnemonic(new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16});
        assertTrue(KeyManager.getInstance().setIdentity(context,
                "did:meta:00000000000000000000000000000000000000000000000000000000000000a7", mnemonic));
    }

    /**
     * Runs the main looper (its clock following real time) while the app's worker threads and
     * network calls run, until the condition holds or 20 s pass; returns the condition.
     */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        return waitFor(condition, MAX_WAIT_MS);
    }

    static boolean waitFor(BooleanSupplier condition, long maxMs) throws InterruptedException {
        long end = System.currentTimeMillis() + maxMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    /** Waits for the activity to start another one and returns its intent (fails after 20 s). */
    static Intent waitForStarted(Activity activity) throws InterruptedException {
        Intent[] next = {null};
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertNotNull("no activity started from " + activity.getClass().getSimpleName(), next[0]);
        return next[0];
    }

    /** Asserts the intent names the activity class. */
    static void assertScreen(Class<? extends Activity> expected, Intent started) {
        assertNotNull("no activity started, expected " + expected.getSimpleName(), started);
        assertEquals(expected.getName(), started.getComponent().getClassName());
    }

    /** Builds the activity an intent names, taken to resumed. */
    static Activity build(Intent intent) {
        return AppStart.build(intent);
    }

    /** Taps the six digits on the PIN fragment's shuffled keypad, then lets its check run. */
    static void enterPin(Fragment pinFragment, String pin) {
        View root = pinFragment.requireView();
        int[] keys = {R.id.key1, R.id.key2, R.id.key3, R.id.key4, R.id.key5, R.id.key6, R.id.key7, R.id.key8, R.id.key9, R.id.key11};
        for (char digit : pin.toCharArray()) {
            boolean tapped = false;
            for (int id : keys) {
                TextView key = root.findViewById(id);
                if (key.getText().toString().equals(String.valueOf(digit))) {
                    assertTrue("keypad disabled", key.isClickable());
                    IdentitySupport.click(key);
                    tapped = true;
                    break;
                }
            }
            assertTrue("no key " + digit, tapped);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** The PIN fragment on top of the activity's container (the last one added). */
    static Fragment topPinFragment(Activity activity) {
        java.util.List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    /** The text of the PIN fragment's error line, or "" when hidden. */
    static String pinError(Fragment pinFragment) {
        TextView error = pinFragment.requireView().findViewById(R.id.codeError);
        return error.getVisibility() == View.VISIBLE ? error.getText().toString() : "";
    }

    /**
     * Registers a PIN through RegisterPinActivity (entered twice) on a device without
     * fingerprints; returns the finished screen.
     */
    static Activity registerPin(Context context, String pin) throws InterruptedException {
        Activity register = Robolectric.buildActivity(RegisterPinActivity.class, RegisterPinActivity.createRegister(context)).setup().get();
        enterPin(topPinFragment(register), pin);
        enterPin(topPinFragment(register), pin);
        assertTrue("PIN not saved", waitFor(register::isFinishing));
        return register;
    }

    /** The latest dialog if it is showing, else null. */
    static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The message of the showing alert dialog (AppCompat), or null. */
    static String alertMessage() {
        Dialog dialog = shownDialog();
        if (dialog == null) {
            return null;
        }
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** Presses the positive button of the showing AppCompat alert and runs what it posts. */
    static void pressOk() {
        Dialog dialog = shownDialog();
        assertNotNull("no dialog", dialog);
        IdentitySupport.click(((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** All texts under a view (for messages in layouts). */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** Types name, birth date, ID digit (the carrier sheet opens: the first carrier is picked), number; agrees to all. */
    static void fillMobileForm(Activity auth, String name, String birth, String idDigit, String number) {
        ((EditText) auth.findViewById(R.id.nameTv)).setText(name);
        ((EditText) auth.findViewById(R.id.birthTv)).setText(birth);
        ((EditText) auth.findViewById(R.id.idNumberTv)).setText(idDigit);
        BottomSheetDialog carriers = (BottomSheetDialog) shownDialog();
        assertNotNull("carrier sheet not shown", carriers);
        ListView list = carriers.findViewById(R.id.carrier_list);
        shadowOf(list).performItemClick(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(auth.getResources().getStringArray(R.array.carriers)[0], ((TextView) auth.findViewById(R.id.carrierId)).getText().toString());
        ((EditText) auth.findViewById(R.id.mobileNumberTv)).setText(number);
        Button request = auth.findViewById(R.id.requestAuthcodeBtn);
        assertFalse(request.isEnabled());
        IdentitySupport.click(auth.findViewById(R.id.agreeAllLayout));
        assertTrue(request.isEnabled());
    }

    static void requestCode(Activity auth) throws InterruptedException {
        Button request = auth.findViewById(R.id.requestAuthcodeBtn);
        assertTrue(request.isEnabled());
        IdentitySupport.click(request);
        assertTrue("no code sent", waitFor(() -> auth.findViewById(R.id.authCode).isEnabled() && !request.isEnabled()));
    }

    static void typeCode(Activity auth, String code) {
        ((EditText) auth.findViewById(R.id.authCode)).setText(code);
        View verify = auth.findViewById(R.id.verifyBtn);
        assertTrue(verify.isEnabled());
        IdentitySupport.click(verify);
    }

    static String codeSentTo(String destination) {
        return (String) StandInControl.call(VERIFY, "codeSentTo", destination);
    }
}

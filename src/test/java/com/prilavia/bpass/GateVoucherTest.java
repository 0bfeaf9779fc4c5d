package com.prilavia.bpass;

import static com.prilavia.bpass.CoovTestSupport.build;
import static com.prilavia.bpass.CoovTestSupport.nextStarted;
import static com.prilavia.bpass.CoovTestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.prilavia.android.util.StringUtils;
import com.prilavia.bpass.activity.MainActivity;
import com.prilavia.bpass.activity.main.HomeFragment;
import com.prilavia.bpass.adapter.ServiceRecyclerViewAdapter;
import com.prilavia.bpass.data.service.CommonItemBase;
import com.prilavia.bpass.activity.authVerify.RequestAuthActivity;
import com.prilavia.bpass.activity.gate.GateDialogActivity;
import com.prilavia.bpass.activity.pincode.VerifyPinActivity;
import com.prilavia.stubs.StandInControl;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nimbusds.jose.JWSObject;
import com.nimbusds.jose.crypto.MACVerifier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.web3j.crypto.Hash;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Gate QR entry and the bank voucher balance on the home screen: a gate service opened from the
 * home list shows its QR after the DID-auth sign-in, the QR is refreshed after its countdown with a
 * fresh signature, and the voucher balance of the user's CI (or the error state) is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class GateVoucherTest {

    /**
     * The gate service's id: looked up in the home list, expected as the intent's serviceId and
     * the session's service_id, and part of the QR's MAC key.
     */
    private static final String GATE = "6a0b67fc-cb45-11ea-9e0f-020c6496fbdc";
    private static final String AUTH = "com.prilavia.stubs.AuthStandIn";
    private static final String BANK = "com.prilavia.stubs.BankVoucherStandIn";
    /** The CI of MainScreenSupport's signed-up user. */
    private static final String CI = "ci-0001";
    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        // Order matters: the singletons must be dropped before signedUpUser stores the new user
        // through them, and the bank is reset so each test sets its own balances.
        MainScreenSupport.freshPhone();
        StandInControl.call(BANK, "reset");
        MainScreenSupport.signedUpUser(context);
    }

    @Test
    public void gateServiceOpensFromHomeAndShowsItsQr() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.settle(main);
        RecyclerView services = homeFragment(main).getView().findViewById(R.id.service_list);
        // indexOf gives -1 when the gate service is missing from the list, which the next
        // assertion catches.
        int position = ids(((ServiceRecyclerViewAdapter) services.getAdapter()).getItems()).indexOf(GATE);
        assertTrue(position >= 0);
        // A RecyclerView has no view holders until it is measured and laid out; without these two
        // calls findViewHolderForAdapterPosition would return null.
        services.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        services.layout(0, 0, 1080, 1920);
        View row = services.findViewHolderForAdapterPosition(position).itemView;
        // On failure the message lists the screen's texts, to show what the row did say.
        assertTrue(AppStart.screenTexts(main).toString(), textView(row, "Library gate") != null);
        IdentitySupport.click(row);
        // The row's tap starts the gate screen; nextStarted waits up to 5 s for that intent.
        Intent open = nextStarted(main, 5_000);
        assertEquals(GATE, open.getStringExtra("serviceId"));

        GateDialogActivity gate = build(GateDialogActivity.class, open);
        JsonObject qr = JsonParser.parseString(signInAndReadQr(gate)).getAsJsonObject();
        JsonObject session = session(qr.get("state").getAsString());
        assertEquals(GATE, session.get("service_id").getAsString());
        assertEquals(session.get("code").getAsString(), qr.get("code").getAsString());
        assertEquals(View.VISIBLE, gate.findViewById(R.id.countTime).getVisibility());
    }

    @Test
    public void qrIsRefreshedWithANewSignatureAfterTheCountdown() throws Exception {
        // Builds the gate screen directly, without the home list, since only the refresh is under
        // test here.
        Intent open = new Intent(context, GateDialogActivity.class).putExtra("serviceId", GATE);
        GateDialogActivity gate = Robolectric.buildActivity(GateDialogActivity.class, open).setup().get();
        String first = signInAndReadQr(gate);

        View refresh = gate.findViewById(R.id.refreshText);
        assertEquals(View.INVISIBLE, refresh.getVisibility());
        // 302 s of looper time take the QR past its countdown: the refresh text shows and the QR
        // is dimmed to alpha 25 of 255.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(302));
        assertEquals(View.VISIBLE, refresh.getVisibility());
        assertEquals(25, ((ImageView) gate.findViewById(R.id.qrCode)).getImageAlpha());

        IdentitySupport.click(refresh);
        // Full alpha (255) again marks that the new QR has been drawn.
        runUntil(() -> ((ImageView) gate.findViewById(R.id.qrCode)).getImageAlpha() == 255, 15_000);
        JWSObject jws = JWSObject.parse(decodeQr(gate));
        // The QR is an HMAC-signed JWS; its key is the SHA3 hash of the service id followed by the
        // key string, so verify fails if the signature was not made with that key.
        assertTrue(jws.verify(new MACVerifier(Hash.sha3((GATE + "YOUR_API_KEY").getBytes(StandardCharsets.UTF_8)))));
        String state = (String) jws.getPayload().toJSONObject().get("state");
        // A state that is absent from the first QR's text proves a new session was made rather
        // than the old one reused.
        assertTrue(!first.contains(state));
        assertEquals(session(state).get("code").getAsString(), jws.getPayload().toJSONObject().get("code"));
    }

    @Test
    public void voucherBalanceOfTheUsersCiIsShown() throws Exception {
        // Two vouchers of the user's CI sum to 20000 (15000 + 5000); the 99000 of another CI must
        // not be counted, else 119000 would show.
        StandInControl.call(BANK, "setBalance", CI, "Busan voucher", 15000L);
        StandInControl.call(BANK, "setBalance", CI, "Sasang voucher", 5000L);
        StandInControl.call(BANK, "setBalance", "ci-someone-else", "Busan voucher", 99000L);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        TextView balance = main.findViewById(R.id.voucher_balance);
        // The confirm button going invisible marks that the balance reply arrived and was shown.
        runUntil(() -> main.findViewById(R.id.balance_confirm).getVisibility() == View.INVISIBLE, 10_000);
        assertEquals(StringUtils.moneyFormat(20000L), balance.getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.voucher_balance_layout).getVisibility());
    }

    @Test
    public void voucherErrorReplyShowsTheConfirmButton() throws Exception {
        StandInControl.call(BANK, "setBalance", CI, "Busan voucher", 15000L);
        // With a failure code set the bank replies with an error, so the balance layout hides and
        // the confirm button shows.
        StandInControl.call(BANK, "setFailure", "E999");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        runUntil(() -> main.findViewById(R.id.voucher_balance_layout).getVisibility() == View.INVISIBLE, 10_000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.balance_confirm).getVisibility());

        StandInControl.call(BANK, "reset");
        // After the reset the user has no balances at all, and the confirm button is expected to
        // show in this case too.
        MainActivity noWallet = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.settle(noWallet);
        assertEquals(View.VISIBLE, noWallet.findViewById(R.id.balance_confirm).getVisibility());
    }

    // ---------------------------------------------------------------- steps

    /**
     * The first QR of a gate screen: the sign-in screen it opens (OK, PIN; the service key is
     * registered and the nonce signed), then the QR it shows, decoded.
     */
    private String signInAndReadQr(GateDialogActivity gate) throws Exception {
        // The gate screen first starts the sign-in screen; wait up to 15 s for its intent.
        Intent authIntent = nextStarted(gate, 15_000);
        RequestAuthActivity auth = build(RequestAuthActivity.class, authIntent);
        // OK gets enabled and its listener only later, so both are awaited before tapping.
        runUntil(() -> auth.findViewById(R.id.okBtn).isEnabled() && auth.findViewById(R.id.okBtn).hasOnClickListeners(), 15_000);
        IdentitySupport.tap(auth.findViewById(R.id.okBtn));
        Intent pinIntent = shadowOf(auth).getNextStartedActivity();
        VerifyPinActivity pin = build(VerifyPinActivity.class, pinIntent);
        CoovTestSupport.enterPin(pin, MainScreenSupport.PIN);
        // The PIN screen's result goes back to the sign-in screen, which then signs and finishes;
        // its RESULT_OK is then forwarded to the gate screen.
        CoovTestSupport.returnResult(auth, pinIntent, pin);
        runUntil(auth::isFinishing, 30_000);
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        CoovTestSupport.returnResult(gate, authIntent, auth);
        return decodeQr(gate);
    }

    private static JsonObject session(String state) {
        String json = (String) StandInControl.call(AUTH, "session", state);
        assertNotNull("no session for " + state, json);
        return JsonParser.parseString(json).getAsJsonObject();
    }

    private static String decodeQr(GateDialogActivity gate) throws Exception {
        ImageView image = gate.findViewById(R.id.qrCode);
        // The QR is ready once the image holds a BitmapDrawable.
        runUntil(() -> image.getDrawable() instanceof BitmapDrawable, 10_000);
        return CoovTestSupport.decodeQr(((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    /**
     * Depth-first search; the first view whose text matches exactly is returned, null if none
     * does.
     */
    private static TextView textView(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = textView(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static HomeFragment homeFragment(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                return (HomeFragment) fragment;
            }
        }
        throw new AssertionError("no home fragment");
    }

    /**
     * Ids keep adapter order, so an index in this list is an adapter position.
     */
    private static List<String> ids(List<CommonItemBase> items) {
        List<String> ids = new ArrayList<>();
        for (CommonItemBase item : items) {
            ids.add(item.id());
        }
        return ids;
    }
}

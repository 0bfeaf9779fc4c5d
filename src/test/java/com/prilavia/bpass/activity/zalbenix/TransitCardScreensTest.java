package com.prilavia.bpass.activity.zalbenix;

import static com.prilavia.bpass.IdentitySupport.until;
import static com.prilavia.bpass.ZalbenixTestSupport.server;
import static com.prilavia.bpass.ZalbenixTestSupport.serverBalance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.prilavia.bpass.R;
import com.prilavia.bpass.ZalbenixTestSupport;
import com.prilavia.bpass.IdentitySupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The transit-card screens against the card library and the card server stand-in: register from
 * the home screen, the card home, charges by card, bank and phone bill, refund, history, discount
 * type, income deduction, inquiry, withdrawal and the default-HCE-app guide.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ZalbenixTestSupport.PaymentDefaultCardEmulation.class)
public class TransitCardScreensTest {

    private final Context context = ApplicationProvider.getApplicationContext();
    private String phone;

    @Before
    public void setUp() throws Exception {
        phone = ZalbenixTestSupport.freshPhone();
    }

    @Test
    public void cardHomeShowsCardNumberAndBalance() throws Exception {
        String cardNo = ZalbenixTestSupport.issueCard(phone);
        ZalbeNixMainActivity home = openHome();
        assertEquals(cardNo.replaceAll("(.{4})(?!$)", "$1-"), text(home, R.id.cardNumber));
        assertEquals(context.getString(R.string.bpass_traffic_main_won2, String.valueOf(serverBalance(cardNo))),
                text(home, R.id.changeAmount));
    }

    @Test
    public void notTheDefaultHceAppOpensTheSettingsGuide() throws Exception {
        ZalbenixTestSupport.issueCard(phone);
        ZalbenixTestSupport.setDefaultHceApp(false);
        ZalbeNixMainActivity home = Robolectric.buildActivity(ZalbeNixMainActivity.class,
                ZalbeNixMainActivity.create(context, false)).setup().get();
        Intent guide = IdentitySupport.nextScreen(home);
        assertEquals(ZalbeNixSettingHceDefaultAppActivity.class.getName(), guide.getComponent().getClassName());
        ZalbeNixSettingHceDefaultAppActivity screen = Robolectric.buildActivity(ZalbeNixSettingHceDefaultAppActivity.class, guide).setup().get();
        assertEquals(context.getString(R.string.bpass_traffic_hce_default_mandatory), text(screen, R.id.list1));
    }

    @Test
    public void refundSendsTheBalanceToABankAccount() throws Exception {
        String cardNo = ZalbenixTestSupport.issueCard(phone);
        ZalbenixTestSupport.topUp(10000);
        ZalbeNixRefundActivity refund = Robolectric.buildActivity(ZalbeNixRefundActivity.class).setup().get();
        refundToAccount(refund);
        String refunds = (String) server("cardField", cardNo, "refunds");
        assertTrue(refunds, refunds.contains("Hong Gildong"));
    }

    /** Fills the refund form (first bank, account, holder, agreed), confirms and waits for the refund done. */
    private void refundToAccount(ZalbeNixRefundActivity refund) throws Exception {
        until("the refundable amount", () -> refund.findViewById(R.id.input_form).getVisibility() == android.view.View.VISIBLE);
        refund.findViewById(R.id.bank_select_com).performClick();
        idle();
        android.app.Dialog banks = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        androidx.recyclerview.widget.RecyclerView list = banks.findViewById(R.id.list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).performClick();
        idle();
        ((TextView) refund.findViewById(R.id.account_number)).setText("1234567890123");
        ((TextView) refund.findViewById(R.id.name)).setText("Hong Gildong");
        ((android.widget.CompoundButton) refund.findViewById(R.id.agree)).setChecked(true);
        idle();
        assertTrue(refund.findViewById(R.id.next).isEnabled());
        refund.findViewById(R.id.next).performClick();
        idle();
        IdentitySupport.press(IdentitySupport.alert(), android.content.DialogInterface.BUTTON_POSITIVE);
        until("the refund done", () -> IdentitySupport.shownAlert() != null
                && context.getString(R.string.bpass_traffic_refund_complete).equals(IdentitySupport.message(IdentitySupport.shownAlert())));
        IdentitySupport.press(IdentitySupport.shownAlert(), android.content.DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void inquiryShowsTheServiceCenterAndSendsTheApduLog() throws Exception {
        String cardNo = ZalbenixTestSupport.issueCard(phone);
        ZalbeNixInquiryActivity inquiry = Robolectric.buildActivity(ZalbeNixInquiryActivity.class).setup().get();
        until("the service center", () -> "1500-0000".equals(text(inquiry, R.id.call_number)));
        assertEquals("1500-0000", text(inquiry, R.id.call_number));
        inquiry.findViewById(R.id.send_log).performClick();
        until("the log sent", () -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), !ShadowToast.getTextOfLatestToast().isEmpty());
    }

    @Test
    public void incomeDeductionRegistrationOpensTheDeductionPageOfTheCard() throws Exception {
        String cardNo = ZalbenixTestSupport.issueCard(phone);
        ZalbeNixRegistrationDeductionActivity ask = Robolectric.buildActivity(ZalbeNixRegistrationDeductionActivity.class).setup().get();
        ask.findViewById(R.id.ok).performClick();
        Intent deductionIntent = IdentitySupport.nextScreen(ask);
        ZalbeNixDeductionActivity deduction = Robolectric.buildActivity(ZalbeNixDeductionActivity.class, deductionIntent).setup().get();
        WebView web = deduction.findViewById(R.id.webview);
        until("the deduction page", () -> shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("cshbCrdno=" + cardNo));
        until("the deduction state", () -> !deduction.getDeductionState().isEmpty());
    }

    @Test
    public void discountTypeChangesToYouthForATeenHolder() throws Exception {
        String birth = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.KOREA)
                .format(new java.util.Date(System.currentTimeMillis() - 15L * 366 * 24 * 3600 * 1000));
        String cardNo = ZalbenixTestSupport.issueCard(phone, birth);
        String before = (String) server("cardField", cardNo, "userCode");
        ZalbeNixChangeDiscountTypeActivity change = Robolectric.buildActivity(ZalbeNixChangeDiscountTypeActivity.class).setup().get();
        until("the card's type screen", () -> context.getString(R.string.bpass_traffic_discount_change).equals(text(change, R.id.issued)));
        change.findViewById(R.id.teen).performClick();
        change.findViewById(R.id.issued).performClick();
        Intent auth = IdentitySupport.nextScreen(change);
        assertEquals(ZalbeNixRequestAuthActivity.class.getName(), auth.getComponent().getClassName());
        // the auth screen's answer: the verified claims
        Intent claims = new Intent().putExtra("name", "Hong Gildong").putExtra("dateOfBirth", birth)
                .putExtra("gender", "M").putExtra("ci", ZalbenixTestSupport.CI);
        shadowOf(change).receiveResult(auth, Activity.RESULT_OK, claims);
        until("the type changed", change::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        String after = (String) server("cardField", cardNo, "userCode");
        assertTrue(before + " -> " + after, !before.equals(after));
    }

    @Test
    public void issuedCardWithNfcOffAsksForNfcThenOpensTheCardHome() throws Exception {
        ZalbenixTestSupport.issueCard(phone);
        shadowOf(android.nfc.NfcAdapter.getDefaultAdapter(context)).setEnabled(false);
        com.prilavia.bpass.activity.MainActivity main = Robolectric.buildActivity(com.prilavia.bpass.activity.MainActivity.class).setup().get();
        idleFor(1000);
        main.findViewById(R.id.zalbenix).performClick();
        idle();
        android.app.Dialog nfc = IdentitySupport.alert();
        assertEquals(context.getString(R.string.home_bpass_traffic_nfc_on), IdentitySupport.message(nfc));
        IdentitySupport.press(nfc, android.content.DialogInterface.BUTTON_NEGATIVE);
        assertEquals(ZalbeNixMainActivity.class.getName(), IdentitySupport.nextScreen(main).getComponent().getClassName());
    }

    @Test
    public void underFourteenIsNotOfferedTheCard() throws Exception {
        ZalbenixTestSupport.issueMobile(new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.KOREA)
                .format(new java.util.Date(System.currentTimeMillis() - 10L * 366 * 24 * 3600 * 1000)));
        com.prilavia.bpass.activity.MainActivity main = Robolectric.buildActivity(com.prilavia.bpass.activity.MainActivity.class).setup().get();
        idleFor(1000);
        main.findViewById(R.id.zalbenix).performClick();
        idle();
        assertEquals(context.getString(R.string.bpass_traffic_not_issued), IdentitySupport.message(IdentitySupport.alert()));
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void youthDiscountRefusedByTheServerShowsWhy() throws Exception {
        String birth = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.KOREA)
                .format(new java.util.Date(System.currentTimeMillis() - 12L * 365 * 24 * 3600 * 1000 + 30L * 24 * 3600 * 1000));
        String cardNo = ZalbenixTestSupport.issueCard(phone, birth);
        String before = (String) server("cardField", cardNo, "userCode");
        ZalbeNixChangeDiscountTypeActivity change = Robolectric.buildActivity(ZalbeNixChangeDiscountTypeActivity.class).setup().get();
        until("the card's type screen", () -> context.getString(R.string.bpass_traffic_discount_change).equals(text(change, R.id.issued)));
        change.findViewById(R.id.teen).performClick();
        change.findViewById(R.id.issued).performClick();
        Intent auth = IdentitySupport.nextScreen(change);
        shadowOf(change).receiveResult(auth, Activity.RESULT_OK, new Intent().putExtra("dateOfBirth", birth));
        android.app.Dialog refused = IdentitySupport.alert();
        assertTrue(IdentitySupport.message(refused), IdentitySupport.message(refused)
                .endsWith(context.getString(R.string.bpass_traffic_discount_change_error)));
        assertEquals(before, server("cardField", cardNo, "userCode"));
    }

    // ---------------------------------------------------------------------------------------------

    /** Opens the card home and waits until its start checks have shown the card. */
    private ZalbeNixMainActivity openHome() throws InterruptedException {
        ZalbeNixMainActivity home = Robolectric.buildActivity(ZalbeNixMainActivity.class,
                ZalbeNixMainActivity.create(context, false)).setup().get();
        until("the card shown", () -> text(home, R.id.cardNumber).contains("-"));
        return home;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}

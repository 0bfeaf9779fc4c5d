/*
 * Robolectric tests that drive the transit-card screens end to end through the card library and
 * the card server reached by server(...), with default-payment-service checks handled by the
 * configured PaymentDefaultCardEmulation shadow. Each test gets a fresh phone number in setUp,
 * usually issues a card for it and tops it up, then builds every screen itself. Robolectric
 * records started activities without launching them, so the test takes each intent with
 * nextScreen, builds the next screen from it and hands results back with receiveResult or
 * returnResult. until waits on a condition for background work, and idle drains the main looper so
 * posted clicks and dialogs take effect. Server flags and card fields are set and read through
 * server(...), so those calls come after the card they name is issued.
 */
package com.prilavia.bpass.activity.zalbenix;

import static com.prilavia.bpass.IdentitySupport.until;
import static com.prilavia.bpass.ZalbenixTestSupport.server;
import static com.prilavia.bpass.ZalbenixTestSupport.serverBalance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import com.prilavia.zalbenix.response.UserInfoLookup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The transit-card screens against the card library and the card server stand-in: register from
 * the home screen, the card home, charges by card, bank and phone bill, refund, history, discount
 * type, income deduction, inquiry, withdrawal and the default-HCE-app guide.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ZalbenixTestSupport.PaymentDefaultCardEmulation.class)
public class TransitCardScreensTest {

    /**
     * Application context shared by all tests, used to build intents and to resolve the strings
     * the screens are expected to show.
     */
    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * Phone number made fresh before each test, so a card issued by one test is not found by the
     * next.
     */
    private String phone;

    @Before
    public void setUp() throws Exception {
        phone = ZalbenixTestSupport.freshPhone();
    }

    @Test
    public void cardHomeShowsCardNumberBalanceAndRecentTrips() throws Exception {
        String cardNo = ZalbenixTestSupport.issueCard(phone);
        ZalbenixTestSupport.topUp(10000);
        // a bus gate takes a fare of 1,250 and the trip goes up to the card server
        com.mideren.zalbenix.cardservice.hce.CardService card = Robolectric.buildService(com.mideren.zalbenix.cardservice.hce.CardService.class).create().get();
        // The gate taps a fare of 1,250 against the card service, taking its session key from the
        // card server for the card number and counter it is given; paid() must be true or no trip
        // exists to show.
        assertTrue(new com.prilavia.stubs.GateTerminal(card, (no, ntep) -> (String) server("sessionKey", no, ntep),
                "0102030405060708", "00001234").tap(1250, true).paid());
        // The purse list call must hand back 0 as its first value before the home opens, so the
        // trip is on the server when the home loads it.
        assertEquals(0, ZalbenixTestSupport.call(l -> ZalbenixTestSupport.hce().sendPurseListSync("01", "2", l))[0]);

        ZalbeNixMainActivity home = openHome();
        // The regex puts a dash after every four characters except the last group, e.g.
        // 1234567890123456 becomes 1234-5678-9012-3456.
        assertEquals(cardNo.replaceAll("(.{4})(?!$)", "$1-"), text(home, R.id.cardNumber));
        // 10,000 topped up minus the 1,250 fare leaves 8,750.
        assertEquals(context.getString(R.string.bpass_traffic_main_won2, "8,750"), text(home, R.id.changeAmount));
        androidx.recyclerview.widget.RecyclerView recent = home.findViewById(R.id.list);
        // The recent list fills in the background, so its count is waited for instead of asserted
        // at once.
        until("the recent trip", () -> recent.getAdapter().getItemCount() == 1);
    }

    @Test
    public void notTheDefaultHceAppOpensTheSettingsGuide() throws Exception {
        ZalbenixTestSupport.issueCard(phone);
        // With the app not the default HCE app, the card home's start checks move on to the guide
        // screen.
        ZalbenixTestSupport.setDefaultHceApp(false);
        ZalbeNixMainActivity home = Robolectric.buildActivity(ZalbeNixMainActivity.class,
                ZalbeNixMainActivity.create(context, false)).setup().get();
        Intent guide = IdentitySupport.nextScreen(home);
        assertEquals(ZalbeNixSettingHceDefaultAppActivity.class.getName(), guide.getComponent().getClassName());
        ZalbeNixSettingHceDefaultAppActivity screen = Robolectric.buildActivity(ZalbeNixSettingHceDefaultAppActivity.class, guide).setup().get();
        // The guide's first line must be the text saying the default-app setting is mandatory.
        assertEquals(context.getString(R.string.bpass_traffic_hce_default_mandatory), text(screen, R.id.list1));
    }

    @Test
    public void chargeByBankStaysUnpaidUntilPaidThenTheHomeShowsTheNewBalance() throws Exception {
        // The bank tab's first amount is 10,000, so one paid charge on this card brings the home
        // to 10,000.
        chargeUnpaidThenPaid(R.id.tab_bank, 10000);
        ZalbeNixMainActivity home = openHome();
        assertEquals(context.getString(R.string.bpass_traffic_main_won2, "10,000"), text(home, R.id.changeAmount));
    }

    @Test
    public void chargeByCardSimplePayStaysUnpaidUntilPaid() throws Exception {
        chargeUnpaidThenPaid(R.id.tab_card, 1000);
    }

    @Test
    public void chargeByPhoneBillStaysUnpaidUntilPaid() throws Exception {
        chargeUnpaidThenPaid(R.id.tab_phone, 1000);
    }

    /**
     * Charges the tab's first amount with payments unpaid (refused, the server balance kept), then
     * paid (completed, the balance up by the amount).
     */
    private void chargeUnpaidThenPaid(int tab, int amount) throws Exception {
        // The server balance before any charge is the base both balance checks compare against.
        String cardNo = ZalbenixTestSupport.issueCard(phone);
        int before = serverBalance(cardNo);

        // The server is told to leave payments unpaid, so the first try must be refused.
        server("setPaid", false);
        ZalbeNixChargeActivity unpaid = openCharge();
        // The toast record is cleared so the toast waited for below can only come from this
        // payment.
        ShadowToast.reset();
        payOnPage(unpaid, tab);
        until("the unpaid charge refused", () -> "결제가 완료되지 않았습니다.".equals(ShadowToast.getTextOfLatestToast()));
        // A refused payment must leave the server balance exactly as before.
        assertEquals(before, serverBalance(cardNo));

        server("setPaid", true);
        // A new charge screen is built for the second try, so it starts from a fresh screen state.
        ZalbeNixChargeActivity paid = openCharge();
        payOnPage(paid, tab);
        until("charge completed", () -> IdentitySupport.shownAlert() != null);
        assertEquals(context.getString(R.string.bpass_traffic_charge_complete), IdentitySupport.message(IdentitySupport.shownAlert()));
        // The paid try must raise the balance by exactly the tab's first amount, e.g. 0 before and
        // 1,000 charged gives 1,000.
        assertEquals(before + amount, serverBalance(cardNo));
    }

    @Test
    public void refundSendsTheBalanceToABankAccount() throws Exception {
        String cardNo = ZalbenixTestSupport.issueCard(phone);
        ZalbenixTestSupport.topUp(10000);
        ZalbeNixRefundActivity refund = Robolectric.buildActivity(ZalbeNixRefundActivity.class).setup().get();
        refundToAccount(refund);
        // The card's refunds field on the server must name the account holder typed into the form.
        String refunds = (String) server("cardField", cardNo, "refunds");
        assertTrue(refunds, refunds.contains("Hong Gildong"));
    }

    /** Fills the refund form (first bank, account, holder, agreed), confirms and waits for the refund done. */
    private void refundToAccount(ZalbeNixRefundActivity refund) throws Exception {
        // The form becomes visible only once the refundable amount has loaded.
        until("the refundable amount", () -> refund.findViewById(R.id.input_form).getVisibility() == android.view.View.VISIBLE);
        IdentitySupport.click(refund.findViewById(R.id.bank_select_com));
        idle();
        // The bank picker dialog opened by the tap above takes its first bank.
        tapFirstInDialog();
        ((TextView) refund.findViewById(R.id.account_number)).setText("1234567890123");
        ((TextView) refund.findViewById(R.id.name)).setText("Hong Gildong");
        ((android.widget.CompoundButton) refund.findViewById(R.id.agree)).setChecked(true);
        idle();
        // Next must be enabled once bank, account, holder and agreement are all filled in.
        assertTrue(refund.findViewById(R.id.next).isEnabled());
        IdentitySupport.click(refund.findViewById(R.id.next));
        idle();
        // The refund asks for confirmation in an alert, and its positive button sends the request.
        IdentitySupport.press(IdentitySupport.alert(), android.content.DialogInterface.BUTTON_POSITIVE);
        // Only an alert with the refund-complete message ends the wait; an alert with any other
        // message keeps it waiting.
        until("the refund done", () -> IdentitySupport.shownAlert() != null
                && context.getString(R.string.bpass_traffic_refund_complete).equals(IdentitySupport.message(IdentitySupport.shownAlert())));
        // The done alert is closed before returning, so the caller sees the screen's state after
        // it.
        IdentitySupport.press(IdentitySupport.shownAlert(), android.content.DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void monthlyHistoryShowsTheChargesOfTheMonth() throws Exception {
        ZalbenixTestSupport.issueCard(phone);
        ZalbenixTestSupport.topUp(10000);
        ZalbenixTestSupport.topUp(5000);
        ZalbeNixHistoryActivity history = Robolectric.buildActivity(ZalbeNixHistoryActivity.class).setup().get();
        // The uses tab comes first and must show its no-history text, since only charges were
        // made.
        until("the month's uses", () -> context.getString(R.string.bpass_traffic_no_month_use_history).equals(text(history, R.id.no_hist)));
        IdentitySupport.click(history.findViewById(R.id.tab_charge));
        idle();
        // The charge tab totals the month: 10,000 plus 5,000 is 15,000, in two rows.
        until("the month's charges", () -> "15,000".equals(text(history, R.id.total)));
        assertEquals(2, ((androidx.recyclerview.widget.RecyclerView) history.findViewById(R.id.list)).getAdapter().getItemCount());
    }

    @Test
    public void inquiryShowsTheServiceCenterAndSendsTheApduLog() throws Exception {
        String cardNo = ZalbenixTestSupport.issueCard(phone);
        ZalbeNixInquiryActivity inquiry = Robolectric.buildActivity(ZalbeNixInquiryActivity.class).setup().get();
        // The service center number loads in the background.
        until("the service center", () -> "1500-0000".equals(text(inquiry, R.id.call_number)));
        assertEquals("1500-0000", text(inquiry, R.id.call_number));
        // Sending the log is checked only for a non-empty toast, whatever its wording.
        IdentitySupport.click(inquiry.findViewById(R.id.send_log));
        until("the log sent", () -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), !ShadowToast.getTextOfLatestToast().isEmpty());
    }

    @Test
    public void withdrawThenCancelThePendingWithdrawal() throws Exception {
        String cardNo = ZalbenixTestSupport.issueCard(phone);
        ZalbenixTestSupport.topUp(10000);
        ZalbeNixUnregisterActivity unregister = Robolectric.buildActivity(ZalbeNixUnregisterActivity.class).setup().get();
        // Next stays disabled until the agreement box is ticked.
        assertFalse(unregister.findViewById(R.id.next).isEnabled());
        ((android.widget.CompoundButton) unregister.findViewById(R.id.agree)).setChecked(true);
        IdentitySupport.click(unregister.findViewById(R.id.next));
        // The withdrawal starts with the refund screen, so the balance is returned first.
        Intent refundIntent = IdentitySupport.nextScreen(unregister);
        org.robolectric.android.controller.ActivityController<ZalbeNixRefundActivity> controller =
                Robolectric.buildActivity(ZalbeNixRefundActivity.class, refundIntent);
        // The calling activity is set before setup, so the refund screen sees from its creation
        // that the unregister screen started it for a result.
        shadowOf(controller.get()).setCallingActivity(unregister.getComponentName());
        ZalbeNixRefundActivity refund = controller.setup().get();
        // the balance goes back first
        refundToAccount(refund);
        // The refund must end with RESULT_OK; that result is handed back into the unregister
        // screen, which then asks to confirm the withdrawal.
        assertEquals(Activity.RESULT_OK, shadowOf(refund).getResultCode());
        shadowOf(unregister).receiveResult(refundIntent, shadowOf(refund).getResultCode(), shadowOf(refund).getResultIntent());
        idle();
        android.app.Dialog confirm = IdentitySupport.alert();
        assertEquals(context.getString(R.string.bapss_traffic_unreg_popup), IdentitySupport.message(confirm));
        // The confirm's positive button sends the withdrawal; the app returns to MainActivity and
        // the server marks the card left.
        IdentitySupport.press(confirm, android.content.DialogInterface.BUTTON_POSITIVE);
        Intent main = IdentitySupport.nextScreen(unregister);
        assertEquals(com.prilavia.bpass.activity.MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("true", server("cardField", cardNo, "left"));

        // the pending withdrawal, as the card home's issued-status check hands it on (CancelWithdrawRunnable)
        String requested = new java.text.SimpleDateFormat("yyyyMMddHHmmss", java.util.Locale.KOREA).format(new java.util.Date());
        // The issued-status extra carries the withdrawal request time, formatted from now as
        // yyyyMMddHHmmss, in the JSON shape the cancel screen reads.
        Intent cancelIntent = new Intent(context, ZalbeNixCancelWithdrawActivity.class)
                .putExtra("issuedStatus", "{\"leaveReqDtti\":\"" + requested + "\"}");
        ZalbeNixCancelWithdrawActivity cancel = Robolectric.buildActivity(ZalbeNixCancelWithdrawActivity.class, cancelIntent).setup().get();
        // Cancel sends the cancellation; only an alert with the cancelled message ends the wait.
        IdentitySupport.click(cancel.findViewById(R.id.cancel));
        until("the withdrawal cancelled", () -> IdentitySupport.shownAlert() != null && context.getString(
                R.string.bpass_traffic_canceled_withdraw).equals(IdentitySupport.message(IdentitySupport.shownAlert())));
        IdentitySupport.press(IdentitySupport.shownAlert(), android.content.DialogInterface.BUTTON_POSITIVE);
        // The cancel screen returns RESULT_OK once its alert is closed, and the server's left
        // field is back to false.
        assertEquals(Activity.RESULT_OK, shadowOf(cancel).getResultCode());
        assertEquals("false", server("cardField", cardNo, "left"));
    }

    @Test
    public void incomeDeductionRegistrationOpensTheDeductionPageOfTheCard() throws Exception {
        String cardNo = ZalbenixTestSupport.issueCard(phone);
        ZalbeNixRegistrationDeductionActivity ask = Robolectric.buildActivity(ZalbeNixRegistrationDeductionActivity.class).setup().get();
        // Agreeing to register the deduction hands on an intent for the deduction screen.
        IdentitySupport.click(ask.findViewById(R.id.ok));
        Intent deductionIntent = IdentitySupport.nextScreen(ask);
        ZalbeNixDeductionActivity deduction = Robolectric.buildActivity(ZalbeNixDeductionActivity.class, deductionIntent).setup().get();
        WebView web = deduction.findViewById(R.id.webview);
        until("the deduction page", () -> shadowOf(web).getLastLoadedUrl() != null);
        // The loaded URL must carry this card's number as its cshbCrdno parameter.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("cshbCrdno=" + cardNo));
        // The deduction state is filled after the page loads, so it is waited for.
        until("the deduction state", () -> !deduction.getDeductionState().isEmpty());
    }

    @Test
    public void discountTypeChangesToYouthForATeenHolder() throws Exception {
        // Birth date 15 × 366 days ago, a little over 15 years, so the holder counts as a teen.
        String birth = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.KOREA)
                .format(new java.util.Date(System.currentTimeMillis() - 15L * 366 * 24 * 3600 * 1000));
        String cardNo = ZalbenixTestSupport.issueCard(phone, birth);
        // userCode before the change; it must differ after the server accepts the new type.
        String before = (String) server("cardField", cardNo, "userCode");
        ZalbeNixChangeDiscountTypeActivity change = Robolectric.buildActivity(ZalbeNixChangeDiscountTypeActivity.class).setup().get();
        // The issued button shows the change text once the card's current type has loaded.
        until("the card's type screen", () -> context.getString(R.string.bpass_traffic_discount_change).equals(text(change, R.id.issued)));
        IdentitySupport.click(change.findViewById(R.id.teen));
        IdentitySupport.click(change.findViewById(R.id.issued));
        // Picking teen and tapping the button asks for identity verification first.
        Intent auth = IdentitySupport.nextScreen(change);
        assertEquals(ZalbeNixRequestAuthActivity.class.getName(), auth.getComponent().getClassName());
        // the auth screen's answer: the verified claims
        Intent claims = new Intent().putExtra("name", "Hong Gildong").putExtra("dateOfBirth", birth)
                .putExtra("gender", "M").putExtra("ci", ZalbenixTestSupport.CI);
        // The verified claims go straight back in as the auth screen's result, without building
        // that screen.
        shadowOf(change).receiveResult(auth, Activity.RESULT_OK, claims);
        // The screen finishes on its own once the server accepts the change.
        until("the type changed", change::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        String after = (String) server("cardField", cardNo, "userCode");
        assertTrue(before + " -> " + after, !before.equals(after));
    }

    @Test
    public void welfareDiscountEndedFromTheCardHomeMenu() throws Exception {
        String cardNo = ZalbenixTestSupport.issueCard(phone);
        // a disabled person's welfare discount, sent as the discount type screen sends it
        assertEquals(0, ZalbenixTestSupport.call(l -> ZalbenixTestSupport.hce().changeWelfareType("20240102", "Hong Gildong", "9001021234567", "",
                UserInfoLookup.WelfareDiscountType.DISABLED.getCode(), "2600", "", "", "", "", "", "", "", "", "", "", l))[0]);
        // The welfare discount is registered directly through the card library, and that call must
        // return 0 before the home opens.
        ZalbeNixMainActivity home = openHome();
        // With a welfare discount on the card, the discount menu asks whether to end it.
        tapDiscountMenu(home);
        IdentitySupport.press(IdentitySupport.alert(), android.content.DialogInterface.BUTTON_POSITIVE);
        Intent auth = IdentitySupport.nextScreen(home);
        assertEquals(ZalbeNixRequestAuthActivity.class.getName(), auth.getComponent().getClassName());
        // The auth result carries only the second part of the resident number, under the key the
        // discount type screen defines.
        shadowOf(home).receiveResult(auth, Activity.RESULT_OK, new Intent().putExtra(ZalbeNixChangeDiscountTypeActivity.CLAIM_RRN2, "1234567"));
        until("the discount ended", () -> IdentitySupport.shownAlert() != null && context.getString(
                R.string.bpass_traffic_discount_terminate_complete).equals(IdentitySupport.message(IdentitySupport.shownAlert())));
        String welfare = (String) server("cardField", cardNo, "welfare");
        // The welfare record's registration status and the discount rate are checked as the server
        // stores them once the discount has ended.
        assertTrue(welfare, welfare.contains("\"wfcrdRegSts\":\"02\""));
        assertEquals("00", server("cardField", cardNo, "disRate"));
        // no welfare discount left to end: the discount menu opens the discount type screen
        IdentitySupport.press(IdentitySupport.shownAlert(), android.content.DialogInterface.BUTTON_POSITIVE);
        // The menu is tapped again on the same home, which now finds no welfare discount.
        tapDiscountMenu(home);
        assertEquals(ZalbeNixChangeDiscountTypeActivity.class.getName(), IdentitySupport.nextScreen(home).getComponent().getClassName());
    }

    @Test
    public void termsAgreedAfterTheMainScreenIsRebuiltStillRegisterTheUser() throws Exception {
        // Keeping the controller, not just the activity, lets the same main screen be recreated
        // below.
        org.robolectric.android.controller.ActivityController<com.prilavia.bpass.activity.MainActivity> screen =
                Robolectric.buildActivity(com.prilavia.bpass.activity.MainActivity.class).setup();
        // The main screen's transit entry needs the birth date claim of the mobile credential,
        // which loads in the background.
        until("the user's birth date", () -> com.prilavia.bpass.data.service.ServiceDataSet.getInstance()
                .getClaimOfVc("mobile", "DateOfBirthCredential") != null);
        IdentitySupport.click(screen.get().findViewById(R.id.zalbenix));
        idle();
        Intent authIntent = IdentitySupport.nextScreen(screen.get());
        // The auth result hands the main screen only the CI.
        shadowOf(screen.get()).receiveResult(authIntent, Activity.RESULT_OK, new Intent().putExtra("ci", ZalbenixTestSupport.CI));
        idle();
        Intent termsIntent = IdentitySupport.nextScreen(screen.get());
        // the system rebuilds the main screen (a setting change, or the process ended) while the terms are open
        com.prilavia.bpass.activity.MainActivity main = screen.recreate().get();
        // The terms result carries no data, only RESULT_OK.
        shadowOf(main).receiveResult(termsIntent, Activity.RESULT_OK, null);
        idle();
        assertEquals(ZalbeNixRegistrationActivity.class.getName(), IdentitySupport.nextScreen(main).getComponent().getClassName());
    }

    @Test
    public void registerFromTheHomeScreenThenSeeTheCardHome() throws Exception {
        com.prilavia.bpass.activity.MainActivity main = Robolectric.buildActivity(com.prilavia.bpass.activity.MainActivity.class).setup().get();
        until("the user's birth date", () -> com.prilavia.bpass.data.service.ServiceDataSet.getInstance()
                .getClaimOfVc("mobile", "DateOfBirthCredential") != null);
        // the home screen's transit card entry: phone number allowed, not issued, over 14
        IdentitySupport.click(main.findViewById(R.id.zalbenix));
        // idle lets the entry's checks run before the started intent is read.
        idle();
        Intent authIntent = IdentitySupport.nextScreen(main);
        assertEquals(ZalbeNixRequestAuthActivity.class.getName(), authIntent.getComponent().getClassName());
        ZalbeNixRequestAuthActivity auth = Robolectric.buildActivity(ZalbeNixRequestAuthActivity.class, authIntent).setup().get();
        IdentitySupport.tap(auth.findViewById(R.id.okBtn));
        Intent pinIntent = IdentitySupport.nextScreen(auth);
        // The PIN screen's class is loaded by the name in the intent's component, so whichever
        // activity the auth screen starts is the one built.
        Activity pin = Robolectric.buildActivity(Class.forName(pinIntent.getComponent().getClassName()).asSubclass(Activity.class), pinIntent).setup().get();
        com.prilavia.bpass.CoovTestSupport.enterPin(pin, ZalbenixTestSupport.PIN);
        // The PIN screen's result goes back into the auth screen, which must then finish with the
        // CI as its result.
        com.prilavia.bpass.CoovTestSupport.returnResult(auth, pinIntent, pin);
        assertTrue(auth.isFinishing());
        assertEquals(ZalbenixTestSupport.CI, shadowOf(auth).getResultIntent().getStringExtra("ci"));
        // The auth result goes back to the main screen, which then opens the terms.
        com.prilavia.bpass.CoovTestSupport.returnResult(main, authIntent, auth);

        // the transit-card terms
        Intent termsIntent = IdentitySupport.nextScreen(main);
        ZalbeNixAgreementActivity terms = Robolectric.buildActivity(ZalbeNixAgreementActivity.class, termsIntent).setup().get();
        // The terms list is filled in the background.
        until("the terms listed", () -> ((android.view.ViewGroup) terms.findViewById(R.id.agreementLayout)).getChildCount() > 0);
        // Confirm stays disabled until the terms are agreed.
        assertFalse(terms.findViewById(R.id.confirmBtn).isEnabled());
        IdentitySupport.click(terms.findViewById(R.id.agreeAllLayout));
        IdentitySupport.tap(terms.findViewById(R.id.confirmBtn));
        // The terms result goes back to the main screen, which then starts registration.
        com.prilavia.bpass.CoovTestSupport.returnResult(main, termsIntent, terms);

        // user registered: the registration screen, then the discount type (general) and the card issued
        Intent registrationIntent = IdentitySupport.nextScreen(main);
        ZalbeNixRegistrationActivity registration = Robolectric.buildActivity(ZalbeNixRegistrationActivity.class, registrationIntent).setup().get();
        // The register button starts the discount type screen.
        IdentitySupport.click(registration.findViewById(R.id.register));
        Intent typeIntent = IdentitySupport.nextScreen(registration);
        ZalbeNixChangeDiscountTypeActivity type = Robolectric.buildActivity(ZalbeNixChangeDiscountTypeActivity.class, typeIntent).setup().get();
        // Adult is picked; with the verified claims below, the card is issued and the type screen
        // finishes.
        IdentitySupport.click(type.findViewById(R.id.adult));
        IdentitySupport.click(type.findViewById(R.id.issued));
        Intent typeAuth = IdentitySupport.nextScreen(type);
        Intent claims = new Intent().putExtra("name", "Hong Gildong").putExtra("dateOfBirth", "19900102")
                .putExtra("gender", "M").putExtra("ci", ZalbenixTestSupport.CI);
        shadowOf(type).receiveResult(typeAuth, Activity.RESULT_OK, claims);
        until("the card issued", type::isFinishing);
        // The server must now hold a card for this test's phone number.
        String cardNo = (String) server("cardOf", phone);
        assertNotNull(cardNo);
        com.prilavia.bpass.CoovTestSupport.returnResult(registration, typeIntent, type);
        Intent deductionAsk = IdentitySupport.nextScreen(registration);
        ZalbeNixRegistrationDeductionActivity ask = Robolectric.buildActivity(ZalbeNixRegistrationDeductionActivity.class, deductionAsk).setup().get();
        // Declining the deduction opens the card home.
        IdentitySupport.click(ask.findViewById(R.id.cancel));
        Intent homeIntent = IdentitySupport.nextScreen(ask);
        assertEquals(ZalbeNixMainActivity.class.getName(), homeIntent.getComponent().getClassName());

        // the card home: the new card's ownership is registered on the default-HCE-app guide first
        ZalbeNixMainActivity home = Robolectric.buildActivity(ZalbeNixMainActivity.class, homeIntent).setup().get();
        // A new card home first opens the default-HCE-app guide.
        Intent guideIntent = IdentitySupport.nextScreen(home);
        ZalbeNixSettingHceDefaultAppActivity guide = Robolectric.buildActivity(ZalbeNixSettingHceDefaultAppActivity.class, guideIntent).setup().get();
        // Setup on the guide registers the card's ownership, and the guide finishes when that is
        // done.
        IdentitySupport.click(guide.findViewById(R.id.setup));
        until("the ownership registered", guide::isFinishing);
        com.prilavia.bpass.CoovTestSupport.returnResult(home, guideIntent, guide);
        // The card number has dashes only after it has loaded and been formatted, so that is the
        // condition waited for.
        until("the card shown", () -> text(home, R.id.cardNumber).contains("-"));
        assertEquals(cardNo.replaceAll("(.{4})(?!$)", "$1-"), text(home, R.id.cardNumber));
    }

    @Test
    public void issuedCardWithNfcOffAsksForNfcThenOpensTheCardHome() throws Exception {
        ZalbenixTestSupport.issueCard(phone);
        // NFC is turned off through the shadow of the default adapter before the main screen
        // starts.
        shadowOf(android.nfc.NfcAdapter.getDefaultAdapter(context)).setEnabled(false);
        com.prilavia.bpass.activity.MainActivity main = Robolectric.buildActivity(com.prilavia.bpass.activity.MainActivity.class).setup().get();
        // The entry shows the issued card's balance of 0 once the card is found, and it is tapped
        // only after that.
        until("the issued card's balance", () -> "0".equals(text(main, R.id.zalbenix_balance)));
        IdentitySupport.click(main.findViewById(R.id.zalbenix));
        idle();
        android.app.Dialog nfc = IdentitySupport.alert();
        assertEquals(context.getString(R.string.home_bpass_traffic_nfc_on), IdentitySupport.message(nfc));
        // Declining to turn NFC on still opens the card home.
        IdentitySupport.press(nfc, android.content.DialogInterface.BUTTON_NEGATIVE);
        assertEquals(ZalbeNixMainActivity.class.getName(), IdentitySupport.nextScreen(main).getComponent().getClassName());
    }

    @Test
    public void underFourteenIsNotOfferedTheCard() throws Exception {
        // Birth date 10 × 366 days ago, about ten years, so under fourteen.
        String birth = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.KOREA)
                .format(new java.util.Date(System.currentTimeMillis() - 10L * 366 * 24 * 3600 * 1000));
        ZalbenixTestSupport.issueMobile(birth);
        com.prilavia.bpass.activity.MainActivity main = Robolectric.buildActivity(com.prilavia.bpass.activity.MainActivity.class).setup().get();
        // The exact birth date is waited for, so the entry is checked against this test's
        // credential and not an earlier one.
        until("the user's birth date", () -> birth.equals(com.prilavia.bpass.data.service.ServiceDataSet.getInstance()
                .getClaimOfVc("mobile", "DateOfBirthCredential")));
        IdentitySupport.click(main.findViewById(R.id.zalbenix));
        idle();
        assertEquals(context.getString(R.string.bpass_traffic_not_issued), IdentitySupport.message(IdentitySupport.alert()));
        // No screen may be started after the refusal.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void youthDiscountRefusedByTheServerShowsWhy() throws Exception {
        // Birth date 12 × 365 days ago moved 30 days later, so by that day count the holder is
        // about a month short of twelve years.
        String birth = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.KOREA)
                .format(new java.util.Date(System.currentTimeMillis() - 12L * 365 * 24 * 3600 * 1000 + 30L * 24 * 3600 * 1000));
        String cardNo = ZalbenixTestSupport.issueCard(phone, birth);
        String before = (String) server("cardField", cardNo, "userCode");
        ZalbeNixChangeDiscountTypeActivity change = Robolectric.buildActivity(ZalbeNixChangeDiscountTypeActivity.class).setup().get();
        until("the card's type screen", () -> context.getString(R.string.bpass_traffic_discount_change).equals(text(change, R.id.issued)));
        IdentitySupport.click(change.findViewById(R.id.teen));
        IdentitySupport.click(change.findViewById(R.id.issued));
        Intent auth = IdentitySupport.nextScreen(change);
        // The auth result carries only the date of birth.
        shadowOf(change).receiveResult(auth, Activity.RESULT_OK, new Intent().putExtra("dateOfBirth", birth));
        android.app.Dialog refused = IdentitySupport.alert();
        // The refusal message must end with the app's discount-change error text, whatever comes
        // before it.
        assertTrue(IdentitySupport.message(refused), IdentitySupport.message(refused)
                .endsWith(context.getString(R.string.bpass_traffic_discount_change_error)));
        // A refused change leaves userCode as it was.
        assertEquals(before, server("cardField", cardNo, "userCode"));
    }

    // ---------------------------------------------------------------------------------------------

    /** Opens the card home and waits until its start checks have shown the card. */
    private ZalbeNixMainActivity openHome() throws InterruptedException {
        // The intent from create(context, false) is the one the other screens use to open the card
        // home.
        ZalbeNixMainActivity home = Robolectric.buildActivity(ZalbeNixMainActivity.class,
                ZalbeNixMainActivity.create(context, false)).setup().get();
        until("the card shown", () -> text(home, R.id.cardNumber).contains("-"));
        return home;
    }

    /** Taps the card home's menu, then its discount type item. */
    private static void tapDiscountMenu(ZalbeNixMainActivity home) {
        // The menu opens as a dialog, and its discount item is looked up in the dialog shown last.
        IdentitySupport.tap(home.findViewById(R.id.menuBtn));
        IdentitySupport.tap(IdentitySupport.shownAlert().findViewById(R.id.menu0));
    }

    /** Opens the charge screen and waits for its tabs (fee info loaded). */
    private ZalbeNixChargeActivity openCharge() throws InterruptedException {
        ZalbeNixChargeActivity charge = Robolectric.buildActivity(ZalbeNixChargeActivity.class).setup().get();
        // Callers use the fragment at once, so its presence is the condition waited for.
        until("the charge tabs", () -> charge.getSupportFragmentManager().findFragmentById(R.id.fragment) != null);
        return charge;
    }

    /**
     * Picks the tab (on the card tab the first card company, simple pay), waits for its fee of no
     * amount, taps its first amount (10,000 for the bank, 1,000 otherwise), agrees and taps charge;
     * then acts as the payment page the charge web view opens: posts its params and hands the
     * result URL the page goes to back through the web view's client, and the web view's result
     * to the charge screen.
     */
    private void payOnPage(ZalbeNixChargeActivity charge, int tab) throws Exception {
        IdentitySupport.click(charge.findViewById(tab));
        idle();
        // Only the card tab needs a card company picked before its fee is asked.
        if (tab == R.id.tab_card) {
            IdentitySupport.click(charge.findViewById(R.id.card_select_com));
            idle();
            tapFirstInDialog();
        }
        com.prilavia.bpass.activity.zalbenix.charge.ChargeBaseFragment fragment =
                (com.prilavia.bpass.activity.zalbenix.charge.ChargeBaseFragment) charge.getSupportFragmentManager().findFragmentById(R.id.fragment);
        // The fee for an empty amount must be in and equal 0 before an amount is tapped.
        until("the fee of no amount", () -> fragment.getFeeInfo() != null && "0".equals(fragment.getFeeInfo().getPrepaidChargeAmount()));
        IdentitySupport.click(charge.findViewById(R.id.charge_amount_fixed_1));
        android.widget.CompoundButton agree = charge.findViewById(R.id.agree);
        // Some tabs have no agreement box, so a missing one is skipped.
        if (agree != null) agree.setChecked(true);
        idle();
        IdentitySupport.click(charge.findViewById(R.id.charge));
        Intent web = IdentitySupport.nextScreen(charge);
        assertEquals(ZalbeNixChargeWebViewActivity.class.getName(), web.getComponent().getClassName());
        ZalbeNixChargeWebViewActivity page = Robolectric.buildActivity(ZalbeNixChargeWebViewActivity.class, web).setup().get();
        WebView webView = findWebView(page);
        // The page's URL and params go to the server as the payment page would post them, and its
        // answer is the result URL the page would load.
        String result = ZalbenixTestSupport.postPaymentPage(web.getStringExtra("url"), web.getStringExtra("params"));
        // Handing that URL to the web view client makes the charge web view read the result and
        // finish, as on a real redirect.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, IdentitySupport.request(result));
        assertTrue(page.isFinishing());
        // The web view's result code and intent go into the charge screen, which then shows the
        // refusal toast or the completion alert.
        shadowOf(charge).receiveResult(web, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        idle();
    }

    /** Taps the first item of the list in the latest dialog (a bank or card company picker). */
    private static void tapFirstInDialog() {
        // The RecyclerView in the dialog has no children until it is measured and laid out; a 1000
        // × 2000 layout gives the first rows room to be created, so getChildAt(0) is not null.
        androidx.recyclerview.widget.RecyclerView list = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        IdentitySupport.click(list.getChildAt(0));
        idle();
    }

    private static WebView findWebView(Activity activity) {
        return activity.findViewById(R.id.webview);
    }

    /**
     * Casts the found view to TextView, so an id missing from the screen throws instead of
     * returning text.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Runs every task queued on the main looper, so posted clicks and dialogs shown later take
     * effect before the next check.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cardSimplePayRoundsHalfUpAndShowsTheRateItCharges() throws Exception {
        ZalbenixTestSupport.issueCard(phone);
        ZalbeNixChargeActivity charge = openCharge();
        com.prilavia.bpass.activity.zalbenix.charge.ChargeBaseFragment fragment = pickCardCompany(charge, 0);
        until("the fee of no amount", () -> "0".equals(fragment.getFeeInfo().getPrepaidChargeAmount()));
        // 1,500 typed, then the 1,000 button: 2,500 rounds to 3,000, charged with the simple pay store's 2%
        ((TextView) charge.findViewById(R.id.charge_amount)).setText("1500");
        IdentitySupport.click(charge.findViewById(R.id.charge_amount_fixed_1));
        idle();
        // 1,500 plus 1,000 is 2,500, which rounds half up to 3,000.
        assertEquals(3000, fragment.getChargeAmount());
        assertEquals(context.getString(R.string.bpass_traffic_charge_fee, 2f), text(charge, R.id.charge_fee));
        // 2% of 3,000 is 60, so the charge button reads 3,060 won.
        assertEquals("3,060" + context.getString(R.string.won) + " " + context.getString(R.string.bpass_traffic_charge_money),
                text(charge, R.id.charge));
    }

    @Test
    public void cardCompanyWithoutASimplePayStoreLeavesTheChargeScreenOpen() throws Exception {
        ZalbenixTestSupport.issueCard(phone);
        ZalbeNixChargeActivity charge = openCharge();
        // The card company at index 1 has no simple pay store.
        pickCardCompany(charge, 1);
        IdentitySupport.click(charge.findViewById(R.id.charge_amount_fixed_1));
        idle();
        // With no store the amount tap must leave the charge screen open.
        assertFalse(charge.isFinishing());
    }

    @Test
    public void paymentPageStoreLinkWithoutAStoreAppKeepsThePaymentScreen() throws Exception {
        // checkActivities(true) makes starting an intent that no installed activity handles throw
        // ActivityNotFoundException, as on a device with no store app.
        shadowOf((android.app.Application) context).checkActivities(true);
        ZalbeNixChargeWebViewActivity page = Robolectric.buildActivity(ZalbeNixChargeWebViewActivity.class,
                ZalbeNixChargeWebViewActivity.Companion.create(context, "https://mob.transitpay.example/charg/settleBankPgPayReq.do", "a=1")).setup().get();
        WebView webView = findWebView(page);
        // The client must claim the market link by returning true, and the failed launch must not
        // close the payment screen.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, IdentitySupport.request("market://details?id=com.example.card")));
        assertFalse(page.isFinishing());
    }

    /** Opens the card tab and picks the card company at the index (simple pay), once its fee of no amount is in. */
    private com.prilavia.bpass.activity.zalbenix.charge.ChargeBaseFragment pickCardCompany(ZalbeNixChargeActivity charge, int index) throws Exception {
        IdentitySupport.click(charge.findViewById(R.id.tab_card));
        idle();
        IdentitySupport.click(charge.findViewById(R.id.card_select_com));
        idle();
        // As in tapFirstInDialog, the list is measured and laid out so the row at the index exists
        // before it is clicked.
        androidx.recyclerview.widget.RecyclerView list = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        IdentitySupport.click(list.getChildAt(index));
        idle();
        return (com.prilavia.bpass.activity.zalbenix.charge.ChargeBaseFragment) charge.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }
}

/*
 * Robolectric tests drive the app's document wallet screens against the DPaper service that
 * StandInControl controls, then check both what the screens show and what the service recorded.
 * Each test first builds a phone through DPaperTestSupport, either personWithWallet or freshPhone
 * followed by verifiedPerson, and seeds wallets or documents on the service through
 * StandInControl. Only then does it start activities, because they read the stored DID, VCs, PIN
 * and wallet address. Robolectric does not run the activities a screen starts, so the tests build
 * each one from the started intent and hand results back with receiveResult. Replies come back on
 * network threads, so DPaperTestSupport.waitFor runs the main looper until a screen or a LiveData
 * shows them, and the @After method then checks that the service rejected no request.
 */
package com.prilavia.bpass;

import static com.prilavia.bpass.DPaperTestSupport.CI;
import static com.prilavia.bpass.DPaperTestSupport.DPAPER;
import static com.prilavia.bpass.DPaperTestSupport.MOBILE;
import static com.prilavia.bpass.DPaperTestSupport.NAME;
import static com.prilavia.bpass.DPaperTestSupport.PIN;
import static com.prilavia.bpass.DPaperTestSupport.alert;
import static com.prilavia.bpass.DPaperTestSupport.alertMessage;
import static com.prilavia.bpass.DPaperTestSupport.context;
import static com.prilavia.bpass.DPaperTestSupport.decor;
import static com.prilavia.bpass.DPaperTestSupport.deviceId;
import static com.prilavia.bpass.DPaperTestSupport.freshPhone;
import static com.prilavia.bpass.DPaperTestSupport.list;
import static com.prilavia.bpass.DPaperTestSupport.next;
import static com.prilavia.bpass.DPaperTestSupport.personWithWallet;
import static com.prilavia.bpass.DPaperTestSupport.press;
import static com.prilavia.bpass.DPaperTestSupport.rowOf;
import static com.prilavia.bpass.DPaperTestSupport.seedDocument;
import static com.prilavia.bpass.DPaperTestSupport.shownText;
import static com.prilavia.bpass.DPaperTestSupport.start;
import static com.prilavia.bpass.DPaperTestSupport.storedWallet;
import static com.prilavia.bpass.DPaperTestSupport.texts;
import static com.prilavia.bpass.DPaperTestSupport.typePin;
import static com.prilavia.bpass.DPaperTestSupport.verifiedPerson;
import static com.prilavia.bpass.DPaperTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import com.google.android.material.tabs.TabLayout;
import com.prilavia.bpass.activity.QRCodeScanActivity;
import com.prilavia.bpass.activity.dpaper.EDocActivity;
import com.prilavia.bpass.activity.dpaper.WalletAgreementActivity;
import com.prilavia.bpass.activity.dpaper.WalletCertificateActivity;
import com.prilavia.bpass.activity.dpaper.WalletDPaperSearchAddressActivity;
import com.prilavia.bpass.activity.dpaper.WalletDPaperSendActivity;
import com.prilavia.bpass.activity.dpaper.WalletHistoryActivity;
import com.prilavia.bpass.activity.dpaper.WalletIsNotActivity;
import com.prilavia.bpass.activity.dpaper.WalletMainActivity;
import com.prilavia.bpass.activity.dpaper.WalletMyAddressActivity;
import com.prilavia.bpass.activity.dpaper.WalletNoticeActivity;
import com.prilavia.bpass.activity.dpaper.WalletNoticeDetailActivity;
import com.prilavia.bpass.activity.dpaper.WalletRequestAuthActivity;
import com.prilavia.bpass.activity.pincode.VerifyPinActivity;
import com.prilavia.bpass.api.dpaper.DPaperAPI;
import com.prilavia.bpass.api.dpaper.model.DocIdVo;
import com.prilavia.bpass.api.dpaper.model.RequestElecDocPresentURLBody;
import com.prilavia.bpass.api.dpaper.model.RequestElecDocPresentURLResponse;
import com.prilavia.bpass.activity.verification.StoreVcData;
import com.prilavia.bpass.data.service.ServiceDataSet;
import com.prilavia.bpass.util.KeepinPreference;
import com.prilavia.metadium.core.crypto.KeyManager;
import com.prilavia.stubs.StandInControl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The electronic document wallet jobs against DPaperStandIn: create the wallet, issued documents,
 * sending (typed, scanned, searched), received and sent documents, notices and alarms, the own
 * address as QR, and a document going from one wallet to another.
 */
@RunWith(RobolectricTestRunner.class)
public class DPaperWalletTest {

    /**
     * A second person whose wallet is added on another device id. The distinct CI lets
     * walletOf(FRIEND_CI) find this wallet again in secondPhone.
     */
    private static final String FRIEND = "Park Jisoo";
    private static final String FRIEND_CI = "Zq1/xv7Ty+Pe0bWc3mK9LnR4sA2dF8gH5jU6iO0pQ7w=";
    private static final String FRIEND_MOBILE = "01098765432";
    /**
     * The title and issuer are used both when seeding documents and for finding rows. shownText
     * matches the whole text exactly, so these must equal what the screens display.
     */
    private static final String RESIDENT = "Resident registration copy";
    private static final String DISTRICT = "Haeundae District Office";

    /**
     * Runs after every test, failed ones included. The service counts the requests it rejected,
     * and any nonzero count fails the test even if its own assertions passed.
     */
    @After
    public void everyRequestWasSigned() {
        assertEquals(0, StandInControl.call(DPAPER, "rejected"));
    }

    @Test
    public void createsTheWalletAfterConsentsAndPin() throws Exception {
        // The phone starts with a DID, VCs and PIN but no wallet address. This is the state in
        // which the app offers WalletIsNotActivity.
        freshPhone();
        verifiedPerson(NAME, CI, MOBILE, 365);
        WalletIsNotActivity noWallet = start(WalletIsNotActivity.class);
        IdentitySupport.click(noWallet.findViewById(R.id.button));
        WalletAgreementActivity agreement = start(next(noWallet, WalletAgreementActivity.class));
        // The agreement screen attaches the agree-all listener only after its terms have loaded,
        // so a listener being present shows that the load finished.
        waitFor("the terms", () -> agreement.findViewById(R.id.agreeAllLayout).hasOnClickListeners());

        // Confirm stays disabled until both consents are checked. Clicking agree-all checks
        // checkAgree1 and checkAgree2 at once.
        assertFalse(agreement.findViewById(R.id.confirmBtn).isEnabled());
        IdentitySupport.click(agreement.findViewById(R.id.agreeAllLayout));
        assertTrue(((CheckBox) agreement.findViewById(R.id.checkAgree1)).isChecked());
        assertTrue(((CheckBox) agreement.findViewById(R.id.checkAgree2)).isChecked());
        IdentitySupport.tap(agreement.findViewById(R.id.confirmBtn));
        // The auth screen is started for a result and is not run by Robolectric. The intent
        // recorded here is built by hand and later passed back to receiveResult, which matches the
        // result to this request.
        ShadowActivity.IntentForResult auth = shadowOf(agreement).getNextStartedActivityForResult();
        assertEquals(WalletRequestAuthActivity.class.getName(), auth.intent.getComponent().getClassName());

        WalletRequestAuthActivity authScreen = start(auth.intent);
        assertTrue(authScreen.findViewById(R.id.okBtn).isEnabled());
        IdentitySupport.tap(authScreen.findViewById(R.id.okBtn));
        ShadowActivity.IntentForResult pin = shadowOf(authScreen).getNextStartedActivityForResult();
        // verifiedPerson stored the hash of PIN with this phone's key address, so typing PIN on
        // the shuffled keypad makes the PIN screen finish with RESULT_OK.
        VerifyPinActivity pinScreen = start(pin.intent);
        typePin(pinScreen, PIN);
        waitFor("the PIN check", pinScreen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pinScreen).getResultCode());
        // The auth screen gets the PIN result through the same intent it started, and finishes in
        // response.
        shadowOf(authScreen).receiveResult(pin.intent, Activity.RESULT_OK, shadowOf(pinScreen).getResultIntent());
        assertTrue(authScreen.isFinishing());
        // Only the auth screen's result code is forwarded to the agreement screen. The data intent
        // is null because the test never reads it.
        shadowOf(agreement).receiveResult(auth.intent, shadowOf(authScreen).getResultCode(), null);

        // The success alert appears once the service's reply has been handled. alertMessage keeps
        // running the looper until then.
        assertEquals(context().getString(R.string.dpaper_agreement_create_ok), alertMessage());
        String address = (String) StandInControl.call(DPAPER, "walletOf", CI);
        assertNotNull(address);
        assertEquals(address, storedWallet());
        // The service's wallet record is parsed with Gson into a Map. Its name, birth date and
        // mobile fields must equal the values verifiedPerson put into the mobile VCs, which shows
        // that the wallet was created from the stored claims.
        Map<String, Object> wallet = new com.google.gson.Gson().fromJson((String) StandInControl.call(DPAPER, "wallet", address), Map.class);
        assertEquals(NAME, wallet.get("nm"));
        assertEquals("19920315", wallet.get("birthDe"));
        assertEquals(MOBILE, wallet.get("moblphonNo"));

        // The alert's positive button finishes WalletIsNotActivity and starts the wallet home from
        // the agreement screen.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(noWallet.isFinishing());
        WalletMainActivity main = start(next(agreement, WalletMainActivity.class));
        // The home screen sets the history click listener once its wallet check succeeds. No alert
        // may be left showing after that check.
        waitFor("the wallet check", () -> main.findViewById(R.id.historyLayout).hasOnClickListeners());
        assertNull(alert());
    }

    @Test
    public void listsIssuedDocumentsAndOpensOne() throws Exception {
        String me = personWithWallet();
        // Two documents with different lifetimes are seeded. The expiry text for the 10-day
        // document is checked exactly below.
        seedDocument(me, RESIDENT, DISTRICT, 30);
        seedDocument(me, "Family relation certificate", "Busan Metropolitan City Hall", 10);
        WalletCertificateActivity screen = start(WalletCertificateActivity.class);
        waitFor("the issued list", () -> shownText(decor(screen), RESIDENT) != null);
        List<String> shown = texts(decor(screen));
        // The message includes the list as text, so a failure shows what the screen displayed. The
        // count string is formatted with 2, one for each seeded document.
        assertTrue(shown.toString(), shown.contains(context().getString(R.string.dpaper_certi_total_count, 2)));
        assertTrue(shown.contains("Issuer: " + DISTRICT));
        assertTrue(shown.contains("Exp: in 10 days."));

        IdentitySupport.tap(shownText(decor(screen), "Family relation certificate"));
        // Tapping a document first fetches a viewer URL from the service, so the wait lasts until
        // the viewer activity is started.
        Intent viewer = started(screen, EDocActivity.class);
        String url = viewer.getStringExtra("url");
        assertTrue(url, url.startsWith("https://dpaper.service.example/viewer/"));
        EDocActivity eDoc = start(viewer);
        // In Robolectric, the WebView shadow only records the URL it was asked to load. The page
        // itself is fetched separately below.
        assertEquals(url, shadowOf((WebView) eDoc.findViewById(R.id.webView)).getLastLoadedUrl());
        String page = fetch(url);
        // The viewer page must show both the document's title and the holder's name from the
        // wallet.
        assertTrue(page, page.contains("Family relation certificate") && page.contains(NAME));
    }

    @Test
    public void issuesADocumentFromTheWalletHome() throws Exception {
        String me = personWithWallet();
        WalletMainActivity main = start(WalletMainActivity.class);
        // The issue row becomes clickable once the home screen's wallet check is done.
        waitFor("the wallet check", () -> main.findViewById(R.id.test).hasOnClickListeners());
        // rowOf climbs from the shown label to its ancestor with id R.id.test, which is the row
        // that takes the tap.
        IdentitySupport.tap(rowOf(decor(main), context().getString(R.string.dpaper_issue_doc), R.id.test));
        // The test polls the service until exactly one document has been issued to this wallet.
        // The list below then expects that document's title and DISTRICT as issuer.
        waitFor("the issue", () -> list(StandInControl.call(DPAPER, "issued", me)).size() == 1);

        WalletCertificateActivity screen = start(WalletCertificateActivity.class);
        // Page 0 of the certificate screen's pager is the issued-documents tab.
        waitFor("the issued list", () -> shownText(page(screen, 0), "Certificate of residence") != null);
        View row = rowOf(page(screen, 0), "Certificate of residence", R.id.rowLayout);
        assertTrue(texts(row).contains("Issuer: " + DISTRICT));
    }

    @Test
    public void refusesAnUnknownPastedAddress() throws Exception {
        String me = personWithWallet();
        seedDocument(me, RESIDENT, DISTRICT, 30);
        // The friend's wallet exists but is pasted only after the unknown address has been
        // refused.
        String friend = friendWallet();
        WalletDPaperSendActivity send = sendScreen(RESIDENT);

        // The service does not know this address, so its check shows the error text and send stays
        // disabled.
        paste(send, "P000000000000000");
        waitFor("the address check", () -> send.findViewById(R.id.errorText).getVisibility() == View.VISIBLE);
        assertEquals(context().getString(R.string.dpaper_send_address_error), text(send, R.id.errorText));
        assertFalse(send.findViewById(R.id.send).isEnabled());

        // pasteChecked waits until the known address reaches the field. The error must then be
        // gone and send enabled.
        pasteChecked(send, friend);
        assertEquals(View.GONE, send.findViewById(R.id.errorText).getVisibility());
        assertTrue(send.findViewById(R.id.send).isEnabled());
    }

    @Test
    public void sendsToAScannedAddress() throws Exception {
        String me = personWithWallet();
        String docId = seedDocument(me, RESIDENT, DISTRICT, 30);
        String friend = friendWallet();
        WalletDPaperSendActivity send = sendScreen(RESIDENT);

        IdentitySupport.click(send.findViewById(R.id.qrBtn));
        // The scanner is never run. The test returns a result with the same extras a scan would
        // carry, SCAN_RESULT and SCAN_RESULT_FORMAT.
        ShadowActivity.IntentForResult scan = shadowOf(send).getNextStartedActivityForResult();
        assertEquals(QRCodeScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        Intent scanned = new Intent().putExtra("SCAN_RESULT", friend).putExtra("SCAN_RESULT_FORMAT", "QR_CODE");
        shadowOf(send).receiveResult(scan.intent, Activity.RESULT_OK, scanned);
        // Both conditions are awaited, because send being enabled alone does not show that the
        // address check has passed.
        waitFor("the address check", () -> send.findViewById(R.id.send).isEnabled()
                && send.findViewById(R.id.errorText).getVisibility() == View.GONE);
        assertEquals(friend, text(send, R.id.adressEdit));
        // A person's wallet is confirmed by its address. For an institution the question uses
        // dpaper_send_name with the institution's name instead.
        confirmSend(send, context().getString(R.string.dpaper_send_address));
        assertReceived(friend, docId, me);
    }

    @Test
    public void sendsToAnAddressFoundBySearch() throws Exception {
        String me = personWithWallet();
        String docId = seedDocument(me, RESIDENT, DISTRICT, 30);
        // The service is asked for the address it gave the institution, so the address chosen from
        // the search can be compared with it.
        String cityHall = (String) StandInControl.call(DPAPER, "institutionAddress", "Busan Metropolitan City Hall");
        WalletDPaperSendActivity send = sendScreen(RESIDENT);

        IdentitySupport.click(send.findViewById(R.id.searchBtn));
        ShadowActivity.IntentForResult searchFor = shadowOf(send).getNextStartedActivityForResult();
        WalletDPaperSearchAddressActivity search = start(searchFor.intent);
        ((EditText) search.findViewById(R.id.searchEdit)).setText("busan");
        IdentitySupport.click(search.findViewById(R.id.searchBtn));
        waitFor("the search", () -> shownText(decor(search), "Busan Metropolitan City Hall") != null);
        assertEquals(context().getString(R.string.dpaper_search_result, "2"), text(search, R.id.resultText));
        assertNotNull(shownText(decor(search), "Busan Harbour Bank"));

        // Clicking a result row finishes the search screen with a result. The test forwards that
        // result to the send screen with the request's intent.
        IdentitySupport.click(rowOf(decor(search), "Busan Metropolitan City Hall", R.id.row));
        assertTrue(search.isFinishing());
        shadowOf(send).receiveResult(searchFor.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        waitFor("the address check", () -> send.findViewById(R.id.send).isEnabled());
        assertEquals(cityHall, text(send, R.id.adressEdit));
        confirmSend(send, context().getString(R.string.dpaper_send_name, "Busan Metropolitan City Hall"));
        assertReceived(cityHall, docId, me);
    }

    @Test
    public void receivedDocumentsAreListedOpenedAndDeleted() throws Exception {
        String me = personWithWallet();
        String friend = friendWallet();
        String docId = seedDocument(friend, "Certificate of employment", "Haeundae Logistics Co.", 60);
        // The friend sends the document to this wallet through the app's API client, without any
        // screen. sendAs checks the reply code.
        sendAs(friend, me, docId);

        // The controller is kept so the screen can later be paused and resumed, which makes it
        // read its list again.
        ActivityController<WalletCertificateActivity> controller = Robolectric.buildActivity(WalletCertificateActivity.class).setup();
        WalletCertificateActivity screen = controller.get();
        // Tab 1 is the received-documents page. selectTab runs the looper so the page switch takes
        // effect.
        selectTab(screen, 1);
        waitFor("the received list", () -> shownText(decor(screen), "Certificate of employment") != null);
        View row = rowOf(decor(screen), "Certificate of employment", R.id.rowLayout);
        // The association line names the sender by the name on the friend's wallet.
        assertEquals(context().getString(R.string.dpaper_receive_association, FRIEND), text(row, R.id.association));
        assertEquals(context().getString(R.string.dpaper_send_unread), text(row, R.id.read));

        IdentitySupport.tap(row.findViewById(R.id.title));
        assertTrue(started(screen, EDocActivity.class).getStringExtra("url").startsWith("https://dpaper.service.example/viewer/"));
        // Opening the document changes the status code of this received entry on the service to
        // "2". The next step expects that value.
        assertEquals("2", list(StandInControl.call(DPAPER, "distributions", me, "received")).get(0).get("dbxStatsCode"));
        // After pause and resume the screen shows the row labelled read instead of unread.
        controller.pause().resume();
        waitFor("the list after reading", () -> shownText(decor(screen), context().getString(R.string.dpaper_send_read)) != null);

        // Clicking checkLayout selects the row. The delete button on page 1 then asks for
        // confirmation.
        IdentitySupport.click(rowOf(decor(screen), "Certificate of employment", R.id.rowLayout).findViewById(R.id.checkLayout));
        IdentitySupport.tap(page(screen, 1).findViewById(R.id.delete));
        assertEquals(context().getString(R.string.dpaper_receive_delete), alertMessage());
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor("the empty list", () -> shownText(page(screen, 1), context().getString(R.string.dpaper_other_empty)) != null);
        // Deleting removes the entry only from the recipient's received list. The sender's sent
        // record stays, with one entry.
        assertTrue(list(StandInControl.call(DPAPER, "distributions", me, "received")).isEmpty());
        assertEquals(1, list(StandInControl.call(DPAPER, "distributions", friend, "sent")).size());
    }

    @Test
    public void sentDocumentsAreCancelledAndDeleted() throws Exception {
        String me = personWithWallet();
        String friend = friendWallet();
        String docId = seedDocument(me, RESIDENT, DISTRICT, 30);
        sendAs(me, friend, docId);

        // Page 0 of the history screen is the sent-documents list.
        WalletHistoryActivity history = start(WalletHistoryActivity.class);
        waitFor("the sent list", () -> shownText(page(history, 0), RESIDENT) != null);
        View row = rowOf(page(history, 0), RESIDENT, R.id.rowLayout);
        assertEquals(context().getString(R.string.dpaper_send_association, FRIEND), text(row, R.id.association));
        assertEquals(context().getString(R.string.dpaper_send_unread), text(row, R.id.read));

        IdentitySupport.click(row.findViewById(R.id.checkLayout));
        // The send button on the history page cancels the selected sending, as the cancel
        // confirmation message shows.
        IdentitySupport.tap(page(history, 0).findViewById(R.id.send));
        assertEquals(context().getString(R.string.dpaper_send_cancel_message), alertMessage());
        press(DialogInterface.BUTTON_POSITIVE);
        // The row's text changes only after the service has replied. rowHasText returns false
        // until the row exists, so it can be polled.
        waitFor("the cancelled send", () -> rowHasText(history, RESIDENT, context().getString(R.string.dpaper_send_cancel)));
        // After cancelling, the friend's received entry carries status code "4", and the friend's
        // last alarm mentions the cancellation.
        assertEquals("4", list(StandInControl.call(DPAPER, "distributions", friend, "received")).get(0).get("dbxStatsCode"));
        assertTrue(lastAlarm(friend).contains("cancelled " + RESIDENT));

        IdentitySupport.click(rowOf(page(history, 0), RESIDENT, R.id.rowLayout).findViewById(R.id.checkLayout));
        IdentitySupport.tap(page(history, 0).findViewById(R.id.delete));
        assertEquals(context().getString(R.string.dpaper_send_delete), alertMessage());
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor("the empty list", () -> shownText(page(history, 0), context().getString(R.string.dpaper_other_empty)) != null);
        // Deleting removes only this wallet's sent record. The friend's received entry is kept.
        assertTrue(list(StandInControl.call(DPAPER, "distributions", me, "sent")).isEmpty());
        assertEquals(1, list(StandInControl.call(DPAPER, "distributions", friend, "received")).size());
    }

    @Test
    public void noticesAndAlarmHistory() throws Exception {
        String me = personWithWallet();
        String friend = friendWallet();
        seedDocument(me, RESIDENT, DISTRICT, 30);
        // The friend's document is seeded and sent in one step, so a received alarm exists
        // alongside the issue alarm of this wallet's own document.
        sendAs(friend, me, seedDocument(friend, "Certificate of employment", "Haeundae Logistics Co.", 60));
        WalletMainActivity main = start(WalletMainActivity.class);
        waitFor("the wallet check", () -> main.findViewById(R.id.notice).hasOnClickListeners());

        IdentitySupport.click(main.findViewById(R.id.notice));
        WalletNoticeActivity notices = start(next(main, WalletNoticeActivity.class));
        waitFor("the notices", () -> shownText(decor(notices), "Document wallet opens") != null);
        List<String> shown = texts(decor(notices));
        // The notices are listed in the order the test expects, with the maintenance notice above
        // the opening notice.
        assertTrue(shown.toString(), shown.indexOf("Service maintenance on Sunday") < shown.indexOf("Document wallet opens"));
        IdentitySupport.click(rowOf(decor(notices), "Document wallet opens", R.id.title_layout));
        WalletNoticeDetailActivity detail = start(next(notices, WalletNoticeDetailActivity.class));
        assertEquals("Document wallet opens", text(detail, R.id.title));
        assertTrue(text(detail, R.id.detail).startsWith("The document wallet keeps the certificates issued to you."));
        // The detail screen's time text is compared exactly as the screen formats it.
        assertEquals("2024. 3. 1. 9:00", text(detail, R.id.time));

        // The home screen is still resumed, so it can start the history screen after the notice
        // screens.
        IdentitySupport.click(main.findViewById(R.id.historyLayout));
        WalletHistoryActivity history = start(next(main, WalletHistoryActivity.class));
        // Tab 1 of the history screen is the alarm list.
        selectTab(history, 1);
        String received = FRIEND + " sent you Certificate of employment.";
        waitFor("the alarms", () -> shownText(page(history, 1), received) != null);
        List<String> alarms = texts(page(history, 1));
        // The received alarm must appear above the issue alarm. Both texts are composed by the
        // service.
        assertTrue(alarms.toString(), alarms.indexOf(received) < alarms.indexOf(DISTRICT + " issued " + RESIDENT + " to your wallet."));
    }

    @Test
    public void showsOwnAddressAsQr() throws Exception {
        String me = personWithWallet();
        WalletMyAddressActivity screen = start(WalletMyAddressActivity.class);
        assertEquals(me, text(screen, R.id.wallet_address));
        // The drawable of the QR view must be a BitmapDrawable. Its bitmap decodes to exactly this
        // wallet's address.
        String decoded = CoovTestSupport.decodeQr(((BitmapDrawable) ((ImageView) screen.findViewById(R.id.qrCode)).getDrawable()).getBitmap());
        assertEquals(me, decoded);

        IdentitySupport.click(screen.findViewById(R.id.copyaddress));
        ClipboardManager clipboard = context().getSystemService(ClipboardManager.class);
        assertEquals(me, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        IdentitySupport.click(screen.findViewById(R.id.shareLayout));
        // Sharing starts a chooser, and the share intent sits in its EXTRA_INTENT extra. Its text
        // is the description string followed directly by the address.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(context().getString(R.string.dpaper_wallet_share_desc) + me, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void documentSentFromOneWalletIsReceivedInAnother() throws Exception {
        String me = personWithWallet();
        String docId = seedDocument(me, RESIDENT, DISTRICT, 30);
        String friend = friendWallet();
        WalletDPaperSendActivity send = sendScreen(RESIDENT);
        // The friend's address is pasted and checked, then the send is confirmed, all on this
        // phone.
        pasteChecked(send, friend);
        confirmSend(send, context().getString(R.string.dpaper_send_address));

        // The local identity is replaced with the friend's. The service keeps its state, so the
        // sent document is waiting in the friend's received list.
        secondPhone();
        WalletCertificateActivity screen = start(WalletCertificateActivity.class);
        selectTab(screen, 1);
        waitFor("the received list", () -> shownText(page(screen, 1), RESIDENT) != null);
        View row = rowOf(page(screen, 1), RESIDENT, R.id.rowLayout);
        // On the friend's phone, the received row names the sender by NAME, the holder of the
        // sending wallet.
        assertEquals(context().getString(R.string.dpaper_receive_association, NAME), text(row, R.id.association));
        IdentitySupport.tap(row.findViewById(R.id.title));
        String page = fetch(started(screen, EDocActivity.class).getStringExtra("url"));
        assertTrue(page, page.contains(RESIDENT) && page.contains(DISTRICT));
        assertEquals(docId, list(StandInControl.call(DPAPER, "distributions", friend, "received")).get(0).get("docId"));
        // Reading the document on the friend's phone leaves an alarm in the sender's wallet saying
        // that the friend read it.
        assertEquals(FRIEND + " read " + RESIDENT + ".", lastAlarm(me));
    }

    // ---- rules and error paths ----

    @Test
    public void walletRegisteredOnAnotherPhoneIsMovedToThisOne() throws Exception {
        // This phone has the identity, but its wallet is registered to another device id. The home
        // screen notices that the id differs from deviceId() and offers to move the wallet.
        freshPhone();
        verifiedPerson(NAME, CI, MOBILE, 365);
        String me = (String) StandInControl.call(DPAPER, "addWallet", NAME, CI, MOBILE, "an-older-phone");
        DPaperTestSupport.useWallet(me);
        WalletMainActivity main = start(WalletMainActivity.class);
        assertEquals(context().getString(R.string.dpaper_agreement_already_address), alertMessage());
        press(DialogInterface.BUTTON_POSITIVE);
        // message() returns null while no alert is showing. The condition is therefore false,
        // without failing, until the finish message appears.
        waitFor("the re-registration", () -> alert() != null
                && context().getString(R.string.dpaper_agreement_already_address_finish).equals(message()));
        Map<String, Object> wallet = new com.google.gson.Gson().fromJson((String) StandInControl.call(DPAPER, "wallet", me), Map.class);
        // After the re-registration, the service's wallet record carries this phone's id.
        assertEquals(deviceId(), wallet.get("deviceId"));
        assertTrue(main.findViewById(R.id.historyLayout).hasOnClickListeners());
    }

    @Test
    public void expiredDocumentCannotBeOpenedOrSent() throws Exception {
        String me = personWithWallet();
        // A lifetime of -1 days puts the document's expiry in the past.
        seedDocument(me, RESIDENT, DISTRICT, -1);
        WalletCertificateActivity screen = start(WalletCertificateActivity.class);
        waitFor("the issued list", () -> shownText(page(screen, 0), RESIDENT) != null);
        View row = rowOf(page(screen, 0), RESIDENT, R.id.rowLayout);
        assertEquals(context().getString(R.string.dpaper_certi_expired), text(row, R.id.expireDate));

        // Tapping an expired title shows an alert instead of opening the viewer.
        IdentitySupport.tap(row.findViewById(R.id.title));
        assertEquals(context().getString(R.string.dpaper_expired_view), alertMessage());
        press(DialogInterface.BUTTON_POSITIVE);
        IdentitySupport.click(row.findViewById(R.id.checkLayout));
        IdentitySupport.tap(page(screen, 0).findViewById(R.id.send));
        assertEquals(context().getString(R.string.dpaper_expired_send), alertMessage());
        // Neither the tap nor the send button started any activity.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void unreadReceivedDocumentIsNotDeletedAndReadSendIsNotCancelled() throws Exception {
        String me = personWithWallet();
        String friend = friendWallet();
        // This phone receives a document it never opens, so trying to delete it is refused.
        sendAs(friend, me, seedDocument(friend, "Certificate of employment", "Haeundae Logistics Co.", 60));
        String mine = seedDocument(me, RESIDENT, DISTRICT, 30);
        sendAs(me, friend, mine);
        // The package id of the sending is read from this wallet's sent list, because the friend's
        // view request needs it.
        String packageId = (String) list(StandInControl.call(DPAPER, "distributions", me, "sent")).get(0).get("docPackageId");
        // The friend opens the document through the API client. The sending is then read, and the
        // history screen refuses to cancel it.
        viewAs(friend, me, mine, packageId);

        WalletCertificateActivity certificates = start(WalletCertificateActivity.class);
        selectTab(certificates, 1);
        waitFor("the received list", () -> shownText(page(certificates, 1), "Certificate of employment") != null);
        IdentitySupport.click(rowOf(page(certificates, 1), "Certificate of employment", R.id.rowLayout).findViewById(R.id.checkLayout));
        IdentitySupport.tap(page(certificates, 1).findViewById(R.id.delete));
        // The received document is unread, so the delete attempt ends in the failure message and
        // nothing is removed.
        assertEquals(context().getString(R.string.dpaper_receive_delete_fail), alertMessage());
        press(DialogInterface.BUTTON_POSITIVE);

        WalletHistoryActivity history = start(WalletHistoryActivity.class);
        waitFor("the sent list", () -> rowHasText(history, RESIDENT, context().getString(R.string.dpaper_send_read)));
        IdentitySupport.click(rowOf(page(history, 0), RESIDENT, R.id.rowLayout).findViewById(R.id.checkLayout));
        IdentitySupport.tap(page(history, 0).findViewById(R.id.send));
        assertEquals(context().getString(R.string.dpaper_send_viewed_cancel), alertMessage());
        // The refused cancel leaves the sent entry's status code at "2", and this wallet's
        // received entry is still there.
        assertEquals("2", list(StandInControl.call(DPAPER, "distributions", me, "sent")).get(0).get("dbxStatsCode"));
        assertEquals(1, list(StandInControl.call(DPAPER, "distributions", me, "received")).size());
    }

    // ---- steps ----

    /** Another person with a wallet on the stand-in (on another phone). */
    private static String friendWallet() {
        // The different device id stands for another phone, so this wallet is never moved to the
        // test's phone.
        return (String) StandInControl.call(DPAPER, "addWallet", FRIEND, FRIEND_CI, FRIEND_MOBILE, "friend-phone");
    }

    /** Checks the issued document of that title on the wallet's document list and opens the send screen with it. */
    private static WalletDPaperSendActivity sendScreen(String title) throws Exception {
        // Page 0 of the certificate screen shows the issued documents. The row is selected before
        // send is pressed.
        WalletCertificateActivity screen = start(WalletCertificateActivity.class);
        waitFor("the issued list", () -> shownText(page(screen, 0), title) != null);
        IdentitySupport.click(rowOf(page(screen, 0), title, R.id.rowLayout).findViewById(R.id.checkLayout));
        // Send is enabled once a row is checked. The send screen it starts must show the chosen
        // title.
        assertTrue(page(screen, 0).findViewById(R.id.send).isEnabled());
        IdentitySupport.click(page(screen, 0).findViewById(R.id.send));
        WalletDPaperSendActivity send = start(next(screen, WalletDPaperSendActivity.class));
        assertNotNull(shownText(decor(send), title));
        return send;
    }

    /** Copies the address (as typed elsewhere) and pastes it into the send screen. */
    private static void paste(WalletDPaperSendActivity send, String address) {
        // The address goes onto the system clipboard first, and the paste button reads it from
        // there.
        context().getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("address", address));
        IdentitySupport.click(send.findViewById(R.id.pasteBtn));
    }

    /**
     * Pastes the address and waits for the server's check: the pasted text reaches the address
     * field only with the check's reply, and send reads the field (the paste itself enables send).
     */
    private static void pasteChecked(WalletDPaperSendActivity send, String address) throws Exception {
        paste(send, address);
        // The field shows the address only after the check's reply, so the field matching the
        // address is the signal that the check is done.
        waitFor("the address check", () -> address.equals(text(send, R.id.adressEdit)));
    }

    /** Presses send, confirms the recipient and closes the sent notice, which opens the history. */
    private static void confirmSend(WalletDPaperSendActivity send, String question) throws Exception {
        // Two alerts follow each other. The first asks for confirmation of the recipient, and the
        // second reports that the document was sent.
        IdentitySupport.click(send.findViewById(R.id.send));
        assertEquals(question, alertMessage());
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor("the sent notice", () -> context().getString(R.string.dpaper_send_ok).equals(message()));
        press(DialogInterface.BUTTON_POSITIVE);
        // Closing the sent notice starts the history screen and finishes the send screen.
        next(send, WalletHistoryActivity.class);
        assertTrue(send.isFinishing());
    }

    /**
     * The recipient must have exactly one received entry. It carries the document, the sender's
     * address in presentnEcdwAdres and status code "1", as a sending that nobody has opened yet.
     */
    private static void assertReceived(String recipient, String docId, String sender) {
        List<Map<String, Object>> received = list(StandInControl.call(DPAPER, "distributions", recipient, "received"));
        assertEquals(1, received.size());
        assertEquals(docId, received.get(0).get("docId"));
        assertEquals(sender, received.get(0).get("presentnEcdwAdres"));
        assertEquals("1", received.get(0).get("dbxStatsCode"));
    }

    /** Sends documents from one wallet to another through the app's API client (as the sender's phone does). */
    private static void sendAs(String from, String to, String... docIds) throws Exception {
        ArrayList<DocIdVo> ids = new ArrayList<>();
        for (String docId : docIds) ids.add(new DocIdVo(docId));
        MutableLiveData<RequestElecDocPresentURLResponse> reply = new MutableLiveData<>();
        // The request goes through the app's own DPaperAPI client, so the @After method counts it
        // among the checked requests. The reply is posted to the LiveData and appears once waitFor
        // runs the looper.
        DPaperAPI.getInstance(context()).requestElecDocPresentURLPost(new RequestElecDocPresentURLBody(from, ids, to), reply);
        waitFor("the send", () -> reply.getValue() != null);
        // The tests treat reply code "100" as an accepted request.
        assertEquals("100", reply.getValue().getRspnsCode());
    }

    /** Opens a received document through the app's API client (as the recipient's phone does). */
    private static void viewAs(String reader, String sender, String docId, String packageId) throws Exception {
        MutableLiveData<com.prilavia.bpass.api.dpaper.model.ViewElecDocResponse> reply = new MutableLiveData<>();
        // The query names the sender, document, reader and package of the sending. The three flag
        // arguments are passed as given.
        DPaperAPI.getInstance(context()).viewElecDocGet(new com.prilavia.bpass.api.dpaper.model.ViewElecDocQuery(
                sender, docId, reader, packageId, "Y", "N", "N"), reply);
        waitFor("the view", () -> reply.getValue() != null);
        assertEquals("100", reply.getValue().getRspnsCode());
    }

    /** The friend's phone: the app's data cleared, the friend's DID, VCs, PIN and wallet address stored. */
    private static void secondPhone() throws Exception {
        // Stored data is cleared through the current singletons before they are dropped. This way
        // the clear acts on the same preferences that the next instances will read.
        KeyManager.getInstance().clear(context());
        StoreVcData.getInstance().clear(context());
        KeepinPreference.getInstance(context()).getSecureSharedPreferences().edit().clear().commit();
        for (Class<?> type : new Class<?>[]{KeyManager.class, StoreVcData.class, KeepinPreference.class}) {
            ReflectionHelpers.setStaticField(type, "instance", null);
        }
        // Cached service data is dropped so that claims are read again from the friend's VCs,
        // which verifiedPerson then stores along with a new DID and the same PIN.
        ServiceDataSet.clear();
        verifiedPerson(FRIEND, FRIEND_CI, FRIEND_MOBILE, 365);
        // The wallet created by friendWallet is found by the friend's CI and stored as this
        // phone's wallet address.
        DPaperTestSupport.useWallet((String) StandInControl.call(DPAPER, "walletOf", FRIEND_CI));
    }

    private static String lastAlarm(String address) {
        // The last element of the service's alarm list is taken as the newest alarm. An empty list
        // throws IndexOutOfBoundsException.
        List<Map<String, Object>> alarms = list(StandInControl.call(DPAPER, "alarms", address));
        return (String) alarms.get(alarms.size() - 1).get("ntcnMssage");
    }

    /** The view of a tab page (the certificate and history screens' ViewPager). */
    private static View page(Activity screen, int index) {
        // Both the certificate screen and the history screen keep their tab pages in a ViewPager
        // with this id.
        androidx.viewpager.widget.ViewPager pager = screen.findViewById(R.id.listviewpager);
        androidx.fragment.app.FragmentPagerAdapter adapter = (androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter();
        // requireView throws IllegalStateException if the page's fragment has no view, so call
        // this only after the screen is set up.
        return adapter.getItem(index).requireView();
    }

    private static void selectTab(Activity screen, int index) {
        ((TabLayout) screen.findViewById(R.id.auth_tab_layout)).getTabAt(index).select();
        // The looper runs for 300 ms so the page switch, and whatever it posts, take effect before
        // the next lookup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * Only page 0 is searched. The method returns false instead of failing while the title is
     * absent, so waitFor can poll it.
     */
    private static boolean rowHasText(Activity history, String title, String text) {
        View root = page(history, 0);
        if (shownText(root, title) == null) return false;
        View row = rowOf(root, title, R.id.rowLayout);
        return texts(row).contains(text);
    }

    /** Waits for the activity to start one of that class. */
    private static Intent started(Activity from, Class<? extends Activity> type) throws InterruptedException {
        Intent[] found = new Intent[1];
        // getNextStartedActivity hands out each started intent only once, so the first non-null
        // one is kept in the array for after the wait.
        waitFor(type.getSimpleName(), () -> (found[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), found[0].getComponent().getClassName());
        return found[0];
    }

    private static String message() {
        // The method returns null while no alert is showing or the alert has no message view. This
        // keeps it usable inside waitFor conditions.
        if (alert() == null) return null;
        TextView message = alert().findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    private static String text(Activity activity, int id) {
        // The view is cast to TextView. Any other view type throws ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Loads a page the way the viewer would (plain HTTPS GET). */
    private static String fetch(String url) throws Exception {
        // try-with-resources closes the response, and its body must be read before that. A code
        // other than 200 fails the test.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, response.code());
            return response.body().string();
        }
    }

    @Test
    public void pastingAPictureLeavesTheAddressEmpty() throws Exception {
        String me = personWithWallet();
        seedDocument(me, RESIDENT, DISTRICT, 30);
        WalletDPaperSendActivity send = sendScreen(RESIDENT);

        // A raw content URI clip carries no text. The paste must leave the address empty, show the
        // error and keep send disabled.
        context().getSystemService(ClipboardManager.class).setPrimaryClip(
                ClipData.newRawUri("picture", Uri.parse("content://media/external/images/media/7")));
        IdentitySupport.click(send.findViewById(R.id.pasteBtn));
        waitFor("the address check", () -> send.findViewById(R.id.errorText).getVisibility() == View.VISIBLE);
        assertEquals("", text(send, R.id.adressEdit));
        assertFalse(send.findViewById(R.id.send).isEnabled());
    }

    @Test
    public void leavingTheDocumentListAtOnceDoesNotCrash() throws Exception {
        personWithWallet();
        ActivityController<WalletCertificateActivity> controller = Robolectric.buildActivity(WalletCertificateActivity.class).setup();
        // The screen is finished 100 ms after setup, while its list request may still be pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        controller.get().finish();
        controller.pause().stop().destroy();
        // The looper runs on after destruction so that a late reply reaches the destroyed screen.
        // The test passes if handling that reply throws nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(controller.get().isDestroyed());
    }
}

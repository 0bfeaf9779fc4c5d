package com.prilavia.bpass;

import static com.prilavia.bpass.VisitorCardSupport.CENTAP_HOST;
import static com.prilavia.bpass.VisitorCardSupport.CITY_HALL_HOST;
import static com.prilavia.bpass.VisitorCardSupport.nextStarted;
import static com.prilavia.bpass.VisitorCardSupport.push;
import static com.prilavia.bpass.VisitorCardSupport.server;
import static com.prilavia.bpass.VisitorCardSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prilavia.bpass.activity.HostCardEmulatorService;
import com.prilavia.bpass.activity.MainActivity;
import com.prilavia.bpass.activity.QRCodeScanActivity;
import com.prilavia.bpass.activity.centap.CentapRequestActivity;
import com.prilavia.bpass.activity.centap.CentapVisitCardHistoryActivity;
import com.prilavia.bpass.activity.centap.CentapVisitorHistoryActivity;
import com.prilavia.bpass.activity.cityhall.CityhallCertFinishActivity;
import com.prilavia.bpass.activity.cityhall.CityhallRequestActivity;
import com.prilavia.bpass.activity.cityhall.CityhallVisitCardHistoryActivity;
import com.prilavia.bpass.activity.cityhall.CityhallVisitorHistoryActivity;
import com.prilavia.bpass.activity.cityhall.InternalSpLicenseActivity;
import com.prilavia.bpass.activity.cityhall.VisitorPushAlertActivity;
import com.prilavia.bpass.activity.home.ServiceDetailActivity;
import com.prilavia.bpass.data.BusanVisitCardDataVo;
import com.prilavia.bpass.util.KeepinPreference;
import com.prilavia.stubs.VisitorGateReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * The visitor-card jobs of the city hall and Centap services, from the entrance QR code to the tap
 * at the gate: request, approval pushed, the HCE card read by the gate (VisitorGateReader) and its
 * use recorded, refusal and expiry, and the request and visit histories with their filters. The
 * visitor-card server is VisitorCardStandIn; the officer's decisions are made through its control.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitorCardTest {

    /** One visitor-card service as the app knows it. */
    private static final class Service {
        /**
         * The service's host and id, the preference keys under which the app keeps the request id
         * and the card JSON, the card's applet id, the entrance QR code text, and the push click
         * action.
         */
        final String host, id, requestIdKey, dataKey, aid, entranceCode, push;
        /**
         * The service's request form, its request-history screen and its visit-history screen.
         */
        final Class<? extends Activity> form, requestHistory, visitHistory;
        /**
         * String resource ids of the alert messages that the push screen must show after approval,
         * refusal and expiry.
         */
        final int approved, denied, expired;

        /**
         * Takes every value positionally; CITY_HALL and CENTAP below pass them in the same order
         * as the fields.
         */
        Service(String host, String id, String requestIdKey, String dataKey, String aid, String entranceCode, String push,
                Class<? extends Activity> form, Class<? extends Activity> requestHistory, Class<? extends Activity> visitHistory,
                int approved, int denied, int expired) {
            this.host = host; this.id = id; this.requestIdKey = requestIdKey; this.dataKey = dataKey; this.aid = aid;
            this.entranceCode = entranceCode; this.push = push; this.form = form; this.requestHistory = requestHistory;
            this.visitHistory = visitHistory; this.approved = approved; this.denied = denied; this.expired = expired;
        }
    }

    /**
     * The approval, refusal and expiry messages are the plain visiting_* strings for city hall;
     * the Centap record below uses the *_centap variants.
     */
    private static final Service CITY_HALL = new Service(CITY_HALL_HOST, CityhallRequestActivity.BusanServiceId,
            CityhallRequestActivity.BusanVisitCardRequestId, CityhallRequestActivity.BusanVisitCardData, VisitorGateReader.CITY_HALL_AID,
            MainActivity.CITY_HALL, "BUSAN_VISITOR_DETAIL", CityhallRequestActivity.class, CityhallVisitorHistoryActivity.class,
            CityhallVisitCardHistoryActivity.class, R.string.visiting_approve, R.string.visiting_denied_admin, R.string.visiting_expired);
    private static final Service CENTAP = new Service(CENTAP_HOST, CentapRequestActivity.CentapServiceId,
            CentapRequestActivity.CentapVisitCardRequestId, CentapRequestActivity.CentapVisitCardData, VisitorGateReader.CENTAP_AID,
            MainActivity.CENTAP, "CENTAP_VISITOR_DETAIL", CentapRequestActivity.class, CentapVisitorHistoryActivity.class,
            CentapVisitCardHistoryActivity.class, R.string.visiting_approve_centap, R.string.visiting_denied_admin_centap, R.string.visiting_expired_centap);

    /**
     * Shared by all tests; the app's preference singleton is read through it.
     */
    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * The visitor's DID from setUp; histories() and previousMonth() file past visits under it so
     * that the app lists them as the visitor's own.
     */
    private String did;

    @Before
    public void setUp() throws Exception {
        // Must come first: it rebuilds the phone state that the NFC setup below then adds to.
        did = VisitorCardSupport.setUpVisitor(app);
        // HostCardEmulatorService and the gate reader need both NFC features reported as present.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION, true);
        // The default adapter may be absent in the test environment, so it is only enabled when
        // one is returned.
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(app);
        if (adapter != null) {
            shadowOf(adapter).setEnabled(true);
        }
    }

    // ---- scan the entrance code -> consent -> request a visit ----

    @Test
    public void cityHallEntranceCodeLeadsThroughConsentToAVisitRequest() throws Exception {
        // Civil Affairs is typed into the city hall form, which has no company spinner shown.
        scanConsentAndRequest(CITY_HALL, "Civil Affairs");
    }

    @Test
    public void centapEntranceCodeLeadsThroughConsentToAVisitRequest() throws Exception {
        // For Centap, the department is a company name picked from the spinner list.
        scanConsentAndRequest(CENTAP, "Blue Ocean Design");
    }

    /**
     * Follows the whole path: main screen, QR scan, consent, form, sign-in result and finish
     * screen. It then checks that the phone's stored card and the server's record agree on the DID
     * and the secret key.
     */
    private void scanConsentAndRequest(Service service, String department) throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        IdentitySupport.tap(main.findViewById(R.id.qr_scan));
        // The scanner is started for a result; its intent is taken here so that
        // MainScreenSupport.scan can answer it.
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        // Clears the plain started-activity queue, so that nextStarted(main) below reports the
        // screen opened by the scanned code.
        shadowOf(main).getNextStartedActivity();
        assertEquals(QRCodeScanActivity.class.getName(), scan.getComponent().getClassName());
        MainScreenSupport.scan(main, scan, service.entranceCode);

        Intent consent = nextStarted(main);
        assertEquals(InternalSpLicenseActivity.class.getName(), consent.getComponent().getClassName());
        Activity consentScreen = Robolectric.buildActivity(InternalSpLicenseActivity.class, consent).setup().get();
        // Agreeing to all terms enables the confirm button tapped next.
        IdentitySupport.click(consentScreen.findViewById(R.id.checkAgreeAll));
        IdentitySupport.tap(consentScreen.findViewById(R.id.confirmBtn));
        // The form is started for a result, which lets the consent screen hear when the request is
        // done.
        Intent formIntent = shadowOf(consentScreen).getNextStartedActivityForResult().intent;
        assertEquals(service.form.getName(), formIntent.getComponent().getClassName());

        Activity form = Robolectric.buildActivity(service.form, formIntent).setup().get();
        // Feeds the form an OK sign-in result; the form then sends the request and opens the
        // finish screen.
        VisitorCardSupport.requestOnForm(form, service.id, department, "Kim Minsu");
        assertEquals(CityhallCertFinishActivity.class.getName(), nextStarted(form).getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        String requestId = (String) server("latestRequestId", service.host);
        assertEquals(requestId, KeepinPreference.getInstance(app).getStringValue(service.requestIdKey, null));
        BusanVisitCardDataVo card = storedCard(service);
        // A request that no officer has decided on yet is stored with status OPEN.
        assertEquals("OPEN", card.getStatus());
        assertEquals(department, card.getVisit_dept());
        assertEquals("Kim Minsu", card.getVisit_name());
        JsonObject onServer = JsonParser.parseString((String) server("cardState", service.host, requestId)).getAsJsonObject();
        assertEquals(did, onServer.get("did").getAsString());
        // The secret key the card will later hand to the gate must equal the one the server
        // recorded for the request.
        assertEquals(card.getSecret_key(), onServer.get("secret_key").getAsString());

        // Returning the form's OK result to the consent screen makes it finish.
        shadowOf(consentScreen).receiveResult(formIntent, Activity.RESULT_OK, null);
        assertTrue(consentScreen.isFinishing());
    }

    @Test
    public void outsideVisitingHoursTheCityHallCodeOpensNoForm() throws Exception {
        server("setOpen", CITY_HALL_HOST, false);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        IdentitySupport.tap(main.findViewById(R.id.qr_scan));
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).getNextStartedActivity();
        // The raw city hall entrance code is passed straight in, since the record's entranceCode
        // holds the same value.
        MainScreenSupport.scan(main, scan, MainActivity.CITY_HALL);
        waitFor("the not-visiting-time alert", () -> dialogShows(app.getString(R.string.visiting_not_time)));
        // No form was started: the closed check happens before any navigation.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aRequestNeedsDepartmentAndPerson() throws Exception {
        // Only the person is filled in, so the department check alone must fail.
        Activity form = Robolectric.buildActivity(CityhallRequestActivity.class).setup().get();
        ((TextView) form.findViewById(R.id.managerTv)).setText("Kim Minsu");
        IdentitySupport.tap(form.findViewById(R.id.requestVisitingBtn));
        shadowOf(Looper.getMainLooper()).idle();
        // The department error shows while the person error stays hidden, which shows that each
        // field is checked on its own.
        assertEquals(View.VISIBLE, form.findViewById(R.id.departmentErrorTv).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.managerErrorTv).getVisibility());
        assertNull(shadowOf(form).getNextStartedActivity());
        assertNull(server("latestRequestId", CITY_HALL_HOST));
    }

    // ---- approval pushed -> card ACTIVE, the HCE card answers a gate; the gate's use is recorded ----

    @Test
    public void cityHallApprovalPushActivatesTheCardForTheGate() throws Exception {
        // Each of these pairs runs one private scenario with the matching Service record.
        approvalActivatesTheCard(CITY_HALL);
    }

    @Test
    public void centapApprovalPushActivatesTheCardForTheGate() throws Exception {
        approvalActivatesTheCard(CENTAP);
    }

    /**
     * Shows the card's life from OPEN to ACTIVE: the gate is refused before approval and gets the
     * stored secret key after the approval push.
     */
    private void approvalActivatesTheCard(Service service) throws Exception {
        // The request is stored as OPEN at this point.
        String requestId = requestThroughForm(service);
        HostCardEmulatorService card = Robolectric.buildService(HostCardEmulatorService.class).create().get();
        // A card still OPEN must not pass a gate, so pass returns false.
        assertFalse("an OPEN card is not read", new VisitorGateReader(card).pass(service.aid, "GATE-A"));

        server("approve", service.host, requestId);
        // The push makes the alert screen fetch the card and show the approval message; after OK
        // the stored card is ACTIVE.
        pushAndConfirm(service, service.approved);
        BusanVisitCardDataVo stored = storedCard(service);
        assertEquals("ACTIVE", stored.getStatus());
        // Approval starts the card emulation service through startService, which Robolectric
        // records on the application.
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(HostCardEmulatorService.class.getName(), started.getComponent().getClassName());

        // A new service instance reads the card from storage, so the secret below comes from what
        // the app stored and not from in-memory state.
        VisitorGateReader gate = new VisitorGateReader(Robolectric.buildService(HostCardEmulatorService.class).create().get());
        assertEquals(stored.getSecret_key(), gate.readSecret(service.aid));
    }

    @Test
    public void cityHallGateUseIsRecorded() throws Exception {
        gateUseIsRecorded(CITY_HALL, "CITYHALL-1F-EAST");
    }

    @Test
    public void centapGateUseIsRecorded() throws Exception {
        gateUseIsRecorded(CENTAP, "CENTAP-LOBBY-2");
    }

    /**
     * A pass at the gate must reach the server as exactly one usage whose ext_data equals the gate
     * field the reader sends for that gate id.
     */
    private void gateUseIsRecorded(Service service, String gateId) throws Exception {
        String requestId = approvedCard(service);
        VisitorGateReader gate = new VisitorGateReader(Robolectric.buildService(HostCardEmulatorService.class).create().get());
        assertTrue(gate.pass(service.aid, gateId));
        // The usage is posted from another thread, so the server's list is polled until it holds
        // one entry.
        waitFor("the gate's use on the server", () -> usages(service, requestId).size() == 1);
        assertEquals(VisitorGateReader.putDataField(gateId), usages(service, requestId).get(0).getAsJsonObject().get("ext_data").getAsString());
    }

    // ---- refusal and expiry stop the card ----

    @Test
    public void cityHallRefusalClearsTheRequest() throws Exception {
        refusalClearsTheRequest(CITY_HALL);
    }

    @Test
    public void centapRefusalClearsTheRequest() throws Exception {
        refusalClearsTheRequest(CENTAP);
    }

    /**
     * After a refusal push, both the request id and the card JSON are removed, and the gate is
     * refused.
     */
    private void refusalClearsTheRequest(Service service) throws Exception {
        String requestId = requestThroughForm(service);
        server("deny", service.host, requestId, false);
        pushAndConfirm(service, service.denied);
        assertNull(KeepinPreference.getInstance(app).getStringValue(service.requestIdKey, null));
        assertNull(KeepinPreference.getInstance(app).getStringValue(service.dataKey, null));
        VisitorGateReader gate = new VisitorGateReader(Robolectric.buildService(HostCardEmulatorService.class).create().get());
        assertFalse(gate.pass(service.aid, "GATE-A"));
    }

    @Test
    public void cityHallExpiryStopsTheCard() throws Exception {
        expiryStopsTheCard(CITY_HALL);
    }

    @Test
    public void centapExpiryStopsTheCard() throws Exception {
        expiryStopsTheCard(CENTAP);
    }

    /**
     * Checks that expiry stops the card in two stages: the card refuses once the server marks it
     * expired, and the push then clears the request and stops the service.
     */
    private void expiryStopsTheCard(Service service) throws Exception {
        String requestId = approvedCard(service);
        // The service is created while the card is still ACTIVE and is reused after expiry.
        HostCardEmulatorService card = Robolectric.buildService(HostCardEmulatorService.class).create().get();
        server("expire", service.host, requestId);
        // The card refuses right after the server-side expiry, before any push arrives.
        assertNull("the card refuses the gate once its time is up", new VisitorGateReader(card).readSecret(service.aid));

        pushAndConfirm(service, service.expired);
        assertNull(KeepinPreference.getInstance(app).getStringValue(service.requestIdKey, null));
        // Drains the recorded service starts; the last one must carry the force_stop action.
        Intent last = null;
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            last = started;
        }
        assertEquals("the card service is stopped", "force_stop", last.getAction());
        assertFalse(new VisitorGateReader(card).pass(service.aid, "GATE-A"));
        // The refused passes left no usage on the server.
        assertEquals(0, usages(service, requestId).size());
    }

    /**
     * Only a city hall card is approved, so the Centap applet must give no secret.
     */
    @Test
    public void theCardAnswersOnlyItsOwnApplets() throws Exception {
        approvedCard(CITY_HALL);
        VisitorGateReader gate = new VisitorGateReader(Robolectric.buildService(HostCardEmulatorService.class).create().get());
        // Selecting an applet id the card does not own gets status word 6F00.
        assertEquals("6F00", gate.select("A00000009999"));
        // Sending this command before any applet is selected gets status word 6E00.
        assertEquals("6E00", gate.transceive("80CA01000E"));
        // Selecting the city hall applet succeeds with 9000, and the secret can then be read.
        assertEquals("9000", gate.select(VisitorGateReader.CITY_HALL_AID));
        assertNotNull(gate.readSecret(VisitorGateReader.CITY_HALL_AID));
        assertNull("no Centap card on this phone", gate.readSecret(VisitorGateReader.CENTAP_AID));
    }

    // ---- request and visit histories with their filters ----

    @Test
    public void cityHallHistories() throws Exception {
        // Civil Affairs is the older department here, Urban Planning the newer one.
        histories(CITY_HALL, "Civil Affairs", "Urban Planning");
    }

    @Test
    public void centapHistories() throws Exception {
        histories(CENTAP, "Harbor Logistics", "Seaside Software");
    }

    private void histories(Service service, String olderDept, String newerDept) throws Exception {
        // Times are in seconds; day is 86400, so the four own visits start 60, 20, 10 and 1 day(s)
        // ago.
        long now = System.currentTimeMillis() / 1000, day = 24 * 3600;
        server("addPastVisit", service.host, did, olderDept, "Lee Jiwon", "EXPIRED", now - 20 * day, now - 20 * day + 3600);
        server("addPastVisit", service.host, did, newerDept, "Park Sora", "USER_REVOKE", now - 10 * day, now - 10 * day + 600);
        server("addPastVisit", service.host, did, newerDept, "Choi Yuna", "ACTIVE", now - day, now + day);
        server("addPastVisit", service.host, did, newerDept, "Old Visit", "EXPIRED", now - 60 * day, now - 60 * day + 60);
        // This visit belongs to another DID, so neither history may show it.
        server("addPastVisit", service.host, "did:meta:00000000000000000000000000000000000000000000000000000000000000b0",
                newerDept, "Someone Else", "ACTIVE", now - day, now + day);

        // Requests: the visitor's own, newest first, grouped by day; a tap fills the form.
        Activity requests = Robolectric.buildActivity(service.requestHistory).setup().get();
        // Both history screens share the historyList id.
        ListView requestList = requests.findViewById(R.id.historyList);
        // Eight adapter rows for the visitor's four visits, which fall on four different days; the
        // other DID's visit is not counted.
        waitFor("the request history", () -> requestList.getAdapter() != null && requestList.getAdapter().getCount() == 8);
        List<String> texts = AppStart.screenTexts(requests);
        assertTrue(texts.contains("Choi Yuna"));
        assertFalse(texts.contains("Someone Else"));
        // rowOf skips rows whose name view is missing or hidden, so the index points at the visit
        // row itself.
        int row = rowOf(requestList, "Lee Jiwon");
        // Scrolling to the row lays it out; getChildAt then needs its position relative to the
        // first visible row.
        requestList.setSelection(row);
        shadowOf(Looper.getMainLooper()).idle();
        IdentitySupport.click(requestList.getChildAt(row - requestList.getFirstVisiblePosition()).findViewById(R.id.itemLayout));
        // Tapping a request returns it to the caller as an OK result carrying the department and
        // name to fill the form.
        Intent picked = shadowOf(requests).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(requests).getResultCode());
        assertEquals(olderDept, picked.getStringExtra("visitor_dept"));
        assertEquals("Lee Jiwon", picked.getStringExtra("visitor_name"));

        // Visits: the last month by default, newest first; the filter narrows status and order.
        Activity visits = Robolectric.buildActivity(service.visitHistory).setup().get();
        // The filter's views (range, status, sort) are read from this screen after each change.
        ListView visitList = visits.findViewById(R.id.historyList);
        // The default last-month range keeps the visits 20, 10 and 1 day(s) old, which gives 3
        // rows; the one 60 days back falls outside.
        waitFor("the visit history", () -> visitList.getAdapter() != null && rows(visitList).size() == 3);
        assertEquals(app.getString(R.string.visit_card_history_setting_search_range1), ((TextView) visits.findViewById(R.id.ragnge)).getText().toString());

        IdentitySupport.tap(visits.findViewById(R.id.filterLayout));
        com.google.android.material.bottomsheet.BottomSheetDialog filter = (com.google.android.material.bottomsheet.BottomSheetDialog) ShadowDialog.getLatestDialog();
        // statusBtn4 picks EXPIRED, as the status label checked below confirms. Within the month
        // only the 20-day-old visit is EXPIRED, which gives 1 row.
        IdentitySupport.click(filter.findViewById(R.id.statusBtn4));
        IdentitySupport.click(filter.findViewById(R.id.sortBtn2));
        IdentitySupport.click(filter.findViewById(R.id.ok));
        // On a timeout the error is rethrown with the rows and the status and sort labels that
        // were shown.
        try {
            waitFor("the expired visits", () -> rows(visitList).size() == 1);
        } catch (AssertionError e) {
            throw new AssertionError(rows(visitList) + " " + ((TextView) visits.findViewById(R.id.status)).getText() + " " + ((TextView) visits.findViewById(R.id.sort)).getText(), e);
        }
        assertEquals(CityhallVisitCardHistoryActivity.RequestStatusType.EXPIRED.getCustomString(), ((TextView) visits.findViewById(R.id.status)).getText().toString());

        IdentitySupport.tap(visits.findViewById(R.id.filterLayout));
        filter = (com.google.android.material.bottomsheet.BottomSheetDialog) ShadowDialog.getLatestDialog();
        // The wider range with statusBtn1 brings back all four of the visitor's visits; the sort
        // choice made above stays in effect.
        IdentitySupport.click(filter.findViewById(R.id.rangeBtn2));
        IdentitySupport.click(filter.findViewById(R.id.statusBtn1));
        IdentitySupport.click(filter.findViewById(R.id.ok));
        waitFor("three months of visits, oldest first", () -> rows(visitList).size() == 4);
        List<String> shown = rows(visitList);
        // The oldest row, 60 days back and EXPIRED, comes first, and the current ACTIVE visit
        // comes last.
        assertTrue(shown.get(0), shown.get(0).endsWith("기간 만료"));
        assertTrue(shown.get(3), shown.get(3).endsWith("사용중"));
    }

    // ---- helpers ----

    /** Requests a visit through the service's form (a typed or listed department); returns its id. */
    private String requestThroughForm(Service service) throws Exception {
        // Built without an intent, as when a form is opened directly.
        Activity form = Robolectric.buildActivity(service.form).setup().get();
        VisitorCardSupport.requestOnForm(form, service.id, service == CITY_HALL ? "Civil Affairs" : "Harbor Logistics", "Kim Minsu");
        // The form saves the request id after the server answers on another thread, so the
        // preference is polled.
        waitFor("the stored request", () -> KeepinPreference.getInstance(app).getStringValue(service.requestIdKey, null) != null);
        return KeepinPreference.getInstance(app).getStringValue(service.requestIdKey, null);
    }

    /** A requested visit that an officer approved and whose push the phone took; returns its id. */
    private String approvedCard(Service service) throws Exception {
        String requestId = requestThroughForm(service);
        server("approve", service.host, requestId);
        pushAndConfirm(service, service.approved);
        return requestId;
    }

    /**
     * The service's push as Firebase delivers it: the visitor-detail notification, and (no screen
     * listening) the alert screen, which reads the card and shows the message; OK opens the service.
     */
    private void pushAndConfirm(Service service, int message) throws Exception {
        // Clears activity starts recorded on the application, so that the next one read is the one
        // made by the push.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens opened before the push
        }
        // An empty data map: the click action alone has to lead the app to the alert screen.
        push(service.push, "Visitor card", "Your visit request was answered", Collections.emptyMap());
        Intent alert = shadowOf(app).getNextStartedActivity();
        assertNotNull("the push opens the visitor alert", alert);
        assertEquals(VisitorPushAlertActivity.class.getName(), alert.getComponent().getClassName());
        // The alert screen fetches the card's current state from the server and shows the matching
        // message.
        Activity alertScreen = Robolectric.buildActivity(VisitorPushAlertActivity.class, alert).setup().get();
        try {
            waitFor("the alert " + app.getString(message), () -> dialogShows(app.getString(message)));
        } catch (AssertionError e) {
            android.app.Dialog latest = ShadowDialog.getLatestDialog();
            throw new AssertionError(latest + " " + (latest instanceof AlertDialog ? shadowOf((AlertDialog) latest).getMessage() : "")
                    + " finishing=" + alertScreen.isFinishing() + " stored=" + KeepinPreference.getInstance(app).getStringValue(service.dataKey, null), e);
        }
        // OK opens the service detail screen and finishes the alert screen.
        IdentitySupport.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        Intent detail = shadowOf(alertScreen).getNextStartedActivity();
        assertEquals(ServiceDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(alertScreen.isFinishing());
    }

    private BusanVisitCardDataVo storedCard(Service service) {
        // When no card is stored the preference gives null, and Gson returns null for it.
        return BPassApplication.gson.fromJson(KeepinPreference.getInstance(app).getStringValue(service.dataKey, null), BusanVisitCardDataVo.class);
    }

    private static JsonArray usages(Service service, String requestId) {
        return JsonParser.parseString((String) server("usages", service.host, requestId)).getAsJsonArray();
    }

    private static boolean dialogShows(String message) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing framework AlertDialog counts, and its message must match in full.
        if (!(dialog instanceof AlertDialog) || !dialog.isShowing()) {
            return false;
        }
        return message.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()));
    }

    /** The visit list's rows (header views left out) as "registered date|status". */
    private static List<String> rows(ListView list) {
        // Each row is built through the adapter with no recycled view, so rows outside the screen
        // are read as well.
        List<String> rows = new ArrayList<>();
        // Starts after the header views, so the header rows are not counted.
        for (int i = list.getHeaderViewsCount(); list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.registerTv)).getText() + "|" + ((TextView) row.findViewById(R.id.statusTv)).getText());
        }
        return rows;
    }

    /**
     * Returns the first adapter position whose visible name equals the text; failing that, the
     * test fails.
     */
    private static int rowOf(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View view = list.getAdapter().getView(i, null, list);
            TextView name = view.findViewById(R.id.name);
            if (name != null && name.getVisibility() == View.VISIBLE && text.contentEquals(name.getText())) {
                return i;
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void cityHallPreviousMonthCoversTheWholeMonth() throws Exception {
        previousMonth(CITY_HALL);
    }

    @Test
    public void centapPreviousMonthCoversTheWholeMonth() throws Exception {
        previousMonth(CENTAP);
    }

    /** The previous-month preset shows the visits of that month's first and last minutes, not today's. */
    private void previousMonth(Service service) throws Exception {
        // Built from the local calendar, the same way the app's month preset is judged.
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, -1);
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.set(Calendar.HOUR_OF_DAY, 0);
        month.set(Calendar.MINUTE, 0);
        // This gives the 1st of the previous month at 00:00:30, the first minute of that month.
        month.set(Calendar.SECOND, 30);
        long first = month.getTimeInMillis() / 1000;
        // getActualMaximum gives the month's last day (28 to 31); with seconds still 30, this is
        // 23:59:30 on that day.
        month.set(Calendar.DAY_OF_MONTH, month.getActualMaximum(Calendar.DAY_OF_MONTH));
        month.set(Calendar.HOUR_OF_DAY, 23);
        month.set(Calendar.MINUTE, 59);
        long last = month.getTimeInMillis() / 1000;
        long now = System.currentTimeMillis() / 1000;
        server("addPastVisit", service.host, did, "Civil Affairs", "Lee Jiwon", "EXPIRED", first, first + 600);
        server("addPastVisit", service.host, did, "Civil Affairs", "Park Sora", "EXPIRED", last, last + 20);
        // Began one second ago, so it falls in the current month and the preset must leave it out.
        server("addPastVisit", service.host, did, "Civil Affairs", "Choi Yuna", "EXPIRED", now - 1, now + 600);

        Activity visits = Robolectric.buildActivity(service.visitHistory).setup().get();
        ListView visitList = visits.findViewById(R.id.historyList);
        // Waits for the default range's first load before the filter is changed, so that the
        // result below comes from the new range.
        waitFor("the visit history", () -> visitList.getAdapter() != null && rows(visitList).size() >= 1);
        IdentitySupport.tap(visits.findViewById(R.id.filterLayout));
        android.app.Dialog filter = ShadowDialog.getLatestDialog();
        // rangeBtn3 is the previous-month preset, as the range label checked next confirms.
        IdentitySupport.click(filter.findViewById(R.id.rangeBtn3));
        IdentitySupport.click(filter.findViewById(R.id.ok));
        assertEquals(app.getString(R.string.visit_card_history_setting_search_range3), ((TextView) visits.findViewById(R.id.ragnge)).getText().toString());
        try {
            // Exactly the visits at the month's first and last minutes, so 2 rows; the rows shown
            // are attached when it times out.
            waitFor("both ends of the previous month", () -> rows(visitList).size() == 2);
        } catch (AssertionError e) {
            throw new AssertionError(rows(visitList).toString(), e);
        }
    }
}

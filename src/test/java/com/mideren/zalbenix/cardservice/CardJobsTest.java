/*
 * Checks how the library's membership and card calls change three things: its local store, its
 * preferences and the card server's records. The calls go through the manager that the app's
 * BPassApplication holds. Each test gets a fresh CardJobs, so it has a new random phone number and
 * a new member at the server. Most tests first bring that member to an issued card with issueCard.
 * The listener's request type and code are compared, and its message is read as JSON when the test
 * needs a field. The shared SQLite handler is closed after every test.
 */
package com.mideren.zalbenix.cardservice;

import static com.mideren.zalbenix.cardservice.CardJobs.call;
import static com.mideren.zalbenix.cardservice.CardJobs.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mideren.zalbenix.cardservice.CardJobs.Result;
import com.mideren.zalbenix.cardservice.hce.common.Common;
import com.mideren.zalbenix.cardservice.hce.data.EBSessionKey;
import com.mideren.zalbenix.cardservice.hce.data.MideRenStatus;
import com.mideren.zalbenix.cardservice.hce.db.SQLiteHandler;
import com.mideren.zalbenix.cardservice.hce.impl.ZalbenixHce;
import com.mideren.zalbenix.cardservice.util.LocalPreference;
import com.prilavia.stubs.GateTerminal;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The transit-card library's membership and card jobs, run from the app's BPassApplication
 * managers against the card server stand-in: start, terms, issue, user registration, full sync,
 * ownership, server status and blocks, session keys.
 */
@RunWith(RobolectricTestRunner.class)
public class CardJobsTest {

    /**
     * Built anew in every test, so no phone number, member or card carries over from one test to
     * the next.
     */
    private CardJobs jobs;

    @Before
    public void setUp() {
        jobs = new CardJobs();
    }

    @After
    public void tearDown() {
        // SQLiteHandler is a singleton used by all tests, so its connection is closed here rather
        // than left open across tests.
        SQLiteHandler.INSTANCE.closeSQLite();
    }

    @Test
    public void theAppsStartInitialisesTheLibraryForTheCardServer() {
        // BPassApplication.onCreate ran ZalbenixHce.initialize with the app's merchant number
        assertTrue(jobs.hce instanceof ZalbenixHce);
        // Server type, local merchant number, server address and port are the values
        // initialisation left, so a change in the app's start-up values makes this test fail
        // first.
        assertEquals("R", LocalPreference.getServerType(jobs.context));
        assertEquals("1022191030", LocalPreference.getLocalMchtNo(jobs.context));
        assertEquals("https://hce.payment.example", Common.SERVER_IP);
        assertEquals(50070, Common.SERVER_PORT);
    }

    @Test
    public void issueStatusAsksForTermsThenForTheCard() throws Exception {
        // A new member has agreed to nothing yet, so the status call answers with code -3 and its
        // JSON flag set to "Y".
        Result before = call(l -> jobs.hce.getIssuedStatus(l));
        assertEquals(before.toString(), 1100, before.requestType);
        assertEquals(-3, before.code);
        assertEquals("Y", before.json().getString("신규동의필요여부"));

        // a required term left out is refused
        Result partial = call(l -> jobs.hce.setPersonalProvision("M", "홍길동", "19900101", jobs.ci, "11", l));
        // Only the code "11" is passed, where agreeTerms passes "11,12", and the listener reports
        // -1.
        assertEquals(partial.toString(), -1, partial.code);

        Result agreed = jobs.agreeTerms();
        assertEquals(agreed.toString(), 6000, agreed.requestType);
        assertEquals(0, agreed.code);
        // The server now holds the CI and birth date that the terms call sent, so the agreement
        // reached the server and did not stay only on the phone.
        assertEquals(jobs.ci, server("member", jobs.phone, "ci"));
        assertEquals("19900101", server("member", jobs.phone, "birth"));

        Result after = call(l -> jobs.hce.getIssuedStatus(l));
        // After the agreement the same status call moves from -3 to 4101; issueCard keeps this
        // order: status, terms, registration, then perso.
        assertEquals(after.toString(), 4101, after.code);
    }

    @Test
    public void registerPersoIssuesTheCardAndStoresItLocally() {
        String cardNo = jobs.issueCard();
        assertTrue(jobs.hce.isIssuedStatus());
        assertEquals(16, cardNo.length());
        // The stored purse info is 102 characters long and holds the 16-digit card number at
        // characters 16 to 31, which is what substring(16, 32) picks.
        String fci = SQLiteHandler.INSTANCE.getPurseInfo();
        assertEquals(102, fci.length());
        assertEquals(cardNo, fci.substring(16, 32));
        assertEquals("Y", LocalPreference.getIsuStsYn(jobs.context));
        // Issuing leaves two session keys ready and a zero balance, and once the card is issued
        // the status call reports 4102 instead of 4101.
        assertEquals(2, SQLiteHandler.INSTANCE.checkReadySessionCount());
        assertEquals(0, jobs.balance());
        assertEquals(4102, call(l -> jobs.hce.getIssuedStatus(l)).code);
    }

    @Test
    public void simpleUserRegistrationStoresTheServersNumbers() throws Exception {
        Result reg = call(l -> jobs.hce.simpleUserInfoReg(jobs.ci, l));
        assertEquals(reg.toString(), 6018, reg.requestType);
        assertEquals(0, reg.code);
        JSONObject data = reg.json();
        // The UICC number and serial number in the registration answer must match what the library
        // saved to preferences; the issue flag stays "N" because no card has been issued yet.
        assertEquals(data.getString("mobUsrUiccNo"), LocalPreference.getNetworkUiccid(jobs.context));
        assertEquals(data.getString("crdSrlNo"), LocalPreference.getCrdSrlNo(jobs.context));
        assertEquals("N", LocalPreference.getIsuStsYn(jobs.context));
        assertEquals("true", server("member", jobs.phone, "registered"));
        assertEquals(jobs.ci, server("member", jobs.phone, "ci"));
    }

    @Test
    public void fullMemberSyncRestoresTheCardOnAnEmptyPhone() throws Exception {
        String cardNo = jobs.issueCard();
        assertEquals(0, jobs.charge("card", 7000, true).code);
        // clearAll empties the local store, so the phone looks unissued; the sync then has to
        // rebuild the card number, the 7000 balance and the session keys from the server alone.
        SQLiteHandler.INSTANCE.clearAll(jobs.context);
        assertFalse(jobs.hce.isIssuedStatus());

        Result sync = call(l -> jobs.hce.membersInfoSyncAll(jobs.phone, l));
        assertEquals(sync.toString(), 6200, sync.requestType);
        assertEquals(0, sync.code);
        assertTrue(jobs.hce.isIssuedStatus());
        assertEquals(cardNo, jobs.hce.getCardNumber());
        assertEquals(7000, jobs.balance());
        assertTrue(SQLiteHandler.INSTANCE.checkReadySessionCount() > 0);
    }

    @Test
    public void ownershipIsRegisteredAndTheDefaultAppChecked() throws Exception {
        String cardNo = jobs.issueCard();
        Result owned = call(l -> jobs.hce.setRegistrationOwnerShip(l));
        assertEquals(owned.toString(), 1200, owned.requestType);
        assertEquals(0, owned.code);
        // Ownership is checked on the server's card record, which reads back as the string "true".
        assertEquals("true", server("cardField", cardNo, "ownership"));

        // The device reports no HCE feature here, so the app is not the default payment service.
        Result isDefault = call(l -> jobs.hce.isHceDefaultApp(l));
        assertEquals(1203, isDefault.requestType);
        assertEquals(0, isDefault.code);
        assertFalse(isDefault.json().getBoolean("isHceDefaultApp"));
    }

    @Test
    public void serverStatusCarriesTheBlockFlagsToTheCard() throws Exception {
        String cardNo = jobs.issueCard();
        Result status = call(l -> jobs.hce.requestServerStatus(l));
        assertEquals(status.toString(), 1301, status.requestType);
        assertEquals(0, status.code);
        assertFalse(MideRenStatus.INSTANCE.isPayTrBlock());
        assertEquals(0, jobs.charge("card", 5000, true).code);

        // Setting the pay block at the server changes nothing on the phone until
        // requestServerStatus runs again; only after that call does MideRenStatus report the
        // block.
        server("setBlock", cardNo, "payTrBlokYn", "Y");
        assertEquals(0, call(l -> jobs.hce.requestServerStatus(l)).code);
        assertTrue(MideRenStatus.INSTANCE.isPayTrBlock());
        GateTerminal.Tap refused = jobs.gate(jobs.cardService()).tap(1250, true);
        // The blocked card answers the tap with status 6A82, and the 5000 charged earlier stays on
        // it.
        assertEquals("6A82", refused.status);
        assertEquals(5000, jobs.balance());

        // Clearing the flag and asking for the status again is what lets the next tap pay.
        server("setBlock", cardNo, "payTrBlokYn", "N");
        assertEquals(0, call(l -> jobs.hce.requestServerStatus(l)).code);
        assertTrue(jobs.gate(jobs.cardService()).tap(1250, true).paid());
    }

    @Test
    public void sessionKeysAreTheOnesTheServerIssued() throws Exception {
        String cardNo = jobs.issueCard();
        Result keys = call(l -> jobs.hce.requestSessionKey("01", "2", l));
        assertEquals(keys.toString(), 6202, keys.requestType);
        assertEquals(0, keys.code);
        // Asking for more keys raises the ready count from the two that issueCard left to four.
        assertEquals(4, SQLiteHandler.INSTANCE.checkReadySessionCount());
        EBSessionKey local = SQLiteHandler.INSTANCE.getSession();
        // Each local key must equal the key the server gives for the same card number and NTEP,
        // which is the same lookup the gate's SAM makes in CardJobs.gate.
        for (int i = 0; i < local.getCount(); i++) {
            String ntep = local.read(i).getNTep();
            assertEquals(server("sessionKey", cardNo, ntep), local.read(i).getSession());
        }
    }
}

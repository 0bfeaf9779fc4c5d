/*
 * Runs the library's money calls against an issued card and checks each result in three places.
 * These are the listener's report, the library's local purse and store, and the card server's
 * records. setUp issues a new card for a new phone in every test, so each test starts from a zero
 * balance. Taps go through a gate terminal built on the phone's card service, and charges go
 * through CardJobs.charge with its two steps and payment page. Background work, such as the
 * session sync on leaving a gate and the auto charge, is never called directly: CardJobs.waitFor
 * waits for the state that work should reach.
 */
package com.mideren.zalbenix.cardservice;

import static com.mideren.zalbenix.cardservice.CardJobs.call;
import static com.mideren.zalbenix.cardservice.CardJobs.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.mideren.zalbenix.cardservice.CardJobs.Result;
import com.mideren.zalbenix.cardservice.hce.common.Common;
import com.mideren.zalbenix.cardservice.hce.data.DataPurse;
import com.mideren.zalbenix.cardservice.hce.data.EFPurse;
import com.mideren.zalbenix.cardservice.hce.data.EFPurseInfo;
import com.mideren.zalbenix.cardservice.hce.db.SQLiteHandler;
import com.mideren.zalbenix.cardservice.hce.work.AutoChargeWork;
import com.mideren.zalbenix.cardservice.util.RSAUtil;
import com.prilavia.stubs.GateTerminal;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The transit-card library's money jobs, run from the app's BPassApplication managers against
 * the card server stand-in and a gate terminal: taps, their upload, charges, fees, RSA key,
 * refund, history, user info, discount, deduction, withdrawal, auto charge and the terminal log
 * upload. Work the app's WorkManager runs in the background is waited for by its outcome.
 */
@RunWith(RobolectricTestRunner.class)
public class CardPaymentJobsTest {

    private CardJobs jobs;
    /**
     * The card number that issueCard returned, compared with what taps, lookups and the server
     * report.
     */
    private String cardNo;

    @Before
    public void setUp() {
        jobs = new CardJobs();
        // issueCard asserts each of its steps, so a broken issue flow fails every test in this
        // class here in setUp.
        cardNo = jobs.issueCard();
    }

    @After
    public void tearDown() {
        SQLiteHandler.INSTANCE.closeSQLite();
    }

    @Test
    public void purchaseTapAtAGateTakesTheFareAndStoresTheRecord() throws Exception {
        assertEquals(0, jobs.charge("card", 10000, true).code);
        // A 1250 fare is taken from a 10000 balance: the tap reports the balance before it, and
        // the library then shows 8750.
        GateTerminal.Tap tap = jobs.gate(jobs.cardService()).tap(1250, true);
        assertTrue(tap.toString(), tap.paid());
        assertEquals(cardNo, tap.cardNo);
        assertEquals(10000, tap.balanceBefore);
        assertEquals(8750, jobs.balance());
        // Record 0 of the purse is the newest one; its tag "01" marks the purchase, and it carries
        // the tap's amount and NTEP.
        DataPurse record = EFPurse.INSTANCE.read(0);
        assertEquals("01", record.getTagString());
        assertEquals(1250, record.getAmountInt());
        assertEquals(tap.ntep, record.getNtEpString());

        // a fare above the balance is refused by the card
        assertEquals("9101", jobs.gate(jobs.cardService()).tap(9000, false).status);
        // A fare of 9000 is more than the 8750 left, so the card answers 9101 and the balance
        // stays at 8750.
        assertEquals(8750, jobs.balance());
    }

    @Test
    public void tapsAreUploadedAndTheServerHoldsTheCardsBalance() throws Exception {
        assertEquals(0, jobs.charge("bank", 10000, true).code);
        GateTerminal.Tap tap = jobs.gate(jobs.cardService()).tap(1250, true);
        assertTrue(tap.paid());
        // The tap changed only the phone's purse, so the server still holds 10000 until
        // sendPurseListSync uploads the tap.
        assertEquals(10000, server("balance", cardNo));

        Result sync = call(l -> jobs.hce.sendPurseListSync("01", "2", l));
        assertEquals(sync.toString(), 6201, sync.requestType);
        assertEquals(0, sync.code);
        // After the upload the server holds 10000 - 1250 = 8750, the same as the local balance,
        // and it has the tap's trip; no purse records are left waiting for sync.
        assertEquals(8750, server("balance", cardNo));
        assertEquals(jobs.balance(), server("balance", cardNo));
        assertTrue(((String) server("trips", cardNo)).contains(tap.trip));
        assertEquals(0, SQLiteHandler.INSTANCE.getPurseDataForSyncCount());
        // The sync also leaves at least two session keys ready for later taps.
        assertTrue(SQLiteHandler.INSTANCE.checkReadySessionCount() >= 2);
    }

    @Test
    public void leavingTheGateUploadsTheTapThroughTheSessionSyncWork() throws Exception {
        assertEquals(0, jobs.charge("card", 5000, true).code);
        // The listener writes the balance and amount that the service reports into this array, so
        // the test can read them after the tap.
        int[] notified = new int[2];
        jobs.hce.setOnHceServiceListener((message, balance, amount) -> {
            notified[0] = balance;
            notified[1] = amount;
        });
        GateTerminal gate = jobs.gate(jobs.cardService());
        assertTrue(gate.tap(1400, true).paid());
        // Leaving the gate is what starts the session sync work; by then the listener has reported
        // 5000 - 1400 = 3600 and the amount 1400.
        gate.leave();
        assertEquals(3600, notified[0]);
        assertEquals(1400, notified[1]);
        // The upload runs in the background, so the test waits until the server's balance reaches
        // 3600 and the network executor is idle before it reads the local balance.
        assertTrue(CardJobs.waitFor(() -> Integer.valueOf(3600).equals(server("balance", cardNo))));
        assertEquals(3600, jobs.balance());
    }

    @Test
    public void chargeInTwoStepsRaisesTheBalanceOnlyWhenPaid() throws Exception {
        // Running sum of paid charges: only the paid ones add 10000, so after the three methods it
        // reaches 30000.
        int expected = 0;
        for (String method : new String[]{"card", "bank", "phone"}) {
            Result unpaid = jobs.charge(method, 10000, false);
            // When the payment page is left unpaid, step 2 fails with -1 and both balances stay
            // where they were.
            assertEquals(method + " " + unpaid, -1, unpaid.code);
            assertEquals(method, expected, jobs.balance());
            assertEquals(method, expected, server("balance", cardNo));

            Result paid = jobs.charge(method, 10000, true);
            assertEquals(method + " " + paid, 0, paid.code);
            expected += 10000;
            assertEquals(method, expected, jobs.balance());
            assertEquals(method, expected, server("balance", cardNo));
            // Each paid charge writes a purse record tagged "02" as the newest one.
            assertEquals("02", EFPurse.INSTANCE.read(0).getTagString());
        }
        // A charge by card reports request type 3072 from its step 2.
        assertEquals(3072, jobs.charge("card", 1000, true).requestType);
        // the purse keeps a purchase key ready after each charge
        assertTrue(SQLiteHandler.INSTANCE.checkReadySessionCount() > 0);
    }

    @Test
    public void feeInfoListsTheCardCompanies() throws Exception {
        Result fees = call(l -> jobs.hce.getFeeInfo(1000, l));
        assertEquals(fees.toString(), 7025, fees.requestType);
        assertEquals(0, fees.code);
        JSONArray list = new JSONArray(fees.message);
        // The fee list for an amount of 1000 has four entries, the first one for PAY_CODE; for an
        // amount of 2 the list has one entry.
        assertEquals(4, list.length());
        assertEquals(CardJobs.PAY_CODE, list.getJSONObject(0).getString("가맹점코드"));
        assertEquals(1, new JSONArray(call(l -> jobs.hce.getFeeInfo(2, l)).message).length());
    }

    @Test
    public void rsaKeyEncryptsWhatOnlyTheServerReads() throws Exception {
        Result key = call(l -> jobs.hce.getRsaKey(l));
        assertEquals(key.toString(), 7009, key.requestType);
        assertEquals(0, key.code);
        JSONObject rsa = key.json();
        // The account number is encrypted with the modulus and exponent from the key call, and the
        // result is 512 characters long.
        String encrypted = RSAUtil.encrypt("110123456789", RSAUtil.getPublicKey(rsa.getString("modulus"), rsa.getString("exponent")));
        assertEquals(512, encrypted.length());
        // A second key call returns the same pubNum, which setRefund later sends along with the
        // encrypted account.
        assertEquals(rsa.getString("pubNum"), call(l -> jobs.hce.getRsaKey(l)).json().getString("pubNum"));
    }

    @Test
    public void refundSendsTheBalanceLessTheFeeToTheAccount() throws Exception {
        assertEquals(0, jobs.charge("card", 10000, true).code);
        Result refundable = call(l -> jobs.hce.isRefundable(l));
        assertEquals(refundable.toString(), 2002, refundable.requestType);
        assertEquals("Y", refundable.json().getString("환불가능여부"));
        // For a 10000 balance the refundable amount is 9500, which is 500 less. The server's
        // refund record later shows the same 9500 and the account number in plain form.
        assertEquals("9500", refundable.json().getString("환불받을금액"));

        JSONObject rsa = call(l -> jobs.hce.getRsaKey(l)).json();
        String account = RSAUtil.encrypt("110123456789", RSAUtil.getPublicKey(rsa.getString("modulus"), rsa.getString("exponent")));
        String pubNum = rsa.getString("pubNum");
        Result refund = call(l -> jobs.hce.setRefund("088", account, "홍길동", "N", pubNum, "", l));
        assertEquals(refund.toString(), 5001, refund.requestType);
        assertEquals(0, refund.code);
        // The refund empties both balances and writes a purse record tagged "03".
        assertEquals(0, jobs.balance());
        assertEquals(0, server("balance", cardNo));
        assertEquals("03", EFPurse.INSTANCE.read(0).getTagString());
        String refunds = (String) server("cardField", cardNo, "refunds");
        assertTrue(refunds, refunds.contains("\"account\":\"110123456789\"") && refunds.contains("\"receiveAmount\":9500"));

        // a second refund waits for the first
        assertEquals(0, jobs.charge("card", 5000, true).code);
        // While the first refund is pending, a new 5000 charge can't be refunded: the state code
        // is "03", and 10000 is already applied for.
        JSONObject after = call(l -> jobs.hce.isRefundable(l)).json();
        assertEquals("N", after.getString("환불가능여부"));
        assertEquals("03", after.getString("환불불가상태코드"));
        assertEquals(10000, after.getInt("환불신청금액"));
    }

    @Test
    public void usageHistoryListsTheTapsAndCharges() throws Exception {
        assertEquals(0, jobs.charge("card", 10000, true).code);
        assertTrue(jobs.gate(jobs.cardService()).tap(1250, true).paid());
        assertEquals(0, call(l -> jobs.hce.sendPurseListSync("01", "2", l)).code);

        // Both dates are today, so the history covers the charge and the tap uploaded just before
        // it: two entries and 1250 spent.
        String today = CardJobs.date(0);
        Result all = call(l -> jobs.hce.getMonthlyUseList(20, today, today, 0, false, l));
        assertEquals(all.toString(), 7002, all.requestType);
        assertEquals(0, all.code);
        JSONObject history = all.json();
        assertEquals("2", history.getJSONObject("정보").getString("전체건수"));
        assertEquals("1250", history.getJSONObject("정보").getString("총사용금액"));
        // Entry 0 is the tap, with kind "01" and the gate's terminal id "00001234" as its place;
        // entry 1, the charge, has kind "03".
        JSONObject newest = history.getJSONArray("목록").getJSONObject(0);
        assertEquals("01", newest.getString("구분"));
        assertEquals("00001234", newest.getString("사용처1"));
        assertEquals("03", history.getJSONArray("목록").getJSONObject(1).getString("구분"));
    }

    @Test
    public void userInfoLookupShowsTheServiceState() throws Exception {
        // Ownership is registered first, so the lookup shows "Y"; discount type "0" and auto
        // charge "N" are the state of a new card.
        assertEquals(0, call(l -> jobs.hce.setRegistrationOwnerShip(l)).code);
        Result info = call(l -> jobs.hce.getUserInfoLookup(l));
        assertEquals(info.toString(), 7001, info.requestType);
        assertEquals(0, info.code);
        JSONObject korean = info.json();
        assertEquals(cardNo, korean.getString("캐시비카드번호"));
        assertEquals("Y", korean.getString("오너십"));
        assertEquals("0", korean.getString("할인유형코드"));
        assertEquals("N", korean.getString("자동충전설정여부"));
        // The in-app lookup reports the terms that were agreed during issueCard.
        assertEquals("Y", call(l -> jobs.hce.getUserInfoLookupInApp(l)).json().getString("stplAgYn"));
    }

    @Test
    public void discountAndWelfareChangesReachTheCard() throws Exception {
        // A birth date 15 years back makes the member a teen, after which the library and the
        // server both carry user code "04".
        String teenBirth = CardJobs.date(-15);
        Result teen = call(l -> jobs.hce.requestSignupInZalbenix("2", "", "", "Y", teenBirth, l));
        assertEquals(teen.toString(), 6015, teen.requestType);
        assertEquals(0, teen.code);
        assertEquals("04", jobs.hce.getUserCode());
        assertEquals("04", server("cardField", cardNo, "userCode"));
        // once a day
        assertEquals(-1, call(l -> jobs.hce.requestSignupInZalbenix("0", "", "", "Y", "", l)).code);

        Result welfare = call(l -> jobs.hce.changeWelfareType("홍길동", "9001011", "9410123412341234", "01", "03", "2600",
                "", "", "", "", "", "", "", "", "", "", l));
        assertEquals(welfare.toString(), 6023, welfare.requestType);
        assertEquals(0, welfare.code);
        // The server stores the welfare change under the card number given in the call.
        assertTrue(((String) server("cardField", cardNo, "welfare")).contains("9410123412341234"));
        // This is called for the purse info it loads, before the discount rate is read from
        // EFPurseInfo on the next line.
        SQLiteHandler.INSTANCE.getPurseInfo();
        assertEquals("50", EFPurseInfo.INSTANCE.getDisRateString());
        assertEquals("01", new JSONObject(call(l -> jobs.hce.getWelfareStatus(l)).message).getString("wfcrdRegSts"));
    }

    @Test
    public void incomeDeductionIsRegisteredAndChecked() throws Exception {
        Result none = call(l -> jobs.hce.getCheckDeductionIsReg(l));
        assertEquals(none.toString(), 6005, none.requestType);
        // Before registration the deduction state is "00"; after registerTaxSave it is "01", with
        // this test's phone number as the target.
        assertEquals("00", none.json().getString("indctReqStsCd"));

        Result reg = call(l -> jobs.hce.registerTaxSave("1", cardNo, jobs.phone, "Y", Common.AFFILIATES_KEY, l));
        assertEquals(reg.toString(), 6017, reg.requestType);
        assertEquals(0, reg.code);
        JSONObject check = call(l -> jobs.hce.getCheckDeductionIsReg(l)).json();
        assertEquals("01", check.getString("indctReqStsCd"));
        assertEquals(jobs.phone, check.getString("indctTgtUsrPn"));
    }

    @Test
    public void withdrawalNeedsAnEmptyCardAndWipesThePhone() throws Exception {
        assertEquals(0, jobs.charge("card", 3000, true).code);
        Result refused = call(l -> jobs.hce.unRegMember("1", l));
        assertEquals(refused.toString(), 1204, refused.requestType);
        // With 3000 on the card, withdrawal is refused with 5101 and the card stays issued; the
        // refund that follows empties the card, so the second attempt passes.
        assertEquals(5101, refused.code);
        assertTrue(jobs.hce.isIssuedStatus());

        JSONObject rsa = call(l -> jobs.hce.getRsaKey(l)).json();
        String account = RSAUtil.encrypt("110123456789", RSAUtil.getPublicKey(rsa.getString("modulus"), rsa.getString("exponent")));
        String pubNum = rsa.getString("pubNum");
        assertEquals(0, call(l -> jobs.hce.setRefund("088", account, "홍길동", "N", pubNum, "", l)).code);

        Result left = call(l -> jobs.hce.unRegMember("1", l));
        assertEquals(left.toString(), 0, left.code);
        // A successful withdrawal clears the local card and marks the server's card record as
        // left.
        assertFalse(jobs.hce.isIssuedStatus());
        assertEquals("true", server("cardField", cardNo, "left"));
    }

    @Test
    public void autoChargeWorkerTopsUpBelowTheThreshold() throws Exception {
        assertEquals(0, call(l -> jobs.hce.setRegistrationOwnerShip(l)).code);
        // Payments are set to succeed before the set call, because the auto charge pays without
        // going through CardJobs.charge, which otherwise sets this.
        server("setPaid", true);
        Result set = call(l -> jobs.hce.setCardPaymentAutoChargeSet(10000, 0, 15000, "9410123412341234", "2912", "12",
                "900101", "", "N", "N", "Y", 1, "BILL-1", CardJobs.PAY_CODE, "신한카드", l));
        assertEquals(set.toString(), 3070, set.requestType);
        assertEquals(0, set.code);
        assertNotNull(server("cardField", cardNo, "autoCharge"));

        // The periodic AutoChargeWork the job scheduled finds 10000 below the threshold and charges once.
        assertTrue(CardJobs.waitFor(() -> Integer.valueOf(20000).equals(server("balance", cardNo))));
        // 20000 is the 10000 the set call left plus one worker charge of 10000. waitFor also
        // waited for the network executor, so the local balance read here is final.
        assertEquals(20000, jobs.balance());

        // above the threshold nothing is charged
        OneTimeWorkRequest again = OneTimeWorkRequest.from(AutoChargeWork.class);
        // A one-time run of the same worker is enqueued directly and awaited by its finished
        // state, not by a balance, since no change is expected.
        WorkManager.getInstance(jobs.context).enqueue(again);
        assertTrue(CardJobs.waitFor(() -> finished(again)));
        // At 20000 the worker charges nothing, either locally or at the server.
        assertEquals(20000, jobs.balance());
        assertEquals(20000, server("balance", cardNo));
    }

    /**
     * Blocks on WorkManager's future for the work's info and is true once the work has succeeded,
     * failed or been cancelled. Any exception is rethrown unchecked so the method can run inside
     * waitFor's BooleanSupplier.
     */
    private boolean finished(OneTimeWorkRequest work) {
        try {
            return WorkManager.getInstance(jobs.context).getWorkInfoById(work.getId()).get().getState().isFinished();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void terminalLogsOfATapAreUploaded() throws Exception {
        assertEquals(0, jobs.charge("card", 5000, true).code);
        GateTerminal gate = jobs.gate(jobs.cardService());
        assertTrue(gate.tap(1250, true).paid());
        gate.leave();
        // the session sync work the leave started has uploaded the tap
        assertTrue(CardJobs.waitFor(() -> Integer.valueOf(3750).equals(server("balance", cardNo))));
        // The server balance of 5000 - 1250 = 3750 shows the upload ran; the tap also left
        // terminal log entries, which sendApduLog sends and the server then counts as more than
        // zero.
        assertTrue(SQLiteHandler.INSTANCE.getTerminalLog().length() > 0);

        Result sent = call(l -> jobs.hce.sendApduLog(l));
        assertEquals(sent.toString(), 7042, sent.requestType);
        assertEquals(0, sent.code);
        assertTrue(Integer.parseInt((String) server("cardField", cardNo, "terminalLogs")) > 0);
    }

    @Test
    public void anAdultRegistersTheSeniorWelfareType() throws Exception {
        Result senior = call(l -> jobs.hce.changeWelfareType("홍길동", "9001011", "9410123412341234", "01", "1", "2600",
                "", "", "", "", "", "", "", "", "", "", l));
        // With welfare code "1" in place of "03", the call still succeeds, and the status reports
        // registration type "1".
        assertEquals(senior.toString(), 0, senior.code);
        assertEquals("1", new JSONObject(call(l -> jobs.hce.getWelfareStatus(l)).message).getString("wfcrdRegDvCd"));
    }
}

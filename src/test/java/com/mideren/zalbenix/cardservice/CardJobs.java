package com.mideren.zalbenix.cardservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.mideren.zalbenix.cardservice.hce.CardService;
import com.mideren.zalbenix.cardservice.hce.ZalbenixHceInterface;
import com.mideren.zalbenix.cardservice.hce.common.ZalbeNixListener;
import com.mideren.zalbenix.cardservice.hce.network.ZalbenixNetwork;
import com.prilavia.bpass.BPassApplication;
import com.prilavia.bpass.ZalbenixTestSupport;
import com.prilavia.stubs.GateTerminal;
import com.prilavia.stubs.StandInControl;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * What the card tests share: a phone of its own per test (a fresh number, so the card server
 * stand-in sees a new member), the library's manager as the app's BPassApplication holds it, the
 * results its listener reports, a wait for what the app's WorkManager and network executor do,
 * the steps that bring a member to an issued card, the payment page a charge opens and a gate
 * terminal at the phone's card service.
 */
final class CardJobs {

    static final String SERVER = "com.prilavia.stubs.CardServerStandIn";
    static final String PAY_CODE = "1022100001";
    static final String CARD_COMPANY = "01";

    final Context context = ApplicationProvider.getApplicationContext();
    final String phone = String.format("010%08d", new Random().nextInt(100_000_000));
    final String ci = "CI" + phone + "==";
    final ZalbenixHceInterface hce;

    /** One listener report. */
    static final class Result {
        int requestType;
        int code;
        String message;

        JSONObject json() throws Exception {
            return new JSONObject(message);
        }

        @Override
        public String toString() {
            return requestType + "/" + code + " " + message;
        }
    }

    CardJobs() {
        ZalbenixTestSupport.cardPhone(context, phone);
        hce = ((BPassApplication) context).getZalbenixManager();
        ZalbenixNetwork.INSTANCE.init(context);
    }

    /** Runs a manager call and returns what its listener reported (the calls report synchronously). */
    static Result call(Consumer<ZalbeNixListener> job) {
        Result result = new Result();
        job.accept((requestType, code, message) -> {
            result.requestType = requestType;
            result.code = code;
            result.message = message;
        });
        return result;
    }

    static Object server(String method, Object... args) {
        return StandInControl.call(SERVER, method, args);
    }

    /** The terms agreed as the app's agreement screen does (gender, name, birth, CI, agreed codes). */
    Result agreeTerms() {
        return call(l -> hce.setPersonalProvision("M", "홍길동", "19900101", ci, "11,12", l));
    }

    /** Issue status checked, terms agreed, user registered and card issued (as the app goes): the card number. */
    String issueCard() {
        assertEquals(-3, call(l -> hce.getIssuedStatus(l)).code);
        Result agreed = agreeTerms();
        assertEquals(agreed.toString(), 0, agreed.code);
        Result reg = call(l -> hce.simpleUserInfoReg(ci, l));
        assertEquals(reg.toString(), 0, reg.code);
        Result issued = call(hce::registerPerso);
        assertEquals(issued.toString(), 0, issued.code);
        String cardNo = hce.getCardNumber();
        assertEquals(server("cardOf", phone), cardNo);
        return cardNo;
    }

    /**
     * A charge in two steps by "card", "bank" or "phone" (bill): step 1 at the card server, the
     * payment page the app would open (paid or not, as the payment stand-in is set), step 2 with
     * the page's result.
     *
     * @return the result of step 2 (or of step 1 when it failed)
     */
    Result charge(String method, int amount, boolean paid) throws Exception {
        server("setPaid", paid);
        Result step1;
        switch (method) {
            case "card":
                step1 = call(l -> hce.setChargeCardWithSettle1(amount, 0, PAY_CODE, CARD_COMPANY, "00", "N", l));
                break;
            case "bank":
                step1 = call(l -> hce.setChargeBankWithSettle1(amount, 0, "004", "00", l));
                break;
            default:
                step1 = call(l -> hce.setChargeWithPayLetter1(amount, 0, PAY_CODE, CARD_COMPANY, "00", l));
        }
        if (step1.code != 0) {
            return step1;
        }
        JSONObject page = step1.json();
        String result = openPaymentPage(page.getString("url"), page.getString("params"));
        switch (method) {
            case "card":
                return call(l -> hce.setChargeCardWithSettle2(result, amount, 0, PAY_CODE, CARD_COMPANY, l));
            case "bank":
                return call(l -> hce.setChargeBankWithSettle2(result, amount, 0, 0, "01", PAY_CODE, l));
            default:
                return call(l -> hce.setChargeWithPayLetter2(result, amount, 0, 0, PAY_CODE, CARD_COMPANY, "00", l));
        }
    }

    /** Posts the params to the payment page as the app's web view does and returns the result URL it goes to. */
    static String openPaymentPage(String url, String params) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(params.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(302, connection.getResponseCode());
        String location = connection.getHeaderField("Location");
        assertNotNull(location);
        return location;
    }

    /** The phone's card service, as the NFC stack starts it. */
    CardService cardService() {
        ServiceController<CardService> controller = Robolectric.buildService(CardService.class).create();
        return controller.get();
    }

    /** A gate whose SAM takes session keys from the card server stand-in. */
    GateTerminal gate(CardService card) {
        return new GateTerminal(card, (cardNo, ntep) -> (String) server("sessionKey", cardNo, ntep), "0102030405060708", "00001234");
    }

    /**
     * Waits (up to 60 s) for a state that work the app runs in the background (its WorkManager
     * workers and network executor) brings about at the stand-ins or in WorkManager, then for the
     * app's network executor to finish that work, which goes on writing the card store after the
     * server answered. The main looper runs meanwhile (workers start on it); the library's local
     * state is not read until the work is done. True once both hold.
     */
    static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        ThreadPoolExecutor networkIO = (ThreadPoolExecutor) BPassApplication.getInstance().getNetworkIO();
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean() || networkIO.getActiveCount() > 0 || !networkIO.getQueue().isEmpty()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        return true;
    }

    /** The card balance the library shows. */
    int balance() {
        return Integer.parseInt(hce.getZalbenixBalance());
    }

    /** yyyyMMdd of today plus the years (negative for the past). */
    static String date(int years) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, years);
        return new SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(calendar.getTime());
    }
}

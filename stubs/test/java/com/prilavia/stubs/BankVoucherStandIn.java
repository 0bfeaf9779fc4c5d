package com.prilavia.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stands in for the Busan bank digital-voucher server (the registry's web URI of the voucher
 * service 5933e64b-cb34-11ea-9e0f-020c6496fbdc, https://voucher.bank.example/, BusanBankAPIInfo):
 * POST /dv/order/sum/wallet/balance {pubCompanyId, ciNo} answers the wallet of that CI as
 * {retCode "OK", retMsg, data{total, list[{DVId, DVNm, DVTypeCode, balance}]}}, amounts as text.
 * Refusals keep HTTP 200 with another retCode: "E100" unknown company, "E200" no wallet for the
 * CI, or the code set by {@link #setFailure}.
 */
public class BankVoucherStandIn extends Dispatcher {

    public static final String[] HOSTS = {"voucher.bank.example"};

    private static final String COMPANY = "YOUR_PUB_COMPANY_ID";

    /** Wallets: CI → voucher name → balance (won). */
    private static final Map<String, Map<String, Long>> wallets = new LinkedHashMap<>();
    private static String failure;

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        if (!"POST".equals(request.getMethod()) || !request.getRequestUrl().encodedPath().equals("/dv/order/sum/wallet/balance")) {
            return StandIns.json(404, reply("E404", "not found").toString());
        }
        synchronized (BankVoucherStandIn.class) {
            JsonObject body;
            try {
                body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
            } catch (Exception e) {
                return StandIns.json(400, reply("E400", "bad request").toString());
            }
            if (failure != null) {
                return StandIns.json(200, reply(failure, "service unavailable").toString());
            }
            if (!body.has("pubCompanyId") || !COMPANY.equals(body.get("pubCompanyId").getAsString())) {
                return StandIns.json(200, reply("E100", "unknown company").toString());
            }
            Map<String, Long> wallet = body.has("ciNo") && !body.get("ciNo").isJsonNull() ? wallets.get(body.get("ciNo").getAsString()) : null;
            if (wallet == null) {
                return StandIns.json(200, reply("E200", "no wallet").toString());
            }
            JsonObject data = new JsonObject();
            JsonArray list = new JsonArray();
            long total = 0;
            int n = 0;
            for (Map.Entry<String, Long> voucher : wallet.entrySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("DVId", "DV" + (++n));
                item.addProperty("DVNm", voucher.getKey());
                item.addProperty("DVTypeCode", "01");
                item.addProperty("balance", String.valueOf(voucher.getValue()));
                list.add(item);
                total += voucher.getValue();
            }
            data.addProperty("total", String.valueOf(total));
            data.add("list", list);
            JsonObject reply = reply("OK", "success");
            reply.add("data", data);
            return StandIns.json(200, reply.toString());
        }
    }

    private static JsonObject reply(String code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("retCode", code);
        reply.addProperty("retMsg", message);
        return reply;
    }

    /** Empties every wallet and clears a set failure. */
    public static synchronized void reset() {
        wallets.clear();
        failure = null;
    }

    /** Sets the balance of one voucher in the wallet of this CI. */
    public static synchronized void setBalance(String ci, String voucher, long balance) {
        wallets.computeIfAbsent(ci, k -> new LinkedHashMap<>()).put(voucher, balance);
    }

    /** Makes every balance request answer this retCode (null: answer normally). */
    public static synchronized void setFailure(String retCode) {
        failure = retCode;
    }
}

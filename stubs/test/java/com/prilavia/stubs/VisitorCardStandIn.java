package com.prilavia.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stands in for the two visitor-card servers (VisitorCardAPIInfo): the Busan city hall's
 * (https://api.cityhall-visitorcard.example/, VisitorCardAPI) and Centap's
 * (https://api.visitorcard.example/, CentapVisitorCardAPI). Each host keeps its own state in memory:
 * whether visits are taken now and the departments (stubs/test/resources/visitorcard.json), the
 * visit requests waiting for the visitor's sign-in (by state), the visitor cards (by request id,
 * each owned by the DID header SigInterceptor sends) and the gates' uses of the cards.
 * A request is POST /api/v1/cert/info (answers a sign-in state, the auth type and a data hash),
 * then the visitor signs in on the auth server (AuthStandIn opens the session and gives the code),
 * then POST /api/v1/cert with that code and state makes an OPEN card with its secret, expiring at the
 * end of the requested visit. An officer approves (ACTIVE until its expiry, then EXPIRED), changes
 * the expiry, denies (ADMIN_DENIED, AUTO_DENIED) or revokes
 * (ADMIN_REVOKE) it through the static methods below (called in the system class loader:
 * StandInControl.call). Times are Unix seconds.
 */
public class VisitorCardStandIn extends Dispatcher {

    public static final String CITY_HALL = "api.cityhall-visitorcard.example";
    public static final String CENTAP = "api.visitorcard.example";
    public static final String[] HOSTS = {CITY_HALL, CENTAP};

    private static final SecureRandom random = new SecureRandom();
    private static final Map<String, Server> servers = new HashMap<>();

    static {
        reset();
    }

    /** One visitor-card server's state. */
    private static class Server {
        /** service_id, open, auth_type, visit_seconds, departments */
        JsonObject config;
        /** Visit requests waiting for the sign-in, by state. */
        final Map<String, JsonObject> pending = new HashMap<>();
        /** Visitor cards by request id, in the order they were made. */
        final Map<String, JsonObject> cards = new LinkedHashMap<>();
        /** Gate uses: request_id, ext_data, used_at. */
        final JsonArray usages = new JsonArray();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String host = StandIns.hostOf(request);
        synchronized (VisitorCardStandIn.class) {
            Server server = servers.get(host);
            String did = request.getHeader("DID");
            if (server == null) {
                return error(404, "no visitor-card server " + host);
            }
            if (did == null || did.isEmpty() || request.getHeader("SIG") == null) {
                return error(401, "unsigned request");
            }
            HttpUrl url = request.getRequestUrl();
            String route = request.getMethod() + " " + url.encodedPath();
            JsonObject body = request.getBodySize() > 0 ? JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject() : null;
            switch (route) {
                case "GET /api/v1/sp/service":
                    return serviceStatus(server);
                case "GET /api/v1/sp/department/list":
                    JsonObject list = new JsonObject();
                    list.addProperty("status", "OK");
                    list.add("list", server.config.get("departments"));
                    return StandIns.json(200, list.toString());
                case "POST /api/v1/cert/info":
                    return postCertInfo(server, did, body);
                case "POST /api/v1/cert":
                    return postCert(server, did, body);
                case "GET /api/v1/cert":
                    return withCard(server, did, url.queryParameter("requestId"), card -> StandIns.json(200, view(card).toString()));
                case "DELETE /api/v1/cert":
                    return withCard(server, did, url.queryParameter("requestId"), card -> userRevoke(card));
                case "GET /api/v1/cert/id":
                    JsonObject latest = latestOf(server, did);
                    return latest == null ? error(404, "no visitor card") : StandIns.json(200, view(latest).toString());
                case "POST /api/v1/cert/usage":
                    return withCard(server, did, body == null ? null : str(body, "request_id"), card -> recordUse(server, card, str(body, "ext_data")));
                case "GET /api/v1/cert/history":
                    return history(server, did, url);
                case "GET /api/v1/cert/info/history":
                    return requestHistory(server, did, url);
                default:
                    if (request.getMethod().equals("GET") && url.encodedPath().startsWith("/api/v1/cert/issued/")) {
                        return issued(server, url.pathSegments().get(url.pathSize() - 1));
                    }
                    return error(404, "not found: " + route);
            }
        }
    }

    /** Whether visits are taken now: status ACTIVE, else INACTIVE. */
    private static MockResponse serviceStatus(Server server) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", server.config.get("open").getAsBoolean() ? "ACTIVE" : "INACTIVE");
        reply.addProperty("id", "200");
        reply.addProperty("message", "OK");
        return StandIns.json(200, reply.toString());
    }

    /** Takes a visit (department and person) and answers the state the visitor signs in under. */
    private static MockResponse postCertInfo(Server server, String did, JsonObject body) {
        String dept = body == null ? null : str(body, "visit_dept");
        String name = body == null ? null : str(body, "visit_name");
        if (dept == null || dept.trim().isEmpty() || name == null || name.trim().isEmpty()) {
            return error(400, "visit_dept and visit_name are required");
        }
        if (!server.config.get("open").getAsBoolean()) {
            return error(403, "visits are not taken now");
        }
        String state = UUID.randomUUID().toString();
        JsonObject info = new JsonObject();
        info.addProperty("did", did);
        info.addProperty("visit_dept", dept);
        info.addProperty("visit_name", name);
        info.addProperty("data_hash", sha256(did + "|" + dept + "|" + name + "|" + state));
        server.pending.put(state, info);

        JsonObject reply = new JsonObject();
        reply.addProperty("state", state);
        reply.addProperty("type", server.config.get("auth_type").getAsInt());
        reply.addProperty("data_hash", info.get("data_hash").getAsString());
        reply.addProperty("id", "200");
        reply.addProperty("message", "OK");
        return StandIns.json(200, reply.toString());
    }

    /**
     * Makes the OPEN visitor card of a signed-in request: the code must be the one the auth server
     * gave for this service, state and data hash.
     */
    private static MockResponse postCert(Server server, String did, JsonObject body) {
        String state = body == null ? null : str(body, "state");
        JsonObject info = state == null ? null : server.pending.get(state);
        if (info == null || !info.get("did").getAsString().equals(did)) {
            return error(400, "unknown request state");
        }
        String sessionJson = AuthStandIn.session(state);
        JsonObject session = sessionJson == null ? null : JsonParser.parseString(sessionJson).getAsJsonObject();
        if (session == null || !session.get("code").getAsString().equals(str(body, "code"))
                || !session.get("service_id").getAsString().equals(server.config.get("service_id").getAsString())
                || !info.get("data_hash").getAsString().equals(str(session, "data"))) {
            return error(401, "the visitor has not signed in for this request");
        }
        server.pending.remove(state);
        JsonObject card = newCard(server, did, info.get("visit_dept").getAsString(), info.get("visit_name").getAsString(), now());
        return StandIns.json(200, view(card).toString());
    }

    private static JsonObject newCard(Server server, String did, String dept, String name, long createdAt) {
        JsonObject card = new JsonObject();
        card.addProperty("request_id", UUID.randomUUID().toString());
        card.addProperty("did", did);
        card.addProperty("name", "Visitor " + did.substring(Math.max(0, did.length() - 4)));
        card.addProperty("visit_dept", dept);
        card.addProperty("visit_dept_id", departmentId(server, dept));
        card.addProperty("visit_name", name);
        card.addProperty("status", "OPEN");
        card.addProperty("created_at", createdAt);
        card.addProperty("expired_at", createdAt + server.config.get("visit_seconds").getAsLong());
        card.addProperty("finished_at", 0L);
        card.addProperty("secret_key", secret());
        card.addProperty("issued", false);
        server.cards.put(card.get("request_id").getAsString(), card);
        return card;
    }

    /** The visitor deletes a card that is still open or in use. */
    private static MockResponse userRevoke(JsonObject card) {
        String status = card.get("status").getAsString();
        if (!status.equals("OPEN") && !status.equals("ACTIVE")) {
            return error(409, "card is " + status);
        }
        finish(card, "USER_REVOKE", now());
        return StandIns.json(200, view(card).toString());
    }

    /** A gate read the card: recorded while the card is ACTIVE, refused otherwise. */
    private static MockResponse recordUse(Server server, JsonObject card, String extData) {
        if (!card.get("status").getAsString().equals("ACTIVE")) {
            JsonObject reply = error(card, "card is " + card.get("status").getAsString());
            return StandIns.json(403, reply.toString());
        }
        JsonObject use = new JsonObject();
        use.addProperty("request_id", card.get("request_id").getAsString());
        use.addProperty("ext_data", extData);
        use.addProperty("used_at", now());
        server.usages.add(use);
        JsonObject reply = view(card);
        reply.addProperty("result", "OK");
        return StandIns.json(200, reply.toString());
    }

    /**
     * The DID's cards made between fromDate and toDate (0 = open end), filtered by status (ALL,
     * ACTIVE, REVOKE for both deletions, EXPIRED), sorted by creation (ASC / DESC), paged.
     */
    private static MockResponse history(Server server, String did, HttpUrl url) {
        long from = longParam(url, "fromDate", 0), to = longParam(url, "toDate", 0);
        String status = url.queryParameter("status") == null ? "ALL" : url.queryParameter("status");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject card : server.cards.values()) {
            refresh(card);
            long created = card.get("created_at").getAsLong();
            String cardStatus = card.get("status").getAsString();
            boolean statusMatches = status.equals("ALL") || cardStatus.equals(status)
                    || (status.equals("REVOKE") && cardStatus.endsWith("_REVOKE"));
            if (card.get("did").getAsString().equals(did) && created >= from && (to == 0 || created <= to) && statusMatches) {
                rows.add(historyRow(card));
            }
        }
        Comparator<JsonObject> byCreation = Comparator.comparingLong(row -> row.get("created_at").getAsLong());
        rows.sort("ASC".equals(url.queryParameter("sort")) ? byCreation : byCreation.reversed());
        return StandIns.json(200, page(rows, url).toString());
    }

    /** The visits the DID has requested, newest first, paged. */
    private static MockResponse requestHistory(Server server, String did, HttpUrl url) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject card : server.cards.values()) {
            if (card.get("did").getAsString().equals(did)) {
                refresh(card);
                rows.add(historyRow(card));
            }
        }
        rows.sort(Comparator.comparingLong((JsonObject row) -> row.get("created_at").getAsLong()).reversed());
        return StandIns.json(200, page(rows, url).toString());
    }

    /** 200 when a card of this DID has ever been approved here, else 404. */
    private static MockResponse issued(Server server, String did) {
        for (JsonObject card : server.cards.values()) {
            if (card.get("did").getAsString().equals(did) && card.get("issued").getAsBoolean()) {
                return new MockResponse().setResponseCode(200);
            }
        }
        return new MockResponse().setResponseCode(404);
    }

    private static JsonObject page(List<JsonObject> rows, HttpUrl url) {
        int offset = (int) longParam(url, "offset", 0), limit = (int) longParam(url, "limit", rows.size());
        JsonArray list = new JsonArray();
        for (int i = offset; i < rows.size() && i < offset + limit; i++) {
            list.add(rows.get(i));
        }
        JsonObject reply = new JsonObject();
        reply.add("list", list);
        reply.addProperty("id", "200");
        reply.addProperty("message", "OK");
        return reply;
    }

    private static JsonObject historyRow(JsonObject card) {
        JsonObject row = new JsonObject();
        row.add("id", card.get("request_id"));
        for (String key : new String[]{"status", "created_at", "expired_at", "finished_at", "visit_dept", "visit_dept_id", "visit_name"}) {
            row.add(key, card.get(key));
        }
        return row;
    }

    /** Runs the reply for the DID's card of that id (its expiry applied), or answers 404. */
    private static MockResponse withCard(Server server, String did, String requestId, java.util.function.Function<JsonObject, MockResponse> reply) {
        JsonObject card = requestId == null ? null : server.cards.get(requestId);
        if (card == null || !card.get("did").getAsString().equals(did)) {
            return error(404, "no visitor card " + requestId);
        }
        refresh(card);
        return reply.apply(card);
    }

    private static JsonObject latestOf(Server server, String did) {
        JsonObject latest = null;
        for (JsonObject card : server.cards.values()) {
            if (card.get("did").getAsString().equals(did)) {
                latest = card;
            }
        }
        if (latest != null) {
            refresh(latest);
        }
        return latest;
    }

    /** An ACTIVE card whose expiry has passed is EXPIRED. */
    private static void refresh(JsonObject card) {
        long expiry = card.get("expired_at").getAsLong();
        if (card.get("status").getAsString().equals("ACTIVE") && expiry > 0 && expiry <= now()) {
            finish(card, "EXPIRED", expiry);
        }
    }

    private static void finish(JsonObject card, String status, long at) {
        card.addProperty("status", status);
        card.addProperty("finished_at", at);
    }

    /** The card as the app reads it (VisitorCardAPIResponseVo). */
    private static JsonObject view(JsonObject card) {
        JsonObject view = new JsonObject();
        for (String key : new String[]{"request_id", "status", "name", "visit_dept", "visit_name", "created_at", "expired_at", "secret_key"}) {
            view.add(key, card.get(key));
        }
        view.addProperty("id", "200");
        view.addProperty("message", "OK");
        return view;
    }

    private static MockResponse error(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("id", String.valueOf(code));
        reply.addProperty("message", message);
        return StandIns.json(code, reply.toString());
    }

    private static JsonObject error(JsonObject card, String message) {
        JsonObject reply = view(card);
        reply.addProperty("id", "403");
        reply.addProperty("result", "FAIL");
        reply.addProperty("message", message);
        return reply;
    }

    private static String departmentId(Server server, String dept) {
        for (JsonElement item : server.config.getAsJsonArray("departments")) {
            if (item.getAsJsonObject().get("grp_name").getAsString().equals(dept)) {
                return item.getAsJsonObject().get("grp_id").getAsString();
            }
        }
        return "";
    }

    /** A fresh 14-character card secret (what a gate reads with GET DATA, Le 0x0E). */
    private static String secret() {
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder secret = new StringBuilder();
        for (int i = 0; i < 14; i++) {
            secret.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return secret.toString();
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static long longParam(HttpUrl url, String name, long fallback) {
        String value = url.queryParameter(name);
        return value == null || value.isEmpty() ? fallback : Long.parseLong(value);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static JsonObject card(String host, String requestId) {
        JsonObject card = servers.get(host).cards.get(requestId);
        if (card == null) {
            throw new IllegalArgumentException("no visitor card " + requestId + " on " + host);
        }
        refresh(card);
        return card;
    }

    private static void requireStatus(JsonObject card, String status) {
        if (!card.get("status").getAsString().equals(status)) {
            throw new IllegalStateException("card " + card.get("request_id").getAsString() + " is " + card.get("status").getAsString());
        }
    }

    // ---- control (system class loader: StandInControl.call) ----

    /** Reloads visitorcard.json and forgets every request, card and gate use. */
    public static synchronized void reset() {
        try {
            JsonObject data = JsonParser.parseString(StandIns.data("visitorcard.json")).getAsJsonObject();
            servers.clear();
            for (String host : HOSTS) {
                Server server = new Server();
                server.config = data.getAsJsonObject(host);
                servers.put(host, server);
            }
        } catch (Exception e) {
            throw new IllegalStateException("visitorcard.json", e);
        }
    }

    /** Opens or closes the visiting hours of a host (GET /api/v1/sp/service, new requests). */
    public static synchronized void setOpen(String host, boolean open) {
        servers.get(host).config.addProperty("open", open);
    }

    /** The request id of the latest card made on a host, or null. */
    public static synchronized String latestRequestId(String host) {
        String latest = null;
        for (String id : servers.get(host).cards.keySet()) {
            latest = id;
        }
        return latest;
    }

    /** The card as the server holds it (JSON, with did and status after its expiry). */
    public static synchronized String cardState(String host, String requestId) {
        return card(host, requestId).toString();
    }

    /** An officer approves an OPEN card: ACTIVE until the end of the requested visit. */
    public static synchronized void approve(String host, String requestId) {
        JsonObject card = card(host, requestId);
        requireStatus(card, "OPEN");
        card.addProperty("status", "ACTIVE");
        card.addProperty("issued", true);
    }

    /** An officer changes the end of a visit (OPEN or ACTIVE card) to validSeconds from now. */
    public static synchronized void changeExpiry(String host, String requestId, long validSeconds) {
        card(host, requestId).addProperty("expired_at", now() + validSeconds);
    }

    /** An officer denies an OPEN card (ADMIN_DENIED), or it timed out unanswered (AUTO_DENIED). */
    public static synchronized void deny(String host, String requestId, boolean timedOut) {
        JsonObject card = card(host, requestId);
        requireStatus(card, "OPEN");
        finish(card, timedOut ? "AUTO_DENIED" : "ADMIN_DENIED", now());
    }

    /** An officer revokes an ACTIVE card (ADMIN_REVOKE). */
    public static synchronized void revoke(String host, String requestId) {
        JsonObject card = card(host, requestId);
        requireStatus(card, "ACTIVE");
        finish(card, "ADMIN_REVOKE", now());
    }

    /** The visit time of an ACTIVE card runs out now (EXPIRED). */
    public static synchronized void expire(String host, String requestId) {
        JsonObject card = card(host, requestId);
        requireStatus(card, "ACTIVE");
        card.addProperty("expired_at", now());
        refresh(card);
    }

    /** A past visit of a DID (an earlier card, in any status), made createdAt; returns its id. */
    public static synchronized String addPastVisit(String host, String did, String dept, String name, String status, long createdAt, long finishedAt) {
        Server server = servers.get(host);
        JsonObject card = newCard(server, did, dept, name, createdAt);
        card.addProperty("status", status);
        card.addProperty("expired_at", finishedAt);
        card.addProperty("finished_at", finishedAt);
        card.addProperty("issued", !status.equals("OPEN") && !status.endsWith("_DENIED"));
        return card.get("request_id").getAsString();
    }

    /** The request id of the ACTIVE, unexpired card with this secret (what a gate checks), or null. */
    public static synchronized String activeCardOf(String host, String secret) {
        for (JsonObject card : servers.get(host).cards.values()) {
            refresh(card);
            if (card.get("secret_key").getAsString().equals(secret) && card.get("status").getAsString().equals("ACTIVE")) {
                return card.get("request_id").getAsString();
            }
        }
        return null;
    }

    /** The gates' recorded uses of a card (JSON array of request_id, ext_data, used_at). */
    public static synchronized String usages(String host, String requestId) {
        JsonArray uses = new JsonArray();
        for (JsonElement use : servers.get(host).usages) {
            if (use.getAsJsonObject().get("request_id").getAsString().equals(requestId)) {
                uses.add(use);
            }
        }
        return uses.toString();
    }
}

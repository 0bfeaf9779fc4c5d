package com.prilavia.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stands in for the push server (https://svc.push.example/, PushAPI / PushAPIInfo): the Firebase
 * tokens of each DID (PUT api/v1/token, DELETE api/v1/token/{token}/did/{did}) and the messages
 * kept for each DID (POST api/v1/message, GET api/v1/message?did&max, newest first). Every request
 * must carry SigInterceptor's headers DID, TIMESTAMP and SIG: the signature over method, path (with
 * the query when there is no body), DID, timestamp and body must recover to an address that the
 * blockchain stand-in associates with the DID's EIN and whose public key it holds; the DID a
 * request names must be the signer's. It sends nothing to phones; the static methods let a test
 * or a run post a message as the services would (call them in the system class loader:
 * StandInControl.call).
 */
public class PushStandIn extends Dispatcher {

    public static final String[] HOSTS = {"svc.push.example"};

    /** Tokens per DID. */
    private static final Map<String, Set<String>> tokens = new LinkedHashMap<>();
    /** Messages per DID, oldest first. */
    private static final Map<String, List<JsonObject>> messages = new LinkedHashMap<>();

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        String method = request.getMethod();
        String body = request.getBody().readUtf8();
        String signer;
        try {
            signer = checkSignature(request, method, url, body);
        } catch (IllegalArgumentException e) {
            return reply(401, 40101, e.getMessage(), null);
        }
        synchronized (PushStandIn.class) {
            if ("PUT".equals(method) && path.equals("/api/v1/token")) {
                JsonObject token = JsonParser.parseString(body).getAsJsonObject();
                String did = string(token, "did");
                String value = string(token, "token");
                if (!signer.equals(did) || value == null || value.isEmpty()) {
                    return reply(400, 40001, "token and the signer's did required", null);
                }
                tokens.computeIfAbsent(did, d -> new LinkedHashSet<>()).add(value);
                return reply(200, 20000, "OK", null);
            }
            if ("DELETE".equals(method) && path.matches("/api/v1/token/[^/]+/did/[^/]+")) {
                String[] parts = path.split("/");
                String token = HttpUrl.parse("https://x/" + parts[4]).pathSegments().get(0);
                String did = HttpUrl.parse("https://x/" + parts[6]).pathSegments().get(0);
                if (!signer.equals(did)) {
                    return reply(403, 40301, "not the signer's did", null);
                }
                Set<String> own = tokens.get(did);
                if (own == null || !own.remove(token)) {
                    return reply(404, 40401, "no such token", null);
                }
                return reply(200, 20000, "OK", null);
            }
            if ("POST".equals(method) && path.equals("/api/v1/message")) {
                JsonObject insert = JsonParser.parseString(body).getAsJsonObject();
                String did = string(insert, "did");
                String msg = string(insert, "msg");
                if (!signer.equals(did) || msg == null) {
                    return reply(400, 40001, "msg and the signer's did required", null);
                }
                JsonElement data = insert.get("message");
                keep(did, did, msg, msg, data == null || data.isJsonNull() ? new JsonObject() : data, System.currentTimeMillis());
                return reply(200, 20000, "OK", null);
            }
            if ("GET".equals(method) && path.equals("/api/v1/message")) {
                String did = url.queryParameter("did");
                if (!signer.equals(did)) {
                    return reply(403, 40301, "not the signer's did", null);
                }
                int max = url.queryParameter("max") == null ? Integer.MAX_VALUE : Integer.parseInt(url.queryParameter("max"));
                List<JsonObject> own = messages.get(did);
                if (own == null || own.isEmpty()) {
                    return reply(404, 40401, "no messages", null);
                }
                JsonArray list = new JsonArray();
                for (int i = own.size() - 1; i >= 0 && list.size() < max; i--) {
                    list.add(own.get(i));
                }
                return reply(200, 20000, "OK", list);
            }
        }
        return reply(404, 40400, "not found: " + method + " " + path, null);
    }

    /**
     * Checks the DID, TIMESTAMP and SIG headers as SigInterceptor makes them (method, path with
     * the decoded query when there is no body, DID, timestamp, then the body) and returns the DID;
     * throws IllegalArgumentException with the reason when they do not hold.
     */
    private static String checkSignature(RecordedRequest request, String method, HttpUrl url, String body) {
        String did = request.getHeader("DID");
        String timestamp = request.getHeader("TIMESTAMP");
        String signed;
        if (body.isEmpty() && !"POST".equals(method) && !"PUT".equals(method)) {
            String query = url.query();
            signed = method + url.encodedPath() + (query == null || query.isEmpty() ? "" : "?" + query) + did + timestamp;
        } else {
            signed = method + url.encodedPath() + did + timestamp + body;
        }
        DidSignatures.check(did, timestamp, request.getHeader("SIG"), signed);
        return did;
    }

    /** Keeps a message for {@code did}; created_at in UTC as "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'". */
    private static void keep(String did, String from, String title, String text, JsonElement data, long createdAt) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject message = new JsonObject();
        message.addProperty("from", from);
        message.addProperty("to", did);
        message.addProperty("created_at", format.format(new Date(createdAt)));
        message.addProperty("title", title);
        message.addProperty("body", text);
        message.add("data", data);
        messages.computeIfAbsent(did, d -> new ArrayList<>()).add(message);
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** The server's envelope: status, code, message and data (a list). */
    private static MockResponse reply(int status, int code, String message, JsonArray data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("status", status);
        envelope.addProperty("code", code);
        envelope.addProperty("message", message);
        if (data != null) {
            envelope.add("data", data);
        }
        return StandIns.json(status, envelope.toString());
    }

    /** Forgets all tokens and messages. */
    public static synchronized void reset() {
        tokens.clear();
        messages.clear();
    }

    /** Sends a message to {@code did} as service {@code from} would, created {@code createdAt} (epoch ms). */
    public static synchronized void send(String did, String from, String title, Long createdAt) {
        keep(did, from, title, title, new JsonObject(), createdAt);
    }

    /** The tokens registered for {@code did}, comma-separated in registration order ("" for none). */
    public static synchronized String tokensOf(String did) {
        Set<String> own = tokens.get(did);
        return own == null ? "" : String.join(",", own);
    }

    /** The titles of the messages kept for {@code did}, newline-separated, oldest first. */
    public static synchronized String titlesOf(String did) {
        List<String> titles = new ArrayList<>();
        for (JsonObject message : messages.getOrDefault(did, new ArrayList<>())) {
            titles.add(message.get("title").getAsString());
        }
        return String.join("\n", titles);
    }
}

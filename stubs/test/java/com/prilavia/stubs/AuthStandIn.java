package com.prilavia.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stands in for the auth/registry server (https://auth.service.example/, AuthAPIInfo): the app
 * config (GET /api/v1/ref/app/config) and the registry lists the app syncs at launch (GET
 * /api/v1/ref/services, /attestations, /vcs, /groups). It answers from the data file
 * stubs/test/resources/registry.json, held in memory; the static setters change that state for a
 * test or a run (they must be called in the system class loader: StandInControl.call). It also opens
 * DID-auth sessions (GET /didauth/v1/authorize/code): a code and a nonce for a listed service's
 * state, kept by state for the service's server to check (session), and takes the app's signed
 * answer (PUT /didauth/v1/signature/{serviceid}/{state}/{code}: DidAuthSignatures; signedIn and
 * presented tell what a service received; GET /didauth/timeout tells a session's lifetime in
 * seconds, setSessionLifetime sets it); and a DID's sign-in history
 * per service (GET /api/v1/history/auths/{svc_id}, signed by the DID; recordAuth adds entries).
 */
public class AuthStandIn extends Dispatcher {

    /** The server's data: "config", "updated_at" and the lists "services", "attestations", "vcs", "groups". */
    private static JsonObject data;
    /** When set, every /api/v1/ref/ request fails with 503. */
    private static boolean down;
    /** Open DID-auth sessions by state: service_id, type, data, code and nonce. */
    private static final java.util.Map<String, JsonObject> sessions = new java.util.HashMap<>();
    /** Sign-ins kept for the history, oldest first: did, svc_id, svc_typ_id, verified_at. */
    private static final java.util.List<JsonObject> auths = new java.util.ArrayList<>();

    static {
        reset();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        if ("GET".equals(request.getMethod()) && path.equals("/didauth/v1/authorize/code")) {
            return authorizeCode(url);
        }
        if ("GET".equals(request.getMethod()) && path.equals("/didauth/timeout")) {
            JsonObject body = new JsonObject();
            body.addProperty("timeout", DidAuthSignatures.sessionLifetime());
            return StandIns.json(200, envelope(200, "OK", body).toString());
        }
        if ("PUT".equals(request.getMethod()) && path.startsWith("/didauth/v1/signature/")) {
            synchronized (AuthStandIn.class) {
                return DidAuthSignatures.sign(request, data);
            }
        }
        if ("GET".equals(request.getMethod()) && path.startsWith("/api/v1/history/auths/")) {
            return authHistory(request, url);
        }
        if (!"GET".equals(request.getMethod()) || !path.startsWith("/api/v1/ref/")) {
            return StandIns.json(404, envelope(404, "not found: " + request.getMethod() + " " + path, null).toString());
        }
        synchronized (AuthStandIn.class) {
            if (down) {
                return StandIns.json(503, envelope(503, "registry unavailable", null).toString());
            }
            if (path.equals("/api/v1/ref/app/config")) {
                return StandIns.json(200, envelope(200, "OK", data.get("config")).toString());
            }
            String list = path.substring("/api/v1/ref/".length());
            if (!data.has(list) || list.equals("config") || list.equals("updated_at")) {
                return StandIns.json(404, envelope(404, "not found: " + path, null).toString());
            }
            JsonObject body = new JsonObject();
            body.add("updated_at", data.get("updated_at"));
            body.add("list", data.get(list));
            return StandIns.json(200, envelope(200, "OK", body).toString());
        }
    }

    /** Opens a session for a listed service's state: a fresh code and nonce (data: {code, nonce}). */
    private static synchronized MockResponse authorizeCode(HttpUrl url) {
        String serviceId = url.queryParameter("service_id"), state = url.queryParameter("state");
        boolean listed = false;
        for (JsonElement item : data.getAsJsonArray("services")) {
            listed |= item.getAsJsonObject().get("id").getAsString().equals(serviceId);
        }
        if (!listed || state == null || state.isEmpty()) {
            return StandIns.json(400, envelope(400, "unknown service or no state", null).toString());
        }
        JsonObject session = new JsonObject();
        session.addProperty("service_id", serviceId);
        session.addProperty("type", url.queryParameter("type"));
        session.addProperty("data", url.queryParameter("data"));
        session.addProperty("code", java.util.UUID.randomUUID().toString().replace("-", ""));
        session.addProperty("nonce", Long.toHexString(new java.security.SecureRandom().nextLong()));
        session.addProperty("opened_at", System.currentTimeMillis());
        sessions.put(state, session);
        JsonObject body = new JsonObject();
        body.add("code", session.get("code"));
        body.add("nonce", session.get("nonce"));
        return StandIns.json(200, envelope(200, "OK", body).toString());
    }

    /** The DID-auth session opened for a state (JSON), or null. */
    public static synchronized String session(String state) {
        JsonObject session = sessions.get(state);
        return session == null ? null : session.toString();
    }

    /**
     * One page (newest first, at most 20) of the signer's sign-ins to the service of the path,
     * verified before the "after" cursor when given. The DID, TIMESTAMP and SIG headers must sign
     * "GET" + path and encoded query + DID + timestamp with a key of the DID (DidSignatures).
     */
    private static synchronized MockResponse authHistory(RecordedRequest request, HttpUrl url) {
        String did = request.getHeader("DID"), timestamp = request.getHeader("TIMESTAMP");
        String query = url.encodedQuery();
        try {
            DidSignatures.check(did, timestamp, request.getHeader("SIG"),
                    "GET" + url.encodedPath() + (query == null ? "" : "?" + query) + did + timestamp);
        } catch (IllegalArgumentException e) {
            return StandIns.json(401, envelope(401, e.getMessage(), null).toString());
        }
        String serviceId = url.pathSegments().get(url.pathSize() - 1), after = url.queryParameter("after");
        com.google.gson.JsonArray page = new com.google.gson.JsonArray();
        for (int i = auths.size() - 1; i >= 0 && page.size() < 20; i--) {
            JsonObject auth = auths.get(i);
            if (auth.get("did").getAsString().equals(did) && auth.get("svc_id").getAsString().equals(serviceId)
                    && (after == null || auth.get("verified_at").getAsString().compareTo(after) < 0)) {
                JsonObject item = auth.deepCopy();
                item.remove("did");
                page.add(item);
            }
        }
        return StandIns.json(200, envelope(200, "OK", page).toString());
    }

    /** Records a sign-in of {@code did} to service {@code serviceId} with auth type {@code typeCode} at {@code verifiedAt} (epoch ms). */
    public static synchronized void recordAuth(String did, String serviceId, String typeCode, Long verifiedAt) {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", java.util.Locale.US);
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        JsonObject auth = new JsonObject();
        auth.addProperty("did", did);
        auth.addProperty("svc_id", serviceId);
        auth.addProperty("svc_typ_id", typeCode);
        auth.addProperty("verified_at", format.format(new java.util.Date(verifiedAt)));
        auths.add(auth);
        auths.sort((x, y) -> x.get("verified_at").getAsString().compareTo(y.get("verified_at").getAsString()));
    }

    /** The server's reply envelope: status, code, message, developer_message and data. */
    private static JsonObject envelope(int status, String message, JsonElement body) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("status", status);
        envelope.addProperty("code", status * 100);
        envelope.addProperty("message", message);
        envelope.addProperty("developer_message", message);
        if (body != null) {
            envelope.add("data", body);
        }
        return envelope;
    }

    /** True when {@code did} has signed in to service {@code serviceId} (a signature accepted). */
    public static synchronized Boolean signedIn(String did, String serviceId) {
        return DidAuthSignatures.signedIn(did, serviceId);
    }

    /** The claims (credential type → value, JSON) the service got from {@code did}'s latest sign-in, or null. */
    public static synchronized String presented(String did, String serviceId) {
        return DidAuthSignatures.presented(did, serviceId);
    }

    /** Sets how long a DID-auth session waits for its signature, in seconds (180 after reset). */
    public static synchronized void setSessionLifetime(Long seconds) {
        DidAuthSignatures.setSessionLifetime(seconds);
    }

    /** Reloads the data file and brings the server up; forgets the sign-ins. */
    public static synchronized void reset() {
        DidAuthSignatures.reset();
        try {
            data = JsonParser.parseString(StandIns.data("registry.json")).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("registry.json", e);
        }
        down = false;
    }

    /** Sets the Android versions of the app config: the current release and the minimum that may run. */
    public static synchronized void setAndroidVersions(String current, String min) {
        JsonObject aos = data.getAsJsonObject("config").getAsJsonObject("version").getAsJsonObject("aos");
        aos.addProperty("current", current);
        aos.addProperty("min", min);
    }

    /** Takes the server down (every registry and config request answers 503) or brings it back. */
    public static synchronized void setDown(boolean isDown) {
        down = isDown;
    }

    /** Hides or shows a service (by id) or an attestation (by name) in the registry lists. */
    public static synchronized void setInvisible(String id, boolean invisible) {
        for (String list : new String[]{"services", "attestations"}) {
            for (JsonElement item : data.getAsJsonArray(list)) {
                JsonObject object = item.getAsJsonObject();
                JsonElement key = object.get(list.equals("services") ? "id" : "name");
                if (key != null && key.getAsString().equals(id)) {
                    object.addProperty("invisible", invisible);
                    data.addProperty("updated_at", java.time.Instant.now().toString());
                    return;
                }
            }
        }
        throw new IllegalArgumentException("no registry item " + id);
    }
}

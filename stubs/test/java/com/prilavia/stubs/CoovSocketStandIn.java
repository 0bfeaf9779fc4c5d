package com.prilavia.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.metadium.vc.VerifiablePresentation;
import com.nimbusds.jose.crypto.ECDSASigner;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.SignedJWT;
import com.prilavia.metadium.core.crypto.ECKeyUtils;

import java.net.URI;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.Keys;

/**
 * Stands in for the COOV Socket.IO challenge server (https://wss.service.example, SocketApplication
 * / CoovQrActivity): Engine.IO v4 over a WebSocket (/socket.io/?EIO=4&transport=websocket; the app
 * asks for no polling) carrying Socket.IO v5 packets on the default namespace. A holder app
 * connects and shows its socket id as the QR "did:infra:&lt;id&gt;". A verifier
 * ({@link PassVerifyStandIn}, or a test through {@link #challenge}) has the server send that
 * socket a "challenge" event {to, data{challenge, verifierDid, from}}; the holder answers with a
 * "response" event {to, data{from, vp}}; the server checks the VP (ES256K signature by the key its
 * kid names, holder = the kid's DID, nonce = the challenge, aud = the verifier DID, not expired,
 * holding a standing COOV pass VC of that holder: {@link CoovStandIn#check}) and reports to the
 * holder with a "result" event {to, data{isValid, reason}}.
 *
 * <p>{@link #addOtherHolder} connects a simulated holder (another user's phone, with its own key,
 * DID and pass) that answers challenges the way the app does.
 */
public class CoovSocketStandIn extends Dispatcher {

    public static final String[] HOSTS = {"wss.service.example"};

    static final long PING_INTERVAL = 25_000, PING_TIMEOUT = 20_000;
    private static final ScheduledExecutorService PINGS = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "coov-socket-ping");
        t.setDaemon(true);
        return t;
    });

    /** Connected app sockets by Socket.IO id. */
    private static final Map<String, WebSocket> sockets = new ConcurrentHashMap<>();
    /** Simulated holders by Socket.IO id. */
    private static final Map<String, OtherHolder> others = new ConcurrentHashMap<>();
    /** Open challenges by the verifier session id they came from: the VP they wait for. */
    private static final Map<String, CompletableFuture<String>> waiting = new ConcurrentHashMap<>();
    /** Results sent, by holder socket id (the last one). */
    private static final Map<String, String> results = new ConcurrentHashMap<>();

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String transport = request.getRequestUrl().queryParameter("transport");
        if (!request.getRequestUrl().encodedPath().startsWith("/socket.io/")
                || !"4".equals(request.getRequestUrl().queryParameter("EIO"))) {
            return StandIns.json(400, "{\"code\":5,\"message\":\"Unsupported protocol version\"}");
        }
        if (!"websocket".equals(transport)) {
            return StandIns.json(400, "{\"code\":0,\"message\":\"Transport unknown\"}");
        }
        return new MockResponse().withWebSocketUpgrade(new Connection());
    }

    /** One Engine.IO connection. */
    static class Connection extends WebSocketListener {
        final String engineId = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
        String socketId;
        java.util.concurrent.ScheduledFuture<?> pings;

        @Override
        public void onOpen(WebSocket ws, Response response) {
            JsonObject open = new JsonObject();
            open.addProperty("sid", engineId);
            open.add("upgrades", new JsonArray());
            open.addProperty("pingInterval", PING_INTERVAL);
            open.addProperty("pingTimeout", PING_TIMEOUT);
            open.addProperty("maxPayload", 1_000_000);
            ws.send("0" + open);
            pings = PINGS.scheduleAtFixedRate(() -> ws.send("2"), PING_INTERVAL, PING_INTERVAL, TimeUnit.MILLISECONDS);
        }

        @Override
        public void onMessage(WebSocket ws, String text) {
            if (text.startsWith("40")) {                      // CONNECT to "/"
                socketId = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
                sockets.put(socketId, ws);
                ws.send("40{\"sid\":\"" + socketId + "\"}");
            } else if (text.startsWith("41")) {               // DISCONNECT
                sockets.remove(socketId);
            } else if (text.startsWith("42")) {               // EVENT
                JsonArray event = JsonParser.parseString(text.substring(2)).getAsJsonArray();
                if (event.size() > 1 && "response".equals(event.get(0).getAsString())) {
                    JsonElement arg = event.get(1);
                    JsonObject answer = arg.isJsonPrimitive() ? JsonParser.parseString(arg.getAsString()).getAsJsonObject()
                            : arg.getAsJsonObject();
                    CompletableFuture<String> open = waiting.get(answer.get("to").getAsString());
                    if (open != null) {
                        open.complete(answer.getAsJsonObject("data").get("vp").getAsString());
                    }
                }
            }
            // "3" (pong) needs no answer
        }

        @Override
        public void onClosing(WebSocket ws, int code, String reason) {
            sockets.remove(socketId);
            pings.cancel(false);
            ws.close(1000, null);
        }

        @Override
        public void onFailure(WebSocket ws, Throwable t, Response response) {
            sockets.remove(socketId);
            if (pings != null) {
                pings.cancel(false);
            }
        }
    }

    /** Another user's phone: key, DID and a pass issued by the COOV stand-in. */
    static class OtherHolder {
        final ECKeyPair key;
        final String did;
        final String pass;

        OtherHolder(ECKeyPair key, String did, String pass) {
            this.key = key;
            this.did = did;
            this.pass = pass;
        }

        /** Signs a VP of its pass for the challenge, as CoovQrActivity.makeVp does. */
        String answer(String challenge, String verifierDid) throws Exception {
            ECDSASigner signer = new ECDSASigner(ECKeyUtils.toECPrivateKey(key.getPrivateKey(), "secp256k1"));
            signer.getJCAContext().setProvider(new BouncyCastleProvider());
            VerifiablePresentation vp = new VerifiablePresentation();
            vp.setHolder(URI.create(did));
            vp.addVerifiableCredential(pass);
            JWTClaimsSet claims = new JWTClaimsSet.Builder().notBeforeTime(new Date())
                    .expirationTime(new Date(System.currentTimeMillis() + 60_000))
                    .audience(Collections.singletonList(verifierDid)).build();
            return vp.sign(did + "#MetaManagementKey#" + Keys.getAddress(key), challenge, signer, claims).serialize();
        }
    }

    /**
     * Challenges the holder that shows this QR ("did:infra:&lt;socket id&gt;") and waits up to
     * timeoutMs for its VP; returns the verdict as JSON {isValid, vp, reason} (vp when valid).
     */
    public static String challenge(String qr, long timeoutMs) {
        JsonObject verdict = new JsonObject();
        String holder = qr == null ? "" : qr.replaceFirst("^did:infra:", "");
        String from = UUID.randomUUID().toString().replace("-", "");
        String nonce = UUID.randomUUID().toString();
        String verifierDid = "did:infra:" + from;
        String vp = null;
        String reason;
        try {
            if (others.containsKey(holder)) {
                vp = others.get(holder).answer(nonce, verifierDid);
            } else if (sockets.containsKey(holder)) {
                CompletableFuture<String> answer = new CompletableFuture<>();
                waiting.put(from, answer);
                JsonObject data = new JsonObject();
                data.addProperty("challenge", nonce);
                data.addProperty("verifierDid", verifierDid);
                data.addProperty("from", from);
                sockets.get(holder).send("42" + event("challenge", holder, data));
                vp = answer.get(timeoutMs, TimeUnit.MILLISECONDS);
            }
            reason = vp == null ? "no such holder" : checkVp(vp, nonce, verifierDid);
        } catch (java.util.concurrent.TimeoutException e) {
            reason = "no answer";
        } catch (Exception e) {
            reason = "error: " + e;
        } finally {
            waiting.remove(from);
        }
        verdict.addProperty("isValid", reason == null);
        if (reason == null) {
            verdict.addProperty("vp", vp);
        } else {
            verdict.addProperty("reason", reason);
        }
        if (sockets.containsKey(holder)) {
            JsonObject data = new JsonObject();
            data.addProperty("isValid", reason == null);
            data.addProperty("reason", reason);
            sockets.get(holder).send("42" + event("result", holder, data));
            results.put(holder, data.toString());
        }
        return verdict.toString();
    }

    private static String event(String name, String to, JsonObject data) {
        JsonObject payload = new JsonObject();
        payload.addProperty("to", to);
        payload.add("data", data);
        JsonArray event = new JsonArray();
        event.add(name);
        event.add(payload);
        return event.toString();
    }

    /** Checks the VP JWT answering a challenge; null when it passes, else the reason. */
    static String checkVp(String vpJwt, String nonce, String verifierDid) {
        try {
            SignedJWT jwt = SignedJWT.parse(vpJwt);
            JWTClaimsSet claims = jwt.getJWTClaimsSet();
            String kid = jwt.getHeader().getKeyID();
            String holder = claims.getIssuer();
            if (kid == null || holder == null || !kid.startsWith(holder + "#")) {
                return "key id not of the holder";
            }
            if (!Es256k.namedAddress(jwt).equals(Es256k.signer(jwt))) {
                return "bad signature";
            }
            if (!nonce.equals(claims.getStringClaim("nonce"))) {
                return "wrong challenge";
            }
            if (claims.getAudience() == null || !claims.getAudience().contains(verifierDid)) {
                return "wrong audience";
            }
            if (claims.getExpirationTime() == null || claims.getExpirationTime().before(new Date())) {
                return "expired";
            }
            Object vp = claims.getClaim("vp");
            List<?> credentials = vp instanceof Map ? (List<?>) ((Map<?, ?>) vp).get("verifiableCredential") : null;
            if (credentials == null || credentials.isEmpty()) {
                return "no credential";
            }
            for (Object credential : credentials) {
                String problem = CoovStandIn.check(String.valueOf(credential), holder);
                if (problem != null) {
                    return problem;
                }
            }
            return null;
        } catch (Exception e) {
            return "unreadable presentation: " + e;
        }
    }

    // ---------------------------------------------------------------- state, for tests

    /**
     * Connects another user's phone: a new key and DID, a CI with one recorded dose, and the pass
     * the COOV stand-in issues for it. Returns its QR text "did:infra:&lt;socket id&gt;".
     */
    public static String addOtherHolder() throws Exception {
        ECKeyPair key = Keys.createEcKeyPair();
        String did = String.format("did:meta:testnet:%064x", new java.math.BigInteger(1, key.getPublicKey().toByteArray()).mod(java.math.BigInteger.valueOf(1_000_000_000L)));
        String ci = "CI-OTHER-" + UUID.randomUUID();
        CoovStandIn.addDose(ci, "Moderna", "20210901", "KR");
        String pass = CoovStandIn.issueElsewhere(ci, did);
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
        others.put(id, new OtherHolder(key, did, pass));
        return "did:infra:" + id;
    }

    /** The last result sent to the holder socket of this id (JSON of the data), or null. */
    public static String resultSentTo(String socketId) {
        return results.get(socketId);
    }

    /** True while an app socket of this id is connected. */
    public static boolean connected(String socketId) {
        return sockets.containsKey(socketId);
    }
}

package com.prilavia.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.web3j.crypto.Keys;
import org.web3j.crypto.Sign;
import org.web3j.utils.Numeric;

/**
 * The auth server's DID-auth answer (PUT /didauth/v1/signature/{serviceid}/{state}/{code}, body
 * {signature, did, vp}), served by {@link AuthStandIn}: the state must name a session
 * {@link AuthStandIn} opened for that service with that code, answered once; the signature
 * (KeyManager.signMessage of the session nonce: r, s, v over keccak256) must recover to a service
 * key the blockchain stand-in lists for the DID's identity under that service id; a service whose
 * auth type asks for a VP needs one (a JWE, encrypted to the service). A signed session is a
 * sign-in (AuthStandIn.recordAuth). Codes of refusals (AddSigResponseVo.code): 40401 no such
 * session, 40901 answered already, 40907 a signature not of the DID, 40001 no VP.
 */
final class DidAuthSignatures {

    /** States of the sessions answered, with the DID that signed. */
    private static final Map<String, String> signed = new HashMap<>();

    private DidAuthSignatures() {
    }

    static synchronized MockResponse sign(RecordedRequest request, JsonObject registry) {
        HttpUrl url = request.getRequestUrl();
        int n = url.pathSize();
        String serviceId = url.pathSegments().get(n - 3), state = url.pathSegments().get(n - 2), code = url.pathSegments().get(n - 1);
        String sessionJson = AuthStandIn.session(state);
        JsonObject session = sessionJson == null ? null : JsonParser.parseString(sessionJson).getAsJsonObject();
        if (session == null || !session.get("service_id").getAsString().equals(serviceId) || !session.get("code").getAsString().equals(code)) {
            return reply(404, 40401, "no such session");
        }
        if (signed.containsKey(state)) {
            return reply(409, 40901, "session answered already");
        }
        JsonObject body;
        try {
            body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
        } catch (RuntimeException e) {
            return reply(400, 40001, "bad body");
        }
        String did = text(body, "did");
        String signer;
        try {
            byte[] sig = Numeric.hexStringToByteArray(text(body, "signature"));
            BigInteger key = Sign.signedMessageToKey(session.get("nonce").getAsString().getBytes(StandardCharsets.UTF_8),
                    new Sign.SignatureData(sig[64], Arrays.copyOfRange(sig, 0, 32), Arrays.copyOfRange(sig, 32, 64)));
            signer = Numeric.prependHexPrefix(Keys.getAddress(key)).toLowerCase();
        } catch (Exception e) {
            return reply(403, 40907, "bad signature");
        }
        BlockchainStandIn chain = (BlockchainStandIn) StandIns.ROUTES.get(BlockchainStandIn.NODE_HOST);
        BigInteger ein = did == null ? null : Numeric.toBigInt(did.substring(did.lastIndexOf(':') + 1));
        boolean keyOfDid = false;
        if (ein != null) {
            for (Map.Entry<String, String> key : chain.serviceKeysOf(ein).entrySet()) {
                keyOfDid |= Numeric.prependHexPrefix(key.getKey()).equalsIgnoreCase(signer) && serviceId.equals(key.getValue());
            }
        }
        if (!keyOfDid) {
            return reply(403, 40907, "signer " + signer + " holds no key of " + did + " for " + serviceId);
        }
        if (asksForVp(registry, serviceId, session) && (text(body, "vp") == null || text(body, "vp").split("\\.").length != 5) && !signed.containsValue(did + " " + serviceId)) {
            return reply(400, 40001, "a presentation is required");
        }
        signed.put(state, did + " " + serviceId);
        AuthStandIn.recordAuth(did, serviceId, session.get("type").getAsString(), System.currentTimeMillis());
        return reply(200, 200, "OK");
    }

    /** True when the service's auth type of the session names a VP. */
    private static boolean asksForVp(JsonObject registry, String serviceId, JsonObject session) {
        for (JsonElement service : registry.getAsJsonArray("services")) {
            if (service.getAsJsonObject().get("id").getAsString().equals(serviceId) && service.getAsJsonObject().has("auth_types")) {
                for (JsonElement type : service.getAsJsonObject().getAsJsonArray("auth_types")) {
                    JsonObject t = type.getAsJsonObject();
                    if (t.get("code").getAsString().equals(text(session, "type"))) {
                        return t.has("vp") && !t.get("vp").isJsonNull() && !t.get("vp").getAsString().isEmpty();
                    }
                }
            }
        }
        return false;
    }

    private static String text(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static MockResponse reply(int http, int code, String message) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("status", http);
        envelope.addProperty("code", code);
        envelope.addProperty("message", message);
        envelope.addProperty("developer_message", message);
        return StandIns.json(http, envelope.toString());
    }
}

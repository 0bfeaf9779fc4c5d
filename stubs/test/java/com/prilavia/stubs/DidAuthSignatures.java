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
 * auth type asks for a VP needs one (a JWE, encrypted to the service), unless the DID has signed
 * in to the service before (the gate's QR refresh sends none). A signed session is a sign-in
 * (AuthStandIn.recordAuth). Every VP sent is opened with the service's private key (data file
 * service-keys.json; a service without one refuses it): the JWE (RSA-OAEP-256) is decrypted, the
 * VP must be signed ES256K by a management key of the DID (Es256k, the blockchain stand-in) and
 * hold the DID's own credentials of every type the auth type's vp names; their claims are what the
 * service received (signedIn / presented). Codes of refusals (AddSigResponseVo.code, read by
 * RequestAuthActivity):
 * 40401 no such session, 40901 answered already, 40902 the session is older than its lifetime,
 * 40905 the same person (the same presented claims) is signed in to the service under another DID,
 * 40907 a signature or a presentation not of the DID, 40001 no VP.
 */
final class DidAuthSignatures {

    /** States of the sessions answered, with the DID that signed. */
    private static final Map<String, String> signed = new HashMap<>();
    /** Sign-ins: did, service_id, type and the claims presented (type → value), oldest first. */
    private static final java.util.List<JsonObject> signIns = new java.util.ArrayList<>();
    /** How long a session may wait for its signature, in ms. */
    private static long sessionLifetimeMs = 180_000;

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
        if (session.has("opened_at") && System.currentTimeMillis() - session.get("opened_at").getAsLong() > sessionLifetimeMs) {
            return reply(409, 40902, "session timed out");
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
        JsonObject claims = new JsonObject();
        if (text(body, "vp") != null) {
            try {
                claims = presentation(text(body, "vp"), privateKeyOf(serviceId), did, requiredTypes(registry, serviceId, session));
            } catch (Exception e) {
                return reply(403, 40907, "presentation refused: " + e.getMessage());
            }
            for (JsonObject signIn : signIns) {
                if (signIn.get("service_id").getAsString().equals(serviceId) && !signIn.get("did").getAsString().equals(did)
                        && signIn.get("claims").equals(claims) && claims.size() > 0) {
                    return reply(409, 40905, "already signed in as " + signIn.get("did").getAsString());
                }
            }
        }
        signed.put(state, did + " " + serviceId);
        JsonObject signIn = new JsonObject();
        signIn.addProperty("did", did);
        signIn.addProperty("service_id", serviceId);
        signIn.add("type", session.get("type"));
        signIn.add("claims", claims);
        signIns.add(signIn);
        AuthStandIn.recordAuth(did, serviceId, session.get("type").getAsString(), System.currentTimeMillis());
        return reply(200, 200, "OK");
    }

    /**
     * Decrypts the VP-JWE with the service's key and checks it: signed ES256K by a key of
     * {@code did}'s identity named by its kid, issued by {@code did}, holding credentials whose
     * subject is {@code did} and among them every type of {@code required}. Returns the claims
     * (credential type → value), sorted by type; throws with the reason otherwise.
     */
    private static JsonObject presentation(String jwe, com.nimbusds.jose.jwk.RSAKey key, String did, java.util.List<String> required) throws Exception {
        com.nimbusds.jose.JWEObject object = com.nimbusds.jose.JWEObject.parse(jwe);
        object.decrypt(new com.nimbusds.jose.crypto.RSADecrypter(key));
        com.nimbusds.jwt.SignedJWT vp = com.nimbusds.jwt.SignedJWT.parse(object.getPayload().toString());
        String named = Es256k.namedAddress(vp);
        BlockchainStandIn chain = (BlockchainStandIn) StandIns.ROUTES.get(BlockchainStandIn.NODE_HOST);
        BigInteger ein = Numeric.toBigInt(did.substring(did.lastIndexOf(':') + 1));
        if (!com.nimbusds.jose.JWSAlgorithm.ES256K.equals(vp.getHeader().getAlgorithm()) || named == null
                || !named.equals(Es256k.signer(vp)) || !ein.equals(chain.einOf("0x" + named))
                || !did.equals(vp.getJWTClaimsSet().getIssuer())) {
            throw new IllegalArgumentException("not signed by " + did);
        }
        java.util.TreeMap<String, String> claims = new java.util.TreeMap<>();
        Object credentials = vp.getJWTClaimsSet().getJSONObjectClaim("vp").get("verifiableCredential");
        for (Object credential : credentials instanceof java.util.List ? (java.util.List<?>) credentials : java.util.Collections.emptyList()) {
            com.nimbusds.jwt.JWTClaimsSet vc = com.nimbusds.jwt.SignedJWT.parse(credential.toString()).getJWTClaimsSet();
            if (!did.equals(vc.getSubject())) {
                throw new IllegalArgumentException("a credential of " + vc.getSubject());
            }
            Map<String, Object> data = vc.getJSONObjectClaim("vc");
            for (Object type : (java.util.List<?>) data.get("type")) {
                for (Map.Entry<String, Object> claim : ((Map<String, Object>) data.get("credentialSubject")).entrySet()) {
                    if (!"VerifiableCredential".equals(type) && !"id".equals(claim.getKey())) {
                        claims.put(type.toString(), String.valueOf(claim.getValue()));
                    }
                }
            }
        }
        if (!claims.keySet().containsAll(required)) {
            throw new IllegalArgumentException("missing credentials of " + required);
        }
        JsonObject out = new JsonObject();
        claims.forEach(out::addProperty);
        return out;
    }

    /** The credential types the vp of the session's auth type names (all its aa_vcs' vcs). */
    private static java.util.List<String> requiredTypes(JsonObject registry, String serviceId, JsonObject session) {
        java.util.List<String> types = new java.util.ArrayList<>();
        for (JsonElement service : registry.getAsJsonArray("services")) {
            JsonObject s = service.getAsJsonObject();
            if (!s.get("id").getAsString().equals(serviceId) || !s.has("auth_types") || !s.has("vps")) {
                continue;
            }
            for (JsonElement type : s.getAsJsonArray("auth_types")) {
                if (type.getAsJsonObject().get("code").getAsString().equals(text(session, "type"))) {
                    for (JsonElement vp : s.getAsJsonArray("vps")) {
                        if (vp.getAsJsonObject().get("name").getAsString().equals(text(type.getAsJsonObject(), "vp"))) {
                            for (JsonElement aaVcs : vp.getAsJsonObject().getAsJsonArray("aa_vcs")) {
                                aaVcs.getAsJsonObject().getAsJsonArray("vcs").forEach(vc -> types.add(vc.getAsString()));
                            }
                        }
                    }
                }
            }
        }
        return types;
    }

    /** The service's private RSA key from service-keys.json; throws when the stand-in has none. */
    private static com.nimbusds.jose.jwk.RSAKey privateKeyOf(String serviceId) throws Exception {
        JsonElement key = JsonParser.parseString(StandIns.data("service-keys.json")).getAsJsonObject().get(serviceId);
        if (key == null) {
            throw new IllegalArgumentException("no key of " + serviceId);
        }
        return com.nimbusds.jose.jwk.RSAKey.parse(key.toString());
    }

    /** True when {@code did} has signed in to the service. */
    static synchronized boolean signedIn(String did, String serviceId) {
        return presented(did, serviceId) != null;
    }

    /** The claims of {@code did}'s latest sign-in to the service (JSON, type → value), or null. */
    static synchronized String presented(String did, String serviceId) {
        for (int i = signIns.size() - 1; i >= 0; i--) {
            JsonObject signIn = signIns.get(i);
            if (signIn.get("did").getAsString().equals(did) && signIn.get("service_id").getAsString().equals(serviceId)) {
                return signIn.get("claims").toString();
            }
        }
        return null;
    }

    /** Sets how long a session may wait for its signature, in seconds (180 at reset). */
    static synchronized void setSessionLifetime(long seconds) {
        sessionLifetimeMs = seconds * 1000;
    }

    /** How long a session may wait for its signature, in seconds. */
    static synchronized long sessionLifetime() {
        return sessionLifetimeMs / 1000;
    }

    /** Forgets the answered sessions and sign-ins; the session lifetime is 180 s again. */
    static synchronized void reset() {
        signed.clear();
        signIns.clear();
        sessionLifetimeMs = 180_000;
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

package com.prilavia.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.jwk.Curve;
import com.nimbusds.jose.jwk.ECKey;
import com.nimbusds.jose.util.Base64URL;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.SignedJWT;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.Keys;
import org.web3j.utils.Numeric;

/**
 * Stands in for the attestation (AA) issuers whose web pages AAWebViewActivity opens: each
 * attestation of registry.json with a request.url on one of {@link #HOSTS} (Busan library,
 * Haeundae district, Busan city hall). Per host:
 * <ul>
 * <li>GET /issue: the issuing page. Its script asks the app for a VP through the KeepinBridge
 * (requestVP('onVp')), or, in a browser without the bridge, keepin://request_vp?callback=…/issue/callback;
 * it posts the VP to /issue/vp and hands the VCs back with KeepinBridge.issuedVC (or
 * keepin://issued_vc?vcs=…); a refused VP ends in KeepinBridge.fail (keepin://fail).</li>
 * <li>POST /issue/vp (body: the VP JWT): checks the VP (ES256K by a management key of its holder's
 * identity on the blockchain stand-in, of the request's vp type, holding the holder's own VCs of
 * every type the request's aa_vcs list) and answers the attestation's VCs as a JSON array: a type
 * the VP holds keeps its value, the preferential-treatment grade is a whole number from the birth
 * date the VP holds, any other (e.g. the library card number) is the issuer's own record, derived
 * from the holder's CI. POST /issue/callback does the same and answers a page that opens
 * keepin://issued_vc.</li>
 * <li>GET / DELETE /credentials/{id}: the status URL that is each VC's id (200 active, 410 revoked,
 * 404 unknown); DELETE revokes when "SIG" is the holder's management-key signature of the URL.</li>
 * <li>GET /issued/{did} (200 when the DID holds an active VC here, else 404) and DELETE /issued
 * (DID, TIMESTAMP, SIG over "DELETE" + path + DID + timestamp: DidSignatures): the attestation's
 * issued.url; DELETE revokes all of the DID's VCs.</li>
 * </ul>
 * State (issued VCs) is in memory; revokeAllOf / activeCredentialsOf / reset are for the tests
 * (system class loader: StandInControl.call).
 */
public class IssuerStandIn extends Dispatcher {

    public static final String[] HOSTS = {"aa.library.example", "aa.haeundae.example", "aa.busan.example"};

    /** VCs are valid for a year. */
    private static final long VC_LIFETIME_MS = 365L * 24 * 3600 * 1000;
    private static final Gson gson = new Gson();

    /** The issuers' key and DID (one for all hosts). */
    private static final ECKey issuerKey;
    private static final String issuerDid;
    private static final String issuerKid;

    static {
        try {
            ECKeyPair pair = Keys.createEcKeyPair();
            byte[] pub = Numeric.toBytesPadded(pair.getPublicKey(), 64);
            issuerKey = new ECKey.Builder(Curve.SECP256K1,
                    Base64URL.encode(Arrays.copyOfRange(pub, 0, 32)), Base64URL.encode(Arrays.copyOfRange(pub, 32, 64)))
                    .d(Base64URL.encode(Numeric.toBytesPadded(pair.getPrivateKey(), 32)))
                    .build();
            String address = Keys.getAddress(pair);
            issuerDid = "did:meta:" + Numeric.toHexStringNoPrefixZeroPadded(new BigInteger(address, 16), 64);
            issuerKid = issuerDid + "#MetaManagementKey#" + address;
        } catch (Exception e) {
            throw new IllegalStateException("issuer key", e);
        }
    }

    /** The VCs issued here. */
    private static final IssuedCredentials credentials = new IssuedCredentials();

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String host = StandIns.hostOf(request);
        String path = request.getRequestUrl().encodedPath();
        String method = request.getMethod();
        synchronized (IssuerStandIn.class) {
            try {
                JsonObject attestation = attestationOf(host);
                if (attestation == null) {
                    return StandIns.json(404, "{\"error\":\"no attestation at " + host + "\"}");
                }
                if ("GET".equals(method) && path.equals("/issue")) {
                    return html(page(attestation));
                }
                if ("POST".equals(method) && (path.equals("/issue/vp") || path.equals("/issue/callback"))) {
                    List<String> vcs;
                    try {
                        vcs = issueFor(host, attestation, request.getBody().readUtf8().trim());
                    } catch (IllegalArgumentException e) {
                        return path.endsWith("/vp") ? StandIns.json(400, "{\"error\":\"" + e.getMessage() + "\"}")
                                : html("<script>location.href='keepin://fail';</script>");
                    }
                    return path.endsWith("/vp") ? StandIns.json(200, gson.toJson(vcs))
                            : html("<script>location.href='keepin://issued_vc?vcs=' + encodeURIComponent('"
                            + gson.toJson(vcs).replace("'", "\\'") + "');</script>");
                }
                if (path.startsWith("/credentials/")) {
                    return credentials.status(request, "https://" + host + path);
                }
                if (path.startsWith("/issued")) {
                    return credentials.issued(request, path, "/issued");
                }
                return StandIns.json(404, "{\"error\":\"" + method + " " + path + "\"}");
            } catch (Exception e) {
                return StandIns.json(500, "{\"error\":\"" + e + "\"}");
            }
        }
    }

    /** The issuing page of an attestation: asks the app for a VP and hands the issued VCs back. */
    private static String page(JsonObject attestation) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + attestation.get("aa_title").getAsString()
                + "</title></head><body><h1>" + attestation.get("card").getAsJsonObject().get("title").getAsString() + "</h1>\n"
                + "<p>Present your verified details to receive the card.</p>\n<script>\n"
                + "function onVp(vp) {\n"
                + "  fetch('/issue/vp', {method: 'POST', headers: {'Content-Type': 'application/jwt'}, body: vp})\n"
                + "    .then(function (r) { return r.ok ? r.text() : Promise.reject(r.status); })\n"
                + "    .then(function (vcs) { KeepinBridge.issuedVC(vcs); }, function () { KeepinBridge.fail(); });\n"
                + "}\n"
                + "if (window.KeepinBridge) { KeepinBridge.requestVP('onVp'); }\n"
                + "else { location.href = 'keepin://request_vp?callback=' + encodeURIComponent(location.origin + '/issue/callback'); }\n"
                + "</script></body></html>";
    }

    /**
     * Checks the VP for the attestation's request and issues its VCs to the holder; throws
     * IllegalArgumentException with the reason when the VP is refused.
     */
    private static List<String> issueFor(String host, JsonObject attestation, String vpJwt) throws Exception {
        SignedJWT vp;
        try {
            vp = SignedJWT.parse(vpJwt);
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException("not a signed VP");
        }
        String holder = vp.getJWTClaimsSet().getIssuer();
        String named = Es256k.namedAddress(vp);
        BlockchainStandIn chain = (BlockchainStandIn) StandIns.ROUTES.get(BlockchainStandIn.NODE_HOST);
        if (holder == null || !holder.matches("did:meta(:testnet)?:[0-9a-fA-F]{64}") || named == null
                || !JWSAlgorithm.ES256K.equals(vp.getHeader().getAlgorithm()) || !named.equals(Es256k.signer(vp))
                || !Numeric.toBigInt(holder.substring(holder.lastIndexOf(':') + 1)).equals(chain.einOf("0x" + named))) {
            throw new IllegalArgumentException("VP not signed by its holder");
        }
        Map<String, Object> vpObject = vp.getJWTClaimsSet().getJSONObjectClaim("vp");
        JsonObject request = attestation.getAsJsonObject("request").getAsJsonObject("vp");
        if (!String.valueOf(vpObject.get("type")).contains(request.get("name").getAsString())) {
            throw new IllegalArgumentException("VP is not of type " + request.get("name").getAsString());
        }
        Map<String, String> held = new LinkedHashMap<>();
        Object list = vpObject.get("verifiableCredential");
        for (Object credential : list instanceof List ? (List<?>) list : new ArrayList<>()) {
            JWTClaimsSet vc = SignedJWT.parse(credential.toString()).getJWTClaimsSet();
            if (!holder.equals(vc.getSubject())) {
                throw new IllegalArgumentException("a VC of " + vc.getSubject());
            }
            Map<String, Object> data = vc.getJSONObjectClaim("vc");
            for (Object type : (List<?>) data.get("type")) {
                for (Map.Entry<String, Object> claim : ((Map<String, Object>) data.get("credentialSubject")).entrySet()) {
                    if (!"VerifiableCredential".equals(type) && !"id".equals(claim.getKey())) {
                        held.put(type.toString(), String.valueOf(claim.getValue()));
                    }
                }
            }
        }
        for (JsonElement aaVcs : request.getAsJsonArray("aa_vcs")) {
            for (JsonElement type : aaVcs.getAsJsonObject().getAsJsonArray("vcs")) {
                if (!held.containsKey(type.getAsString())) {
                    throw new IllegalArgumentException("VP lacks " + type.getAsString());
                }
            }
        }
        List<String> vcs = new ArrayList<>();
        for (JsonElement type : attestation.getAsJsonArray("vcs")) {
            Object value = held.containsKey(type.getAsString()) ? held.get(type.getAsString())
                    : "PreferentialTreatmentCredential".equals(type.getAsString()) ? grade(held.get("DateOfBirthCredential"))
                    : record(host, type.getAsString(), held.get("CiCredential"));
            vcs.add(issue(host, holder, type.getAsString(), claimName(type.getAsString()), value));
        }
        return vcs;
    }

    /** The issuer's own record of a holder (by CI): a ten-digit number, e.g. the library card number. */
    private static String record(String host, String type, String ci) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest((host + "|" + type + "|" + ci).getBytes(StandardCharsets.UTF_8));
        return String.format("%010d", new BigInteger(1, digest).mod(BigInteger.TEN.pow(10)));
    }

    /** The preferential-treatment grade by the holder's age from the birth date (yyyyMMdd): 3 senior (65 and up), 2 child (under 13), else 1. */
    private static Long grade(String birth) {
        int age = Period.between(LocalDate.parse(birth, DateTimeFormatter.BASIC_ISO_DATE), LocalDate.now()).getYears();
        return age >= 65 ? 3L : age < 13 ? 2L : 1L;
    }

    /** The claim name of a credential type (the registry's "vcs" list). */
    private static String claimName(String type) throws Exception {
        for (JsonElement vc : registry().getAsJsonArray("vcs")) {
            if (vc.getAsJsonObject().get("vc").getAsString().equals(type)) {
                return vc.getAsJsonObject().get("name").getAsString();
            }
        }
        throw new IllegalArgumentException("unknown credential type " + type);
    }

    /** Issues one VC of {@code type} with claim {@code claim} = {@code value} to {@code holderDid}; id = its status URL. */
    private static String issue(String host, String holderDid, String type, String claim, Object value) throws Exception {
        String id = "https://" + host + "/credentials/" + UUID.randomUUID();
        Map<String, Object> subject = new LinkedHashMap<>();
        subject.put(claim, value);
        Map<String, Object> vc = new LinkedHashMap<>();
        vc.put("@context", Arrays.asList("https://www.w3.org/2018/credentials/v1"));
        vc.put("type", Arrays.asList("VerifiableCredential", type));
        vc.put("credentialSubject", subject);
        long now = System.currentTimeMillis() / 1000 * 1000;
        JWTClaimsSet claims = new JWTClaimsSet.Builder()
                .issuer(issuerDid).subject(holderDid).jwtID(id)
                .notBeforeTime(new Date(now)).issueTime(new Date(now)).expirationTime(new Date(now + VC_LIFETIME_MS))
                .claim("vc", vc).build();
        return credentials.sign(claims, issuerKey, issuerKid);
    }

    /** The attestation of registry.json whose request page is on {@code host}, or null. */
    private static JsonObject attestationOf(String host) throws Exception {
        for (JsonElement item : registry().getAsJsonArray("attestations")) {
            JsonObject attestation = item.getAsJsonObject();
            if (attestation.has("request") && attestation.getAsJsonObject("request").get("url").getAsString().startsWith("https://" + host + "/")) {
                return attestation;
            }
        }
        return null;
    }

    private static JsonObject registry() throws Exception {
        return JsonParser.parseString(StandIns.data("registry.json")).getAsJsonObject();
    }

    private static MockResponse html(String body) {
        return new MockResponse().setResponseCode(200).setHeader("Content-Type", "text/html; charset=utf-8").setBody(body);
    }

    // ---------------------------------------------------------------- state, for the tests

    /** How many VCs issued to the DID (by any of the hosts) are not revoked. */
    public static synchronized int activeCredentialsOf(String did) {
        return credentials.activeOf(did);
    }

    /** Revokes every VC issued to the DID (as the issuer would), so their status URLs answer 410. */
    public static synchronized void revokeAllOf(String did) {
        credentials.revokeAllOf(did);
    }

    /** Forgets every issued VC. */
    public static synchronized void reset() {
        credentials.clear();
    }
}

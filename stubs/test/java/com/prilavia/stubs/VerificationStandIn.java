package com.prilavia.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.crypto.ECDSAVerifier;
import com.nimbusds.jose.jwk.Curve;
import com.nimbusds.jose.jwk.ECKey;
import com.nimbusds.jose.util.Base64URL;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.SignedJWT;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.interfaces.ECPublicKey;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.Keys;
import org.web3j.utils.Numeric;

/**
 * Stands in for the verification server (https://verify.service.example/, VerificationAPIInfo):
 * the sign-in service that checks a mobile number by SMS code or an e-mail address by a mailed
 * code and then issues the matching verifiable credentials to the DID that asked.
 *
 * <p>It sends no SMS and no mail: the six-digit code it would send is computed from the request
 * and kept, and {@link #codeSentTo(String)} reads it back. Every request is a POST whose body is
 * a compact ES256K JWS (iss = DID, kid = "DID#MetaManagementKey#address", iat, jti, then the
 * request's claims); the signature is checked with the public key the blockchain stand-in keeps
 * for that address, and the address must belong to the DID's EIN. A replayed jti, an iat more than
 * five minutes off, or a bad signature is refused (HTTP 401).
 *
 * <ul>
 * <li>POST v1/mobile/code (name, date_of_birth, gender, nationality, telecom, mobile_number): a
 * new request, its relation_id and expire_duration; "exceeded_quota" after
 * {@link #DAILY_QUOTA} sends to one number in a day.</li>
 * <li>POST v1/mobile/code/resend (relation_id): a new code for that request; "exceeded_resend"
 * after the resend limit ({@link #setResendLimit(int)}, 3 by default), which also closes it.</li>
 * <li>POST v1/mobile/verify (relation_id, code): a wrong code raises retry_count
 * ("invalid_code"), the third wrong one closes the request; an expired code gives
 * "expired_code"; the right one gives the mobile VCs (one JWT per type: NameCredential,
 * DateOfBirthCredential, GenderCredential, CiCredential, MobileNumberCredential,
 * NationalityCredential, TelecomCredential, the claim names of the registry's "vcs" list).</li>
 * <li>POST v1/email/code (email) and v1/email/verify (relation_id, code): the same for an e-mail
 * address, issuing one EmailCredential.</li>
 * <li>GET / DELETE v1/credentials/{id}: the status URL that is each VC's id (200 active, 410
 * revoked, 404 unknown); DELETE revokes when the "SIG" header (web3j personal signature of the
 * URL) is the subject's management key.</li>
 * <li>GET v1/issued/{did} / DELETE v1/issued: the attestations' "issued" URL (issuedTo).</li>
 * <li>GET v1/issuer: the issuer's DID and public JWK.</li>
 * </ul>
 * Replies are {relation_id, error_code (null on success), error_message, expire_duration,
 * retry_count, vc_list}. VCs are JWTs signed ES256K with this stand-in's own secp256k1 key (claims
 * iss = issuer DID, sub = holder DID, jti = status URL, nbf, exp, "vc"). The CI is a keyed hash of
 * the person's name, birth date, gender and nationality, so the same person always gets the same
 * CI and another person another one.
 */
public class VerificationStandIn extends Dispatcher {

    public static final String[] HOSTS = {"verify.service.example"};

    private static final String BASE_URL = "https://verify.service.example/";
    /** Sends allowed to one mobile number or e-mail address per day. */
    static final int DAILY_QUOTA = 10;
    /** Wrong codes after which a request is closed. */
    static final int MAX_RETRY = 3;
    /** VCs are valid for a year. */
    private static final long VC_LIFETIME_MS = 365L * 24 * 3600 * 1000;
    private static final long CLOCK_SKEW_MS = 5 * 60 * 1000;

    private static final Gson gson = new Gson();
    private static final SecureRandom random = new SecureRandom();
    private static final BouncyCastleProvider BC = new BouncyCastleProvider();

    /** The issuer's key and DID. */
    private static final ECKey issuerKey;
    private static final String issuerDid;
    private static final String issuerKid;
    /** Secret mixed into codes and CIs. */
    private static final byte[] secret = new byte[32];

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
            random.nextBytes(secret);
        } catch (Exception e) {
            throw new IllegalStateException("issuer key", e);
        }
    }

    /** A code request: what it verifies, the code it "sent" and its counters. */
    static class Pending {
        String kind;
        String did;
        /** Mobile number or e-mail address. */
        String destination;
        /** The request's claims (the person's details, or the e-mail). */
        Map<String, Object> details;
        String code;
        long expiresAt;
        int resends;
        int retries;
        boolean closed;
    }

    private static final Map<String, Pending> requests = new HashMap<>();
    /** Destination → the latest code sent to it. */
    private static final Map<String, String> outbox = new HashMap<>();
    /** Destination → send times within the last day. */
    private static final Map<String, List<Long>> sends = new HashMap<>();
    private static final Set<String> seenJti = new HashSet<>();
    /** The VCs issued here. */
    private static final IssuedCredentials credentials = new IssuedCredentials();
    private static long codeLifetimeSeconds;
    private static int resendLimit;

    static {
        reset();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        synchronized (VerificationStandIn.class) {
            try {
                if (path.startsWith("/v1/credentials/")) {
                    return credentials.status(request, BASE_URL + path.substring(1));
                }
                if (path.startsWith("/v1/issued")) {
                    return credentials.issued(request, path, "/v1/issued");
                }
                if (path.equals("/v1/issuer") && "GET".equals(request.getMethod())) {
                    JsonObject body = new JsonObject();
                    body.addProperty("did", issuerDid);
                    body.addProperty("kid", issuerKid);
                    body.add("jwk", gson.toJsonTree(issuerKey.toPublicJWK().toJSONObject()));
                    return StandIns.json(200, body.toString());
                }
                if (!"POST".equals(request.getMethod())) {
                    return reply(404, null, "not_found", request.getMethod() + " " + path);
                }
                JWTClaimsSet claims;
                try {
                    claims = checkRequest(request.getBody().readUtf8());
                } catch (Refusal refusal) {
                    return reply(401, null, refusal.code, refusal.getMessage());
                }
                switch (path) {
                    case "/v1/mobile/code":
                        return sendMobileCode(claims);
                    case "/v1/mobile/code/resend":
                        return resend(claims, "mobile");
                    case "/v1/mobile/verify":
                        return verify(claims, "mobile");
                    case "/v1/email/code":
                        return sendEmailCode(claims);
                    case "/v1/email/verify":
                        return verify(claims, "email");
                    default:
                        return reply(404, null, "not_found", "POST " + path);
                }
            } catch (Exception e) {
                return reply(500, null, "server_error", String.valueOf(e));
            }
        }
    }

    // ---------------------------------------------------------------- requests

    private MockResponse sendMobileCode(JWTClaimsSet claims) throws ParseException {
        Map<String, Object> details = new LinkedHashMap<>();
        for (String name : new String[]{"name", "date_of_birth", "gender", "nationality", "telecom", "mobile_number"}) {
            String value = claims.getStringClaim(name);
            if (value == null || value.trim().isEmpty()) {
                return reply(400, null, "invalid_request", "missing " + name);
            }
            details.put(name, value.trim());
        }
        String number = ((String) details.get("mobile_number")).replace("-", "");
        details.put("mobile_number", number);
        if (!number.matches("01[016789]\\d{7,8}")
                || !((String) details.get("date_of_birth")).matches("(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])")
                || !((String) details.get("gender")).matches("[01]")
                || !((String) details.get("nationality")).matches("[12]")
                || !((String) details.get("telecom")).matches("[1-9]")) {
            return reply(400, null, "invalid_request", "The details are not valid.");
        }
        return open("mobile", claims.getIssuer(), number, details);
    }

    private MockResponse sendEmailCode(JWTClaimsSet claims) throws ParseException {
        String email = claims.getStringClaim("email");
        if (email == null || !email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return reply(400, null, "invalid_request", "The e-mail address is not valid.");
        }
        email = email.trim().toLowerCase();
        Map<String, Object> details = new LinkedHashMap<>();
        details.put("email", email);
        return open("email", claims.getIssuer(), email, details);
    }

    /** Opens a request and "sends" its first code, within the destination's daily quota. */
    private MockResponse open(String kind, String did, String destination, Map<String, Object> details) {
        if (!withinQuota(destination)) {
            return reply(429, null, "exceeded_quota", "Too many codes were requested for " + destination + " today.");
        }
        Pending pending = new Pending();
        pending.kind = kind;
        pending.did = did;
        pending.destination = destination;
        pending.details = details;
        String relationId = UUID.randomUUID().toString();
        requests.put(relationId, pending);
        send(relationId, pending);
        return reply(200, relationId, null, null);
    }

    private MockResponse resend(JWTClaimsSet claims, String kind) throws ParseException {
        String relationId = claims.getStringClaim("relation_id");
        Pending pending = requests.get(relationId);
        if (pending == null || !pending.kind.equals(kind) || !pending.did.equals(claims.getIssuer())) {
            return reply(404, relationId, "invalid_relation", "No such verification request.");
        }
        if (pending.closed) {
            return reply(400, relationId, "closed_relation", "This verification request is closed. Request a new code.");
        }
        if (pending.resends >= resendLimit) {
            pending.closed = true;
            return reply(400, relationId, "exceeded_resend", "A new code can be sent at most " + resendLimit + " times. Start again.");
        }
        if (!withinQuota(pending.destination)) {
            return reply(429, relationId, "exceeded_quota", "Too many codes were requested for " + pending.destination + " today.");
        }
        pending.resends++;
        send(relationId, pending);
        return reply(200, relationId, null, null);
    }

    private MockResponse verify(JWTClaimsSet claims, String kind) throws Exception {
        String relationId = claims.getStringClaim("relation_id");
        String code = claims.getStringClaim("code");
        Pending pending = requests.get(relationId);
        if (pending == null || !pending.kind.equals(kind) || !pending.did.equals(claims.getIssuer())) {
            return reply(404, relationId, "invalid_relation", "No such verification request.");
        }
        if (pending.closed) {
            return reply(400, relationId, "closed_relation", "This verification request is closed. Request a new code.", pending.retries);
        }
        if (System.currentTimeMillis() > pending.expiresAt) {
            return reply(400, relationId, "expired_code", "The code has expired. Request a new one.", pending.retries);
        }
        if (code == null || !MessageDigest.isEqual(code.getBytes(StandardCharsets.UTF_8), pending.code.getBytes(StandardCharsets.UTF_8))) {
            pending.retries++;
            if (pending.retries >= MAX_RETRY) {
                pending.closed = true;
            }
            return reply(400, relationId, "invalid_code", "The code is wrong.", pending.retries);
        }
        pending.closed = true;
        List<String> vcs = new ArrayList<>();
        if (kind.equals("mobile")) {
            Map<String, Object> d = pending.details;
            vcs.add(issue(pending.did, "NameCredential", "name", d.get("name")));
            vcs.add(issue(pending.did, "DateOfBirthCredential", "dateOfBirth", d.get("date_of_birth")));
            vcs.add(issue(pending.did, "GenderCredential", "gender", d.get("gender")));
            vcs.add(issue(pending.did, "CiCredential", "ci", ci(d)));
            vcs.add(issue(pending.did, "MobileNumberCredential", "mobile_number", d.get("mobile_number")));
            vcs.add(issue(pending.did, "NationalityCredential", "nationality", d.get("nationality")));
            vcs.add(issue(pending.did, "TelecomCredential", "telecom", d.get("telecom")));
        } else {
            vcs.add(issue(pending.did, "EmailCredential", "email", pending.details.get("email")));
        }
        JsonObject body = body(relationId, null, null, 0, pending.retries);
        body.add("vc_list", gson.toJsonTree(vcs));
        return StandIns.json(200, body.toString());
    }

    // ---------------------------------------------------------------- checks

    /**
     * Parses and checks a signed request: ES256K, kid of the issuer DID's management key, the
     * signature by the key the blockchain keeps for that address, iat recent, jti new.
     */
    private static JWTClaimsSet checkRequest(String body) throws Refusal {
        SignedJWT jwt;
        JWTClaimsSet claims;
        try {
            jwt = SignedJWT.parse(body.trim());
            claims = jwt.getJWTClaimsSet();
        } catch (ParseException e) {
            throw new Refusal("invalid_request", "The request is not a signed JWT.");
        }
        String did = claims.getIssuer();
        String kid = jwt.getHeader().getKeyID();
        if (!JWSAlgorithm.ES256K.equals(jwt.getHeader().getAlgorithm()) || did == null || kid == null
                || !did.matches("did:meta(:testnet)?:[0-9a-fA-F]{64}")
                || !kid.matches(java.util.regex.Pattern.quote(did) + "#MetaManagementKey#[0-9a-fA-F]{40}")) {
            throw new Refusal("invalid_request", "The request must be signed ES256K by the DID's management key.");
        }
        String address = "0x" + kid.substring(kid.lastIndexOf('#') + 1).toLowerCase();
        BlockchainStandIn chain = (BlockchainStandIn) StandIns.ROUTES.get(BlockchainStandIn.NODE_HOST);
        BigInteger ein = Numeric.toBigInt(did.substring(did.lastIndexOf(':') + 1));
        String publicKey = chain.publicKeyOf(address);
        if (!ein.equals(chain.einOf(address)) || publicKey == null) {
            throw new Refusal("invalid_signature", "The key " + kid + " is not registered for " + did + ".");
        }
        try {
            byte[] pub = Numeric.hexStringToByteArray(publicKey);
            ECPublicKey key = new ECKey.Builder(Curve.SECP256K1,
                    Base64URL.encode(Arrays.copyOfRange(pub, 0, 32)), Base64URL.encode(Arrays.copyOfRange(pub, 32, 64)))
                    .build().toECPublicKey(BC);
            ECDSAVerifier verifier = new ECDSAVerifier(key);
            verifier.getJCAContext().setProvider(BC);
            if (!jwt.verify(verifier)) {
                throw new Refusal("invalid_signature", "The signature does not match the DID's key.");
            }
        } catch (JOSEException e) {
            throw new Refusal("invalid_signature", "The signature cannot be checked: " + e.getMessage());
        }
        Date iat = claims.getIssueTime();
        if (iat == null || Math.abs(System.currentTimeMillis() - iat.getTime()) > CLOCK_SKEW_MS) {
            throw new Refusal("invalid_request", "The request's issue time is missing or not current.");
        }
        String jti = claims.getJWTID();
        if (jti == null || !seenJti.add(jti)) {
            throw new Refusal("invalid_request", "The request id is missing or was used before.");
        }
        return claims;
    }

    /** Counts a send to the destination; false when the day's quota is used up. */
    private static boolean withinQuota(String destination) {
        long now = System.currentTimeMillis();
        List<Long> times = sends.computeIfAbsent(destination, k -> new ArrayList<>());
        times.removeIf(t -> now - t > 24 * 3600 * 1000L);
        if (times.size() >= DAILY_QUOTA) {
            return false;
        }
        times.add(now);
        return true;
    }

    /** Computes the request's next code (HMAC-like hash of secret, relation, send number), "sends" it and restarts its clock. */
    private static void send(String relationId, Pending pending) {
        byte[] digest = sha256(secret, (relationId + "/" + pending.resends + "/" + random.nextLong()).getBytes(StandardCharsets.UTF_8));
        int value = ((digest[0] & 0x7f) << 24 | (digest[1] & 0xff) << 16 | (digest[2] & 0xff) << 8 | (digest[3] & 0xff)) % 1_000_000;
        pending.code = String.format("%06d", value);
        pending.expiresAt = System.currentTimeMillis() + codeLifetimeSeconds * 1000;
        pending.retries = 0;
        outbox.put(pending.destination, pending.code);
    }

    /** Connecting information: a keyed hash of the person's details (88 characters of Base64, as a real CI). */
    private static String ci(Map<String, Object> details) {
        String person = details.get("name") + "|" + details.get("date_of_birth") + "|" + details.get("gender") + "|" + details.get("nationality");
        byte[] first = sha256(secret, person.getBytes(StandardCharsets.UTF_8));
        byte[] second = sha256(first, person.getBytes(StandardCharsets.UTF_8));
        byte[] both = new byte[64];
        System.arraycopy(first, 0, both, 0, 32);
        System.arraycopy(second, 0, both, 32, 32);
        return Base64.getEncoder().encodeToString(both);
    }

    /** Issues one VC of {@code type} with the single claim {@code claim} about {@code holderDid}. */
    private static String issue(String holderDid, String type, String claim, Object value) throws JOSEException {
        String id = BASE_URL + "v1/credentials/" + UUID.randomUUID();
        Map<String, Object> subject = new LinkedHashMap<>();
        subject.put(claim, value);
        Map<String, Object> vc = new LinkedHashMap<>();
        vc.put("@context", Arrays.asList("https://www.w3.org/2018/credentials/v1"));
        vc.put("type", Arrays.asList("VerifiableCredential", type));
        vc.put("credentialSubject", subject);
        long now = System.currentTimeMillis();
        JWTClaimsSet claims = new JWTClaimsSet.Builder()
                .issuer(issuerDid)
                .subject(holderDid)
                .jwtID(id)
                .notBeforeTime(new Date(now / 1000 * 1000))
                .issueTime(new Date(now / 1000 * 1000))
                .expirationTime(new Date((now + VC_LIFETIME_MS) / 1000 * 1000))
                .claim("vc", vc)
                .build();
        return credentials.sign(claims, issuerKey, issuerKid);
    }

    private static byte[] sha256(byte[] key, byte[] data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(key);
            digest.update(data);
            return digest.digest();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static MockResponse reply(int status, String relationId, String errorCode, String message) {
        return reply(status, relationId, errorCode, message, 0);
    }

    private static MockResponse reply(int status, String relationId, String errorCode, String message, int retries) {
        long expire = 0;
        Pending pending = relationId == null ? null : requests.get(relationId);
        if (errorCode == null && pending != null) {
            expire = Math.max(0, (pending.expiresAt - System.currentTimeMillis() + 999) / 1000);
        }
        return StandIns.json(status, body(relationId, errorCode, message, expire, retries).toString());
    }

    private static JsonObject body(String relationId, String errorCode, String message, long expireSeconds, int retries) {
        JsonObject body = new JsonObject();
        body.addProperty("relation_id", relationId);
        body.addProperty("error_code", errorCode);
        body.addProperty("error_message", message);
        body.addProperty("expire_duration", expireSeconds);
        body.addProperty("retry_count", retries);
        return body;
    }

    /** A refused request: error code and message. */
    static class Refusal extends Exception {
        final String code;

        Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    // ---------------------------------------------------------------- state, for the tests (system class loader: StandInControl.call)

    /** The latest code "sent" to a mobile number or e-mail address, or null. */
    public static synchronized String codeSentTo(String destination) {
        return outbox.get(destination.replace("-", "").toLowerCase());
    }

    /** Sets how many times a request's code may be sent again (3 by default). */
    public static synchronized void setResendLimit(int limit) {
        resendLimit = limit;
    }

    /** Sets how long a sent code stays valid, in seconds (180 by default). */
    public static synchronized void setCodeLifetime(int seconds) {
        codeLifetimeSeconds = seconds;
    }

    /** How many VCs issued to the DID are not revoked. */
    public static synchronized int activeCredentialsOf(String did) {
        return credentials.activeOf(did);
    }

    /** Revokes every VC issued to the DID (as the issuer would), so their status URLs answer 410. */
    public static synchronized void revokeAllOf(String did) {
        credentials.revokeAllOf(did);
    }

    /** Forgets all requests, codes, quotas and settings (issued VCs stay valid). */
    public static synchronized void reset() {
        requests.clear();
        outbox.clear();
        sends.clear();
        codeLifetimeSeconds = 180;
        resendLimit = 3;
    }
}

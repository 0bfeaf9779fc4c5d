package com.prilavia.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nimbusds.jose.JOSEObjectType;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.JWSObject;
import com.nimbusds.jose.crypto.ECDSASigner;
import com.nimbusds.jose.crypto.MACVerifier;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.SignedJWT;
import com.prilavia.metadium.core.crypto.ECKeyUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.Keys;

/**
 * Stands in for the COOV vaccination-pass issuing server (https://coov.service.example/, CoovAPI /
 * CoovAPIInfo). It keeps, per CI, a patient number and the vaccination records, and the pass VCs
 * it has issued. Every request carries an HS256 JWT (iss, key_id, method, path, iat, exp) made with
 * the secret of a partner key id; the CI arrives as Base64(12-byte nonce + AES-256-GCM ciphertext)
 * under SHA-256 of the shared CI key.
 *
 * <p>POST /v1/public/issue/vaccination/vc {ci, did, uid}: issues one VC (ES256K JWT, subject = the
 * DID, one per dose) for each recorded dose that no standing VC of this CI covers; errors (in
 * error.message): NO_PATNUM (no patient for the CI), NO_VACCINATION_RECORD (no dose recorded),
 * ALREADY_ISSUED (standing VCs held by another DID or issued through another partner),
 * ALREADY_UP_TO_DATE (every dose already covered). DELETE same path {ci}: revokes the standing VCs
 * this partner issued for the CI (result "SUCCESS"; NO_VC when there are none).
 * POST /v1/verify/did {did = VC id}: isValid while the VC stands. The test-server calls
 * (/v1/public/issue/testuser, /testVaccination) add, list and delete patients and records.
 */
public class CoovStandIn extends Dispatcher {

    public static final String[] HOSTS = {"coov.service.example"};

    /** Partner key ids and their JWT secrets (the app's, and another app's). */
    private static final Map<String, String> PARTNERS = new HashMap<>();
    /** The partner id through which another app issued a pass ({@link #issueElsewhere}). */
    public static final String OTHER_PARTNER = "OTHER_APP_KEY_ID";
    private static final String CI_KEY = "REPLACE_WITH_COOV_CI_ENCRYPTION_KEY";
    private static final String ISSUE = "/v1/public/issue";
    /** Brand names of the test server's vaccine codes. */
    private static final Map<String, String> BRANDS = new HashMap<>();

    static {
        PARTNERS.put("YOUR_COOV_KEY_ID", "REPLACE_WITH_COOV_HMAC_SECRET_KEY_32B");
        PARTNERS.put(OTHER_PARTNER, "OTHER_APP_HMAC_SECRET_KEY_OF_32_BYTES");
        BRANDS.put("VEN00013", "Pfizer");
        BRANDS.put("VEN00014", "AstraZeneca");
        BRANDS.put("VEN00015", "Moderna");
        BRANDS.put("VEN00016", "Janssen");
    }

    /** The issuer's signing key and DID. */
    private static final ECKeyPair ISSUER_KEY;
    public static final String ISSUER_DID = "did:meta:testnet:000000000000000000000000000000000000000000000000000000000000c00f";

    static {
        try {
            ISSUER_KEY = Keys.createEcKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A patient: CI, patient number and doses. */
    static class Person {
        final String ci;
        final int patnum;
        final List<JsonObject> doses = new ArrayList<>();

        Person(String ci, int patnum) {
            this.ci = ci;
            this.patnum = patnum;
        }
    }

    /** An issued pass VC. */
    static class Issued {
        String id, ci, did, partner, jwt;
        long doseNum;
        boolean revoked;
    }

    private static final Map<String, Person> people = new LinkedHashMap<>();
    private static final List<Issued> issued = new ArrayList<>();
    private static int nextPatnum;

    static {
        reset();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        String method = request.getMethod();
        synchronized (CoovStandIn.class) {
            try {
                String partner = authorize(request, path.startsWith(ISSUE) ? path.substring(ISSUE.length())
                        : path.equals("/v1/verify/did") ? "/verify/did" : path);
                String text = request.getBody().readUtf8();
                JsonObject body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
                switch (method + " " + path) {
                    case "POST " + ISSUE + "/vaccination/vc":
                        return issue(partner, decryptCi(body), string(body, "did"));
                    case "DELETE " + ISSUE + "/vaccination/vc":
                        return revoke(partner, decryptCi(body));
                    case "POST /v1/verify/did":
                        JsonObject valid = ok(null);
                        valid.addProperty("isValid", isValid(string(body, "did")));
                        return StandIns.json(200, valid.toString());
                    case "POST " + ISSUE + "/testuser":
                        addPerson(string(body, "ci"), body.get("patnum").getAsInt());
                        return StandIns.json(200, ok("SUCCESS").toString());
                    case "GET " + ISSUE + "/testuser":
                        JsonArray users = new JsonArray();
                        for (Person p : people.values()) {
                            JsonObject user = new JsonObject();
                            user.addProperty("ci", p.ci);
                            user.addProperty("patnum", p.patnum);
                            users.add(user);
                        }
                        return StandIns.json(200, ok(users).toString());
                    case "DELETE " + ISSUE + "/testuser":
                        return people.remove(string(body, "ci")) == null ? error(404, "NO_PATNUM")
                                : StandIns.json(200, ok("SUCCESS").toString());
                    case "POST " + ISSUE + "/testVaccination":
                        Person person = byPatnum(body.get("patnum").getAsInt());
                        if (person == null) {
                            return error(404, "NO_PATNUM");
                        }
                        String brand = BRANDS.getOrDefault(string(body, "brandCode"), string(body, "brandCode"));
                        addDose(person.ci, brand, String.valueOf(body.get("date").getAsInt()),
                                body.has("isOverseas") && body.get("isOverseas").getAsBoolean() ? "US" : "KR");
                        return StandIns.json(200, ok("SUCCESS").toString());
                    case "GET " + ISSUE + "/testVaccination":
                        JsonArray records = new JsonArray();
                        for (Person p : people.values()) {
                            for (JsonObject dose : p.doses) {
                                JsonObject record = dose.deepCopy();
                                record.addProperty("patnum", p.patnum);
                                records.add(record);
                            }
                        }
                        return StandIns.json(200, ok(records).toString());
                    default:
                        if (method.equals("DELETE") && path.startsWith(ISSUE + "/testVaccination/")) {
                            Person p = byPatnum(Integer.parseInt(path.substring(path.lastIndexOf('/') + 1)));
                            if (p == null) {
                                return error(404, "NO_PATNUM");
                            }
                            p.doses.clear();
                            return StandIns.json(200, ok("SUCCESS").toString());
                        }
                        return error(404, "NOT_FOUND");
                }
            } catch (Refused e) {
                return error(e.status, e.getMessage());
            } catch (Exception e) {
                return error(400, "INVALID_REQUEST");
            }
        }
    }

    private static MockResponse issue(String partner, String ci, String did) throws Exception {
        if (did == null || !did.startsWith("did:")) {
            throw new Refused(400, "INVALID_REQUEST");
        }
        Person person = people.get(ci);
        if (person == null) {
            return error(400, "NO_PATNUM");
        }
        if (person.doses.isEmpty()) {
            return error(400, "NO_VACCINATION_RECORD");
        }
        List<Long> covered = new ArrayList<>();
        for (Issued vc : issued) {
            if (vc.ci.equals(ci) && !vc.revoked) {
                if (!vc.partner.equals(partner) || !vc.did.equals(did)) {
                    return error(400, "ALREADY_ISSUED");
                }
                covered.add(vc.doseNum);
            }
        }
        JsonArray result = new JsonArray();
        for (JsonObject dose : person.doses) {
            if (!covered.contains(dose.get("doseNum").getAsLong())) {
                result.add(sign(partner, ci, did, dose).jwt);
            }
        }
        if (result.size() == 0) {
            return error(400, "ALREADY_UP_TO_DATE");
        }
        return StandIns.json(200, ok(result).toString());
    }

    private static MockResponse revoke(String partner, String ci) {
        int count = 0;
        for (Issued vc : issued) {
            if (vc.ci.equals(ci) && vc.partner.equals(partner) && !vc.revoked) {
                vc.revoked = true;
                count++;
            }
        }
        return count == 0 ? error(400, "NO_VC") : StandIns.json(200, ok("SUCCESS").toString());
    }

    /** Signs the pass VC of one dose for the DID and records it. */
    private static Issued sign(String partner, String ci, String did, JsonObject dose) throws Exception {
        Issued vc = new Issued();
        vc.id = "https://coov.service.example/v1/vc/" + UUID.randomUUID();
        vc.ci = ci;
        vc.did = did;
        vc.partner = partner;
        vc.doseNum = dose.get("doseNum").getAsLong();
        JSONObject subject = new JSONObject();
        for (Map.Entry<String, JsonElement> e : dose.entrySet()) {
            subject.put(e.getKey(), e.getKey().equals("doseNum") ? (Object) e.getValue().getAsLong() : e.getValue().getAsString());
        }
        subject.put("wallet", "bpass");
        JSONObject credential = new JSONObject();
        JSONArray context = new JSONArray();
        context.add("https://www.w3.org/2018/credentials/v1");
        credential.put("@context", context);
        JSONArray types = new JSONArray();
        types.addAll(Arrays.asList("VerifiableCredential", "CoovVaccinationCredential"));
        credential.put("type", types);
        credential.put("credentialSubject", subject);
        long now = System.currentTimeMillis();
        JWTClaimsSet claims = new JWTClaimsSet.Builder().issuer(ISSUER_DID).subject(did).jwtID(vc.id)
                .notBeforeTime(new Date(now)).expirationTime(new Date(now + 365L * 86_400_000L))
                .claim("vc", credential).build();
        SignedJWT jwt = new SignedJWT(new JWSHeader.Builder(JWSAlgorithm.ES256K).type(JOSEObjectType.JWT)
                .keyID(ISSUER_DID + "#MetaManagementKey#" + Keys.getAddress(ISSUER_KEY)).build(), claims);
        ECDSASigner signer = new ECDSASigner(ECKeyUtils.toECPrivateKey(ISSUER_KEY.getPrivateKey(), "secp256k1"));
        signer.getJCAContext().setProvider(new BouncyCastleProvider());
        jwt.sign(signer);
        vc.jwt = jwt.serialize();
        issued.add(vc);
        return vc;
    }

    /** Checks the Authorization JWT for this method and API path; returns the partner key id. */
    private static String authorize(RecordedRequest request, String apiPath) throws Refused {
        try {
            JWSObject jws = JWSObject.parse(request.getHeader("Authorization"));
            Map<String, Object> claims = jws.getPayload().toJSONObject();
            String secret = PARTNERS.get(String.valueOf(claims.get("key_id")));
            long exp = ((Number) claims.get("exp")).longValue();
            if (secret == null || !jws.verify(new MACVerifier(secret.getBytes(StandardCharsets.UTF_8)))
                    || exp * 1000 < System.currentTimeMillis()
                    || !request.getMethod().equals(claims.get("method")) || !apiPath.equals(claims.get("path"))) {
                throw new Refused(401, "INVALID_TOKEN");
            }
            return String.valueOf(claims.get("key_id"));
        } catch (Refused e) {
            throw e;
        } catch (Exception e) {
            throw new Refused(401, "INVALID_TOKEN");
        }
    }

    private static String decryptCi(JsonObject body) throws Refused {
        try {
            byte[] sealed = Base64.getDecoder().decode(string(body, "ci"));
            byte[] key = MessageDigest.getInstance("SHA-256").digest(CI_KEY.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, sealed, 0, 12));
            return new String(cipher.doFinal(sealed, 12, sealed.length - 12), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Refused(400, "INVALID_CI");
        }
    }

    private static String string(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static Person byPatnum(int patnum) {
        for (Person p : people.values()) {
            if (p.patnum == patnum) {
                return p;
            }
        }
        return null;
    }

    private static JsonObject ok(Object result) {
        JsonObject reply = new JsonObject();
        reply.addProperty("apiStatus", "OK");
        reply.addProperty("success", true);
        if (result instanceof JsonElement) {
            reply.add("result", (JsonElement) result);
        } else if (result != null) {
            reply.addProperty("result", result.toString());
        }
        return reply;
    }

    private static MockResponse error(int status, String code) {
        JsonObject reply = new JsonObject();
        reply.addProperty("apiStatus", "FAIL");
        reply.addProperty("success", false);
        JsonObject error = new JsonObject();
        error.addProperty("name", status == 401 ? "AuthError" : "IssueError");
        error.addProperty("message", code);
        reply.add("error", error);
        return StandIns.json(status, reply.toString());
    }

    /** A refused request: HTTP status and error code. */
    static class Refused extends Exception {
        final int status;

        Refused(int status, String code) {
            super(code);
            this.status = status;
        }
    }

    // ---------------------------------------------------------------- state, for tests and the other stand-ins

    /** Forgets every patient, record and VC. */
    public static synchronized void reset() {
        people.clear();
        issued.clear();
        nextPatnum = 1001;
    }

    /** Adds a patient with this CI (no doses yet); returns the patient number. */
    public static synchronized int addPerson(String ci, int patnum) {
        people.put(ci, new Person(ci, patnum));
        return patnum;
    }

    /** Records the next dose of the patient with this CI (date yyyyMMdd); returns its dose number. */
    public static synchronized long addDose(String ci, String brand, String date, String country) {
        Person person = people.get(ci);
        if (person == null) {
            addPerson(ci, nextPatnum++);
            person = people.get(ci);
        }
        JsonObject dose = new JsonObject();
        long doseNum = person.doses.size() + 1;
        dose.addProperty("doseNum", doseNum);
        dose.addProperty("brand", brand);
        dose.addProperty("vaccine", "COVID-19");
        dose.addProperty("date", date);
        dose.addProperty("country", country);
        dose.addProperty("adminCentre", "Busan Centre " + doseNum);
        dose.addProperty("adminCentreId", "BC" + (100 + doseNum));
        dose.addProperty("lotNum", "LOT" + Math.abs((ci + doseNum).hashCode() % 100000));
        person.doses.add(dose);
        return doseNum;
    }

    /** Issues this CI's pass to a DID through another app (another partner key); returns the first VC. */
    public static synchronized String issueElsewhere(String ci, String did) throws Exception {
        String first = null;
        for (JsonObject dose : people.get(ci).doses) {
            String jwt = sign(OTHER_PARTNER, ci, did, dose).jwt;
            first = first == null ? jwt : first;
        }
        return first;
    }

    /** Issues this CI's pass to a DID through the app's partner key; returns the VC JWTs as a JSON array. */
    public static synchronized String issueForApp(String ci, String did) throws Exception {
        JsonArray jwts = new JsonArray();
        for (JsonObject dose : people.get(ci).doses) {
            jwts.add(sign("YOUR_COOV_KEY_ID", ci, did, dose).jwt);
        }
        return jwts.toString();
    }

    /** Revokes every standing VC of this CI (as the issuer would on a cancelled record). */
    public static synchronized void revokeAll(String ci) {
        for (Issued vc : issued) {
            if (vc.ci.equals(ci)) {
                vc.revoked = true;
            }
        }
    }

    /** True while the VC of this id was issued here and is not revoked. */
    public static synchronized boolean isValid(String vcId) {
        for (Issued vc : issued) {
            if (vc.id.equals(vcId)) {
                return !vc.revoked;
            }
        }
        return false;
    }

    /** The ids of the standing VCs issued for this CI. */
    public static synchronized List<String> standing(String ci) {
        List<String> ids = new ArrayList<>();
        for (Issued vc : issued) {
            if (vc.ci.equals(ci) && !vc.revoked) {
                ids.add(vc.id);
            }
        }
        return ids;
    }

    /**
     * Checks a pass VC JWT: issued here, standing, signed by the issuer key, and held by the DID;
     * returns null when it passes, else the reason.
     */
    public static synchronized String check(String vcJwt, String holderDid) {
        try {
            SignedJWT jwt = SignedJWT.parse(vcJwt);
            Issued vc = null;
            for (Issued candidate : issued) {
                if (candidate.id.equals(jwt.getJWTClaimsSet().getJWTID())) {
                    vc = candidate;
                }
            }
            if (vc == null || !vc.jwt.equals(vcJwt)) {
                return "unknown credential";
            }
            if (vc.revoked) {
                return "revoked credential";
            }
            if (!Keys.getAddress(ISSUER_KEY).equalsIgnoreCase(Es256k.signer(jwt))) {
                return "bad issuer signature";
            }
            return vc.did.equals(holderDid) ? null : "credential of another holder";
        } catch (Exception e) {
            return "unreadable credential: " + e;
        }
    }

    /** The issuer key's address (hex, no 0x). */
    public static String issuerAddress() {
        return Keys.getAddress(ISSUER_KEY);
    }
}

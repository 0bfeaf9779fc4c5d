package com.prilavia.stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nimbusds.jose.JWSObject;
import com.nimbusds.jose.crypto.MACVerifier;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stands in for the COOV pass verifier (https://api.pass-verify.example/v1/verify/qr, used by
 * CoovQRCodeScanActivity in verifier mode). POST {qr, module, responseBuilder} with an HS256
 * Authorization JWT (iss, key_id, method "POST", path "/v1/verify/qr", iat, exp): the QR
 * "did:infra:&lt;socket id&gt;" names a holder connected to the challenge server; the verifier has
 * {@link CoovSocketStandIn} challenge it and answers {isValid, vp} (vp = the holder's signed VP when
 * valid; reason otherwise). A bad token is 401 without isValid.
 */
public class PassVerifyStandIn extends Dispatcher {

    public static final String[] HOSTS = {"api.pass-verify.example"};

    private static final String KEY_ID = "YOUR_KEY_ID";
    private static final String SECRET = "REPLACE_WITH_HMAC_SECRET_KEY_AT_LEAST_32_BYTES";
    /** How long the holder has to answer the challenge. */
    private static final long ANSWER_MS = 10_000;

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        if (!"POST".equals(request.getMethod()) || !path.equals("/v1/verify/qr")) {
            return StandIns.json(404, "{\"message\":\"not found\"}");
        }
        try {
            JWSObject jws = JWSObject.parse(request.getHeader("Authorization"));
            Map<String, Object> claims = jws.getPayload().toJSONObject();
            if (!jws.verify(new MACVerifier(SECRET.getBytes(StandardCharsets.UTF_8))) || !KEY_ID.equals(claims.get("key_id"))
                    || !"POST".equals(claims.get("method")) || !path.equals(claims.get("path"))
                    || ((Number) claims.get("exp")).longValue() * 1000 < System.currentTimeMillis()) {
                throw new IllegalArgumentException();
            }
        } catch (Exception e) {
            return StandIns.json(401, "{\"message\":\"invalid token\"}");
        }
        JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
        if (!body.has("qr") || !body.get("qr").getAsString().startsWith("did:infra:")) {
            return StandIns.json(400, "{\"message\":\"invalid qr\"}");
        }
        return StandIns.json(200, CoovSocketStandIn.challenge(body.get("qr").getAsString(), ANSWER_MS));
    }
}

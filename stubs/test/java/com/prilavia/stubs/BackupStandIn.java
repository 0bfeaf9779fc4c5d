package com.prilavia.stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.crypto.ECDSAVerifier;
import com.nimbusds.jose.jwk.Curve;
import com.nimbusds.jose.jwk.ECKey;
import com.nimbusds.jose.util.Base64URL;
import com.nimbusds.jwt.SignedJWT;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.web3j.crypto.Keys;
import org.web3j.crypto.Sign;
import org.web3j.utils.Numeric;

/**
 * Stands in for the backup server (https://backup.service.example/, BackupVerificationAPIInfo):
 * keeps each backup (backup_id, did, device_model, keystore, created_at in seconds) by its id in
 * memory. Writes are checked against the DID's key on the blockchain stand-in: the signer must be
 * an address associated with the DID's EIN whose public key the public key resolver holds.
 *
 * <p>Every reply is {@code {result_code, result, result_message}}: 0 found / done, 1 message to
 * show, 6 not found (for the duplicate check: 0 taken, 6 free).
 * <ul>
 * <li>GET api/v1/backup/{id}/history?did= — the backup of that id if it belongs to did (keystore
 * left out), else 6;</li>
 * <li>GET api/v1/backup/{id}/check — 0 if the id is taken, 6 if free;</li>
 * <li>GET api/v1/backup/{id} — the backup with its keystore, else 6;</li>
 * <li>POST api/v1/backup — the body is the JSON that was signed; header SIG = r‖s‖v (0x hex) of
 * the management key over keccak256 of the body bytes;</li>
 * <li>DELETE api/v1/backup — Authorization is a bare ES256K JWT whose issuer is the DID and whose
 * kid is "did#MetaManagementKey#address"; deletes every backup of that DID.</li>
 * </ul>
 */
public class BackupStandIn extends Dispatcher {

    public static final String[] HOSTS = {"backup.service.example"};

    private static final String PATH = "/api/v1/backup";

    /** Backups by id, in the order they were made. */
    private static final Map<String, JsonObject> backups = new LinkedHashMap<>();

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        String method = request.getMethod();
        synchronized (BackupStandIn.class) {
            if (path.equals(PATH) && "POST".equals(method)) {
                return store(request.getBody().readByteArray(), request.getHeader("SIG"));
            }
            if (path.equals(PATH) && "DELETE".equals(method)) {
                return delete(request.getHeader("Authorization"));
            }
            String[] parts = path.substring(Math.min(path.length(), PATH.length())).split("/");
            if (!path.startsWith(PATH + "/") || !"GET".equals(method) || parts.length < 2 || parts.length > 3) {
                return reply(404, 1, "not found: " + method + " " + path, null);
            }
            JsonObject backup = backups.get(url.pathSegments().get(3));
            if (parts.length == 2) {
                return backup == null ? reply(200, 6, "no backup under this id", null) : reply(200, 0, "OK", backup);
            }
            switch (parts[2]) {
                case "check":
                    return backup == null ? reply(200, 6, "the id is free", null) : reply(200, 0, "the id is taken", null);
                case "history": {
                    String did = url.queryParameter("did");
                    if (backup == null || !backup.get("did").getAsString().equals(did)) {
                        return reply(200, 6, "no backup of this DID under this id", null);
                    }
                    JsonObject history = backup.deepCopy();
                    history.remove("keystore");
                    return reply(200, 0, "OK", history);
                }
                default:
                    return reply(404, 1, "not found: " + method + " " + path, null);
            }
        }
    }

    /** POST: checks the signature over the body bytes, then keeps the backup under a free id. */
    private MockResponse store(byte[] body, String signature) {
        JsonObject request;
        try {
            request = JsonParser.parseString(new String(body, "UTF-8")).getAsJsonObject();
        } catch (Exception e) {
            return reply(400, 1, "the body is not JSON", null);
        }
        String backupId = text(request, "backup_id");
        String did = text(request, "did");
        String keystore = text(request, "keystore");
        if (backupId == null || backupId.isEmpty() || did == null || keystore == null) {
            return reply(400, 1, "backup_id, did and keystore are required", null);
        }
        String signer;
        try {
            byte[] sig = Numeric.hexStringToByteArray(signature);
            Sign.SignatureData data = new Sign.SignatureData(sig[64], Arrays.copyOfRange(sig, 0, 32), Arrays.copyOfRange(sig, 32, 64));
            BigInteger key = Sign.signedMessageToKey(body, data);
            signer = Numeric.prependHexPrefix(Keys.getAddress(key));
            if (!Numeric.toHexStringWithPrefixZeroPadded(key, 128).equals(chain().publicKeyOf(signer))) {
                return reply(401, 1, "the signer's key is not registered", null);
            }
        } catch (Exception e) {
            return reply(401, 1, "invalid signature: " + e.getMessage(), null);
        }
        if (!isKeyOf(did, signer)) {
            return reply(401, 1, "the signer is not a key of " + did, null);
        }
        if (backups.containsKey(backupId)) {
            return reply(200, 1, "the backup id " + backupId + " is already used", null);
        }
        JsonObject backup = new JsonObject();
        backup.addProperty("backup_id", backupId);
        backup.addProperty("device_model", text(request, "device_model"));
        backup.addProperty("did", did);
        backup.addProperty("created_at", System.currentTimeMillis() / 1000);
        backup.addProperty("keystore", keystore);
        backups.put(backupId, backup);
        return reply(200, 0, "OK", backup);
    }

    /** DELETE: checks the JWT against the DID's key, then drops every backup of the DID. */
    private MockResponse delete(String token) {
        String did;
        try {
            SignedJWT jwt = SignedJWT.parse(token);
            did = jwt.getJWTClaimsSet().getIssuer();
            String kid = jwt.getHeader().getKeyID();
            String address = Numeric.prependHexPrefix(kid.substring(kid.lastIndexOf('#') + 1));
            String publicKey = chain().publicKeyOf(address);
            if (!JWSAlgorithm.ES256K.equals(jwt.getHeader().getAlgorithm()) || publicKey == null
                    || !kid.startsWith(did + "#MetaManagementKey#") || !isKeyOf(did, address)) {
                return reply(401, 1, "the token's key is not a key of " + did, null);
            }
            byte[] xy = Numeric.hexStringToByteArray(publicKey);
            ECKey key = new ECKey.Builder(Curve.SECP256K1, Base64URL.encode(Arrays.copyOfRange(xy, 0, 32)),
                    Base64URL.encode(Arrays.copyOfRange(xy, 32, 64))).build();
            ECDSAVerifier verifier = new ECDSAVerifier(key.toECPublicKey(new BouncyCastleProvider()));
            verifier.getJCAContext().setProvider(new BouncyCastleProvider());
            if (!jwt.verify(verifier)) {
                return reply(401, 1, "invalid signature", null);
            }
        } catch (Exception e) {
            return reply(401, 1, "invalid token: " + e.getMessage(), null);
        }
        int removed = 0;
        for (Iterator<JsonObject> it = backups.values().iterator(); it.hasNext(); ) {
            if (it.next().get("did").getAsString().equals(did)) {
                it.remove();
                removed++;
            }
        }
        return reply(200, removed > 0 ? 0 : 6, removed + " backup(s) deleted", null);
    }

    /** True when address is associated, on the blockchain stand-in, with the EIN that did names. */
    private static boolean isKeyOf(String did, String address) {
        if (did == null || !did.matches("did:meta(:testnet)?:[0-9a-fA-F]{64}")) {
            return false;
        }
        BigInteger ein = chain().einOf(address);
        return ein != null && ein.equals(Numeric.toBigInt(did.substring(did.lastIndexOf(':') + 1)));
    }

    private static BlockchainStandIn chain() {
        return (BlockchainStandIn) StandIns.ROUTES.get(BlockchainStandIn.NODE_HOST);
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }

    private static MockResponse reply(int status, int resultCode, String message, JsonObject result) {
        JsonObject body = new JsonObject();
        body.addProperty("result_code", resultCode);
        if (result != null) {
            body.add("result", result);
        }
        body.addProperty("result_message", message);
        return StandIns.json(status, body.toString());
    }

    // ---------------------------------------------------------------- state, for the tests

    /** The backup kept under id (its JSON, keystore included), or null. */
    public static synchronized String backupOf(String id) {
        JsonObject backup = backups.get(id);
        return backup == null ? null : backup.toString();
    }

    /** The public key (0x, 64 bytes) this server checks the signatures of address with, or null. */
    public static String signingKeyOf(String address) {
        return chain().publicKeyOf(address);
    }

    /** Forgets every backup. */
    public static synchronized void reset() {
        backups.clear();
    }
}

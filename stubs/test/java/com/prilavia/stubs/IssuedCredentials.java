package com.prilavia.stubs;

import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JOSEObjectType;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.crypto.ECDSASigner;
import com.nimbusds.jose.jwk.ECKey;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.SignedJWT;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.web3j.crypto.Keys;
import org.web3j.crypto.Sign;
import org.web3j.utils.Numeric;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.interfaces.ECPrivateKey;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The VCs a stand-in issuer signed (IssuerStandIn, VerificationStandIn): each kept by its id, which
 * is its status URL, with its holder and whether it is revoked.
 */
final class IssuedCredentials {
    private static final BouncyCastleProvider BC = new BouncyCastleProvider();

    private static final class Issued {
        final String holderDid;
        boolean revoked;

        Issued(String holderDid) {
            this.holderDid = holderDid;
        }
    }

    private final Map<String, Issued> credentials = new LinkedHashMap<>();

    /** Signs the VC's claims as an ES256K JWT with the issuer's key and keeps it under its jti. */
    synchronized String sign(JWTClaimsSet claims, ECKey issuerKey, String issuerKid) throws JOSEException {
        SignedJWT jwt = new SignedJWT(new JWSHeader.Builder(JWSAlgorithm.ES256K).type(JOSEObjectType.JWT).keyID(issuerKid).build(), claims);
        ECDSASigner signer = new ECDSASigner((ECPrivateKey) issuerKey.toECPrivateKey(BC));
        signer.getJCAContext().setProvider(BC);
        jwt.sign(signer);
        credentials.put(claims.getJWTID(), new Issued(claims.getSubject()));
        return jwt.serialize();
    }

    /** GET: status of an issued VC; DELETE: its revocation, signed by the holder's management key. */
    synchronized MockResponse status(RecordedRequest request, String url) {
        Issued issued = credentials.get(url);
        if (issued == null) {
            return StandIns.json(404, "{\"status\":\"unknown\"}");
        }
        if ("DELETE".equals(request.getMethod())) {
            String signer = personalSigner(url, request.getHeader("SIG"));
            BlockchainStandIn chain = (BlockchainStandIn) StandIns.ROUTES.get(BlockchainStandIn.NODE_HOST);
            BigInteger ein = Numeric.toBigInt(issued.holderDid.substring(issued.holderDid.lastIndexOf(':') + 1));
            if (signer == null || !ein.equals(chain.einOf(signer))) {
                return StandIns.json(403, "{\"status\":\"forbidden\"}");
            }
            issued.revoked = true;
            return StandIns.json(200, "{\"status\":\"revoked\"}");
        }
        return issued.revoked ? StandIns.json(410, "{\"status\":\"revoked\"}") : StandIns.json(200, "{\"status\":\"active\"}");
    }

    /**
     * The attestations' "issued" URL: GET .../issued/{did} answers 200 when the DID holds an active
     * VC here, else 404; DELETE {@code revokeAllPath} (headers DID, TIMESTAMP, SIG over "DELETE" +
     * path + DID + timestamp: DidSignatures) revokes all of the DID's VCs.
     */
    synchronized MockResponse issued(RecordedRequest request, String path, String revokeAllPath) {
        if ("DELETE".equals(request.getMethod()) && path.equals(revokeAllPath)) {
            String did = request.getHeader("DID"), timestamp = request.getHeader("TIMESTAMP");
            try {
                DidSignatures.check(did, timestamp, request.getHeader("SIG"), "DELETE" + path + did + timestamp);
            } catch (IllegalArgumentException e) {
                return StandIns.json(401, "{\"status\":\"forbidden\"}");
            }
            revokeAllOf(did);
            return StandIns.json(200, "{\"status\":\"revoked\"}");
        }
        String did = path.substring(path.lastIndexOf('/') + 1);
        return "GET".equals(request.getMethod()) && activeOf(did) > 0
                ? StandIns.json(200, "{\"status\":\"issued\"}") : StandIns.json(404, "{\"status\":\"not issued\"}");
    }

    /** How many VCs issued to the DID are not revoked. */
    synchronized int activeOf(String did) {
        int count = 0;
        for (Issued issued : credentials.values()) {
            if (issued.holderDid.equals(did) && !issued.revoked) {
                count++;
            }
        }
        return count;
    }

    /** Revokes every VC issued to the DID (as the issuer would), so their status URLs answer 410. */
    synchronized void revokeAllOf(String did) {
        for (Issued issued : credentials.values()) {
            if (issued.holderDid.equals(did)) {
                issued.revoked = true;
            }
        }
    }

    /** Forgets every issued VC. */
    synchronized void clear() {
        credentials.clear();
    }

    /** The address whose web3j personal signature {@code sigHex} (r, s, v) of {@code message} is, or null. */
    private static String personalSigner(String message, String sigHex) {
        try {
            byte[] sig = Numeric.hexStringToByteArray(sigHex);
            if (sig.length != 65) {
                return null;
            }
            Sign.SignatureData data = new Sign.SignatureData(sig[64], Arrays.copyOfRange(sig, 0, 32), Arrays.copyOfRange(sig, 32, 64));
            return "0x" + Keys.getAddress(Sign.signedMessageToKey(message.getBytes(StandardCharsets.UTF_8), data));
        } catch (Exception e) {
            return null;
        }
    }
}

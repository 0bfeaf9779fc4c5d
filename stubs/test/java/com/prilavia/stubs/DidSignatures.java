package com.prilavia.stubs;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.web3j.crypto.Keys;
import org.web3j.crypto.Sign;
import org.web3j.utils.Numeric;

/**
 * Checks a DID's signature for the stand-ins that take DID-signed requests (the DID, TIMESTAMP and
 * SIG headers of SigInterceptor and AuthAPI): the signature (r, s, v; KeyManager.signMessage,
 * keccak256 of the text) must recover to an address that the blockchain stand-in associates with
 * the DID's EIN and whose public key it holds, and the timestamp must be near the server's clock.
 */
final class DidSignatures {

    /** How far the signed timestamp may be from the server's clock, in seconds. */
    private static final long TIMESTAMP_WINDOW = 300;

    private DidSignatures() {
    }

    /**
     * Checks that {@code sig} signs {@code text} with a key of {@code did} and that
     * {@code timestamp} (Unix seconds) is current; throws IllegalArgumentException with the reason
     * otherwise.
     */
    static void check(String did, String timestamp, String sig, String text) {
        if (did == null || timestamp == null || sig == null) {
            throw new IllegalArgumentException("DID, TIMESTAMP and SIG headers required");
        }
        if (!did.matches("did:meta(:testnet)?:[0-9a-fA-F]{64}")) {
            throw new IllegalArgumentException("bad did " + did);
        }
        try {
            if (Math.abs(System.currentTimeMillis() / 1000L - Long.parseLong(timestamp)) > TIMESTAMP_WINDOW) {
                throw new IllegalArgumentException("timestamp out of window");
            }
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("bad timestamp " + timestamp);
        }
        String address;
        String publicKey;
        try {
            byte[] bytes = Numeric.hexStringToByteArray(sig);
            if (bytes.length != 65) {
                throw new IllegalArgumentException("bad signature length");
            }
            Sign.SignatureData signature = new Sign.SignatureData(bytes[64],
                    Arrays.copyOfRange(bytes, 0, 32), Arrays.copyOfRange(bytes, 32, 64));
            BigInteger key = Sign.signedMessageToKey(text.getBytes(StandardCharsets.UTF_8), signature);
            address = Numeric.prependHexPrefix(Keys.getAddress(key));
            publicKey = Numeric.toHexStringWithPrefixZeroPadded(key, 128);
        } catch (java.security.SignatureException | RuntimeException e) {
            throw new IllegalArgumentException("bad signature: " + e.getMessage());
        }
        BlockchainStandIn chain = (BlockchainStandIn) StandIns.ROUTES.get(BlockchainStandIn.NODE_HOST);
        BigInteger ein = Numeric.toBigInt(did.substring(did.lastIndexOf(':') + 1));
        if (!ein.equals(chain.einOf(address)) || !publicKey.equalsIgnoreCase(String.valueOf(chain.publicKeyOf(address)))) {
            throw new IllegalArgumentException("signer " + address + " holds no key of " + did);
        }
    }
}

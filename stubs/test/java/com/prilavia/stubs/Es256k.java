package com.prilavia.stubs;

import com.nimbusds.jose.JWSObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;

import org.web3j.crypto.ECDSASignature;
import org.web3j.crypto.Keys;
import org.web3j.crypto.Sign;

/**
 * ES256K (secp256k1) JWS signatures as the stand-ins check them: the signer's public key is
 * recovered from the signature, and its address compared with the one the key id names.
 */
final class Es256k {

    private Es256k() {
    }

    /**
     * The addresses (hex, no 0x, lower case) whose key may have made the JWS's signature (R || S
     * over SHA-256 of the signing input); the one the key id names is among them when it is
     * genuine.
     */
    static String signer(JWSObject jws) throws Exception {
        String kid = jws.getHeader().getKeyID();
        String named = kid == null ? "" : kid.substring(kid.lastIndexOf('#') + 1).toLowerCase();
        byte[] signature = jws.getSignature().decode();
        if (signature.length != 64) {
            return null;
        }
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(jws.getSigningInput());
        ECDSASignature sig = new ECDSASignature(new BigInteger(1, Arrays.copyOfRange(signature, 0, 32)),
                new BigInteger(1, Arrays.copyOfRange(signature, 32, 64)));
        String first = null;
        for (int recId = 0; recId < 4; recId++) {
            BigInteger key = Sign.recoverFromSignature(recId, sig, hash);
            if (key == null) {
                continue;
            }
            String address = Keys.getAddress(key).toLowerCase();
            if (address.equals(named)) {
                return address;
            }
            first = first == null ? address : first;
        }
        return first;
    }

    /** The address (hex, no 0x) the key id of the JWS names after its last '#'. */
    static String namedAddress(JWSObject jws) {
        String kid = jws.getHeader().getKeyID();
        return kid == null ? null : kid.substring(kid.lastIndexOf('#') + 1).toLowerCase();
    }
}

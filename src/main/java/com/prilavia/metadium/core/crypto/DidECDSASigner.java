package com.prilavia.metadium.core.crypto;

import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.crypto.ECDSASigner;

import java.security.interfaces.ECPrivateKey;

/**
 * ECDSA JWS signer (ES256K on secp256k1 keys) that also carries the DID it signs for and the key
 * id to put in the JWS header ("did#MetaManagementKey#address"). Signing secp256k1 needs a JCA
 * provider that has the curve: set one through {@code getJCAContext().setProvider(...)} (KeyManager
 * sets BouncyCastle).
 */
public class DidECDSASigner extends ECDSASigner {

  private String did;

  private String kid;

  /** Signer with {@code privateKey}; the algorithm follows the key's curve. */
  public DidECDSASigner(ECPrivateKey privateKey) throws JOSEException {
    super(privateKey);
  }

  /** The DID the signer signs for, or null if not set. */
  public String getDid() {
    return did;
  }

  /** Sets the DID the signer signs for. */
  public void setDid(String did) {
    this.did = did;
  }

  /** The key id for the JWS header, or null if not set. */
  public String getKid() {
    return kid;
  }

  /** Sets the key id for the JWS header. */
  public void setKid(String kid) {
    this.kid = kid;
  }
}

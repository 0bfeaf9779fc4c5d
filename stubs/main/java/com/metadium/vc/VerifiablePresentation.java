/*
 * Stands in for com.metadium.vc.VerifiablePresentation of Metadium's verifiable-credential
 * library, which no package registry serves: written from the app's calls only.
 */
package com.metadium.vc;

import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWSSigner;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.SignedJWT;

import java.net.URI;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * A verifiable presentation (W3C VC data model): the holder's DID and the credentials it presents
 * (VC JWTs), signed by the holder into a JWT with claim "vp".
 */
public class VerifiablePresentation extends Verifiable {

  static final String JSON_LD_KEY_VERIFIABLE_CREDENTIAL = "verifiableCredential";
  static final String JSON_LD_KEY_HOLDER = "holder";
  static final String JWT_CLAIM_NAME = "vp";

  /** An empty presentation of type "VerifiablePresentation". */
  public VerifiablePresentation() {
    super("VerifiablePresentation");
  }

  VerifiablePresentation(JSONObject jsonObject) {
    super(jsonObject);
  }

  @Override
  String getJwtClaimName() {
    return JWT_CLAIM_NAME;
  }

  /** Adds a credential (a VC JWT in compact form, or a credential JSON object). */
  public void addVerifiableCredential(Object verifiableCredential) {
    JSONArray credentials = (JSONArray) jsonObject.get(JSON_LD_KEY_VERIFIABLE_CREDENTIAL);
    if (credentials == null) {
      credentials = new JSONArray();
      jsonObject.put(JSON_LD_KEY_VERIFIABLE_CREDENTIAL, credentials);
    }
    credentials.add(verifiableCredential);
  }

  /** The holder's DID (a JWT's "iss"), or null. */
  public URI getHolder() {
    Object holder = jsonObject.get(JSON_LD_KEY_HOLDER);
    return holder == null ? null : URI.create(holder.toString());
  }

  /** Sets the holder's DID. */
  public void setHolder(URI holder) {
    jsonObject.put(JSON_LD_KEY_HOLDER, holder.toString());
  }

  /**
   * Signs the presentation into a JWT: the claims of {@code baseClaims} (e.g. nbf, exp, aud), then
   * iss = holder, jti = id, {@code nonce} and "vp"; header with the signer's algorithm and
   * {@code kid}.
   */
  public SignedJWT sign(String kid, String nonce, JWSSigner signer, JWTClaimsSet baseClaims) throws JOSEException {
    return VerifiableSignedJWT.sign(this, VerifiableSignedJWT.algorithmOf(signer), kid, nonce, signer, baseClaims);
  }
}

/*
 * Stands in for com.metadium.vc.VerifiableCredential of Metadium's verifiable-credential library,
 * which no package registry serves: written from the app's calls only.
 */
package com.metadium.vc;

import com.nimbusds.jwt.SignedJWT;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import net.minidev.json.JSONObject;

/**
 * A verifiable credential (W3C VC data model): issuer, dates and the claims about its subject
 * ("credentialSubject"), read from a JWT's "vc" claim.
 */
public class VerifiableCredential extends Verifiable {

  static final String JSON_LD_KEY_CREDENTIAL_SUBJECT = "credentialSubject";
  static final String JSON_LD_KEY_ISSUER = "issuer";
  static final String JSON_LD_KEY_ISSUANCE_DATE = "issuanceDate";
  static final String JSON_LD_KEY_EXPIRATION_DATE = "expirationDate";
  static final String JWT_CLAIM_NAME = "vc";

  /** Reads the credential of a signed VC JWT (claim "vc" plus iss, sub, jti, nbf, exp). */
  public VerifiableCredential(SignedJWT jwt) throws ParseException {
    this(VerifiableSignedJWT.readVerifiableObject(jwt, JWT_CLAIM_NAME));
  }

  VerifiableCredential(JSONObject jsonObject) {
    super(jsonObject);
  }

  @Override
  String getJwtClaimName() {
    return JWT_CLAIM_NAME;
  }

  /**
   * The "credentialSubject" object: a map of claim name to value (nested objects and arrays as
   * json-smart JSONObject / JSONArray), typed as the caller needs.
   */
  @SuppressWarnings("unchecked")
  public <T> T getCredentialSubject() {
    return (T) jsonObject.get(JSON_LD_KEY_CREDENTIAL_SUBJECT);
  }

  /** The "issuanceDate" (a JWT's "nbf"), or null. */
  public Date getIssunaceDate() {
    return readDate(JSON_LD_KEY_ISSUANCE_DATE);
  }

  /** The "expirationDate" (a JWT's "exp"), or null when the credential does not expire. */
  public Date getExpriationDate() {
    return readDate(JSON_LD_KEY_EXPIRATION_DATE);
  }

  private Date readDate(String key) {
    Object value = jsonObject.get(key);
    if (value == null) {
      return null;
    }
    try {
      return dateFormat().parse(value.toString());
    } catch (ParseException e) {
      return null;
    }
  }

  /** XML Schema dateTime in UTC, as the data model writes dates. */
  static SimpleDateFormat dateFormat() {
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
    format.setTimeZone(TimeZone.getTimeZone("UTC"));
    return format;
  }
}

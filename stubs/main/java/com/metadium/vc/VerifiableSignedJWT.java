/*
 * Stands in for com.metadium.vc.VerifiableSignedJWT of Metadium's verifiable-credential library,
 * which no package registry serves: written from the app's calls only, on nimbus-jose-jwt.
 */
package com.metadium.vc;

import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JOSEObjectType;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.JWSSigner;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.SignedJWT;

import java.text.ParseException;
import java.util.Date;

import net.minidev.json.JSONObject;
import net.minidev.json.parser.JSONParser;

/**
 * A credential or presentation as a signed JWT (JWT encoding of the W3C VC data model): the
 * data-model object goes in claim "vc" / "vp", its id in "jti", issuer (VC) or holder (VP) in
 * "iss", subject id in "sub", issuance and expiration dates in "nbf" and "exp".
 */
public class VerifiableSignedJWT extends SignedJWT {

  private static final String JWT_CLAIM_NONCE = "nonce";

  /** An unsigned JWT of {@code header} and {@code claimsSet}. */
  public VerifiableSignedJWT(JWSHeader header, JWTClaimsSet claimsSet) {
    super(header, claimsSet);
  }

  /**
   * Signs {@code verifiable} with {@code algorithm}: header "typ" JWT and {@code kid}; claims as
   * above plus {@code nonce} (left out when null).
   */
  public static VerifiableSignedJWT sign(Verifiable verifiable, JWSAlgorithm algorithm, String kid, String nonce, JWSSigner signer) throws JOSEException {
    return sign(verifiable, algorithm, kid, nonce, signer, null);
  }

  /** As {@link #sign(Verifiable, JWSAlgorithm, String, String, JWSSigner)}, with the signer's algorithm. */
  public static VerifiableSignedJWT sign(Verifiable verifiable, String kid, String nonce, JWSSigner signer) throws JOSEException {
    return sign(verifiable, algorithmOf(signer), kid, nonce, signer, null);
  }

  /** Signs {@code verifiable} on top of the claims of {@code baseClaims} (null for none). */
  static VerifiableSignedJWT sign(Verifiable verifiable, JWSAlgorithm algorithm, String kid, String nonce, JWSSigner signer, JWTClaimsSet baseClaims) throws JOSEException {
    JWTClaimsSet.Builder claims = baseClaims == null ? new JWTClaimsSet.Builder() : new JWTClaimsSet.Builder(baseClaims);
    JSONObject object = new JSONObject(verifiable.jsonObject);

    Object id = object.remove(Verifiable.JSON_LD_KEY_ID);
    if (id != null) {
      claims.jwtID(id.toString());
    }
    if (verifiable instanceof VerifiablePresentation) {
      Object holder = object.remove(VerifiablePresentation.JSON_LD_KEY_HOLDER);
      if (holder != null) {
        claims.issuer(holder.toString());
      }
    } else {
      Object issuer = object.remove(VerifiableCredential.JSON_LD_KEY_ISSUER);
      if (issuer != null) {
        claims.issuer(issuer.toString());
      }
      Date issued = ((VerifiableCredential) verifiable).getIssunaceDate();
      if (issued != null) {
        claims.notBeforeTime(issued);
      }
      Date expires = ((VerifiableCredential) verifiable).getExpriationDate();
      if (expires != null) {
        claims.expirationTime(expires);
      }
      object.remove(VerifiableCredential.JSON_LD_KEY_ISSUANCE_DATE);
      object.remove(VerifiableCredential.JSON_LD_KEY_EXPIRATION_DATE);
      Object subject = object.get(VerifiableCredential.JSON_LD_KEY_CREDENTIAL_SUBJECT);
      if (subject instanceof JSONObject && ((JSONObject) subject).get(Verifiable.JSON_LD_KEY_ID) != null) {
        JSONObject copy = new JSONObject((JSONObject) subject);
        claims.subject(copy.remove(Verifiable.JSON_LD_KEY_ID).toString());
        object.put(VerifiableCredential.JSON_LD_KEY_CREDENTIAL_SUBJECT, copy);
      }
    }
    if (nonce != null) {
      claims.claim(JWT_CLAIM_NONCE, nonce);
    }
    claims.claim(verifiable.getJwtClaimName(), object);

    JWSHeader header = new JWSHeader.Builder(algorithm).type(JOSEObjectType.JWT).keyID(kid).build();
    VerifiableSignedJWT jwt = new VerifiableSignedJWT(header, claims.build());
    jwt.sign(signer);
    return jwt;
  }

  /**
   * The credential ("vc" claim) or presentation ("vp" claim) of a signed JWT, with the registered
   * claims put back into the object. The signature is not checked here.
   *
   * @throws ParseException if the payload is no JSON object or has neither claim
   */
  public static Verifiable toVerifiable(SignedJWT jwt) throws ParseException {
    JSONObject payload = readPayload(jwt);
    if (payload.get(VerifiableCredential.JWT_CLAIM_NAME) instanceof JSONObject) {
      return new VerifiableCredential(readVerifiableObject(payload, VerifiableCredential.JWT_CLAIM_NAME));
    }
    if (payload.get(VerifiablePresentation.JWT_CLAIM_NAME) instanceof JSONObject) {
      return new VerifiablePresentation(readVerifiableObject(payload, VerifiablePresentation.JWT_CLAIM_NAME));
    }
    throw new ParseException("JWT has no vc or vp claim", 0);
  }

  /** The data-model object of claim {@code claimName} of {@code jwt}, registered claims put back. */
  static JSONObject readVerifiableObject(SignedJWT jwt, String claimName) throws ParseException {
    JSONObject payload = readPayload(jwt);
    if (!(payload.get(claimName) instanceof JSONObject)) {
      throw new ParseException("JWT has no " + claimName + " claim", 0);
    }
    return readVerifiableObject(payload, claimName);
  }

  private static JSONObject readVerifiableObject(JSONObject payload, String claimName) {
    JSONObject object = new JSONObject((JSONObject) payload.get(claimName));
    if (payload.get("jti") != null) {
      object.put(Verifiable.JSON_LD_KEY_ID, payload.get("jti").toString());
    }
    if (VerifiablePresentation.JWT_CLAIM_NAME.equals(claimName)) {
      if (payload.get("iss") != null) {
        object.put(VerifiablePresentation.JSON_LD_KEY_HOLDER, payload.get("iss").toString());
      }
      return object;
    }
    if (payload.get("iss") != null) {
      object.put(VerifiableCredential.JSON_LD_KEY_ISSUER, payload.get("iss").toString());
    }
    if (payload.get("nbf") instanceof Number) {
      object.put(VerifiableCredential.JSON_LD_KEY_ISSUANCE_DATE, VerifiableCredential.dateFormat()
          .format(new Date(((Number) payload.get("nbf")).longValue() * 1000L)));
    }
    if (payload.get("exp") instanceof Number) {
      object.put(VerifiableCredential.JSON_LD_KEY_EXPIRATION_DATE, VerifiableCredential.dateFormat()
          .format(new Date(((Number) payload.get("exp")).longValue() * 1000L)));
    }
    Object subject = object.get(VerifiableCredential.JSON_LD_KEY_CREDENTIAL_SUBJECT);
    if (payload.get("sub") != null && subject instanceof JSONObject) {
      JSONObject copy = new JSONObject((JSONObject) subject);
      copy.put(Verifiable.JSON_LD_KEY_ID, payload.get("sub").toString());
      object.put(VerifiableCredential.JSON_LD_KEY_CREDENTIAL_SUBJECT, copy);
    }
    return object;
  }

  /** The payload as json-smart objects (arrays as JSONArray; whole numbers as Long, as nimbus reads them). */
  private static JSONObject readPayload(SignedJWT jwt) throws ParseException {
    try {
      Object payload = new JSONParser(JSONParser.MODE_PERMISSIVE & ~JSONParser.USE_INTEGER_STORAGE).parse(jwt.getPayload().toString());
      if (payload instanceof JSONObject) {
        return (JSONObject) payload;
      }
    } catch (net.minidev.json.parser.ParseException e) {
      throw new ParseException(e.getMessage(), e.getPosition());
    }
    throw new ParseException("JWT payload is no JSON object", 0);
  }

  /** The first algorithm the signer supports (ES256K for a secp256k1 ECDSA signer). */
  static JWSAlgorithm algorithmOf(JWSSigner signer) {
    return signer.supportedJWSAlgorithms().iterator().next();
  }
}

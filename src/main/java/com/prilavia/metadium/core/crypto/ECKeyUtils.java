package com.prilavia.metadium.core.crypto;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.interfaces.ECPrivateKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECPrivateKeySpec;

import org.bouncycastle.jce.ECNamedCurveTable;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jce.spec.ECNamedCurveParameterSpec;
import org.bouncycastle.jce.spec.ECNamedCurveSpec;
import org.web3j.crypto.ECKeyPair;

/**
 * EC key helpers on BouncyCastle, since the platform providers lack secp256k1.
 */
public class ECKeyUtils {

  private static final String SECP256K1 = "secp256k1";

  private static final BouncyCastleProvider PROVIDER = new BouncyCastleProvider();

  /**
   * A new random secp256k1 key pair (private key and 64-byte public key, as web3j holds them).
   */
  public static ECKeyPair generateSecp256k1ECKeyPair() throws InvalidAlgorithmParameterException {
    try {
      KeyPairGenerator generator = KeyPairGenerator.getInstance("EC", PROVIDER);
      generator.initialize(new ECGenParameterSpec(SECP256K1), new SecureRandom());
      KeyPair keyPair = generator.generateKeyPair();
      return ECKeyPair.create(((ECPrivateKey) keyPair.getPrivate()).getS());
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * The JCA private key of scalar {@code privateKey} on the named curve {@code curveName} (e.g.
   * "secp256k1"), with the curve's named parameters so JOSE signers recognise the curve. An
   * unknown curve name throws IllegalArgumentException.
   */
  public static ECPrivateKey toECPrivateKey(BigInteger privateKey, String curveName) {
    ECNamedCurveParameterSpec curve = ECNamedCurveTable.getParameterSpec(curveName);
    if (curve == null) {
      throw new IllegalArgumentException("Unknown curve " + curveName);
    }
    ECNamedCurveSpec params = new ECNamedCurveSpec(curveName, curve.getCurve(), curve.getG(), curve.getN(), curve.getH(), curve.getSeed());
    try {
      return (ECPrivateKey) KeyFactory.getInstance("EC", PROVIDER).generatePrivate(new ECPrivateKeySpec(privateKey, params));
    } catch (GeneralSecurityException e) {
      throw new IllegalArgumentException(e);
    }
  }
}

package com.prilavia.metadium.core.crypto;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.Cipher;

import org.bouncycastle.jce.ECNamedCurveTable;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jce.spec.ECNamedCurveParameterSpec;
import org.bouncycastle.jce.spec.ECPrivateKeySpec;
import org.bouncycastle.jce.spec.ECPublicKeySpec;
import org.bouncycastle.math.ec.ECPoint;
import org.web3j.utils.Numeric;

/**
 * ECIES on secp256k1 (BouncyCastle's "ECIES": ECDH with an ephemeral key, KDF2, XOR stream and
 * HMAC). A ciphertext is the ephemeral public key (65 bytes, uncompressed), the encrypted data and
 * the MAC.
 */
public class ECIES {

  private static final ECNamedCurveParameterSpec CURVE = ECNamedCurveTable.getParameterSpec("secp256k1");

  private static final BouncyCastleProvider PROVIDER = new BouncyCastleProvider();

  /**
   * Encrypts {@code data} to {@code publicKey}, a secp256k1 public key as web3j holds it (x and y,
   * 32 bytes each).
   */
  public static byte[] encrypt(BigInteger publicKey, byte[] data) throws GeneralSecurityException {
    byte[] encoded = new byte[65];
    encoded[0] = 0x04;
    System.arraycopy(Numeric.toBytesPadded(publicKey, 64), 0, encoded, 1, 64);
    ECPoint point = CURVE.getCurve().decodePoint(encoded);
    PublicKey key = KeyFactory.getInstance("EC", PROVIDER).generatePublic(new ECPublicKeySpec(point, CURVE));
    Cipher cipher = Cipher.getInstance("ECIES", PROVIDER);
    cipher.init(Cipher.ENCRYPT_MODE, key);
    return cipher.doFinal(data);
  }

  /**
   * Decrypts what {@link #encrypt} made for the public key of {@code privateKey}. A wrong key or
   * altered data fails the MAC check (GeneralSecurityException).
   */
  public static byte[] decrypt(BigInteger privateKey, byte[] ciphertext) throws GeneralSecurityException {
    PrivateKey key = KeyFactory.getInstance("EC", PROVIDER).generatePrivate(new ECPrivateKeySpec(privateKey, CURVE));
    Cipher cipher = Cipher.getInstance("ECIES", PROVIDER);
    cipher.init(Cipher.DECRYPT_MODE, key);
    return cipher.doFinal(ciphertext);
  }
}

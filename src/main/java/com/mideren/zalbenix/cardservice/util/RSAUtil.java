package com.mideren.zalbenix.cardservice.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption of card and account data with the key the card server hands out (getRsaKey:
 * modulus and exponent as hex). Ciphertext is RSA/ECB/PKCS1Padding of the UTF-8 text, written as
 * upper-case hex; the server decrypts it with the private key named by pubNum.
 */
public class RSAUtil {

	/**
	 * @param modulus  the key modulus as hex
	 * @param exponent the public exponent as hex (e.g. "10001")
	 * @return the public key
	 */
	public static PublicKey getPublicKey(String modulus, String exponent) throws GeneralSecurityException {
		RSAPublicKeySpec spec = new RSAPublicKeySpec(new BigInteger(modulus, 16), new BigInteger(exponent, 16));
		return KeyFactory.getInstance("RSA").generatePublic(spec);
	}

	/**
	 * @return the text encrypted with the key, as upper-case hex
	 */
	public static String encrypt(String plain, PublicKey key) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		return BinaryUtil.toHexString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
	}
}

package com.mideren.zalbenix.cardservice.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256 encryption of data the card server keeps secret (the welfare card number sent with
 * changeWelfareType). AES/CBC/PKCS5Padding with the key below and its first 16 bytes as IV; the
 * result is Base64 (no line breaks). The card server decrypts with the same key.
 */
public class AES256Cipher {

	/** The 256-bit key shared with the card server, as hex. */
	private static final String SECRET_KEY = "D45D7AB5C5D9750597A15D89FA89735A789AF5C10B381771375C0861EBD1A1BD";

	/**
	 * @return the UTF-8 text encrypted and Base64-encoded
	 */
	public static String AES_Encode(String plain) throws GeneralSecurityException {
		byte[] key = BinaryUtil.parseHexString(SECRET_KEY);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(Arrays.copyOf(key, 16)));
		byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
		return Base64.encodeToString(encrypted, Base64.NO_WRAP);
	}
}

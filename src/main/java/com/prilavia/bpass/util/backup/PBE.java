package com.prilavia.bpass.util.backup;

import com.prilavia.bpass.util.PrintLog;

import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.generators.PKCS5S2ParametersGenerator;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.encoders.Hex;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Password-based encryption of the backup: a 256-bit AES key is derived from the password with
 * PBKDF2-HMAC-SHA256 over a random salt, and the data is sealed with AES-GCM, whose tag makes a
 * wrong password fail on decrypt.
 */
public class PBE {

    private static final int VERSION = 1;
    private static final String KDF = "pbkdf2-hmac-sha256";
    private static final String CIPHER = "aes-256-gcm";
    private static final int ITERATIONS = 100000;
    private static final int SALT_SIZE = 16;
    private static final int IV_SIZE = 12;
    private static final int KEY_BITS = 256;
    private static final int TAG_BITS = 128;

    private PBE() {
    }

    /**
     * Encrypts plain under password with a fresh salt and nonce and returns the file to store.
     */
    public static PBEFile create(String password, byte[] plain) throws Exception {
        SecureRandom random = new SecureRandom();
        byte[] salt = new byte[SALT_SIZE];
        byte[] iv = new byte[IV_SIZE];
        random.nextBytes(salt);
        random.nextBytes(iv);

        byte[] key = deriveKey(password, salt, ITERATIONS);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(TAG_BITS, iv));
        byte[] ciphertext = cipher.doFinal(plain);

        PBEFile file = new PBEFile();
        file.setVersion(VERSION);
        file.setKdf(KDF);
        file.setIterations(ITERATIONS);
        file.setSalt(Hex.toHexString(salt));
        file.setCipher(CIPHER);
        file.setIv(Hex.toHexString(iv));
        file.setCiphertext(Hex.toHexString(ciphertext));
        PrintLog.i("PBE create: " + plain.length + " bytes sealed");
        return file;
    }

    /**
     * Decrypts file with password. Throws (AEADBadTagException) when the password is wrong or the
     * file was altered.
     */
    public static byte[] decrypt(String password, PBEFile file) throws Exception {
        byte[] key = deriveKey(password, Hex.decode(file.getSalt()), file.getIterations());
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                new GCMParameterSpec(TAG_BITS, Hex.decode(file.getIv())));
        return cipher.doFinal(Hex.decode(file.getCiphertext()));
    }

    /**
     * PBKDF2-HMAC-SHA256 of the UTF-8 password, through BouncyCastle's lightweight API so it does
     * not depend on the installed JCA providers.
     */
    private static byte[] deriveKey(String password, byte[] salt, int iterations) {
        PKCS5S2ParametersGenerator generator = new PKCS5S2ParametersGenerator(new SHA256Digest());
        generator.init(password.getBytes(StandardCharsets.UTF_8), salt, iterations);
        return ((KeyParameter) generator.generateDerivedParameters(KEY_BITS)).getKey();
    }
}

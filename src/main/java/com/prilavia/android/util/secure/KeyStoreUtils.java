package com.prilavia.android.util.secure;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keys kept under an alias in the Android KeyStore, and the operations the app runs with them:
 * RSA/ECB/PKCS1Padding encryption, AES/GCM encryption, AES encryption with an RSA-wrapped key,
 * SHA256withRSA signatures and the fingerprint CryptoObject.
 * <p>
 * Where the host has no "AndroidKeyStore" provider (Robolectric on a JVM has none), the keys are
 * software keys kept in the app's private storage (files/keystore_fallback/&lt;alias&gt;), with the
 * same aliases and the same entry types. Such keys are not hardware-backed and the
 * user-authentication flag cannot be enforced on them; on a device the provider always exists
 * and this fallback is never used.
 */
public class KeyStoreUtils {
    private static final String TAG = "KeyStoreUtils";

    private static final String ANDROID_KEY_STORE = "AndroidKeyStore";
    private static final String RSA_ECB_PKCS1_PADDING = "RSA/ECB/PKCS1Padding";
    private static final String AES_GCM_NO_PADDING = "AES/GCM/NoPadding";
    private static final String SHA256_WITH_RSA = "SHA256withRSA";
    private static final int RSA_KEY_SIZE = 2048;
    private static final int AES_KEY_SIZE = 256;
    private static final int GCM_IV_LENGTH = 12;
    private static final int GCM_TAG_BITS = 128;

    /**
     * Returns the entry stored under the alias, or null when there is none.
     */
    public static KeyStore.Entry getKeyStoreEntry(String alias) throws Exception {
        KeyStore keyStore = getAndroidKeyStore();
        if (keyStore != null) {
            return keyStore.getEntry(alias, null);
        }
        return SoftwareKeys.get(alias);
    }

    /**
     * Creates (or replaces) an RSA key pair for RSA/ECB/PKCS1Padding encryption under the alias
     * and returns its entry. No user authentication is required to use it.
     */
    public static KeyStore.Entry createKeyStoreEntryRsaEcbPkcs1Padding(Context context, String alias) throws Exception {
        return createKeyStoreEntryRsaEcbPkcs1Padding(context, alias, false);
    }

    /**
     * Creates (or replaces) an RSA key pair for RSA/ECB/PKCS1Padding encryption under the alias
     * and returns its entry. With userAuthenticationRequired the private key can only decrypt
     * after the user authenticated (fingerprint), through {@link #getCryptoObjectCipher}.
     */
    public static KeyStore.Entry createKeyStoreEntryRsaEcbPkcs1Padding(Context context, String alias, boolean userAuthenticationRequired) throws Exception {
        KeyStore keyStore = getAndroidKeyStore();
        if (keyStore == null) {
            return SoftwareKeys.createRsa(context, alias);
        }

        KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, ANDROID_KEY_STORE);
        generator.initialize(new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setKeySize(RSA_KEY_SIZE)
                .setBlockModes(KeyProperties.BLOCK_MODE_ECB)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                .setUserAuthenticationRequired(userAuthenticationRequired)
                .build());
        generator.generateKeyPair();
        return keyStore.getEntry(alias, null);
    }

    /**
     * Creates (or replaces) an RSA key pair for SHA256withRSA (PKCS#1) signatures under the alias
     * and returns its entry.
     */
    public static KeyStore.Entry createKeyStoreEntrySHA256WithRSA(Context context, String alias, boolean userAuthenticationRequired) throws Exception {
        KeyStore keyStore = getAndroidKeyStore();
        if (keyStore == null) {
            return SoftwareKeys.createRsa(context, alias);
        }

        KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, ANDROID_KEY_STORE);
        generator.initialize(new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_VERIFY)
                .setKeySize(RSA_KEY_SIZE)
                .setDigests(KeyProperties.DIGEST_SHA256)
                .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
                .setUserAuthenticationRequired(userAuthenticationRequired)
                .build());
        generator.generateKeyPair();
        return keyStore.getEntry(alias, null);
    }

    /**
     * Creates (or replaces) a 256-bit AES key for AES/GCM/NoPadding under the alias and returns
     * its entry.
     */
    public static KeyStore.Entry createKeyStoreEntryAES(Context context, String alias) throws Exception {
        KeyStore keyStore = getAndroidKeyStore();
        if (keyStore == null) {
            return SoftwareKeys.createAes(context, alias);
        }

        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE);
        generator.init(new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setKeySize(AES_KEY_SIZE)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        generator.generateKey();
        return keyStore.getEntry(alias, null);
    }

    /**
     * Encrypts with the public key of an RSA entry (RSA/ECB/PKCS1Padding). The data must fit one
     * block (at most 245 bytes for a 2048-bit key).
     */
    public static byte[] encryptRsaEcbPkcs1Padding(KeyStore.Entry entry, byte[] plain) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(RSA_ECB_PKCS1_PADDING);
        cipher.init(Cipher.ENCRYPT_MODE, publicKeyOf(entry));
        return cipher.doFinal(plain);
    }

    /**
     * Signs the data with the private key stored under the alias (SHA256withRSA).
     */
    public static byte[] signatureSHA256WithRSA(String alias, byte[] data) throws Exception {
        Signature signature = Signature.getInstance(SHA256_WITH_RSA);
        signature.initSign(privateKeyOf(getKeyStoreEntry(alias)));
        signature.update(data);
        return signature.sign();
    }

    /**
     * Returns true when the signature over the data verifies with the public key stored under
     * the alias (SHA256withRSA).
     */
    public static boolean verifySHA256WithRSA(String alias, byte[] sign, byte[] data) throws Exception {
        Signature signature = Signature.getInstance(SHA256_WITH_RSA);
        signature.initVerify(publicKeyOf(getKeyStoreEntry(alias)));
        signature.update(data);
        return signature.verify(sign);
    }

    /**
     * Encrypts with the AES key of a secret-key entry (AES/GCM/NoPadding). The result is the
     * 12-byte IV followed by the ciphertext and tag.
     */
    public static byte[] encryptAES(KeyStore.Entry entry, byte[] plain) throws GeneralSecurityException {
        return aesEncrypt(secretKeyOf(entry), plain);
    }

    /**
     * Decrypts what {@link #encryptAES} produced with the same entry.
     */
    public static byte[] decryptAES(KeyStore.Entry entry, byte[] encrypted) throws GeneralSecurityException {
        return aesDecrypt(secretKeyOf(entry), encrypted);
    }

    /**
     * Encrypts data of any length for an RSA entry: a fresh AES key encrypts the data
     * (AES/GCM) and the entry's public key encrypts that AES key. The result is the 2-byte length
     * of the wrapped key, the wrapped key, the IV and the ciphertext.
     */
    public static byte[] encryptAesWithRsa(KeyStore.Entry entry, byte[] plain) throws GeneralSecurityException {
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(AES_KEY_SIZE);
        SecretKey aesKey = generator.generateKey();

        byte[] wrappedKey = encryptRsaEcbPkcs1Padding(entry, aesKey.getEncoded());
        byte[] encrypted = aesEncrypt(aesKey, plain);

        return ByteBuffer.allocate(2 + wrappedKey.length + encrypted.length)
                .putShort((short) wrappedKey.length)
                .put(wrappedKey)
                .put(encrypted)
                .array();
    }

    /**
     * Decrypts what {@link #encryptAesWithRsa} produced, with the private key of the same entry.
     */
    public static byte[] decryptAesWithRSA(KeyStore.Entry entry, byte[] encrypted) throws GeneralSecurityException {
        ByteBuffer buffer = ByteBuffer.wrap(encrypted);
        byte[] wrappedKey = new byte[buffer.getShort() & 0xFFFF];
        buffer.get(wrappedKey);
        byte[] rest = new byte[buffer.remaining()];
        buffer.get(rest);

        Cipher cipher = Cipher.getInstance(RSA_ECB_PKCS1_PADDING);
        cipher.init(Cipher.DECRYPT_MODE, privateKeyOf(entry));
        SecretKey aesKey = new SecretKeySpec(cipher.doFinal(wrappedKey), "AES");

        return aesDecrypt(aesKey, rest);
    }

    /**
     * Returns a fingerprint CryptoObject around an RSA/ECB/PKCS1Padding cipher on the key stored
     * under the alias: the private key for DECRYPT_MODE, the public key otherwise. Returns null
     * when there is no such key or the cipher cannot be set up, e.g. when a new fingerprint was
     * enrolled and the key was invalidated.
     */
    public static FingerprintManager.CryptoObject getCryptoObjectCipher(String alias, int cipherMode) {
        try {
            KeyStore.Entry entry = getKeyStoreEntry(alias);
            if (!(entry instanceof KeyStore.PrivateKeyEntry)) {
                return null;
            }
            Cipher cipher = Cipher.getInstance(RSA_ECB_PKCS1_PADDING);
            if (cipherMode == Cipher.DECRYPT_MODE) {
                cipher.init(cipherMode, privateKeyOf(entry));
            } else {
                cipher.init(cipherMode, publicKeyOf(entry));
            }
            return new FingerprintManager.CryptoObject(cipher);
        } catch (Exception e) {
            Log.e(TAG, "getCryptoObjectCipher(" + alias + ") failed", e);
            return null;
        }
    }

    /**
     * Returns the loaded Android KeyStore, or null when the host has no such provider.
     */
    private static KeyStore getAndroidKeyStore() throws Exception {
        KeyStore keyStore;
        try {
            keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
        } catch (KeyStoreException e) {
            return null;
        }
        keyStore.load(null);
        return keyStore;
    }

    private static byte[] aesEncrypt(SecretKey key, byte[] plain) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(AES_GCM_NO_PADDING);
        // The IV is chosen by the cipher: the Android KeyStore refuses IVs supplied by the caller.
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] iv = cipher.getIV();
        byte[] encrypted = cipher.doFinal(plain);

        return ByteBuffer.allocate(iv.length + encrypted.length).put(iv).put(encrypted).array();
    }

    private static byte[] aesDecrypt(SecretKey key, byte[] encrypted) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(AES_GCM_NO_PADDING);
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(GCM_TAG_BITS, encrypted, 0, GCM_IV_LENGTH));
        return cipher.doFinal(encrypted, GCM_IV_LENGTH, encrypted.length - GCM_IV_LENGTH);
    }

    private static PublicKey publicKeyOf(KeyStore.Entry entry) throws GeneralSecurityException {
        if (!(entry instanceof KeyStore.PrivateKeyEntry)) {
            throw new GeneralSecurityException("Not an RSA key entry: " + entry);
        }
        return ((KeyStore.PrivateKeyEntry) entry).getCertificate().getPublicKey();
    }

    private static PrivateKey privateKeyOf(KeyStore.Entry entry) throws GeneralSecurityException {
        if (!(entry instanceof KeyStore.PrivateKeyEntry)) {
            throw new GeneralSecurityException("Not an RSA key entry: " + entry);
        }
        return ((KeyStore.PrivateKeyEntry) entry).getPrivateKey();
    }

    private static SecretKey secretKeyOf(KeyStore.Entry entry) throws GeneralSecurityException {
        if (!(entry instanceof KeyStore.SecretKeyEntry)) {
            throw new GeneralSecurityException("Not an AES key entry: " + entry);
        }
        return ((KeyStore.SecretKeyEntry) entry).getSecretKey();
    }

    /**
     * The software fallback used where there is no Android KeyStore: one properties file per
     * alias under files/keystore_fallback in the app's private storage, holding the encoded
     * keys. Loaded entries are cached per file.
     */
    private static class SoftwareKeys {
        private static final String DIR_NAME = "keystore_fallback";
        private static final Map<String, KeyStore.Entry> cache = new HashMap<>();
        private static Context appContext;

        static synchronized KeyStore.Entry get(String alias) throws Exception {
            File file = fileOf(alias);
            String path = file.getAbsolutePath();
            if (cache.containsKey(path)) {
                return cache.get(path);
            }
            if (!file.exists()) {
                return null;
            }

            Properties properties = new Properties();
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
            }
            KeyStore.Entry entry;
            if ("AES".equals(properties.getProperty("type"))) {
                entry = new KeyStore.SecretKeyEntry(new SecretKeySpec(decode(properties, "secret"), "AES"));
            } else {
                KeyFactory factory = KeyFactory.getInstance("RSA");
                PrivateKey privateKey = factory.generatePrivate(new PKCS8EncodedKeySpec(decode(properties, "private")));
                PublicKey publicKey = factory.generatePublic(new X509EncodedKeySpec(decode(properties, "public")));
                entry = new KeyStore.PrivateKeyEntry(privateKey, new Certificate[]{new PublicKeyCertificate(publicKey)});
            }
            cache.put(path, entry);
            return entry;
        }

        static synchronized KeyStore.Entry createRsa(Context context, String alias) throws Exception {
            remember(context);
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(RSA_KEY_SIZE);
            KeyPair keyPair = generator.generateKeyPair();

            Properties properties = new Properties();
            properties.setProperty("type", "RSA");
            properties.setProperty("private", Base64.encodeToString(keyPair.getPrivate().getEncoded(), Base64.NO_WRAP));
            properties.setProperty("public", Base64.encodeToString(keyPair.getPublic().getEncoded(), Base64.NO_WRAP));
            store(alias, properties);
            return get(alias);
        }

        static synchronized KeyStore.Entry createAes(Context context, String alias) throws Exception {
            remember(context);
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(AES_KEY_SIZE);

            Properties properties = new Properties();
            properties.setProperty("type", "AES");
            properties.setProperty("secret", Base64.encodeToString(generator.generateKey().getEncoded(), Base64.NO_WRAP));
            store(alias, properties);
            return get(alias);
        }

        private static void remember(Context context) {
            if (context != null) {
                appContext = context.getApplicationContext();
            }
        }

        private static void store(String alias, Properties properties) throws Exception {
            File file = fileOf(alias);
            File dir = file.getParentFile();
            if (!dir.exists() && !dir.mkdirs()) {
                throw new KeyStoreException("Cannot create " + dir);
            }
            try (OutputStream out = new FileOutputStream(file)) {
                properties.store(out, "software key " + alias);
            }
            cache.remove(file.getAbsolutePath());
            Log.i(TAG, "No AndroidKeyStore on this host: software key '" + alias + "' kept in " + file);
        }

        private static File fileOf(String alias) throws KeyStoreException {
            Context context = appContext;
            if (context == null) {
                // Calls without a Context (get, sign, verify) before any create use the
                // application of the process (ActivityThread is not in the public SDK).
                try {
                    context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                } catch (ReflectiveOperationException e) {
                    throw new KeyStoreException("No application context for the software key store", e);
                }
            }
            if (context == null) {
                throw new KeyStoreException("No application context for the software key store");
            }
            return new File(new File(context.getNoBackupFilesDir(), DIR_NAME), alias);
        }

        private static byte[] decode(Properties properties, String name) {
            return Base64.decode(properties.getProperty(name), Base64.NO_WRAP);
        }
    }

    /**
     * Certificate stand-in that only carries the public key of a software RSA key pair, so that
     * it can be held in a {@link KeyStore.PrivateKeyEntry} like an Android KeyStore key.
     */
    private static class PublicKeyCertificate extends Certificate {
        private final PublicKey publicKey;

        PublicKeyCertificate(PublicKey publicKey) {
            super("X.509");
            this.publicKey = publicKey;
        }

        @Override
        public byte[] getEncoded() {
            return publicKey.getEncoded();
        }

        @Override
        public void verify(PublicKey key) throws java.security.SignatureException {
            throw new java.security.SignatureException("Software key certificate carries no signature");
        }

        @Override
        public void verify(PublicKey key, String sigProvider) throws java.security.SignatureException {
            verify(key);
        }

        @Override
        public String toString() {
            return "PublicKeyCertificate[" + publicKey.getAlgorithm() + "]";
        }

        @Override
        public PublicKey getPublicKey() {
            return publicKey;
        }
    }
}

/*
 * Stores byte arrays in files encrypted with a key kept in the Android key store under one alias,
 * created on first use. save encrypts and writes, returning false on any exception; load reads and
 * decrypts, returning null on any exception.
 */
package com.prilavia.android.util;

import android.content.Context;
import android.os.Build;

import com.prilavia.android.util.secure.KeyStoreUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.KeyStore;

public class SecureFileUtils {
    private static final String KEYSTORE_SECURE_FILE = "secure_file";

    private static KeyStore.Entry getEntry(Context context) throws Exception {
        KeyStore.Entry entry = KeyStoreUtils.getKeyStoreEntry(KEYSTORE_SECURE_FILE);

        if(entry == null) {
            // Below API 23 an RSA entry is created, otherwise AES. An existing entry is reused
            // whatever the current version.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                entry = KeyStoreUtils.createKeyStoreEntryRsaEcbPkcs1Padding(context, KEYSTORE_SECURE_FILE);
            else
                entry = KeyStoreUtils.createKeyStoreEntryAES(context, KEYSTORE_SECURE_FILE);
        }

        return entry;
    }

    public static boolean save(Context context, File file, byte[] bin) {
        FileOutputStream fos = null;
        try {
            KeyStore.Entry entry = getEntry(context);

            byte[] encrypted;
            // The scheme follows the stored entry's type rather than the SDK level, so an RSA
            // entry created before an upgrade keeps using the RSA-based path for both save and
            // load.
            if(entry instanceof KeyStore.SecretKeyEntry)
                encrypted = KeyStoreUtils.encryptAES(entry, bin);
            else
                encrypted = KeyStoreUtils.encryptAesWithRsa(entry, bin);

            fos = new FileOutputStream(file);
            fos.write(encrypted);

            return true;
        } catch (Exception e) {
        } finally {
            if(fos != null) try {
                fos.close();
            } catch(Exception e1) {}
        }

        return false;
    }

    public static byte[] load(Context context, File file) {
        try {
            KeyStore.Entry entry = getEntry(context);

            byte[] encrypted = StreamUtils.readBytes(new FileInputStream(file));

            if(entry instanceof KeyStore.SecretKeyEntry)
                return KeyStoreUtils.decryptAES(entry, encrypted);
            else
                return KeyStoreUtils.decryptAesWithRSA(entry, encrypted);
        } catch (Exception e) {
        }

        return null;
    }
}

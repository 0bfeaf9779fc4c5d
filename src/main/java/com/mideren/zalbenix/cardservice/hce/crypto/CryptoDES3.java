/*
 * Triple-DES encryption and decryption through the Java Cryptography Architecture. Each call
 * builds a DESede SecretKey from raw key bytes and wraps a non-null IV in AlgorithmParameters. It
 * then gets a Cipher for the given transformation from the named provider and runs doFinal on the
 * whole input at once. Every failure along the way is rethrown as CryptoException with the
 * original as cause. Shorter overloads default the provider to "BC" and, in the three-argument
 * forms, the transformation to CBC with PKCS5 padding.
 */
package com.mideren.zalbenix.cardservice.hce.crypto;

import java.security.AlgorithmParameters;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class CryptoDES3 {
    /**
     * Used only by the three-argument overloads; CryptoAuth passes NoPadding instead, so its
     * inputs must be whole 8-byte blocks.
     */
    static String defaultTransformation = "DESede/CBC/PKCS5Padding";
    /**
     * Provider name passed to Cipher.getInstance; if no provider of that name is registered, the
     * lookup throws and is wrapped.
     */
    static String defaultProvider = "BC";

    public static byte[] encrypt(byte[] plainBytes, byte[] passwordBytes, byte[] ivBytes, String transformation, String provider) throws CryptoException{
        DESedeKeySpec desKeySpec = null;
        SecretKeyFactory keyFactory = null;
        SecretKey key = null;
        try{
            // DESedeKeySpec needs at least 24 key bytes and uses the first 24; shorter keys throw
            // InvalidKeyException, which is wrapped here.
            desKeySpec = new DESedeKeySpec(passwordBytes);
            keyFactory = SecretKeyFactory.getInstance("DESede");
            key = keyFactory.generateSecret(desKeySpec);
        }catch(Exception e){
            throw new CryptoException(e);
        }
        AlgorithmParameters algParams = null;
        // With a null IV no parameters reach init, so CBC encryption picks its own IV, which this
        // method does not return.
        if(ivBytes != null){
            try{
                algParams = AlgorithmParameters.getInstance("DESede");
                IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
                // The IV length is checked when the cipher is initialised; DESede in CBC expects 8
                // bytes.
                algParams.init(ivSpec);
            }catch(Exception e){
                throw new CryptoException(e);
            }
        }
        Cipher cipher = null;
        try{
            cipher = Cipher.getInstance(transformation, provider);
            if(algParams != null){
                cipher.init(Cipher.ENCRYPT_MODE, key, algParams);
            }else{
                cipher.init(Cipher.ENCRYPT_MODE, key);
            }
        }catch(Exception e){
            throw new CryptoException(e);
        }
        try{
            // With a NoPadding transformation the input must be a multiple of 8 bytes, or doFinal
            // throws IllegalBlockSizeException.
            return cipher.doFinal(plainBytes);
        }catch(Exception e){
            throw new CryptoException(e);
        }
    }

    /**
     * Caller's transformation with the default provider; this is the form CryptoAuth calls.
     */
    public static byte[] encrypt(byte[] plainBytes, byte[] passwordBytes, byte[] ivBytes, String transformation) throws CryptoException{
        return encrypt(plainBytes, passwordBytes, ivBytes, transformation, defaultProvider);
    }

    public static byte[] encrypt(byte[] plainBytes, byte[] passwordBytes, byte[] ivBytes) throws CryptoException{
        return encrypt(plainBytes, passwordBytes, ivBytes, defaultTransformation, defaultProvider);
    }


    /**
     * Mirror of encrypt in DECRYPT_MODE; in CBC, ivBytes must be the IV that was used to encrypt.
     */
    public static byte[] decrypt(byte[] encrypt, byte[] passwordBytes, byte[] ivBytes, String transformation, String provider) throws CryptoException {
        DESedeKeySpec desKeySpec = null;
        SecretKeyFactory keyFactory = null;
        SecretKey key = null;
        try {
            desKeySpec = new DESedeKeySpec(passwordBytes);
            keyFactory = SecretKeyFactory.getInstance("DESede");
            key = keyFactory.generateSecret(desKeySpec);
        } catch(Exception e) {
            throw new CryptoException(e);
        }
        AlgorithmParameters algParams = null;
        if(ivBytes != null){
            try{
                algParams = AlgorithmParameters.getInstance("DESede");
                IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
                algParams.init(ivSpec);
            }catch(Exception e){
                throw new CryptoException(e);
            }
        }
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance(transformation, provider);
            if(algParams != null) {
                cipher.init(Cipher.DECRYPT_MODE, key, algParams);
            }else {
                // CBC decryption without an IV fails in init, and that failure is wrapped.
                cipher.init(Cipher.DECRYPT_MODE, key);
            }
        }catch(Exception e){
            throw new CryptoException(e);
        }
        try {
            // With PKCS5Padding, a wrong key or IV usually surfaces here as BadPaddingException.
            return cipher.doFinal(encrypt);
        } catch (Exception e) {
            throw new CryptoException(e);
        }

    }
    /**
     * Caller's transformation with the default provider; CryptoAuth.getDcrKey uses this form.
     */
    public static byte[] decrypt(byte[] encrypt, byte[] passwordBytes, byte[] ivBytes, String transformation) throws CryptoException{
        return decrypt(encrypt, passwordBytes, ivBytes, transformation, defaultProvider);
    }

    public static byte[] decrypt(byte[] encrypt, byte[] passwordBytes, byte[] ivBytes) throws CryptoException {
        return decrypt(encrypt, passwordBytes, ivBytes, defaultTransformation, defaultProvider);
    }
}

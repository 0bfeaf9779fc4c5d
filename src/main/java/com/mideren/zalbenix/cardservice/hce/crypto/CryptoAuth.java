/*
 * Triple-DES helpers over hex strings for key derivation, MAC calculation and decryption. Every
 * operation turns its hex inputs into bytes, uses CBC mode with a zero IV and no cipher padding,
 * and returns hex. Data is padded by getPaddingString to a multiple of 16 hex characters (8
 * bytes). Keys are stretched by get24byteString to 48 hex characters (24 bytes). getDervKey,
 * getSessionKey and getSign check the key length and then run getMakeKey.
 */
package com.mideren.zalbenix.cardservice.hce.crypto;

import com.mideren.zalbenix.cardservice.util.BinaryUtil;

public class CryptoAuth {

    /**
     * Minimum key length in hex characters: 32 characters are 16 bytes.
     */
    private static int minKeyLength = 32;

    /**
     * Encrypts the padded encKey under the stretched mdKey and returns the whole ciphertext as
     * hex, so a 32-character encKey gives 32 hex characters back. encKey must be non-null, since
     * getPaddingString calls length() on it.
     */
    public static String getMakeKey(String encKey, String mdKey) throws CryptoException{

        if(mdKey == null || mdKey.length() < minKeyLength){

            throw new CryptoException("MasterKey 입력 파라미터 오류");
        }

        mdKey = get24byteString(mdKey);

        byte[] data = BinaryUtil.parseHexString(getPaddingString(encKey));
        byte[] key = BinaryUtil.parseHexString(mdKey);
        byte[] iv = BinaryUtil.parseHexString("0000000000000000");

        return BinaryUtil.toHexString(CryptoDES3.encrypt(data, key, iv, "DESede/CBC/NoPadding"));
    }

    /**
     * Only the error message differs from getMakeKey, which repeats the same length check.
     */
    public static String getDervKey(String encKey, String mdKey) throws CryptoException{

        if(mdKey == null || mdKey.length() < minKeyLength ){

            throw new CryptoException("getDervKey() : MasterKey 입력 파라미터 오류");
        }

        return getMakeKey(encKey, mdKey);
    }

    public static String getSessionKey(String encKey, String dvKey)throws CryptoException{

        if(dvKey == null || dvKey.length() < minKeyLength ){

            throw new CryptoException("getSeesionKey() : DV Key 입력 파라미터 오류");
        }

        return getMakeKey(encKey, dvKey);
    }

    public static String getSign(String encKey, String dvKey) throws CryptoException{

        if(dvKey == null || dvKey.length() < minKeyLength){

            throw new CryptoException("getSign(): DV Key 입력 파라미터 오류");
        }

        return getMakeKey(encKey, dvKey);
    }

    /**
     * Appends "8" and then zeros until the length is a multiple of 16. For example, "1234" has
     * remainder 4, so it gains "8" and eleven "0" to reach 16 characters. A length already a
     * multiple of 16 is returned unchanged, with no extra block.
     */
    public static String getPaddingString(String strVal){
        String paddingVal = strVal;

        int diffLength = 0;
        if((diffLength = paddingVal.length() % 16) != 0){

            diffLength = 16 - diffLength;
            paddingVal += "8";

            for(int i = 1; i < diffLength; i++){
                paddingVal += "0";
            }
        }

        return paddingVal;
    }

    /**
     * Fills a length that is not a multiple of 16 by repeating its own leading characters, so 10
     * characters gain their first 6. A length already a multiple of 16 yields "" instead. The
     * input needs at least 16 - (length % 16) characters for the substring to succeed.
     */
    public static String get8byteString(String strVal){
        int remainLength = -1;
        if(0 != (remainLength = (strVal.length()) % 16)){

            strVal = strVal + strVal.substring(0, 16 - remainLength);
        }
        else {

            strVal = "";
        }

        return strVal;
    }

    /**
     * Repeats leading characters up to a multiple of 48: a 32-character key K1 K2 gains its first
     * 16 characters, giving K1 K2 K1 as 24 key bytes. Other inputs need at least 48 - (length %
     * 48) characters, which the 32-character minimum satisfies.
     */
    public static String get24byteString(String strVal){
        int remainLength = -1;
        if(0 != (remainLength = (strVal.length()) % 48)){

            strVal = strVal + strVal.substring(0, 48 - remainLength);
        }

        return strVal;
    }

    /**
     * Only null data is rejected; data of any length is padded before encryption.
     */
    public static String makeMac(String data, String dvKey) throws CryptoException{
        String mac = "";
        String padding = "";
        if(dvKey == null || dvKey.length() < minKeyLength){

            throw new CryptoException("DV Key 입력 파라미터 오류");
        }

        if(data == null){

            throw new CryptoException("data 입력 파라미터 오류 : 8의 배수 사이즈가 아님 ");
        }

        padding = getPaddingString(data);
        dvKey = get24byteString(dvKey);

        byte[] key = BinaryUtil.parseHexString(dvKey);

        byte[] dataByte = BinaryUtil.parseHexString(padding);
        byte[] iv = BinaryUtil.parseHexString("0000000000000000");

        String tempValue = BinaryUtil.toHexString(CryptoDES3.encrypt(dataByte, key, iv, "DESede/CBC/NoPadding"));
        // Keeps the first 4 bytes of the last 8-byte ciphertext block; for a 32-character result
        // these are characters 16 to 24.
        mac = tempValue.substring(tempValue.length() - 16, tempValue.length() - 8);
        return mac;
    }

    /**
     * Decrypts the padded dvTarget under the stretched mdKey. There is no null or length check
     * here, so mdKey must already be long enough for get24byteString.
     */
    public static String getDcrKey(String dvTarget, String mdKey)throws CryptoException{

        mdKey = get24byteString(mdKey);
        dvTarget = getPaddingString(dvTarget);

        byte[] key = BinaryUtil.parseHexString(mdKey);

        byte[] dataByte = BinaryUtil.parseHexString(dvTarget);
        byte[] iv = BinaryUtil.parseHexString("0000000000000000");

        return BinaryUtil.toHexString(CryptoDES3.decrypt(dataByte, key, iv, "DESede/CBC/NoPadding"));
    }
}

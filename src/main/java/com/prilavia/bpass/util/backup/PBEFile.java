package com.prilavia.bpass.util.backup;

/**
 * The password-encrypted backup of the mnemonic, stored on the backup server as the keystore JSON.
 * It is written with Gson (field names) and read back with Jackson (bean properties), so every
 * field has a getter and setter of the same name and the class keeps a no-arg constructor.
 * Binary values are lower-case hex.
 */
public class PBEFile {

    /** Format version of this file. */
    private int version;
    /** Key derivation function, "pbkdf2-hmac-sha256". */
    private String kdf;
    /** PBKDF2 iteration count. */
    private int iterations;
    /** PBKDF2 salt, hex. */
    private String salt;
    /** Cipher, "aes-256-gcm". */
    private String cipher;
    /** GCM nonce, hex. */
    private String iv;
    /** Ciphertext followed by the 16-byte GCM tag, hex. */
    private String ciphertext;

    public PBEFile() {
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getKdf() {
        return kdf;
    }

    public void setKdf(String kdf) {
        this.kdf = kdf;
    }

    public int getIterations() {
        return iterations;
    }

    public void setIterations(int iterations) {
        this.iterations = iterations;
    }

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public String getCipher() {
        return cipher;
    }

    public void setCipher(String cipher) {
        this.cipher = cipher;
    }

    public String getIv() {
        return iv;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }

    public String getCiphertext() {
        return ciphertext;
    }

    public void setCiphertext(String ciphertext) {
        this.ciphertext = ciphertext;
    }
}

/*
 * Holds one DID identity and any number of per-service secp256k1 private keys in encrypted
 * SharedPreferences, and signs, encrypts and decrypts with them. The management key itself is not
 * stored: each call that needs it rebuilds it from the saved mnemonic by seed generation and
 * BIP-32 derivation along BIP44_META_PATH. Service keys are saved as 64-digit hex under keys
 * prefixed "service_". One process-wide instance caches the preference wrapper built from the
 * first Context passed in. setIdentity must succeed before the management-key methods return
 * non-null values.
 */
package com.prilavia.metadium.core.crypto;

import android.content.Context;
import android.content.SharedPreferences;

import com.prilavia.android.util.secure.SecureSharedPreferences;
import com.nimbusds.jose.JOSEException;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.web3j.crypto.Bip32ECKeyPair;
import org.web3j.crypto.Credentials;
import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.Keys;
import org.web3j.crypto.MnemonicUtils;
import org.web3j.crypto.RawTransaction;
import org.web3j.crypto.Sign;
import org.web3j.crypto.TransactionEncoder;
import org.web3j.utils.Numeric;

public class KeyManager {

  /**
   * OR-ing this into a child index sets the top bit, which BIP-32 reads as a hardened index; the
   * int is negative, but derivation treats indices as unsigned 32-bit values.
   */
  private static final int HARDENED_BIT = 0x80000000;

  /**
   * Path m/44'/916'/0'/0/0: purpose 44 and coin type 916 are hardened, the account is hardened
   * index 0 (HARDENED_BIT alone), and the chain and address index are plain 0.
   */
  public final static int[] BIP44_META_PATH = {44 | HARDENED_BIT, 916 | HARDENED_BIT, HARDENED_BIT, 0, 0};

  private final static String PREF_NAME = "Metadium.KeyManager";

  private final static String KEY_MANAGEMENT_KEY_MNEMONIC = "management_key_mnemonic";
  private final static String KEY_DID = "did";
  private final static String KEY_SERVICE_KEY_PREFIX = "service_";

  /**
   * Created lazily on first use and then reused, so Context arguments on later calls do not change
   * which store is read.
   */
  private SharedPreferences secureSharedPreferences;

  private static KeyManager instance;

  public static synchronized KeyManager getInstance() {
    if (instance == null) {
      instance = new KeyManager();
    }
    return instance;
  }

  private KeyManager() {}

  /**
   * The wrapper encrypts entries on top of the private "Metadium.KeyManager" preference file.
   */
  private SharedPreferences getSecureSharedPreferences(Context context) {
    if (secureSharedPreferences == null) {
      secureSharedPreferences =
          new SecureSharedPreferences(context,
              context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE));
    }
    return secureSharedPreferences;
  }

  public boolean setIdentity(Context context, String did, String mnemonic) {
    // The DID must be "did:meta:" or "did:meta:testnet:" followed by exactly 64 hex digits, and
    // the mnemonic must pass its word and checksum check; on failure nothing is written.
    if ((did == null) || (mnemonic == null) || !MnemonicUtils.validateMnemonic(mnemonic) || !did.matches("did:meta(:testnet)?:[0-9A-Fa-f]{64}")) {
      return false;
    }
    // Both values go in one edit, so they are applied together; apply() writes to disk
    // asynchronously.
    getSecureSharedPreferences(context).edit()
        .putString(KEY_DID, did)
        .putString(KEY_MANAGEMENT_KEY_MNEMONIC, mnemonic)
        .apply();
    return true;
  }

  public boolean hasIdentity(Context context) {
    SharedPreferences pref = getSecureSharedPreferences(context);
    return pref.contains(KEY_DID) && pref.contains(KEY_MANAGEMENT_KEY_MNEMONIC);
  }

  private ECKeyPair getManagementECKeyPair(Context context) {
    SharedPreferences pref = getSecureSharedPreferences(context);
    String mnemonic = pref.getString(KEY_MANAGEMENT_KEY_MNEMONIC, null);
    if (mnemonic == null) {
      return null;
    }

    // The mnemonic is turned into entropy and back into words, and the seed is made from the
    // regenerated words with no passphrase.
    byte[] entropy = MnemonicUtils.generateEntropy(mnemonic);
    String recoveredMnemonic = MnemonicUtils.generateMnemonic(entropy);
    byte[] recoveredSeed = MnemonicUtils.generateSeed(recoveredMnemonic, null);
    Bip32ECKeyPair masterKeyPair = Bip32ECKeyPair.generateKeyPair(recoveredSeed);
    // Derived again on every call; no key pair is cached.
    return Bip32ECKeyPair.deriveKeyPair(masterKeyPair, KeyManager.BIP44_META_PATH);
  }

  public String getDid(Context context) {
    return getSecureSharedPreferences(context).getString(KEY_DID, null);
  }

  public BigInteger getEIN(Context context) {
    String did = getDid(context);
    if (did == null) {
      return null;
    }
    // The EIN is the hex text after the last colon; for a DID ending in "...0a" the result is 10.
    String ein = did.substring(did.lastIndexOf(':') + 1);
    return Numeric.toBigInt(ein);
  }

  public String getManagementMnemonic(Context context) {
    SharedPreferences pref = getSecureSharedPreferences(context);
    return pref.getString(KEY_MANAGEMENT_KEY_MNEMONIC, null);
  }

  /**
   * Yields "<did>#MetaManagementKey#<40 hex digits>" and needs a stored identity, because both the
   * DID and the address are dereferenced.
   */
  public String getManagementKeyId(Context context) {
    String address = getAddress(context);
    String kid = getDid(context);
    kid = kid.concat(String.format("#MetaManagementKey#%s", Numeric.cleanHexPrefix(address)));
    return kid;
  }

  public String getServiceKeyId(Context context, String id) {
    String address = getAddress(context, id);
    String kid = getDid(context);
    String service_id = id;
    // With id "login" this gives "<did>#login#<address without 0x>"; it needs both the DID and
    // that service key to be stored.
    kid = kid.concat(String.format("#%s#%s", service_id, Numeric.cleanHexPrefix(address)));
    return kid;
  }

  public void addServiceKey(Context context, String id, BigInteger pk) throws NullPointerException {
    Objects.requireNonNull(id, "service_id is null");
    Objects.requireNonNull(pk, "private_key is null");
    // Zero-padded to 64 hex digits, so 255 is stored as 62 zeros followed by "ff"; an existing key
    // with the same id is overwritten.
    getSecureSharedPreferences(context).edit()
        .putString(KEY_SERVICE_KEY_PREFIX + id, Numeric.toHexStringNoPrefixZeroPadded(pk, 64))
        .apply();
  }

  public void addServiceKey(Context context, String id) throws NullPointerException {
    try {
      // If generation raises InvalidAlgorithmParameterException, no key is stored and the call
      // returns normally.
      addServiceKey(context, id, ECKeyUtils.generateSecp256k1ECKeyPair().getPrivateKey());
    } catch (InvalidAlgorithmParameterException ignored) {
    }
  }

  public void removeServiceKey(Context context, String id) {
    getSecureSharedPreferences(context).edit().remove(KEY_SERVICE_KEY_PREFIX + id).apply();
  }

  public boolean hasServiceKey(Context context, String id) {
    return getSecureSharedPreferences(context).contains(KEY_SERVICE_KEY_PREFIX + id);
  }

  public List<String> getServiceKeyIdList(Context context) {
    List<String> list = new ArrayList<String>();
    SharedPreferences pref = getSecureSharedPreferences(context);
    // The DID and mnemonic entries do not carry the prefix, so only service ids are returned,
    // prefix removed; their order follows the map's iteration order.
    for (String key : pref.getAll().keySet()) {
      if (key.startsWith(KEY_SERVICE_KEY_PREFIX)) {
        list.add(key.substring(KEY_SERVICE_KEY_PREFIX.length()));
      }
    }
    return list;
  }

  public String getAddress(Context context) {
    ECKeyPair keyPair = getManagementECKeyPair(context);
    if (keyPair != null) {
      // Keys.getAddress returns 40 hex digits with no prefix, so "0x" is added here.
      return Numeric.prependHexPrefix(Keys.getAddress(keyPair));
    }
    return null;
  }

  public String getAddress(Context context, String id) {
    ECKeyPair keyPair = getServiceECKeyPair(context, id);
    if (keyPair != null) {
      return Numeric.prependHexPrefix(Keys.getAddress(keyPair));
    }
    return null;
  }

  private ECKeyPair getServiceECKeyPair(Context context, String id) {
    SharedPreferences pref = getSecureSharedPreferences(context);
    String privateKey = pref.getString(KEY_SERVICE_KEY_PREFIX + id, null);
    if (privateKey == null) {
      return null;
    }

    // The public key is recomputed from the stored private key.
    return ECKeyPair.create(Numeric.toBigInt(privateKey));
  }

  public BigInteger getPublicKey(Context context) {
    ECKeyPair keyPair = getManagementECKeyPair(context);
    if (keyPair == null) {
      return null;
    }
    return keyPair.getPublicKey();
  }

  public BigInteger getPublicKey(Context context, String id) {
    ECKeyPair keyPair = getServiceECKeyPair(context, id);
    if (keyPair == null) {
      return null;
    }
    return keyPair.getPublicKey();
  }

  public DidECDSASigner getECDSASigner(Context context) throws JOSEException {
    ECKeyPair keyPair = getManagementECKeyPair(context);
    if (keyPair == null) {
      return null;
    }
    DidECDSASigner signer = new DidECDSASigner(ECKeyUtils.toECPrivateKey(keyPair.getPrivateKey(), "secp256k1"));
    signer.setDid(getDid(context));
    // The kid matches getManagementKeyId but is built from the key pair already derived here.
    signer.setKid(signer.getDid() +
        String.format("#MetaManagementKey#%s", Numeric.cleanHexPrefix(Keys.getAddress(keyPair))));
    // All JCA signing done by this signer goes through the BouncyCastle provider.
    signer.getJCAContext().setProvider(new BouncyCastleProvider());
    return signer;
  }

  public void clear(Context context) {
    // Removes the identity and every service key together.
    getSecureSharedPreferences(context).edit().clear().apply();
  }

  // r (32) + s (32) + v (1)
  private static String signatureDataToString(Sign.SignatureData signatureData) {
    // 32 bytes of r, 32 of s and one of v give 65 bytes, returned as "0x" plus 130 hex digits.
    ByteBuffer buffer = ByteBuffer.allocate(65);
    buffer.put(signatureData.getR());
    buffer.put(signatureData.getS());
    buffer.put(signatureData.getV());
    return Numeric.toHexString(buffer.array());
  }

  /**
   * Reverses signatureDataToString: the input must decode to at least 65 bytes, with v read from
   * byte 64.
   */
  public static Sign.SignatureData stringToSignatureData(String sigData) {
    byte[] bytes = Numeric.hexStringToByteArray(sigData);
    byte v = bytes[64];
    byte[] r = Arrays.copyOfRange(bytes, 0, 32);
    byte[] s = Arrays.copyOfRange(bytes, 32, 64);
    return new Sign.SignatureData(v, r, s);
  }

  public String signMessage(Context context, byte[] msg) {
    ECKeyPair keyPair = getManagementECKeyPair(context);
    if (keyPair == null) {
      return null;
    }
    // web3j's signMessage hashes msg with Keccak-256 before signing.
    return signatureDataToString(Sign.signMessage(msg, keyPair));
  }

  public String signMessage(Context context, String id, byte[] msg) {
    ECKeyPair keyPair = getServiceECKeyPair(context, id);
    if (keyPair == null) {
      return null;
    }
    return signatureDataToString(Sign.signMessage(msg, keyPair));
  }

  public String signTransaction(Context context, RawTransaction rawTransaction) {
    ECKeyPair keyPair = getManagementECKeyPair(context);
    if (keyPair == null) {
      return null;
    }
    // The result is the RLP-encoded signed transaction as 0x-prefixed hex; this encoder overload
    // takes no chain id.
    byte[] signedMessage = TransactionEncoder.signMessage(rawTransaction, Credentials.create(keyPair));
    return Numeric.toHexString(signedMessage);
  }

  public byte[] decryptECIES(Context context, byte[] ciphertext) throws GeneralSecurityException {
    ECKeyPair keyPair = getManagementECKeyPair(context);
    if (keyPair == null) {
      return null;
    }
    return ECIES.decrypt(keyPair.getPrivateKey(), ciphertext);
  }

  public byte[] encryptECIES(Context context, byte[] data) throws GeneralSecurityException {
    ECKeyPair keyPair = getManagementECKeyPair(context);
    if (keyPair == null) {
      return null;
    }
    // The data is encrypted to this identity's own public key, so only decryptECIES with the same
    // mnemonic can recover it.
    return ECIES.encrypt(keyPair.getPublicKey(), data);
  }

}

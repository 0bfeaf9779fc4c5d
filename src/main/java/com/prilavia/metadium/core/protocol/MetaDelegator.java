package com.prilavia.metadium.core.protocol;

import android.content.Context;

import com.prilavia.android.util.Bytes;
import com.prilavia.metadium.core.BuildConfig;
import com.prilavia.metadium.core.crypto.KeyManager;
import com.prilavia.metadium.core.protocol.data.RegistryAddress;
import com.prilavia.metadium.core.util.NumericUtils;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.Keys;
import org.web3j.crypto.Sign;
import org.web3j.protocol.Web3j;
import org.web3j.protocol.core.Request;
import org.web3j.protocol.core.Response;
import org.web3j.protocol.http.HttpService;
import org.web3j.utils.Numeric;

/**
 * Client of the Metadium delegator, which sends identity transactions on the user's behalf so the
 * user needs no coin for gas. Each write is authorised by a signature of the user's management
 * key over keccak256 of the packed parameters (ERC-1484 style: 0x19 0x00, the contract address,
 * a fixed sentence, the parameters and a timestamp in seconds); the delegator checks it, sends the
 * transaction and returns its hash. Receipts and reads go to the node ({@link #getWeb3j()}).
 *
 * <p>JSON-RPC methods at {@link BuildConfig#DELEGATOR_SERVER_ENDPOINT}, each with one object
 * parameter: {@code get_all_service_addresses} (no parameter, returns {@link RegistryAddress}),
 * {@code create_identity}, {@code add_public_key_delegated}, {@code add_key_delegated},
 * {@code remove_public_key_delegated}, {@code remove_keys_delegated},
 * {@code remove_associated_address_delegated} (each returns the transaction hash). Signatures go
 * as {@code v} (27/28), {@code r}, {@code s} (0x hex).
 */
public class MetaDelegator {

    public static final String MSG_CREATE_IDENTITY = "I authorize the creation of an Identity on my behalf.";
    public static final String MSG_ADD_PUBLIC_KEY = "I authorize the addition of a public key on my behalf.";
    public static final String MSG_ADD_SERVICE_KEY = "I authorize the addition of a service key on my behalf.";
    public static final String MSG_REMOVE_PUBLIC_KEY = "I authorize the removal of a public key on my behalf.";
    public static final String MSG_REMOVE_SERVICE_KEYS = "I authorize the removal of all service keys on my behalf.";
    public static final String MSG_REMOVE_ASSOCIATED_ADDRESS = "I authorize removing this address as an Associated Address for an Identity.";

    private final HttpService delegatorService;

    private final Web3j web3j;

    private RegistryAddress registryAddress;

    /** Delegator at {@link BuildConfig#DELEGATOR_SERVER_ENDPOINT}, node at {@link BuildConfig#NODE_URL}. */
    public MetaDelegator() {
        delegatorService = new HttpService(BuildConfig.DELEGATOR_SERVER_ENDPOINT);
        web3j = Web3jBuilder.build();
    }

    /** The web3j client of the node. */
    public Web3j getWeb3j() {
        return web3j;
    }

    /**
     * The identity contracts' addresses (get_all_service_addresses), asked once per delegator
     * object; null if the delegator can't be reached or answers with an error.
     */
    public RegistryAddress getAllServiceAddress() {
        if (registryAddress == null) {
            try {
                RegistryAddressResponse response = new Request<>("get_all_service_addresses",
                        Collections.emptyList(), delegatorService, RegistryAddressResponse.class).send();
                if (!response.hasError()) {
                    registryAddress = response.getResult();
                }
            } catch (IOException ignored) {
                // null tells the caller the addresses are unknown
            }
        }
        return registryAddress;
    }

    /**
     * Creates an identity whose associated and recovery address is the address of {@code keyPair}
     * (create_identity), with the delegator as provider and the public key and service key
     * resolvers. Returns the transaction hash; the new EIN is in the receipt's IdentityCreated
     * event. For an address that already has an identity the transaction fails (receipt status
     * 0x0).
     */
    public String createIdentityDelegated(ECKeyPair keyPair) throws IOException {
        RegistryAddress addresses = requireServiceAddress();
        String associatedAddress = Numeric.prependHexPrefix(Keys.getAddress(keyPair));
        String[] providers = {addresses.delegator};
        String[] resolvers = {addresses.publicKey, addresses.serviceKey};
        BigInteger timestamp = timestamp();

        byte[] message = Bytes.concat(
                header(addresses.identityRegistry),
                MSG_CREATE_IDENTITY.getBytes(StandardCharsets.UTF_8),
                Numeric.hexStringToByteArray(associatedAddress),
                Numeric.hexStringToByteArray(associatedAddress),
                NumericUtils.hexStringArrayToByteArray(providers, 32),
                NumericUtils.hexStringArrayToByteArray(resolvers, 32),
                Numeric.toBytesPadded(timestamp, 32));
        Sign.SignatureData signature = Sign.signMessage(message, keyPair);

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("recovery_address", associatedAddress);
        params.put("associated_address", associatedAddress);
        params.put("providers", Arrays.asList(providers));
        params.put("resolvers", Arrays.asList(resolvers));
        putSignature(params, signature, timestamp);
        return sendDelegated("create_identity", params);
    }

    /**
     * Adds the management key's public key (64 bytes) to the public key resolver for the stored
     * identity (add_public_key_delegated). Returns the transaction hash.
     */
    public String addPublicKeyDelegated(Context context) throws IOException {
        RegistryAddress addresses = requireServiceAddress();
        KeyManager keyManager = KeyManager.getInstance();
        String associatedAddress = keyManager.getAddress(context);
        byte[] publicKey = Numeric.toBytesPadded(keyManager.getPublicKey(context), 64);
        BigInteger timestamp = timestamp();

        byte[] message = Bytes.concat(
                header(addresses.publicKey),
                MSG_ADD_PUBLIC_KEY.getBytes(StandardCharsets.UTF_8),
                Numeric.hexStringToByteArray(associatedAddress),
                publicKey,
                Numeric.toBytesPadded(timestamp, 32));

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("associated_address", associatedAddress);
        params.put("public_key", Numeric.toHexString(publicKey));
        putSignature(params, keyManager.signMessage(context, message), timestamp);
        return sendDelegated("add_public_key_delegated", params);
    }

    /**
     * Adds {@code serviceKeyAddress} as the key of service {@code serviceId} (its symbol) to the
     * service key resolver for the stored identity (add_key_delegated), authorised by the
     * management key. Returns the transaction hash.
     */
    public String addKeyDelegated(Context context, String serviceId, String serviceKeyAddress) throws IOException {
        RegistryAddress addresses = requireServiceAddress();
        KeyManager keyManager = KeyManager.getInstance();
        BigInteger timestamp = timestamp();

        byte[] message = Bytes.concat(
                header(addresses.serviceKey),
                MSG_ADD_SERVICE_KEY.getBytes(StandardCharsets.UTF_8),
                Numeric.hexStringToByteArray(serviceKeyAddress),
                serviceId.getBytes(StandardCharsets.UTF_8),
                Numeric.toBytesPadded(timestamp, 32));

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("associated_address", keyManager.getAddress(context));
        params.put("key", serviceKeyAddress);
        params.put("symbol", serviceId);
        putSignature(params, keyManager.signMessage(context, message), timestamp);
        return sendDelegated("add_key_delegated", params);
    }

    /**
     * Removes the stored identity's public key from the public key resolver
     * (remove_public_key_delegated). Returns the transaction hash.
     */
    public String removePublicKeyDelegated(Context context) throws IOException {
        RegistryAddress addresses = requireServiceAddress();
        return sendRemove(context, "remove_public_key_delegated",
                header(addresses.publicKey), MSG_REMOVE_PUBLIC_KEY, new byte[0]);
    }

    /**
     * Removes every service key of the stored identity from the service key resolver
     * (remove_keys_delegated). Returns the transaction hash.
     */
    public String removeKeysDelegated(Context context) throws IOException {
        RegistryAddress addresses = requireServiceAddress();
        return sendRemove(context, "remove_keys_delegated",
                header(addresses.serviceKey), MSG_REMOVE_SERVICE_KEYS, new byte[0]);
    }

    /**
     * Removes the management key's address from the stored identity (EIN) in the identity registry
     * (remove_associated_address_delegated). Returns the transaction hash.
     */
    public String removeAssociatedAddressDelegated(Context context) throws IOException {
        RegistryAddress addresses = requireServiceAddress();
        return sendRemove(context, "remove_associated_address_delegated",
                header(addresses.identityRegistry), MSG_REMOVE_ASSOCIATED_ADDRESS,
                Numeric.toBytesPadded(KeyManager.getInstance().getEIN(context), 32));
    }

    /** The DID of identity {@code ein}: "did:meta:" and the EIN as 64 hex digits. */
    public String einToDid(BigInteger ein) {
        return BuildConfig.DID_SCHEME_PREFIX + Numeric.toHexStringNoPrefixZeroPadded(ein, 64);
    }

    /**
     * A removal signed by the management key over header, sentence, {@code extra}, the associated
     * address and the timestamp.
     */
    private String sendRemove(Context context, String method, byte[] header, String sentence, byte[] extra) throws IOException {
        KeyManager keyManager = KeyManager.getInstance();
        String associatedAddress = keyManager.getAddress(context);
        BigInteger timestamp = timestamp();

        byte[] message = Bytes.concat(
                header,
                sentence.getBytes(StandardCharsets.UTF_8),
                extra,
                Numeric.hexStringToByteArray(associatedAddress),
                Numeric.toBytesPadded(timestamp, 32));

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("associated_address", associatedAddress);
        putSignature(params, keyManager.signMessage(context, message), timestamp);
        return sendDelegated(method, params);
    }

    private RegistryAddress requireServiceAddress() throws IOException {
        RegistryAddress addresses = getAllServiceAddress();
        if (addresses == null) {
            throw new IOException("RegistryAddress is null");
        }
        return addresses;
    }

    /** 0x19, 0x00 and the 20-byte contract address (ERC-191 version 0). */
    private static byte[] header(String contractAddress) {
        return Bytes.concat(new byte[]{0x19, 0x00}, Numeric.hexStringToByteArray(contractAddress));
    }

    private static BigInteger timestamp() {
        return BigInteger.valueOf(System.currentTimeMillis() / 1000);
    }

    private static void putSignature(Map<String, Object> params, String signature, BigInteger timestamp) throws IOException {
        if (signature == null) {
            throw new IOException("No management key");
        }
        putSignature(params, KeyManager.stringToSignatureData(signature), timestamp);
    }

    private static void putSignature(Map<String, Object> params, Sign.SignatureData signature, BigInteger timestamp) {
        params.put("v", signature.getV()[0] & 0xff);
        params.put("r", Numeric.toHexString(signature.getR()));
        params.put("s", Numeric.toHexString(signature.getS()));
        params.put("timestamp", timestamp.longValue());
    }

    /** Sends {@code method} with {@code params}; returns the transaction hash, or throws the delegator's error. */
    private String sendDelegated(String method, Map<String, Object> params) throws IOException {
        List<Map<String, Object>> list = Collections.singletonList(params);
        TransactionHashResponse response = new Request<>(method, list, delegatorService, TransactionHashResponse.class).send();
        if (response.hasError()) {
            throw new IOException(method + " failed: " + response.getError().getMessage());
        }
        return response.getResult();
    }

    /** Delegator answer carrying a transaction hash. */
    public static class TransactionHashResponse extends Response<String> {
    }

    /** Delegator answer carrying the contracts' addresses. */
    public static class RegistryAddressResponse extends Response<RegistryAddress> {
    }
}

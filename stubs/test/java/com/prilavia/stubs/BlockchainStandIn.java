/*
 * Keeps one in-memory chain that answers both hosts: delegator writes change the shared identity,
 * public key and service key maps and store receipts, and the node's eth_call and
 * eth_getTransactionReceipt read those same maps back. Unlike a real node and contracts, it mines
 * each write in its own block at once, answers only a few calls and fills receipts with fixed
 * values.
 */
package com.prilavia.stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.web3j.abi.EventEncoder;
import org.web3j.abi.FunctionEncoder;
import org.web3j.abi.FunctionReturnDecoder;
import org.web3j.abi.TypeEncoder;
import org.web3j.abi.TypeReference;
import org.web3j.abi.Utils;
import org.web3j.abi.datatypes.Address;
import org.web3j.abi.datatypes.Bool;
import org.web3j.abi.datatypes.DynamicArray;
import org.web3j.abi.datatypes.Event;
import org.web3j.abi.datatypes.Type;
import org.web3j.abi.datatypes.generated.Uint256;
import org.web3j.crypto.Hash;
import org.web3j.crypto.Keys;
import org.web3j.crypto.Sign;
import org.web3j.utils.Numeric;

/**
 * Stands in for the Metadium blockchain node (JSON-RPC at {@code BuildConfig.NODE_URL}, host
 * api.sample-node.example) and the Metadium delegator ({@code BuildConfig.DELEGATOR_SERVER_ENDPOINT},
 * host delegator.sample-node.example): one in-memory chain of ERC-1484 identities (EINs, associated
 * addresses, providers, resolvers), their public keys and service keys, and the receipts of the
 * transactions the delegator "sent", so what the app writes it can read back.
 *
 * <p>Delegator methods (one object parameter, as {@code MetaDelegator} sends them):
 * get_all_service_addresses, create_identity, add_public_key_delegated, add_key_delegated,
 * remove_public_key_delegated, remove_keys_delegated, remove_associated_address_delegated. Each
 * write checks the signature (keccak256 of 0x19 0x00, contract address, sentence, parameters,
 * timestamp; recovered signer = associated address): a bad signature is a JSON-RPC error, a write
 * the contract would refuse (e.g. an address that already has an identity) gives a receipt with
 * status 0x0. Every transaction is mined at once.
 *
 * <p>Node methods: eth_call of the registry's hasIdentity(address), getEIN(address) (reverts for
 * an unknown address), isResolverFor(uint256,address) and the service key resolver's
 * isKeyFor(address,uint256); eth_getTransactionReceipt (null for an unknown hash); eth_chainId,
 * net_version, eth_blockNumber.
 */
public class BlockchainStandIn extends Dispatcher {

    public static final String NODE_HOST = "api.sample-node.example";
    public static final String DELEGATOR_HOST = "delegator.sample-node.example";

    public static final String IDENTITY_REGISTRY = "0x1000000000000000000000000000000000000001";
    public static final String PUBLIC_KEY_RESOLVER = "0x1000000000000000000000000000000000000002";
    public static final String SERVICE_KEY_RESOLVER = "0x1000000000000000000000000000000000000003";
    public static final String DELEGATOR = "0x1000000000000000000000000000000000000004";

    static final String CHAIN_ID = "0x2e";

    private static final String MSG_CREATE_IDENTITY = "I authorize the creation of an Identity on my behalf.";
    private static final String MSG_ADD_PUBLIC_KEY = "I authorize the addition of a public key on my behalf.";
    private static final String MSG_ADD_SERVICE_KEY = "I authorize the addition of a service key on my behalf.";
    private static final String MSG_REMOVE_PUBLIC_KEY = "I authorize the removal of a public key on my behalf.";
    private static final String MSG_REMOVE_SERVICE_KEYS = "I authorize the removal of all service keys on my behalf.";
    private static final String MSG_REMOVE_ASSOCIATED_ADDRESS = "I authorize removing this address as an Associated Address for an Identity.";

    private static final Event IDENTITY_CREATED = new Event("IdentityCreated", Arrays.<TypeReference<?>>asList(
            new TypeReference<Address>(true) {}, new TypeReference<Uint256>(true) {},
            new TypeReference<Address>() {}, new TypeReference<Address>() {},
            new TypeReference<DynamicArray<Address>>() {}, new TypeReference<DynamicArray<Address>>() {},
            new TypeReference<Bool>() {}));

    private static final String SEL_HAS_IDENTITY = selector("hasIdentity(address)");
    private static final String SEL_GET_EIN = selector("getEIN(address)");
    private static final String SEL_IS_RESOLVER_FOR = selector("isResolverFor(uint256,address)");
    private static final String SEL_IS_KEY_FOR = selector("isKeyFor(address,uint256)");

    private final ObjectMapper mapper = new ObjectMapper();

    /** An identity of the registry. */
    static class Identity {
        String recoveryAddress;
        final Set<String> associatedAddresses = new LinkedHashSet<>();
        final List<String> providers = new ArrayList<>();
        final List<String> resolvers = new ArrayList<>();
        /** Service key address → symbol (service id). */
        final Map<String, String> serviceKeys = new LinkedHashMap<>();
    }

    private final Map<BigInteger, Identity> identities = new HashMap<>();
    /** Associated address (lower case) → EIN. */
    private final Map<String, BigInteger> einOfAddress = new HashMap<>();
    /** Associated address (lower case) → public key (0x, 64 bytes). */
    private final Map<String, String> publicKeys = new HashMap<>();
    /** Transaction hash → receipt JSON. */
    private final Map<String, ObjectNode> receipts = new HashMap<>();
    private BigInteger nextEin = BigInteger.ONE;
    private long blockNumber = 1;

    /** Answers one JSON-RPC request; the host picks node or delegator. */
    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        JsonNode id = null;
        try {
            JsonNode call = mapper.readTree(request.getBody().readUtf8());
            id = call.get("id");
            String method = call.path("method").asText();
            JsonNode params = call.path("params");
            String host = StandIns.hostOf(request);
            Object result = DELEGATOR_HOST.equals(host) ? delegator(method, params.path(0)) : node(method, params);
            ObjectNode reply = mapper.createObjectNode().put("jsonrpc", "2.0");
            reply.set("id", id);
            reply.set("result", mapper.valueToTree(result));
            return StandIns.json(200, mapper.writeValueAsString(reply));
        } catch (RpcError e) {
            return error(id, e.code, e.getMessage());
        } catch (Exception e) {
            return error(id, -32603, String.valueOf(e));
        }
    }

    // ---------------------------------------------------------------- node

    private Object node(String method, JsonNode params) throws RpcError {
        switch (method) {
            case "eth_call":
                return ethCall(params.path(0).path("to").asText(), params.path(0).path("data").asText(
                        params.path(0).path("input").asText()));
            case "eth_getTransactionReceipt":
                return receipts.get(params.path(0).asText().toLowerCase());
            case "eth_chainId":
                return CHAIN_ID;
            case "net_version":
                return Numeric.toBigInt(CHAIN_ID).toString();
            case "eth_blockNumber":
                // The block number moves only when a delegator write is mined. A real chain keeps
                // making blocks whether or not this app sends anything.
                return Numeric.encodeQuantity(BigInteger.valueOf(blockNumber));
            default:
                throw new RpcError(-32601, "the method " + method + " does not exist/is not available");
        }
    }

    private String ethCall(String to, String data) throws RpcError {
        if (data.length() < 10) {
            throw new RpcError(-32602, "no function selector");
        }
        String selector = data.substring(0, 10);
        String args = data.substring(10);
        if (IDENTITY_REGISTRY.equalsIgnoreCase(to)) {
            if (selector.equals(SEL_HAS_IDENTITY)) {
                String address = decodeAddress(args, 0);
                return encode(new Bool(einOfAddress.containsKey(address)));
            }
            if (selector.equals(SEL_GET_EIN)) {
                BigInteger ein = einOfAddress.get(decodeAddress(args, 0));
                if (ein == null) {
                    throw new RpcError(3, "execution reverted: The passed address does not have an identity but should.");
                }
                return encode(new Uint256(ein));
            }
            if (selector.equals(SEL_IS_RESOLVER_FOR)) {
                List<Type> values = FunctionReturnDecoder.decode(args, Utils.convert(Arrays.<TypeReference<?>>asList(
                        new TypeReference<Uint256>() {}, new TypeReference<Address>() {})));
                Identity identity = identities.get((BigInteger) values.get(0).getValue());
                String resolver = ((String) values.get(1).getValue()).toLowerCase();
                return encode(new Bool(identity != null && identity.resolvers.contains(resolver)));
            }
        } else if (SERVICE_KEY_RESOLVER.equalsIgnoreCase(to)) {
            if (selector.equals(SEL_IS_KEY_FOR)) {
                List<Type> values = FunctionReturnDecoder.decode(args, Utils.convert(Arrays.<TypeReference<?>>asList(
                        new TypeReference<Address>() {}, new TypeReference<Uint256>() {})));
                String key = ((String) values.get(0).getValue()).toLowerCase();
                Identity identity = identities.get((BigInteger) values.get(1).getValue());
                return encode(new Bool(identity != null && identity.serviceKeys.containsKey(key)));
            }
        }
        throw new RpcError(3, "execution reverted");
    }

    // ---------------------------------------------------------------- delegator

    private Object delegator(String method, JsonNode p) throws RpcError {
        switch (method) {
            case "get_all_service_addresses": {
                Map<String, String> addresses = new LinkedHashMap<>();
                addresses.put("identityRegistry", IDENTITY_REGISTRY);
                addresses.put("publicKey", PUBLIC_KEY_RESOLVER);
                addresses.put("serviceKey", SERVICE_KEY_RESOLVER);
                addresses.put("delegator", DELEGATOR);
                return addresses;
            }
            case "create_identity":
                return createIdentity(p);
            case "add_public_key_delegated": {
                String associated = address(p, "associated_address");
                byte[] publicKey = Numeric.hexStringToByteArray(p.path("public_key").asText());
                checkSigner(p, associated, header(PUBLIC_KEY_RESOLVER), MSG_ADD_PUBLIC_KEY,
                        Numeric.hexStringToByteArray(associated), publicKey);
                // The resolver keeps only the key of the address itself.
                boolean ok = einOfAddress.containsKey(associated)
                        && publicKey.length == 64
                        && Numeric.prependHexPrefix(Keys.getAddress(Numeric.toBigInt(publicKey))).equals(associated);
                if (ok) {
                    publicKeys.put(associated, Numeric.toHexString(publicKey));
                }
                return transaction(method, p, PUBLIC_KEY_RESOLVER, ok, null);
            }
            case "add_key_delegated": {
                String associated = address(p, "associated_address");
                String key = address(p, "key");
                String symbol = p.path("symbol").asText();
                checkSigner(p, associated, header(SERVICE_KEY_RESOLVER), MSG_ADD_SERVICE_KEY,
                        Numeric.hexStringToByteArray(key), symbol.getBytes(StandardCharsets.UTF_8));
                Identity identity = identityOf(associated);
                boolean ok = identity != null && identity.resolvers.contains(SERVICE_KEY_RESOLVER);
                if (ok) {
                    identity.serviceKeys.put(key, symbol);
                }
                return transaction(method, p, SERVICE_KEY_RESOLVER, ok, null);
            }
            case "remove_public_key_delegated": {
                String associated = address(p, "associated_address");
                checkSigner(p, associated, header(PUBLIC_KEY_RESOLVER), MSG_REMOVE_PUBLIC_KEY,
                        Numeric.hexStringToByteArray(associated));
                boolean ok = publicKeys.remove(associated) != null;
                return transaction(method, p, PUBLIC_KEY_RESOLVER, ok, null);
            }
            case "remove_keys_delegated": {
                String associated = address(p, "associated_address");
                checkSigner(p, associated, header(SERVICE_KEY_RESOLVER), MSG_REMOVE_SERVICE_KEYS,
                        Numeric.hexStringToByteArray(associated));
                Identity identity = identityOf(associated);
                if (identity != null) {
                    identity.serviceKeys.clear();
                }
                return transaction(method, p, SERVICE_KEY_RESOLVER, identity != null, null);
            }
            case "remove_associated_address_delegated": {
                String associated = address(p, "associated_address");
                BigInteger ein = einOfAddress.get(associated);
                checkSigner(p, associated, header(IDENTITY_REGISTRY), MSG_REMOVE_ASSOCIATED_ADDRESS,
                        Numeric.toBytesPadded(ein == null ? BigInteger.ZERO : ein, 32),
                        Numeric.hexStringToByteArray(associated));
                if (ein != null) {
                    identities.get(ein).associatedAddresses.remove(associated);
                    einOfAddress.remove(associated);
                }
                return transaction(method, p, IDENTITY_REGISTRY, ein != null, null);
            }
            default:
                throw new RpcError(-32601, "the method " + method + " does not exist/is not available");
        }
    }

    private String createIdentity(JsonNode p) throws RpcError {
        String recovery = address(p, "recovery_address");
        String associated = address(p, "associated_address");
        List<String> providers = addresses(p.path("providers"));
        List<String> resolvers = addresses(p.path("resolvers"));
        checkSigner(p, associated, header(IDENTITY_REGISTRY), MSG_CREATE_IDENTITY,
                Numeric.hexStringToByteArray(recovery), Numeric.hexStringToByteArray(associated),
                packArray(providers), packArray(resolvers));
        if (einOfAddress.containsKey(associated)) {
            // The registry refuses a second identity for an address: the transaction fails.
            return transaction("create_identity", p, IDENTITY_REGISTRY, false, null);
        }
        BigInteger ein = nextEin;
        nextEin = nextEin.add(BigInteger.ONE);
        Identity identity = new Identity();
        identity.recoveryAddress = recovery;
        identity.associatedAddresses.add(associated);
        identity.providers.addAll(providers);
        identity.resolvers.addAll(resolvers);
        identities.put(ein, identity);
        einOfAddress.put(associated, ein);

        ObjectNode log = mapper.createObjectNode();
        log.put("address", IDENTITY_REGISTRY);
        ArrayNode topics = log.putArray("topics");
        topics.add(EventEncoder.encode(IDENTITY_CREATED));
        topics.add(Numeric.prependHexPrefix(TypeEncoder.encode(new Address(DELEGATOR))));
        topics.add(Numeric.prependHexPrefix(TypeEncoder.encode(new Uint256(ein))));
        log.put("data", encode(new Address(recovery), new Address(associated),
                new DynamicArray<>(Address.class, toAddresses(providers)),
                new DynamicArray<>(Address.class, toAddresses(resolvers)),
                new Bool(true)));
        return transaction("create_identity", p, IDENTITY_REGISTRY, true, log);
    }

    /** Mines a transaction to {@code to}: stores its receipt (status 0x1 or 0x0, the log if any) and returns its hash. */
    private String transaction(String method, JsonNode params, String to, boolean success, ObjectNode log) {
        // Every write gets its own new block, and its receipt is stored before the hash is
        // returned. On a real node the hash comes back first, and eth_getTransactionReceipt gives
        // null until the transaction is mined.
        long block = ++blockNumber;
        // The hash is keccak256 of the method, the parameters' JSON text and the block number, not
        // of a signed RLP transaction. Two identical requests still get different hashes because
        // each one lands in a new block.
        String txHash = Hash.sha3String(method + params + block);
        String blockHash = Hash.sha3String("block" + block);
        ObjectNode receipt = mapper.createObjectNode();
        receipt.put("transactionHash", txHash);
        receipt.put("transactionIndex", "0x0");
        receipt.put("blockHash", blockHash);
        receipt.put("blockNumber", Numeric.encodeQuantity(BigInteger.valueOf(block)));
        receipt.put("from", DELEGATOR);
        receipt.put("to", to);
        // Gas is always reported as zero, where a real receipt gives the gas the transaction
        // actually used.
        receipt.put("cumulativeGasUsed", "0x0");
        receipt.put("gasUsed", "0x0");
        receipt.putNull("contractAddress");
        receipt.put("status", success ? "0x1" : "0x0");
        // The bloom is 256 zero bytes even when a log is added below. A real receipt sets bloom
        // bits for each log's address and topics, so a client that filters by bloom would skip
        // this log.
        receipt.put("logsBloom", "0x" + new String(new char[512]).replace('\0', '0'));
        ArrayNode logs = receipt.putArray("logs");
        if (success && log != null) {
            log.put("removed", false);
            log.put("logIndex", "0x0");
            log.put("transactionIndex", "0x0");
            log.put("transactionHash", txHash);
            log.put("blockHash", blockHash);
            log.put("blockNumber", Numeric.encodeQuantity(BigInteger.valueOf(block)));
            logs.add(log);
        }
        receipts.put(txHash, receipt);
        return txHash;
    }

    /**
     * Checks that the request's v, r, s sign keccak256 of the packed {@code header}, sentence,
     * {@code parts} and timestamp with the key of {@code signer}; refuses the request otherwise.
     */
    private static void checkSigner(JsonNode p, String signer, byte[] header, String sentence, byte[]... parts) throws RpcError {
        List<byte[]> message = new ArrayList<>();
        message.add(header);
        message.add(sentence.getBytes(StandardCharsets.UTF_8));
        message.addAll(Arrays.asList(parts));
        message.add(Numeric.toBytesPadded(BigInteger.valueOf(p.path("timestamp").asLong()), 32));
        byte[] packed = concat(message);
        try {
            Sign.SignatureData signature = new Sign.SignatureData((byte) p.path("v").asInt(),
                    Numeric.hexStringToByteArray(p.path("r").asText()),
                    Numeric.hexStringToByteArray(p.path("s").asText()));
            String recovered = Numeric.prependHexPrefix(Keys.getAddress(Sign.signedMessageToKey(packed, signature)));
            if (!recovered.equals(signer)) {
                throw new RpcError(-32000, "invalid signature: signed by " + recovered + ", not " + signer);
            }
        } catch (SignatureException | IllegalArgumentException e) {
            throw new RpcError(-32000, "invalid signature: " + e.getMessage());
        }
    }

    // ---------------------------------------------------------------- state, for the tests

    /** The EIN the address is associated with, or null. */
    public synchronized BigInteger einOf(String address) {
        return einOfAddress.get(address.toLowerCase());
    }

    /** The public key (0x, 64 bytes) kept for the address, or null. */
    public synchronized String publicKeyOf(String address) {
        return publicKeys.get(address.toLowerCase());
    }

    /** The service keys (address → service id) of identity {@code ein}; empty if none. */
    public synchronized Map<String, String> serviceKeysOf(BigInteger ein) {
        Identity identity = identities.get(ein);
        return identity == null ? new LinkedHashMap<>() : new LinkedHashMap<>(identity.serviceKeys);
    }

    // ---------------------------------------------------------------- helpers

    private Identity identityOf(String address) {
        BigInteger ein = einOfAddress.get(address);
        return ein == null ? null : identities.get(ein);
    }

    private static String address(JsonNode p, String name) throws RpcError {
        String value = p.path(name).asText("");
        if (!value.matches("0x[0-9a-fA-F]{40}")) {
            throw new RpcError(-32602, "invalid " + name + ": " + value);
        }
        return value.toLowerCase();
    }

    private static List<String> addresses(JsonNode array) throws RpcError {
        List<String> list = new ArrayList<>();
        for (JsonNode node : array) {
            if (!node.asText("").matches("0x[0-9a-fA-F]{40}")) {
                throw new RpcError(-32602, "invalid address: " + node);
            }
            list.add(node.asText().toLowerCase());
        }
        return list;
    }

    private static List<Address> toAddresses(List<String> addresses) {
        List<Address> list = new ArrayList<>();
        for (String address : addresses) {
            list.add(new Address(address));
        }
        return list;
    }

    /** abi.encodePacked of an address[]: each element padded to 32 bytes. */
    private static byte[] packArray(List<String> addresses) {
        List<byte[]> parts = new ArrayList<>();
        for (String address : addresses) {
            parts.add(Numeric.toBytesPadded(Numeric.toBigInt(address), 32));
        }
        return concat(parts);
    }

    private static byte[] header(String contract) {
        return concat(Arrays.asList(new byte[]{0x19, 0x00}, Numeric.hexStringToByteArray(contract)));
    }

    private static byte[] concat(List<byte[]> parts) {
        int length = 0;
        for (byte[] part : parts) {
            length += part.length;
        }
        byte[] out = new byte[length];
        int offset = 0;
        for (byte[] part : parts) {
            System.arraycopy(part, 0, out, offset, part.length);
            offset += part.length;
        }
        return out;
    }

    private static String decodeAddress(String args, int index) throws RpcError {
        if (args.length() < (index + 1) * 64) {
            throw new RpcError(-32602, "missing argument");
        }
        return Numeric.prependHexPrefix(args.substring(index * 64 + 24, (index + 1) * 64)).toLowerCase();
    }

    /** ABI encoding of {@code values} as a tuple (0x hex). */
    private static String encode(Type... values) {
        return Numeric.prependHexPrefix(FunctionEncoder.encodeConstructor(Arrays.asList(values)));
    }

    private static String selector(String signature) {
        return Hash.sha3String(signature).substring(0, 10);
    }

    private MockResponse error(JsonNode id, int code, String message) {
        ObjectNode reply = mapper.createObjectNode().put("jsonrpc", "2.0");
        reply.set("id", id);
        reply.putObject("error").put("code", code).put("message", message);
        return StandIns.json(200, reply.toString());
    }

    /** A JSON-RPC error answer. */
    static class RpcError extends Exception {
        final int code;

        RpcError(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}

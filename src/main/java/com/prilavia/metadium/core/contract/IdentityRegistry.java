package com.prilavia.metadium.core.contract;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.web3j.abi.EventValues;
import org.web3j.abi.TypeReference;
import org.web3j.abi.datatypes.Address;
import org.web3j.abi.datatypes.Bool;
import org.web3j.abi.datatypes.DynamicArray;
import org.web3j.abi.datatypes.Event;
import org.web3j.abi.datatypes.Function;
import org.web3j.abi.datatypes.Type;
import org.web3j.abi.datatypes.generated.Uint256;
import org.web3j.protocol.Web3j;
import org.web3j.protocol.core.RemoteCall;
import org.web3j.protocol.core.methods.response.Log;
import org.web3j.protocol.core.methods.response.TransactionReceipt;
import org.web3j.tx.Contract;
import org.web3j.tx.TransactionManager;
import org.web3j.tx.gas.ContractGasProvider;

/**
 * Wrapper of the ERC-1484 identity registry contract: the view functions the app reads
 * (ABI-encoded eth_call) and the IdentityCreated event of a receipt. Identities are created
 * through the delegator (MetaDelegator), not through this wrapper.
 */
public class IdentityRegistry extends Contract {

    public static final String FUNC_HASIDENTITY = "hasIdentity";
    public static final String FUNC_GETEIN = "getEIN";
    public static final String FUNC_ISRESOLVERFOR = "isResolverFor";

    /**
     * {@code IdentityCreated(address indexed initiator, uint indexed ein, address recoveryAddress,
     * address associatedAddress, address[] providers, address[] resolvers, bool delegated)}
     */
    public static final Event IDENTITYCREATED_EVENT = new Event("IdentityCreated",
            Arrays.<TypeReference<?>>asList(
                    new TypeReference<Address>(true) {},
                    new TypeReference<Uint256>(true) {},
                    new TypeReference<Address>() {},
                    new TypeReference<Address>() {},
                    new TypeReference<DynamicArray<Address>>() {},
                    new TypeReference<DynamicArray<Address>>() {},
                    new TypeReference<Bool>() {}));

    protected IdentityRegistry(String contractAddress, Web3j web3j, TransactionManager transactionManager, ContractGasProvider contractGasProvider) {
        super(BIN_NOT_PROVIDED, contractAddress, web3j, transactionManager, contractGasProvider);
    }

    /** The registry at {@code contractAddress}, read through {@code transactionManager}. */
    public static IdentityRegistry load(String contractAddress, Web3j web3j, TransactionManager transactionManager, ContractGasProvider contractGasProvider) {
        return new IdentityRegistry(contractAddress, web3j, transactionManager, contractGasProvider);
    }

    /** {@code hasIdentity(address)}: whether {@code address} is associated with an identity. */
    public RemoteCall<Boolean> hasIdentity(String address) {
        Function function = new Function(FUNC_HASIDENTITY,
                Collections.<Type>singletonList(new Address(address)),
                Collections.<TypeReference<?>>singletonList(new TypeReference<Bool>() {}));
        return executeRemoteCallSingleValueReturn(function, Boolean.class);
    }

    /**
     * {@code getEIN(address)}: the EIN of the identity {@code address} is associated with (the
     * contract reverts for an address without identity).
     */
    public RemoteCall<BigInteger> getEIN(String address) {
        Function function = new Function(FUNC_GETEIN,
                Collections.<Type>singletonList(new Address(address)),
                Collections.<TypeReference<?>>singletonList(new TypeReference<Uint256>() {}));
        return executeRemoteCallSingleValueReturn(function, BigInteger.class);
    }

    /** {@code isResolverFor(uint ein, address resolver)}: whether the identity lists the resolver. */
    public RemoteCall<Boolean> isResolverFor(BigInteger ein, String resolver) {
        Function function = new Function(FUNC_ISRESOLVERFOR,
                Arrays.<Type>asList(new Uint256(ein), new Address(resolver)),
                Collections.<TypeReference<?>>singletonList(new TypeReference<Bool>() {}));
        return executeRemoteCallSingleValueReturn(function, Boolean.class);
    }

    /** The IdentityCreated events among the receipt's logs, in log order. */
    public List<IdentityCreatedEventResponse> getIdentityCreatedEvents(TransactionReceipt transactionReceipt) {
        List<IdentityCreatedEventResponse> responses = new ArrayList<>();
        if (transactionReceipt.getLogs() == null) {
            return responses;
        }
        for (Log log : transactionReceipt.getLogs()) {
            // Logs of other events (other topic 0) give null and are skipped.
            EventValues eventValues = staticExtractEventParameters(IDENTITYCREATED_EVENT, log);
            if (eventValues == null) {
                continue;
            }
            IdentityCreatedEventResponse response = new IdentityCreatedEventResponse();
            response.log = log;
            response.initiator = (String) eventValues.getIndexedValues().get(0).getValue();
            response.ein = (BigInteger) eventValues.getIndexedValues().get(1).getValue();
            response.recoveryAddress = (String) eventValues.getNonIndexedValues().get(0).getValue();
            response.associatedAddress = (String) eventValues.getNonIndexedValues().get(1).getValue();
            response.providers = convertToNative((List<Address>) eventValues.getNonIndexedValues().get(2).getValue());
            response.resolvers = convertToNative((List<Address>) eventValues.getNonIndexedValues().get(3).getValue());
            response.delegated = (Boolean) eventValues.getNonIndexedValues().get(4).getValue();
            responses.add(response);
        }
        return responses;
    }

    /** One IdentityCreated event: the new identity's EIN and what it was created with. */
    public static class IdentityCreatedEventResponse {
        public Log log;
        public String initiator;
        public BigInteger ein;
        public String recoveryAddress;
        public String associatedAddress;
        public List<String> providers;
        public List<String> resolvers;
        public Boolean delegated;
    }
}

package com.prilavia.metadium.core.contract;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collections;

import org.web3j.abi.TypeReference;
import org.web3j.abi.datatypes.Address;
import org.web3j.abi.datatypes.Bool;
import org.web3j.abi.datatypes.Function;
import org.web3j.abi.datatypes.Type;
import org.web3j.abi.datatypes.generated.Uint256;
import org.web3j.protocol.Web3j;
import org.web3j.protocol.core.RemoteCall;
import org.web3j.tx.Contract;
import org.web3j.tx.TransactionManager;
import org.web3j.tx.gas.ContractGasProvider;

/**
 * Wrapper of the service key resolver contract, which keeps per identity (EIN) the keys of the
 * services the user signed in to. Keys are added and removed through the delegator
 * (MetaDelegator); the app only reads here.
 */
public class ServiceKeyResolver extends Contract {

    public static final String FUNC_ISKEYFOR = "isKeyFor";

    protected ServiceKeyResolver(String contractAddress, Web3j web3j, TransactionManager transactionManager, ContractGasProvider contractGasProvider) {
        super(BIN_NOT_PROVIDED, contractAddress, web3j, transactionManager, contractGasProvider);
    }

    /** The resolver at {@code contractAddress}, read through {@code transactionManager}. */
    public static ServiceKeyResolver load(String contractAddress, Web3j web3j, TransactionManager transactionManager, ContractGasProvider contractGasProvider) {
        return new ServiceKeyResolver(contractAddress, web3j, transactionManager, contractGasProvider);
    }

    /** {@code isKeyFor(address key, uint ein)}: whether {@code key} is a service key of identity {@code ein}. */
    public RemoteCall<Boolean> isKeyFor(String key, BigInteger ein) {
        Function function = new Function(FUNC_ISKEYFOR,
                Arrays.<Type>asList(new Address(key), new Uint256(ein)),
                Collections.<TypeReference<?>>singletonList(new TypeReference<Bool>() {}));
        return executeRemoteCallSingleValueReturn(function, Boolean.class);
    }
}

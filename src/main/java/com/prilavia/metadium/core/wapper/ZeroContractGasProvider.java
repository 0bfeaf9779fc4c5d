package com.prilavia.metadium.core.wapper;

import java.math.BigInteger;

import org.web3j.tx.gas.ContractGasProvider;

/**
 * Gas provider for contract wrappers that only read (eth_call) or whose transactions are sent by
 * the delegator: gas price and gas limit are zero for every function.
 */
public class ZeroContractGasProvider implements ContractGasProvider {

    /** Returns zero for any contract function. */
    @Override
    public BigInteger getGasPrice(String contractFunc) {
        return BigInteger.ZERO;
    }

    /** Returns zero. */
    @Override
    public BigInteger getGasPrice() {
        return BigInteger.ZERO;
    }

    /** Returns zero for any contract function. */
    @Override
    public BigInteger getGasLimit(String contractFunc) {
        return BigInteger.ZERO;
    }

    /** Returns zero. */
    @Override
    public BigInteger getGasLimit() {
        return BigInteger.ZERO;
    }
}

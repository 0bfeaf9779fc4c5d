package com.prilavia.metadium.core.wapper;

import java.io.IOException;
import java.math.BigInteger;

import org.web3j.protocol.Web3j;
import org.web3j.protocol.core.DefaultBlockParameter;
import org.web3j.protocol.core.methods.request.Transaction;
import org.web3j.protocol.core.methods.response.EthCall;
import org.web3j.protocol.core.methods.response.EthGetCode;
import org.web3j.protocol.core.methods.response.EthSendTransaction;
import org.web3j.tx.TransactionManager;

/**
 * Transaction manager without a key, for contract wrappers that only read: view functions go to
 * the node as eth_call from the zero address; sending a transaction is refused, because writes
 * are signed locally and sent by the delegator (see MetaDelegator).
 */
public class NotSignTransactionManager extends TransactionManager {

    private static final String ZERO_ADDRESS = "0x0000000000000000000000000000000000000000";

    private final Web3j web3j;

    /** Read-only manager on the given node. */
    public NotSignTransactionManager(Web3j web3j) {
        super(web3j, ZERO_ADDRESS);
        this.web3j = web3j;
    }

    /** Not supported: this manager holds no key. */
    @Override
    public EthSendTransaction sendTransaction(BigInteger gasPrice, BigInteger gasLimit, String to, String data, BigInteger value, boolean constructor) throws IOException {
        throw new UnsupportedOperationException("NotSignTransactionManager can't send a transaction");
    }

    /** Not supported: this manager holds no key. */
    @Override
    public EthSendTransaction sendEIP1559Transaction(long chainId, BigInteger maxPriorityFeePerGas, BigInteger maxFeePerGas, BigInteger gasLimit, String to, String data, BigInteger value, boolean constructor) throws IOException {
        throw new UnsupportedOperationException("NotSignTransactionManager can't send a transaction");
    }

    /**
     * Calls a view function: eth_call of {@code data} on contract {@code to} at the given block.
     * Returns the raw hex result; a JSON-RPC error or a revert is thrown as IOException.
     */
    @Override
    public String sendCall(String to, String data, DefaultBlockParameter defaultBlockParameter) throws IOException {
        EthCall ethCall = web3j.ethCall(
                Transaction.createEthCallTransaction(getFromAddress(), to, data),
                defaultBlockParameter).send();
        if (ethCall.hasError()) {
            throw new IOException("eth_call failed: " + ethCall.getError().getMessage());
        }
        if (ethCall.isReverted()) {
            throw new IOException("eth_call reverted: " + ethCall.getRevertReason());
        }
        return ethCall.getValue();
    }

    /** Returns the code stored at {@code contractAddress} (eth_getCode). */
    @Override
    public EthGetCode getCode(String contractAddress, DefaultBlockParameter defaultBlockParameter) throws IOException {
        return web3j.ethGetCode(contractAddress, defaultBlockParameter).send();
    }
}

package com.prilavia.metadium.core.util;

import java.io.IOException;
import java.util.Optional;

import org.web3j.protocol.Web3j;
import org.web3j.protocol.core.methods.response.EthGetTransactionReceipt;
import org.web3j.protocol.core.methods.response.TransactionReceipt;
import org.web3j.protocol.exceptions.TransactionException;

/**
 * Helpers around the node's JSON-RPC.
 */
public class Web3jUtils {

    /** Time between two receipt look-ups, in milliseconds. */
    private static final long POLLING_INTERVAL_MS = 1000;

    /** Look-ups before giving up (about one minute). */
    private static final int POLLING_ATTEMPTS = 60;

    /**
     * Waits until the transaction {@code txHash} is mined and returns its receipt
     * (eth_getTransactionReceipt every second, up to a minute). A JSON-RPC error is thrown as
     * IOException, no receipt within the time as TransactionException. The caller checks the
     * receipt's status ("0x1" = success).
     */
    public static TransactionReceipt ethGetTransactionReceipt(Web3j web3j, String txHash) throws IOException, TransactionException {
        for (int attempt = 0; attempt < POLLING_ATTEMPTS; attempt++) {
            EthGetTransactionReceipt response = web3j.ethGetTransactionReceipt(txHash).send();
            if (response.hasError()) {
                throw new IOException("eth_getTransactionReceipt failed: " + response.getError().getMessage());
            }
            Optional<TransactionReceipt> receipt = response.getTransactionReceipt();
            if (receipt.isPresent()) {
                return receipt.get();
            }
            try {
                Thread.sleep(POLLING_INTERVAL_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new TransactionException("Interrupted while waiting for the receipt of " + txHash);
            }
        }
        throw new TransactionException("No receipt for " + txHash + " after " + POLLING_ATTEMPTS + " attempts", txHash);
    }
}

/*
 * Supplies a nonce as a BigInteger; an implementation may report a failed retrieval with
 * IOException.
 */
package com.prilavia.metadium.core.wapper;

import java.io.IOException;
import java.math.BigInteger;

public interface Nonce {
    public BigInteger getNonce() throws IOException;
}

package com.prilavia.metadium.core.protocol;

import com.prilavia.metadium.core.BuildConfig;

import org.web3j.protocol.Web3j;
import org.web3j.protocol.http.HttpService;

/**
 * Builds the web3j client of the Metadium node.
 */
public class Web3jBuilder {

    /** A web3j client speaking JSON-RPC over HTTP to {@link BuildConfig#NODE_URL}. */
    public static Web3j build() {
        return Web3j.build(new HttpService(BuildConfig.NODE_URL));
    }
}

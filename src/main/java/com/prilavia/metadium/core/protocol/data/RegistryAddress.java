package com.prilavia.metadium.core.protocol.data;

/**
 * Addresses of the identity contracts on the Metadium chain, as the delegator's
 * {@code get_all_service_addresses} returns them (JSON keys = field names).
 */
public class RegistryAddress {
    /** ERC-1484 identity registry: identities (EINs) and their associated addresses. */
    public String identityRegistry;

    /** Resolver that keeps each identity's public key. */
    public String publicKey;

    /** Resolver that keeps each identity's service keys. */
    public String serviceKey;

    /**
     * Account of the delegator, which sends the delegated transactions and is listed as the
     * identity's provider.
     */
    public String delegator;
}

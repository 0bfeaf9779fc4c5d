package com.prilavia.metadium.core.contract;

import com.prilavia.metadium.core.protocol.data.RegistryAddress;
import com.prilavia.metadium.core.wapper.NotSignTransactionManager;
import com.prilavia.metadium.core.wapper.ZeroContractGasProvider;

import java.math.BigInteger;

import org.web3j.protocol.Web3j;

/**
 * Look-ups that join several registry calls.
 */
public class IdentityRegistryHelper {

    /**
     * The service key resolver of the identity {@code managementAddress} is associated with: the
     * registry's service key resolver ({@link RegistryAddress#serviceKey}) when the identity lists
     * it among its resolvers, else null. Fails (reverted eth_call) when the address has no
     * identity.
     */
    public static String getServiceKeyResolverAddressOfIdentity(Web3j web3j, RegistryAddress registryAddress, String managementAddress) throws Exception {
        IdentityRegistry identityRegistry = IdentityRegistry.load(registryAddress.identityRegistry, web3j,
                new NotSignTransactionManager(web3j), new ZeroContractGasProvider());
        BigInteger ein = identityRegistry.getEIN(managementAddress).send();
        if (identityRegistry.isResolverFor(ein, registryAddress.serviceKey).send()) {
            return registryAddress.serviceKey;
        }
        return null;
    }
}

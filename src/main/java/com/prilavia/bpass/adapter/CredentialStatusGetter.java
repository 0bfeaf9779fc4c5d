/*
 * Lets an adapter ask its owner which CredentialStatus to show for an item.
 */
package com.prilavia.bpass.adapter;

import com.prilavia.bpass.data.service.CommonItemBase;

public interface CredentialStatusGetter {
    CredentialStatus getStatus(CommonItemBase item);
}

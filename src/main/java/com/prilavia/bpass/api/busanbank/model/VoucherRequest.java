/*
 * Request body for the balance call, carrying pubCompanyId and ciNo, both fixed in the constructor
 * with no setters.
 */
package com.prilavia.bpass.api.busanbank.model;

public class VoucherRequest {
    private String pubCompanyId;
    private String ciNo;

    public VoucherRequest(String pubCompanyId, String ciNo) {
        this.pubCompanyId = pubCompanyId;
        this.ciNo = ciNo;
    }

    public String getPubCompanyId() {
        return pubCompanyId;
    }

    public String getCiNo() {
        return ciNo;
    }
}

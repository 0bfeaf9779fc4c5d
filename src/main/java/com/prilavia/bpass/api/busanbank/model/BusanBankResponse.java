/*
 * Holds the balance reply: a return code and message plus a data block with a total and a list of
 * per-voucher entries, all kept as strings, so callers parse amounts themselves. The fields carry
 * no serialization annotations, so under default naming the JSON keys must equal the field names,
 * including the capitalised DVId, DVNm and DVTypeCode.
 */
package com.prilavia.bpass.api.busanbank.model;

import java.util.List;

public class BusanBankResponse {
    private String retCode;
    private String retMsg;

    private VoucherResponse data;

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public VoucherResponse getData() {
        return data;
    }

    public void setData(VoucherResponse data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so code that constructs one directly needs an enclosing
     * BusanBankResponse; total stays a string and is null when the key is absent.
     */
    public class VoucherResponse {
        private String total;
        private List<VoucherData> list;

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public List<VoucherData> getList() {
            return list;
        }

        public void setList(List<VoucherData> list) {
            this.list = list;
        }
    }

    public class VoucherData {
        private String DVId;
        private String DVNm;
        private String DVTypeCode;
        private String balance;

        public String getDVNm() {
            return DVNm;
        }

        public void setDVNm(String DVNm) {
            this.DVNm = DVNm;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getDVTypeCode() {
            return DVTypeCode;
        }

        public void setDVTypeCode(String DVTypeCode) {
            this.DVTypeCode = DVTypeCode;
        }

        public String getDVId() {
            return DVId;
        }

        public void setDVId(String DVId) {
            this.DVId = DVId;
        }

    }
}

/*
 * Wraps one member record as a hex string with spaces removed and cuts it into fixed-width fields
 * by character position. Each field has a string getter and a byte getter that parses the same hex
 * through BinaryUtil. Field getters return "" when the stored data is empty; otherwise the data
 * must reach the field's end position.
 */
package com.mideren.zalbenix.cardservice.hce.data;

import com.mideren.zalbenix.cardservice.util.BinaryUtil;

public class DataMembersInfo {

    // Data Field의 정보를 모두 더한 Data
    private String data;

    // 레코드 전체 크기
    public static final int RECORD_SIZE = 34;

    public DataMembersInfo(String data){

        setData(data);
    }

    /**
     * Spaces are removed before storing, so "01 23" is kept as "0123"; a null argument throws
     * NullPointerException from replaceAll.
     */
    public void setData(String data){

        this.data = data.replaceAll(" ", "");
    }

    public String getData(){

        if(this.data == null || this.data.equals("")){

            return "";
        }

        return this.data;
    }

    public byte[] getDataByte(){

        return BinaryUtil.parseHexString(getData());
    }

    /**
     * First byte, hex characters 0 to 2. The fields run back to back: card number 2 to 18 (8
     * bytes), expiry 18 to 22, service code 22 to 28, sorting code 28 to 30 and the last field 30
     * to 34.
     */
    public String getMCardTypeString(){

        if(this.data == null || this.data.equals("")){

            return "";
        }

        return this.data.substring(0, 2);
    }

    public byte[] getMCardTypeByte(){

        return BinaryUtil.parseHexString(getMCardTypeString());
    }

    public String getCardNumberString(){

        if(this.data == null || this.data.equals("")){

            return "";
        }

        return this.data.substring(2, 18);
    }

    public byte[] getCardNumberByte(){

        return BinaryUtil.parseHexString(getCardNumberString());
    }

    public String getExpiryDateString(){

        if(this.data == null || this.data.equals("")){

            return "";
        }

        return this.data.substring(18,22);
    }

    public byte[] getExpiryDateByte(){

        return BinaryUtil.parseHexString(getExpiryDateString());
    }

    public String getServiceCodeString(){

        if(this.data == null || this.data.equals("")){

            return "";
        }

        return this.data.substring(22,28);
    }

    public byte[] getServiceCodeByte(){

        return BinaryUtil.parseHexString(getServiceCodeString());
    }

    public String getSortingCodeString(){

        if(this.data == null || this.data.equals("")){

            return "";
        }

        return this.data.substring(28,30);
    }

    public byte[] getSortingCodeByte(){

        return BinaryUtil.parseHexString(getSortingCodeString());
    }

    public String getRfuString(){

        if(this.data == null || this.data.equals("")){

            return "";
        }

        // Ends at character 34, the same value as RECORD_SIZE, so data of 34 characters fills
        // every field.
        return this.data.substring(30, 34);
    }

    public byte[] getRfuByte(){

        return BinaryUtil.parseHexString(getRfuString());
    }
}

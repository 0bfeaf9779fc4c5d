/*
 * Holds one members record as a hex string in the INSTANCE singleton and slices fixed character
 * ranges from it. The ranges are card type 0 to 2 and card number 2 to 18, followed by expiry (4
 * characters), service code (6), sorting code (2) and RFU (4), ending at 34, the value of
 * RECORD_SIZE. Each field comes as a hex substring and as bytes from BinaryUtil.parseHexString.
 */
package com.mideren.zalbenix.cardservice.hce.data;

import com.mideren.zalbenix.cardservice.util.BinaryUtil;

public enum  EFMembersInfo {
    INSTANCE;

    private String data = "";
    private String wdate;
    public static final int RECORD_SIZE = 34;


    public void update(String value)
    {
        update(value, "");
    }

    public void update(String value, String wdate) {
        // Spaces are removed so the fixed offsets count only hex digits; a null value is stored as
        // null, and getData then reports "".
        this.data = value != null ? value.replaceAll(" ", "") : value;
        this.wdate = wdate;
    }

    public byte[] readByte()
    {
        // Parses the stored string directly, whereas getDataByte first turns null into "".
        return BinaryUtil.parseHexString(data);
    }


    public String getData()
    {
        if(data==null || data.equals(""))
            return "";
        else
            return data;
    }

    public byte[] getDataByte() {
        return BinaryUtil.parseHexString(getData());
    }



    /**
     * EFMembersData
     * 카드 구분 변경 (Input Data –K1)
     */
    public String updateMCardType(String pData)
    {
        // Swaps the first two hex characters for pData, then stores and returns the new string;
        // e.g. data "01AB..." with pData "02" becomes "02AB...". data must hold at least two
        // characters, and pData's length is not checked, so a longer pData lengthens the record
        // and shifts every later field.
        return data = pData+ data.substring(2);
    }

    
    /**
     * EFMembersData
     * 카드 구분 (Input Data –K1)
     */
    public String getMCardTypeString()
    {
        if(data==null || data.equals(""))
            return "";
        else
            return data.substring(0, 2);
    }
    
    public byte[] getMCardTypeByte() {
        return BinaryUtil.parseHexString(getMCardTypeString());
    }
    
    
    /**
     * EFMembersData
     * 카드번호(Card Number) (Input Data –K1)
     */
    public String getCardNumberString()
    {
        // The card number spans 16 hex characters (8 bytes); a record shorter than 18 characters
        // makes substring throw.
        if(data==null || data.equals(""))
            return "";
        else
            return data.substring(2, 18);
    }
    
    public byte[] getCardNumberByte() {
        return BinaryUtil.parseHexString(getCardNumberString());
    }
    
    
    /**
     * EFMembersData
     * 만료일자(Expiry Date) (Input Data –D )
     */
    public String getExpiryDateString()
    {
        if(data==null || data.equals(""))
            return "";
        else
            return data.substring(18, 22);
    }
    
    public byte[] getExpiryDateByte() {
        return BinaryUtil.parseHexString(getExpiryDateString());
    }
    
    
    /**
     * EFMembersData
     * 서비스코드 및 가맹점번호 (Input Data –Dp)
     */
    public String getServiceCodeString()
    {
        if(data==null || data.equals(""))
            return "";
        else
            return data.substring(22, 28);
    }
    
    public byte[] getServiceCodeByte() {
        return BinaryUtil.parseHexString(getServiceCodeString());
    }
    
    
    /**
     * EFMembersData
     * Sorting Code(Lower) (Input Data –Ss)
     */
    public String getSortingCodeString()
    {
        if(data==null || data.equals(""))
            return "";
        else
            return data.substring(28, 30);
    }
    
    public byte[] getSortingCodeByte() {
        return BinaryUtil.parseHexString(getSortingCodeString());
    }
    
    
    /**
     * EFMembersData
     * RFU
     */
    public String getRfuString()
    {
        if(data==null || data.equals(""))
            return "";
        else
            return data.substring(30, 34);
    }
    
    public byte[] getRfuByte() {
        return BinaryUtil.parseHexString(getRfuString());
    }

    public String getWdate() {
        return wdate;
    }

    public void setWdate(String wdate) {
        this.wdate = wdate;
    }
}

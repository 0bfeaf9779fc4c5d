/*
 * Holds a configuration record of three strings plus write and update dates that default to "".
 * getDFAid pulls a hex substring out of dfHeader, using a length byte found at a fixed position.
 */
package com.mideren.zalbenix.cardservice.hce.data;

import com.mideren.zalbenix.cardservice.util.NumberUtil;

public class DataConfig {

    private String configInfo;

    private String dfHeader;

    private String efHeader;

    private String wdate = "";

    private String udate = "";

    public DataConfig(String configInfo, String dfHeader, String efHeader){
        this(configInfo, dfHeader, efHeader, "", "");
    }

    public DataConfig(String configInfo, String dfHeader, String efHeader, String wdate, String udate){

        this.configInfo = configInfo;
        this.dfHeader = dfHeader;
        this.efHeader = efHeader;
        this.wdate = wdate;
        this.udate = udate;
    }

    /**
     * Reads a length from hex characters 6 to 8 and returns that many bytes starting at character
     * 8. If those characters are "07", lc = 7 * 2 + 8 = 22 and the result is characters 8 to 22,
     * i.e. 14 hex characters. Headers shorter than 10 characters give "", and a longer header must
     * reach lc characters for the substring to work.
     */
    public String getDFAid(){

        if(dfHeader == null || dfHeader.length() == 0 || dfHeader.length() < 10){

            return "";
        }

        String strLc = dfHeader.substring(6, 8);
        System.out.println("mDFHeader         : " + dfHeader);
        System.out.println("mDFHeader lc      : " + strLc);
        int lc = (NumberUtil.parseInt(strLc, 16) * 2) + 8;
        System.out.println("mDFHeader lc(int) : " + lc);

        if(lc > 0){

            return dfHeader.substring(8, lc);
        }

        return "";
    }

    public String getConfigInfo() {
        return configInfo;
    }

    public void setConfigInfo(String configInfo) {
        this.configInfo = configInfo;
    }

    public String getDFHeader() {
        return dfHeader;
    }

    public void setDFHeader(String cardCommonInfo) {
        this.dfHeader = cardCommonInfo;
    }

    public String getEFHeader() {
        return efHeader;
    }

    public void setEFHeader(String epInfo) {
        this.efHeader = epInfo;
    }

    public String getWdate() {
        return wdate;
    }

    public void setWdate(String wdate) {
        this.wdate = wdate;
    }

    public String getUdate() {
        return udate;
    }

    public void setUdate(String udate) {
        this.udate = udate;
    }
}

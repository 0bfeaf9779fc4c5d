/*
 * Holds an account's status as a division code and ten Y/N block flags, covering issuing, payment,
 * charge trades, external transfers, load, unload, prepaid and postpaid payment, app start and one
 * further flag. Values arrive positionally through the eleven-argument constructor and can be
 * changed one by one through setters. Nothing here checks that a flag really is "Y" or "N".
 */
package com.mideren.zalbenix.cardservice.hce.data;

public class DataCardStatus {

    private String blRegDvCd; // 계정상태정보 구분

    // 발행 및 제어 관련
    private String isuBlokYn; // 카드 발행
    private String payBlokYn; // 결제 서비스 제어


    private String chargTrBlokYn; // 충전거래 차단 YN
    private String otsdgTrBlokYn; // 외부 충전금 반출/반입 차단 YN

    private String loadBlockYn; // 충전 가능 여부 차단여부(Y:차단 N:가능)
    private String unloadBlockYn; // 환불 가능 여부 차단여부(Y:차단 N:가능)
    private String ppmPayBlockYn; // 선불 결재 가능 여부 차단여부(Y:차단 N:가능)
    private String dpmPayBlockYn; // 후불 결재 가능 여부 차단여부(Y:차단 N:가능)

    private String appCtrBlockYn; // 앱 시작 가능 여부 차단여부(Y:차단 N:가능)
    /**
     * Filled from the constructor's last argument and printed last by toString.
     */
    private String disTxyBlockYn;


    public DataCardStatus(){

        // With no arguments every flag is "Y", which for the fields documented as Y meaning
        // blocked reports those services blocked until real values are set; the code defaults to
        // "01".
        this("01", "Y", "Y", "Y", "Y", "Y", "Y", "Y", "Y", "Y", "Y");
    }


    /**
     * Every parameter is a String assigned in this order, so swapped arguments still compile; the
     * second argument fills isuBlokYn and the fifth fills otsdgTrBlokYn.
     */
    public DataCardStatus(String blRegDvCd, String issueBlockYn, String payBlockYn, String chargeTradeBlockYn, String externalCreditTradeBlockYn
            , String loadBlockYn, String unloadBlockYn, String prePayBlockYn, String postPayBlockYn, String appStartBlockYn, String disasterTaxBlockYn){

        this.blRegDvCd = blRegDvCd;
        this.isuBlokYn = issueBlockYn;
        this.payBlokYn = payBlockYn;
        this.chargTrBlokYn = chargeTradeBlockYn;
        this.otsdgTrBlokYn = externalCreditTradeBlockYn;
        this.loadBlockYn = loadBlockYn;
        this.unloadBlockYn = unloadBlockYn;
        this.ppmPayBlockYn = prePayBlockYn;
        this.dpmPayBlockYn = postPayBlockYn;
        this.appCtrBlockYn = appStartBlockYn;
        this.disTxyBlockYn = disasterTaxBlockYn;
    }


    public String getBlRegDvCd() {
        return blRegDvCd;
    }

    public void setBlRegDvCd(String blRegDvCd) {
        this.blRegDvCd = blRegDvCd;
    }

    public String getIsuBlokYn() {
        return isuBlokYn;
    }

    public void setIsuBlokYn(String isuBlokYn) {
        this.isuBlokYn = isuBlokYn;
    }

    public String getPayBlokYn() {
        return payBlokYn;
    }

    public void setPayBlokYn(String payBlokYn) {
        this.payBlokYn = payBlokYn;
    }

    public String getChargTrBlokYn() {
        return chargTrBlokYn;
    }

    public void setChargTrBlokYn(String chargTrBlokYn) {
        this.chargTrBlokYn = chargTrBlokYn;
    }

    public String getOtsdgTrBlokYn() {
        return otsdgTrBlokYn;
    }

    public void setOtsdgTrBlokYn(String otsdgTrBlokYn) {
        this.otsdgTrBlokYn = otsdgTrBlokYn;
    }

    public String getLoadBlockYn() {
        return loadBlockYn;
    }

    public void setLoadBlockYn(String loadBlockYn) {
        this.loadBlockYn = loadBlockYn;
    }

    public String getUnloadBlockYn() {
        return unloadBlockYn;
    }

    public void setUnloadBlockYn(String unloadBlockYn) {
        this.unloadBlockYn = unloadBlockYn;
    }

    public String getPpmPayBlockYn() {
        return ppmPayBlockYn;
    }

    public void setPpmPayBlockYn(String ppmPayBlockYn) {
        this.ppmPayBlockYn = ppmPayBlockYn;
    }

    public String getDpmPayBlockYn() {
        return dpmPayBlockYn;
    }

    public void setDpmPayBlockYn(String dpmPayBlockYn) {
        this.dpmPayBlockYn = dpmPayBlockYn;
    }

    public String getAppCtrBlockYn() {
        return appCtrBlockYn;
    }

    public void setAppCtrBlockYn(String appCtrBlockYn) {
        this.appCtrBlockYn = appCtrBlockYn;
    }

    public String getDisTxyBlockYn() {
        return disTxyBlockYn;
    }

    public void setDisTxyBlockYn(String disTxyBlockYn) {
        this.disTxyBlockYn = disTxyBlockYn;
    }

    @Override
    public String toString() {
        // Lists the ten flags but not blRegDvCd, so two statuses with different codes can print
        // the same text.
        return "DataCardStatus { \n"
                + "isuBlokYn='" + isuBlokYn + "'\n"
                + ", payBlokYn='" + payBlokYn + "'\n"
                + ", chargTrBlokYn='" + chargTrBlokYn + "'\n"
                + ", otsdgTrBlokYn='" + otsdgTrBlokYn + "'\n"
                + ", loadBlockYn='" + loadBlockYn + "'\n"
                + ", unloadBlockYn='" + unloadBlockYn + "'\n"
                + ", ppmPayBlockYn='" + ppmPayBlockYn + "'\n"
                + ", dpmPayBlockYn='" + dpmPayBlockYn + "'\n"
                + ", appCtrBlockYn='" + appCtrBlockYn + "'\n"
                + ", disTxyBlockYn='" + disTxyBlockYn + "'\n"
                + "}";
    }
}

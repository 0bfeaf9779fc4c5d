/*
 * Keeps one DataCardStatus in the INSTANCE singleton and answers status and block questions from
 * it. Every block check treats a missing status or an empty flag as blocked, and otherwise returns
 * true only for exactly "Y", so "N", "y" or any other value means not blocked. getCardStatus falls
 * back to "01" the same way, and isEmpty tells whether a status is currently held.
 */
package com.mideren.zalbenix.cardservice.hce.data;

import com.mideren.zalbenix.cardservice.util.StringUtil;

public enum  MideRenStatus {
    INSTANCE;

    private DataCardStatus cardStatus;

    /**
     * Passing null is allowed and returns every block check to true and getCardStatus to "01".
     */
    public void update(DataCardStatus cardStatus)
    {
        this.cardStatus = cardStatus;
    }

    public String getCardStatus()
    {
        if(cardStatus ==null)
            return "01";
        // An empty code gives the same "01" as no status at all, so callers cannot tell a missing
        // value from a stored "01".
        if(StringUtil.isEmpty(cardStatus.getBlRegDvCd()))
            return "01";

        return cardStatus.getBlRegDvCd();
    }

    /**
     * 발행 Block
     */
    public boolean isIssuedBlock()
    {
        if(cardStatus ==null)
            return true;
        if(StringUtil.isEmpty(cardStatus.getIsuBlokYn()))
            return true;

        // Worked case: flag "Y" gives true, "N" gives false, and "" was already answered true
        // above; the other checks below follow the same three steps.
        return cardStatus.getIsuBlokYn().equals("Y");
    }

    /**
     * 결제 거래 Block
     */
    public boolean isPayTrBlock()
    {
        if(cardStatus ==null)
            return true;
        if(StringUtil.isEmpty(cardStatus.getPayBlokYn()))
            return true;

        return cardStatus.getPayBlokYn().equals("Y");
    }

    /**
     * 충전 거래 Block
     */
    public boolean isChargeTrBlock()
    {
        if(cardStatus ==null)
            return true;
        if(StringUtil.isEmpty(cardStatus.getChargTrBlokYn()))
            return true;

        return cardStatus.getChargTrBlokYn().equals("Y");
    }

    /**
     * 해외 온라인 결제 거래 Block
     */
    public boolean isOtsDgTrBlock()
    {
        if(cardStatus ==null)
            return true;
        if(StringUtil.isEmpty(cardStatus.getOtsdgTrBlokYn()))
            return true;

        return cardStatus.getOtsdgTrBlokYn().equals("Y");
    }

    /**
     * 국내 Load Block
     */
    public boolean isLoadBlock()
    {
        if(cardStatus ==null)
            return true;
        if(StringUtil.isEmpty(cardStatus.getLoadBlockYn()))
            return true;

        return cardStatus.getLoadBlockYn().equals("Y");
    }

    /**
     * 국내 Unload Block
     */
    public boolean isUnloadBlock()
    {
        if(cardStatus ==null)
            return true;
        if(StringUtil.isEmpty(cardStatus.getUnloadBlockYn()))
            return true;

        return cardStatus.getUnloadBlockYn().equals("Y");
    }

    /**
     * ISD 로딩된 후불카드 결제 Block
     */
    public boolean isPpmPayBlock()
    {
        if(cardStatus ==null)
            return true;
        if(StringUtil.isEmpty(cardStatus.getPpmPayBlockYn()))
            return true;

        return cardStatus.getPpmPayBlockYn().equals("Y");
    }

    /**
     * ISD 로딩되지 않은 Deferred payment 카드 결제 Block
     */
    public boolean isDpmPayBlock()
    {
        if(cardStatus ==null)
            return true;
        if(StringUtil.isEmpty(cardStatus.getDpmPayBlockYn()))
            return true;

        return cardStatus.getDpmPayBlockYn().equals("Y");
    }

    /**
     * APP 제어에 의한 거래 Block
     */
    public boolean isAppCtrBlock()
    {
        if(cardStatus ==null)
            return true;
        if(StringUtil.isEmpty(cardStatus.getAppCtrBlockYn()))
            return true;

        return cardStatus.getAppCtrBlockYn().equals("Y");
    }

    /**
     * 경유할인 기능 Block
     */
    public boolean isDisTxyBlock()
    {
        if(cardStatus ==null)
            return true;
        if(StringUtil.isEmpty(cardStatus.getDisTxyBlockYn()))
            return true;

        return cardStatus.getDisTxyBlockYn().equals("Y");
    }


    public DataCardStatus getDataCardStatus() {
        // Returns null until update has been given a status.
        return cardStatus;
    }


    @Override
    public String toString() {
        // Without a status this falls back to the enum's own toString, which is the constant name
        // INSTANCE.
        if(cardStatus ==null)
            return super.toString();

        return cardStatus.toString();
    }

    public boolean isEmpty()
    {
        // Also true after update(null).
        return cardStatus==null;
    }
}

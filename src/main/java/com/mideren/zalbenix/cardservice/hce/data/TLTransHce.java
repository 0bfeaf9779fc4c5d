/*
 * Holds one shared set of direction flags and names, which the four setting methods switch as
 * groups. Each setting method clears notEnoughBalance. The two plain settings set exactly one of
 * hceIn and hceOut, while the two TL settings clear both and also reset the processing flag.
 */
package com.mideren.zalbenix.cardservice.hce.data;

public enum TLTransHce {
    INSTANCE();

    private TLTransHce(){
        hceInName  = "";
        hceOutName = "";

        hceIn  = false;
        hceOut = false;

        hceTlIn = false;
        hceTlTransProcessing = false;

        notEnoughBalance = false;

    }

    private String hceInName;
    private String hceOutName;

    private boolean hceIn;
    private boolean hceOut;

    private boolean hceTlIn;

    private boolean hceTlTransProcessing;

    private boolean notEnoughBalance;


    public String getHceInName() {
        return hceInName;
    }

    public void setHceInName(String hceInName) {
        this.hceInName = hceInName;
    }

    public String getHceOutName() {
        return hceOutName;
    }

    public void setHceOutName(String hceOutName) {
        this.hceOutName = hceOutName;
    }

    public boolean getHceIn() {
        return hceIn;
    }

    public void setHceIn(boolean hceIn) {
        this.hceIn = hceIn;
    }

    public boolean getHceOut() { return  hceOut; }

    public void setHceOut(boolean hceOut) {
        this.hceOut = hceOut;
    }

    public boolean getHceTlIn() {
        return hceTlIn;
    }

    public void setHceTlIn(boolean hceTlIn) {
        this.hceTlIn = hceTlIn;
    }

    public boolean getHceTlTransProcessing() { return hceTlTransProcessing; }

    public void setHceTlTransProcessing( boolean processing ) {
        this.hceTlTransProcessing = processing;
    }

    public boolean getNotEnoughBalance() {
        return notEnoughBalance;
    }

    public void setNotEnoughBalance(boolean notEnoughBalance) {
        this.notEnoughBalance = notEnoughBalance;
    }


    /**
     * Leaves hceTlIn and hceTlTransProcessing as they are, unlike the out setting, which clears
     * hceTlIn.
     */
    public void setTransInSetting () {
        hceInName  = "HCETAG" ;
        hceOutName = "";
        hceOut = false;
        notEnoughBalance = false;
        hceIn  = true;
    }

    public void setTransOutSetting () {
        hceInName  = "";
        hceOutName = "HCETAG";
        hceIn  = false;
        hceTlIn = false;
        notEnoughBalance = false;
        hceOut = true;
    }

    /**
     * Clears the processing flag and both plain direction flags but leaves the names untouched.
     */
    public void setTLTransInSetting() {
        hceTlTransProcessing = false;
        hceIn  = false;
        hceOut = false;
        notEnoughBalance = false;
        hceTlIn  = true;
    }

    /**
     * Same as the TL in setting except that hceTlIn ends false, so afterwards every flag is false
     * while the names keep their last values.
     */
    public void setTLTransOutSetting () {
        hceTlTransProcessing = false;
        hceIn  = false;
        hceOut = false;
        notEnoughBalance = false;
        hceTlIn = false;
    }

    /**
     * Returns the same constant whichever direction is set.
     */
    public String getHceInOutName(){
        return "HCETAG";
    }

}

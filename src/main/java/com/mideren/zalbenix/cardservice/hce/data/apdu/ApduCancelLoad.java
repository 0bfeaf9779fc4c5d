/*
 * Parses a command body into one shared set of fields and rebuilds it by joining them in the same
 * order. Three fields are read from the start with counts 8, 4 and 4. When P2 is 0x01, a date-time
 * (count 7) and a type (count 1) follow, and getApdu appends them only under that same condition.
 */
package com.mideren.zalbenix.cardservice.hce.data.apdu;

import com.mideren.zalbenix.cardservice.hce.data.ByteReader;

public enum ApduCancelLoad {
    INSTANCE();

    private ApduCancelLoad(){}


    private String idLSAM;
    private String ntLSAM;
    private String sign2;

    private String dateTime;
    private String type;

    private int iP2;


    public void init( byte[] cmd, int ip2 ) {
        // Clearing first keeps a date-time and type from an earlier P2 0x01 command out of a later
        // one.
        clear();

        iP2 = ip2;

        ByteReader ber = new ByteReader( cmd );

        idLSAM = ber.readS(8);
        ntLSAM = ber.readS(4);
        sign2  = ber.readS(4);


        if( ip2 == 0x01 ) {
            dateTime = ber.readS(7);
            type = ber.readS(1);
        }

    }

    public void clear() {
        idLSAM = "";
        ntLSAM = "";
        sign2  = "";

        dateTime = "";
        type = "";
    }


    public String getIdLSAM() {
        return idLSAM;
    }

    public void setIdLSAM(String idLSAM) {
        this.idLSAM = idLSAM;
    }

    public String getNtLSAM() {
        return ntLSAM;
    }

    public void setNtLSAM(String ntLSAM) {
        this.ntLSAM = ntLSAM;
    }

    public String getSign2() {
        return sign2;
    }

    public void setSign2(String sign2) {
        this.sign2 = sign2;
    }


    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getiP2() {
        return iP2;
    }

    public void setiP2(int iP2) {
        this.iP2 = iP2;
    }



    /**
     * With P2 other than 0x01 the output stops after sign2, even if dateTime and type were set
     * through their setters.
     */
    public String getApdu() {
        StringBuilder sb = new StringBuilder();
        sb.append( idLSAM );
        sb.append( ntLSAM );
        sb.append( sign2 );

        if( this.iP2 == 0x01 ) {
            sb.append( dateTime );
            sb.append( type );
        }

        return sb.toString();
    }

}

/*
 * Holds one shared parse of a command body. Seven fields are read from an offset with counts 1, 4,
 * 1, 8, 4, 8 and 4, 30 in all, and a MAC is set separately through setM. getApdu joins the seven
 * read fields in read order and leaves the MAC out. The ready flag is cleared by clear and set by
 * init and by getApdu.
 */
package com.mideren.zalbenix.cardservice.hce.data.apdu;

import com.mideren.zalbenix.cardservice.hce.data.ByteReader;

public enum ApduInitLoadUnload {
    INSTANCE();

    private ApduInitLoadUnload(){}

    private String algEP;
    private String balEp;
    private String idCenter;
    private String idEp;
    private String ntEp;
    private String rEp;
    private String sign1;
    private String mac;
    private boolean ready;

    public void init( byte[] apdu, int offset, int ip1, int ip2 ) {
        // clear also empties the MAC, so setM must be called after init for its value to be kept.
        clear();

        ByteReader ber = new ByteReader( apdu, offset );

        algEP    = ber.readS(1);
        balEp    = ber.readS(4);
        idCenter = ber.readS(1);
        idEp     = ber.readS(8);
        ntEp     = ber.readS(4);
        rEp      = ber.readS(8);
        sign1    = ber.readS(4);
        // ready turns true only once all seven reads have returned.
        this.ready = true;
    }

    public void clear() {
        algEP     = "";
        balEp     = "";
        idCenter  = "";
        idEp      = "";
        ntEp      = "";
        rEp       = "";
        sign1     = "";
        mac       = "";
        ready = false;
    }

    public String getAlgEP() {
        return algEP;
    }

    public void setAlgEP(String algEP) {
        this.algEP = algEP;
    }

    public String getBalEp() {
        return balEp;
    }

    public void setBalEp(String balEp) {
        this.balEp = balEp;
    }

    public String getIdCenter() {
        return idCenter;
    }

    public void setIdCenter(String idCenter) {
        this.idCenter = idCenter;
    }

    public String getIDEp() {
        return idEp;
    }

    public void setIDEp(String idEp) {
        this.idEp = idEp;
    }

    public String getNTEp() {
        return ntEp;
    }

    public void setNTEp(String ntEp) {
        this.ntEp = ntEp;
    }

    public String getREp() {
        return rEp;
    }

    public void setREp(String rep) {
        this.rEp = rep;
    }

    public String getSign1() {
        return sign1;
    }

    public void setSign1(String sign1) {
        this.sign1 = sign1;
    }

    /**
     * The MAC is kept apart from the read fields and shows up only in toString.
     */
    public void setM( String mac ) { this.mac = mac; }

    public String getM() { return mac; }

    public String getApdu() {
        StringBuilder sb = new StringBuilder();

        sb.append( algEP     );
        sb.append( balEp     );
        sb.append( idCenter  );
        sb.append( idEp      );
        sb.append( ntEp      );
        sb.append( rEp       );
        sb.append( sign1     );
        this.ready = true;

        return sb.toString();
    }

    /**
     * True after init or any getApdu call; false after clear and before either of them has run.
     */
    public boolean isReady() {
        return ready;
    }

    @Override
    public String toString() {
        return "ApduInitLoadUnload{" + "\n" +
                "   algEP     = '" + algEP     + '\'' + "\n" +
                " , BalEp     = '" + balEp     + '\'' + "\n" +
                " , IdCenter  = '" + idCenter  + '\'' + "\n" +
                " , IDEp      = '" + idEp      + '\'' + "\n" +
                " , NTEp      = '" + ntEp      + '\'' + "\n" +
                " , REp       = '" + rEp       + '\'' + "\n" +
                " , Sign1     = '" + sign1     + '\'' + "\n" +
                " , M         = '" + mac       + '\'' + "}";
    }
}

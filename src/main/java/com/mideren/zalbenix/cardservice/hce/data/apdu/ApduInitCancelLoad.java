/*
 * Reads a response, starting at a given offset, into ten fields held by one shared instance, and
 * getApdu joins them back in the same order. The counts passed to the reader are 1, 4, 1, 8, 4, 8,
 * 8, 4, 4 and 4, 46 in all, so the input must hold that much from the offset onward. Values
 * changed through the setters appear in the next getApdu output.
 */
package com.mideren.zalbenix.cardservice.hce.data.apdu;

import com.mideren.zalbenix.cardservice.hce.data.ByteReader;

public enum ApduInitCancelLoad {
    INSTANCE();

    private ApduInitCancelLoad(){}

    private String algId;
    private String balEp;
    private String idCenter;
    private String idEp;
    private String ntEp;
    private String rEp;
    private String oldIdSam;
    private String oldM;
    private String oldNtEp;
    private String sign1;


    /**
     * Every field is reset before reading, so no value from an earlier call survives. The reader
     * is positioned at offset rather than at the start of the array.
     */
    public void init( byte[] apdu, int offset ) {
        clear();

        ByteReader ber = new ByteReader( apdu, offset );

        algId   = ber.readS(1);

        balEp   = ber.readS(4);

        idCenter= ber.readS(1);

        idEp    = ber.readS(8);

        ntEp    = ber.readS(4);

        rEp     = ber.readS(8);


        // The three old fields and sign1 follow rEp in the input, and getApdu must append them in
        // this same order to reproduce it.
        oldIdSam= ber.readS(8);

        oldM    = ber.readS(4);

        oldNtEp = ber.readS(4);

        sign1   = ber.readS(4);

    }

    public void clear() {
        algId    = "";
        balEp    = "";
        idCenter = "";
        idEp     = "";
        ntEp     = "";
        rEp      = "";

        oldIdSam = "";
        oldM     = "";
        oldNtEp = "";
        sign1   = "";
    }

    public String getAlgId() {
        return algId;
    }

    public void setAlgId(String algId) {
        this.algId = algId;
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

    public String getIdEp() {
        return idEp;
    }

    public void setIdEp(String idEp) {
        this.idEp = idEp;
    }

    public String getNTep() {
        return ntEp;
    }

    public void setNTep(String ntEp) {
        this.ntEp = ntEp;
    }

    public String getrEp() {
        return rEp;
    }

    public void setrEp(String rEp) {
        this.rEp = rEp;
    }

    public String getOldIdSam() {
        return oldIdSam;
    }

    public void setOldIdSam(String oldIdSam) {
        this.oldIdSam = oldIdSam;
    }

    public String getOldM() {
        return oldM;
    }

    public void setOldM(String oldM) {
        this.oldM = oldM;
    }

    public String getOldNtEp() {
        return oldNtEp;
    }

    public void setOldNtEp(String oldNtEp) {
        this.oldNtEp = oldNtEp;
    }

    public String getSign1() {
        return sign1;
    }

    public void setSign1(String sign1) {
        this.sign1 = sign1;
    }



    /**
     * Before init or clear has ever run, every field is null, and StringBuilder appends each as
     * the text "null"; after clear, the fields add nothing.
     */
    public String getApdu(){
        StringBuilder sb = new StringBuilder();

        sb.append( algId    );
        sb.append( balEp    );
        sb.append( idCenter );
        sb.append( idEp     );
        sb.append( ntEp     );
        sb.append( rEp      );

        sb.append( oldIdSam );
        sb.append( oldM   ) ;
        sb.append( oldNtEp );

        sb.append( sign1 );

        return sb.toString();
    }



    /**
     * Prints each field on its own line; the label mNTep shows the ntEp field.
     */
    @Override
    public String toString() {
        return "ApduInitCancelLoad{" + "\n" +
                "  AlgId     = '" + algId    + '\'' + "\n" +
                ", BalEp     = '" + balEp    + '\'' + "\n" +
                ", IdCenter  = '" + idCenter + '\'' + "\n" +
                ", IdEp      = '" + idEp     + '\'' + "\n" +
                ", mNTep     = '" + ntEp     + '\'' + "\n" +
                ", rEp       = '" + rEp      + '\'' + "\n" +
                ", OldIdSam  = '" + oldIdSam + '\'' + "\n" +
                ", OldM      = '" + oldM   + '\'' + "\n" +
                ", OldNtEp   = '" + oldNtEp + '\'' + "\n" +
                ", sign1     = '" + sign1    + '\'' + "\n" +
                '}';
    }
}

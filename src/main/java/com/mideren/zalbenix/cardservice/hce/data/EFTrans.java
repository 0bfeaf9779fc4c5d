/*
 * Keeps one process-wide list of transaction records, newest first and capped at maxRecord. The
 * list is filled through append and read back by index, by NT value, as text or as a JSON array.
 * The string overload of append checks the record length and wraps the record in a DataTrans
 * before the object overload inserts it. Only append and getAllForSync lock on the list; the other
 * readers use it directly or copy it first.
 */
package com.mideren.zalbenix.cardservice.hce.data;

import com.mideren.zalbenix.cardservice.util.DebugLog;
import com.mideren.zalbenix.cardservice.util.NumberUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public enum EFTrans {
    INSTANCE();

    /**
     * Index 0 holds the most recently appended record.
     */
    private List<DataTrans> records = new LinkedList<>();

    private EFTrans() {}

    public final static String TAG_TRANS = "01";
    public final static String LEN_RECORD_TRANS = "32";

    public final static String TAG_PARKING = "01";
    public final static String LEN_RECORD_PARKING = "32";

    public final static int maxRecord = 20;




    /**
     * Spaces are stripped before the length check, so only the other characters count. Any length
     * other than 104 still stores a record, one built from an empty string, instead of dropping
     * the call.
     */
    public void append ( String nt, String cipherRecord, String inOut ) {

        cipherRecord = cipherRecord.replaceAll( " " , "" );
        if ( cipherRecord.length()!=104)
        {
            append(new DataTrans(""));
        }else
            append ( new DataTrans( nt, cipherRecord, inOut) );

    }

    public void append ( DataTrans trans ) {
        synchronized (records) {
            if ( records==null) return;
            // With 20 records already held, the new one goes to index 0 and the size becomes 21;
            // index 20, the oldest, is then removed.
            records.add(  0 ,    trans);
            if ( records.size() > maxRecord ) records.remove(maxRecord);
        }
    }


    public String readString ( int i ) {
        if ( i<records.size() && records.size()!=0 ) return records.get(i).getData();
        return "6A83";
    }

    public DataTrans read ( int i ) {
        if ( i<records.size() && records.size()!=0 ) return records.get(i);
        return new DataTrans( "6A83" );
    }


    public List<DataTrans> readAll ( ) {
        return new ArrayList<>(records);
    }

    /**
     * A count of 0, a negative count or one at or above the size returns every record; with 12
     * records, a count of 5 returns indices 0 to 4.
     */
    public List<DataTrans> readAll ( int count ) {
        final int n = ( count<records.size() && count>0 ) ? count : records.size();
        return new ArrayList<>( records.subList(0, n) );
    }


    /**
     * Scans a copy newest first and returns the first record whose NT matches ignoring case, or
     * null when none does.
     */
    public DataTrans read ( String nt ) {

        List<DataTrans> list = new LinkedList<>(records);

        for ( DataTrans e : list  ) {
            if ( e.getNTep().equalsIgnoreCase(nt)) {
                return e;
            }
        }
        return null;
    }


    public String readAllString ( ) {
        final String temp = "\n( %02d ) [ %s ]";

        StringBuilder sb = new StringBuilder();

        for ( int i=0; i<records.size(); i++ ) {
            DataTrans dt = records.get(i);
            sb.append (String.format( temp,  i, dt.getData() ));
        }
        return sb.toString();
    }


    public int getCount() {
        if ( records==null || records.equals("")) return 0;
        return records.size();
    }



    public JSONArray getAllForSync() {

        JSONArray array = new JSONArray();

        LinkedList<DataTrans> list;
        synchronized (records) {
            list = new LinkedList<>(records);
        }
        for ( DataTrans e : list  ) {
            JSONObject obj = new JSONObject();
            try {
                // The NT and the amount are parsed with radix 16 and padded to eight decimal
                // digits, so "1A" becomes "00000026". A record that throws anywhere in this block
                // is logged and left out of the array.
                obj.put( "mobTrNo"   , String.format( "%08d", NumberUtil.parseInt( e.getNTep(), 16 ) ) );
                obj.put( "mobLogTrans", e.getData()  );
                obj.put( "mobTransInout" , e.getInOutString()  );

                int amount = NumberUtil.parseInt( e.getAmountString(), 16 );
                obj.put( "trAmt"     , String.format( "%08d",amount ) );

                array.put( obj );

            } catch ( Exception ex ) {
                DebugLog.e(ex);
            }
        }
        return array;
    }

    @Override
    public String toString() {
        return super.toString() ;
    }

    public void deleteAll() {
        if (records!=null)
           records.clear();
    }
}

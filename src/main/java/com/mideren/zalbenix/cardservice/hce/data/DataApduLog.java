/*
 * Holds one logged APDU with a transaction number, a location label, the command and a date;
 * getSerialize joins a list of them into text. Only the location and command go into that text.
 */
package com.mideren.zalbenix.cardservice.hce.data;

import java.util.List;

public class DataApduLog {

    private String mobTrNo;

    private String where;

    private String command;

    private String wdate;

    public DataApduLog(String mobTrNo, String where, String command, String wdate) {
        this.mobTrNo = mobTrNo;
        this.where = where;
        this.command = command;
        this.wdate = wdate;
    }

    public String getMobTrNo() {
        return mobTrNo;
    }

    public void setMobTrNo(String mobTrNo) {
        this.mobTrNo = mobTrNo;
    }

    public String getWhere() {
        return where;
    }

    public void setWhere(String where) {
        this.where = where;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setWdate(String wdate){
        this.wdate = wdate;
    }

    public String getWdate(){
        return this.wdate;
    }

    /**
     * Returns "" for a null or empty list. Otherwise each entry becomes where followed directly by
     * command, with newlines between entries and none at the end, so ("IN ", "00A4") and ("OUT ",
     * "9000") give "IN 00A4\nOUT 9000".
     */
    public static String getSerialize(List<DataApduLog> logs){

        if(logs == null || logs.size() == 0){

            return "";
        }

        StringBuilder logBuilder = new StringBuilder();
        for(DataApduLog apduLog : logs){

            if(logBuilder.length() > 0){

                logBuilder.append("\n");
            }

            logBuilder.append(apduLog.getWhere()).append(apduLog.getCommand());
        }

        return logBuilder.toString();
    }
}

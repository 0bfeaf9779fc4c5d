/*
 * Holds a csn and crn pair plus a status word, and exports only csn and crn as JSON. toString
 * serializes that object, so statusWord appears in neither output.
 */
package com.zalbenix.chipmanager.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class SecondIssueData {
    private String csn;
    private String crn;
    private String statusWord;

    public String getCsn() {
        return csn;
    }

    public void setCsn(String csn) {
        this.csn = csn;
    }

    public String getCrn() {
        return crn;
    }

    public void setCrn(String crn) {
        this.crn = crn;
    }

    public String getStatusWord() {
        return statusWord;
    }

    public void setStatusWord(String statusWord) {
        this.statusWord = statusWord;
    }

    /**
     * With org.json a null csn or crn adds no key, so a record with neither set yields {}.
     */
    public JSONObject getJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("csn", csn);
            json.put("crn", crn);
        } catch (JSONException e) {
        }
        return json;
    }

    @Override
    public String toString() {
        return getJson().toString();
    }
}

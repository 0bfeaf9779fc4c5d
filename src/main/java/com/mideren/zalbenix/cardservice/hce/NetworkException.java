/*
 * Checked exception that carries a response code and message string, and can render them as a
 * small JSON text.
 */
package com.mideren.zalbenix.cardservice.hce;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkException extends Exception {

    private String mResCode = null;
    /**
     * The message is kept only here: it is never handed to the Exception constructor, so
     * Throwable's own message stays null and callers read it through getmMessage.
     */
    private String mMessage = null;

    public NetworkException(String code, String message) {
        this.mResCode = code;
        this.mMessage = message;
    }

    public String getmResCode() {
        return mResCode;
    }

    public void setmResCode(String mResCode) {
        this.mResCode = mResCode;
    }

    public String getmMessage() {
        return mMessage;
    }

    public void setmMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    /**
     * JSONObject.put removes a key whose value is null, so an unset code or message is simply left
     * out; if building fails, a fixed plain-text string is returned instead of JSON.
     */
    public String getJson() {
        JSONObject jsonObject = new JSONObject();
        String jsonString = "";

        try {
            jsonObject.put("code", mResCode);
            jsonObject.put("msg", mMessage);
            jsonString = jsonObject.toString();
        } catch (JSONException e) {
            jsonString = "API Error JSON parser Exception";
        }
        return jsonString;
    }
}

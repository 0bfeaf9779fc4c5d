package com.mideren.zalbenix.cardservice.hce;

import com.mideren.zalbenix.cardservice.hce.common.Constant;
import com.mideren.zalbenix.cardservice.hce.network.ZalbenixResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checked exception for card-service failures that records a mode, code and message, plus
 * optionally a card number, a sent message or a response. It renders these either as an error JSON
 * or as a per-card failure JSON.
 */
public class ZalbenixException extends Exception {
    private String mode = null;
    private String cardNumber = null;
    private String responseCode = null;
    private String message = null;
    private String sendMessage = null;
    private ZalbenixResponse response = null;

    /**
     * The only constructor that sets cardNumber, which getFailJson reports. The mode is fixed to
     * Constant.ERROR_API, and responseCode stays null.
     */
    public ZalbenixException(String cardNumber, String failMessage) {
        this.mode = Constant.ERROR_API;
        this.cardNumber = cardNumber;
        this.message = failMessage;
    }

    public ZalbenixException(String mode, String responseCode, String message) {
        this.mode = mode;
        this.message = message;
        this.responseCode = responseCode;
    }

    public ZalbenixException(String mode, String responseCode, String message, ZalbenixResponse response) {
        this.mode = mode;
        this.message = message;
        this.responseCode = responseCode;
        this.response = response;
    }

    /**
     * Delegates to the three-argument constructor, then adds the message that was sent.
     */
    public ZalbenixException(String mode, String responseCode, String message, String sendMessage) {
        this(mode, responseCode, message);
        this.sendMessage = sendMessage;
    }

    /**
     * Returns this class's own message field rather than Throwable's, which is never set because
     * no super constructor receives it.
     */
    @Override
    public String getMessage() {
        return message;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getSendMessage() {
        return sendMessage;
    }

    /**
     * Null fields are left out, since JSONObject.put removes null-valued keys. rspDtlMsg is added
     * only when a response exists and reports a detail message. On JSONException, a fixed
     * plain-text string replaces the JSON.
     */
    public String getJson() {
        JSONObject jsonObject = new JSONObject();
        String jsonString = "";

        try {
            jsonObject.put("mode", mode);
            jsonObject.put("code", responseCode);
            jsonObject.put("msg", message);

            if (response != null && response.hasRspDtlMsg()) {
                jsonObject.put("rspDtlMsg", response.getRspDtlMsg());
            }

            jsonString = jsonObject.toString();
        } catch (JSONException e) {
            jsonString = "API Error JSON parser Exception";
        }
        return jsonString;
    }

    /**
     * Builds an outer object with mode, a fixed rspCd literal, failData true and the stored
     * message as rspMsg. Under data, it nests the card number with the fixed
     * Constant.ERROR_CBAPP_01070 code and message. The stored responseCode is not used here.
     */
    public String getFailJson() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("mode", mode);
            jsonObject.put("rspCd", "0000000000");
            jsonObject.put("failData", true);
            jsonObject.put("rspMsg", message);

            JSONObject dataObj = new JSONObject();
            dataObj.put("cshbCrdno", cardNumber);
            dataObj.put("rspCd", Constant.ERROR_CBAPP_01070);
            dataObj.put("rspMsg", Constant.ERROR_CBAPP_01070_MSG);

            jsonObject.put("data", dataObj);
        } catch (Exception e) {
        }
        return jsonObject.toString();
    }
}

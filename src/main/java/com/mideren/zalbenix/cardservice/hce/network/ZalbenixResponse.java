/*
 * Wraps a JSON reply string and reads its fields rspCd, rspMsg, rspDtti, data and rspDtlMsg. Each
 * getter catches the JSONException from a missing field and returns null.
 */
package com.mideren.zalbenix.cardservice.hce.network;

import org.json.JSONException;
import org.json.JSONObject;

public class ZalbenixResponse {

	private JSONObject response;

	/**
	 * When str is not a JSON object, the exception is swallowed and response stays null.
	 */
	public ZalbenixResponse(String str) {
		try {
			this.response = new JSONObject(str);
		} catch (JSONException e) {
		}
	}

	public JSONObject getJsonObject() {
		return response;
	}

	public String getResponseCode() {
		String code = null;
		try {
			code = response.getString("rspCd");
		} catch (JSONException e) {

		}
		return code;
	}

	public String getResponseMsg() {
		String msg = null;
		try {
			msg = response.getString("rspMsg");
		} catch (JSONException e) {

		}
		return msg;
	}

	public String getResponseDate() {
		String msg = null;
		try {

			msg = response.getString("rspDtti");
		} catch (JSONException e) {

		}
		return msg;
	}
	
	public String getResponseData() {
		String data = null;
		try {

			data = response.getString("data");
		} catch (JSONException e) {

		}
		return data;
	}
	
	public boolean hasRspDtlMsg(){
		return response.has("rspDtlMsg");
	}
	
	public String getRspDtlMsg(){
		String rspDtlMsg = null;
		try{
			rspDtlMsg = response.getString("rspDtlMsg");
		} catch (JSONException e) {
			
		}
		return rspDtlMsg;
	}
	
	/**
	 * Checks only that failData is present, not its value.
	 */
	public boolean hasFailCode(){
		return response.has("failData");
	}
	
	

}

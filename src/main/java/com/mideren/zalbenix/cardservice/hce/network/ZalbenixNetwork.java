/*
 * Sends POST requests to a fixed server and returns the JSON reply as a string, all through one
 * enum instance. init or initNetwork must run first to set the context, phone number and device id
 * that sendRequest puts into the request headers. The public postMessage overloads turn a map,
 * JSONObject or JSONArray into a string and all reach the string overload. That overload calls
 * sendRequest, logs the request and response, and turns any unexpected failure into a
 * ZalbenixException. HTTPS connections get a default TLS socket factory and the DO_VERIFY hostname
 * check.
 */
package com.mideren.zalbenix.cardservice.hce.network;

import android.content.Context;

import com.mideren.zalbenix.cardservice.hce.CardService;
import com.mideren.zalbenix.cardservice.hce.ZalbenixException;
import com.mideren.zalbenix.cardservice.hce.NetworkException;
import com.mideren.zalbenix.cardservice.hce.common.Common;
import com.mideren.zalbenix.cardservice.hce.common.Constant;
import com.mideren.zalbenix.cardservice.util.DateUtil;
import com.mideren.zalbenix.cardservice.util.DebugLog;
import com.mideren.zalbenix.cardservice.util.HceUtility;
import com.mideren.zalbenix.cardservice.util.LocalPreference;
import com.mideren.zalbenix.cardservice.util.StringUtil;
import com.mideren.zalbenix.cardservice.util.Utility;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public enum ZalbenixNetwork {
	
	/**
	 * Sole instance, so context, imei and phoneNumber are shared by every caller of INSTANCE.
	 */
	INSTANCE;

	private Context context;
	private String imei;

	// Healthcheck 는 3초만 대기
	public final int HealthCheckTimeOut = 3000;
	/**
	 * Default connect and read timeout in milliseconds, used by the overloads that take no timeout
	 * argument; HealthCheckTimeOut is a shorter value callers can pass explicitly.
	 */
	private int timeout = 20000;

	
	
	/**
	 * Resolves the device id in this order: the real IMEI, then the id stored in LocalPreference,
	 * then a Widevine UUID fetched on a new thread. Each value found is saved to LocalPreference
	 * so later runs can reuse it.
	 */
	public void init(Context context) {
		this.context = context;
		phoneNumber = Utility.getPhoneNumber(context);
		
		imei = Utility.getIMEI(context);
		if(!StringUtil.isEmpty(imei)){
			// 실제 IMEI가 정상적으로 수집이 될 경우 local에 imei 저장
			LocalPreference.setDeviceUniqueId(context, imei);
		} else {
			// 실제 IMEI가 수집이 되지 않는 경우에는 local에 기저장된 value 존재여부 확인
			String deviceUniqueId = LocalPreference.getDeviceUniqueId(context);
			if (StringUtil.isEmpty(deviceUniqueId)) {
				// local에도 저장된 값이 없을 경우에는 wideVineUUID를 수집하여 local에 저장
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						imei = HceUtility.getWideVineUuid();
						LocalPreference.setDeviceUniqueId(ZalbenixNetwork.this.context, imei);
					}
				});
				thread.start();
			} else {
				// 기저장된 값이 있을 경우에는 기저장된 값을 imei로 사용
				imei = deviceUniqueId;
			}
		}
	}
	/**
	 * 초기화
	 * @param context 초기화할 context 
	 */
	public void initNetwork(Context context) {
		// Keeps a context already set by init; the given context is used only when none is stored
		// yet.
		if(this.context == null){
			this.context = context;
		} 
		phoneNumber = Utility.getPhoneNumber(this.context);
		DebugLog.d("mPhoneNumber:" + phoneNumber);
	}

	/**
	 * IMEI 설정
	 * @param imei 설정할 IMEI값 
	 */
	public void setImei(String imei) {
		this.imei = imei;
	}
	
	/**
	 * IMEI 얻기
	 * */
	public String getImei() {
		return this.imei;
	}
	
	
	public String postMessage(String path,  Map<String, String> params) throws ZalbenixException, NetworkException {
		try {
			return postMessage(path, params, timeout);
		} catch (Exception e) {
			throw e;
		}
	}

	public String postMessage(String path, Map<String, String> params, int timeOut) throws ZalbenixException, NetworkException {
		try {
			// Utility.getPostData turns the map into the body string, which sendRequest still
			// sends with a JSON content type.
			String data = Utility.getPostData(params);
			return postMessage(path, data, timeOut); 
		} catch (Exception e) {
			throw e;
		}
	}

	public String postMessage(String path, JSONObject params) throws ZalbenixException, NetworkException {
		try {
			return postMessage(path, params.toString(), timeout);
		} catch (Exception e) {
			throw e;
		}
	}
	
	public String postMessage(String path, JSONArray params) throws ZalbenixException, NetworkException {
		try {
			return postMessage(path, params.toString(), timeout);
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * sendRequest runs first, so the request is logged only after a reply arrives. The body is
	 * logged as a JSONObject if it parses as one, else as a JSONArray, else as raw text.
	 */
	public String postMessage(String path, String requestString, int timeOut) throws ZalbenixException, NetworkException
	{
		String response = "";

		try{
			response = sendRequest(path, requestString, timeOut);

			try 
			{
				//요청 JsonObject 로그
				JSONObject js = new JSONObject(requestString);
				DebugLog.d("\n[To Server] " +buildUrl(path) + "\n" +
						 "[JSONObject]" + "\n" + js.toString(4));
				appendLog("[To Server] " +buildUrl(path) + "\n" +
						 "[JSONObject]" + "\n" + js.toString(4));
			} 
			catch (Exception e) //requestString이 JSONObject가 아닐경우 
			{
				try 
				{
					//요청 JsonArray 로그
					JSONArray ja = new JSONArray(requestString);
					DebugLog.d("\n[To Server] " +buildUrl(path) + "\n" +
							 "[JSONArray]" + "\n" + ja.toString(4));
					appendLog("[To Server] " +buildUrl(path) + "\n" +
							 "[JSONArray]" + "\n" + ja.toString(4));
				} 
				catch (Exception e1) 
				{
					//요청 hashTable 로그
					DebugLog.d("\n[To Server] " +buildUrl(path) + "\n" +
							 "[HashTable]" + "\n" + requestString);
					appendLog("[To Server] " +buildUrl(path) + "\n" +
							 "[HashTable]" + "\n" + requestString);
				}
			}

			// 응답받은 Json 로그
			logResponse(path, response);
			
			// A non-200 reply leaves response empty, so this parse fails and the generic catch
			// below reports ERROR_CBAPP_00026.
			JSONObject result = new JSONObject(response); 

			JSONObject jsonData = result.optJSONObject("data");
			if (jsonData != null) {
				result.put("data", jsonData);
			}
			return result.toString();

		}catch(NetworkException ne){
			ne.printStackTrace();
			throw ne;
		}catch(ZalbenixException ce){
			ce.printStackTrace();
			throw ce;
		}
		catch(Exception e){
			e.printStackTrace();
			throw new ZalbenixException(Constant.ERROR_API,
					Constant.ERROR_CBAPP_00026,
					Constant.ERROR_CBAPP_00026_MSG);	
		}
	}

	private String sendRequest(String path, String request, int timeOut) throws ZalbenixException, NetworkException
	{
		StringBuffer response;
		OutputStream outputStream = null;
		BufferedReader bufferedReader = null;
		long start = 0;
		try 
		{
			start =  System.currentTimeMillis();
			// Same value as buildUrl(path); the protocol in Common.SERVER_IP decides between HTTPS
			// and plain HTTP below.
			String url = Common.SERVER_IP + Common.SERVER_PORT_SEPERATE + Common.SERVER_PORT + Common.SERVER_SLASH +path;
			URL obj = new URL(url);

			HttpURLConnection conn;
	
			// path must hold at least three dash-separated parts: for inf-hce-01-0205,
			// pathArray[2] is 01 and goes into the bzDvCd header. A shorter path throws
			// ArrayIndexOutOfBoundsException, which the generic catch reports as
			// ERROR_CBAPP_00026.
			String[] pathArray = path.split("-");
			
			if (obj.getProtocol().toLowerCase().equals("https")) {
				// Runs before openConnection so the new HttpsURLConnection picks up the default
				// socket factory set here.
				setDefaultSslContext();
			    HttpsURLConnection https = (HttpsURLConnection) obj.openConnection();
			    conn = https;
			    https.setHostnameVerifier(DO_VERIFY);
			} else {
			    conn = (HttpURLConnection) obj.openConnection();
			}

			// ---- common ----
			conn.setRequestMethod("POST");
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setConnectTimeout(timeOut);
			conn.setReadTimeout(timeOut);
			conn.setRequestProperty("Content-type", "application/json");
			conn.setRequestProperty("Accept", "application/json");
			conn.setRequestProperty("clientDv", Common.APP_CLIENT);
			conn.setRequestProperty("cshbHceVerVl", Common.APP_ZALBENIX_HCE_VERSION);
			conn.setRequestProperty("bzDvCd", pathArray[2]);
			conn.setRequestProperty("gramId", path);
			conn.setRequestProperty("apptVer", "3");
			conn.setRequestProperty("flatformDv", Common.APP_PLATFORM);
			
			// ---- network ----
			conn.setRequestProperty("celno", (StringUtil.isEmpty(phoneNumber))? Utility.getPhoneNumber(this.context):phoneNumber);
			// A non-empty Common.AFFILIATES_KEY overrides the merchant number stored in
			// preferences.
			conn.setRequestProperty("mchtNo", (StringUtil.isEmpty(Common.AFFILIATES_KEY)?LocalPreference.getLocalMchtNo(context):Common.AFFILIATES_KEY));
			conn.setRequestProperty("imei", imei);
			// For these two paths the carrier name is read live from the device; every other path
			// sends the carrier saved in preferences.
			if(path.equals("inf-hce-01-0205") || path.equals("inf-hce-01-0201")){
				conn.setRequestProperty("tccMobDvCd", Utility.getTelecomName(context));
			} else {
				conn.setRequestProperty("tccMobDvCd", LocalPreference.getTelecom(context));
			}
			
			// uiccid
			final String uiccid = LocalPreference.getNetworkUiccid(context);
			DebugLog.e("LocalPreference uiccid:" + uiccid);
			// Without a stored UICC id no request is sent: ERROR_CBAPP_00035 is thrown before any
			// body is written and passes through the catch unchanged.
			if(StringUtil.isEmpty(uiccid)){
				throw new ZalbenixException(Constant.ERROR_CBAPP_00035, Constant.ERROR_CBAPP_00035_MSG);
			}
			conn.setRequestProperty("mobUsrUiccNo", uiccid);
			
			// transaction_id 
			conn.setRequestProperty("tid", HceUtility.getNetworkTransactionId());
			// server type
			conn.setRequestProperty("serverType", LocalPreference.getServerType(context));

			logRequestHeaders(path, conn);
			DebugLog.d("ZalbenixNetwork.sendPostMessage1 : " + (System.currentTimeMillis() - start) + "msc");
			
			// Getting the output stream opens the connection; the body is sent as UTF-8, the same
			// charset used to read the reply.
			outputStream = conn.getOutputStream();
			outputStream.write(request.getBytes("UTF-8"));
			outputStream.flush();
		
			response = new StringBuffer();
			// Only HTTP 200 is read, with lines joined without separators. Any other status
			// returns an empty string rather than throwing.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) 
			{
				bufferedReader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
				String inputLine;
				while ((inputLine = bufferedReader.readLine()) != null) 
				{
					response.append(inputLine);
				}
			} else {
				closeAll(conn.getErrorStream());
				conn.disconnect();
			}

			String ret = response.toString();
			DebugLog.d("ZalbenixNetwork.sendPostMessage2 : " + (System.currentTimeMillis() - start) + "msc");
			return ret;

		} catch (NetworkException e) {
			DebugLog.e(e);
			throw e;
		} catch (ZalbenixException e) {
			DebugLog.e(e);
			throw e;
		} catch (Exception e) {
			DebugLog.e(e);
			throw new ZalbenixException(
						Constant.ERROR_API + Utility.addExcetionLog(e),
						Constant.ERROR_CBAPP_00026,
						Constant.ERROR_CBAPP_00026_MSG + "(" + path+ ")");
		} finally {
			// Runs on success and on every exception; the connection itself is disconnected only
			// after a non-200 reply.
			closeAll(outputStream, bufferedReader);
		}
	}

	// close resources 
	private void closeAll(Closeable... objs)
	{
		for(Closeable obj : objs)
			if(obj != null)
				try {
					obj.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
	}

	// installs a default SSL socket factory that uses the platform's trusted certificates
	private static void setDefaultSslContext() throws ZalbenixException{
        SSLContext sslContext = null;
		try {
			sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, null, new SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
		} catch (Exception e) {
		     throw new ZalbenixException(Constant.ERROR_API,
		    		 					Constant.ERROR_CBAPP_00026,
		    				            Constant.ERROR_CBAPP_00026_MSG);
		}
	}

	/**
	 * Static buffer of timestamped request and response logs shared by all calls; appendLog adds
	 * to it only while CardService.isLogSave is set.
	 */
	private static StringBuilder logBuffer = new StringBuilder();

	/**
	 * Logs the headers set so far as one JSON object; nothing is logged when there are none.
	 */
	private void logRequestHeaders(String path, HttpURLConnection conn) {
		Map<String, List<String>> headers = conn.getRequestProperties();
		JSONObject jsonObject = null;
		if(headers != null && !headers.isEmpty())
		  jsonObject = new JSONObject(headers);
		if(jsonObject != null){
			try {
				DebugLog.d("\n[Header] " + buildUrl(path) + "\n" + jsonObject.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private String buildUrl(String path){
		return Common.SERVER_IP + Common.SERVER_PORT_SEPERATE + Common.SERVER_PORT + Common.SERVER_SLASH + path;
	}
	
	/**
	 * A reply that is not a JSON object, such as the empty string from a non-200 status, is logged
	 * as an empty object.
	 */
	private void logResponse(String path, String response){
		JSONObject json = null;
		try {
            json = new JSONObject(response);
        } catch (Exception e) 
        {
            json = new JSONObject();
        }
		try{
			DebugLog.d("\n[From Server] " + buildUrl(path) + "\n" + json.toString(4));
			appendLog("[From Server] " + buildUrl(path) + "\n" + json.toString(4));
		}catch(JSONException e){;}
	}
	
	/**
	 * 서버 로그를 기록 한다.
	 */
	private void appendLog(String msg)
	{
		if(CardService.isLogSave)
			logBuffer.append("["+ DateUtil.getNow("yyyy-MM-dd HH:mm:ss")+"]  "+msg+ "\n");
	}

	public static final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
		public boolean verify(String hostname, SSLSession session) {
			return true;
        }
    };

	public static final HostnameVerifier DO_VERIFY = new HostnameVerifier() {
      public boolean verify(String hostname, SSLSession session) {
        String prefixURL = Common.CB_API_IS_REAL_SERVER ? "https://hce.payment.example" : "https://dev-hce.payment.example";
        return prefixURL.substring(8).equals(hostname)
            && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
      }
    };
    
	/**
	 * Cached phone number set by init and initNetwork; sendRequest reads it again from the device
	 * when it is empty.
	 */
	private String phoneNumber;
}

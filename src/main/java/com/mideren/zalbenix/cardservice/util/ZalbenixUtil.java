/*
 * Static device helpers: the kind of active network, the model name, a compact current timestamp,
 * a cached location and a host URL read from the preferences file named pref. The location helpers
 * share static state: settingGPS registers one listener whose callback writes the latitude and
 * longitude fields, and getUserPosition reads them. Coordinates therefore stay 0.0 until
 * settingGPS has run with both location permissions granted and a first fix has arrived.
 */
package com.mideren.zalbenix.cardservice.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ZalbenixUtil {
    private final static String TAG = ZalbenixUtil.class.getName() + "(PLNC)";

	/**
	 * Kept so that a later settingGPS call can unregister the previous listener.
	 */
	private static LocationManager mLocationManager;
	private static LocationListener mLocationListener;
	/**
	 * Written by the location callback and read by getUserPosition; both are 0.0 until the first
	 * update.
	 */
	private static double mLatitude;
	private static double mLongitude;

	// 핸드폰의 현재 네크워크 상황 체크
	public static final String NONE_STATE = "NONE";
	public static final String WIFI_STATE = "WIFI";
	public static final String MOBILE_STATE = "MOBILE";

	/**
	 * 네트워크 상태 체크한다. Wifi는 같은데 ap에 접속하지 못하는 경우는 체크하지 부족하다.
	 * 
	 * @param context
	 * @return WIFI, MOBILE 또는 NONE
	 */
	public static String getWhatKindOfNetwork(Context context) {

		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when there is no active network, which is reported as NONE below.
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();

		if (networkInfo != null) {
			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				return WIFI_STATE;
			} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				return MOBILE_STATE;
			} else {
				// Any other network type, such as Ethernet or Bluetooth, is also reported as NONE.
				return NONE_STATE;
			}
		} else {
			return NONE_STATE;
		}
	}

	/**
	 * 현재의 단말 MODEL명 리턴
	 */
	public static String getModel() {
		return Build.MODEL;
	}

	/**
	 * yyyyMMddHHmmss 형태의 현재 날짜/시간
	 */
	public static String getCurrentDateTime() {
		SimpleDateFormat sdfNow = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date();
		return sdfNow.format(date);
	}

	/**
	 * 위치 정보 수신 Listener를 동록함
	 * @param context
	 */
	public static void settingGPS(Context context) {
		// Removing the old listener first stops repeated calls from leaving several listeners
		// registered.
		if (mLocationManager != null && mLocationListener != null) {
			mLocationManager.removeUpdates(mLocationListener);
		}
		mLocationManager = (LocationManager) context.getSystemService(context.LOCATION_SERVICE);
		mLocationListener = new LocationListener() {

			@Override
			public void onLocationChanged(Location location) {
				// Both providers feed this one listener, so the fields hold whichever fix arrived
				// last.
				mLatitude = location.getLatitude();
				mLongitude = location.getLongitude();
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}
		};
		// Both permissions must be granted; otherwise the listener is created but never registered
		// and the coordinates keep their old values. Each provider then reports at most every 5000
		// ms and after a move of at least 1 m.
		if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
				ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			//네트워크 프로파이더
			mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000, 1, mLocationListener);
			//GPS프로파이더
			mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 1, mLocationListener);
		}
	}

	/**
	 * 현재의 위도/경도 갑 리턴
	 * @param context
	 */
	public static double[] getUserPosition(Context context) {
		// A new array on each call, with latitude at index 0 and longitude at index 1; context is
		// not read.
		double userPosition[] = new double[2];

		userPosition[0] = mLatitude;
		userPosition[1] = mLongitude;

		return userPosition;
	}

	public static void setHostURL(Context context) {
		SharedPreferences pref = context.getSharedPreferences("pref", Activity.MODE_PRIVATE);
		pref.edit().commit();
	}

	/**
	 * Returns "" when the key ZALBENIX_HOST_URL is absent from the private preferences file pref.
	 */
	public static String getHostURL(Context context) {
		SharedPreferences pref = context.getSharedPreferences("pref", Activity.MODE_PRIVATE);

		return pref.getString("ZALBENIX_HOST_URL", "");
	}
}

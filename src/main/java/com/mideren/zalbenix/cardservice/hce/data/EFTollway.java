package com.mideren.zalbenix.cardservice.hce.data;

import com.mideren.zalbenix.cardservice.util.DebugLog;
import com.mideren.zalbenix.cardservice.util.NumberUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 톨게이트 로그
 */
public enum EFTollway {
	/**
	 * Single shared instance, so the tollway record list is shared by all callers.
	 */
	INSTANCE;

	public static final int maxRecord = 20;
	/**
	 * Newest record sits at index 0, and after any append the list holds at most maxRecord
	 * entries.
	 */
	private List<DataTollway> tollwayRecords = new LinkedList<>();

	/**
	 * 레코드 데이터로 변환해서 추가한다.
	 * 
	 * @param ntEp
	 * @param pager
	 * @param footer
	 */
	public void append(String ntEp, String pager, String footer) {
		pager = pager.replaceAll(" ", "");
		if (pager.length() != 40) {
			// A pager of any other length, counted after spaces are removed, still takes a slot as
			// an all-empty record.
			append(new DataTollway("", "", ""));
		} else {
			append(new DataTollway(ntEp, pager, footer));
		}
	}

	/**
	 * 레코드 데이터 추가
	 * 
	 * @param record
	 */
	public void append(DataTollway record) {
		// 최대 20개까지 저장한다.
		synchronized (tollwayRecords) {
			if (tollwayRecords != null) {
				// Front insert plus removal at index maxRecord evicts the oldest. The 21st append
				// drops the entry pushed to index 20.
				tollwayRecords.add(0, record);
				if (tollwayRecords.size() > maxRecord) {
					tollwayRecords.remove(maxRecord);
				}
			}
		}
	}

	public String readString(int recordNo) {
		if (recordNo >= tollwayRecords.size()) {
			// An index past the end returns this status text instead of record data.
			return "6A83"; // 存在しない記録
		}
		return tollwayRecords.get(recordNo).getData();
	}

	/**
	 * 지정된 인덱스의 레코드 값을 읽어들인다.
	 * 
	 * @param recordNo 0으로 시작
	 * @return
	 */
	public DataTollway read(int recordNo) {
		return tollwayRecords.get(recordNo);
	}

	/**
	 * 모든 레코드를 읽어들인다.
	 * 
	 * @return
	 */
	public List<DataTollway> readAll() {
		List<DataTollway> records;
		synchronized (tollwayRecords) {
			records = new ArrayList<>(tollwayRecords);
		}
		return records;
	}

	/**
	 * 주어진 개수와 같거나 적은 개수의 레코드를 읽어들인다.
	 * 
	 * @param size 읽어들일 레코드의 개수. 0보다 작은 경우 모든 레코드를 읽어들인다.
	 * @return
	 */
	public List<DataTollway> readAll(int size) {
		if (size < tollwayRecords.size() && size > 0) {
			List<DataTollway> records = new ArrayList<>(tollwayRecords.subList(0, size));
			return records;
		} else {
			return readAll();
		}
	}

	public String readAllString() {
		String data = "";
		for (int i = 0; i < tollwayRecords.size(); i++) {
			data += tollwayRecords.get(i);
		}
		return data;
	}

	/**
	 * @return Count
	 */
	public int getCount() {
		// List가 null값이 아닐경우
		if (tollwayRecords != null && !tollwayRecords.equals("")) {
			return tollwayRecords.size();
		}
		return 0;
	}

	@Override
	public String toString() {
		return super.toString();
	}

	public void deleteAll() {
		if (tollwayRecords != null) {
			tollwayRecords.clear(); // List안에 값들을 다 날린다.
		}
	}

	/**
	 * 동기화를 위해서 API에 요청할 데이터 포맷으로 변환
	 * 
	 * @return
	 */
	public JSONArray getAllForSync() {
		JSONArray logs = new JSONArray();
		List<DataTollway> destListTemp;
		synchronized (tollwayRecords) {
			destListTemp = new LinkedList<>(tollwayRecords);
		}
		for (DataTollway m : destListTemp) {
			JSONObject dataJson = new JSONObject();
			try {
				// The NTEP is read with radix 16 and written as at least 8 decimal digits. A
				// record that throws is logged and skipped.
				dataJson.put("mobTrNo", String.format("%08d", NumberUtil.parseInt(m.getNTep(), 16)));
				dataJson.put("mobLogTollway", m.getData());
				logs.put(dataJson);
			} catch (Exception e) {
				DebugLog.e(e);
			}
		}
		return logs;
	}
}

package com.mideren.zalbenix.cardservice.hce.data;

import com.mideren.zalbenix.cardservice.util.DebugLog;
import com.mideren.zalbenix.cardservice.util.NumberUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 주차장 로그
 */
public enum EFParking {
	/**
	 * Single shared instance, so its record list is shared by every caller for the whole process.
	 */
	INSTANCE;

	public static final int maxRecord = 20;
	/**
	 * Newest record sits at index 0, and after any append the list holds at most maxRecord
	 * entries.
	 */
	private List<DataParking> parkingRecords = new LinkedList<>();

	/**
	 * 레코드 데이터로 변환해서 추가한다.
	 *
	 * @param ntEp
	 * @param pager
	 * @param footer
	 */
	public void append(String ntEp, String pager, String footer) {
		pager = pager.replaceAll(" ", "");
		if (pager.length() != 104) {
			// A pager of any other length, counted after spaces are removed, still takes a slot as
			// an empty record.
			append(new DataParking(""));
		} else {
			append(new DataParking(ntEp, pager, footer));
		}
	}

	/**
	 * 레코드 데이터 추가
	 *
	 * @param record
	 */
	public void append(DataParking record) {
		// 최대 20개까지 저장한다.
		synchronized (parkingRecords) {
			if (parkingRecords != null) {
				// Inserting at the front and dropping index maxRecord evicts the oldest. With 20
				// stored, the 21st append removes the entry pushed to index 20.
				parkingRecords.add(0, record);
				if (parkingRecords.size() > maxRecord) {
					parkingRecords.remove(maxRecord);
				}
			}
		}
	}

	public String readString(int recordNo) {
		if (recordNo >= parkingRecords.size()) {
			// An index past the end returns this status text instead of record data.
			return "6A83"; // 存在しない記録
		}
		return parkingRecords.get(recordNo).getData();
	}

	/**
	 * 지정된 인덱스의 레코드 값을 읽어들인다.
	 *
	 * @param recordNo 0으로 시작
	 * @return
	 */
	public DataParking read(int recordNo) {
		return parkingRecords.get(recordNo);
	}

	/**
	 * 모든 레코드를 읽어들인다.
	 *
	 * @return
	 */
	public List<DataParking> readAll() {
		List<DataParking> records;
		synchronized (parkingRecords) {
			records = new ArrayList<>(parkingRecords);
		}
		return records;
	}

	/**
	 * 주어진 개수와 같거나 적은 개수의 레코드를 읽어들인다.
	 * 
	 * @param size 읽어들일 레코드의 개수. 0보다 작은 경우 모든 레코드를 읽어들인다.
	 * @return
	 */
	public List<DataParking> readAll(int size) {
		if (size < parkingRecords.size() && size > 0) {
			List<DataParking> records = new ArrayList<>(parkingRecords.subList(0, size));
			return records;
		} else {
			return readAll();
		}
	}

	public String readAllString() {
		String data = "";
		for (int i = 0; i < parkingRecords.size(); i++) {
			data += parkingRecords.get(i);
		}
		return data;
	}

	/**
	 * @return Count
	 */
	public int getCount() {
		// List가 null값이 아닐경우
		if (parkingRecords != null && !parkingRecords.equals("")) {
			return parkingRecords.size();
		}
		return 0;
	}

	@Override
	public String toString() {
		return super.toString();
	}

	public void deleteAll() {
		if (parkingRecords != null) {
			parkingRecords.clear(); // List안에 값들을 다 날린다.
		}
	}

	/**
	 * 동기화를 위해서 API에 요청할 데이터 포맷으로 변환
	 * 
	 * @return
	 */
	public JSONArray getAllForSync() {
		JSONArray logs = new JSONArray();
		List<DataParking> destListTemp;
		synchronized (parkingRecords) {
			destListTemp = new LinkedList<>(parkingRecords);
		}
		for (DataParking m : destListTemp) {
			JSONObject dataJson = new JSONObject();
			try {
				// The NTEP is read with radix 16 and written as at least 8 decimal digits. A
				// record that throws is logged and skipped.
				dataJson.put("mobTrNo", String.format("%08d", NumberUtil.parseInt(m.getNTep(), 16)));
				dataJson.put("mobLogParking", m.getData());
				logs.put(dataJson);
			} catch (Exception e) {
				DebugLog.e(e);
			}
		}
		return logs;
	}
}

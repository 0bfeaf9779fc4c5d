package com.mideren.zalbenix.cardservice.hce.data;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 지갑 로그
 */
public enum EFPurse {
	INSTANCE;

	public static final String TAG_PURCHASE = "01"; // 결제
	public static final String TAG_LOAD = "02"; // 충전
	public static final String TAG_UNLOAD = "03"; // 환불
	public static final String TAG_CANCELLOAD = "04"; // 충전취소
	public static final String TAG_CANCEL = "40"; // 취소
	public static final String LEN_RECORD = "18";
	public static final int maxRecord = 20;
	/**
	 * Newest first, capped at maxRecord by append(DataPurse).
	 */
	private List<DataPurse> purseRecords = new LinkedList<>();

	/**
	 * 데이터로부터 지갑 내역을 만들어낸다.
	 *
	 * @param recType String
	 * @param tranDateTime String
	 * @param optType String
	 * @param tranAmount String
	 * @param afterTranAmount String
	 * @param linkedTLMoney String
	 * @param ntEp String
	 */
	public void append(String recType, String tranDateTime, String optType, String tranAmount, String afterTranAmount,
			String linkedTLMoney, String ntEp) {
		if (recType != null) {
			recType = recType.replaceAll(" ", "");
		}
		// Only a 52-digit record, counted after spaces are removed, is stored. Any other length is
		// dropped, not kept as an empty entry.
		if (recType == null || recType.length() != 52) {
			return; // 처리할 필요 없음.
		}

		append(new DataPurse(recType, tranDateTime, optType, tranAmount, afterTranAmount, linkedTLMoney, ntEp));
	}

	/**
	 * 지갑 내역을 추가한다.
	 *
	 * @param record
	 */
	public void append(DataPurse record) {
		// 최대 20개까지 저장한다.
		synchronized (purseRecords) {
			if (purseRecords != null) {
				// Front insert plus removal at index maxRecord keeps only the 20 newest.
				purseRecords.add(0, record);
				if (purseRecords.size() > maxRecord) {
					purseRecords.remove(maxRecord);
				}
			}
		}
	}

	public String readString(Integer recordNo) {
		if (recordNo >= purseRecords.size()) {
			return "6A83"; // 존재하지 않는 기록
		}
		return purseRecords.get(recordNo).getData();
	}

	/**
	 * 지갑 내역을 읽어들인다. 모든 지갑 내역은 길이가 같다.
	 *
	 * @param recordNo 0으로 시작한다.
	 * @return
	 */
	public DataPurse read(int recordNo) {

		if (recordNo > purseRecords.size() || (recordNo == purseRecords.size() && recordNo != 0)) {
			return new DataPurse("6A83");
		}

		DataPurse dpParam = null;
		if (purseRecords.size() == 0) {
			// With no records, a 104-digit all-zero record is returned, so callers still get a
			// full-length record.
			String data = String.format("%0" + 104 + "d", 0);
			dpParam = new DataPurse(data);
		} else {
			dpParam = purseRecords.get(recordNo);
		}

		return dpParam;
	}

	/**
	 * 요청한 NTEP로부터 필요한 지갑 내역을 읽어들인다.
	 *
	 * @param ntEp
	 * @return
	 */
	public DataPurse read(String ntEp) {
		for (int i = 0; i < purseRecords.size(); i++) {
			DataPurse data = purseRecords.get(i);
			// Search starts from the newest record, so the first match wins. Returns null when no
			// record has this NTEP.
			if (data.getNtEpString().equals(ntEp)) {
				return data;
			}
		}
		return null;
	}

	public List<DataPurse> readAll() {
		List<DataPurse> records = new ArrayList<>(purseRecords);
		return records;
	}

	public List<DataPurse> readAll(int size) {
		if (size < purseRecords.size() && size > 0) {
			List<DataPurse> records = new ArrayList<>(purseRecords.subList(0, size));
			return records;
		} else {
			return readAll();
		}
	}

	/**
	 * 현재까지 처리 완료된 NTEP 값을 확인한다.
	 *
	 * @return
	 */
	public int getLastNTep() {
		int size = purseRecords.size();
		if (size == 0) {
			return 0;
		} else {
			// Appends go to the front, so index 0 holds the newest stored record.
			return purseRecords.get(0).getNtEpInt();
		}
	}

	/**
	 * @return Count
	 */
	public int getCount() {
		// List가 null값이 아닐경우
		if (purseRecords != null && !purseRecords.equals("")) {
			return purseRecords.size();
		}
		return 0;
	}

	@Override
	public String toString() {
		return super.toString();
	}

	public void deleteAll() {
		if (purseRecords != null) {
			purseRecords.clear(); // List안에 값들을 다 날린다.
		}
	}

	public void leaveTheBuilding() {

	}
}

package com.mideren.zalbenix.cardservice.hce.data;

import com.mideren.zalbenix.cardservice.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 다른 EF에서 사용하지 않는 기타 RFU 데이터
 */
public enum EFRfuCommon {
	INSTANCE;

	/**
	 * Keyed by FID. A second append with the same FID replaces the earlier value.
	 */
	private Map<String, String> values = new HashMap<>();

	public String read(String fid) {
		if (values == null) {
			return "";
		}

		// FID 값으로 데이터를 읽어들인다.
		// 데이터가 없는 경우 빈 문자열을 반환한다.
		String data = values.get(fid);
		// A missing FID and a stored empty value both read as "".
		if (StringUtil.isEmpty(data)) {
			return "";
		}
		return data;
	}

	public void append(String fid, String data) {
		if (values != null) {
			values.put(fid, data);
		}
	}

	public void deleteAll() {
		if (values != null) {
			values.clear();
		}
	}
}

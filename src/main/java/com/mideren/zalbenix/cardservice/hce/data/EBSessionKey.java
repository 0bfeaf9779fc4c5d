/*
 * Keeps an in-memory, insertion-ordered list of DataSessionKey entries inside the INSTANCE
 * singleton, so every caller shares one list. Entries enter only through append at the tail.
 * update, delete and read(String) match on nTep and act on the first hit. read() and readForTag
 * hand out the first entry whose use flag is "N" or empty, and getLastNTep reads whichever entry
 * was appended last.
 */
package com.mideren.zalbenix.cardservice.hce.data;

import com.mideren.zalbenix.cardservice.util.DebugLog;

import java.util.LinkedList;

public enum  EBSessionKey {
    INSTANCE;


    private LinkedList<DataSessionKey> sessionKeys = new LinkedList<DataSessionKey>();


    public void append(DataSessionKey data) {

        DebugLog.d("append Session : " + data);
        sessionKeys.add(data);
    }

    /**
     * Replaces only the first entry with the same nTep, keeping its position; if none matches,
     * nothing is added, so a new key must go through append.
     */
    public void update(DataSessionKey data) {
        String nTep = data.getNTep();
        // 같은 nTep 찾기
        for (int i = 0; i < sessionKeys.size(); i++) {
            if (sessionKeys.get(i).getNTep().equals(nTep)) {
                sessionKeys.set(i, data);
                break;
            }
        }
    }

    /// <summary>
    /// 미사용 세션키 조회
    /// </summary>
    public DataSessionKey read() {

        if (sessionKeys == null) {
            return null;
        } else {

            int size = sessionKeys.size();
            // Scans from the oldest entry, so the earliest appended unused key is returned; the
            // result is null when every key has another flag or the list is empty.
            for (int i = 0; i < size; i++) {
                DataSessionKey key = sessionKeys.get(i);
                if (key.getUseYn().equals("N") || key.getUseYn().equals("") || key.getUseYn().equals(null)) {
                    return key;
                }
            }
            return null;
        }
    }

    public DataSessionKey readForTag(String tag) {

        if (sessionKeys == null) {
            return null;
        } else {

            int size = sessionKeys.size();
            for (int i = 0; i < size; i++) {
                DataSessionKey key = sessionKeys.get(i);
                DebugLog.d("readForTag : "+tag +" session : " + key);
                // Both the tag and an unused flag must match, and each entry checked is logged,
                // not just the returned one.
                if (key.getTag().equals(tag) && (key.getUseYn().equals("N") || key.getUseYn().equals("") || key.getUseYn().equals(null))) {
                    DebugLog.d("returnSession : " + key);
                    return key;
                }
            }
            return null;
        }
    }

    /// <summary>
    /// nTEP 조회
    /// </summary>
    public DataSessionKey read(String nTep) {
        if (sessionKeys == null) {
            DebugLog.d("EBSessionKey::read::mSessionKeyList is null");
            return null;
        } else {
            int size = sessionKeys.size();
            for (int i = 0; i < size; i++) {
                DataSessionKey key = sessionKeys.get(i);
                if (key.getNTep().equals(nTep)) {
                    return key;
                }
            }
            DebugLog.d("EBSessionKey::read:: 데이터 없음");
            return null;
        }
    }

    /// <summary>
    /// index 조회
    /// </summary>
    public DataSessionKey read(int pIDX) {
        if (sessionKeys != null){
            // LinkedList.get walks the list and throws IndexOutOfBoundsException for an index
            // below 0 or at least getCount().
            return sessionKeys.get(pIDX);
        }else {
            return null;
        }
    }

    /// <summary>
    /// 가장 최신의 TEP
    /// </summary>
    public int getLastNTep() {
        int count = sessionKeys.size();
        if (count == 0)
            return 0;
        // Takes the tail entry, not the largest value: after appending keys with nTep 3 then 2
        // this returns 2; an empty list gives 0.
        return sessionKeys.get(count-1).getNtEpInt();
    }

    /// <summary>
    /// DATA 삭제
    /// </summary>
    /// <param name="pSessionKey"></param>
    public boolean delete(String pSessionKey) {
        boolean bRet = false;

        int size = sessionKeys.size();

        for (int i = 0; i < size; i++) {
            DataSessionKey key = sessionKeys.get(i);
            DebugLog.d("PLNC", "Delete session [" + pSessionKey + "] == " + key.getNTep());
            // Stopping right after remove keeps the loop from using indices that shifted; only the
            // first matching entry is removed, and false means none matched.
            if (key.getNTep().equals(pSessionKey)) {
                sessionKeys.remove(i);
                bRet = true;
                break;
            }
        }

        return bRet;
    }

    public void deleteAll()
    {
        sessionKeys.clear();
    }

    /// <summary>
    /// LinkedList 건수
    /// </summary>
    public int getCount() {

        return sessionKeys.size();

    }

    /**
     * 테스트 출력용입니다.
     */
    public void showSesstionList() {
        if (sessionKeys == null) {
            DebugLog.d("EBSessionKey::read::mSessionKeyList is null");
            return ;
        } else {
            int size = sessionKeys.size();
            for (int i = 0; i < size; i++) {
                DataSessionKey key = sessionKeys.get(i);
                DebugLog.d("JEH", key.toString());
            }

        }
    }
}

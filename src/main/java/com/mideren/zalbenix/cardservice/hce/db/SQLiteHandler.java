/*
 * Persists one card's data in a local SQLite database and mirrors each table into in-memory
 * singletons such as EFPurse, EFTrans, EBSessionKey and MideRenStatus. Server JSON comes in
 * through updateSyncAll, updatePurseInfo(Context, JSONObject) and syncSessionKeyAndPurseData,
 * which upsert rows table by table. onUpdate and the get methods then rebuild the caches from the
 * tables. In the other direction, the ForSync queries collect used, unsynced entries as JSON
 * arrays. All access goes through one shared helper and two cached handles, so openSQLite must run
 * before any method that uses the database without calling it itself.
 */
package com.mideren.zalbenix.cardservice.hce.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.mideren.zalbenix.cardservice.hce.common.OnPurseDataUpdateListener;
import com.mideren.zalbenix.cardservice.hce.data.DataCardStatus;
import com.mideren.zalbenix.cardservice.hce.data.DataConfig;
import com.mideren.zalbenix.cardservice.hce.data.DataParking;
import com.mideren.zalbenix.cardservice.hce.data.DataSessionKey;
import com.mideren.zalbenix.cardservice.hce.data.DataTollway;
import com.mideren.zalbenix.cardservice.hce.data.DataTrans;
import com.mideren.zalbenix.cardservice.hce.data.MideRenStatus;
import com.mideren.zalbenix.cardservice.hce.data.EBSessionKey;
import com.mideren.zalbenix.cardservice.hce.data.EFZalbenixSetting;
import com.mideren.zalbenix.cardservice.hce.data.EFConfigInfo;
import com.mideren.zalbenix.cardservice.hce.data.EFMembersInfo;
import com.mideren.zalbenix.cardservice.hce.data.EFParking;
import com.mideren.zalbenix.cardservice.hce.data.EFPurse;
import com.mideren.zalbenix.cardservice.hce.data.EFPurseInfo;
import com.mideren.zalbenix.cardservice.hce.data.EFRfuCommon;
import com.mideren.zalbenix.cardservice.hce.data.EFTicketInfo;
import com.mideren.zalbenix.cardservice.hce.data.EFTollway;
import com.mideren.zalbenix.cardservice.hce.data.EFTrans;
import com.mideren.zalbenix.cardservice.util.BinaryUtil;
import com.mideren.zalbenix.cardservice.util.DateUtil;
import com.mideren.zalbenix.cardservice.util.DebugLog;
import com.mideren.zalbenix.cardservice.util.LocalPreference;
import com.mideren.zalbenix.cardservice.util.NumberUtil;
import com.mideren.zalbenix.cardservice.util.StringUtil;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public enum SQLiteHandler {
	/**
	 * The single enum constant holds the helper, both cached handles and the listener, so every
	 * caller shares one connection state. Only getWritableDb, getReadableDb and onUpdate take its
	 * monitor.
	 */
	INSTANCE;
	
	/**
	 * Used only by the two Log.d calls in insertPurse; the rest of the class logs through
	 * DebugLog.
	 */
	private static final String LOG_TAG = SQLiteHandler.class.getSimpleName() + "(PLNC)";

	public static final String mDBname = "hce_zalbenix.db";
	/**
	 * Created lazily by openSQLite and set back to null by closeSQLite. The handle getters
	 * dereference it, so it must be non-null whenever they run.
	 */
	private SQLiteHelper dbHelper;
	/**
	 * Opened on first use and reused until closeSQLite nulls it. A later openSQLite call with a
	 * live helper does not replace it.
	 */
	private SQLiteDatabase readableDb;
	private SQLiteDatabase writableDb;

	// listener
	private OnPurseDataUpdateListener purseDataListener;
	
    /**
     * Builds the helper only on the first call. A later call with a different Context returns the
     * existing helper, so the first Context stays in use until closeSQLite. No database is opened
     * here; that happens on the first getReadableDb or getWritableDb.
     */
    public SQLiteHelper openSQLite(Context context) {
    	if(dbHelper == null)
			dbHelper = new SQLiteHelper(context, mDBname, null, 6);
		return dbHelper;
    }
    
    /**
     * The stored listener is called from insertPurseJson; passing null turns notification off for
     * later purse inserts.
     */
    public void setOnPurseDataUpdateListener(OnPurseDataUpdateListener l) {
    	this.purseDataListener = l;
    }
    
	/**
	 * If openSQLite has not run, this logs the error and then dereferences the null helper, which
	 * throws NullPointerException. The exception is caught only where the caller's own try block
	 * covers the call. Once the handle is opened, the same object is returned until closeSQLite.
	 */
	private synchronized SQLiteDatabase getWritableDb() {
		if (dbHelper==null) {
			DebugLog.e("getWritable() mHelper is null !!!!!!!!!!!!!!!! ");
		}
		if (writableDb==null) {
			writableDb = dbHelper.getWritableDatabase();
		}
		return writableDb;
	}

	/**
	 * Mirrors getWritableDb for the read handle. The two handles are cached separately, and
	 * closeSQLite closes and clears both.
	 */
	private synchronized SQLiteDatabase getReadableDb() {
		if (dbHelper==null) {
			DebugLog.e("getReadable() mHelper is null !!!!!!!!!!!!!!!! ");
		}
		if (readableDb==null) {
			readableDb = dbHelper.getReadableDatabase();
		}
		return readableDb;
	}

    /**
     * Closes the handles before the helper and nulls each one, so the next openSQLite and getter
     * calls build fresh objects. Until openSQLite runs again, every method that does not open the
     * database itself fails in the handle getters.
     */
    public void closeSQLite() {
		if(readableDb != null) {
			readableDb.close();
			readableDb = null;
		}
        if(writableDb != null) {
        	writableDb.close();
        	writableDb = null;
        }
        if(dbHelper != null) {
        	dbHelper.close();
        	dbHelper = null;
        }
    }   
    
    /**
     * Empties every table and then resets each in-memory singleton, so the cache and the database
     * agree on an empty card. All statements share one try block and no transaction wraps them. If
     * one delete throws, the later tables and all cache resets are skipped and the error is only
     * logged.
     */
    public void clearAll(Context context) {
		openSQLite(context);

    	try {
    		getWritableDb().execSQL("delete from CONFIG_INFO");
    		getWritableDb().execSQL("delete from PURSE_INFO");
    		getWritableDb().execSQL("delete from PURSE");
    		getWritableDb().execSQL("delete from TRANS");
    		getWritableDb().execSQL("delete from PARKING");
    		getWritableDb().execSQL("delete from TOLLWAY");
    		getWritableDb().execSQL("delete from MEMBERSHIP");
    		getWritableDb().execSQL("delete from ZALBENIX_SESSION");
    		getWritableDb().execSQL("delete from ZALBENIX_SETTING");
    		getWritableDb().execSQL("delete from ZALBENIX_CARD_STATUS");
    		getWritableDb().execSQL("delete from RFU_COMMON");
    		getWritableDb().execSQL("delete from LOGUPDATE");
    		getWritableDb().execSQL("delete from TRANS2");
    		getWritableDb().execSQL("delete from TRANS4");
    		getWritableDb().execSQL("delete from TERMINAL_LOG");
    		getWritableDb().execSQL("delete from TICKET_INFO");

    		// For AUTOINCREMENT tables this makes the next id 1 again. The single-row tables are
    		// looked up by id 1 (PURSE_INFO, CONFIG_INFO, MEMBERSHIP, ZALBENIX_SETTING,
    		// TICKET_INFO, ZALBENIX_CARD_STATUS). Without the reset the next row would get a higher
    		// id, the existence check would keep finding nothing, and each save would insert
    		// another row.
    		getWritableDb().execSQL("update sqlite_sequence set seq = 0");
    		
    		// 클래스내 변수 초기화
    		MideRenStatus.INSTANCE.update(null);
			EBSessionKey.INSTANCE.deleteAll();
			EFZalbenixSetting.INSTANCE.clear();
			EFConfigInfo.INSTANCE.clear();
			// The single-value caches (EFMembersInfo, EFPurseInfo, EFTicketInfo) are reset by
			// updating with an empty string. The list-like caches are reset with deleteAll.
			EFMembersInfo.INSTANCE.update("");
			EFParking.INSTANCE.deleteAll();
			EFPurse.INSTANCE.deleteAll();
			EFPurseInfo.INSTANCE.update("");
			EFRfuCommon.INSTANCE.deleteAll();
			EFTollway.INSTANCE.deleteAll();
			EFTrans.INSTANCE.deleteAll();
			EFTicketInfo.INSTANCE.update("");
    	} catch(Exception e) {
    		DebugLog.e(e);
		}
    }
    
    /**
     * Applies a full server snapshot in a fixed order: FCI, membership, setting, config, purse
     * list, session keys, card status, trans, tollway, parking and ticket info, then a cache
     * rebuild through onUpdate. Every field is read with optString, so a missing key becomes "".
     * The length checks in updatePurseInfo and updateMembership then skip that write instead of
     * failing. Any exception ends the remaining steps, including onUpdate, and is only logged.
     * Writes made before it stay, since no transaction is used.
     */
    public void updateSyncAll(Context context, String strJson) {
    	try{
    		openSQLite(context);

    		// Malformed strJson throws here, before anything is written.
    		JSONObject jSonObject = new JSONObject(strJson);
    		
			String		cshbCrdno			= jSonObject.optString("cshbCrdno");
			String		crdSrlNo			= jSonObject.optString("crdSrlNo");
			String		mobUsrUiccNo		= jSonObject.optString("mobUsrUiccNo");
			String		mobCrdPayType		= jSonObject.optString("mobCrdPayType");
			String		mobCrdKeyTrans		= jSonObject.optString("mobCrdKeyTrans");
			String		mobCrdFciInfo		= jSonObject.optString("mobCrdFciInfo");
			String		mobCrdCfgInfo		= jSonObject.optString("mobCrdCfgInfo");
			String		mobCrdDfHeader		= jSonObject.optString("mobCrdDfHeader");
			String		mobCrdEfHeader		= jSonObject.optString("mobCrdEfHeader");
			String		mobStsVersion		= jSonObject.optString("mobStsVersion");
			String		mobCrdKeyUpdate		= jSonObject.optString("mobCrdKeyUpdate");
			String		ltmbsCrdinfo		= jSonObject.optString("ltmbsCrdinfo");

			// The write date is taken from the clock, not from the payload. If mobCrdFciInfo is
			// not exactly 102 characters, PURSE_INFO and EFPurseInfo keep their old value.
			updatePurseInfo(mobCrdFciInfo, DateUtil.getNow("yyyyMMddHHmmss"));
			updateMembership(ltmbsCrdinfo);
			// Every sync writes the literal "01" as sts_cd and "" into both PIN columns, replacing
			// whatever was stored there.
			insertZalbenixSetting2("01", mobCrdKeyTrans, crdSrlNo, mobCrdPayType, mobUsrUiccNo, mobStsVersion, mobCrdKeyUpdate, "", "");
			insertConfigInfo(mobCrdCfgInfo, mobCrdDfHeader, mobCrdEfHeader);
    		
			JSONArray jsonArray = jSonObject.optJSONArray("purseInfoList");
			// Purse entries are stored before the session keys. The trimming that runs after each
			// purse entry therefore sees the session table as it was before this payload's keys
			// arrive, and those keys are not pruned in this call.
			insertPurseList(context, jsonArray);
			// 세션 키 등록 및 삭제
			JSONArray sesArray = jSonObject.optJSONArray("sesKeyList");
			insertSessionKeyList(sesArray);
			
			// updateBL reloads MideRenStatus itself, and onUpdate at the end reloads it again from
			// the same table.
			updateBL(jSonObject);
			
			// 거래내역
			JSONArray traArray = jSonObject.optJSONArray("transList");
			// Trans, tollway and parking rows are inserted after the last trimOldRecords call of
			// this sync. Rows from these arrays are not pruned until the next purse insert.
			insertTransList(traArray);
			
			// 톨웨이
			JSONArray tolArray = jSonObject.optJSONArray("tollwayList");
			insertTollwayList(tolArray);
			
			// 주차
			JSONArray parkingArray = jSonObject.optJSONArray("parkingList");
			insertParkingList(parkingArray);

			// has() is tested rather than relying on optString, so an absent key leaves the ticket
			// row untouched. A present value that is not 64 characters is also ignored, by
			// updateTicketInfo.
			if(jSonObject.has("mobCrdTicketInfVl") == true) {
				updateTicketInfo(jSonObject.optString("mobCrdTicketInfVl"), DateUtil.getNow("yyyyMMddHHmmss"));
				DebugLog.d("정기권정보 있음... ");
			} else {
				DebugLog.d("정기권정보 없음...");
			}

			// 데이터를 갱신함.
			onUpdate(context);
    	} catch(Exception e) {
    		DebugLog.e(e);
    	}
    }

	/**
	 * Replaces only PURSE_INFO and EFPurseInfo. Other caches are not reloaded and the purse
	 * listener is not called. A value that is not 102 characters is ignored without any log.
	 */
	public void updateSyncFCI(Context context, String mobCrdFciInfo) {
		try{
			openSQLite(context);
			updatePurseInfo(mobCrdFciInfo, DateUtil.getNow("yyyyMMddHHmmss"));
		} catch(Exception e) {
			DebugLog.e(e);
		}
	}

    /**
     * Loads the card status first and unconditionally. It loads the other caches only when the
     * stored FCI is exactly 102 characters. For example, after clearAll, getPurseInfo returns "",
     * so only getBL runs. getBL is called before the try block, so a failure while opening its
     * cursor reaches the caller instead of being logged.
     */
    public synchronized void onUpdate(Context context) {
		openSQLite(context);
		
		getBL();
		
    	try {
			String FCI = getPurseInfo();
			if(StringUtil.isEmpty(FCI) == false && FCI.length() == 102) {
				getPurse();
				getZalbenixSetting();
				getConfigInfo();
				getSession();
				getTrans();
				getTollway();
				getParking();
				getMembership();
				getTicketInfo();
			}
		
		}catch(Exception e) {
    		DebugLog.e(e);
		}
    }
    
	/**
	 * Works like updateSyncAll but also stores endSts in LocalPreference and imports RFU entries.
	 * It leaves the purse, trans, tollway and parking tables alone. The preference is written
	 * before any database step, so it changes even when a later step fails.
	 */
	public void updatePurseInfo(Context context, JSONObject jSonObject) {
    	try{
    		openSQLite(context);
			LocalPreference.setIsuStsYn(context, jSonObject.optString("endSts"));
    		
    		String cshbCrdno			= jSonObject.optString("cshbCrdno");
    		String crdSrlNo				= jSonObject.optString("crdSrlNo");
    		String mobUsrUiccNo			= jSonObject.optString("mobUsrUiccNo");
    		String mobCrdPayType		= jSonObject.optString("mobCrdPayType");
    		String mobCrdKeyTrans		= jSonObject.optString("mobCrdKeyTrans");
    		String mobStsVersion		= jSonObject.optString("mobStsVersion");
    		String mobCrdKeyUpdate		= jSonObject.optString("mobCrdKeyUpdate");
    		String mobCrdFciInfo		= jSonObject.optString("mobCrdFciInfo");
    		String mobCrdCfgInfo		= jSonObject.optString("mobCrdCfgInfo");
    		String mobCrdDfHeader		= jSonObject.optString("mobCrdDfHeader");
    		String mobCrdEfHeader		= jSonObject.optString("mobCrdEfHeader");
			String ltmbsCrdinfo			= jSonObject.optString("ltmbsCrdinfo");

			updatePurseInfo(mobCrdFciInfo, DateUtil.getNow("yyyyMMddHHmmss"));
			updateMembership(ltmbsCrdinfo);
			insertZalbenixSetting2("01", mobCrdKeyTrans, crdSrlNo, mobCrdPayType, mobUsrUiccNo, mobStsVersion, mobCrdKeyUpdate, "", "");
			insertConfigInfo(mobCrdCfgInfo, mobCrdDfHeader, mobCrdEfHeader);
			
    		// 세션 업데이트
    		JSONArray sesArray = jSonObject.optJSONArray("sesKeyList");
    		insertSessionKeyList(sesArray);

    		// 리저브데이터 업데이트
    		JSONArray rfuArray = jSonObject.optJSONArray("rfuList");
    		// Each entry is upserted by mobEfSfi, and stored entries not in the array remain.
    		// onUpdate does not call getRfuCommon, so EFRfuCommon is not refreshed by this method.
    		insertRfuList(rfuArray);
    		
    		// 카드상태 업데이트
			updateBL(jSonObject);
			
			if(jSonObject.has("mobCrdTicketInfVl") == true) {
				updateTicketInfo(jSonObject.optString("mobCrdTicketInfVl"), DateUtil.getNow("yyyyMMddHHmmss"));
				DebugLog.d("정기권정보 있음... ");
			} else {
				DebugLog.d("정기권정보 없음...");
			}
			
			// 데이터를 갱신함.
			onUpdate(context);
    	} catch(Exception e) {
    		DebugLog.e(e);
    	}
    }

	/**
	 * Stores session keys, purse entries and trans rows without calling onUpdate. EFPurse and
	 * EFTrans keep their old content until a get method runs, although the purse listener still
	 * fires for each entry. Session keys are stored before the purse entries here, unlike
	 * updateSyncAll. The per-entry trimming can therefore prune keys that arrived in this same
	 * payload.
	 */
	public void syncSessionKeyAndPurseData(Context context, JSONObject jSonObject) {
		try{
			openSQLite(context);

			String mobStsVersion		= jSonObject.optString("mobStsVersion");

			// 세션 업데이트
			JSONArray sesArray = jSonObject.optJSONArray("sesKeyList");
			insertSessionKeyList(sesArray);

			// 퍼스정보
			JSONArray jsonArray = jSonObject.optJSONArray("purseInfoList");
			insertPurseList(context, jsonArray);

			// 거래내역
			JSONArray traArray = jSonObject.optJSONArray("transList");
			insertTransList(traArray);
		} catch(Exception e) {
			DebugLog.e(e);
		}
	}

	/**
	 * Missing flags are stored as "". The status is read back from the table right after, so
	 * MideRenStatus matches what was saved.
	 */
	public void updateBL(JSONObject jSonObject) {
		// 카드상태 업데이트
		String		blRegDvCd			= jSonObject.optString("blRegDvCd");
		String		isuBlokYn		= jSonObject.optString("isuBlokYn");		//발급블록여부
		String		payTrBlokYn		= jSonObject.optString("payTrBlokYn");		//지불거래블록여부
		String		chargTrBlokYn	= jSonObject.optString("chargTrBlokYn");	//충전거래블록여부
		String		otsdgTrBlokYn	= jSonObject.optString("otsdgTrBlokYn");	//대외계거래블록여부
		String		loadBlockYn		= jSonObject.optString("loadBlockYn");
		String		unloadBlockYn	= jSonObject.optString("unloadBlockYn");
		String		ppmPayBlockYn	= jSonObject.optString("ppmPayBlockYn");
		String		dpmPayBlockYn	= jSonObject.optString("dpmPayBlockYn");
		String		appCtrBlockYn	= jSonObject.optString("appCtrBlockYn");
		String		distTxyBlockYn	= jSonObject.optString("distTxyBlockYn");
		
		DataCardStatus cardStatus = new DataCardStatus(
				blRegDvCd,
				isuBlokYn,
				payTrBlokYn,
				chargTrBlokYn,
				otsdgTrBlokYn,
				loadBlockYn,
				unloadBlockYn,
				ppmPayBlockYn,
				dpmPayBlockYn,
				appCtrBlockYn,
				distTxyBlockYn);
		
		// saveCardStatus and getBL use the handle getters without openSQLite, so a caller outside
		// this class must have opened the database first.
		saveCardStatus(cardStatus);
		getBL();
	}

	/**
	 * Upserts the status row: existence is checked by id '1', but the update has no WHERE clause,
	 * so it rewrites every row. If the table holds rows but none with id 1, another row is
	 * inserted, and getBL then keeps whichever row it reads last.
	 */
	private void saveCardStatus(DataCardStatus cardStatus) {
		ContentValues valueSet = new ContentValues();
		valueSet.put("blRegDvCd", cardStatus.getBlRegDvCd());
		valueSet.put("isuBlokYn", cardStatus.getIsuBlokYn());						//발급블록
		valueSet.put("payTrBlokYn", cardStatus.getPayBlokYn());						//지불거래블록여부
		valueSet.put("chargTrBlokYn", cardStatus.getChargTrBlokYn());				//충전거래블록여부
		valueSet.put("otsdgTrBlokYn", cardStatus.getOtsdgTrBlokYn());				//대외계거래블록여부
		valueSet.put("loadBlockYn", cardStatus.getLoadBlockYn());					//로드블록
		valueSet.put("unloadBlockYn", cardStatus.getUnloadBlockYn());				//언로드블록
		valueSet.put("ppmPayBlockYn", cardStatus.getPpmPayBlockYn());				//PPM결재블록여부
		valueSet.put("dpmPayBlockYn", cardStatus.getDpmPayBlockYn());				//DPM결제블록여부
		valueSet.put("appCtrBlockYn", cardStatus.getAppCtrBlockYn());				//앱제어블록여부
		valueSet.put("distTxyBlockYn", cardStatus.getDisTxyBlockYn());
		
		Cursor cursor = getReadableDb().rawQuery("select id from ZALBENIX_CARD_STATUS where id='1'", null);
		try {
			if(cursor.getCount() == 0) {
	    		getWritableDb().insert("ZALBENIX_CARD_STATUS", null, valueSet);
	    	} else {
	    		getWritableDb().update("ZALBENIX_CARD_STATUS", valueSet, null, null);
	    	}
    	} catch(Exception e) {
    		DebugLog.e(e);
		} finally {
			closeQuietly(cursor);
		}
	}
	
	/**
	 * Every row is pushed into MideRenStatus, so the last row wins. An empty table leaves
	 * MideRenStatus unchanged.
	 */
	public void getBL() {
    	// The query runs outside the try block, so an error while opening the cursor propagates to
    	// the caller rather than being logged.
    	Cursor cursor = getReadableDb().query("ZALBENIX_CARD_STATUS", null, null, null, null, null, null);
    	try {
			while(cursor.moveToNext()) {
				String blRegDvCd = cursor.getString(cursor.getColumnIndex("blRegDvCd"));
				String isuBlokYn = cursor.getString(cursor.getColumnIndex("isuBlokYn"));
				String payBlokYn = cursor.getString(cursor.getColumnIndex("payTrBlokYn"));
				String chargTrBlokYn = cursor.getString(cursor.getColumnIndex("chargTrBlokYn"));
				String otsdgTrBlokYn = cursor.getString(cursor.getColumnIndex("otsdgTrBlokYn"));
				String loadBlockYn = cursor.getString(cursor.getColumnIndex("loadBlockYn"));
				String unloadBlockYn = cursor.getString(cursor.getColumnIndex("unloadBlockYn"));
				String ppmPayBlockYn = cursor.getString(cursor.getColumnIndex("ppmPayBlockYn"));
				String dpmPayBlockYn = cursor.getString(cursor.getColumnIndex("dpmPayBlockYn"));
				String appCtrBlockYn = cursor.getString(cursor.getColumnIndex("appCtrBlockYn"));
				String distTxyBlockYn = cursor.getString(cursor.getColumnIndex("distTxyBlockYn"));
				
				MideRenStatus.INSTANCE.update(new DataCardStatus(
						blRegDvCd,
						isuBlokYn,
						payBlokYn,
						chargTrBlokYn,
						otsdgTrBlokYn,
						loadBlockYn,
						unloadBlockYn,
						ppmPayBlockYn,
						dpmPayBlockYn,
						appCtrBlockYn,
						distTxyBlockYn));
			}
		} catch(Exception e) {
    		DebugLog.e(e);
		} finally {
			closeQuietly(cursor);
		}
	}

	/**
	 * A null array counts as empty. An element that is not an object makes optJSONObject return
	 * null, and insertTransJson then throws NullPointerException. That ends the loop and reaches
	 * the caller's catch, so later elements are not stored.
	 */
	private void insertTransList(JSONArray jArray) {
		for(int i = 0; jArray != null && i < jArray.length(); i++) {
			JSONObject jsonObject = jArray.optJSONObject(i);
			insertTransJson(jsonObject);
		}
	}

	/**
	 * mobTrNo is read with radix 16 and re-rendered by intToHexString at width 8. For example,
	 * "1A" is read as 26 and stored as an 8-wide hex string. Trans, parking and tollway imports
	 * all normalise ntep this way before the upsert.
	 */
	private void insertTransJson(JSONObject jObject) {
		String mobTrNo = jObject.optString("mobTrNo");
		String data = jObject.optString("mobLogTrans");
		insertTrans(BinaryUtil.intToHexString(NumberUtil.parseInt(mobTrNo, 16), 8), data);
	}

	/**
	 * Nothing is deleted here. Each entry is upserted by ntep through insertSession, and local
	 * keys that are absent from the array stay in the table.
	 */
	private void insertSessionKeyList(JSONArray jArray) {
		DebugLog.d("로컬에 등록되어있던 세션 삭제 및 서버 에서 전달받은 세션 등록");
		DebugLog.d("서버에서 받은 세션 : " + jArray);

		if(jArray != null && jArray.length() > 0) {
			for(int i = 0; i < jArray.length(); i++) {
				JSONObject jsonObject = jArray.optJSONObject(i);
				insertSessionKeyJson(jsonObject);
			}
		}
	}

	/**
	 * Missing keys become "". A key stored without useYn or syncYn gets empty flags, which none of
	 * the 'Y'/'N' filters in the session and sync queries match.
	 */
	private void insertSessionKeyJson(JSONObject jObject) {
		String ntep = jObject.optString("mobTrNo");
		String tag = jObject.optString("mobTrDvCd");
		String session = jObject.optString("mobCrdKeySes");
		String useYn = jObject.optString("useYn");
		String syncYn = jObject.optString("syncYn");
		String crdnoCrtRnnoVl = jObject.optString("crdnoCrtRnnoVl");
		String wdate = DateUtil.getNow("yyyyMMddHHmmss");

		DataSessionKey sessionKey = new DataSessionKey(ntep, session, useYn, syncYn, tag, crdnoCrtRnnoVl, wdate);
		insertSession(sessionKey);
	}

	/**
	 * Each entry is upserted by ntep through insertPurseJson. Stored entries are removed only by
	 * the trimming that runs after every entry.
	 */
	private void insertPurseList(Context context, JSONArray jArray) {
		DebugLog.d("로컬에 등록되어있던 거래내역 삭제 및 서버 에서 전달받은 거래내역 등록");
		DebugLog.d("서버에서 받은 거래내역 : " + jArray);

    	if(jArray != null && jArray.length() > 0) {
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jsonObject = jArray.optJSONObject(i);
				insertPurseJson(context, jsonObject);
			}
    	}
	}
	
	private void insertPurseJson(Context context, JSONObject jObject) {
		String mobTrDvCd = jObject.optString("mobTrDvCd");
		// The two-argument optString falls back to the stored pay type only when the key is absent
		// or null. An explicit empty string is kept as "".
		String mobPdpmCd = jObject.optString("mobPdpmCd", LocalPreference.getPayType(context));
		String mobLogPurchas = jObject.optString("mobLogPurchas");
		String mobTrNo = jObject.optString("mobTrNo");
		String gpsLati = jObject.optString("gpsLati");
		String gpsLogi = jObject.optString("gpsLogi");
		String mobBalEvt = jObject.optString("mobBalEvt");
		String mobBalPre = jObject.optString("mobBalPre");
		String mobBalPost = jObject.optString("mobBalPost");
		String crtDate = jObject.optString("crtDate");
		// The three balances go through hexToInt and back to an 8-wide hex string, so "1F4"
		// becomes 500 and is stored at width 8. insertPurse ignores a log that is not 52
		// characters, but the trimming and listener below still run for it.
		insertPurse(mobTrDvCd, mobPdpmCd, mobLogPurchas, mobTrNo, gpsLati, gpsLogi, BinaryUtil.intToHexString(NumberUtil.hexToInt(mobBalEvt), 8), BinaryUtil.intToHexString(NumberUtil.hexToInt(mobBalPre), 8), BinaryUtil.intToHexString(NumberUtil.hexToInt(mobBalPost), 8), crtDate);

		// Runs after every single purse insert, not once per batch, and prunes all five tables in
		// trimOldRecords, ZALBENIX_SESSION included. The listener is then called on the calling
		// thread, once per purse entry.
		trimOldRecords();
		if(this.purseDataListener != null)
			purseDataListener.onUpdatePurseData();
	}

	/**
	 * Public entry for one purse entry: it opens the database, then follows the list-import path,
	 * including trimming and the listener call. EFPurse is not reloaded here; that happens only
	 * when getPurse runs.
	 */
	public void insertPurseData(Context context, JSONObject jObject) {
		openSQLite(context);
    	insertPurseJson(context, jObject);
	}

	/**
	 * Each element must be a JSON object. Entries are upserted by mobEfSfi, so a repeated ef_sfi
	 * in one array leaves the last element's data.
	 */
	private void insertRfuList(JSONArray jArray) {
		for(int i = 0; jArray != null && i < jArray.length(); i++) {
			JSONObject jsonObject = jArray.optJSONObject(i);
	    	insertRfuCommon(jsonObject.optString("mobEfSfi"), jsonObject.optString("mobPlaneData"));
		}
	}

	/**
	 * wdate is part of the values for both branches, so on an update it is overwritten and holds
	 * the time of the last write, not the first.
	 */
	private void insertRfuCommon(String ef_sfi, String planedata) {
		ContentValues valueSet = new ContentValues();
		valueSet.put("ef_sfi", ef_sfi);
		valueSet.put("planedata", planedata);
		valueSet.put("wdate", DateUtil.getNow("yyyyMMddHHmmss"));

		Cursor cursor = getReadableDb().rawQuery("select ef_sfi from RFU_COMMON where ef_sfi=?", new String[] { ef_sfi });
		try {
			if(cursor.getCount() == 0) {
				getWritableDb().insert("RFU_COMMON", null, valueSet);
			} else {
				getWritableDb().update("RFU_COMMON", valueSet, "ef_sfi = ?", new String[] { ef_sfi });
			}
		} catch(Exception e) {
			DebugLog.e(e);
		} finally {
			closeQuietly(cursor);
		}
	}

    /**
     * fci_info must be non-null, because length() is called first, and only 102-character values
     * are stored. Existence is checked by id=1, but the update has no WHERE clause and rewrites
     * every row. A new row gets the caller's wdate; an update keeps wdate and sets udate to now.
     * EFPurseInfo is updated after the write, inside the same try.
     */
    public void updatePurseInfo(String fci_info, String wdate) {
        if(fci_info.length() == 102){
        	ContentValues valueSet = new ContentValues();
        	valueSet.put("fci_info", fci_info);

        	Cursor cursor = getReadableDb().rawQuery("select fci_info from PURSE_INFO where id=1", null);
        	try {
        		if(cursor.getCount() == 0)
        		{
        			valueSet.put("wdate", wdate);
        			getWritableDb().insert("PURSE_INFO", null, valueSet);
        		} else {
        			valueSet.put("udate", DateUtil.getNow("yyyyMMddHHmmss"));        			
        			getWritableDb().update("PURSE_INFO", valueSet, null, null);
        		}

        		EFPurseInfo.INSTANCE.update(fci_info);
        	} catch(Exception e) {
        		DebugLog.e(e);
    		} finally {
    			closeQuietly(cursor);
    		}
        }
    }
    
    /**
     * Only 34-character values are stored, and the row is looked up by member_seq=1. wdate is
     * added before the branch, so an update overwrites wdate instead of setting udate, unlike
     * PURSE_INFO and CONFIG_INFO.
     */
    public void updateMembership(String memberShipInfo) {
    	
    	if (memberShipInfo.length()==34) {
    		ContentValues valueSet = new ContentValues();
    		valueSet.put("membership_info", memberShipInfo);
    		valueSet.put("wdate", DateUtil.getNow("yyyyMMddHHmmss"));

    		Cursor cursor = getReadableDb().rawQuery("select membership_info from MEMBERSHIP where member_seq=1", null);
    		try {
    			if(cursor.getCount() == 0) {
    				getWritableDb().insert("MEMBERSHIP", null, valueSet);
    			} else {			
    				getWritableDb().update("MEMBERSHIP", valueSet, null, null);
    			}

    			EFMembersInfo.INSTANCE.update(memberShipInfo);
    		} catch(Exception e) {
    			DebugLog.e(e);
    		} finally {
    			closeQuietly(cursor);
    		}
    	}
    }
    
    /**
     * Upserts by ntep: it updates first and inserts only when no row matched. Updated rows get
     * udate set to now. Inserted rows get udate "" and wdate now. crdnoCrtRnnoVl is included only
     * when non-empty, so an update with an empty value keeps the stored one. No try block
     * surrounds this, so database errors reach the caller.
     */
    public void insertSession(DataSessionKey dataSession) {
    	ContentValues valueSet = new ContentValues();
    	valueSet.put("tag", dataSession.getTag());
    	valueSet.put("ntep", dataSession.getNTep());
    	valueSet.put("session_key", dataSession.getSession());
    	valueSet.put("use_yn", dataSession.getUseYn());
    	valueSet.put("sync_yn", dataSession.getSyncYn());
    	valueSet.put("udate", DateUtil.getNow("yyyyMMddHHmmss"));

    	if(!StringUtil.isEmpty(dataSession.getCrdnoCrtRnnoVl())) {
    		valueSet.put("crdnoCrtRnnoVl", dataSession.getCrdnoCrtRnnoVl());
    	}

    	int count = getWritableDb().update("ZALBENIX_SESSION", valueSet, "ntep= ?", new String[] { dataSession.getNTep() });

    	// The log label depends on count and syncYn together, but only count decides below whether
    	// a row is inserted.
    	if(count == 0 && "Y".equals(dataSession.getSyncYn()) == false)
			DebugLog.d("신규등록 세션 : " + dataSession);
    	else
			DebugLog.d("업데이트 세션 : " + dataSession);

    	if(count == 0) {
    		valueSet.put("udate", "");
    		valueSet.put("wdate", DateUtil.getNow("yyyyMMddHHmmss"));
    		getWritableDb().insert("ZALBENIX_SESSION", null, valueSet);
    	}
    }

    /**
     * Marks every used session (use_yn 'Y') as synced, whatever its ntep. After that,
     * getSessionKeyForSync and the ForSync queries no longer return them, and deleteSycSession can
     * remove them. EBSessionKey is not updated.
     */
    public void updateSession() {
    	ContentValues valueSet = new ContentValues();
    	valueSet.put("sync_yn", "Y");
    	valueSet.put("udate", DateUtil.getNow("yyyyMMddHHmmss"));

		getWritableDb().update("ZALBENIX_SESSION", valueSet, "use_yn= ?", new String[] { "Y" });
    }

    /**
     * Changes only the tag and udate of rows with this ntep. When no row matches, nothing is
     * written and nothing is inserted.
     */
    public void updateSession(String ntep, String tag) {
		ContentValues valueSet = new ContentValues();
		valueSet.put("tag", tag);
		valueSet.put("udate", DateUtil.getNow("yyyyMMddHHmmss"));

		getWritableDb().update("ZALBENIX_SESSION", valueSet, "ntep= ?", new String[] { ntep });
	}
    
    /**
     * Fills mobPdpmCd from the stored pay type and delegates. Like the ten-argument version, it
     * needs the database to have been opened already.
     */
    public void insertPurse(Context context, String tag, String purse, String ntep, String gps_lati, String gps_logi, String bal_evt, String bal_pre, String bal_post, String wdate) {
		insertPurse(tag, LocalPreference.getPayType(context), purse, ntep, gps_lati, gps_logi, bal_evt, bal_pre, bal_post, wdate);
	}

	/**
	 * Keyed by ntep, and logs that are not 52 characters are skipped. A new ntep gets a full row
	 * with the given wdate. For an existing ntep, only purse_data and udate change, and only when
	 * the log differs. The tag, balances, GPS and mobPdpmCd keep their first stored values, and an
	 * identical log causes no write at all.
	 */
	public void insertPurse(String tag, String mobPdpmCd, String purse, String ntep, String gps_lati, String gps_logi, String bal_evt, String bal_pre, String bal_post, String wdate) {
		DebugLog.e("거래내역 데이터 : " + purse);

		if(purse.length() == 52) {
			ContentValues valueSet = new ContentValues();
			valueSet.put("tag", tag);							// 요청종류
			valueSet.put("ntep", ntep);							// 거래번호
			valueSet.put("purse_data", purse);					// 거래내역
			valueSet.put("mobPdpmCd", mobPdpmCd);				// 결재방법코드(카드사_구분)
			valueSet.put("gps_lati", gps_lati);					// 위도
			valueSet.put("gps_logi", gps_logi);					// 경도
			valueSet.put("bal_evt", bal_evt);					// 거래금액
			valueSet.put("bal_pre", bal_pre);					// 거래전잔액
			valueSet.put("bal_post", bal_post);					// 거래후잔액

			Cursor cursor = getReadableDb().rawQuery("select ntep, purse_data from PURSE where ntep=?", new String[] { String.valueOf(ntep) });
			try {
				if(cursor.getCount() == 0) {
					valueSet.put("wdate", wdate);
					getWritableDb().insert("PURSE", null, valueSet);
				} else {
					if(cursor.moveToNext()) {
						String strPurseData = cursor.getString(cursor.getColumnIndex("purse_data"));
						Log.d(LOG_TAG, "db(앱)  purse_data : " + strPurseData);
						Log.d(LOG_TAG, "server purse_data : " + purse);

						if(purse.equals(strPurseData) == false) {
							// Clearing the prepared values is what limits the update to the two
							// columns put back below. Without it, every column of the existing row
							// would be overwritten.
							valueSet.clear();
							valueSet.put("purse_data", purse);
							valueSet.put("udate", DateUtil.getNow("yyyyMMddHHmmss"));
							getWritableDb().update("PURSE", valueSet, "ntep=?", new String[]{ ntep }) ;
						}
					}
				}
			} catch(Exception e) {
				DebugLog.e(e);
			} finally {
				closeQuietly(cursor);
			}
		}
    }

    /**
     * Writes only sts_cd and key_trans, and wdate only on the first insert. The check uses
     * trans_seq=1, while the update has no WHERE clause and touches every row.
     */
    public void insertZalbenixSetting(String sts, String key_trans) {
    	ContentValues valueSet = new ContentValues();
    	valueSet.put("sts_cd", sts);
    	valueSet.put("key_trans", key_trans);
    	Cursor cursor = getReadableDb().rawQuery("select key_trans from ZALBENIX_SETTING where trans_seq=1", null);
    	try {
	    	if(cursor.getCount() == 0){
	    		valueSet.put("wdate", DateUtil.getNow("yyyyMMddHHmmss"));
	    		getWritableDb().insert("ZALBENIX_SETTING", null, valueSet);
	    	} else {
	    		valueSet.put("udate", DateUtil.getNow("yyyyMMddHHmmss"));
	    		getWritableDb().update("ZALBENIX_SETTING", valueSet, null, null);
	    	}
    	} catch(Exception e) {
    		DebugLog.e(e);
		} finally {
			closeQuietly(cursor);
		}
    }
    /**
     * Full-row variant: every passed column is overwritten, so a caller that wants to keep a
     * column must pass its current value. The callers in this class pass "" for both PIN columns.
     */
    public void insertZalbenixSetting2(String sts, String key_trans, String csn, String pay_type, String uiccid, String sync_ver, String key_update, String ef_pin0, String ef_pin1) {
    	ContentValues valueSet = new ContentValues();
    	valueSet.put("sts_cd", sts);
    	valueSet.put("key_trans", key_trans);
    	valueSet.put("csn", csn);
    	valueSet.put("pay_type", pay_type);
    	valueSet.put("uiccid", uiccid);
    	valueSet.put("sync_ver", sync_ver);
    	valueSet.put("key_update", key_update);
    	valueSet.put("ef_pin0", ef_pin0);
    	valueSet.put("ef_pin1", ef_pin1);
    	Cursor cursor = getReadableDb().rawQuery("select key_trans from ZALBENIX_SETTING where trans_seq=1", null);
    	try {
    		if(cursor.getCount() == 0){
    			valueSet.put("wdate", DateUtil.getNow("yyyyMMddHHmmss"));
    			getWritableDb().insert("ZALBENIX_SETTING", null, valueSet);
    		} else {
    			valueSet.put("udate", DateUtil.getNow("yyyyMMddHHmmss"));
    			getWritableDb().update("ZALBENIX_SETTING", valueSet, null, null);
    		}
    	} catch(Exception e) {
    		DebugLog.e(e);
    	} finally {
    		closeQuietly(cursor);
    	}
    }
    /**
     * Updates every row and never inserts, so on an empty ZALBENIX_SETTING it changes nothing. The
     * two methods below behave the same.
     */
    public void updateZalbenixSettingStsVersion(String sync_ver) {
    	ContentValues valueSet = new ContentValues();
    	valueSet.put("sync_ver", sync_ver);
    	valueSet.put("udate", DateUtil.getNow("yyyyMMddHHmmss"));
    	getWritableDb().update("ZALBENIX_SETTING", valueSet, null, null);
    }
    
    public void updateZalbenixSetting(String sts) {
    	ContentValues valueSet = new ContentValues();
    	valueSet.put("sts_cd", sts);
    	valueSet.put("udate", DateUtil.getNow("yyyyMMddHHmmss"));
    	getWritableDb().update("ZALBENIX_SETTING", valueSet, null, null);
    }
    
    public void updateZalbenixSettingPayType(String pay_type) {
    	ContentValues valueSet = new ContentValues();
    	valueSet.put("pay_type", pay_type);
    	valueSet.put("udate", DateUtil.getNow("yyyyMMddHHmmss"));
    	getWritableDb().update("ZALBENIX_SETTING", valueSet, null, null);
    }
    
    /**
     * Upserts by ntep, and wdate is rewritten on updates too. Unlike insertPurse, there is no
     * length check on the data. EFTrans is not refreshed until getTrans or
     * getTransportationAndSyncTrans runs.
     */
    public void insertTrans(String ntep, String trans) {
    	ContentValues valueSet = new ContentValues();
    	valueSet.put("ntep", ntep);
    	valueSet.put("trans_data", trans);
    	valueSet.put("wdate", DateUtil.getNow("yyyyMMddHHmmss"));

    	Cursor cursor = getReadableDb().rawQuery("select trans_data from TRANS where ntep=?", new String[] { ntep });
    	try {
			if(cursor.getCount() == 0){
				getWritableDb().insert("TRANS", null, valueSet);
			} else {
				getWritableDb().update("TRANS", valueSet, "ntep=?", new String[] { ntep }) ;
			}
		} catch(Exception e) {
    		DebugLog.e(e);
		} finally {
			closeQuietly(cursor);
		}
    }
    
    private void insertParkingList(JSONArray jArray) {
		for(int i = 0; jArray != null && i < jArray.length(); i++) {
			JSONObject jsonObject = jArray.optJSONObject(i);
			insertParkingJson(jsonObject);
		}
	}

	/**
	 * Applies the same ntep normalisation as insertTransJson: radix-16 parse, then intToHexString
	 * at width 8.
	 */
	private void insertParkingJson(JSONObject jObject) {
		String mobTrNo = jObject.optString("mobTrNo");
		String data = jObject.optString("mobLogParking");
		insertParking(BinaryUtil.intToHexString(NumberUtil.parseInt(mobTrNo, 16), 8), data);
	}

    /**
     * Same upsert as insertTrans, keyed by ntep in PARKING, with wdate refreshed on every write.
     * EFParking changes only when getParking runs.
     */
    public void insertParking(String ntep, String parking) {
    	ContentValues valueSet = new ContentValues();
    	valueSet.put("ntep", ntep);
    	valueSet.put("parking_data", parking);
    	valueSet.put("wdate", DateUtil.getNow("yyyyMMddHHmmss"));

    	Cursor cursor = getReadableDb().rawQuery("select parking_data from PARKING where ntep=?", new String[] { ntep });
    	try {
			if(cursor.getCount() == 0) {
				getWritableDb().insert("PARKING", null, valueSet);
			} else {
				getWritableDb().update("PARKING", valueSet, "ntep=?", new String[] { ntep });
			}
		} catch(Exception e) {
			DebugLog.e(e);
		} finally {
			closeQuietly(cursor);
		}
    }

    private void insertTollwayList(JSONArray jArray) {
		for(int i = 0; jArray != null && i < jArray.length(); i++) {
			JSONObject jsonObject = jArray.optJSONObject(i);
			insertTollwayJson(jsonObject);
		}
	}

	private void insertTollwayJson(JSONObject jObject) {
		String mobTrNo = jObject.optString("mobTrNo");
		String data = jObject.optString("mobLogTollway");
		insertTollway(BinaryUtil.intToHexString(NumberUtil.parseInt(mobTrNo, 16), 8), data);
	}

    /**
     * Same upsert as insertTrans, keyed by ntep in TOLLWAY. EFTollway changes only when getTollway
     * runs.
     */
    public void insertTollway(String ntep, String tollway) {
    	ContentValues valueSet = new ContentValues();
		valueSet.put("ntep", ntep);
		valueSet.put("tollway_data", tollway);
		valueSet.put("wdate", DateUtil.getNow("yyyyMMddHHmmss"));

    	Cursor cursor = getReadableDb().rawQuery("select tollway_data from TOLLWAY where ntep=?", new String[] { ntep });
    	try {
			if(cursor.getCount() == 0) {
				getWritableDb().insert("TOLLWAY", null, valueSet);
			} else {
				getWritableDb().update("TOLLWAY", valueSet, "ntep=?", new String[] { ntep });
			}
		} catch(Exception e) {
    		DebugLog.e(e);
		} finally {
			closeQuietly(cursor);
		}
    }

	/**
	 * Each row replaces the cached config, so the last row wins. On an empty table the cache keeps
	 * its previous values but is still returned, so the return value does not show whether
	 * anything was read.
	 */
	public EFConfigInfo getConfigInfo() {
		String config_info = "";
		String df_header = "";
		String ef_header = "";
		String wdate = "";
		String udate = "";

		Cursor cursor = getReadableDb().query("CONFIG_INFO", null, null, null, null, null, null);
		try {
			while(cursor.moveToNext()) {
				config_info = cursor.getString(cursor.getColumnIndex("config_info"));
				df_header = cursor.getString(cursor.getColumnIndex("df_header"));
				ef_header = cursor.getString(cursor.getColumnIndex("ef_header"));
				wdate = cursor.getString(cursor.getColumnIndex("wdate"));
				udate = cursor.getString(cursor.getColumnIndex("udate"));
				EFConfigInfo.INSTANCE.update(new DataConfig(config_info, df_header, ef_header, wdate, udate));
			}
		} catch(Exception e) {
			DebugLog.e(e);
		} finally {
			closeQuietly(cursor);
		}

		return EFConfigInfo.INSTANCE;
	}

    /**
     * Writes config and both headers. Existence is checked by id=1, while the update has no WHERE
     * clause. wdate is set only on insert and udate only on update.
     */
    public void insertConfigInfo(String config_info, String df_header, String ef_header) {
    	ContentValues valueSet = new ContentValues();
    	valueSet.put("config_info", config_info);
    	valueSet.put("df_header", df_header);
    	valueSet.put("ef_header", ef_header);

    	Cursor cursor = getReadableDb().rawQuery("select config_info from CONFIG_INFO where id=1", null);
    	try {
			if(cursor.getCount() == 0) {
				valueSet.put("wdate", DateUtil.getNow("yyyyMMddHHmmss"));
				getWritableDb().insert("CONFIG_INFO", null, valueSet);
			} else {
				valueSet.put("udate", DateUtil.getNow("yyyyMMddHHmmss"));
				getWritableDb().update("CONFIG_INFO", valueSet, null, null);
			}
		} catch(Exception e) {
    		DebugLog.e(e);
		} finally {
			closeQuietly(cursor);
		}
    }

	/**
	 * Writes only config_info: on an existing row both headers are kept, and a newly inserted row
	 * has no header values.
	 */
	public void updateConfigInfo(String config_info) {
		ContentValues valueSet = new ContentValues();
		valueSet.put("config_info", config_info);
		Cursor cursor = getReadableDb().rawQuery("select config_info from CONFIG_INFO where id=1", null);
		try {
			if(cursor.getCount() == 0){
				valueSet.put("wdate", DateUtil.getNow("yyyyMMddHHmmss"));
				getWritableDb().insert("CONFIG_INFO", null, valueSet);
			} else {
				valueSet.put("udate", DateUtil.getNow("yyyyMMddHHmmss"));
				getWritableDb().update("CONFIG_INFO", valueSet, null, null);
			}
		} catch(Exception e) {
			DebugLog.e(e);
		} finally {
			closeQuietly(cursor);
		}
	}
	
	/**
	 * The cache is cleared only after the query has opened, so a query failure leaves it intact.
	 * Unlike getBL, an empty table empties EFRfuCommon. onUpdate does not call this method.
	 */
	public void getRfuCommon() {
    	Cursor cursor = getReadableDb().query("RFU_COMMON", null, null, null, null, null, null);
    	EFRfuCommon.INSTANCE.deleteAll();
    	
    	try {
			while(cursor.moveToNext()) {
				String ef_sfi = cursor.getString(cursor.getColumnIndex("ef_sfi"));
				String planeData = cursor.getString(cursor.getColumnIndex("planedata"));
				EFRfuCommon.INSTANCE.append(ef_sfi, planeData);
			}
		} catch(Exception e) {
			DebugLog.e(e);
		} finally {
			closeQuietly(cursor);
		}
	}

	/**
	 * Returns the last row's FCI, or "" for an empty table, and on an empty table EFPurseInfo
	 * keeps its old value. onUpdate decides from this return value whether to reload the other
	 * caches.
	 */
	public String getPurseInfo() {
		String fci_info="";
		
    	Cursor cursor = getReadableDb().query("PURSE_INFO", null, null, null, null, null, null);
    	
    	try {
			while(cursor.moveToNext()) {
				fci_info = cursor.getString(cursor.getColumnIndex("fci_info"));
				EFPurseInfo.INSTANCE.update(fci_info);
			}
		} catch(Exception e) {
			DebugLog.e(e);
		} finally {
			closeQuietly(cursor);
		}
    	
    	return fci_info;
	}

	/**
	 * The cache is emptied after the query opens and is refilled in ascending ntep order. An
	 * exception partway through the loop leaves only the rows read so far.
	 */
	public void getPurse() {
    	Cursor cursor = getReadableDb().query("PURSE", null, null, null, null, null, "ntep asc");
    	EFPurse.INSTANCE.deleteAll();
    	
    	try {    		
			while(cursor.moveToNext()) {
				String tPurse = cursor.getString(cursor.getColumnIndex("purse_data"));
				String mobPdpmCd = cursor.getString(cursor.getColumnIndex("mobPdpmCd"));
				String bal_evt = cursor.getString(cursor.getColumnIndex("bal_evt"));
				String bal_pre = cursor.getString(cursor.getColumnIndex("bal_pre"));
				String bal_post = cursor.getString(cursor.getColumnIndex("bal_post"));
				
				String wdate = cursor.getString(cursor.getColumnIndex("wdate"));
				String udate = cursor.getString(cursor.getColumnIndex("udate"));
				EFPurse.INSTANCE.append(tPurse, mobPdpmCd, bal_evt, bal_pre, bal_post, wdate, udate);
			}
		} catch(Exception e) {
			DebugLog.e(e);
		} finally {
			closeQuietly(cursor);
		}
	}
	
	/**
	 * Deletes by exact ntep and then rebuilds EFPurse, so the cache drops the entry too. Trans,
	 * tollway, parking and session rows with the same ntep are kept. The three methods below
	 * follow the same pattern for their own tables.
	 */
	public void deletePurse(Context context, String ntep) {
		openSQLite(context);
    	
    	getWritableDb().execSQL("delete from PURSE WHERE ntep = ?", new Object[] { ntep });

    	getPurse();
	}

	public void deleteTrans(Context context, String ntep) {
		openSQLite(context);
    	
    	getWritableDb().execSQL("delete from TRANS WHERE ntep = ?", new Object[] { ntep });
    	
    	getTrans();
	}

	public void deleteTollway(Context context, String ntep) {
		openSQLite(context);
    	
    	getWritableDb().execSQL("delete from TOLLWAY WHERE ntep = ?", new Object[] { ntep });
    	
    	getTollway();
	}
	
	public void deleteParking(Context context, String ntep) {
		openSQLite(context);
    	
    	getWritableDb().execSQL("delete from PARKING WHERE ntep = ?", new Object[] { ntep });
    	
    	getParking();
	}
	
	/**
	 * Rebuilds EBSessionKey in ascending ntep order and returns the singleton. An empty table
	 * leaves the cache empty, because it is cleared before the loop.
	 */
	public EBSessionKey getSession() {
		String ntep = "";
		String session_key = "";
		String use_yn = "";
    	String wdate = "";
    	String udate = "";
    	String sync_yn = "";
    	String tag = "";
		String crdnoCrtRnnoVl = "";

    	Cursor cursor = getReadableDb().query("ZALBENIX_SESSION", null, null, null, null, null, "ntep asc");
    	EBSessionKey.INSTANCE.deleteAll();
    	
    	try {
			while(cursor.moveToNext()) {
				ntep = cursor.getString(cursor.getColumnIndex("ntep"));
				session_key = cursor.getString(cursor.getColumnIndex("session_key"));
				use_yn = cursor.getString(cursor.getColumnIndex("use_yn"));
				sync_yn = cursor.getString(cursor.getColumnIndex("sync_yn"));
				tag = cursor.getString(cursor.getColumnIndex("tag"));
				wdate = cursor.getString(cursor.getColumnIndex("wdate"));
				udate = cursor.getString(cursor.getColumnIndex("udate"));
				crdnoCrtRnnoVl = cursor.getString(cursor.getColumnIndex("crdnoCrtRnnoVl"));
				EBSessionKey.INSTANCE.append(new DataSessionKey(ntep, session_key, use_yn, sync_yn, tag, crdnoCrtRnnoVl, wdate, udate));
			}
		} catch(Exception e) {
			DebugLog.e(e);
		} finally {
			closeQuietly(cursor);
		}

		return EBSessionKey.INSTANCE;
    }

	/**
	 * Returns the last row's membership string, or "" for an empty table. EFMembersInfo keeps its
	 * old value when there are no rows.
	 */
	public String getMembership() {
    	String membership="";
    	String wdate="";

    	Cursor cursor = getReadableDb().query("MEMBERSHIP", null, null, null, null, null, null);

    	try {
			while(cursor.moveToNext()) {
				membership = cursor.getString(cursor.getColumnIndex("membership_info"));
				wdate = cursor.getString(cursor.getColumnIndex("wdate"));
				
				EFMembersInfo.INSTANCE.update(membership, wdate);
			}
		} catch(Exception e) {
    		DebugLog.e(e);
		} finally {
			closeQuietly(cursor);
		}

		return membership;
	}
	
	/**
	 * Every row overwrites all nine cached fields. On an empty table EFZalbenixSetting keeps its
	 * previous values, unless clearAll or deleteZalbenixSetting reset them.
	 */
	public void getZalbenixSetting() {
    	String sts_cd = "";
    	String csn = "";
    	String uiccid = "";
    	String key_update = "";
    	String pay_type = "";
    	String sync_ver = "";
    	String key_trans = "";
    	String ef_pin0 = "";
    	String ef_pin1 = "";

    	Cursor cursor = getReadableDb().query("ZALBENIX_SETTING", null, null, null, null, null, null);
    	
    	try {
			while(cursor.moveToNext()) {
				sts_cd = cursor.getString(cursor.getColumnIndex("sts_cd"));
				csn = cursor.getString(cursor.getColumnIndex("csn"));
				uiccid = cursor.getString(cursor.getColumnIndex("uiccid"));
				key_update = cursor.getString(cursor.getColumnIndex("key_update"));
				pay_type = cursor.getString(cursor.getColumnIndex("pay_type"));
				sync_ver = cursor.getString(cursor.getColumnIndex("sync_ver"));
				key_trans = cursor.getString(cursor.getColumnIndex("key_trans"));
				ef_pin0 = cursor.getString(cursor.getColumnIndex("ef_pin0"));
				ef_pin1 = cursor.getString(cursor.getColumnIndex("ef_pin1"));
				
				EFZalbenixSetting.INSTANCE.setStsCd(sts_cd);
				EFZalbenixSetting.INSTANCE.setCSN(csn);
				EFZalbenixSetting.INSTANCE.setUICCID(uiccid);
				EFZalbenixSetting.INSTANCE.setKeyUpdate(key_update);
				EFZalbenixSetting.INSTANCE.setPayType(pay_type);
				EFZalbenixSetting.INSTANCE.setVersion(sync_ver);
				EFZalbenixSetting.INSTANCE.setKeyTrans(key_trans);
				EFZalbenixSetting.INSTANCE.setEF_PIN0(ef_pin0);
				EFZalbenixSetting.INSTANCE.setEF_PIN1(ef_pin1);
			}
		} catch(Exception e) {
			DebugLog.e(e);
		} finally {
			closeQuietly(cursor);
		}
    }

	/**
	 * One pass produces two results: a JSON array with each trans_data under gramCtt, newest
	 * trans_seq first, and EFTrans rebuilt in that same descending order. getTrans fills EFTrans
	 * by ascending ntep instead, so the cache order depends on which of the two ran last. Sync
	 * state is not filtered here.
	 */
	public JSONArray getTransportationAndSyncTrans() {
		Cursor cursor = null;
		JSONArray transList = new JSONArray();

		cursor = getReadableDb().query("TRANS", null, null, null, null, null, "trans_seq desc"); // 현재 등록된 카드에 대한 모든 거래를 찾는다.

		EFTrans.INSTANCE.deleteAll();

		try {
			while(cursor.moveToNext()) {
				String ntep = cursor.getString(cursor.getColumnIndex("ntep"));
				String strTrans = cursor.getString(cursor.getColumnIndex("trans_data"));
				String wdate = cursor.getString(cursor.getColumnIndex("wdate"));

				JSONObject tranObj = new JSONObject();
				tranObj.put("gramCtt", strTrans);
				transList.put(tranObj);

				EFTrans.INSTANCE.append(ntep, strTrans, wdate);
			}
		} catch(Exception e) {
			DebugLog.e(e);
		} finally {
			closeQuietly(cursor);
		}

		return transList;
	}

	/**
	 * Rebuilds EFTrans from every TRANS row in ascending ntep order. An empty table leaves the
	 * cache empty.
	 */
	public void getTrans() {
    	Cursor cursor = getReadableDb().query("TRANS", null, null, null, null, null, "ntep asc"); // 현재 등록된 카드에 대한 모든 거래를 찾는다.
    	EFTrans.INSTANCE.deleteAll();
    	
    	try {
			while(cursor.moveToNext()) {
				String ntep = cursor.getString(cursor.getColumnIndex("ntep"));
				String strTrans = cursor.getString(cursor.getColumnIndex("trans_data"));
				String wdate = cursor.getString(cursor.getColumnIndex("wdate"));
				
				EFTrans.INSTANCE.append(ntep, strTrans, wdate);
			}
		} catch(Exception e) {
			DebugLog.e(e);
		} finally {
			closeQuietly(cursor);
		}
	}
	
	public void getParking() {
    	Cursor cursor = getReadableDb().query("PARKING", null, null, null, null, null, "ntep asc");
    	EFParking.INSTANCE.deleteAll();
    	
    	try {
			while(cursor.moveToNext()) {
				String ntep = cursor.getString(cursor.getColumnIndex("ntep"));
				String strParking = cursor.getString(cursor.getColumnIndex("parking_data"));
				String wdate = cursor.getString(cursor.getColumnIndex("wdate"));
				
				EFParking.INSTANCE.append(ntep, strParking, wdate);
			}
		} catch(Exception e) {
			DebugLog.e(e);
		} finally {
			closeQuietly(cursor);
		}
	}
	
	public void getTollway() {
    	Cursor cursor = getReadableDb().query("TOLLWAY", null, null, null, null, null, "ntep asc");
    	EFTollway.INSTANCE.deleteAll();
    	
    	try {
			while(cursor.moveToNext()) {
				String ntep = cursor.getString(cursor.getColumnIndex("ntep"));
				String strTollway = cursor.getString(cursor.getColumnIndex("tollway_data"));
				String wdate = cursor.getString(cursor.getColumnIndex("wdate"));
				
				EFTollway.INSTANCE.append(ntep, strTollway, wdate);
			}
		} catch(Exception e) {
			DebugLog.e(e);
		} finally {
			closeQuietly(cursor);
		}
	}

	/**
	 * Row count of PURSE_INFO, or 0 if counting fails. The two counters below do the same for
	 * PURSE and ZALBENIX_SESSION.
	 */
	public int getPurseInfoCount() {
    	int count = 0;

    	Cursor cursor = getReadableDb().query("PURSE_INFO", null, null, null, null, null, null);
    	try {
			count = cursor.getCount();
    	} catch(Exception e) {
    		DebugLog.e(e);
		} finally {
			closeQuietly(cursor);
		}

    	return count;
    }    
	
	public int getPurseCount() {
    	int count = 0;

    	Cursor cursor = getReadableDb().query("PURSE", null, null, null, null, null, null);
    	try {
			count = cursor.getCount();
		} catch(Exception e) {
			DebugLog.e(e);
		} finally {
			closeQuietly(cursor);
		}

    	return count;
    }    
	
	public int getSessionCount() {
		int count = 0;
		
		Cursor cursor = getReadableDb().query("ZALBENIX_SESSION", null, null, null, null, null, null);
		try {
			count = cursor.getCount();
		} catch(Exception e) {
			DebugLog.e(e);
		} finally {
			closeQuietly(cursor);
		}
		
		return count;
	}
	
	/**
	 * Counts keys with use_yn 'N' whatever their sync_yn. checkReadySessionCount also requires
	 * sync_yn 'N'.
	 */
	public int getSessionRequestCount() {
		int count = 0;
		
		Cursor cursor = getReadableDb().rawQuery("select use_yn from ZALBENIX_SESSION where use_yn='N'", null);
		try {
			count = cursor.getCount();
		} catch(Exception e) {
			DebugLog.e(e);
		} finally {
			closeQuietly(cursor);
		}
		
		return count;
	}
	
	/**
	 * Returns the first unused, unsynced key with tag '02', or null when none exists. With no
	 * ORDER BY, which of several matches comes first is left to SQLite.
	 */
	public DataSessionKey getLoadUnloadSession() {
		DataSessionKey data = null;

		String SQL = "SELECT * from ZALBENIX_SESSION where use_yn = 'N' and sync_yn = 'N' and tag = '02'";

		Cursor cursor = getReadableDb().rawQuery(SQL, null);
		try {
			if(cursor.moveToNext()) {
				String ntep = cursor.getString(cursor.getColumnIndex("ntep"));
				String session_key = cursor.getString(cursor.getColumnIndex("session_key"));
				String use_yn = cursor.getString(cursor.getColumnIndex("use_yn"));
				String sync_yn = cursor.getString(cursor.getColumnIndex("sync_yn"));
				String tag = cursor.getString(cursor.getColumnIndex("tag"));
				String wdate = cursor.getString(cursor.getColumnIndex("wdate"));
				String udate = cursor.getString(cursor.getColumnIndex("udate"));
				String crdnoCrtRnnoVl = cursor.getString(cursor.getColumnIndex("crdnoCrtRnnoVl"));
				data = new DataSessionKey(ntep, session_key, use_yn, sync_yn, tag, crdnoCrtRnnoVl, wdate, udate);
			}
		} catch(Exception e) {
			DebugLog.e(e);
		} finally {
			closeQuietly(cursor);
		}

		return data;
	}

	/**
	 * Returns every used but unsynced key, in no fixed order. It is empty when none exist, and
	 * partial if reading fails partway.
	 */
	public List<DataSessionKey> getSessionKeyForSync() {
		List<DataSessionKey> dataList = new ArrayList<DataSessionKey>();

		String SQL = "SELECT * from ZALBENIX_SESSION where use_yn = 'Y' and sync_yn = 'N'";

		Cursor cursor = getReadableDb().rawQuery(SQL, null);
		try {
			while(cursor.moveToNext()) {
				String ntep = cursor.getString(cursor.getColumnIndex("ntep"));
				String session_key = cursor.getString(cursor.getColumnIndex("session_key"));
				String use_yn = cursor.getString(cursor.getColumnIndex("use_yn"));
				String sync_yn = cursor.getString(cursor.getColumnIndex("sync_yn"));
				String tag = cursor.getString(cursor.getColumnIndex("tag"));
				String wdate = cursor.getString(cursor.getColumnIndex("wdate"));
				String udate = cursor.getString(cursor.getColumnIndex("udate"));
				dataList.add(new DataSessionKey(ntep, session_key, use_yn, sync_yn, tag, cursor.getString(cursor.getColumnIndex("crdnoCrtRnnoVl")), wdate, udate));
			}
		} catch(Exception e) {
			DebugLog.e(e);
		} finally {
			closeQuietly(cursor);
		}

		return dataList;
	}
    
    // 동기화 대상 거래 Array 조회
 	public JSONArray getTransDataForSync() {
 		JSONArray transArray = new JSONArray();

 		// The "PURSE.ntep IN (ZALBENIX_SESSION.ntep)" test drops sessions without a PURSE row,
 		// because the left join leaves PURSE.ntep NULL there. Only trans rows whose ntep has a
 		// used, unsynced session and a stored purse record are returned. The tollway, parking and
 		// purse sync queries use the same filter.
 		String SQL = 
 				" SELECT TRANS.ntep       as ntep " +
 				"        ,TRANS.trans_data as trans_data " +
 				"        ,TRANS.wdate      as wdate " +
 				"FROM TRANS " +
 				"            WHERE TRANS.ntep IN (SELECT ZALBENIX_SESSION.ntep AS mobTrNo " +
 				"													   FROM ZALBENIX_SESSION " +
 				" 													   LEFT JOIN PURSE ON ZALBENIX_SESSION.ntep = PURSE.ntep " +
 				" 												       WHERE ZALBENIX_SESSION.use_yn = 'Y' AND ZALBENIX_SESSION.sync_yn = 'N' " +
 				"													   AND PURSE.ntep IN (ZALBENIX_SESSION.ntep)) " +
 				"			";

 		Cursor cursor = getReadableDb().rawQuery(SQL, null);

 		try {
 			while(cursor.moveToNext()) {
 				String ntep = cursor.getString(cursor.getColumnIndex("ntep"));
 				String transData = cursor.getString(cursor.getColumnIndex("trans_data"));
 				String wdate = cursor.getString(cursor.getColumnIndex("wdate"));
 				//---------------------------------------------------------------------
 				//거래내역
 				DataTrans tracsData = new DataTrans(ntep, transData, wdate);
 				JSONObject trans = new JSONObject();
 				// A stored ntep read in radix 16 goes out as 8 decimal digits. For example,
 				// "0000001A" becomes 26 and then "00000026".
 				trans.put("mobTrNo", String.format("%08d", NumberUtil.parseInt(tracsData.getNTep(),16)));		// 거래번호
 				trans.put("mobLogTrans", tracsData.getData());													// 거래로그
 				trans.put("mobTransInout", tracsData.getInOutString());                                         // 거래입출금
 				// The amount string from DataTrans is also read in radix 16 and sent as 8 decimal
 				// digits, so "000001F4" becomes "00000500".
 				trans.put("trAmt", String.format("%08d", NumberUtil.parseInt(tracsData.getAmountString(),16))); // 거래금액
 				transArray.put(trans);
 			}
 		} catch(Exception e) {
 			DebugLog.e(e);
 		} finally {
 			cursor.close();
 		}

 		return transArray;
 	}

 	/**
 	 * Uses the same session and PURSE filter as getTransDataForSync, but emits only the decimal
 	 * mobTrNo and the raw tollway log.
 	 */
 	public JSONArray getTollwayDataForSync() {
 		JSONArray tollwayArray = new JSONArray();

 		String SQL = 
 				" SELECT TOLLWAY.ntep         as ntep " +
 				"        ,TOLLWAY.tollway_data as tollway_data " +
 				"        ,TOLLWAY.wdate        as wdate " +
 				"FROM TOLLWAY " +
 				"            WHERE TOLLWAY.ntep IN (SELECT ZALBENIX_SESSION.ntep AS mobTrNo " +
 				"													   FROM ZALBENIX_SESSION " +
 				" 													   LEFT JOIN PURSE ON ZALBENIX_SESSION.ntep = PURSE.ntep " +
 				" 												       WHERE ZALBENIX_SESSION.use_yn = 'Y' AND ZALBENIX_SESSION.sync_yn = 'N' " +
 				"													   AND PURSE.ntep IN (ZALBENIX_SESSION.ntep)) " +
 				"			";

 		Cursor cursor = getReadableDb().rawQuery(SQL, null);

 		try {
 			while(cursor.moveToNext()) {
 				String ntep = cursor.getString(cursor.getColumnIndex("ntep"));
 				String tollwayData = cursor.getString(cursor.getColumnIndex("tollway_data"));
 				String wdate = cursor.getString(cursor.getColumnIndex("wdate"));
 				// 톨웨이 내역 추가
 				DataTollway parametersForTollway = new DataTollway(ntep, tollwayData, wdate);
 				JSONObject tollway = new JSONObject();
 				tollway.put("mobTrNo", String.format("%08d", NumberUtil.parseInt(parametersForTollway.getNTep(), 16)));	// 거래번호
 				tollway.put("mobLogTollway", parametersForTollway.getData());											// 톨웨이로그
 				tollwayArray.put(tollway);
 			}
 		} catch(Exception e) {
 			DebugLog.e(e);
 		} finally {
 			cursor.close();
 		}

 		return tollwayArray;
 	}

 	/**
 	 * Same filter again for PARKING, emitting the decimal mobTrNo and the raw parking log.
 	 */
 	public JSONArray getParkingDataForSync() {
 		JSONArray parkingArray = new JSONArray();

 		String SQL = 
 				" SELECT PARKING.ntep         as ntep " +
 				"        ,PARKING.parking_data as parking_data " +
 				"        ,PARKING.wdate        as wdate " +
 				"FROM PARKING " +
 				"            WHERE PARKING.ntep IN (SELECT ZALBENIX_SESSION.ntep AS mobTrNo " +
 				"													   FROM ZALBENIX_SESSION " +
 				" 													   LEFT JOIN PURSE ON ZALBENIX_SESSION.ntep = PURSE.ntep " +
 				" 												       WHERE ZALBENIX_SESSION.use_yn = 'Y' AND ZALBENIX_SESSION.sync_yn = 'N' " +
 				"													   AND PURSE.ntep IN (ZALBENIX_SESSION.ntep)) " +
 				"			";

 		Cursor cursor = getReadableDb().rawQuery(SQL, null);

 		try {
 			while(cursor.moveToNext()) {
 				String ntep = cursor.getString(cursor.getColumnIndex("ntep"));
 				String parkingData = cursor.getString(cursor.getColumnIndex("parking_data"));
 				String wdate = cursor.getString(cursor.getColumnIndex("wdate"));
 				// 주차 내역 추가
 				DataParking parametersForParking = new DataParking(ntep, parkingData, wdate);
 				JSONObject parking = new JSONObject();
 				parking.put("mobTrNo", String.format("%08d", NumberUtil.parseInt(parametersForParking.getNTep(), 16)));	// 거래번호
 				parking.put("mobLogParking", parametersForParking.getData());											// 주차거래로그
 				parkingArray.put(parking);
 			}
 		} catch(Exception e) {
 			DebugLog.e(e);
 		} finally {
 			cursor.close();
 		}

 		return parkingArray;
 	}
 	
 	/**
 	 * Runs the same query as getPurseDataForSync, so the count equals that array's length except
 	 * for rows whose conversion fails there. There is no catch, so query errors reach the caller.
 	 */
 	public int getPurseDataForSyncCount() {
    	int count = 0;

    	String SQL = 
 				"Select "
 				+ "  ZALBENIX_SESSION.ntep as mobTrNo "
 				+ ", ZALBENIX_SESSION.tag as mobTrDvCd "
 				+ ", PURSE.purse_data as mobLogPurchas "
 				+ ", PURSE.mobPdpmCd as mobPdpmCd "
 				+ ", PURSE.bal_evt as mobBalEvt "
 				+ ", PURSE.bal_pre as mobBalPre "
 				+ ", PURSE.bal_post as mobBalPost "
 				+ ", PURSE.gps_lati as gpsLati "
 				+ ", PURSE.gps_logi as gpsLogi "
 				+ ", PURSE.wdate as crtDate "
 				+ "from ZALBENIX_SESSION "
 				+ "left join PURSE on ZALBENIX_SESSION.ntep = PURSE.ntep "
 				+ "where ZALBENIX_SESSION.use_yn = 'Y' and ZALBENIX_SESSION.sync_yn = 'N' "
 				+ "and PURSE.ntep IN (ZALBENIX_SESSION.ntep)"; // 동기화가 되지 않은 거래내역만 조회한다.

 		Cursor cursor = getReadableDb().rawQuery(SQL, null);
 		try {
			count = cursor.getCount();
		} finally {
			closeQuietly(cursor);
		}

    	return count;
    }	 
 	
 	/**
 	 * Builds one object per used, unsynced session that has a PURSE row. ntep and the three
 	 * balances are converted from hex to 8 decimal digits. A conversion error skips only that row,
 	 * through the inner catch. An error before that point, such as a null GPS column in length(),
 	 * leaves the method, because the outer try has only finally.
 	 */
 	public JSONArray getPurseDataForSync() {
		Cursor cursor = null;

		JSONArray purseArray = new JSONArray();
		String SQL = 
				"Select "
				+ "  ZALBENIX_SESSION.ntep as mobTrNo "
				+ ", ZALBENIX_SESSION.tag as mobTrDvCd "
				+ ", PURSE.purse_data as mobLogPurchas "
				+ ", PURSE.mobPdpmCd as mobPdpmCd "
				+ ", PURSE.bal_evt as mobBalEvt "
				+ ", PURSE.bal_pre as mobBalPre "
				+ ", PURSE.bal_post as mobBalPost "
				+ ", PURSE.gps_lati as gpsLati "
				+ ", PURSE.gps_logi as gpsLogi "
				+ ", PURSE.wdate as crtDate "
				+ "from ZALBENIX_SESSION "
				+ "left join PURSE on ZALBENIX_SESSION.ntep = PURSE.ntep "
				+ "where ZALBENIX_SESSION.use_yn = 'Y' and ZALBENIX_SESSION.sync_yn = 'N' "
				+ "and PURSE.ntep IN (ZALBENIX_SESSION.ntep)"; // 동기화가 되지 않은 거래내역만 조회한다.

		cursor = getReadableDb().rawQuery(SQL, null);
		try {
			while(cursor.moveToNext()) {
				String mobTrNo					= cursor.getString(cursor.getColumnIndex("mobTrNo"));  				// 거래번호(HEX)
				String mobTrDvCd	            = cursor.getString(cursor.getColumnIndex("mobTrDvCd"));   			// 요청종류
				String mobLogPurchas        	= cursor.getString(cursor.getColumnIndex("mobLogPurchas")); 		// 거래로그
				String mobPdpmCd        		= cursor.getString(cursor.getColumnIndex("mobPdpmCd")); 			// 결제방법
				String mobBalEvt            	= cursor.getString(cursor.getColumnIndex("mobBalEvt"));				// 거래금액 (HEX)
				String mobBalPre            	= cursor.getString(cursor.getColumnIndex("mobBalPre"));				// 거래전잔액 (HEX)
				String mobBalPost           	= cursor.getString(cursor.getColumnIndex("mobBalPost"));			// 거래후잔액 (HEX)
				String gpsLati             		= cursor.getString(cursor.getColumnIndex("gpsLati"));				// 위도
				String gpsLogi               	= cursor.getString(cursor.getColumnIndex("gpsLogi"));				// 경도
				String crtDate              	= cursor.getString(cursor.getColumnIndex("crtDate"));				// 생성일시

				// Values of 10 or more characters keep their first 9. For example, "37.5665351"
				// becomes "37.566535", while a 9-character value is sent unchanged.
				if(gpsLati.length() >= 10) {
					gpsLati = gpsLati.substring(0, 9);
				}

				if(gpsLogi.length() >= 10) {
					gpsLogi = gpsLogi.substring(0, 9);
				}

				JSONObject purse = new JSONObject();
				try {
					mobTrNo = String.format("%08d",NumberUtil.hexToInt(mobTrNo));
					mobBalEvt = String.format("%08d", NumberUtil.parseInt(mobBalEvt, 16));
					mobBalPre = String.format("%08d", NumberUtil.parseInt(mobBalPre, 16));
					mobBalPost = String.format("%08d", NumberUtil.parseInt(mobBalPost, 16));

					purse.put("mobTrNo", mobTrNo);							// 거래번호
					purse.put("mobTrDvCd", mobTrDvCd);						// 요청종류
					purse.put("mobLogPurchas", mobLogPurchas);				// 거래로그
					purse.put("mobPdpmCd", mobPdpmCd);						// 결제방법
					purse.put("mobBalEvt", mobBalEvt);						// 거래금액
					purse.put("mobBalPre", mobBalPre);						// 거래전잔액
					purse.put("mobBalPost", mobBalPost);					// 거래후잔액
					purse.put("gpsLati", gpsLati);							// 위도
					purse.put("gpsLogi", gpsLogi);							// 경도
					purse.put("crtDate", crtDate);							// 생성일시
					purseArray.put(purse);
				} catch (Exception e) {
					DebugLog.e(e);
				}
			}
		} finally {
			closeQuietly(cursor);
		}

		return purseArray;
	}
 	
 	/**
 	 * Counts keys that are both unused and unsynced; the selected columns do not affect the count.
 	 */
 	public int checkReadySessionCount() {
		int count = 0;
		String SQL = 
				"Select "
				+ "ZALBENIX_SESSION.ntep, "
				+ "ZALBENIX_SESSION.session_key, "
				+ " ZALBENIX_SESSION.use_yn, "
				+ "ZALBENIX_SESSION.sync_yn "
				+ "from ZALBENIX_SESSION "
				+ "where ZALBENIX_SESSION.use_yn = 'N' and ZALBENIX_SESSION.sync_yn = 'N'";

		Cursor cursor = getReadableDb().rawQuery(SQL, null);
		try {
			count = cursor.getCount();
		} catch(Exception e) {
			DebugLog.e(e);
		} finally {
			closeQuietly(cursor);
		}

    	return count;
    }
 	
 	/**
 	 * Appends one row per call, with no upsert and no cap, until deleteApduLog runs. wdate comes
 	 * from the no-argument getNow, not from the explicit pattern used elsewhere in this class.
 	 */
 	public void insertLogUpdate(Context context, JSONObject rLog) {
 		openSQLite(context);
 		
 		ContentValues valueSet = new ContentValues();
 		valueSet.put("planedata", rLog.toString());
 		valueSet.put("wdate", DateUtil.getNow());

 		try {
 			getWritableDb().insert("LOGUPDATE", null, valueSet);
 		} catch (Exception e) {
 			DebugLog.e(e);
 		}
 	}

	/**
	 * Upserts by ntep, then keeps only the 10 rows with the highest ntep. A newly written row is
	 * deleted straight away if ten other rows have a higher ntep.
	 */
	public void insertTerminalLog(Context context, String ntep, String errCtnt, String errRegDtm) {
		openSQLite(context);

		ContentValues valueSet = new ContentValues();
		valueSet.put("ntep", ntep);
		valueSet.put("planedata", errCtnt);
		valueSet.put("wdate", errRegDtm);

		Cursor cursor = null;
		try {
			cursor = getReadableDb().rawQuery("select planedata from TERMINAL_LOG where ntep=?", new String[] {ntep});
			if(cursor.getCount() == 0) {
				getWritableDb().insert("TERMINAL_LOG", null, valueSet);
			} else {
				getWritableDb().update("TERMINAL_LOG", valueSet, "ntep=?", new String[] {ntep});
			}

			// 10개이외의 로그는 삭제한다.
			getWritableDb().execSQL("DELETE FROM TERMINAL_LOG WHERE ntep NOT IN ( SELECT ntep FROM TERMINAL_LOG ORDER BY ntep DESC LIMIT 10 ) ");
		} catch(Exception e) {
			DebugLog.e(e);
		} finally {
			if(cursor != null)
				cursor.close();
		}
	}

	/**
	 * Returns rows in ascending ntep order as JSON. It returns an empty array when there are none
	 * and null when reading fails, so callers get two different empty results.
	 */
	public JSONArray getTerminalLog() {
		Cursor cursor = null;

		cursor = getReadableDb().query("TERMINAL_LOG", null, null, null, null, null, "ntep asc");

		try {
			JSONArray jArray = new JSONArray();
			while(cursor.moveToNext()) {
				JSONObject terminalLog = new JSONObject();
				String ntep = cursor.getString(cursor.getColumnIndex("ntep"));
				String errCtnt = cursor.getString(cursor.getColumnIndex("planedata"));
				String errRegDtm = cursor.getString(cursor.getColumnIndex("wdate"));

				terminalLog.put("mobTrNo", ntep);
				terminalLog.put("mobErrCtt", errCtnt);
				terminalLog.put("mobErrRegDtti", errRegDtm);

				jArray.put(terminalLog);

				Log.d("JEH","ntep => " + ntep + " , wdate => " + errRegDtm);
			}

			return jArray;

		} catch(Exception e) {
			DebugLog.e(e);
			return null;
		} finally {
			closeQuietly(cursor);
		}
	}

 	/**
 	 * Rows come in no fixed order, and an empty or null planedata is skipped. The first row that
 	 * is not valid JSON throws, which ends the loop, and the list returns the entries parsed
 	 * before it.
 	 */
 	public List<JSONObject> getApduLog(Context context) {
		openSQLite(context);
		List<JSONObject> list = new ArrayList<JSONObject>();

		Cursor cursor = getReadableDb().rawQuery("select planedata from LOGUPDATE", null);
    	try {
 			while(cursor.moveToNext()) {
 				String planedata = cursor.getString(cursor.getColumnIndex("planedata"));

 				if(StringUtil.isEmpty(planedata) == false)
 					list.add(new JSONObject(planedata));
 			}
 		} catch(Exception e) {
 			DebugLog.e(e);
 		} finally {
			closeQuietly(cursor);
 		}

		return list;
 	}
 	
 	/**
 	 * Removes every LOGUPDATE row; errors are logged and not rethrown.
 	 */
 	public void deleteApduLog(Context context) {
 		openSQLite(context);

 		try {
 			getWritableDb().delete("LOGUPDATE", null, null);
 		} catch (Exception e) {
 			DebugLog.e(e);
 		}
 	}

	// 테이블마다 ntep 기준 최근 20건만 남긴다.
	private void trimOldRecords() {
		// Table names come only from this fixed array before being joined into the SQL. Rows are
		// kept or dropped by ntep rank alone, whatever their use_yn or sync_yn, so an unsynced
		// session key or purse entry with a low ntep can be removed.
		String[] tables = new String[] {
				"ZALBENIX_SESSION",
				"PURSE",
				"TRANS",
				"PARKING",
				"TOLLWAY"
		};

		for(int i = 0; i < tables.length; i++) {
			String table = tables[i];
			String SQL = "DELETE FROM " + table + " WHERE ntep NOT IN ( SELECT ntep FROM " + table + " ORDER BY ntep DESC LIMIT 20 ) ";

			getWritableDb().execSQL(SQL);
		}
	}

	/**
	 * Clears the table and the matching cache together. Like the delete methods below, it does not
	 * call openSQLite.
	 */
	public void deletePurseInfo() {
		getWritableDb().execSQL("delete from PURSE_INFO");
		EFPurseInfo.INSTANCE.update("");
	}

	public void deletePurse() {
		getWritableDb().execSQL("delete from PURSE");
		EFPurse.INSTANCE.deleteAll();
	}
    
    public void deleteSession() {
		getWritableDb().execSQL("delete from ZALBENIX_SESSION");
		EBSessionKey.INSTANCE.deleteAll();
	}
    
    /**
     * Removes one key from both the table and EBSessionKey.
     */
    public void deleteSession(String ntep) {
		getWritableDb().delete("ZALBENIX_SESSION", "ntep= ?", new String[] { ntep });
		EBSessionKey.INSTANCE.delete(ntep);
	}

    /**
     * Deletes every key whose ntep compares below the given value, using SQLite's < on the stored
     * column. EBSessionKey is not touched, so it keeps those keys until getSession runs.
     */
    public void deleteSessionLow(String ntep) {
		getWritableDb().delete("ZALBENIX_SESSION" , "ntep < ?", new String[] { ntep });
	}
    
    public void deleteTrans() {
		getWritableDb().execSQL("delete from TRANS");
		EFTrans.INSTANCE.deleteAll();
	}
    
    /**
     * Only key_trans and the status are cleared in the cache; other EFZalbenixSetting fields keep
     * their values.
     */
    public void deleteZalbenixSetting() {
    	getWritableDb().execSQL("delete from ZALBENIX_SETTING");
    	
    	EFZalbenixSetting.INSTANCE.setKeyTrans("");
    	EFZalbenixSetting.INSTANCE.setStsCd("");
    }
    
    public void deleteMembersip() {
    	getWritableDb().execSQL("delete from MEMBERSHIP");
    	EFMembersInfo.INSTANCE.update("");
    }
    
    /**
     * Deletes only used and synced keys but empties the whole EBSessionKey cache. The remaining
     * keys are missing from the cache until getSession runs.
     */
    public void deleteSycSession() {
    	getWritableDb().execSQL("delete from ZALBENIX_SESSION where use_yn = 'Y' and sync_yn = 'Y'");
		EBSessionKey.INSTANCE.deleteAll();
    }
    
    /**
     * 카드 정보 수정
     * 01 : 전자지갑 충전 잔액 제한값
     * 02 : 사용기한
     * 03 : 사용자 코드
     * 04 : 환급율
     * 05 : 보증금
     * 
     * 12 : 회원카드 종류
     * 13 : 결제수단
     */
    public boolean updateCard(String type, String value) {
    	// Returns false for an empty type or value, an unknown type, an empty result from an EF
    	// updater, or an exception. true means only that the branch completed. updatePurseInfo and
    	// updateMembership skip values of the wrong length without reporting it, so true does not
    	// prove a row was written.
    	if(StringUtil.isEmpty(type) || StringUtil.isEmpty(value))
    		return false;

    	try {
    		String FCI = "";
    		if(type.equals("01")) {
    			// The EFPurseInfo updater returns the whole new FCI string, and the full string is
    			// then written back in one piece.
    			FCI = EFPurseInfo.INSTANCE.updateBalMax(value);
    			if(StringUtil.isEmpty(FCI))
    				return false;
				
				updatePurseInfo(FCI, DateUtil.getNow("yyyyMMddHHmmss"));
    		} else if(type.equals("02")) {
    			FCI = EFPurseInfo.INSTANCE.updateDexp(value);
    			if(StringUtil.isEmpty(FCI))
    				return false;
				
				updatePurseInfo(FCI, DateUtil.getNow("yyyyMMddHHmmss"));
    		} else if(type.equals("03")) {
    			FCI = EFPurseInfo.INSTANCE.updateUserCode(value);
    			if(StringUtil.isEmpty(FCI))
    				return false;
				
				updatePurseInfo(FCI, DateUtil.getNow("yyyyMMddHHmmss"));
    		} else if(type.equals("04")) {
    			FCI = EFPurseInfo.INSTANCE.updateDisRate(value);
    			if(StringUtil.isEmpty(FCI))
    				return false;
				
				updatePurseInfo(FCI, DateUtil.getNow("yyyyMMddHHmmss"));
    		} else if(type.equals("05")) {
    			FCI = EFPurseInfo.INSTANCE.updateDeposit(value);
    			if(StringUtil.isEmpty(FCI))
    				return false;
				
				updatePurseInfo(FCI, DateUtil.getNow("yyyyMMddHHmmss"));
    		} else if(type.equals("12")) {
    			FCI = EFMembersInfo.INSTANCE.updateMCardType(value);
    			if(StringUtil.isEmpty(FCI))
    				return false;

    			updateMembership(FCI);
    		} else if(type.equals("13")) {
    			// The cache is set before the table. If ZALBENIX_SETTING has no row, only the cache
    			// changes, because updateZalbenixSettingPayType never inserts.
    			EFZalbenixSetting.INSTANCE.setPayType(value);
    			updateZalbenixSettingPayType(value);
    		} else {
    			return false;
    		}

    		return true;
    	} catch(Exception e) {
    		DebugLog.e(e);
    	}

    	return false;
    }

	/**
	 * Only 64-character values are stored. Existence is checked by id=1, while the update has no
	 * WHERE clause. A new row gets the caller's wdate, and an update sets udate to now.
	 */
	public void updateTicketInfo(String ticket_info, String wdate) {
		if (ticket_info.length() == 64) {
			ContentValues valueSet = new ContentValues();
			valueSet.put("ticket_info", ticket_info);

			Cursor cursor = getReadableDb().rawQuery("select ticket_info from TICKET_INFO where id=1", null);
			try {
				if(cursor.getCount() == 0)
				{
					valueSet.put("wdate", wdate);
					getWritableDb().insert("TICKET_INFO", null, valueSet);
				} else {
					valueSet.put("udate", DateUtil.getNow("yyyyMMddHHmmss"));
					getWritableDb().update("TICKET_INFO", valueSet, null, null);
				}

				EFTicketInfo.INSTANCE.update(ticket_info);
			} catch(Exception e) {
				DebugLog.e(e);
			} finally {
				closeQuietly(cursor);
			}
		}
	}

	/**
	 * Returns the last row's ticket string, or "" for an empty table, in which case EFTicketInfo
	 * keeps its previous value.
	 */
	public String getTicketInfo() {
		String ticket_info = "";

		Cursor cursor = getReadableDb().query("TICKET_INFO", null, null, null, null, null, null);

		try {
			while(cursor.moveToNext()) {
				ticket_info = cursor.getString(cursor.getColumnIndex("ticket_info"));
				EFTicketInfo.INSTANCE.update(ticket_info);
			}
		} catch(Exception e) {
			DebugLog.e(e);
		} finally {
			closeQuietly(cursor);
		}

		return ticket_info;
	}

	private void closeQuietly(final Closeable... closeables) {
		// 아무 것도 닫지 않는다.
	}
}

/*
 * Drives a stored-value purse applet on a secure element by sending APDU commands as hex strings
 * through a wrapped SecureElementInterface and parsing the hex-string replies into entity objects
 * or JSON. Each card operation that talks to the applet first waits for its turn with
 * beginQueuedCommand and hands the turn on with endQueuedCommand, so operations sharing the
 * ChipManagerQueue counters run one at a time. Most read operations select the applet, send one or
 * more commands and deselect again. Two-step transactions use the cardState field: the init step
 * selects, stores a state number and leaves the applet selected on success, and the matching
 * second step checks that number, sends its command without selecting, and deselects. Results are
 * 0 on success and negative codes on failure, and a -103 from the secure element is passed through
 * unchanged rather than mapped to the step's own code.
 */
package com.zalbenix.chipmanager;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;

import com.zalbenix.chipmanager.entity.BlockUnblockData;
import com.zalbenix.chipmanager.entity.CancelLoadData;
import com.zalbenix.chipmanager.entity.JeonjuUpdateData;
import com.zalbenix.chipmanager.entity.LoadUnloadData;
import com.zalbenix.chipmanager.entity.LogData;
import com.zalbenix.chipmanager.entity.ManageData;
import com.zalbenix.chipmanager.entity.PurchaseData;
import com.zalbenix.chipmanager.entity.PurseData;
import com.zalbenix.chipmanager.entity.PurseInfoData;
import com.zalbenix.chipmanager.entity.PurseMobileData;
import com.zalbenix.chipmanager.entity.RepurCancelData;
import com.zalbenix.chipmanager.entity.TransData;
import com.zalbenix.chipmanager.entity.UpdateData;
import com.zalbenix.chipmanager.support.SEUtil;
import com.mideren.zalbenix.cardservice.util.DebugLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends SecureElementInterface only to forward the NFC dispatch and reader-mode callbacks to the
 * superclass at the end of the class. Every select, transmit and deselect goes through the
 * separate secureElement instance built in the constructor, not through super. The class keeps
 * per-instance transaction state in cardState and isBasicMode, so an init step and its second step
 * must be called on the same ChipManager.
 */
public class ChipManager extends SecureElementInterface implements IZalbenixChipManager {

	/**
	 * Wrapped channel used for all applet traffic. It is assigned once in the constructor;
	 * release, closeSE and isClosed still check it for null before using it.
	 */
	private SecureElementInterface secureElement;

	/**
	 * Step marker for two-step transactions. It starts at -1, becomes 0 after a completed second
	 * step or a successful life-cycle change, and each init step stores its own number: 1 load, 2
	 * online load, 3 unload, 4 cancel load, 5 online cancel load, 6 purchase, 7 update, 8 issue, 9
	 * repurchase, 10 cancel purchase, 13 parameter update, 14 challenge. A second step refuses to
	 * run unless it sees its number. A failed second step does not reset it, so the init value
	 * stays in place.
	 */
	private byte cardState = -1;
	/**
	 * Chooses between the two command variants in onlineload. It is written only by
	 * initOnlineLoad, from the select reply, and keeps its default of true until that method has
	 * run on this instance.
	 */
	private boolean isBasicMode = true;
	/**
	 * Passed as the first argument of every select together with appletAid, and also to the
	 * wrapped secure element at construction.
	 */
	private String packageAid;
	private String appletAid;
	/**
	 * Instance-level purse info. Only update and jeonjuUpdateParameter touch it in the code shown,
	 * clearing its template after a success. Methods that take a PurseInfoData argument fill the
	 * argument instead, and secondIssue's parameter of the same name hides this field.
	 */
	private PurseInfoData purseInfo = new PurseInfoData();

	/**
	 * Holds the two turn counters, queueLastSeq for tickets handed out and queueCurSeq for the
	 * ticket now allowed to run. Both are read and changed while synchronizing on this object.
	 */
	private ChipManagerQueue queue = null;

	/**
	 * Builds the wrapped channel for the package AID and stores both AIDs for later selects.
	 * context and obj go to the SecureElementInterface constructor as given and are not kept here.
	 */
	public ChipManager(Context context, Object obj, String packageAid, String appletAid) {

		secureElement = new SecureElementInterface(context, obj, packageAid);
		this.packageAid = packageAid;
		this.appletAid = appletAid;
		this.queue = ChipManagerQueue.getInstance();
	}

	/**
	 * start queued command: waits until it is this command's turn
	 * 
	 * @param method_name
	 *            queued command name
	 */
	private void beginQueuedCommand(String method_name) {
		// Ticket number for this call. After the modulo below it lies in 0..9 and is compared
		// against queueCurSeq in the wait loop.
		int my_cur_queueNumber = 0;
		// Poll interval in milliseconds between checks of the turn counter.
		int delay_millis = 10;

		// Takes a ticket and keeps both the ticket and the shared counter in 0..9. Example: with
		// queueLastSeq at 9 the ticket is 9 and the counter wraps to 0. The ticket is taken while
		// holding the queue's lock.
		synchronized (queue) {
			my_cur_queueNumber = queue.queueLastSeq++;
			my_cur_queueNumber = my_cur_queueNumber % 10;
			queue.queueLastSeq = queue.queueLastSeq % 10;
		}

		// Polls until queueCurSeq equals this call's ticket. It checks under the lock and sleeps
		// outside it, so endQueuedCommand can take the lock and advance the counter. There is no
		// timeout, so every path that called beginQueuedCommand must reach endQueuedCommand once.
		// Example: tickets 3 and 4 issued while queueCurSeq is 3; the first proceeds and the
		// second waits until endQueuedCommand moves the counter to 4.
		while (true) {
			synchronized (queue) {
				if (my_cur_queueNumber == queue.queueCurSeq)
					break;
			}

			try {
				// The catch is empty, so an interrupt only ends the current sleep and the loop
				// keeps waiting.
				Thread.sleep(delay_millis);
			} catch (Exception e) {
			}
		}

		DebugLog.d("JEH", "ChipManager " + method_name + " [START] ");

	}

	/**
	 * end queued command: passes the turn to the next command
	 * 
	 * @param method_name
	 *            queued command name
	 */
	private void endQueuedCommand(String method_name) {

		// Has to run once for each beginQueuedCommand on every return path, early returns
		// included, or all later commands stay in the wait loop. method_name is used only for
		// logging, so mismatched names still release the same counter.
		DebugLog.i("zalbenix3", "ChipManager " + method_name + " [END] ");

		DebugLog.i("zalbenix3", "ChipManager " + method_name + " queueCurSeq : " + queue.queueCurSeq);
		// Advances the turn counter modulo 10, in step with the ticket wrap in beginQueuedCommand.
		// Example: counter 9 becomes 10 and then 0, matching the ticket issued after ticket 9.
		synchronized (queue) {
			queue.queueCurSeq++;
			queue.queueCurSeq = queue.queueCurSeq % 10;
		}

	}

	// dummy
	@Override
	public int getMainCardSetting() {
		// Stub like the three that follow: returns 0 without touching the card, the queue or
		// cardState.
		return 0;
	}

	// dummy
	@Override
	public int setMainCardSetting() {
		return 0;
	}

	// dummy
	@Override
	public int getIssueStatus() {
		return 0;
	}

	// dummy
	@Override
	public int getMainInfo(PurseInfoData purseInfoData, JSONObject memberinfo_json, int[] balance) {
		// Leaves purseInfoData, memberinfo_json and balance unchanged.
		return 0;
	}

	/**
	 * get member info and card info from purse
	 */
	@Override
	public long getPurseInfo(PurseInfoData pInfo) {

		// Takes the queue turn before any card access. Both the early return after the member read
		// and the normal end release it.
		beginQueuedCommand("getPurseInfo");

		long result = 0;

		// Receives each reply as hex characters, two per byte, so the substring offsets below
		// count characters and not bytes. The same buffer is reused for all three commands.
		byte[] PrevData = new byte[256];

		// A negative select result skips everything below and is returned as is, with pInfo
		// untouched. Other methods map such a result to -10 instead.
		result = secureElement.select(packageAid, appletAid, PrevData);

		DebugLog.d("JEH", "applet select result : " + result);

		// result 값이 -값이면 오류
		if (result >= 0) {

			String data = new String(PrevData);
			// The select result is treated as a byte count and doubled to get hex characters, and
			// the last four of those are the status word. Example: a 53-byte reply gives 106
			// characters, with the purse fields in 0..102 and the status word in 102..106.
			String selectRes = data.substring(0, (int) result * 2);
			String sw = new String(selectRes.substring(selectRes.length() - 4));

			// Stored before the check, so the caller sees the card's status word on failure too.
			// Later steps overwrite it with their own.
			pInfo.setStatusWord(sw);

			// Only a 9000 select reply leads to parsing. Any other status gives -10 at the end of
			// this method.
			if (sw.equalsIgnoreCase("9000")) {

				DebugLog.i("zalbenix3", "applet select sw == 9000");
				DebugLog.i("zalbenix3", "Template    : " + data.substring(0, 2));
				DebugLog.i("zalbenix3", "length      : " + data.substring(2, 4));
				DebugLog.i("zalbenix3", "Tag         : " + data.substring(4, 6));
				DebugLog.i("zalbenix3", "length      : " + data.substring(6, 8));
				DebugLog.i("zalbenix3", "CardType    : " + data.substring(8, 10));
				DebugLog.i("zalbenix3", "ALG         : " + data.substring(10, 12));
				DebugLog.i("zalbenix3", "VK          : " + data.substring(12, 14));
				DebugLog.i("zalbenix3", "IDcenter    : " + data.substring(14, 16));
				DebugLog.i("zalbenix3", "IDep        : " + data.substring(16, 32));
				DebugLog.i("zalbenix3", "IDtr        : " + data.substring(32, 42));
				DebugLog.i("zalbenix3", "DISS        : " + data.substring(42, 50));
				DebugLog.i("zalbenix3", "DEXP        : " + data.substring(50, 58));
				DebugLog.i("zalbenix3", "UserCode    : " + data.substring(58, 60));
				DebugLog.i("zalbenix3", "DisRate     : " + data.substring(60, 62));
				DebugLog.i("zalbenix3", "BALmax      : " + data.substring(62, 70));
				DebugLog.i("zalbenix3", "BRA         : " + data.substring(70, 74));
				DebugLog.i("zalbenix3", "Deposit     : " + data.substring(74, 82));
				DebugLog.i("zalbenix3", "Anniversary : " + data.substring(82, 86));
				DebugLog.i("zalbenix3", "Birthday    : " + data.substring(86, 94));
				DebugLog.i("zalbenix3", "RFU         : " + data.substring(94, 102));

				// Purse fields are cut at fixed offsets from 0 to 102 of the whole buffer string
				// data, not from the length-limited selectRes. IdEp at 16..32 is the same range
				// getPurseRecordList reads as the card number.
				pInfo.setTemplate(data.substring(0, 2));
				pInfo.setTotalLength(data.substring(2, 4));
				pInfo.setTag(data.substring(4, 6));
				pInfo.setUnitLength(data.substring(6, 8));
				pInfo.setCardType(data.substring(8, 10));
				pInfo.setAlg(data.substring(10, 12));
				pInfo.setVk(data.substring(12, 14));
				pInfo.setIdCenter(data.substring(14, 16));
				pInfo.setIdEp(data.substring(16, 32));
				pInfo.setIdTr(data.substring(32, 42));
				pInfo.setDiss(data.substring(42, 50));
				pInfo.setDexp(data.substring(50, 58));
				pInfo.setUserCode(data.substring(58, 60));
				pInfo.setDisRate(data.substring(60, 62));
				pInfo.setBalMax(data.substring(62, 70));
				pInfo.setBra(data.substring(70, 74));
				pInfo.setDeposit(data.substring(74, 82));
				pInfo.setAnniversary(data.substring(82, 86));
				pInfo.setBirthday(data.substring(86, 94));
				pInfo.setrfuPurse(data.substring(94, 102));

				DebugLog.d("JEH", "CardNum = " + pInfo.getIdEp());

				// Cleared before reuse so the member-info reply is written into a fresh buffer.
				SEUtil.clearBuffer(PrevData);

				// read binary (member info)
				DebugLog.d("JEH", "get Members info");
				DebugLog.i("zalbenix3", "read binary");
				// Member-info read. Unlike select, this transmit result is used directly as a
				// character count, so the status word is taken from result - 4 to result.
				result = secureElement.transmit("00B08B0011".getBytes(), PrevData);

				DebugLog.i("zalbenix3", "read binary result : " + result);

				if (result >= 0) {

					String memberinfo = new String(PrevData);
					// Example: a transmit result of 38 puts the status word at characters 34..38,
					// right after the member fields that end at 34.
					String strSw = new String(memberinfo.substring((int) result - 4, (int) result));
					pInfo.setStatusWord(strSw);

					if (strSw.equalsIgnoreCase("9000")) {
						// Member fields come from fixed offsets 0..34 of the reply: card type,
						// number, expiry, CVC, code and reserved bytes.
						pInfo.setMemberCardType(memberinfo.substring(0, 2));
						pInfo.setMemberCardNum(memberinfo.substring(2, 18));
						pInfo.setExpirationDate(memberinfo.substring(18, 22));
						pInfo.setCvc(memberinfo.substring(22, 28));
						pInfo.setCode(memberinfo.substring(28, 30));
						pInfo.setrfuMember(memberinfo.substring(30, 34));

						// Reset to 0 so the check below lets the version read run.
						result = 0;
					} else {
						DebugLog.i("zalbenix3", "read binary sw != 9000");
						result = -14L;
					}

				} else {
					DebugLog.i("zalbenix3", "read binary result < 0");
					// A -103 is kept so the caller can tell it apart from other failures; any
					// other transmit failure becomes -14.
					if (result != -103L) {
						result = -14L;
					}
				}

				DebugLog.d("JEH", "memberinfo result : " + result);

				// A failed member read ends the call here. It deselects, releases the queue turn
				// and returns -14 or -103, and pInfo keeps the purse fields already set plus the
				// last status word.
				if (result < 0) {
					secureElement.deselect();
					endQueuedCommand("getPurseInfo");
					return result;
				}

				DebugLog.d("JEH", "getAppletVer call");

				SEUtil.clearBuffer(PrevData);
				DebugLog.i("zalbenix3", "get data");
				// Version read. Unlike the member read, no outcome of this step fails the call: a
				// non-9000 reply and a transmit error, -103 included, both fall back to fixed
				// version values.
				result = secureElement.transmit("00CA010008".getBytes(), PrevData);

				DebugLog.i("zalbenix3", "get data result : " + result);

				if (result >= 0) {

					String buf = new String(PrevData);
					String strSw = new String(buf.substring((int) result - 4, (int) result));
					pInfo.setStatusWord(strSw);

					// 결과값이 Sw가 9000이면 Version 값 세팅
					if (strSw.equalsIgnoreCase("9000")) {

						DebugLog.i("JEH", "CosType      : " + buf.substring(0, 2));
						DebugLog.i("JEH", "MajorVersion : " + buf.substring(2, 4));
						DebugLog.i("JEH", "MinorVersion : " + buf.substring(4, 6));
						DebugLog.i("JEH", "RFU          : " + buf.substring(6, 16));

						// Version fields come from characters 0..16 of the reply: COS type, major,
						// minor and five reserved bytes.
						pInfo.setCosType(buf.substring(0, 2));
						pInfo.setMajorVersion(buf.substring(2, 4));
						pInfo.setMinorVersion(buf.substring(4, 6));
						pInfo.setrfuApplet(buf.substring(6, 16));

						DebugLog.d("JEH", "appletVer major : " + pInfo.getMajorVersion() + " , minor : " + pInfo.getMinorVersion());

					}

					// 값이 없으면 그냥 Setting
					else {
						// Fixed fallback, the same values getAppletVersion uses. The status word
						// is forced to 9000, so the caller cannot see the card's actual reply.
						DebugLog.i("zalbenix3", "get data fail : ver2.0 setting");
						pInfo.setCosType("4F");
						pInfo.setMajorVersion("02");
						pInfo.setMinorVersion("20");
						pInfo.setrfuApplet("E100000000");
						pInfo.setStatusWord("9000");
					}

				} else {
					// Transmit failure here is masked the same way, so an error that would end
					// other methods still ends in result 0 below.
					pInfo.setCosType("4F");
					pInfo.setMajorVersion("02");
					pInfo.setMinorVersion("20");
					pInfo.setrfuApplet("E100000000");
					pInfo.setStatusWord("9000");
				}

				// Reached only after select and member read succeeded, so the version step's
				// outcome never changes the 0 returned.
				result = 0;

			} else { // , 값이 -10

				DebugLog.i("zalbenix3", "applet select sw != 9000");
				// The non-9000 select status stays in pInfo for the caller.
				result = -10L;
			}

		}

		// The applet is deselected before the queue turn is released, as in most other methods.
		secureElement.deselect();

		endQueuedCommand("getPurseInfo");
		DebugLog.d("JEH", "end getPurseInfo");

		return result;

	}

	/**
	 * get applet version
	 */
	@Override
	public long getAppletVersion(PurseInfoData purseInfoData) {
		// Select failures map to -10 here, unlike getPurseInfo which returns them unchanged. A
		// -103 is kept in both.
		long result = 0;

		beginQueuedCommand("getAppletVersion");
		DebugLog.d("zalbenix3", "[getAppletVersion]");

		byte[] buffer = new byte[256];

		// applet select
		DebugLog.i("zalbenix3", "applet select");
		// Same select and status-word extraction as in getPurseInfo: the byte count is doubled,
		// then the last four characters are taken.
		result = secureElement.select(packageAid, this.appletAid, buffer);

		DebugLog.i("zalbenix3", "applet select result : " + result);

		if (result >= 0) {

			String strSelectOut = new String(buffer);

			String selectRes = strSelectOut.substring(0, (int) result * 2);
			String sw = new String(selectRes.substring(selectRes.length() - 4));

			// Three select outcomes: 9000 continues to the version read, 6999 gives -100, and any
			// other status gives -10.
			if (sw.equalsIgnoreCase("9000")) {
				DebugLog.i("zalbenix3", "applet select sw == 9000");
				result = 0;

				SEUtil.clearBuffer(buffer);
				DebugLog.i("zalbenix3", "get data");
				// Version read. On 9000 the fields come from characters 0..16; on any other
				// completed reply the fixed fallback is stored with status 9000 and result 0. Only
				// a transmit failure can fail this step, with -11 or -103.
				result = secureElement.transmit("00CA010008".getBytes(), buffer);
				DebugLog.i("zalbenix3", "get data result : " + result);

				if (result >= 0) {

					String data = new String(buffer);
					String strSw = new String(data.substring((int) result - 4, (int) result));
					// Overwritten with 9000 by both fallback branches, so the card's original
					// status survives only on the 9000 branch.
					purseInfoData.setStatusWord(strSw);

					if (strSw.equalsIgnoreCase("9000")) {
						DebugLog.i("zalbenix3", "get data sw == 9000");
						result = 0;

						DebugLog.i("zalbenix3", "CosType      : " + data.substring(0, 2));
						DebugLog.i("zalbenix3", "MajorVersion : " + data.substring(2, 4));
						DebugLog.i("zalbenix3", "MinorVersion : " + data.substring(4, 6));
						DebugLog.i("zalbenix3", "RFU          : " + data.substring(6, 16));

						purseInfoData.setCosType(data.substring(0, 2));
						purseInfoData.setMajorVersion(data.substring(2, 4));
						purseInfoData.setMinorVersion(data.substring(4, 6));
						purseInfoData.setrfuApplet(data.substring(6, 16));
					} else if (strSw.equalsIgnoreCase("6A86") || strSw.equalsIgnoreCase("6C4C")) {
						DebugLog.i("zalbenix3", "get data sw 6A86/6C4C : ver2.0 setting");
						purseInfoData.setCosType("4F");
						purseInfoData.setMajorVersion("02");
						purseInfoData.setMinorVersion("20");
						purseInfoData.setrfuApplet("E100000000");
						purseInfoData.setStatusWord("9000");
						result = 0;
					} else {
						DebugLog.i("zalbenix3", "get data sw != 9000");
						DebugLog.i("zalbenix3", "get data fail : ver2.0 setting");
						purseInfoData.setCosType("4F");
						purseInfoData.setMajorVersion("02");
						purseInfoData.setMinorVersion("20");
						purseInfoData.setrfuApplet("E100000000");
						purseInfoData.setStatusWord("9000");
						result = 0;
					}

				} else {
					// Transmit failure: -11 unless the code is -103.
					if (result != -103L) {
						result = -11L;
					}
				}

			} else if (sw.equalsIgnoreCase("6999")) {
				DebugLog.i("zalbenix3", "applet select sw == 6999");
				// -100 is distinct from the generic select failure -10, so callers can tell this
				// select status apart.
				result = -100L;

			} else { // , 값이 -10
				DebugLog.i("zalbenix3", "applet select sw != 9000");
				result = -10L;
			}

		} else {
			if (result != -103L) {
				// 실패로 인해 -10 값 return
				result = -10L;
			}
		}

		// Runs on every path, including after a failed select, before the queue turn is released.
		secureElement.deselect();

		DebugLog.d("zalbenix3", "[getAppletVersion] result : " + result);

		endQueuedCommand("getAppletVersion");

		return result;

	}

	/**
	 * get pay type
	 */
	public long getPayType(int appletVer, PurseInfoData purseInfoData) {
		// Returns 0 with the pay type in purseInfoData, -10 for select failure, -11 for the read,
		// -103 passed through, or -60 for an unsupported version.
		long result = 0;

		beginQueuedCommand("getPayType");
		DebugLog.d("zalbenix3", "[getPayType]");

		DebugLog.i("zalbenix3", "appletVersion : " + appletVer);

		// Only applet version 3 is queried. Any other version returns -60 with status 6A81 and no
		// card access, though the queue turn is still taken and released.
		if (appletVer == 3) {
			byte[] buffer = new byte[256];

			// applet select
			DebugLog.i("zalbenix3", "applet select");

			// Select uses this.appletAid, the same field the other methods use without the prefix.
			result = secureElement.select(packageAid, this.appletAid, buffer);

			DebugLog.i("zalbenix3", "applet select result : " + result);

			if (result >= 0) {

				String strSelectOut = new String(buffer);

				String selectRes = strSelectOut.substring(0, (int) result * 2);
				String sw = new String(selectRes.substring(selectRes.length() - 4));

				if (sw.equalsIgnoreCase("9000")) {
					DebugLog.i("zalbenix3", "applet select sw == 9000");
					result = 0;

					SEUtil.clearBuffer(buffer);
					DebugLog.i("zalbenix3", "get data");
					// Pay-type read. On 9000 only the first two characters, one byte, are kept.
					result = secureElement.transmit("00CA010201".getBytes(), buffer);
					DebugLog.i("zalbenix3", "get data result : " + result);
					if (result >= 0) {

						String data = new String(buffer);
						String strSw = new String(data.substring((int) result - 4, (int) result));
						purseInfoData.setStatusWord(strSw);

						// Unlike getAppletVersion there is no fallback: any non-9000 reply is -11
						// and the pay type stays unset.
						if (strSw.equalsIgnoreCase("9000")) {
							DebugLog.i("zalbenix3", "get data sw == 9000");
							result = 0;

							DebugLog.i("zalbenix3", "PayType : " + data.substring(0, 2));

							purseInfoData.setPayType(data.substring(0, 2));
						} else {
							DebugLog.i("zalbenix3", "get data sw != 9000");
							result = -11L;
						}
					} else {
						if (result != -103L) {
							result = -11L;
						}
					}
				} else { // , 값이 -10
					DebugLog.i("zalbenix3", "applet select sw != 9000");
					result = -10L;
				}
			} else {
				if (result != -103L) {
					// 실패로 인해 -10 값 return
					result = -10L;
				}
			}

			secureElement.deselect();

		} else {
			// Status 6A81 is set by this code, not received from the card, and marks the version
			// rejection.
			result = -60L;
			purseInfoData.setStatusWord("6A81");
		}

		DebugLog.d("zalbenix3", "[getPayType] result : " + result);

		endQueuedCommand("getPayType");

		return result;
	}

	/**
	 * get USIM type
	 */
	public long getUsimType(int appletVer, PurseInfoData purseInfoData) {
		// Same shape and result codes as getPayType, for the USIM type.
		long result = 0;

		beginQueuedCommand("getUsimType");
		DebugLog.d("zalbenix3", "[getUsimType]");

		DebugLog.i("zalbenix3", "appletVersion : " + appletVer);

		// Same version-3 gate as getPayType: -60 with status 6A81 and no card access otherwise.
		if (appletVer == 3) {
			byte[] buffer = new byte[256];

			// applet select
			DebugLog.i("zalbenix3", "applet select");

			result = secureElement.select(packageAid, this.appletAid, buffer);

			DebugLog.i("zalbenix3", "applet select result : " + result);

			if (result >= 0) {

				String strSelectOut = new String(buffer);

				String selectRes = strSelectOut.substring(0, (int) result * 2);
				String sw = new String(selectRes.substring(selectRes.length() - 4));

				if (sw.equalsIgnoreCase("9000")) {
					DebugLog.i("zalbenix3", "applet select sw == 9000");
					result = 0;

					SEUtil.clearBuffer(buffer);
					DebugLog.i("zalbenix3", "get data");
					// USIM-type read. On 9000 the value is the first 40 characters of the reply,
					// that is 20 bytes.
					result = secureElement.transmit("00CA010314".getBytes(), buffer);
					DebugLog.i("zalbenix3", "get data result : " + result);

					if (result >= 0) {

						String data = new String(buffer);
						String strSw = new String(data.substring((int) result - 4, (int) result));
						purseInfoData.setStatusWord(strSw);

						if (strSw.equalsIgnoreCase("9000")) {
							DebugLog.i("zalbenix3", "get data sw == 9000");
							result = 0;

							DebugLog.i("zalbenix3", "UsimType : " + data.substring(0, 40));

							// getInfo fills this same field from characters 2..42 of a different
							// record.
							purseInfoData.setUsimType(data.substring(0, 40));
						} else {
							DebugLog.i("zalbenix3", "get data sw != 9000");
							result = -11L;
						}
					} else {
						if (result != -103L) {
							result = -11L;
						}
					}
				} else { // , 값이 -10
					DebugLog.i("zalbenix3", "applet select sw != 9000");
					result = -10L;
				}
			} else {
				if (result != -103L) {
					// 실패로 인해 -10 값 return
					result = -10L;
				}
			}

			secureElement.deselect();

		} else {
			result = -60L;
			purseInfoData.setStatusWord("6A81");
		}

		DebugLog.d("zalbenix3", "[getUsimType] result : " + result);

		endQueuedCommand("getUsimType");

		return result;
	}

	/**
	 * get applet life cycle
	 */
	@Override
	public long getAppletLifeCycle(int appletVersion, PurseInfoData purseInfoData) {
		// Returns 0 with the life-cycle byte in purseInfoData, -10, -11, or -103 passed through.
		long result = 0;

		beginQueuedCommand("getAppletLifeCycle");
		DebugLog.d("zalbenix3", "[getAppletLifeCycle]");

		// appletVersion is only logged; unlike getPayType there is no version gate, so every
		// version is queried.
		DebugLog.i("zalbenix3", "appletVersion : " + appletVersion);

		byte[] buffer = new byte[256];

		// applet select
		DebugLog.i("zalbenix3", "applet select");

		result = secureElement.select(packageAid, this.appletAid, buffer);

		DebugLog.i("zalbenix3", "applet select result : " + result);

		if (result >= 0) {

			String strSelectOut = new String(buffer);

			String selectRes = strSelectOut.substring(0, (int) result * 2);
			String sw = new String(selectRes.substring(selectRes.length() - 4));

			if (sw.equalsIgnoreCase("9000")) {
				DebugLog.i("zalbenix3", "applet select sw == 9000");
				result = 0;

				SEUtil.clearBuffer(buffer);
				DebugLog.i("zalbenix3", "get data");
				// Life-cycle read. On 9000 the first two characters, one byte, are stored.
				result = secureElement.transmit("00CA010401".getBytes(), buffer);
				DebugLog.i("zalbenix3", "get data result : " + result);

				if (result >= 0) {

					String data = new String(buffer);
					String strSw = new String(data.substring((int) result - 4, (int) result));
					purseInfoData.setStatusWord(strSw);

					if (strSw.equalsIgnoreCase("9000")) {
						DebugLog.i("zalbenix3", "get data sw == 9000");
						result = 0;

						DebugLog.i("zalbenix3", "AppLifeCycle : " + data.substring(0, 2));

						purseInfoData.setAppletLifeCycle(data.substring(0, 2));
					} else {
						DebugLog.i("zalbenix3", "get data sw != 9000");
						result = -11L;
					}
				} else {
					if (result != -103L) {
						result = -11L;
					}
				}
			} else { // , 값이 -10
				DebugLog.i("zalbenix3", "applet select sw != 9000");
				result = -10L;
			}
		} else {
			if (result != -103L) {
				// 실패로 인해 -10 값 return
				result = -10L;
			}
		}

		secureElement.deselect();

		DebugLog.d("zalbenix3", "[getAppletLifeCycle] result : " + result);

		endQueuedCommand("getAppletLifeCycle");

		return result;
	}

	/**
	 * Sends two caller-built commands from manageData in order, authentication then the life-cycle
	 * change, without selecting the applet, so it acts on whatever the wrapped channel currently
	 * has selected. Results: 0 on success with cardState reset to 0, -50 when authentication
	 * fails, -55 when the life-cycle command fails, and -103 passed through from either step.
	 */
	@Override
	public long setAppletLifeCycle(PurseInfoData purseInfoData, ManageData manageData) {
		// stays -80 when a required command is missing
		long result = -80L;

		beginQueuedCommand("setAppletLifeCycle");
		DebugLog.d("zalbenix3", "[setAppletLifeCycle]");

		// Reused by both commands; cleared again before the second.
		byte[] buffer = new byte[256];
		SEUtil.clearBuffer(buffer);

		// With no authentication command nothing is sent at all and result keeps its initial
		// value.
		if (manageData.getISSUE_EXTERAUTH() != null) {
			String exterauth = manageData.getISSUE_EXTERAUTH();
			DebugLog.i("zalbenix3", "externalAuth");
			// The authentication result goes into its own variable, so result changes only in the
			// branches below.
			long authResult = secureElement.transmit(exterauth.getBytes(), buffer);
			DebugLog.i("zalbenix3", "externalAuth result : " + authResult);

			if (authResult >= 0) {
				String data = new String(buffer);
				String sw = new String(data.substring((int) authResult - 4, (int) authResult));

				if (sw.equalsIgnoreCase("9000")) {
					DebugLog.i("zalbenix3", "externalAuth sw == 9000");

					SEUtil.clearBuffer(buffer);

					// A missing life-cycle command after a successful authentication also leaves
					// result at its initial value.
					if (manageData.getSET_LIFE_CYCLE() != null) {
						String setLifeCycle = manageData.getSET_LIFE_CYCLE();
						DebugLog.i("zalbenix3", "set life cycle");
						result = secureElement.transmit(setLifeCycle.getBytes(), buffer);
						DebugLog.i("zalbenix3", "set life cycle result : " + result);

						if (result >= 0) {
							String resp = new String(buffer);
							// date holds the status word of the life-cycle reply, not a date.
							String date = new String(resp.substring((int) result - 4, (int) result));

							if (date.equalsIgnoreCase("9000")) {
								DebugLog.i("zalbenix3", "set life cycle sw == 9000");
								// Success resets cardState to 0, discarding any pending two-step
								// transaction on this instance.
								cardState = 0;
								result = 0;
							} else {
								DebugLog.i("zalbenix3", "set life cycle sw != 9000");
								result = -55L;
							}
						} else {
							if (result != -103L) {
								result = -55L;
							}
						}
					} else {
						DebugLog.i("zalbenix3", "getSET_LIFE_CYCLE() is null");

					}
				} else {
					DebugLog.i("zalbenix3", "externalAuth sw != 9000");
					result = -50L;
				}
			} else {
				// Only here does the authentication's own -103 become the method result; other
				// transmit failures become -50.
				if (authResult == -103L) {
					result = authResult;
				} else {
					result = -50L;
				}
			}
		} else {
			DebugLog.i("zalbenix3", "getISSUE_EXTERAUTH() is null");

		}

		// Deselect only on failure. On success the selection is left as the caller had it.
		if (result < 0) {
			secureElement.deselect();
		}

		DebugLog.d("zalbenix3", "[setAppletLifeCycle] result : " + result);

		endQueuedCommand("setAppletLifeCycle");

		return result;
	}

	/**
	 * Selects, reads the balance into balance[0] and returns the reply's two status-word bytes in
	 * errCode[0] and errCode[1]. Both arrays must be long enough for those indexes. Returns 0, -10
	 * for select failure, -13 for a balance-read failure, or -103 passed through.
	 */
	@Override
	public long getBalance(int[] balance, byte[] errCode) {
		long result = 0;

		beginQueuedCommand("getBalance");
		DebugLog.d("zalbenix3", "[getBalance]");

		byte[] buffer = new byte[256];

		// Select transmit failure maps to -10 below, unless the code is -103.
		result = secureElement.select(packageAid, this.appletAid, buffer);

		if (result >= 0) {

			String strSelectOut = new String(buffer);

			String selectRes = strSelectOut.substring(0, (int) result * 2);
			String sw = new String(selectRes.substring(selectRes.length() - 4));

			if (sw.equalsIgnoreCase("9000")) {

				DebugLog.i("zalbenix3", "applet select sw == 9000");
				result = 0;

				SEUtil.clearBuffer(buffer);

				DebugLog.i("zalbenix3", "read balance");
				// Balance read. The reply's first eight characters are the balance, followed by
				// the status word.
				result = secureElement.transmit("904C000004".getBytes(), buffer);

				DebugLog.i("zalbenix3", "read balance result : " + result);

				if (result >= 0) {

					String data = new String(buffer);
					String rStatus = new String(data.substring((int) result - 4, (int) result));

					int temp = 0;
					// The status word is split into two bytes for every completed transmit,
					// failures included. Example: "6A82" gives errCode[0] = 0x6A and errCode[1] =
					// (byte) 0x82, which reads back as -126.
					temp = Integer.parseInt(rStatus.substring(0, 2), 16);
					errCode[0] = (byte) temp;
					temp = Integer.parseInt(rStatus.substring(2, 4), 16);
					errCode[1] = (byte) temp;

					if (rStatus.equalsIgnoreCase("9000")) {
						// Four-byte balance parsed as hex into an int. Example: "00002710" gives
						// 10000. parseInt with radix 16 accepts values only up to 7FFFFFFF; from
						// 80000000 upward it throws NumberFormatException.
						balance[0] = Integer.parseInt(data.substring(0, 8), 16);
						result = 0;
					} else {
						DebugLog.i("zalbenix3", "read balance sw != 9000");
						// errCode already holds the failing status, so the caller can inspect it
						// next to -13.
						result = -13L;
					}
				} else {
					if (result != -103L) {
						result = -13L;
					}
				}
			} else { // , 값이 -10
				DebugLog.i("zalbenix3", "applet select sw != 9000");
				result = -10L;
			}
		} else {
			if (result != -103L) {
				// 실패로 인해 -10 값 return
				result = -10L;
			}
		}

		// Deselects on every path, failed select included.
		secureElement.deselect();

		DebugLog.d("zalbenix3", "[getBalance] result : " + result);

		endQueuedCommand("getBalance");

		return result;

	}

	/**
	 * For applet version 3, reads the plain balance and then the prepaid and postpaid balances,
	 * and writes them to object under four Korean keys: balance, prepaid balance, postpaid balance
	 * and status code. Other versions get status 6A81 and -60. Returns 0, -10, -13 or -103 passed
	 * through.
	 */
	@Override
	public long getBalanceAll(int appletVersion, JSONObject object) {
		long result = 0;
		// -1 marks a value not read. It is what lands in the JSON for the split balances when the
		// combined read fails or answers 6A86.
		int balance = -1;
		int balance_prepay = -1;
		int balance_postpaid = -1;
		String sw = "";

		beginQueuedCommand("getBalanceAll");
		DebugLog.d("zalbenix3", "[getBalanceAll]");

		DebugLog.i("zalbenix3", "appletVersion : " + appletVersion);

		// Same version gate as getPayType: no card access unless version 3.
		if (appletVersion == 3) {
			byte[] buffer = new byte[256];

			// applet select
			DebugLog.i("zalbenix3", "applet select");
			result = secureElement.select(packageAid, appletAid, buffer);
			DebugLog.i("zalbenix3", "applet select result : " + result);

			if (result >= 0) {

				String strSelectOut = new String(buffer);

				String selectRes = strSelectOut.substring(0, (int) result * 2);
				sw = new String(selectRes.substring(selectRes.length() - 4));

				if (sw.equalsIgnoreCase("9000")) {
					DebugLog.i("zalbenix3", "applet select sw == 9000");
					result = 0;

					SEUtil.clearBuffer(buffer);
					DebugLog.i("zalbenix3", "read balance");
					// First read; its balance comes from characters 0..8 of the reply.
					result = secureElement.transmit("904C000004".getBytes(), buffer);
					DebugLog.i("zalbenix3", "read balance result : " + result);

					if (result >= 0) {

						String data = new String(buffer);
						sw = new String(data.substring((int) result - 4, (int) result));

						if (sw.equalsIgnoreCase("9000")) {
							DebugLog.i("zalbenix3", "read balance sw == 9000");
							result = 0;

							// Example: "000003E8" gives 1000. Values from 80000000 up make
							// parseInt throw.
							balance = Integer.parseInt(data.substring(0, 8), 16);

							DebugLog.i("zalbenix3", "Balance : " + balance);
						} else {
							DebugLog.i("zalbenix3", "read balance sw != 9000");
							result = -13L;
						}
					} else {
						if (result != -103L) {
							result = -13L;
						}
					}

					// A failed first read returns early: it deselects and releases the turn, and
					// writes nothing to the JSON.
					if (result < 0) {
						secureElement.deselect();
						DebugLog.d("zalbenix3", "[getBalanceAll] result : " + result);
						endQueuedCommand("getBalanceAll");
						return result;
					}

					DebugLog.i("zalbenix3", "read balance all");
					// Combined read. On 9000, characters 0..8 are the prepaid and 8..16 the
					// postpaid balance, each parsed as hex.
					result = secureElement.transmit("904C030008".getBytes(), buffer);
					DebugLog.i("zalbenix3", "read balance all result : " + result);

					if (result >= 0) {

						String data = new String(buffer);
						sw = new String(data.substring((int) result - 4, (int) result));

						if (sw.equalsIgnoreCase("9000")) {
							DebugLog.i("zalbenix3", "read balance all sw == 9000");
							result = 0;

							// Example: reply "0000138800000000" plus status gives prepaid 5000 and
							// postpaid 0.
							balance_prepay = Integer.parseInt(data.substring(0, 8), 16);

							DebugLog.i("zalbenix3", "Prepay Balance : " + balance_prepay);

							balance_postpaid = Integer.parseInt(data.substring(8, 16), 16);

							DebugLog.i("zalbenix3", "Postpaid Balance : " + balance_postpaid);

						} else if (sw.equalsIgnoreCase("6A86")) {
							DebugLog.i("zalbenix3", "read balance all sw == 6A86");
							result = 0;
						} else {
							DebugLog.i("zalbenix3", "read balance all sw != 9000");
							result = -13L;
						}
					} else {
						if (result != -103L) {
							result = -13L;
						}
					}

					// Written after the combined read whatever its outcome, so a -13 from it still
					// leaves the first balance in the JSON. If its transmit failed, sw still holds
					// 9000 from the first read. JSONException is ignored.
					try {
						object.put("잔액", balance);
						object.put("선불잔액", balance_prepay);
						object.put("후불잔액", balance_postpaid);
						object.put("상태코드", sw);
					} catch (JSONException e) {
					}

				} else { // , 값이 -10
					DebugLog.i("zalbenix3", "applet select sw != 9000");
					result = -10L;
				}

			} else {
				if (result != -103L) {
					result = -10L;
				}

			}

			secureElement.deselect();

		} else {
			// Writes only the status code; the three balance keys are absent on this path.
			result = -60L;

			try {
				object.put("상태코드", "6A81");
			} catch (JSONException e) {
			}
		}

		DebugLog.d("zalbenix3", "[getBalanceAll] result : " + result);

		endQueuedCommand("getBalanceAll");
		return result;

	}

	/**
	 * For applet version 3, selects the applet and reads one binary record that carries both the
	 * pay type at characters 0..2 and the USIM type at 2..42, filling the same two fields that
	 * getPayType and getUsimType fill with separate commands. Returns 0, -10, -14, -103 passed
	 * through, or -60 with status 6A81 for other versions.
	 */
	public long getInfo(int appletVer, PurseInfoData purseInfoData) {
		long result = 0;

		beginQueuedCommand("getInfo");
		DebugLog.d("zalbenix3", "[getInfo]");

		DebugLog.i("zalbenix3", "appletVersion : " + appletVer);

		// Same version-3 gate as getPayType.
		if (appletVer == 3) {
			byte[] buffer = new byte[256];

			// applet select
			DebugLog.i("zalbenix3", "applet select");
			result = secureElement.select(packageAid, this.appletAid, buffer);
			DebugLog.i("zalbenix3", "applet select result : " + result);

			if (result >= 0) {

				String strSelectOut = new String(buffer);

				String selectRes = strSelectOut.substring(0, (int) result * 2);
				String sw = new String(selectRes.substring(selectRes.length() - 4));

				if (sw.equalsIgnoreCase("9000")) {
					DebugLog.i("zalbenix3", "applet select sw == 9000");
					result = 0;

					SEUtil.clearBuffer(buffer);

					DebugLog.i("zalbenix3", "read binary");
					// Single binary read; its reply has to be at least 42 characters before the
					// status word to hold both fields.
					result = secureElement.transmit("00B0930015".getBytes(), buffer);
					DebugLog.i("zalbenix3", "read binary result : " + result);

					if (result >= 0) {

						String data = new String(buffer);
						sw = new String(data.substring((int) result - 4, (int) result));
						purseInfoData.setStatusWord(sw);

						if (sw.equalsIgnoreCase("9000")) {
							DebugLog.i("zalbenix3", "read binary sw == 9000");
							result = 0;

							DebugLog.i("zalbenix3", "PayType  : " + data.substring(0, 2));
							DebugLog.i("zalbenix3", "UsimType : " + data.substring(2, 42));

							// Example: reply characters "02" then 40 characters give pay type "02"
							// and the following 20 bytes as USIM type.
							purseInfoData.setPayType(data.substring(0, 2));
							purseInfoData.setUsimType(data.substring(2, 42));

						} else {
							DebugLog.i("zalbenix3", "read binary sw != 9000");
							result = -14L;
						}
					} else {
						if (result != -103L) {
							result = -14L;
						}
					}

				} else { // , 값이 -10
					DebugLog.i("zalbenix3", "applet select sw != 9000");
					result = -10L;
				}
			} else {
				if (result != -103L) {
					// 실패로 인해 -10 값 return
					result = -10L;
				}
			}

			secureElement.deselect();

		} else {
			result = -60L;
			purseInfoData.setStatusWord("6A81");
		}

		DebugLog.d("zalbenix3", "[getInfo] result : " + result);

		endQueuedCommand("getInfo");

		return result;

	}

	/**
	 * get recent transaction details ( 최근 카드사용 내역)
	 */
	@Override
	public long getPurseRecordList(JSONObject resultObject) {
		// Default cap of 20 records.
		return getPurseRecordList(resultObject, 20);
	}

	/**
	 * get purse transaction details(최근 카드사용 내역), at most count records
	 */
	public long getPurseRecordList(JSONObject resultObject, int count) {
		// Reads purse records 1, 2, 3 and so on until count records are read, the card answers
		// 6A82 or 6A83, or another failure occurs. Records read before a failure are still written
		// to resultObject with the card number, while the result becomes -15, or -103 passed
		// through. A count of 0 or less stops after the first record.
		long result = 0;

		beginQueuedCommand("getPurseRecordList");
		DebugLog.d("zalbenix3", "[getPurseRecordList]");

		byte[] buffer = new byte[256];

		// applet select
		DebugLog.i("zalbenix3", "applet select");
		// Select failure maps to -10 below, unless the code is -103, and resultObject is left
		// untouched then.
		result = secureElement.select(packageAid, appletAid, buffer);
		DebugLog.i("zalbenix3", "applet select result : " + result);

		if (result >= 0) {

			String strSelectOut = new String(buffer);

			String selectRes = strSelectOut.substring(0, (int) result * 2);
			String sw = new String(selectRes.substring(selectRes.length() - 4));

			if (sw.equalsIgnoreCase("9000")) {
				DebugLog.i("zalbenix3", "applet select sw == 9000");
				result = 0;

				// Card number from characters 16..32 of the select reply, the same offsets
				// getPurseInfo uses for IdEp.
				String IdEp = strSelectOut.substring(16, 32);

				// Collects one JSON object per record in read order, record 1 first.
				JSONArray jArray = new JSONArray();

				String modi = "";
				int index = 1;
				// Runs while result stays non-negative; every exit sets result and breaks, so the
				// loop never ends on the condition itself.
				while (result >= 0) {
					SEUtil.clearBuffer(buffer);

					// The record number comes from SEUtil.transNum2b(index) and sits between the
					// fixed prefix and the fixed length suffix of the record-read command.
					modi = SEUtil.transNum2b(index);
					String length = "241A";

					String mCommand;

					mCommand = "00B2" + modi + length;

					DebugLog.i("zalbenix3", "read record [" + modi + "]");

					// The same buffer is cleared and reused for every record.
					result = secureElement.transmit(mCommand.getBytes(), buffer);

					DebugLog.i("zalbenix3", "read record [" + modi + "] result : " + result);

					if (result >= 0) {

						String transHist = new String(buffer);
						String histStatus = new String(transHist.substring((int) result - 4, (int) result));
						PurseData mPurseData = new PurseData();

						mPurseData.setStatusWord(histStatus);

						// Only a 9000 record is parsed and added; the counter is advanced only on
						// this branch.
						if (histStatus.equalsIgnoreCase("9000")) {
							DebugLog.i("zalbenix3", "read record [" + modi + "] sw == 9000");
							result = 0;

							DebugLog.i("zalbenix3", "Tag   : " + transHist.substring(0, 2));
							DebugLog.i("zalbenix3", "Length: " + transHist.substring(2, 4));
							DebugLog.i("zalbenix3", "BalEp : " + transHist.substring(4, 12));
							DebugLog.i("zalbenix3", "NtEp  : " + transHist.substring(12, 20));
							DebugLog.i("zalbenix3", "M     : " + transHist.substring(20, 28));
							DebugLog.i("zalbenix3", "IdSam : " + transHist.substring(28, 44));
							DebugLog.i("zalbenix3", "NtSam : " + transHist.substring(44, 52));

							// Record fields come from fixed offsets 0..52: tag, length, balance,
							// counter, amount M, SAM id and SAM counter.
							mPurseData.setTag(transHist.substring(0, 2));
							mPurseData.setLength(transHist.substring(2, 4));
							mPurseData.setBalEp(transHist.substring(4, 12));
							mPurseData.setNtEp(transHist.substring(12, 20));
							mPurseData.setM(transHist.substring(20, 28));
							mPurseData.setIdSam(transHist.substring(28, 44));
							mPurseData.setNtSam(transHist.substring(44, 52));

							// Each record becomes one JSON object through PurseData.getJson.
							jArray.put(mPurseData.getJson());

							// index is the next record to read. After record n it is n + 1, and
							// the loop stops once that passes count. Example: count 20 ends after
							// record 20 with index 21.
							index++;
							if (index > count) {
								result = 0;
								break;
							}

						} else { // , 값이 -15

							DebugLog.i("zalbenix3", "read record [" + modi + "] sw != 9000");

							// 6A82 or 6A83 ends the list normally. A card with no records gives
							// result 0 and an empty array.
							if (histStatus.equalsIgnoreCase("6A82") || histStatus.equalsIgnoreCase("6A83")) {
								result = 0;
								break;
							}

							// Any other status is a failure, yet the records read so far are still
							// written below.
							result = -15L;
							break;
						}

					} else {
						// 실패로 인해 -15 값 return
						if (result == -103L) {
							// -103 leaves the loop with that code and keeps the partial list.
							break;
						}
						result = -15L;
						break;
					}

				}

				// Turns the next-record index into the number of records read. Example: records
				// 1..3 read, then 6A83 at index 4, so the count is 3; the cap of 20 gives 21 - 1 =
				// 20.
				index--;

				// Writes card number, record count and record array under Korean keys.
				// JSONException is swallowed.
				try {
					resultObject.put("카드번호", IdEp);
					resultObject.put("최근내역개수", index);
					resultObject.put("최근내역", jArray);
				} catch (JSONException e) {
				}

			} else { // , 값이 -10
				DebugLog.i("zalbenix3", "applet select sw != 9000");
				result = -10L;
			}
		}

		else {
			// 실패로 인해 -10 값 return
			if (result != -103L) {
				result = -10L;
			}
		}

		// Deselects on every path before the queue turn is released.
		secureElement.deselect();

		DebugLog.d("zalbenix3", "[getPurseRecordList] result : " + result);

		endQueuedCommand("getPurseRecordList");

		return result;

	}

	/**
	 * get balance from the latest purse record
	 * @return balance, or -1 on failure
	 */
	public int getBalance() {
		// Reads only purse record 1 and returns its balance field, not a result code. Any failure,
		// and a 6A82 or 6A83 reply, returns -1; the error code stays internal. It queues and logs
		// under the name getPurseRecordList, with the same select and record-read commands as that
		// method.
		long result = 0;
		int balance = -1;

		// The queue name is used only for logging, so sharing it with getPurseRecordList does not
		// affect ordering.
		beginQueuedCommand("getPurseRecordList");
		DebugLog.d("zalbenix3", "[getPurseRecordList]");

		byte[] buffer = new byte[256];

		// applet select
		DebugLog.i("zalbenix3", "applet select");
		result = secureElement.select(packageAid, appletAid, buffer);
		DebugLog.i("zalbenix3", "applet select result : " + result);

		if (result >= 0) {

			String strSelectOut = new String(buffer);

			String selectRes = strSelectOut.substring(0, (int) result * 2);
			String sw = new String(selectRes.substring(selectRes.length() - 4));

			if (sw.equalsIgnoreCase("9000")) {
				DebugLog.i("zalbenix3", "applet select sw == 9000");
				result = 0;

				JSONArray jArray = new JSONArray();

				String modi = "";
				int index = 1;
				if (result >= 0) {
					SEUtil.clearBuffer(buffer);

					modi = SEUtil.transNum2b(index);
					String length = "241A";

					String mCommand = "00B2" + modi + length;

					DebugLog.i("zalbenix3", "read record [" + modi + "]");

					// Always record 1, since index is fixed at 1 here.
					result = secureElement.transmit(mCommand.getBytes(), buffer);

					DebugLog.i("zalbenix3", "read record [" + modi + "] result : " + result);

					if (result >= 0) {

						String transHist = new String(buffer);
						String histStatus = new String(transHist.substring((int) result - 4, (int) result));
						PurseData mPurseData = new PurseData();

						mPurseData.setStatusWord(histStatus);

						if (histStatus.equalsIgnoreCase("9000")) {
							DebugLog.i("zalbenix3", "read record [" + modi + "] sw == 9000");
							result = 0;

							DebugLog.i("zalbenix3", "Tag   : " + transHist.substring(0, 2));
							DebugLog.i("zalbenix3", "Length: " + transHist.substring(2, 4));
							DebugLog.i("zalbenix3", "BalEp : " + transHist.substring(4, 12));
							DebugLog.i("zalbenix3", "NtEp  : " + transHist.substring(12, 20));
							DebugLog.i("zalbenix3", "M     : " + transHist.substring(20, 28));
							DebugLog.i("zalbenix3", "IdSam : " + transHist.substring(28, 44));
							DebugLog.i("zalbenix3", "NtSam : " + transHist.substring(44, 52));

							// Example: characters 4..12 "00002710" give 10000. Only this value
							// leaves the method; the other parsed fields stay local.
							balance = Integer.parseInt(transHist.substring(4, 12), 16);

							mPurseData.setTag(transHist.substring(0, 2));
							mPurseData.setLength(transHist.substring(2, 4));
							mPurseData.setBalEp(transHist.substring(4, 12));
							mPurseData.setNtEp(transHist.substring(12, 20));
							mPurseData.setM(transHist.substring(20, 28));
							mPurseData.setIdSam(transHist.substring(28, 44));
							mPurseData.setNtSam(transHist.substring(44, 52));

							jArray.put(mPurseData.getJson());

							result = 0;

						} else { // , 값이 -15

							DebugLog.i("zalbenix3", "read record [" + modi + "] sw != 9000");

							// No record on the card keeps balance at -1 even though result becomes
							// 0.
							if (histStatus.equalsIgnoreCase("6A82") || histStatus.equalsIgnoreCase("6A83")) {
								result = 0;
							} else {
								result = -15L;
							}

						}

					} else {
						// 실패로 인해 -15 값 return
						if (result != -103L) {

							result = -15L;

						}

					}

				}

			} else { // , 값이 -10
				DebugLog.i("zalbenix3", "applet select sw != 9000");
				result = -10L;
			}
		}

		else {
			if (result != -103L) {
				// 실패로 인해 -10 값 return
				result = -10L;
			}

		}

		secureElement.deselect();

		DebugLog.d("zalbenix3", "[getPurseRecordList] result : " + result);

		endQueuedCommand("getPurseRecordList");

		// Returns the balance, so -1 cannot be told apart from the different failure causes.
		return balance;
	}

	/**
	 * get mobile purse transaction
	 */
	@Override
	public long getPurseMobileRecordList(int appletVer, JSONObject resultObject) {
		// Default cap of 20 records.
		return getPurseMobileRecordList(appletVer, resultObject, 20);
	}

	/**
	 * get mobile purse transaction, at most count records
	 */
	public long getPurseMobileRecordList(int appletVer, JSONObject resultObject, int count) {
		// Version-3-only variant of getPurseRecordList with a different record length and layout.
		// Beyond the common fields each record carries balances before and after, a status, a
		// date-time and a type. It stops on count, 6A82 or 6A83, or failure exactly like the purse
		// list, and writes the count and array but no card number. Other versions get status 6A81
		// and -60.
		long result = 0;

		beginQueuedCommand("getPurseMobileRecordList");
		DebugLog.d("zalbenix3", "[getPurseMobileRecordList]");

		DebugLog.i("zalbenix3", "appletVersion : " + appletVer);

		// Same version gate as getPayType; on rejection only the status code is written to
		// resultObject.
		if (appletVer == 3) {
			byte[] buffer = new byte[256];

			// applet select
			DebugLog.i("zalbenix3", "applet select");
			result = secureElement.select(packageAid, appletAid, buffer);
			DebugLog.i("zalbenix3", "applet select result : " + result);

			if (result >= 0) {

				String strSelectOut = new String(buffer);

				String selectRes = strSelectOut.substring(0, (int) result * 2);
				String sw = new String(selectRes.substring(selectRes.length() - 4));

				if (sw.equalsIgnoreCase("9000")) {
					DebugLog.i("zalbenix3", "applet select sw == 9000");
					result = 0;

					JSONArray jArray = new JSONArray();

					String modi = "";
					int index = 1;
					while (result >= 0) {
						SEUtil.clearBuffer(buffer);

						modi = SEUtil.transNum2b(index);
						// Record length for this command differs from the plain purse list,
						// matching the longer layout parsed below.
						String length = "8C1F";

						String mCommand;

						mCommand = "00B2" + modi + length;

						DebugLog.i("zalbenix3", "read record [" + modi + "]");

						result = secureElement.transmit(mCommand.getBytes(), buffer);

						DebugLog.i("zalbenix3", "read record [" + modi + "] result : " + result);

						if (result >= 0) {

							String transHist = new String(buffer);
							String histStatus = new String(transHist.substring((int) result - 4, (int) result));
							PurseMobileData mPurseData = new PurseMobileData();

							mPurseData.setStatusWord(histStatus);

							if (histStatus.equalsIgnoreCase("9000")) {
								DebugLog.i("zalbenix3", "read record [" + modi + "] sw == 9000");
								result = 0;

								DebugLog.i("zalbenix3", "Tag      : " + transHist.substring(0, 2));
								DebugLog.i("zalbenix3", "Length   : " + transHist.substring(2, 4));
								DebugLog.i("zalbenix3", "BalEp    : " + transHist.substring(4, 12));
								DebugLog.i("zalbenix3", "NtEp     : " + transHist.substring(12, 20));
								DebugLog.i("zalbenix3", "M        : " + transHist.substring(20, 28));
								// From character 28 on this layout differs from the plain purse
								// record, which carries SAM id and counter there; here come the
								// before and after balances, status, date-time and type up to 62.
								DebugLog.i("zalbenix3", "BalEpPre : " + transHist.substring(28, 36));
								DebugLog.i("zalbenix3", "BalEpPost: " + transHist.substring(36, 44));
								DebugLog.i("zalbenix3", "Status   : " + transHist.substring(44, 46));
								DebugLog.i("zalbenix3", "Datetime : " + transHist.substring(46, 60));
								DebugLog.i("zalbenix3", "Type     : " + transHist.substring(60, 62));

								mPurseData.setTag(transHist.substring(0, 2));
								mPurseData.setLength(transHist.substring(2, 4));
								mPurseData.setBalEp(transHist.substring(4, 12));
								mPurseData.setNtEp(transHist.substring(12, 20));
								mPurseData.setM(transHist.substring(20, 28));
								mPurseData.setBalEpPre(transHist.substring(28, 36));
								mPurseData.setBalEpPost(transHist.substring(36, 44));
								mPurseData.setStatus(transHist.substring(44, 46));
								mPurseData.setDatetime(transHist.substring(46, 60));
								mPurseData.setType(transHist.substring(60, 62));

								jArray.put(mPurseData.getJson());

								// Same counting as the purse list: index is the next record, and
								// the loop ends once it passes count.
								index++;
								if (index > count) {
									result = 0;
									break;
								}

							} else { // , 값이 -15

								DebugLog.i("zalbenix3", "read record [" + modi + "] sw != 9000");

								if (histStatus.equalsIgnoreCase("6A82") || histStatus.equalsIgnoreCase("6A83")) {
									result = 0;
									break;
								}

								result = -15L;
								break;
							}

						} else {
							// 실패로 인해 -15 값 return
							if (result == -103L) {
								break;
							}
							result = -15L;
							break;

						}

					}

					// Example: records 1..5 read, then 6A82, gives a count of 5.
					index--;

					// Keys for count and array are the same Korean keys the purse list uses; the
					// card-number key is not written here.
					try {
						resultObject.put("최근내역개수", index);
						resultObject.put("최근내역", jArray);
					} catch (JSONException e) {
					}

				} else { // , 값이 -10
					DebugLog.i("zalbenix3", "applet select sw != 9000");
					result = -10L;
				}
			}

			else {
				if (result != -103L) {
					// 실패로 인해 -10 값 return
					result = -10L;
				}

			}

			secureElement.deselect();

		} else {
			// No card access on this path; only the status code goes into resultObject.
			result = -60L;

			try {
				resultObject.put("상태코드", "6A81");
			} catch (JSONException e) {
			}

		}

		DebugLog.d("zalbenix3", "[getPurseMobileRecordList] result : " + result);

		endQueuedCommand("getPurseMobileRecordList");

		return result;

	}

	/**
	 * get transit transaction records
	 */
	@Override
	public long getTransRecordList(JSONObject resultObject) {
		// Reads transit records starting at record 1 until 6A82 or 6A83, or a failure, with no
		// count cap, so the card's replies alone bound the loop. Records read before a failure are
		// kept in the JSON. Returns 0, -10, -15, or -103 passed through.
		long result = 0;

		beginQueuedCommand("getTransRecordList");
		DebugLog.d("zalbenix3", "[getTransRecordList]");

		byte[] buffer = new byte[256];

		// applet select
		DebugLog.i("zalbenix3", "applet select");
		result = secureElement.select(packageAid, appletAid, buffer);
		DebugLog.i("zalbenix3", "applet select result : " + result);

		if (result >= 0) {

			String strSelectOut = new String(buffer);
			String selectRes = strSelectOut.substring(0, (int) result * 2);
			String sw = new String(selectRes.substring(selectRes.length() - 4));

			if (sw.equalsIgnoreCase("9000")) {
				DebugLog.i("zalbenix3", "applet select sw == 9000");
				result = 0;

				// Counts the next record to read, as in the purse lists.
				int index = 1;

				// recordcount(recordNumber) array
				JSONArray jArray = new JSONArray();

				String modi = "";
				// Loops while result is non-negative; each exit sets result and breaks.
				while (result >= 0) {
					SEUtil.clearBuffer(buffer);

					modi = SEUtil.transNum2b(index);
					String length = "1C34";

					String mCommand;

					mCommand = "00B2" + modi + length;

					DebugLog.i("zalbenix3", "read record [" + modi + "]");

					result = secureElement.transmit(mCommand.getBytes(), buffer);

					DebugLog.i("zalbenix3", "read record [" + modi + "] result : " + result);

					if (result >= 0) {

						String data = new String(buffer);
						String rStatus = new String(data.substring((int) result - 4, (int) result));
						TransData tranData = new TransData();

						tranData.setStatusWord(rStatus);

						if (rStatus.equalsIgnoreCase("9000")) {
							DebugLog.i("zalbenix3", "read record [" + modi + "] sw == 9000");
							result = 0;

							DebugLog.i("zalbenix3", "Tag         : " + data.substring(0, 2));
							DebugLog.i("zalbenix3", "Length      : " + data.substring(2, 4));
							DebugLog.i("zalbenix3", "InOut       : " + data.substring(4, 6));
							DebugLog.i("zalbenix3", "TransCount  : " + data.substring(6, 8));
							DebugLog.i("zalbenix3", "TransId     : " + data.substring(8, 10));
							DebugLog.i("zalbenix3", "Station     : " + data.substring(10, 18));
							DebugLog.i("zalbenix3", "Vehicle     : " + data.substring(18, 22));
							DebugLog.i("zalbenix3", "Datetime    : " + data.substring(22, 36));
							DebugLog.i("zalbenix3", "Distance    : " + data.substring(36, 42));
							DebugLog.i("zalbenix3", "Amount      : " + data.substring(42, 48));
							DebugLog.i("zalbenix3", "TermId      : " + data.substring(48, 56));
							DebugLog.i("zalbenix3", "MultiPass   : " + data.substring(56, 68));
							DebugLog.i("zalbenix3", "AccInOut    : " + data.substring(68, 72));
							DebugLog.i("zalbenix3", "AccFare     : " + data.substring(72, 80));
							DebugLog.i("zalbenix3", "MaxBaseFare1: " + data.substring(80, 84));
							DebugLog.i("zalbenix3", "MaxBaseFare2: " + data.substring(84, 88));
							DebugLog.i("zalbenix3", "MaxBaseFare3: " + data.substring(88, 92));
							DebugLog.i("zalbenix3", "TransFare   : " + data.substring(92, 96));
							DebugLog.i("zalbenix3", "PenalFare   : " + data.substring(96, 100));
							DebugLog.i("zalbenix3", "PostPayFare : " + data.substring(100, 104));

							// Twenty fields from fixed offsets 0..104, covering entry/exit flag,
							// counts, station, vehicle, date-time, distance, amount, terminal,
							// multi-pass and fare parts.
							tranData.setTag(data.substring(0, 2));
							tranData.setLength(data.substring(2, 4));
							tranData.setInOut(data.substring(4, 6));
							tranData.setTransCount(data.substring(6, 8));
							tranData.setTransId(data.substring(8, 10));
							tranData.setStation(data.substring(10, 18));
							tranData.setVehicle(data.substring(18, 22));
							tranData.setDatetime(data.substring(22, 36));
							tranData.setDistance(data.substring(36, 42));
							tranData.setAmount(data.substring(42, 48));
							tranData.setTermId(data.substring(48, 56));
							tranData.setMultiPass(data.substring(56, 68));
							tranData.setAccInOut(data.substring(68, 72));
							tranData.setAccFare(data.substring(72, 80));
							tranData.setMaxBaseFare1(data.substring(80, 84));
							tranData.setMaxBaseFare2(data.substring(84, 88));
							tranData.setMaxBaseFare3(data.substring(88, 92));
							tranData.setTransFare(data.substring(92, 96));
							tranData.setPenalFare(data.substring(96, 100));
							tranData.setPostPayFare(data.substring(100, 104));

							jArray.put(tranData.getJson());

							// No cap check here, unlike the purse lists.
							index++;

						} else { // , 값이 -15

							DebugLog.i("zalbenix3", "read record [" + modi + "] sw != 9000");

							// End of records is 6A82 or 6A83, as in the other list readers.
							if (rStatus.equalsIgnoreCase("6A82") || rStatus.equalsIgnoreCase("6A83")) {
								result = 0;
								break;
							}

							result = -15L;
							break;
						}

					} else {
						// 실패로 인해 -15 값 return
						if (result == -103L) {
							break;
						}
						result = -15L;
						break;

					}

				}

				// Example: three records then 6A83 gives a count of 3 under the transit-history
				// keys.
				index--;

				try {
					resultObject.put("교통내역개수", index);
					resultObject.put("교통내역", jArray);
				} catch (JSONException e) {
				}

			} else { // , 값이 -10
				DebugLog.i("zalbenix3", "applet select sw != 9000");
				result = -10L;
			}
		} else {
			if (result != -103L) {
				result = -10L;
			}

		}

		secureElement.deselect();

		DebugLog.d("zalbenix3", "[getTransRecordList] result : " + result);

		endQueuedCommand("getTransRecordList");

		return result;
	}

	/**
	 * get log record list
	 */
	public long getLogRecordList(int appletVer, JSONObject resultObject) {
		// Version-3-only log reader with the same stop rules as getTransRecordList: 6A82 or 6A83
		// ends it with 0, other statuses give -15, -103 is passed through, and there is no cap.
		// The loop is written as while(true) and every branch either advances index or breaks.
		long result = 0;

		beginQueuedCommand("getLogRecordList");
		DebugLog.d("zalbenix3", "[getLogRecordList]");

		DebugLog.i("zalbenix3", "appletVersion : " + appletVer);

		// Same version gate as getPayType; otherwise only the status code 6A81 is written.
		if (appletVer == 3) {
			byte[] buffer = new byte[256];

			// applet select
			DebugLog.i("zalbenix3", "applet select");
			result = secureElement.select(packageAid, appletAid, buffer);
			DebugLog.i("zalbenix3", "applet select result : " + result);

			if (result >= 0) {

				String strSelectOut = new String(buffer);

				String selectRes = strSelectOut.substring(0, (int) result * 2);
				String sw = new String(selectRes.substring(selectRes.length() - 4));

				if (sw.equalsIgnoreCase("9000")) {
					DebugLog.i("zalbenix3", "applet select sw == 9000");
					result = 0;

					JSONArray jArray = new JSONArray();

					String modi = "";
					int index = 1;
					// Unlike the other list readers the condition does not test result; a failure
					// still reaches a break below.
					while (true) {
						SEUtil.clearBuffer(buffer);

						modi = SEUtil.transNum2b(index);
						String length = "AC20";

						String mCommand;

						mCommand = "00B2" + modi + length;

						DebugLog.i("zalbenix3", "read record [" + modi + "]");

						result = secureElement.transmit(mCommand.getBytes(), buffer);

						DebugLog.i("zalbenix3", "read record [" + modi + "] result : " + result);

						if (result >= 0) {

							String histResponse = new String(buffer);
							String histStatus = new String(histResponse.substring((int) result - 4, (int) result));
							LogData mLogData = new LogData();

							mLogData.setStatusWord(histStatus);

							if (histStatus.equalsIgnoreCase("9000")) {
								DebugLog.i("zalbenix3", "read record [" + modi + "] sw == 9000");
								result = 0;

								DebugLog.i("zalbenix3", "Trt      : " + histResponse.substring(0, 2));
								DebugLog.i("zalbenix3", "Length   : " + histResponse.substring(2, 4));
								DebugLog.i("zalbenix3", "NtEp     : " + histResponse.substring(4, 12));
								DebugLog.i("zalbenix3", "IdCenter : " + histResponse.substring(12, 14));
								DebugLog.i("zalbenix3", "IdSam    : " + histResponse.substring(14, 30));
								DebugLog.i("zalbenix3", "Par      : " + histResponse.substring(30, 32));
								DebugLog.i("zalbenix3", "PvVold   : " + histResponse.substring(32, 40));
								DebugLog.i("zalbenix3", "PvNew    : " + histResponse.substring(40, 48));
								DebugLog.i("zalbenix3", "Datetime : " + histResponse.substring(48, 62));
								DebugLog.i("zalbenix3", "Type     : " + histResponse.substring(62, 64));

								// Log fields from fixed offsets 0..64: record type, length,
								// counter, centre id, SAM id, parameter, old and new values,
								// date-time and type.
								mLogData.setTrt(histResponse.substring(0, 2));
								mLogData.setLength(histResponse.substring(2, 4));
								mLogData.setNtEp(histResponse.substring(4, 12));
								mLogData.setIdCenter(histResponse.substring(12, 14));
								mLogData.setIdSam(histResponse.substring(14, 30));
								mLogData.setPar(histResponse.substring(30, 32));
								mLogData.setPvVold(histResponse.substring(32, 40));
								mLogData.setPvNew(histResponse.substring(40, 48));
								mLogData.setDatetime(histResponse.substring(48, 62));
								mLogData.setType(histResponse.substring(62, 64));

								jArray.put(mLogData.getJson());

								index++;

							} else { // , 값이 -15

								DebugLog.i("zalbenix3", "read record [" + modi + "] sw != 9000");

								// End of records, as in the other list readers.
								if (histStatus.equalsIgnoreCase("6A82") || histStatus.equalsIgnoreCase("6A83")) {
									result = 0;
									break;
								}

								result = -15L;
								break;
							}

						} else {
							// 실패로 인해 -15 값 return
							if (result == -103L) {
								break;
							}
							result = -15L;
							break;
						}

					}

					// Turns the next-record index into the number of logs read.
					index--;

					try {
						resultObject.put("로그내역개수", index);
						resultObject.put("로그내역", jArray);
					} catch (JSONException e) {
					}

				} else { // , 값이 -10
					DebugLog.i("zalbenix3", "applet select sw != 9000");
					result = -10L;
				}
			} else if (result != -103L) {
				// 실패로 인해 -10 값 return
				result = -10L;

			}

			secureElement.deselect();

		} else {
			result = -60L;

			try {
				resultObject.put("상태코드", "6A81");
			} catch (JSONException e) {
			}

		}

		DebugLog.d("zalbenix3", "[getLogRecordList] result : " + result);

		endQueuedCommand("getLogRecordList");

		return result;

	}

	/**
	 * initialize load
	 */
	@Override
	public long initLoad(int amount, LoadUnloadData data) {
		// First step of a load. It selects and sends the load-initialize command carrying the
		// amount. On 9000 it fills data with the card's reply fields, sets cardState to 1 and
		// leaves the applet selected for load. Returns -20 for a non-positive amount or a failed
		// command, -10 for select failure, or -103 passed through.
		long result = 0;

		beginQueuedCommand("initLoad");
		DebugLog.d("zalbenix3", "[initLoad]");

		byte[] buffer = new byte[256];

		// Checked after the queue turn is taken and before any card access, so the early return
		// below must release the turn.
		if (amount <= 0) {

			data.setStatusWord("9101");
			// release the queue slot so later commands are not blocked
			endQueuedCommand("initLoad");
			return -20L;

		}

		// applet select
		DebugLog.i("zalbenix3", "applet select");
		// Select failures map to -10 below unless the code is -103.
		result = secureElement.select(packageAid, appletAid, buffer);
		DebugLog.i("zalbenix3", "applet select result : " + result);

		if (result >= 0) {

			String strSelectOut = new String(buffer);

			String selectRes = strSelectOut.substring(0, (int) result * 2);
			String sw = new String(selectRes.substring(selectRes.length() - 4));

			if (sw.equalsIgnoreCase("9000")) {
				DebugLog.i("zalbenix3", "applet select sw == 9000");
				result = 0;

				SEUtil.clearBuffer(buffer);

				// The amount is converted with SEUtil.transNum8b and placed between the fixed
				// command prefix and the fixed expected-length suffix.
				String intialLoad = "9040000004" + SEUtil.transNum8b(amount) + "1E";

				DebugLog.i("zalbenix3", "initialize load");
				result = secureElement.transmit(intialLoad.getBytes(), buffer);
				DebugLog.i("zalbenix3", "initialize load result : " + result);

				if (result >= 0) {
					String response = new String(buffer);
					String rSw = new String(response.substring((int) result - 4, (int) result));

					// Stored before the check, so the caller sees the card's status when -20 is
					// returned.
					data.setStatusWord(rSw);

					if (rSw.equalsIgnoreCase("9000")) {
						DebugLog.i("zalbenix3", "initialize load sw == 9000");
						result = 0;

						DebugLog.i("zalbenix3", "AlgEp    : " + response.substring(0, 2));
						DebugLog.i("zalbenix3", "BalEp    : " + response.substring(2, 10));
						DebugLog.i("zalbenix3", "IdCenter : " + response.substring(10, 12));
						DebugLog.i("zalbenix3", "IdEp     : " + response.substring(12, 28));
						DebugLog.i("zalbenix3", "NtEp     : " + response.substring(28, 36));
						DebugLog.i("zalbenix3", "rEp      : " + response.substring(36, 52));
						DebugLog.i("zalbenix3", "Sign1    : " + response.substring(52, 60));

						// Reply fields from fixed offsets 0..60: algorithm, balance, centre id,
						// card id, counter, random value and Sign1. load later sends the
						// caller-filled IdLsam, NtLsam and Sign2 back to the card.
						data.setAlgEp(response.substring(0, 2));
						data.setBalEp(response.substring(2, 10));
						data.setIdCenter(response.substring(10, 12));
						data.setIdEp(response.substring(12, 28));
						data.setNtEp(response.substring(28, 36));
						data.setrEp(response.substring(36, 52));
						data.setSign1(response.substring(52, 60));

						// Marks a pending load; only load accepts state 1.
						cardState = 1;
					} else {
						DebugLog.i("zalbenix3", "initialize load sw != 9000");
						result = -20L;
					}
				} else {
					// A -103 from the init command is kept; other transmit failures become -20.
					if (result != -103L) {

						result = -20L;
					}
				}

			} else { // , 값이 -10
				DebugLog.i("zalbenix3", "applet select sw != 9000");
				result = -10L;
			}
		} else {
			if (result != -103L) {
				// 실패로 인해 -10 값 return
				result = -10L;
			}
		}

		// Deselect only on failure, so a successful init keeps the applet selected for load, which
		// sends no select of its own.
		if (result < 0) {
			secureElement.deselect();
		}

		DebugLog.d("zalbenix3", "[initLoad] result : " + result);

		endQueuedCommand("initLoad");

		return result;

	}

	/**
	 * load
	 */
	@Override
	public long load(LoadUnloadData data) {
		// Second step of a load. It requires cardState 1 from initLoad, sends no select, and
		// builds the command from caller-filled fields of data. On 9000 it stores the new balance
		// and Sign3 in data and returns cardState to 0. Returns -21 on failure, -70 when no
		// initLoad has succeeded since the last completed step, or -103 passed through, and
		// deselects on every path.
		long result = 0;

		beginQueuedCommand("load");
		DebugLog.d("zalbenix3", "[load]");

		byte[] buffer = new byte[256];

		// Any other state means the matching init did not succeed on this instance; -70 is
		// returned without card access, apart from the final deselect.
		if (cardState == 1) {

			SEUtil.clearBuffer(buffer);

			String command;

			// The long form needs both date-time and type non-null. All fields are concatenated
			// exactly as the getters return them, so their lengths must match what the card
			// expects.
			if (data.getDatetime() != null && data.getType() != null) {
				command = "9042" + "0001" + "18" + data.getIdLsam() + data.getNtLsam() + data.getSign2() + data.getDatetime() + data.getType()
						+ "08";
			} else {
				// Short form without date-time and type; its length byte differs from the long
				// form to match.
				command = "9042" + "0000" + "10" + data.getIdLsam() + data.getNtLsam() + data.getSign2() + "08";
			}

			DebugLog.i("zalbenix3", "load");
			result = secureElement.transmit(command.getBytes(), buffer);
			DebugLog.i("zalbenix3", "load result : " + result);

			if (result >= 0) {
				String response = new String(buffer);
				String rSW = new String(response.substring((int) result - 4, (int) result));

				// Stored before any check, so the caller sees the status even for the -21 returns.
				data.setStatusWord(rSW);

				// A reply of exactly four characters, the status word alone, is treated as failure
				// -21 even with 9000, because the balance and Sign3 are expected before the
				// status. The early return still deselects and releases the queue.
				if (result == 4 && rSW.equalsIgnoreCase("9000")) {
					DebugLog.i("zalbenix3", "load command response error : none response, but status word = 9000");
					result = -21L;
					secureElement.deselect();
					DebugLog.d("zalbenix3", "[load] result : " + result);
					endQueuedCommand("load");
					return result;

				}

				// Balance from characters 0..8 and Sign3 from 8..16 of the reply.
				if (rSW.equalsIgnoreCase("9000")) {
					DebugLog.i("zalbenix3", "load sw == 9000");
					result = 0;

					DebugLog.i("zalbenix3", "BalEp    : " + response.substring(0, 8));
					DebugLog.i("zalbenix3", "Sign3    : " + response.substring(8, 16));

					data.setBalEp(response.substring(0, 8));
					data.setSign3(response.substring(8, 16));

					// Back to state 0, so a repeat load needs a new initLoad.
					cardState = 0;
				} else {
					DebugLog.i("zalbenix3", "load sw != 9000");
					result = -21L;
				}

			} else if (result != -103L) {

				result = -21L;

			}

			if (result == 0) {
				@SuppressWarnings("unused")
				long lend = System.currentTimeMillis();
			}

		} else {
			// cardState is logged under the name mSelected, which is not a field of this class.
			DebugLog.i("zalbenix3", "invalid mSelected : " + cardState);
			result = -70L;

		}

		// Deselect on every path ends the session that initLoad left open.
		secureElement.deselect();

		DebugLog.d("zalbenix3", "[load] result : " + result);

		endQueuedCommand("load");

		return result;

	}

	/**
	 * initialize online load
	 */
	public long initOnlineLoad(int amount, LoadUnloadData data) {
		// Online variant of initLoad. It uses a different command, parses the same reply layout,
		// sets cardState 2, and also records isBasicMode for onlineload. Unlike initLoad it does
		// not reject a non-positive amount before contacting the card. Returns -20, -10, or -103
		// passed through.
		long result = 0;

		beginQueuedCommand("initOnlineLoad");
		DebugLog.d("zalbenix3", "[initOnlineLoad]");

		byte[] buffer = new byte[256];

		// applet select
		DebugLog.i("zalbenix3", "applet select");
		result = secureElement.select(packageAid, appletAid, buffer);
		DebugLog.i("zalbenix3", "applet select result : " + result);
		if (result >= 0) {

			String strSelectOut = new String(buffer);

			String selectRes = strSelectOut.substring(0, (int) result * 2);
			String sw = new String(selectRes.substring(selectRes.length() - 4));

			if (sw.equalsIgnoreCase("9000")) {
				DebugLog.i("zalbenix3", "applet select sw == 9000");
				result = 0;

				// Check onlineLoad
				String useType = strSelectOut.substring(8, 10);
				// Basic mode when the second character is "0". Example: "10" gives "0", so basic;
				// "11" gives "1", so not basic. It is set before the init command, so it changes
				// even if that command then fails.
				isBasicMode = useType.substring(1).equals("0");

				SEUtil.clearBuffer(buffer);

				// Same amount encoding as initLoad, with a different command header.
				String intialOnlineLoad = "9040000104" + SEUtil.transNum8b(amount) + "1E";

				DebugLog.i("zalbenix3", "initialize online load");
				result = secureElement.transmit(intialOnlineLoad.getBytes(), buffer);
				DebugLog.i("zalbenix3", "initialize online load result : " + result);

				if (result >= 0) {
					String response = new String(buffer);
					String rSw = new String(response.substring((int) result - 4, (int) result));

					data.setStatusWord(rSw);

					if (rSw.equalsIgnoreCase("9000")) {
						DebugLog.i("zalbenix3", "initialize online load sw == 9000");
						result = 0;

						DebugLog.i("zalbenix3", "AlgEp    : " + response.substring(0, 2));
						DebugLog.i("zalbenix3", "BalEp    : " + response.substring(2, 10));
						DebugLog.i("zalbenix3", "IdCenter : " + response.substring(10, 12));
						DebugLog.i("zalbenix3", "IdEp     : " + response.substring(12, 28));
						DebugLog.i("zalbenix3", "NtEp     : " + response.substring(28, 36));
						DebugLog.i("zalbenix3", "rEp      : " + response.substring(36, 52));
						DebugLog.i("zalbenix3", "Sign1    : " + response.substring(52, 60));

						data.setAlgEp(response.substring(0, 2));
						data.setBalEp(response.substring(2, 10));
						data.setIdCenter(response.substring(10, 12));
						data.setIdEp(response.substring(12, 28));
						data.setNtEp(response.substring(28, 36));
						data.setrEp(response.substring(36, 52));
						data.setSign1(response.substring(52, 60));

						// Marks a pending online load; only onlineload accepts state 2.
						cardState = 2;

					} else {
						DebugLog.i("zalbenix3", "initialize online load sw != 9000");
						result = -20L;
					}

				} else {

					if (result != -103L) {

						result = -20L;

					}
				}

			} else {

				// 실패로 인해 -10 값 return
				DebugLog.i("zalbenix3", "applet select sw != 9000");
				result = -10L;
			}

		} else {

			if (result != -103L) {

				// 실패로 인해 -10 값 return
				result = -10L;

			}
		}

		// Deselect only on failure, leaving the applet selected for onlineload.
		if (result < 0) {
			secureElement.deselect();
		}

		DebugLog.d("zalbenix3", "[initOnlineLoad] result : " + result);

		endQueuedCommand("initOnlineLoad");

		return result;

	}

	/**
	 * online load
	 */
	public long onlineload(LoadUnloadData data) {
		// Second step of an online load. It requires cardState 2 and always sends date-time and
		// type, choosing the command's parameter part from isBasicMode. Unlike load there is no
		// short form and no check for a status-only reply. Returns 0 with the new balance and
		// Sign3 in data, -21, -70, or -103 passed through, and deselects on every path.
		long result = 0;

		beginQueuedCommand("onlineload");
		DebugLog.d("zalbenix3", "[onlineload]");

		byte[] buffer = new byte[256];

		// Wrong state gives -70, the same code load uses.
		if (cardState == 2) {

			String command;

			// isBasicMode comes from the latest initOnlineLoad's select reply; without that call
			// it keeps its default of true.
			if (isBasicMode) {
				command = "9008" + "0000" + "18" + data.getIdLsam() + data.getNtLsam() + data.getSign2() + data.getDatetime()
						+ data.getType() + "08";
			} else {
				command = "9008" + "0100" + "18" + data.getIdLsam() + data.getNtLsam() + data.getSign2() + data.getDatetime()
						+ data.getType() + "08";
			}

			DebugLog.i("zalbenix3", "online load");
			result = secureElement.transmit(command.getBytes(), buffer);
			DebugLog.i("zalbenix3", "online load result : " + result);

			// Stored status, balance at 0..8 and Sign3 at 8..16 follow the same layout as load.
			if (result >= 0) {
				String response = new String(buffer);
				String rSW = new String(response.substring((int) result - 4, (int) result));

				data.setStatusWord(rSW);

				if (rSW.equalsIgnoreCase("9000")) {
					DebugLog.i("zalbenix3", "online load sw == 9000");
					result = 0;

					DebugLog.i("zalbenix3", "BalEp    : " + response.substring(0, 8));
					DebugLog.i("zalbenix3", "Sign3    : " + response.substring(8, 16));

					data.setBalEp(response.substring(0, 8));
					data.setSign3(response.substring(8, 16));

					// Back to state 0, so a repeat needs a new initOnlineLoad.
					cardState = 0;
				} else {
					DebugLog.i("zalbenix3", "online load sw != 9000");
					result = -21L;
				}

			} else {

				if (result != -103L) {

					result = -21L;

				}
			}

			if (result == 0) {
				@SuppressWarnings("unused")
				long lend = System.currentTimeMillis();
			}

		} else {
			DebugLog.i("zalbenix3", "invalid mSelected : " + cardState);
			result = -70L;

		}

		// Closes the session left open by initOnlineLoad.
		secureElement.deselect();

		DebugLog.d("zalbenix3", "[onlineload] result : " + result);

		endQueuedCommand("onlineload");

		return result;
	}

	/**
	 * First step of an unload. It sends a fixed command with no amount and parses the same reply
	 * layout as initLoad. On 9000 it sets cardState 3 and leaves the applet selected for unload.
	 * Returns -22 for a failed command, -10, or -103 passed through.
	 */
	@Override
	public long initUnload(LoadUnloadData data) {
		long result = 0;

		beginQueuedCommand("initUnload");
		DebugLog.d("zalbenix3", "[initUnload]");

		byte[] buffer = new byte[256];

		// applet select
		DebugLog.i("zalbenix3", "applet select");
		result = secureElement.select(packageAid, appletAid, buffer);
		DebugLog.i("zalbenix3", "applet select result : " + result);

		if (result >= 0) {
			String strSelectOut = new String(buffer);

			String selectRes = strSelectOut.substring(0, (int) result * 2);
			String sw = new String(selectRes.substring(selectRes.length() - 4));

			if (sw.equalsIgnoreCase("9000")) {
				DebugLog.i("zalbenix3", "applet select sw == 9000");
				result = 0;

				SEUtil.clearBuffer(buffer);

				DebugLog.i("zalbenix3", "initialize unload");
				// No amount is sent, unlike the load initializers.
				result = secureElement.transmit("904001001E".getBytes(), buffer);
				DebugLog.i("zalbenix3", "initialize unload result : " + result);

				if (result >= 0) {
					String response = new String(buffer);
					String rSw = new String(response.substring((int) result - 4, (int) result));

					data.setStatusWord(rSw);

					if (rSw.equalsIgnoreCase("9000")) {
						DebugLog.i("zalbenix3", "initialize unload sw == 9000");
						result = 0;

						DebugLog.i("zalbenix3", "AlgEp    : " + response.substring(0, 2));
						DebugLog.i("zalbenix3", "BalEp    : " + response.substring(2, 10));
						DebugLog.i("zalbenix3", "IdCenter : " + response.substring(10, 12));
						DebugLog.i("zalbenix3", "IdEp     : " + response.substring(12, 28));
						DebugLog.i("zalbenix3", "NtEp     : " + response.substring(28, 36));
						DebugLog.i("zalbenix3", "rEp      : " + response.substring(36, 52));
						DebugLog.i("zalbenix3", "Sign1    : " + response.substring(52, 60));

						data.setAlgEp(response.substring(0, 2));
						data.setBalEp(response.substring(2, 10));
						data.setIdCenter(response.substring(10, 12));
						data.setIdEp(response.substring(12, 28));
						data.setNtEp(response.substring(28, 36));
						data.setrEp(response.substring(36, 52));
						data.setSign1(response.substring(52, 60));

						// Marks a pending unload; only unload accepts state 3.
						cardState = 3;
					} else {
						DebugLog.i("zalbenix3", "initialize unload sw != 9000");
						result = -22L;
					}

				} else {

					if (result != -103L) {

						result = -22L;

					}
				}

			} else {

				// 실패로 인해 -10 값 return
				DebugLog.i("zalbenix3", "applet select sw != 9000");
				result = -10L;
			}

		} else {

			if (result != -103L) {

				// 실패로 인해 -10 값 return
				result = -10L;
			}

		}

		// Deselect only on failure, leaving the applet selected for unload.
		if (result < 0) {
			secureElement.deselect();
		}

		DebugLog.d("zalbenix3", "[initUnload] result : " + result);

		endQueuedCommand("initUnload");

		return result;

	}

	/**
	 * Second step of an unload, with the same long and short command forms as load and its own
	 * command header. It requires cardState 3 and on 9000 stores the new balance and Sign3 and
	 * returns cardState to 0. Returns -23, -71 for a wrong state, or -103 passed through. Unlike
	 * load there is no check for a status-only reply. Deselects on every path.
	 */
	@Override
	public long unload(LoadUnloadData data) {
		long result = 0;

		beginQueuedCommand("unload");
		DebugLog.d("zalbenix3", "[unload]");

		byte[] buffer = new byte[256];

		// Wrong state gives -71 without any card command.
		if (cardState == 3) {

			String command;

			// Long form only when both date-time and type are non-null, as in load.
			if (data.getDatetime() != null && data.getType() != null) {
				command = "9044" + "0001" + "18" + data.getIdLsam() + data.getNtLsam() + data.getSign2() + data.getDatetime() + data.getType()
						+ "08";
			} else {
				command = "9044" + "0000" + "10" + data.getIdLsam() + data.getNtLsam() + data.getSign2() + "08";
			}

			DebugLog.i("zalbenix3", "unload");
			result = secureElement.transmit(command.getBytes(), buffer);
			DebugLog.i("zalbenix3", "unload result : " + result);

			if (result >= 0) {
				String response = new String(buffer);
				String rSW = new String(response.substring((int) result - 4, (int) result));

				data.setStatusWord(rSW);

				if (rSW.equalsIgnoreCase("9000")) {
					DebugLog.i("zalbenix3", "unload sw == 9000");
					result = 0;

					DebugLog.i("zalbenix3", "BalEp    : " + response.substring(0, 8));
					DebugLog.i("zalbenix3", "Sign3    : " + response.substring(8, 16));

					data.setBalEp(response.substring(0, 8));
					data.setSign3(response.substring(8, 16));

					// Back to state 0, so a repeat needs a new initUnload.
					cardState = 0;
				} else {
					DebugLog.i("zalbenix3", "unload sw != 9000");
					result = -23L;
				}

			} else {

				if (result != -103L) {

					result = -23L;

				}
			}

			if (result == 0) {
				@SuppressWarnings("unused")
				long lend = System.currentTimeMillis();
			}

		} else {
			DebugLog.i("zalbenix3", "invalid mSelected : " + cardState);
			result = -71L;

		}

		secureElement.deselect();

		DebugLog.d("zalbenix3", "[unload] result : " + result);

		endQueuedCommand("unload");

		return result;
	}

	/**
	 * 잔액 충전 취소
	 */
	public long initCancelLoad(int cancelAmount, CancelLoadData data) {
		// First step of a cancel load. It sends the cancel amount, and on 9000 parses a longer
		// reply that also carries the previous transaction's SAM id, amount and counter at
		// characters 52..84, before Sign1 at 84..92. Sets cardState 4 and leaves the applet
		// selected. Returns -24, -10, or -103 passed through.
		long result = 0;

		beginQueuedCommand("initCancelLoad");
		DebugLog.d("zalbenix3", "[initCancelLoad]");

		byte[] buffer = new byte[256];

		// applet select
		DebugLog.i("zalbenix3", "applet select");
		result = secureElement.select(packageAid, appletAid, buffer);
		DebugLog.i("zalbenix3", "applet select result : " + result);

		if (result >= 0) {
			String strSelectOut = new String(buffer);
			String selectRes = strSelectOut.substring(0, (int) result * 2);
			String sw = new String(selectRes.substring(selectRes.length() - 4));

			if (sw.equalsIgnoreCase("9000")) {
				DebugLog.i("zalbenix3", "applet select sw == 9000");
				result = 0;

				SEUtil.clearBuffer(buffer);

				// Same amount encoding as initLoad, with a different header and a larger
				// expected-length suffix that fits the longer reply.
				String intialCancelLoad = "9040020004" + SEUtil.transNum8b(cancelAmount) + "2E";

				DebugLog.i("zalbenix3", "initialize cancelload");
				result = secureElement.transmit(intialCancelLoad.getBytes(), buffer);
				DebugLog.i("zalbenix3", "initialize cancelload result : " + result);

				if (result >= 0) {
					String response = new String(buffer);
					String rSw = new String(response.substring((int) result - 4, (int) result));

					data.setStatusWord(rSw);

					if (rSw.equalsIgnoreCase("9000")) {
						DebugLog.i("zalbenix3", "initialize cancelload sw == 9000");
						result = 0;

						DebugLog.i("zalbenix3", "AlgEp    : " + response.substring(0, 2));
						DebugLog.i("zalbenix3", "BalEp    : " + response.substring(2, 10));
						DebugLog.i("zalbenix3", "IdCenter : " + response.substring(10, 12));
						DebugLog.i("zalbenix3", "IdEp     : " + response.substring(12, 28));
						DebugLog.i("zalbenix3", "NtEp     : " + response.substring(28, 36));
						DebugLog.i("zalbenix3", "rEp      : " + response.substring(36, 52));
						DebugLog.i("zalbenix3", "OldIdSam : " + response.substring(52, 68));
						DebugLog.i("zalbenix3", "OldM     : " + response.substring(68, 76));
						DebugLog.i("zalbenix3", "OldNtEp  : " + response.substring(76, 84));
						DebugLog.i("zalbenix3", "Sign1    : " + response.substring(84, 92));

						// Fields 0..52 match initLoad's layout; the three previous-transaction
						// fields follow.
						data.setAlgEp(response.substring(0, 2));
						data.setBalEp(response.substring(2, 10));
						data.setIdCenter(response.substring(10, 12));
						data.setIdEp(response.substring(12, 28));
						data.setNtEp(response.substring(28, 36));
						data.setrEp(response.substring(36, 52));
						data.setOldIdSam(response.substring(52, 68));
						data.setOldM(response.substring(68, 76));
						data.setOldNtEp(response.substring(76, 84));
						data.setSign1(response.substring(84, 92));

						// Marks a pending cancel load; only cancelLoad accepts state 4.
						cardState = 4;

					} else {
						DebugLog.i("zalbenix3", "initialize cancelload sw != 9000");
						result = -24L;
					}

				} else {

					if (result != -103L) {

						result = -24L;

					}
				}

			} else {

				// 실패로 인해 -10 값 return
				DebugLog.i("zalbenix3", "applet select sw != 9000");
				result = -10L;
			}

		} else {

			if (result != -103L) {

				// 실패로 인해 -10 값 return
				result = -10L;
			}

		}

		if (result < 0) {
			secureElement.deselect();
		}

		DebugLog.d("zalbenix3", "[initCancelLoad] result : " + result);

		endQueuedCommand("initCancelLoad");

		return result;
	}

	/**
	 * 잔액 충전 취소
	 */
	public long cancelLoad(CancelLoadData data) {
		// Second step of a cancel load. It requires cardState 4 and offers the same long and short
		// command forms as load, with its own header. On 9000 it stores balance and Sign3 and
		// returns cardState to 0. Returns -25, -72 for a wrong state, or -103 passed through, and
		// deselects on every path.
		long result = 0;

		beginQueuedCommand("cancelLoad");
		DebugLog.d("zalbenix3", "[cancelLoad]");

		byte[] buffer = new byte[256];

		// Wrong state gives -72, the code onlineCancelLoad also uses.
		if (cardState == 4) {

			String command;

			// Long form only when both date-time and type are non-null.
			if (data.getDatetime() != null && data.getType() != null) {
				command = "9038" + "0001" + "18" + data.getIdLsam() + data.getNtLsam() + data.getSign2() + data.getDatetime()
						+ data.getType() + "08";
			} else {
				command = "9038" + "0000" + "10" + data.getIdLsam() + data.getNtLsam() + data.getSign2() + "08";
			}

			DebugLog.i("zalbenix3", "cancelload");
			result = secureElement.transmit(command.getBytes(), buffer);
			DebugLog.i("zalbenix3", "cancelload result : " + result);

			if (result >= 0) {
				String response = new String(buffer);
				String rSW = new String(response.substring((int) result - 4, (int) result));

				data.setStatusWord(rSW);

				if (rSW.equalsIgnoreCase("9000")) {
					DebugLog.i("zalbenix3", "cancelload sw == 9000");
					result = 0;

					DebugLog.i("zalbenix3", "BalEp    : " + response.substring(0, 8));
					DebugLog.i("zalbenix3", "Sign3    : " + response.substring(8, 16));

					data.setBalEp(response.substring(0, 8));
					data.setSign3(response.substring(8, 16));

					// Back to state 0, so a repeat needs a new initCancelLoad.
					cardState = 0;
				} else {
					DebugLog.i("zalbenix3", "cancelload sw != 9000");
					result = -25L;
				}

			} else {

				if (result != -103L) {

					result = -25L;

				}
			}

			if (result == 0) {
				@SuppressWarnings("unused")
				long lend = System.currentTimeMillis();
			}

		} else {
			DebugLog.i("zalbenix3", "invalid mSelected : " + cardState);
			result = -72L;

		}

		secureElement.deselect();

		DebugLog.d("zalbenix3", "[cancelLoad] result : " + result);

		endQueuedCommand("cancelLoad");

		return result;
	}

	/**
	 * initialize online cancel load
	 */
	public long initOnlineCancelLoad(int cancelAmount, CancelLoadData data) {
		// Online variant of initCancelLoad. It uses a different command header, parses the same
		// reply layout, and sets cardState 5 for onlineCancelLoad. Returns -24, -10, or -103
		// passed through.
		long result = 0;

		beginQueuedCommand("initOnlineCancelLoad");
		DebugLog.d("zalbenix3", "[initOnlineCancelLoad]");

		byte[] buffer = new byte[256];

		// applet select
		DebugLog.i("zalbenix3", "applet select");
		result = secureElement.select(packageAid, appletAid, buffer);
		DebugLog.i("zalbenix3", "applet select result : " + result);
		if (result >= 0) {

			String strSelectOut = new String(buffer);
			String selectRes = strSelectOut.substring(0, (int) result * 2);
			String sw = new String(selectRes.substring(selectRes.length() - 4));

			if (sw.equalsIgnoreCase("9000")) {
				DebugLog.i("zalbenix3", "applet select sw == 9000");
				result = 0;

				SEUtil.clearBuffer(buffer);

				// Same amount encoding and suffix as initCancelLoad; only the command header
				// differs.
				String intialCancelOnlineLoad = "9040020104" + SEUtil.transNum8b(cancelAmount) + "2E";

				DebugLog.i("zalbenix3", "initialize online cancelload");
				result = secureElement.transmit(intialCancelOnlineLoad.getBytes(), buffer);
				DebugLog.i("zalbenix3", "initialize online cancelload result : " + result);

				if (result >= 0) {
					String response = new String(buffer);
					String rSw = new String(response.substring((int) result - 4, (int) result));

					data.setStatusWord(rSw);

					if (rSw.equalsIgnoreCase("9000")) {
						DebugLog.i("zalbenix3", "initialize online cancelload sw == 9000");
						result = 0;

						DebugLog.i("zalbenix3", "AlgEp    : " + response.substring(0, 2));
						DebugLog.i("zalbenix3", "BalEp    : " + response.substring(2, 10));
						DebugLog.i("zalbenix3", "IdCenter : " + response.substring(10, 12));
						DebugLog.i("zalbenix3", "IdEp     : " + response.substring(12, 28));
						DebugLog.i("zalbenix3", "NtEp     : " + response.substring(28, 36));
						DebugLog.i("zalbenix3", "rEp      : " + response.substring(36, 52));
						DebugLog.i("zalbenix3", "OldIdSam : " + response.substring(52, 68));
						DebugLog.i("zalbenix3", "OldM     : " + response.substring(68, 76));
						DebugLog.i("zalbenix3", "OldNtEp  : " + response.substring(76, 84));
						DebugLog.i("zalbenix3", "Sign1    : " + response.substring(84, 92));

						data.setAlgEp(response.substring(0, 2));
						data.setBalEp(response.substring(2, 10));
						data.setIdCenter(response.substring(10, 12));
						data.setIdEp(response.substring(12, 28));
						data.setNtEp(response.substring(28, 36));
						data.setrEp(response.substring(36, 52));
						data.setOldIdSam(response.substring(52, 68));
						data.setOldM(response.substring(68, 76));
						data.setOldNtEp(response.substring(76, 84));
						data.setSign1(response.substring(84, 92));

						// Marks a pending online cancel load; only onlineCancelLoad accepts state
						// 5.
						cardState = 5;
					} else {
						DebugLog.i("zalbenix3", "initialize online cancelload sw != 9000");
						result = -24L;
					}

				} else {

					if (result != -103L) {

						result = -24L;

					}
				}

			} else {

				// 실패로 인해 -10 값 return
				DebugLog.i("zalbenix3", "applet select sw != 9000");
				result = -10L;
			}

		} else {

			if (result != -103L) {

				// 실패로 인해 -10 값 return
				result = -10L;

			}
		}

		if (result < 0) {
			secureElement.deselect();
		}

		DebugLog.d("zalbenix3", "[initOnlineCancelLoad] result : " + result);

		endQueuedCommand("initOnlineCancelLoad");

		return result;
	}

	/**
	 * online cancel load
	 */
	public long onlineCancelLoad(CancelLoadData data) {
		// Second step of an online cancel load. It requires cardState 5 and always uses the long
		// command form with date-time and type. On 9000 it stores balance and Sign3 and returns
		// cardState to 0. Returns -25, -72, or -103 passed through, and deselects on every path.
		long result = 0;

		beginQueuedCommand("onlineCancelLoad");
		DebugLog.d("zalbenix3", "[onlineCancelLoad]");

		byte[] buffer = new byte[256];

		// Shares the wrong-state code -72 with cancelLoad, so callers cannot tell which of the two
		// was out of order.
		if (cardState == 5) {

			SEUtil.clearBuffer(buffer);

			// No short form: null date-time or type is concatenated as the text "null".
			String command = "9036" + "0000" + "18" + data.getIdLsam() + data.getNtLsam() + data.getSign2() + data.getDatetime()
					+ data.getType() + "08";

			DebugLog.i("zalbenix3", "online cancelload");
			result = secureElement.transmit(command.getBytes(), buffer);
			DebugLog.i("zalbenix3", "online cancelload result : " + result);

			if (result >= 0) {
				String response = new String(buffer);
				String rSW = new String(response.substring((int) result - 4, (int) result));

				data.setStatusWord(rSW);

				if (rSW.equalsIgnoreCase("9000")) {
					DebugLog.i("zalbenix3", "online cancelload sw == 9000");
					result = 0;

					DebugLog.i("zalbenix3", "BalEp    : " + response.substring(0, 8));
					DebugLog.i("zalbenix3", "Sign3    : " + response.substring(8, 16));

					data.setBalEp(response.substring(0, 8));
					data.setSign3(response.substring(8, 16));

					cardState = 0;
				} else {
					DebugLog.i("zalbenix3", "online cancelload sw != 9000");
					result = -25L;
				}

			} else {

				if (result != -103L) {

					result = -25L;

				}
			}

			if (result == 0) {
				@SuppressWarnings("unused")
				long lend = System.currentTimeMillis();
			}

		} else {
			DebugLog.i("zalbenix3", "invalid mSelected : " + cardState);
			// -72 here as in cancelLoad.
			result = -72L;

		}

		secureElement.deselect();

		DebugLog.d("zalbenix3", "[onlineCancelLoad] result : " + result);

		endQueuedCommand("onlineCancelLoad");

		return result;
	}

	/**
	 * First step of a purchase. The purchase-type check comes after a successful select, so a
	 * non-zero type selects, deselects and returns -61. Type 0 sends the amount and, on 9000,
	 * parses a reply with a key-version field between algorithm and balance, then sets cardState 6
	 * and leaves the applet selected. Returns -30, -10, or -103 passed through.
	 */
	@Override
	public long initPurchase(int purchaseType, int amount, PurchaseData data) {
		long result = 0;

		beginQueuedCommand("initPurchase");
		DebugLog.d("zalbenix3", "[initPurchase]");

		byte[] buffer = new byte[256];

		// applet select
		DebugLog.i("zalbenix3", "applet select");
		result = secureElement.select(packageAid, appletAid, buffer);
		DebugLog.i("zalbenix3", "applet select result : " + result);
		if (result >= 0) {

			String strSelectOut = new String(buffer);
			String selectRes = strSelectOut.substring(0, (int) result * 2);
			String sw = new String(selectRes.substring(selectRes.length() - 4));

			if (sw.equalsIgnoreCase("9000")) {
				DebugLog.i("zalbenix3", "applet select sw == 9000");
				result = 0;

				SEUtil.clearBuffer(buffer);

				// only purchase type 0 is accepted
				if (purchaseType != 0) {
					DebugLog.i("zalbenix3", "invalid purchaseType : " + purchaseType);
					secureElement.deselect();
					DebugLog.d("zalbenix3", "[initPurchase] result : " + (-61L));
					endQueuedCommand("initPurchase");
					return -61L;
				}

				// The amount is encoded with SEUtil.transNum8b as in the load initializers, with a
				// shorter expected-length suffix that fits the shorter reply.
				String intialPurchase = "9040030004" + SEUtil.transNum8b(amount) + "17";

				DebugLog.i("zalbenix3", "initialize purchase");
				result = secureElement.transmit(intialPurchase.getBytes(), buffer);
				DebugLog.i("zalbenix3", "initialize purchase result : " + result);

				if (result >= 0) {
					String response = new String(buffer);
					String rSw = new String(response.substring((int) result - 4, (int) result));

					data.setStatusWord(rSw);

					if (rSw.equalsIgnoreCase("9000")) {
						DebugLog.i("zalbenix3", "initialize purchase sw == 9000");
						result = 0;

						DebugLog.i("zalbenix3", "AlgEp    : " + response.substring(0, 2));
						DebugLog.i("zalbenix3", "VkEp     : " + response.substring(2, 4));
						DebugLog.i("zalbenix3", "BalEp    : " + response.substring(4, 12));
						DebugLog.i("zalbenix3", "IdCenter : " + response.substring(12, 14));
						DebugLog.i("zalbenix3", "IdEp     : " + response.substring(14, 30));
						DebugLog.i("zalbenix3", "NtEp     : " + response.substring(30, 38));
						DebugLog.i("zalbenix3", "Sign1    : " + response.substring(38, 46));

						// Reply fields from 0..46; this layout has no random value, and Sign1
						// follows the counter directly.
						data.setAlgEp(response.substring(0, 2));
						data.setVkEp(response.substring(2, 4));
						data.setBalEp(response.substring(4, 12));
						data.setIdCenter(response.substring(12, 14));
						data.setIdEp(response.substring(14, 30));
						data.setNtEp(response.substring(30, 38));
						data.setSign1(response.substring(38, 46));

						// Always true at this point, since non-zero types returned earlier.
						if (purchaseType == 0) {
							cardState = 6;
						}

					} else {
						DebugLog.i("zalbenix3", "initialize purchase sw != 9000");
						result = -30L;
					}

				} else {

					if (result != -103L) {

						result = -30L;

					}
				}

			} else {

				// 실패로 인해 -10 값 return
				DebugLog.i("zalbenix3", "applet select sw != 9000");
				result = -10L;
			}

		} else {

			if (result != -103L) {

				// 실패로 인해 -10 값 return
				result = -10L;

			}
		}

		// Deselect only on failure, leaving the applet selected for purchase.
		if (result < 0) {
			secureElement.deselect();
		}

		DebugLog.d("zalbenix3", "[initPurchase] result : " + result);

		endQueuedCommand("initPurchase");

		return result;
	}

	/**
	 * purchase, after initPurchase
	 */
	@Override
	public long purchase(PurchaseData data) {

		// Takes the turn before declaring its locals, with no effect on ordering.
		beginQueuedCommand("purchase");
		DebugLog.d("zalbenix3", "[purchase]");

		long result = 0;
		byte[] buffer = new byte[256];

		// Requires cardState 6 from initPurchase; otherwise -73 with no card command.
		if (cardState == 6) {
			String command;

			// The command carries SAM id, SAM counter, ScSam and Sign2, plus date-time and type in
			// the long form; its length byte differs between the two forms.
			if (data.getDatetime() != null && data.getType() != null) {
				command = "9046" + "0001" + "1A" + data.getIdSam() + data.getNtSam() + data.getScSam() + data.getSign2() + data.getDatetime()
						+ data.getType() + "04";
			} else {
				command = "9046" + "0000" + "12" + data.getIdSam() + data.getNtSam() + data.getScSam() + data.getSign2() + "04";
			}

			SEUtil.clearBuffer(buffer);

			DebugLog.i("zalbenix3", "purchase");
			result = secureElement.transmit(command.getBytes(), buffer);
			DebugLog.i("zalbenix3", "purchase result : " + result);

			if (result >= 0) {
				String response = new String(buffer);
				String rSW = new String(response.substring((int) result - 4, (int) result));

				data.setStatusWord(rSW);

				if (rSW.equalsIgnoreCase("9000")) {
					DebugLog.i("zalbenix3", "purchase sw == 9000");
					result = 0;

					DebugLog.i("zalbenix3", "Sign3    : " + response.substring(0, 8));

					// The purchase reply carries only Sign3 at 0..8; the balance is not returned
					// here.
					data.setSign3(response.substring(0, 8));

					cardState = 0;
				} else {
					DebugLog.i("zalbenix3", "purchase sw != 9000");
					result = -31L;
				}

			} else {

				if (result != -103L) {

					result = -31L;

				}
			}

			if (result == 0) {
				@SuppressWarnings("unused")
				long lend = System.currentTimeMillis();
			}

			// Both branches deselect before the turn is released.
			secureElement.deselect();

		} else {
			result = -73L;
			DebugLog.i("zalbenix3", "invalid mSelected : " + cardState);

			// Wrong state also deselects, ending any selection left by an unrelated init.
			secureElement.deselect();

		}

		DebugLog.d("zalbenix3", "[purchase] result : " + result);
		endQueuedCommand("purchase");

		return result;

	}

	/**
	 * 재결제 진행
	 */
	public long initRepurchase(int repurAmount, RepurCancelData data) {
		// First step of a repurchase. It sends the amount and on 9000 parses the same layout as
		// initCancelPurchase: key version, balance, ids, counter, previous-transaction fields and
		// Sign1 at 70..78. Sets cardState 9 and leaves the applet selected. Returns -32, -10, or
		// -103 passed through.
		long result = 0;

		beginQueuedCommand("initRepurchase");
		DebugLog.d("zalbenix3", "[initRepurchase]");

		byte[] buffer = new byte[256];

		// applet select
		DebugLog.i("zalbenix3", "applet select");
		result = secureElement.select(packageAid, appletAid, buffer);
		DebugLog.i("zalbenix3", "applet select result : " + result);
		if (result >= 0) {

			String strSelectOut = new String(buffer);
			String selectRes = strSelectOut.substring(0, (int) result * 2);
			String sw = new String(selectRes.substring(selectRes.length() - 4));

			if (sw.equalsIgnoreCase("9000")) {
				DebugLog.i("zalbenix3", "applet select sw == 9000");
				result = 0;

				SEUtil.clearBuffer(buffer);

				// Same amount encoding as initPurchase, with a larger expected-length suffix that
				// fits the longer reply.
				String intialRepurchase = "9040040004" + SEUtil.transNum8b(repurAmount) + "27";

				DebugLog.i("zalbenix3", "initialize repurchase");
				result = secureElement.transmit(intialRepurchase.getBytes(), buffer);
				DebugLog.i("zalbenix3", "initialize repurchase result : " + result);

				if (result >= 0) {
					String response = new String(buffer);
					String rSw = new String(response.substring((int) result - 4, (int) result));

					data.setStatusWord(rSw);

					if (rSw.equalsIgnoreCase("9000")) {
						DebugLog.i("zalbenix3", "initialize repurchase sw == 9000");
						result = 0;

						DebugLog.i("zalbenix3", "AlgEp    : " + response.substring(0, 2));
						DebugLog.i("zalbenix3", "VkEp     : " + response.substring(2, 4));
						DebugLog.i("zalbenix3", "BalEp    : " + response.substring(4, 12));
						DebugLog.i("zalbenix3", "IdCenter : " + response.substring(12, 14));
						DebugLog.i("zalbenix3", "IdEp     : " + response.substring(14, 30));
						DebugLog.i("zalbenix3", "NtEp     : " + response.substring(30, 38));
						DebugLog.i("zalbenix3", "OldIdSam : " + response.substring(38, 54));
						DebugLog.i("zalbenix3", "OldM     : " + response.substring(54, 62));
						DebugLog.i("zalbenix3", "OldNtEp  : " + response.substring(62, 70));
						DebugLog.i("zalbenix3", "Sign1    : " + response.substring(70, 78));

						// Previous-transaction fields sit at 38..70, after the counter.
						data.setAlgEp(response.substring(0, 2));
						data.setVkEp(response.substring(2, 4));
						data.setBalEp(response.substring(4, 12));
						data.setIdCenter(response.substring(12, 14));
						data.setIdEp(response.substring(14, 30));
						data.setNtEp(response.substring(30, 38));
						data.setOldIdSam(response.substring(38, 54));
						data.setOldM(response.substring(54, 62));
						data.setOldNtEp(response.substring(62, 70));
						data.setSign1(response.substring(70, 78));

						// Marks a pending repurchase; only repurchase accepts state 9.
						cardState = 9;

					} else {
						DebugLog.i("zalbenix3", "initialize repurchase sw != 9000");
						result = -32L;
					}

				} else {

					if (result != -103L) {

						result = -32L;

					}
				}

			} else {

				// 실패로 인해 -10 값 return
				DebugLog.i("zalbenix3", "applet select sw != 9000");
				result = -10L;
			}

		} else {

			if (result != -103L) {

				// 실패로 인해 -10 값 return
				result = -10L;

			}
		}

		if (result < 0) {
			secureElement.deselect();
		}

		DebugLog.d("zalbenix3", "[initRepurchase] result : " + result);

		endQueuedCommand("initRepurchase");

		return result;
	}

	/**
	 * 재결제 진행
	 */
	public long repurchase(RepurCancelData data) {
		// Second step of a repurchase. It requires cardState 9 and has only the short command
		// form, without date-time and type. On 9000 it stores Sign3 and returns cardState to 0.
		// Returns -33, -74 for a wrong state, or -103 passed through, and deselects on every path.
		long result = 0;

		beginQueuedCommand("repurchase");
		DebugLog.d("zalbenix3", "[repurchase]");

		byte[] buffer = new byte[256];

		// Any other state gives -74 with no card command.
		if (cardState == 9) {

			String command;

			// Same field order as purchase's short form, with its own command header.
			command = "9048" + "0000" + "12" + data.getIdSam() + data.getNtSam() + data.getScSam() + data.getSign2() + "04";

			DebugLog.i("zalbenix3", "repurchase");
			result = secureElement.transmit(command.getBytes(), buffer);
			DebugLog.i("zalbenix3", "repurchase result : " + result);

			if (result >= 0) {
				String response = new String(buffer);
				String rSW = new String(response.substring((int) result - 4, (int) result));

				data.setStatusWord(rSW);

				if (rSW.equalsIgnoreCase("9000")) {
					DebugLog.i("zalbenix3", "repurchase sw == 9000");
					result = 0;

					DebugLog.i("zalbenix3", "Sign3    : " + response.substring(0, 8));

					data.setSign3(response.substring(0, 8));

					// Back to state 0, so a repeat needs a new initRepurchase.
					cardState = 0;
				} else {
					DebugLog.i("zalbenix3", "repurchase sw != 9000");
					result = -33L;
				}

			} else {

				if (result != -103L) {

					result = -33L;

				}
			}

			if (result == 0) {
				@SuppressWarnings("unused")
				long lend = System.currentTimeMillis();
			}

		} else {
			DebugLog.i("zalbenix3", "invalid mSelected : " + cardState);
			result = -74L;

		}

		secureElement.deselect();

		DebugLog.d("zalbenix3", "[repurchase] result : " + result);

		endQueuedCommand("repurchase");

		return result;
	}

	/**
	 * init cancel purchase
	 */
	public long initCancelPurchase(int cancelType, int cancelAmount, RepurCancelData data) {
		// First step of a purchase cancellation. Like initPurchase it checks the type only after a
		// successful select; a non-zero cancelType deselects and returns -62. Type 0 sends the
		// amount and on 9000 parses the same layout as initRepurchase, then sets cardState 10.
		// Returns -34, -10, or -103 passed through.
		long result = 0;

		beginQueuedCommand("initCancelPurchase");
		DebugLog.d("zalbenix3", "[initCancelPurchase]");

		byte[] buffer = new byte[256];

		// applet select
		DebugLog.i("zalbenix3", "applet select");
		result = secureElement.select(packageAid, appletAid, buffer);
		DebugLog.i("zalbenix3", "applet select result : " + result);

		if (result >= 0) {

			String strSelectOut = new String(buffer);
			String selectRes = strSelectOut.substring(0, (int) result * 2);
			String sw = new String(selectRes.substring(selectRes.length() - 4));

			if (sw.equalsIgnoreCase("9000")) {
				DebugLog.i("zalbenix3", "applet select sw == 9000");
				result = 0;

				SEUtil.clearBuffer(buffer);

				// only cancel type 0 is accepted
				if (cancelType != 0) {
					DebugLog.i("zalbenix3", "invalid cancelType : " + cancelType);
					secureElement.deselect();
					DebugLog.d("zalbenix3", "[initCancelPurchase] fail result : " + (-62L));
					endQueuedCommand("initCancelPurchase");
					return -62L;
				}

				// Same amount encoding and suffix as initRepurchase, with a different command
				// header.
				String intialCancelPurchase = "9040050004" + SEUtil.transNum8b(cancelAmount) + "27";

				DebugLog.i("zalbenix3", "initialize cancel purchase");
				result = secureElement.transmit(intialCancelPurchase.getBytes(), buffer);
				DebugLog.i("zalbenix3", "initialize cancel purchase result : " + result);

				if (result >= 0) {
					String response = new String(buffer);
					String rSw = new String(response.substring((int) result - 4, (int) result));

					data.setStatusWord(rSw);

					if (rSw.equalsIgnoreCase("9000")) {
						DebugLog.i("zalbenix3", "initialize cancel purchase sw == 9000");
						result = 0;

						DebugLog.i("zalbenix3", "AlgEp    : " + response.substring(0, 2));
						DebugLog.i("zalbenix3", "VkEp     : " + response.substring(2, 4));
						DebugLog.i("zalbenix3", "BalEp    : " + response.substring(4, 12));
						DebugLog.i("zalbenix3", "IdCenter : " + response.substring(12, 14));
						DebugLog.i("zalbenix3", "IdEp     : " + response.substring(14, 30));
						DebugLog.i("zalbenix3", "NtEp     : " + response.substring(30, 38));
						DebugLog.i("zalbenix3", "OldIdSam : " + response.substring(38, 54));
						DebugLog.i("zalbenix3", "OldM     : " + response.substring(54, 62));
						DebugLog.i("zalbenix3", "OldNtEp  : " + response.substring(62, 70));
						DebugLog.i("zalbenix3", "Sign1    : " + response.substring(70, 78));

						data.setAlgEp(response.substring(0, 2));
						data.setVkEp(response.substring(2, 4));
						data.setBalEp(response.substring(4, 12));
						data.setIdCenter(response.substring(12, 14));
						data.setIdEp(response.substring(14, 30));
						data.setNtEp(response.substring(30, 38));
						data.setOldIdSam(response.substring(38, 54));
						data.setOldM(response.substring(54, 62));
						data.setOldNtEp(response.substring(62, 70));
						data.setSign1(response.substring(70, 78));

						// Always true here, since non-zero types returned earlier.
						if (cancelType == 0) {
							cardState = 10;
						}

					} else {
						DebugLog.i("zalbenix3", "initialize cancel purchase sw != 9000");
						result = -34L;
					}

				} else {

					if (result != -103L) {

						result = -34L;

					}
				}

			} else {

				// 실패로 인해 -10 값 return
				DebugLog.i("zalbenix3", "applet select sw != 9000");
				result = -10L;
			}

		} else {

			if (result != -103L) {

				// 실패로 인해 -10 값 return
				result = -10L;

			}
		}

		if (result < 0) {
			secureElement.deselect();
		}

		DebugLog.d("zalbenix3", "[initCancelPurchase] result : " + result);

		endQueuedCommand("initCancelPurchase");

		return result;
	}

	/**
	 * cancel purchase
	 */
	public long cancelPurchase(RepurCancelData data) {
		// Second step of a purchase cancellation. It requires cardState 10, and on 9000 only the
		// status word is kept from the reply before cardState returns to 0. Returns -35, -75 for a
		// wrong state, or -103 passed through, and deselects on every path.
		long result = 0;

		beginQueuedCommand("cancelPurchase");
		DebugLog.d("zalbenix3", "[cancelPurchase]");

		byte[] buffer = new byte[256];

		// Unlike the other second steps, a wrong state returns early from inside the else, with
		// its own deselect and queue release.
		if (cardState == 10) {

			String command;

			// Unlike the other second steps, both forms end after the last data field, without the
			// two-character suffix they append.
			if (data.getDatetime() != null && data.getType() != null) {
				command = "9050" + "0001" + "1A" + data.getIdSam() + data.getNtSam() + data.getScSam() + data.getSign2() + data.getDatetime()
						+ data.getType();
			} else {
				command = "9050" + "0000" + "12" + data.getIdSam() + data.getNtSam() + data.getScSam() + data.getSign2();
			}

			DebugLog.i("zalbenix3", "cancel purchase");
			result = secureElement.transmit(command.getBytes(), buffer);
			DebugLog.i("zalbenix3", "cancel purchase result : " + result);

			if (result >= 0) {
				String response = new String(buffer);
				String rSW = new String(response.substring((int) result - 4, (int) result));

				data.setStatusWord(rSW);

				if (rSW.equalsIgnoreCase("9000")) {
					DebugLog.i("zalbenix3", "cancel purchase sw == 9000");
					result = 0;

					// No reply data is parsed on success.
					cardState = 0;
				} else {
					DebugLog.i("zalbenix3", "cancel purchase sw != 9000");
					result = -35L;
				}

			} else {

				if (result != -103L) {

					result = -35L;

				}
			}

			if (result == 0) {
				@SuppressWarnings("unused")
				long lend = System.currentTimeMillis();
			}

		} else {
			// This early path has to repeat the deselect and queue release that the normal end
			// performs.
			DebugLog.i("zalbenix3", "invalid mSelected : " + cardState);
			secureElement.deselect();
			DebugLog.d("zalbenix3", "[cancelPurchase] fail result : " + (-75L));
			endQueuedCommand("cancelPurchase");
			return -75L;

		}

		secureElement.deselect();

		DebugLog.d("zalbenix3", "[cancelPurchase] result : " + result);

		endQueuedCommand("cancelPurchase");

		return result;
	}

	/**
	 * First step of an update, branching on appletVer. Version 2 stores the select reply without
	 * its status word as purse info and fetches an 8-byte challenge, 16 characters. Any other
	 * version sends the update-parameter initialize command and parses its reply. Both set
	 * cardState 7 on success and leave the applet selected. Failures: -12 for the challenge, -40
	 * for the initialize command, -10 for select, -103 passed through.
	 */
	@Override
	public long initUpdate(int appletVer, UpdateData updateData) {
		long result = 0;

		beginQueuedCommand("initUpdate");
		DebugLog.d("zalbenix3", "[initUpdate]");

		byte[] buffer = new byte[256];

		// applet select
		DebugLog.i("zalbenix3", "applet select");
		result = secureElement.select(packageAid, this.appletAid, buffer);
		DebugLog.i("zalbenix3", "applet select result : " + result);

		if (result >= 0) {

			String strSelectOut = new String(buffer);

			String selectRes = strSelectOut.substring(0, (int) result * 2);
			String sw = new String(selectRes.substring(selectRes.length() - 4));

			if (sw.equalsIgnoreCase("9000")) {
				DebugLog.i("zalbenix3", "applet select sw == 9000");
				result = 0;

				DebugLog.i("zalbenix3", "appletVersion : " + appletVer);
				// The same appletVer has to be given to update, since the two branches leave
				// different data in updateData.
				if (appletVer == 2) {

					// select response without the status word
					updateData.setPurseInfo(selectRes.substring(0, selectRes.length() - 4));
					DebugLog.i("zalbenix3", "setPurseInfo : " + selectRes.substring(0, selectRes.length() - 4));

					SEUtil.clearBuffer(buffer);

					DebugLog.i("zalbenix3", "get challenge");
					// Challenge fetch. On 9000 the first 16 characters are the challenge.
					result = secureElement.transmit("0084000008".getBytes(), buffer);
					DebugLog.i("zalbenix3", "get challenge result : " + result);

					if (result >= 0) {

						String response = new String(buffer);
						String crnResponse = new String(response.substring((int) result - 4, (int) result));
						updateData.setStatusWord(crnResponse);

						if (crnResponse.equalsIgnoreCase("9000")) {
							DebugLog.i("zalbenix3", "get challenge sw == 9000");
							result = 0;
							DebugLog.i("zalbenix3", "Crn      : " + response.substring(0, 16));
							// The caller derives the MAC for update from this challenge outside
							// this class; only the value is stored here.
							updateData.setCrn(response.substring(0, 16));

							cardState = 7;
						} else {
							DebugLog.i("zalbenix3", "get challenge sw != 9000");
							result = -12L;
						}
					} else {
						if (result != -103L) {
							result = -12L;
						}
					}

				} else {
					SEUtil.clearBuffer(buffer);

					DebugLog.i("zalbenix3", "initialize update parameter");
					// Update-parameter initialize for non-2 versions; the reply layout matches
					// initPurchase's plus a random value before Sign1.
					result = secureElement.transmit("904006001F".getBytes(), buffer);
					DebugLog.i("zalbenix3", "initialize update parameter : " + result);

					if (result >= 0) {

						String response = new String(buffer);
						String rSw = new String(response.substring((int) result - 4, (int) result));

						updateData.setStatusWord(rSw);

						if (rSw.equalsIgnoreCase("9000")) {
							DebugLog.i("zalbenix3", "initialize update parameter sw == 9000");
							result = 0;

							DebugLog.i("zalbenix3", "AlgEp    : " + response.substring(0, 2));
							DebugLog.i("zalbenix3", "VkEp     : " + response.substring(2, 4));
							DebugLog.i("zalbenix3", "BalEp    : " + response.substring(4, 12));
							DebugLog.i("zalbenix3", "IdCenter : " + response.substring(12, 14));
							DebugLog.i("zalbenix3", "IdEp     : " + response.substring(14, 30));
							DebugLog.i("zalbenix3", "NtEp     : " + response.substring(30, 38));
							DebugLog.i("zalbenix3", "rEp      : " + response.substring(38, 54));
							DebugLog.i("zalbenix3", "Sign1    : " + response.substring(54, 62));

							// Fields from 0..62: algorithm, key version, balance, centre id, card
							// id, counter, random value and Sign1.
							updateData.setAlgEp(response.substring(0, 2));
							updateData.setVkEp(response.substring(2, 4));
							updateData.setBalEp(response.substring(4, 12));
							updateData.setIdCenter(response.substring(12, 14));
							updateData.setIdEp(response.substring(14, 30));
							updateData.setNtEp(response.substring(30, 38));
							updateData.setrEp(response.substring(38, 54));
							updateData.setSign1(response.substring(54, 62));

							// Same state 7 as the version-2 branch; update tells the two apart
							// only through appletVer.
							cardState = 7;

						} else {
							DebugLog.i("zalbenix3", "initialize update parameter sw != 9000");
							result = -40L;
						}

					} else {

						if (result != -103L) {

							result = -40L;

						}
					}
				}

			} else {

				// 실패로 인해 -10 값 return
				DebugLog.i("zalbenix3", "applet select sw != 9000");
				result = -10L;
			}

		} else {

			if (result != -103L) {

				// 실패로 인해 -10 값 return
				result = -10L;

			}
		}

		// Deselect only on failure, leaving the applet selected for update or updateEFinfo.
		if (result < 0) {
			secureElement.deselect();
		}

		DebugLog.d("zalbenix3", "[initUpdate] result : " + result);

		endQueuedCommand("initUpdate");

		return result;
	}

	/**
	 * Second step of an update. It requires cardState 7 and the same appletVer given to
	 * initUpdate. Version 2 authenticates with the caller's MAC and then rewrites the purse record
	 * with a new user code; other versions send the update-parameter command with SAM data. On
	 * result 0 it clears the template of the instance field purseInfo. Returns -50, -51, -41, -76
	 * for a wrong state, or -103 passed through, and deselects on every path.
	 */
	@Override
	public long update(int appletVer, UpdateData updateData) {
		long result = 0;

		beginQueuedCommand("update");
		DebugLog.d("zalbenix3", "[update]");

		byte[] buffer = new byte[256];

		// Any other state gives -76, the code updateEFinfo and jeonjuUpdateParameter also use.
		if (cardState == 7) {

			DebugLog.i("zalbenix3", "appletVersion : " + appletVer);

			// Version 2 path: authentication, then a record write built from the purse info
			// initUpdate saved.
			if (appletVer == 2) {
				// The MAC from getMAC_EXTERAUTH is appended as given after a fixed header.
				String command = "0082000004" + updateData.getMAC_EXTERAUTH();

				DebugLog.i("zalbenix3", "external authentication");
				result = secureElement.transmit(command.getBytes(), buffer);
				DebugLog.i("zalbenix3", "external authentication result : " + result);

				if (result >= 0) {
					String response = new String(buffer);
					String resultSW = new String(response.substring((int) result - 4, (int) result));
					if (resultSW.equalsIgnoreCase("9000")) {
						DebugLog.i("zalbenix3", "external authentication sw == 9000");
						SEUtil.clearBuffer(buffer);
						result = 0;

						// Set by initUpdate's version-2 branch; on the other branch it is not set
						// there, which is why appletVer must match.
						String purseInfo = updateData.getPurseInfo();

						// Splices the new user code over characters 58..60, where getPurseInfo
						// reads UserCode. getUserCode must give exactly two characters to keep the
						// length. Example: 102 stored characters give 58 + 2 + 42 = 102.
						String purseInfoUpdate = purseInfo.substring(0, 58) + updateData.getUserCode() + purseInfo.substring(60, 102);

						// The rebuilt purse info is appended after a fixed record-write header,
						// whose length byte assumes the 102-character body above.
						String updateRecord = "00DC011433" + purseInfoUpdate;

						DebugLog.i("zalbenix3", "update record");
						result = secureElement.transmit(updateRecord.getBytes(), buffer);
						DebugLog.i("zalbenix3", "update record result : " + result);

						if (result >= 0) {
							response = new String(buffer);
							resultSW = new String(response.substring((int) result - 4, (int) result));

							if (resultSW.equalsIgnoreCase("9000")) {
								DebugLog.i("zalbenix3", "update record sw == 9000");
								result = 0;

								// Only a successful record write resets cardState; a failed
								// authentication leaves state 7, so update can be retried without
								// a new init.
								cardState = 0;
							} else {
								DebugLog.i("zalbenix3", "update record sw != 9000");
								result = -51L;
							}
						} else {
							if (result != -103L) {
								result = -51L;
							}
						}
					} else {
						DebugLog.i("zalbenix3", "external authentication sw != 9000");
						result = -50L;
					}
				} else {
					if (result != -103L) {
						result = -50L;
					}
				}
			} else {
				String command;

				// Long form only when both date-time and type are non-null; the command also
				// carries Ev between SAM counter and Sign2.
				if (updateData.getDatetime() != null && updateData.getType() != null) {
					command = "9052" + "0001" + "20" + updateData.getIdSam() + updateData.getNtSam() + updateData.getEv() + updateData.getSign2()
							+ updateData.getDatetime() + updateData.getType() + "04";
				} else {
					command = "9052" + "0000" + "18" + updateData.getIdSam() + updateData.getNtSam() + updateData.getEv() + updateData.getSign2()
							+ "04";
				}

				DebugLog.i("zalbenix3", "update parameter");
				result = secureElement.transmit(command.getBytes(), buffer);
				DebugLog.i("zalbenix3", "update parameter result : " + result);

				if (result >= 0) {
					String response = new String(buffer);
					String rSW = new String(response.substring((int) result - 4, (int) result));

					updateData.setStatusWord(rSW);

					if (rSW.equalsIgnoreCase("9000")) {
						DebugLog.i("zalbenix3", "update parameter sw == 9000");
						result = 0;

						DebugLog.i("zalbenix3", "Sign3    : " + response.substring(0, 8));

						// On 9000 only Sign3 at 0..8 is returned.
						updateData.setSign3(response.substring(0, 8));

						cardState = 0;
					} else {
						DebugLog.i("zalbenix3", "update parameter sw != 9000");
						result = -41L;
					}

				} else {

					if (result != -103L) {

						result = -41L;

					}
				}
			}
		} else {
			DebugLog.i("zalbenix3", "invalid mSelected : " + cardState);
			result = -76L;

		}

		// Clears the instance field, not any PurseInfoData a caller passed elsewhere.
		if (result == 0) {
			purseInfo.setTemplate(null);
		}

		secureElement.deselect();

		DebugLog.d("zalbenix3", "[update] result : " + result);

		endQueuedCommand("update");

		return result;
	}

	/**
	 * clears the EF info record after external authentication
	 */
	public long updateEFinfo(int appletVer, UpdateData updateData) {
		// Takes the update state (cardState 7) and the caller's MAC, authenticates, and writes a
		// fixed record, whatever appletVer is; appletVer is only logged. It queues and logs under
		// the name update. Returns 0 with cardState reset, -50 for authentication, -51 for the
		// write, -76 for a wrong state, or -103 passed through, and deselects on every path.
		long result = 0;

		// The name only labels the log, so sharing it with update does not change ordering.
		beginQueuedCommand("update");
		DebugLog.d("zalbenix3", "[update]");

		byte[] buffer = new byte[256];

		// Needs a preceding initUpdate. The write uses the authentication this method performs
		// itself.
		if (cardState == 7) {

			DebugLog.i("zalbenix3", "appletVersion : " + appletVer);

			// Same authentication command shape as update's version-2 branch.
			String command = "0082000004" + updateData.getMAC_EXTERAUTH();

			DebugLog.i("zalbenix3", "external authentication");
			result = secureElement.transmit(command.getBytes(), buffer);
			DebugLog.i("zalbenix3", "external authentication result : " + result);

			if (result >= 0) {
				String response = new String(buffer);
				String resultSW = new String(response.substring((int) result - 4, (int) result));
				if (resultSW.equalsIgnoreCase("9000")) {
					DebugLog.i("zalbenix3", "external authentication sw == 9000");
					SEUtil.clearBuffer(buffer);
					result = 0;

					// Fixed command literal; no caller data goes into this write.
					String UR = "00D6930015000000000000000000000000000000000000000000";

					DebugLog.i("zalbenix3", "update record");
					result = secureElement.transmit(UR.getBytes(), buffer);
					DebugLog.i("zalbenix3", "update record result : " + result);

					if (result >= 0) {
						response = new String(buffer);
						resultSW = new String(response.substring((int) result - 4, (int) result));

						if (resultSW.equalsIgnoreCase("9000")) {
							DebugLog.i("zalbenix3", "update record sw == 9000");
							result = 0;

							// Back to state 0 only after both commands return 9000.
							cardState = 0;
						} else {
							DebugLog.i("zalbenix3", "update record sw != 9000");
							result = -51L;
						}
					} else {
						if (result != -103L) {
							result = -51L;
						}
					}
				} else {
					DebugLog.i("zalbenix3", "external authentication sw != 9000");
					result = -50L;
				}
			} else {
				if (result != -103L) {
					result = -50L;
				}
			}
		} else {
			DebugLog.i("zalbenix3", "invalid mSelected : " + cardState);
			result = -76L;

		}

		secureElement.deselect();

		DebugLog.d("zalbenix3", "[update] result : " + result);

		endQueuedCommand("update");

		return result;
	}

	/**
	 * initialize second issue: reads the CSN and a challenge
	 */
	@Override
	public long initSecondIssue(ManageData manageData) {
		// First step of issuing. It selects, reads the CSN (16 characters) into manageData, then
		// fetches a challenge and sets cardState 8, leaving the applet selected for secondIssue or
		// secondIssueCard. Returns -11 for the data read, -12 for the challenge, -10 for select,
		// or -103 passed through.
		long result = 0;

		beginQueuedCommand("initSecondIssue");
		DebugLog.d("zalbenix3", "[initSecondIssue]");

		byte[] buffer = new byte[256];

		// applet select
		DebugLog.i("zalbenix3", "applet select");
		result = secureElement.select(packageAid, appletAid, buffer);
		DebugLog.i("zalbenix3", "applet select result : " + result);

		if (result >= 0) {

			String strSelectOut = new String(buffer);

			String selectRes = strSelectOut.substring(0, (int) result * 2);
			String sw = new String(selectRes.substring(selectRes.length() - 4));

			if (sw.equalsIgnoreCase("9000")) {
				DebugLog.i("zalbenix3", "applet select sw == 9000");
				result = 0;

				SEUtil.clearBuffer(buffer);

				DebugLog.i("zalbenix3", "get data");
				// CSN read. Its status word is not stored in manageData; only the challenge's is.
				result = secureElement.transmit("00CA010108".getBytes(), buffer);
				DebugLog.i("zalbenix3", "get data result : " + result);

				if (result >= 0) {
					String response = new String(buffer);
					String cnsResponse = new String(response.substring((int) result - 4, (int) result));

					if (cnsResponse.equalsIgnoreCase("9000")) {
						DebugLog.i("zalbenix3", "get data sw == 9000");
						result = 0;

						DebugLog.i("zalbenix3", "Csn      : " + response.substring(0, 16));

						// The CSN is stored before the challenge, so it stays set even if the
						// challenge fails.
						manageData.setCsn(response.substring(0, 16));

						SEUtil.clearBuffer(buffer);

						DebugLog.i("zalbenix3", "get challenge");
						// Challenge fetch; the same command as initGetChallenge and the version-2
						// branch of initUpdate.
						result = secureElement.transmit("0084000008".getBytes(), buffer);
						DebugLog.i("zalbenix3", "get challenge result : " + result);

						if (result >= 0) {
							response = new String(buffer);
							String crnResponse = new String(response.substring((int) result - 4, (int) result));

							manageData.setStatusWord(crnResponse);

							if (crnResponse.equalsIgnoreCase("9000")) {
								DebugLog.i("zalbenix3", "get challenge sw == 9000");
								result = 0;
								DebugLog.i("zalbenix3", "Crn      : " + response.substring(0, 16));
								manageData.setCrn(response.substring(0, 16));

								// Marks a pending issue; secondIssue and secondIssueCard accept
								// state 8.
								cardState = 8;
							} else {
								DebugLog.i("zalbenix3", "get challenge sw != 9000");
								result = -12L;
							}
						} else {

							if (result != -103L) {
								result = -12L;
							}
						}

					} else {
						DebugLog.i("zalbenix3", "get data sw != 9000");
						result = -11L;
					}

				} else {
					if (result != -103L) {
						result = -11L;
					}
				}

			} else {

				// 실패로 인해 -10 값 return
				DebugLog.i("zalbenix3", "applet select sw != 9000");
				result = -10L;
			}

		} else {

			if (result != -103L) {
				result = -10L;
			}
		}

		// Deselect only on failure, keeping the applet selected for the issue step.
		if (result < 0) {
			secureElement.deselect();
		}

		DebugLog.d("zalbenix3", "[initSecondIssue] result : " + result);

		endQueuedCommand("initSecondIssue");

		return result;
	}

	/**
	 * Challenge-only alternative to initSecondIssue. It sends the challenge command on the current
	 * channel without selecting and, on 9000, stores the 16-character challenge and sets cardState
	 * 8. Returns -12 or -103 passed through and deselects only on failure.
	 */
	@Override
	public long initGetChallenge(ManageData manageData) {

		long result = 0;

		beginQueuedCommand("initGetChallenge");
		DebugLog.d("zalbenix3", "[initGetChallenge]");

		byte[] buffer = new byte[256];

		DebugLog.i("zalbenix3", "get challenge result");
		// No select precedes this transmit, so it relies on whatever the channel already has
		// selected.
		result = secureElement.transmit("0084000008".getBytes(), buffer);
		DebugLog.i("zalbenix3", "get challenge result : " + result);

		if (result >= 0) {
			String response = new String(buffer);
			String crnResponse = new String(response.substring((int) result - 4, (int) result));

			manageData.setStatusWord(crnResponse);

			if (crnResponse.equalsIgnoreCase("9000")) {
				DebugLog.i("zalbenix3", "get challenge sw == 9000");
				result = 0;
				DebugLog.i("zalbenix3", "Crn      : " + response.substring(0, 16));
				manageData.setCrn(response.substring(0, 16));

				// Same state 8 as initSecondIssue, so either can lead into secondIssue or
				// secondIssueCard.
				cardState = 8;
			} else {
				DebugLog.i("zalbenix3", "get challenge sw != 9000");
				result = -12L;
			}

		} else {

			if (result != -103L) {
				result = -12L;
			}

		}

		if (result < 0) {
			secureElement.deselect();
		}

		DebugLog.d("zalbenix3", "[initGetChallenge] result : " + result);

		endQueuedCommand("initGetChallenge");

		return result;

	}

	/**
	 * second issue
	 */
	@Override
	public long secondIssue(PurseInfoData purseInfo, ManageData manageData) {
		// Second step of issuing, requiring cardState 8 (-77 otherwise). Each stage is skipped
		// when its command string in manageData is null: seven key loads as a group,
		// authentication, purse-info record, member binary, info binary, life cycle. The first
		// failure deselects, releases the queue and returns -53, -50, -51, -52 or -55, or a -103
		// passed through. Every completed stage stores its status word in manageData.
		long result = 0;

		beginQueuedCommand("secondIssue");
		DebugLog.d("zalbenix3", "[secondIssue]");

		byte[] buffer = new byte[256];

		SEUtil.clearBuffer(buffer);

		// Checked before any command; a wrong state still reaches the final deselect.
		if (cardState == 8) {
			DebugLog.d("zalbenix3", "[ SECOND ISSUE START ]");

			// All seven key commands must be non-null for any to be sent; if one is null the whole
			// key stage is skipped.
			if (manageData.getPUTKEY_PREMASTER() != null && manageData.getPUTKEY_MASTER() != null && manageData.getPUTKEY_TRANS() != null
					&& manageData.getPUTKEY_PURCHASE() != null && manageData.getPUTKEY_LOAD() != null && manageData.getPUTKEY_UPDATE() != null
					&& manageData.getPUTKEY_AUTOLOAD() != null) {
				// i picks both the command sent and the setter that stores the first eight reply
				// characters, so the two if-chains must stay in the same order.
				for (int i = 0; i < 7; i++) {
					String keyType_data = null;

					if (i == 0) {
						keyType_data = manageData.getPUTKEY_PREMASTER();
					} else if (i == 1) {
						keyType_data = manageData.getPUTKEY_MASTER();
					} else if (i == 2) {
						keyType_data = manageData.getPUTKEY_TRANS();
					} else if (i == 3) {
						keyType_data = manageData.getPUTKEY_PURCHASE();
					} else if (i == 4) {
						keyType_data = manageData.getPUTKEY_LOAD();
					} else if (i == 5) {
						keyType_data = manageData.getPUTKEY_UPDATE();
					} else if (i == 6) {
						keyType_data = manageData.getPUTKEY_AUTOLOAD();
					}

					DebugLog.i("zalbenix3", "put key [" + i + "]");
					result = secureElement.transmit(keyType_data.getBytes(), buffer);
					DebugLog.i("zalbenix3", "put key [" + i + "] result : " + result);

					if (result >= 0) {
						String resp = new String(buffer);
						String date = new String(resp.substring((int) result - 4, (int) result));
						// Each reply's status word overwrites the previous one, so after a failure
						// it holds the failing key's status.
						manageData.setStatusWord(date);
						if (date.equalsIgnoreCase("9000")) {
							DebugLog.i("zalbenix3", "put key [" + i + "] sw == 9000");
							result = 0;

							// Example: i = 3 sends the purchase key command and stores characters
							// 0..8 of its reply as RMAC_PURCHASE.
							if (i == 0) {
								manageData.setRMAC_PREMASTER(resp.substring(0, 8));
							} else if (i == 1) {
								manageData.setRMAC_MASTER(resp.substring(0, 8));
							} else if (i == 2) {
								manageData.setRMAC_TRANS(resp.substring(0, 8));
							} else if (i == 3) {
								manageData.setRMAC_PURCHASE(resp.substring(0, 8));
							} else if (i == 4) {
								manageData.setRMAC_LOAD(resp.substring(0, 8));
							} else if (i == 5) {
								manageData.setRMAC_UPDATE(resp.substring(0, 8));
							} else if (i == 6) {
								manageData.setRMAC_AUTOLOAD(resp.substring(0, 8));
							}
						} else {
							DebugLog.i("zalbenix3", "put key [" + i + "] sw != 9000");
							result = -53L;
							break;
						}
					} else {

						// A -103 breaks out with that code kept; other transmit failures become
						// -53.
						if (result == -103L) {
							break;
						}
						result = -53L;

						break;
					}
				}

				// Resets cardState once the key loop has run, whether or not it broke on a
				// failure, so a retry after a key failure needs a new challenge.
				cardState = 0;
			} else {
				// Keys absent: result is 0 and cardState stays 8 for the later stages.
				result = 0;
			}

			// Early return on a key failure, with deselect and queue release.
			if (result < 0) {
				secureElement.deselect();
				DebugLog.d("zalbenix3", "[ SECOND ISSUE FAIL : PUT KEY ]");
				DebugLog.d("zalbenix3", "[secondIssue] fail result : " + result);
				endQueuedCommand("secondIssue");
				return result;
			}

			SEUtil.clearBuffer(buffer);
			// Authentication runs after the keys, with the caller-built command as given.
			if (manageData.getISSUE_EXTERAUTH() != null) {
				String exterauth = manageData.getISSUE_EXTERAUTH();
				DebugLog.i("zalbenix3", "external authentication");
				result = secureElement.transmit(exterauth.getBytes(), buffer);
				DebugLog.i("zalbenix3", "external authentication result : " + result);

				if (result >= 0) {
					String data = new String(buffer);
					String sw = new String(data.substring((int) result - 4, (int) result));
					manageData.setStatusWord(sw);
					if (sw.equalsIgnoreCase("9000")) {
						DebugLog.i("zalbenix3", "external authentication sw == 9000");
						result = 0;
					} else {
						DebugLog.i("zalbenix3", "external authentication sw != 9000");
						result = -50L;
					}
				} else {
					if (result != -103L) {
						result = -50L;
					}
				}
			}

			if (result < 0) {
				secureElement.deselect();
				DebugLog.d("zalbenix3", "[ SECOND ISSUE FAIL : ISSUE_EXTERAUTH ]");
				DebugLog.d("zalbenix3", "[secondIssue] fail result : " + result);
				endQueuedCommand("secondIssue");
				return result;
			}

			SEUtil.clearBuffer(buffer);
			// Purse-info record write; a failure returns -51.
			if (manageData.getUPDATE_RECORD_PURSE_INFO() != null) {
				String purseinfo = manageData.getUPDATE_RECORD_PURSE_INFO();
				DebugLog.i("zalbenix3", "update record purseinfo");
				result = secureElement.transmit(purseinfo.getBytes(), buffer);
				DebugLog.i("zalbenix3", "update record purseinfo result : " + result);

				if (result >= 0) {
					String data = new String(buffer);
					String sw = new String(data.substring((int) result - 4, (int) result));
					manageData.setStatusWord(sw);
					if (sw.equalsIgnoreCase("9000")) {
						DebugLog.i("zalbenix3", "update record purseinfo sw == 9000");
						result = 0;
					} else {
						DebugLog.i("zalbenix3", "update record purseinfo sw != 9000");
						result = -51L;
					}
				} else {
					if (result != -103L) {
						result = -51L;
					}
				}
			}

			if (result < 0) {
				secureElement.deselect();
				DebugLog.d("zalbenix3", "[ SECOND ISSUE FAIL : UPDATE_RECORD_PURSE_INFO ]");
				DebugLog.d("zalbenix3", "[secondIssue] fail result : " + result);
				endQueuedCommand("secondIssue");
				return result;
			}

			SEUtil.clearBuffer(buffer);
			// Member binary write; a failure returns -52, the same code as the info write.
			if (manageData.getUPDATE_BINARY_MEMBERS() != null) {
				String binary_members = manageData.getUPDATE_BINARY_MEMBERS();
				DebugLog.i("zalbenix3", "update binary members");
				result = secureElement.transmit(binary_members.getBytes(), buffer);
				DebugLog.i("zalbenix3", "update binary members result : " + result);

				if (result >= 0) {
					String data = new String(buffer);
					String sw = new String(data.substring((int) result - 4, (int) result));
					manageData.setStatusWord(sw);
					if (sw.equalsIgnoreCase("9000")) {
						DebugLog.i("zalbenix3", "update binary members sw == 9000");
						result = 0;
					} else {
						DebugLog.i("zalbenix3", "update binary members sw != 9000");
						result = -52L;
					}
				} else {
					if (result != -103L) {
						result = -52L;
					}
				}
			}

			if (result < 0) {
				secureElement.deselect();
				DebugLog.d("zalbenix3", "[ SECOND ISSUE FAIL : UPDATE_BINARY_MEMBERS ]");
				DebugLog.d("zalbenix3", "[secondIssue] fail result : " + result);
				endQueuedCommand("secondIssue");
				return result;
			}

			SEUtil.clearBuffer(buffer);
			// Info binary write; a failure also returns -52.
			if (manageData.getUPDATE_BINARY_INFO() != null) {
				String binary_info = manageData.getUPDATE_BINARY_INFO();
				DebugLog.i("zalbenix3", "update binary info");
				result = secureElement.transmit(binary_info.getBytes(), buffer);
				DebugLog.i("zalbenix3", "update binary info result : " + result);

				if (result >= 0) {
					String data = new String(buffer);
					String sw = new String(data.substring((int) result - 4, (int) result));
					manageData.setStatusWord(sw);
					if (sw.equalsIgnoreCase("9000")) {
						DebugLog.i("zalbenix3", "update binary info sw == 9000");
						result = 0;
					} else {
						DebugLog.i("zalbenix3", "update binary info sw != 9000");
						result = -52L;
					}
				} else {
					if (result != -103L) {
						result = -52L;
					}
				}
			}

			if (result < 0) {
				secureElement.deselect();
				DebugLog.d("zalbenix3", "[ SECOND ISSUE FAIL : UPDATE_BINARY_INFO ]");
				DebugLog.d("zalbenix3", "[secondIssue] fail result : " + result);
				endQueuedCommand("secondIssue");
				return result;
			}

			SEUtil.clearBuffer(buffer);
			// Life-cycle stage; if this command is null the method ends with the result of the
			// last stage that ran.
			if (manageData.getSET_LIFE_CYCLE() != null) {
				String setLifeCycle = manageData.getSET_LIFE_CYCLE();
				DebugLog.i("zalbenix3", "set lifecycle");
				result = secureElement.transmit(setLifeCycle.getBytes(), buffer);
				DebugLog.i("zalbenix3", "set lifecycle result : " + result);

				if (result >= 0) {
					String resp = new String(buffer);
					String date = new String(resp.substring((int) result - 4, (int) result));
					manageData.setStatusWord(date);

					if (date.equalsIgnoreCase("9000")) {
						DebugLog.i("zalbenix3", "set lifecycle sw == 9000");
						// Success deselects here; the final block then sees result 0 and does
						// nothing more.
						secureElement.deselect();
						DebugLog.d("zalbenix3", "[ SECOND ISSUE SUCCESS ]");
						DebugLog.d("zalbenix3", "[secondIssue] result : " + result);
						cardState = 0;
						result = 0;
					} else {
						DebugLog.i("zalbenix3", "set lifecycle sw != 9000");
						result = -55L;
					}
				} else {

					if (result != -103L) {
						result = -55L;
					}
				}
			}

		} else {
			DebugLog.i("zalbenix3", "invalid mSelected : " + cardState);
			result = -77L;

		}

		// Catches a failed life-cycle stage and the wrong-state case, which had no earlier
		// deselect; the log line names the life-cycle stage in both cases.
		if (result < 0) {
			secureElement.deselect();
			DebugLog.d("zalbenix3", "[ SECOND ISSUE FAIL : SET_LIFE_CYCLE ]");
			DebugLog.d("zalbenix3", "[secondIssue] fail result : " + result);
		}

		endQueuedCommand("secondIssue");

		return result;

	}

	/**
	 * Issue variant of secondIssue: three key loads, then authentication, purse issue, member
	 * issue and info issue, and the life-cycle change only if everything before it passed. It
	 * requires cardState 8 (-77 otherwise), and stages whose command is null are skipped. Only the
	 * life-cycle stage stores a status word in manageData. The early returns log and release under
	 * the name secondIssue, the normal end under secondIssueCard; both advance the same shared
	 * counter.
	 */
	@Override
	public long secondIssueCard(PurseInfoData pInfo, ManageData manageData) {

		long result = 0;

		beginQueuedCommand("secondIssueCard");
		DebugLog.d("zalbenix3", "[secondIssueCard]");

		byte[] buffer = new byte[256];

		DebugLog.d("zalbenix3", "[ SECOND ISSUE CARD START ]");

		// Wrong state skips every stage and reaches the final failure block with -77.
		if (cardState == 8) {

			// All three key commands must be non-null for any to be sent. Unlike secondIssue,
			// cardState is not reset after this loop.
			if (manageData.getPUTKEY_PREMASTER() != null && manageData.getPUTKEY_MASTER() != null && manageData.getISSUE_PUTKEY() != null) {
				for (int i = 0; i < 3; i++) {
					String keyType_data = null;

					if (i == 0) {
						keyType_data = manageData.getPUTKEY_PREMASTER();
					} else if (i == 1) {
						keyType_data = manageData.getPUTKEY_MASTER();
					} else if (i == 2) {
						keyType_data = manageData.getISSUE_PUTKEY();
					}

					DebugLog.i("zalbenix3", "put key [" + i + "]");
					result = secureElement.transmit(keyType_data.getBytes(), buffer);
					DebugLog.i("zalbenix3", "put key [" + i + "] result : " + result);

					if (result >= 0) {
						String resp = new String(buffer);
						String date = new String(resp.substring((int) result - 4, (int) result));

						if (date.equalsIgnoreCase("9000")) {
							DebugLog.i("zalbenix3", "put key [" + i + "] sw == 9000");
							result = 0;

							// Example: i = 2 sends the issue key command and stores characters
							// 0..8 of its reply as RMAC_ISSUE_KEY.
							if (i == 0) {
								manageData.setRMAC_PREMASTER(resp.substring(0, 8));
							} else if (i == 1) {
								manageData.setRMAC_MASTER(resp.substring(0, 8));
							} else if (i == 2) {
								manageData.setRMAC_ISSUE_KEY(resp.substring(0, 8));
							}
						} else {
							DebugLog.i("zalbenix3", "put key [" + i + "] sw != 9000");
							result = -53L;
							break;
						}
					} else {

						if (result == -103L) {
							break;
						}
						result = -53L;

						break;
					}
				}
			} else {
				result = 0;
			}

			// Early return on a key failure, deselecting and releasing the queue under the
			// secondIssue name.
			if (result < 0) {
				secureElement.deselect();
				DebugLog.d("zalbenix3", "[ SECOND ISSUE CARD FAIL : PUT KEY ]");
				DebugLog.d("zalbenix3", "[secondIssue] fail result : " + result);
				endQueuedCommand("secondIssue");
				return result;
			}

			SEUtil.clearBuffer(buffer);
			if (manageData.getISSUE_EXTERAUTH() != null) {
				String externalAuth = manageData.getISSUE_EXTERAUTH();
				DebugLog.i("zalbenix3", "external authentication");
				result = secureElement.transmit(externalAuth.getBytes(), buffer);
				DebugLog.i("zalbenix3", "external authentication result : " + result);

				if (result >= 0) {
					String data = new String(buffer);
					String sw = new String(data.substring((int) result - 4, (int) result));
					if (sw.equalsIgnoreCase("9000")) {
						DebugLog.i("zalbenix3", "external authentication sw == 9000");
						result = 0;
					} else {
						DebugLog.i("zalbenix3", "external authentication sw != 9000");
						result = -50L;
					}
				} else {
					if (result != -103L) {
						result = -50L;
					}
				}
			}

			if (result < 0) {
				secureElement.deselect();
				DebugLog.d("zalbenix3", "[ SECOND ISSUE CARD FAIL : ISSUE_EXTERAUTH ]");
				DebugLog.d("zalbenix3", "[secondIssue] fail result : " + result);
				endQueuedCommand("secondIssue");
				return result;
			}

			SEUtil.clearBuffer(buffer);
			// Purse issue; a failure returns -54, the same code the member and info stages use.
			if (manageData.getISSUE_PURSE() != null) {
				String issueCard_purseInfo = manageData.getISSUE_PURSE();
				DebugLog.i("zalbenix3", "issue card purseinfo");
				result = secureElement.transmit(issueCard_purseInfo.getBytes(), buffer);
				DebugLog.i("zalbenix3", "issue card purseinfo result : " + result);

				if (result >= 0) {
					String data = new String(buffer);
					String sw = new String(data.substring((int) result - 4, (int) result));
					if (sw.equalsIgnoreCase("9000")) {
						DebugLog.i("zalbenix3", "issue card purseinfo sw == 9000");
						result = 0;
					} else {
						DebugLog.i("zalbenix3", "issue card purseinfo sw != 9000");
						result = -54L;
					}
				} else {
					if (result != -103L) {
						result = -54L;
					}
				}
			}

			if (result < 0) {
				secureElement.deselect();
				DebugLog.d("zalbenix3", "[ SECOND ISSUE CARD FAIL : ISSUE_PURSE ]");
				DebugLog.d("zalbenix3", "[secondIssue] fail result : " + result);
				endQueuedCommand("secondIssue");
				return result;
			}

			SEUtil.clearBuffer(buffer);
			if (manageData.getISSUE_MEMBER() != null) {
				String issueCard_member = manageData.getISSUE_MEMBER();
				DebugLog.i("zalbenix3", "issue card member");
				result = secureElement.transmit(issueCard_member.getBytes(), buffer);
				DebugLog.i("zalbenix3", "issue card member result : " + result);

				if (result >= 0) {
					String data = new String(buffer);
					String sw = new String(data.substring((int) result - 4, (int) result));
					if (sw.equalsIgnoreCase("9000")) {
						DebugLog.i("zalbenix3", "issue card member sw == 9000");
						result = 0;
					} else {
						DebugLog.i("zalbenix3", "issue card member sw != 9000");
						result = -54L;
					}
				} else {
					if (result != -103L) {
						result = -54L;
					}
				}
			}

			if (result < 0) {
				secureElement.deselect();
				DebugLog.d("zalbenix3", "[ SECOND ISSUE CARD FAIL : ISSUE_MEMBER ]");
				DebugLog.d("zalbenix3", "[secondIssue] fail result : " + result);
				endQueuedCommand("secondIssue");
				return result;
			}

			SEUtil.clearBuffer(buffer);
			// Info issue. Unlike the earlier stages, its failure is not followed by an early
			// return; the guard on the life-cycle stage below takes that role.
			if (manageData.getISSUE_INFO() != null) {
				String issueCard_info = manageData.getISSUE_INFO();
				DebugLog.i("zalbenix3", "issue card info");
				result = secureElement.transmit(issueCard_info.getBytes(), buffer);
				DebugLog.i("zalbenix3", "issue card info result : " + result);

				if (result >= 0) {
					String data = new String(buffer);
					String sw = new String(data.substring((int) result - 4, (int) result));
					if (sw.equalsIgnoreCase("9000")) {
						DebugLog.i("zalbenix3", "issue card info sw == 9000");
						result = 0;
						// Success already resets cardState here. A failure at this step skips
						// SET_LIFE_CYCLE and is returned.
						cardState = 0;
					} else {
						DebugLog.i("zalbenix3", "issue card info sw != 9000");
						result = -54L;
					}
				} else {

					if (result != -103L) {
						result = -54L;
					}
				}
			}

			SEUtil.clearBuffer(buffer);
			// The result >= 0 guard stands in for the early return, so an info-issue failure skips
			// this stage and falls through to the final block.
			if (result >= 0 && manageData.getSET_LIFE_CYCLE() != null) {
				String setLifeCycle = manageData.getSET_LIFE_CYCLE();
				DebugLog.i("zalbenix3", "set lifecycle");
				result = secureElement.transmit(setLifeCycle.getBytes(), buffer);
				DebugLog.i("zalbenix3", "set lifecycle result : " + result);

				if (result >= 0) {
					String resp = new String(buffer);
					String date = new String(resp.substring((int) result - 4, (int) result));
					manageData.setStatusWord(date);

					if (date.equalsIgnoreCase("9000")) {
						DebugLog.i("zalbenix3", "set lifecycle sw == 9000");
						secureElement.deselect();
						DebugLog.d("zalbenix3", "[ SECOND ISSUE CARD SUCCESS ]");
						DebugLog.d("zalbenix3", "[secondIssueCard] result : " + result);
						cardState = 0;
						result = 0;
					} else {
						DebugLog.i("zalbenix3", "set lifecycle sw != 9000");
						result = -55L;
					}
				} else {

					if (result != -103L) {
						result = -55L;
					}
				}
			}

		} else {
			DebugLog.i("zalbenix3", "invalid mSelected : " + cardState);
			result = -77L;

		}

		// Handles an info-issue failure, a life-cycle failure and the wrong state; the log line
		// names the info stage in every case.
		if (result < 0) {
			secureElement.deselect();
			DebugLog.d("zalbenix3", "[ SECOND ISSUE CARD FAIL : ISSUE_INFO ]");
			DebugLog.d("zalbenix3", "[secondIssueCard] fail result : " + result);
		}

		// Released under secondIssueCard here, while the early returns above use secondIssue; only
		// the log differs.
		endQueuedCommand("secondIssueCard");

		return result;

	}

	/**
	 * init card for jeonju update parameter
	 */
	public long initCardForParaUpdate(JeonjuUpdateData data) {
		// First step of a parameter update. It selects and sends a fixed initialize command; on
		// 9000 it parses a reply whose layout differs from initUpdate's, with centre id before
		// card id and balance after it. Sets cardState 13 and leaves the applet selected. Returns
		// -40, -10, or -103 passed through.
		long result = 0;

		beginQueuedCommand("initCardForParaUpdate");
		DebugLog.d("zalbenix3", "[Initialize Card for UpdateParameter]");

		byte[] buffer = new byte[256];

		// applet select
		DebugLog.i("zalbenix3", "applet select");
		result = secureElement.select(packageAid, appletAid, buffer);
		DebugLog.i("zalbenix3", "applet select result : " + result);
		if (result >= 0) {

			String strSelectOut = new String(buffer);

			String selectRes = strSelectOut.substring(0, (int) result * 2);
			String sw = new String(selectRes.substring(selectRes.length() - 4));

			if (sw.equalsIgnoreCase("9000")) {
				DebugLog.i("zalbenix3", "applet select sw == 9000");
				result = 0;

				SEUtil.clearBuffer(buffer);

				// Fixed command with no caller data.
				String intialPara = "900604001F";

				DebugLog.i("zalbenix3", "Initialize Card for UpdateParameter");
				result = secureElement.transmit(intialPara.getBytes(), buffer);
				DebugLog.i("zalbenix3", "Initialize Card for UpdateParameter result : " + result);

				if (result >= 0) {
					String response = new String(buffer);
					String rSw = new String(response.substring((int) result - 4, (int) result));
					data.setStatusWord(rSw);
					if (rSw.equalsIgnoreCase("9000")) {
						DebugLog.i("zalbenix3", "Initialize Card for UpdateParameter sw == 9000");
						result = 0;

						// Fields from 0..62: algorithm, key version, centre id, card id, balance,
						// counter, random value and Sign1.
						data.setAlgEp(response.substring(0, 2));
						data.setVkEp(response.substring(2, 4));
						data.setIdCenter(response.substring(4, 6));
						data.setIdEp(response.substring(6, 22));
						data.setBalEp(response.substring(22, 30));
						data.setNtEp(response.substring(30, 38));
						data.setrEp(response.substring(38, 54));
						data.setSign1(response.substring(54, 62));

						DebugLog.i("zalbenix3", "AlgEp : " + data.getAlgEp());
						DebugLog.i("zalbenix3", "VkEp : " + data.getVkEp());
						DebugLog.i("zalbenix3", "IdCenter : " + data.getIdCenter());
						DebugLog.i("zalbenix3", "IdEp : " + data.getIdEp());
						DebugLog.i("zalbenix3", "BalEp : " + data.getBalEp());
						DebugLog.i("zalbenix3", "NtEp : " + data.getNtEp());
						DebugLog.i("zalbenix3", "rEp : " + data.getrEp());
						DebugLog.i("zalbenix3", "Sign1 : " + data.getSign1());

						// Marks a pending parameter update; only jeonjuUpdateParameter accepts
						// state 13.
						cardState = 13;
					} else {
						DebugLog.i("zalbenix3", "Initialize Card for UpdateParameter sw != 9000");
						result = -40L;
					}

				} else {

					if (result != -103L) {

						result = -40L;

					}
				}

			} else {

				// 실패로 인해 -10 값 return
				DebugLog.i("zalbenix3", "applet select sw != 9000");
				result = -10L;
			}

		} else {

			if (result != -103L) {

				// 실패로 인해 -10 값 return
				result = -10L;

			}
		}

		if (result < 0) {
			secureElement.deselect();

		}

		DebugLog.d("zalbenix3", "[Initialize Card for UpdateParameter] result : " + result);

		endQueuedCommand("initCardForParaUpdate");

		return result;

	}

	/**
	 * jeonju update parameter
	 */
	public long jeonjuUpdateParameter(JeonjuUpdateData data) {
		// Second step of a parameter update. It requires cardState 13, sends SAM centre, SAM id,
		// PAR, C, rSAM and S2 from data, and on 9000 fills data from the reply, returns cardState
		// to 0 and clears the template of the instance purseInfo. Returns -41, -76 for a wrong
		// state, or -103 passed through, and deselects on every path.
		long result = 0;

		beginQueuedCommand("jeonjuUpdateParameter");
		DebugLog.d("zalbenix3", "[jeonju update parameter]");

		byte[] buffer = new byte[256];

		// Any other state gives -76 without a card command.
		if (cardState == 13) {
			// Fields are concatenated as the getters return them, between a fixed header and a
			// fixed suffix.
			String command = "901600001F" + data.getIDSAMCENTER() + data.getIDSAM() + data.getPAR() + data.getC() + data.getRSAM() + data.getS2() + "21";

			DebugLog.i("zalbenix3", "jeonju update parameter");
			result = secureElement.transmit(command.getBytes(), buffer);
			DebugLog.i("zalbenix3", "jeonju update parameter result : " + result);

			if (result >= 0) {
				String response = new String(buffer);
				String rSW = new String(response.substring((int) result - 4, (int) result));

				data.setStatusWord(rSW);

				if (rSW.equalsIgnoreCase("9000")) {
					DebugLog.i("zalbenix3", "jeonju update parameter sw == 9000");
					result = 0;

					DebugLog.i("zalbenix3", "TRT         : " + response.substring(0, 2));
					DebugLog.i("zalbenix3", "IdCenter    : " + response.substring(2, 4));
					DebugLog.i("zalbenix3", "idEp        : " + response.substring(4, 20));
					DebugLog.i("zalbenix3", "NtEp        : " + response.substring(20, 28));
					DebugLog.i("zalbenix3", "IdSamCenter : " + response.substring(28, 30));
					DebugLog.i("zalbenix3", "IdSam       : " + response.substring(30, 46));
					DebugLog.i("zalbenix3", "Par         : " + response.substring(46, 50));
					DebugLog.i("zalbenix3", "PVold       : " + response.substring(50, 58));
					DebugLog.i("zalbenix3", "PVnew       : " + response.substring(58, 66));

					// Reply fields from 0..66 overwrite several of the inputs in data, including
					// IDSAMCENTER, IDSAM and PAR, so the values sent are lost after success.
					data.setTRT(response.substring(0, 2));
					data.setIdCenter(response.substring(2, 4));
					data.setIdEp(response.substring(4, 20));
					data.setNtEp(response.substring(20, 28));
					data.setIDSAMCENTER(response.substring(28, 30));
					data.setIDSAM(response.substring(30, 46));
					data.setPAR(response.substring(46, 50));
					data.setPVold(response.substring(50, 58));
					data.setPVnew(response.substring(58, 66));

					// Back to state 0, so a repeat needs a new initCardForParaUpdate.
					cardState = 0;

				} else {
					DebugLog.i("zalbenix3", "update parameter sw != 9000");
					result = -41L;
				}

			} else {

				if (result != -103L) {
					result = -41L;
				}
			}

			// Same clearing of the instance purseInfo template as update performs.
			if (result == 0) {
				purseInfo.setTemplate(null);
			}
		} else {
			DebugLog.i("zalbenix3", "invalid mSelected : " + cardState);
			result = -76L;

		}

		secureElement.deselect();

		DebugLog.d("zalbenix3", "[jeonju update paramter] result : " + result);

		endQueuedCommand("jeonjuUpdateParameter");

		return result;

	}

	/**
	 * jeonju get challenge
	 */
	public long getChallenge(JeonjuUpdateData data) {
		// Selects and fetches a challenge into data, setting cardState 14 and leaving the applet
		// selected on success. Returns -12, -10, or -103 passed through, and deselects only on
		// failure.
		long result = 0;

		beginQueuedCommand("getChallenge");
		DebugLog.d("zalbenix3", "[getChallenge]");

		byte[] buffer = new byte[256];

		// applet select
		DebugLog.i("zalbenix3", "applet select");
		result = secureElement.select(packageAid, appletAid, buffer);
		DebugLog.i("zalbenix3", "applet select result : " + result);
		if (result >= 0) {

			String strSelectOut = new String(buffer);
			String selectRes = strSelectOut.substring(0, (int) result * 2);
			String sw = new String(selectRes.substring(selectRes.length() - 4));

			if (sw.equalsIgnoreCase("9000")) {
				DebugLog.i("zalbenix3", "applet select sw == 9000");
				result = 0;

				SEUtil.clearBuffer(buffer);

				DebugLog.i("zalbenix3", "get challenge");
				// Same challenge command as initSecondIssue and initGetChallenge.
				result = secureElement.transmit("0084000008".getBytes(), buffer);
				DebugLog.i("zalbenix3", "get challenge result : " + result);

				if (result >= 0) {
					String response = new String(buffer);
					String crnResponse = new String(response.substring((int) result - 4, (int) result));

					data.setStatusWord(crnResponse);

					if (crnResponse.equalsIgnoreCase("9000")) {
						DebugLog.i("zalbenix3", "get challenge sw == 9000");
						result = 0;
						DebugLog.i("zalbenix3", "Crn      : " + response.substring(0, 16));
						data.setCrn(response.substring(0, 16));

						// State 14 is set here; none of the second steps shown checks for it.
						cardState = 14;
					} else {
						DebugLog.i("zalbenix3", "get challenge sw != 9000");
						result = -12L;
					}
				} else {
					if (result != -103L) {
						result = -12L;
					}
				}

			} else {

				// 실패로 인해 -10 값 return
				DebugLog.i("zalbenix3", "applet select sw != 9000");
				result = -10L;
			}

		} else {

			if (result != -103L) {
				result = -10L;

			}
		}

		if (result < 0) {
			secureElement.deselect();
		}

		DebugLog.d("zalbenix3", "[getChallenge] result : " + result);

		endQueuedCommand("getChallenge");

		return result;

	}

	/**
	 * Jeonju append record
	 */
	public long appendRecord(JeonjuUpdateData updateData) {
		long result = 0;

		// Sends no select and checks no state, so it relies on the applet left selected by an
		// earlier step. It reads record 1, appends, then reads again. A failed append is returned;
		// otherwise the returned value reflects the final read, and the earlier read shows up only
		// in the status word and the log. The applet is always deselected at the end.
		beginQueuedCommand("AppendRecord");
		DebugLog.d("zalbenix3", "[AppendRecord]");

		byte[] buffer = new byte[256];

		DebugLog.i("zalbenix3", "get read record result");
		// First read of record 1, before the append. Its status word goes into updateData and is
		// overwritten by the later commands.
		result = secureElement.transmit("00B201AC20".getBytes(), buffer);
		DebugLog.i("zalbenix3", "get read record result : " + result);

		if (result >= 0) {
			String response = new String(buffer);
			String rSW = new String(response.substring((int) result - 4, (int) result));

			updateData.setStatusWord(rSW);

			if (rSW.equalsIgnoreCase("9000")) {
				DebugLog.i("zalbenix3", "get read record sw == 9000");
				result = 0;
			} else {
				DebugLog.i("zalbenix3", "get read record sw != 9000");
				result = -15L;
			}

		} else {
			if (result != -103L) {
				result = -15L;
			}
		}
		DebugLog.i("zalbenix3", "get TicketInfo Read record result : " + result);

		String command;

		// The command is a fixed prefix, the caller's date-time, a fixed block and the caller's
		// MAC, concatenated as given.
		command = "04E200A824011E" + updateData.getDatetime() + "0000000000000000000000000000000000000000000000" + updateData.getMac();

		DebugLog.i("zalbenix3", "get append record result");
		// Sent whatever the first read returned; only its own outcome decides appendResult.
		result = secureElement.transmit(command.getBytes(), buffer);
		DebugLog.i("zalbenix3", "get append record result : " + result);

		if (result >= 0) {
			String response = new String(buffer);
			String rSW = new String(response.substring((int) result - 4, (int) result));

			updateData.setStatusWord(rSW);

			// On 9000 result keeps the transmit length rather than 0; the final read later
			// replaces it.
			if (rSW.equalsIgnoreCase("9000")) {
				DebugLog.i("zalbenix3", "get append record sw == 9000");
				DebugLog.i("zalbenix3", "result code      : " + response);
			} else {
				DebugLog.i("zalbenix3", "get append record sw != 9000");
				result = -15L;
			}

		} else {
			int commandResult = result < -103L ? -1 : result == -103L ? 0 : 1;
		}
		// Saved because result is reused by the second read. A negative append result, a transmit
		// failure code included, replaces the final result below.
		long appendResult = result;

		DebugLog.i("zalbenix3", "get read record result");
		// Second read of record 1, after the append; on success its result 0 is what the method
		// returns.
		result = secureElement.transmit("00B201AC20".getBytes(), buffer);
		DebugLog.i("zalbenix3", "get read record result : " + result);

		if (result >= 0) {
			String response = new String(buffer);
			String rSW = new String(response.substring((int) result - 4, (int) result));

			updateData.setStatusWord(rSW);

			if (rSW.equalsIgnoreCase("9000")) {
				DebugLog.i("zalbenix3", "get read record sw == 9000");
				result = 0;
			} else {
				DebugLog.i("zalbenix3", "get read record sw != 9000");
				result = -15L;
			}

		} else {
			if (result != -103L) {
				result = -15L;
			}
		}
		DebugLog.i("zalbenix3", "get TicketInfo Read record result : " + result);
		if (appendResult < 0) {
			result = appendResult;
		}

		secureElement.deselect();

		DebugLog.d("zalbenix3", "[AppendRecord] result : " + result);

		endQueuedCommand("AppendRecord");

		return result;

	}

	/**
	 * Deselects the wrapped channel without touching the queue or cardState, so a pending two-step
	 * transaction keeps its state number on this instance.
	 */
	@Override
	public void release() {
		DebugLog.d("zalbenix3", "[release]");
		if (secureElement != null) {
			secureElement.deselect();
		}
	}

	/**
	 * Closes only the wrapped channel; the superclass part of this object is not closed here.
	 */
	@Override
	public void closeSE() {
		if (secureElement != null) {
			secureElement.closeSE();
		}
	}

	/**
	 * Reports the wrapped channel's state, and false when no wrapped channel exists.
	 */
	@Override
	public boolean isClosed() {
		if (secureElement != null) {
			return secureElement.isClosed();
		}
		return false;
	}

	/**
	 * These NFC dispatch and reader-mode calls go to the superclass part of this object, not to
	 * the wrapped secureElement used for commands.
	 */
	@Override
	public void enableForegroundDispatch(Activity activity) {
		super.enableForegroundDispatch(activity);
	}

	@Override
	public void enableForegroundDispatch(Activity activity, PendingIntent intent) {
		super.enableForegroundDispatch(activity, intent);
	}

	@Override
	public void disableForegroundDispatch(Activity activity) {
		super.disableForegroundDispatch(activity);
	}

	/**
	 * Logs the intent's action before forwarding, so intent must be non-null.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		DebugLog.i("zalbenix3", "onNewIntent : " + intent.getAction());
		super.onNewIntent(intent);
	}

	@Override
	public void enableReaderMode(Activity activity, NfcAdapter.ReaderCallback callback) {
		super.enableReaderMode(activity, callback);
	}

	@Override
	public void enableReaderMode(Activity activity, NfcAdapter.ReaderCallback callback, int flags) {
		super.enableReaderMode(activity, callback, flags);
	}

	@Override
	public void disableReaderMode(Activity activity) {
		super.disableReaderMode(activity);
	}

	@Override
	public void onTagDiscovered(Tag tag) {
		super.onTagDiscovered(tag);
	}

	/**
	 * not supported
	 */
	public long block(boolean onoff, BlockUnblockData data) {
		// Returns -255 without card or queue access.
		return -255L;
	}

	/**
	 * not supported
	 */
	public long initBlockUnblock(BlockUnblockData data) {
		// Same fixed -255 as block.
		return -255L;
	}


}

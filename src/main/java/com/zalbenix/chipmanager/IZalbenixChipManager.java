package com.zalbenix.chipmanager;

import com.zalbenix.chipmanager.entity.LoadUnloadData;
import com.zalbenix.chipmanager.entity.ManageData;
import com.zalbenix.chipmanager.entity.PurchaseData;
import com.zalbenix.chipmanager.entity.PurseInfoData;
import com.zalbenix.chipmanager.entity.UpdateData;

import org.json.JSONObject;

/**
 * The purse-applet operations of a card chip. ChipManager implements them with APDUs over
 * SecureElementInterface. Unless said otherwise, long results are Constant.CHIP_ACCEPT_OK on
 * success and negative on failure; the card's status word is left in the data object.
 */
public interface IZalbenixChipManager {

	/** @return the main card setting of the chip */
	int getMainCardSetting();

	/** Makes this card the main card. */
	int setMainCardSetting();

	/** @return the issue state of the card */
	int getIssueStatus();

	/** Reads purse info, member info and balance at once. */
	int getMainInfo(PurseInfoData purseInfoData, JSONObject memberinfo_json, int[] balance);

	/** Reads the purse info (card number, type, expiry, …) into pInfo. */
	long getPurseInfo(PurseInfoData pInfo);

	/** Reads the applet version into purseInfoData. */
	long getAppletVersion(PurseInfoData purseInfoData);

	/** Reads the applet life cycle state into purseInfoData. */
	long getAppletLifeCycle(int appletVersion, PurseInfoData purseInfoData);

	/** Changes the applet life cycle state. */
	long setAppletLifeCycle(PurseInfoData purseInfoData, ManageData manageData);

	/** Reads the balance into balance[0]; errCode receives the status word. */
	long getBalance(int[] balance, byte[] errCode);

	/** Reads all balances into object. */
	long getBalanceAll(int appletVersion, JSONObject object);

	/** Reads the purse records into resultObject. */
	long getPurseRecordList(JSONObject resultObject);

	/** Reads the mobile purse records into resultObject. */
	long getPurseMobileRecordList(int appletVer, JSONObject resultObject);

	/** Reads the transaction records into resultObject. */
	long getTransRecordList(JSONObject resultObject);

	/** INITIALIZE for LOAD of amount. */
	long initLoad(int amount, LoadUnloadData data);

	/** LOAD. */
	long load(LoadUnloadData data);

	/** INITIALIZE for UNLOAD. */
	long initUnload(LoadUnloadData data);

	/** UNLOAD. */
	long unload(LoadUnloadData data);

	/** INITIALIZE for PURCHASE of amount. */
	long initPurchase(int purchaseType, int amount, PurchaseData data);

	/** PURCHASE. */
	long purchase(PurchaseData data);

	/** INITIALIZE for UPDATE (parameter update). */
	long initUpdate(int appletVer, UpdateData updateData);

	/** UPDATE (parameter update). */
	long update(int appletVer, UpdateData updateData);

	/** INITIALIZE for the second issue. */
	long initSecondIssue(ManageData manageData);

	/** GET CHALLENGE before a managed command. */
	long initGetChallenge(ManageData manageData);

	/** Second issue of the purse. */
	long secondIssue(PurseInfoData purseInfo, ManageData manageData);

	/** Second issue of the card. */
	long secondIssueCard(PurseInfoData pInfo, ManageData manageData);

	/** Closes the channel and releases the reader. */
	void release();
}

/*
 * Static helpers that log Firebase Analytics events through the application's shared analytics
 * instance. Each method fixes its own event name, except eventHttpRequest, which takes one from
 * the caller. Most build their parameter Bundle with createData, which reports an empty result as
 * success. The service helpers add a service_id on top of that bundle, and the rest put their own
 * keys.
 */
package com.prilavia.bpass.util;

import android.os.Bundle;

import com.prilavia.android.util.StringUtils;
import com.prilavia.bpass.BPassApplication;

public class FirebaseEvent
{
    public static final String EVENT_AA_API = "aa_api";
    public static final String EVENT_DID_RESOLVER_API = "did_resolver_api";
    public static final String EVENT_GAS_STATION_API = "gas_station_api";
    public static final String EVENT_ETH_SCAN_API = "eth_scan_api";
    public static final String EVENT_KAYBO_API = "kaybo_api";
    public static final String EVENT_META_EXPLORER_API = "meta_exp_api";
    public static final String EVENT_IDENTITY_HUB_API = "identity_hub_api";

    private static final String SUCCESS = "success";
    /**
     * Puts one message parameter: the literal "success" when StringUtils.empty judges the result
     * empty, otherwise the result text itself. So createData("") gives message=success, and
     * createData("timeout") gives message=timeout.
     */
    private static Bundle createData(String API_Result)
    {
        Bundle data = new Bundle();
        data.putString("message", StringUtils.empty(API_Result) ? SUCCESS : API_Result);
        return data;
    }

    public static void eventSendTx(String API_Result)
    {
        final String EVENT_NAME = "send_meta_tx";
        BPassApplication.getFireBaseAnalytics().logEvent(EVENT_NAME, createData(API_Result));
    }

    public static void eventCreateDid(String API_Result)
    {
        final String EVENT_NAME = "create_did";
        BPassApplication.getFireBaseAnalytics().logEvent(EVENT_NAME, createData(API_Result));
    }

    public static void eventDeleteDid(String API_Result)
    {
        final String EVENT_NAME = "delete_did";
        BPassApplication.getFireBaseAnalytics().logEvent(EVENT_NAME, createData(API_Result));
    }

    public static void eventRecoveryDid(boolean onlyMnemonic, String API_Result)
    {
        final String EVENT_NAME = "recovery_did";
        Bundle data = createData(API_Result);
        // The flag is sent as the string "true" or "false" next to the message, not as a number.
        data.putString("only_mnemonic", onlyMnemonic ? "true" : "false");
        BPassApplication.getFireBaseAnalytics().logEvent(EVENT_NAME, data);
    }

    public static void eventRecoveryCheckDid(String API_Result)
    {
        final String EVENT_NAME = "recovery_check_did";
        BPassApplication.getFireBaseAnalytics().logEvent(EVENT_NAME, createData(API_Result));
    }

    public static void eventRecoveryCheckData(String API_Result)
    {
        final String EVENT_NAME = "recovery_check_data";
        BPassApplication.getFireBaseAnalytics().logEvent(EVENT_NAME, createData(API_Result));
    }

    public static void eventBackupData(String API_Result)
    {
        final String EVENT_NAME = "backup_data";
        BPassApplication.getFireBaseAnalytics().logEvent(EVENT_NAME, createData(API_Result));
    }

    /**
     * This builds the same bundle as the other helpers; message here is treated exactly like an
     * API result, so an empty one is logged as success.
     */
    public static void eventBackupMnemonic(String message)
    {
        final String EVENT_NAME = "backup_mnemonic";
        BPassApplication.getFireBaseAnalytics().logEvent(EVENT_NAME, createData(message));
    }

    /**
     * Builds on createData, so service events carry both message and service_id.
     */
    private static Bundle createServiceData(String serviceId, String API_Result)
    {
        Bundle data = createData(API_Result);
        data.putString("service_id", serviceId);
        return data;
    }

    public static void eventPutServiceKey(String serviceId, String API_Result)
    {
        final String EVENT_NAME = "put_service_key";
        BPassApplication.getFireBaseAnalytics().logEvent(EVENT_NAME, createServiceData(serviceId, API_Result));
    }

    public static void eventRemoveServiceKey(String serviceId, String API_Result)
    {
        final String EVENT_NAME = "remove_service_key";
        BPassApplication.getFireBaseAnalytics().logEvent(EVENT_NAME, createServiceData(serviceId, API_Result));
    }

    public static void eventAuthService(String serviceId, String API_Result)
    {
        final String EVENT_NAME = "auth_service";
        BPassApplication.getFireBaseAnalytics().logEvent(EVENT_NAME, createServiceData(serviceId, API_Result));
    }

    public static void eventHttpRequest(String eventName, String url, int code, String API_Result)
    {
        Bundle data = new Bundle();
        // A non-empty result replaces the status code in the code parameter: code 404 with an
        // empty result logs "404", and with "timeout" it logs "timeout".
        data.putString("code", StringUtils.empty(API_Result) ? Integer.toString(code) : API_Result);
        data.putString("url", url);
        BPassApplication.getFireBaseAnalytics().logEvent(eventName, data);
    }

    public static void eventBioMetric(boolean available_finger_print) {
        Bundle data = new Bundle();
        // Sent as the int 1 or 0, unlike the string flag used by eventRecoveryDid.
        data.putInt("available_finger_print",available_finger_print ? 1:0);
        BPassApplication.getFireBaseAnalytics().logEvent("pin_biometric",data);
    }

    public static void eventPhoneAuth(boolean isFirstTry,String errCode){
        // First attempts and later attempts are logged under different event names, each with the
        // usual message parameter.
        final String EVENT_NAME = isFirstTry? "auth_phone_first":"auth_phone";
        BPassApplication.getFireBaseAnalytics().logEvent(EVENT_NAME,createData(errCode));
    }

    public static void eventEmailAuth(String errCode){
        final String EVENT_NAME = "auth_email";
        BPassApplication.getFireBaseAnalytics().logEvent(EVENT_NAME,createData(errCode));
    }

    public static void eventGameLink(String link){
        Bundle data = new Bundle();
        // Unlike the API events, link events log the raw link under name and carry no message
        // parameter.
        data.putString("name",link);
        BPassApplication.getFireBaseAnalytics().logEvent("game_link",data);

    }

    public static void eventEventLink(String link){
        Bundle data = new Bundle();
        data.putString("name",link);
        BPassApplication.getFireBaseAnalytics().logEvent("event_link",data);

    }

    public static void eventWalletMenu(String type){
        Bundle data = new Bundle();
        data.putString("menu",type);
        BPassApplication.getFireBaseAnalytics().logEvent("wallet_menu",data);

    }

    public static void eventServiceLink(String title,boolean isLink){
        Bundle data = new Bundle();
        // Title and link state are joined into one value; for example, title "abc" with isLink
        // true gives "abc-linked".
        data.putString("service_id",title+"-"+(isLink ? "linked" : "unlinked") );
        BPassApplication.getFireBaseAnalytics().logEvent("service_link",data);

    }

    public static void eventProfileEdit(String errCode){
        final String EVENT_NAME = "profile_edit";
        BPassApplication.getFireBaseAnalytics().logEvent(EVENT_NAME,createData(errCode));
    }
}

/*
 * Wraps an Android IsoDep NFC connection as an SEInterface. The hosting activity turns on
 * foreground dispatch or reader mode through this class. The resulting intent or tag is handed to
 * onNewIntent or onTagDiscovered, which capture the IsoDep object that every later channel call
 * uses. assignChannel connects to that tag, selectApplet and transmit exchange raw APDU bytes, and
 * closeChannel closes it; each reports resultOk, a byte count or an error code value read from the
 * SecureElementInterface passed in. sendR and stopR start and stop a background task that repeats
 * transmit every 100 ms into a shared response buffer.
 */
package com.zalbenix.chipmanager;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Build;
import android.os.Bundle;

import com.zalbenix.chipmanager.support.SEUtil;
import com.mideren.zalbenix.cardservice.util.DebugLog;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class NFCSE implements SEInterface {

    /**
     * Set once from the SDK level in the constructor; every dispatch and reader-mode method
     * silently does nothing while its flag is false.
     */
    private boolean foregroundSupported = false;
    private boolean readerModeSupported = false;

    private NfcManager nfcManager = null;
    private NfcAdapter nfcAdapter = null;
    private PendingIntent pendingIntent = null;
    private IntentFilter[] intentFilters = null;
    private String[][] techLists = null;
    /**
     * The tag connection captured by onNewIntent or onTagDiscovered; while it is null,
     * assignChannel, closeChannel, selectApplet and transmit all return errorInternal.
     */
    private IsoDep isoDep = null;
    private byte[] initialData = null;
    
    /**
     * Receive buffer for the repeating task started by sendR; a response longer than 256 bytes
     * makes transmit's copy throw, which that task's catch turns into a scheduler shutdown.
     */
    byte[] responseBuffer = new byte[256];
    /**
     * Supplies the result and error code values returned by the channel methods.
     */
    private SecureElementInterface secureElement;

    private ScheduledExecutorService scheduler = null;
    
    /**
     * Throws when context or initialData is null, or when no NFC service exists. Above API 9 it
     * takes the default adapter and targets the context's own class with SINGLE_TOP, so tag
     * intents reach the running activity's onNewIntent instead of a new instance; at lower levels
     * it only inspects the launch intent.
     */
    public NFCSE(Context context, SecureElementInterface se, byte[] initialData) throws Exception {


        if (context == null || initialData == null) {
            throw new Exception("Error: -2");
        }

        secureElement = se;

        nfcManager = (NfcManager) context.getSystemService(Context.NFC_SERVICE);
        if (nfcManager == null) {
            throw new Exception("Error: -5");
        }

        // check supports for foregound.
        this.foregroundSupported = Build.VERSION.SDK_INT > 9 ? true : false;
        // check supports for reader mode.
        this.readerModeSupported = Build.VERSION.SDK_INT >= 19 ? true : false;

        if (this.foregroundSupported == true) {
            nfcAdapter = nfcManager.getDefaultAdapter();

            // Create a PendingIntent object so the Android system can populate it with the details of the tag when it is scanned.
            Intent i = new Intent(context, context.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            pendingIntent = PendingIntent.getActivity(context, 0, i, 0);
        }
        else {

            // The exact runtime class is compared, so only a context whose class is Activity
            // itself reaches the launch-intent check, which hands a tag-discovered intent to
            // onNewIntent.
            if (context.getClass() == Activity.class) {

                Activity activity = (Activity) context;
                if (activity != null) {
                    Intent intent = activity.getIntent();
                    if (intent != null) {
                        String action = intent.getAction();
                        if (action != null) {
                            if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)) {
                                onNewIntent(intent);
                            }
                        }
                    }
                }
            }
        }

        // Keeps a private copy so later changes to the caller's array do not reach this object.
        this.initialData = new byte[initialData.length];
        System.arraycopy(initialData, 0, this.initialData, 0, initialData.length);

    }

    @Override
    protected void finalize() {

        intentFilters = null;
        techLists = null;
        pendingIntent = null;
        nfcAdapter = null;
        nfcManager = null;
        isoDep = null;
        initialData = null;
    }

    /**
     * Uses the PendingIntent built in the constructor; with null filters and tech lists the
     * adapter dispatches every discovered tag to this activity.
     */
    public void enableForegroundDispatch(Activity activity) {

        DebugLog.d("", "enableForegroundDispatch");

        if (foregroundSupported == true && activity != null && nfcAdapter != null) {
            nfcAdapter.isEnabled();
            nfcAdapter.enableForegroundDispatch(activity, pendingIntent, intentFilters, techLists);
        }
    }

    /**
     * Same as the one-argument form, but with a PendingIntent supplied by the caller.
     */
    public void enableForegroundDispatch(Activity activity, PendingIntent pi) {

        DebugLog.d("", "enableForegroundDispatch");

        if (foregroundSupported == true && activity != null && nfcAdapter != null) {
            nfcAdapter.isEnabled();
            nfcAdapter.enableForegroundDispatch(activity, pi, intentFilters, techLists);

        }

    }

    public void disableForegroundDispatch(Activity activity) {

        DebugLog.d("", "disableForegroundDispatch");

        if (foregroundSupported == true && activity != null && nfcAdapter != null) {
            nfcAdapter.disableForegroundDispatch(activity);
        }
    }

    public void onNewIntent(Intent intent) {

        DebugLog.d("", "onNewIntent");

        // The intent must not be null. A tag without IsoDep support sets isoDep to null, dropping
        // any earlier connection.
        Tag tagFromIntent = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);

        if (tagFromIntent != null) {
            isoDep = IsoDep.get(tagFromIntent);
            // Tags that arrive by intent get a 3-second transceive timeout; tags that arrive in
            // reader mode get 5 seconds.
            if (isoDep != null) isoDep.setTimeout(3000);
        }
    }

    public void enableReaderMode(Activity activity, NfcAdapter.ReaderCallback callback) {

        if (readerModeSupported == true && activity != null && nfcAdapter != null) {
            nfcAdapter.isEnabled();
            // Polls NFC-A and NFC-B and skips the NDEF check, so the callback receives the raw
            // Tag.
            int mReaderModeFlags = NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_NFC_B | NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK;
            nfcAdapter.enableReaderMode(activity, callback, mReaderModeFlags, Bundle.EMPTY);

        }
    }

    /**
     * Same as the two-argument form, but the caller's reader flags are passed through unchanged.
     */
    public void enableReaderMode(Activity activity, NfcAdapter.ReaderCallback callback, int Flags) {

        if (readerModeSupported == true && activity != null && nfcAdapter != null) {
            nfcAdapter.isEnabled();
            int mReaderModeFlags = Flags;
            nfcAdapter.enableReaderMode(activity, callback, mReaderModeFlags, Bundle.EMPTY);

        }
    }

    public void disableReaderMode(Activity activity) {

        if (readerModeSupported == true && activity != null && nfcAdapter != null) {
            nfcAdapter.disableReaderMode(activity);
        }
    }

    /**
     * Replaces isoDep like onNewIntent, but with a 5-second timeout; a null tag leaves the
     * previous connection in place.
     */
    public void onTagDiscovered(Tag tag) {

        if (tag != null) {
            isoDep = IsoDep.get(tag);
            if (isoDep != null) isoDep.setTimeout(5000);

        }
    }

    @Override
    public long assignChannel() {

        long result = secureElement.errorInternal;

        if (isoDep != null) {

            try {
                isoDep.connect();

                byte[] historicalBytes = isoDep.getHistoricalBytes();
                DebugLog.d("", "HistoricalBytes : " + SEUtil.ByteArrayToHexString(historicalBytes));
                if (Arrays.equals(historicalBytes, new byte[] {})) DebugLog.d("", "COS : 1001P_2");
                else DebugLog.d("", "COS : NOT 1001P_2");

                result = secureElement.resultOk;
            }
            catch (IOException e) {
                DebugLog.d("", "assignChannel error : " + e.getMessage());
                result = secureElement.errorCommunication;
            }
        }

        DebugLog.d("", "result : " + result);

        DebugLog.d("", "assignChannel result : " + result);

        return result;
    }

    @Override
    public long closeChannel() {

        // Returns errorInternal with no tag, resultOk after a close, and errorCommunication if
        // close throws.
        long result = secureElement.errorInternal;

        if (isoDep != null) {
            try {
                isoDep.close();
                result = secureElement.resultOk;
            }
            catch (Exception e) {
                result = secureElement.errorCommunication;
            }
        }

        return result;
    }
    
    @Override
    public long selectApplet(byte[] aid, String name, byte[] recvBuf) {

        DebugLog.d("", "selectApplet");

        long result = secureElement.errorInternal;

        if (isoDep != null) {

            result = secureElement.errorInvalidArgument;

            if (name != null) {
                result = secureElement.errorNoChannel;

                if (recvBuf != null) {
                    byte[] buffer = new byte[] {

                    };
                    // 5-byte command header followed by the AID
                    byte[] sendBuf = new byte[aid.length + 5];
                    System.arraycopy(buffer, 0, sendBuf, 0, 5);
                    System.arraycopy(aid, 0, sendBuf, 5, aid.length);
                    result = transmit(sendBuf, recvBuf);
                }
            }
        }
        return result;
    }

    @Override
    public long transmit(byte[] sendBuf, byte[] recvBuf) {

        DebugLog.d("", "transmit");

        long result = secureElement.errorInternal;

        if (isoDep != null) {

            result = secureElement.errorInvalidArgument;

            if (sendBuf != null && recvBuf != null) {

                try {
                    DebugLog.d("", "" + SEUtil.ByteArrayToHexString(sendBuf));
                    byte[] recv = isoDep.transceive(sendBuf);
                    DebugLog.d("", "" + SEUtil.ByteArrayToHexString(recv));
                    if (recv.length > 0) {
                        System.arraycopy(recv, 0, recvBuf, 0, recv.length);
                        result = recv.length;
                    }
                    else {
                        result = secureElement.errorNoData;

                    }
                }
                catch (java.io.IOException e) {
                    result = secureElement.errorCommunication;
                    
                } catch(IllegalStateException e) {
					// After an IllegalStateException the connection is closed if it is still open,
					// so a later assignChannel must connect again.
					try {
						if(isoDep.isConnected()) {
							isoDep.close();
						}
					} catch (IOException e1) {
						// ignore
					}
					
					result = secureElement.errorCommunication;
				}
            }
        }

        DebugLog.d("", "transmit result : " + result);

        return result;
    }

    /**
     * Calls IsoDep's reconnect through reflection where the class declares it, ignoring any
     * failure, a null isoDep included; readiness is then just whether a connection is open.
     */
    public boolean isReady() {

    	try{
    		Method m = isoDep.getClass().getDeclaredMethod("reconnect", null);
    		m.invoke(isoDep, null);
    	}catch(Exception e){
    		// ignore
    	}
        
        return isoDep != null && isoDep.isConnected();

    }

    /**
     * Starts a single background thread that calls transmit at once and then every 100 ms, writing
     * into responseBuffer. An exception inside a run shuts the scheduler down, as stopR does.
     */
    public void sendR() {
        
        Runnable run = new Runnable(){
            public void run(){
                try {
                    transmit("".getBytes(), responseBuffer);
                } catch(Exception e){
                    if(scheduler != null) {
                        scheduler.shutdownNow();
                    }
                }
            }
        };
        
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleAtFixedRate(run, 0, 100, TimeUnit.MILLISECONDS);
        
    }
    
    /**
     * Interrupts the running task and stops further runs; the field keeps the shut-down executor
     * until sendR creates a new one.
     */
    public void stopR() {
        if(scheduler != null) {
            scheduler.shutdownNow();
        }
    }

    public void closeLogicalChannels() {

    }
}

/*
 * Provides a hex-text APDU front end over one shared NFC card connection. Callers pass commands as
 * ASCII hex, which are converted to bytes and sent through the static SEInterface, an NFCSE when
 * the constructor recognises the caller. Responses come back as uppercase hex text. select must
 * run first: it connects, records the result as the logical channel and sends the applet SELECT.
 * It follows status 61XX with GET RESPONSE, repeats the SELECT after 6881 or 6985, and closes the
 * channel on other unexpected words. transmit and sendCommand refuse to run while the channel is
 * negative, which deselect sets. The NFC lifecycle methods only forward activity, intent and tag
 * events to the NFCSE, so it can capture the IsoDep connection.
 */
package com.zalbenix.chipmanager;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;

import com.mideren.zalbenix.cardservice.util.DebugLog;

public class SecureElementInterface {

    /**
     * Static and shared by every instance; the constructor replaces it only when it builds an
     * NFCSE, so it stays null until that happens.
     */
    private static SEInterface seInterface = null;
    private final String logTag = SecureElementInterface.class.getSimpleName();
    /**
     * Shared between select, transmit, sendCommand and deselect. select sets it from
     * assignChannel's result and deselect sets -1; transmit and sendCommand refuse to run while it
     * is negative. It is also OR'd into the class byte of GET RESPONSE.
     */
    private static long logicalChannel;

    // Constant Declaration

    long resultOk = 0;

    // Errors

    long errorInvalidArgument = -2;
    /**
     * Package-private, so NFCSE reads the same codes through the instance it is given. Every error
     * is negative, which is why callers treat any result of zero or above as success.
     */
    long errorNoChannel = -4;
    long errorNoData = -5;
    long errorInternal = -100;
    long errorCommunication = -103;

    public SecureElementInterface() {
        ;
    }

    /**
     * Only an obj whose simple class name is exactly ZalbenixNfc creates an NFCSE, which receives
     * this instance for its codes and the initialData string's bytes in the platform charset. Any
     * other name leaves seInterface unchanged, and so does a constructor exception, which is
     * printed and swallowed.
     */
    public SecureElementInterface(Context context, Object obj, String initialData) {
        if (obj.getClass().getSimpleName().compareTo("UsimLib") != 0
                && obj.getClass().getSimpleName().compareTo("SEIO") != 0
                && obj.getClass().getSimpleName().compareTo("TsmClient") != 0
                && obj.getClass().getSimpleName().compareTo("ZalbenixNfc") == 0) {
            try {
                seInterface = new NFCSE(context, this, initialData.getBytes());
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static long getLogicalChannel() {
        return logicalChannel;
    }

    /**
     * Returns the byte length from selectApplet or from GET RESPONSE, not a character count.
     * recvBuf receives the response as uppercase hex text, so it must hold twice that many bytes.
     * A negative assignChannel result is stored in logicalChannel and returned as is.
     */
    public long select(String aid, String name, byte[] recvBuf) {

        long result = errorInternal;
        // return value. APDU size that returned from SE

        if (seInterface != null) {
            int[] recvLen = new int[1];
            // the length of the received data from applet
            byte[] sw = new byte[2];
            // applet response code.
            byte[] btRecvBuf = new byte[256];
            // this will be the receive buffer of seInterface.transmit().
            // if some device requires bigger, change to larger size

            // assign a channel to communicate with the applet
            result = seInterface.assignChannel();
            logicalChannel = result;

            if (result >= resultOk) {

                // The AID string holds two hex digits per byte; for example, "A0000000" becomes
                // four bytes. An odd trailing digit is dropped by the division.
                byte[] sendBuf = new byte[aid.length() / 2];

                asciiToHex(aid.getBytes(), aid.length() / 2, sendBuf);

                
                // exchange APDU with SE, SELECT APDU with AID
                result = seInterface.selectApplet(sendBuf, name, btRecvBuf);
                // Any non-negative result is the byte count of the applet's response, status word
                // included.
                if (result >= resultOk) {

                    recvLen[0] = (int) result;
                    copyStatusWord(btRecvBuf, recvLen[0], sw);

                    {
                        int[] getRecvLen = new int[1];
                        // Status words 6881 and 6985 each send a further command, repeat the
                        // SELECT and return that second result at once, skipping the 61XX, 9000
                        // and deselect handling below.
                        if (sw[0] == (byte) 0x68 && sw[1] == (byte) 0x81) {// 6881
                            byte[] getRecvBuf = new byte[] {

                            };
                            sw[0] = 0x00;
                            sw[1] = 0x00;
                            getRecvLen[0] = 0x00;
                            sendCommand(getRecvBuf, btRecvBuf, getRecvLen, sw);
                            result = seInterface.selectApplet(sendBuf, name, btRecvBuf);
                            hexToAscii(btRecvBuf, (int) result, recvBuf);

                            return result;
                        }

                        else if (sw[0] == (byte) 0x69 && sw[1] == (byte) 0x85) {// 6985

                            DebugLog.d("", "sw 6985!! logicalChannel = " + logicalChannel);


                            byte[] getRecvBuf = new byte[] {

                            };
                            sw[0] = 0x00;
                            sw[1] = 0x00;
                            getRecvLen[0] = 0x00;
                            
                            // On 6985 the current channel number decides the follow-up: one
                            // command for channel 1 or 2, two for channel 3, and none for any
                            // other value.
                            if(logicalChannel == 0x01){

                                // execute the command once
                                getRecvBuf[3] = (byte) 0x02;
                                sendCommand(getRecvBuf, btRecvBuf, getRecvLen, sw);
                            
                            }else if(logicalChannel == 0x02){
                                // execute the command once
                                getRecvBuf[3] = (byte) 0x01;
                                sendCommand(getRecvBuf, btRecvBuf, getRecvLen, sw);
                                
                            }else if(logicalChannel == 0x03){
                                // execute the command twice
                                getRecvBuf[3] = (byte) 0x01;
                                sendCommand(getRecvBuf, btRecvBuf, getRecvLen, sw);

                                getRecvBuf[3] = (byte) 0x02;
                                sendCommand(getRecvBuf, btRecvBuf, getRecvLen, sw);                                
                            }
                            
                            
                            result = seInterface.selectApplet(sendBuf, name, btRecvBuf);
                            hexToAscii(btRecvBuf, (int) result, recvBuf);
                            return result;
                        }

                    }

                    // getResponse APDU
                    if (sw[0] == (byte) 0x61 && (sw[1] & 0xFF) > 0) {

                        // 61XX means XX more bytes are waiting, and GET RESPONSE asks for exactly
                        // XX. On success the result becomes the GET RESPONSE length: for example,
                        // 61 10 followed by 16 data bytes plus 90 00 gives 18.
                        byte[] getRecvBuf = new byte[] {
                                (byte) 0x00, (byte) 0xC0, (byte) 0x00, (byte) 0x00,
                                sw[1]
                        };

                        int[] getRecvLen = new int[1];

                        sw[0] = 0x00;
                        sw[1] = 0x00;
                        getRecvLen[0] = 0x00;

                        if (sendCommand(getRecvBuf, btRecvBuf, getRecvLen, sw) >= resultOk) {
                            copyStatusWord(btRecvBuf, getRecvLen[0], sw);
                            result = getRecvLen[0];
                            recvLen[0] = getRecvLen[0];
                        }
                    }
                    else if (sw[0] == (byte) 0x90 && sw[1] == (byte) 0x00) {
                    }
                    else {
                        // Any status other than 61XX or 9000 closes the channel and sets it to -1,
                        // though the response is still hex-encoded into recvBuf and its length is
                        // returned.
                        deselect();
                    }

                    hexToAscii(btRecvBuf, recvLen[0], recvBuf);
                }
                else {
                    // A failed selectApplet also closes the channel, and its negative code is
                    // returned.
                    deselect();
                }
            }
        }

        return result;
    }

    /**
     * Decodes pairs of ASCII digits 0-9 and uppercase A-F into bytes; for example, '9','F' gives
     * 0x9F. The loop runs over output.length and reads two input bytes per output byte, so length
     * only serves the zero check and input must hold 2 × output.length bytes.
     */
    public void asciiToHex(byte[] input, int length, byte[] output) {

        if (input == null || length == 0) return;

        for (int i = 0; i < output.length; i++) {

            output[i] = (byte) ((input[i * 2] >= 0x30 && input[i * 2] <= 0x39 ? input[i * 2] - 0x30 : input[i * 2] - 0x41 + 10) << 4);
            output[i] |= (byte) (input[(i * 2) + 1] >= 0x30 && input[(i * 2) + 1] <= 0x39 ? input[(i * 2) + 1] - 0x30 : input[(i * 2) + 1] - 0x41 + 10);
        }
    }

    /**
     * Writes each of the first length bytes as two uppercase hex characters, high nibble first;
     * for example, 0xA5 becomes 'A','5'. output needs room for 2 × length bytes.
     */
    public void hexToAscii(byte[] input, int length, byte[] output) {

        if (input == null || length == 0) return;

        for (int i = 0, t = 0; i < length; i++) {

            t = (input[i] & 0x000000F0) >> 4;

            output[i * 2] = (byte) (t >= 0x00 && t <= 0x09 ? t + 0x30 : t - 0x0A + 0x41);

            t = (input[i] & 0x0000000F);

            output[(i * 2) + 1] = (byte) (t >= 0x00 && t <= 0x09 ? t + 0x30 : t - 0x0A + 0x41);
        }
    }

    /**
     * Takes the last two of recvLen bytes; for example, length 5 reads indices 3 and 4, while a
     * length of one or two reads indices 0 and 1.
     */
    public void copyStatusWord(byte[] recvBuf, int recvLen, byte[] sw) {

        if (recvBuf == null || sw == null || recvLen == 0) return;

        sw[0] = recvBuf[recvLen > 2 ? recvLen - 2 : 0];
        sw[1] = recvBuf[recvLen > 2 ? recvLen - 1 : 1];
    }

    /**
     * Takes the command as ASCII hex and sends it through sendCommand, which also collects 61XX
     * data, then writes the response back as hex text. On success the return value is the
     * character count, twice the byte length: a bare 90 00 response returns 4. On failure the
     * negative code of the first failed check is returned.
     */
    public long transmit(byte[] cmd, byte[] response) {

        long result = errorInternal;
        // return value. APDU size that returned from SE

        if (seInterface != null) {

            result = errorInvalidArgument;

            if (cmd != null && response != null) {

                result = errorNoChannel;

                if (logicalChannel >= 0) {

                    byte[] responseCheck = new byte[2];
                    // response check. 9000 or 61XX or ...
                    int[] recvLen = new int[1];
                    // the length of the received data from applet

                    byte[] sendBuf = new byte[cmd.length / 2];

                    byte[] recvBuf = new byte[256];
                    // this will be the receive buffer of seInterface.transmit(). if some device requires bigger, change to larger size

                    asciiToHex(cmd, cmd.length / 2, sendBuf);

                    result = sendCommand(sendBuf, recvBuf, recvLen, responseCheck);

                    if (result == resultOk) {

                        result = recvLen[0] << 1;

                        hexToAscii(recvBuf, recvLen[0], response);

                        DebugLog.i(logTag, "transmit. result : " + result);
                    }
                    else {
                        DebugLog.d(logTag, "error : sendCommand result Fail");
                    }
                }
                else {
                    DebugLog.d(logTag, "error : logicalChannel < 0");
                }
            }
            else {
                DebugLog.d(logTag, "error : command or response == null");
            }
        }
        else {
            DebugLog.d(logTag, "error : seInterface == null");
        }

        return result;
    }

    /**
     * Sends raw bytes and reports the response length through recvLen[0] and the status word
     * through sw. The return value is resultOk or a negative code, never a length. Once the
     * channel check passes, both outputs are cleared, so a later failure leaves zeros in them.
     */
    public long sendCommand(byte[] cmd, byte[] response, int[] recvLen, byte[] sw) {

        long result = errorInternal;
        // return value. APDU size that returned from SE

        if (seInterface != null) {

            result = errorNoChannel;

            if (logicalChannel >= 0) {

                recvLen[0] = 0;
                sw[0] = 0x00;
                sw[1] = 0x00;

                result = seInterface.transmit(cmd, response);

                // A zero or negative count is only logged; a positive count covers the full
                // response, with its status word at the end.
                if (result > resultOk) {

                    byte[] tempbuffer = new byte[(int) result];
                    System.arraycopy(response, 0, tempbuffer, 0, (int) result);

                    recvLen[0] = (int) result;
                    copyStatusWord(response, recvLen[0], sw);

                    if (sw[0] == (byte) 0x61 && (sw[1] & 0xFF) > 0) {

                        byte[] getRecvBuf = new byte[] {
                                (byte) 0x00, (byte) 0xC0, (byte) 0x00, (byte) 0x00,
                                sw[1]
                        }; // 00 C0 00 00

                        // The logical channel is OR'd into the class byte, so channel 2 turns 00
                        // into 02. The response buffer is reused, so the GET RESPONSE data
                        // replaces the first response.
                        getRecvBuf[0] = (byte) (getRecvBuf[0] | logicalChannel);

                        recvLen[0] = 0;
                        sw[0] = 0x00;
                        sw[1] = 0x00;

                        result = seInterface.transmit(getRecvBuf, response);

                        if (result >= resultOk) {

                            tempbuffer = new byte[(int) result];

                            System.arraycopy(response, 0, tempbuffer, 0, (int) result);

                            recvLen[0] = (int) result;
                            copyStatusWord(response, recvLen[0], sw);
                        }
                    }
                }
                else {
                	DebugLog.d(logTag, "error : seInterface.transmit() Fail result :" +result);
                }
            }
            else {
                DebugLog.d(logTag, "error : logicalChannel < 0");
            }
        }
        else {
            DebugLog.d(logTag, "error : seInterface == null");
        }

        // Collapses any non-negative count to resultOk, so callers must read the length from
        // recvLen.
        if (result >= resultOk) {
            result = resultOk;
        }

        return result;
    }

    public void closeSE() {
    }

    /**
     * Requires a non-null seInterface. After the close, -1 blocks transmit and sendCommand until
     * select assigns a channel again.
     */
    public void deselect() {
        seInterface.closeChannel();
        logicalChannel = -1;
    }

    public boolean isClosed() {
        return false;
    }

    /**
     * Each forwarding method below acts only when seInterface's runtime class is exactly NFCSE,
     * and does nothing otherwise.
     */
    public void enableForegroundDispatch(Activity activity) {

        if (seInterface != null) {
            if (seInterface.getClass() == NFCSE.class) {
                ((NFCSE) seInterface).enableForegroundDispatch(activity);
            }
        }
    }

    public void enableForegroundDispatch(Activity activity, PendingIntent pi) {

        if (seInterface != null) {

            if (seInterface.getClass() == NFCSE.class) {
                ((NFCSE) seInterface).enableForegroundDispatch(activity, pi);
            }
        }
    }

    public void disableForegroundDispatch(Activity activity) {

        if (seInterface != null) {
            if (seInterface.getClass() == NFCSE.class) {
                ((NFCSE) seInterface).disableForegroundDispatch(activity);
            }
        }
    }

    /**
     * Passes tag intents on so NFCSE can capture the IsoDep connection that select later connects.
     */
    public void onNewIntent(Intent intent) {

        DebugLog.d(logTag, "onNewIntent seInterface : " + seInterface);
        if (seInterface != null) {
            if (seInterface.getClass() == NFCSE.class) {
                ((NFCSE) seInterface).onNewIntent(intent);
            }
        }
    }

    
    public void enableReaderMode(Activity activity, NfcAdapter.ReaderCallback callback){

        if (seInterface != null) {

            if (seInterface.getClass() == NFCSE.class) {
                DebugLog.d("", "enableReaderMode call 1");
                ((NFCSE) seInterface).enableReaderMode(activity, callback);
            }
        }
    }

    public void enableReaderMode(Activity activity, NfcAdapter.ReaderCallback callback, int Flags){

        if (seInterface != null) {

            if (seInterface.getClass() == NFCSE.class) {
                DebugLog.d("", "enableReaderMode call 2");
                ((NFCSE) seInterface).enableReaderMode(activity, callback, Flags);
            }
        }
    }
    
    public void disableReaderMode(Activity activity){

        if (seInterface != null) {

            if (seInterface.getClass() == NFCSE.class) {
                ((NFCSE) seInterface).disableReaderMode(activity);
            }
        }
    }

    
    /**
     * Reader-mode counterpart of onNewIntent: the tag is handed to NFCSE, which keeps it with a
     * 5-second timeout.
     */
    public void onTagDiscovered(Tag tag){

        
        DebugLog.d(logTag, "onTagDiscovered : " + seInterface);
        if (seInterface != null) {
            if (seInterface.getClass() == NFCSE.class) {
                ((NFCSE) seInterface).onTagDiscovered(tag);
            }
        }
    }    

}

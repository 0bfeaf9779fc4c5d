package com.zalbenix.chipmanager;

/**
 * A channel to the purse applet on a card, used by SecureElementInterface. NFCSE implements it
 * over an NFC reader (IsoDep). Results are 0 (Constant.CHIP_ACCEPT_OK) or a positive length on
 * success and negative on failure.
 */
public interface SEInterface {

    /**
     * Opens the channel to the card.
     *
     * @return the channel number (0 or more), negative on failure
     */
    long assignChannel();

    /**
     * Closes the channel to the card.
     *
     * @return 0 on success, negative on failure
     */
    long closeChannel();

    /**
     * Selects an applet by AID.
     *
     * @param aid     the AID bytes
     * @param name    the applet name, for logs
     * @param recvBuf receives the SELECT response (data and status word)
     * @return the response length, negative on failure
     */
    long selectApplet(byte[] aid, String name, byte[] recvBuf);

    /**
     * Sends one command APDU.
     *
     * @param sendBuf the command
     * @param recvBuf receives the response (data and status word)
     * @return the response length, negative on failure
     */
    long transmit(byte[] sendBuf, byte[] recvBuf);
}

package com.mideren.zalbenix.cardservice.hce.common;

/**
 * Listener for the saving-card follow-up that ZalbenixHceManager runs after a successful purse
 * list sync (the saving-card expiry lookup). It is a ZalbeNixListener, so it is passed wherever a
 * plain listener is expected.
 */
public interface SavingZalbeNixListener extends ZalbeNixListener {
}

/*
 * Contract the Application object must implement so that the receiver can reach the HCE managers
 * and the shared network executor.
 */
package com.mideren.zalbenix.cardservice.hce;

import android.content.Context;

import java.util.concurrent.Executor;

public interface IZalbenixApplication {
    void initialize();

    ZalbenixHceInterface getNFCManager();

    ZalbenixHceInterface getZalbenixManager();

    Executor getNetworkIO();

    Context getApplicationContext();

}

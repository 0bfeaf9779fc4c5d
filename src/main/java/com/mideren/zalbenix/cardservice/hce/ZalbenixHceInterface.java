/*
 * Abstract HCE manager API that concrete managers implement on top of ZalbenixHceManager. It
 * covers personalization, initialization, issued-status queries and shutdown. Several operations
 * come in pairs: one form without a callback and one that takes a ZalbeNixListener for the result.
 * Calls used elsewhere, such as getUserInfoLookupInApp, setAutoChargeRelease and
 * requestPostpaidServiceReleaseStep1, are inherited from ZalbenixHceManager.
 */
package com.mideren.zalbenix.cardservice.hce;

import android.content.Context;

import com.mideren.zalbenix.cardservice.hce.common.ZalbeNixListener;

public abstract class ZalbenixHceInterface extends ZalbenixHceManager {
    public abstract void registerPerso();

    public abstract void registerPerso(ZalbeNixListener zalbeNix);

    public abstract void initialize(Context context, String serviceId, String hostUrl, int target, boolean nfcSet);

    public abstract void setOnZalbenixListener(ZalbeNixListener zalbeNix);

    public abstract void getIssuedStatus();

    public abstract void getIssuedStatus(ZalbeNixListener zalbeNix);


    public abstract void terminate();

    public abstract void getIssuedStatusInapp();

    public abstract void getIssuedStatusInapp(ZalbeNixListener zalbeNixListener);

    public abstract void getIssuedStatus(String traffic, String cardKind, String comCode);

    public abstract void getIssuedStatus(String traffic, String cardKind, String comCode, ZalbeNixListener zalbeNix);

}

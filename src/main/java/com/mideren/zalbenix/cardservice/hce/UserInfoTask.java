/*
 * Runnable queued by the receiver on the network executor. It starts the in-app user-info lookup
 * through the HCE manager and hands over a listener that keeps this task, so that later steps
 * reuse its manager and application.
 */
package com.mideren.zalbenix.cardservice.hce;

class UserInfoTask implements Runnable {

    final ZalbenixHceInterface hceInterface;
    final IZalbenixApplication application;

    UserInfoTask(ZalbenixReceiver receiver, ZalbenixHceInterface hceInterface, IZalbenixApplication application) {
        this.hceInterface = hceInterface;
        this.application = application;
    }

    @Override
    public void run() {
        hceInterface.getUserInfoLookupInApp(new UserInfoListener(UserInfoTask.this));
    }
}

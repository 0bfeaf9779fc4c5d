/*
 * Runnable that the user-info listener queues when the lookup reports auto-charge enabled. It asks
 * the HCE manager, reached through the listener's task, to release auto-charge for the given
 * merchant number and card-company key value.
 */
package com.mideren.zalbenix.cardservice.hce;

import com.mideren.zalbenix.cardservice.hce.common.ZalbeNixListener;
import com.mideren.zalbenix.cardservice.hce.common.Common;

class AutoChargeTask implements Runnable {

    final String mchtNo;
    final String cdcoKeyVl;
    final UserInfoListener listener;

    AutoChargeTask(UserInfoListener listener, final String mchtNo, final String cdcoKeyVl) {
        this.listener = listener;
        this.mchtNo = mchtNo;
        this.cdcoKeyVl = cdcoKeyVl;
    }

    @Override
    public void run() {
        // The affiliates key, the literals "01" and "Y" and both values are passed as they stand;
        // the empty callback discards whatever result comes back.
        listener.task.hceInterface.setAutoChargeRelease(Common.AFFILIATES_KEY, "01", mchtNo,
                cdcoKeyVl, "Y", new ZalbeNixListener() {
                    @Override
                    public void onResult(int code, int resCode, String response) {

                    }
                });
    }
}

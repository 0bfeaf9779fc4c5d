/*
 * Runnable that the user-info listener queues when no auto-charge is set but a charge card is
 * registered. It calls the first step of the postpaid service release for that card's merchant
 * number and card-company key value.
 */
package com.mideren.zalbenix.cardservice.hce;

import com.mideren.zalbenix.cardservice.hce.common.ZalbeNixListener;
import com.mideren.zalbenix.cardservice.hce.common.Common;

class PostpaidReleaseTask implements Runnable {

    final String mchtNo;
    final String cdcoKeyVl;
    final UserInfoListener listener;

    PostpaidReleaseTask(UserInfoListener listener, final String mchtNo, final String cdcoKeyVl) {
        this.listener = listener;
        this.mchtNo = mchtNo;
        this.cdcoKeyVl = cdcoKeyVl;
    }

    @Override
    public void run() {
        // The literal arguments and Common.PAY_METHOD_CODE are passed as they stand, and the empty
        // callback ignores the outcome.
        listener.task.hceInterface.requestPostpaidServiceReleaseStep1("8", Common.PAY_METHOD_CODE, mchtNo, cdcoKeyVl, "", "00", new ZalbeNixListener() {
            @Override
            public void onResult(int code, int resCode, String response) {

            }
        });
    }
}

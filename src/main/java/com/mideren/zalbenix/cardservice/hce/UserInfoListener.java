/*
 * Handles the answer to the in-app user-info lookup and decides which release task, if any, to
 * start. It reads the JSON reply and schedules its follow-up on the application's network
 * executor. It keeps the owning UserInfoTask so that the follow-up tasks reach the same HCE
 * manager.
 */
package com.mideren.zalbenix.cardservice.hce;

import com.mideren.zalbenix.cardservice.hce.common.ZalbeNixListener;
import com.mideren.zalbenix.cardservice.util.DebugLog;

import org.json.JSONObject;

class UserInfoListener implements ZalbeNixListener {

    final UserInfoTask task;

    UserInfoListener(UserInfoTask task) {
        this.task = task;
    }

    @Override
    public void onResult(int code, int resCode, String response) {
        DebugLog.d("JEH", "doWork onResult => " + code + " , responseCode => " + resCode + " , responseMessage => " + response);
        // Only a result code of zero is processed; any other code ends the chain silently.
        if (resCode == 0x0000) {
            try {
                JSONObject result = new JSONObject(response);
                // optString returns an empty string for a missing key, so the branch runs only
                // when ospYn is present and exactly "N".
                if ("N".equals(result.optString("ospYn"))) { // OSP 서비스 이용중이 아닌 경우

                    // Auto-charge is checked first, so when both flags are "Y", only
                    // AutoChargeTask runs and no postpaid release happens. At most one task is
                    // scheduled per reply.
                    if ("Y".equals(result.optString("autoChargStgupYn"))) { // 자동충전 설정중인 경우
                        final String mchtNo = result.optString("autoChargMchtNo");
                        final String cdcoKeyVl = result.optString("autoChargCdcoKeyVl");
                        task.application.getNetworkIO().execute(new AutoChargeTask(UserInfoListener.this, mchtNo, cdcoKeyVl));

                    } else if ("Y".equals(result.optString("dpmCrdRegYn"))) { // 충전카드 등록된 경우
                        DebugLog.d("JEH", "Receiver requestPostpaidServiceReleaseStep1 call!!");
                        final String mchtNo = result.optString("dpmMchtNo");
                        final String cdcoKeyVl = result.optString("dpmCdcoKeyVl");
                        task.application.getNetworkIO().execute(new PostpaidReleaseTask(UserInfoListener.this, mchtNo, cdcoKeyVl));
                    }
                }
            } catch (Exception e) {

            }
        }
    }
}

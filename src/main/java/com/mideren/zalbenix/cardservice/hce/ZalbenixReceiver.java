/*
 * Broadcast receiver for the traffic-setting action. When the broadcast names a different package,
 * this app gives up its default-payment role by removing its AIDs. It then looks up the user's
 * info on the network executor, which may release auto-charge or the postpaid service.
 */
package com.mideren.zalbenix.cardservice.hce;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.mideren.zalbenix.cardservice.util.DebugLog;

/**
 * Zalbenix 트래픽 설정.
 */
public class ZalbenixReceiver extends BroadcastReceiver {
    /**
     * The action string and the extra keys used by that broadcast; of the keys, only TA_PKG is
     * read here.
     */
    public static final String TRAFFIC_ACTION = "cbhcelib.action.TRAFFIC_SETTING";
    public static final String TA_PART = "TA_part";
    public static final String TA_PARTNER = "Partner";
    public static final String TA_AFFILIATE = "affiliates";
    public static final String TA_PKG = "Package";
    private static final String TAG = ZalbenixReceiver.class.getSimpleName() + "(HCE)";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        DebugLog.d(TAG, "브로드 캐스트 리시브 Action : " + action);
        // Any other action is only logged. Inside, when the Package extra differs from this app's
        // package and the device runs API 19 or later, the release runs; a missing extra also
        // counts as different, because equals(null) is false.
        if (TRAFFIC_ACTION.equals(action)) {
            String packageName = intent.getStringExtra(TA_PKG);
            DebugLog.d(TAG, "인텐트로 받은 패키지 이름 : " + packageName);
            DebugLog.d(TAG, "파라미터로 받은 Context 패키지 이름 : " + context.getPackageName());
            DebugLog.d(TAG, "Scheme : " + String.valueOf(intent.getExtras()));
            /**
             * 기본앱 해제: 파라미터의 값이 나의 앱이름과 다른경우
             */
            if (!context.getPackageName().equals(packageName) && Build.VERSION.SDK_INT >= 19) {
                // The toast appears only while DebugLog.LOG_VIEW is on; the release steps run
                // either way.
                if (DebugLog.LOG_VIEW) {
                    Toast.makeText(context, "기본앱 해제되었음. : " + context.getPackageName(), Toast.LENGTH_SHORT).show();
                }

                /**
                 * 1. 가장먼저 기본앱 해제!!
                 */
                CardService.removeAidsForService(context);
                /**
                 * 2. 유저 정보 조회
                 */
                lookupUserInfo(context);
            }
        }
    }

    private void lookupUserInfo(final Context context) {
        try {
            // An application that does not implement IZalbenixApplication has no manager or
            // executor to use, so the lookup is skipped without notice.
            if (!(context.getApplicationContext() instanceof IZalbenixApplication)) {
                return;
            }

            IZalbenixApplication zalbenixApplication = (IZalbenixApplication) context.getApplicationContext();
            ZalbenixHceInterface CBHceManager = zalbenixApplication.getZalbenixManager();

            // The lookup runs on the application's network executor, off the broadcast thread; any
            // exception while setting it up is swallowed.
            zalbenixApplication.getNetworkIO().execute(new UserInfoTask(this, CBHceManager, zalbenixApplication));
        } catch (Exception e) {
        }
    }
}

package com.prilavia.bpass.activity.zalbenix

import android.app.Activity.RESULT_OK
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

/**
 * 기본 HCE 애플리케이션 변경 요청에 따른 결과를 확인하여 그 결과에 따른 처리를 수행하는
 * [ActivityResultCallback]
 */
@SuppressWarnings("WeakerAccess")
internal class DefaultHceAppResultCallback(val activity: ZalbeNixMainActivity) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        // On RESULT_OK the server-status check continues on a new thread; any other result,
        // including cancel, closes the screen.
        when (result.resultCode) {
            RESULT_OK -> {
                Thread(DefaultHceAppRestartRunnable(this)).start()
            }
            else -> {
                activity.finish()
            }
        }
    }
}

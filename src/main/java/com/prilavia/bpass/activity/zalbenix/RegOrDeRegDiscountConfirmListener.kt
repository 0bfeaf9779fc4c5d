/*
 * On a dialog button click, picks an auth type from the welfare discount type and launches
 * ZalbeNixRequestAuthActivity through the activity's terminate-discount result launcher.
 */
package com.prilavia.bpass.activity.zalbenix

import android.content.DialogInterface
import com.prilavia.zalbenix.response.UserInfoLookup

/**
 * 할인 해제를 위해 [ZalbeNixRequestAuthActivity]를 요청하는 클릭 리스너
 */
@SuppressWarnings("WeakerAccess")
internal class RegOrDeRegDiscountConfirmListener(
    private val activity: ZalbeNixMainActivity,
    private val welfareDiscountType: UserInfoLookup.WelfareDiscountType
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // SENIOR gives "7"; any other type gives "6", which is passed to
        // ZalbeNixRequestAuthActivity.create.
        val authType = if (welfareDiscountType == UserInfoLookup.WelfareDiscountType.SENIOR) {
            "7" // 노년층 할인 해제
        } else {
            "6" // 그 외 할인 해제
        }
        // The activity's result comes back to the callback registered with this launcher, not to
        // this listener.
        activity.requestDataForTerminateDiscountResultLauncher.launch(
            ZalbeNixRequestAuthActivity.create(
                activity,
                authType
            )
        )
    }
}

package com.prilavia.bpass.util;

import android.os.SystemClock;
import android.view.View;

public abstract class OnSingleClickListener implements View.OnClickListener {

    //클릭 유지 시간
    private static final long MIN_CLICK_INTERVAL = 1000;

    //클릭했을당시 시간
    private long mLastClickTime = 0;

    /**
     * 중복클릭 방지 onClick 함수
     * @param v
     */
    @Override
    public final void onClick(View v) {
        //클릭 한 시간
        long currentTime = SystemClock.uptimeMillis();
        // The time is updated even for ignored clicks. Tapping faster than once per second keeps
        // every tap after the first suppressed.
        long elapsedTime = currentTime - mLastClickTime;
        mLastClickTime = currentTime;

        //설정한 시간 텀 보다 클 때만 이벤트 발생
        if (elapsedTime > MIN_CLICK_INTERVAL) {
            //실제 함수에서 처리하는 내용
            onSingleClick(v);
        }
    }

    public abstract void onSingleClick(View v);
}

package com.prilavia.bpass.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.prilavia.android.util.StringUtils;
import com.prilavia.bpass.R;
import com.prilavia.bpass.activity.base.BaseActivity;
import com.prilavia.bpass.util.PrintLog;

/**
 * Launcher entry without a screen of its own. It hands over to SplashActivity, which runs the
 * start checks. A NOTICE push opens it with action "NOTICE" and a "url" extra: a page on the
 * notices' host (url_notice) is then shown above SplashActivity, and the normal start follows once
 * the page is closed.
 */
public class LauncherActivity extends BaseActivity {
    public static final String ACTION_NOTICE = "NOTICE";
    private static final String PARAM_URL = "url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent splash = new Intent(this, SplashActivity.class);
        String url = getIntent().getStringExtra(PARAM_URL);
        PrintLog.i("launcher action = " + getIntent().getAction() + " url = " + url);
        if (StringUtils.equals(getIntent().getAction(), ACTION_NOTICE) && StringUtils.isNotEmpty(url)
                && StringUtils.equals(Uri.parse(url).getHost(), Uri.parse(getString(R.string.url_notice)).getHost())) {
            // Only the top activity is created now; SplashActivity starts when the notice closes.
            startActivities(new Intent[]{splash, LicenseWebViewActivity.create(this, R.string.setting_notice, url, false, false, true)});
        } else {
            startActivity(splash);
        }
        finish();
    }
}

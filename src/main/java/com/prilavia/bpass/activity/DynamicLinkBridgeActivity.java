package com.prilavia.bpass.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.prilavia.android.util.StringUtils;
import com.prilavia.bpass.R;
import com.prilavia.bpass.activity.authVerify.RequestAuthActivity;
import com.prilavia.bpass.activity.base.BaseActivity;
import com.prilavia.bpass.util.KeepinPreference;
import com.prilavia.bpass.util.PrintLog;
import com.prilavia.bpass.widget.ToastUtils;

/**
 * Entry for sign-in links opened outside the app, either the app link
 * (link_scheme://link_host link_path?state&code&type...) or a dynamic link under dynamic_link that
 * carries one. It runs RequestAuthActivity for result and closes when that returns. While the
 * request runs, KeepinPreference.REQUESTED_AUTH is set, so a ServiceReadyActivity reached on the
 * way (first PIN registration) closes silently instead of opening the main screen.
 */
public class DynamicLinkBridgeActivity extends BaseActivity {
    private static final int REQUEST_CODE_AUTH = 0x0601;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated bridge is already waiting for the running request.
        if (savedInstanceState != null) {
            return;
        }

        Uri uri = getIntent().getData();
        PrintLog.i("link = " + uri);
        if (uri != null && uri.toString().startsWith(getString(R.string.dynamic_link))) {
            FirebaseDynamicLinks.getInstance()
                    .getDynamicLink(getIntent())
                    .addOnCompleteListener(task -> {
                        PendingDynamicLinkData data = task.isSuccessful() ? task.getResult() : null;
                        requestAuth(data != null ? data.getLink() : null);
                    });
        } else {
            requestAuth(uri);
        }
    }

    /**
     * Starts the sign-in request for a valid link; any other link is refused with a toast.
     */
    private void requestAuth(Uri link) {
        if (link != null
                && StringUtils.equals(link.getScheme(), getString(R.string.link_scheme))
                && StringUtils.equals(link.getHost(), getString(R.string.link_host))
                && StringUtils.equals(link.getPath(), getString(R.string.link_path))
                && StringUtils.isNotEmpty(link.getQueryParameter("state"))
                && StringUtils.isNotEmpty(link.getQueryParameter("code"))
                && StringUtils.isNotEmpty(link.getQueryParameter("type"))) {
            KeepinPreference.getInstance(this).setValue(KeepinPreference.REQUESTED_AUTH, true);
            startActivityForResult(RequestAuthActivity.create(this, link, true), REQUEST_CODE_AUTH);
        } else {
            ToastUtils.custom(Toast.makeText(this, getString(R.string.invalid_request), Toast.LENGTH_SHORT)).show();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_AUTH) {
            PrintLog.i("auth result = " + resultCode);
            // Cleared here when no ServiceReadyActivity consumed it.
            KeepinPreference.getInstance(this).removeKey(KeepinPreference.REQUESTED_AUTH);
            finish();
        }
    }
}

/*
 * Finishes with RESULT_CANCELED when the launching intent lacks a "signature" extra or
 * AppLockBase.verify rejects it; otherwise the activity stays open.
 */
package com.prilavia.bpass.activity.pincode;

import android.os.Bundle;

public class RequiredVerifyActivity extends AppLockBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String signature = getIntent().getStringExtra("signature");
        if (null == signature || !AppLockBase.verify(this, signature)) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}

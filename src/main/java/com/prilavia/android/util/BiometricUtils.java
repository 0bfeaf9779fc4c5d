/*
 * Returns true only on API 23 or later when the fingerprint service exists, detects hardware and
 * has at least one enrolled fingerprint; any other case, including older devices, returns false.
 */
package com.prilavia.android.util;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

public class BiometricUtils {
    public static boolean checkFingerprint(Context context) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager fingerprintManager = (FingerprintManager)context.getSystemService(Context.FINGERPRINT_SERVICE);

            if (fingerprintManager != null && fingerprintManager.isHardwareDetected()) {
                if (fingerprintManager.hasEnrolledFingerprints()) {
                    return true;
                }
            }
        }
        return false;
    }
}

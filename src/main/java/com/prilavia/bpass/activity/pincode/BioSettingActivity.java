/*
 * Registration screen for fingerprint unlock. The nextTime button removes the stored biometric
 * ciphertext and closes the screen. The register button opens a bottom sheet and starts a
 * fingerprint scan with a decrypt cipher built from KEYSTORE_ALIAS_BIO_ENCRYPT. The sheet's views
 * and the shared cancellationSignal are kept in fields that the authentication callbacks read, so
 * bottomDialogShow must run before authenticate. A successful scan finishes with RESULT_OK after a
 * short delay; an error that shows an alert ends in disableBioMetric and finish once the user
 * confirms.
 */
package com.prilavia.bpass.activity.pincode;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;

import com.prilavia.android.util.secure.KeyStoreUtils;
import com.prilavia.bpass.R;
import com.prilavia.bpass.databinding.ActivityBioSettingBinding;
import com.prilavia.bpass.widget.ToastUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import javax.crypto.Cipher;

public class BioSettingActivity extends AppLockBase {


    /**
     * Created anew by each bottomDialogShow; dialogdesc and bioImage point into the latest sheet.
     */
    private BottomSheetDialog bottomSheetDialog;
    private TextView dialogdesc;

    /**
     * A canceled signal cannot be reused, so register swaps in a new one; the sheet's dismiss
     * listener and authenticate share it.
     */
    private CancellationSignal cancellationSignal = new CancellationSignal();
    private ImageView bioImage;
    /**
     * In-memory count of failed scans on this screen, shown in the sheet; it is not the persisted
     * invalid pin count.
     */
    int errorCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityBioSettingBinding binding = ActivityBioSettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getIntent();
        setSupportActionBar(binding.toolbar.appbar);

        if (getSupportActionBar() != null) {
            TextView titleView = findViewById(R.id.appbar_title);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            titleView.setText(R.string.bio_setting);
        }

        binding.nextTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableBioMetric(getApplicationContext());
                BioSettingActivity.this.finish();
            }
        });
        binding.register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replacing the signal before bottomDialogShow hands the new one to the sheet's
                // dismiss listener as well as to authenticate.
                if(cancellationSignal.isCanceled()){
                    cancellationSignal = new CancellationSignal();
                }
                bottomDialogShow(cancellationSignal);
                authenticate();

            }
        });
        binding.nextTime.setPaintFlags(binding.nextTime.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * The empty override keeps back from closing the screen, so it ends only through a button or
     * one of the flows below.
     */
    @Override
    public void onBackPressed() {
    }

    private void authenticate() {
        // The cipher is passed to the scan as a CryptoObject, tying it to the key that encrypts
        // the pin value.
        FingerprintManager.CryptoObject cryptoObject = KeyStoreUtils.getCryptoObjectCipher(KEYSTORE_ALIAS_BIO_ENCRYPT, Cipher.DECRYPT_MODE);
        try {

            FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
            fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0,
                    new FingerprintManager.AuthenticationCallback() {

                        @Override
                        public void onAuthenticationError(int errorCode, CharSequence errString) {
                            // The sheet closes on any error before the error code is sorted.
                            bottomSheetDialog.dismiss();

                            // Skipped when the signal is already canceled, as after the user
                            // closed the sheet, so closing it raises no alert.
                            if(!cancellationSignal.isCanceled()){
                                // A user cancel only marks the signal. Lockout and any unmatched
                                // code show the generic register error, and permanent lockout
                                // shows its own message. Each alert goes through dialogShow, which
                                // disables biometric unlock.
                                if (errorCode == FingerprintManager.FINGERPRINT_ERROR_USER_CANCELED) {
                                    cancellationSignal.cancel();
                                } else if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
                                    dialogShow(getString(R.string.bio_setting_register_error));
                                } else if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT) {
                                    dialogShow(getString(R.string.bio_setting_register_error3));
                                } else if (errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                                    // canceled by the system: no dialog
                                } else {
                                    dialogShow(getString(R.string.bio_setting_register_error));
                                }
                            }
                        }

                        @Override
                        public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                            ToastUtils.custom(Toast.makeText(BioSettingActivity.this, helpString, Toast.LENGTH_SHORT)).show();
                            ImageView error = bottomSheetDialog.findViewById(R.id.fingerprint);
                            error.startAnimation(AnimationUtils.loadAnimation(BioSettingActivity.this, R.anim.shake));
                        }

                        @Override
                        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                            // Success stores nothing itself; it only reports RESULT_OK to the
                            // caller.
                            errorCount = 0;
                            bioImage.setBackgroundResource(R.drawable.fingerprint_on);
                            dialogdesc.setVisibility(View.INVISIBLE);
                            // The 500 ms delay leaves the fingerprint_on image visible before the
                            // sheet closes and the screen finishes.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    bottomSheetDialog.dismiss();
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            }, 500);

                        }

                        @Override
                        public void onAuthenticationFailed() {
                            // Failures 1 to 4 show the count in red; the fifth resets the count to
                            // 0 without changing the text, so the sixth shows 1 again.
                            errorCount++;
                            bioImage.setBackgroundResource(R.drawable.fingerprint_off);
                            if (errorCount < 5) {
                                dialogdesc.setText(getString(R.string.bio_setting_desc2_error, errorCount));
                                dialogdesc.setTextColor(ResourcesCompat.getColor(BioSettingActivity.this.getResources(), R.color.errorColor, null));
                            } else {
                                errorCount = 0;
                            }
                        }
                    }, null);
        } catch (Exception e) {
            // Any exception while starting the scan is only logged; the sheet stays open.
            Log.e("test", "error", e);
        }
    }


    void dialogShow(final String error) {
        // Non-cancelable alert whose OK removes the biometric ciphertext and finishes the screen
        // 500 ms after the alert closes.
        AlertDialog.Builder dialogBuilder
                = new AlertDialog.Builder(BioSettingActivity.this, R.style.MyDialogTheme);
        dialogBuilder.setMessage(error);
        dialogBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                disableBioMetric(getApplicationContext());
                dialog.dismiss();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 500);
            }
        }).setCancelable(false);

        dialogBuilder.show();
    }

    private void bottomDialogShow(final CancellationSignal cancellationSignal) {
        // Each call builds a new sheet, and touches outside it don't close it.
        bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(R.layout.dialog_alert_bio);
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        TextView close = bottomSheetDialog.findViewById(R.id.close);
        dialogdesc = bottomSheetDialog.findViewById(R.id.fingerprint_desc2);
        bioImage = bottomSheetDialog.findViewById(R.id.fingerprint);

        // Closing the sheet by any route stops the scan through the signal it was given.
        bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(cancellationSignal != null&&!cancellationSignal.isCanceled()){
                    cancellationSignal.cancel();
                }

            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
        bottomSheetDialog.show();
    }

}

/*
 * Bottom-sheet fingerprint prompt that starts a scan when shown and reports the outcome to an
 * OnAuthenticationListener. The scan uses a decrypt cipher from
 * AppLockBase.KEYSTORE_ALIAS_BIO_ENCRYPT and one CancellationSignal per dialog. The close button,
 * cancel and detaching from the window all cancel that signal. On success the sheet closes after
 * 500 ms and onSuccess receives the system result. On an error the listener gets the code, the
 * message and any alert shown, and the sheet closes 500 ms later.
 */
package com.prilavia.bpass.activity.pincode;

import android.app.Activity;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;

import com.prilavia.android.util.secure.KeyStoreUtils;
import com.prilavia.bpass.R;
import com.prilavia.bpass.databinding.DialogAlertBioBinding;
import com.prilavia.bpass.widget.ToastUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import javax.crypto.Cipher;

public class BiometricDialog extends BottomSheetDialog {

    /**
     * Created once with the dialog and never replaced.
     */
    private CancellationSignal cancellationSignal = new CancellationSignal();
    private int errorCount = 0;
    private DialogAlertBioBinding binding;
    private OnAuthenticationListener listener;

    public BiometricDialog(Context context, String title, String desc, String fingerprintDesc, OnAuthenticationListener listener) {
        super(context);
        binding = DialogAlertBioBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.title.setText(title);
        binding.fingerprintDesc1.setText(desc);
        binding.fingerprintDesc2.setText(fingerprintDesc);
        // Close goes through cancel, so the scan stops together with the sheet.
        binding.close.setOnClickListener(v -> cancel());

        // The owner activity is set so later dismiss checks can test whether it is finishing.
        if(context instanceof Activity){
            setOwnerActivity((Activity) context);
        }

        this.listener = listener;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a scan that is still running when the sheet leaves the window by any route,
        // including dismiss after success.
        if (!cancellationSignal.isCanceled()) {
            cancellationSignal.cancel();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs as the dialog is shown, so showing the dialog is what starts the scan.
        authenticate();
    }

    @Override
    public void cancel() {
        super.cancel();
        cancellationSignal.cancel();
    }

    private void authenticate() {
        FingerprintManager fingerprintManager = (FingerprintManager) getContext().getSystemService(Context.FINGERPRINT_SERVICE);
        // Without the fingerprint service the sheet closes and the listener is not called.
        if(fingerprintManager == null){
            dismiss();
            return;
        }
        FingerprintManager.CryptoObject cryptoObject = KeyStoreUtils.getCryptoObjectCipher(AppLockBase.KEYSTORE_ALIAS_BIO_ENCRYPT, Cipher.DECRYPT_MODE);
        try {
            fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0,
                    new FingerprintManager.AuthenticationCallback() {

                        @Override
                        public void onAuthenticationError(int errorCode, CharSequence errString) {
                            // Stays null for a user cancel, a system cancel, or when the signal
                            // was already canceled.
                            AlertDialog alertDialog = null;
                            if (!cancellationSignal.isCanceled()) {
                                if (errorCode == FingerprintManager.FINGERPRINT_ERROR_USER_CANCELED) {
                                    cancellationSignal.cancel();
                                    if(isShowing()&&!getOwnerActivity().isFinishing()){
                                        dismiss();
                                    }
                                } else if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
                                    alertDialog = dialogShow(getContext().getString(R.string.bio_setting_register_error));
                                } else if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT) {
                                    alertDialog = dialogShow(getContext().getString(R.string.bio_setting_register_error3));
                                } else if (errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                                    // canceled by the system: no dialog
                                } else {
                                    // Unmatched codes show the system's own message rather than a
                                    // fixed string.
                                    alertDialog = dialogShow(errString.toString());
                                }
                            }
                            // Called for every error, including ones that arrive after the signal
                            // was canceled.
                            if(listener != null){
                                listener.onError(errorCode, errString, alertDialog);
                            }
                            // Closes the sheet 500 ms later unless it is already gone or its owner
                            // activity is finishing.
                            new Handler().postDelayed(() -> {
                                if(isShowing()&&!getOwnerActivity().isFinishing()){
                                    dismiss();
                                }
                            }, 500);
                        }

                        @Override
                        public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                            ToastUtils.custom(Toast.makeText(getContext(), helpString, Toast.LENGTH_SHORT)).show();
                            binding.fingerprint.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake));
                        }

                        @Override
                        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                            errorCount = 0;
                            binding.fingerprint.setBackgroundResource(R.drawable.fingerprint_on);
                            binding.fingerprintDesc2.setVisibility(View.INVISIBLE);
                            // After 500 ms with the fingerprint_on image shown, the sheet is
                            // dismissed before onSuccess, so the listener runs with the sheet
                            // already closed.
                            new Handler().postDelayed(() -> {
                                if(isShowing()&&!getOwnerActivity().isFinishing()){
                                    dismiss();
                                }
                                if(listener != null){
                                    listener.onSuccess(result);
                                }
                            }, 500);

                        }

                        @Override
                        public void onAuthenticationFailed() {
                            // Failures 1 to 4 show the count in red; the fifth resets it to 0
                            // without changing the text, so the sixth shows 1 again.
                            errorCount++;
                            binding.fingerprint.setBackgroundResource(R.drawable.fingerprint_off);
                            if (errorCount < 5) {
                                binding.fingerprintDesc2.setText(getContext().getString(R.string.bio_setting_desc2_error, errorCount));
                                binding.fingerprintDesc2.setTextColor(ResourcesCompat.getColor(getContext().getResources(), R.color.errorColor, null));
                            } else {
                                errorCount = 0;
                            }
                        }
                    }, null);
        } catch (Exception e) {
            // Only logged; the sheet stays open and the listener is not told.
            Log.e("test", "error", e);
        }
    }


    /**
     * Returns the shown alert so onError can pass it on; its OK button only closes it.
     */
    private AlertDialog dialogShow(final String error) {
        AlertDialog.Builder dialogBuilder
                = new AlertDialog.Builder(getContext(), R.style.MyDialogTheme);
        dialogBuilder.setMessage(error);
        dialogBuilder.setPositiveButton(getContext().getString(R.string.ok), (dialog, which) -> dialog.dismiss()).setCancelable(false);
        return dialogBuilder.show();
    }

    /**
     * onSuccess comes after the sheet is dismissed; in onError the alertDialog is null whenever no
     * alert was shown.
     */
    public interface OnAuthenticationListener{
        void onSuccess(FingerprintManager.AuthenticationResult authenticationResult);
        void onError(int errorCode, CharSequence error, AlertDialog alertDialog);
        @Deprecated
        void onCancel();
    }
}

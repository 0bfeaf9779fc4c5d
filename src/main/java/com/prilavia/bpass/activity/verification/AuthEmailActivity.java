/*
 * Verifies an email address with a code. The request button is enabled only while the field holds
 * a valid address; it sends a code through VerificationAPI, signed with the device's ECDSA key,
 * and keeps the returned relationId. The 6-character code the user enters is then checked against
 * that relationId. On success, the returned VCs are stored under the email key and the screen
 * closes. Network calls run on plain threads and switch back with runOnUiThread for view changes.
 * Each successful send starts two timers: a 30-second Timer that re-enables the request button,
 * and a CountDownTimer for the server's expiry time that shows the remaining time and resets the
 * form when it runs out.
 */
package com.prilavia.bpass.activity.verification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;

import com.prilavia.android.util.SoftKeyboardUtils;
import com.prilavia.android.util.StringUtils;
import com.prilavia.bpass.R;
import com.prilavia.bpass.activity.SelectServiceActivity;
import com.prilavia.bpass.api.backup.BackupResponseResultVo;
import com.prilavia.bpass.api.verification.VerificationAPI;
import com.prilavia.bpass.api.verification.VerificationResponse;
import com.prilavia.bpass.databinding.ActivityAuthEmailBinding;
import com.prilavia.bpass.util.PrintLog;
import com.prilavia.bpass.widget.ToastUtils;
import com.prilavia.metadium.core.crypto.DidECDSASigner;
import com.prilavia.metadium.core.crypto.KeyManager;
import com.nimbusds.jose.JOSEException;

import java.io.IOException;
import java.text.ParseException;
import java.util.Timer;
import java.util.TimerTask;

public class AuthEmailActivity extends VerifyDataEditBaseActivity {
    /**
     * Key under which the verified VCs are stored.
     */
    public static String EMAIL = "email";

    private ActivityAuthEmailBinding binding;
    private VerificationAPI verificationAPI;
    private InputMethodManager imm;
    private BackupResponseResultVo backupResponseResultVo;
    /**
     * Set by each code request, even one that returns an error, and sent back with the code when
     * verifying. It stays null until a request completes.
     */
    private String relationId = null;
    private Activity mActivity;
    /**
     * counterTimer runs the code-expiry countdown and timer runs the resend delay. onDestroy
     * cancels both.
     */
    private CountDownTimer counterTimer;
    private Timer timer;
    private SoftKeyboardUtils.Visibility softKeyboardVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityAuthEmailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        getIntent();

        setActionBar(binding.toolbar, getString(R.string.auth_email), true);
        binding.desc.setText(R.string.auth_email_desc);

        mActivity = this;
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        verificationAPI = VerificationAPI.getInstance();
        init();

        // The verify button is hidden while the soft keyboard is shown and brought back 50 ms
        // after it hides.
        softKeyboardVisible = new SoftKeyboardUtils.Visibility(visible -> {
            if (visible) {
                binding.verifyBtn.setVisibility(View.GONE);
            } else {
                binding.verifyBtn.postDelayed(() -> binding.verifyBtn.setVisibility(View.VISIBLE), 50);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume and removed in onPause, so the listener only runs while the
        // screen is in the foreground.
        softKeyboardVisible.listenSoftKeyboardVisibility(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        softKeyboardVisible.removeSoftKeyboardVisibilityListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (counterTimer != null) {
            counterTimer.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    private void init() {

        setEditTextTextChange();

        // Hides the keyboard, clears any earlier error styling on the code field, and sends the
        // request on a background thread.
        binding.requestAuthcodeBtn.setOnClickListener(v -> {
            View view = getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            showProgressDialog();
            binding.authCode.setBackgroundResource(R.drawable.selector_edit_text);
            binding.errorMessage.setVisibility(View.INVISIBLE);

            requestEmailCode();
        });

        binding.verifyBtn.setOnClickListener(v -> {
            showProgressDialog();
            sendAuthCode();
        });

        binding.authCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Exactly 6 characters enables verify and hides the keyboard; any other length
                // disables verify.
                if (s.toString().length() == 6) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(binding.authCode.getWindowToken(), 0);
                    }
                    binding.verifyBtn.setEnabled(true);
                } else {
                    binding.verifyBtn.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        binding.authCode.setOnClickListener(v -> binding.authCode.setBackgroundResource(R.drawable.selector_edit_text));
    }

    private TextWatcher generalTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            verifyBtnChange();
        }
    };

    /**
     * The request button is enabled only for a non-empty trimmed value that passes isEmail.
     */
    private void verifyBtnChange() {
        String mail = binding.emailTv.getText().toString().trim();

        if (StringUtils.isNotEmpty(mail)) {
            if (isEmail(mail)) {
                binding.requestAuthcodeBtn.setEnabled(true);
            } else {
                binding.requestAuthcodeBtn.setEnabled(false);
            }
        } else {
            binding.requestAuthcodeBtn.setEnabled(false);
        }
    }

    private void requestEmailCode() {
        new Thread(this::requestEmail).start();
    }

    private void requestEmail() {

        try {
            String email = binding.emailTv.getText().toString().trim();

            DidECDSASigner signer = KeyManager.getInstance().getECDSASigner(this);

            VerificationResponse response = verificationAPI.sendEmailAuthCode(signer, email);
            relationId = response.getRelationId();
            PrintLog.e("relationId = " + relationId);
            PrintLog.e("getErrorCode = " + response.getErrorCode());
            PrintLog.e("getErrorMessage = " + response.getErrorMessage());

            runOnUiThread(this::stopProgressDialog);

            // On an error response the dialog is shown without reset, so any running countdown and
            // the code field keep their state.
            if (response.getErrorCode() != null) {
                mActivity.runOnUiThread(() -> {
                    String errorMessage = response.getErrorMessage();
                    PrintLog.e("errorMessage = " + errorMessage);
                    dialogShow(errorMessage, false);
                });

            } else {
                startTimer();
                mActivity.runOnUiThread(() -> {

                    binding.authCode.setEnabled(true);
                    // The server gives the expiry in seconds. For example, 180 becomes 180000 ms,
                    // and the first tick shows "3 : 00".
                    long duration = response.getExpireDuration() * 1000;

                    PrintLog.e("duration = " + response.getExpireDuration());

                    binding.requestAuthcodeBtn.setEnabled(false);
                    binding.requestAuthcodeBtn.setText(R.string.auth_mobile_rerequest_code);
                    binding.countTimer.setVisibility(View.VISIBLE);
                    CountDownTimer(duration);
                    binding.authCode.requestFocus();
                    ToastUtils.show(this, R.string.auth_email_sent);
                    // Delayed so the field has focus before the keyboard is requested.
                    binding.authCode.postDelayed(() -> imm.showSoftInput(binding.authCode, 1), 100);
                });
            }

        } catch (JOSEException | IOException | ParseException e) {
            PrintLog.crash(e);
            networkErrorDialog(this);
            runOnUiThread(this::stopProgressDialog);
            PrintLog.e("catch : " + e.getMessage());
        }
    }

    private void setEditTextTextChange() {
        binding.emailTv.addTextChangedListener(generalTextWatcher);
    }

    private void sendAuthCode() {
        // The code is read on the UI thread before the background thread starts.
        String verifyCode = binding.authCode.getText().toString().trim();

        new Thread(() -> {
            try {
                DidECDSASigner signer = KeyManager.getInstance().getECDSASigner(this);
                VerificationResponse response = verificationAPI.verifyEmailAuthCode(signer, relationId, verifyCode);
                runOnUiThread(this::stopProgressDialog);

                // On an error, the field is cleared, marked red and the remaining count is shown.
                // At 3 or more, a reset dialog also appears, so the user must request a new code.
                if (response.getErrorCode() != null) {
                    mActivity.runOnUiThread(() -> {
                        int retryCount = response.getRetryCount();
                        PrintLog.e("error = " + response.getErrorCode());
                        PrintLog.e("errorMessage = " + response.getErrorMessage());

                        binding.authCode.setText("");
                        binding.authCode.setBackgroundResource(R.drawable.button_round_rect_error);
                        binding.errorMessage.setVisibility(View.VISIBLE);
                        if (retryCount < 3) {
                            binding.errorMessage.setText(getString(R.string.verify_code_error, retryCount));

                        } else {
                            binding.errorMessage.setText(getString(R.string.verify_code_error, retryCount));
                            dialogShow(getString(R.string.verify_code_error_popup), true);
                        }
                    });
                } else {
                    // Success stops the resend timer; onDestroy cancels the countdown after
                    // finish.
                    if (timer != null) {
                        timer.cancel();
                    }

                    // VCs are stored under the EMAIL key rather than an attestation id.
                    StoreVcData.getInstance().addVCData(this, EMAIL, response.getVcList());
                    finish();
                }
            } catch (JOSEException | IOException | ParseException e) {
                PrintLog.crash(e);
                networkErrorDialog(this);
                runOnUiThread(this::stopProgressDialog);
                PrintLog.e("catch : " + e.getMessage());
            }
        }).start();
    }

    /**
     * With isReset, dismissing the dialog stops the countdown, clears and disables the code and
     * verify controls, and enables requesting again. Without it, the dialog only shows the
     * message.
     */
    void dialogShow(String msg, boolean isReset) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        alertDialog.setMessage(msg);
        alertDialog.setOnDismissListener(dialog -> {
            if (isReset) {
                if (counterTimer != null) {
                    counterTimer.cancel();
                }
                binding.countTimer.setVisibility(View.INVISIBLE);

                binding.authCode.setText("");
                binding.authCode.setEnabled(false);
                binding.verifyBtn.setEnabled(false);

                binding.requestAuthcodeBtn.setEnabled(true);
                binding.authCode.setBackgroundResource(R.drawable.selector_edit_text);
                binding.errorMessage.setVisibility(View.INVISIBLE);
            }
        });
        alertDialog.setPositiveButton(getString(R.string.ok), (dialog, which) -> dialog.dismiss()).setCancelable(false);
        alertDialog.show();
    }

    /**
     * OK returns to SelectServiceActivity. CLEAR_TOP with SINGLE_TOP reuses an existing instance
     * and removes the screens above it.
     */
    void dialogFinish(String msg) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        alertDialog.setCancelable(false);
        alertDialog.setMessage(msg);
        alertDialog.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
            Intent intent = new Intent(this, SelectServiceActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        });
        alertDialog.show();
    }

    /**
     * Each call replaces the previous Timer. The task only enables the button if its own timer is
     * still the current one, so a task left over from an earlier send can't enable it early. The
     * delay is 30000 ms, or 30 s.
     */
    private void startTimer() {
        if (timer != null) {
            timer.cancel();
        }
        Timer currentTimer = new Timer();
        timer = currentTimer;
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    PrintLog.e("Timer finish");
                    if (timer == currentTimer) {
                        binding.requestAuthcodeBtn.setEnabled(true);
                    }
                    currentTimer.cancel();
                });
            }
        };
        currentTimer.schedule(timerTask, 30000L);
    }

    /**
     * Replaces any running countdown and ticks once a second, formatting the time as minutes and
     * zero-padded seconds. For example, 65000 ms gives minute 1 and second 5, shown as "1 : 05".
     */
    private void CountDownTimer(long millisInFuture) {

        if (counterTimer != null) {
            counterTimer.cancel();
        }

        counterTimer = new CountDownTimer(millisInFuture, 1000) {

            public void onTick(long millisUntilFinished) {
                long minute = millisUntilFinished / 1000 / 60;
                long second = (millisUntilFinished / 1000) - (minute * 60);

                String time;
                if (second >= 10) {
                    time = minute + " : " + second;
                } else {
                    time = minute + " : 0" + second;
                }
                binding.countTimer.setText(time);
            }

            // At expiry, the code field is cleared and disabled. The reset dialog then re-enables
            // the request button when dismissed.
            public void onFinish() {
                binding.countTimer.setVisibility(View.INVISIBLE);
                binding.requestAuthcodeBtn.setText(R.string.auth_mobile_request_code);
                binding.authCode.setText("");
                binding.authCode.setEnabled(false);
                binding.verifyBtn.setEnabled(false);

                dialogShow(getString(R.string.verify_code_error_timeout), true);
            }
        }.start();
    }

}

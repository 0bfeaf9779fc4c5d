/*
 * Collects a backup password in two passes, first setting it and then confirming it, then uploads
 * an encrypted backup of the management mnemonic. verifyPassword and orgPassword are shared state:
 * the next button moves from the first pass to the second, checkPassword applies different rules
 * per pass, and onBackPressed steps back from confirmation to setting. On a match, makeBackupData
 * encrypts the mnemonic with PBE under the password and sendBackupFile signs the request JSON and
 * sends it through BackupAPI. Success stores a BackupResponseResultVo in secure preferences, which
 * BackupActivity reads, and opens BackupFinishActivity. The backup id arrives as an intent extra
 * from create.
 */
package com.prilavia.bpass.activity.backup;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.MutableLiveData;

import com.prilavia.android.util.SoftKeyboardUtils;
import com.prilavia.bpass.BPassApplication;
import com.prilavia.bpass.R;
import com.prilavia.bpass.activity.base.BaseActivity;
import com.prilavia.bpass.api.backup.BackupAPI;
import com.prilavia.bpass.api.backup.BackupRequestDataVo;
import com.prilavia.bpass.api.backup.BackupResponseResultVo;
import com.prilavia.bpass.api.backup.BackupResponseVo;
import com.prilavia.bpass.databinding.ActivityBackupPasswordBinding;
import com.prilavia.bpass.util.KeepinPreference;
import com.prilavia.bpass.util.backup.PBE;
import com.prilavia.bpass.util.backup.PBEFile;
import com.prilavia.metadium.core.crypto.KeyManager;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class BackupPasswordActivity extends BaseActivity {
    private ActivityBackupPasswordBinding binding;

    /**
     * Hides the next button while the soft keyboard is up; registered in onResume and removed in
     * onPause.
     */
    private SoftKeyboardUtils.Visibility listner;

    private static final int MIN_PASSWORD_LENGTH = 8;

    private boolean verifyPassword = false;        // 확인 비밀번호인지 아닌지
    private String orgPassword;                   // 최초 입력된 비밀번호
    /**
     * Consecutive confirmation mismatches; reset on a match or when the tenth-failure dialog is
     * dismissed.
     */
    private int matchErrorCount = 0;

    /**
     * Preferences key shared with BackupActivity, which reads the stored record back.
     */
    public static final String BACKUP_DATA = "backup_data";

    private static final String PARAM_BACKUP_ID = "backup_id";

    /**
     * Record of the last successful upload, built in sendBackupFile.
     */
    BackupResponseResultVo data;

    public static Intent create(Context context, String backupId) {
        Intent intent = new Intent(context, BackupPasswordActivity.class);
        intent.putExtra(PARAM_BACKUP_ID, backupId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityBackupPasswordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setActionBar(binding.toolbar, getString(R.string.backup_password_set_title));

        binding.password.addTextChangedListener(generalTextWatcher);
        binding.next.setOnClickListener((v)->{

            if (!verifyPassword) {
                // Trimmed the same way as the confirmation entry, so both sides are compared
                // alike.
                orgPassword = binding.password.getText().toString().trim();
                verifyPassword = true;

                binding.desc.setText(R.string.backup_password_verify);
                binding.errorMessage.setVisibility(View.INVISIBLE);
                // Clearing the field fires the watcher, which now runs in confirm mode and keeps
                // next disabled until 8 characters are typed.
                binding.password.setText("");
                binding.next.setEnabled(false);
                setTitleText(R.string.backup_password_set_title_verify);
            } else {
                String inputtedPassword = binding.password.getText().toString().trim();
                matchPassword(inputtedPassword);
            }
        });

        listner = new SoftKeyboardUtils.Visibility(show -> {
            if(show){
                binding.next.setVisibility(View.GONE);
            }else{
                // Waits 50 ms after the keyboard hides before showing the button again.
                binding.next.postDelayed(() -> binding.next.setVisibility(View.VISIBLE), 50);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        listner.listenSoftKeyboardVisibility(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        listner.removeSoftKeyboardVisibilityListener(this);
    }

    private void matchPassword(String inputPassword) {
        // orgPassword is always set before verifyPassword becomes true, so it is non-null here.
        if (orgPassword.equals(inputPassword)) {
            matchErrorCount = 0;
            binding.password.setBackgroundResource(R.drawable.selector_edit_text);
            binding.errorMessage.setVisibility(View.INVISIBLE);
            BackupRequestDataVo backupRequestDataVo = makeBackupData();
            sendBackupFile(backupRequestDataVo);
        } else {
            matchErrorCount++;
            // Mismatches 1 to 9 show the running count; the tenth makes the count 10 and opens the
            // blocking dialog instead.
            if (matchErrorCount < 10) {
                binding.password.setBackgroundResource(R.drawable.button_round_rect_error);
                binding.password.setText(null);
                binding.errorMessage.setVisibility(View.VISIBLE);
                binding.errorMessage.setTextColor(ResourcesCompat.getColor(getResources(), R.color.errorColor, null));
                binding.errorMessage.setText(getString(R.string.backup_password_error_desc, matchErrorCount));
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
                builder.setMessage(R.string.backup_restore_password_fail);
                builder.setCancelable(false);
                                    builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                        matchErrorCount = 0;
                        dialog.dismiss();
                        // Since verifyPassword is still true, this returns to the setting pass
                        // rather than closing the screen.
                        onBackPressed();
                    });
                builder.show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (verifyPassword) {
            // Cleared before setText below, so the watcher rechecks the restored password under
            // the setting rules and re-enables next if it passes.
            verifyPassword = false;

            binding.password.setText(orgPassword);
            binding.password.setSelection(orgPassword.length());
            binding.desc.setText(R.string.backup_password_set);
            setTitleText(R.string.backup_password_set_title);

        } else {
            super.onBackPressed();
        }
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
            checkPassword(s.toString());
        }
    };

    /**
     * In the setting pass the rules run in order and the first one that fails shows its message
     * and returns; the confirm pass checks length only, since content is compared when next is
     * tapped.
     */
    private void checkPassword(String password) {
        if (!verifyPassword) {//비밀번호 설정

            // Rejects a digit repeated three or more times in a row, or any whitespace, e.g.
            // "ab111cde" or "ab cdefg".
            if(password.matches(".*(1{3,}|2{3,}|3{3,}|4{3,}|5{3,}|6{3,}|7{3,}|8{3,}|9{3,}|0{3,}|\\s).*")){
                binding.next.setEnabled(false);
                binding.errorMessage.setVisibility(View.VISIBLE);
                binding.errorMessage.setText(R.string.backup_password_desc2);
                binding.errorMessage.setTextColor(ContextCompat.getColor(this, R.color.redTextColor));

                binding.password.setBackgroundResource(R.drawable.button_round_rect_error);
                return;
            }

            // Rejects digits-only passwords once they reach the minimum length, e.g. "12345678";
            // shorter all-digit input is held back by the length check at the end instead.
            if (password.length() >= MIN_PASSWORD_LENGTH && password.matches("^[0-9]+$")) {
                binding.next.setEnabled(false);
                binding.errorMessage.setVisibility(View.VISIBLE);
                binding.errorMessage.setText(R.string.backup_password_desc3);
                binding.errorMessage.setTextColor(ContextCompat.getColor(this, R.color.redTextColor));

                binding.password.setBackgroundResource(R.drawable.button_round_rect_error);
                return;
            }

            // Only letters, digits and the listed symbols are allowed, e.g. "pass.word" fails
            // because '.' is not listed.
            if (password.length() >= 1 &&
                    !password.matches("^[a-zA-Z0-9~₩!@#$%^&*()\\-_=+]+$")) {
                binding.next.setEnabled(false);
                binding.errorMessage.setVisibility(View.VISIBLE);
                binding.errorMessage.setText(R.string.backup_password_desc4);
                binding.errorMessage.setTextColor(ContextCompat.getColor(this, R.color.redTextColor));

                binding.password.setBackgroundResource(R.drawable.button_round_rect_error);
                return;
            }
            // All rules passed: next is enabled only once the length reaches 8.
            binding.next.setEnabled(!(password.length() < MIN_PASSWORD_LENGTH));
            binding.errorMessage.setVisibility(View.VISIBLE);
            binding.errorMessage.setText(R.string.backup_password_desc);
            binding.errorMessage.setTextColor(ContextCompat.getColor(this, R.color.backup_desc_color));
            binding.password.setBackgroundResource(R.drawable.selector_edit_text);
        } else {
            if (password.length() >= MIN_PASSWORD_LENGTH) {
                binding.next.setEnabled(true);
            } else {
                binding.next.setEnabled(false);
            }
        }
    }


    private void sendBackupFile(BackupRequestDataVo request) {
        binding.progressBar.setVisibility(View.VISIBLE);
        String body = BPassApplication.gson.toJson(request);

        // The signature covers the Gson JSON of the request and is passed to the API alongside the
        // request.
        String signature = KeyManager.getInstance().signMessage(this, body.getBytes());

        MutableLiveData<BackupResponseVo> backupData = new MutableLiveData<>();
        backupData.observe(this, backupResponseVo -> {
            binding.progressBar.setVisibility(View.INVISIBLE);
            if (backupResponseVo != null) {
                int resultCode = backupResponseVo.getResult_code();
                if (resultCode == 0) {
                    // The stored record is built locally from the request and the current time in
                    // seconds, the unit BackupActivity multiplies by 1000 when displaying it.
                    String backupId = request.getBackupId();
                    Objects.requireNonNull(backupId);
                    data = new BackupResponseResultVo(backupId, request.getDeviceModel(),
                            request.getDid(), System.currentTimeMillis() / 1000, "");
                    startBackupFinishActivity(data);
                } else if (resultCode == 2) {
                    dialogShow(getString(R.string.setting_backup_expire_time), true);
                } else {

                    // Other codes show the server's message and keep this screen open, so the user
                    // can try again.
                    dialogShow(backupResponseVo.getResultMessage(), false);
                }
            } else {
                // A null response is treated as a network failure.
                networkErrorDialog(this);
            }
        });
        BackupAPI.getInstance().sendBackupFile(request, signature, backupData);
    }

    private BackupRequestDataVo makeBackupData() {

        String did = KeyManager.getInstance().getDid(this);
        String mnemonic = KeyManager.getInstance().getManagementMnemonic(this);
        PBEFile pbeFile = null;
        try {

            // Encrypts the management mnemonic's UTF-8 bytes under the password the user set in
            // the first pass.
            pbeFile = PBE.create(orgPassword, mnemonic.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }

        String jsonStr = BPassApplication.gson.toJson(pbeFile);

        // The backup id comes from the extra set by create, together with the device model and
        // DID.
        BackupRequestDataVo data = new BackupRequestDataVo(getIntent().getStringExtra(PARAM_BACKUP_ID),
                jsonStr, Build.MODEL, did);
        return data;
    }

    /**
     * With islast true, OK also closes BackupActivity and BackupSelectActivity, if they are still
     * alive, and then this screen.
     */
    void dialogShow(String message, boolean islast) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        builder.setMessage(message).
                setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                    binding.progresslayout.setVisibility(View.GONE);
                    dialog.dismiss();

                    if (islast) {
                        if(BackupActivity.activity != null){
                            BackupActivity.activity.finish();
                        }
                        if(BackupSelectActivity.activity != null){
                            BackupSelectActivity.activity.finish();
                        }
                        finish();
                    }
                }).setCancelable(false);
        builder.show();
    }

    private void startBackupFinishActivity(BackupResponseResultVo data) {
        String jsonStr = BPassApplication.gson.toJson(data);
        // Saved before the finish screen opens, so BackupActivity can show this record the next
        // time it loads.
        KeepinPreference.getInstance(this).getSecureSharedPreferences()
                .edit()
                .putString(BACKUP_DATA, jsonStr)
                .apply();
        Intent i = new Intent(this, BackupFinishActivity.class);
        startActivity(i);
        // Removes this screen from the stack; the finish screen closes the rest of the flow.
        finish();
    }

}

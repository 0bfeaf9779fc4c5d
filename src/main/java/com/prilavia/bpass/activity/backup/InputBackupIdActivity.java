/*
 * Lets the user type a backup ID, validates it as they type, and sends it to BackupAPI either to
 * fetch stored backup data (restore mode) or to check that the ID is unused (backup mode). The
 * mode comes from the int extra set by createBackup or createRestore and is kept in type, which
 * picks the title, the description and the request the OK button fires. Each request posts its
 * response into a fresh LiveData observed by this activity. The result code then decides whether
 * to move on to the next screen, show a dialog and clear the field, or show the network error
 * dialog.
 */
package com.prilavia.bpass.activity.backup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;

import com.prilavia.android.util.SoftKeyboardUtils;
import com.prilavia.bpass.R;
import com.prilavia.bpass.activity.base.BaseActivity;
import com.prilavia.bpass.api.backup.BackupAPI;
import com.prilavia.bpass.api.backup.BackupResponseResultVo;
import com.prilavia.bpass.api.backup.BackupResponseVo;
import com.prilavia.bpass.databinding.ActivityRestoreInputBackupIdBinding;
import com.prilavia.bpass.util.PrintLog;

public class InputBackupIdActivity extends BaseActivity {
    /**
     * These are the PARAM_TYPE values that createBackup and createRestore write.
     */
    private static final int BACKUP  = 0;
    private static final int RESTORE = 1;
    /**
     * Extra key under which the factory methods store BACKUP or RESTORE.
     */
    private static final String PARAM_TYPE = "type";

    private ActivityRestoreInputBackupIdBinding binding;
    private SoftKeyboardUtils.Visibility softKeyboardVisibility;
    /**
     * Set once in onCreate from the intent and compared only against RESTORE, so any other value
     * behaves as backup.
     */
    private int type;

    public static Intent createBackup(Context startContext){
        Intent intent = new Intent(startContext, InputBackupIdActivity.class);
        intent.putExtra(PARAM_TYPE, BACKUP);
        return intent;
    }

    public static Intent createRestore(Context startContext){
        Intent intent = new Intent(startContext, InputBackupIdActivity.class);
        intent.putExtra(PARAM_TYPE, RESTORE);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRestoreInputBackupIdBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // An intent without the extra falls back to backup mode.
        type = getIntent().getIntExtra(PARAM_TYPE, BACKUP);

        setActionBar(binding.toolbar, getString(type == RESTORE ? R.string.restore_email_auth_title : R.string.backup_email_title));
        // Setup widget
        binding.desc.setText(type == RESTORE ? R.string.restore_desc : R.string.backup_email_desc);
        binding.backupId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                String message = null;
                String input = editable.toString();

                // Any input of 1 to 7 characters, or one made only of digits at any length, gets
                // the first error. For example, "1234" and "12345678" both fail, while "abcd1234"
                // passes. The empty string does not match the digit pattern because it needs at
                // least one digit, so it reaches the second branch.
                if( (input.length() > 0 && input.length() < 8) || input.matches("^[0-9]+$") ) {
                    message = getString(R.string.backup_id_error_1);
                } else if ( input.length() == 0 ) {
                    message = getString(R.string.backup_id_error_3);
                }

                // A non-null message means the input is invalid: the field turns to its error
                // style and OK is disabled, so a request can only be sent for input that passed
                // both checks.
                if ( message != null ) {
                    binding.errorMessage.setText(message);
                    binding.errorMessage.setTextColor(ContextCompat.getColor(InputBackupIdActivity.this, R.color.redTextColor));
                    binding.backupId.setBackgroundResource(R.drawable.button_round_rect_error);
                    binding.okBtn.setEnabled(false);
                } else {
                    binding.errorMessage.setText( R.string.backup_id_desc );
                    binding.errorMessage.setTextColor(ContextCompat.getColor(InputBackupIdActivity.this, R.color.backup_desc_color));
                    binding.backupId.setBackgroundResource(R.drawable.selector_edit_text);
                    binding.okBtn.setEnabled(true);
                }
            }
        });

        binding.okBtn.setOnClickListener(v -> {
            if ( type == RESTORE ) {
                requestRestore();
            } else {
                requestCheck();
            }
        });

        // The OK button is hidden while the soft keyboard is shown and reappears 50 ms after the
        // keyboard hides.
        softKeyboardVisibility = new SoftKeyboardUtils.Visibility(visible -> {
            if (visible) {
                binding.okBtn.setVisibility(View.GONE);
            } else {
                binding.okBtn.postDelayed(() -> binding.okBtn.setVisibility(View.VISIBLE), 50);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so the keyboard listener is active only while
        // the screen is in the foreground.
        softKeyboardVisibility.listenSoftKeyboardVisibility(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        softKeyboardVisibility.removeSoftKeyboardVisibilityListener(this);
    }

    /**
     * Shows the progress dialog, which the observer closes on any response, then asks the server
     * for the data stored under the trimmed ID.
     */
    private void requestRestore() {
        showProgressDialog();
        String backupId = binding.backupId.getText().toString().trim();

        MutableLiveData<BackupResponseVo> liveData = new MutableLiveData<>();
        // The observer is bound to this activity's lifecycle, so a posted response is delivered
        // only while the activity is started, and the observer is removed when the activity is
        // destroyed.
        liveData.observe(this, backupResponseVo -> {
            stopProgressDialog();
            if ( backupResponseVo != null ) {
                int code = backupResponseVo.getResult_code();
                PrintLog.e("result code = " + code);
                // Code 0 means data was found. The result is passed as the backup_data extra to
                // RestorePasswordActivity, and this screen finishes so that back does not return
                // to it.
                if ( code == 0 ) {
                    // Go restore step
                    BackupResponseResultVo resultVo = backupResponseVo.getResult();

                    runOnUiThread(() -> {
                        Intent intent = new Intent(this, RestorePasswordActivity.class);
                        intent.putExtra("backup_data", resultVo);
                        startActivity(intent);
                        finish();
                    });
                } else if ( code == 1 ) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
                    builder.setMessage(backupResponseVo.getResultMessage());
                    builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                        binding.backupId.setText("");
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if ( imm != null ) {
                            imm.showSoftInput(binding.backupId, 0);
                        }
                    });
                    builder.show();
                } else if ( code == 6 ) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
                    builder.setMessage(R.string.restore_not_found_backup_id);
                    builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                        binding.backupId.setText("");
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if ( imm != null ) {
                            imm.showSoftInput(binding.backupId, 0);
                        }
                    });
                    builder.show();
                } else {
                    networkErrorDialog(this);
                }
            } else {
                networkErrorDialog(this);
            }
        });

        BackupAPI.getInstance().requestGetBackupData(backupId, liveData);
    }

    /**
     * Backup mode: asks the server whether the trimmed ID is already taken, using the same
     * progress and LiveData pattern as requestRestore.
     */
    private void requestCheck() {
        String backupId = binding.backupId.getText().toString().trim();
        showProgressDialog();
        MutableLiveData<BackupResponseVo> liveData = new MutableLiveData<>();
        liveData.observe(this, backupResponseVo -> {
            stopProgressDialog();
            if ( backupResponseVo != null ) {
                int code = backupResponseVo.getResult_code();
                PrintLog.e("result code = " + code);
                // Codes 0 and 6 mean the reverse of what they mean in requestRestore: here 0 means
                // the ID already holds a backup and cannot be used again.
                if ( code == 0 ) {
                    // Is Already backup!
                    runOnUiThread(() -> {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
                        builder.setMessage(R.string.duplicated_backup_id);
                        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                            binding.backupId.setText("");
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            if ( imm != null ) {
                                imm.showSoftInput(binding.backupId, 0);
                            }
                        });
                        builder.show();
                    });
                } else if ( code == 1 ) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
                    builder.setMessage(backupResponseVo.getResultMessage());
                    // Unlike the other dialogs, this one only clears the field on OK and does not
                    // ask for the keyboard.
                    builder.setPositiveButton(R.string.ok, (dialog, which) -> binding.backupId.setText(""));
                    builder.show();
                } else if ( code == 6 ) {
                    startActivity(BackupPasswordActivity.create(this, backupId));
                    finish();
                } else {
                    networkErrorDialog(this);
                }
            } else {
                networkErrorDialog(this);
            }
        });
        BackupAPI.getInstance().requestDuplicateCheck(backupId, liveData);
    }
}

/*
 * Shows a two-option screen whose texts switch between backup and restore wording based on the
 * BACKUP_TYPE extra, and opens the backup ID entry screen in the matching mode when the email
 * option is tapped. The type is read once in onCreate and captured by the click listener, while
 * the static activity field exposes the live instance to other code.
 */
package com.prilavia.bpass.activity.backup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.prilavia.bpass.R;
import com.prilavia.bpass.activity.base.BaseActivity;
import com.prilavia.bpass.databinding.ActivityBackupSelectBinding;

public class BackupSelectActivity extends BaseActivity {

    /**
     * Intent extra key; callers put a BackupType value under it, and it is read back with
     * getSerializableExtra.
     */
    public static final String BACKUP_TYPE = "backup_type";

    /**
     * Holds the most recently created instance. It is assigned in onCreate and cleared in
     * onDestroy.
     */
    public static Activity activity;

    public enum BackupType {
        BACKUP,
        RESTORE
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityBackupSelectBinding binding = ActivityBackupSelectBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        activity = this;
        Intent intent = getIntent();

        // A missing extra yields null, which matches neither constant and falls to the last
        // branch, so the screen shows backup wording by default.
        BackupType backupType = (BackupType) intent.getSerializableExtra(BACKUP_TYPE);
        if ( backupType == BackupType.BACKUP ) {
            setActionBar(binding.toolbar, getString(R.string.backup_title), true);
            binding.emailselect.setText(R.string.backup_email);
            binding.mobileselect.setText(R.string.backup_select_mobile_ready);

            binding.emailDesc.setText(R.string.backup_select_email_desc);
            binding.mobileDesc.setText(R.string.backup_select_mobile_desc);
        }else if( backupType == BackupType.RESTORE ){
			setActionBar(binding.toolbar, getString(R.string.restore), true);
            binding.emailselect.setText(R.string.restore_email);
            binding.mobileselect.setText(R.string.restore_select_mobile_ready);

            binding.emailDesc.setText(R.string.restore_select_email_desc);
            binding.mobileDesc.setText(R.string.restore_select_mobile_desc);
        }else{
			setActionBar(binding.toolbar, getString(R.string.backup_title), true);
            binding.emailselect.setText(R.string.backup_email);
            binding.mobileselect.setText(R.string.backup_select_mobile_ready);

            binding.emailDesc.setText(R.string.backup_select_email_desc);
            binding.mobileDesc.setText(R.string.backup_select_mobile_desc);
        }

        // Only the email option gets a listener here. It opens the ID entry in restore mode for
        // RESTORE and in backup mode otherwise.
        binding.emailBackup.setOnClickListener(v -> {
            startInputBackupIdActivity(backupType);
        });
    }

    @Override
    protected void onDestroy() {
        // Clears the field only when it still points at this instance, so a newer instance created
        // before this one is destroyed keeps its reference.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    private void startInputBackupIdActivity(BackupType backupType){
        // Only RESTORE picks restore mode; BACKUP and null both open the ID entry in backup mode.
        Intent intent = backupType == BackupType.RESTORE ? InputBackupIdActivity.createRestore(this) : InputBackupIdActivity.createBackup(this);
        startActivity(intent);
    }

}

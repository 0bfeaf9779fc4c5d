/*
 * Closing screen of the backup flow. OK finishes the earlier BackupActivity and
 * BackupSelectActivity through their static references, then this screen, and Back is ignored, so
 * OK is the only way out.
 */
package com.prilavia.bpass.activity.backup;

import android.os.Bundle;
import android.view.View;

import com.prilavia.bpass.R;
import com.prilavia.bpass.activity.base.BaseActivity;
import com.prilavia.bpass.databinding.ActivityBackupFinishBinding;
import com.prilavia.bpass.util.OnSingleClickListener;

public class BackupFinishActivity extends BaseActivity {
    ActivityBackupFinishBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityBackupFinishBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setActionBarLargeTitle(binding.toolbar, getString(R.string.backup_finish), false);

        binding.ok.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Null-checked because either earlier screen may already be destroyed and have
                // cleared its reference.
                if(BackupActivity.activity != null){
                    BackupActivity.activity.finish();
                }
                if(BackupSelectActivity.activity != null){
                    BackupSelectActivity.activity.finish();
                }
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Empty body: Back is swallowed so the user must leave through OK.
     */
    @Override
    public void onBackPressed() {

    }
}

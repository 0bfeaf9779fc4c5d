/*
 * Shows the user's last server backup and starts a new backup flow. onCreate reads the backup
 * record that BackupPasswordActivity saved in secure preferences, asks BackupAPI for its history
 * through a one-shot LiveData, and adds at most one row to historyList for the adapter. The backup
 * button goes straight to InputBackupIdActivity when the list is empty; otherwise it first asks
 * the user to confirm replacing the backup. The static activity reference lets later screens in
 * the flow close this one.
 */
package com.prilavia.bpass.activity.backup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import com.prilavia.bpass.BPassApplication;
import com.prilavia.bpass.R;
import com.prilavia.bpass.activity.base.BaseActivity;
import com.prilavia.bpass.api.backup.BackupAPI;
import com.prilavia.bpass.api.backup.BackupResponseResultVo;
import com.prilavia.bpass.api.backup.BackupResponseVo;
import com.prilavia.bpass.data.BackupHistoryDataVo;
import com.prilavia.bpass.databinding.ActivityBackupBinding;
import com.prilavia.bpass.util.KeepinPreference;
import com.prilavia.metadium.core.crypto.KeyManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class BackupActivity extends BaseActivity {

    /**
     * This static reference lets BackupFinishActivity and BackupPasswordActivity close this screen
     * when the flow ends. It is set in onCreate and cleared in onDestroy.
     */
    public static Activity activity = null;

    private ActivityBackupBinding binding;

    /**
     * Backing data for HistoryListAdapter; setHistoryData adds at most one entry.
     */
    private ArrayList<BackupHistoryDataVo> historyList = new ArrayList<>();
    private BackupActivity.HistoryListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityBackupBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setActionBar(binding.toolbar, getString(R.string.backup_title));
        BackupActivity.activity = this;

        adapter = new BackupActivity.HistoryListAdapter();
        // When no record is saved, this adds the header synchronously, before the adapter is
        // attached below; on the network path the header is added later, from the observer.
        setHistoryData();

        binding.list.setAdapter(adapter);

        binding.backup.setOnClickListener((v) -> {

            // An empty list means no row was added, either because no record is stored or because
            // the server returned a non-zero code.
            if (adapter.getCount() == 0) {
                startBackupSelectActivity();
            } else {
                AlertDialog.Builder builder =
                        new AlertDialog.Builder(this, R.style.MyDialogTheme);
                builder.setMessage(R.string.backup_continue)
                        .setNegativeButton(R.string.cancel, (dialog, which) -> {
                            // Cancel closes this whole screen, not just the dialog.
                            finish();
                        }).setPositiveButton(R.string.ok, (dialog, which) -> {
                            startBackupSelectActivity();
                        }).show();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Cleared only if it still points to this instance, so destroying an older instance does
        // not wipe a newer one's reference.
        if (BackupActivity.activity == this) {
            BackupActivity.activity = null;
        }
        super.onDestroy();
    }

    private void setHistoryData() {
        // JSON written by BackupPasswordActivity.startBackupFinishActivity after a successful
        // upload.
        String data = KeepinPreference.getInstance(this).getSecureSharedPreferences()
                .getString(BackupPasswordActivity.BACKUP_DATA, null);
        if (data != null) {
            BackupResponseResultVo vo = BPassApplication.gson.fromJson(data, BackupResponseResultVo.class);
            showProgressDialog();
            String backupId = vo.getBackupId();
            String did = KeyManager.getInstance().getDid(this);
            // The observer is bound to this activity's lifecycle, so a response is delivered only
            // while the screen is started and not after it is destroyed.
            MutableLiveData<BackupResponseVo> backupData = new MutableLiveData<>();
            backupData.observe(this, backupResponseVo -> {
                // The progress dialog closes whatever the outcome, including a null response.
                stopProgressDialog();
                if (backupResponseVo != null) {
                    int resultCode = backupResponseVo.getResult_code();
                    BackupResponseResultVo resultVo = backupResponseVo.getResult();

                    if (resultCode == 0) {
                        long time = resultVo.getCreated_at();
                        // created_at is in seconds; e.g. 1000 becomes 1,000,000 ms before
                        // formatting.
                        Date date = new Date(time * 1000L);
                        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy. M. d.", Locale.getDefault());
                        String time_days = simpleDate.format(date);

                        // The header goes in only with the first row, so repeated calls would not
                        // stack headers.
                        if (historyList.size() == 0) {
                            View header = getLayoutInflater().inflate(R.layout.list_item_backup_history_header, null, false);
                            binding.list.addHeaderView(header);
                        }
                        historyList.add(new BackupHistoryDataVo(resultVo.getBackupId(), time_days));
                        adapter.notifyDataSetChanged();

                    } else {
                        // A non-zero server code still shows the header, with an empty list under
                        // it.
                        if (historyList.size() == 0) {
                            View header = getLayoutInflater().inflate(R.layout.list_item_backup_history_header, null, false);
                            binding.list.addHeaderView(header);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // A null response is how the API signals a failed call, so it is shown as a
                    // network error.
                    networkErrorDialog(this);
                }
            });
            // Sent after the observer is registered, so the posted result is not missed.
            BackupAPI.getInstance().requestBackupHistory(backupId, did, backupData);
        } else {
            // No saved record: only the header is shown, with no request made.
            View header = getLayoutInflater().inflate(R.layout.list_item_backup_history_header, null, false);
            binding.list.addHeaderView(header);
        }
    }

    private void startBackupSelectActivity() {
        Intent i = InputBackupIdActivity.createBackup(this);
        startActivity(i);
    }

    /**
     * Reads historyList directly by position; getItem is not used to build rows.
     */
    class HistoryListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return historyList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Holder holder;
            final BackupHistoryDataVo isData = historyList.get(position);
            // Rows are recycled: a new view gets a Holder stored as its tag, and a reused view
            // takes its Holder back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_backup_history, parent, false);
                holder = new Holder();
                holder.time = convertView.findViewById(R.id.backupTime);
                holder.backupId = convertView.findViewById(R.id.backup_id);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            holder.time.setText(isData.getTime());
            char[] backupId = isData.getBackupId().toCharArray();
            // Masks everything after the first three characters, e.g. "AB12CD" shows as "AB1***";
            // the id must have at least three characters for Arrays.fill to accept the range.
            Arrays.fill(backupId, 3, backupId.length, '*');
            holder.backupId.setText(new String(backupId));

            return convertView;
        }

        class Holder {
            TextView time;
            TextView backupId;
        }
    }
}

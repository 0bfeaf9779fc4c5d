/*
 * A withdrawal notice screen whose withdraw button is enabled only while its agreement box is
 * ticked, leading on to AgreeVcDeleteActivity.
 */
package com.prilavia.bpass.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prilavia.bpass.R;
import com.prilavia.bpass.activity.base.BaseActivity;
import com.prilavia.bpass.databinding.ActivityWithdrawBinding;

/**
 * 회원탈퇴 안내 화면
 */
public class WithdrawActivity extends BaseActivity {

    private ActivityWithdrawBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWithdrawBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setActionBar(binding.toolbar, getString(R.string.setting_withdraw));
    }

    public void onClickAgree(View v) {
        // Each tap flips the box and the button follows it, so a second tap disables withdrawal
        // again.
        binding.check.setChecked(!binding.check.isChecked());
        binding.withdraw.setEnabled(binding.check.isChecked());
    }

    public void onClickWithdraw(View v) {
        startActivity(new Intent(this, AgreeVcDeleteActivity.class));
    }
}

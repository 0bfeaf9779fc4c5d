/*
 * Consent screen shown before another activity: it displays a description and one required license
 * item, enables the confirm button only while that item is agreed to, then launches the target
 * activity carried in the intent and closes itself once that target returns RESULT_OK. create
 * packs description, license title resource id, license URL and target class as extras, and
 * onCreate reads them back. The two checkboxes mirror each other, and tapping the license label
 * opens LicenseWebViewActivity with the same title and URL.
 */
package com.prilavia.bpass.activity.cityhall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prilavia.bpass.R;
import com.prilavia.bpass.activity.LicenseWebViewActivity;
import com.prilavia.bpass.activity.base.BaseActivity;
import com.prilavia.bpass.databinding.ActivityInternalSpLicenseBinding;
import com.prilavia.bpass.util.OnSingleClickListener;

public class InternalSpLicenseActivity extends BaseActivity {

    private ActivityInternalSpLicenseBinding binding;

    private static final String PARAM_DESCRIPTION = "desc";
    private static final String PARAM_LICENSE_URL = "license_url";
    private static final String PARAM_LICENSE_TITLE = "license_title";
    private static final String PARAM_TO_ACTIVITY = "to_activity";
    private static final int REQUEST_CODE_TO_ACTIVITY = 0x101;

    /**
     * licenseTitle is a string resource id; the target class is stored as a Serializable extra and
     * read back when confirm is pressed.
     */
    public static Intent create(Context context, Class<? extends BaseActivity> activity, String description, int licenseTitle, String licenseUrl) {
        Intent intent = new Intent(context, InternalSpLicenseActivity.class);
        intent.putExtra(PARAM_DESCRIPTION, description);
        intent.putExtra(PARAM_LICENSE_URL, licenseUrl);
        intent.putExtra(PARAM_LICENSE_TITLE, licenseTitle);
        intent.putExtra(PARAM_TO_ACTIVITY, activity);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityInternalSpLicenseBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setActionBar(binding.toolbar, getString(R.string.service_policy), true);

        binding.desc.setText(getIntent().getStringExtra(PARAM_DESCRIPTION));
        // The label is the license title plus the "required" string, joined by a space; the title
        // extra must be a valid string resource id, since the default 0 is not one.
        binding.checkDesc1.setText(String.format("%s %s", getString(getIntent().getIntExtra(PARAM_LICENSE_TITLE, 0)), getString(R.string.required)));

        binding.confirmBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(InternalSpLicenseActivity.this, (Class) getIntent().getSerializableExtra(PARAM_TO_ACTIVITY));
                // Started for a result so onActivityResult can close this screen after the target
                // finishes successfully.
                startActivityForResult(intent, REQUEST_CODE_TO_ACTIVITY);
            }
        });

        // Agree-all drives the single item and the confirm button; confirm is enabled only while
        // agree-all is checked.
        binding.checkAgreeAll.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                binding.checkAgreeAll.setBackgroundResource(R.drawable.button_round_rect_select);
                binding.checkAgree1.setChecked(true);
                binding.confirmBtn.setEnabled(true);
            } else {
                binding.checkAgreeAll.setBackgroundResource(R.drawable.button_round_rect_unselect);
                binding.checkAgree1.setChecked(false);
                binding.confirmBtn.setEnabled(false);
            }
        });

        // CompoundButton notifies only on a real state change, so this and the agree-all listener
        // update each other without looping.
        binding.checkAgree1.setOnCheckedChangeListener((buttonView, isChecked) -> binding.checkAgreeAll.setChecked(isChecked));
        binding.checkDesc1.setOnClickListener(v -> startDetailActivity(getIntent().getStringExtra(PARAM_LICENSE_URL)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK from the target closes this screen; a cancelled target leaves the consent
        // screen showing.
        if(requestCode == REQUEST_CODE_TO_ACTIVITY) {
            if(resultCode == Activity.RESULT_OK) {
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void startDetailActivity(String licenseUrl) {
        startActivity(LicenseWebViewActivity.create(this, getIntent().getIntExtra(PARAM_LICENSE_TITLE, 0), licenseUrl));
    }

}

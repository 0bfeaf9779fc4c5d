/*
 * Builds the settings screen. It shows the user's DID as a QR code and shortened text, and points
 * each menu row at another activity. It shows "new" badges from stored preference flags, cleared
 * when their row is tapped. It also compares the installed version with one in stored config JSON
 * to offer a store link. App-lock and withdrawal results come back through onActivityResult, keyed
 * by the two request codes.
 */
package com.prilavia.bpass.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.prilavia.android.util.SystemServiceUtils;
import com.prilavia.bpass.BPassApplication;
import com.prilavia.bpass.R;
import com.prilavia.bpass.activity.IntroActivity;
import com.prilavia.bpass.activity.LicenseWebViewActivity;
import com.prilavia.bpass.activity.SelectServiceActivity;
import com.prilavia.bpass.activity.SplashActivity;
import com.prilavia.bpass.activity.backup.BackupActivity;
import com.prilavia.bpass.activity.pincode.AppLockBase;
import com.prilavia.bpass.activity.setting.SettingActivity;
import com.prilavia.bpass.activity.setting.WithdrawActivity;
import com.prilavia.bpass.activity.verification.AuthMobileActivity;
import com.prilavia.bpass.api.authAPI.model.ConfigDataVo;
import com.prilavia.bpass.api.pushAPI.PushAPI;
import com.prilavia.bpass.data.service.ServiceDataSet;
import com.prilavia.bpass.databinding.FragmentSettingBinding;
import com.prilavia.bpass.util.BarCodeUtils;
import com.prilavia.bpass.util.KeepinPreference;
import com.prilavia.bpass.widget.ToastUtils;
import com.prilavia.metadium.core.crypto.KeyManager;

import java.util.Locale;
import java.util.Objects;

public class SettingFragment extends Fragment {

	/**
	 * Request codes matched in onActivityResult.
	 */
	private static final int REQUEST_CODE_SET_APPLOCK = 0x102;
	private static final int REQUEST_CODE_WITHDRAW = 0x103;

	private FragmentSettingBinding binding;

	/**
	 * Creates the fragment with an empty argument bundle.
	 */
	public static SettingFragment newInstance() {
		SettingFragment fragment = new SettingFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getArguments();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On RESULT_OK, the app-lock result turns app lock off and shows a toast. The withdraw
		// result finishes the host activity and opens SelectServiceActivity. Any other code or
		// result only reaches super.
		switch (requestCode) {
			case REQUEST_CODE_SET_APPLOCK:
				if (resultCode == Activity.RESULT_OK) {
					AppLockBase.setAppLock(requireContext(), false);
					ToastUtils.custom(Toast.makeText(requireContext(), R.string.setting_disable_applock, Toast.LENGTH_SHORT)).show();
				}
				break;
			case REQUEST_CODE_WITHDRAW:
				if (resultCode == Activity.RESULT_OK) {
					this.requireActivity().finish();
					startActivity(new Intent(requireContext(), SelectServiceActivity.class));
				}
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = FragmentSettingBinding.inflate(inflater, container, false);

		// The full DID is encoded in the QR code and copied to the clipboard; only the text label
		// is shortened.
		String did = KeyManager.getInstance().getDid(requireContext());
		BarCodeUtils.setQrCodeImage(binding.qrcode, did);
		binding.didTitle.setText(this.getString(R.string.did_plus_name, ServiceDataSet.getInstance().getClaimOfVc(AuthMobileActivity.MOBILE, "NameCredential")));
		// Keeps the first 15 and last 6 characters around an ellipsis, so a 40-character DID shows
		// as 22 characters. A DID shorter than 15 characters makes substring throw.
		binding.did.setText(did.substring(0, 15) + "…" + did.substring(did.length() - 6));
		binding.didCard.setOnClickListener(v -> {
			SystemServiceUtils.copyTextClipBoard(requireContext(), "did", did);
			ToastUtils.custom(Toast.makeText(requireContext(), R.string.did_copy, Toast.LENGTH_SHORT)).show();
		});
		// INVISIBLE hides the backup description but keeps its space in the layout.
		binding.backupDesc.setVisibility(View.INVISIBLE);
		binding.backup.setOnClickListener(v -> {
			startActivity(new Intent(requireContext(), BackupActivity.class));
		});
		binding.setting.setOnClickListener(v -> {
			startActivity(new Intent(requireContext(), SettingActivity.class));
		});
		binding.notice.setOnClickListener(v -> {
			startActivity(LicenseWebViewActivity.create(requireContext(), R.string.setting_notice, this.getString(R.string.url_notice), false, false, true));
			// Removing the flag and hiding the badge at once keeps it gone now and on later
			// screens; each badge's initial visibility is read once here, defaulting to hidden.
			KeepinPreference.getInstance(requireContext()).removeKey("new_notice");
			binding.noticeNew.setVisibility(View.GONE);
		});
		binding.noticeNew.setVisibility(KeepinPreference.getInstance(requireContext()).getBooleanValue("new_notice", false) ? View.VISIBLE : View.GONE);
		binding.term.setOnClickListener(v -> {
			startActivity(LicenseWebViewActivity.create(requireContext(), R.string.setting_term, this.getString(R.string.url_term_and_privacy), true));
			KeepinPreference.getInstance(requireContext()).removeKey("new_terms");
			binding.termNew.setVisibility(View.GONE);
		});
		binding.termNew.setVisibility(KeepinPreference.getInstance(requireContext()).getBooleanValue("new_terms", false) ? View.VISIBLE : View.GONE);
		binding.qna.setOnClickListener(v -> {
			startActivity(LicenseWebViewActivity.create(requireContext(), R.string.setting_qna, this.getString(R.string.url_qna), false, false, true));
			KeepinPreference.getInstance(requireContext()).removeKey("new_faq");
			binding.qnaNew.setVisibility(View.GONE);
		});
		binding.qnaNew.setVisibility(KeepinPreference.getInstance(requireContext()).getBooleanValue("new_faq", false) ? View.VISIBLE : View.GONE);
		binding.guide.setOnClickListener(v -> {
			startActivity(IntroActivity.create(requireContext(), true));
		});

		// Compare the installed version with the latest version from the stored config
		boolean isNeedUpdate = false;
		// With no stored config, isNeedUpdate stays false and the plain version label is shown.
		String configInfo = KeepinPreference.getInstance(requireContext()).getStringValue("config_info", null);
		if (configInfo != null) {
			// Any failure, such as malformed JSON, a missing field or a null version name, leaves
			// isNeedUpdate false.
			try {
				ConfigDataVo configData = BPassApplication.gson.fromJson(configInfo, ConfigDataVo.class);
				long newVersionCode = configData.getVersion().getAos().getCurrentVersion();
				long newVersionInt = SplashActivity.getVersionToInt(Objects.requireNonNull(SystemServiceUtils.getVersionName(requireContext())));
				// newVersionInt holds the installed version's value from getVersionToInt. If that
				// is 105 and the config's current version is 106, the update label is shown.
				isNeedUpdate = newVersionInt < newVersionCode;
			} catch (Exception ignore) {
			}
		}

		if (isNeedUpdate) {
			binding.versionName.setText(R.string.update_latest_version);
			binding.versionName.setPaintFlags(binding.versionName.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			// Opens the store's market URI for this package; a launch failure, for example when no
			// app handles it, is ignored.
			binding.version.setOnClickListener(v -> {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=" + requireContext().getPackageName()));
					startActivity(intent);
				} catch (Exception ignore) {
				}
			});
			TypedValue typedValue = new TypedValue();
			requireContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
			// Adds the theme's selectableItemBackground as a touch ripple, since the row only
			// becomes clickable in this branch.
			binding.version.setForeground(requireContext().getDrawable(typedValue.resourceId));
		} else {
			// The second argument is empty, so version name 1.2.3 renders as v1.2.3; the row gets
			// no click listener here.
			binding.versionName.setText(String.format(Locale.getDefault(), "v%s%s", SystemServiceUtils.getVersionName(requireContext()), ""));
		}

		binding.share.setOnClickListener(v -> {
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			// Sends the share_url string as plain text through a system chooser.
			sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_url));
			sendIntent.setType("text/plain");
			Intent shareIntent = Intent.createChooser(sendIntent, getString(R.string.setting_share));
			startActivity(shareIntent);
		});

		// Launched for result so RESULT_OK can finish this screen and restart at service
		// selection.
		binding.delete.setOnClickListener(v -> startActivityForResult(new Intent(requireContext(), WithdrawActivity.class), REQUEST_CODE_WITHDRAW));
		return binding.getRoot();
	}

	private boolean checkPush() {
		// Reads the stored push setting, false when it was never set.
		return KeepinPreference.getInstance(getActivity()).getBooleanValue(PushAPI.SET_PUSH, false);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}

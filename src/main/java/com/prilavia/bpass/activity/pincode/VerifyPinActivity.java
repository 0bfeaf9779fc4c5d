/*
 * Asks for the existing PIN, either on the keypad or by a fingerprint that decrypts a stored copy
 * of the PIN, then reports success to the caller or opens a given activity. Entered PINs go from
 * onCompletePinCode through setResult(String) to VerifyPinCodeTask, which checks them and counts
 * attempts off the main thread. The task then hands the outcome to setVerified on the main thread.
 * Success carries a signature from AppLockBase.sign, while repeated failure reaches a limit that
 * wipes the app's stored data and restarts it. The FinishAction extra decides whether leaving
 * closes only this screen or the whole task.
 */
package com.prilavia.bpass.activity.pincode;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;

import com.prilavia.android.util.AsyncTaskResult;
import com.prilavia.android.util.BiometricUtils;
import com.prilavia.android.util.StringUtils;
import com.prilavia.android.util.secure.KeyStoreUtils;
import com.prilavia.bpass.R;
import com.prilavia.bpass.activity.verification.StoreVcData;
import com.prilavia.bpass.data.CommonServicePreference;
import com.prilavia.bpass.data.service.ServiceDataSet;
import com.prilavia.bpass.databinding.ActivityVerifyPinCodeBinding;
import com.prilavia.bpass.util.KeepinPreference;
import com.prilavia.bpass.util.PrintLog;
import com.prilavia.bpass.widget.AsyncProgressLoader;
import com.prilavia.metadium.core.crypto.KeyManager;

import javax.crypto.Cipher;

public class VerifyPinActivity extends AppLockBase implements PinCodeFragment.OnCompletePinCodeListener {
	/**
	 * Extras written by verifyTo. Title and desc are put only when non-empty, so onCreate falls
	 * back to a default title.
	 */
	public static final String INTENT_KEY_NEXT_ACTIVITY = "next_activity";
	public static final String INTENT_KEY_FINISH_ACTION = "finish_action";
	public static final String INTENT_KEY_TITLE = "title";
	public static final String INTENT_KEY_DESC = "desc";

	/**
	 * Activity to open with the signature after success; null means the signature is returned as
	 * this activity's result.
	 */
	private Class<Activity> nextActivityCls;
	/**
	 * Failure count mirrored from getErrorCount; the limit check uses the value read from
	 * getErrorCount, not this field.
	 */
	int errorCount = 0;
	private PinCodeFragment inputPinCodeFragment;
	private FinishAction finishAction;
	private String title;

	public static Intent verifyTo(Context context, Class<? extends Activity> nextActivityCls, String title, String desc, FinishAction finishAction) {
		Intent intent = new Intent(context, VerifyPinActivity.class);
		if (null != nextActivityCls) {
			intent.putExtra(INTENT_KEY_NEXT_ACTIVITY, nextActivityCls);
		}
		intent.putExtra(INTENT_KEY_FINISH_ACTION, finishAction);
		if (StringUtils.isNotEmpty(title)) intent.putExtra(INTENT_KEY_TITLE, title);
		if (StringUtils.isNotEmpty(desc)) intent.putExtra(INTENT_KEY_DESC, desc);
		return intent;
	}

	public static Intent verifyTo(Context context, Class<Activity> nextActivityCls) {
		return verifyTo(context, nextActivityCls, null, null, FinishAction.BACK);
	}

	public static Intent verifyTo(Context context) {
		return verifyTo(context, null, null, null, FinishAction.BACK);
	}

	public static Intent verifyTo(Context context, String title, String desc) {
		return verifyTo(context, null, title, desc, FinishAction.BACK);
	}

	public static Intent verifyTo(Context context, String title) {
		return verifyTo(context, null, title, null, FinishAction.BACK);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActivityVerifyPinCodeBinding binding = ActivityVerifyPinCodeBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		// A missing finish action is treated as BACK; with EXIT the toolbar hides its back button.
		finishAction = (FinishAction) getIntent().getSerializableExtra(INTENT_KEY_FINISH_ACTION);
		if (null == finishAction) {
			finishAction = FinishAction.BACK;
		}

		title = getIntent().getStringExtra(INTENT_KEY_TITLE);
		if (null == title) {
			title = getString(R.string.bio_auth_title);
		}

		nextActivityCls = (Class<Activity>) getIntent().getSerializableExtra(INTENT_KEY_NEXT_ACTIVITY);
		if (null == savedInstanceState) {
			setActionBar(binding.toolbar, title, finishAction != FinishAction.EXIT);
			inputPinCodeFragment = PinCodeFragment.newInstance(getIntent().getStringExtra(INTENT_KEY_DESC), false);
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.container, this.inputPinCodeFragment);
			transaction.commit();
		} else {
			// After recreation the fragment has no tag to look it up by, so the first fragment in
			// the manager is used.
			this.inputPinCodeFragment = (PinCodeFragment) getSupportFragmentManager().getFragments().get(0);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Runs on every start, so the fingerprint prompt appears again whenever the screen returns
		// to the foreground while biometrics are enabled.
		if (AppLockBase.isEnableBioMetric(this) && BiometricUtils.checkFingerprint(this)) {
			authenticate();
		}
	}

	@Override
	public void onBackPressed() {
		onBack();
	}

	@Override
	public void onCompletePinCode(PinCodeFragment inputPinCodeFragment) {
		// Each completed entry is checked by VerifyPinCodeTask; this String overload of setResult
		// is not Activity.setResult.
		setResult(inputPinCodeFragment.getPinCode());
	}

	public void onBack() {
		// EXIT sets RESULT_CANCELED and closes every activity in the task through finishAffinity.
		// BACK finishes this screen with whatever result is already set.
		if (finishAction == FinishAction.EXIT) {
			setResult(Activity.RESULT_CANCELED);
			finishAffinity();
		} else finish();
	}

	private void authenticate() {
		FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
		if (null != fingerprintManager) {
			// The decrypt-mode cipher for the "pin_code_encrypt" key unlocks the stored PIN
			// ciphertext. When the cipher cannot be obtained, biometrics are disabled and a
			// message is shown.
			FingerprintManager.CryptoObject cipher = KeyStoreUtils.getCryptoObjectCipher("pin_code_encrypt", Cipher.DECRYPT_MODE);
			if (null == cipher) {
				AppLockBase.disableBioMetric(this);

				AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);

				builder.setMessage(R.string.pin_code_biometric_change);
				builder.setPositiveButton(R.string.close, (d, w) -> d.dismiss());

				builder.show();
			} else {
				BiometricDialog biometricDialog = new BiometricDialog(this, title, getString(R.string.bio_auth_title_desc1), getString(R.string.bio_setting_desc2),
						new BiometricDialog.OnAuthenticationListener() {
							@Override
							public void onSuccess(FingerprintManager.AuthenticationResult result) {
								// After changeOldPinCode, decryption runs on a separate thread.
								// The recovered PIN is put into the fragment on the UI thread, and
								// any failure is only logged.
								new Thread(() -> {
									try {
										AppLockBase.changeOldPinCode(VerifyPinActivity.this);
										String pinCode = new String(result.getCryptoObject().getCipher().doFinal(getBioMetricCipherText()));
										runOnUiThread(() -> inputPinCodeFragment.setPinCode(pinCode));
									} catch (Exception e) {
										PrintLog.crash(e);
									}
								}).start();
							}

							@Override
							public void onError(int errorCode, CharSequence errString, AlertDialog errorDialog) {
								// Error code 7 replaces the prompt's error dialog with a
								// verify-failed message; other errors re-enable the keypad once
								// the error dialog is dismissed.
								if (7 == errorCode) {
									errorDialog.dismiss();
									AlertDialog.Builder builder = new AlertDialog.Builder(VerifyPinActivity.this, R.style.MyDialogTheme);
									builder.setMessage(R.string.bio_verify_failed);
									builder.setPositiveButton(R.string.ok, null);
									builder.show();
								} else {
									if (null != errorDialog) {
										errorDialog.setOnDismissListener(dialog -> {
											inputPinCodeFragment.setKeypadEnable(true);
										});
									}
								}
							}

							@Override
							public void onCancel() {

							}
						});
				biometricDialog.show();
			}
		}
	}

	public void setResult(String pinCode) {
		new VerifyPinCodeTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pinCode);
	}

	private void setVerified(boolean verified) {
		if (verified) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			inputPinCodeFragment.clearPinCodeImg();
			errorCount = 0;
			setErrorCount(errorCount);
            // The signature goes either into the RESULT_OK data or into the next activity's
            // intent; in the second case this screen finishes 100 ms after starting that activity.
            String signature = AppLockBase.sign(this);
			if (null == nextActivityCls) {
				Intent intent = new Intent();
                intent.putExtra("signature", signature);
				setResult(RESULT_OK, intent);
				finish();
			} else {
                Intent intent = new Intent(this, nextActivityCls);
                intent.putExtra("signature", signature);
				startActivity(intent);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				}, 100);
			}
		} else {
			setVibrator(300);
			inputPinCodeFragment.clearAll();
			// Counting continues from getErrorCount, so earlier failures add up. For example, a
			// stored 9 plus one wrong PIN gives 10, which skips the message and opens the reset
			// dialog.
			int errorCount = getErrorCount();
			errorCount++;
			this.errorCount = errorCount;
			setErrorCount(errorCount);
			inputPinCodeFragment.setKeypadEnable(true);
			if (errorCount < 10) {
				setVibrator(300);
				inputPinCodeFragment.setVerifyErrorMessage(errorCount);
			} else {
				dialogShow(getString(R.string.verify_error3));
			}
		}
	}

	/**
	 * Not cancelable; OK wipes the app through resetApp.
	 */
	private void dialogShow(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);

		builder.setMessage(msg);
		builder.setPositiveButton(getString(R.string.ok), (dialog1, which) -> {
			dialog1.dismiss();
			inputPinCodeFragment.setKeypadEnable(true);
			resetApp();
		}).setCancelable(false);

		builder.show();
	}

	/**
	 * Clears keys, preferences, the app lock, stored VC data and service data, then restarts the
	 * app after one second.
	 */
	private void resetApp() {
		KeyManager.getInstance().clear(this);
		KeepinPreference.getInstance(this).clear();
		AppLockBase.reset(this);
		StoreVcData.getInstance().clear(this);
		new CommonServicePreference(this).clear();
		ServiceDataSet.clear();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				restartApp(VerifyPinActivity.this);
			}
		},1000);

	}

	/**
	 * Relaunches the app's launcher activity in a fresh task, then System.exit ends the current
	 * process.
	 */
	public static void restartApp(Context context) {
		PackageManager packageManager = context.getPackageManager();
		Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
		ComponentName componentName = intent.getComponent();
		context.startActivity(Intent.makeRestartActivityTask(componentName));
		System.exit(0);
	}

	@Override
	public void onBackKey() {

	}

	/**
	 * Checks the PIN and updates the invalid-PIN count off the main thread; onPostExecute applies
	 * the outcome with setVerified.
	 */
	static class VerifyPinCodeTask extends AsyncProgressLoader<String, Void, AsyncTaskResult<Boolean>, VerifyPinActivity> {
		VerifyPinCodeTask(VerifyPinActivity activity) {
			super(activity);
		}

		@Override
		protected AsyncTaskResult<Boolean> doInBackground(String... params) {
			boolean verified = getActivity().verifyPinCode(params[0]);
			if (verified) {
				getActivity().clearInvalidPinCodeCount();
			} else {
				getActivity().increaseInvalidPinCodeCount();
			}

			return new AsyncTaskResult<>(verified);
		}

		@Override
		protected void onPostExecute(AsyncTaskResult<Boolean> result) {
			super.onPostExecute(result);

			getActivity().setVerified(result.getResult());
		}
	}

	/**
	 * BACK closes only this screen; EXIT cancels and closes the whole task.
	 */
	public enum FinishAction {
		BACK, EXIT
	}
}

/*
 * Registers a new PIN, or replaces the current one, by having the user enter it twice. The
 * operation type extra picks the mode, and change mode first sends the user through
 * VerifyPinActivity. When the first PinCodeFragment completes, its entry is stored and a confirm
 * fragment is stacked on top. A matching confirmation is saved by SavePinCodeTask, which may lead
 * to the fingerprint offer in startBioSetting, and each of these paths ends in next(). The back
 * flag and the stored PIN are kept across recreation and drive how back navigation behaves.
 */
package com.prilavia.bpass.activity.pincode;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.prilavia.android.util.AsyncTaskResult;
import com.prilavia.android.util.BiometricUtils;
import com.prilavia.bpass.R;
import com.prilavia.bpass.databinding.ActivityPinCodeBinding;
import com.prilavia.bpass.util.PrintLog;
import com.prilavia.bpass.widget.AsyncProgressLoader;

public class RegisterPinActivity extends AppLockBase implements PinCodeFragment.OnCompletePinCodeListener {

	/**
	 * Extras read in onCreate and by the save task; wherever the operation type is read, a missing
	 * value is treated as OPERATION_TYPE_REGISTER.
	 */
	public static final String INTENT_KEY_OPERATION_TYPE = "operation_type";
	public static final String INTENT_KEY_NEXT_ACTIVITY = "next_activity";
	/**
	 * Each decision point compares these modes against the intent extra rather than against a
	 * cached field.
	 */
	private static final int OPERATION_TYPE_REGISTER = 0x0100;
	private static final int OPERATION_TYPE_CHANGE = 0x0101;

	private static final int REQUEST_CODE_VERIFY_PIN_CODE = 0x0201;

	/**
	 * Bundle keys for the first-entry PIN and the back flag, so the confirm step survives
	 * recreation; the fragment tags let onCreate find the restored fragments.
	 */
	private static final String PARAM_INPUT_PIN_CODE = "input_pin_code";
	private static final String PARAM_BACK = "back";
	private static final String TAG_FRAGMENT_INPUT = "input";
	private static final String TAG_FRAGMENT_CONFIRM = "confirm";

	private PinCodeFragment firstInputPinCodeFragment;
	private PinCodeFragment confirmPinCodeFragment;
	/**
	 * PIN from the first entry, compared against the confirmation entry; it is null until the
	 * first fragment completes.
	 */
	private String pinCode;
	private Class<Activity> nextActivityClass;
	/**
	 * True while the confirm fragment is showing; in register mode it gates onBackPressed.
	 */
	private boolean back = false;
	/**
	 * Confirmation mismatches since the last reset; onBackKey and the limit dialog set it back to
	 * zero.
	 */
	private int errorCount = 0;

	/**
	 * The class is stored as a Serializable extra and read back in onCreate. createRegister and
	 * createChange pass null, so after saving, next() finishes with a result instead of starting
	 * an activity.
	 */
	public static Intent create(Context context, int operationType, Class<Activity> nextActivityClass) {
		Intent intent = new Intent(context, RegisterPinActivity.class);
		intent.putExtra(INTENT_KEY_OPERATION_TYPE, operationType);
		if (null != nextActivityClass) {
			intent.putExtra(INTENT_KEY_NEXT_ACTIVITY, nextActivityClass);
		}
		return intent;
	}

	private static Intent create(Context context, int operationType) {
		return create(context, operationType, null);
	}

	public static Intent createRegister(Context context) {
		return create(context, OPERATION_TYPE_REGISTER);
	}

	public static Intent createChange(Context context) {
		return create(context, OPERATION_TYPE_CHANGE);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActivityPinCodeBinding binding = ActivityPinCodeBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		// Change mode shows a back arrow in the toolbar; register mode hides it.
		if (OPERATION_TYPE_CHANGE == getIntent().getIntExtra(INTENT_KEY_OPERATION_TYPE, OPERATION_TYPE_REGISTER)) {
			setActionBar(binding.toolbar, getString(R.string.setting_password), true);
			firstInputPinCodeFragment = PinCodeFragment.newInstance(getString(R.string.pin_regist_pw_des));
		} else {
			setActionBar(binding.toolbar, getString(R.string.pin_regist_pw), false);
			firstInputPinCodeFragment = PinCodeFragment.newInstance(getString(R.string.pin_regist_pw_des));
		}
		nextActivityClass = (Class<Activity>) getIntent().getSerializableExtra(INTENT_KEY_NEXT_ACTIVITY);
		// Only a fresh start adds the fragment. After recreation the FragmentManager restores both
		// fragments, and the lookups by tag below replace the instance created above.
		if (null == savedInstanceState) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.container, this.firstInputPinCodeFragment, TAG_FRAGMENT_INPUT);
			transaction.commit();

			// Changing the PIN first requires the current one: VerifyPinActivity is opened for a
			// result, and onActivityResult closes this screen unless that result is RESULT_OK.
			if (OPERATION_TYPE_CHANGE == getIntent().getIntExtra(INTENT_KEY_OPERATION_TYPE, OPERATION_TYPE_REGISTER)) {
				startActivityForResult(VerifyPinActivity.verifyTo(this, getString(R.string.setting_password), getString(R.string.pin_check_des)), REQUEST_CODE_VERIFY_PIN_CODE);
			} else {
				// Register mode closes at once if a PIN already exists.
				if (isSetPincode(this)) {
					finish();
				}
			}
		} else {
			this.firstInputPinCodeFragment = (PinCodeFragment) getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_INPUT);
			this.confirmPinCodeFragment = (PinCodeFragment) getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_CONFIRM);
			this.pinCode = savedInstanceState.getString(PARAM_INPUT_PIN_CODE);
			this.back = savedInstanceState.getBoolean(PARAM_BACK, false);
		}
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(PARAM_BACK, back);

		if (null != pinCode) {
			outState.putString(PARAM_INPUT_PIN_CODE, pinCode);
		}
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();


	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any non-OK result from the verification step, including the user backing out, cancels
		// the whole change.
		if (REQUEST_CODE_VERIFY_PIN_CODE == requestCode && Activity.RESULT_OK != resultCode) {
			setResult(Activity.RESULT_CANCELED);
			finish();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCompletePinCode(PinCodeFragment inputPinCodeFragment) {
		// Two steps share this callback. Completion of the first fragment stores the PIN and
		// slides in the confirm fragment; completion of any other fragment is treated as the
		// confirmation.
		if (this.firstInputPinCodeFragment == inputPinCodeFragment) {
			back = true;
			this.pinCode = inputPinCodeFragment.getPinCode();

			inputPinCodeFragment.clearAll();

			setTitleText(R.string.pin_check_pw);
			setBackButtonVisibility(true);
			if (OPERATION_TYPE_CHANGE == getIntent().getIntExtra(INTENT_KEY_OPERATION_TYPE, OPERATION_TYPE_REGISTER)) {
				setTitleText(R.string.setting_password);
			}

			this.confirmPinCodeFragment = PinCodeFragment.newInstance(getString(R.string.pin_check_des), false);

			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.setCustomAnimations(R.anim.slide_in_right, 0, 0, R.anim.slide_out_right);
			transaction.add(R.id.container, this.confirmPinCodeFragment, TAG_FRAGMENT_CONFIRM);
			// Putting the confirm fragment on the back stack lets onBackPressed pop it and return
			// to the first entry, where onBackKey resets the screen once the stack count is zero.
			transaction.addToBackStack("pin_code_confirm_input");
			// Allowing state loss lets this transaction commit even if the callback arrives after
			// the activity state was saved.
			transaction.commitAllowingStateLoss();
		} else {
			// A match is saved on a background thread by SavePinCodeTask. On a mismatch, for
			// example the third wrong confirmation, errorCount becomes 3 and the fragment shows
			// error message 3; the tenth mismatch opens the limit dialog instead.
			if (this.pinCode.equals(inputPinCodeFragment.getPinCode())) {
				new SavePinCodeTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this.pinCode);
			} else {
				++errorCount;
				if (errorCount < 10) {
					if (null != this.confirmPinCodeFragment) {
						this.confirmPinCodeFragment.clearText();
						if (OPERATION_TYPE_CHANGE == getIntent().getIntExtra(INTENT_KEY_OPERATION_TYPE, OPERATION_TYPE_REGISTER)) {
							this.confirmPinCodeFragment.setErrorMessage(errorCount, true);
						} else {
							this.confirmPinCodeFragment.setErrorMessage(errorCount, false);
						}
						setVibrator(300);
						this.confirmPinCodeFragment.setKeypadEnable(true);
					}
				} else {
					// The dialog's OK resets errorCount and calls onBackPressed, returning to the
					// first entry so a new PIN can be chosen.
					dialogShow(getString(R.string.pin_check_error_dialog));
					this.firstInputPinCodeFragment.setKeypadEnable(true);
				}
			}
		}
	}

	@Override
	public void onBackKey() {
		PrintLog.e("onBackKey");

		errorCount = 0;
		int fragmentManagerSize = getSupportFragmentManager().getBackStackEntryCount();
		if (fragmentManagerSize == 0) {
			back = false;
			PrintLog.e("fragment size = " + fragmentManagerSize);
			if (OPERATION_TYPE_CHANGE == getIntent().getIntExtra(INTENT_KEY_OPERATION_TYPE, OPERATION_TYPE_REGISTER)) {
				setTitleText(R.string.setting_password);
			} else {
				setTitleText(R.string.pin_regist_pw);
			}
			firstInputPinCodeFragment.clearAll();
			firstInputPinCodeFragment.setKeypadEnable(true);
		}
	}

	/**
	 * Saves the PIN off the main thread and, in register mode, also turns the app lock on.
	 * onPostExecute then offers fingerprint enrolment for a new registration when
	 * BiometricUtils.checkFingerprint passes, and otherwise calls next().
	 */
	static class SavePinCodeTask extends AsyncProgressLoader<String, Void, AsyncTaskResult<Void>, RegisterPinActivity> {
		SavePinCodeTask(RegisterPinActivity activity) {
			super(activity);
		}

		@Override
		protected AsyncTaskResult<Void> doInBackground(String... params) {
			getActivity().savePinCode(params[0]);

			if (OPERATION_TYPE_REGISTER == getActivity().getIntent().getIntExtra(INTENT_KEY_OPERATION_TYPE, OPERATION_TYPE_REGISTER)) {
				setAppLock(getActivity(), true);
			}
			return new AsyncTaskResult<>((Void) null);
		}

		@Override
		protected void onPostExecute(AsyncTaskResult<Void> result) {
			super.onPostExecute(result);
			// Any exception while choosing the next step is logged with PrintLog.crash, and the
			// activity is left as it is.
			try {
				if (OPERATION_TYPE_REGISTER == getActivity().getIntent().getIntExtra(INTENT_KEY_OPERATION_TYPE, OPERATION_TYPE_REGISTER) && BiometricUtils.checkFingerprint(getActivity())) {
					getActivity().startBioSetting();
				} else {
					getActivity().next();
				}
			} catch (Exception e) {
				PrintLog.crash(e);
			}
		}
	}

	/**
	 * Final step after saving. If a next activity was given, it is started and this one stays
	 * open; otherwise this activity finishes with RESULT_OK, after a confirmation alert in change
	 * mode.
	 */
	final void next() {
		if (null != nextActivityClass) {
			startActivity(new Intent(this, nextActivityClass));
		} else {
			if (getIntent().getIntExtra(INTENT_KEY_OPERATION_TYPE, OPERATION_TYPE_REGISTER) == OPERATION_TYPE_CHANGE) {
				showAlertDialog(getString(R.string.pin_code_changed), (d, w) -> {
					d.dismiss();
					setResult(Activity.RESULT_OK);
					finish();
				});
			} else {
				setResult(Activity.RESULT_OK);
				finish();
			}
		}
	}

	/**
	 * Each choice ends in next(). "Later" cancels the non-cancelable dialog, which fires the
	 * cancel listener. Confirm runs a fingerprint prompt whose success, error and cancel callbacks
	 * each lead to next().
	 */
	private void startBioSetting() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
		builder.setTitle(R.string.bio_setting_register_title);
		builder.setMessage(R.string.bio_setting_register_message);
		builder.setCancelable(false);
		builder.setNegativeButton(R.string.bio_setting_register_later, (d, w) -> d.cancel());
		builder.setPositiveButton(R.string.bio_setting_register_confirm, (d, w) -> {
			d.dismiss();
			BiometricDialog biometricDialog = new BiometricDialog(this, getString(R.string.setting_biometric), getString(R.string.bio_setting_register_message), getString(R.string.bio_setting_register_desc),
					new BiometricDialog.OnAuthenticationListener() {
						@Override
						public void onSuccess(FingerprintManager.AuthenticationResult result) {
							new EnableBiometricTask(RegisterPinActivity.this, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}

						@Override
						public void onError(int errorCode, CharSequence errString, AlertDialog errorDialog) {
							if (null != errorDialog) {
								// When the prompt supplies its own error dialog, biometrics are
								// disabled and next() runs only after that dialog is dismissed.
								errorDialog.setOnDismissListener(dialog -> {
									disableBioMetric(RegisterPinActivity.this);
									next();
								});
							} else {
								next();
							}
						}

						@Override
						public void onCancel() {
							next();
						}
					});
			biometricDialog.show();
		});
		builder.setOnCancelListener(d -> next());
		builder.show();
	}

	/**
	 * Enables biometric unlock off the main thread. With a null dialog, as passed from
	 * startBioSetting, it continues to next(); with a dialog it only dismisses that dialog.
	 */
	static class EnableBiometricTask extends AsyncProgressLoader<Void, Void, Void, RegisterPinActivity> {
		private DialogInterface dialog;

		EnableBiometricTask(RegisterPinActivity activity, DialogInterface dialog) {
			super(activity);
			this.dialog = dialog;
		}

		@Override
		protected Void doInBackground(Void... voids) {
			enableBioMetric(getActivity());
			return null;

		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);

			if (null != dialog) {
				dialog.dismiss();
			} else {
				getActivity().next();
			}
		}
	}

	@Override
	public void onBackPressed() {
		PrintLog.e("onBackPressed");
		PrintLog.e("back = " + back);
		if (OPERATION_TYPE_REGISTER == getIntent().getIntExtra(INTENT_KEY_OPERATION_TYPE, OPERATION_TYPE_REGISTER)) {
			if (back) {
				back = false;
				FragmentManager fm = getSupportFragmentManager();
				PrintLog.e("size = " + fm.getBackStackEntryCount());
				if (fm.getBackStackEntryCount() > 0 && OPERATION_TYPE_REGISTER == getIntent().getIntExtra(INTENT_KEY_OPERATION_TYPE, OPERATION_TYPE_REGISTER)) {
					setBackButtonVisibility(false);
				}
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Limit dialog for confirmation mismatches; it is not cancelable, so OK is the only way out.
	 */
	void dialogShow(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);

		builder.setMessage(msg);
		builder.setPositiveButton(getString(R.string.ok), (dialog1, which) -> {
			dialog1.dismiss();
			errorCount = 0;
			onBackPressed();
			firstInputPinCodeFragment.setKeypadEnable(true);
		}).setCancelable(false);

		builder.show();
	}

}

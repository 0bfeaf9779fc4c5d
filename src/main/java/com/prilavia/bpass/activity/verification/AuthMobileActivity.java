/*
 * Collects a user's mobile identity details and four consent checkboxes, asks the verification
 * server to send an SMS code, then checks the code the user types. Text watchers and consent
 * listeners call checkRequestBtn to enable the request button. requestSMSCode fills phoneAuthInfo
 * and, on a worker thread, sends either a first request or a resend depending on isResend. A
 * resend reuses the stored relationId. A successful send starts the expiry countdown and a
 * 30-second timer that re-enables the request button. sendAuthCode verifies the code, stores the
 * returned credentials, then finishes, opens the main screen or starts PIN registration, whose
 * result leads to ServiceReadyActivity.
 */
package com.prilavia.bpass.activity.verification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.prilavia.android.util.SoftKeyboardUtils;
import com.prilavia.android.util.StringUtils;
import com.prilavia.bpass.R;
import com.prilavia.bpass.activity.LicenseWebViewActivity;
import com.prilavia.bpass.activity.MainActivity;
import com.prilavia.bpass.activity.ServiceReadyActivity;
import com.prilavia.bpass.activity.pincode.AppLockBase;
import com.prilavia.bpass.activity.pincode.RegisterPinActivity;
import com.prilavia.bpass.api.verification.PhoneAuthInfo;
import com.prilavia.bpass.api.verification.VerificationAPI;
import com.prilavia.bpass.api.verification.VerificationResponse;
import com.prilavia.bpass.data.service.ServiceDataSet;
import com.prilavia.bpass.databinding.ActivityAuthMobileBinding;
import com.prilavia.bpass.util.OnSingleClickListener;
import com.prilavia.bpass.util.PrintLog;
import com.prilavia.metadium.core.crypto.DidECDSASigner;
import com.prilavia.metadium.core.crypto.KeyManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.metadium.vc.VerifiableCredential;
import com.nimbusds.jose.JOSEException;

import java.io.IOException;
import java.text.ParseException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class AuthMobileActivity extends VerifyDataEditBaseActivity {
	/**
	 * Key under which the mobile credentials are read from ServiceDataSet and written to
	 * StoreVcData.
	 */
	public static String MOBILE = "mobile";
	/**
	 * Passed to startActivityForResult for PIN registration and matched again in onActivityResult.
	 */
	public static final int REQUEST_CODE_REGISTER_PIN_CODE = 0x101;
	private static final String PARAM_PERMIT_BACK = "permit_back";
	private static final String PARAM_REISSUE_BY_EXPIRATION = "reissue_by_expiration";
	public static Activity activity;

	/**
	 * Fires once, 30 seconds after each successful send, to re-enable the request button; replaced
	 * by startTimer and cancelled in onDestroy.
	 */
	private Timer timer;
	/**
	 * Assigned from the response of a first (non-resend) send; resend and verify both pass it back
	 * to the server, so verification needs a prior send.
	 */
	private String relationId = null;
	private VerificationAPI verificationAPI;
	private InputMethodManager imm;
	private Activity mActivity;
	private Context mContext;
	/**
	 * Counts down the code's expiry; cancelled on success, on a reset dialog, on a new countdown
	 * and in onDestroy.
	 */
	private CountDownTimer counterTimer;
	/**
	 * Created once in init and overwritten field by field on every request press.
	 */
	private PhoneAuthInfo phoneAuthInfo;
	private boolean isResend = false; // 재요청시 true : 변하는 부분만 request 한다.
	
	private ActivityAuthMobileBinding binding;

	/**
	 * Same as the three-argument form with reissueByExpiration false.
	 */
	public static Intent create(Context context, boolean permitBack) {
		return create(context, permitBack, false);
	}

	/**
	 * permitBack controls the toolbar back button in onCreate; reissueByExpiration is read only
	 * after a successful verification, to choose MainActivity over a plain finish.
	 */
	public static Intent create(Context context, boolean permitBack, boolean reissueByExpiration) {
		Intent intent = new Intent(context, AuthMobileActivity.class);
		intent.putExtra(PARAM_PERMIT_BACK, permitBack);
		intent.putExtra(PARAM_REISSUE_BY_EXPIRATION, reissueByExpiration);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent getIntent = getIntent();
		binding = ActivityAuthMobileBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		// A missing permit_back extra defaults to true, so the back button shows.
		setActionBar(binding.toolbar, getString(R.string.auth_mobile), getIntent.getBooleanExtra(PARAM_PERMIT_BACK, true));

		// These fields are set before init because the listeners it registers read imm and
		// mContext.
		mContext = this;
		mActivity = this;
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		verificationAPI = VerificationAPI.getInstance();

		init();

		initKeyListener();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Both timers post work that touches the views, so they are stopped with the screen.
		if (counterTimer != null) {
			counterTimer.cancel();
		}
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * PIN 설정 화면에서 정상적으로 pin 등록 후 호출된다.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return from PIN registration moves on to ServiceReadyActivity; every
		// other result just reaches super.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE_REGISTER_PIN_CODE) {
				startServiceReadyActivity();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void init() {
		ServiceDataSet svcData = ServiceDataSet.getInstance();
		// When a mobile credential is already stored, the form is prefilled from its claims.
		// Example: a DateOfBirthCredential of "19900101" shows as "900101" after substring(2).
		if (svcData.getVC(MOBILE) != null) {
			binding.nameTv.setText((String)svcData.getClaimOfVc(MOBILE, "NameCredential"));
			final String nationality = svcData.getClaimOfVc(MOBILE, "NationalityCredential").toString();
			final String DateOfBirth = (String)svcData.getClaimOfVc(MOBILE, "DateOfBirthCredential");
			final String gender = (String)svcData.getClaimOfVc(MOBILE, "GenderCredential");
			binding.birthTv.setText(DateOfBirth.substring(2));
			binding.idNumberTv.setText(getIDLast(DateOfBirth, nationality, gender));
			binding.mobileNumberTv.setText((String)svcData.getClaimOfVc(MOBILE, "MobileNumberCredential"));
			// TelecomCredential is one-based and getCarrier is indexed from zero, so "1" becomes
			// index 0.
			int carrierIdx = Integer.parseInt((String)svcData.getClaimOfVc(MOBILE, "TelecomCredential"))-1;
			binding.carrierId.setText(getCarrier(this, carrierIdx));
		}

		setEditTextTextChange();

		phoneAuthInfo = new PhoneAuthInfo();
		// Hides the keyboard and clears any error background on the code field before sending.
		binding.requestAuthcodeBtn.setOnClickListener(view -> {
			showProgressDialog();
			View focusedView = getCurrentFocus();
			if (focusedView != null) {
				imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
			}
			binding.authCode.setBackgroundResource(R.drawable.selector_edit_text);
			requestSMSCode();
		});
		binding.authCode.setOnClickListener(view -> binding.authCode.setBackgroundResource(R.drawable.selector_edit_text));
		binding.verifyBtn.setOnClickListener(view -> {
			showProgressDialog();
			sendAuthCode();
		});
		binding.carrierId.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				showCarrierDialog();
			}
		});
		binding.authCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// The verify button is enabled only at exactly six characters; reaching six also
				// hides the keyboard.
				if (editable.toString().length() == 6) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(binding.authCode.getWindowToken(), 0);
					binding.verifyBtn.setEnabled(true);
				} else {
					binding.verifyBtn.setEnabled(false);
				}
			}
		});
		// Tapping the agree-all row toggles all four boxes. Each box's change re-syncs agree-all
		// through checkAgreeAll, and agree-all's change re-runs checkRequestBtn, so consent gates
		// the request button.
		binding.agreeAllLayout.setOnClickListener(view -> setAgreeCheckAll());
		binding.checkAgreeAll.setOnCheckedChangeListener((compoundButton, b) -> checkRequestBtn());
		binding.checkAgree1.setOnClickListener(view -> setAgree(view));
		binding.checkAgree2.setOnClickListener(view -> setAgree(view));
		binding.checkAgree3.setOnClickListener(view -> setAgree(view));
		binding.checkAgree4.setOnClickListener(view -> setAgree(view));
		binding.checkAgree1.setOnCheckedChangeListener((compoundButton, b) -> checkAgreeAll());
		binding.checkAgree2.setOnCheckedChangeListener((compoundButton, b) -> checkAgreeAll());
		binding.checkAgree3.setOnCheckedChangeListener((compoundButton, b) -> checkAgreeAll());
		binding.checkAgree4.setOnCheckedChangeListener((compoundButton, b) -> checkAgreeAll());
		// Each description link opens LicenseWebViewActivity with an asset string as the url extra
		// and a string resource id as the title.
		binding.checkDesc1.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				startDetailActivity(getString(R.string.asset_service), R.string.auth_mobile_agree_desc1);
			}
		});
		binding.checkDesc2.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				startDetailActivity(getString(R.string.asset_personalinfo), R.string.auth_mobile_agree_desc2);
			}
		});
		binding.checkDesc3.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				startDetailActivity(getString(R.string.asset_uniqueid), R.string.auth_mobile_agree_desc3);
			}
		});
		binding.checkDesc4.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				startDetailActivity(getString(R.string.asset_agency), R.string.auth_mobile_agree_desc4);
			}
		});
	}

	private void initKeyListener() {
		// Enter or D-pad centre in the ID field opens the carrier picker if no carrier is chosen
		// yet. The key is consumed either way; other keys pass through.
		binding.idNumberTv.setOnKeyListener((v, keyCode, event) -> {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				PrintLog.e("key code = " + keyCode);
				if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
					if (binding.carrierId.getText().toString().length() < 1) {
						showCarrierDialog();
					}
					return true;
				}
			}
			return false;
		});
	}
	
	/**
	 * Enables the request button only when every field is filled and valid and all consents are
	 * given. The birth date is checked as the prefix getBirthYear derives from the ID digit,
	 * joined to the six-digit birth field.
	 */
	private void checkRequestBtn() {
		PrintLog.e("verifyBtnChange()")
		;
		String idNum = binding.idNumberTv.getText().toString().trim();
		final String name = binding.nameTv.getText().toString().trim();
		final String mobileNum = binding.mobileNumberTv.getText().toString().trim();
		final String birthDateString = getBirthYear(binding.idNumberTv.getText().toString().trim()) + binding.birthTv.getText().toString().trim();
		final String telecom = binding.carrierId.getText().toString();
		final String gender = getGender(binding.idNumberTv.getText().toString().trim());
		if (StringUtils.isNotEmpty(name) && StringUtils.isNotEmpty(mobileNum) && isBirth(birthDateString) && StringUtils.isNotEmpty(telecom)
				&& StringUtils.isNotEmpty(gender) && isPhoneNumber(mobileNum) && binding.checkAgreeAll.isChecked() && StringUtils.isNotEmpty(idNum)) {
			binding.requestAuthcodeBtn.setEnabled(true);
		} else {
			binding.requestAuthcodeBtn.setEnabled(false);
		}
	}

	private void requestSMSCode() {
		final String idNum = binding.idNumberTv.getText().toString().trim();
		phoneAuthInfo.setDateOfBirth(getBirthYear(idNum) + binding.birthTv.getText().toString().trim());
		phoneAuthInfo.setGender(getGender(idNum));
		phoneAuthInfo.setMobileNumber(binding.mobileNumberTv.getText().toString().trim());
		phoneAuthInfo.setName(binding.nameTv.getText().toString().trim());
		// The ID digit "5" or "6" maps nationality to "2"; any other value maps to "1". For
		// example, "5" gives "2" and "1" gives "1".
		phoneAuthInfo.setNationality(idNum.equals("5") || idNum.equals("6") ? "2" : "1");
		String telecom = binding.carrierId.getText().toString().trim();
		// The carrier's display text is converted by changeCarrierData before it is sent.
		String carrier = changeCarrierData(mContext, telecom);
		phoneAuthInfo.setTelecom(carrier);

		// The network call runs off the main thread; every view change inside goes through
		// runOnUiThread.
		new Thread(() -> {
			VerificationResponse verificationResponse;
			try {
				DidECDSASigner didECDSASigner = KeyManager.getInstance().getECDSASigner(this);

				// A first send carries the full phoneAuthInfo and saves the returned relationId; a
				// resend sends only that relationId.
				if (!isResend) {
					verificationResponse = verificationAPI.sendMobileAuthCode(didECDSASigner, phoneAuthInfo);
					relationId = verificationResponse.getRelationId();
				} else {
					PrintLog.e("isResend");
					verificationResponse = verificationAPI.resendMobileAuthCode(didECDSASigner, relationId);
				}
				PrintLog.e("relationId = " + relationId);
				PrintLog.e("getErrorCode = " + verificationResponse.getErrorCode());
				runOnUiThread(() -> stopProgressDialog());
				// Any error code resets isResend, so the next press starts over with a full send.
				// exceeded_quota shows no dialog. exceeded_resend shows a dialog whose dismissal
				// resets the form.
				if (verificationResponse.getErrorCode() != null) {
					mActivity.runOnUiThread(() -> {
						final String errorMessage = verificationResponse.getErrorMessage();
						final String errorCode = verificationResponse.getErrorCode();
						PrintLog.e("errorMessage = " + errorMessage);

						if (errorCode != null) {
							if (!errorCode.equals("exceeded_quota")) {
								dialogShow(errorMessage, errorCode.equals("exceeded_resend"));
							}
							isResend = false;
						}
					});
				} else {
					// A successful send switches the next press to resend mode. The button is
					// disabled below and re-enabled by startTimer after 30 seconds.
					isResend = true;
					startTimer();
					mActivity.runOnUiThread(() -> {
						binding.authCode.setEnabled(true);
						// The consent boxes stay locked while a code is pending; the countdown's
						// onFinish unlocks them.
						setAgreeButtonEnable(false);
						// The server gives seconds and CountDownTimer needs milliseconds; for
						// example, 180 becomes 180000.
						long expireDuration = verificationResponse.getExpireDuration() * 1000;
						PrintLog.e("duration = " + verificationResponse.getExpireDuration());
						binding.requestAuthcodeBtn.setEnabled(false);
						binding.requestAuthcodeBtn.setText(R.string.auth_mobile_rerequest_code);
						binding.countTimer.setVisibility(View.VISIBLE);
						binding.authCode.setText("");
						binding.authCode.setBackgroundResource(R.drawable.selector_edit_text);
						binding.errorMessage.setVisibility(View.INVISIBLE);
						CountDownTimer(expireDuration);

						// After a 100 ms delay, clearing and then requesting focus lets the
						// keyboard open on the emptied code field.
						binding.authCode.postDelayed(() -> {
							binding.authCode.clearFocus();
							binding.authCode.requestFocus();
							imm.showSoftInput(binding.authCode, InputMethodManager.SHOW_IMPLICIT);
						}, 100);
					});
				}
			} catch (JOSEException | IOException | ParseException e) {
				// Signing or network failures show a network error dialog and close the progress
				// dialog; the form state is left as it was.
				PrintLog.crash(e);
				networkErrorDialog(this);
				runOnUiThread(() -> stopProgressDialog());
				PrintLog.e("catch : " + e.getMessage());
			}
		}).start();
	}

	@SuppressWarnings("unchecked")
	private void sendAuthCode() {
		final String code = binding.authCode.getText().toString().trim();
		new Thread(() -> {
			try {
				DidECDSASigner didECDSASigner = KeyManager.getInstance().getECDSASigner(this);
				VerificationResponse verificationResponse = verificationAPI.verifyMobileAuthCode(didECDSASigner, relationId, code);
				stopProgressDialog();
				if (verificationResponse.getErrorCode() != null) {
					mActivity.runOnUiThread(() -> {
						final int retryCount = verificationResponse.getRetryCount();
						PrintLog.e("error = " + verificationResponse.getErrorCode());
						PrintLog.e("errorMessage = " + verificationResponse.getErrorMessage());
						binding.authCode.setText("");
						binding.authCode.setBackgroundResource(R.drawable.button_round_rect_error);
						binding.errorMessage.setVisibility(View.VISIBLE);
						// Below three retries only the inline message shows. At three or more, a
						// popup also appears, and dismissing it resets the form to request a new
						// code. For example, retryCount 3 shows the popup.
						if (retryCount < 3) {
							String errorMsg = getString(R.string.verify_code_error, retryCount);
							binding.errorMessage.setText(errorMsg);
						} else {
							dialogShow(getString(R.string.verify_code_error_popup), true);
							String errorMsg = getString(R.string.verify_code_error, retryCount);
							binding.errorMessage.setText(errorMsg);
						}
					});
				} else {
					// Stopping the countdown keeps its onFinish from showing a timeout dialog
					// after success.
					if (counterTimer != null) {
						counterTimer.cancel();
					}
					ServiceDataSet svcData = ServiceDataSet.getInstance();
					// When a mobile credential was already stored, each returned CiCredential's
					// "ci" must equal the stored CiCredential claim. On a mismatch the dialog
					// finishes the screen and return skips storing the new credentials.
					if (svcData.getVC(MOBILE) != null) {
						final String ci = svcData.getClaimOfVc(MOBILE, "CiCredential").toString();
						List<VerifiableCredential> vcs = svcData.getVerifiableCredentialList(
								new HashSet<>(verificationResponse.getVcList()));
						for (VerifiableCredential vc : vcs) {
							if (vc.getTypes().contains("CiCredential")) {
								Map<String, Object> csub = (Map<String, Object>) vc.getCredentialSubject();
								if (!StringUtils.equals((String) csub.get("ci"), ci)) {
									runOnUiThread(() -> {
										new AlertDialog.Builder(AuthMobileActivity.this)
												.setMessage(R.string.auth_mobile_invalid_pi)
												.setPositiveButton(R.string.ok, (dialog, which) -> finish())
												.setCancelable(false)
												.show();
									});
									return;
								}
							}
						}
					}
					// Saved only after the CI check passes or when no earlier mobile credential
					// exists.
					StoreVcData.getInstance().addVCData(this, MOBILE, verificationResponse.getVcList());

					// With a PIN set, a reissue caused by expiration opens MainActivity, and any
					// other case simply finishes. Without a PIN, registration starts and
					// onActivityResult continues the flow.
					if (AppLockBase.isSetPincode(AuthMobileActivity.this)) {
						if (getIntent().getBooleanExtra(PARAM_REISSUE_BY_EXPIRATION, false)) {
							mActivity.runOnUiThread(() -> {
								mActivity.startActivity(new Intent(mActivity, MainActivity.class));
								finish();
							});
						} else {
							mActivity.runOnUiThread(this::finish);
						}
					} else {
						mActivity.runOnUiThread(this::startPinCodeSetActivity);
					}
				}
			} catch (JOSEException | IOException | ParseException e) {
				PrintLog.crash(e);
				networkErrorDialog(this);
				runOnUiThread(() -> stopProgressDialog());
				PrintLog.e("catch : " + e.getMessage());
			}
		}).start();
	}

	//EditText Change Event
	private TextWatcher generalTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}

		@Override
		public void afterTextChanged(Editable s) {
			checkRequestBtn();
		}
	};

	//EditText Change Event
	private void setEditTextTextChange() {
		binding.nameTv.addTextChangedListener(generalTextWatcher);
		binding.mobileNumberTv.addTextChangedListener(generalTextWatcher);
		binding.idNumberTv.addTextChangedListener(generalTextWatcher);
		binding.birthTv.addTextChangedListener(generalTextWatcher);
		binding.birthTv.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// A complete six-digit birth date moves focus to the field named as its
				// next-focus-down view.
				if (editable.toString().length() == 6) {
					View view = binding.getRoot().findViewById(binding.birthTv.getNextFocusDownId());
					view.requestFocus();
				}
			}
		});
		binding.idNumberTv.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Once the single ID digit is typed, focus moves on if a carrier is already
				// chosen; otherwise the carrier picker opens.
				if (editable.toString().length() == 1) {
					if (binding.carrierId.getText().toString().length() > 0 ) {
						View view = binding.getRoot().findViewById(binding.idNumberTv.getNextFocusDownId());
						view.requestFocus();
					} else {
						showCarrierDialog();
					}
				}
			}
		});
		binding.mobileNumberTv.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// An 11-digit number hides the keyboard and clears focus after a 30 ms delay.
				if (editable.toString().length() == 11) {
					binding.mobileNumberTv.postDelayed(() -> {
						SoftKeyboardUtils.hideSoftKeyboard(AuthMobileActivity.this);
						binding.mobileNumberTv.clearFocus();
					}, 30);
				}
			}
		});
	}

	private void showCarrierDialog() {
		// Touches outside are ignored, so the sheet closes only by picking a carrier, the close
		// row or back.
		final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
		bottomSheetDialog.setContentView(R.layout.dialog_carrier);
		bottomSheetDialog.setCanceledOnTouchOutside(false);
		bottomSheetDialog.setOnDismissListener(dialog -> checkRequestBtn());
		ListView carrierLv = bottomSheetDialog.findViewById(R.id.carrier_list);
		LinearLayout closeLayout = bottomSheetDialog.findViewById(R.id.closeLayout);
		final ListAdapter adapter = new ArrayAdapter<>(mContext, R.layout.list_item_carrier, R.id.carrierTv, getCarriers(this));
		carrierLv.setAdapter(adapter);
		carrierLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PrintLog.e("position = " + position);
				// The list position is used directly as the carrier index for getCarrier, matching
				// the order from getCarriers.
				binding.carrierId.setText(getCarrier(mContext, position));

				checkRequestBtn();
				bottomSheetDialog.dismiss();
			}
		});
		// After the sheet closes, focus moves to the mobile number field and the keyboard opens
		// after 30 ms.
		bottomSheetDialog.setOnDismissListener(dialog -> binding.mobileNumberTv.postDelayed(() -> {
			binding.mobileNumberTv.requestFocus();
			imm.showSoftInput(binding.mobileNumberTv, InputMethodManager.SHOW_IMPLICIT);
		}, 30));
		closeLayout.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				bottomSheetDialog.dismiss();
			}
		});
		bottomSheetDialog.show();
	}

	/**
	 * Shows a non-cancelable alert with only OK. When isButtonShow is true, dismissal returns the
	 * screen to its pre-request state: isResend cleared, countdown stopped and hidden, code field
	 * emptied and disabled, verify disabled, request enabled.
	 */
	void dialogShow(String message, boolean isButtonShow) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
		builder.setMessage(message);
		builder.setOnDismissListener(dialog -> {
			if (isButtonShow) {
				isResend = false;
				counterTimer.cancel();
				binding.countTimer.setVisibility(View.INVISIBLE);
				binding.requestAuthcodeBtn.setText(R.string.auth_mobile_request_code);
				binding.authCode.setText("");
				binding.authCode.setEnabled(false);
				binding.verifyBtn.setEnabled(false);
				binding.requestAuthcodeBtn.setEnabled(true);
				binding.authCode.setBackgroundResource(R.drawable.selector_edit_text);
				binding.errorMessage.setVisibility(View.INVISIBLE);
			}
		});
		builder.setPositiveButton(getString(R.string.ok), (dialogInterface, i) -> dialogInterface.dismiss()).setCancelable(false);
		builder.show();
	}


	/**
	 * Replaces any running countdown with a one-second ticker over the given milliseconds.
	 */
	private void CountDownTimer(long duration) {
		if (counterTimer != null) {
			counterTimer.cancel();
		}
		counterTimer = new CountDownTimer(duration, 1000) {

			public void onTick(long millisUntilFinished) {

				long mLeftTime = millisUntilFinished;
				// Splits the remaining time into minutes and zero-padded seconds. For example,
				// 125000 ms gives 125 s, 2 min, 5 s, shown as "2 : 05".
				long sec = mLeftTime / 1000;
				long min = sec / 60;
				sec = sec - (min * 60);
				String min_str = "";
				if (sec >= 10) {
					min_str = min + " : " + sec;
				} else {
					min_str = min + " : 0" + sec;
				}
				binding.countTimer.setText(min_str);
			}

			// On expiry, the code input is disabled, a timeout dialog with the reset behaviour is
			// shown, and the consent boxes are unlocked.
			public void onFinish() {
				binding.countTimer.setVisibility(View.VISIBLE);
				binding.requestAuthcodeBtn.setText(R.string.auth_mobile_request_code);
				binding.authCode.setText("");
				binding.verifyBtn.setEnabled(false);
				binding.authCode.setEnabled(false);
				dialogShow(getString(R.string.verify_code_error_timeout), true);
				setAgreeButtonEnable(true);
			}
		}.start();
	}

	private void startTimer() {
		if (timer != null) {
			timer.cancel();
		}
		// The new Timer is captured locally so the task cancels its own timer, even if the field
		// has been replaced since.
		final Timer newTimer = new Timer();
		timer = newTimer;
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				AuthMobileActivity.this.runOnUiThread(() -> {
					PrintLog.e("Timer finish");
					binding.requestAuthcodeBtn.setEnabled(true);
					newTimer.cancel();
				});
			}
		};
		// 30000 ms after a successful send, the request button is enabled again so the user can
		// resend.
		newTimer.schedule(timerTask, 30000);
	}

	/**
	 * Toggles agree-all and all four boxes together. Each box change also triggers checkAgreeAll,
	 * which ends in the same state.
	 */
	private void setAgreeCheckAll() {
		if (binding.checkAgreeAll.isChecked()) {
			binding.checkAgreeAll.setChecked(false);
			binding.agreeAllLayout.setBackgroundResource(R.drawable.button_round_rect_unselect);
			binding.checkAgree1.setChecked(false);
			binding.checkAgree2.setChecked(false);
			binding.checkAgree3.setChecked(false);
			binding.checkAgree4.setChecked(false);
		} else {
			binding.checkAgreeAll.setChecked(true);
			binding.agreeAllLayout.setBackgroundResource(R.drawable.button_round_rect_select);
			binding.checkAgree1.setChecked(true);
			binding.checkAgree2.setChecked(true);
			binding.checkAgree3.setChecked(true);
			binding.checkAgree4.setChecked(true);
		}
	}

	private void checkAgreeAll() {
		// Agree-all is checked, and its row highlighted, only when all four boxes are checked.
		if (binding.checkAgree1.isChecked() && binding.checkAgree2.isChecked() && binding.checkAgree3.isChecked()	&& binding.checkAgree4.isChecked()) {
			binding.checkAgreeAll.setChecked(true);
			binding.agreeAllLayout.setBackgroundResource(R.drawable.button_round_rect_select);
		} else {
			binding.checkAgreeAll.setChecked(false);
			binding.agreeAllLayout.setBackgroundResource(R.drawable.button_round_rect_unselect);
		}
	}

	private void setAgreeButtonEnable(boolean isEnable) {
		// The agree-all checkbox itself is not changed here; only its row and the four boxes are.
		binding.agreeAllLayout.setEnabled(isEnable);
		binding.checkAgree1.setEnabled(isEnable);
		binding.checkAgree2.setEnabled(isEnable);
		binding.checkAgree3.setEnabled(isEnable);
		binding.checkAgree4.setEnabled(isEnable);
	}

	private void setAgree(View view) {
		AppCompatCheckBox check = (AppCompatCheckBox)view;
		if (check.isChecked()) {
			check.setChecked(true);
		} else {
			check.setChecked(false);
		}
	}

	/**
	 * url carries the asset string and title the string resource id, both as extras for
	 * LicenseWebViewActivity.
	 */
	private void startDetailActivity(String url, int title) {
		Intent i = new Intent(this, LicenseWebViewActivity.class);
		i.putExtra("url", url);
		i.putExtra("title", title);
		startActivity(i);
	}

	private void startPinCodeSetActivity() {
		// Launched for result so onActivityResult can continue once a PIN is registered.
		Intent intent = RegisterPinActivity.createRegister(this);
		startActivityForResult(intent, REQUEST_CODE_REGISTER_PIN_CODE);
	}

	/**
	 * Finishes this screen so it is not left behind ServiceReadyActivity.
	 */
	public void startServiceReadyActivity() {
		Intent intent = new Intent(this, ServiceReadyActivity.class);
		startActivity(intent);
		finish();
	}
}

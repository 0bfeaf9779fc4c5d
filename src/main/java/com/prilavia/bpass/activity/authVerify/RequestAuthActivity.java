/*
 * Handles a service provider's signing request. It reads service_id, nonce, state, code, type and
 * an optional did from the intent's URI, checks them against the local DID and the loaded service
 * registry, lists the credentials the chosen auth type needs, and prompts to issue any that are
 * missing. After PIN verification, AddAuthKeyTask registers the per-service key on chain when it
 * is absent. sendSigdata then signs the nonce, optionally attaches a signed presentation encrypted
 * to the provider's RSA key, and posts it. Most exits report a result code with state, type and
 * code via finish(int).
 */
package com.prilavia.bpass.activity.authVerify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;

import com.prilavia.android.util.AsyncTaskResult;
import com.prilavia.android.util.StringUtils;
import com.prilavia.bpass.BPassApplication;
import com.prilavia.bpass.R;
import com.prilavia.bpass.activity.DynamicLinkBridgeActivity;
import com.prilavia.bpass.activity.base.BaseActivity;
import com.prilavia.bpass.activity.pincode.VerifyPinActivity;
import com.prilavia.bpass.api.authAPI.AuthAPI;
import com.prilavia.bpass.api.authAPI.model.AddSigRequestVo;
import com.prilavia.bpass.api.authAPI.model.AddSigResponseVo;
import com.prilavia.bpass.api.authAPI.model.AttestationVo;
import com.prilavia.bpass.api.authAPI.model.AuthTypeVo;
import com.prilavia.bpass.api.authAPI.model.ServiceInfoDataVo;
import com.prilavia.bpass.api.authAPI.model.VCDataVo;
import com.prilavia.bpass.data.RegistryManager;
import com.prilavia.bpass.data.service.ServiceDataSet;
import com.prilavia.bpass.databinding.ActivityRequestAuthBinding;
import com.prilavia.bpass.util.AuthVCManager;
import com.prilavia.bpass.util.OnSingleClickListener;
import com.prilavia.bpass.util.PrintLog;
import com.prilavia.bpass.widget.AsyncProgressLoader;
import com.prilavia.bpass.widget.ToastUtils;
import com.prilavia.metadium.core.contract.IdentityRegistryHelper;
import com.prilavia.metadium.core.contract.ServiceKeyResolver;
import com.prilavia.metadium.core.crypto.DidECDSASigner;
import com.prilavia.metadium.core.crypto.KeyManager;
import com.prilavia.metadium.core.protocol.MetaDelegator;
import com.prilavia.metadium.core.protocol.data.RegistryAddress;
import com.prilavia.metadium.core.util.Web3jUtils;
import com.prilavia.metadium.core.wapper.ZeroContractGasProvider;
import com.metadium.vc.VerifiablePresentation;
import com.metadium.vc.VerifiableSignedJWT;
import com.google.gson.JsonSyntaxException;
import com.nimbusds.jose.EncryptionMethod;
import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWEAlgorithm;
import com.nimbusds.jose.JWEHeader;
import com.nimbusds.jose.JWEObject;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.Payload;
import com.nimbusds.jose.crypto.RSAEncrypter;
import com.nimbusds.jose.jwk.JWK;
import com.nimbusds.jose.jwk.RSAKey;

import java.io.IOException;
import java.net.URI;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.web3j.protocol.Web3j;
import org.web3j.protocol.core.methods.response.TransactionReceipt;
import org.web3j.tx.ReadonlyTransactionManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestAuthActivity extends BaseActivity {

	/**
	 * Request codes that onActivityResult uses to tell the PIN screen, the issuing screen and
	 * AuthFinishActivity apart.
	 */
	private static final int REQUEST_CODE_PIN_VERIFY = 0x0101;
	private static final int REQUEST_CODE_AA_AUTH = 0x0501;
	private static final int REQUEST_CODE_FINISH = 0x0301;

	private AuthVCManager authVc = null;

	private AuthAPI authApi = null;
	private KeyManager keymanager = null;
	private MetaDelegator metaDelegator;
	/**
	 * Per attestation, maps each required credential field to its stored JWT, with null meaning
	 * not held. Rebuilt by updateData and read by setAuthData, checkVcData and sendSigdata.
	 */
	private Map<AttestationVo, Map<VCDataVo, String>> needVCs;
	private ServiceInfoDataVo serviceProvider = null;
	private AuthTypeVo authType = null;
	private ActivityRequestAuthBinding binding;

	/**
	 * Packs the request into an https URI with path "sign", whose query parameters onCreate reads
	 * back; did is added only when non-null, and force_finish is false.
	 */
	public static Intent create(Context context, String serviceId, String nonce, String state, String code, int type, String did) {
		Uri.Builder builder = new Uri.Builder().scheme("https").path("sign");
		builder.appendQueryParameter("service_id", serviceId).appendQueryParameter("state", state).appendQueryParameter("code", code).appendQueryParameter("nonce", nonce).appendQueryParameter("type", Integer.toString(type));
		if (did != null)
			builder.appendQueryParameter("did", did);
		return create(context, builder.build(), false);
	}

	public static Intent create(Context context, Uri uri, boolean force_finish) {
		Intent intent = new Intent(context, RequestAuthActivity.class);
		intent.setData(uri);
		intent.putExtra(PARAM_FORCE_FINISH, force_finish);
		return intent;
	}

	public static final String PARAM_FORCE_FINISH = "force_finish";

	/**
	 * With Android's constants, OK is -1 and CANCEL is 0; RESULT_FIRST_USER is 1, so NO_METAID
	 * through NETWORK_TIMEOUT are 1 to 6.
	 */
	public static final int SERVICE_PROVIDER_REULST_OK = Activity.RESULT_OK;
	public static final int SERVICE_PROVIDER_REULST_CANCEL = Activity.RESULT_CANCELED;
	public static final int SERVICE_PROVIDER_REULST_NO_METAID = Activity.RESULT_FIRST_USER;
	public static final int SERVICE_PROVIDER_REULST_METAID_NOT_MATCH = Activity.RESULT_FIRST_USER + 1;
	public static final int SERVICE_PROVIDER_REULST_NOT_FOUND_SERVICEID = Activity.RESULT_FIRST_USER + 2;
	public static final int SERVICE_PROVIDER_REULST_BADPARAMETER = Activity.RESULT_FIRST_USER + 3;
	public static final int SERVICE_PROVIDER_REULST_VERIFY_TIMEOUT = Activity.RESULT_FIRST_USER + 4;
	public static final int SERVICE_PROVIDER_REULST_NETWORK_TIMEOUT = Activity.RESULT_FIRST_USER + 5;


	private String serviceId;
	private String nonce;
	private String state;
	private String code;
	private String did;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		binding = ActivityRequestAuthBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		setActionBarLargeTitle(binding.toolbar, getString(R.string.request_auth_title), false);

		authVc = AuthVCManager.getInstance(this);
		authApi = AuthAPI.getInstance();

		metaDelegator = new MetaDelegator();
		keymanager = KeyManager.getInstance();

		// Validation order: URI present, nonce non-empty, a local DID exists, and any did
		// parameter matches it. Each failure toasts and finishes with its own code; service_id and
		// type are checked later against the registry.
		Uri uri = getIntent().getData();
		if (uri == null) {
			ToastUtils.custom(Toast.makeText(this, getString(R.string.invalid_request), Toast.LENGTH_SHORT)).show();
			finish(SERVICE_PROVIDER_REULST_BADPARAMETER);
			return;
		}
		serviceId = uri.getQueryParameter("service_id");
		nonce = uri.getQueryParameter("nonce");
		state = uri.getQueryParameter("state");
		code = uri.getQueryParameter("code");
		type = uri.getQueryParameter("type");

		if (StringUtils.empty(nonce)) {
			ToastUtils.custom(Toast.makeText(this, getString(R.string.invalid_request), Toast.LENGTH_SHORT)).show();
			finish(SERVICE_PROVIDER_REULST_BADPARAMETER);
			return;
		}

		did = keymanager.getDid(this);
		if (StringUtils.empty(did)) {
			ToastUtils.custom(Toast.makeText(this, getString(R.string.invalid_request), Toast.LENGTH_SHORT)).show();
			finish(SERVICE_PROVIDER_REULST_NO_METAID);
			return;
		}
		String uDid = uri.getQueryParameter("did");
		// An absent or empty did parameter skips the match, so any local DID is accepted.
		if (StringUtils.isNotEmpty(uDid) && did.equals(uDid) == false) {
			ToastUtils.custom(Toast.makeText(this, getString(R.string.error_not_match_meta_id), Toast.LENGTH_SHORT)).show();
			finish(SERVICE_PROVIDER_REULST_METAID_NOT_MATCH);
			return;
		}

		showProgressDialog();
		// The callback runs once registry info is loaded, and the service lookup below depends on
		// that data.
		RegistryManager.loadInfoData(this, () -> {
			stopProgressDialog();

			serviceProvider = authVc.getServiceInfo(serviceId);
			if (serviceProvider == null) {
				ToastUtils.custom(Toast.makeText(this, getString(R.string.invalid_request), Toast.LENGTH_SHORT)).show();
				// Unlike finish(int), this path returns the launch intent itself as result data.
				setResult(SERVICE_PROVIDER_REULST_NOT_FOUND_SERVICEID, getIntent());
				finish();
				return;
			}
			// The auth type is the first entry whose code equals the type query parameter.
			for (int i = 0; i < serviceProvider.getAuth_type().size(); i++) {
				if (StringUtils.equals(serviceProvider.getAuth_type().get(i).getCode(), type)) {
					authType = serviceProvider.getAuth_type().get(i);
					break;
				}
			}
			if (authType == null) {
				ToastUtils.custom(Toast.makeText(this, getString(R.string.invalid_request), Toast.LENGTH_SHORT)).show();
				finish(SERVICE_PROVIDER_REULST_BADPARAMETER);
				return;
			}

			updateData();
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopProgressDialog();
	}

	/**
	 * Echoes the request's state, type and code in the result so the caller can match the reply to
	 * its request.
	 */
	private void finish(int resultCode) {
		Intent Intent = new Intent();
		Intent.putExtra("state", state);
		Intent.putExtra("type", type);
		Intent.putExtra("code", code);
		setResult(resultCode, Intent);
		finish();
	}

	private void updateData() {
		try {
			// Also re-run when the issuing screen returns, so newly issued credentials replace
			// null entries.
			needVCs = ServiceDataSet.getInstance().getVCListNeedBySp(serviceProvider, authType);
		} catch (Exception e) {
			PrintLog.crash(e);
			ToastUtils.custom(Toast.makeText(this, R.string.invalid_request, Toast.LENGTH_SHORT)).show();
			finish(SERVICE_PROVIDER_REULST_BADPARAMETER);
			return;
		}

		// setUI needs needVCs filled, and checkVcData may open dialogs over the filled screen.
		setUI();
		checkVcData();
	}

	private void setUI() {
		setTime();
		setAuthType();
		setAuthData();
		binding.organizationTv.setText(serviceProvider.getInfo().getProvider());
		binding.cancelBtn.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				finish(SERVICE_PROVIDER_REULST_CANCEL);
			}
		});

		binding.okBtn.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				// OK only asks for the PIN; key registration and signing start in onActivityResult
				// once the PIN screen returns RESULT_OK.
				startActivityForResult(VerifyPinActivity.verifyTo(RequestAuthActivity.this, getString(R.string.request_auth_pin_title)), REQUEST_CODE_PIN_VERIFY);
			}
		});
	}

	@Override
	public void onBackPressed() {
		finish(SERVICE_PROVIDER_REULST_CANCEL);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A non-OK PIN result leaves the request screen open for another try. The issuing screen's
		// result is ignored; updateData just re-reads stored credentials, and that branch returns
		// without calling super.
		switch (requestCode) {
			case REQUEST_CODE_PIN_VERIFY:
				if (resultCode == RESULT_OK) {
					new AddAuthKeyTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				break;
			case REQUEST_CODE_FINISH:
				if (resultCode == RESULT_OK)
					finish(SERVICE_PROVIDER_REULST_OK);
				break;
			case REQUEST_CODE_AA_AUTH:
				updateData();
				return;
			default:
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Signs the nonce's bytes with the key KeyManager holds under serviceId. Without a vp type the
	 * request carries no encrypted payload. Otherwise every credential JWT across all attestations
	 * goes into one presentation, which is signed and then JWE-encrypted.
	 */
	void sendSigdata() {
		PrintLog.e("nonce = " + nonce);
		PrintLog.e("auth key = " + serviceId);
		showProgressDialog();
		String mySig = KeyManager.getInstance().signMessage(this, serviceId, nonce.getBytes());
		if (authType.getVp() == null) {
			sendSignDataToAuthServer(new AddSigRequestVo(mySig, did, null));
		} else {
			List<String> vpData = new ArrayList<>();
			for (Map<VCDataVo, String> i : needVCs.values()) {
				vpData.addAll(i.values());
			}

			String jwe = makeVcVpData(vpData, authType.getVp());

			try {
				// Any failure while encrypting, including a provider key that is not RSA, ends the
				// request as a bad parameter.
				jwe = makeJwe(jwe);
			} catch (Exception e) {
				PrintLog.crash(e);
				stopProgressDialog();
				ToastUtils.custom(Toast.makeText(this, R.string.invalid_request, Toast.LENGTH_SHORT)).show();
				finish(SERVICE_PROVIDER_REULST_BADPARAMETER);
				return;
			}

			sendSignDataToAuthServer(new AddSigRequestVo(mySig, did, jwe));
		}
	}

	void checkVcData(){
		// An attestation counts as missing if any of its field values is null. Each missing one
		// opens its own non-cancelable dialog: Cancel finishes with CANCEL, and OK launches
		// issuance under REQUEST_CODE_AA_AUTH.
		for (Map.Entry<AttestationVo, Map<VCDataVo, String>> i : needVCs.entrySet()){
			boolean exist = true;
			for (String j : i.getValue().values()){
				if (j == null){
					exist = false;
				}
			}
			if (!exist){
				// checkNeedVc may name a different attestation to issue; when it returns null, the
				// required one itself is used.
				AttestationVo attestationVo = ServiceDataSet.getInstance().checkNeedVc(i.getKey());
				if (attestationVo == null)
					attestationVo = i.getKey();

				if (attestationVo != null) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
					builder.setCancelable(false);
					builder.setMessage(getString(R.string.need_issued_vc, attestationVo.getCard().getTitle()));
					builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
						dialog.dismiss();
						finish(SERVICE_PROVIDER_REULST_CANCEL);
					});
					AttestationVo finalAttestationVo = attestationVo;
					builder.setPositiveButton(R.string.ok, (dialog, which) -> {
						startActivityForResult(finalAttestationVo.createIssueIntent(RequestAuthActivity.this), REQUEST_CODE_AA_AUTH);
					});
					builder.show();
				}
			}
		}
	}

	/**
	 * OK closes the progress dialog and this dialog but leaves the request screen open.
	 */
	void authInfoDialogShow(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
		builder.setMessage(getString(R.string.service_auth_request_auth_info));
		builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
			stopProgressDialog();
			dialog.dismiss();
		}).setCancelable(false);
		builder.show();
	}

	/**
	 * Reused for several server-side rejections; in each case OK ends the request with
	 * VERIFY_TIMEOUT.
	 */
	void authTimeoutDialogShow(String str){
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
		builder.setMessage(str);
		builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
			dialog.dismiss();
			finish(SERVICE_PROVIDER_REULST_VERIFY_TIMEOUT);
		}).setCancelable(false);
		builder.show();
	}

	void netWorkTimeoutDialogShow(String str){
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
		builder.setMessage(str);
		builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
			dialog.dismiss();
			finish(SERVICE_PROVIDER_REULST_NETWORK_TIMEOUT);
		}).setCancelable(false);
		builder.show();
	}

	private void sendSignDataToAuthServer(AddSigRequestVo data) {
		// The progress dialog is closed before the call is queued; the callbacks run on the main
		// thread.
		stopProgressDialog();
		authApi.authAPIInfo.requestAddSignature(authApi.headers, data, serviceId, state, code).enqueue(new Callback<AddSigResponseVo>() {
			@Override
			public void onResponse(Call<AddSigResponseVo> call, Response<AddSigResponseVo> response) {
				// On a non-200 response or empty body, the error body is parsed as the response
				// type. 40902 means timeout, 40907 an invalid user, and 40901 or 40905 a
				// duplicate, and each of these shows a dialog first. An unparseable (null) result
				// or any other code finishes at once with NETWORK_TIMEOUT.
				if (response.code() != 200 || response.body() == null) {
					try {
						String error_str = response.errorBody().string();
						BPassApplication.networkErrorEvent("requestAddSignature", error_str, response.code());
						PrintLog.e("error = " + error_str);
						final AddSigResponseVo result = BPassApplication.gson.fromJson(error_str, AddSigResponseVo.class);
						if (result == null)
							finish(SERVICE_PROVIDER_REULST_NETWORK_TIMEOUT);
						else if (result.getCode() == 40902)
							authTimeoutDialogShow(getString(R.string.auth_error_timeout));
						else if (result.getCode() == 40907)
							authTimeoutDialogShow(getString(R.string.auth_error_invalid_user));
						else if (result.getCode() == 40901 || result.getCode() == 40905)
							authTimeoutDialogShow(getString(R.string.auth_error_duplicate));
						else
							finish(SERVICE_PROVIDER_REULST_NETWORK_TIMEOUT);
					} catch (IOException | JsonSyntaxException e) {
						// Unreadable or malformed error bodies fall back to the generic
						// network-error dialog.
						e.printStackTrace();
						netWorkTimeoutDialogShow(getString(R.string.network_error));
					}
					return;
				}

				// Success needs both HTTP 200 and a status of 200 inside the body.
				if (response.body().getStatus() == 200) {

                    /*Completely Authentication Finish Dialog Show*/
					if (getCallingActivity() != null && StringUtils.equals(getCallingActivity().getClassName(), DynamicLinkBridgeActivity.class.getName())) { //Launched externally
						// getCallingActivity is non-null only when this screen was started for a
						// result. AuthFinishActivity's RESULT_OK comes back as REQUEST_CODE_FINISH
						// and is turned into SERVICE_PROVIDER_REULST_OK.
						startActivityForResult(new Intent(RequestAuthActivity.this, AuthFinishActivity.class), REQUEST_CODE_FINISH); // show dialog
					} else {
						finish(SERVICE_PROVIDER_REULST_OK);
					}
				} else {
					netWorkTimeoutDialogShow(getString(R.string.network_error));
				}
			}

			@Override
			public void onFailure(Call<AddSigResponseVo> call, Throwable t) {
				PrintLog.e("onFailure" + t.getMessage());
				// Transport failures such as a timeout or no connection land here rather than in
				// onResponse.
				netWorkTimeoutDialogShow(getString(R.string.network_error));
			}
		});
	}

	/**
	 * Builds a presentation with the single given type and the credential JWTs, holder set to the
	 * local DID. It is signed with ES256K under the ECDSA signer's kid, with a fresh random UUID
	 * passed to the signer. Returns null if signing throws JOSEException.
	 */
	public String makeVcVpData(List<String> vclist, String type) {
		PrintLog.e("makeVCData");
		String vpToken = null;
		String trancId = UUID.randomUUID().toString();

		VerifiablePresentation vp = new VerifiablePresentation();
		vp.addTypes(Collections.singletonList(type));
		if (vclist != null) {
			for (String jwt : vclist) {
				vp.addVerifiableCredential(jwt);
			}
		}

		vp.setHolder(URI.create(keymanager.getDid(this)));

		try {
			DidECDSASigner issuerSigner = keymanager.getECDSASigner(this);
			VerifiableSignedJWT jws = VerifiableSignedJWT.sign(vp, JWSAlgorithm.ES256K, issuerSigner.getKid(), trancId, issuerSigner);
			vpToken = jws.serialize();
		} catch (JOSEException e) {
			PrintLog.crash(e);
			PrintLog.e("catch : " + e.getMessage());
		}

		PrintLog.e("vpToken = " + vpToken);
		return vpToken;
	}

	/**
	 * The provider's pubKey object is turned into JSON and parsed as a JWK. The payload is
	 * encrypted with RSA-OAEP-256 key wrapping and A128CBC-HS256 content encryption, then returned
	 * in compact serialization.
	 */
	private String makeJwe(String vpToken) throws ParseException, JOSEException, NoSuchAlgorithmException {
		JWEAlgorithm jweAlgorithm = JWEAlgorithm.RSA_OAEP_256;
		EncryptionMethod encryptionMethod = EncryptionMethod.A128CBC_HS256;
		KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
		kpg.initialize(2048);
		String pubStr = BPassApplication.gson.toJson(serviceProvider.getPubKey());
		// JWK.parse returns the subtype matching the key's kty, so a non-RSA key fails this cast
		// with ClassCastException.
		RSAKey rsaKey = (RSAKey) JWK.parse(pubStr);
		RSAEncrypter encrypter = new RSAEncrypter(rsaKey);
		JWEHeader header = new JWEHeader(jweAlgorithm, encryptionMethod);
		Payload payload = new Payload(vpToken);
		JWEObject jwEObject = new JWEObject(header, payload);
		jwEObject.encrypt(encrypter);
		String jwe = jwEObject.serialize();
		PrintLog.e("jwe = " + jwe);
		return jwe;
	}

	/**
	 * Runs on the thread pool after PIN verification. It returns an error result or true, and on
	 * success onPostExecute continues with sendSigdata.
	 */
	static class AddAuthKeyTask extends AsyncProgressLoader<Void, Void, AsyncTaskResult<Boolean>, RequestAuthActivity> {

		AddAuthKeyTask(RequestAuthActivity activity) {
			super(activity);
		}

		@Override
		protected AsyncTaskResult<Boolean> doInBackground(Void... voids) {

			Web3j web3j = getActivity().metaDelegator.getWeb3j();
			// A null address means no local service key exists, so the on-chain check is skipped
			// and the key is added.
			String keyAlias = KeyManager.getInstance().getAddress(getActivity(), getActivity().serviceId);

			RegistryAddress address = getActivity().metaDelegator.getAllServiceAddress();
			if (address == null)
				return new AsyncTaskResult<>(new Exception("RegistryAddress is null"));

			try {
				// A missing service key address is treated as not registered
				boolean needAdd = true;
				if (keyAlias != null) {
					// Reads, with no transaction sent, whether the identity's service key resolver
					// already lists this key for the identity's EIN.
					String keyResolver = IdentityRegistryHelper.getServiceKeyResolverAddressOfIdentity(web3j, address, getActivity().keymanager.getAddress(getActivity()));
					ServiceKeyResolver skr = ServiceKeyResolver.load(keyResolver, web3j, new ReadonlyTransactionManager(web3j, null), new ZeroContractGasProvider());
					needAdd = !skr.isKeyFor(keyAlias, getActivity().keymanager.getEIN(getActivity())).send();
				}
				if (needAdd) {
					// The local key is created before the delegated add transaction. If the
					// receipt status is not "0x1" (failed), the local key is removed so a retry
					// starts from scratch.
					getActivity().keymanager.addServiceKey(getActivity(), getActivity().serviceId);
					String txId = getActivity().metaDelegator.addKeyDelegated(getActivity(), getActivity().serviceId, getActivity().keymanager.getAddress(getActivity(), getActivity().serviceId));
					TransactionReceipt transactionReceipt = Web3jUtils.ethGetTransactionReceipt(getActivity().metaDelegator.getWeb3j(), txId);
					if (!StringUtils.equals(transactionReceipt.getStatus(), "0x1")) {
						KeyManager.getInstance().removeServiceKey(getActivity(), getActivity().serviceId);
						return new AsyncTaskResult<>(new Exception("TransactionReceipt.status is " + transactionReceipt.getStatus()));
					}
				}
			} catch (Exception e) {
				// All failures, chain or network, are wrapped into the error result instead of
				// propagating.
				return new AsyncTaskResult<>(new Exception(e));
			}
			return new AsyncTaskResult<>(true);
		}

		@Override
		protected void onPostExecute(AsyncTaskResult<Boolean> result) {
			super.onPostExecute(result);

			// On failure the screen stays open; the toast formats the error message into
			// error_not_match_meta_id.
			if (result.getError() == null) {
				getActivity().sendSigdata();
			} else {
				getActivity().stopProgressDialog();
				ToastUtils.custom(Toast.makeText(getActivity(), getActivity().getString(R.string.error_not_match_meta_id, result.getError().getMessage()), Toast.LENGTH_SHORT)).show();
			}
		}
	}

	private void setTime() {
		// Shows the current local time: month, day and hour without leading zeros, and minutes
		// always two digits.
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy. M. d. H:mm", Locale.getDefault());
		binding.timeTv.setText(mSimpleDateFormat.format(new Date()));
	}

	private void setAuthType() {
		// Compares codes with equals directly, and a later match overwrites an earlier one.
		for (int i = 0; i < serviceProvider.getAuth_type().size(); i++) {
			if (serviceProvider.getAuth_type().get(i).getCode().equals(type))
				binding.purposeTv.setText(serviceProvider.getAuth_type().get(i).getTitle());
		}
	}

	/**
	 * Joins all required field titles with ", ", colouring titles with no stored value in red. For
	 * example, A held and B missing gives "A, B, ", and trimming leaves "A, B" with B red. The
	 * early return keeps the trim from running on an empty map.
	 */
	private void setAuthData() {

		if (needVCs.size() <= 0)
			return;

		SpannableStringBuilder ssb = new SpannableStringBuilder();
		for (Iterator<Map<VCDataVo, String>> it = needVCs.values().iterator(); it.hasNext(); ){

			Map<VCDataVo, String> vcDataVoStringMap = it.next();

			for (Map.Entry<VCDataVo, String> vcDataVoStringEntry: vcDataVoStringMap.entrySet()) {

				String title = vcDataVoStringEntry.getKey().getTitle();

				if (vcDataVoStringEntry.getValue() == null) {
					ssb.append(title, new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), R.color.redTextColor, null)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					ssb.append(title);
				}
				ssb.append(", ");
			}
		}

		// -2 comma + white space
		ssb.delete(ssb.length() - 2, ssb.length());
		binding.authData.setText(ssb);
	}
}

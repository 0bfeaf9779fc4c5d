/*
 * Lets the user confirm withdrawal by listing each held credential and visitor card as a checkbox,
 * then, after a PIN check, tears down the account on a background thread. onCreate fills the list
 * from ServiceDataSet and from two visitor-card JSON values in KeepinPreference, and onClick keeps
 * the agree-all box and the withdraw button in step with the rows. onClickWithdraw asks for
 * confirmation and starts VerifyPinActivity, and onActivityResult runs DeleteMetaIdTask only on
 * RESULT_OK. The task starts the remote deletions, waits until each callback has removed its tag
 * from a shared list, wipes local storage and removes delegated keys on chain, after which
 * removeAppDataAndFinish restarts the app at SplashActivity.
 */
package com.prilavia.bpass.activity.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.prilavia.android.util.AsyncTaskResult;
import com.prilavia.android.util.StringUtils;
import com.prilavia.android.util.ViewUtils;
import com.prilavia.bpass.BPassApplication;
import com.prilavia.bpass.R;
import com.prilavia.bpass.activity.MainActivity;
import com.prilavia.bpass.activity.SplashActivity;
import com.prilavia.bpass.activity.base.BaseActivity;
import com.prilavia.bpass.activity.centap.CentapRequestActivity;
import com.prilavia.bpass.activity.cityhall.CityhallRequestActivity;
import com.prilavia.bpass.activity.pincode.AppLockBase;
import com.prilavia.bpass.activity.pincode.VerifyPinActivity;
import com.prilavia.bpass.activity.verification.StoreVcData;
import com.prilavia.bpass.api.authAPI.model.AttestationVo;
import com.prilavia.bpass.api.backup.BackupAPI;
import com.prilavia.bpass.api.backup.BackupResponseVo;
import com.prilavia.bpass.api.busanCityhall.VisitorCardAPI;
import com.prilavia.bpass.api.busanCityhall.VisitorCardAPIResponseVo;
import com.prilavia.bpass.api.centap.CentapVisitorCardAPI;
import com.prilavia.bpass.api.credential.CredentialController;
import com.prilavia.bpass.api.pushAPI.PushAPI;
import com.prilavia.bpass.data.BusanVisitCardDataVo;
import com.prilavia.bpass.data.CommonServicePreference;
import com.prilavia.bpass.data.RegistryManager;
import com.prilavia.bpass.data.service.CommonItemBase;
import com.prilavia.bpass.data.service.ServiceDataSet;
import com.prilavia.bpass.databinding.ActivityAgreeVcDeleteBinding;
import com.prilavia.bpass.fcm.FCMService;
import com.prilavia.bpass.util.KeepinPreference;
import com.prilavia.bpass.widget.AsyncProgressLoader;
import com.prilavia.metadium.core.crypto.KeyManager;
import com.prilavia.metadium.core.protocol.MetaDelegator;
import com.prilavia.metadium.core.util.Web3jUtils;
import com.metadium.vc.VerifiableCredential;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.SignedJWT;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.web3j.protocol.core.methods.response.TransactionReceipt;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AgreeVcDeleteActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code passed to the PIN screen in onClickWithdraw and matched in onActivityResult.
     */
    private static final int REQUEST_CODE_VERIFY = 0x101;

    private ActivityAgreeVcDeleteBinding binding;
    /**
     * Holds the row views in the order addItem created them, mirroring the children of
     * binding.vcList; onClick scans it to decide whether every row is checked.
     */
    private List<CheckedTextView> checkedTextViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAgreeVcDeleteBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setActionBar(binding.toolbar, getString(R.string.agree_delete_vc_title));
        binding.checkAgreeAll.setOnClickListener(this);
        // Each issued attestation tag becomes one row named after its AttestationVo; tags with no
        // AttestationVo are skipped, so the list can be shorter than the set.
        Set<String> allIssuedAA = ServiceDataSet.getInstance().getAllIssuedAA();
        for (String tag : allIssuedAA) {
            AttestationVo attestationVo = ServiceDataSet.getInstance().getAa(tag);
            if(attestationVo!=null){
                addItem(attestationVo.name());
            }

        }
        KeepinPreference pref = KeepinPreference.getInstance(this);
        String json = "", json2 = "";
        BusanVisitCardDataVo data = null;
        BusanVisitCardDataVo data2 = null;
        // A missing preference yields null, which Gson turns into a null object; malformed JSON
        // throws and is swallowed, so in both cases that card simply gets no row. Note that data2
        // holds the Centap card and data holds the city hall card.
        try {
            json = pref.getStringValue(CentapRequestActivity.CentapVisitCardData, null);
            data2 = BPassApplication.gson.fromJson(json, BusanVisitCardDataVo.class);
        } catch (Exception e) {
        }
        try {
            json2 = pref.getStringValue(CityhallRequestActivity.BusanVisitCardData, null);
            data = BPassApplication.gson.fromJson(json2, BusanVisitCardDataVo.class);
        } catch (Exception e) {
        }
        // Only a card whose status is exactly "ACTIVE" gets a row, labelled with the name of the
        // matching service provider entry.
        if (data != null) {
            if (StringUtils.equals(data.getStatus(), "ACTIVE")) {
                CommonItemBase item = ServiceDataSet.getInstance().getSp(CityhallRequestActivity.BusanServiceId);
                addItem(item.name());
            }
        }

        if (data2 != null) {
            if (StringUtils.equals(data2.getStatus(), "ACTIVE")) {
                CommonItemBase item = ServiceDataSet.getInstance().getSp(CentapRequestActivity.CentapServiceId);
                addItem(item.name());
            }
        }
        // Services issued earlier are appended last, so the on-screen order is attestations, city
        // hall card, Centap card, then these.
        List<CommonItemBase> itemlist = ServiceDataSet.getInstance().getBeforeIssuedList();
        for (CommonItemBase item : itemlist) {
           addItem(item.name());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed PIN check, and any other request code, falls through to the base
        // class, so nothing is deleted.
        if (requestCode == REQUEST_CODE_VERIFY && resultCode == Activity.RESULT_OK) {
            new DeleteMetaIdTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // Only rows added by addItem have vcList as their parent, which is how a row tap is told
        // apart from the agree-all box.
        if (v.getParent() == binding.vcList) {
            CheckedTextView tv = (CheckedTextView) v;
            tv.setChecked(!tv.isChecked());
            // Agree-all ends up checked only when no row is unchecked; for example, with three
            // rows and two checked it becomes false and the withdraw button is disabled.
            boolean checked = true;
            for (CheckedTextView tv2 : checkedTextViews) {
                if (!tv2.isChecked()) {
                    checked = false;
                    break;
                }
            }
            binding.checkAgreeAll.setChecked(checked);
        } else if (v == binding.checkAgreeAll) {
            // Toggling agree-all pushes its new state onto every row, so checking it checks all
            // rows and unchecking it clears them all.
            binding.checkAgreeAll.setChecked(!binding.checkAgreeAll.isChecked());
            for (CheckedTextView tv : checkedTextViews) {
                tv.setChecked(binding.checkAgreeAll.isChecked());
            }
        }
        // The button follows agree-all in both branches; with an empty list, tapping agree-all by
        // itself enables it.
        binding.withdraw.setEnabled(binding.checkAgreeAll.isChecked());
    }

    /**
     * Builds one checkable row with 18dp left padding, view_space above and below, and a 16dp gap
     * between the checkbox drawable and the 14sp text.
     */
    private void addItem(String name) {
        int padding = (int) ViewUtils.dp2px(this, 18);
        int padding2 = getResources().getDimensionPixelSize(R.dimen.view_space);
        int textpadding = (int) ViewUtils.dp2px(this, 16);
        CheckedTextView view = new CheckedTextView(this);
        view.setText(name);
        Drawable checkBox = getDrawable(R.drawable.selector_check_agree);
        view.setCompoundDrawablesWithIntrinsicBounds(checkBox, null, null, null);
        view.setCompoundDrawablePadding(textpadding);
        view.setPadding(padding, padding2, 0, padding2);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ((LinearLayout.LayoutParams) view.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
        // Registering this activity routes every row tap to onClick, where the parent check
        // identifies it.
        view.setOnClickListener(this);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        binding.vcList.addView(view);
        // The view is added both to the layout and to checkedTextViews, so the two stay aligned.
        checkedTextViews.add(view);
    }

    public void onClickWithdraw(View v) {
        // This is a two-step guard: the user first confirms the dialog, then must pass the PIN
        // screen, whose OK result drives onActivityResult.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        builder.setMessage(R.string.withdraw_popup_message);
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
            dialog.dismiss();
            // 인증
            startActivityForResult(VerifyPinActivity.verifyTo(this, getString(R.string.request_auth_pin_title)), REQUEST_CODE_VERIFY);
        });
        builder.show();
    }

    public void removeAppDataAndFinish() {
        // The dialog cannot be cancelled, so the only exit is OK, which finishes every activity in
        // the task through finishAffinity before launching SplashActivity as a fresh start.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        builder.setCancelable(false);
        builder.setMessage(R.string.withdraw_success);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
            dialog.dismiss();
            finishAffinity();
            startActivity(new Intent(this, SplashActivity.class));
        });
        builder.show();
    }

    /**
     * Runs the whole teardown off the main thread and hands onPostExecute an AsyncTaskResult
     * holding either a null value on success or the exception that ended it.
     */
    static class DeleteMetaIdTask extends AsyncProgressLoader<Void, Integer, AsyncTaskResult<String>, AgreeVcDeleteActivity> {

        DeleteMetaIdTask(AgreeVcDeleteActivity activity) {
            super(activity);
        }

        @Override
        protected AsyncTaskResult<String> doInBackground(Void... voids) {
            try {
                // 1. Delete Push Token
                PushAPI pushAPI = PushAPI.getInstance(getActivity());
                // Push token removal and topic unsubscription come first, and their outcome is not
                // checked.
                pushAPI.deleteToken(null);
                FCMService.unsubscribeNormalNotice();
                FCMService.unsubscribeAdNotice();

                // 2. Delete Backup
                // Callbacks on OkHttp's threads and the main thread remove their tags while this
                // thread adds more; a synchronized list (locked on itself, as the wait below is)
                // keeps concurrent removals from losing one and the wait from never ending.
                List<String> requests = Collections.synchronizedList(new ArrayList<>());
                try {
                    // The backup service is authenticated with a JWT that carries the DID as
                    // issuer and the current time, signed ES256K with the management key.
                    SignedJWT signedJWT = new SignedJWT(
                            new JWSHeader.Builder(JWSAlgorithm.ES256K)
                                    .keyID(KeyManager.getInstance().getManagementKeyId(getActivity())).build(),
                            new JWTClaimsSet.Builder()
                                    .issuer(KeyManager.getInstance().getDid(getActivity()))
                                    .issueTime(new Date())
                                    .build());
                    signedJWT.sign(KeyManager.getInstance().getECDSASigner(getActivity()));
                    // The tag is added only after signing succeeds; if building or signing throws,
                    // the catch below skips the backup step and the wait does not include it.
                    requests.add("backup");
                    BackupAPI.getInstance().backupVerificationAPIInfo.deleteBackup(signedJWT.serialize()).enqueue(new retrofit2.Callback<BackupResponseVo>() {
                        @Override
                        public void onResponse(Call<BackupResponseVo> call, Response<BackupResponseVo> response) {
                            // Removing the tag before notifying lets the waiting loop see the
                            // smaller size when it wakes. Success and failure are handled alike,
                            // so a failed delete still ends the wait.
                            requests.remove("backup");
                            synchronized (requests) {
                                requests.notifyAll();
                            }
                        }

                        @Override
                        public void onFailure(Call<BackupResponseVo> call, Throwable t) {
                            requests.remove("backup");
                            synchronized (requests) {
                                requests.notifyAll();
                            }
                        }
                    });
                } catch (Exception e) {
                }

                // 3. Delete credentials
                {
                    ServiceDataSet instance = ServiceDataSet.getInstance();
                    Set<String> allIssuedAA = instance.getAllIssuedAA();
                    for (String tag : allIssuedAA) {
                        // The VC map values are deduplicated into a set before lookup, and only
                        // the first resulting credential's id is sent to deleteCredential for this
                        // tag.
                        Set<String> vcList1 = new HashSet<>(instance.getVC((tag)).values());
                        List<VerifiableCredential> vcList2 = instance.getVerifiableCredentialList(vcList1);
                        if (vcList2.size() > 0) {
                            // The tag includes the attestation tag, so each issuer has its own
                            // entry; an issuer with no credentials adds none and is not waited
                            // for.
                            String requestTag = tag + "_revoke";
                            requests.add(requestTag);
                            CredentialController.deleteCredential(getActivity(), vcList2.get(0).getId().toString(), (result1, error1) -> {
                                requests.remove(requestTag);
                                synchronized (requests) {
                                    requests.notifyAll();
                                }
                            });
                        }
                    }
                }
                {
                    Map<String, AttestationVo> attestations = RegistryManager.getAttestations(getActivity());
                    if (attestations != null) {
                        for (Map.Entry<String, AttestationVo> entry : attestations.entrySet()) {
                            // Two attestations with the same id would add the same string twice,
                            // but List.remove drops one occurrence per callback, so the count
                            // still reaches zero.
                            String requestTag = entry.getValue().id() + "_revoke_all";
                            requests.add(requestTag);
                            CredentialController.deleteAllCredential(getActivity(), entry.getValue(), (result1, error1) -> {
                                requests.remove(requestTag);
                                synchronized (requests) {
                                    requests.notifyAll();
                                }
                            });
                        }
                    }

                }

                // 4. Delete visitor cards
                String busanVisitCardRequestId = KeepinPreference.getInstance(getActivity()).getStringValue(CityhallRequestActivity.BusanVisitCardRequestId, null);
                // The request id is read before its key is removed below; a null id means no card
                // was requested, so no call is made.
                if (busanVisitCardRequestId != null) {
                    Call<VisitorCardAPIResponseVo> call = VisitorCardAPI.getInstance(getActivity()).visitorCardAPIInfo.deleteCert(busanVisitCardRequestId);
                    requests.add("cityhall_revoke");
                    call.enqueue(new retrofit2.Callback<VisitorCardAPIResponseVo>() {
                        @Override
                        public void onResponse(Call<VisitorCardAPIResponseVo> call, Response<VisitorCardAPIResponseVo> response) {
                            requests.remove("cityhall_revoke");
                            synchronized (requests) {
                                requests.notifyAll();
                            }
                        }

                        @Override
                        public void onFailure(Call<VisitorCardAPIResponseVo> call, Throwable t) {
                            requests.remove("cityhall_revoke");
                            synchronized (requests) {
                                requests.notifyAll();
                            }
                        }
                    });
                }
                // Local card data is dropped right after the call is queued, without waiting for
                // the server's answer.
                KeepinPreference.getInstance(getActivity()).removeKey(CityhallRequestActivity.BusanVisitCardData);
                KeepinPreference.getInstance(getActivity()).removeKey(CityhallRequestActivity.BusanVisitCardRequestId);

                String centapVisitCardRequestId = KeepinPreference.getInstance(getActivity()).getStringValue(CentapRequestActivity.CentapVisitCardRequestId, null);
                if (centapVisitCardRequestId != null) {
                    Call<VisitorCardAPIResponseVo> call = CentapVisitorCardAPI.getInstance(getActivity()).visitorCardAPIInfo.deleteCert(centapVisitCardRequestId);
                    requests.add("centap_revoke");
                    call.enqueue(new retrofit2.Callback<VisitorCardAPIResponseVo>() {
                        @Override
                        public void onResponse(Call<VisitorCardAPIResponseVo> call, Response<VisitorCardAPIResponseVo> response) {
                            requests.remove("centap_revoke");
                            synchronized (requests) {
                                requests.notifyAll();
                            }
                        }

                        @Override
                        public void onFailure(Call<VisitorCardAPIResponseVo> call, Throwable t) {
                            requests.remove("centap_revoke");
                            synchronized (requests) {
                                requests.notifyAll();
                            }
                        }
                    });
                }
                KeepinPreference.getInstance(getActivity()).removeKey(CentapRequestActivity.CentapVisitCardData);
                KeepinPreference.getInstance(getActivity()).removeKey(CentapRequestActivity.CentapVisitCardRequestId);

                // wait jobs
                while (true) {
                    synchronized (requests) {
                        // wait(100) limits each sleep, so a notify that fires between the size
                        // check and the wait is still caught on the next 100ms recheck.
                        if (requests.size() > 0) {
                            try {
                                requests.wait(100);
                            } catch (InterruptedException e) {
                            }
                        } else {
                            break;
                        }
                    }
                }

                // Storage remove
                KeepinPreference.getInstance(getActivity()).removeKey("intro_pass");
                // Local storage is cleared only after the wait, so it stays in place while the
                // remote requests run.
                KeepinPreference.getInstance(getActivity()).removeKey("permission_pass");
                KeepinPreference.getInstance(getActivity()).getSecureSharedPreferences().edit().remove(MainActivity.COACHMARK_TAB1).commit();
                KeepinPreference.getInstance(getActivity()).getSecureSharedPreferences().edit().remove(MainActivity.COACHMARK_TAB2).commit();
                KeepinPreference.getInstance(getActivity()).getSecureSharedPreferences().edit().remove(MainActivity.COACHMARK_TAB3).commit();
                StoreVcData.getInstance().clear(getActivity());
                CommonServicePreference servicePreference = new CommonServicePreference(getActivity());
                servicePreference.clear();
                AppLockBase.reset(getActivity());
                ServiceDataSet.clear();

                // 5. Disconnect delegated keys
                MetaDelegator metaDelegator = new MetaDelegator();

                // Three delegated transactions are sent in turn, and each is followed by a receipt
                // lookup for its hash.
                String txHash1 = metaDelegator.removePublicKeyDelegated(getActivity());
                TransactionReceipt txReceipt1 = Web3jUtils.ethGetTransactionReceipt(metaDelegator.getWeb3j(), txHash1);


                String txHash2 = metaDelegator.removeKeysDelegated(getActivity());
                TransactionReceipt txReceipt2 = Web3jUtils.ethGetTransactionReceipt(metaDelegator.getWeb3j(), txHash2);


                String txHash3 = metaDelegator.removeAssociatedAddressDelegated(getActivity());
                TransactionReceipt txReceipt3 = Web3jUtils.ethGetTransactionReceipt(metaDelegator.getWeb3j(), txHash3);

                // A receipt status of 0x1 marks a successful transaction. When more than one
                // failed, the error names receipt 2 first, then 1, then 3; for example, with
                // receipts 1 and 2 both at 0x0 the message reports receipt 2's status.
                if (txReceipt1.getStatus().equals("0x1") && txReceipt2.getStatus().equals("0x1") && txReceipt3.getStatus().equals("0x1")) {
                    // Do nothing.
                } else if (!txReceipt2.getStatus().equals("0x1")) {
                    return new AsyncTaskResult<>(new Exception("TransactionReceipt.status is " + txReceipt2.getStatus()));
                } else if (!txReceipt1.getStatus().equals("0x1")) {
                    return new AsyncTaskResult<>(new Exception("TransactionReceipt.status is " + txReceipt1.getStatus()));
                } else {
                    return new AsyncTaskResult<>(new Exception("TransactionReceipt.status is " + txReceipt3.getStatus()));
                }
                // Reached only when all three receipts report 0x1; every error path returns before
                // this line and leaves key clearing to onPostExecute.
                KeyManager.getInstance().clear(getActivity());
                return new AsyncTaskResult<>((String) null);
            } catch (Exception e) {
                // An exception from any step above ends the task here, so every later step, such
                // as the chain transactions, is skipped.
                return new AsyncTaskResult<>(e);
            }
        }

        @Override
        protected void onPostExecute(AsyncTaskResult<String> result) {
            super.onPostExecute(result);
            // The success dialog and restart are shown whether or not the result holds an error;
            // an error also clears the keys here, because the background path returned before
            // doing so.
            getActivity().removeAppDataAndFinish();
            if (result.getError() != null) {
                KeyManager.getInstance().clear(getActivity());
            }
        }
    }
}

/*
 * Shows the terms-of-service screen and, once both terms are accepted, creates or recovers a
 * blockchain identity before moving on to mobile verification. Ticking boxes feeds setAgreeCheck,
 * which drives the "agree all" box, and that box in turn enables the confirm button. Confirm
 * starts CreateMetaIdTask on a thread pool. That task derives a key from a mnemonic, registers or
 * looks up the identity through the delegator, and stores the resulting id. On success the
 * push-permission dialog opens, and closing it hands off to AuthMobileActivity; the
 * token-registration result comes back through the shared LiveData field.
 */
package com.prilavia.bpass.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.prilavia.android.util.AsyncTaskResult;
import com.prilavia.bpass.R;
import com.prilavia.bpass.activity.base.BaseActivity;
import com.prilavia.bpass.activity.verification.AuthMobileActivity;
import com.prilavia.bpass.api.pushAPI.PushAPI;
import com.prilavia.bpass.api.pushAPI.PushAPIResponseVo;
import com.prilavia.bpass.data.service.ServiceDataSet;
import com.prilavia.bpass.databinding.ActivityTncBinding;
import com.prilavia.bpass.fcm.FCMService;
import com.prilavia.bpass.util.OnSingleClickListener;
import com.prilavia.bpass.util.PrintLog;
import com.prilavia.bpass.widget.AsyncProgressLoader;
import com.prilavia.metadium.core.contract.IdentityRegistry;
import com.prilavia.metadium.core.crypto.KeyManager;
import com.prilavia.metadium.core.protocol.MetaDelegator;
import com.prilavia.metadium.core.protocol.Web3jBuilder;
import com.prilavia.metadium.core.util.Web3jUtils;
import com.prilavia.metadium.core.wapper.NotSignTransactionManager;
import com.prilavia.metadium.core.wapper.ZeroContractGasProvider;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.List;

import org.web3j.crypto.Bip32ECKeyPair;
import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.Keys;
import org.web3j.crypto.MnemonicUtils;
import org.web3j.protocol.Web3j;
import org.web3j.protocol.core.methods.response.TransactionReceipt;
import org.web3j.utils.Numeric;

public class TncActivity extends BaseActivity {

    private ActivityTncBinding binding;

    /**
     * Receives the outcome of PushAPI.registerToken from pushSetDialog. Observers treat a null
     * value as a network failure.
     */
    private MutableLiveData<PushAPIResponseVo> response = new MutableLiveData<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityTncBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setActionBar(binding.toolbar, getString(R.string.service_policy), true);

        // The observer is tied to this activity's lifecycle, so results posted after the activity
        // is destroyed are not delivered.
        response.observe(this, new Observer<PushAPIResponseVo>() {
            @Override
            public void onChanged(PushAPIResponseVo responseVo) {
                if (responseVo != null) {
                    PrintLog.e("code = " + responseVo.getCode());
                } else {
                    networkErrorDialog(TncActivity.this);
                }

            }
        });

        init();
    }

    /**
     * While the progress overlay is visible the back press is ignored, so the user cannot leave in
     * the middle of identity creation. Otherwise it goes straight to SelectServiceActivity and
     * finishes this screen, rather than doing the default back navigation.
     */
    @Override
    public void onBackPressed() {
        if (binding.progresslayout.getVisibility() != View.VISIBLE) {
            startService();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    private void init() {

        binding.confirmBtn.setOnClickListener(new OnSingleClickListener() {
            @Override public void onSingleClick(View v) {
                // Disabling the button first stops repeated taps from starting a second task. The
                // null argument makes doInBackground take the branch that generates a new key.
                binding.confirmBtn.setEnabled(false);
                new CreateMetaIdTask(TncActivity.this)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (String) null);
            }
        });

        // The "agree all" box is checked before the two individual boxes, so their change
        // listeners reconcile it. Starting from all unchecked: agreeAll becomes true, which
        // enables confirm. checkAgree1 becomes true, and setAgreeCheck sees agree2 still false, so
        // it resets agreeAll and disables confirm. checkAgree2 becomes true, and setAgreeCheck now
        // sees both true, so agreeAll and confirm are on again.
        binding.agreeAllLayout.setOnClickListener(v -> {
            if (binding.checkAgreeAll.isChecked()) {
                binding.checkAgreeAll.setChecked(false);
                binding.agreeAllLayout.setBackgroundResource(R.drawable.button_round_rect_unselect);
                binding.checkAgree1.setChecked(false);
                binding.checkAgree2.setChecked(false);
            } else {
                binding.checkAgreeAll.setChecked(true);
                binding.agreeAllLayout.setBackgroundResource(R.drawable.button_round_rect_select);
                binding.checkAgree1.setChecked(true);
                binding.checkAgree2.setChecked(true);
            }
        });

        binding.checkAgree1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (binding.checkAgree1.isChecked()) {
                    binding.checkAgree1.setChecked(true);
                } else {
                    binding.checkAgree1.setChecked(false);
                }
            }
        });
        binding.checkAgree2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (binding.checkAgree2.isChecked()) {
                    binding.checkAgree2.setChecked(true);
                } else {
                    binding.checkAgree2.setChecked(false);
                }
            }
        });
        // Every change to an individual box, whether from a tap or from the agree-all handler,
        // re-derives the agree-all state.
        binding.checkAgree1.setOnCheckedChangeListener((compoundButton, b) -> {
            setAgreeCheck();
        });
        binding.checkAgree2.setOnCheckedChangeListener((compoundButton, b) -> {
            setAgreeCheck();
        });
        // This is the only place the confirm button is enabled by the checkboxes, so confirm
        // follows the agree-all box rather than the two individual ones.
        binding.checkAgreeAll.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                binding.confirmBtn.setEnabled(true);
            } else {
                binding.confirmBtn.setEnabled(false);
            }
        });

        binding.checkDesc1.setOnClickListener(v -> {
            startDetailActivity(getString(R.string.url_service_term), R.string.service_policy_agree_title1);
        });
        binding.checkDesc2.setOnClickListener(v -> {
            startDetailActivity(getString(R.string.url_privacy), R.string.service_policy_agree_title2);
        });

    }

    /**
     * Runs identity creation off the UI thread. It reports 0 to 100 percent on the overlay's
     * progress bar and returns either the stored id or the exception that stopped it.
     */
    static class CreateMetaIdTask extends AsyncProgressLoader<String,Integer,AsyncTaskResult<String>, TncActivity> {

        CreateMetaIdTask(TncActivity activity) {
            super(activity);
        }

        @Override
        protected void onPreExecute() {
            ((TncActivity) getActivity()).binding.progresslayout.setVisibility(View.VISIBLE);
            // Sets the status bar colour while the full-screen progress overlay is shown.
            updateStatusBarColor(getActivity(), "#B3000000");
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            if (this.getActivity() != null) {
                // The animated setProgress overload needs API 24, so older devices get the plain
                // call.
                if (Build.VERSION.SDK_INT >= 24) {
                    ((TncActivity) getActivity()).binding.progressBar.setProgress(values[0], true);
                } else {
                    ((TncActivity) getActivity()).binding.progressBar.setProgress(values[0]);
                }
            }
        }

        @Override
        protected AsyncTaskResult<String> doInBackground(String... params) {

            this.onProgressUpdate(0);

            // A null address selects key generation. A non-null address reuses the stored
            // management mnemonic and derives the same key path from it.
            String address = params[0];
            String mnemonic;
            ECKeyPair didKey;
            String hashAdd ="";
            BigInteger ein = BigInteger.ZERO;
            //  Metadium Delegator
            MetaDelegator delegator = new MetaDelegator();
            IdentityRegistry identity;
            //  Blockchain
            Web3j web3j = Web3jBuilder.build();
             // Records whether the registry already holds an identity for the address. This
             // decides between waiting for a new identity's creation event and reading the
             // existing EIN.
             Boolean exist = false;
            if (address == null) {

                // New key: random 128-bit entropy, derived along the Meta BIP44 path
                byte[] initialEntropy = new byte[16];
                new SecureRandom().nextBytes(initialEntropy);
                mnemonic = MnemonicUtils.generateMnemonic(initialEntropy);
                byte[] entropy = MnemonicUtils.generateEntropy(mnemonic);
                byte[] seed = MnemonicUtils.generateSeed(MnemonicUtils.generateMnemonic(entropy), null);

                Bip32ECKeyPair masterKey = Bip32ECKeyPair.generateKeyPair(seed);
                // The address is taken from the key derived on the BIP44 path held by KeyManager.
                // The same path is used in the else branch, so a stored mnemonic yields the same
                // address again.
                didKey = Bip32ECKeyPair.deriveKeyPair(masterKey, KeyManager.BIP44_META_PATH);
                address = Numeric.prependHexPrefix(Keys.getAddress(didKey.getPublicKey()));
            } else {
                mnemonic = KeyManager.getInstance().getManagementMnemonic(getActivity());
                byte[] entropy = MnemonicUtils.generateEntropy(mnemonic);
                byte[] seed = MnemonicUtils.generateSeed(MnemonicUtils.generateMnemonic(entropy), null);

                Bip32ECKeyPair masterKey = Bip32ECKeyPair.generateKeyPair(seed);
                didKey = Bip32ECKeyPair.deriveKeyPair(masterKey, KeyManager.BIP44_META_PATH);
            }
            try {
                // The registry contract is bound to the delegator's Web3j client. It is used here
                // for the hasIdentity, getEIN and event lookups. Any failure ends the task with
                // that exception.
                identity = IdentityRegistry.load(delegator.getAllServiceAddress().identityRegistry, delegator.getWeb3j(), new NotSignTransactionManager(delegator.getWeb3j()), new ZeroContractGasProvider());

                 exist = identity.hasIdentity(address).send();
                 } catch (Exception e) {
                return new AsyncTaskResult<>(e);
            }
            try {
                // The delegator submits the identity-creation request signed with didKey and
                // returns a transaction hash. For a new identity, that hash is used below to fetch
                // the receipt.
                hashAdd = delegator.createIdentityDelegated(didKey);
            } catch (Exception e) {
                return new AsyncTaskResult<>(e);
            }
            try {

                this.onProgressUpdate(50);
                if(!exist){
                     // A receipt status of "0x1" means the transaction succeeded. Any other status
                     // is returned as an error that includes the status text.
                     TransactionReceipt hashAdd2 = Web3jUtils.ethGetTransactionReceipt(web3j, hashAdd);
                     this.onProgressUpdate(60);
                    if (hashAdd2.getStatus().equals("0x1")) {
                        // The EIN comes from the first IdentityCreated event in the receipt. A
                        // successful receipt with no such event is still treated as a failure.
                        List<IdentityRegistry.IdentityCreatedEventResponse> event = identity.getIdentityCreatedEvents(hashAdd2);
                        if (event.size() > 0) {
                            ein = event.get(0).ein;
                        } else {
                            return new AsyncTaskResult<>(new Exception("TransactionReceipt.logs is empty"));
                        }
                    } else {
                        return new AsyncTaskResult<>(new Exception("TransactionReceipt.status is " + hashAdd2.getStatus()));
                    }

                    String metaId = delegator.einToDid(ein);
                     this.onProgressUpdate(90);
                    // The id and mnemonic are saved through KeyManager before the public key is
                    // added. The boolean result is the only check that saving worked.
                    if (Boolean.valueOf(KeyManager.getInstance().setIdentity(getActivity(), metaId, mnemonic))) {
                        try {
                            // The new hash replaces the creation hash. A failed receipt for the
                            // key addition fails the whole task, even though the identity already
                            // exists on chain and is saved locally.
                            hashAdd = delegator.addPublicKeyDelegated(getActivity());
                            TransactionReceipt hashPublicKey = Web3jUtils.ethGetTransactionReceipt(web3j, hashAdd);
                            if (!hashPublicKey.getStatus().equals("0x1")) {
                                return new AsyncTaskResult<>(new Exception("Add Publickey TransactionReceipt.status is " + hashPublicKey.getStatus()));
                            }
                        } catch (Exception e) {
                            return new AsyncTaskResult<>(e);
                        }

                        this.onProgressUpdate(100);
                        return new AsyncTaskResult<>(metaId);
                    } else {
                        return new AsyncTaskResult<>(new Exception("Error save Meta ID"));
                    }
                }else{
                    // An existing identity skips the creation receipt. Its EIN is read directly
                    // from the registry for this address.
                    ein = BigInteger.ZERO;
                     ein = identity.getEIN(address).send();
                     this.onProgressUpdate(90);
                     String metaId = delegator.einToDid(ein);
                     if (Boolean.valueOf(KeyManager.getInstance().setIdentity(getActivity(), metaId, mnemonic))) {
                         if (mnemonic != null) {
                             try {
                                 // Unlike the new-identity path, this public-key addition is not
                                 // followed by a receipt check; only an exception stops the task.
                                 delegator.addPublicKeyDelegated(getActivity());

                             } catch (Exception e) {
                                 return new AsyncTaskResult<>(e);
                            }
                         }
                            this.onProgressUpdate(100);
                            return new AsyncTaskResult<>(metaId);
                    }else{
                         return new AsyncTaskResult<>(new Exception("Error save Meta ID"));
                    }
                }

            } catch (Exception e) {
                return new AsyncTaskResult<>(e);
            }
        }

        @Override
        protected void onPostExecute(AsyncTaskResult<String> result) {
            // On failure, the overlay is hidden and the error is logged. A non-cancelable dialog
            // then offers either a fresh task (again with a null address, so a new key) or closing
            // the activity.
            if (result.getError() != null) {
                ((TncActivity) getActivity()).binding.progresslayout.setVisibility(View.GONE);
                PrintLog.crash(result.getError());
                PrintLog.e(result.getError().getMessage());
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                builder.setMessage(getActivity().getString(R.string.error_creation_meta_id));
                builder.setPositiveButton(getActivity().getString(R.string.retry), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        new CreateMetaIdTask((TncActivity) getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (String) null);
                        dialogInterface.dismiss();
                    }
                }).setCancelable(false);
                builder.setNegativeButton(getActivity().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        ((TncActivity) getActivity()).finish();
                    }
                });

                builder.show();
            } else {
                // Default favourites are set only after an identity id has been returned
                // successfully.
                ServiceDataSet.getInstance().setDefaultFavorites();
                PrintLog.e(result.getResult());
                ((TncActivity) getActivity()).pushSetDialog();
            }
        }
    }

    /**
     * Finishes this screen as the auth screen starts, so back navigation from verification does
     * not return here.
     */
    private void startAuthActivity() {
        startActivity(AuthMobileActivity.create(this, false));
        finish();
        binding.progresslayout.setVisibility(View.GONE);
    }

    private void startService() {
        Intent intent = new Intent(this, SelectServiceActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Both buttons end up calling startAuthActivity through the dismiss listener. Push
     * registration and topic subscription happen only on the positive button.
     */
    private void pushSetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        builder.setMessage(R.string.push_popup_enable);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.ok, (dialogInterface, i) -> {
            // The registration result arrives in the response LiveData observed in onCreate.
            PushAPI.getInstance(TncActivity.this).registerToken(response);
            FCMService.subscribeNormalNotice();
            FCMService.subscribeAdNotice();
            dialogInterface.dismiss();
        });

        builder.setNegativeButton(R.string.push_popup_enable_cancel, (dialogInterface, i) -> {
            dialogInterface.dismiss();
        });
        builder.setOnDismissListener(dialogInterface -> {
            startAuthActivity();
        });
        builder.show();
    }

    /**
     * The title is passed as a string resource id, not as text, so the receiving activity must
     * resolve it.
     */
    private void startDetailActivity(String url, int titleStrId) {
        Intent goLicense = new Intent(this, LicenseWebViewActivity.class);
        goLicense.putExtra("url", url);
        goLicense.putExtra("title", titleStrId);
        startActivity(goLicense);
    }

    /**
     * Keeps the "agree all" box and its background in step with the two individual boxes. Changing
     * agreeAll here triggers its own listener, which enables or disables confirm.
     */
    private void setAgreeCheck() {
        if (binding.checkAgree1.isChecked() && binding.checkAgree2.isChecked()) {
            binding.checkAgreeAll.setChecked(true);
            binding.agreeAllLayout.setBackgroundResource(R.drawable.button_round_rect_select);
        } else {
            binding.checkAgreeAll.setChecked(false);
            binding.agreeAllLayout.setBackgroundResource(R.drawable.button_round_rect_unselect);
        }
    }
}

/*
 * Restores an identity from backup data passed in the backup_data extra. The user's password
 * decrypts the stored keystore, and a valid mnemonic from it drives a background task that derives
 * the key address and looks it up in the on-chain identity registry. When the registry knows the
 * address, the identity and mnemonic are saved through KeyManager, an optional push notification
 * prompt follows, and the finish dialog stores the backup data and moves to mobile authentication.
 * An unreadable keystore, a tenth wrong password or the back action leads to the service selection
 * screen, and a failed lookup shows the network error dialog.
 */
package com.prilavia.bpass.activity.backup;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.MutableLiveData;

import com.prilavia.android.util.AsyncTaskResult;
import com.prilavia.android.util.SoftKeyboardUtils;
import com.prilavia.bpass.BPassApplication;
import com.prilavia.bpass.R;
import com.prilavia.bpass.activity.SelectServiceActivity;
import com.prilavia.bpass.activity.base.BaseActivity;
import com.prilavia.bpass.activity.verification.AuthMobileActivity;
import com.prilavia.bpass.api.backup.BackupResponseResultVo;
import com.prilavia.bpass.api.pushAPI.PushAPI;
import com.prilavia.bpass.api.pushAPI.PushAPIResponseVo;
import com.prilavia.bpass.data.service.ServiceDataSet;
import com.prilavia.bpass.databinding.ActivityRestorePasswordBinding;
import com.prilavia.bpass.fcm.FCMService;
import com.prilavia.bpass.util.KeepinPreference;
import com.prilavia.bpass.util.PrintLog;
import com.prilavia.bpass.util.backup.PBE;
import com.prilavia.bpass.util.backup.PBEFile;
import com.prilavia.bpass.widget.AsyncProgressLoader;
import com.prilavia.bpass.widget.ToastUtils;
import com.prilavia.metadium.core.contract.IdentityRegistry;
import com.prilavia.metadium.core.crypto.KeyManager;
import com.prilavia.metadium.core.protocol.MetaDelegator;
import com.prilavia.metadium.core.wapper.NotSignTransactionManager;
import com.prilavia.metadium.core.wapper.ZeroContractGasProvider;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

import org.web3j.crypto.Bip32ECKeyPair;
import org.web3j.crypto.Keys;
import org.web3j.crypto.MnemonicUtils;
import org.web3j.utils.Numeric;

public class RestorePasswordActivity extends BaseActivity {

    /**
     * Shared with AddPrivateTask, which reaches it through the activity to drive the progress
     * overlay and bar.
     */
    private ActivityRestorePasswordBinding binding;
    /**
     * Read from the intent in onCreate; its keystore is decrypted on OK, and the whole object is
     * saved again before moving to mobile authentication.
     */
    private BackupResponseResultVo dataVo;
    private SoftKeyboardUtils.Visibility keyboardVisibility;

    /**
     * Counts password attempts whose decryption threw. It is never reset, so it accumulates across
     * all attempts on this screen instance.
     */
    private int errorCount = 0;

    private TextWatcher generalTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // OK is enabled only once at least 8 characters are typed, and any error styling from
            // a failed attempt is cleared while typing.
            binding.ok.setEnabled(editable.toString().length() >= 8);
            binding.password.setBackgroundResource(R.drawable.selector_edit_text);
            binding.errorMessage.setVisibility(View.INVISIBLE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRestorePasswordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setActionBar(binding.toolbar, getString(R.string.restore_password_title), true);
        binding.toolbar.back.setImageResource(R.drawable.close_black);

        binding.password.addTextChangedListener(generalTextWatcher);
        Intent intent = getIntent();
        dataVo = (BackupResponseResultVo) intent.getSerializableExtra("backup_data");

        // The keyboard's Done action runs the same path as tapping OK.
        binding.password.setOnEditorActionListener((textView, i, keyEvent) -> {
            if ( i == EditorInfo.IME_ACTION_DONE ) {
                binding.ok.performClick();
                return true;
            }
            return false;
        });

        binding.ok.setOnClickListener(view -> {
            String keystore = dataVo.getKeystore();
            ObjectMapper mapper = new ObjectMapper();
            PBEFile pbeFile;
            try {
                // A keystore that cannot be parsed into a PBEFile cannot be retried, so the user
                // is sent back to service selection.
                pbeFile = mapper.readValue(keystore, PBEFile.class);
            } catch (Exception e) {
                PrintLog.crash(e);
                ToastUtils.custom(Toast.makeText(this, R.string.setting_restore_invalid_mnemonic, Toast.LENGTH_SHORT)).show();

                onBackPressed();
                return;
            }

            try {
                // An exception from decryption is handled below as a wrong password. Output that
                // decodes but is not a valid mnemonic only shows a toast and is not counted as an
                // attempt.
                byte[] plainData = PBE.decrypt(binding.password.getText().toString(), pbeFile);
                String mNemonic = new String(plainData, StandardCharsets.UTF_8);
                if ( MnemonicUtils.validateMnemonic(mNemonic) ) {
                    binding.password.setBackgroundResource(R.drawable.selector_edit_text);
                    binding.errorMessage.setVisibility(View.INVISIBLE);
                    binding.progresslayout.setVisibility(View.VISIBLE);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if ( imm != null ) {
                        imm.hideSoftInputFromWindow(binding.password.getWindowToken(), 0);
                    }
                    // Runs on the shared thread pool rather than AsyncTask's default serial
                    // executor, with the mnemonic as its only argument.
                    new AddPrivateTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mNemonic);
                } else {
                    ToastUtils.custom(Toast.makeText(this, R.string.setting_restore_invalid_mnemonic, Toast.LENGTH_SHORT)).show();
                }
            } catch (Exception e){
                PrintLog.crash(e);

                // Because of the pre-increment, the first nine failures keep the user here with
                // the count (1 to 9) in the message. The tenth failure shows a non-cancelable
                // dialog whose OK returns to service selection.
                if ( ++errorCount < 10 ) {
                    binding.ok.setEnabled(false);
                    binding.password.setText("");
                    binding.errorMessage.setText(getString(R.string.backup_password_error_desc, errorCount));
                    binding.errorMessage.setVisibility(View.VISIBLE);
                    binding.password.setBackgroundResource(R.drawable.button_round_rect_error);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
                    builder.setMessage(R.string.restore_invalid_password);
                    builder.setPositiveButton(R.string.ok, (dialog, i) -> {
                        dialog.dismiss();
                        onBackPressed();
                    }).setCancelable(false);
                    builder.show();
                }
            }
        });

        // Tapping the field clears the error look without waiting for new text.
        binding.password.setOnClickListener(view -> {
            binding.password.setBackgroundResource(R.drawable.selector_edit_text);
            binding.errorMessage.setVisibility(View.INVISIBLE);
        });

        // Hides OK while the keyboard is up and shows it again 50 ms after the keyboard closes.
        keyboardVisibility = new SoftKeyboardUtils.Visibility(show -> {
            if ( show ) {
                binding.ok.setVisibility(View.GONE);
            } else {
                binding.ok.postDelayed(() -> binding.ok.setVisibility(View.VISIBLE), 50);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        keyboardVisibility.listenSoftKeyboardVisibility(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        keyboardVisibility.removeSoftKeyboardVisibilityListener(this);
    }

    /**
     * Also used as the exit after an unreadable keystore or too many wrong passwords. CLEAR_TOP
     * with SINGLE_TOP reuses an existing SelectServiceActivity in the task and closes the
     * activities above it, and then this screen finishes.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, SelectServiceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Non-cancelable message dialog whose OK hides the progress overlay and returns to service
     * selection.
     */
    void dialogShow(String resultMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        builder.setMessage(resultMessage);
        builder.setPositiveButton(getString(R.string.ok), (dialog, i) -> {
            binding.progresslayout.setVisibility(View.GONE);
            dialog.dismiss();
            onBackPressed();
        }).setCancelable(false);
        builder.show();
    }

    /**
     * Non-cancelable dialog that, on OK, uses finishAffinity to finish this activity and the ones
     * below it with the same affinity. It then saves the backup data and starts mobile
     * authentication.
     */
    void finishdialogShow(String resultMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        builder.setMessage(resultMessage);
        builder.setPositiveButton(getString(R.string.ok), (dialog, i) -> {
            binding.progresslayout.setVisibility(View.GONE);
            dialog.dismiss();

            finishAffinity();
            startAuthMobileActivity();
        }).setCancelable(false);
        builder.show();
    }

    /**
     * The background work takes the mnemonic string, reports integer percentages and returns an
     * AsyncTaskResult whose error is null on success.
     */
    class AddPrivateTask extends AsyncProgressLoader<String, Integer, AsyncTaskResult<String>, RestorePasswordActivity> {

        AddPrivateTask(RestorePasswordActivity activity) {
            super(activity);
        }

        @Override
        protected void onPreExecute() {
            ((RestorePasswordActivity)getActivity()).binding.progresslayout.setVisibility(View.VISIBLE);

            // Tints the status bar while the overlay is visible.
            BaseActivity.updateStatusBarColor( getActivity(), "#B3000000" );
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            if (getActivity() != null){
                // The animated setProgress overload exists only from API 24 (Android N), so older
                // versions set the value directly.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    ((RestorePasswordActivity)getActivity()).binding.progressBar.setProgress(values[0], true);
                }else{
                    ((RestorePasswordActivity)getActivity()).binding.progressBar.setProgress(values[0]);
                }
            }
        }

        @Override
        protected AsyncTaskResult<String> doInBackground(String... args) {
            // Progress is reported in fixed steps: 0 here, 50 after the registry is loaded, 80
            // before the lookup and 100 in onPostExecute.
            onProgressUpdate(0);
            try {
                MetaDelegator delegator = new MetaDelegator();
                String mNemonic = args[0];
                String did = null;
                byte[] seed;
                Bip32ECKeyPair masterKeyPair;

                // The mnemonic is turned into entropy and back into a mnemonic, then into a BIP-39
                // seed with no passphrase, which becomes the BIP-32 master key.
                seed = MnemonicUtils.generateSeed(MnemonicUtils.generateMnemonic(MnemonicUtils.generateEntropy(mNemonic)), null);
                masterKeyPair = Bip32ECKeyPair.generateKeyPair(seed);
                // The meta key is derived from the master key along KeyManager.BIP44_META_PATH.
                // Its public key gives the address, written with a 0x prefix for the registry
                // calls.
                Bip32ECKeyPair metaKeyPair = Bip32ECKeyPair.deriveKeyPair(masterKeyPair, KeyManager.BIP44_META_PATH);

                String address = Keys.getAddress(metaKeyPair.getPublicKey());
                address = Numeric.prependHexPrefix(address);

                // The registry is only queried here, so it is loaded with a transaction manager
                // that does not sign and a zero gas provider.
                IdentityRegistry identityRegistry = IdentityRegistry.load(delegator.getAllServiceAddress().identityRegistry,
                        delegator.getWeb3j(),
                        new NotSignTransactionManager((delegator.getWeb3j())),
                        new ZeroContractGasProvider());
                onProgressUpdate(50);
                try {
                    onProgressUpdate(80);
                    // A registered address yields its EIN, which the delegator turns into a DID.
                    // The DID and mnemonic are saved as the identity and service data is set up,
                    // then a success result with a null value is returned.
                    Boolean result = identityRegistry.hasIdentity(address).send();
                    if(result){
                        BigInteger ein = identityRegistry.getEIN(address).send();
                        did = delegator.einToDid(ein);
                        PrintLog.e("restore Did = " + did);

                        KeyManager.getInstance().setIdentity(getActivity(), did, mNemonic);
                        ServiceDataSet.getInstance().updateHaveBeenIssuedVC(true);
                        ServiceDataSet.getInstance().setDefaultFavorites();
                        return new AsyncTaskResult<>((String) null);
                    }else{
                        // An unregistered address becomes an error result, as does any exception
                        // in the steps above.
                        return new AsyncTaskResult<>(new Exception("Don't has Identity"));
                    }
                }catch(Exception e){
                    return new AsyncTaskResult<>(e);
                }
            }catch (Exception e){
                return new AsyncTaskResult<>(e);
            }
        }

        @Override
        protected void onPostExecute(final AsyncTaskResult<String> result) {
            super.onPostExecute(result);
            onProgressUpdate(100);
            // On success the overlay is hidden and the notification prompt follows; any error is
            // logged and shown as the network error dialog.
            if (result.getError() == null) {
                ((RestorePasswordActivity)getActivity()).binding.progresslayout.setVisibility(View.INVISIBLE);

                showNotificationDialogIfNeed();
            } else {
                PrintLog.crash(result.getError());
                networkErrorDialog(getActivity());
            }
        }
    }

    private void showNotificationDialogIfNeed(){
        // A non-null TOKEN_SET value skips the push prompt and goes straight to the finish dialog.
        String tokenSet = KeepinPreference.getInstance(this).getStringValue(KeepinPreference.TOKEN_SET, null);

        if ( tokenSet != null ) {
            finishdialogShow(getString(R.string.restore_finish));
            return;
        }

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this, R.style.MyDialogTheme);
        builder.setMessage(R.string.push_popup_enable);
        builder.setCancelable(false);
        // Both buttons only close the dialog. The work happens in the dismiss listener, so the
        // token is registered and normal notices are subscribed whichever button is pressed.
        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
        });
        builder.setNegativeButton(R.string.push_popup_enable_cancel, (dialog, which) -> {
        });
        builder.setOnDismissListener(dialogInterface -> {
            MutableLiveData<PushAPIResponseVo> liveData = new MutableLiveData<>();
            PushAPI.getInstance(this).registerToken(liveData);
            FCMService.subscribeNormalNotice();
            // The finish dialog appears once the registration posts any response, whatever its
            // content.
            liveData.observe(this, result -> {
                finishdialogShow(getString(R.string.restore_finish));
            });
        });
        builder.show();
    }

    private void startAuthMobileActivity(){
        storeRestoreData();
        Intent intent = AuthMobileActivity.create(this, false);
        startActivity(intent);
        finish();
    }

    /**
     * Serializes dataVo with the app's Gson instance and writes it to the secure preferences under
     * backup_data; apply commits the write to disk asynchronously.
     */
    private void storeRestoreData(){
        String json = BPassApplication.gson.toJson(dataVo);
        KeepinPreference.getInstance(this).getSecureSharedPreferences().edit().putString("backup_data", json).apply();
    }


}

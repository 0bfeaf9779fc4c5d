/*
 * Shows a consent screen for one attestation request, and after a PIN check it signs a verifiable
 * presentation and hands it back to the caller. The request id arrives as an intent extra.
 * onCreate looks up the AttestationVo in ServiceDataSet, closes at once if the id, the record, its
 * request or its vp part is missing, and lists the titles of the credentials that will be shared.
 * The OK button opens VerifyPinActivity. A successful result reaches onActivityResult, which calls
 * makeVp using the aaInfo stored by onCreate and returns the serialized JWT under RETURN_PARAM_VP.
 */
package com.prilavia.bpass.activity.authVerify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prilavia.bpass.R;
import com.prilavia.bpass.activity.base.BaseActivity;
import com.prilavia.bpass.activity.pincode.VerifyPinActivity;
import com.prilavia.bpass.api.authAPI.model.AttestationVo;
import com.prilavia.bpass.api.authAPI.model.RequestDataVo;
import com.prilavia.bpass.api.authAPI.model.ServiceInfoVcDataVo;
import com.prilavia.bpass.api.authAPI.model.VCDataVo;
import com.prilavia.bpass.api.authAPI.model.VpDataVo;
import com.prilavia.bpass.data.service.ServiceDataSet;
import com.prilavia.bpass.databinding.ActivityRequestAuthBinding;
import com.prilavia.bpass.util.PrintLog;
import com.prilavia.metadium.core.crypto.KeyManager;
import com.metadium.vc.VerifiablePresentation;
import com.metadium.vc.VerifiableSignedJWT;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

public class RequestCredentialAuthActivity extends BaseActivity {

    /**
     * Request code used to match the PIN screen's result in onActivityResult.
     */
    private static final int REQUEST_CODE_PIN_VERIFY = 0x101;

    private static final String PARAM_AA_ID = "aa_id";
    /**
     * Result extra key; its value is the serialized signed JWT produced by makeVp.
     */
    public static final String RETURN_PARAM_VP = "vp";

    /**
     * The screen reports through setResult, so a caller must start this intent for a result to
     * read RETURN_PARAM_VP.
     */
    public static Intent create(Context context, String aaId) {
        Intent intent = new Intent(context, RequestCredentialAuthActivity.class);
        intent.putExtra(PARAM_AA_ID, aaId);
        return intent;
    }

    private ActivityRequestAuthBinding binding;

    /**
     * Written in onCreate and read later by makeVp; by the time the OK button can be pressed it is
     * non-null.
     */
    private AttestationVo aaInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRequestAuthBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setActionBarLargeTitle(binding.toolbar, getString(R.string.request_auth_title), false);

        String aaId = getIntent().getStringExtra(PARAM_AA_ID);
        if (aaId == null) {
            finish();
            return;
        }

        AttestationVo aa = ServiceDataSet.getInstance().getAa(aaId);
        // Assigned before the null check, so aaInfo is null only while the activity is already
        // finishing.
        this.aaInfo = aa;
        if (aa == null) {
            finish();
            return;
        }

        RequestDataVo request = aa.getRequest();
        if (request == null || request.getVp() == null) {
            finish();
            return;
        }
        // Flattens every aa_vcs entry's ids in order, e.g. entries [a, b] and [c] give [a, b, c];
        // duplicates are kept.
        List<String> vcList = new ArrayList<>();
        ArrayList<ServiceInfoVcDataVo> aa_vcs = request.getVp().getAa_vcs();
        // A request whose vp has no aa_vcs list throws here instead of closing the screen like the
        // earlier checks.
        Objects.requireNonNull(aa_vcs);
        for (ServiceInfoVcDataVo string : aa_vcs) {
            vcList.addAll(string.getVcs());
        }

        StringBuilder vcsStr = new StringBuilder();
        for (String vc : vcList) {
            // Ids with no known VC info are skipped, so they contribute no title to the displayed
            // list.
            VCDataVo vcDataVo = ServiceDataSet.getInstance().getVcInfo(vc);
            if (vcDataVo != null) {
                vcsStr.append(vcDataVo.getTitle()).append(", ");
            }

        }

        // strip the trailing ", "
        if (vcsStr.length() >= 2) {
            // e.g. "Name, Phone, " becomes "Name, Phone"; the length guard covers the case where
            // no title resolved and the builder is empty.
            vcsStr.delete(vcsStr.length() - 2, vcsStr.length());
        }

        binding.organizationTv.setText(aaInfo.getAa_title());

        setTime();

        binding.purposeTv.setText(aaInfo.name().concat(" ").concat(getString(R.string.service_tab_issued)));

        binding.authData.setText(vcsStr.toString());

        binding.cancelBtn.setOnClickListener((v) -> finish());
        // Nothing is signed here; signing waits for a successful PIN result in onActivityResult.
        binding.okBtn.setOnClickListener((v) -> {
            startActivityForResult(VerifyPinActivity.verifyTo(this, getString(R.string.request_auth_pin_title)), REQUEST_CODE_PIN_VERIFY);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful PIN check builds the presentation. If signing fails, makeVp returns
        // null and the screen closes without setting a result, so the caller receives RESULT_CANCELED.
        if (requestCode == REQUEST_CODE_PIN_VERIFY && resultCode == RESULT_OK) {
            String vp = makeVp();

            if (vp != null) {
                Intent intent = new Intent();
                intent.putExtra(RETURN_PARAM_VP, vp);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                finish();
            }
        } else {
            // A cancelled or failed PIN check falls through here and leaves this screen open, so
            // the user can try OK again.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void setTime() {
        // Year, then month and day without zero padding, then a 24-hour hour and two-digit
        // minutes.
        SimpleDateFormat sd = new SimpleDateFormat("yyyy. M. d. H:mm", Locale.getDefault());
        // Shows when the screen was opened, not when the presentation is signed.
        binding.timeTv.setText(sd.format(new Date()));
    }

    /**
     * Make verifiable presentation with the issuer's verifiable credential and the holder's management key.
     *
     * @return Verifiable Presentation
     */
    private String makeVp() {

        // The embedded credentials come from getVCListNeedByAa, not from the title list built in
        // onCreate, so the two are resolved separately.
        List<String> vcList = ServiceDataSet.getInstance().getVCListNeedByAa(aaInfo);
        VerifiablePresentation vp = new VerifiablePresentation();
        for (String enVc : vcList) {
            vp.addVerifiableCredential(enVc);
        }
        RequestDataVo request = aaInfo.getRequest();
        Objects.requireNonNull(request);
        VpDataVo vpDataVo = request.getVp();
        Objects.requireNonNull(vpDataVo);
        vp.addTypes(Collections.singletonList(vpDataVo.getName()));
        // The holder is this wallet's own DID from KeyManager.
        vp.setHolder(URI.create(KeyManager.getInstance().getDid(this)));

        try {
            // Signed with the management key: its id, a new random UUID for each call, and the
            // ECDSA signer from KeyManager.
            VerifiableSignedJWT jwt = VerifiableSignedJWT.sign(vp, KeyManager.getInstance().getManagementKeyId(this),
                    UUID.randomUUID().toString(),
                    KeyManager.getInstance().getECDSASigner(this));


            return jwt.serialize();
        } catch (Exception e) {
            // Any failure while signing is logged and turned into null, which onActivityResult
            // treats as "close without a result".
            PrintLog.crash(e);
            return null;
        }
    }
}

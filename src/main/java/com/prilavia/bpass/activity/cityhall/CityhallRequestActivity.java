package com.prilavia.bpass.activity.cityhall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.prilavia.android.util.StringUtils;
import com.prilavia.bpass.BPassApplication;
import com.prilavia.bpass.R;
import com.prilavia.bpass.activity.authVerify.RequestAuthActivity;
import com.prilavia.bpass.activity.base.BaseActivity;
import com.prilavia.bpass.api.authAPI.AuthAPI;
import com.prilavia.bpass.api.authAPI.model.AddSigResponseVo;
import com.prilavia.bpass.api.busanCityhall.VisitorCardAPI;
import com.prilavia.bpass.api.busanCityhall.VisitorCardAPICertInfoRequestVo;
import com.prilavia.bpass.api.busanCityhall.VisitorCardAPICertInfoResponseVo;
import com.prilavia.bpass.api.busanCityhall.VisitorCardAPIPostCertRequestVo;
import com.prilavia.bpass.api.busanCityhall.VisitorCardAPIResponseVo;
import com.prilavia.bpass.data.BusanVisitCardDataVo;
import com.prilavia.bpass.databinding.ActivityCityhallRequestBinding;
import com.prilavia.bpass.util.KeepinPreference;
import com.prilavia.bpass.util.OnSingleClickListener;
import com.prilavia.bpass.util.PrintLog;
import com.prilavia.metadium.core.crypto.KeyManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * City hall visit request form: department and person to visit (typed, or taken from an earlier
 * request in CityhallVisitorHistoryActivity). A request is
 * 1. POST /api/v1/cert/info with the visit, which answers a sign-in state, auth type and data hash;
 * 2. the auth server's code and nonce for that state (GET /didauth/v1/authorize/code);
 * 3. the sign-in itself in RequestAuthActivity (PIN, signed nonce, presentation of the visitor);
 * 4. POST /api/v1/cert with the signed code and state, which answers the new visitor card.
 * The card's request id and data are stored under BusanVisitCardRequestId / BusanVisitCardData,
 * CityhallCertFinishActivity is shown and the form returns RESULT_OK.
 */
public class CityhallRequestActivity extends BaseActivity {
    /** Registry id of the city hall visitor card service. */
    public static final String BusanServiceId = "b2f4a8c0-cb35-11ea-9e0f-020c6496fbdc";
    /** Preference key of the request id of the current visitor card. */
    public static final String BusanVisitCardRequestId = "busan_visit_card_request_id";
    /** Preference key of the current visitor card (BusanVisitCardDataVo as JSON). */
    public static final String BusanVisitCardData = "busan_visit_card_data";

    private static final int REQUEST_CODE_HISTORY = 0x0701;
    private static final int REQUEST_CODE_AUTH = 0x0702;

    private ActivityCityhallRequestBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCityhallRequestBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setActionBar(binding.toolbar, getString(R.string.visiting_request_title), true);

        // The department is typed here; the list spinner is the Centap form's.
        binding.departmentSpinner.setVisibility(View.GONE);
        binding.departmentErrorTv.setVisibility(View.GONE);
        binding.managerErrorTv.setVisibility(View.GONE);

        binding.toVisit.setOnClickListener(v -> startActivityForResult(new Intent(this, CityhallVisitorHistoryActivity.class), REQUEST_CODE_HISTORY));
        binding.requestVisitingBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                requestVisit();
            }
        });
    }

    /**
     * Both fields are required; an empty one shows its error text.
     */
    private void requestVisit() {
        String dept = binding.departmentTv.getText().toString().trim();
        String manager = binding.managerTv.getText().toString().trim();
        binding.departmentErrorTv.setVisibility(StringUtils.empty(dept) ? View.VISIBLE : View.GONE);
        binding.managerErrorTv.setVisibility(StringUtils.empty(manager) ? View.VISIBLE : View.GONE);
        if (StringUtils.empty(dept) || StringUtils.empty(manager)) {
            return;
        }

        showProgressDialog();
        MutableLiveData<VisitorCardAPICertInfoResponseVo> liveData = new MutableLiveData<>();
        liveData.observe(this, info -> {
            if (info == null || StringUtils.empty(info.getState())) {
                stopProgressDialog();
                showError(info == null ? null : info.getMessage());
                return;
            }
            requestAuthCode(info);
        });
        VisitorCardAPI.getInstance(this).postCertInfo(new VisitorCardAPICertInfoRequestVo(dept, manager), liveData);
    }

    /**
     * Gets the code and nonce of the sign-in state from the auth server and starts the sign-in.
     */
    private void requestAuthCode(VisitorCardAPICertInfoResponseVo info) {
        AuthAPI authApi = AuthAPI.getInstance();
        authApi.authAPIInfo.requestCodeState(authApi.headers, BusanServiceId, info.getState(), info.getType(), info.getData_hash()).enqueue(new Callback<AddSigResponseVo>() {
            @Override
            public void onResponse(Call<AddSigResponseVo> call, Response<AddSigResponseVo> response) {
                stopProgressDialog();
                AddSigResponseVo body = response.body();
                if (response.code() == 200 && body != null && body.getStatus() == 200 && body.getData() != null) {
                    startActivityForResult(RequestAuthActivity.create(CityhallRequestActivity.this, BusanServiceId, body.getData().getNonce(), info.getState(),
                            body.getData().getCode(), info.getType(), KeyManager.getInstance().getDid(CityhallRequestActivity.this)), REQUEST_CODE_AUTH);
                } else {
                    BPassApplication.networkErrorEvent("requestCodeState", null, response.code());
                    showError(null);
                }
            }

            @Override
            public void onFailure(Call<AddSigResponseVo> call, Throwable t) {
                stopProgressDialog();
                BPassApplication.networkErrorEvent("requestCodeState", t.getMessage(), -1);
                showError(null);
            }
        });
    }

    /**
     * Sends the signed-in code and state; a reply with a request id is the new visitor card.
     */
    private void postCert(String code, String state) {
        showProgressDialog();
        MutableLiveData<VisitorCardAPIResponseVo> liveData = new MutableLiveData<>();
        liveData.observe(this, vo -> {
            stopProgressDialog();
            if (vo == null || StringUtils.empty(vo.getRequest_id())) {
                showError(vo == null ? null : vo.getMessage());
                return;
            }
            PrintLog.i("visit card requested : " + vo.getRequest_id() + " " + vo.getStatus());
            KeepinPreference pref = KeepinPreference.getInstance(this);
            pref.setValue(BusanVisitCardRequestId, vo.getRequest_id());
            pref.setValue(BusanVisitCardData, BPassApplication.gson.toJson(new BusanVisitCardDataVo(vo.getCreated_at(), vo.getExpired_at(), vo.getName(), vo.getSecret_key(), vo.getStatus(), vo.getVisit_dept(), vo.getVisit_name())));

            startActivity(new Intent(this, CityhallCertFinishActivity.class));
            setResult(Activity.RESULT_OK);
            finish();
        });
        VisitorCardAPI.getInstance(this).postCert(new VisitorCardAPIPostCertRequestVo(code, state), liveData);
    }

    private void showError(String message) {
        showAlertDialog(StringUtils.isNotEmpty(message) ? message : getString(R.string.network_error));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_HISTORY) {
            binding.departmentTv.setText(data.getStringExtra("visitor_dept"));
            binding.managerTv.setText(data.getStringExtra("visitor_name"));
        } else if (requestCode == REQUEST_CODE_AUTH) {
            postCert(data.getStringExtra("code"), data.getStringExtra("state"));
        }
    }
}

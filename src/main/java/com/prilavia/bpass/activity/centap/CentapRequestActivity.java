package com.prilavia.bpass.activity.centap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.prilavia.android.util.StringUtils;
import com.prilavia.bpass.BPassApplication;
import com.prilavia.bpass.R;
import com.prilavia.bpass.activity.authVerify.RequestAuthActivity;
import com.prilavia.bpass.activity.base.BaseActivity;
import com.prilavia.bpass.api.authAPI.AuthAPI;
import com.prilavia.bpass.api.authAPI.model.AddSigResponseVo;
import com.prilavia.bpass.activity.cityhall.CityhallCertFinishActivity;
import com.prilavia.bpass.api.busanCityhall.DepartmentDataListVo;
import com.prilavia.bpass.api.busanCityhall.DepartmentDataVo;
import com.prilavia.bpass.api.busanCityhall.VisitorCardAPICertInfoRequestVo;
import com.prilavia.bpass.api.busanCityhall.VisitorCardAPICertInfoResponseVo;
import com.prilavia.bpass.api.busanCityhall.VisitorCardAPIPostCertRequestVo;
import com.prilavia.bpass.api.busanCityhall.VisitorCardAPIResponseVo;
import com.prilavia.bpass.api.centap.CentapVisitorCardAPI;
import com.prilavia.bpass.data.BusanVisitCardDataVo;
import com.prilavia.bpass.databinding.ActivityCityhallRequestBinding;
import com.prilavia.bpass.databinding.SpinnerItemDepartmentBinding;
import com.prilavia.bpass.util.KeepinPreference;
import com.prilavia.bpass.util.OnSingleClickListener;
import com.prilavia.bpass.util.PrintLog;
import com.prilavia.metadium.core.crypto.KeyManager;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Centap visit request form, the twin of CityhallRequestActivity on the Centap visitor card server
 * (CentapVisitorCardAPI): the company to visit is chosen from the server's list
 * (GET /api/v1/sp/department/list) and its name sent as visit_dept; the person to visit is typed,
 * or both are taken from an earlier request in CentapVisitorHistoryActivity. A request is
 * 1. POST /api/v1/cert/info with the visit, which answers a sign-in state, auth type and data hash;
 * 2. the auth server's code and nonce for that state (GET /didauth/v1/authorize/code);
 * 3. the sign-in itself in RequestAuthActivity (PIN, signed nonce, presentation of the visitor);
 * 4. POST /api/v1/cert with the signed code and state, which answers the new visitor card.
 * The card's request id and data are stored under CentapVisitCardRequestId / CentapVisitCardData,
 * CityhallCertFinishActivity is shown and the form returns RESULT_OK.
 */
public class CentapRequestActivity extends BaseActivity {
    /** Registry id of the Centap visitor card service. */
    public static final String CentapServiceId = "c3e5b9d0-cb35-11ea-9e0f-020c6496fbdc";
    /** Preference key of the request id of the current Centap visitor card. */
    public static final String CentapVisitCardRequestId = "centap_visit_card_request_id";
    /** Preference key of the current Centap visitor card (BusanVisitCardDataVo as JSON). */
    public static final String CentapVisitCardData = "centap_visit_card_data";

    private static final int REQUEST_CODE_HISTORY = 0x0701;
    private static final int REQUEST_CODE_AUTH = 0x0702;

    private ActivityCityhallRequestBinding binding;
    private DepartmentAdapter departmentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCityhallRequestBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setActionBar(binding.toolbar, getString(R.string.visiting_request_title_centap), true);

        // The company comes from the server's list; the typed department field is the city hall
        // form's.
        binding.departmentTv.setVisibility(View.GONE);
        binding.departmentErrorTv.setVisibility(View.GONE);
        binding.managerErrorTv.setVisibility(View.GONE);
        departmentAdapter = new DepartmentAdapter();
        binding.departmentSpinner.setAdapter(departmentAdapter);
        loadDepartments();

        binding.toVisit.setOnClickListener(v -> startActivityForResult(new Intent(this, CentapVisitorHistoryActivity.class), REQUEST_CODE_HISTORY));
        binding.requestVisitingBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                requestVisit();
            }
        });
    }

    /**
     * Fills the company spinner; without a list no company can be chosen.
     */
    private void loadDepartments() {
        showProgressDialog();
        MutableLiveData<DepartmentDataListVo> liveData = new MutableLiveData<>();
        liveData.observe(this, result -> {
            stopProgressDialog();
            if (result == null || result.getList() == null) {
                showError(null);
                return;
            }
            departmentAdapter.clear();
            departmentAdapter.addAll(result.getList());
        });
        CentapVisitorCardAPI.getInstance(this).getDepartmentList(liveData);
    }

    /**
     * Both fields are required; an empty one shows its error text.
     */
    private void requestVisit() {
        DepartmentDataVo selected = (DepartmentDataVo) binding.departmentSpinner.getSelectedItem();
        String dept = selected == null ? "" : selected.getGrp_name();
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
        CentapVisitorCardAPI.getInstance(this).postCertInfo(new VisitorCardAPICertInfoRequestVo(dept, manager), liveData);
    }

    /**
     * Gets the code and nonce of the sign-in state from the auth server and starts the sign-in.
     */
    private void requestAuthCode(VisitorCardAPICertInfoResponseVo info) {
        AuthAPI authApi = AuthAPI.getInstance();
        authApi.authAPIInfo.requestCodeState(authApi.headers, CentapServiceId, info.getState(), info.getType(), info.getData_hash()).enqueue(new Callback<AddSigResponseVo>() {
            @Override
            public void onResponse(Call<AddSigResponseVo> call, Response<AddSigResponseVo> response) {
                stopProgressDialog();
                AddSigResponseVo body = response.body();
                if (response.code() == 200 && body != null && body.getStatus() == 200 && body.getData() != null) {
                    startActivityForResult(RequestAuthActivity.create(CentapRequestActivity.this, CentapServiceId, body.getData().getNonce(), info.getState(),
                            body.getData().getCode(), info.getType(), KeyManager.getInstance().getDid(CentapRequestActivity.this)), REQUEST_CODE_AUTH);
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
            pref.setValue(CentapVisitCardRequestId, vo.getRequest_id());
            pref.setValue(CentapVisitCardData, BPassApplication.gson.toJson(new BusanVisitCardDataVo(vo.getCreated_at(), vo.getExpired_at(), vo.getName(), vo.getSecret_key(), vo.getStatus(), vo.getVisit_dept(), vo.getVisit_name())));

            startActivity(new Intent(this, CityhallCertFinishActivity.class));
            setResult(Activity.RESULT_OK);
            finish();
        });
        CentapVisitorCardAPI.getInstance(this).postCert(new VisitorCardAPIPostCertRequestVo(code, state), liveData);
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
            selectDepartment(data.getStringExtra("visitor_dept_id"), data.getStringExtra("visitor_dept"));
            binding.managerTv.setText(data.getStringExtra("visitor_name"));
        } else if (requestCode == REQUEST_CODE_AUTH) {
            postCert(data.getStringExtra("code"), data.getStringExtra("state"));
        }
    }

    /**
     * Selects the listed company with the given id, or else with the given name.
     */
    private void selectDepartment(String deptId, String deptName) {
        for (int i = 0; i < departmentAdapter.getCount(); i++) {
            DepartmentDataVo vo = departmentAdapter.getItem(i);
            if (StringUtils.equals(vo.getGrp_id(), deptId) || (StringUtils.empty(deptId) && StringUtils.equals(vo.getGrp_name(), deptName))) {
                binding.departmentSpinner.setSelection(i);
                return;
            }
        }
    }

    /**
     * Spinner rows showing the company names.
     */
    private class DepartmentAdapter extends ArrayAdapter<DepartmentDataVo> {
        DepartmentAdapter() {
            super(CentapRequestActivity.this, 0, new ArrayList<>());
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            SpinnerItemDepartmentBinding item = convertView == null
                    ? SpinnerItemDepartmentBinding.inflate(getLayoutInflater(), parent, false)
                    : SpinnerItemDepartmentBinding.bind(convertView);
            item.spinnerItem.setText(getItem(position).getGrp_name());
            return item.getRoot();
        }

        @Override
        public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
            return getView(position, convertView, parent);
        }
    }
}

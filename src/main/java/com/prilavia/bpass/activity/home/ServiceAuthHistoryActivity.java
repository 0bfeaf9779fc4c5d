/*
 * Shows one service's authentication history, fetched a page at a time through AuthAPI. The first
 * request passes a null beforeDate; later requests pass the verifiedAt of the last row, and
 * binding that last row triggers the request. Each response is reduced to entries whose service
 * ServiceDataSet knows. Those entries get a type title and service name and are appended. A page
 * that ends up empty sets allLoading, which stops further requests. Network or response errors
 * show a dialog, and dismissing it closes the screen.
 */
package com.prilavia.bpass.activity.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavia.android.util.StringUtils;
import com.prilavia.android.util.ViewUtils;
import com.prilavia.bpass.R;
import com.prilavia.bpass.activity.base.BaseActivity;
import com.prilavia.bpass.api.authAPI.AuthAPI;
import com.prilavia.bpass.api.authAPI.model.AuthHistoryListVo;
import com.prilavia.bpass.api.authAPI.model.AuthHistoryVo;
import com.prilavia.bpass.api.authAPI.model.AuthTypeVo;
import com.prilavia.bpass.api.authAPI.model.ServiceInfoDataVo;
import com.prilavia.bpass.data.service.ServiceDataSet;
import com.prilavia.bpass.databinding.ActivityServiceAuthHistoryBinding;
import com.prilavia.bpass.databinding.ListItemAuthHistoryBinding;
import com.prilavia.bpass.util.TimeConvert;
import com.prilavia.bpass.widget.LineDividerItemDecoration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServiceAuthHistoryActivity extends BaseActivity {

    private ActivityServiceAuthHistoryBinding binding;
    /**
     * Once set to true it is never reset, so every later call to requestAuthList returns
     * immediately.
     */
    private boolean allLoading = false;

    private static final String PARAM_SERVICE_ID = "service_id";

    /**
     * Read from the extra that create puts in the intent; it is null if the activity is started
     * some other way.
     */
    private String serviceId;
    private AuthHistoryAdapter adapter;

    public static Intent create(Context context, String serviceId) {
        Intent intent = new Intent(context, ServiceAuthHistoryActivity.class);
        intent.putExtra(PARAM_SERVICE_ID, serviceId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        serviceId = getIntent().getStringExtra(PARAM_SERVICE_ID);

        binding = ActivityServiceAuthHistoryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setActionBar(binding.toolbar, getString(R.string.auth_list));

        LineDividerItemDecoration itemDecoration = new LineDividerItemDecoration((int) ViewUtils.dp2px(this, 1), ContextCompat.getColor(this, R.color.lineColor), false);
        binding.list.addItemDecoration(itemDecoration);

        adapter = new AuthHistoryAdapter();
        binding.list.setAdapter(adapter);


        // A null beforeDate requests the first page.
        requestAuthList(null);
    }

    private void requestAuthList(String beforeDate) {
        if (allLoading) {
            return;
        }

        showProgressDialog();

        Callback<AuthHistoryListVo> callback = new Callback<AuthHistoryListVo>() {
            @Override
            public void onResponse(Call<AuthHistoryListVo> call, Response<AuthHistoryListVo> response) {
                // An unsuccessful response or a missing body goes to the error dialog instead.
                if (response.isSuccessful() && response.body() != null) {
                    List<AuthHistoryVo> list;
                    list = response.body().getData();

                    // Keep only entries whose service is known locally
                    List<AuthHistoryVo> filteredList = new ArrayList<>();
                    for (AuthHistoryVo vo : list) {
                        ServiceInfoDataVo serviceInfoDataVo = ServiceDataSet.getInstance().getSp(vo.getSvcId());
                        if (serviceInfoDataVo != null) {
                            // Uses the title of the first auth type whose code equals the entry's
                            // type id. If no code matches, the type name is not set here, but the
                            // name is still set and the entry is kept.
                            for (AuthTypeVo authTypeVo : serviceInfoDataVo.getAuth_type()) {
                                if (StringUtils.equals(authTypeVo.getCode(), vo.getSvcTypId())) {
                                    vo.setTypeName(authTypeVo.getTitle());
                                    break;
                                }
                            }
                            vo.setName(serviceInfoDataVo.name());
                            filteredList.add(vo);
                        }
                    }
                    // A page whose entries all belong to unknown services counts as empty too, so
                    // it also ends paging.
                    if (filteredList.size() > 0) {
                        adapter.addItems(filteredList);
                        adapter.notifyDataSetChanged();
                    } else {
                        allLoading = true;
                    }

                    // The empty view is shown only when no rows exist across all pages loaded so
                    // far.
                    binding.empty.setVisibility((adapter.getItemCount() == 0) ? View.VISIBLE : View.GONE);
                } else {
                    showErrorDialog();
                }
                // The progress dialog is stopped on both the success path and the error path of a
                // received response.
                stopProgressDialog();
            }

            @Override
            public void onFailure(Call<AuthHistoryListVo> call, Throwable t) {
                stopProgressDialog();
                showErrorDialog();
            }
        };

        AuthAPI.getInstance().requestAuthHistory(this, serviceId, beforeDate, callback);
    }

    /**
     * Dismissing the dialog by any means finishes the activity, including when a later page fails
     * after rows are already shown.
     */
    private void showErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        builder.setMessage(R.string.error_network_description);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
            dialog.dismiss();
        });
        builder.setOnDismissListener((dialog) -> finish());
        builder.show();
    }

    class AuthHistoryAdapter extends RecyclerView.Adapter<AuthHistoryViewHolder> {
        private List<AuthHistoryVo> items;

        AuthHistoryAdapter() {
            items = new ArrayList<>();
        }

        /**
         * Appends without notifying; the caller calls notifyDataSetChanged.
         */
        void addItems(List<AuthHistoryVo> newItems) {
            items.addAll(newItems);
        }

        @NonNull
        @Override
        public AuthHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ListItemAuthHistoryBinding binding = ListItemAuthHistoryBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new AuthHistoryViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(@NonNull AuthHistoryViewHolder holder, int position) {
            holder.bind(items.get(position));
            // Reaching the last item loads the next page
            if (position == items.size() - 1) {
                requestAuthList(items.get(position).getVerifiedAt());
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    static class AuthHistoryViewHolder extends RecyclerView.ViewHolder {
        ListItemAuthHistoryBinding binding;

        AuthHistoryViewHolder(ListItemAuthHistoryBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(AuthHistoryVo item) {
            binding.text.setText(item.getTypeName());
            // The display pattern is year, month and day separated by dots, then 24-hour time. The
            // second pattern reads verifiedAt with a literal Z suffix and milliseconds.
            SimpleDateFormat displayFormat = new SimpleDateFormat("yyyy. M. d. HH:mm", Locale.getDefault());
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
            binding.time.setText(TimeConvert.convertDateFormatTime(item.getVerifiedAt(), format, displayFormat));
        }
    }
}

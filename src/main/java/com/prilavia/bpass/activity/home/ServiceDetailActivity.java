/*
 * Shows a horizontal pager of detail pages for the given service and attestation ids, opening on
 * the selected one. The title, prev/next arrows and options menu follow whichever page is visible.
 * Items are resolved through the ServiceDataSet singleton. The adapter calls back into this
 * activity through OnItemClickListener for issue, open, delete and inquiry actions. Visitor-card
 * status checks and deletions are asynchronous: a progress dialog is shown before the API call and
 * stopped by the MutableLiveData observer that receives the reply. refresh() rebinds every page
 * and rebuilds the menu after a deletion and on each resume.
 */
package com.prilavia.bpass.activity.home;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.MutableLiveData;
import androidx.viewpager2.widget.ViewPager2;

import com.prilavia.android.util.StringUtils;
import com.prilavia.bpass.BPassApplication;
import com.prilavia.bpass.R;
import com.prilavia.bpass.activity.HostCardEmulatorService;
import com.prilavia.bpass.activity.MainActivity;
import com.prilavia.bpass.activity.base.BaseActivity;
import com.prilavia.bpass.activity.centap.CentapRequestActivity;
import com.prilavia.bpass.activity.centap.CentapVisitCardHistoryActivity;
import com.prilavia.bpass.activity.cityhall.CityhallRequestActivity;
import com.prilavia.bpass.activity.cityhall.CityhallVisitCardHistoryActivity;
import com.prilavia.bpass.activity.cityhall.InternalSpLicenseActivity;
import com.prilavia.bpass.activity.gate.GateDialogActivity;
import com.prilavia.bpass.activity.verification.StoreVcData;
import com.prilavia.bpass.adapter.CredentialStatus;
import com.prilavia.bpass.adapter.ServiceDetailAdapter;
import com.prilavia.bpass.api.authAPI.model.AttestationVo;
import com.prilavia.bpass.api.authAPI.model.ServiceInfoDataVo;
import com.prilavia.bpass.api.busanCityhall.VisitorCardAPI;
import com.prilavia.bpass.api.busanCityhall.VisitorCardAPICertStatusResponseVo;
import com.prilavia.bpass.api.busanCityhall.VisitorCardAPIResponseVo;
import com.prilavia.bpass.api.centap.CentapVisitorCardAPI;
import com.prilavia.bpass.api.credential.CredentialController;
import com.prilavia.bpass.data.BusanVisitCardDataVo;
import com.prilavia.bpass.data.CommonServicePreference;
import com.prilavia.bpass.data.service.CommonItemBase;
import com.prilavia.bpass.data.service.ServiceDataSet;
import com.prilavia.bpass.databinding.ActivityServiceDetailBinding;
import com.prilavia.bpass.util.KeepinPreference;
import com.prilavia.bpass.util.PrintLog;
import com.metadium.vc.VerifiableCredential;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of service and attestation detail pages (ServiceDetailAdapter), opened on the selected id
 * of the given id list. Its pages request and delete credentials and visitor cards and open
 * services; the toolbar menu leads to the screens that belong to the page shown (sign-in history,
 * representative card, card design, visitor card history).
 */
public class ServiceDetailActivity extends BaseActivity implements ServiceDetailAdapter.OnItemClickListener {
    /**
     * Intent extra keys, written by create and read back in onCreate and onBackPressed.
     */
    private static final String PARAM_SERVICE_IDS = "service_ids";
    private static final String PARAM_SELECTED_ID = "selected_id";
    private static final String PARAM_FROM_NOTIFICATION = "from_notification";

    /**
     * Menu item ids built in onCreateOptionsMenu and matched again in onOptionsItemSelected.
     */
    private static final int MENU_AUTH_HISTORY = 1;
    private static final int MENU_REPRESENT = 2;
    private static final int MENU_CARD_DESIGN = 3;
    private static final int MENU_VISIT_HISTORY = 4;

    private ActivityServiceDetailBinding binding;
    /**
     * Stays null when onCreate finishes early for lack of items, which is why onResume and
     * onCreateOptionsMenu check it.
     */
    private ServiceDetailAdapter adapter;

    /**
     * Overload for ordinary starts, with fromNotification set to false.
     */
    public static Intent create(Context context, List<String> serviceIds, String selectedId) {
        return create(context, serviceIds, selectedId, false);
    }

    /**
     * fromNotification marks a start from a notification: Back then opens the main screen when
     * this is the only screen of the task.
     */
    public static Intent create(Context context, List<String> serviceIds, String selectedId, boolean fromNotification) {
        Intent intent = new Intent(context, ServiceDetailActivity.class);
        // Copied into an ArrayList because putStringArrayListExtra accepts only that type.
        intent.putStringArrayListExtra(PARAM_SERVICE_IDS, new ArrayList<>(serviceIds));
        intent.putExtra(PARAM_SELECTED_ID, selectedId);
        intent.putExtra(PARAM_FROM_NOTIFICATION, fromNotification);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityServiceDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        List<String> ids = getIntent().getStringArrayListExtra(PARAM_SERVICE_IDS);
        // A missing ids extra is treated as an empty list, which leads to the early finish below.
        List<CommonItemBase> items = ServiceDataSet.getInstance().getListWithIdList(ids != null ? ids : new ArrayList<>());
        PrintLog.i("service detail ids = " + ids);
        // Ids unknown to the registry are dropped, so there may be nothing to show.
        if (items.isEmpty()) {
            finish();
            return;
        }

        // The index comes from the ids of the resolved items, not the raw extra, so it matches
        // pager positions after unknown ids are dropped. For example, raw [a, z, c] with z unknown
        // and c selected gives items [a, c] and index 1. A selected id that is absent or null
        // gives indexOf -1, which Math.max turns into 0.
        int index = Math.max(0, ServiceDataSet.getInstance().getIdList(items).indexOf(getIntent().getStringExtra(PARAM_SELECTED_ID)));
        setActionBar(binding.toolbar, items.get(index).name());

        adapter = new ServiceDetailAdapter(items, this);
        binding.viewpager.setAdapter(adapter);
        // false jumps straight to the page without a scroll animation.
        binding.viewpager.setCurrentItem(index, false);
        binding.viewpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                updatePage(position);
            }
        });
        // updatePage hides the arrows at either end, so in normal use these steps stay within the
        // item range.
        binding.prev.setOnClickListener(v -> binding.viewpager.setCurrentItem(binding.viewpager.getCurrentItem() - 1));
        binding.next.setOnClickListener(v -> binding.viewpager.setCurrentItem(binding.viewpager.getCurrentItem() + 1));
        // Sets up the first page directly, because the callback above is only registered after the
        // initial setCurrentItem.
        updatePage(index);
    }

    /**
     * Pages are rebound on every return, since issuing, requests and deletions happen on other
     * screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            refresh();
        }
    }

    private void refresh() {
        // Rebinds every page because an item's status can change while another screen is open. The
        // menu is rebuilt too, since its entries depend on that status.
        adapter.notifyDataSetChanged();
        invalidateOptionsMenu();
    }

    @Override
    public void onBackPressed() {
        // When a notification opened this screen and it is the root of its task, Back would leave
        // the app, so the main screen is started before this one finishes.
        if (getIntent().getBooleanExtra(PARAM_FROM_NOTIFICATION, false) && isTaskRoot()) {
            startActivity(new Intent(this, MainActivity.class));
        }
        super.onBackPressed();
    }

    /**
     * Title, prev/next buttons and menu follow the page shown.
     */
    private void updatePage(int position) {
        setTitleText(adapter.getItem(position).name());
        // INVISIBLE keeps the arrows' layout space. With 3 items, position 0 hides prev and
        // position 2 hides next.
        binding.prev.setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
        binding.next.setVisibility(position < adapter.getItemCount() - 1 ? View.VISIBLE : View.INVISIBLE);
        // Menu entries depend on the current item, so the menu is rebuilt on every page change.
        invalidateOptionsMenu();
    }

    private CommonItemBase currentItem() {
        return adapter.getItem(binding.viewpager.getCurrentItem());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (adapter == null) {
            // Returning false shows no menu while there is no adapter.
            return false;
        }
        CommonItemBase item = currentItem();
        ServiceDataSet dataSet = ServiceDataSet.getInstance();
        // Issued status gates the representative-card and card-design entries.
        boolean issued = dataSet.getStatus(item) == CredentialStatus.ISSUED;
        // Sign-in history is offered only for Service and SpecialService items.
        if (item.type() == CommonItemBase.Type.Service || item.type() == CommonItemBase.Type.SpecialService) {
            menu.add(Menu.NONE, MENU_AUTH_HISTORY, Menu.NONE, R.string.auth_list);
        }
        if (issued && dataSet.getRepresentableList().contains(item)) {
            menu.add(Menu.NONE, MENU_REPRESENT, Menu.NONE, R.string.home_card_setting);
        }
        // Card design is offered only for the issued AA_BUSAN_CITIZEN attestation.
        if (issued && StringUtils.equals(item.id(), ServiceDataSet.AA_BUSAN_CITIZEN)) {
            menu.add(Menu.NONE, MENU_CARD_DESIGN, Menu.NONE, R.string.card_change_title);
        }
        // Both visitor-card services share MENU_VISIT_HISTORY with different titles;
        // onOptionsItemSelected tells them apart by item id.
        if (StringUtils.equals(item.id(), CityhallRequestActivity.BusanServiceId)) {
            menu.add(Menu.NONE, MENU_VISIT_HISTORY, Menu.NONE, R.string.visit_card_history_title);
        } else if (StringUtils.equals(item.id(), CentapRequestActivity.CentapServiceId)) {
            menu.add(Menu.NONE, MENU_VISIT_HISTORY, Menu.NONE, R.string.visit_card_history_title_centap);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {
        // The current page is read at selection time; updatePage invalidates the menu on each page
        // change, so it matches the page the menu was built for.
        CommonItemBase item = currentItem();
        switch (menuItem.getItemId()) {
            case MENU_AUTH_HISTORY:
                startActivity(ServiceAuthHistoryActivity.create(this, item.id()));
                return true;
            case MENU_REPRESENT:
                startActivity(new Intent(this, RepresentActivity.class));
                return true;
            case MENU_CARD_DESIGN:
                startActivity(new Intent(this, SelectCardActivity.class));
                return true;
            case MENU_VISIT_HISTORY:
                // Any id other than the city hall service opens the Centap history, which matches
                // the only other case that adds this entry.
                startActivity(new Intent(this, StringUtils.equals(item.id(), CityhallRequestActivity.BusanServiceId) ? CityhallVisitCardHistoryActivity.class : CentapVisitCardHistoryActivity.class));
                return true;
        }
        // Other ids, such as the toolbar's home button, go to the base class.
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Attestations open their issuing screen; the visitor cards go through the privacy consent to
     * their request form (the city hall one only while its service is ACTIVE, as for its QR code).
     */
    @Override
    public void onIssueClick(CommonItemBase item) {
        if (item.type() == CommonItemBase.Type.Attestator) {
            // The cast relies on Attestator-typed items being AttestationVo instances.
            startActivity(((AttestationVo) item).createIssueIntent(this));
        } else if (StringUtils.equals(item.id(), CityhallRequestActivity.BusanServiceId)) {
            // A new LiveData is created per click. Observed with this activity as lifecycle owner,
            // it delivers the status only while the activity is active.
            MutableLiveData<VisitorCardAPICertStatusResponseVo> liveData = new MutableLiveData<>();
            liveData.observe(this, status -> {
                stopProgressDialog();
                // A null status is treated as a network failure.
                if (status == null) {
                    showAlertDialog(getString(R.string.network_error));
                } else if (StringUtils.equals(status.getStatus(), "ACTIVE")) {
                    startActivity(InternalSpLicenseActivity.create(this, CityhallRequestActivity.class, getString(R.string.visiting_request_private_policy), R.string.privacy_policy_title, getString(R.string.url_busan_city_hall_info_usage)));
                } else {
                    showAlertDialog(getString(R.string.visiting_not_time));
                }
            });
            // The dialog is shown before the request and stopped in the observer for every
            // outcome.
            showProgressDialog();
            VisitorCardAPI.getInstance(this).getServiceStatus(liveData);
        } else if (StringUtils.equals(item.id(), CentapRequestActivity.CentapServiceId)) {
            // The Centap card goes to its consent screen without a service status check.
            startActivity(InternalSpLicenseActivity.create(this, CentapRequestActivity.class, getString(R.string.visiting_request_private_policy_centap), R.string.privacy_policy_title, getString(R.string.url_centap_info_usage)));
        }
    }

    /**
     * Opens the service's app or web page; without one, the QR gate when the service uses it.
     */
    @Override
    public void onMoveToServiceClick(CommonItemBase item) {
        // The cast assumes this callback comes only from ServiceInfoDataVo pages.
        ServiceInfoDataVo service = (ServiceInfoDataVo) item;
        Intent intent = service.createExecuteIntent(this);
        if (intent != null) {
            startActivity(intent);
        } else if (service.getQr_code() == 1) {
            Intent intentQR = new Intent(this, GateDialogActivity.class);
            intentQR.putExtra("serviceId", service.id());
            startActivity(intentQR);
        } else {
            showAlertDialog(getString(R.string.no_launch_info));
        }
    }

    /**
     * After confirmation, removes an attestation's credentials from the phone (the first one is
     * also revoked at its issuer), or cancels / deletes a visitor card on its server.
     */
    @Override
    public void onDeleteCredentialClick(CommonItemBase item) {
        if (item.type() == CommonItemBase.Type.Attestator) {
            confirm(getString(R.string.vc_delete_confirm, item.name()), () -> {
                List<VerifiableCredential> vcs = ServiceDataSet.getInstance().getVcByAa(item);
                // Only the first credential of the list is passed to deleteCredential, with null
                // as its last argument. A null or empty list skips that call.
                if (vcs != null && vcs.size() > 0) {
                    CredentialController.deleteCredential(this, vcs.get(0).getId().toString(), null);
                }
                // Local VC data is removed whether or not a credential was found.
                StoreVcData.getInstance().removeVCData(this, item.id());
                PrintLog.i("vc deleted : " + item.id());
                refresh();
            });
        } else if (StringUtils.equals(item.id(), CityhallRequestActivity.BusanServiceId)) {
            // Each visitor card passes its own preference keys for the stored card JSON and
            // request id.
            confirmVisitCardDelete(item, CityhallRequestActivity.BusanVisitCardData, CityhallRequestActivity.BusanVisitCardRequestId);
        } else if (StringUtils.equals(item.id(), CentapRequestActivity.CentapServiceId)) {
            confirmVisitCardDelete(item, CentapRequestActivity.CentapVisitCardData, CentapRequestActivity.CentapVisitCardRequestId);
        }
    }

    /**
     * DELETE /api/v1/cert for the stored request; once the server answered, the stored card and
     * request id are removed and the card's NFC service stops.
     */
    private void confirmVisitCardDelete(CommonItemBase item, String dataKey, String requestIdKey) {
        KeepinPreference pref = KeepinPreference.getInstance(this);
        // A missing preference gives null JSON, which Gson turns into a null card, so isOpen is
        // false and the delete wording is used.
        BusanVisitCardDataVo card = BPassApplication.gson.fromJson(pref.getStringValue(dataKey, null), BusanVisitCardDataVo.class);
        // A stored card with status "OPEN" is a pending request, so the dialog asks to cancel it
        // rather than delete it.
        boolean isOpen = card != null && StringUtils.equals(card.getStatus(), "OPEN");
        confirm(isOpen ? getString(R.string.cancel_request_vc_confirm) : getString(R.string.vc_delete_confirm, item.name()), () -> {
            MutableLiveData<VisitorCardAPIResponseVo> liveData = new MutableLiveData<>();
            liveData.observe(this, result -> {
                stopProgressDialog();
                // On a null reply the stored card and request id are kept, so the user can try
                // again.
                if (result == null) {
                    showAlertDialog(getString(R.string.network_error));
                    return;
                }
                // Local cleanup runs only after a non-null server reply: both keys, the service's
                // list order entry and the NFC service.
                pref.removeKey(dataKey);
                pref.removeKey(requestIdKey);
                new CommonServicePreference(this).removeServiceListOrder(item.id());
                HostCardEmulatorService.stopNfcService(this);
                PrintLog.i("visit card deleted : " + item.id());
                refresh();
            });
            showProgressDialog();
            // The server is chosen by item id; any id other than the city hall one uses the Centap
            // API.
            if (StringUtils.equals(item.id(), CityhallRequestActivity.BusanServiceId)) {
                VisitorCardAPI.getInstance(this).deleteCert(liveData);
            } else {
                CentapVisitorCardAPI.getInstance(this).deleteCert(liveData);
            }
        });
    }

    private void confirm(String message, Runnable onOk) {
        // onOk runs only from the positive button; cancel just dismisses the dialog.
        new AlertDialog.Builder(this, R.style.MyDialogTheme)
                .setMessage(message)
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // The dialog is closed before onOk runs, so any dialog that onOk opens is not
                    // stacked on top of it.
                    dialog.dismiss();
                    onOk.run();
                })
                .show();
    }

    /**
     * Inquiry links (web pages, phone numbers, ...) open in the app that handles them.
     */
    @Override
    public void onInquiryClick(String url) {
        try {
            // With no app to handle the URI, the failure is only logged and the user sees nothing.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            PrintLog.e("no activity for inquiry " + url);
        }
    }
}

/*
 * Hosts the app's three-tab main screen and routes what comes back to it. A ViewPager holds the
 * home, service and settings fragments, and the bottom tab buttons, page titles, screenshot
 * blocking and first-visit coach mark overlays follow the selected page. Scanned QR codes return
 * through onActivityResult and are matched against two fixed service codes or resolved as app or
 * dynamic links into the auth flow. While resumed, the activity listens for local push broadcasts
 * and polls the two visitor-card APIs, refreshing fragments and prompting the user when the stored
 * card changes. After the first coach mark is dismissed, each launch also fetches an event list
 * over HTTP and may show it in a dialog.
 */
package com.prilavia.bpass.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.lifecycle.MutableLiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.prilavia.android.util.StringUtils;
import com.prilavia.bpass.BPassApplication;
import com.prilavia.bpass.R;
import com.prilavia.bpass.activity.authVerify.RequestAuthActivity;
import com.prilavia.bpass.activity.backup.BackupActivity;
import com.prilavia.bpass.activity.base.BaseActivity;
import com.prilavia.bpass.activity.centap.CentapRequestActivity;
import com.prilavia.bpass.activity.cityhall.CityhallRequestActivity;
import com.prilavia.bpass.activity.cityhall.InternalSpLicenseActivity;
import com.prilavia.bpass.activity.home.ServiceDetailActivity;
import com.prilavia.bpass.activity.main.HomeFragment;
import com.prilavia.bpass.activity.main.ServiceFragment;
import com.prilavia.bpass.activity.main.SettingFragment;
import com.prilavia.bpass.api.busanCityhall.VisitorCardAPI;
import com.prilavia.bpass.api.busanCityhall.VisitorCardAPICertStatusResponseVo;
import com.prilavia.bpass.api.busanCityhall.VisitorCardAPIResponseVo;
import com.prilavia.bpass.api.centap.CentapVisitorCardAPI;
import com.prilavia.bpass.data.BusanVisitCardDataVo;
import com.prilavia.bpass.data.Events;
import com.prilavia.bpass.data.RegistryManager;
import com.prilavia.bpass.data.service.ServiceDataSet;
import com.prilavia.bpass.databinding.ActivityMainBinding;
import com.prilavia.bpass.databinding.LayoutInquireBinding;
import com.prilavia.bpass.util.KeepinPreference;
import com.prilavia.bpass.util.OnSingleClickListener;
import com.prilavia.bpass.util.PrintLog;
import com.prilavia.bpass.util.TwiceBackPressHandler;
import com.prilavia.bpass.widget.BaseFragmentPageAdapter;
import com.prilavia.bpass.widget.EventDialog;
import com.prilavia.metadium.core.crypto.KeyManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * checkVcStatus and showAlertDialog are not declared here, so they come from the BaseActivity
 * superclass chain.
 */
public class MainActivity extends BaseActivity {
    /**
     * Compared for exact equality with scanned QR contents: a match on the first starts the city
     * hall visitor flow, a match on the second the CENTAP flow. Both are public and non-final, so
     * other code can reassign them.
     */
    public static String CITY_HALL = "2InCX6XTL04";
    public static String CENTAP = "n5mPQr6A0q";
    /**
     * Keys in the secure shared preferences marking that the coach mark for tab 0, 1 or 2 was
     * dismissed. Absent keys read as false, so each overlay keeps showing until its finish button
     * is tapped.
     */
    public static String COACHMARK_TAB1 = "coachmark_tab1";
    public static String COACHMARK_TAB2 = "coachmark_tab2";
    public static String COACHMARK_TAB3 = "coachmark_tab3";

    /**
     * One request code per service for the system NFC settings screen, so onActivityResult knows
     * which service detail page to open on return.
     */
    private static final int REQUEST_CODE_SETTING_NFC_CITY_HALL = 0x101;
    private static final int REQUEST_CODE_SETTING_NFC_CENTAP = 0x102;

    private ActivityMainBinding binding;
    private HomeFragment homeFragment;
    private ServiceFragment serviceFragment;

    /**
     * Tab buttons in page order: home is page 0, service page 1, more page 2. indexOf on this list
     * turns a tapped button into a page index, so the order must match the adapter's.
     */
    private List<View> TAB_VIEW_IDS;

    private TwiceBackPressHandler twiceBackPressHandler;

    /**
     * Set in onCreate before initTab runs, because initTab and the page listener read coach mark
     * flags from it.
     */
    private SharedPreferences secureSharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Without a DID from KeyManager the activity closes at once. Returning here skips tab
        // setup, so none of the fields below are initialised in that case.
        if (KeyManager.getInstance().getDid(this) == null) {
            finish();
            return;
        }

        // Prevent screenshots while the home tab is shown
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        TAB_VIEW_IDS = Arrays.asList(
                binding.home,
                binding.service,
                binding.more
        );

        secureSharedPreferences = KeepinPreference.getInstance(this).getSecureSharedPreferences();

        // On later launches the tab 0 coach mark is already done, so the backup prompt and event
        // fetch run now. On first launch they wait until that coach mark's finish button runs
        // them.
        if (secureSharedPreferences.getBoolean(COACHMARK_TAB1, false)) {
            showBackupDialogIfNeed();
            requestEvents();
        }

        initTab();

        ServiceDataSet.getInstance().updateHaveBeenIssuedVC(false);

        // Back presses are routed to this handler, built with the finish_message text and a 2000
        // ms window.
        twiceBackPressHandler = new TwiceBackPressHandler(this, R.string.finish_message, 2000L);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful scan result is parsed. A cancelled scan falls through to the NFC
        // request code checks and then to super.
        if (requestCode == IntentIntegrator.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            String contents = result.getContents();
            PrintLog.e("qr data = " + contents);
            // City hall code: the service status is fetched first and the observer decides where
            // to go. An ACTIVE status with no stored request id opens the privacy policy screen
            // that leads to CityhallRequestActivity, and a stored id opens the existing service
            // detail. Any other status shows the visiting_not_time alert, and a null result does
            // nothing.
            if (StringUtils.equals(contents, CITY_HALL)) {
                MutableLiveData<VisitorCardAPICertStatusResponseVo> liveData = new MutableLiveData<>();
                liveData.observe(this, visitorCardAPICertStatusResponseVoResult -> {
                    if (visitorCardAPICertStatusResponseVoResult != null) {
                        if (StringUtils.equals(visitorCardAPICertStatusResponseVoResult.getStatus(), "ACTIVE")) {
                            if (KeepinPreference.getInstance(this).getStringValue(CityhallRequestActivity.BusanVisitCardRequestId, null) == null) {
                                startActivity(InternalSpLicenseActivity.create(this, CityhallRequestActivity.class, getString(R.string.visiting_request_private_policy), R.string.privacy_policy_title, getString(R.string.url_busan_city_hall_info_usage)));
                            } else {
                                startActivity(ServiceDetailActivity.create(this, Collections.singletonList(CityhallRequestActivity.BusanServiceId), CityhallRequestActivity.BusanServiceId));
                            }
                        } else {
                            AlertDialog.Builder adBuilder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
                            adBuilder.setMessage(R.string.visiting_not_time);
                            adBuilder.setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss());
                            adBuilder.show();
                        }
                    }
                });
                VisitorCardAPI.getInstance(this).getServiceStatus(liveData);
                // Returns before super.onActivityResult, as do the other handled QR branches.
                return;
            } else if (StringUtils.equals(contents, CENTAP)) {
                if (KeepinPreference.getInstance(this).getStringValue(CentapRequestActivity.CentapVisitCardRequestId, null) == null) {
                    startActivity(InternalSpLicenseActivity.create(this, CentapRequestActivity.class, getString(R.string.visiting_request_private_policy_centap), R.string.privacy_policy_title, getString(R.string.url_centap_info_usage)));
                } else {
                    startActivity(ServiceDetailActivity.create(this, Collections.singletonList(CentapRequestActivity.CentapServiceId), CentapRequestActivity.CentapServiceId));
                }
                return;
            } else {
                if (contents.startsWith(getString(R.string.link_scheme) + "://" + getString(R.string.link_host))) {
                    Uri parseUri = Uri.parse(contents);
                    if (doLink(parseUri)) return;
                }

                else if(contents.startsWith(getString(R.string.dynamic_link))) {
                    FirebaseDynamicLinks.getInstance()
                            .getDynamicLink(Uri.parse(contents))
                            .addOnCompleteListener(task -> {
                                if (task.isSuccessful()) {
                                    PendingDynamicLinkData pendingDynamicLinkData = task.getResult();
                                    if (pendingDynamicLinkData != null) {
                                        Uri deepLink = pendingDynamicLinkData.getLink();

                                        // The resolved link must match the app scheme and host and
                                        // pass doLink. This return leaves only the listener, which
                                        // skips the alert below.
                                        if (deepLink != null
                                                && StringUtils.equals(deepLink.getScheme(), getString(R.string.link_scheme))
                                                && StringUtils.equals(deepLink.getHost(), getString(R.string.link_host))
                                                && doLink(deepLink)) return;
                                    }
                                }
                                showAlertDialog(getString(R.string.visiting_request_qr_error));

                            });
                    return;
                }

                // Reached for any other text, or for an app link whose path or query doLink
                // rejects.
                showAlertDialog(getString(R.string.visiting_request_qr_error));
            }
        }

        // Returning from the NFC settings screen
        else if (requestCode == REQUEST_CODE_SETTING_NFC_CITY_HALL) {
            // The service detail opens on return whatever the user did in the NFC settings; the
            // request code alone picks the service.
            startActivity(ServiceDetailActivity.create(this, Collections.singletonList(CityhallRequestActivity.BusanServiceId), CityhallRequestActivity.BusanServiceId));
        }
        else if (requestCode == REQUEST_CODE_SETTING_NFC_CENTAP) {
            startActivity(ServiceDetailActivity.create(this, Collections.singletonList(CentapRequestActivity.CentapServiceId), CentapRequestActivity.CentapServiceId));
        }

        // Reached for unhandled scan results and for both NFC returns.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // These action names must match those tested in broadcastReceiver. Registration here is
        // paired with unregistration in onPause, so pushes are handled only while the activity is
        // resumed.
        IntentFilter mainIntentFilter = new IntentFilter("push_receive_city_hall");
        mainIntentFilter.addAction("push_receive_centap");

        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, mainIntentFilter);

        // Each resume polls both services. Each call does nothing unless a request id for its
        // service is stored.
        updateVisitCardDataIfNeed();
        updateCentapVisitCardDataIfNeed();

        // Both fragment refreshes are guarded by isAdded, so a callback that arrives while a
        // fragment is not attached skips that fragment.
        checkVcStatus(aaId -> {
            if (homeFragment.isAdded()) {
                homeFragment.updateCardView();
            }
            if (serviceFragment.isAdded()) {
                serviceFragment.updateData();
            }
        });

        // The new-item badge on tab 2 shows when RegistryManager reports at least one new item.
        binding.tab2New.setVisibility(RegistryManager.getNewItems(this).size() > 0 ? View.VISIBLE : View.GONE);

        KeepinPreference pref = KeepinPreference.getInstance(this);
        boolean newNotice = pref.getBooleanValue("new_notice", false);
        boolean newTerms = pref.getBooleanValue("new_terms", false);
        boolean newFaq = pref.getBooleanValue("new_faq", false);

        // The tab 4 badge shows if any of the three flags is set. INVISIBLE, unlike GONE above,
        // keeps the badge's layout space.
        binding.tab4New.setVisibility(newNotice || newTerms || newFaq ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Unregisters the receiver registered in onResume, keeping the pair balanced.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onBackPressed() {
        twiceBackPressHandler.onBackPressed();
    }

    /**
     * Each push action triggers only its own service's poll.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (StringUtils.equals(intent.getAction(), "push_receive_city_hall")) {
                updateVisitCardDataIfNeed();
            }
            else if (StringUtils.equals(intent.getAction(), "push_receive_centap")) {
                updateCentapVisitCardDataIfNeed();
            }
        }
    };

    /**
     * Opens a bottom sheet with two external link buttons and a close button, and every button
     * dismisses the sheet.
     */
    public void onClickInquire(View view) {
        BottomSheetDialog inquireDialog = new BottomSheetDialog(this, R.style.AppBottomSheetDialogTheme);

        LayoutInquireBinding binding = LayoutInquireBinding.inflate(getLayoutInflater());

        binding.kakaoLink.setOnClickListener((btn) -> {
            // Only this handler puts pass_lock true on the activity's own launch intent before
            // leaving for the external link.
            getIntent().putExtra("com.prilavia.android.util.AppLock.pass_lock", true);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String url = getString(com.prilavia.bpass.R.string.kakao_link);
            intent.setData(Uri.parse(url));
            startActivity(intent);
            inquireDialog.dismiss();
        });

        binding.lineLink.setOnClickListener((btn) -> {
            inquireDialog.dismiss();

            Intent intent = new Intent(Intent.ACTION_VIEW);
            String url = getString(com.prilavia.bpass.R.string.line_link);
            intent.setData(Uri.parse(url));

            startActivity(intent);
        });

        binding.close.setOnClickListener((btn) -> inquireDialog.dismiss());

        inquireDialog.setContentView(binding.getRoot());
        inquireDialog.show();
    }

    /**
     * Accepts a link only when its path equals link_path and state, code and type are all
     * non-empty, then hands the whole URI to RequestAuthActivity. For example, a link with state=a
     * and code=b but no type returns false, so the caller shows the QR error.
     */
    private boolean doLink(Uri parseUri) {
        if (StringUtils.equals(parseUri.getPath(), getString(R.string.link_path))) {
            String state = parseUri.getQueryParameter("state");
            String code = parseUri.getQueryParameter("code");
            String type = parseUri.getQueryParameter("type");

            if (StringUtils.isNotEmpty(state) && StringUtils.isNotEmpty(code) && StringUtils.isNotEmpty(type)) {
                Intent intent = RequestAuthActivity.create(this, parseUri, false);
                startActivity(intent);
                return true;
            }
        }
        return false;
    }

    /**
     * A null title hides the text and shows the title image. The home page is added with a null
     * title, so page 0 shows the image.
     */
    private void setMainTitle(CharSequence title) {
        if (title == null) {
            binding.title.setVisibility(View.INVISIBLE);
            binding.titleImg.setVisibility(View.VISIBLE);
        }
        else {
            binding.title.setText(title);
            binding.title.setVisibility(View.VISIBLE);
            binding.titleImg.setVisibility(View.INVISIBLE);
        }
    }

    private void initTab() {
        homeFragment = new HomeFragment();
        serviceFragment = new ServiceFragment();
        SettingFragment settingFragment = new SettingFragment();

        // Page order here must match TAB_VIEW_IDS. The setting fragment is kept only in a local
        // because nothing outside this method uses it.
        BaseFragmentPageAdapter adapter = new BaseFragmentPageAdapter(getSupportFragmentManager());
        adapter.addFragment(homeFragment, null);

        adapter.addFragment(serviceFragment, getString(R.string.tab_service));
        adapter.addFragment(settingFragment, getString(R.string.tab_setting));

        // Each button moves the pager to its own index with animation and marks itself selected at
        // once.
        for(View tabButton : TAB_VIEW_IDS) {
            tabButton.setOnClickListener((btn) -> {
                int idx = TAB_VIEW_IDS.indexOf(btn);
                binding.viewpager.setCurrentItem(idx, true);
                setSelectTabButton(idx);
            });
        }
        // A limit of 3 exceeds the two other pages, so all three fragments stay alive while off
        // screen.
        binding.viewpager.setOffscreenPageLimit(3);
        binding.viewpager.setAdapter(adapter);
        binding.viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // For each page, the title and tab selection are set first. Page 0 then restores
                // screenshot blocking and refreshes the home fragment, while pages 1 and 2 lift
                // the block. Each page's coach mark shows while its flag is unset.
                if(binding.viewpager.getAdapter() != null) {
                    setMainTitle(adapter.getPageTitle(position));
                    setSelectTabButton(position);

                    if(position == 0) {
                        homeFragment.setCurrentData();
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                        if (!secureSharedPreferences.getBoolean(COACHMARK_TAB1, false)) {
                            showCoachMarkView(0, adapter.getPageTitle(position));
                        }
                        setMainTitle(adapter.getPageTitle(position));

                        if (homeFragment.isAdded()) {
                            homeFragment.onResume();
                        }
                    }
                    else {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                        if (position == 1) {
                            if (!secureSharedPreferences.getBoolean(COACHMARK_TAB2, false)) {
                                showCoachMarkView(1, adapter.getPageTitle(position));
                            }
                        }
                        else if (position == 2) {
                            if (!secureSharedPreferences.getBoolean(COACHMARK_TAB3, false)) {
                                showCoachMarkView(2, adapter.getPageTitle(position));
                            }
                        }
                    }

                    // Every page change also polls both visitor-card services.
                    updateVisitCardDataIfNeed();
                    updateCentapVisitCardDataIfNeed();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The listener does not fire for the initial page, so page 0's title, selection and coach
        // mark are set by hand here.
        setMainTitle(adapter.getPageTitle(0));
        setSelectTabButton(0);

        if (!secureSharedPreferences.getBoolean(COACHMARK_TAB1, false)) {
            showCoachMarkView(0, adapter.getPageTitle(0));
        }

        binding.qrScan.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                QRCodeScanActivity.startScan(MainActivity.this, 2);
            }
        });

        binding.notification.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(MainActivity.this, PushListActivity.class);
                startActivity(intent);
            }
        });

        binding.event.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The tag holds the events URL set in showEventDialog. With no tag yet,
                    // toString throws, and the catch drops the click along with any failure to
                    // start a viewer.
                    intent.setData(Uri.parse(v.getTag().toString()));
                    startActivity(intent);
                } catch (Exception e) {
                    // no-op
                }
            }
        });
    }

    /**
     * Marks only the button at position as selected; a position outside 0 to 2 clears all of them.
     */
    private void setSelectTabButton(int position) {
        for(int i = 0; i < TAB_VIEW_IDS.size(); i++) {
            View btn = TAB_VIEW_IDS.get(i);
            btn.setSelected(i == position);
        }
    }

    /**
     * Runs only when a city hall request id is stored. A null response or one with id -1 is
     * ignored. Otherwise the card is stored through ServiceDataSet, which returns a message
     * resource in msgInfo[0] (-1 for no message) and, in msgInfo[1], a value that sends the user
     * to NFC settings when it is positive.
     */
    private void updateVisitCardDataIfNeed() {
        if (KeepinPreference.getInstance(this).getStringValue(CityhallRequestActivity.BusanVisitCardRequestId, null) != null) {
            MutableLiveData<VisitorCardAPIResponseVo> liveData = new MutableLiveData<>();
            liveData.observe(this, vo -> {
                if (vo != null && !StringUtils.equals(vo.getId(), "-1")) {
                    int[] msgInfo = ServiceDataSet.updateVisitCardData(this, new BusanVisitCardDataVo(vo.getCreated_at(), vo.getExpired_at(), vo.getName(), vo.getSecret_key(), vo.getStatus(), vo.getVisit_dept(), vo.getVisit_name()));
                    if (msgInfo != null && msgInfo[0] != -1) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
                        builder.setMessage(msgInfo[0]);
                        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                            dialog.dismiss();
                            // A positive msgInfo[1] opens NFC settings for a result, and
                            // onActivityResult then opens the city hall service detail. Otherwise
                            // the detail opens directly.
                            if (msgInfo[1] > 0) {
                                startActivityForResult(new Intent(Settings.ACTION_NFC_SETTINGS), REQUEST_CODE_SETTING_NFC_CITY_HALL);
                            } else {
                                startActivity(ServiceDetailActivity.create(this, Collections.singletonList(CityhallRequestActivity.BusanServiceId), CityhallRequestActivity.BusanServiceId));
                            }
                        });
                        builder.show();

                        // The fragments refresh only when a message was produced, right after the
                        // alert is shown.
                        if (homeFragment.isAdded()) {
                            homeFragment.updateCardView();
                        }
                        if (serviceFragment.isAdded()) {
                            serviceFragment.updateData();
                        }
                        homeFragment.updateViewPagerPosition();
                    }
                }
            });
            VisitorCardAPI.getInstance(this).getCert(liveData);
        }
    }

    /**
     * Mirrors updateVisitCardDataIfNeed for CENTAP, with its own request id, API and NFC request
     * code, so the matching detail page opens after the settings screen.
     */
    private void updateCentapVisitCardDataIfNeed() {
        if (KeepinPreference.getInstance(this).getStringValue(CentapRequestActivity.CentapVisitCardRequestId, null) != null) {
            MutableLiveData<VisitorCardAPIResponseVo> liveData = new MutableLiveData<>();
            liveData.observe(this, vo -> {
                if (vo != null && !StringUtils.equals(vo.getId(), "-1")) {
                    int[] msgInfo = ServiceDataSet.updateCentapVisitCardData(this, new BusanVisitCardDataVo(vo.getCreated_at(), vo.getExpired_at(), vo.getName(), vo.getSecret_key(), vo.getStatus(), vo.getVisit_dept(), vo.getVisit_name()));
                    if (msgInfo != null && msgInfo[0] != -1) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
                        builder.setMessage(msgInfo[0]);
                        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                            dialog.dismiss();
                            if (msgInfo[1] > 0) {
                                startActivityForResult(new Intent(Settings.ACTION_NFC_SETTINGS), REQUEST_CODE_SETTING_NFC_CENTAP);
                            } else {
                                startActivity(ServiceDetailActivity.create(this, Collections.singletonList(CentapRequestActivity.CentapServiceId), CentapRequestActivity.CentapServiceId));
                            }
                        });
                        builder.show();

                        if (homeFragment.isAdded()) {
                            homeFragment.updateCardView();
                        }
                        if (serviceFragment.isAdded()) {
                            serviceFragment.updateData();
                        }
                        homeFragment.updateViewPagerPosition();
                    }
                }
            });
            CentapVisitorCardAPI.getInstance(this).getCert(liveData);
        }
    }

    /**
     * Prompts for backup only when no backup_data exists in the secure preferences and the shown
     * flag is unset. The dialog can't be cancelled, and either button sets shown_backup_dialog, so
     * the prompt does not return even if no backup is made.
     */
    private void showBackupDialogIfNeed() {
        KeepinPreference pref = KeepinPreference.getInstance(this);
        if (!pref.getSecureSharedPreferences().contains("backup_data") && !pref.getBooleanValue("shown_backup_dialog", false)) {
            new AlertDialog.Builder(this, R.style.MyDialogTheme)
                    .setCancelable(false)
                    .setMessage(R.string.do_backup_message)
                    .setNegativeButton(R.string.cancel, (d, w) -> {
                        d.dismiss();
                        KeepinPreference.getInstance(this).setValue("shown_backup_dialog", true);
                    })
                    .setPositiveButton(R.string.ok, (d, w) -> {
                        startActivity(new Intent(this, BackupActivity.class));
                        KeepinPreference.getInstance(this).setValue("shown_backup_dialog", true);
                    })
                    .show();
        }
    }

    /**
     * Fetches the event list on OkHttp's background thread. A changed list clears event_not_show,
     * so new events appear even inside the seven-day snooze, and the list is cached as event_json.
     */
    private void requestEvents() {
        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .get()
                .url("https://static.example/events/list.json")
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On network failure the previously cached list is still shown.
                showEventDialog();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An unsuccessful response, or a body that parses to null, leaves the cache
                // untouched, and showEventDialog then uses the old list.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // The parsed Events are serialised again, so both sides of the comparison
                        // are Gson output in the same form.
                        String eventResponse = response.body().string();
                        Events events = BPassApplication.gson.fromJson(eventResponse, Events.class);
                        if (events != null) {
                            String json = KeepinPreference.getInstance(MainActivity.this).getStringValue("event_json", null);
                            String newJson = BPassApplication.gson.toJson(events);
                            if (!StringUtils.equals(json, newJson)) {
                                KeepinPreference.getInstance(MainActivity.this).removeKey("event_not_show");
                            }

                            KeepinPreference.getInstance(MainActivity.this).setValue("event_json", newJson);
                        }
                    }
                }

                response.close();
                showEventDialog();
            }
        });
    }

    /**
     * Returns the default display's height in pixels, read through getSize.
     */
    private int getDisplayHeight() {
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE) ;
        Display display = wm.getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);

        int height = size.y;
        PrintLog.e("width = " + height);

        return height;
    }

    /**
     * Shows the overlay for one tab and picks its image by screen height. Finish hides the
     * overlay, restores the title and stores that tab's flag. For tab 0 it also starts the
     * deferred backup prompt and event fetch.
     */
    private void showCoachMarkView(int position, CharSequence s) {
        binding.coachMarkLayout.setVisibility(View.VISIBLE);

        binding.finishBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                binding.coachMarkLayout.setVisibility(View.GONE);
                binding.titleLayout.setVisibility(View.VISIBLE);
                setMainTitle(s);
                binding.titleImg.invalidate();
                switch (position) {
                    case 0:
                        secureSharedPreferences.edit().putBoolean(COACHMARK_TAB1, true).apply();
                        break;

                    case 1:
                        secureSharedPreferences.edit().putBoolean(COACHMARK_TAB2, true).apply();
                        break;

                    case 2:
                        secureSharedPreferences.edit().putBoolean(COACHMARK_TAB3, true).apply();
                        break;
                }

                if (position == 0) {
                    showBackupDialogIfNeed();
                    requestEvents();
                }
            }
        });

        // An empty listener still makes the overlay clickable, so taps on it stop there instead of
        // reaching the views beneath.
        binding.coachMark.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

            }
        });

        float density = getResources().getDisplayMetrics().density;

        DisplayMetrics dm = getResources().getDisplayMetrics();

        PrintLog.e("density = " + density);
        PrintLog.e("dpi = " + dm.densityDpi);

        // Converts pixels to dp in integer arithmetic. 1920 px at 480 dpi gives 1920 * 160 / 480 =
        // 640, below 650, so the _640 images are used. 2400 px at 420 dpi gives 914, so the full
        // images are used.
        float heightDp = getDisplayHeight() * 160 / dm.densityDpi ;
        PrintLog.e("heightDp = " + heightDp);
        boolean is5 = heightDp < 650;

        switch (position) {
            case 0: {
                if (is5) {
                    binding.coachMark.setBackgroundResource(R.drawable.coachmark_1_640);
                }
                else {
                    binding.coachMark.setBackgroundResource(R.drawable.coachmark_1);
                }
                break;
            }

            case 1: {
                if (is5) {
                    binding.coachMark.setBackgroundResource(R.drawable.coachmark_2_640);
                }
                else {
                    binding.coachMark.setBackgroundResource(R.drawable.coachmark_2);
                }
                break;
            }

            case 2: {
                if (is5) {
                    binding.coachMark.setBackgroundResource(R.drawable.coachmark_3_640);
                }
                else {
                    binding.coachMark.setBackgroundResource(R.drawable.coachmark_3);
                }
                break;
            }
        }

    }

    /**
     * Builds the dialog from the cached event_json rather than the response, so it also works
     * after a failed fetch. Times are in seconds since the epoch, and each event counts only while
     * now is strictly between its from and to values.
     */
    private void showEventDialog() {

        KeepinPreference keepinPreference = KeepinPreference.getInstance(this);

        final long now = System.currentTimeMillis() / 1000L;

        final long notShow = keepinPreference.getLongValue("event_not_show", 0L);

        final String saved = keepinPreference.getStringValue("event_json", null);
        if (saved == null) {
            return;
        }

        final Events events = BPassApplication.gson.fromJson(saved, Events.class);
        if (events == null || events.getData() == null || events.getData().getEvents() == null) {
            return;
        }

        List<EventDialog.EventItem> eventItems = new ArrayList<>();

        for (Events.Event savedEvent : events.getData().getEvents()) {
            if (savedEvent.getFrom() < now && now < savedEvent.getTo()) {
                eventItems.add(new EventDialog.EventItem(savedEvent.getImage(), savedEvent.getUrl()));
            }
        }

        // The event button appears only when a list URL exists and at least one event is current.
        // runOnUiThread is needed because this method can run on the OkHttp thread.
        if (events.getData().getUrl() != null && eventItems.size() > 0) {
            runOnUiThread(() -> {
                binding.event.setVisibility(View.VISIBLE);
                binding.event.setTag(events.getData().getUrl());
            });
        }

        // After the user ticks not-show, the dialog is snoozed for 604800 seconds (7 × 24 × 60 ×
        // 60). With notShow 0 the check passes at once; with notShow 1000 it passes from 605800.
        if (eventItems.size() > 0 && (notShow + (7 * 24 * 60 * 60)) <= now) {
            // show dialog

            runOnUiThread(() -> {
                // The activity may have closed while the request ran, so the dialog is skipped in
                // that case.
                if(isDestroyed() || isFinishing()) {
                    return;
                }

                EventDialog dialog = new EventDialog(this, eventItems);
                dialog.setCancelable(false);

                dialog.setNegativeClickListener((d, w) -> {
                    d.dismiss();

                    // The snooze starts only when the dialog is closed with the not-show box
                    // checked; opening an event does not set it.
                    if (dialog.isNotShow7Day()) {
                        KeepinPreference.getInstance(this).setValue("event_not_show", System.currentTimeMillis() / 1000L);
                    }
                });

                dialog.setPositiveClickListener((d, w) -> {
                    d.dismiss();

                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(dialog.getSelectedEventUrl()));
                        startActivity(intent);
                    } catch (Exception e) {
                        // no-op
                    }
                });

                dialog.setEventClickListener((d, eventItem) -> {
                    d.dismiss();

                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(eventItem.getLinkUrl()));
                        startActivity(intent);
                    } catch (Exception e) {
                        // no-op
                    }
                });

                dialog.show();
            });
        }
    }
}

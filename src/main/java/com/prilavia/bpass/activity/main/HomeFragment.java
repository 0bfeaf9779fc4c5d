/*
 * Drives the home screen. It shows a pager of issued cards, a four-column grid of favourite
 * services, a digital voucher balance and the balance of a card held through the ZalbeNix HCE
 * interface, and it sends each tap to the matching screen. onCreateView wires the adapters and
 * click handlers once. onResume reloads everything from the ServiceDataSet singleton, and onPause
 * saves the issued list so the next resume can tell whether the pager must be moved back to its
 * start point. ZalbeNix sign-up runs as a chain: phone permission, age check, auth activity,
 * agreement activity, then a registration call on a background thread. userIntent carries the auth
 * result between these steps and across saved instance state.
 */
package com.prilavia.bpass.activity.main;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.prilavia.android.util.StringUtils;
import com.prilavia.bpass.BPassApplication;
import com.prilavia.bpass.R;
import com.prilavia.bpass.activity.MainActivity;
import com.prilavia.bpass.activity.zalbenix.ZalbeNixAgreementActivity;
import com.prilavia.bpass.activity.zalbenix.ZalbeNixMainActivity;
import com.prilavia.bpass.activity.zalbenix.ZalbeNixRegistrationActivity;
import com.prilavia.bpass.activity.zalbenix.ZalbeNixRequestAuthActivity;
import com.prilavia.bpass.activity.zalbenix.base.ZalbeNixBaseActivity;
import com.prilavia.bpass.activity.zalbenix.response.ZalbeNixError;
import com.prilavia.bpass.activity.coov.CoovMainActivity;
import com.prilavia.bpass.activity.coov.CoovNotActivity;
import com.prilavia.bpass.activity.dpaper.WalletIsNotActivity;
import com.prilavia.bpass.activity.dpaper.WalletMainActivity;
import com.prilavia.bpass.activity.gate.GateDialogActivity;
import com.prilavia.bpass.activity.home.ServiceDetailActivity;
import com.prilavia.bpass.activity.home.ServiceListEditActivity;
import com.prilavia.bpass.activity.pincode.VerifyPinActivity;
import com.prilavia.bpass.activity.verification.AuthMobileActivity;
import com.prilavia.bpass.adapter.MainCardListAdapter;
import com.prilavia.bpass.adapter.ServiceRecyclerViewAdapter;
import com.prilavia.bpass.api.authAPI.model.ServiceInfoDataVo;
import com.prilavia.bpass.api.busanbank.BusanBankAPI;
import com.prilavia.bpass.api.busanbank.model.BusanBankResponse;
import com.prilavia.bpass.api.coovAPI.TestActivity;
import com.prilavia.bpass.api.coovAPI.model.CoovData;
import com.prilavia.bpass.data.service.CommonItemBase;
import com.prilavia.bpass.data.service.ServiceDataSet;
import com.prilavia.bpass.databinding.FragmentHomeBinding;
import com.prilavia.bpass.util.KeepinPreference;
import com.prilavia.bpass.util.PrintLog;
import com.prilavia.bpass.widget.ToastUtils;
import com.prilavia.zalbenix.response.CardInfo;
import com.mideren.zalbenix.cardservice.hce.ZalbenixHceInterface;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment {
    private FragmentHomeBinding binding;
    private MainCardListAdapter listAdapter;
    private ServiceRecyclerViewAdapter serviceAdapter;
    /**
     * Request codes for startActivityForResult, matched in onActivityResult. The two NFC codes
     * differ only in whether ZalbeNix opens in charge mode.
     */
    private static final int REQUEST_CODE_PIN_VERIFY = 0x0101;
    private static final int REQUEST_SETTING_NFC = 0x0102;
    private static final int REQUEST_SETTING_NFC_CHARGE = 0x0103;
    /**
     * Keys in the secure shared preferences. checkDPaperAddress compares the stored CI and phone
     * number with the current mobile VC claims.
     */
    public static final String PHONENUMBER = "phonenumber";
    public static final String CI = "ci";
    public static final String ECDWADRES = "ecdwAdres";
    /**
     * currentData is the issued list saved in onPause. newData is the list read on a later
     * onResume. The pager is moved only when the two are not equal.
     */
    private List<CommonItemBase> currentData = null;
    private List<CommonItemBase> newData = null;
    private ZalbenixHceInterface zalbenixHce = null;

    /**
     * ID of the voucher service in ServiceDataSet, used by both the voucher button and the balance
     * lookup.
     */
    private static final String DIGITAL_VOUCHER_ID = "5933e64b-cb34-11ea-9e0f-020c6496fbdc";
    /**
     * Preference key for the "cards hidden" flag, read with a default of false.
     */
    private static final String HIDDEN_DATA = "hidden";

    public HomeFragment() {}

    /**
     * Auth result from the first ZalbeNix step. It is written to and read back from the
     * saved-state Bundle under the key "userIntent", so the chain survives the fragment being
     * recreated.
     */
    private Intent userIntent = null;
    /**
     * On grant this starts the non-charge ZalbeNix flow. On denial nothing happens.
     */
    private final ActivityResultLauncher<String> activityResultLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
        if (isGranted) {
            checkAndLaunchZalbeNix();
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentHomeBinding.inflate(inflater, container, false);
        if (savedInstanceState != null) {
            // Restores the auth result saved in onSaveInstanceState, so the agreement step can
            // still read it after recreation.
            userIntent = savedInstanceState.getParcelable("userIntent");
        }
        GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), 4);
        binding.serviceList.setLayoutManager(layoutManager);
        // zalbenixHce must be set before updateZalbenixCardInfo and the click handlers use it.
        zalbenixHce = BPassApplication.getInstance().getZalbenixManager();

        // Routes a grid tap by the item's type. Types not listed are ignored.
        serviceAdapter = new ServiceRecyclerViewAdapter(Collections.emptyList(), serviceItem -> {
            switch (serviceItem.type()) {
                // Internal items open the detail screen with the IDs of every item now in the grid
                // plus the tapped ID.
                case Attestator:
                case InteralService:
                    //내부서비스
                    startActivity(ServiceDetailActivity.create(requireContext(),
                            ServiceDataSet.getInstance().getIdList(serviceAdapter.getItems()), serviceItem.id()));
                    break;
                case Service:
                case SpecialService:
                    // The cast assumes Service and SpecialService items are ServiceInfoDataVo. The
                    // launch intent comes first; if there is none, a QR flag of exactly 1 opens
                    // GateDialogActivity; otherwise the user sees a "no launch info" dialog.
                    ServiceInfoDataVo item = (ServiceInfoDataVo) serviceItem;
                    Intent intent = item.createExecuteIntent(requireContext());
                    if (intent != null) {
                        startActivity(intent);
                    } else if (item.getQr_code() == 1) {
                        Intent intentQR = new Intent(requireContext(), GateDialogActivity.class);
                        intentQR.putExtra("serviceId", item.id());
                        startActivity(intentQR);
                    } else {
                        new AlertDialog.Builder(requireContext(), R.style.MyDialogTheme)
                                .setMessage(R.string.no_launch_info)
                                .setPositiveButton(R.string.ok, null)
                                .show();
                    }

                    break;
                default:
                    break;
            }
        });

        // Sets the ZalbeNix rows to their issued or unissued state before the first resume.
        updateZalbenixCardInfo();
        binding.serviceList.setAdapter(serviceAdapter);
        // Starts with no items. setCardData fills it from the issued list just before the pager
        // gets this adapter.
        listAdapter = new MainCardListAdapter(requireContext(), null);

        binding.voucher.setOnClickListener(v -> {
            // Assumes getSp always finds the voucher service. A null launch intent shows the same
            // dialog as a grid item that cannot be launched.
            Intent intent = ServiceDataSet.getInstance().getSp(DIGITAL_VOUCHER_ID).createExecuteIntent(requireContext());
            if (intent != null) {
                startActivity(intent);
            } else {
                new AlertDialog.Builder(requireContext(), R.style.MyDialogTheme)
                        .setMessage(R.string.no_launch_info)
                        .setPositiveButton(R.string.ok, null)
                        .show();
            }
        });

        binding.dpaper.setOnClickListener(v -> checkDPaperAddress());
        binding.coov.setOnClickListener(v -> checkCoovIssue());

        binding.zalbenix.setOnClickListener(v -> {
            String permission;
            // From API 30 (R) the phone number needs READ_PHONE_NUMBERS. Older versions need
            // READ_PHONE_STATE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                permission = Manifest.permission.READ_PHONE_NUMBERS;
            } else {
                permission = Manifest.permission.READ_PHONE_STATE;
            }
            // An explanation dialog is shown before the system prompt. "Later" just closes it, so
            // the system prompt never appears.
            if (ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                // permission is assigned in two branches, so it is not effectively final. This
                // copy lets the lambda capture it.
                String requestedPermission = permission;
                new AlertDialog.Builder(requireActivity())
                        .setTitle(R.string.bpass_traffic_phone_number_use_title)
                        .setMessage(R.string.bpass_traffic_phone_number_use_desc)
                        .setPositiveButton(R.string.bpass_traffic_phone_number_use_agree, (dialog, which) -> {
                            activityResultLauncher.launch(requestedPermission);
                        })
                        .setNegativeButton(R.string.bpass_traffic_phone_number_use_later, (dialog, which) -> {
                        })
                        .show();
            } else {
                checkAndLaunchZalbeNix();
            }
        });

        binding.chargeBtn.setOnClickListener(v -> {
            // The charge button skips the permission check and opens ZalbeNix in charge mode.
            checkAndLaunchZalbeNix(true);
        });

        // hiddneOn is visible only while cards are hidden. Tapping it reveals them and saves
        // false; hiddneOff does the reverse.
        binding.hiddneOn.setOnClickListener(v -> {
            unHiddenUISet();
            setHiddenData(false);
        });

        binding.hiddneOff.setOnClickListener(v -> {
            hiddenUISet();
            setHiddenData(true);
        });

        setCardData();
        // Reordering only means something with two or more cards, so one card or none ignores the
        // tap.
        binding.editOrder.setOnClickListener(v -> {
            if (listAdapter.getItemCount() > 1) {
                startActivity(ServiceListEditActivity.create(requireContext(), 2));
            }
        });

//       발급된 서비스가 추가되거나 삭제되었을 경우 뷰페이저의 포지션을 현재의 currentItem개수의 10000씩 곱한 위치로 셋팅해주고 10000만큼을 기준으로 롤링하도록 구현.
        binding.viewpager.setAdapter(listAdapter);
        // Jumps to the issued count times 10000 with no animation. For example, 3 cards gives
        // position 30000 and no cards gives 0.
        updateViewPagerPosition();
        return binding.getRoot();
    }

    private boolean openTestActivity(View view) {
        startActivity(new Intent(requireContext(), TestActivity.class));
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // PIN success alone opens the wallet. Returning from NFC settings opens ZalbeNix whatever
        // the result code is, and the request code alone picks charge mode.
        if (requestCode == REQUEST_CODE_PIN_VERIFY) {
            if (resultCode == Activity.RESULT_OK) {
                PrintLog.e("verify OK");
                // Only a successful PIN check opens the wallet. Cancel or failure stays on this
                // screen.
                startActivity(new Intent(requireContext(), WalletMainActivity.class));
            }
        } else if (requestCode == REQUEST_SETTING_NFC) {
            startActivity(ZalbeNixMainActivity.create(requireContext(), false));
        } else if (requestCode == REQUEST_SETTING_NFC_CHARGE) {
            startActivity(ZalbeNixMainActivity.create(requireContext(), true));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Hidden state: only the hide placeholder and the reveal button are shown.
     */
    private void hiddenUISet() {
        binding.hiddneOn.setVisibility(View.VISIBLE);
        binding.hiddneOff.setVisibility(View.GONE);
        binding.split.setVisibility(View.GONE);
        binding.editOrder.setVisibility(View.GONE);
        binding.cardShadow.setVisibility(View.GONE);
        binding.hideCard.setVisibility(View.VISIBLE);
    }

    private void unHiddenUISet() {
        binding.hideCard.setVisibility(View.GONE);
        binding.hiddneOn.setVisibility(View.GONE);
        binding.hiddneOff.setVisibility(View.VISIBLE);
        // Like updateCardView, the split and edit-order controls appear only with more than one
        // card.
        if (listAdapter.getItemCount() > 1) {
            binding.split.setVisibility(View.VISIBLE);
            binding.editOrder.setVisibility(View.VISIBLE);
        } else {
            binding.split.setVisibility(View.GONE);
            binding.editOrder.setVisibility(View.GONE);
        }
        binding.cardShadow.setVisibility(View.VISIBLE);
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // userIntent may still be null here if no auth step has finished.
        outState.putParcelable("userIntent", userIntent);
    }

    @Override
    public void onResume() {
        super.onResume();
        PrintLog.e("onResume");
        // The service grid is refreshed first, so its hidden-state handling runs before
        // updateCardView shows the split and edit controls again.
        setServiceData();
        updateCardView();
        updateDigitalVoucherBalance();
        // The first resume after creation only saves a snapshot. Later resumes compare the
        // snapshot with a fresh list using List.equals, which compares elements in order.
        if (currentData == null) {
            currentData = ServiceDataSet.getInstance().getIssuedList();
        } else {
            newData = ServiceDataSet.getInstance().getIssuedList();
        }
        if (newData != null && currentData != null) {
            if (!newData.equals(currentData)) {
                updateViewPagerPosition();
            }
        }
        // Runs after updateCardView, because that method shows split and edit-order whenever there
        // is more than one card, even while cards are hidden.
        if (getHiddenData()) {
            binding.split.setVisibility(View.GONE);
            binding.editOrder.setVisibility(View.GONE);
        }
        updateCoovCheck();
        updateZalbenixCardInfo();

    }

    @Override
    public void onPause() {
        super.onPause();
        PrintLog.e("onPause");
        // Saves the list as it is when the user leaves, so changes made on other screens show up
        // on the next resume.
        setCurrentData();
    }

    /**
     * Saved with apply, so the write is asynchronous and the method returns at once.
     */
    private void setHiddenData(boolean bData) {
        KeepinPreference.getInstance(requireContext())
                .getSecureSharedPreferences()
                .edit()
                .putBoolean(HIDDEN_DATA, bData)
                .apply();
    }

    private boolean getHiddenData() {
        return KeepinPreference.getInstance(requireContext())
                .getSecureSharedPreferences()
                .getBoolean(HIDDEN_DATA, false);
    }


    /**
     * Gets the voucher web URI from the service's app data. Without one, the balance is marked
     * unavailable and no request is sent.
     */
    private void updateDigitalVoucherBalance() {
        String voucherUrl = null;
        if (ServiceDataSet.getInstance().getSp(DIGITAL_VOUCHER_ID).getApp().getWeb() != null &&
                ServiceDataSet.getInstance().getSp(DIGITAL_VOUCHER_ID).getApp().getWeb().getUri() != null) {
            voucherUrl = ServiceDataSet.getInstance().getSp(DIGITAL_VOUCHER_ID).getApp().getWeb().getUri();
        }
        if (voucherUrl == null) {
            setVoucher(false, null);
            return;
        }
        // CI claim from the mobile VC, cast to String and sent as the request's only argument.
        final String ci = (String) ServiceDataSet.getInstance().getClaimOfVc(AuthMobileActivity.MOBILE, "CiCredential");
        // enqueue is asynchronous. Retrofit on Android delivers these callbacks on the main
        // thread, so they can touch the binding directly.
        BusanBankAPI.getInstance(voucherUrl).requestVoucherBalance(ci).enqueue(new Callback<BusanBankResponse>() {
            @Override
            public void onResponse(Call<BusanBankResponse> call, Response<BusanBankResponse> response) {
                // Success needs an HTTP 2xx status, a body and a retCode of "OK" in any case.
                // Anything else, including a network failure, shows the "confirm balance" state.
                if (response.isSuccessful() && response.body() != null && StringUtils.equalsIgnoreCase(response.body().getRetCode(), "OK")) {
                    setVoucher(true, response.body().getData().getTotal());
                } else {
                    setVoucher(false, null);
                }
            }

            @Override
            public void onFailure(Call<BusanBankResponse> call, Throwable t) {
                PrintLog.e(t.getMessage());
                setVoucher(false, null);
            }
        });
    }


    private void updateCoovCheck() {
        // Without any Coov VC data, the issue prompt is added to the description after a space.
        if (CoovData.getInstance(requireContext()).getAllVCData() == null) {
            binding.coovDesc.setText(this.getString(R.string.coov_desc) + " " + this.getString(R.string.coov_issue));
        } else {
            binding.coovDesc.setText(R.string.coov_desc);
        }
    }

    private void setServiceData() {
        // The grid shows favourites only, while the count label shows the number of all issued
        // cards.
        serviceAdapter.setItems(ServiceDataSet.getInstance().getFavoriteList());
        serviceAdapter.notifyDataSetChanged();
        binding.totalCardCount.setText(getString(R.string.main_card_count, ServiceDataSet.getInstance().getIssuedCount()));
        // Posts a 10 ms delayed scroll to the top of the grid and expands the app bar after the
        // new items are bound.
        new Handler().postDelayed(() -> {
            binding.serviceList.smoothScrollToPosition(0);
            binding.appBarLayout.setExpanded(true);
        }, 10);

        // An empty favourites list swaps the grid for the empty view.
        if (serviceAdapter.getItemCount() == 0) {
            binding.empty.setVisibility(View.VISIBLE);
            binding.serviceList.setVisibility(View.GONE);
        } else {
            binding.empty.setVisibility(View.GONE);
            binding.serviceList.setVisibility(View.VISIBLE);
        }
        if (getHiddenData()) {
            hiddenUISet();
        } else {
            unHiddenUISet();
        }
    }

    private void setCardData() {
        // The adapter is also given the pager itself. The adapter keeps up to 3 pages on each side
        // alive.
        listAdapter.setItems(ServiceDataSet.getInstance().getIssuedList(), binding.viewpager);
        binding.viewpager.setOffscreenPageLimit(3);
    }

    public void updateCardView() {
        PrintLog.e("updateCardView");
        setCardData();
        if (listAdapter.getItemCount() > 1) {
            binding.split.setVisibility(View.VISIBLE);
            binding.editOrder.setVisibility(View.VISIBLE);
        } else {
            binding.split.setVisibility(View.GONE);
            binding.editOrder.setVisibility(View.GONE);
        }

        // Calls notifyDataSetChanged after setItems so the pager redraws with the reloaded list.
        listAdapter.notifyDataSetChanged();
    }

    public void updateViewPagerPosition() {
        // Logs the same target position that the next line sets.
        PrintLog.e("index = " + ServiceDataSet.getInstance().getIssuedList().size() * 10000);
        binding.viewpager.setCurrentItem((ServiceDataSet.getInstance().getIssuedList().size()) * 10000, false);
    }

    public void setCurrentData() {
        currentData = ServiceDataSet.getInstance().getIssuedList();
    }

    private void setVoucher(boolean available, String balance) {
        if (available) {
            // INVISIBLE rather than GONE keeps the space reserved, so the layout does not shift
            // between the two states.
            binding.balanceConfirm.setVisibility(View.INVISIBLE);
            binding.voucherBalanceLayout.setVisibility(View.VISIBLE);
            // Long.parseLong throws NumberFormatException if balance is null or not a plain
            // integer. For example, "15000" is passed to moneyFormat as 15000L.
            binding.voucherBalance.setText(StringUtils.moneyFormat(Long.parseLong(balance)));
        } else {
            binding.balanceConfirm.setVisibility(View.VISIBLE);
            binding.voucherBalanceLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void checkDPaperAddress() {
        SharedPreferences preferences = KeepinPreference.getInstance(requireContext()).getSecureSharedPreferences();
        // ADDRESS를 기준으로 월렛생성여부 판단
        String ECDWADRESS = preferences.getString(ECDWADRES, null);
        // No stored address sends the user to the no-wallet screen.
        if (ECDWADRESS == null) {
            startActivity(new Intent(requireContext(), WalletIsNotActivity.class));
        } else {
            // CI 조회 및 VC DID 와 비교
            String currentCi = ServiceDataSet.getInstance().getClaimOfVc("mobile", "CiCredential").toString();
            String currentPhone = ServiceDataSet.getInstance().getClaimOfVc("mobile", "MobileNumberCredential").toString();
            String claimCi = preferences.getString(CI, null);
            String claimPhone = preferences.getString(PHONENUMBER, null);


            // If either stored claim is missing, or they differ from the current claims, the
            // address is removed, so the next tap goes straight to the no-wallet screen.
            if (claimCi == null || claimPhone == null) {
                preferences.edit().remove(ECDWADRES).apply();
                startActivity(new Intent(requireContext(), WalletIsNotActivity.class));
            } else {
                if (claimCi.equals(currentCi) && claimPhone.equals(currentPhone)) {
                    // PIN 확인
                    startActivityForResult(
                            VerifyPinActivity.verifyTo(
                                    requireContext(),
                                    getString(R.string.request_auth_pin_title)
                            ), REQUEST_CODE_PIN_VERIFY);
                } else {
                    preferences.edit().remove(ECDWADRES).apply();
                    startActivity(new Intent(requireContext(), WalletIsNotActivity.class));
                }
            }
        }
    }

    private void updateZalbenixCardInfo() {
        // An unissued card shows the register row without a query. Otherwise card info is fetched
        // asynchronously, and response code 0 means the JSON response parsed into CardInfo.
        if (zalbenixHce.isIssuedStatus()) {
            zalbenixHce.getCardInfo((requestCode, responseCode, response) -> {
                if (responseCode == 0) {
                    CardInfo cardInfo = BPassApplication.gson.fromJson(response, CardInfo.class);
                    binding.zalbenixBalance.setText(StringUtils.moneyFormat(cardInfo.getBalanceToLong()));
                    binding.zalbenixBalanceLayout.setVisibility(View.VISIBLE);
                    binding.zalbenixRegister.setVisibility(View.GONE);
                    binding.chargeBtn.setVisibility(View.VISIBLE);
                } else {
                    binding.zalbenixBalanceLayout.setVisibility(View.GONE);
                    binding.zalbenixRegister.setVisibility(View.VISIBLE);
                    binding.chargeBtn.setVisibility(View.GONE);
                }
            });
        } else {
            binding.zalbenixBalanceLayout.setVisibility(View.GONE);
            binding.zalbenixRegister.setVisibility(View.VISIBLE);
            binding.chargeBtn.setVisibility(View.GONE);
        }
    }

    /**
     * crg selects charge mode. An issued card opens the main screen, asking first to turn NFC on.
     * An unissued card goes through the age gate and then the auth step.
     */
    private void checkAndLaunchZalbeNix(boolean crg) {
        if (zalbenixHce.isIssuedStatus()) {
            NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(requireContext());
            // A null adapter means the device has no NFC. The dialog still appears, and Cancel
            // opens ZalbeNix anyway.
            if (nfcAdapter == null || !nfcAdapter.isEnabled()) {
                new AlertDialog.Builder(requireContext(), R.style.MyDialogTheme)
                        .setMessage(R.string.home_bpass_traffic_nfc_on)
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                            if (crg) {
                                // The return from settings is handled in onActivityResult, which
                                // opens ZalbeNix whatever the result code.
                                startActivityForResult(new Intent(Settings.ACTION_NFC_SETTINGS), REQUEST_SETTING_NFC_CHARGE);
                            } else {
                                startActivityForResult(new Intent(Settings.ACTION_NFC_SETTINGS), REQUEST_SETTING_NFC);
                            }
                        })
                        .setNegativeButton(R.string.cancel, (dialogInterface, i) -> {
                            startActivity(ZalbeNixMainActivity.create(requireContext(), crg));
                        })
                        .show();
            } else {
                startActivity(ZalbeNixMainActivity.create(requireContext(), crg));
            }
        } else {
            try {
                //만14세 이상 확인
                String birth = ServiceDataSet.getInstance().getClaimOfVc("mobile", "DateOfBirthCredential")
                        .toString();
                // now holds the birth claim parsed as yyyyMMdd, at midnight.
                Date now = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(birth);

                Calendar cal = Calendar.getInstance();// 현재 날짜/시간 기준 객체
                // The cut-off is this moment 14 years ago. A user whose 14th birthday is today
                // passes, because their midnight birth time is before the cut-off and after() is
                // strict. A user born one day later is refused.
                cal.add(Calendar.YEAR, -14);
                if (now == null || now.after(cal.getTime())) {
                    new AlertDialog.Builder(requireContext(), R.style.MyDialogTheme)
                            .setMessage(R.string.bpass_traffic_not_issued)
                            .setPositiveButton(R.string.ok, (dialog, which) -> {
                            })
                            .setCancelable(false)
                            .show();
                    return;
                }
                // Starts step one, whose result is handled by zalbenixAuthResultLauncher.
                zalbenixAuthResultLauncher.launch(ZalbeNixRequestAuthActivity.Companion.create(requireContext(), "5"));
            } catch (ParseException e) {
                // A birth claim that cannot be parsed is only logged. The user gets no dialog and
                // the flow stops.
                e.printStackTrace();
            }
        }
    }

    private void checkAndLaunchZalbeNix() {
        // Default entry point for the non-charge flow, used by the permission launcher and the
        // ZalbeNix button.
        checkAndLaunchZalbeNix(false);
    }

    /**
     * Step one of ZalbeNix sign-up. The auth result is saved and kept in userIntent, because the
     * agreement step that follows returns only a result code, not this data.
     */
    private final ActivityResultLauncher<android.content.Intent> zalbenixAuthResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        // Only RESULT_OK with a data Intent moves on to the agreement step. Anything else ends the
        // chain quietly.
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                userIntent = data;
                ZalbeNixBaseActivity.Companion.saveAuthData(requireContext(), data);
                this.agreeLicenseResultLauncher.launch(ZalbeNixAgreementActivity.Companion.create(requireContext()));
            }
        }
    });

    /**
     * Step two. Registration runs on a new thread, so every UI call inside checkZalbeNixReg goes
     * through runOnUiThread.
     */
    private final ActivityResultLauncher<Intent> agreeLicenseResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK) {
            // Uses the saved userIntent rather than this result.
            new Thread(() -> checkZalbeNixReg(userIntent)).start();
        }
    });

    /**
     * Expects data to carry the "ci" extra from the auth step. Response code 0 means the call
     * succeeded. Any other code is read as a ZalbeNixError, and a null parse of it shows nothing.
     */
    private void checkZalbeNixReg(Intent data) {
        final String ci = data.getStringExtra("ci");
        // requireActivity is called while the fragment is still attached, and the cast assumes the
        // host is MainActivity.
        final MainActivity activity = (MainActivity) requireActivity();
        activity.runOnUiThread(() -> {
            activity.showProgressDialog();
        });
        // The callback may come on any thread. It closes the progress dialog before checking
        // anything else, so the spinner closes even when the fragment is detached.
        zalbenixHce.simpleUserInfoReg(ci, (requestCode, responseCode, response) -> {
            activity.runOnUiThread(() -> {
                activity.stopProgressDialog();
            });
            // A reply after the user has left this screen is dropped.
            if (!isAdded()) {
                return;
            }
            if (responseCode == 0) {
                //isuStsYn = N 정상적인 신규 프로비저닝 케이스
                Gson gson = new Gson();
                // The reply is read as a flat JSON object of string values.
                java.lang.reflect.Type type = new TypeToken<Map<String, String>>() {
                }.getType();
                Map<String, String> map = gson.fromJson(response, type);
                // "Y" offers to reuse the existing card. Any other value saves the auth data and
                // opens registration. A missing key does nothing.
                String issueStatus = map.get("isuStsYn");
                if (issueStatus != null) {
                    if (issueStatus.equalsIgnoreCase("Y")) {
                        requireActivity().runOnUiThread(() -> {
                            new AlertDialog.Builder(requireContext(), R.style.MyDialogTheme)
                                    .setMessage(R.string.bpass_traffic_reuse_card)
                                    .setPositiveButton(R.string.ok, (dialogInterface, i) -> {
                                        // Auth data is saved again only if the user accepts the
                                        // reuse.
                                        ZalbeNixBaseActivity.Companion.saveAuthData(requireContext(), data);
                                        startActivity(new Intent(requireContext(), ZalbeNixMainActivity.class));
                                    })
                                    .setNegativeButton(R.string.cancel, (dialogInterface, i) -> {
                                        dialogInterface.dismiss();
                                    })
                                    .setCancelable(false)
                                    .show();
                        });

                    } else {
                        ZalbeNixBaseActivity.Companion.saveAuthData(requireContext(), data);
                        requireActivity().runOnUiThread(() -> {
                            startActivity(new Intent(requireContext(), ZalbeNixRegistrationActivity.class));
                        });

                    }
                }
            } else {
                // SERVER mode with code CBMCM10001 shows the phone-number dialog. Any other error
                // shows its own message as a toast.
                ZalbeNixError zalbeNixError = new Gson().fromJson(response, ZalbeNixError.class);
                if (zalbeNixError != null) {
                    if (StringUtils.equalsIgnoreCase(zalbeNixError.getMode(), "SERVER")
                            && StringUtils.equalsIgnoreCase(zalbeNixError.getCode(), "CBMCM10001")) {
                        requireActivity().runOnUiThread(() -> {
                            new AlertDialog.Builder(requireContext())
                                    .setMessage(R.string.bpass_traffic_error_phone_number)
                                    .setPositiveButton(R.string.ok, (dialogInterface, i) -> {
                                    })
                                    .show();
                        });

                    } else {
                        requireActivity().runOnUiThread(() -> {
                            ToastUtils.show(requireContext(), zalbeNixError.getMsg());
                        });

                    }
                }
            }
        });

    }

    private void checkCoovIssue() {
        // No Coov VC data opens the not-issued screen. Otherwise the Coov main screen opens.
        if (CoovData.getInstance(requireContext()).getAllVCData() == null) {
            startActivity(new Intent(requireContext(), CoovNotActivity.class));
        } else {
            startActivity(new Intent(requireContext(), CoovMainActivity.class));
        }
    }
}

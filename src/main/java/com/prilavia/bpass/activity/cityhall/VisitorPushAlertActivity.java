/*
 * Sets no layout, so it shows only dialogs, and dispatches on the service id in its intent. For
 * the city hall or Centap service id it refreshes that service's visitor card data from its API
 * and may show a message leading to NFC settings or the service detail screen. For any other id
 * with an AttestationVo in ServiceDataSet it removes that service's stored VC data and shows a
 * deletion notice; otherwise it finishes at once. finish is overridden so every close skips the
 * transition animation.
 */
package com.prilavia.bpass.activity.cityhall;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;

import com.prilavia.android.util.StringUtils;
import com.prilavia.bpass.R;
import com.prilavia.bpass.activity.centap.CentapRequestActivity;
import com.prilavia.bpass.activity.home.ServiceDetailActivity;
import com.prilavia.bpass.activity.verification.StoreVcData;
import com.prilavia.bpass.api.authAPI.model.AttestationVo;
import com.prilavia.bpass.api.busanCityhall.VisitorCardAPI;
import com.prilavia.bpass.api.busanCityhall.VisitorCardAPIResponseVo;
import com.prilavia.bpass.api.centap.CentapVisitorCardAPI;
import com.prilavia.bpass.data.BusanVisitCardDataVo;
import com.prilavia.bpass.data.service.ServiceDataSet;
import com.prilavia.bpass.util.KeepinPreference;

import java.util.Collections;

public class VisitorPushAlertActivity extends AppCompatActivity {

    private static final String PARAM_SERVICE_ID = "service_id";
    /**
     * The two request codes tell onActivityResult which service's detail screen to open after
     * returning from NFC settings.
     */
    private static final int REQUEST_CODE_SETTING_NFC_CITY_HALL = 0x101;
    private static final int REQUEST_CODE_SETTING_NFC_CENTAP = 0x102;

    public static Intent create(Context context, String serviceId) {
        Intent intent = new Intent(context, VisitorPushAlertActivity.class);
        intent.putExtra(PARAM_SERVICE_ID, serviceId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String serviceId = getIntent().getStringExtra(PARAM_SERVICE_ID);
        if (StringUtils.equals(serviceId, CityhallRequestActivity.BusanServiceId)) {
            updateVisitCardDataIfNeed();
        } else if(StringUtils.equals(serviceId, CentapRequestActivity.CentapServiceId)) {
            updateCentapVisitCardDataIfNeed();
        } else {
            // A missing id or an id unknown to ServiceDataSet simply closes the activity.
            if(serviceId != null) {
                AttestationVo vo = ServiceDataSet.getInstance().getAa(serviceId);
                if(vo != null) {
                    // The stored VC data is removed before the dialog appears, so it is gone even
                    // if the dialog is never answered.
                    StoreVcData.getInstance().removeVCData(this, serviceId);
                    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
                    builder.setCancelable(false);
                    builder.setMessage(getString(R.string.deleted_vc, StringUtils.addJosaAfterWord(vo.name(), "이", "가")));
                    builder.setPositiveButton(R.string.ok, (dialog, which) -> finish());
                    builder.show();
                } else {
                    finish();
                }
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is ignored: whatever happened in NFC settings, the matching service
        // detail screen opens and this activity finishes.
        if(requestCode == REQUEST_CODE_SETTING_NFC_CITY_HALL) {
            Intent intent = ServiceDetailActivity.create(this, Collections.singletonList(CityhallRequestActivity.BusanServiceId), CityhallRequestActivity.BusanServiceId, true);
            startActivity(intent);
            finish();
        } else if(requestCode == REQUEST_CODE_SETTING_NFC_CENTAP) {
            Intent intent = ServiceDetailActivity.create(this, Collections.singletonList(CentapRequestActivity.CentapServiceId), CentapRequestActivity.CentapServiceId, true);
            startActivity(intent);
            finish();
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void updateVisitCardDataIfNeed() {
        // Only queries the server when a request id was saved in preferences; otherwise there is
        // nothing to refresh.
        if(KeepinPreference.getInstance(this).getStringValue(CityhallRequestActivity.BusanVisitCardRequestId, null) != null) {
            MutableLiveData<VisitorCardAPIResponseVo> liveData = new MutableLiveData<>();
            liveData.observe(this, response -> {
                // A response id of "-1" is treated as no usable card and ends in finish.
                if(response != null && !StringUtils.equals(response.getId(), "-1")) {
                    // The returned array is read as msg[0], a string resource id for the dialog,
                    // where -1 means nothing to show, and msg[1], which when positive sends the
                    // user to NFC settings first.
                    int[] msg = ServiceDataSet.updateVisitCardData(this,
                                    new BusanVisitCardDataVo(response.getCreated_at(), response.getExpired_at(), response.getName(),
                                    response.getSecret_key(), response.getStatus(), response.getVisit_dept(), response.getVisit_name()));
                    if(msg != null && msg[0] != -1) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
                        builder.setCancelable(false);
                        builder.setMessage(msg[0]);
                        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                            dialog.dismiss();
                            if(msg[1] > 0) {
                                // Started for a result so onActivityResult can open the city hall
                                // detail screen once the user returns.
                                startActivityForResult(new Intent(Settings.ACTION_NFC_SETTINGS), REQUEST_CODE_SETTING_NFC_CITY_HALL);
                            } else {
                                Intent intent = ServiceDetailActivity.create(this, Collections.singletonList(CityhallRequestActivity.BusanServiceId), CityhallRequestActivity.BusanServiceId, true);
                                startActivity(intent);
                                finish();
                            }
                        });
                        builder.show();
                        // Returning keeps the activity alive behind the dialog; every other path
                        // falls through to finish.
                        return;
                    }
                }
                finish();
            });
            VisitorCardAPI.getInstance(this).getCert(liveData);
        } else {
            finish();
        }
    }

    private void updateCentapVisitCardDataIfNeed() {
        // Same flow as the city hall update, but with the Centap preference key, API and request
        // code; the response is mapped into the same BusanVisitCardDataVo type.
        if(KeepinPreference.getInstance(this).getStringValue(CentapRequestActivity.CentapVisitCardRequestId, null) != null) {
            MutableLiveData<VisitorCardAPIResponseVo> liveData = new MutableLiveData<>();
            liveData.observe(this, response -> {
                if(response != null && !StringUtils.equals(response.getId(), "-1")) {
                    int[] msg = ServiceDataSet.updateCentapVisitCardData(this,
                            new BusanVisitCardDataVo(response.getCreated_at(), response.getExpired_at(), response.getName(),
                                    response.getSecret_key(), response.getStatus(), response.getVisit_dept(), response.getVisit_name()));
                    if(msg != null && msg[0] != -1) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
                        builder.setCancelable(false);
                        builder.setMessage(msg[0]);
                        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                            dialog.dismiss();
                            if(msg[1] > 0) {
                                // Returning from these settings opens the Centap detail screen
                                // through onActivityResult.
                                startActivityForResult(new Intent(Settings.ACTION_NFC_SETTINGS), REQUEST_CODE_SETTING_NFC_CENTAP);
                            } else {
                                Intent intent = ServiceDetailActivity.create(this, Collections.singletonList(CentapRequestActivity.CentapServiceId), CentapRequestActivity.CentapServiceId, true);
                                startActivity(intent);
                                finish();
                            }
                        });
                        builder.show();
                        return;
                    }
                }
                finish();
            });
            CentapVisitorCardAPI.getInstance(this).getCert(liveData);
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the close transition on every path that calls
        // finish.
        overridePendingTransition(0, 0);
    }

}

/*
 * Base activity for the app's screens. It pins every screen to portrait except on API 26 and
 * builds the app bar either from a LayoutAppbarBinding or from a layout inflated by
 * setActivityView. It also keeps one reusable progress dialog and shows alert and network-error
 * dialogs. Its checkVcStatus methods start one background thread per stored credential key; each
 * removes expired or revoked credentials, then reports back on the UI thread through
 * UpdateListener and a dialog. setBackButton, setTitleText and setBackButtonVisibility need the
 * four-argument setActionBar to run first, and setToolbarVisiblity and setBaselineVisiblity need
 * setActivityView to run first.
 */
package com.prilavia.bpass.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.prilavia.android.util.StringUtils;
import com.prilavia.bpass.BPassApplication;
import com.prilavia.bpass.R;
import com.prilavia.bpass.activity.verification.AuthMobileActivity;
import com.prilavia.bpass.activity.verification.StoreVcData;
import com.prilavia.bpass.api.authAPI.model.AttestationVo;
import com.prilavia.bpass.api.credential.CredentialController;
import com.prilavia.bpass.api.pushAPI.PushAPI;
import com.prilavia.bpass.data.service.ServiceDataSet;
import com.prilavia.bpass.databinding.LayoutAppbarBinding;
import com.prilavia.bpass.util.PrintLog;
import com.prilavia.bpass.widget.ProgressDialog;
import com.metadium.vc.VerifiableCredential;
import com.metadium.vc.VerifiableSignedJWT;
import com.nimbusds.jwt.SignedJWT;

import java.util.Set;

public abstract class BaseActivity extends AppCompatActivity {

    public final static String ACTION_PUSH_RECEIVE_CITY_HALL = "push_receive_city_hall";
    public final static String ACTION_PUSH_RECEIVE_CENTAP = "push_receive_centap";
    private final static String TAG = "BaseActivity";
    private TextView titleView;
    private Toolbar toolbar;
    private View baseline;
    private ImageView titleImage;
    /**
     * Created lazily by showProgressDialog and reused afterwards; stopProgressDialog clears it
     * only when safeDismiss returns true, otherwise the same instance stays for the next show or
     * stop.
     */
    private ProgressDialog progressDialog;
    /**
     * A Handler built without a Looper binds to the constructing thread's looper; activities are
     * constructed on the main thread, so the delayed runnables posted here run on the UI thread.
     */
    private Handler progressHandler = new Handler();
    /**
     * Static, so every instance shares it: it holds the class name of whichever activity last
     * called setActivityView, not necessarily this one.
     */
    static String activityName;
    /**
     * Assigned only by the four-argument setActionBar; the methods that use it dereference it
     * without a null check.
     */
    LayoutAppbarBinding appBarBinding;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Goes through the override below, so the same API 26 rule also applies to any orientation
        // request a subclass makes later.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Android 8.0 (API 26)에서는 화면 방향을 고정하지 않음
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            super.setRequestedOrientation(requestedOrientation);
        }
    }

    /**
     * Only the View overload is intercepted; setContentView(int layoutResID) does not pass through
     * here, while setActivityView's call does when the target activity is a BaseActivity.
     */
    @Override
    public void setContentView(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS removes the root and every child view
            // from autofill, so no field on the screen gets autofill suggestions.
            v.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
        super.setContentView(v);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void setActionBar(LayoutAppbarBinding binding, String title, boolean isBackVisible, boolean isLargeTitle) {
        this.appBarBinding = binding;
        setSupportActionBar(binding.appbar);
        // When isLargeTitle is false, the text size and bottom line are left as the layout defines
        // them, not reset.
        if(isLargeTitle) {
            binding.appbarTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            binding.appbarBottomLine.setVisibility(View.INVISIBLE);
        }
        // The back button routes through onBackPressed, so a subclass override of onBackPressed
        // also handles this button.
        binding.back.setOnClickListener(v -> onBackPressed());
        binding.back.setVisibility(isBackVisible ? View.VISIBLE : View.GONE);

        binding.appbarTitle.setText(title);
    }

    public void setActionBar(LayoutAppbarBinding binding, String title, boolean isBackVisible) {
        setActionBar(binding, title, isBackVisible, false);
    }

    /**
     * Defaults to a visible back button and the normal-size title.
     */
    public void setActionBar(LayoutAppbarBinding binding, String title) {
        setActionBar(binding, title,true);
    }

    public void setActionBarLargeTitle(LayoutAppbarBinding binding, String title, Boolean isBackVisible) {
        setActionBar(binding, title, isBackVisible, true);
    }

    public void setActionBarDisableUnderLine(LayoutAppbarBinding binding) {
        binding.appbarBottomLine.setVisibility(View.INVISIBLE);
    }

    public void setActionBarEnableUnderLine(LayoutAppbarBinding binding) {
        binding.appbarBottomLine.setVisibility(View.VISIBLE);
    }

    public void setBackButton(@DrawableRes int resId) {
        appBarBinding.back.setImageResource(resId);
    }

    /**
     * The content is set on the given activity but the toolbar and title are looked up with this
     * activity's findViewById, so they are found only when activity is this same instance.
     */
    public void setActivityView(Activity activity, int viewId,
                                boolean homeAsUpEnabled, boolean displayShowTitleEnabled,
                                boolean displayShowHomeEnabled,
                                int titleString, boolean isShowImage) {

        PrintLog.e("activity name : " + activity.getLocalClassName());
        activityName = activity.getLocalClassName();
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(viewId, null);

        activity.setContentView(view);
        // toolbar is assigned even when no support action bar results, but titleView and baseline
        // are assigned only inside the non-null branch below.
        toolbar = findViewById(R.id.appbar);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(displayShowTitleEnabled);
            getSupportActionBar().setDisplayHomeAsUpEnabled(homeAsUpEnabled);
            getSupportActionBar().setDisplayShowHomeEnabled(displayShowHomeEnabled);

            titleView = findViewById(R.id.appbar_title);
            baseline = findViewById(R.id.appbar_bottom_line);

            // -1 keeps the title from the layout; any other value is used as a string resource id,
            // for example R.string.ok.
            if (titleString != -1)
                titleView.setText(titleString);
        }
    }

    public void setSupportActionBarShow(boolean isShow) {
        if (getSupportActionBar() != null) {
            if (isShow)
                getSupportActionBar().show();
            else
                getSupportActionBar().hide();
        }
    }

    /**
     * Relies on toolbar from setActivityView; screens set up only through setActionBar leave it
     * unassigned.
     */
    public void setToolbarVisiblity(int visiblity) {
        toolbar.setVisibility(visiblity);
    }

    public void setBaselineVisiblity(int visiblity) {
        baseline.setVisibility(visiblity);
    }

    public void setTitleText(int text) {
        appBarBinding.appbarTitle.setText(text);
    }

    public void setTitleText(CharSequence text) {
        appBarBinding.appbarTitle.setText(text);
    }

    public void setBackButtonVisibility(boolean visible) {
        appBarBinding.back.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public String getActivityName() {
        return activityName;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // android.R.id.home is the up button enabled by setDisplayHomeAsUpEnabled, so it behaves
        // like the custom back button.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Dismissal runs 50 ms later on the UI thread and locks the same monitor as
     * showProgressDialog, so creating and dismissing the shared dialog never interleave; it is
     * skipped entirely once the activity is finishing.
     */
    public void stopProgressDialog() {
        progressHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (BaseActivity.this) {
                    if (isFinishing() == false) {
                        if (progressDialog != null) {
                            if (progressDialog.safeDismiss()) {
                                progressDialog = null;
                            }
                        }
                    }
                }
            }
        }, 50);
    }

    /**
     * A null context returns silently. A call from another thread re-posts itself to the main
     * looper and returns, so the dialog is always built on the main thread.
     */
    public static void networkErrorDialog(Context context) {
        if (context == null) {
            return;
        }

        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            new Handler(Looper.getMainLooper()).post(() -> {
                networkErrorDialog(context);
            });
            return;
        }

        final Context _context = context;

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyDialogTheme);
        builder.setMessage(R.string.error_network_description);
        builder.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The OK button casts the context to Activity and finishes it, so the
                        // context passed in must be an Activity; setCancelable(false) leaves OK as
                        // the only way out.
                        dialog.dismiss();
                        ((Activity)_context).finish();
                    }
                }).setCancelable(false);

        builder.show();
    }
    public static void updateStatusBarColor(Activity context, String color) {
        // 상태바 색상을 컬러 코드로 변경하는 메소드
        Window window = context.getWindow();
        // setStatusBarColor takes effect only while the window draws system bar backgrounds, hence
        // the flag first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Color.parseColor accepts forms like "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for anything it cannot parse.
        window.setStatusBarColor(Color.parseColor(color));
    }
    public static void updateStatusBarColor(Activity context, @ColorRes int color) {
        // 상태바 색상을 컬러 리소스로 변경하는 메소드
        Window window = context.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The int is resolved as a color resource id, so a raw ARGB value passed here would be
        // looked up as a resource rather than used as a color.
        window.setStatusBarColor(ContextCompat.getColor(context, color));
    }

    public void setVibrator(long time) {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // The duration is in milliseconds; without a vibrator service nothing happens.
        if (vibrator != null)
            vibrator.vibrate(time);
    }

    public void showProgressDialog() {
        // runOnUiThread runs at once when already on the UI thread and posts otherwise, so this is
        // callable from worker threads.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                synchronized (BaseActivity.this) {
                    if (progressDialog != null) {
                        progressDialog.safeShow();
                    } else {
                        progressDialog = new ProgressDialog(BaseActivity.this);
                        progressDialog.safeShow();
                    }
                }
            }
        });
    }

    public void showAlertDialog(String message) {
        showAlertDialog(this, message, null);
    }

    public void showAlertDialog(String message, DialogInterface.OnClickListener onClick) {
        showAlertDialog(this, message, onClick);
    }

    public static void showAlertDialog(Context context, String message, DialogInterface.OnClickListener ok) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyDialogTheme);
        builder.setMessage(message);
        // A null listener gets a default OK button that only dismisses.
        if (ok == null)
            builder.setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss());
        else
            builder.setPositiveButton(R.string.ok, ok);
        builder.show();
    }

    /**
     * Each stored key gets its own thread. The MOBILE key is skipped in the loop and started last,
     * so it is checked exactly once whether or not it is in the map; threads may still finish in
     * any order.
     */
    protected void checkVcStatus(UpdateListener listener) {
        for (String aa : StoreVcData.getInstance().getAllVCDatas(BPassApplication.getInstance().getApplicationContext()).keySet()) {
            if(StringUtils.equals(aa, AuthMobileActivity.MOBILE)) {
                continue;
            }
            checkVcStatus(aa, listener);
        }
        checkVcStatus(AuthMobileActivity.MOBILE, listener);
    }

    /**
     * The lock covers only creating and starting the thread; the check itself runs unlocked on the
     * new thread.
     */
    protected synchronized void checkVcStatus(String aa, UpdateListener listener) {
        new Thread(() -> {
            Set<String> _vcDatas = StoreVcData.getInstance().getVCData(this, aa);
            // A null or empty set ends the thread without touching storage or calling the
            // listener.
            if (_vcDatas != null && _vcDatas.size() > 0) {
                try {
                    // Only the first element the set's iterator returns is parsed as the
                    // credential.
                    SignedJWT signedJWT = SignedJWT.parse(_vcDatas.iterator().next());
                    VerifiableCredential pushVerifiableCredential = (VerifiableCredential) VerifiableSignedJWT.toVerifiable(signedJWT);

                    // Expiry is inclusive: an expiration time equal to the current millisecond
                    // counts as expired.
                    if (pushVerifiableCredential.getExpriationDate() != null && pushVerifiableCredential.getExpriationDate().getTime() <= System.currentTimeMillis()) {
                        // 만료된 VC 삭제
                        StoreVcData.getInstance().removeVCData(this, aa);
                        String title = ServiceDataSet.getInstance().getAa(aa).name() + " " + getString(R.string.alarm_expired_title);
                        String alarm = ServiceDataSet.getInstance().getAa(aa).name() + " " + getString(R.string.alarm_expired_desc);
                        // The expiration time is converted from milliseconds to seconds by integer
                        // division, for example 5999 ms becomes 5.
                        PushAPI.getInstance(this).requestWriteMessage(title, pushVerifiableCredential.getExpriationDate().getTime() / 1000l, pushVerifiableCredential.getId().toString());
                        // Storage was already changed on the worker thread, so the listener is
                        // always told here; the dialog appears only when the key has service data
                        // and the activity is still alive.
                        runOnUiThread(() -> {
                            listener.update(aa);
                            if (ServiceDataSet.getInstance().getAa(aa) != null && !isFinishing() && !isDestroyed()) {
                                // For MOBILE the dialog cannot be cancelled, and OK closes every
                                // activity in the task with finishAffinity before reopening
                                // AuthMobileActivity.
                                if (StringUtils.equals(aa, AuthMobileActivity.MOBILE)) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
                                    builder.setCancelable(false);
                                    builder.setMessage(alarm);
                                    builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                                        finishAffinity();
                                        startActivity(AuthMobileActivity.create(this, false, true));
                                    });
                                    builder.show();
                                } else {
                                    showAlertDialog(alarm);
                                }
                            }
                        });
                    } else if (pushVerifiableCredential.getExpriationDate() == null || pushVerifiableCredential.getExpriationDate().getTime() > System.currentTimeMillis()) {
                        // 저장하고 있는 VC 해지 여부 확인
                        CredentialController.getCredentialStatus(pushVerifiableCredential.getId().toString(), (status, error) -> {
                            PrintLog.e("[VC status] " + aa + " " + status + "");
                            // Only 404 and 410 remove the credential; any other status, including
                            // failures, leaves it stored and does not call the listener.
                            if (status == 404 || status == 410) {
                                StoreVcData.getInstance().removeVCData(this, aa);
                                runOnUiThread(() -> {
                                    listener.update(aa);
                                    AttestationVo attestationVo = ServiceDataSet.getInstance().getAa(aa);
                                    // Unlike the expiry branch, the service data here is looked up
                                    // once and null-checked before its name is used in the
                                    // message.
                                    if (attestationVo != null && !isFinishing() && !isDestroyed()) {
                                        if (StringUtils.equals(aa, AuthMobileActivity.MOBILE)) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
                                            builder.setCancelable(false);
                                            builder.setMessage(getString(R.string.deleted_vc, StringUtils.addJosaAfterWord(attestationVo.name(), "이", "가")));
                                            builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                                                finishAffinity();
                                                startActivity(AuthMobileActivity.create(this, false, true));
                                            });
                                            builder.show();
                                        } else {
                                            showAlertDialog(getString(R.string.deleted_vc, StringUtils.addJosaAfterWord(attestationVo.name(), "이", "가")));
                                        }
                                    }
                                });
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any parse, cast or lookup exception is only logged; the credential stays
                    // stored and the listener is not called.
                    PrintLog.e("[VC status] " + aa + " parse error");
                }
            }
        }).start();
    }

    /**
     * update receives the key of a credential that was just removed and is called on the UI
     * thread.
     */
    public interface UpdateListener {
        void update(String aa);
    }

}

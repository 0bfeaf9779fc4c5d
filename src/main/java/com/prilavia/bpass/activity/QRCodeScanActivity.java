/*
 * Provides a QR scanning screen that decodes either the live camera preview or an image returned
 * to it, and hands the decoded text back to the launching activity. startScan records a screen
 * type in a static field and then launches this activity through IntentIntegrator. onCreate reads
 * that type to pick the description text and to decide whether to run a three-minute countdown.
 * CaptureManager does the camera decoding, and the lifecycle callbacks pass pause, resume and
 * destroy on to it. When the countdown runs out, a dialog appears and the screen closes once it is
 * dismissed.
 */
package com.prilavia.bpass.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import com.prilavia.android.util.BitmapUtils;
import com.prilavia.bpass.R;
import com.prilavia.bpass.activity.base.BaseActivity;
import com.prilavia.bpass.databinding.ActivityQrcodeScanBinding;
import com.prilavia.bpass.util.PrintLog;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.qrcode.QRCodeReader;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.Size;
import com.journeyapps.barcodescanner.ViewfinderView;

import java.lang.reflect.Field;

public class QRCodeScanActivity extends BaseActivity  {

    /**
     * Does the live camera decoding for the embedded scanner view, so it must receive every
     * onPause, onResume and onDestroy.
     */
    CaptureManager capture;
    private ActivityQrcodeScanBinding binding;
    private CountDownTimer counterTimer;

    /**
     * Static because startScan sets it before the activity exists; values 2, 3 and 4 select a
     * description, and any other value keeps the layout defaults and still runs the timer.
     */
    private static int activityType = 0;
    private static final int REQUEST_CODE_GET_IMAGE = 259;

    /**
     * Must be called instead of starting the activity directly, so that activityType is set and
     * the scan is restricted to QR codes.
     */
    public static void startScan(Activity activity, int type) {
        activityType = type;
        new IntentIntegrator(activity)
                .setCaptureActivity(QRCodeScanActivity.class).setDesiredBarcodeFormats(IntentIntegrator.QR_CODE)
                .initiateScan();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityQrcodeScanBinding.inflate(getLayoutInflater());

        setContentView(binding.getRoot());
        binding.back.setOnClickListener(view -> onBackPressed());
        binding.title.setText(getString(R.string.qr_title));

        if (activityType == 2) {
            binding.qrDesc.setText(R.string.qr_desc1);
            binding.countTimer.setVisibility(View.VISIBLE);
        } else if (activityType == 3) {
            binding.qrDesc.setText(R.string.qr_desc3);
            binding.countTimer.setVisibility(View.VISIBLE);
        } else if (activityType == 4) {
            binding.qrDesc.setText(R.string.qr_desc4);
            binding.countTimer.setVisibility(View.GONE);
        }

        ViewfinderView viewFinder = binding.zxingBarcodeScanner.getViewFinder();

        // Swaps the library's laser alpha sequence for a one-entry array holding zero, which draws
        // the scanning line fully transparent; if reflection fails, the default animation stays.
        try {
            Field fld = viewFinder.getClass().getDeclaredField("SCANNER_ALPHA");
            fld.setAccessible(true);
            int[] vals = new int[1];
            fld.set(viewFinder, vals);
        } catch (Exception ignored) {
        }

        /** 스캐닝바 사이즈 재 설정 */
        binding.zxingBarcodeScanner.getBarcodeView().getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // Makes the framing rectangle span the whole preview, so codes anywhere in view are
            // decoded; this runs again on every layout pass, which keeps it right after a resize.
            int width = binding.zxingBarcodeScanner.getBarcodeView().getWidth();
            int height = binding.zxingBarcodeScanner.getBarcodeView().getHeight();
            binding.zxingBarcodeScanner.getBarcodeView().setFramingRectSize(new Size(width, height));
        });

        capture = new CaptureManager(this, binding.zxingBarcodeScanner);
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        // Decoding starts here, and CaptureManager returns the result to the caller itself.
        capture.decode();
        // Type 4 shows no timer, so it gets no countdown either.
        if (activityType != 4) CountDownTimer();
    }

    @Override
    public void onBackPressed() {
        
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
        // Cancelling stops onFinish from showing a dialog for an activity that is already gone.
        if (counterTimer != null) counterTimer.cancel();
    }

    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        capture.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_GET_IMAGE) {
            if (resultCode == RESULT_OK && data.getData() != null) {
                try {
                    // The picked image is loaded downsampled to about 512 by 512, which keeps the
                    // pixel array small before ZXing turns it to luminance and binarizes it.
                    Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromInputStream(this, data.getData(), 512, 512);

                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();

                    int[] pixels = new int[width * height];

                    bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

                    RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
                    BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));

                    Result result = new QRCodeReader().decode(bitmap1);

                    Intent data2 = new Intent();
                    // Uses the same extra keys as a camera scan, so the caller reads both results
                    // the same way.
                    data2.putExtra("SCAN_RESULT", result.getText());
                    PrintLog.e("qr request = " + result.getText());
                    data2.putExtra("SCAN_RESULT_FORMAT", result.getBarcodeFormat().name());
                    data2.putExtra("SCAN_RESULT_BYTES", result.getRawBytes());
                    setResult(RESULT_OK, data2);
                    finish();
                } catch (Exception e) {

                }

            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void CountDownTimer() {
        if (counterTimer != null) counterTimer.cancel();
        // Runs for 180000 ms and ticks once a second.
        counterTimer = new CountDownTimer(3 * 60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // For example, 125400 ms gives 125 s, which is min 2 and sec 5, shown as "2 : 05".
                long timeDeviationSeconds = millisUntilFinished / 1000;
                String time = "";
                long min = timeDeviationSeconds / 60;
                long sec = timeDeviationSeconds - (min * 60);

                if (sec >= 10) time = min + " : " + sec;
                else time = min + " : 0" + sec;
                binding.countTimer.setText(time);
            }

            @Override
            public void onFinish() {
                binding.countTimer.setVisibility(View.VISIBLE);
                AlertDialog.Builder builder = new AlertDialog.Builder(QRCodeScanActivity.this, R.style.MyDialogTheme);
                builder.setMessage(R.string.qr_timeout);
                builder.setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss());
                // Dismissing by OK, back or touching outside all end the scan screen.
                builder.setOnDismissListener(dialogInterface -> finish());
                builder.show();
            }
        };
        counterTimer.start();
    }

}

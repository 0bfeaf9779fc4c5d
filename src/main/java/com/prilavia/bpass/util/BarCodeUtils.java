package com.prilavia.bpass.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

/**
 * QR code and Code 128 bar code images (ZXing).
 */
public class BarCodeUtils {
    /** Side of the QR bitmap in pixels; the ImageView scales it. */
    private static final int QR_SIZE = 512;

    /**
     * Shows the text as a QR code (UTF-8, one-module margin) in the image view. Nothing is shown
     * when the text is null or cannot be encoded.
     */
    public static void setQrCodeImage(ImageView imageView, String text) {
        if (text == null) {
            imageView.setImageBitmap(null);
            return;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
            imageView.setImageBitmap(toBitmap(matrix));
        } catch (WriterException | IllegalArgumentException e) {
            PrintLog.e("setQrCodeImage: " + e.getMessage());
            imageView.setImageBitmap(null);
        }
    }

    /**
     * Returns the text as a Code 128 bar code of at least the given size in pixels, or null when
     * it cannot be encoded.
     */
    public static Bitmap createBarCode128Image(int width, int height, String text) {
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(text, BarcodeFormat.CODE_128, width, height);
            return toBitmap(matrix);
        } catch (WriterException | IllegalArgumentException e) {
            PrintLog.e("createBarCode128Image: " + e.getMessage());
            return null;
        }
    }

    private static Bitmap toBitmap(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}

/*
 * Bitmap helpers for downsampled decoding from resources or content URIs, and for trimming fully
 * zero border rows and columns. Decoding makes two passes over the same source: a bounds-only pass
 * fills outWidth and outHeight, calculateInSampleSize turns them into a power-of-two factor, and a
 * second pass decodes at that factor.
 */
package com.prilavia.android.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class BitmapUtils {
    /**
     * Doubles the factor while both halved dimensions divided by it stay at or above the request,
     * so the result is never smaller than requested. Example: 4000x3000 with request 1000x750
     * gives halves 2000x1500; factors 1 and 2 pass, 4 fails (500x375), so 4 is returned and
     * decoding yields 1000x750. Images already within the request give 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if(height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId,
                                                         int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    public static Bitmap decodeSampledBitmapFromInputStream(Context context, Uri selectedImage, int reqWidth, int reqHeight) throws FileNotFoundException {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The first pass consumes the stream and returns no bitmap, so the URI is opened again for
        // the real decode. openInputStream throws FileNotFoundException for an unreadable URI.
        decodeStreamAndClose(context.getContentResolver().openInputStream(selectedImage), options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return decodeStreamAndClose(context.getContentResolver().openInputStream(selectedImage), options);
    }

    /**
     * Closes the stream even when decoding throws. Close failures are ignored, and a null stream
     * is not closed.
     */
    private static Bitmap decodeStreamAndClose(InputStream in, BitmapFactory.Options options) {
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Bit flags combined with OR for cropBitmapTransparency. CropVertical trims top and bottom
     * rows, and CropHorizontal trims left and right columns.
     */
    public static class CropOrient {
        public static int CropHorizontal = 0x01;
        public static int CropVertical = 0x02;
    }

    public static Bitmap cropBitmapTransparency(Bitmap sourceBitmap) {
        return cropBitmapTransparency(sourceBitmap, CropOrient.CropHorizontal | CropOrient.CropVertical);
    }
    /**
     * Trims rows and columns whose pixels are all 0, meaning transparent black; a transparent
     * pixel with nonzero color bits counts as content. Example: 10 rows with content only in rows
     * 3 to 7 give beginY 3, endY 7 and a crop height of 5. A bitmap with no content keeps its full
     * size, since the bounds keep their defaults.
     */
    public static Bitmap cropBitmapTransparency(Bitmap sourceBitmap, int cropOrient) {
        int         beginX = 0, beginY = 0;
        int         endX = 0, endY = 0;
        int         width = sourceBitmap.getWidth();
        int         height = sourceBitmap.getHeight();

        // Inclusive end bounds; default to the last column/row
        endX = width - 1;
        endY = height - 1;

        if((cropOrient & CropOrient.CropVertical) > 0) {
            int[]       pixelArray = new int[width];
            int[]       zeroArray = new int[width];
            Arrays.fill(zeroArray, 0);

            // Top Bound
            for (int y = 0; y < height; ++y) {
                sourceBitmap.getPixels(pixelArray, 0, width, 0, y, width, 1);
                if (!Arrays.equals(zeroArray, pixelArray)) {
                    beginY = y;
                    break;
                }
            }

            // Bottom Bound
            for (int y = height - 1; y > beginY; --y) {
                sourceBitmap.getPixels(pixelArray, 0, width, 0, y, width, 1);
                if (!Arrays.equals(zeroArray, pixelArray)) {
                    endY = y;
                    break;
                }
            }
        }

        if((cropOrient & CropOrient.CropHorizontal) > 0) {
            int[]       pixelArray = new int[height];
            int[]       zeroArray = new int[height];
            Arrays.fill(zeroArray, 0);

            // Left Bound
            for (int x = 0; x < width; ++x) {
                // A stride of 1 with width 1 reads column x, top to bottom, into the height-sized
                // array.
                sourceBitmap.getPixels(pixelArray, 0, 1, x, 0, 1, height);
                if (!Arrays.equals(zeroArray, pixelArray)) {
                    beginX = x;
                    break;
                }
            }

            // Right Bound
            for (int x = width - 1; x > beginX; --x) {
                sourceBitmap.getPixels(pixelArray, 0, 1, x, 0, 1, height);
                if (!Arrays.equals(zeroArray, pixelArray)) {
                    endX = x;
                    break;
                }
            }
        }

        return Bitmap.createBitmap(sourceBitmap, beginX, beginY, Math.min(endX - beginX + 1, width), Math.min(endY - beginY + 1, height));
    }
}

// Stand-in for the skin smoothing library, which no registry here serves: only the members the
// app calls. Skin-toned pixels are blended towards a blur of their neighbourhood, more for a
// higher level (0 to 800, 0 leaves the photo as it was); brighten lightens the result.
package com.CuteDolls.skinsmoothness;

import android.graphics.Bitmap;

public class AmniXSkinSmooth {
    public static AmniXSkinSmooth instance;
    public static final int MAX_LEVEL = 800, BLUR_RADIUS = 3;

    public int width, height;
    public int[] pixels, blurred, result;

    public void setImage(Bitmap bitmap, boolean recycle) {
        release();
        if (bitmap == null) {
            return;
        }
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        if (recycle) {
            bitmap.recycle();
        }
    }

    // Box blur of each channel from summed-area tables.
    public void prepare() {
        if (pixels == null) {
            return;
        }
        blurred = new int[pixels.length];
        long[][] sums = new long[3][(width + 1) * (height + 1)];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int at = (y + 1) * (width + 1) + x + 1;
                for (int c = 0; c < 3; c++) {
                    sums[c][at] = (pixels[y * width + x] >> (16 - 8 * c) & 0xFF)
                            + sums[c][at - 1] + sums[c][at - width - 1] - sums[c][at - width - 2];
                }
            }
        }
        for (int y = 0; y < height; y++) {
            int top = Math.max(0, y - BLUR_RADIUS), bottom = Math.min(height, y + BLUR_RADIUS + 1);
            for (int x = 0; x < width; x++) {
                int left = Math.max(0, x - BLUR_RADIUS), right = Math.min(width, x + BLUR_RADIUS + 1);
                int area = (bottom - top) * (right - left), colour = pixels[y * width + x] & 0xFF000000;
                for (int c = 0; c < 3; c++) {
                    long sum = sums[c][bottom * (width + 1) + right] - sums[c][top * (width + 1) + right]
                            - sums[c][bottom * (width + 1) + left] + sums[c][top * (width + 1) + left];
                    colour |= (int) (sum / area) << (16 - 8 * c);
                }
                blurred[y * width + x] = colour;
            }
        }
    }

    public static boolean isSkin(int colour) {
        int r = colour >> 16 & 0xFF, g = colour >> 8 & 0xFF, b = colour & 0xFF;
        int spread = Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b));
        return r > 95 && g > 40 && b > 20 && spread > 15 && r - g > 15 && r > b;
    }

    public void smooth(int level) {
        if (blurred == null) {
            return;
        }
        float amount = Math.min(level, MAX_LEVEL) / (float) MAX_LEVEL;
        result = pixels.clone();
        for (int i = 0; i < pixels.length; i++) {
            if (isSkin(pixels[i])) {
                int colour = pixels[i] & 0xFF000000;
                for (int shift = 0; shift <= 16; shift += 8) {
                    int from = pixels[i] >> shift & 0xFF, to = blurred[i] >> shift & 0xFF;
                    colour |= Math.round(from + (to - from) * amount) << shift;
                }
                result[i] = colour;
            }
        }
    }

    // Lightens the result: 0 leaves it, each step of 1 adds 5 to every channel.
    public void brighten(float amount) {
        if (result == null) {
            return;
        }
        for (int i = 0; i < result.length; i++) {
            int colour = result[i] & 0xFF000000;
            for (int shift = 0; shift <= 16; shift += 8) {
                colour |= Math.min(255, (result[i] >> shift & 0xFF) + Math.round(amount * 5)) << shift;
            }
            result[i] = colour;
        }
    }

    public Bitmap getResultBitmap() {
        if (result == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(result, 0, width, 0, 0, width, height);
        return bitmap;
    }

    public void release() {
        pixels = blurred = result = null;
    }
}

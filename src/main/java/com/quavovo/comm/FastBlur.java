/*
 * Blurs a bitmap for Glide by copying its pixels into an int array and running a sliding-window
 * box average along rows, then columns, twice. Finally it writes the result into a same-sized
 * ARGB_8888 bitmap. Each channel, alpha included, is averaged on its own.
 */
package com.quavovo.comm;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation that blurs the image: two box-blur passes each way over the pixels, close
 * to a gaussian blur of the given radius.
 */
public class FastBlur extends BitmapTransformation {

    private final int radius;

    public FastBlur(Context context, float radius) {
        super(context);
        // Rounds the radius and keeps it at least 1; for example, 0.3 becomes 1 and 4.6 becomes 5.
        this.radius = Math.max(1, Math.round(radius));
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The output keeps the source size; outWidth and outHeight are not used.
        int w = toTransform.getWidth();
        int h = toTransform.getHeight();
        int[] pix = new int[w * h];
        toTransform.getPixels(pix, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 2; pass++) {
            blur(pix, w, h, true);
            blur(pix, w, h, false);
        }
        // Reuses a pooled bitmap of this size when the pool has one; otherwise allocates a new
        // one.
        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        result.setPixels(pix, 0, w, 0, 0, w, h);
        return result;
    }

    // moving average of 2*radius+1 pixels along each row (or column); edge pixels repeat
    private void blur(int[] pix, int w, int h, boolean rows) {
        int lines = rows ? h : w;
        int len = rows ? w : h;
        int step = rows ? 1 : w;
        int div = 2 * radius + 1;
        // Each line is copied first because pix is overwritten while the window still needs the
        // old values.
        int[] line = new int[len];
        for (int l = 0; l < lines; l++) {
            // A row starts at l*w and steps by 1; a column starts at l and steps by w.
            int start = rows ? l * w : l;
            for (int i = 0; i < len; i++) {
                line[i] = pix[start + i * step];
            }
            int[] sum = new int[4];
            // This seeds the window for pixel 0 with clamped indices. With radius 2 (div 5) the
            // sum is 3×line[0] + line[1] + line[2], so the edge counts three times.
            for (int i = -radius; i <= radius; i++) {
                add(sum, line[Math.min(Math.max(i, 0), len - 1)], 1);
            }
            for (int i = 0; i < len; i++) {
                // Division binds before the shifts, so each channel average (0–255) lands in its
                // own byte; integer division truncates.
                pix[start + i * step] = sum[0] / div << 24 | sum[1] / div << 16 | sum[2] / div << 8 | sum[3] / div;
                // This slides the window from [i-r, i+r] to [i-r+1, i+r+1], adding the new right
                // pixel and dropping the old left one, both clamped to the line.
                add(sum, line[Math.min(i + radius + 1, len - 1)], 1);
                add(sum, line[Math.max(i - radius, 0)], -1);
            }
        }
    }

    private static void add(int[] sum, int color, int sign) {
        // Alpha uses an unsigned shift so opaque pixels (top bit set) add 255, not a negative
        // value.
        sum[0] += sign * (color >>> 24);
        sum[1] += sign * (color >> 16 & 0xff);
        sum[2] += sign * (color >> 8 & 0xff);
        sum[3] += sign * (color & 0xff);
    }

    @Override
    public String getId() {
        // Glide keys its cache on this id, so results for different radii are kept apart.
        return "FastBlur(radius=" + radius + ")";
    }
}

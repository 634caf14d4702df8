/*
 * Crops one thumbnail tile out of a sprite-sheet bitmap for a given playback position. The
 * constructor works out which row covers the position, and transform cuts that tile out. The cache
 * key, equals and hashCode all use the same column and row, so Glide caches each tile separately.
 */
package com.calvinia.ott_android.util;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class GlideThumbnailTransformation extends BitmapTransformation {
    public int x;
    public int y;
    public long countDuration;
    public long imgCount;
    public int width;
    public int height;

    public GlideThumbnailTransformation(long position, String duration, String thumbnailHeight, String thumbnailWidth, long mediaDuration) {
        try {
            // Sets the time slot per sprite row to the parsed duration times 1000, which is the
            // value position is compared against.
            countDuration = Long.parseLong(duration) * 1000;
            // Takes the row count from the media duration divided by the unscaled duration. For
            // example, duration "10" and mediaDuration 100 give countDuration 10000 and imgCount
            // 10, and position 25000 matches i = 2 because 20000 <= 25000 < 30000, so y is 2.
            imgCount = mediaDuration / Long.parseLong(duration);
            width = Integer.parseInt(thumbnailWidth);
            height = Integer.parseInt(thumbnailHeight);
            // Pick the sprite row whose time slot contains the position
            for (int i = 0; i < imgCount; i++) {
                // A position past the last slot matches no row, so y keeps its default of 0.
                if ((countDuration * i <= position) && (countDuration * (i + 1) > position)) {
                    y = i;
                }
            }
            x = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int getX() {
        return x;
    }

    private int getY() {
        return y;
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Offsets are tile indexes times tile size, so the source bitmap must be at least
        // (x+1)*width by (y+1)*height pixels or createBitmap throws.
        return Bitmap.createBitmap(toTransform, x * width, y * height, width, height);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Writes eight bytes, x and then y as big-endian ints, matching the fields that equals
        // compares.
        messageDigest.update(ByteBuffer.allocate(8).putInt(x).putInt(y).array());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || GlideThumbnailTransformation.class != o.getClass()) {
            return false;
        }

        GlideThumbnailTransformation that = (GlideThumbnailTransformation) o;

        if (x != that.x) {
            return false;
        }
        return y == that.y;

    }

    @Override
    public int hashCode() {
        int result = x;
        result = 31 * result + y;
        return result;
    }
}

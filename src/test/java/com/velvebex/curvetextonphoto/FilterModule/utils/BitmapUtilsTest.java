/*
 * Checks, under Robolectric, that BitmapUtils scales thumbnails to a width of 128 whatever the
 * source's shape, and that it downsamples JPEG bytes against a 1920x1080 bound, giving null for
 * bytes that don't decode.
 */
package com.velvebex.curvetextonphoto.FilterModule.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilsTest {

    private static Bitmap scaled(int width, int height) {
        // Every case asks for 128x128, so a result's height shows that it follows the source's
        // aspect rather than the requested 128.
        return BitmapUtils.scaleBitmap(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888), 128, 128);
    }

    @Test
    public void thumbnailsAre128WideWhateverTheAspect() {
        Bitmap wide = scaled(400, 300);
        assertEquals(128, wide.getWidth());
        // 400x300 at width 128 gives 300*128/400 = 96.
        assertEquals(96, wide.getHeight());
        Bitmap tall = scaled(300, 400);
        assertEquals(128, tall.getWidth());
        // 400*128/300 is 170.67, and 170 is asserted, so the fraction is dropped rather than
        // rounded.
        assertEquals(170, tall.getHeight());
        Bitmap source = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // A zero target width hands back the same bitmap object.
        assertSame(source, BitmapUtils.scaleBitmap(source, 0, 128));
    }

    private static byte[] jpeg(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    @Test
    public void largePreviewsAreDecodedAtAPowerOfTwoBelowTheirSize() {
        // 2200 is wider than 1920, so both sides are halved, to 1100x550.
        Bitmap halved = BitmapUtils.decodeSampledBitmap(jpeg(2200, 1100), 1920, 1080);
        assertEquals(1100, halved.getWidth());
        assertEquals(550, halved.getHeight());
        // 1900x950 fits inside 1920x1080, so it is decoded at full size.
        assertEquals(1900, BitmapUtils.decodeSampledBitmap(jpeg(1900, 950), 1920, 1080).getWidth());
        assertNull(BitmapUtils.decodeSampledBitmap(new byte[]{1, 2, 3}, 1920, 1080));
    }
}

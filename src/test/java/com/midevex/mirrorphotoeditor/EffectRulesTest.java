/*
 * Pixel-level checks of the effect and flip methods of EditScreen on tiny bitmaps, with each
 * colour channel worked out by hand. The static effects take a bitmap directly. GreyScale and
 * Invert are passed null and read AppData.originalBitmap instead. GreyScale and the flips need an
 * EditScreen instance, which is built but never created.
 */
package com.midevex.mirrorphotoeditor;

import static com.midevex.mirrorphotoeditor.TestSupport.*;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The rules that the effects and mirrors rest on, pixel by pixel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectRulesTest {

    /**
     * Builds a one-row ARGB_8888 bitmap with one pixel per colour, placed left to right.
     */
    static Bitmap pixels(int... colors) {
        Bitmap bitmap = Bitmap.createBitmap(colors.length, 1, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < colors.length; x++) {
            bitmap.setPixel(x, 0, colors[x]);
        }
        return bitmap;
    }

    @Test
    public void brightnessAndContrastClampEachChannel() {
        // Each channel gains 60 and is capped, so 220 + 60 = 280 becomes 255, 100 gives 160 and 10
        // gives 70. With -60, the channels 50 and 20 floor at 0.
        Bitmap brighter = EditScreen.Brightness(pixels(Color.rgb(220, 100, 10)), 60);
        assertEquals(Color.rgb(255, 160, 70), brighter.getPixel(0, 0));
        assertEquals(Color.rgb(0, 40, 0), EditScreen.Brightness(pixels(Color.rgb(50, 100, 20)), -60).getPixel(0, 0));

        // A factor of 4 around mid-grey: 191 overflows, 64 underflows, 128 moves to 129.
        assertEquals(Color.rgb(255, 0, 129), EditScreen.Contrast(pixels(Color.rgb(191, 64, 128)), 100).getPixel(0, 0));
    }

    @Test
    public void colourFilterCapsAndSaturationReplacesThePixel() {
        // Blue 2 times 200 is capped at 255 and does not spill into green.
        assertEquals(Color.rgb(0, 0, 255), EditScreen.ColorFilter(pixels(Color.rgb(10, 20, 2)), 0, 0, 200).getPixel(0, 0));
        // Saturation 0.5 times 3 is capped at 1, so green and blue go.
        assertEquals(Color.rgb(100, 0, 0), EditScreen.Saturation(pixels(Color.rgb(100, 50, 50)), 3).getPixel(0, 0));
    }

    @Test
    public void greySepiaAndInversionWorkOnTheWeightedSums() {
        EditScreen screen = Robolectric.buildActivity(EditScreen.class).get();
        AppData.originalBitmap = pixels(Color.rgb(100, 150, 200));
        // 0.299 * 100 + 0.587 * 150 + 0.114 * 200 = 140.75
        assertEquals(Color.rgb(140, 140, 140), screen.GreyScale(null).getPixel(0, 0));
        // The grey value 140.75 above is truncated to 140, not rounded. Invert takes each channel
        // from 255, giving 155, 105 and 55.
        assertEquals(Color.rgb(155, 105, 55), EditScreen.Invert(null).getPixel(0, 0));

        // 0.3 * 100 + 0.59 * 150 + 0.11 * 200 = 140.5, then 100, 100 and 0 added, capped at 255.
        Bitmap sepia = EditScreen.SepiaToneRed(pixels(Color.rgb(100, 150, 200), Color.WHITE), 10, 10, 10, 0);
        assertEquals(Color.rgb(240, 240, 140), sepia.getPixel(0, 0));
        // White's weighted sum is 255, and every channel stays capped at 255 after the additions.
        assertEquals(Color.rgb(255, 255, 255), sepia.getPixel(1, 0));
    }

    @Test
    public void eachFlipTurnsItsOwnWay() {
        EditScreen screen = Robolectric.buildActivity(EditScreen.class).get();
        Bitmap picture = quarters(4, 4);
        // On a 4x4 quarters picture, the (0, 0) corner after each flip shows which quarter moved
        // there.
        assertEquals(TOP_RIGHT, screen.flipHorizontal(picture, 1).getPixel(0, 0));
        assertEquals(BOTTOM_LEFT, screen.flipVertical(picture, 1).getPixel(0, 0));
        assertEquals(BOTTOM_RIGHT, screen.flipBoth(picture, 1).getPixel(0, 0));
    }
}

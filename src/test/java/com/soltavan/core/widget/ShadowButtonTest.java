/*
 * Draws ShadowButton into a 56x56 bitmap for each buttonShape attribute value and probes single
 * pixels. The centre at (28, 28) shows the fill, and the point inset, just inside the shadow
 * radius, shows whether a corner is filled or rounded off. The PREF_THEME preference, written
 * between draws, switches the oval's fill.
 */
package com.soltavan.core.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.soltavan.sunfinder.AppTestRunner;
import com.soltavan.sunfinder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShadowButtonTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void shapeAttributeAndThemeChooseWhatIsDrawn() {
        // Two pixels past the shadow radius, where a square corner is already filled but a rounded
        // one is not.
        int inset = (int) context.getResources().getDimension(R.dimen.button_shadow_radius) + 2;
        int dark = context.getColor(R.color.dark_background);

        // Oval: the theme's fill at the centre, nothing in the corner.
        Bitmap oval = draw("oval");
        assertEquals(dark, oval.getPixel(28, 28));
        // The corner pixel is fully transparent, so the oval leaves it unpainted.
        assertEquals(0, Color.alpha(oval.getPixel(0, 0)));
        // Uses commit rather than apply so the value is stored before the next draw.
        context.getSharedPreferences("MARU_PREF", 0).edit().putInt("PREF_THEME", 1).commit();
        assertEquals(context.getColor(R.color.light_foreground), draw("oval").getPixel(28, 28));

        // Rectangle fills to its inset corner; the bar's corner is rounded off.
        assertEquals(context.getColor(R.color.button_fill), draw("rectangle").getPixel(inset, inset));
        Bitmap bar = draw("bar");
        assertEquals(Color.WHITE, bar.getPixel(28, 28));
        assertNotEquals(Color.WHITE, bar.getPixel(inset, inset));

        // The transparent shape paints nothing, even at the centre.
        assertEquals(0, Color.alpha(draw("transparent").getPixel(28, 28)));
    }

    /**
     * A new button for each call, so each draw reflects the attribute and the theme in effect at
     * that point.
     */
    private Bitmap draw(String shape) {
        ShadowButton button = new ShadowButton(context,
                Robolectric.buildAttributeSet().addAttribute(R.attr.buttonShape, shape).build());
        // Gives the view bounds that match the bitmap; without a layout it has zero size.
        button.layout(0, 0, 56, 56);
        Bitmap bitmap = Bitmap.createBitmap(56, 56, Bitmap.Config.ARGB_8888);
        button.draw(new Canvas(bitmap));
        return bitmap;
    }
}

/*
 * Checks the AppUtils angle and colour helpers, where a hue is a fraction of a full turn from 0 to
 * 1.
 */
package app.log;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AppUtilsTest {

    @Test
    public void anglesAreBroughtInto0To360() {
        // -30 + 360 = 330, 725 - 2 * 360 = 5, and 360 gives 0, so results lie in [0, 360).
        assertEquals(330, AppUtils.normalizeAngle(-30), 0);
        assertEquals(5, AppUtils.normalizeAngle(725), 0);
        assertEquals(0, AppUtils.normalizeAngle(360), 0);
    }

    @Test
    public void rgbToHsvWrapsNegativeHuesAndGivesGrayNoHue() {
        float[] hsv = AppUtils.rgbToHsv(255, 0, 128, null);
        // For (255, 0, 128) the hue is 60 * (0 - 128) / 255 ≈ -30.1 degrees; adding 360 gives
        // 329.9, and 329.9 / 360 ≈ 0.916.
        assertEquals(0.916, hsv[0], 0.001);
        assertEquals(1, hsv[1], 0);
        assertEquals(1, hsv[2], 0);

        hsv = AppUtils.rgbToHsv(51, 51, 51, hsv);
        assertEquals(0, hsv[0], 0);
        assertEquals(0, hsv[1], 0);
        assertEquals(0.2, hsv[2], 1e-6);
    }

    @Test
    public void hsvToRgbUsesTheFractionOfTheHue() {
        assertEquals(0x00FFFF, AppUtils.hsvToRgb(0.5f, 1, 1));
        // Only the fraction 0.25 counts, which is 90 degrees, so red is half of 255, 0x80.
        assertEquals(0x80FF00, AppUtils.hsvToRgb(1.25f, 1, 1));
        assertEquals(0x808080, AppUtils.hsvToRgb(0.7f, 0, 0.5f));
    }

    @Test(expected = IllegalArgumentException.class)
    public void hsvToRgbRejectsSaturationAboveOne() {
        AppUtils.hsvToRgb(0, 1.5f, 1);
    }

    @Test
    public void adjustColorScalesTheValueAndSetsTheAlpha() {
        // Value 0.8 scales 0xFF to 0xCC and 0x80 to 0x66, since 128 * 0.8 = 102.4; alpha 255 gives
        // the 0xFF top byte.
        assertEquals(0xFFCC0066, AppUtils.adjustColor(0x00FF0080, 1, 1, 0.8f, 255));
    }
}

/*
 * Checks that CompassApp.getAccuracyText maps magneticAccuracy 1, 2 and 3 to the low, medium and
 * high accuracy strings.
 */
package app.settings;

import static org.junit.Assert.assertEquals;

import com.soltavan.sunfinder.AppTestRunner;
import com.soltavan.sunfinder.R;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class AccuracyTextTest {

    @Test
    public void eachDisplayModeHasItsAccuracyText() {
        CompassApp app = CompassApp.getInstance();
        int[] texts = {R.string.accuracy_low, R.string.accuracy_medium, R.string.accuracy_high};
        // texts[mode - 1] lines mode 1 up with the low text.
        for (int mode = 1; mode <= 3; mode++) {
            app.magneticAccuracy = mode;
            assertEquals(app.getString(texts[mode - 1]), app.getAccuracyText());
        }
    }
}

/*
 * Loads the geoid grid once, then checks computeOffset, which takes longitude then latitude, at
 * grid points, between them, at the poles and across the 180 degree meridian.
 */
package app.orientation;

import static org.junit.Assert.assertEquals;

import java.io.FileInputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/** Geoid heights from the real asset; expected values are EGM96 (egm96_15.gtx) rounded to cm. */
public class OrientationSourceTest {
    private static OrientationSource geoid;

    @BeforeClass
    public static void load() throws Exception {
        geoid = new OrientationSource();
        // The path is relative, so the tests must run from the module directory.
        geoid.load(new FileInputStream("src/main/assets/egm180.nor"));
    }

    @Test
    public void gridPointsAndBetween() {
        assertEquals(17.16, geoid.computeOffset(0, 0, 120), 1e-9);
        assertEquals(48.03, geoid.computeOffset(10, 50, 0), 1e-9);
        // (0,0) 17.16, (1,0) 17.00, (0,1) 16.99, (1,1) 16.74
        assertEquals(16.9725, geoid.computeOffset(0.5, 0.5, 0), 1e-9);
        // Between grid points the value is linear in each direction: the centre is the mean of the
        // four corners, 67.89 / 4 = 16.9725, and a point midway along an edge is the mean of two,
        // (17.16 + 17.00) / 2 = 17.08.
        assertEquals(17.08, geoid.computeOffset(0.5, 0, 0), 1e-9);
    }

    @Test
    public void polesAreOneValueAtAnyLongitude() {
        // Longitude makes no difference at either pole.
        assertEquals(13.61, geoid.computeOffset(0, 90, 0), 1e-9);
        assertEquals(13.61, geoid.computeOffset(-123.4, 90, 0), 1e-9);
        assertEquals(-29.53, geoid.computeOffset(0, -90, 0), 1e-9);
        assertEquals(-29.53, geoid.computeOffset(77.7, -90, 0), 1e-9);
    }

    @Test
    public void wrapsAcross180() {
        // lon 179: 21.91, 180 = -180: 21.15, -179: 20.05 (on the equator)
        assertEquals(21.15, geoid.computeOffset(180, 0, 0), 1e-9);
        assertEquals(21.15, geoid.computeOffset(-180, 0, 0), 1e-9);
        // 179.5 averages 21.91 and 21.15 to 21.53; -179.5 and 180.5 both average 21.15 and 20.05
        // to 20.60, so longitudes past 180 wrap round.
        assertEquals(21.53, geoid.computeOffset(179.5, 0, 0), 1e-9);
        assertEquals(20.60, geoid.computeOffset(-179.5, 0, 0), 1e-9);
        assertEquals(20.60, geoid.computeOffset(180.5, 0, 0), 1e-9);
    }
}

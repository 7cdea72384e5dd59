/*
 * Checks AngleAverager's running mean for each of the three modes taken by the second constructor
 * argument, the window size given by the first, and how leading zeros are handled.
 */
package app.smoothing;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AngleAveragerTest {

    @Test
    public void anglesAverageAcrossTheWrapAndPlainValuesDoNot() {
        AngleAverager angles = new AngleAverager(5, 0);
        angles.addAngle(350);
        // In mode 0, 350 and 10 average across the wrap to 0.
        assertEquals(0, angles.addAngle(10), 1e-9);

        AngleAverager plain = new AngleAverager(5, 1);
        plain.addAngle(350);
        // In mode 1 the same values are averaged plainly: (350 + 10) / 2 = 180.
        assertEquals(180, plain.addAngle(10), 1e-9);

        AngleAverager absolute = new AngleAverager(5, 2);
        absolute.addAngle(-10);
        // In mode 2, absolute values are averaged: (10 + 20) / 2 = 15.
        assertEquals(15, absolute.addAngle(20), 1e-9);
    }

    @Test
    public void onlyTheLastWindowOfValuesCounts() {
        AngleAverager averager = new AngleAverager(2, 1);
        averager.addAngle(10);
        averager.addAngle(20);
        // With a window of 2, the 10 has dropped out by now: (20 + 30) / 2 = 25.
        assertEquals(25, averager.addAngle(30), 1e-9);
    }

    @Test
    public void aLoneLeadingZeroIsDroppedByTheNextValue() {
        AngleAverager averager = new AngleAverager(5, 1);
        averager.addAngle(0);
        assertEquals(0, averager.addAngle(0), 0);
        // The result is 40, not the 13.3 that [0, 0, 40] would give, so both leading zeros are
        // gone; the later 0 does count: (40 + 0) / 2 = 20.
        assertEquals(40, averager.addAngle(40), 1e-9);
        assertEquals(20, averager.addAngle(0), 1e-9);
    }
}

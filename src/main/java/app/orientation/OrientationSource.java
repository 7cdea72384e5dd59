/*
 * Loads a fixed-size grid of signed 16-bit heights once and answers point queries against it. load
 * must run before computeOffset; until then the array holds zeros and every query returns 0.
 */
package app.orientation;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Geoid model: the height of the geoid above the WGS84 ellipsoid, which is subtracted from the GPS
 * altitude to give the height above sea level.
 * The grid (asset egm180.nor) holds 16-bit big-endian signed heights in cm on a 1-degree grid, 181
 * rows from 90N down to 90S, each of 361 columns from longitude 0 east to 360 (the last column
 * repeats the first).
 * Source: EGM96 sampled from Debian proj-data's /usr/share/proj/egm96_15.gtx.
 */
public class OrientationSource {
    private static final int ROWS = 181;
    private static final int COLS = 361;

    private final short[][] heights = new short[ROWS][COLS];

    public void load(InputStream inputStream) throws IOException {
        DataInputStream in = new DataInputStream(new BufferedInputStream(inputStream));
        // Reads exactly 181 * 361 = 65341 shorts in row order. A shorter stream makes readShort
        // throw EOFException, with only the rows read so far filled in.
        for (int y = 0; y < ROWS; y++)
            for (int x = 0; x < COLS; x++)
                heights[y][x] = in.readShort();
        in.close();
    }

    /**
     * Geoid height in metres at the given longitude and latitude (degrees), interpolated bilinearly
     * between the four grid points around it. The altitude does not change it.
     */
    public double computeOffset(double lon, double lat, double alt) {
        // The double modulo maps negative longitudes into [0, 360): -10 gives (-10 % 360 + 360) %
        // 360 = 350.
        double x = ((lon % 360 + 360) % 360);
        double y = 90 - lat;
        // col is at most 359, so col + 1 reaches 360, which is the 361st column.
        int col = (int) Math.floor(x);
        // The clamp keeps row + 1 inside the grid at the south pole: lat -90 gives y = 180, row =
        // 179 and fy = 1, so only the bottom row counts.
        int row = Math.min((int) Math.floor(y), ROWS - 2);
        double fx = x - col;
        double fy = y - row;
        double top = heights[row][col] * (1 - fx) + heights[row][col + 1] * fx;
        double bottom = heights[row + 1][col] * (1 - fx) + heights[row + 1][col + 1] * fx;
        // Dividing by 100 turns centimetres into metres, so an interpolated 2850 returns 28.5.
        return (top * (1 - fy) + bottom * fy) / 100.0;
    }
}

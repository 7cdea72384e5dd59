/*
 * Static helpers for the settings views: logging, conversion between packed RGB colors and HSV,
 * angle and value clamping, dp-to-pixel scaling, centered text drawing, and a few platform
 * actions. Colors flow from adjustColor through rgbToHsv into hsvaToColor, which calls hsvToRgb
 * and then packColor. HSV components are fractions in 0..1, with hue as a fraction of a full turn.
 * Only logError writes anything, since logDebug, logInfo and logWarn have empty bodies. The pixel
 * helpers read the system display density rather than that of a given context.
 */
package app.log;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.Log;

import java.io.File;

import app.settings.CompassApp;

public class AppUtils {

    public static boolean isDebugging(){
        return false;
    }

    public static int hsvaToColor(float h, float s, float v, int a) {
        // hsvToRgb always packs alpha 0, so XOR-ing in a << 24 sets the top byte to a; for pure
        // red and a = 128 the result is 0x80FF0000.
        return hsvToRgb(h, s, v) ^ ((a) << 24);
    }

    public static void logDebug(String format, Object... args){
    }

    public static void logInfo(String format, Object... args){
    }

    public static void logWarn(String format, Object... args){
    }

    public static void logError(String format, Object... args) {
        try {
            // Frame 3 is taken as the caller of logError; its class name becomes the log tag and
            // its method name the bracketed prefix.
            String methodName = Thread.currentThread().getStackTrace()[3].getMethodName();
            Log.e(Thread.currentThread().getStackTrace()[3].getClassName(),
                    "[" + methodName + "]" + String.format(format, args));
        }
        catch (Exception ex){
            // A bad format string or a too-short stack lands here and is logged under the tag Util
            // instead of propagating.
            Log.e("Util", "LOGE :" + ex.getMessage());
        }
    }

    /**
     * Moves the angle by whole turns into [0, 360): -30 gives 330 and 725 gives 5.
     */
    public static float normalizeAngle(float degree){
        while(degree < 0) degree += 360;
        while(degree >= 360) degree -=360;
        return degree;
    }

    /**
     * Takes 0..255 channels and allocates hsv when it is null. For pure blue (0, 0, 255) max is
     * 255 and min is 0, so value and saturation are 1 and the blue branch gives hue 2/3.
     */
    public static float[] rgbToHsv(int r, int g, int b, float[] hsv) {
        if (null == hsv)
            hsv = new float[3];
        int min = g, max = r;
        if (r < g) {
            min = r;
            max = g;
        }
        if (b > max)
            max = b;
        else if (b < min)
            min = b;
        hsv[2] = max / 255f;
        if (max == 0)
            hsv[1] = 0;
        else
            hsv[1] = (max - min) / (float) max;
        // A gray has no defined hue, so it is set to 0 instead of dividing by a zero offset.
        if (hsv[1] == 0)
            hsv[0] = 0;
        else {
            int offset = 6 * (max - min);
            if (r == max)
                hsv[0] = (g - b) / (float) offset;
            else if (g == max)
                hsv[0] = 1 / 3f + (b - r) / (float) offset;
            else
                hsv[0] = 2 / 3f + (r - g) / (float) offset;
            // The red branch goes negative when b > g: (255, 0, 100) gives -0.065, which is stored
            // as 0.935.
            if (hsv[0] < 0)
                hsv[0] += 1;
        }
        return hsv;
    }

    /**
     * Returns a packed color with alpha 0. Saturation 0 skips the range check, so packColor is
     * what rejects a value outside 0..1.
     */
    public static int hsvToRgb(float h, float s, float v) {
        if (s == 0)
            return packColor(v, v, v, 0);
        else {
            if (s < 0f || s > 1f || v < 0f || v > 1f)
                throw new IllegalArgumentException();
            // Only the fractional part of h is used, so hues wrap: h = 1.25 gives val 1.5, sector
            // 1, frac 0.5.
            float val = 6 * (h - (float)Math.floor(h));
            int hi = (int) val;
            float frac = val - hi;
            // a, b and c are the lowest, falling and rising channel levels within the sector; the
            // switch assigns them to r, g and b.
            float a = (1 - s) * v;
            float b = (1 - s * frac) * v;
            float c = (1 - s * (1 - frac)) * v;
            switch (hi) {
            case 0:
                return packColor(v, c, a, 0);
            case 1:
                return packColor(b, v, a, 0);
            case 2:
                return packColor(a, v, c, 0);
            case 3:
                // At h = 0.5, s = 1, v = 1 this gives a = 0 and b = 1, so (0, 1, 1), which is
                // cyan.
                return packColor(a, b, v, 0);
            case 4:
                return packColor(c, a, v, 0);
            case 5:
                return packColor(v, a, b, 0);
            default:
                throw new InternalError("impossible");
            }
        }
    }

    /**
     * The alpha of color is dropped and alpha (0-255) is used instead. A hue scaled past 1
     * wraps. A saturation or value scaled past 1 throws IllegalArgumentException.
     */
    public static int adjustColor(int color, float hfactor, float sfactor,
                                         float vfactor, int alpha) {
        // The factors scale in HSV space, so a hue factor of 1.5 moves hue 0.5 to 0.75.
        float[] hsv = AppUtils.rgbToHsv(Color.red(color), Color.green(color),
                Color.blue(color), null);
        return AppUtils.hsvaToColor(hsv[0] * hfactor, hsv[1] * sfactor, hsv[2]
                * vfactor, alpha);
    }

    private static int packColor(float r, float g, float b, float a) {
        if (r < 0 || r > 1f || g < 0 || g > 1f || b < 0 || b > 1f || a < 0
                || a > 1f)
            throw new IllegalArgumentException("Bad RGB values");
        int ir = Math.round(r * 255);
        int ig = Math.round(g * 255);
        int ib = Math.round(b * 255);
        int ia = Math.round(a * 255);
        // Each 0..1 component is rounded to 0..255 and placed in ARGB order; alpha 255 makes the
        // int negative.
        return ia << 24 | ir << 16 | ig << 8 | ib;
    }

    public static float dpToPx(float dp) {
        // With density 2.0, 10 dp is 20 px.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static int dpToPxInt(float dp) {
        // The cast truncates: 10.5 dp at density 1.5 is 15.75 and returns 15.
        return (int)(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static void drawTextCentered(String text, Rect rect, Paint paint, Canvas canvas) {
        // The offsets below assume the text starts at x; the caller's paint stays left-aligned
        // afterwards.
        paint.setTextAlign(Paint.Align.LEFT);
        Rect r = new Rect();
        paint.getTextBounds(text, 0, text.length(), r);
        // Bounds are relative to the drawing origin, so subtracting r.left and r.bottom centers
        // the measured glyph box on the rect.
        canvas.drawText(text, rect.centerX() - r.width() / 2f - r.left,
                rect.centerY() + r.height() / 2f - r.bottom, paint);
    }

    public static float clamp(float val, float min, float max)
    {
        return Math.min(Math.max(val, min), max);
    }

    /**
     * Returns a height only while hasSoftNavBar is set. It returns 0 otherwise, and also when the
     * platform has no such dimension.
     */
    public static int getNavigationBarHeight() {
        try {
            if (CompassApp.getInstance().hasSoftNavBar) {
                Resources resources = CompassApp.getInstance().getResources();
                // getIdentifier returns 0 when the platform lacks this dimension.
                int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    logDebug("navigation_bar_height:%d",resources.getDimensionPixelSize(resourceId));
                    return resources.getDimensionPixelSize(resourceId);
                } else {
                    logDebug("navigation_bar_height not exist");
                }
            }
        } catch
                (Resources.NotFoundException ex) {
                logError(ex.getMessage());
        }
            return 0;
    }

    public static Rect toRect(RectF rf){
        Rect rect = new Rect();
        rf.round(rect);
        return rect;
    }

    public static void openAppStore(Context context) {

        // With no activity for the market: scheme, startActivity throws, and the empty catch
        // leaves the call with no effect.
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(intent);
        }
        catch (ActivityNotFoundException ex){
        }
    }

    public static void refreshGallery(File f){
        logDebug("refreshGallery:" + f.getAbsolutePath());

        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        CompassApp.getAppContext().sendBroadcast(mediaScanIntent);
    }

    public static Bitmap createBitmap(int width, int height){
        // Both sides are halved after each OutOfMemoryError, so a 2000x1000 request may come back
        // as 1000x500 or smaller; callers must read the returned size.
        while (true) {
            try {
                return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                // try to lower size by half
                width /= 2;
                height /= 2;
            }
        }
    }
}

/*
 * Republishes the generated color resource ids under short names. Each field only aliases an
 * R.color id, and callers resolve the actual color through Resources.
 */
package app;

import com.soltavan.sunfinder.R;

public class ColorIds {
    public static final int accent = R.color.accent;
    public static final int alternate_background = R.color.alternate_background;
    public static final int button_fill = R.color.button_fill;
    public static final int button_shadow = R.color.button_shadow;
    public static final int button_stroke = R.color.button_stroke;
    /**
     * Dark and light variants are separate ids, one constant per variant.
     */
    public static final int dark_background = R.color.dark_background;
    public static final int dark_foreground = R.color.dark_foreground;
    public static final int light_background = R.color.light_background;
    public static final int light_foreground = R.color.light_foreground;
    public static final int primary = R.color.primary;
}

/*
 * Republishes generated dimension resource ids as constants. Callers still resolve the pixel sizes
 * through Resources.
 */
package app;

import com.soltavan.sunfinder.R;

public class DimenIds {
    public static final int button_shadow_radius = R.dimen.button_shadow_radius;
    public static final int button_text_size = R.dimen.button_text_size;
    /**
     * From here the field names differ from the resource names: controlTextSize maps to
     * text_size_control, and each text size field follows that pattern.
     */
    public static final int controlTextSize = R.dimen.text_size_control;
    public static final int labelTextSize = R.dimen.text_size_label;
    public static final int multilineTextSize = R.dimen.text_size_multiline;
    public static final int paintTextSize = R.dimen.text_size_paint;
    public static final int previewTextSize = R.dimen.text_size_preview;
    public static final int textLarge = R.dimen.text_size_large;
    public static final int textSmall = R.dimen.text_size_small;
    public static final int title_text_size = R.dimen.title_text_size;
}

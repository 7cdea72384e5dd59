/*
 * Aliases the generated drawable ids used for icons and the calibration figure.
 */
package app;

import com.soltavan.sunfinder.R;

public class DrawableIds {
    public static final int calibrationImage = R.drawable.calibration_figure_eight;
    public static final int controlIcon = R.drawable.ic_control;
    /**
     * The numbered permission icons map to the microphone and storage drawables, in that order.
     */
    public static final int permission1Icon = R.drawable.ic_permission_microphone;
    public static final int permission2Icon = R.drawable.ic_permission_storage;
    public static final int title_icon_dark = R.drawable.title_icon_dark;
    public static final int title_icon_light = R.drawable.title_icon_light;
}

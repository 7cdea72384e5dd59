/*
 * Aliases the generated string resource ids so that screens can look up their text through one
 * class. Every field forwards an R.string value unchanged.
 */
package app;

import com.soltavan.sunfinder.R;

public class StringIds {
    public static final int aboutTitle = R.string.about_title;
    public static final int accuracyHigh = R.string.accuracy_high;
    public static final int accuracyLow = R.string.accuracy_low;
    public static final int accuracyMedium = R.string.accuracy_medium;
    /**
     * bottomText and topText map to control_bottom_text and control_top_text.
     */
    public static final int bottomText = R.string.control_bottom_text;
    public static final int calibrationInstructions = R.string.calibration_instructions;
    public static final int calibrationTitle = R.string.calibration_title;
    public static final int cancelButton = R.string.cancel;
    public static final int dialogMessage = R.string.dialog_message;
    /**
     * Per LicenseView, option index 0 shows this description in the detail view, and
     * secondOptionDescription serves index 1.
     */
    public static final int firstOptionDescription = R.string.option_description_first;
    public static final int itemListTitle = R.string.item_list_title;
    public static final int mainMenuTitle = R.string.main_menu_title;
    /**
     * The field name messageList does not match its resource, direction_names.
     */
    public static final int messageList = R.string.direction_names;
    public static final int optionListTitle = R.string.option_list_title;
    /**
     * The numbered permission strings go with DrawableIds permission1Icon and permission2Icon and
     * with the ViewIds permission rows of the same number.
     */
    public static final int permission1Summary = R.string.permission1_summary;
    public static final int permission1Title = R.string.permission1_title;
    public static final int permission2Summary = R.string.permission2_summary;
    public static final int permission2Title = R.string.permission2_title;
    public static final int permissionSettingsMessage = R.string.permission_settings_message;
    public static final int previewHint = R.string.preview_hint;
    public static final int purchaseProductId = R.string.purchase_product_id;
    public static final int secondOptionDescription = R.string.option_description_second;
    public static final int settingsButton = R.string.settings;
    public static final int topText = R.string.control_top_text;
    public static final int valueListTitle = R.string.value_list_title;
}

/*
 * Aliases the generated layout ids under shorter names. Each constant only forwards an R.layout
 * value.
 */
package app;

import com.soltavan.sunfinder.R;

public class LayoutIds {
    public static final int about = R.layout.about;
    /**
     * Several names are reordered from their resource names, such as autoDismissDialog for
     * dialog_auto_dismiss and checkValueItem for value_item_check.
     */
    public static final int autoDismissDialog = R.layout.dialog_auto_dismiss;
    public static final int calibrationFullscreen = R.layout.calibration_fullscreen;
    public static final int checkValueItem = R.layout.value_item_check;
    public static final int header = R.layout.header;
    public static final int itemList = R.layout.item_list;
    public static final int layoutOnly = R.layout.layout_only;
    public static final int listItem = R.layout.list_item;
    public static final int mainMenu = R.layout.main_menu;
    public static final int menuItem = R.layout.menu_item;
    /**
     * Shares its name with ViewIds.navigation_bar, but this one holds an R.layout value and the
     * other an R.id value.
     */
    public static final int navigation_bar = R.layout.navigation_bar;
    public static final int optionItem = R.layout.option_item;
    public static final int optionList = R.layout.option_list;
    public static final int optionRow = R.layout.option_row;
    public static final int options = R.layout.options;
    public static final int textValueItem = R.layout.value_item_text;
    public static final int title_bar = R.layout.title_bar;
    public static final int valueList = R.layout.value_list;
}

/*
 * Aliases the generated view ids of the app's layouts under short names. Lookups such as
 * findViewById and click handlers compare against these values.
 */
package app;

import com.soltavan.sunfinder.R;

/**
 * View ids of the app's layouts and screens. Two names share an id where they stand for one view:
 * optionDetail is the layout-only view, title_text is the title, slideInView is the menu.
 */
public class ViewIds {
    /**
     * MenuView uses this id as the about item's id, so that menu row leads to the about view.
     */
    public static final int aboutView = R.id.view_about;
    public static final int backButton = R.id.btn_back;
    public static final int calibrationView = R.id.view_calibration;
    public static final int checkbox = R.id.checkbox;
    public static final int controlPanelView = R.id.view_control_panel;
    public static final int description = R.id.description;
    public static final int dialogLayout = R.id.dialog_layout;
    public static final int dialogSubtitle = R.id.dialog_subtitle;
    public static final int dialogTitle = R.id.dialog_title;
    public static final int dialogView = R.id.view_dialog;
    public static final int drawerLayout = R.id.drawer_layout;
    /**
     * fullscreen forwards view_calibration_fullscreen, which is a different id from
     * calibrationView.
     */
    public static final int fullscreen = R.id.view_calibration_fullscreen;
    public static final int headerView = R.id.view_header;
    public static final int icon = R.id.icon;
    public static final int itemListView = R.id.view_item_list;
    public static final int layoutOnlyView = R.id.view_layout_only;
    public static final int listItemText = R.id.list_item_text;
    public static final int listView = R.id.list_view;
    /**
     * This is an R.id value and differs from LayoutIds.navigation_bar of the same name.
     */
    public static final int navigation_bar = R.id.navigation_bar;
    /**
     * Because this equals layoutOnlyView, any id check that matches one also matches the other.
     */
    public static final int optionDetail = R.id.view_layout_only;
    public static final int optionsContainer = R.id.options_container;
    public static final int optionsView = R.id.view_options;
    public static final int permission1Row = R.id.row_permission1;
    public static final int permission2Row = R.id.row_permission2;
    public static final int previewView = R.id.view_preview;
    public static final int primaryAction = R.id.btn_primary_action;
    /**
     * MenuView adds a row with this id, and its click is handled inside MainMenuView rather than
     * by showing a view.
     */
    public static final int rateItem = R.id.item_rate;
    public static final int slideInView = R.id.menu;
    public static final int subtitle = R.id.subtitle;
    public static final int title = R.id.title;
    public static final int titleBar = R.id.title_bar;
    public static final int titleEdit = R.id.title_edit;
    public static final int title_icon = R.id.title_icon;
    public static final int title_layout = R.id.title_layout;
    /**
     * This equals title, so code testing title_text reacts to the same view.
     */
    public static final int title_text = R.id.title;
    public static final int value = R.id.value;
    public static final int versionText = R.id.version_text;
}

/*
 * Fills the inherited menu container with five rows in the order shown. MainMenuView routes a
 * click by the clicked row's id.
 */
package app.panel;

import android.content.Context;
import android.widget.LinearLayout;

import app.ViewIds;
import app.ui.settings.MainMenuView;

import com.soltavan.sunfinder.R;

/**
 * Each item's id is the view id MainMenuView.onButtonClick shows, except the rate item, which it
 * handles itself.
 */
public class MenuView extends MainMenuView {

    public MenuView(Context context) {
        super(context);

        LinearLayout layout = findViewById(ViewIds.optionsContainer);
        // setting, view_sensor_value and open_license come straight from R and are not aliased in
        // ViewIds.
        addItem(layout, R.id.setting, R.string.panel_menu_settings, -1, -1);
        addItem(layout, R.id.view_sensor_value, R.string.panel_menu_sensor_values, -1, -1);
        addItem(layout, R.id.open_license, R.string.panel_menu_licenses, -1, -1);
        addItem(layout, ViewIds.aboutView, R.string.panel_menu_about, -1, -1);
        addItem(layout, ViewIds.rateItem, R.string.panel_menu_rate, -1, -1);
    }
}

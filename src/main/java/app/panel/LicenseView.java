/*
 * Adds two option rows to the container that OptionListView's layout provides. Each call passes a
 * view id, a title string and the option index that selects the description.
 */
package app.panel;

import android.content.Context;
import android.widget.LinearLayout;

import app.ViewIds;
import app.ui.settings.OptionListView;

import com.soltavan.sunfinder.R;

/**
 * Options 0 and 1 open the detail view with the first and second option descriptions.
 */
public class LicenseView extends OptionListView {

    public LicenseView(Context context) {
        super(context);

        LinearLayout layout = findViewById(ViewIds.optionsContainer);
        addOption(layout, R.id.panel_license_0, R.string.panel_license_0_title, 0);
        addOption(layout, R.id.panel_license_1, R.string.panel_license_1_title, 1);
    }
}

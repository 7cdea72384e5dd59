/*
 * Shows three check rows, each tied to one boolean setting on app. getBooleanValue gives the
 * checked state for a row id. onButtonClick writes the flipped value back and then calls
 * refreshValue, so the row reads it again through getBooleanValue.
 */
package app.panel;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import app.LayoutIds;
import app.ViewIds;
import app.ui.settings.ValueItemView;

import com.soltavan.sunfinder.R;

/**
 * Check rows backed by the stored settings. A click flips the stored value and redraws the row.
 */
public class SettingsView extends ValueItemView {

    public SettingsView(Context context) {
        super(context);

        LinearLayout layout = findViewById(ViewIds.optionsContainer);
        // These row ids are the ones matched in onButtonClick and getBooleanValue, so a new row
        // has to be added in all three places.
        addValueItem(layout, LayoutIds.checkValueItem, R.id.panel_use_gyro, R.string.panel_settings_use_gyro);
        addValueItem(layout, LayoutIds.checkValueItem, R.id.panel_true_north, R.string.panel_settings_true_north);
        addValueItem(layout, LayoutIds.checkValueItem, R.id.panel_daylight_saving, R.string.panel_settings_daylight_saving);
    }

    @Override
    public boolean onButtonClick(View v) {
        int id = v.getId();
        if (id == R.id.panel_use_gyro) {
            app.setUseGyro(!app.isUseGyro());
        } else if (id == R.id.panel_true_north) {
            app.setUseTrueNorth(!app.isUseTrueNorth());
        } else if (id == R.id.panel_daylight_saving) {
            app.setDaylightSavingTime(!app.isDaylightSavingTime());
        } else {
            // The back button and anything else go on to the host.
            return false;
        }
        // Reached only after a toggle. It redraws just the clicked row from the newly stored
        // value.
        refreshValue(id);
        return true;
    }

    @Override
    public String getStringValue(int id) {
        // There are no text rows.
        return "";
    }

    @Override
    public boolean getBooleanValue(int id) {
        if (id == R.id.panel_use_gyro) return app.isUseGyro();
        if (id == R.id.panel_true_north) return app.isUseTrueNorth();
        if (id == R.id.panel_daylight_saving) return app.isDaylightSavingTime();
        // An unknown id reads as unchecked.
        return false;
    }
}

/*
 * Shows one labelled row per sensor reading. The constructor inflates the item-list layout into
 * this view, registers sixteen rows with the adapter in display order, then attaches the adapter
 * to the list. Rows are never added after construction, and each time the view is shown the
 * adapter is told to rebind.
 */
package app.panel;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.LayoutIds;
import app.ViewIds;
import app.sensor.adapter.SensorListAdapter;
import app.sensor.model.SensorValue;
import app.ui.settings.BaseView;

import com.soltavan.sunfinder.R;

/**
 * Lists the readings SensorReading formats. The adapter formats each row when it is drawn, so
 * onShow only has to redraw the list.
 */
public class SensorValueView extends BaseView {
    /**
     * One adapter serves the view's whole life, and the constructor alone fills it.
     */
    private SensorListAdapter adapter = new SensorListAdapter();

    public SensorValueView(Context context) {
        super(context);
        // Inflation must come first, because the list view looked up below lives in this layout.
        LinearLayout.inflate(context, LayoutIds.itemList, this);
        setTitleText(R.string.panel_sensor_title);

        // The order of these calls is the on-screen row order. Each pairs a label with the
        // SensorValue key of the reading in that row.
        addReading(R.string.panel_sensor_accuracy_mag, SensorValue.ACCURACY_MAG);
        addReading(R.string.panel_sensor_accuracy_acc, SensorValue.ACCURACY_ACC);
        addReading(R.string.panel_sensor_accuracy_rot, SensorValue.ACCURACY_ROT);
        addReading(R.string.panel_sensor_mag_strength, SensorValue.MAG_STRENGTH);
        addReading(R.string.panel_sensor_acc_azimuth, SensorValue.ACC_AZIMUTH);
        addReading(R.string.panel_sensor_rot_azimuth, SensorValue.ROT_AZIMUTH);
        addReading(R.string.panel_sensor_pitch, SensorValue.PITCH);
        addReading(R.string.panel_sensor_roll, SensorValue.ROLL);
        addReading(R.string.panel_sensor_alt_fused, SensorValue.ALT_FUSED);
        addReading(R.string.panel_sensor_alt_manager, SensorValue.ALT_MANAGER);
        addReading(R.string.panel_sensor_alt_map, SensorValue.ALT_MAP);
        addReading(R.string.panel_sensor_lat, SensorValue.LAT);
        addReading(R.string.panel_sensor_lat_manager, SensorValue.LAT_MANAGER);
        addReading(R.string.panel_sensor_lon, SensorValue.LON);
        addReading(R.string.panel_sensor_lon_manager, SensorValue.LON_MANAGER);
        addReading(R.string.panel_sensor_sun_azimuth, SensorValue.SUN_AZIMUTH);

        // The adapter is set after all rows are added, so the first layout pass already sees all
        // sixteen.
        ListView listView = findViewById(ViewIds.listView);
        listView.setAdapter(adapter);
    }

    /**
     * getString resolves the label once, here, and the adapter keeps the resulting text.
     */
    private void addReading(int label, SensorValue type) {
        // The comment column is left empty.
        adapter.addReading(getString(label), type, "");
    }

    @Override
    public void onShow() {
        adapter.notifyDataSetChanged();
    }
}

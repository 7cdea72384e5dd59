/*
 * Keeps an in-memory list of labelled sensor readings and supplies it to an Android list widget,
 * one row per reading. Callers append rows with addReading, and getCount, getItem and getView all
 * read that same list, so rows appear in the order they were added.
 */
package app.sensor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.sensor.model.SensorValue;

import com.soltavan.sunfinder.R;
import com.soltavan.sunfinder.data.SensorReading;

import java.util.ArrayList;

public class SensorListAdapter extends BaseAdapter {
    private ArrayList<SensorReading> items = new ArrayList<>();

    public void addReading(String label, SensorValue type, String value) {
        SensorReading item = new SensorReading();
        item.setLabel(label);
        item.setType(type);
        item.setValue(value);
        items.add(item);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position doubles as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Context context = parent.getContext();

        // A recycled row is reused as is; a new one is inflated only when none is passed in.
        // attachToRoot is false because the list adds the row itself.
        if (convertView == null) {
            final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.listview_item_sensor_value, parent, false);
        }

        TextView textViewLabel = convertView.findViewById(R.id.textview_name);
        TextView textViewValue = convertView.findViewById(R.id.textview_value);
        TextView textViewComment = convertView.findViewById(R.id.textview_comment);

        SensorReading item = items.get(position);

        textViewLabel.setText(item.getLabel());
        textViewValue.setText(item.formatValue());
        // The comment cell shows the raw string given to addReading, while the value cell shows
        // whatever formatValue returns.
        textViewComment.setText(item.getValue());

        return convertView;
    }
}

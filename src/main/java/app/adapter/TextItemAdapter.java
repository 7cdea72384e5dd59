package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.log.AppUtils;

import app.LayoutIds;
import app.ViewIds;
import app.model.ListItem;

/**
 * Shows each ListItem as one text row, bold when the item says so.
 */
public class TextItemAdapter extends BaseListAdapter<ListItem> {
	
	// ========================================
	// Private Classes
	// ========================================
	
	private static class ViewHolder {
		TextView label;
	}
	
	// ========================================
	// Override Methods
	// ========================================
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Context context = parent.getContext();
		
		try {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				if(inflater != null) {
					convertView = inflater.inflate(LayoutIds.listItem, parent, false);
					
					holder.label = convertView.findViewById(ViewIds.listItemText);
					
					// The holder is stored as the tag so recycled rows skip findViewById.
					convertView.setTag(holder);
				}
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			ListItem item = items.get(position);
			
			holder.label.setText(item.getText());
			
			// Both branches set the typeface because a recycled row keeps the style of the item it
			// showed before.
			if(item.isBold())
				holder.label.setTypeface(null, Typeface.BOLD);
			else
				holder.label.setTypeface(null, Typeface.NORMAL);
		}
		catch(Exception ex) {
			// Any failure is only logged, and the row is returned as it stands.
			AppUtils.logError(ex.getMessage());
		}
		
		return convertView;
	}
}

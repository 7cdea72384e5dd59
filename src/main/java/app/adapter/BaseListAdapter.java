package app.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class BaseListAdapter<T> extends BaseAdapter {
	
	// ========================================
	// Public Fields
	// ========================================

	public ArrayList<T> items = new ArrayList<>();

	// ========================================
	// Public Methods
	// ========================================

	public void add(T item) {
		// Does not call notifyDataSetChanged, so callers must notify the list themselves after
		// adding.
		items.add(item);
	}
	
	public void clear() {
		items.clear();
		this.notifyDataSetChanged();
	}

	// ========================================
	// Override Methods
	// ========================================

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift whenever items are cleared or reordered.
		return position;
	}

}

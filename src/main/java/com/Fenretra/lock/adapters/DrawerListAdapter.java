package com.Fenretra.lock.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Fenretra.lock.R;
import com.Fenretra.lock.model.DrawerItem;

import java.util.ArrayList;

/**
 * Rows of the navigation drawer. Row 0 is the header and shows the logo; the others show their
 * titles.
 */
public class DrawerListAdapter extends BaseAdapter {
	private final Activity activity;
	private final ArrayList<DrawerItem> items;

	public DrawerListAdapter(Activity activity, ArrayList<DrawerItem> items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public DrawerItem getItem(int position) {
		// Throws for a position outside the list; the list view only asks for positions below
		// getCount.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			// attachToRoot is false because the list view adds the row itself.
			row = activity.getLayoutInflater().inflate(R.layout.drawer_list_item, parent, false);
		}
		// Rows are recycled, so the logo is set for every row, not only for the header.
		row.findViewById(R.id.iv_drawer_logo).setVisibility(position == 0 ? View.VISIBLE : View.GONE);
		((TextView) row.findViewById(R.id.tv_drawer_title)).setText(items.get(position).getTitle());
		return row;
	}
}

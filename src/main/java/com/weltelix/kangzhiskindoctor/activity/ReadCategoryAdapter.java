package com.weltelix.kangzhiskindoctor.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.kangzhikj.kangzhiskindoctor.R;

/**
 * Lists activity.categoryItems, read live on every call, so changes to that list show only after the
 * adapter is notified; an item's id is its position.
 */
final class ReadCategoryAdapter extends BaseAdapter {
	
	private Context mache;

	final ReadCategorySelecteActivity activity;
	public ReadCategoryAdapter(ReadCategorySelecteActivity readcategoryselectedactivity,
			Context context) {
		super();
		this.activity = readcategoryselectedactivity;
		this.mache = context;
	}
	@Override
	public int getCount() {
		
		return activity.categoryItems.size();
	}

	@Override
	public Object getItem(int position) {
		
		return activity.categoryItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A fresh row is inflated on every call and convertView is not reused. Every element must
		// be a SelectedCategory, or the cast throws.
		convertView = LayoutInflater.from(mache).inflate(R.layout.menu_list_layout, parent,
				false);
		TextView menu = (TextView) convertView.findViewById(R.id.office_name1);
		menu.setText(((SelectedCategory) activity.categoryItems.get(position)).name);
		return convertView;
	}

}

/*
 * Adapter for the department menu. Each row shows a SkinItem's skinName, and the row whose skinId
 * matches selectedName is drawn in the title colour with its dot shown. setItems replaces the
 * list, but selectedName is set only at construction, so changing the highlight means building a
 * new adapter.
 */
package com.weltelix.kangzhiskindoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kangzhikj.kangzhiskindoctor.R;

import java.util.ArrayList;

import com.weltelix.kangzhiskindoctor.model.SkinItem;

/**
 * Menu of SkinItem rows that highlights the one whose skinId equals selectedName.
 */
public final class OfficeMenuListAdapter extends BaseAdapter  {
	ArrayList items;
	Context context;
	// 当前选择的科室
		String selectedName;
	/**
	 * selectedName is compared with skinId, not with skinName.
	 */
	public OfficeMenuListAdapter(ArrayList items,Context context,String selectedName) {
		// The list is held, not copied, so later changes to it appear after notifyDataSetChanged.
		this.context=context;
		this.items=items;
		this.selectedName=selectedName;
	}
	public final void setItems(ArrayList items){
		this.items=items;
		notifyDataSetChanged();
	}
	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, ignoring convertView, so no holder is needed.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.menu_list_layout, parent, false);
		TextView officeName=(TextView) convertView.findViewById(R.id.office_name1);
		ImageView imageView=(ImageView)convertView.findViewById(R.id.iv_dot);
		// Every element must be a SkinItem, or this cast throws.
		SkinItem skin=(SkinItem) items.get(position);
		officeName.setText(skin.skinName);
		// skinId must be non-null. The matching row gets the title colour and a visible dot, and
		// every other row is reset.
		if (skin.skinId.equals(selectedName)) {
			officeName.setTextColor(context.getResources().getColor(
					R.color.zise_title));
			imageView.setVisibility(View.VISIBLE);
		} else {
			officeName.setTextColor(context.getResources().getColor(
					R.color.text_black));
			imageView.setVisibility(View.GONE);
		}
		return convertView;
	}

}

/*
 * Shows the fragment's categories as a two-level list: each entry is a SpecialItemGroup whose
 * children are BaseItem rows. Both levels display the item's code in plain text rows built in code
 * with a white background.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.weltelix.kangzhiskindoctor.model.BaseItem;
import com.weltelix.kangzhiskindoctor.model.SpecialItemGroup;
import com.weltelix.library.base.util.ResponseParser;

final class SpecialSellingExpandableAdapter extends BaseExpandableListAdapter {
	final SpecialSellingFragment fragment;

	SpecialSellingExpandableAdapter(SpecialSellingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the BaseItem itself, while getGroup returns only the group's name string.
		Object sub = ((SpecialItemGroup) fragment.categories.get(groupPosition)).children.get(childPosition);
		return sub;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are the positions themselves, for children here and for groups in getGroupId.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		TextView tv;
		if (convertView == null) {
			tv = new TextView(fragment.getActivity());
			tv.setBackgroundColor(Color.parseColor("#FFFFFF"));
			// Child rows start 60dp from the left against 40dp for groups, so children sit 20dp
			// further in; top and bottom padding are 12dp and right padding 10dp on both levels.
			tv.setPadding(ResponseParser.dpToPx(60.0F, fragment.getActivity()), ResponseParser.dpToPx(12.0F, fragment.getActivity()), ResponseParser.dpToPx(10.0F, fragment.getActivity()),
					ResponseParser.dpToPx(12.0F, fragment.getActivity()));
			tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		} else {
			tv = (TextView) convertView;
		}
		// Each categories entry is cast to both SpecialItemGroup and BaseItem, so it must be both.
		tv.setText(((BaseItem) ((SpecialItemGroup) fragment.categories.get(groupPosition)).children.get(childPosition)).code);
		return tv;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// An empty children list gives a group that expands to nothing.
		SpecialItemGroup g = (SpecialItemGroup) fragment.categories.get(groupPosition);
		return g.children.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		BaseItem g = (BaseItem) fragment.categories.get(groupPosition);
		return g.name;
	}

	@Override
	public int getGroupCount() {
		return fragment.categories.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TextView tv;
		// Group views are created and recycled the same way as child views; a convertView handed
		// back here is cast to TextView.
		if (convertView == null) {
			tv = new TextView(fragment.getActivity());
			tv.setBackgroundColor(Color.parseColor("#FFFFFF"));
			tv.setPadding(ResponseParser.dpToPx(40.0F, fragment.getActivity()), ResponseParser.dpToPx(12.0F, fragment.getActivity()), ResponseParser.dpToPx(10.0F, fragment.getActivity()),
					ResponseParser.dpToPx(12.0F, fragment.getActivity()));
			tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		} else {
			tv = (TextView) convertView;
		}
		tv.setText(((BaseItem) fragment.categories.get(groupPosition)).code);
		return tv;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child is reported selectable, so each child row is enabled for clicks.
		return true;
	}

}

/*
 * Keeps at most one group of the expandable list open: expanding group 5 while group 2 is recorded
 * collapses group 2 and records 5, with -1 meaning none recorded yet.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.widget.ExpandableListView;

final class SingleGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
	final SpecialSellingFragment fragment;
	private final ExpandableListView listView;
	int expandedGroup;

	SingleGroupExpandListener(SpecialSellingFragment fragment, ExpandableListView listView) {
		this.fragment = fragment;
		this.listView = listView;
		this.expandedGroup = -1;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		if (expandedGroup != -1 && expandedGroup != groupPosition) {
			listView.collapseGroup(expandedGroup);
		}
		expandedGroup = groupPosition;
	}
}

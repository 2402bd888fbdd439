package com.weltelix.kangzhiskindoctor.fragment;

import android.support.v4.view.bb;

final class ReadPageChangeListener implements bb {
	final ReadFragment owner;

	ReadPageChangeListener(ReadFragment fragment) {
		owner = fragment;
	}

	@Override
	public void a(int position) {
		// Keeps the indicator's index on the visible banner page.
		owner.pagerIndicator.setIndex(position);
	}
}

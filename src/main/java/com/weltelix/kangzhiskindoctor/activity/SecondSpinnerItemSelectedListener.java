/*
 * Handles the city spinner: picking a city clears the area spinner and fills it with that city's
 * child regions from the region table, while position 0 only clears the area list.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.view.View;
import android.widget.AdapterView;

import com.weltelix.kangzhiskindoctor.model.Region;
import com.weltelix.kangzhiskindoctor.database.SkinDao;

final class SecondSpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {
	SecondSpinnerItemSelectedListener(PersonCenterSecondMyDataActivity activity) {
		this.activity = activity;
	}

	final PersonCenterSecondMyDataActivity activity;

	@Override
	public final void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
		if (position == 0) {
			activity.areaAdapter.removeSelectableItems();
		} else {
			// Read from cityAdapter, which the province listener refills, so the index refers to
			// the cities of the province currently chosen.
			Region region = (Region) activity.cityAdapter.getItem(position);
			activity.areaAdapter.removeSelectableItems();
			activity.areaAdapter.addSelectableItems(SkinDao.getRegionsByParent(region.regionId));
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> adapter) {
	}
}

/*
 * Handles the province spinner: choosing a province clears the city and area spinners and refills
 * the city list with that province's child regions from the region table, while position 0 only
 * clears both.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.view.View;
import android.widget.AdapterView;

import com.weltelix.kangzhiskindoctor.model.Region;
import com.weltelix.kangzhiskindoctor.database.SkinDao;

final class FirstSpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {
	FirstSpinnerItemSelectedListener(PersonCenterSecondMyDataActivity activity) {
		this.activity = activity;
	}

	final PersonCenterSecondMyDataActivity activity;

	@Override
	public final void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
		// Position 0 holds no region, so there are no children to look up.
		if (position == 0) {
			activity.cityAdapter.removeSelectableItems();
			activity.areaAdapter.removeSelectableItems();
		} else {
			Region region = (Region) activity.provinceAdapter.getItem(position);
			activity.cityAdapter.removeSelectableItems();
			activity.areaAdapter.removeSelectableItems();
			activity.cityAdapter.addSelectableItems(SkinDao.getRegionsByParent(region.regionId));
			// Moves the city spinner back to its first entry so it does not keep an index from the
			// previous province's list.
			activity.citySpinner.setSelection(0);
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> adapter) {
	}
}

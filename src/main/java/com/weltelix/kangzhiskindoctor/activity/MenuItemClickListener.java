/*
 * Opens OfficeActivity for the tapped department and finishes the menu, passing the department's
 * id and name with office type 1; header rows and the already-current department do nothing.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltelix.kangzhiskindoctor.model.SkinItem;

final class MenuItemClickListener implements AdapterView.OnItemClickListener {
	final MenuActivity activity;

	MenuItemClickListener(MenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Positions count header rows, so with one header a tap at 3 maps to departments index 2,
		// and a tap on a header goes negative.
		position -= this.activity.listView.getHeaderViewsCount();
		if ((position >= 0) && (position < this.activity.departments.size())) {
			SkinItem skinItem = (SkinItem) this.activity.departments
					.get(position);
			if (!skinItem.skinId.equals(this.activity.officeId)) {
				Intent intent = new Intent(this.activity, OfficeActivity.class);
				intent.setFlags(4194304);
				intent.putExtra("officeId", skinItem.skinId);
				intent.putExtra("officeType", "1");
				intent.putExtra("titlename", skinItem.skinName);
				this.activity.startActivity(intent);
				this.activity.finish();
			}
		}
	}
}

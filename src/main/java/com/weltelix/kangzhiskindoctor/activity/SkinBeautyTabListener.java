/*
 * Switches SkinBeautyActivity between its post and doctor tabs. The checked tab's text gets the
 * highlight colour and the other tab gets the dark colour. The matching option object is told
 * VISIBLE and the other GONE, and only the newly shown option is refreshed.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.kangzhikj.kangzhiskindoctor.R;

final class SkinBeautyTabListener implements RadioGroup.OnCheckedChangeListener {

	private final RadioButton postTab;
	private final RadioButton doctorTab;
	final SkinBeautyActivity activity;

	SkinBeautyTabListener(SkinBeautyActivity skinbeautyactivity, RadioButton radiobutton, RadioButton radiobutton1) {
		super();
		activity = skinbeautyactivity;
		postTab = radiobutton;
		doctorTab = radiobutton1;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
		// Any other checked id, such as -1 after the group is cleared, changes nothing.
		if(checkedId == R.id.skin_beauty_post) {
			postTab.setTextColor(activity.getResources().getColor(R.color.zise_title));
			doctorTab.setTextColor(activity.getResources().getColor(R.color.dark_black));
			// onCount receives a View visibility constant here. The hidden side is updated first,
			// then the shown side, and only then is it refreshed.
			activity.doctorOption.onCount(View.GONE);
			activity.postOption.onCount(View.VISIBLE);
			activity.postOption.onRefresh();
		}
		else if(checkedId == R.id.skin_beauty_doctor) {
			doctorTab.setTextColor(activity.getResources().getColor(R.color.zise_title));
			postTab.setTextColor(activity.getResources().getColor(R.color.dark_black));
			activity.doctorOption.onCount(View.VISIBLE);
			activity.postOption.onCount(View.GONE);
			activity.doctorOption.onRefresh();
		}
	}

}

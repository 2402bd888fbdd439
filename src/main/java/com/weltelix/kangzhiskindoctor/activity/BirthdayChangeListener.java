/*
 * Keeps the profile screen's birthday text in step with its date picker by writing each newly
 * picked date into the activity's birthdayView.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.widget.DatePicker;

/**
 * 日期选择器改变时更新出生年月文本（y-MM-dd，月份从 1 开始）
 */
final class BirthdayChangeListener implements DatePicker.OnDateChangedListener {
	final PersonCenterSecondMyDataActivity activity;

	BirthdayChangeListener(PersonCenterSecondMyDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// The picker reports March as 2, so 5 March 2000 becomes "2000-03-05".
		activity.birthdayView.setText(String.format("%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
	}
}

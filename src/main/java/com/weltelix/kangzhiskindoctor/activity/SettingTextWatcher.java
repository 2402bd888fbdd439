/*
 * Caps the feedback field at 140 characters and shows the remaining count. The sequence given to
 * beforeTextChanged is kept, and afterTextChanged checks its length, either trimming back from the
 * cursor with a warning or updating the counter.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

final class SettingTextWatcher implements TextWatcher {
	SettingTextWatcher(PersonCenterSecondSettingActivity activity) {
		this.activity = activity;
	}

	private CharSequence previousText;
	private int selectionStart;
	private int selectionEnd;
	final PersonCenterSecondSettingActivity activity;

	@Override
	public final void afterTextChanged(Editable editable) {
		selectionStart = activity.feedbackEdit.getSelectionStart();
		selectionEnd = activity.feedbackEdit.getSelectionEnd();
		if (previousText.length() > 140) {
			// Removes the range from one before the cursor to the selection end; with the cursor
			// at 141, that is the single character at index 140.
			editable.delete(selectionStart - 1, selectionEnd);
			int selection = selectionStart;
			activity.feedbackEdit.setText(editable);
			activity.feedbackEdit.setSelection(selection);
			Toast.makeText(activity, "已经超出输入范围", Toast.LENGTH_SHORT).show();
		} else {
			// The counter shows 140 minus the length, so 100 characters leave 40.
			activity.feedbackCountText.setText(String.valueOf(140 - previousText.length()));
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		previousText = s;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}

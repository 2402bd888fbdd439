/*
 * Caches the views of one answer row so getView can fill them without repeated lookups.
 */
package com.weltelix.kangzhiskindoctor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class AnswerViewHolder {
	ImageView headImage;
	TextView docName;
	TextView answer;
	TextView time;
	TextView answerContent;
}

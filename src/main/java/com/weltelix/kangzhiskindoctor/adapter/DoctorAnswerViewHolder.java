/*
 * The fields are package-visible so that DoctorAnswerListAdapter can fill them at inflation and
 * read them on reuse.
 */
package com.weltelix.kangzhiskindoctor.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Child views of one doctors_answers_list row, kept in the row's tag.
 */
public final class DoctorAnswerViewHolder {
    RelativeLayout itemLayout;
    TextView contentView;
    TextView timeView;
    
}

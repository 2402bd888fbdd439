/*
 * Caches the views of one hosiptal_list row for HospitalListAdapter, kept in the row's tag.
 */
package com.weltelix.kangzhiskindoctor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class HospitalViewHolder {
    TextView addressView;
    TextView levelView;
    ImageView imageView;
    TextView officeCountView;
    // 名字
    TextView nameView;
}

/*
 * Caches the views of one doctors_list row for DoctorDeleteListAdapter and is stored as the row's
 * tag; it has no ask view.
 */
package com.weltelix.kangzhiskindoctor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class DoctorSimpleViewHolder {
    TextView deleteView;
    TextView jobsView;
    TextView levelView;
    // 名字
    TextView nameView;
    TextView officeView;
    // 专长
    TextView specialtyView;
    TextView countView;
    // 头像
    ImageView headImage;
}

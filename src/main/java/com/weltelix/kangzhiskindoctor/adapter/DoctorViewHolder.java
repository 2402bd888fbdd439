/*
 * Caches the views of one doctors_list row for DoctorListAdapter, including the ask view, and is
 * kept as the row's tag.
 */
package com.weltelix.kangzhiskindoctor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class DoctorViewHolder {
    TextView askView;
    TextView countView;
    TextView deleteView;
    // 头像
    ImageView headImage;
    TextView jobsView;
    TextView levelView;
    // 名字
    TextView nameView;
    TextView officeView;
    // 专长
    TextView specialtyView;
}

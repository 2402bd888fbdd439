/*
 * Backs a department picker that shows one plain TextView per SkinItem, built in code rather than
 * inflated. The constructor puts a prompt item first in the caller's list. For example, a list [A,
 * B] becomes [prompt, A, B], getCount returns 3, and position 0 shows the prompt text.
 */
package com.weltelix.kangzhiskindoctor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import com.weltelix.kangzhiskindoctor.model.SkinItem;
import com.weltelix.library.base.util.ResponseParser;

/**
 * 科室列表
 */
public final class DepartmentListAdapter extends BaseAdapter {

    Context context;
    ArrayList departments = new ArrayList();
    /**
     * Placeholder row with empty skinId and skinDesc; only its skinName is ever displayed.
     */
    SkinItem allDepartment = new SkinItem();

    public DepartmentListAdapter(ArrayList departments, Context context) {
        this.departments = departments;
        this.context = context;
        if (this.departments != null) {
            allDepartment.skinName = "请选择科室";
            allDepartment.skinId = "";
            allDepartment.skinDesc = "";
            // Inserts into the list object the caller passed, so the caller's own list also gains
            // the prompt at index 0.
            this.departments.add(0, allDepartment);
        } else {
            allDepartment.skinName = "";
            allDepartment.skinId = "";
            allDepartment.skinDesc = "";
        }
    }

    /**
     * The new list is shown exactly as given; no prompt item is inserted here.
     */
    public final void setDepartments(ArrayList departments) {
        this.departments = departments;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return departments.size();
    }

    @Override
    public final Object getItem(int position) {
        return departments.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(final int position, View convertView,
                              final ViewGroup parent) {

        // Only a newly created view gets layout params, padding, color and the 19sp text size. A
        // recycled convertView already carries them, so only its text is replaced below.
        if (convertView == null) {
            int range = ResponseParser.dpToPx(5.0f, context);
            convertView = new TextView(context);
            TextView textView = (TextView) convertView;
            textView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            textView.setGravity(Gravity.LEFT);
            // Left padding comes from dpToPx(15); top and bottom padding both use range from
            // dpToPx(5).
            textView.setPadding(ResponseParser.dpToPx(15.0f, context), range, 0,
                    range);
            textView.setTextColor(Color.parseColor("#000000"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19.0f);
        }
        SkinItem skinItem = (SkinItem) departments.get(position);
        TextView textView = (TextView) convertView;
        textView.setText(skinItem.skinName);

        return convertView;
    }

}

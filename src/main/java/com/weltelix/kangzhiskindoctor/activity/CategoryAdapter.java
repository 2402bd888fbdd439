/*
 * Shows ReadCategoryActivity's categoryItems as TextViews built in code, one per Category, each
 * showing that category's name.
 */
package com.weltelix.kangzhiskindoctor.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.kangzhikj.kangzhiskindoctor.R;

final class CategoryAdapter extends BaseAdapter {

    final ReadCategoryActivity activity;
    private Context context;

    public CategoryAdapter(ReadCategoryActivity activity, Context context) {
        this.activity = activity;
        this.context = context;        
    }

    @Override
    public int getCount() {
        return activity.categoryItems.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.categoryItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        
        // A recycled view is assumed to be one of these TextViews, so only its text changes on
        // reuse.
        View result = view;
        if (view == null) {

            TextView textView = new TextView(this.context);
            result = textView;
            // -1 and -2 are MATCH_PARENT for the width and WRAP_CONTENT for the height.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(-1, -2);
            // setPadding takes pixels, so these amounts are not scaled by screen density.
            textView.setPadding(28, 31, 0, 31);
            textView.setLayoutParams(params);
            textView.setTextColor(context.getResources().getColor(R.color.blue));
            // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the size given is read as sp.
            textView.setTextSize(2, context.getResources().getDimension(R.dimen.dimen_read_category_list));
        }

        ((TextView)result).setText(((Category)activity.categoryItems.get(position)).name);
        return result;
    }
}

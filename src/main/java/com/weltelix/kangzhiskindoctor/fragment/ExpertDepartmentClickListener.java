/*
 * Applies a region choice from the expert fragment's region list. It stores the province name and
 * its id on the fragment, shows the name in the label with a new text colour, and then refreshes
 * the fragment.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.weltelix.kangzhiskindoctor.util.AppConstants;

final class ExpertDepartmentClickListener implements AdapterView.OnItemClickListener {
    final ExpertDotorsFragment fragment;

    ExpertDepartmentClickListener(ExpertDotorsFragment expertDotorsFragment) {
        this.fragment = expertDotorsFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // List positions count header views, so those are subtracted first. Taps on headers or
        // footers then fall outside the range and are ignored.
        i -= this.fragment.regionListView.getHeaderViewsCount();
        if (i >= 0 && i < AppConstants.provincesWithAll.length) {
            this.fragment.regionName = AppConstants.provincesWithAll[i];
            this.fragment.regionText.setText(this.fragment.regionName);
            this.fragment.regionText.setTextColor(Color.parseColor("#a962b8"));
            // The id is taken from the menu adapter at the same index as the province name, so
            // both lists must stay in the same order.
            this.fragment.regionId = (String) this.fragment.menuAdapter.getItem(i);
            // The refresh runs after the name and id are set, so it sees the new region.
            this.fragment.onRefresh();
        }
    }
}

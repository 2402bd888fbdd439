/*
 * Applies a hospital-region choice. It shows the province name on the hospital region label,
 * stores the matching id from the menu adapter, and reloads the hospitals.
 */
package com.weltelix.kangzhiskindoctor.fragment;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.weltelix.kangzhiskindoctor.util.AppConstants;

final class ExpertFilterClickListener implements AdapterView.OnItemClickListener {
    final ExpertDotorsFragment fragment;

    ExpertFilterClickListener(ExpertDotorsFragment expertDotorsFragment) {
        this.fragment = expertDotorsFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Header views are subtracted before indexing, and the bounds check drops taps on headers
        // and footers.
        i -= this.fragment.hospitalRegionListView.getHeaderViewsCount();
        if (i >= 0 && i < AppConstants.provincesWithAll.length) {
            this.fragment.hospitalRegionText.setText(AppConstants.provincesWithAll[i]);
            this.fragment.hospitalRegionText.setTextColor(Color.parseColor("#a962b8"));
            this.fragment.hospitalRegionId = (String) this.fragment.menuAdapter.getItem(i);
            // The reload comes last so that it reads the new hospitalRegionId. Unlike the region
            // listener, this listener does not store the province name on the fragment.
            ExpertDotorsFragment.reloadHospitals(this.fragment);
        }
    }
}
